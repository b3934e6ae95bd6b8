/*
 * Callback for queryInventoryAsync; inventory is null unless the result succeeded.
 */
package com.hi.screenlock.billing;

public interface OnInventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
