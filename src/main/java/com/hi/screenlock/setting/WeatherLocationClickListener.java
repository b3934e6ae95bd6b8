package com.hi.screenlock.setting;

import android.content.Intent;
import android.preference.Preference;

final class WeatherLocationClickListener
  implements Preference.OnPreferenceClickListener
{
  final WeatherSettingActivity activity;

  WeatherLocationClickListener(WeatherSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    this.activity.startActivity(new Intent(this.activity, weatherFragmentActivity.class));
    return false;
  }
}
