/*
 * Starts a font scan from the preference click and shows its progress in a dialog. The cancel
 * button and the back key both get the same FontRepository singleton, so either one can stop the
 * scan. The dialog and its two text views go to a ScanProgressHandler, which updates them and
 * closes the dialog when the scan ends.
 */
package com.hi.screenlock.setting;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.hi.screenlock.R;
import com.hi.screenlock.util.FontRepository;

final class ThemeScanFontClickListener implements Preference.OnPreferenceClickListener {
    final LockerOtherSettingsActivity activity;

    ThemeScanFontClickListener(LockerOtherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            View v = activity.getLayoutInflater().inflate(R.layout.theme_scan_font_dialog, null);
            TextView titleText = (TextView) v.findViewById(R.id.theme_scan_font_pakge);
            TextView countText = (TextView) v.findViewById(R.id.theme_scan_font_count);
            // The count starts at 0 until the handler gets its first count message.
            countText.setText(activity.getString(R.string.pref_theme_scan_font_count, 0));
            FontRepository scanner = FontRepository.getInstance();
            dialogBuilder.setTitle(R.string.pref_theme_scan_font_title).setView(v).setNegativeButton(R.string.cancel, new ScanCancelListener(this, scanner))
                    .create();
            // This dialog instance is the one shown, given the key listener and passed to the
            // progress handler.
            AlertDialog dialog = dialogBuilder.create();
            // Touching outside does not close the dialog, so only the cancel button or the back
            // key closes it early, and both also stop the scan.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new ScanKeyListener(this, scanner));
            try {
                // If showing fails, the error is ignored and the scan still starts.
                dialog.show();
            } catch (Exception ignored) {
            }

            scanner.startScan(activity, new ScanProgressHandler(this, titleText, countText, dialog));

        } catch (Exception ignored) {
        }
        // Returning false reports the click as not handled, and any setup failure above is
        // swallowed.
        return false;
    }
}
