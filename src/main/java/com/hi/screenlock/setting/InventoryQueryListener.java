/*
 * Receives the result of the inventory query started after billing setup. If the purchase
 * "hi.screenlock.prokey" is present, it marks the user premium and refreshes the premium screen on
 * the UI thread.
 */
package com.hi.screenlock.setting;

import com.hi.screenlock.billing.BillingResult;
import com.hi.screenlock.billing.Inventory;
import com.hi.screenlock.billing.OnInventoryListener;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

final class InventoryQueryListener
  implements OnInventoryListener
{
  final PremiumFeaturesSettingActivity activity;

  InventoryQueryListener(PremiumFeaturesSettingActivity paramPremiumFeaturesSettingActivity)
  {
    this.activity = paramPremiumFeaturesSettingActivity;
  }

  @Override
  public final void onQueryInventoryFinished(BillingResult paramBillingResult, Inventory paramInventory)
  {
    // A failed result stops here with a log entry; a null result falls through to the inventory
    // check.
    if ((paramBillingResult != null) && (paramBillingResult.isFailure()))
    {
      String message = "Failed to query inventory: " + paramBillingResult;
      DebugLog.logEvent("Setting", "Failed to query inventory");
    }
    else if ((paramInventory != null) && (paramInventory.getPurchase("hi.screenlock.prokey") != null))
    {
      SystemUtils.markPremium(this.activity, true);
      // The refresh is posted with runOnUiThread, so preference views are touched only on the UI
      // thread, whatever thread delivers this callback.
      this.activity.runOnUiThread(new PremiumRefreshRunnable(this.activity));
    }
  }
}
