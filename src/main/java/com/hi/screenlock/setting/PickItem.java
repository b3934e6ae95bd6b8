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

  public PickItem(PicksShowAllActivity paramPicksShowAllActivity, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    this.activity = paramPicksShowAllActivity;
    Resources localResources = paramPicksShowAllActivity.getResources();
    this.title = localResources.getString(localResources.getIdentifier(paramString1, "string", paramPicksShowAllActivity.getPackageName()));
    this.summary = localResources.getString(localResources.getIdentifier(paramString3, "string", paramPicksShowAllActivity.getPackageName()));
    if (paramString2 == null)
      this.icon = null;
    else
      this.icon = (BitmapDrawable)localResources.getDrawable(localResources.getIdentifier(paramString2, "drawable", paramPicksShowAllActivity.getPackageName()));
    this.targetClass = paramString4;
    this.packageName = paramString5;
  }
}
