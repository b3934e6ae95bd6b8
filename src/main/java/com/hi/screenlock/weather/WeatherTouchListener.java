package com.hi.screenlock.weather;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * On the lock page: a tap on the weather view outside its buttons switches between the current
 * weather and the three days, as a tap on the shown panel does. Drags are left to the page.
 */
final class WeatherTouchListener implements View.OnTouchListener {

	final WeatherView weatherView;

	private float downX;
	private float downY;

	WeatherTouchListener(WeatherView weatherView) {
		this.weatherView = weatherView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)
				return false;
			if (weatherView.currentLayout.getVisibility() == View.VISIBLE)
				weatherView.currentLayout.performClick();
			else
				weatherView.forecastLayout.performClick();
			return true;
		}
		return false;
	}
}
