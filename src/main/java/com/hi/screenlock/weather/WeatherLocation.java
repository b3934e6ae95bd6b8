/*
 * Plain holder pairing a location's code with its name and region.
 */
package com.hi.screenlock.weather;

public final class WeatherLocation
{
  String code;
  String name;
  String region;
}
