package com.hi.screenlock.util;

import android.content.DialogInterface;

final class FontListClickListener implements DialogInterface.OnClickListener {
    final FontListPreference preference;

    FontListClickListener(FontListPreference fontListPreference) {
        this.preference = fontListPreference;
    }

    /**
     * -1 is DialogInterface.BUTTON_POSITIVE, so a tap counts as confirmation. Dismissing then
     * triggers onDialogClosed, which saves the choice.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.preference.selectedIndex = i;
        this.preference.onClick(dialogInterface, -1);
        dialogInterface.dismiss();
    }
}
