/*
 * Listens for content changes on the main thread's handler and asks the clock to refresh its shown
 * time.
 */
package com.hi.screenlock.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockSettingsObserver extends ContentObserver {
	final DigitalClock clock;

	public ClockSettingsObserver(DigitalClock digitalClock) {
		super(new Handler());
		clock = digitalClock;
	}

	public final void onChange(boolean selfChange) {
		this.clock.refreshTime();
	}
}
