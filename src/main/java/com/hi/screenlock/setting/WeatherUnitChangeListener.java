/*
 * Maps the temperature-unit choice to a stored sign: "C" for "0" and "F" for anything else. It
 * also sets a change flag and shows the chosen entry as the summary.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.screenlock.R;

final class WeatherUnitChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final WeatherSettingActivity activity;

  WeatherUnitChangeListener(WeatherSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // newValue must be a String, since it is cast rather than converted.
    if (((String)newValue).equals("0"))
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("key_weather_sign", "C").commit();
    else
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("key_weather_sign", "F").commit();
    // "key_weather_unit_change" is set true on every change, even when the same unit is picked
    // again.
    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("key_weather_unit_change", true).commit();
    // The same value is the index, so "1" stores "F" and shows the second entry of
    // temperature_unit_entries.
    this.activity.temperatureUnitPreference.setSummary(this.activity.getResources().getStringArray(R.array.temperature_unit_entries)[Integer.parseInt((String)newValue)]);
    return true;
  }
}
