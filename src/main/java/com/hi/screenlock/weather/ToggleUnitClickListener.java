/*
 * Click handler that flips the temperature unit between Celsius and Fahrenheit. The button's
 * current text decides the direction. The new letter is saved under key_weather_sign, shown on the
 * button and passed to WeatherQuery in lower case. The view then converts its displayed values to
 * the unit WeatherQuery reports.
 */
package com.hi.screenlock.weather;

import android.preference.PreferenceManager;
import android.view.View;

import com.hi.screenlock.R;

final class ToggleUnitClickListener implements View.OnClickListener {

	final WeatherView weatherView;
	
	ToggleUnitClickListener(WeatherView weatherView) {
		this.weatherView = weatherView;
	}
	
	@Override
	public void onClick(View v) {

		/*
		 * Check the current toggle, and flip it. We also store the new unit
		 * for WeatherQuery and convert the displayed values right away.
		 */
		if (weatherView.signButton.getText().equals(weatherView.getResources().getString(R.string.weather_sign_c))) {
			
			PreferenceManager.getDefaultSharedPreferences(weatherView.getContext()).edit().putString("key_weather_sign", "F").commit();
			
			weatherView.signButton.setText(weatherView.getResources().getString(R.string.weather_sign_f));
			
			WeatherQuery.setTemperatureUnit("f");
			
		} else {
			
			PreferenceManager.getDefaultSharedPreferences(weatherView.getContext()).edit().putString("key_weather_sign", "C").commit();
			
			weatherView.signButton.setText(weatherView.getResources().getString(R.string.weather_sign_c));
			
			WeatherQuery.setTemperatureUnit("c");
		}

		
		// When WeatherQuery reports no unit, the sign just stored is used instead, with C as the
		// default.
		String units = WeatherQuery.getTemperatureUnit();
		// A NullPointerException from the conversion is ignored, so the stored sign and button
		// text stay changed.
		try {
			if (units != null)
				weatherView.convertUnit(units);
			else {
				
				units = PreferenceManager.getDefaultSharedPreferences(weatherView.getContext())
						.getString("key_weather_sign", "C");
				weatherView.convertUnit(units);
			}
		} catch (NullPointerException e) {
			// Ignored
		}

	}
}
