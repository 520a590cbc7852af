/*
 * Stand-in for the PayU CheckoutPro SDK (in.payu:payu-checkout-pro-base, see notes/payu.md):
 * PayUPaymentParams and its Builder. The stand-in never sends them anywhere (no payment is taken
 * here); it only keeps them.
 */
package com.payu.base.models;

import java.util.HashMap;

public class PayUPaymentParams {

    private final String amount;
    private final boolean isProduction;
    private final String key;
    private final String productInfo;
    private final String phone;
    private final String transactionId;
    private final String firstName;
    private final String email;
    private final String surl;
    private final String furl;
    private final String userCredential;
    private final HashMap<String, Object> additionalParams;

    private PayUPaymentParams(Builder b) {
        this.amount = b.amount;
        this.isProduction = b.isProduction;
        this.key = b.key;
        this.productInfo = b.productInfo;
        this.phone = b.phone;
        this.transactionId = b.transactionId;
        this.firstName = b.firstName;
        this.email = b.email;
        this.surl = b.surl;
        this.furl = b.furl;
        this.userCredential = b.userCredential;
        this.additionalParams = b.additionalParams;
    }

    public static class Builder {
        private String amount;
        private boolean isProduction;
        private String key;
        private String productInfo;
        private String phone;
        private String transactionId;
        private String firstName;
        private String email;
        private String surl;
        private String furl;
        private String userCredential;
        private HashMap<String, Object> additionalParams = new HashMap<>();

        public Builder() {
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setIsProduction(boolean isProduction) {
            this.isProduction = isProduction;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setProductInfo(String productInfo) {
            this.productInfo = productInfo;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setSurl(String surl) {
            this.surl = surl;
            return this;
        }

        public Builder setFurl(String furl) {
            this.furl = furl;
            return this;
        }

        public Builder setUserCredential(String userCredential) {
            this.userCredential = userCredential;
            return this;
        }

        public Builder setAdditionalParams(HashMap<String, ?> additionalParams) {
            this.additionalParams = additionalParams == null ? new HashMap<>() : new HashMap<>(additionalParams);
            return this;
        }

        public PayUPaymentParams build() {
            return new PayUPaymentParams(this);
        }
    }
}
