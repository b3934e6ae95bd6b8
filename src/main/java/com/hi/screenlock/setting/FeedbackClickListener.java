/*
 * Starts a feedback email through SystemUtils.sendEmail, with an empty body and a subject from
 * email_feedback_title formatted with the app's version name.
 */
package com.hi.screenlock.setting;

import android.preference.Preference;

import com.hi.screenlock.R;
import com.hi.screenlock.util.SystemUtils;

final class FeedbackClickListener
  implements Preference.OnPreferenceClickListener
{
  final AboutHelpSettingActivity activity;

  FeedbackClickListener(AboutHelpSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    SystemUtils.sendEmail(this.activity, "feedback@mail.example", this.activity.getString(R.string.email_feedback_title, new Object[] { SystemUtils.getVersionName(this.activity) }), "");
    return true;
  }
}
