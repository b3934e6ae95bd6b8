/*
 * Lets only premium users keep the random keyboard. When a click leaves the box checked and the
 * user is not premium, it shows the premium dialog, unchecks the box and commits "random_keyboard"
 * as false.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

final class RandomKeyboardClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  RandomKeyboardClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if ((this.activity.randomKeyboardPreference.isChecked()) && (!SystemUtils.isPremium(this.activity)))
    {
      PremiumFeaturesSettingActivity.showPremiumDialog();
      this.activity.randomKeyboardPreference.setChecked(false);
      // The stored flag is committed false right after unchecking, so the saved value matches the
      // box.
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("random_keyboard", false).commit();
      DebugLog.logEvent("Setting", "click_random_keyboard_showPremiumDialog");
    }
    return true;
  }
}
