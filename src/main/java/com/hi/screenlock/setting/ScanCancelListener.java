/*
 * Negative button of the font scan dialog, which stops the running scan on the shared
 * FontRepository.
 */
package com.hi.screenlock.setting;

import android.content.DialogInterface;

import com.hi.screenlock.util.FontRepository;

final class ScanCancelListener implements DialogInterface.OnClickListener {
    final ThemeScanFontClickListener parent;
    private final FontRepository scanner;

    ScanCancelListener(ThemeScanFontClickListener parent,
            FontRepository scanner) {
        super();
        this.parent = parent;
        this.scanner = scanner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the scan is cancelled here; the alert dialog closes the window itself after a
        // button click.
        this.scanner.cancelScan();
    }
}
