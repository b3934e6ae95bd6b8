package com.hi.screenlock.setting;

import android.content.Intent;
import android.preference.Preference;

final class BlockHomeClickListener
  implements Preference.OnPreferenceClickListener
{
  final ScreenSecuritySettingActivity activity;

  BlockHomeClickListener(ScreenSecuritySettingActivity paramScreenSecuritySettingActivity)
  {
    this.activity = paramScreenSecuritySettingActivity;
  }

  @Override
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, BlockHomeActivity.class);
    this.activity.startActivity(localIntent);
    return true;
  }
}
