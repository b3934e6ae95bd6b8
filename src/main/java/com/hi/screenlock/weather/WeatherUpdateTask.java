package com.hi.screenlock.weather;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.hi.screenlock.LockApplication;

/**
 * Fetches weather in the background, then on the UI thread stores weatherData as the single row of
 * weather_data and tells WeatherView to update.
 */
public final class WeatherUpdateTask extends AsyncTask
{
  private Context context = LockApplication.getAppContext();

  @Override
  protected final Object doInBackground(Object... params)
  {
    // Auto search mode is on by default. When off, the saved location is fetched instead.
    if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("key_weather_auto_search_mode", true)) {
    	WeatherFetcher.fetchAuto();
    } else {
    	WeatherFetcher.fetchSaved();
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute((Integer)result);
    // Nothing is stored or broadcast while no weather data is present.
    if (WeatherView.weatherData != null)
    {
    	// Dropping and recreating the table leaves exactly one row after the insert. The column
    	// list must match loadWeatherFromDb.
    	SQLiteDatabase sqLiteDB = this.context.openOrCreateDatabase("weather_data.db", 0, null);
    	//删除之前存在的表
    	sqLiteDB.execSQL("DROP TABLE IF EXISTS weather_data");
    	//创建天气表
    	sqLiteDB.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, location VARCHAR, todayForecastConditionCode SMALLINT, todayLow SMALLINT, todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, tomorrowForecastConditionCode SMALLINT, tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR, theDayAfterTomorrowForecastConditionCode SMALLINT, theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, theDayAfterTomorrowForecastText VARCHAR, theDayAfterTomorrowDay VARCHAR)");
    	
    	ContentValues values = new ContentValues();
    	values.put("temperature", WeatherView.weatherData.highTemp);
    	values.put("conditionCode", WeatherView.weatherData.conditionCode);
    	values.put("conditionText", WeatherView.weatherData.conditionText);
    	values.put("location", WeatherView.weatherData.date);
    	
    	values.put("todayForecastConditionCode", WeatherView.weatherData.lowTemp);
    	values.put("todayLow", WeatherView.weatherData.windSpeed);
    	values.put("todayHigh", WeatherView.weatherData.humidity);
    	values.put("todayForecastText", WeatherView.weatherData.windDirection);
    	values.put("todayDay", WeatherView.weatherData.dayName);
    	
    	values.put("tomorrowForecastConditionCode", WeatherView.weatherData.pressure);
    	values.put("tomorrowLow", WeatherView.weatherData.visibility);
    	values.put("tomorrowHigh", WeatherView.weatherData.uvIndex);
    	values.put("tomorrowForecastText", WeatherView.weatherData.sunrise);
    	values.put("tomorrowDay", WeatherView.weatherData.sunset);
    	
    	values.put("theDayAfterTomorrowForecastConditionCode", WeatherView.weatherData.feelsLike);
    	values.put("theDayAfterTomorrowLow", WeatherView.weatherData.dewPoint);
    	values.put("theDayAfterTomorrowHigh", WeatherView.weatherData.moonPhase);
    	values.put("theDayAfterTomorrowForecastText", WeatherView.weatherData.city);
    	values.put("theDayAfterTomorrowDay", WeatherView.weatherData.description);
		
    	sqLiteDB.insert("weather_data", null, values);
		 sqLiteDB.close();
      // Sent only after the database is closed, so receivers reading weather_data find the new
      // row.
      this.context.sendBroadcast(new Intent(WeatherView.weatherAction));
    }
  }
}
