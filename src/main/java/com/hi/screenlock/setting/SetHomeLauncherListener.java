/*
 * Dialog button that turns the lock home activity on as a home screen. It enables that component,
 * then launches a HOME intent. It then records the disable toggle as checked, redraws the toggles
 * and closes the dialog.
 */
package com.hi.screenlock.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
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
        // The component is enabled first so that the HOME intent below can resolve to it;
        // DONT_KILL_APP keeps this process running.
        activity.getPackageManager().setComponentEnabledSetting(
                new ComponentName(activity.getPackageName(),
                        AppLockHomeActivity.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent homeIntent = new Intent();
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // The home launch starts a new task, is kept out of recents and resets the task when
        // needed.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(homeIntent);
        // The toggle state is set and committed before refreshToggles, so the refresh sees the new
        // value.
        activity.disableToggle.setChecked(true);
        activity.disableToggle.shouldCommit();

        activity.refreshToggles();
        dialog.dismiss();
    }
}
