/*
 * Lets only premium users keep the 3D parallax option. When a click leaves the box checked and the
 * user is not premium, it shows the premium dialog, unchecks the box and commits
 * "enable_parallax_3d" as false.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

final class Parallax3dClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  Parallax3dClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if ((this.activity.parallax3dPreference.isChecked()) && (!SystemUtils.isPremium(this.activity)))
    {
      PremiumFeaturesSettingActivity.showPremiumDialog();
      // Both the checkbox and the stored flag are reset, so the screen and the saved value agree;
      // unchecking needs no premium check.
      this.activity.parallax3dPreference.setChecked(false);
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("enable_parallax_3d", false).commit();
      DebugLog.logEvent("Setting", "click_parallax_showPremiumDialog");
    }
    return true;
  }
}
