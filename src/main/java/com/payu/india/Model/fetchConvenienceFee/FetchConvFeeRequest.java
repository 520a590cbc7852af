/*
 * Builds the JSON body for a convenience-fee lookup. A Builder gathers identifiers, the amount,
 * pricing flags and two groups of dynamic attributes, build freezes them, and getJson serializes
 * everything into one string. Two private helpers turn the common attributes into one nested
 * object and the variable attributes into an array. Each helper returns null on a JSON error, so
 * that section is dropped instead of failing the whole request. The offer request, SI transaction
 * flag, SI details and free-trial flag are added only when set.
 */
package com.payu.india.Model.fetchConvenienceFee;

import android.util.Log;

import com.payu.india.Model.validateOffer.ValidateOfferRequest;
import com.payu.paymentparamhelper.V2ApiBase;
import com.payu.paymentparamhelper.siparams.SIParamsDetails;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchConvFeeRequest extends V2ApiBase {

    /**
     * Copies each builder value unchanged; no checks run here, so the needed values must already
     * be set on the Builder.
     */
    public FetchConvFeeRequest(Builder builder) {
        payuId = builder.payuId;
        merchantKey = builder.merchantKey;
        amount = builder.amount;
        source = builder.source;
        timeStamp = builder.timeStamp;
        requestId = builder.requestId;
        commonDynamicAttributes = builder.commonDynamicAttributes;
        variableDynamicAttributesList = builder.variableDynamicAttributesList;
        validateOfferRequest = builder.validateOfferRequest;
        isPricingCFEnable = builder.isPricingCFEnable;
        this.si = builder.si;
        this.percentageAdditionalCharges = builder.percentageAdditionalCharges;
        this.additionalCharge = builder.additionalCharge;
        this.disableConvFeeCompounding = builder.disableConvFeeCompounding;
        this.compoundingPercentage = builder.compoundingPercentage;
        this.isSiTxn = builder.isSiTxn;
        this.siDetails = builder.siDetails;
        this.freeTrial = builder.freeTrial;
    }

    private final String payuId;
    private final String merchantKey;
    private final double amount;
    private final String source;
    private final String timeStamp;
    private final String requestId;
    private final CommonDynamicAttributes commonDynamicAttributes;
    private final List<VariableDynamicAttributes> variableDynamicAttributesList;
    private final ValidateOfferRequest validateOfferRequest;
    private final boolean isPricingCFEnable;
    /**
     * Holds 1 or 0 as set by Builder.setSi, and 0 when that setter was never called.
     */
    private final int si;
    private final String percentageAdditionalCharges;
    private final String additionalCharge;
    private final Boolean disableConvFeeCompounding;
    private final String compoundingPercentage;
    /**
     * Boxed so an unset value can be told apart from false: null omits isSITxn from the payload,
     * while false is sent.
     */
    private final Boolean isSiTxn;
    private final SIParamsDetails siDetails;
    private final Boolean freeTrial;

    @Override
    public String getJson() {
        JSONObject fetchConvJsonObject = new JSONObject();
        try {
            fetchConvJsonObject.put("payuId", payuId);
            fetchConvJsonObject.put("merchantKey", merchantKey);
            // Written as a JSON number, 0 when setAmount was never called.
            fetchConvJsonObject.put("amount", amount);
            fetchConvJsonObject.put("source", source);
            fetchConvJsonObject.put("timeStamp", timeStamp);
            fetchConvJsonObject.put("requestId", requestId);
            // The helper returns null only after a JSON error, and then the
            // commonDynamicAttributes key is skipped.
            JSONObject comDynamicAttributes = getCommonDynamicAttributes(commonDynamicAttributes);
            if (comDynamicAttributes!=null){
                fetchConvJsonObject.put("commonDynamicAttributes", comDynamicAttributes);
            }
            // A null array means one entry failed to serialize. The whole
            // variableDynamicAttributes key is then dropped rather than sending a partial list.
            JSONArray variableDynamicAttributesJsonarray = getVariableDynamicAttributesJsonarray(variableDynamicAttributesList);
            if (variableDynamicAttributesJsonarray != null){
                fetchConvJsonObject.put("variableDynamicAttributes", variableDynamicAttributesJsonarray);
            }
            if(validateOfferRequest != null){
                fetchConvJsonObject.put("validateOfferRequest", validateOfferRequest.getJsonValue());
            }
            fetchConvJsonObject.put("isPricingCFEnable", isPricingCFEnable);
            fetchConvJsonObject.put("si", si);
            fetchConvJsonObject.put("percentageAdditionalCharges", percentageAdditionalCharges);
            // The field additionalCharge is sent under the plural key "additionalCharges", the
            // same key BinBaseDetailsRequest uses.
            fetchConvJsonObject.put("additionalCharges", additionalCharge);
            if(isSiTxn != null) {
                fetchConvJsonObject.put("isSITxn", isSiTxn);
            }
            if(siDetails != null){
                fetchConvJsonObject.put("si_details", siDetails.prepareSIParamsJson());
            }
            if(freeTrial != null) {
                // true becomes 1 and false becomes 0; null omits the key.
                fetchConvJsonObject.put("freeTrial", freeTrial ? 1 : 0);
            }
        }catch (JSONException e){
            // Errors are only logged, so callers receive whatever keys were added before the
            // failure.
            Log.d("BinBaseDetailsRequest", "Exception "+e.getMessage());
        }
        return fetchConvJsonObject.toString();
    }

    /**
     * Maps each entry to an object with combinationKey and ibiboCode, keeping list order, so two
     * entries give a two-element array. A single failed put returns null for the whole array,
     * which getJson treats as leaving the key out. An empty list yields an empty array, and that
     * empty array is still sent.
     */
    private JSONArray getVariableDynamicAttributesJsonarray(List<VariableDynamicAttributes> variableDynamicAttributesList) {
        JSONArray variableJsonArray = new JSONArray();
        for (VariableDynamicAttributes variable: variableDynamicAttributesList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("combinationKey", variable.getCombinationKey());
                jsonObject.put("ibiboCode", variable.getIbiboCode());
                variableJsonArray.put(jsonObject);
            }catch (JSONException e){
                return null;
            }
        }
        return variableJsonArray;
    }

    /**
     * Copies mode and the two compounding values from the attributes object and always sets action
     * to "capture". It returns the filled object on success, or null after a JSONException so the
     * caller omits the section.
     */
    private JSONObject getCommonDynamicAttributes(CommonDynamicAttributes commonDynamicAttributes)  {
        JSONObject commonDynamicAttributesJson = new JSONObject();
        try {
            commonDynamicAttributesJson.put("mode", commonDynamicAttributes.getMode());
            commonDynamicAttributesJson.put("action", "capture");
            commonDynamicAttributesJson.put("disableConvFeeCompounding", commonDynamicAttributes.isDisableConvFeeCompounding());
            commonDynamicAttributesJson.put("compoundingPercentage", commonDynamicAttributes.getCompoundingPercentage());
            return commonDynamicAttributesJson;
        }catch (JSONException ignored){
        }
        return null;
    }

    /**
     * Mutable collector for every request value. It takes no constructor argument, so each field
     * keeps its Java default (null, 0 or false) until its setter runs.
     */
    public static class Builder{
        private String payuId;
        private String merchantKey;
        private double amount;
        private String source;
        private String timeStamp;
        private String requestId;
        private CommonDynamicAttributes commonDynamicAttributes;
        private List<VariableDynamicAttributes> variableDynamicAttributesList;
        private ValidateOfferRequest validateOfferRequest;
        private boolean isPricingCFEnable;
        private int si;
        private String percentageAdditionalCharges;
        private String additionalCharge;
        private Boolean disableConvFeeCompounding;
        private String compoundingPercentage;
        private Boolean isSiTxn;
        private SIParamsDetails siDetails;
        private Boolean freeTrial;

        public Builder setPayuId(String payuId) {
            this.payuId = payuId;
            return this;
        }

        public Builder setMerchantKey(String merchantKey) {
            this.merchantKey = merchantKey;
            return this;
        }

        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setCommonDynamicAttributes(CommonDynamicAttributes commonDynamicAttributes) {
            this.commonDynamicAttributes = commonDynamicAttributes;
            return this;
        }

        public Builder setVariableDynamicAttributesList(List<VariableDynamicAttributes> variableDynamicAttributesList) {
            this.variableDynamicAttributesList = variableDynamicAttributesList;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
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

        /**
         * Converts the flag to the integer the payload carries: true gives 1, false gives 0.
         */
        public Builder setSi(boolean si) {
            if(si){
                this.si = 1;
            }else {
                this.si = 0;
            }
            return this;
        }

        public Builder setPercentageAdditionalCharges(String percentageAdditionalCharges) {
            this.percentageAdditionalCharges = percentageAdditionalCharges;
            return this;
        }

        public Builder setAdditionalCharge(String additionalCharge) {
            this.additionalCharge = additionalCharge;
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

        /**
         * Passing null clears the flag, so isSITxn is not sent.
         */
        public Builder setSiTxn(Boolean siTxn){
            this.isSiTxn = siTxn;
            return this;
        }

        public Builder setSiDetails(SIParamsDetails siDetails){
            this.siDetails = siDetails;
            return this;
        }

        public Builder setFreeTrial(Boolean freeTrial) {
            this.freeTrial = freeTrial;
            return this;
        }

        /**
         * Builds without validating. getJson reads the common attributes and the variable list
         * directly, so both need to be set before serializing.
         */
        public FetchConvFeeRequest build(){
            return new FetchConvFeeRequest(this);
        }
    }
}
