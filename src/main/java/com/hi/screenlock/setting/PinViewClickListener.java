/*
 * Reacts to the PIN-view checkbox: turning it on prepares and shows the PIN dialog so a code can
 * be set, while turning it off only logs.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;

import com.hi.screenlock.util.DebugLog;

final class PinViewClickListener
  implements Preference.OnPreferenceClickListener
{
  final ScreenSecuritySettingActivity activity;

  PinViewClickListener(ScreenSecuritySettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if (this.activity.pinViewPreference.isChecked())
    {
      // initPinCodeDialog runs before showPinCodeDialog, the same order SetupPinCodeClickListener
      // uses.
      ScreenSecuritySettingActivity.initPinCodeDialog(this.activity);
      this.activity.showPinCodeDialog();
      DebugLog.logEvent("Setting", "enable_pin_view");
    }
    else
    {
      DebugLog.logEvent("Setting", "disable_pin_view");
    }
    return true;
  }
}
