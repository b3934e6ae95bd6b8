package com.hi.screenlock.weather;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.hi.screenlock.LockApplication;
import com.hi.screenlock.setting.WeatherSettingActivity;

final class LocationItemClickListener implements AdapterView.OnItemClickListener {

	final LocationChooserDialog owner;

	LocationItemClickListener(LocationChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*
		 * If an item has a valid code, extract it and perform the manual update;
		 * otherwise, the first item switches to the automatic update.
		 */
		String label = owner.adapter.getLocationLabel(position);
		// Labels are "code,name". With limit 2, "a,b,c" gives codeAndName[1] = "b,c", so a name keeps
		// its own commas.
		String[] codeAndName = label.split(",", 2);
		
		// The placeholder row's label is "", so it goes to the else branch. Any label with a comma
		// sets a fixed location.
		if (!TextUtils.isEmpty(label) && label.indexOf(',') >= 0) {
			
			// Each value is committed on its own. Auto mode is turned off before the ID and name
			// are written.
			PreferenceManager.getDefaultSharedPreferences(owner.getActivity())
			.edit()
			.putBoolean("key_weather_auto_search_mode", false)
			.commit();
			
			PreferenceManager.getDefaultSharedPreferences(owner.getActivity())
			.edit()
			.putString("key_weather_location_id", codeAndName[0])
			.commit();
			
			PreferenceManager.getDefaultSharedPreferences(owner.getActivity())
			.edit()
			.putString("key_weather_location_name", codeAndName[1])
			.commit();
			
			// Runs after all three commits have returned.
			new WeatherUpdateTask().execute();
			
			String locationName = PreferenceManager.getDefaultSharedPreferences(LockApplication.getAppContext())
					.getString("key_weather_location_name", null);
			if(locationName != null)
				WeatherSettingActivity.locationPreference.setSummary(locationName);
			
			owner.dismiss();
			
		} else {
			
			// Only the top row switches to automatic mode. Other rows without a comma just close
			// the dialog.
			if (position == 0) {
				PreferenceManager.getDefaultSharedPreferences(owner.getActivity())
				.edit()
				.putBoolean("key_weather_auto_search_mode", true)
				.commit();
				
				new WeatherUpdateTask().execute();
				// A null summary clears the location name shown in settings.
				WeatherSettingActivity.locationPreference.setSummary(null);
			}
			
			owner.dismiss();
		}
	}
}
