package com.hi.screenlock.setting;

import android.preference.Preference;

import com.hi.screenlock.R;
import com.hi.screenlock.util.SystemUtils;

final class FeedbackClickListener
  implements Preference.OnPreferenceClickListener
{
  final AboutHelpSettingActivity activity;

  FeedbackClickListener(AboutHelpSettingActivity paramAboutHelpSettingActivity)
  {
    this.activity = paramAboutHelpSettingActivity;
  }

  @Override
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    SystemUtils.sendEmail(this.activity, "feedback@mail.example", this.activity.getString(R.string.email_feedback_title, new Object[] { SystemUtils.getVersionName(this.activity) }), "");
    return true;
  }
}
