/*
 * Opens BlockHomeActivity from the screen-security settings when its preference is clicked, and
 * returns true so the click counts as handled.
 */
package com.hi.screenlock.setting;

import android.content.Intent;
import android.preference.Preference;

final class BlockHomeClickListener
  implements Preference.OnPreferenceClickListener
{
  final ScreenSecuritySettingActivity activity;

  BlockHomeClickListener(ScreenSecuritySettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, BlockHomeActivity.class);
    this.activity.startActivity(intent);
    return true;
  }
}
