package com.hi.screenlock.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.hi.screenlock.LockApplication;
import com.hi.screenlock.util.NetUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the weather of the saved location or, in automatic mode, of the place nearest to the
 * network location, into WeatherView.weatherData (WeatherUpdateTask, in the background).
 */
public final class WeatherFetcher {

	/** On the main looper: the network location requests and their retries run here. */
	static final Handler handler = new Handler(Looper.getMainLooper());

	static final LocationUpdateListener locationListener = new LocationUpdateListener();

	/** The network location found for the automatic fetch that runs, null until it arrives. */
	private static volatile Location location;

	/** Open (count 1) while an automatic fetch waits for a location. */
	private static volatile CountDownLatch located = new CountDownLatch(0);

	static void applyLocation(Location newLocation) {
		if (newLocation != null)
			location = newLocation;
	}

	/**
	 * While an automatic fetch waits: lets it go on once a location is known, otherwise asks the
	 * network provider again in 10 s.
	 */
	static void updateLocation() {
		if (located.getCount() == 0)
			return;
		if (location != null)
			located.countDown();
		else
			handler.postDelayed(new NetworkLocationRequest(getLocationManager()), 10000L);
	}

	/** Automatic mode: waits up to 30 s for a network location and fetches its weather. */
	static void fetchAuto() {
		location = null;
		located = new CountDownLatch(1);
		handler.post(new NetworkLocationRequest(getLocationManager()));
		try {
			located.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Give up on the location
		}
		located.countDown();
		handler.removeCallbacksAndMessages(null);
		Location found = location;
		if (found == null) {
			getLocationManager().removeUpdates(locationListener);
			WeatherView.weatherData = null;
			return;
		}
		fetchWeather("lat=" + found.getLatitude() + "&lon=" + found.getLongitude());
		// The lock screen names the place found.
		if (WeatherView.weatherData != null)
			PreferenceManager.getDefaultSharedPreferences(LockApplication.getAppContext()).edit()
					.putString("key_weather_location_name", WeatherView.weatherData.location).commit();
	}

	/** Saved mode: fetches the weather of key_weather_location_id, if one is saved. */
	static void fetchSaved() {
		String id = PreferenceManager.getDefaultSharedPreferences(LockApplication.getAppContext())
				.getString("key_weather_location_id", null);
		if (id != null)
			fetchWeather("w=" + Uri.encode(id));
	}

	/** A failed fetch leaves WeatherView.weatherData empty, so nothing is stored as fetched. */
	private static void fetchWeather(String location) {
		WeatherQuery.data = null;
		new WeatherFetchRunnable(location).run();
		WeatherView.weatherData = WeatherQuery.data;
	}

	/**
	 * Reads the current weather and the three days (today, tomorrow, the day after) into the
	 * fields WeatherUpdateTask stores them from.
	 */
	static WeatherData fetch(String url) throws IOException {
		try {
			JSONObject weather = new JSONObject(NetUtils.httpGet(url, null));
			WeatherData data = new WeatherData();
			data.location = weather.getString("name");
			data.temperature = weather.getInt("temperature");
			data.conditionCode = weather.getInt("condition");
			data.conditionText = weather.getString("text");
			JSONArray forecast = weather.getJSONArray("forecast");
			JSONObject day = forecast.getJSONObject(0);
			data.todayForecastConditionCode = day.getInt("condition");
			data.todayLow = day.getInt("low");
			data.todayHigh = day.getInt("high");
			data.todayForecastText = day.getString("text");
			data.todayDay = day.getString("day");
			day = forecast.getJSONObject(1);
			data.tomorrowForecastConditionCode = day.getInt("condition");
			data.tomorrowLow = day.getInt("low");
			data.tomorrowHigh = day.getInt("high");
			data.tomorrowForecastText = day.getString("text");
			data.tomorrowDay = day.getString("day");
			day = forecast.getJSONObject(2);
			data.theDayAfterTomorrowForecastConditionCode = day.getInt("condition");
			data.theDayAfterTomorrowLow = day.getInt("low");
			data.theDayAfterTomorrowHigh = day.getInt("high");
			data.theDayAfterTomorrowForecastText = day.getString("text");
			data.theDayAfterTomorrowDay = day.getString("day");
			return data;
		} catch (JSONException e) {
			throw new IOException("bad weather answer from " + url, e);
		}
	}

	/** The weather site's page for the location shown, at the server setting. */
	static String getSiteUrl(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Location found = location;
		String where = prefs.getBoolean("key_weather_auto_search_mode", true) && found != null
				? "lat=" + found.getLatitude() + "&lon=" + found.getLongitude()
				: "w=" + Uri.encode(prefs.getString("key_weather_location_id", ""));
		return NetUtils.toServerUrl(WeatherQuery.WEATHER_SERVICE + "site?" + where);
	}

	public static boolean isOnline(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkReady(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnectedOrConnecting();
	}

	private static NetworkInfo getNetworkInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}

	private static LocationManager getLocationManager() {
		return (LocationManager) LockApplication.getAppContext().getSystemService(
				Context.LOCATION_SERVICE);
	}
}
