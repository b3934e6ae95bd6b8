/*
 * Opens the PIN setup dialog on every click, preparing it with initPinCodeDialog before showing
 * it; unlike PinViewClickListener it reads no checkbox state.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;

import com.hi.screenlock.util.DebugLog;

final class SetupPinCodeClickListener
  implements Preference.OnPreferenceClickListener
{
  final ScreenSecuritySettingActivity activity;

  SetupPinCodeClickListener(ScreenSecuritySettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    ScreenSecuritySettingActivity.initPinCodeDialog(this.activity);
    this.activity.showPinCodeDialog();
    DebugLog.logEvent("Setting", "setupPinCodeDialog_popup");
    return true;
  }
}
