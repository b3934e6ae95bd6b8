/*
 * Launches ChoseAppActivity with request code 0 when the preference is switched on; switching it
 * off only lets the new value be saved.
 */
package com.hi.screenlock.setting;

import android.content.Intent;
import android.preference.Preference;

import com.hi.screenlock.chooseapp.ChoseAppActivity;

final class ChooseAppChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final ScreenSecuritySettingActivity activity;

  ChooseAppChangeListener(ScreenSecuritySettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // newValue is read through toString, so only the text "true" (in any case) opens the picker;
    // the change is accepted either way.
    if (Boolean.parseBoolean(newValue.toString()))
    {
      Intent intent = new Intent();
      intent.setClass(this.activity, ChoseAppActivity.class);
      this.activity.startActivityForResult(intent, 0);
    }
    return true;
  }
}
