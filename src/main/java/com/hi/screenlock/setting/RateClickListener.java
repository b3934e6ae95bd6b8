/*
 * Opens this app's own market page, looked up by its package name, when the rate preference is
 * tapped.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;

import com.hi.screenlock.util.SystemUtils;

final class RateClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    RateClickListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SystemUtils.openAppInMarket(this.activity,
                this.activity.getPackageName());
        // Returning true marks the click as handled.
        return true;
    }
}
