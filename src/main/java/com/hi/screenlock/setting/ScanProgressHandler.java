/*
 * Shows font scan progress in the scan dialog from messages posted by the FontRepository scan. It
 * updates the package and count text views while the scan runs. When the scan finishes, it
 * refreshes the font preference's entries if the fonts changed and closes the dialog. It is built
 * with the no-argument Handler constructor, so it runs on the looper of the thread that created
 * it.
 */
package com.hi.screenlock.setting;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.hi.screenlock.R;
import com.hi.screenlock.util.ScanProgress;

final class ScanProgressHandler extends Handler {
    final ThemeScanFontClickListener parent;

    private final TextView titleView;
    private final TextView countView;
    private final AlertDialog dialog;

    ScanProgressHandler(ThemeScanFontClickListener parent,
            TextView titleView, TextView countView, AlertDialog dialog) {
        super();
        this.parent = parent;
        this.titleView = titleView;
        this.countView = countView;
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast happens before the switch, so every message, even one with an unknown arg1,
        // must carry a ScanProgress in obj.
        final ScanProgress progress = (ScanProgress) msg.obj;
        // arg1: 1 = package being scanned, 2 = font count, 3 = scan finished
        switch (msg.arg1) {
        case 1:
            this.titleView.setText(progress.packageName);
            break;
        case 2:
            // The count is formatted into the resource string; for example, a fontCount of 12
            // fills that string with 12.
            this.countView.setText(this.parent.activity.getString(
                    R.string.pref_theme_scan_font_count, progress.fontCount));
            break;
        case 3:
            // Entries are rebuilt only when the scan reports a change and the activity has a font
            // preference.
            if (progress.fontsChanged) {
                if (this.parent.activity.fontPreference != null) {
                    this.parent.activity.fontPreference.resetEntries();
                }
            }

            try {
                // The dialog may already be closed by cancel or back, so it is dismissed only
                // while showing, and errors are ignored.
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            } catch (Exception ignored) {

            }
            break;
        default:
            break;
        }
    }
}
