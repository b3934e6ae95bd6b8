package com.hi.screenlock.setting;

final class PremiumRefreshRunnable
  implements Runnable
{
  final PremiumFeaturesSettingActivity activity;

  PremiumRefreshRunnable(PremiumFeaturesSettingActivity paramPremiumFeaturesSettingActivity)
  {
    this.activity = paramPremiumFeaturesSettingActivity;
  }

  @Override
  public final void run()
  {
    PremiumFeaturesSettingActivity.refreshPremiumState(this.activity);
  }
}
