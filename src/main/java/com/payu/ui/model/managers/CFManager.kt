/*
 * Caches convenience-fee combinations per ibibo code in four in-memory maps, split by whether a
 * user-selected offer is active and whether the transaction is SI. addCFData picks its target map
 * from InternalConfig.userSelectedOfferInfo at call time, and every reader picks its map the same
 * way, so offer state must match between write and read. Offer entries also keep the offer key,
 * and a lookup under a different current key yields null. The remaining methods map payment types
 * or categories to the mode names used for fees, turning NB into ENACH whenever SI params are set.
 */
package com.payu.ui.model.managers

import com.payu.base.models.FeeCombinations
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer

object CFManager {

    /**
     * Non-offer cache; a key stored with a null value still counts as present in checkIfCFPresent,
     * which uses containsKey.
     */
    private val cfMap = HashMap<String, FeeCombinations?>()
    private val cfMapForSI = HashMap<String, FeeCombinations?>()

    /**
     * Each value pairs the offer key in force when addCFData ran with its fees.
     */
    private val offerCFMap = HashMap<String, Pair<String, FeeCombinations?>>()
    private val offerCFMapForSI = HashMap<String, Pair<String, FeeCombinations?>>()

    private fun getOfferCF(offerKey: String?, ibiboCode: String): FeeCombinations? {
        val pair = offerCFMap[ibiboCode]
        return if (pair != null && pair.first == offerKey) {
            pair.second
        } else {
            null
        }
    }

    /**
     * Only isSITxn == true selects the SI map; false or null reads the regular one. A stored key
     * "A" looked up with current key "B" returns null.
     */
    private fun getOfferCF(offerKey: String?, ibiboCode: String, isSITxn: Boolean?): FeeCombinations? {
        val pair = (if (isSITxn == true) offerCFMapForSI else offerCFMap)[ibiboCode]
        return if (pair != null && pair.first == offerKey) pair.second else null
    }

    /**
     * When the selected offer has a null offerKey, "" is stored as the key, so later reads match
     * only an offer whose key is also "".
     */
    fun addCFData(ibiboCode: String, feeCombinations: FeeCombinations?, isSITxn: Boolean = false) {
        if (InternalConfig.userSelectedOfferInfo == null) {
            if (!isSITxn) {
                cfMap[ibiboCode] = feeCombinations
            } else {
                cfMapForSI[ibiboCode] = feeCombinations
            }
        } else {
            if (!isSITxn) {
                offerCFMap[ibiboCode] =
                    Pair(InternalConfig.userSelectedOfferInfo?.offerKey ?: "", feeCombinations)
            } else {
                offerCFMapForSI[ibiboCode] =
                    Pair(InternalConfig.userSelectedOfferInfo?.offerKey ?: "", feeCombinations)
            }
        }
    }

    /**
     * With an offer active, presence means a non-null fee under the matching key; otherwise
     * containsKey decides, so null values count as present.
     */
    fun checkIfCFPresent(ibiboCode: String, isSITxn: Boolean? = false): Boolean {
        if (InternalConfig.userSelectedOfferInfo != null) {
            return getOfferCF(
                InternalConfig.userSelectedOfferInfo?.offerKey,
                ibiboCode,
                isSITxn
            ) != null
        } else if (isSITxn == true) {
            // SI transactions need the fee in both the SI and the regular map
            if (!cfMapForSI.containsKey(ibiboCode) || !cfMap.containsKey(ibiboCode))
                return false
        } else {
            return cfMap.containsKey(ibiboCode)
        }
        // Reached only on the SI path once both maps hold the code.
        return true
    }

    /**
     * Non-offer maps are left untouched.
     */
    fun clearOfferCFData() {
        offerCFMap.clear()
        offerCFMapForSI.clear()
    }

    fun getCFData(ibiboCode: String, isSITxn: Boolean? = false): FeeCombinations? {
        return if (InternalConfig.userSelectedOfferInfo != null) {
            getOfferCF(InternalConfig.userSelectedOfferInfo?.offerKey, ibiboCode, isSITxn)
        } else if (isSITxn == true) {
            cfMapForSI[ibiboCode]
        } else {
            cfMap[ibiboCode]
        }
    }

    /**
     * isSITxn defaults to null, which reads the regular map. Base fees and taxes are summed over
     * all charges: bases 10 and 5 with taxes 1.8 and 0.9 give (15.0, 2.7). No entry or a null
     * charge list gives null; an empty list gives (0.0, 0.0).
     */
    fun getCFandTaxAmount(ibiboCode: String, isSITxn: Boolean? = null): Pair<Double, Double>? {
        val feeCombinations = if (InternalConfig.userSelectedOfferInfo != null) {
            getOfferCF(InternalConfig.userSelectedOfferInfo?.offerKey, ibiboCode, isSITxn)
        } else if (isSITxn == true) {
            cfMapForSI[ibiboCode]
        } else {
            cfMap[ibiboCode]
        }
        val feeCombinationsList = feeCombinations?.convenienceFeeCharges ?: return null
        var taxAmount = 0.0
        var baseFeeCharges = 0.0
        feeCombinationsList.forEach {
            taxAmount += it.taxAmount
            baseFeeCharges += it.baseFee
        }
        return Pair(baseFeeCharges, taxAmount)
    }

