/*
 * Builds one displayable pick. The title, summary and optional icon are looked up by resource name
 * in this app's package when the object is built.
 */
package com.hi.screenlock.setting;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

final class PickItem
{
  final PicksShowAllActivity activity;
  String title;
  String summary;
  BitmapDrawable icon;
  String targetClass;
  String packageName;

  public PickItem(PicksShowAllActivity activity, String titleResName, String iconResName, String summaryResName, String targetClass, String packageName)
  {
    this.activity = activity;
    Resources res = activity.getResources();
    // getIdentifier returns 0 for an unknown name, and getString then throws, so titleResName and
    // summaryResName must name existing string resources.
    this.title = res.getString(res.getIdentifier(titleResName, "string", activity.getPackageName()));
    this.summary = res.getString(res.getIdentifier(summaryResName, "string", activity.getPackageName()));
    // A null iconResName leaves icon null; otherwise the drawable found must be a BitmapDrawable,
    // or the cast throws.
    if (iconResName == null)
      this.icon = null;
    else
      this.icon = (BitmapDrawable)res.getDrawable(res.getIdentifier(iconResName, "drawable", activity.getPackageName()));
    this.targetClass = targetClass;
    this.packageName = packageName;
  }
}
