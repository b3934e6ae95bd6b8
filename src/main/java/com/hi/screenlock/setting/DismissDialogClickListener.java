package com.hi.screenlock.setting;

import android.view.View;

import com.hi.screenlock.dialog.CustomDialog;

final class DismissDialogClickListener
  implements View.OnClickListener
{
  private final CustomDialog dialog;

  DismissDialogClickListener(CustomDialog paramCustomDialog)
  {
    this.dialog = paramCustomDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    PremiumFeaturesSettingActivity.launchPurchase();
    this.dialog.dismiss();
  }
}