    /**
     * Same summation as getCFandTaxAmount, applied to a caller-supplied combination instead of a
     * cached one.
     */
    fun getCFandTaxAmountFromFeeComb(feeCombinations: FeeCombinations?): Pair<Double, Double>? {
        val feeCombinationsList = feeCombinations?.convenienceFeeCharges ?: return null
        var serviceTax = 0.0
        var baseFeeCharges = 0.0
        feeCombinationsList.forEach {
            serviceTax += it.taxAmount
            baseFeeCharges += it.baseFee
        }
        return Pair(baseFeeCharges, serviceTax)
    }

    /**
     * Map selection matches getCFData, but this also returns null when the entry's
     * convenienceFeeCharges is null.
     */
    fun getConvFeeComb(ibiboCode: String, isSITxn: Boolean? = null): FeeCombinations? {
        val feeCombinations = if (InternalConfig.userSelectedOfferInfo != null) {
            getOfferCF(InternalConfig.userSelectedOfferInfo?.offerKey, ibiboCode, isSITxn)
        } else if (isSITxn == true) {
            cfMapForSI[ibiboCode]
        } else {
            cfMap[ibiboCode]
        }
        val feeCombinationsList = feeCombinations?.convenienceFeeCharges ?: return null
        feeCombinationsList.forEach {
            val serviceTax = it.taxAmount
            val baseFeeCharges = it.baseFee
        }
        return feeCombinations
    }

    /**
     * The SI test compares case-sensitively with the NB name, while later tests ignore case.
     * Without SI, "nb" becomes "NETBANKING" and "emi" becomes "EMI"; unmatched values return
     * unchanged, and null stays null.
     */
    fun getModeForCF(category: String?): String? {
        val isSI = SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams
        var cat = category
        if (isSI != null && category == PaymentType.NB.name) {
            cat = "ENACH"
        } else if (cat?.uppercase() == "NB") {
            cat = "NETBANKING"
        } else if ((cat?.uppercase() == "WALLET")
            || (cat?.uppercase() == "CASH")
            || (cat?.uppercase() == "CASHCARD")
        ) {
            cat = "CASHCARD"
        } else if ((cat?.uppercase() == "UPI")
            || (cat?.uppercase() == "EMI")
            || cat?.uppercase() == "BNPL"
        ) {
            cat = category?.uppercase()
        } else if (cat?.uppercase() == "UPI_INTENT") {
            cat = "UPI"
        }
        return cat
    }


    // this is filter and modify payment name for payment option.
    fun getPaymentModeNameForCF(paymentOption: PaymentOption?): String? {
        val isSI = SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams
        var paymentType = paymentOption?.paymentType?.name
        if (isSI != null && paymentOption?.paymentType?.name == PaymentType.NB.name) {
            paymentType = "ENACH"
        } else {
            when (paymentOption?.paymentType) {
                // Cards are keyed by their bank code rather than the type name.
                PaymentType.CARD -> paymentType = paymentOption.bankCode
                PaymentType.WALLET, PaymentType.CLOSED_LOOP_WALLET, PaymentType.OPEN_LOOP_WALLET -> paymentType =
                    "CASHCARD"
                PaymentType.UPI_INTENT -> paymentType = "UPI"
                else -> {
                    // do nothing.
                }
            }
        }
        return paymentType
    }

    /**
     * Drops both non-offer and offer caches.
     */
    fun invalidateCFData() {
        cfMap.clear()
        cfMapForSI.clear()
        clearOfferCFData()
    }

    // this is filter and modify payment name for payment type.
    fun getPaymentModeNameForCF(paymentType: String?): String? {
        // Unlike getModeForCF, a non-SI NB stays as given instead of becoming NETBANKING, and CASH
        // or CASHCARD pass through unchanged.
        val isSI = SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams
        var type = paymentType
        val upperType = paymentType?.uppercase()
        if (isSI != null && paymentType == PaymentType.NB.name) {
            type = "ENACH"
        } else if (upperType == PaymentType.WALLET.name || upperType == PaymentType.CLOSED_LOOP_WALLET.name || upperType == PaymentType.OPEN_LOOP_WALLET.name) {
            type = "CASHCARD"
        } else if (upperType == PaymentType.UPI_INTENT.name) {
            type = "UPI"
        }
        return type
    }
}
