package com.hi.screenlock.weather;

import android.net.Uri;
import android.preference.PreferenceManager;

import com.hi.screenlock.LockApplication;
import com.hi.screenlock.util.NetUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The weather service's requests: the location search and the weather URL, in the temperature
 * unit last set ("c" or "f").
 */
public final class WeatherQuery {

	/** The weather WeatherFetchRunnable fetched last, null when that fetch failed. */
	static WeatherData data;

	private static String temperatureUnit;

	static final String WEATHER_SERVICE = "http://" + NetUtils.DEFAULT_SERVER + "/weather/";

	/**
	 * The forecast URL for the given location parameters ("w=code" or "lat=..&lon=.."), in the
	 * unit set, else the stored key_weather_sign.
	 */
	static String buildRequestUrl(String location) {
		String unit = temperatureUnit;
		if (unit == null)
			unit = PreferenceManager.getDefaultSharedPreferences(LockApplication.getAppContext())
					.getString("key_weather_sign", "F").toLowerCase();
		return WEATHER_SERVICE + "forecast?" + location + "&u=" + unit;
	}

	/** The places whose name matches the query, or null when the service cannot be read. */
	static List<WeatherLocation> search(String query) {
		try {
			JSONArray results = new JSONArray(NetUtils.httpGet(WEATHER_SERVICE + "search?q="
					+ Uri.encode(query == null ? "" : query), null));
			List<WeatherLocation> locations = new ArrayList<WeatherLocation>();
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = results.getJSONObject(i);
				WeatherLocation location = new WeatherLocation();
				location.code = result.getString("code");
				location.name = result.getString("name");
				location.region = result.getString("region");
				locations.add(location);
			}
			return locations;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void setTemperatureUnit(String unit) {
		temperatureUnit = unit;
	}

	public static String getTemperatureUnit() {
		return temperatureUnit;
	}
}
