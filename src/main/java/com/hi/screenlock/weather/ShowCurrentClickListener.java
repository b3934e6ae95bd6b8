package com.hi.screenlock.weather;

import android.preference.PreferenceManager;
import android.view.View;

final class ShowCurrentClickListener implements View.OnClickListener {

	final WeatherView weatherView;
	
	ShowCurrentClickListener(WeatherView weatherView) {
		this.weatherView = weatherView;
	}
	
	@Override
	public void onClick(View v) {

		/* Hide the second layout, show the first one instead */
		WeatherView.showFromRight(weatherView, 300L, 0L);
		weatherView.forecastLayout.setVisibility(View.GONE);
		weatherView.currentLayout.setVisibility(View.VISIBLE);
		
        // Shows the temperature plus the stored unit letter. For example, 21 and "C" give "21°C". "F" is
        // used when no unit is stored.
        if (weatherView.temperatureView!= null && WeatherView.weatherData != null) {
        	
            // set new values for textfield
        	weatherView.temperatureView.setText(WeatherView.weatherData.temperature +"°"+PreferenceManager
        			.getDefaultSharedPreferences(WeatherView.context)
        			.getString("key_weather_sign", "F"));
            
        }
	}
}
