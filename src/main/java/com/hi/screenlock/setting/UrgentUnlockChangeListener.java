/*
 * Shows the chosen urgent-unlock option as the summary of a ListPreference given at construction,
 * which need not be the preference that changed.
 */
package com.hi.screenlock.setting;

import android.preference.ListPreference;
import android.preference.Preference;

import com.hi.screenlock.R;

final class UrgentUnlockChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final ScreenSecuritySettingActivity activity;
  private final ListPreference summaryPreference;

  UrgentUnlockChangeListener(ScreenSecuritySettingActivity activity, ListPreference paramListPreference)
  {
    this.activity = activity;
    this.summaryPreference = paramListPreference;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // newValue is an index as text: "1" selects the second string of urgent_unlock_entries, and a
    // value outside the array throws.
    this.summaryPreference.setSummary(this.activity.getResources().getStringArray(R.array.urgent_unlock_entries)[Integer.parseInt(newValue.toString())]);
    return true;
  }
}
