package com.hi.screenlock.setting;

/**
 * Holds the resource names, target class and package for one pick.
 */
public final class PickEntry
{
  public String titleResName;
  public String iconResName;
  public String summaryResName;
  public String targetClass;
  public String packageName;
}
