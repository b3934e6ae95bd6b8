/*
 * Handles the end of a purchase flow. Failures are only logged. On success the purchase and its
 * order id are saved through PremiumFeaturesSettingActivity, and only the "hi.screenlock.prokey"
 * SKU also marks the app premium.
 */
package com.hi.screenlock.setting;

import com.hi.screenlock.LockApplication;
import com.hi.screenlock.billing.BillingResult;
import com.hi.screenlock.billing.OnPurchaseFinishedListener;
import com.hi.screenlock.billing.Purchase;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

final class PurchaseFinishedListener
  implements OnPurchaseFinishedListener
{
  @Override
  public final void onPurchaseFinished(BillingResult paramBillingResult, Purchase paramPurchase)
  {
    String message = "Purchase finished: " + paramBillingResult + ", purchase: " + paramPurchase;
    // The result must be non-null here, and on success paramPurchase must be non-null too, since
    // both are dereferenced directly.
    if (paramBillingResult.isFailure())
    {
      String errorMessage = "Error purchasing: " + paramBillingResult;
      DebugLog.logEvent("Setting", "Purchase failed");
    }
    else
    {
      PremiumFeaturesSettingActivity.savePurchase(paramPurchase);
      PremiumFeaturesSettingActivity.saveOrderId(paramPurchase.getOrderId());
      if (paramPurchase.getSku().equals("hi.screenlock.prokey"))
      {
        // The application context is used because this listener holds no activity, so marking
        // premium does not depend on the settings screen.
        SystemUtils.markPremium(LockApplication.getAppContext(), true);
        DebugLog.logEvent("Setting", "Purchase successful");
      }
    }
  }
}
