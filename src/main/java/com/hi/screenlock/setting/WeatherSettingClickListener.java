package com.hi.screenlock.setting;

import android.content.Intent;
import android.preference.Preference;

final class WeatherSettingClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    WeatherSettingClickListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.startActivity(new Intent(this.activity,
                WeatherSettingActivity.class));
        // Returning false means an intent set on the preference is also started after
        // WeatherSettingActivity.
        return false;
    }
}
