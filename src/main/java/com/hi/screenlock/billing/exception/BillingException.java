/*
 * Checked exception for payment errors, with an optional message.
 */
package com.hi.screenlock.billing.exception;

/** 支付错误 */
public final class BillingException extends Exception {
    public BillingException() {}

    public BillingException(String message) {
        super(message);
    }
}
