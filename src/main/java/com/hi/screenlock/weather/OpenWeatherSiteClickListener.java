/*
 * Click handler that opens the URL from WeatherFetcher.getSiteUrl in a viewing activity.
 */
package com.hi.screenlock.weather;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenWeatherSiteClickListener implements View.OnClickListener {

	final WeatherView weatherView;

	OpenWeatherSiteClickListener(WeatherView weatherView) {
		this.weatherView = weatherView;
	}

	@Override
	public void onClick(View v) {

		try {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WeatherFetcher.getSiteUrl(WeatherView.context)));
			// startActivity needs NEW_TASK when the context is not an activity, and any exception
			// from building or starting the intent is swallowed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			WeatherView.context.startActivity(intent);

		} catch (Exception e) {
			// Nothing
		}
	}
}
