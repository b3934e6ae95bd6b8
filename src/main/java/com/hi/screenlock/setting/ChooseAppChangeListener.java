package com.hi.screenlock.setting;

import android.content.Intent;
import android.preference.Preference;

import com.hi.screenlock.chooseapp.ChoseAppActivity;

final class ChooseAppChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final ScreenSecuritySettingActivity activity;

  ChooseAppChangeListener(ScreenSecuritySettingActivity paramScreenSecuritySettingActivity)
  {
    this.activity = paramScreenSecuritySettingActivity;
  }

  @Override
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    if (Boolean.parseBoolean(paramObject.toString()))
    {
      Intent localIntent = new Intent();
      localIntent.setClass(this.activity, ChoseAppActivity.class);
      this.activity.startActivityForResult(localIntent, 0);
    }
    return true;
  }
}
