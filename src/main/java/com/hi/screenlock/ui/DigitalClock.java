package com.hi.screenlock.ui;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Shows the time, ticking every second while attached to a window and following the system's
 * 12/24-hour setting.
 */
public class DigitalClock extends TextView {
    Calendar calendar;
    String format;
    Handler handler;
    Runnable ticker;
    boolean stopped = false;
    private ClockSettingsObserver settingsObserver;

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        handler = new Handler();
        ticker = new ClockTicker(this);
        refreshTime();
    }

    @Override
    protected void onAttachedToWindow() {
        stopped = false;
        super.onAttachedToWindow();
        settingsObserver = new ClockSettingsObserver(this);
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.TIME_12_24), true, settingsObserver);
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
        handler.removeCallbacks(ticker);
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    /** Picks the format for the current 12/24-hour setting and shows the time in it. */
    void refreshTime() {
        format = DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
        calendar.setTimeInMillis(System.currentTimeMillis());
        setText(DateFormat.format(format, calendar));
    }
}
