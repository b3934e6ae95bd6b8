package com.hi.screenlock.util;

import android.content.DialogInterface;

final class FontListClickListener implements DialogInterface.OnClickListener {
    final FontListPreference preference;

    FontListClickListener(FontListPreference fontListPreference) {
        this.preference = fontListPreference;
    }

    /**
     * Reporting BUTTON_POSITIVE makes a tap count as confirmation. Dismissing then
     * triggers onDialogClosed, which saves the choice.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.preference.selectedIndex = which;
        this.preference.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
        dialogInterface.dismiss();
    }
}
