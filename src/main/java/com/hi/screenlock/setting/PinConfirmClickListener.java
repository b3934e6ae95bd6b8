package com.hi.screenlock.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hi.screenlock.R;
import com.hi.screenlock.dialog.CustomDialog;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.HashUtils;

final class PinConfirmClickListener
  implements View.OnClickListener
{
  final ScreenSecuritySettingActivity activity;
  private final EditText pinInput;
  private final CustomDialog dialog;

  PinConfirmClickListener(ScreenSecuritySettingActivity paramScreenSecuritySettingActivity, EditText paramEditText, CustomDialog paramCustomDialog)
  {
    this.activity = paramScreenSecuritySettingActivity;
    this.pinInput = paramEditText;
    this.dialog = paramCustomDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    String str = this.pinInput.getText().toString();
    if ((!str.equals("")) && (str.length() == 4))
    {
      try
      {
        String localObject = HashUtils.hash(str.trim());
        this.activity.savePinCode(localObject);
        DebugLog.logEvent("Setting", "savePinCode");
        Toast.makeText(this.activity, R.string.input_success, 0).show();
      }
      catch (Exception localException)
      {
        Toast.makeText(this.activity, R.string.input_wrong, 0).show();
      }
    }
    else
    {
      Toast.makeText(this.activity, R.string.input_not_enough, 0).show();
      DebugLog.logEvent("Setting", "input is null");
    }
    this.dialog.dismiss();
  }
}
