/*
 * Confirms the PIN dialog. A four-character entry is hashed with HashUtils and saved through the
 * activity; any other length shows the "not enough" message. The dialog is closed on every path.
 */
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

  PinConfirmClickListener(ScreenSecuritySettingActivity activity, EditText paramEditText, CustomDialog dialog)
  {
    this.activity = activity;
    this.pinInput = paramEditText;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    String pin = this.pinInput.getText().toString();
    // Length is checked before trimming, so " 123" passes as four characters but is hashed as
    // "123"; an empty entry already fails the length test.
    if ((!pin.equals("")) && (pin.length() == 4))
    {
      try
      {
        String pinHash = HashUtils.hash(pin.trim());
        this.activity.savePinCode(pinHash);
        DebugLog.logEvent("Setting", "savePinCode");
        Toast.makeText(this.activity, R.string.input_success, Toast.LENGTH_SHORT).show();
      }
      catch (Exception e)
      {
        // A failure while hashing or saving shows "input wrong"; the dialog is still dismissed
        // below.
        Toast.makeText(this.activity, R.string.input_wrong, Toast.LENGTH_SHORT).show();
      }
    }
    else
    {
      Toast.makeText(this.activity, R.string.input_not_enough, Toast.LENGTH_SHORT).show();
      DebugLog.logEvent("Setting", "input is null");
    }
    this.dialog.dismiss();
  }
}
