/*
 * Handles the end of a purchase flow. A failure is only logged. On success the purchase is
 * acknowledged and its order id tracked, whatever the SKU. Premium is marked only for
 * "hi.screenlock.prokey", using the application context because this listener holds no activity.
 */
package com.hi.screenlock.setting;

import com.hi.screenlock.LockApplication;
import com.hi.screenlock.billing.BillingResult;
import com.hi.screenlock.billing.OnPurchaseFinishedListener;
import com.hi.screenlock.billing.Purchase;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

final class PurchaseFinishedListener2 implements OnPurchaseFinishedListener {
    PurchaseFinishedListener2() {
        super();
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        String message = "Purchase finished: " + result + ", purchase: " + purchase;
        // result is dereferenced without a null check, so a non-null result is a precondition.
        if (result.isFailure()) {
            String errorMessage = "Error purchasing: " + result;
            DebugLog.log("Setting", "Purchase failed");
        } else {
            MainSettingActivity.acknowledgeResult(purchase);
            MainSettingActivity.trackPurchase(purchase.getOrderId());
            if (purchase.getSku().equals("hi.screenlock.prokey")) {
                SystemUtils.markPremium(LockApplication.getAppContext(), true);
                DebugLog.log("Setting", "Purchase successful");
            }
        }
    }
}
