/*
 * Broadcast receiver that refreshes the weather view's widgets, shows the formatted last-update
 * time, and stores that time in default shared preferences.
 */
package com.hi.screenlock.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.hi.screenlock.R;

final class LastUpdateReceiver extends BroadcastReceiver {

	final WeatherView weatherView;
	
	LastUpdateReceiver(WeatherView weatherView) {
		this.weatherView = weatherView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// refreshViews runs only once todayIcon exists, so a broadcast arriving before the views
		// are bound skips the refresh.
		if (weatherView.todayIcon != null)
			weatherView.refreshViews();

		String updateTime = WeatherView.formatTime();
		// The label is set only when both the view and a time exist.
		if (weatherView.lastUpdateView != null && updateTime != null) {
			weatherView.lastUpdateView.setText(WeatherView.context.getResources().getString(R.string.weather_last_update) + " " + updateTime);
		}
		PreferenceManager.getDefaultSharedPreferences(WeatherView.context).edit().putString("key_weather_last_update_time", updateTime).commit();
	}
	
}
