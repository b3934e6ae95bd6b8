/*
 * Key handler for the font scan dialog that shares the dialog's FontRepository, so the back key
 * stops the scan just as the cancel button does.
 */
package com.hi.screenlock.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.hi.screenlock.util.FontRepository;

final class ScanKeyListener implements DialogInterface.OnKeyListener {
    final ThemeScanFontClickListener parent;

    private final FontRepository scanner;

    ScanKeyListener(ThemeScanFontClickListener parent,
            FontRepository scanner) {
        super();
        this.parent = parent;
        this.scanner = scanner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean isKeyHandled = false;
        // Back cancels the scan before dismissing and is consumed.
        // Every other key passes through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.scanner.cancelScan();
            // Any exception from dismissing is swallowed, so the back key is still reported as
            // handled.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            isKeyHandled = true;
        }
        return isKeyHandled;
    }
}
