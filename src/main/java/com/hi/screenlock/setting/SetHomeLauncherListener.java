package com.hi.screenlock.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.hi.screenlock.AppLockHomeActivity;
import com.hi.screenlock.dialog.CustomDialog;

final class SetHomeLauncherListener implements View.OnClickListener {
    final BlockHomeActivity activity;


    private final CustomDialog dialog;

    SetHomeLauncherListener(BlockHomeActivity activity,
            CustomDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // State 1 enables the lock home activity without killing the app, so it is offered when
        // the home intent below is resolved.
        activity.getPackageManager().setComponentEnabledSetting(
                new ComponentName(activity.getPackageName(),
                        AppLockHomeActivity.class.getName()), 1, 1);

        Intent homeIntent = new Intent();
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addFlags(0x13a00000);
        activity.startActivity(homeIntent);
        // The disable toggle is checked only after the home chooser has been launched.
        // refreshToggles then brings the screen up to date.
        activity.disableToggle.setChecked(true);
        activity.disableToggle.shouldCommit();

        activity.refreshToggles();
        dialog.dismiss();
    }
}
