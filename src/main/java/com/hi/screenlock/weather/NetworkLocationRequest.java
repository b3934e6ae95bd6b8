package com.hi.screenlock.weather;

import android.location.LocationManager;

/**
 * Requests a single network location update for the WeatherFetcher's
 * location listener.
 * 
 */

final class NetworkLocationRequest implements Runnable {

	private final LocationManager locationManager;

	NetworkLocationRequest(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

	@Override
	public void run() {
		try {
			// A null Looper delivers the callback on the calling thread's looper. Any failure,
			// such as a missing permission, is swallowed.
			locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER,
					WeatherFetcher.locationListener, null);
			WeatherFetcher.updateLocation();
		} catch (Exception e) {
			// Do nothing
		}
	}

}
