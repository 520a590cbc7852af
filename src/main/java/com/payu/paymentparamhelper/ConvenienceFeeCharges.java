/*
 * Immutable fee-charge record that can be turned into a JSON string with toJson and carried across
 * a Parcel. writeToParcel and the Parcel constructor handle the five fields in the same order, so
 * a written object reads back field for field.
 */
package com.payu.paymentparamhelper;

import android.os.Parcel;
import android.os.Parcelable;

public class ConvenienceFeeCharges implements Parcelable {

    public final double baseFee;
    public final String chargeName, chargeUuid;

    public final double taxAmount;
    public final String ruleId;

    public ConvenienceFeeCharges(String chargeUuid, String chargeName, double baseFee, double taxAmount, String ruleId) {
        this.chargeUuid = chargeUuid;
        this.chargeName = chargeName;
        this.baseFee = baseFee;
        this.taxAmount = taxAmount;
        this.ruleId = ruleId;
    }

    public double getBaseFee() {
        return baseFee;
    }

    public String getChargeName() {
        return chargeName;
    }

    public String getChargeUuid() {
        return chargeUuid;
    }

    public String getRuleId() {
        return ruleId;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    /**
     * Builds the JSON by plain string concatenation. The three string fields are wrapped in quotes
     * and the two doubles use Java's double-to-string form, so a base fee of 10 appears as 10.0. A
     * null string field appears as "null" inside quotes.
     */
    public String toJson() {
        String jsonString = "{" +
                "\"chargeUUID\":" + "\"" + this.chargeUuid + "\"" + "," +
                "\"chargeName\":" + "\"" + this.chargeName + "\"" + "," +
                "\"baseFee\":" + this.baseFee + "," +
                "\"taxAmount\":" + this.taxAmount + "," +
                "\"ruleId\":" + "\"" + this.ruleId + "\"" +
                "}";

        return jsonString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is uuid, name, base fee, tax, rule id. The Parcel constructor reads in
        // this exact order, so any change here must be made there too.
        parcel.writeString(this.chargeUuid);
        parcel.writeString(this.chargeName);
        parcel.writeDouble(this.baseFee);
        parcel.writeDouble(this.taxAmount);
        parcel.writeString(this.ruleId);

    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    public ConvenienceFeeCharges(Parcel parcel) {
        this.chargeUuid = parcel.readString();
        this.chargeName = parcel.readString();
        this.baseFee = parcel.readDouble();
        this.taxAmount = parcel.readDouble();
        this.ruleId = parcel.readString();
    }

    public static final Parcelable.Creator<ConvenienceFeeCharges> CREATOR = new ConvenienceFeeChargesCreator();

}
