/*
 * Stand-in for the PayU CheckoutPro SDK (in.payu:payu-checkout-pro, see notes/payu.md):
 * PayUCheckoutProConfig, the look and options of the checkout screen. The stand-in opens no
 * checkout screen; it only keeps the settings.
 */
package com.payu.checkoutpro.models;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;
import java.util.HashMap;

public class PayUCheckoutProConfig {

    private ArrayList<PaymentMode> paymentModesOrder;
    private String merchantName;
    private int merchantLogo;
    private ArrayList<HashMap<String, String>> cartDetails;

    public PayUCheckoutProConfig() {
    }

    public void setPaymentModesOrder(ArrayList<PaymentMode> paymentModesOrder) {
        this.paymentModesOrder = paymentModesOrder;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantLogo(int merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public void setCartDetails(ArrayList<HashMap<String, String>> cartDetails) {
        this.cartDetails = cartDetails;
    }
}
