package com.hi.screenlock.setting;

import android.content.Intent;
import android.preference.Preference;

final class WeatherClickListener
  implements Preference.OnPreferenceClickListener
{
  final WeatherSettingActivity activity;

  WeatherClickListener(WeatherSettingActivity paramWeatherSettingActivity)
  {
    this.activity = paramWeatherSettingActivity;
  }

  @Override
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    this.activity.startActivity(new Intent(this.activity, weatherFragmentActivity.class));
    return false;
  }
}
