/*
 * Confirm button of the premium dialog: it starts the premium purchase flow, then closes the
 * dialog.
 */
package com.hi.screenlock.setting;

import android.view.View;

import com.hi.screenlock.dialog.CustomDialog;

final class PremiumDialogButtonListener implements View.OnClickListener {
    private final CustomDialog dialog;

    PremiumDialogButtonListener(CustomDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainSettingActivity.startPremiumPurchase();
        this.dialog.dismiss();
    }
}
