package com.hi.screenlock.setting;

import android.content.DialogInterface;

import com.hi.screenlock.util.SystemUtils;

/** The "not installed" dialog's button: the widget app's store page. */
final class WidgetInstallClickListener
  implements DialogInterface.OnClickListener
{
  final LockerStyleChangeListener parent;

  WidgetInstallClickListener(LockerStyleChangeListener paramLockerStyleChangeListener)
  {
    this.parent = paramLockerStyleChangeListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    SystemUtils.openAppInMarket(this.parent.activity, PremiumFeaturesSettingActivity.KK_WIDGET_PACKAGE);
  }
}
