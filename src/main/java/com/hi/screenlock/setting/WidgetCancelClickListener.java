/*
 * Resets the locker style list to its first entry when the widget dialog's cancel button is
 * pressed, reaching the activity through the parent LockerStyleChangeListener.
 */
package com.hi.screenlock.setting;

import android.content.DialogInterface;

final class WidgetCancelClickListener
  implements DialogInterface.OnClickListener
{
  final LockerStyleChangeListener parent;

  WidgetCancelClickListener(LockerStyleChangeListener paramLockerStyleChangeListener)
  {
    this.parent = paramLockerStyleChangeListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.parent.activity.lockerStylePreference.setSelectedIndex(0);
  }
}
