/*
 * Runnable that sets the weather view's message text to GONE, clearing a message shown earlier.
 */
package com.hi.screenlock.weather;

import android.view.View;

final class HideMessageTask implements Runnable {

	final WeatherView weatherView;
	
	HideMessageTask(WeatherView weatherView) {
		this.weatherView = weatherView;
	}
	
	@Override
	public void run() {
		weatherView.messageView.setVisibility(View.GONE);
	}
}
