/*
 * Keeps the delayed-lock option from users who are not premium. For them it resets the stored
 * "delayed_lock" value to "0", closes the preference's dialog and shows the premium dialog.
 * Premium users click through unchanged.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

final class DelayedLockClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  DelayedLockClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if (!SystemUtils.isPremium(this.activity))
    {
      // commit writes synchronously, so the reset value is stored before the premium dialog
      // appears.
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("delayed_lock", "0").commit();
      this.activity.delayedLockPreference.getDialog().dismiss();
      PremiumFeaturesSettingActivity.showPremiumDialog();
      DebugLog.logEvent("Setting", "click_delayed_lock_showPremiumDialog(v1.5)");
    }
    return true;
  }
}
