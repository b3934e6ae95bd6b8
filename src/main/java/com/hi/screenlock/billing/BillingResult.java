/*
 * Carries one billing outcome to listeners; success means response 0, so every negative local code
 * and every non-zero store code counts as a failure.
 */
package com.hi.screenlock.billing;

/** 支付操作的结果: the store's response code (0 is success) and a message */
public final class BillingResult {
    int response;
    String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
