package com.hi.screenlock.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.R;

/**
 * Weather settings: the location (chosen in weatherFragmentActivity's LocationChooserDialog) and
 * the temperature unit.
 */
public class WeatherSettingActivity extends PreferenceActivity {

	public static Preference locationPreference;
	static ListPreference temperatureUnitPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.weather_settings);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		locationPreference = findPreference("key_weather_location");
		if (!prefs.getBoolean("key_weather_auto_search_mode", true))
			locationPreference.setSummary(prefs.getString("key_weather_location_name", null));
		locationPreference.setOnPreferenceClickListener(new WeatherLocationClickListener(this));

		temperatureUnitPreference = (ListPreference) findPreference("key_weather_temperature_unit");
		int unit = prefs.getString("key_weather_sign", "F").equals("C") ? 0 : 1;
		temperatureUnitPreference.setValueIndex(unit);
		temperatureUnitPreference.setSummary(getResources().getStringArray(
				R.array.temperature_unit_entries)[unit]);
		temperatureUnitPreference.setOnPreferenceChangeListener(new WeatherUnitChangeListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
