/*
 * Runs a weather fetch off the main thread, then saves the shared result to a local database and
 * announces it on the main thread. doInBackground picks automatic or saved-location fetching from
 * a preference. onPostExecute reads the static WeatherView.weatherData rather than the task's
 * result, which is always null. It replaces the weather_data table with a single row and
 * broadcasts WeatherView.weatherAction so attached widgets can redraw.
 */
package com.hi.screenlock.weather;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.hi.screenlock.LockApplication;

public final class WeatherUpdateTask extends AsyncTask
{
  private Context context = LockApplication.getAppContext();

  @Override
  protected final Object doInBackground(Object... params)
  {
    // The preference defaults to true, so the automatic lookup runs when the user has never chosen
    // a mode.
    if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("key_weather_auto_search_mode", true)) {
    	WeatherFetcher.fetchAuto();
    } else {
    	WeatherFetcher.fetchSaved();
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    // With weatherData still null nothing is written and no broadcast is sent, so the stored row
    // and the widget keep their previous values.
    if (WeatherView.weatherData != null)
    {
    	// Dropping and recreating the table before the insert leaves exactly one row, which
    	// WeatherView's SELECT loop and whole-table update work on. The column names here must
    	// match the ones WeatherView reads by name.
    	SQLiteDatabase sqLiteDB = this.context.openOrCreateDatabase("weather_data.db", Context.MODE_PRIVATE, null);
    	//删除之前存在的表
    	sqLiteDB.execSQL("DROP TABLE IF EXISTS weather_data");
    	//创建天气表
    	sqLiteDB.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, location VARCHAR, todayForecastConditionCode SMALLINT, todayLow SMALLINT, todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, tomorrowForecastConditionCode SMALLINT, tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR, theDayAfterTomorrowForecastConditionCode SMALLINT, theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, theDayAfterTomorrowForecastText VARCHAR, theDayAfterTomorrowDay VARCHAR)");
    	
    	// Each key is a column name from the CREATE statement above; a key with no matching column
    	// would make the insert fail.
    	ContentValues values = new ContentValues();
    	values.put("temperature", WeatherView.weatherData.temperature);
    	values.put("conditionCode", WeatherView.weatherData.conditionCode);
    	values.put("conditionText", WeatherView.weatherData.conditionText);
    	values.put("location", WeatherView.weatherData.location);
    	
    	values.put("todayForecastConditionCode", WeatherView.weatherData.todayForecastConditionCode);
    	values.put("todayLow", WeatherView.weatherData.todayLow);
    	values.put("todayHigh", WeatherView.weatherData.todayHigh);
    	values.put("todayForecastText", WeatherView.weatherData.todayForecastText);
    	values.put("todayDay", WeatherView.weatherData.todayDay);
    	
    	values.put("tomorrowForecastConditionCode", WeatherView.weatherData.tomorrowForecastConditionCode);
    	values.put("tomorrowLow", WeatherView.weatherData.tomorrowLow);
    	values.put("tomorrowHigh", WeatherView.weatherData.tomorrowHigh);
    	values.put("tomorrowForecastText", WeatherView.weatherData.tomorrowForecastText);
    	values.put("tomorrowDay", WeatherView.weatherData.tomorrowDay);
    	
    	values.put("theDayAfterTomorrowForecastConditionCode", WeatherView.weatherData.theDayAfterTomorrowForecastConditionCode);
    	values.put("theDayAfterTomorrowLow", WeatherView.weatherData.theDayAfterTomorrowLow);
    	values.put("theDayAfterTomorrowHigh", WeatherView.weatherData.theDayAfterTomorrowHigh);
    	values.put("theDayAfterTomorrowForecastText", WeatherView.weatherData.theDayAfterTomorrowForecastText);
    	values.put("theDayAfterTomorrowDay", WeatherView.weatherData.theDayAfterTomorrowDay);
		
    	// The row is inserted and the database closed before the broadcast, so a receiver that
    	// reloads weather_data.db finds the new values.
    	sqLiteDB.insert("weather_data", null, values);
		 sqLiteDB.close();
      // WeatherView registers its updateReceiver for this action while attached to a window, so
      // only widgets currently on screen hear it.
      this.context.sendBroadcast(new Intent(WeatherView.weatherAction));
    }
  }
}
