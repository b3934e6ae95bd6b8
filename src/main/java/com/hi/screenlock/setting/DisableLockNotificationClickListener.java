/*
 * Shows a dialog about turning off the lock notification, built from a custom layout. Its positive
 * button hands off to OpenAppDetailsClickListener, which opens this app's system details page.
 */
package com.hi.screenlock.setting;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;

import com.hi.screenlock.R;

final class DisableLockNotificationClickListener
  implements Preference.OnPreferenceClickListener
{
  final MainSettingActivity activity;

  DisableLockNotificationClickListener(MainSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    // Any failure in inflating or showing the dialog is printed and swallowed, and the click is
    // still reported as handled.
    try
    {
      View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.custom_dialog_disable_lock_notification, null);
      // This listener, not the activity, is passed on, because OpenAppDetailsClickListener reaches
      // the activity through its parent field.
      new AlertDialog.Builder(this.activity).setView(dialogView).setTitle(this.activity.getResources().getString(R.string.disable_lock_notification_title)).setPositiveButton(this.activity.getResources().getString(R.string.disable_lock_notification_dialog_ok), new OpenAppDetailsClickListener(this)).show();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return true;
  }
}
