/*
 * Wraps refreshPremiumState for one activity so it can be posted to the UI thread, as
 * InventoryQueryListener does.
 */
package com.hi.screenlock.setting;

final class PremiumRefreshRunnable
  implements Runnable
{
  final PremiumFeaturesSettingActivity activity;

  PremiumRefreshRunnable(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    PremiumFeaturesSettingActivity.refreshPremiumState(this.activity);
  }
}
