package com.hi.screenlock.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hi.screenlock.R;

final class InputKeyListener
  implements DialogInterface.OnKeyListener
{
  final ScreenSecuritySettingActivity activity;

  InputKeyListener(ScreenSecuritySettingActivity paramScreenSecuritySettingActivity)
  {
    this.activity = paramScreenSecuritySettingActivity;
  }

  @Override
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    if (paramInt == 4)
    {
      Toast.makeText(this.activity, R.string.input_not_enough, 0).show();
      paramDialogInterface.dismiss();
      bool = true;
    }
    return bool;
  }
}
