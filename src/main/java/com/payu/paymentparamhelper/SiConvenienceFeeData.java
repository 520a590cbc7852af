/*
 * Mutable bundle of a billing amount, a request identifier, a combination identifier and a list of
 * ConvenienceFeeCharges, passed across a Parcel. The list is written with writeTypedList and
 * rebuilt through ConvenienceFeeCharges.CREATOR, so each charge's own parcel format nests inside
 * this one.
 */
package com.payu.paymentparamhelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SiConvenienceFeeData implements Parcelable {

    public String billingAmount;
    public List<ConvenienceFeeCharges> chargeUUIDs;
    public String requestUUID, combinationUUID;

    public SiConvenienceFeeData() {
    }

    public SiConvenienceFeeData(String billingAmount, List<ConvenienceFeeCharges> chargeUUIDs, String requestUUID, String combinationUUID) {
        this.billingAmount = billingAmount;
        // Keeps the caller's list reference, so later changes to that list are visible through
        // this object.
        this.chargeUUIDs = chargeUUIDs;
        this.requestUUID = requestUUID;
        this.combinationUUID = combinationUUID;
    }

    public SiConvenienceFeeData(Parcel in) {
        this.billingAmount = in.readString();
        // Builds a new list from the typed list written by writeToParcel, using the charge CREATOR
        // for each element. It must be read second, between the billing amount and the request id.
        this.chargeUUIDs = in.createTypedArrayList(ConvenienceFeeCharges.CREATOR);
        this.requestUUID = in.readString();
        this.combinationUUID = in.readString();
    }

    public String getBillingAmount() {
        return billingAmount;
    }

    public List<ConvenienceFeeCharges> getChargeUUIDs() {
        return chargeUUIDs;
    }

    public String getCombinationUUID() {
        return combinationUUID;
    }

    public String getRequestUUID() {
        return requestUUID;
    }

    public void setBillingAmount(String billingAmount) {
        this.billingAmount = billingAmount;
    }

    public void setChargeUUIDs(List<ConvenienceFeeCharges> chargeUUIDs) {
        this.chargeUUIDs = chargeUUIDs;
    }

    public void setCombinationUUID(String combinationUUID) {
        this.combinationUUID = combinationUUID;
    }

    public void setRequestUUID(String requestUUID) {
        this.requestUUID = requestUUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here is billing amount, charge list, request id, combination id. It must
        // match the order read by the Parcel constructor.
        parcel.writeString(this.billingAmount);
        parcel.writeTypedList(this.chargeUUIDs);
        parcel.writeString(this.requestUUID);
        parcel.writeString(this.combinationUUID);

    }


    public static final Parcelable.Creator<SiConvenienceFeeData> CREATOR = new SiConvenienceFeeDataCreator();
}
