/*
 * Parcelable holder for two string-keyed maps of fee combinations and an optional additional
 * charge. writeToParcel writes each field as a presence flag of 0 or 1, followed for maps by the
 * entry count and each key and value. createFromParcel reads them back in exactly that order, so
 * the two methods must always change together.
 */
package com.payu.base.models

import android.os.Parcel
import android.os.Parcelable

internal data class CFandAdditionalCharges(
    var feeCombinations: HashMap<String, FeeCombinations>? = null,
    var feeCombinationsSi: HashMap<String, FeeCombinations>? = null,
    var additionalCharge: AdditionalCharge? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CFandAdditionalCharges> {
        override fun createFromParcel(parcel: Parcel): CFandAdditionalCharges {
            return CFandAdditionalCharges(
                if (parcel.readInt() != 0) {
                    HashMap<String, FeeCombinations>().apply {
                        // An empty map is written with count 0, and 1..0 is an empty range, so it
                        // reads back as an empty map rather than null.
                        for (i in 1..parcel.readInt()) {
                            // Each key is read before its value, and the value is rebuilt by
                            // FeeCombinations.CREATOR from the bytes its own writeToParcel
                            // produced.
                            this[parcel.readString()] = FeeCombinations.CREATOR.createFromParcel(parcel)
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    HashMap<String, FeeCombinations>().apply {
                        for (i in 1..parcel.readInt()) {
                            this[parcel.readString()] = FeeCombinations.CREATOR.createFromParcel(parcel)
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    AdditionalCharge.CREATOR.createFromParcel(parcel)
                } else null
            )
        }

        override fun newArray(size: Int): Array<CFandAdditionalCharges?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (feeCombinations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(feeCombinations!!.size)
            for (item in feeCombinations!!) {
                out.writeString(item.key)
                item.value.writeToParcel(out, flags)
            }
        }
        if (feeCombinationsSi == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(feeCombinationsSi!!.size)
            for (item in feeCombinationsSi!!) {
                out.writeString(item.key)
                item.value.writeToParcel(out, flags)
            }
        }
        // The charge's own fields follow its flag directly, matching the read in createFromParcel.
        if (additionalCharge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            additionalCharge?.writeToParcel(out, flags)
        }
    }
}
