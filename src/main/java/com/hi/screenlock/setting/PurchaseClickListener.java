package com.hi.screenlock.setting;

import android.view.View;

import com.hi.screenlock.dialog.CustomDialog;

final class PurchaseClickListener
  implements View.OnClickListener
{
  private final CustomDialog dialog;

  PurchaseClickListener(CustomDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    PremiumFeaturesSettingActivity.launchPurchase();
    this.dialog.dismiss();
  }
}
