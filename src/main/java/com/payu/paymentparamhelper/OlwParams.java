/*
 * Mutable holder for four string values with getters and setters. It is written to a Parcel and
 * rebuilt from one by the Parcel constructor. Fields stay null until set, because the no-argument
 * constructor assigns nothing.
 */
package com.payu.paymentparamhelper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the otp, token, device id and MPIN data, which can be written to and read from a Parcel.
 */
public class OlwParams implements Parcelable {

    public String deviceId, otp, token, mPin;

    /**
     * Instantiates empty OlwParams.
     */
    public OlwParams() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMPin() {
        return mPin;
    }

    public String getOtp() {
        return otp;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMPin(String mPin) {
        this.mPin = mPin;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setToken(String token) {
        this.token = token;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is otp, token, device id, MPIN, which differs from the field declaration
        // order. The Parcel constructor reads in this same order, so both must change together.
        dest.writeString(this.otp);
        dest.writeString(this.token);
        dest.writeString(this.deviceId);
        dest.writeString(this.mPin);
    }

    /**
     * Mirrors writeToParcel. Reading in another order would silently swap values between the
     * string fields.
     */
    public OlwParams(Parcel in) {
        this.otp = in.readString();
        this.token = in.readString();
        this.deviceId = in.readString();
        this.mPin = in.readString();
    }

    public static final Parcelable.Creator<OlwParams> CREATOR = new OlwParamsCreator() ;
}
