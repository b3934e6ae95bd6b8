/*
 * Treats the Back key in the dialog it is attached to as an abandoned entry: it shows the "input
 * not enough" toast and dismisses the dialog.
 */
package com.hi.screenlock.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hi.screenlock.R;

final class InputKeyListener
  implements DialogInterface.OnKeyListener
{
  final ScreenSecuritySettingActivity activity;

  InputKeyListener(ScreenSecuritySettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    boolean handled = false;
    // Only Back is consumed; returning false for every other key leaves normal key handling to the
    // dialog.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      Toast.makeText(this.activity, R.string.input_not_enough, Toast.LENGTH_SHORT).show();
      dialog.dismiss();
      handled = true;
    }
    return handled;
  }
}
