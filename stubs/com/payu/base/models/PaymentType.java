/*
 * Stand-in for the PayU CheckoutPro SDK (in.payu:payu-checkout-pro-base; the served SDK does not
 * fit the app's calls, see notes/payu.md, and PayU's service cannot be reached here): PaymentType.
 */
package com.payu.base.models;

public enum PaymentType {
    CARD,
    NB,
    EMI,
    UPI,
    UPI_INTENT,
    WALLET
}
