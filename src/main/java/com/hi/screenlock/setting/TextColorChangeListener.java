/*
 * For users who are not premium, commits -1 to "pre_textcolor" and shows the premium dialog. It
 * still returns true, so the preference accepts the new value either way.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.screenlock.util.SystemUtils;

final class TextColorChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final PremiumFeaturesSettingActivity activity;

  TextColorChangeListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    if (!SystemUtils.isPremium(this.activity))
    {
      PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putInt("pre_textcolor", -1).commit();
      // The reset is committed before the dialog appears; premium users pass straight through.
      PremiumFeaturesSettingActivity.showPremiumDialog();
    }
    return true;
  }
}
