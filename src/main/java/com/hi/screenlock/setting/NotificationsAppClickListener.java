/*
 * Opens the "com.kk.notifications" app through its launch intent when it is installed, or opens
 * its market page when it is not.
 */
package com.hi.screenlock.setting;

import android.content.Intent;
import android.preference.Preference;

import com.hi.screenlock.util.SystemUtils;

final class NotificationsAppClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    NotificationsAppClickListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final String kkNotificationsApp = "com.kk.notifications";
        if (activity.isAppInstalled(activity,
                kkNotificationsApp)) {
            Intent launchIntent = activity.getPackageManager()
                    .getLaunchIntentForPackage(kkNotificationsApp);
            activity.startActivity(launchIntent);
        } else {
            SystemUtils.openAppInMarket(this.activity, kkNotificationsApp);
        }
        // Returning false reports the click as not handled.
        return false;
    }
}
