/*
 * Stand-in for the PayU CheckoutPro SDK (in.payu:payu-checkout-pro-base, see notes/payu.md):
 * ErrorResponse, handed to PayUCheckoutProListener.onError.
 */
package com.payu.base.models;

public class ErrorResponse {

    private final String errorMessage;

    public ErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
