/*
 * Reverts the notifier checkbox for users who are not premium. If a click leaves it checked, the
 * premium dialog is shown, the box is unchecked and "enable_notifier" is committed as false.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

final class NotifierPremiumClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  NotifierPremiumClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    // The check box has already toggled when this runs, so isChecked reports the new state;
    // unchecking is always allowed.
    if ((this.activity.notifierPreference.isChecked()) && (!SystemUtils.isPremium(this.activity)))
    {
      PremiumFeaturesSettingActivity.showPremiumDialog();
      this.activity.notifierPreference.setChecked(false);
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("enable_notifier", false).commit();
      DebugLog.logEvent("Setting", "click_enable_notifier_showPremiumDialog");
    }
    return true;
  }
}
