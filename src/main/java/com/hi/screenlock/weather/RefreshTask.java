package com.hi.screenlock.weather;

import android.text.format.DateUtils;

final class RefreshTask implements Runnable {

	final WeatherView weatherView;

	RefreshTask(WeatherView weatherView) {
		this.weatherView = weatherView;
	}

	/**
	 * Each run schedules the next one, so refreshing never stops. It repeats hourly
	 * when online and every 5 minutes (300000 ms) when offline. Only the online branch fetches.
	 */
	@Override
	public void run() {

		/* Check if we're online presently */
		if (WeatherFetcher.isOnline(WeatherView.context) == true) {

			/* We are, so schedule next refresh in 1 hour */
			weatherView.mainHandler.postDelayed(weatherView.refreshRunnable,
					DateUtils.HOUR_IN_MILLIS);

			/* Also fire off an async update */
			new WeatherUpdateTask().execute();

		} else {

			/*
			 * We're offline, so schedule refresh in 5 minutes instead, ready to
			 * catch the online state once it returns.
			 */
			weatherView.mainHandler.postDelayed(weatherView.refreshRunnable,
					300000L);

		}

	}

}
