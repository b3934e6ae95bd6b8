package com.hi.screenlock.weather;

import java.io.IOException;

/**
 * 天气请求的线程处理
 */
final class WeatherFetchRunnable implements Runnable {

	// 请求链接
	private final String url;

	WeatherFetchRunnable(final String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		// The result goes to the shared WeatherQuery.data. An IOException leaves the previous
		// value unchanged.
		try {
			//合成获取天气信息所需的链接
			WeatherQuery.data = WeatherFetcher
					.fetch(WeatherQuery.buildRequestUrl(this.url));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
