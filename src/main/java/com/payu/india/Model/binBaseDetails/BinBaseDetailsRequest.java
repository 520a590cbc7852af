/*
 * Builds the JSON body for a card-number-based details request. Callers fill the nested Builder,
 * whose only constructor argument is the card number, then call build; getJson turns the frozen
 * fields into a JSON string. A built request cannot change, so each new combination of amount,
 * charges or offer data needs a fresh pass through a Builder. Optional parts (the nested offer
 * request, SI details, compounding percentage and free-trial flag) are written only when present,
 * while the scalar flags are always written.
 */
package com.payu.india.Model.binBaseDetails;

import android.util.Log;

import com.payu.india.Model.validateOffer.ValidateOfferRequest;
import com.payu.paymentparamhelper.V2ApiBase;
import com.payu.paymentparamhelper.siparams.SIParamsDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class BinBaseDetailsRequest extends V2ApiBase {

    /**
     * Private, so instances come only from Builder.build; it copies every builder field as is,
     * with no checks or defaults applied here.
     */
    private BinBaseDetailsRequest(Builder builder) {
        cardNumber = builder.cardNumber;
        amount = builder.amount;
        additionalCharges = builder.additionalCharges;
        percentageAdditionalCharges = builder.percentageAdditionalCharges;
        txnId = builder.txnId;
        merchantKey = builder.merchantKey;
        validateOfferRequest = builder.validateOfferRequest;
        isPricingCFEnable = builder.isPricingCFEnable;
        source = builder.source;
        isSiTxn = builder.isSiTxn;
        disableConvFeeCompounding = builder.disableConvFeeCompounding;
        compoundingPercentage = builder.compoundingPercentage;
        siDetails = builder.siDetails;
        freeTrial = builder.freeTrial;
    }

    private final String cardNumber;
    private final String amount;
    private final String additionalCharges;
    private final String percentageAdditionalCharges;
    private final String txnId;
    private final String merchantKey;
    private final ValidateOfferRequest validateOfferRequest;
    private final boolean isPricingCFEnable;
    private final String source;
    private final boolean isSiTxn;
    /**
     * Boxed here, but the builder keeps a primitive, so a built request always carries true or
     * false (false when the setter was never called).
     */
    private final Boolean disableConvFeeCompounding;
    private final String compoundingPercentage;
    private final SIParamsDetails siDetails;
    private final Boolean freeTrial;
    @Override
    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardNumber", cardNumber);
            jsonObject.put("amount", amount);
            jsonObject.put("additionalCharges", additionalCharges);
            jsonObject.put("percentageAdditionalCharges", percentageAdditionalCharges);
            jsonObject.put("txnId", txnId);
            jsonObject.put("merchantKey", merchantKey);
            if(validateOfferRequest != null)
                jsonObject.put("validateOfferRequest", validateOfferRequest.getJsonValue());
            jsonObject.put("isPricingCFEnable", isPricingCFEnable);
            // The source is sent upper-cased, so "android" becomes "ANDROID"; setSource has to be
            // called before getJson.
            jsonObject.put("source", source.toUpperCase());
            jsonObject.put("isSITxn", isSiTxn);
            jsonObject.put("disableConvFeeCompounding", disableConvFeeCompounding);
            // An empty compounding percentage is treated like null and omitted, so "" never
            // reaches the payload.
            if(compoundingPercentage != null && !compoundingPercentage.isEmpty())
                jsonObject.put("compoundingPercentage", compoundingPercentage);
            if(siDetails != null){
                jsonObject.put("si_details", siDetails.prepareSIParamsJson());
            }if(freeTrial != null){
                // Encoded as a number: true gives 1, false gives 0, and null leaves the key out.
                jsonObject.put("freeTrial", freeTrial ? 1 : 0);
            }
        }catch (JSONException e){
            // A JSON failure is only logged. Keys written before it stay, and the partial object
            // is still returned.
            Log.d("BinBaseDetailsRequest", "Exception "+e.getMessage());
        }
        return jsonObject.toString();
    }

    public static class Builder{
        private final String cardNumber;
        private String amount;
        private String additionalCharges;
        private String percentageAdditionalCharges;
        private String txnId;
        private String merchantKey;
        private ValidateOfferRequest validateOfferRequest;
        private boolean isPricingCFEnable;
        private String source;
        private boolean isSiTxn;
        private boolean disableConvFeeCompounding;
        private String compoundingPercentage;
        private SIParamsDetails siDetails;
        private Boolean freeTrial;

        /**
         * The card number is fixed at construction; every other field is optional and keeps its
         * Java default (null or false) unless set.
         */
        public Builder(String cardNumber){
            this.cardNumber = cardNumber;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setAdditionalCharges(String additionalCharges) {
            this.additionalCharges = additionalCharges;
            return this;
        }

        public Builder setPercentageAdditionalCharges(String percentageAdditionalCharges) {
            this.percentageAdditionalCharges = percentageAdditionalCharges;
            return this;
        }

        public Builder setTxnId(String txnId) {
            this.txnId = txnId;
            return this;
        }

        public Builder setMerchantKey(String merchantKey) {
            this.merchantKey = merchantKey;
            return this;
        }

        public Builder setValidateOfferRequest(ValidateOfferRequest validateOfferRequest) {
            this.validateOfferRequest = validateOfferRequest;
            return this;
        }

        public Builder setPricingCFEnable(boolean pricingCFEnable) {
            isPricingCFEnable = pricingCFEnable;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setIsSITxn(boolean isSiTxn){
            this.isSiTxn = isSiTxn;
            return this;
        }

        public Builder setDisableConvFeeCompounding(Boolean disableConvFeeCompounding) {
            this.disableConvFeeCompounding = disableConvFeeCompounding;
            return this;
        }

        public Builder setCompoundingPercentage(String compoundingPercentage) {
            this.compoundingPercentage = compoundingPercentage;
            return this;
        }

        public Builder setSiDetails(SIParamsDetails siDetails) {
            this.siDetails = siDetails;
            return this;
        }

        public Builder setFreeTrial(Boolean freeTrial) {
            this.freeTrial = freeTrial;
            return this;
        }

        public BinBaseDetailsRequest build(){
            return new BinBaseDetailsRequest(this);
        }
    }

}
