/*
 * Stand-in for the PayU CheckoutPro SDK (in.payu:payu-checkout-pro-base, see notes/payu.md):
 * PaymentMode, one entry of the payment-mode order given to PayUCheckoutProConfig.
 */
package com.payu.base.models;

public class PaymentMode {

    private final PaymentType type;

    public PaymentMode(PaymentType type) {
        this.type = type;
    }
}
