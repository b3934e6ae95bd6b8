package com.hi.screenlock.setting;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.hi.screenlock.AppLockHomeActivity;

/**
 * When the home toggle is checked, clears the disable toggle and disables the
 * lock home activity.
 */
final class HomeLauncherDisableListener implements Preference.OnPreferenceClickListener {
    /**
     * Clicking the home toggle disables the lock home activity, but only when the toggle ends up
     * checked.
     */
    final BlockHomeActivity activity;

    HomeLauncherDisableListener(BlockHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        // When the home toggle is unchecked nothing changes, and the click is still reported as
        // handled.
        if (this.activity.homeToggle.isChecked()) {
            this.activity.disableToggle.setChecked(false);
            this.activity.disableToggle.shouldCommit();
            // The lock home activity stops resolving, without killing this process.
            this.activity.getPackageManager()
                    .setComponentEnabledSetting(
                            new ComponentName(activity.getPackageName(),
                                    AppLockHomeActivity.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        return true;
    }
}
