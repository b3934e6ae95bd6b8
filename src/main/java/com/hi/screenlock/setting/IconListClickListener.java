/*
 * Handles a tap on one item of the IconListPreference dialog. On devices older than Jelly Bean,
 * "kk_widget" only shows a toast and leaves the dialog open. Items tagged "isPrime" under
 * showPrime open the premium dialog, from the premium activity in styleMode or from the main one
 * otherwise. Any other item becomes the selection and closes the dialog.
 */
package com.hi.screenlock.setting;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.hi.screenlock.R;

final class IconListClickListener implements DialogInterface.OnClickListener {
    final IconListPreference preference;

    IconListClickListener(IconListPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(((this.preference.entryKeys[which].equals("kk_widget")) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN))) {
            Toast.makeText(this.preference.getContext(), this.preference.appContext.getResources().getString(R.string.unable_kk_widget_toast), Toast.LENGTH_LONG).show();
        }
        else {
        	 if (preference.showPrime && preference.entryTags != null
                     && preference.entryTags[which] != null
                     && preference.entryTags[which].equals("isPrime")) {
                 if (preference.styleMode) {
                     PremiumFeaturesSettingActivity.showPremiumDialog();
                 } else {
                     MainSettingActivity.showPremiumDialog();
                 }
             } else {
                 // The index is stored first so the BUTTON_POSITIVE handler reads the new
                 // choice.
                 preference.selectedIndex = which;
                 // Passing BUTTON_POSITIVE makes the preference handle the tap as if OK had been
                 // pressed, so a single tap confirms the choice.
                 preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                 dialog.dismiss();
             }
        }
    }
}
