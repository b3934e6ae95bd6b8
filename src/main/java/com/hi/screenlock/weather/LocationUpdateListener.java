package com.hi.screenlock.weather;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

	/**
	 * Clears every pending callback and message on the fetcher's handler first, so nothing queued
	 * earlier runs after this fix.
	 */
	@Override
	public void onLocationChanged(Location location) {

		// Cancel everything pending on the fetcher's handler
		WeatherFetcher.handler.removeCallbacksAndMessages(null);

		// Update with the new location
		WeatherFetcher.applyLocation(location);

		// Update location settings
		WeatherFetcher.updateLocation();

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Only TEMPORARILY_UNAVAILABLE asks for another update; other statuses are ignored.
		if (status == LocationProvider.TEMPORARILY_UNAVAILABLE)
			WeatherFetcher.updateLocation();
	}

	@Override
	public void onProviderEnabled(String provider) { /* Nothing */
	}

	@Override
	public void onProviderDisabled(String provider) { /* Nothing */
	}
}
