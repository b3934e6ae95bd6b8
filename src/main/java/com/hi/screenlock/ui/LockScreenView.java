package com.hi.screenlock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hi.screenlock.R;
import com.hi.screenlock.ScreenLockActivity;
import com.hi.screenlock.util.SystemUtils;
import com.hi.screenlock.weather.WeatherView;

/**
 * The lock page of ScreenLockActivity: the clock and date (or the weather view for the "weather"
 * locker style), the missed calls and unread messages when the notifier is on, and the quick
 * panel.
 */
public class LockScreenView extends FrameLayout implements View.OnClickListener {
    private static WeatherView weatherView;
    private static int missedCalls;
    private static int unreadMessages;

    private final TextView dateView;
    private final View notifierLayout;
    private final TextView missedCallsView;
    private final TextView unreadMessagesView;

    public LockScreenView(Context context, ImageView wallpaperView, RelativeLayout statusBar) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lock_screen_view, this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        DigitalClock clockView = (DigitalClock) findViewById(R.id.lock_clock);
        dateView = (TextView) findViewById(R.id.lock_date);
        notifierLayout = findViewById(R.id.lock_notifier);
        missedCallsView = (TextView) findViewById(R.id.lock_missed_calls);
        unreadMessagesView = (TextView) findViewById(R.id.lock_unread_messages);
        int textColor = prefs.getInt("pre_textcolor", -1);
        TextView[] texts = {clockView, dateView, missedCallsView, unreadMessagesView};
        for (TextView text : texts) {
            text.setTextColor(textColor);
            SystemUtils.applyFont(context, text);
        }
        if ("weather".equals(prefs.getString("key_locker_style", "normal"))) {
            weatherView = new WeatherView(context, null);
            weatherView.setOnTouchListener(weatherView.touchListener);
            ((FrameLayout) findViewById(R.id.lock_style_container)).addView(weatherView);
            findViewById(R.id.lock_clock_page).setVisibility(View.GONE);
        }
        missedCallsView.setOnClickListener(this);
        unreadMessagesView.setOnClickListener(this);
        refresh();
    }

    /** Brings the date and the notifier rows up to date. */
    public void refresh() {
        dateView.setText(DateFormat.format("EEEE, MMMM d", System.currentTimeMillis()));
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("enable_notifier", false)) {
            missedCalls = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                    new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
            unreadMessages = count(Uri.parse("content://sms/inbox"), "read = ?", new String[]{"0"});
            missedCallsView.setText(getResources().getString(R.string.notifier_missed_calls, missedCalls));
            unreadMessagesView.setText(getResources().getString(R.string.notifier_unread_messages, unreadMessages));
            notifierLayout.setVisibility(View.VISIBLE);
        } else {
            notifierLayout.setVisibility(View.GONE);
        }
    }

    private int count(Uri uri, String selection, String[] args) {
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, args, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Clears what the page keeps in static fields. */
    public static void reset() {
        weatherView = null;
        missedCalls = 0;
        unreadMessages = 0;
    }

    @Override
    public void onClick(View view) {
        if (view == missedCallsView) {
            ((ScreenLockActivity) getContext()).unlockWith(2);
        } else if (view == unreadMessagesView) {
            ((ScreenLockActivity) getContext()).unlockWith(1);
        }
    }
}
