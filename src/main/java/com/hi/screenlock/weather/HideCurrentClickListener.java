/*
 * Switches the weather view from its current layout to its forecast layout on click, after calling
 * WeatherView.showFromLeft on the view with 300 and 0.
 */
package com.hi.screenlock.weather;

import android.view.View;

final class HideCurrentClickListener implements View.OnClickListener {

	final WeatherView weatherView;
	
	HideCurrentClickListener(WeatherView weatherView) {
		this.weatherView = weatherView;
	}
	
	@Override
	public void onClick(View v) {

		/* Hide the first layout, revealing the second one */
		WeatherView.showFromLeft(weatherView, 300L, 0L);
		weatherView.currentLayout.setVisibility(View.GONE);
		weatherView.forecastLayout.setVisibility(View.VISIBLE);
	}
}
