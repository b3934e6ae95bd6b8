/*
 * For users who are not premium, closes the unlock-animation preference's dialog as soon as it
 * opens and shows the premium dialog instead.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;

import com.hi.screenlock.util.SystemUtils;

final class PremiumDismissClickListener
  implements Preference.OnPreferenceClickListener
{
  final PremiumFeaturesSettingActivity activity;

  PremiumDismissClickListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    if (!SystemUtils.isPremium(this.activity))
    {
      this.activity.unlockAnimPreference.getDialog().dismiss();
      PremiumFeaturesSettingActivity.showPremiumDialog();
    }
    return true;
  }
}
