/*
 * Handles the end of billing setup for the premium settings screen. On failure it logs device
 * details. On success it flags in-app billing as supported and starts an inventory query, whose
 * result goes to the activity's inventoryListener. A null result is ignored, so neither the flag
 * nor the query is touched.
 */
package com.hi.screenlock.setting;

import android.os.Build;

import com.hi.screenlock.billing.BillingResult;
import com.hi.screenlock.billing.OnSetupFinishedListener;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

import java.util.Locale;

final class BillingSetupListener2
  implements OnSetupFinishedListener
{
  final PremiumFeaturesSettingActivity activity;

  BillingSetupListener2(PremiumFeaturesSettingActivity paramPremiumFeaturesSettingActivity)
  {
    this.activity = paramPremiumFeaturesSettingActivity;
  }

  @Override
  public final void onIabSetupFinished(BillingResult paramBillingResult)
  {
    if (paramBillingResult != null)
    {
      if (!paramBillingResult.isSuccess())
      {
        String message = "Problem setting up in-app billing: " + paramBillingResult.getMessage();
        // Only response code 3 passes false to setSupportsIab; any other failure leaves the stored
        // value as it was and is only logged.
        if (paramBillingResult.getResponse() == 3)
          SystemUtils.setSupportsIab(this.activity, false);
        // Building the log entry reads the locale and a version code; any exception from this is
        // swallowed, so a setup failure never ends the screen.
        try
        {
          DebugLog.logLabeledEvent("Setting", "initBilling_UNAVAILABLE", "Country: " + Locale.getDefault().getCountry() + "  AndroidVersion:" + Build.VERSION.SDK_INT + "  PlayStoreVersion: " + SystemUtils.getVersionCode(this.activity), 1L);
        }
        catch (Exception localException)
        {
        }
      }
      else
      {
        SystemUtils.setSupportsIab(this.activity, true);
        DebugLog.logEvent("Setting", "initBilling_BILLING_SUPPORTED");
        // The query runs on the shared static billingHelper; an IllegalStateException or any other
        // exception is logged here instead of propagating.
        try
        {
          PremiumFeaturesSettingActivity.billingHelper.queryInventoryAsync(this.activity.inventoryListener);
        }
        catch (IllegalStateException localIllegalStateException)
        {
          DebugLog.logEvent("Setting", "initBilling_IllegalStateException:" + localIllegalStateException.getMessage());
        }
        catch (Exception localException1)
        {
          DebugLog.logEvent("Setting", "initBilling_e:" + localException1.getMessage());
        }
      }
    }
  }
}
