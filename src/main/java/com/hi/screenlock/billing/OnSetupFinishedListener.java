/*
 * Callback for startSetup, given code 3, the support check's answer, or -1001.
 */
package com.hi.screenlock.billing;

public interface OnSetupFinishedListener {
    void onIabSetupFinished(BillingResult result);
}
