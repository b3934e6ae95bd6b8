package com.hi.screenlock.weather;

import com.hi.screenlock.R;

/**
 * Encapsulates data about the current weather.
 * 
 */

public final class WeatherData {

	public String theDayAfterTomorrowForecastText;
	/**
	 * Fields start at markers for "unset": Integer.MIN_VALUE or -1 for numbers, null for strings.
	 */
	public int temperature = Integer.MIN_VALUE;
	public String location;
	/**
	 * -1 has no case in getWeatherIcon, so an unset condition shows the clear icon.
	 */
	public int conditionCode = -1;
	public String conditionText;
	public int todayForecastConditionCode = -1;
	public String todayForecastText;
	public int todayLow = Integer.MIN_VALUE;
	public int todayHigh = Integer.MIN_VALUE;
	public int tomorrowForecastConditionCode = -1;
	public int tomorrowLow = Integer.MIN_VALUE;
	public String tomorrowForecastText;
	public String tomorrowDay;
	public int tomorrowHigh = Integer.MIN_VALUE;
	public String todayDay;
	public int theDayAfterTomorrowForecastConditionCode = -1;
	
	public String theDayAfterTomorrowDay;
	public int theDayAfterTomorrowLow = Integer.MIN_VALUE;

	public int theDayAfterTomorrowHigh = Integer.MIN_VALUE;

	/**
	 * Maps a weather condition code to a drawable for the icon.
	 * 
	 */
	public static int getWeatherIcon(int conditionCode) {
		// Every code from 0 to 47 has a case, and many share an icon. For example, 0, 1, 2, 23, 24
		// and 36 all give windy. Any other code, including -1, falls through to the clear icon
		// below.
		switch (conditionCode) {

		case 25: /* cold */
			return R.drawable.weather_icon_cold;
		case 19: /* dust */
		case 20: /* foggy */
			return R.drawable.weather_icon_foggy;
		case 21: /* haze */
		case 22: /* smoky */
			return R.drawable.weather_icon_smoky;
		case 2: /* hurricane */
			return R.drawable.weather_icon_windy;
		case 3:
			return R.drawable.weather_icon_scattered_thunderstorms;
		case 37: /* isolated thunderstorms */
		case 38:
		case 39:
		case 40:
		case 45: /* thundershowers */
		case 47:
		case 4: // Thunderstorms
			return R.drawable.weather_icon_thunderstorms;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9: /* drizzle */
			return R.drawable.weather_icon_drizzle;
		case 10:
		case 11: /* showers */
		case 12:
			return R.drawable.weather_icon_showers;
		case 13: /* snow flurries */
		case 14: /* light snow showers */
		case 15: /* blowing snow */
			return R.drawable.weather_icon_blowing_snow;
		case 42:
			return R.drawable.weather_icon_scattered_showers;
		case 17: /* hail */
			return R.drawable.weather_icon_hail;
		case 16: /* snow */
			return R.drawable.weather_icon_heavy_snow;
		case 43:
		case 41:
			return R.drawable.weather_icon_heavy_snow;
		case 44: /* partly cloudy */
			return R.drawable.weather_icon_partly_cloudy;
		case 29: /* partly cloudy (night) */
			return R.drawable.weather_icon_partly_cloudy_night;
		case 18: /* sleet */
		case 46:
		case 35: /* mixed rain and hail */
			return R.drawable.weather_icon_mixed_rain_and_snow;
		case 1:
		case 0: /* tornado */
			return R.drawable.weather_icon_windy;
		case 23: /* blustery */
		case 24: /* windy */
		case 36:
			return R.drawable.weather_icon_windy;

		// Day cloud codes 30 and 28 share the partly cloudy icon with 44.
		case 30: /* partly cloudy (day) */
			return R.drawable.weather_icon_partly_cloudy;
		case 28: /* mostly cloudy (day) */
			return R.drawable.weather_icon_partly_cloudy;
		case 27: /* mostly cloudy (night) */
			return R.drawable.weather_icon_mostly_cloudy_night;
		case 26: /* cloudy */
			return R.drawable.weather_icon_cloudy;
		// Night codes 31 and 33 also get the sunny icon. Only 27 and 29 have night icons.
		case 33: /* fair (night) */
		case 34: /* fair (day) */
		case 32: /* sunny */
		case 31: /* clear (night) */
			return R.drawable.weather_icon_sunny;
		}
		/*
		 * Any other code is treated as clear skies.
		 */
		return R.drawable.weather_icon_clear;
	}

}
