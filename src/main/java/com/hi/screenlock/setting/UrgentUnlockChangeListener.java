package com.hi.screenlock.setting;

import android.preference.ListPreference;
import android.preference.Preference;

import com.hi.screenlock.R;

final class UrgentUnlockChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final ScreenSecuritySettingActivity activity;
  private final ListPreference summaryPreference;

  UrgentUnlockChangeListener(ScreenSecuritySettingActivity paramScreenSecuritySettingActivity, ListPreference paramListPreference)
  {
    this.activity = paramScreenSecuritySettingActivity;
    this.summaryPreference = paramListPreference;
  }

  @Override
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    this.summaryPreference.setSummary(this.activity.getResources().getStringArray(R.array.urgent_unlock_entries)[Integer.parseInt(paramObject.toString())]);
    return true;
  }
}
