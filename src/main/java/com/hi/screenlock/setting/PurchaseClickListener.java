package com.hi.screenlock.setting;

import android.view.View;

import com.hi.screenlock.dialog.CustomDialog;

final class PurchaseClickListener
  implements View.OnClickListener
{
  private final CustomDialog dialog;

  PurchaseClickListener(CustomDialog paramCustomDialog)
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
