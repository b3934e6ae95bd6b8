package com.hi.screenlock.billing;

public interface OnPurchaseFinishedListener {
    /** On success purchase is the bought item; on failure it is null. */
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
