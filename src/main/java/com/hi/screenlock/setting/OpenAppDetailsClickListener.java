package com.hi.screenlock.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.parent.activity.getApplicationContext().getApplicationInfo().packageName));
    try
    {
      this.parent.activity.startActivity(localIntent);
    }
    catch (Exception localException)
    {
      Log.v("settings_log", localException.toString());
    }
  }
}
