/*
 * Keeps the clock's text in step with wall time by re-posting itself to the clock's handler at
 * each whole second of uptime.
 */
package com.hi.screenlock.ui;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class ClockTicker implements Runnable {
	final DigitalClock clock;

	ClockTicker(DigitalClock digitalClock) {
		clock = digitalClock;
	}

	public final void run() {
		if (!clock.stopped) {
			clock.calendar.setTimeInMillis(System.currentTimeMillis());
			clock.setText(DateFormat.format(clock.format, clock.calendar));
			clock.invalidate();
			long now = SystemClock.uptimeMillis();
			// Rounds up to the next whole second: now 12345 gives 12345 + 655 = 13000, and now
			// 13000 gives 14000.
			long next = now + (1000 - now % 1000);
			clock.handler.postAtTime(this.clock.ticker, next);
		}
	}
}
