package com.hi.screenlock.setting;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.hi.screenlock.AppLockHomeActivity;

/**
 * If the disable toggle is checked, clears both toggles and resets the home
 * launcher; otherwise disables the lock home activity.
 */
final class HomeLauncherToggleListener implements Preference.OnPreferenceClickListener {
    final BlockHomeActivity activity;

    HomeLauncherToggleListener(BlockHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        // When the disable toggle is checked, both toggles are cleared and committed before
        // resetHomeLauncher runs.
        if (this.activity.disableToggle.isChecked()) {
            this.activity.homeToggle.setChecked(false);
            this.activity.homeToggle.shouldCommit();
            this.activity.disableToggle.setChecked(false);
            this.activity.disableToggle.shouldCommit();

            this.activity.resetHomeLauncher();
        } else {

            // Otherwise only the lock home activity is disabled. Both
            // toggles keep whatever state the click left them in.
            activity.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(activity.getPackageName(),
                            AppLockHomeActivity.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        return true;
    }
}
