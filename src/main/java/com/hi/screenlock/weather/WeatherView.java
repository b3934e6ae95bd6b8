/*
 * Lock-screen weather widget that shows current conditions and a three-day forecast, keeps the
 * last result in a SQLite table and schedules periodic fetches. The constructor stores the Context
 * in a static field, loads the saved row into the static weatherData shared with
 * WeatherUpdateTask, binds views, applies a stored text color and posts refreshRunnable to a
 * main-looper handler. Attach and detach register the weatherAction receiver and stop or resume
 * the repeating refresh. convertUnit rewrites the stored temperatures between Celsius and
 * Fahrenheit, and refreshViews copies weatherData into the views.
 */
package com.hi.screenlock.weather;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.hi.screenlock.LockApplication;
import com.hi.screenlock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherView extends LinearLayout {

	private LayoutInflater inflater;
	LinearLayout currentLayout;
	LinearLayout forecastLayout;
	public TextView conditionView;
	public TextView temperatureView;
	public ImageView conditionIcon;

	private TextView locationView;

	public TextView lastUpdateView;
	Button signButton;
	ImageView refreshButton;
	public TextView todayView;
	public ImageView todayIcon;
	public TextView todayRangeView;
	public TextView todayDescribeView;
	public TextView tomorrowView;
	public ImageView tomorrowIcon;
	public TextView tomorrowRangeView;
	public TextView tomorrowDescribeView;
	public TextView dayAfterView;
	public ImageView dayAfterIcon;
	public TextView dayAfterRangeView;
	public TextView dayAfterDescribeView;
	public TextView messageView;
	private TextView timeView;
	private TextView dateView;
	private ImageView backButton;
	private ImageView locationFlag;
	// 该控件只在API 17及以上版本使用
	private TextClock dateClock;
	private TextClock timeClock;

	private static SimpleDateFormat timeFormat;

	/**
	 * Static and shared by every instance. loadWeatherFromDb and convertUnit replace it, and
	 * WeatherUpdateTask reads it after a fetch. Null means nothing has been loaded yet.
	 */
	public static WeatherData weatherData = null;

	/**
	 * The same string is broadcast by WeatherUpdateTask and used as the filter in
	 * onAttachedToWindow, so the two must stay equal.
	 */
	public static String weatherAction = "com.kk.lock.weatherfilter";

	/**
	 * Tied to the application's main looper, so posted refreshes run on the UI thread whichever
	 * thread builds the view. The constructor and onAttachedToWindow post refreshRunnable here,
	 * and onDetachedFromWindow removes it.
	 */
	public Handler mainHandler = new Handler(LockApplication.getAppContext()
			.getMainLooper());
	public Runnable refreshRunnable = new RefreshTask(WeatherView.this);

	/**
	 * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
	 */
	private BroadcastReceiver updateReceiver = new LastUpdateReceiver(
			WeatherView.this);

	/** Set by onDetachedFromWindow, which stops the repeating refresh. */
	private boolean detached;

	/**
	 * Created without a looper, so it binds to the looper of the thread running the constructor,
	 * unlike mainHandler.
	 */
	Handler handler = new Handler();
	Runnable hideMessageTask = new HideMessageTask(WeatherView.this);

	public final View.OnTouchListener touchListener = new WeatherTouchListener(
			WeatherView.this);

	/**
	 * Below API 17 the low layout is inflated and the time and date are written once as plain
	 * text. From API 17 the high layout with TextClock views is used, and those update themselves.
	 */
	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This assigns the static context field shared by all instances, so the last constructed
		// view's Context wins. It must run before loadWeatherFromDb below, which opens the
		// database through it.
		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			inflater.inflate(R.layout.weather_widget_main_low_layout, this);
			// Builds a short English date such as "Mon, March 3": an abbreviated weekday, the full
			// US month name from %tB, then the day of the month. The date view may be overwritten
			// further down when the time view is also present.
			Calendar calendar = Calendar.getInstance();
			String date = "";
			switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				date = date + "Sun" + ", ";
				break;
			case Calendar.MONDAY:
				date = date + "Mon" + ", ";
				break;
			case Calendar.TUESDAY:
				date = date + "Tue" + ", ";
				break;
			case Calendar.WEDNESDAY:
				date = date + "Wed" + ", ";
				break;
			case Calendar.THURSDAY:
				date = date + "Thu" + ", ";
				break;
			case Calendar.FRIDAY:
				date = date + "Fri" + ", ";
				break;
			case Calendar.SATURDAY:
				date = date + "Sat" + ", ";
				break;
			default:
				break;
			}
			date = date + String.format(Locale.US, "%tB", calendar) + " ";
			date = date + calendar.get(Calendar.DAY_OF_MONTH);
			((TextView) findViewById(R.id.weather_textview_date))
					.setText(date);
		} else {
			inflater.inflate(R.layout.weather_widget_main_high_layout, this);
		}

		// The saved row is loaded before the views are bound, so refreshViews can show the last
		// weather without a network.
		loadWeatherFromDb();

		// The stored sign defaults to "F" and is passed lower-cased, for example "f".
		WeatherQuery.setTemperatureUnit(PreferenceManager.getDefaultSharedPreferences(
				context).getString("key_weather_sign", "F").toLowerCase());
		currentLayout = (LinearLayout) WeatherView.this
				.findViewById(R.id.weather_widget_l1);
		forecastLayout = (LinearLayout) WeatherView.this
				.findViewById(R.id.weather_widget_l2);
		conditionView = (TextView) findViewById(R.id.weather_textview_condition);
		this.temperatureView = (TextView) findViewById(R.id.weather_textview_temperature);
		this.conditionIcon = (ImageView) findViewById(R.id.weather_imageview);

		locationView = (TextView) findViewById(R.id.weather_textview_location);
		this.lastUpdateView = (TextView) findViewById(R.id.weather_textview_last_update);
		this.signButton = (Button) findViewById(R.id.weather_btn_sign);
		refreshButton = (ImageView) findViewById(R.id.weather_img_button_refresh);
		this.todayView = (TextView) findViewById(R.id.weather_textview_today);
		this.todayIcon = (ImageView) findViewById(R.id.weather_imageview_today);
		this.todayRangeView = (TextView) findViewById(R.id.weather_textview_today_range);
		this.todayDescribeView = (TextView) findViewById(R.id.weather_textview_today_describe);
		this.tomorrowView = (TextView) findViewById(R.id.weather_textview_tomorrow);
		this.tomorrowIcon = (ImageView) findViewById(R.id.weather_imageview_tomorrow);
		this.tomorrowRangeView = (TextView) findViewById(R.id.weather_textview_tomorrow_range);
		this.tomorrowDescribeView = (TextView) findViewById(R.id.weather_textview_tomorrow_describe);
		this.dayAfterView = (TextView) findViewById(R.id.weather_textview_the_day_after_tomorrow);
		this.dayAfterIcon = (ImageView) findViewById(R.id.weather_imageview_the_day_after_tomorrow);
		this.dayAfterRangeView = (TextView) findViewById(R.id.weather_textview_the_day_after_tomorrow_range);
		this.dayAfterDescribeView = (TextView) findViewById(R.id.weather_textview_the_day_after_tomorrow_describe);
		this.messageView = (TextView) findViewById(R.id.weather_message);

		// 低于API 17的版本才需要自行显示时间和日期
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 实例化时间和日期字段
			this.timeView = (TextView) findViewById(R.id.weather_textview_time);
			this.dateView = (TextView) findViewById(R.id.weather_textview_date);

			// The time and date are written only when both views exist in the inflated layout.
			if ((this.timeView != null) && (this.dateView != null)) {

				this.timeView.setText(formatTime());

				// For the CN and TW country codes the pattern is "E, MMMdd日"; otherwise it is "MMM
				// dd, EEEE", which gives text like "Mar 03, Monday" under an English default
				// locale.
				SimpleDateFormat sdf = getContext().getResources()
						.getConfiguration().locale.getCountry()
						.equals("CN") ? new SimpleDateFormat(
						"E, MMMdd日") : getContext()
						.getResources().getConfiguration().locale.getCountry()
						.equals("TW") ? new SimpleDateFormat("E, MMMdd日")
						: new SimpleDateFormat("MMM dd, EEEE");
				this.dateView.setText(sdf.format(new Date()));
			}

			if (this.timeView != null) {
				this.timeView
						.setOnClickListener(new OpenWeatherPageClickListener(
								WeatherView.this));
			}
		} else {
			// API 17及以上版本，使用TextClock控件用以显示时间和日期
			dateClock = (TextClock) findViewById(R.id.weather_textclock_date);
			timeClock = (TextClock) findViewById(R.id.weather_textclock_time);
			// timeClock is used without a null check, so the high layout must contain this id.
			timeClock
					.setOnClickListener(new OpenWeatherSiteClickListener(
							WeatherView.this));
		}

		backButton = (ImageView) findViewById(R.id.weather_img_button_back);
		locationFlag = (ImageView) findViewById(R.id.weather_img_location_flag);

		// Fills the views from weatherData before the custom color is applied below.
		refreshViews();

		int preTextColor = PreferenceManager.getDefaultSharedPreferences(
				context).getInt("pre_textcolor", Color.WHITE);
		// Only a stored color other than white changes anything; with the default white the layout
		// colors stay. Every view recolored here is dereferenced without a check, so each id must
		// exist in the inflated layout.
		if (preTextColor != Color.WHITE) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				timeView.setTextColor(preTextColor);
				dateView.setTextColor(preTextColor);
			} else {
				timeClock.setTextColor(preTextColor);
				dateClock.setTextColor(preTextColor);
			}
			locationView.setTextColor(preTextColor);
			temperatureView.setTextColor(preTextColor);
			conditionView.setTextColor(preTextColor);
			lastUpdateView.setTextColor(preTextColor);
			todayView.setTextColor(preTextColor);
			todayRangeView.setTextColor(preTextColor);
			todayDescribeView.setTextColor(preTextColor);
			tomorrowView.setTextColor(preTextColor);
			tomorrowRangeView.setTextColor(preTextColor);
			tomorrowDescribeView.setTextColor(preTextColor);
			dayAfterView.setTextColor(preTextColor);
			dayAfterRangeView.setTextColor(preTextColor);
			dayAfterDescribeView.setTextColor(preTextColor);
			messageView.setTextColor(preTextColor);
			signButton.setTextColor(preTextColor);
			conditionIcon.setColorFilter(preTextColor);
			refreshButton.setColorFilter(preTextColor);
			todayIcon.setColorFilter(preTextColor);
			tomorrowIcon.setColorFilter(preTextColor);
			dayAfterIcon.setColorFilter(preTextColor);
			backButton.setColorFilter(preTextColor);
			locationFlag.setColorFilter(preTextColor);
		}

		// Without a network no refresh is scheduled here. onAttachedToWindow schedules one only
		// after a detach.
		if (WeatherFetcher.isNetworkReady(context)) {
			boolean unitChanged = PreferenceManager
					.getDefaultSharedPreferences(context).getBoolean(
							"key_weather_unit_change", false);
			try {
				// A pending unit change forces an immediate refresh, and the flag is committed
				// back to false so the next construction takes a normal branch.
				if (unitChanged) {
					// The earlier post is removed first so at most one refreshRunnable is queued
					// on mainHandler.
					mainHandler.removeCallbacks(refreshRunnable);
					mainHandler.post(refreshRunnable);
					PreferenceManager.getDefaultSharedPreferences(context)
							.edit().putBoolean("key_weather_unit_change", false)
							.commit();
				} else if (weatherData == null) {
					// 如果第一次获取天气信息
					mainHandler.removeCallbacks(refreshRunnable);
					mainHandler.post(refreshRunnable);
				} else {
					// 当前天气信息已经获取过，并且单位没有更改,10分钟后再重新获取
					mainHandler.postDelayed(refreshRunnable, 10 * 60 * 1000);
				}
			} catch (NullPointerException e) {
				// A NullPointerException while scheduling is only logged, and construction goes on
				// to attach the listeners.
				e.printStackTrace();
			}
		}

		// Each listener is attached only when its view exists, since the two layouts need not
		// contain the same views.
		if (this.forecastLayout != null)
			this.forecastLayout
					.setOnClickListener(new ShowCurrentClickListener(
							WeatherView.this));
		if (this.currentLayout != null)
			this.currentLayout
					.setOnClickListener(new HideCurrentClickListener(
							WeatherView.this));
		if (this.signButton != null) {
			this.signButton
					.setOnClickListener(new ToggleUnitClickListener(
							WeatherView.this));
		}
		if (this.refreshButton != null)
			this.refreshButton
					.setOnClickListener(new RefreshClickListener(
							WeatherView.this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Static: one Context shared by every WeatherView and by the static methods; it stays null
	 * until the first constructor runs.
	 */
	static Context context;

	/**
	 * 从数据库中加载出保存的天气信息
	 */
	private static void loadWeatherFromDb() {
		// 已存在数据库就打开，不存在就创建
		SQLiteDatabase sqLiteDB = context.openOrCreateDatabase(
				"weather_data.db", Context.MODE_PRIVATE, null);
		// A SQLiteException here, such as a missing weather_data table on first start, leads to
		// the table being dropped and recreated empty, and weatherData keeps its previous value.
		try {
			// 从表中查找信息
			Cursor cursor = sqLiteDB.rawQuery("SELECT * FROM weather_data",
					null);
			// Each row replaces weatherData with a new object, so the last row wins. With no rows
			// weatherData is left as it was, which is null on first start.
			while (cursor.moveToNext()) {
				weatherData = new WeatherData();
				weatherData.temperature = cursor.getInt(cursor
						.getColumnIndex("temperature"));
				weatherData.conditionCode = cursor.getInt(cursor
						.getColumnIndex("conditionCode"));
				weatherData.conditionText = cursor.getString(cursor
						.getColumnIndex("conditionText"));
				weatherData.location = cursor.getString(cursor
						.getColumnIndex("location"));

				weatherData.todayForecastConditionCode = cursor.getInt(cursor
						.getColumnIndex("todayForecastConditionCode"));
				weatherData.todayLow = cursor.getInt(cursor
						.getColumnIndex("todayLow"));
				weatherData.todayHigh = cursor.getInt(cursor
						.getColumnIndex("todayHigh"));
				weatherData.todayForecastText = cursor.getString(cursor
						.getColumnIndex("todayForecastText"));
				weatherData.todayDay = cursor.getString(cursor
						.getColumnIndex("todayDay"));

				weatherData.tomorrowForecastConditionCode = cursor.getInt(cursor
						.getColumnIndex("tomorrowForecastConditionCode"));
				weatherData.tomorrowLow = cursor.getInt(cursor
						.getColumnIndex("tomorrowLow"));
				weatherData.tomorrowHigh = cursor.getInt(cursor
						.getColumnIndex("tomorrowHigh"));
				weatherData.tomorrowForecastText = cursor.getString(cursor
						.getColumnIndex("tomorrowForecastText"));
				weatherData.tomorrowDay = cursor.getString(cursor
						.getColumnIndex("tomorrowDay"));

				weatherData.theDayAfterTomorrowForecastConditionCode = cursor.getInt(cursor
						.getColumnIndex("theDayAfterTomorrowForecastConditionCode"));
				weatherData.theDayAfterTomorrowLow = cursor.getInt(cursor
						.getColumnIndex("theDayAfterTomorrowLow"));
				weatherData.theDayAfterTomorrowHigh = cursor.getInt(cursor
						.getColumnIndex("theDayAfterTomorrowHigh"));
				weatherData.theDayAfterTomorrowForecastText = cursor.getString(cursor
						.getColumnIndex("theDayAfterTomorrowForecastText"));
				weatherData.theDayAfterTomorrowDay = cursor.getString(cursor
						.getColumnIndex("theDayAfterTomorrowDay"));
			}
			cursor.close();
		} catch (SQLiteException se) {
			// 出现异常说明要重新创建询weather_data表
			// 删除之前存在的表
			sqLiteDB.execSQL("DROP TABLE IF EXISTS weather_data");
			// 创建天气表
			sqLiteDB.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, location VARCHAR, todayForecastConditionCode SMALLINT, todayLow SMALLINT, todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, tomorrowForecastConditionCode SMALLINT, tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR, theDayAfterTomorrowForecastConditionCode SMALLINT, theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, theDayAfterTomorrowForecastText VARCHAR, theDayAfterTomorrowDay VARCHAR)");

		}
		// The database is closed on both the success and the exception path.
		sqLiteDB.close();
	}

	/**
	 * 根据传入的数据单位对现有的数据重新计算并且保存到数据库
	 * 
	 * @param unit
	 */
	public final void convertUnit(String unit) {
		// 已存在数据库就打开，不存在就创建
		SQLiteDatabase sqLiteDB = context.openOrCreateDatabase(
				"weather_data.db", Context.MODE_PRIVATE, null);
		// The SELECT and the recovery from SQLiteException work the same way as in
		// loadWeatherFromDb.
		try {
			// 从表中查找信息
			Cursor cursor = sqLiteDB.rawQuery("SELECT * FROM weather_data",
					null);
			while (cursor.moveToNext()) {
				// Only the temperatures and conditionText are read into the new object. Its day
				// names stay null, which is what makes refreshViews reload the full row later.
				weatherData = new WeatherData();
				weatherData.temperature = cursor.getInt(cursor
						.getColumnIndex("temperature"));
				weatherData.conditionText = cursor.getString(cursor
						.getColumnIndex("conditionText"));
				weatherData.todayLow = cursor.getInt(cursor
						.getColumnIndex("todayLow"));
				weatherData.todayHigh = cursor.getInt(cursor
						.getColumnIndex("todayHigh"));

				weatherData.tomorrowLow = cursor.getInt(cursor
						.getColumnIndex("tomorrowLow"));
				weatherData.tomorrowHigh = cursor.getInt(cursor
						.getColumnIndex("tomorrowHigh"));

				weatherData.theDayAfterTomorrowLow = cursor.getInt(cursor
						.getColumnIndex("theDayAfterTomorrowLow"));
				weatherData.theDayAfterTomorrowHigh = cursor.getInt(cursor
						.getColumnIndex("theDayAfterTomorrowHigh"));

			}
			cursor.close();
		} catch (SQLiteException se) {
			// 出现异常说明要重新创建询weather_data表
			// 删除之前存在的表
			sqLiteDB.execSQL("DROP TABLE IF EXISTS weather_data");
			// 创建天气表
			sqLiteDB.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, location VARCHAR, todayForecastConditionCode SMALLINT, todayLow SMALLINT, todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, tomorrowForecastConditionCode SMALLINT, tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR, theDayAfterTomorrowForecastConditionCode SMALLINT, theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, theDayAfterTomorrowForecastText VARCHAR, theDayAfterTomorrowDay VARCHAR)");

		}
		// Without stored weather there is nothing to convert.
		if (weatherData == null) {
			sqLiteDB.close();
			return;
		}
		// The unit is compared case-sensitively with "c" and "f". Any other value leaves the
		// numbers as they are but still redraws the ranges and writes them back.
		if (unit.equals("c")) {
			// Fahrenheit to Celsius, rounded: 77 gives 25, and 51 gives 10.55, stored as 11.
			weatherData.temperature = Math.round(5f / 9 * (weatherData.temperature - 32));
			weatherData.todayLow = Math.round(5f / 9 * (weatherData.todayLow - 32));
			weatherData.todayHigh = Math.round(5f / 9 * (weatherData.todayHigh - 32));
			weatherData.tomorrowLow = Math.round(5f / 9 * (weatherData.tomorrowLow - 32));
			weatherData.tomorrowHigh = Math.round(5f / 9 * (weatherData.tomorrowHigh - 32));
			weatherData.theDayAfterTomorrowLow = Math.round(5f / 9 * (weatherData.theDayAfterTomorrowLow - 32));
			weatherData.theDayAfterTomorrowHigh = Math.round(5f / 9 * (weatherData.theDayAfterTomorrowHigh - 32));
		} else if (unit.equals("f")) {
			// Celsius to Fahrenheit, rounded: 25 gives 77, and 1 (33.8) becomes 34.
			weatherData.temperature = Math.round(weatherData.temperature * 9f / 5 + 32);
			weatherData.todayLow = Math.round(weatherData.todayLow * 9f / 5 + 32);
			weatherData.todayHigh = Math.round(weatherData.todayHigh * 9f / 5 + 32);
			weatherData.tomorrowLow = Math.round(weatherData.tomorrowLow * 9f / 5 + 32);
			weatherData.tomorrowHigh = Math.round(weatherData.tomorrowHigh * 9f / 5 + 32);
			weatherData.theDayAfterTomorrowLow = Math.round(weatherData.theDayAfterTomorrowLow * 9f / 5 + 32);
			weatherData.theDayAfterTomorrowHigh = Math.round(weatherData.theDayAfterTomorrowHigh * 9f / 5 + 32);
		}
		if (weatherData != null) {
			// The letter after the degree sign comes from key_weather_sign, not from the unit
			// argument. For example, a low of 10 and a high of 18 with sign "C" show "10 ~ 18°C".
			todayRangeView.setText(weatherData.todayLow + " ~ "
					+ weatherData.todayHigh
					+ "°"
					+ PreferenceManager.getDefaultSharedPreferences(context)
							.getString("key_weather_sign", "F"));
			tomorrowRangeView.setText(weatherData.tomorrowLow + " ~ "
					+ weatherData.tomorrowHigh
					+ "°"
					+ PreferenceManager.getDefaultSharedPreferences(context)
							.getString("key_weather_sign", "F"));
			dayAfterRangeView.setText(weatherData.theDayAfterTomorrowLow + " ~ "
					+ weatherData.theDayAfterTomorrowHigh
					+ "°"
					+ PreferenceManager.getDefaultSharedPreferences(context)
							.getString("key_weather_sign", "F"));
		}
		// Only the seven temperature columns are updated. The other columns in the stored row keep
		// their values.
		ContentValues values = new ContentValues();
		values.put("temperature", weatherData.temperature);

		values.put("todayLow", weatherData.todayLow);
		values.put("todayHigh", weatherData.todayHigh);

		values.put("tomorrowLow", weatherData.tomorrowLow);
		values.put("tomorrowHigh", weatherData.tomorrowHigh);

		values.put("theDayAfterTomorrowLow", weatherData.theDayAfterTomorrowLow);
		values.put("theDayAfterTomorrowHigh", weatherData.theDayAfterTomorrowHigh);
		// A null where clause updates every row; WeatherUpdateTask keeps the table at a single
		// row.
		sqLiteDB.update("weather_data", values, null, null);
		sqLiteDB.close();
	}

	/**
	 * 将控件加入到当前窗口
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered while attached; onDetachedFromWindow unregisters it.
		this.context.registerReceiver(this.updateReceiver, new IntentFilter(
				weatherAction));
		// A refresh stopped by a detach is scheduled again, as for a view built with weather.
		if (detached && WeatherFetcher.isNetworkReady(context))
			mainHandler.postDelayed(refreshRunnable, 10 * 60 * 1000);
		// Cleared only after the check, so the first attach after construction does not queue a
		// second delayed refresh beside the constructor's.
		detached = false;
	}

	/**
	 * 将控件从窗口中分离出来
	 * 
	 */
	@Override
	protected void onDetachedFromWindow() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
		// That case is only logged.
		super.onDetachedFromWindow();
		try {
			this.context.unregisterReceiver(this.updateReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// The repeating refresh holds this view; it stops until the view is attached again.
		mainHandler.removeCallbacks(refreshRunnable);
		detached = true;
	}

	/**
	 * 根据当前的24小时制模式返回对应的时间字符串
	 */
	public static String formatTime() {
		// A null static context makes the 24-hour lookup throw, and the catch repeats it with the
		// application context.
		try {

			if (!DateFormat.is24HourFormat(context)) {
				// "hh" gives 12-hour time without an AM/PM marker, so 14:05 shows as 02:05.
				timeFormat = new SimpleDateFormat("hh:mm");
			} else {
				timeFormat = new SimpleDateFormat("HH:mm");
			}
		}

		catch (NullPointerException e) {
			if (!DateFormat.is24HourFormat(LockApplication.getAppContext())) {
				timeFormat = new SimpleDateFormat("hh:mm");
			} else {
				timeFormat = new SimpleDateFormat("HH:mm");
			}
		}

		// timeFormat is rebuilt on every call, so a change to the system 24-hour setting shows on
		// the next call.
		return timeFormat.format(new Date());
	}

	/**
	 * 从右侧滑入先显示控件并提供动画，时长固定为300毫秒
	 * 
	 * @param view
	 *            要进行显示的控件
	 * 
	 */
	public static void showFromRight(View view, long animTime, long startTime) {
		// The view starts one parent width to the right
		// and fades in while sliding to its place.
		TranslateAnimation taAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT,
				0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
		// AnimationSet(false) lets the slide and the fade each keep their own interpolator.
		AlphaAnimation aaAnim = new AlphaAnimation(0.0F, 1.0F);
		AnimationSet asAnim = new AnimationSet(false);
		asAnim.addAnimation(taAnim);
		asAnim.addAnimation(aaAnim);
		startAnimation(view, asAnim, 300L, 0L);
	}

	/**
	 * 从左侧滑入先显示控件并提供动画，时长固定为300毫秒
	 * 
	 * @param view
	 *            要进行显示的控件
	 * 
	 */
	public static void showFromLeft(View view, long animTime, long startTime) {
		// Mirrors showFromRight: the view starts one parent width to the left (-1.0) and fades in
		// while sliding to its place.
		TranslateAnimation taAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT,
				0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
		AlphaAnimation aaAnim = new AlphaAnimation(0.0F, 1.0F);
		AnimationSet asAnim = new AnimationSet(false);
		asAnim.addAnimation(taAnim);
		asAnim.addAnimation(aaAnim);
		startAnimation(view, asAnim, 300L, 0L);
	}

	/**
	 * 在预先设定好的时间要进行执行的动画
	 * 
	 * @param view
	 *            动画作用view
	 * @param anim
	 *            要进行的动画
	 * @param animTime
	 *            动画完成时间
	 * @param startTime
	 *            动画开始时间
	 */
	private static void startAnimation(View view, Animation anim,
			long animTime, long startTime) {
		anim.setDuration(animTime);
		anim.setStartOffset(startTime);
		// The view is made visible before the animation starts, so a hidden view can be seen
		// sliding in.
		view.setVisibility(VISIBLE);
		view.startAnimation(anim);
	}

	/**
	 * 更新天气信息并且显示到界面上
	 */
	public final void refreshViews() {
		// With weatherData null nothing is touched, and the views keep whatever text the layout or
		// an earlier refresh gave them.
		if (weatherData != null) {
			// convertUnit builds a weatherData without day names, which is one way a null todayDay
			// arises.
			try {
				// A null todayDay means the forecast part was never filled, so the stored row is
				// reloaded into weatherData.
				if (weatherData.todayDay == null)
					WeatherView.loadWeatherFromDb();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// With the default sign this shows "°F".
			this.signButton
					.setText("°"
							+ PreferenceManager.getDefaultSharedPreferences(
									this.context).getString(
									"key_weather_sign", "F"));
			// The location text comes from the key_weather_location_name preference, not from
			// weatherData.location. A missing preference leaves the current text.
			if (this.locationView != null) {
				String location = PreferenceManager
						.getDefaultSharedPreferences(this.context).getString(
								"key_weather_location_name", null);
				if (location != null) {
					this.locationView.setText(location);
				}
			}

			if (this.conditionView != null)
				this.conditionView.setText(weatherData.conditionText);
			if (this.temperatureView != null)
				this.temperatureView.setText(weatherData.temperature
						+ "°"
						+ PreferenceManager.getDefaultSharedPreferences(
								this.context).getString("key_weather_sign",
								"F"));
			if (this.conditionIcon != null)
				this.conditionIcon
						.setImageDrawable(this.context
								.getResources()
								.getDrawable(
										WeatherData
												.getWeatherIcon(weatherData.conditionCode)));
			String lastUpdate = PreferenceManager.getDefaultSharedPreferences(
					this.context).getString("key_weather_last_update_time",
					null);
			// A missing or empty timestamp leaves the last-update view unchanged.
			if (!TextUtils.isEmpty(lastUpdate))
				this.lastUpdateView
						.setText(this.context.getResources().getString(
								R.string.weather_last_update)
								+ " " + lastUpdate);
			// The forecast views from here on are used without null checks, so both layouts must
			// contain these ids.
			this.todayView.setText(weatherData.todayDay);
			this.todayIcon
					.setImageDrawable(this.context
							.getResources()
							.getDrawable(
									WeatherData
											.getWeatherIcon(weatherData.todayForecastConditionCode)));
			// The range reads low, then high, then the sign, for example "12 ~ 21°C".
			this.todayRangeView.setText(weatherData.todayLow
					+ " ~ "
					+ weatherData.todayHigh
					+ "°"
					+ PreferenceManager.getDefaultSharedPreferences(
							this.context).getString("key_weather_sign", "F"));
			this.todayDescribeView.setText(weatherData.todayForecastText);
			// Tomorrow repeats today's four steps: the day name, the icon from the forecast
			// condition code, the range and the description.
			this.tomorrowView.setText(weatherData.tomorrowDay);
			this.tomorrowIcon.setImageDrawable(this.context.getResources()
					.getDrawable(
							WeatherData.getWeatherIcon(weatherData.tomorrowForecastConditionCode)));
			this.tomorrowRangeView
					.setText(weatherData.tomorrowLow
							+ " ~ "
							+ weatherData.tomorrowHigh
							+ "°"
							+ PreferenceManager.getDefaultSharedPreferences(
									this.context).getString(
									"key_weather_sign", "F"));
			this.tomorrowDescribeView.setText(weatherData.tomorrowForecastText);
			// The day after tomorrow is filled the same way from the theDayAfterTomorrow fields.
			this.dayAfterView.setText(weatherData.theDayAfterTomorrowDay);
			this.dayAfterIcon.setImageDrawable(this.context.getResources()
					.getDrawable(
							WeatherData
									.getWeatherIcon(weatherData.theDayAfterTomorrowForecastConditionCode)));
			this.dayAfterRangeView
					.setText(weatherData.theDayAfterTomorrowLow
							+ " ~ "
							+ weatherData.theDayAfterTomorrowHigh
							+ "°"
							+ PreferenceManager.getDefaultSharedPreferences(
									this.context).getString(
									"key_weather_sign", "F"));
			this.dayAfterDescribeView.setText(weatherData.theDayAfterTomorrowForecastText);
		}

	}
}
