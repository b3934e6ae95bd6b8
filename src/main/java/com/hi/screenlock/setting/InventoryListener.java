/*
 * Receives the result of a billing inventory query and marks the user premium if the inventory
 * holds a purchase of "hi.screenlock.prokey". A failed query is logged and stops the check. A
 * missing purchase never clears the premium mark.
 */
package com.hi.screenlock.setting;

import com.hi.screenlock.billing.BillingResult;
import com.hi.screenlock.billing.Inventory;
import com.hi.screenlock.billing.OnInventoryListener;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

final class InventoryListener implements OnInventoryListener {
    final MainSettingActivity activity;


    InventoryListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        // A null result is not treated as a failure, so the inventory is still checked.
        if (result != null) {
            if (result.isFailure()) {
                String message = "Failed to query inventory: " + result;
                DebugLog.log("Setting", "Failed to query inventory");
                return;
            }
        }

        if (inventory == null) {
            return;
        }

        // Only this one SKU unlocks premium.
        if (inventory.getPurchase("hi.screenlock.prokey") != null) {
            SystemUtils.markPremium(activity, true);
        }
    }
}
