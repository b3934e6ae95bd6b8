/*
 * Robolectric tests of the weather settings, the location search dialog and WeatherView, run
 * against a TestServer started once for the class. Tests share state through default preferences,
 * the static WeatherView.weatherData and the static WeatherSettingActivity.locationPreference.
 * setUp clears the data and the temperature unit before each test. Background work is awaited by
 * polling a condition while idling the main looper. A weather row is stored through
 * WeatherUpdateTask.onPostExecute, so views are built on stored data rather than on memory.
 */
package com.hi.screenlock.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.screenlock.R;
import com.hi.screenlock.TestServer;
import com.hi.screenlock.setting.MainSettingActivity;
import com.hi.screenlock.setting.WeatherSettingActivity;
import com.hi.screenlock.setting.weatherFragmentActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	Application app;
	SharedPreferences prefs;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		WeatherView.weatherData = null;
		WeatherQuery.setTemperatureUnit(null);
	}

	/** Runs the main looper until done holds (the AsyncTasks and loaders work in the background). */
	static void await(Callable<Boolean> done) throws Exception {
		// Polls up to 400 times at 25 ms, about ten seconds, idling the main looper so background
		// results reach the UI; the final assert fails the test if the condition never held.
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** Opens the location dialog through the settings' preference. */
	static TextView open(WeatherSettingActivity settings) {
		Preference location = settings.findPreference("key_weather_location");
		// Calls the preference's click listener directly, then builds the activity it started,
		// which shows the dialog holding the query field.
		location.getOnPreferenceClickListener().onPreferenceClick(location);
		Robolectric.buildActivity(weatherFragmentActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
		return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.location_query);
	}

	/** Types the texts one after the other, then pauses; the list of results. */
	static ListView type(TextView query, String... typed) {
		// Each setText replaces the last. Idling 500 ms of looper time lets the pending search
		// run, so only the last text's results are expected.
		for (String text : typed)
			query.setText(text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
	}

	/**
	 * Joins each row's getLocationLabel with ";"; a row with an empty label gives ";" alone.
	 */
	static String labels(ListView list) {
		LocationAdapter adapter = (LocationAdapter) list.getAdapter();
		String labels = "";
		for (int i = 0; i < adapter.getCount(); i++)
			labels += adapter.getLocationLabel(i) + ";";
		return labels;
	}

	@Test
	public void locationDialogSearchesAndSavesThePick() throws Exception {
		MainSettingActivity main = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		Preference weather = main.findPreference("weather_setting");
		// Reaches the weather settings the way a user does, from the main settings through the
		// intent they start.
		weather.getOnPreferenceClickListener().onPreferenceClick(weather);
		WeatherSettingActivity settings = Robolectric.buildActivity(WeatherSettingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView list = type(open(settings), "Lo", "Lond");
		await(() -> labels(list).equals("W1001,London;W1002,Londonderry;W1003,London;"));
		// Row 2's second line holds its region.
		assertEquals("Ontario, Canada", ((TextView) list.getAdapter().getView(2, null, list).findViewById(android.R.id.text2)).getText());

		// Picking row 1 saves W1002 and Londonderry, turns auto mode off, sets the summary and
		// fetches weather for it.
		list.performItemClick(null, 1, 0);
		assertEquals("W1002", prefs.getString("key_weather_location_id", null));
		assertEquals("Londonderry", prefs.getString("key_weather_location_name", null));
		assertFalse(prefs.getBoolean("key_weather_auto_search_mode", true));
		assertEquals("Londonderry", WeatherSettingActivity.locationPreference.getSummary());
		await(() -> WeatherView.weatherData != null && "Londonderry".equals(WeatherView.weatherData.location));
	}

	@Test
	public void automaticRowTurnsAutoModeOnAndNetworkLocationFetchesNearestPlace() throws Exception {
		// In manual mode the location summary shows the saved name.
		prefs.edit().putBoolean("key_weather_auto_search_mode", false).putString("key_weather_location_name", "Tokyo").commit();
		WeatherSettingActivity settings = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
		assertEquals("Tokyo", WeatherSettingActivity.locationPreference.getSummary());
		TextView query = open(settings);
		final ListView list = type(query, "Paris");
		await(() -> labels(list).equals("W1005,Paris;"));
		// A search with no match leaves a single row with an empty label, whose text reads as the
		// automatic-location entry.
		type(query, "Zzz");
		await(() -> labels(list).equals(";"));
		assertEquals(app.getString(R.string.pref_weather_location_automatic),
				((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText());

		// Permissions are granted before the automatic row is picked; picking it turns auto mode
		// on and clears the summary.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		list.performItemClick(null, 0, -1);
		assertTrue(prefs.getBoolean("key_weather_auto_search_mode", false));
		assertNull(WeatherSettingActivity.locationPreference.getSummary());

		final LocationManager manager = (LocationManager) app.getSystemService(app.LOCATION_SERVICE);
		final Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(48.5);
		here.setLongitude(2.9);
		// The fix is stamped with the current wall and elapsed-realtime clocks.
		here.setTime(System.currentTimeMillis());
		here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// The location is simulated again on each poll until the nearest place, Paris, is saved as
		// the location name.
		await(() -> {
			shadowOf(manager).simulateLocation(here);
			return "Paris".equals(prefs.getString("key_weather_location_name", null));
		});
		assertEquals("Paris", WeatherView.weatherData.location);
		// A newly built view reads the location from the stored data.
		assertEquals("Paris", ((TextView) new WeatherView(app, null).findViewById(R.id.weather_textview_location)).getText());
	}

	@Test
	public void unitPreferenceStoresSignAndMarksChange() {
		WeatherSettingActivity settings = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();
		ListPreference unit = (ListPreference) settings.findPreference("key_weather_temperature_unit");
		String[] entries = app.getResources().getStringArray(R.array.temperature_unit_entries);
		// The summary starts at entry 1. Choosing "0" stores sign C, flags a unit change and shows
		// entry 0; choosing "1" stores F.
		assertEquals(entries[1], unit.getSummary());
		assertTrue(unit.getOnPreferenceChangeListener().onPreferenceChange(unit, "0"));
		assertEquals("C", prefs.getString("key_weather_sign", null));
		assertTrue(prefs.getBoolean("key_weather_unit_change", false));
		assertEquals(entries[0], unit.getSummary());
		unit.getOnPreferenceChangeListener().onPreferenceChange(unit, "1");
		assertEquals("F", prefs.getString("key_weather_sign", null));
	}

	/** Stores a weather row as WeatherUpdateTask does, in C, for London (W1001), and builds the view on it. */
	WeatherView storedView(String sign, boolean unitChanged) {
		prefs.edit().putBoolean("key_weather_auto_search_mode", false).putString("key_weather_location_id", "W1001")
				.putString("key_weather_location_name", "Home").putString("key_weather_sign", sign)
				.putBoolean("key_weather_unit_change", unitChanged).commit();
		WeatherData data = new WeatherData();
		// Condition codes 32, 4, 16 and 26 map to the sunny, thunderstorm, heavy snow and cloudy
		// icons asserted in the view test.
		data.temperature = 99; data.conditionCode = 32; data.conditionText = "Stored sun"; data.location = "Home";
		data.todayForecastConditionCode = 4; data.todayLow = 10; data.todayHigh = 20; data.todayForecastText = "Storms"; data.todayDay = "Mon";
		data.tomorrowForecastConditionCode = 16; data.tomorrowLow = 0; data.tomorrowHigh = 5; data.tomorrowForecastText = "Snow"; data.tomorrowDay = "Tue";
		data.theDayAfterTomorrowForecastConditionCode = 26; data.theDayAfterTomorrowLow = -5; data.theDayAfterTomorrowHigh = 1; data.theDayAfterTomorrowForecastText = "Cloudy"; data.theDayAfterTomorrowDay = "Wed";
		WeatherView.weatherData = data;
		new WeatherUpdateTask().onPostExecute(null);
		// Memory is cleared after storing, so the view must read the stored row.
		WeatherView.weatherData = null;
		WeatherView view = new WeatherView(app, null);
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(view); // on a screen, as on the lock screen
		return view;
	}

	static int icon(android.widget.ImageView view) {
		// The drawable resource id the image was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void viewShowsStoredWeatherAndRefreshesFromServer() throws Exception {
		final WeatherView view = storedView("C", false);
		assertEquals("99°C", view.temperatureView.getText().toString());
		assertEquals("Home", ((TextView) view.findViewById(R.id.weather_textview_location)).getText().toString());
		assertEquals("Mon", view.todayView.getText().toString());
		assertEquals("10 ~ 20°C", view.todayRangeView.getText().toString());
		assertEquals("Snow", view.tomorrowDescribeView.getText().toString());
		assertEquals("-5 ~ 1°C", view.dayAfterRangeView.getText().toString());
		assertEquals(R.drawable.weather_icon_sunny, icon(view.conditionIcon));
		assertEquals(R.drawable.weather_icon_thunderstorms, icon(view.todayIcon));
		assertEquals(R.drawable.weather_icon_heavy_snow, icon(view.tomorrowIcon));
		assertEquals(R.drawable.weather_icon_cloudy, icon(view.dayAfterIcon));

		// A refresh fetches London from the server. A view built after clearing memory still shows
		// 12°C, so the result was stored.
		view.refreshButton.performClick();
		await(() -> view.temperatureView.getText().toString().equals("12°C"));
		assertEquals("8 ~ 14°C", view.todayRangeView.getText().toString());
		assertEquals(R.drawable.weather_icon_showers, icon(view.tomorrowIcon));
		assertTrue(view.lastUpdateView.getText().toString().startsWith(app.getString(R.string.weather_last_update) + " "));
		WeatherView.weatherData = null;
		assertEquals("12°C", new WeatherView(app, null).temperatureView.getText().toString());
	}

	@Test
	public void viewOfflineMessageUnitButtonPanelsAndClock() {
		WeatherView view = storedView("C", false);
		// With no active network, a refresh shows the message, which hides after five seconds of
		// looper time.
		shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		view.refreshButton.performClick();
		assertEquals(View.VISIBLE, view.messageView.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, view.messageView.getVisibility());

		assertEquals("°C", view.signButton.getText().toString());
		assertSame(view.forecastLayout, view.signButton.getParent()); // it converts the three days only
		// Switching to F converts the forecast ranges with rounding: 10 ~ 20 gives 50 ~ 68, and -5
		// ~ 1 gives 23 ~ 33.8, shown as 34.
		view.signButton.performClick();
		assertEquals("F", prefs.getString("key_weather_sign", null));
		assertEquals("°F", view.signButton.getText().toString());
		assertEquals("50 ~ 68°F", view.todayRangeView.getText().toString());
		assertEquals("23 ~ 34°F", view.dayAfterRangeView.getText().toString());
		view.signButton.performClick();
		assertEquals("10 ~ 20°C", view.todayRangeView.getText().toString());

		assertEquals(View.VISIBLE, view.currentLayout.getVisibility());
		// Tapping the current panel swaps to the forecast. A touch down at x 5 and up at x 6 swaps
		// back.
		view.currentLayout.performClick();
		assertEquals(View.GONE, view.currentLayout.getVisibility());
		assertEquals(View.VISIBLE, view.forecastLayout.getVisibility());
		view.touchListener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.touchListener.onTouch(view, MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 6, 5, 0));
		assertEquals(View.VISIBLE, view.currentLayout.getVisibility());
		assertEquals(View.GONE, view.forecastLayout.getVisibility());

		// Tapping the clock opens the server's weather site for the stored location id.
		view.findViewById(R.id.weather_textclock_time).performClick();
		Intent site = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://" + System.getProperty("screenlock.server") + "/weather/site?w=W1001", site.getDataString());
	}

	@Test
	public void unitChangeRefetchesAtOnceInTheNewUnit() throws Exception {
		// A stored unit change is cleared at once and a fetch in F follows. 54 and 57 are 12 and
		// 14 °C converted and rounded.
		storedView("F", true);
		assertFalse(prefs.getBoolean("key_weather_unit_change", true));
		await(() -> WeatherView.weatherData != null && WeatherView.weatherData.temperature == 54);
		assertEquals(57, WeatherView.weatherData.todayHigh);
	}

	@Test
	public void failedFetchStoresNothingAndSearchFailureGivesNull() throws Exception {
		final WeatherView view = storedView("C", false);
		// An unknown id makes the fetch fail. Memory is left null and the last-update text empty,
		// while the stored 99°C row is kept.
		prefs.edit().putString("key_weather_location_id", "nope").commit();
		view.refreshButton.performClick();
		await(() -> WeatherView.weatherData == null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", view.lastUpdateView.getText().toString());
		assertEquals("99°C", new WeatherView(app, null).temperatureView.getText().toString());
		String server = System.getProperty("screenlock.server");
		// An unreachable server makes the search return null; the finally block restores the
		// address for later tests.
		System.setProperty("screenlock.server", "127.0.0.1:1");
		try {
			assertNull(WeatherQuery.search("Paris"));
		} finally {
			System.setProperty("screenlock.server", server);
		}
	}
}
