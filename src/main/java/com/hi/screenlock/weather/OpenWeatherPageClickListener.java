package com.hi.screenlock.weather;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenWeatherPageClickListener implements View.OnClickListener {

	final WeatherView weatherView;

	OpenWeatherPageClickListener(WeatherView weatherView) {
		this.weatherView = weatherView;
	}

	@Override
	public void onClick(View v) {

		/*
		 * Fire off an Intent built from the site URL that WeatherFetcher
		 * hands us.
		 */
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WeatherFetcher.getSiteUrl(WeatherView.context)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			WeatherView.context.startActivity(intent);
		} catch (Exception e) {
			// Nothing
		}

	}
}
