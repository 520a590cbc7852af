/*
 * Holds the result of a convenience-fee lookup: offer details, two maps of fee combinations (one
 * general, one for SI), and the fee and GST as strings. As a Parcelable, the whole result can
 * cross Android component boundaries. writeToParcel and the Parcel constructor must handle the
 * five fields in the same order, because a Parcel is read back by position.
 */
package com.payu.india.Model.fetchConvenienceFee;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.india.Model.validateOffer.ValidateOfferDetails;

import java.util.HashMap;

public class FetchConvFeeResponse implements Parcelable {
    private ValidateOfferDetails validateOfferDetails;
    private HashMap<String, FetchConvFeeCombinations> convFeeChargesMap;
    private HashMap<String, FetchConvFeeCombinations> convFeeSIChargesMap;
    private String convenienceFee;
    private String gst;


    public FetchConvFeeResponse() {
    }

    /**
     * Reads in the exact order writeToParcel writes: offer details, charge map, SI charge map,
     * fee, GST. Reordering either side would misalign every later value. The maps come back
     * through Java serialization, hence the unchecked casts.
     */
    protected FetchConvFeeResponse(Parcel in) {
        validateOfferDetails = in.readParcelable(ValidateOfferDetails.class.getClassLoader());
        convFeeChargesMap = (HashMap<String,FetchConvFeeCombinations>) in.readSerializable();
        convFeeSIChargesMap = (HashMap<String,FetchConvFeeCombinations>) in.readSerializable();
        convenienceFee = in.readString();
        gst = in.readString();
    }

    /**
     * Android uses this to recreate instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<FetchConvFeeResponse> CREATOR = new Creator<FetchConvFeeResponse>() {
        @Override
        public FetchConvFeeResponse createFromParcel(Parcel in) {
            return new FetchConvFeeResponse(in);
        }

        @Override
        public FetchConvFeeResponse[] newArray(int size) {
            return new FetchConvFeeResponse[size];
        }
    };

    public HashMap<String,FetchConvFeeCombinations> getConvFeeChargesMap() {
        return convFeeChargesMap;
    }

    public void setConvFeeChargesMap(HashMap<String,FetchConvFeeCombinations> convFeeChargesMap) {
        this.convFeeChargesMap = convFeeChargesMap;
    }

    public ValidateOfferDetails getValidateOfferDetails() {
        return validateOfferDetails;
    }

    public void setValidateOfferDetails(ValidateOfferDetails validateOfferDetails) {
        this.validateOfferDetails = validateOfferDetails;
    }

    public String getConvenienceFee() {
        return convenienceFee;
    }

    public void setConvenienceFee(String convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(validateOfferDetails, i);
        // writeSerializable needs the map and its FetchConvFeeCombinations values to be
        // Serializable; otherwise writing fails at run time.
        parcel.writeSerializable(convFeeChargesMap);
        parcel.writeSerializable(convFeeSIChargesMap);
        parcel.writeString(convenienceFee);
        parcel.writeString(gst);
    }

    public HashMap<String,FetchConvFeeCombinations> getConvFeeSIChargesMap() {
        return convFeeSIChargesMap;
    }

    public void setConvFeeSIChargesMap(HashMap<String, FetchConvFeeCombinations> convFeeSIChargesMap) {
        this.convFeeSIChargesMap = convFeeSIChargesMap;
    }
}
