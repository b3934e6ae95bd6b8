package com.hi.screenlock.weather;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.hi.screenlock.R;

final class RefreshClickListener implements View.OnClickListener {

	final WeatherView weatherView;
	
	RefreshClickListener(WeatherView weatherView) {
		this.weatherView = weatherView;
	}
	
	@Override
	public void onClick(View v) {

		/* Check if we're online or offline */
		if (WeatherFetcher.isOnline(WeatherView.context)) {

			/*
			 * We're online -- remove scheduled refresh tasks and schedule a new
			 * refresh in 1 hour.
			 */
			weatherView.mainHandler.removeCallbacks(weatherView.refreshRunnable);
			// Removing first leaves one pending refresh. Without it, each tap would start another
			// hourly chain.
			weatherView.mainHandler.postDelayed(weatherView.refreshRunnable,
					DateUtils.HOUR_IN_MILLIS);

			/* Manually trigger async update */
			new WeatherUpdateTask().execute();

		} else {

			/* Find and show our info text for 5 seconds */
			weatherView.messageView = (TextView) weatherView
					.findViewById(R.id.weather_message);
			// messageView is looked up again on each offline tap and kept on the view for the
			// later hide.
			weatherView.messageView.setVisibility(View.VISIBLE);

			/* Schedule hide */
			weatherView.handler.postDelayed(weatherView.hideMessageTask, 5000L);

		}

	}
}
