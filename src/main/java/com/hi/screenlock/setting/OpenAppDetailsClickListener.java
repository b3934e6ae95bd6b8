/*
 * Opens the system application-details settings page for this app when the dialog's positive
 * button is pressed.
 */
package com.hi.screenlock.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

final class OpenAppDetailsClickListener
  implements DialogInterface.OnClickListener
{
  final DisableLockNotificationClickListener parent;

  OpenAppDetailsClickListener(DisableLockNotificationClickListener paramDisableLockNotificationClickListener)
  {
    this.parent = paramDisableLockNotificationClickListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The data URI is "package:" followed by the application context's package name, the form
    // ACTION_APPLICATION_DETAILS_SETTINGS takes.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + this.parent.activity.getApplicationContext().getApplicationInfo().packageName));
    // If starting the activity throws, the exception is logged at verbose level and nothing else
    // happens.
    try
    {
      this.parent.activity.startActivity(intent);
    }
    catch (Exception e)
    {
      Log.v("settings_log", e.toString());
    }
  }
}
