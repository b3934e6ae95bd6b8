/*
 * For users who are not premium, resets "pre_unlock_anim" to "0", closes the preference dialog and
 * shows the premium dialog. For premium users, it shows the chosen entry as the summary.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.screenlock.R;
import com.hi.screenlock.util.SystemUtils;

final class UnlockAnimChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final PremiumFeaturesSettingActivity activity;

  UnlockAnimChangeListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    if (!SystemUtils.isPremium(this.activity))
    {
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("pre_unlock_anim", "0").commit();
      this.activity.unlockAnimPreference.getDialog().dismiss();
      PremiumFeaturesSettingActivity.showPremiumDialog();
    }
    else
    {
      // newValue must parse as an index into unlock_anim_entries; e.g. "2" shows the third entry,
      // and a non-numeric or out-of-range value throws.
      this.activity.unlockAnimPreference.setSummary(this.activity.getResources().getStringArray(R.array.unlock_anim_entries)[Integer.parseInt(newValue.toString())]);
    }
    return true;
  }
}
