package com.hi.screenlock.weather;

import java.io.IOException;

/**
 * 天气请求的线程处理
 */
final class WeatherFetchRunnable implements Runnable {

	// The location part of the query: "w=<id>" or "lat=<lat>&lon=<lon>"
	private final String location;

	WeatherFetchRunnable(final String location) {
		this.location = location;
	}

	@Override
	public final void run() {
		// The result goes to the shared WeatherQuery.data. An IOException leaves the previous
		// value unchanged.
		try {
			//合成获取天气信息所需的链接
			WeatherQuery.data = WeatherFetcher
					.fetch(WeatherQuery.buildRequestUrl(this.location));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
