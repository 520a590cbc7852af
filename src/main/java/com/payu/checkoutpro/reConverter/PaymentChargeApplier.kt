/*
 * Converts fee data held in CheckoutState into payment modes and per-option charges.
 * addSodexoAndMealCardOptions appends a closed-loop wallet mode and a meal card mode to the
 * caller's list when payuResponse, merchant info, payment params and the lock flag allow it.
 * applyChargesByType writes additionalCharge and gstPercentageValue onto a single option, choosing
 * the fee list and tax value by payment type. Both functions read only the shared CheckoutState,
 * so its payuResponse must be filled before they are called; the Quick Pay converters call
 * applyChargesByType. Charge and tax strings that are null or fail to parse become 0.0.
 */
package com.payu.checkoutpro.reConverter

import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.utils.CheckoutState

object PaymentChargeApplier {

    /**
     * Mutates the given list in place and returns nothing; it may add zero, one or two modes,
     * Sodexo first and then meal card.
     */
    fun addSodexoAndMealCardOptions(
        paymentModeOptionList: ArrayList<PaymentMode>
    ) {
        val isClosedLoopWalletPayAvailable  =  (CheckoutState.payuResponse?.isClosedLoopWalletPayAvailable ?: false) == true
        val walletIdentifier  =  CheckoutState.payuResponse?.merchantInfo?.walletIdentifier
        val urn  =  CheckoutState.baseApiLayer?.payUPaymentParams?.additionalParams?.get(
            "walletUrn"
        )?.toString()
        // The literal text "null" counts as a missing wallet identifier. A null or empty walletUrn
        // in additionalParams also blocks the mode.
        val isMerchantSupportSodexo: Boolean = isClosedLoopWalletPayAvailable &&
                !walletIdentifier.isNullOrEmpty() &&
                walletIdentifier != "null" &&
                !urn.isNullOrEmpty()
        // The same isSodexoLocked check guards the meal card branch, so a set lock blocks both
        // modes.
        if (isMerchantSupportSodexo && !CheckoutState.isSodexoLocked) {
            CheckoutState.buildSodexoMode(CheckoutState.payuResponse).also { payMode ->
                (payMode.optionDetail?.get(0) as? SodexoCardOption)?.apply {
                    // Only the first optionDetail entry is changed, and only if it is a
                    // SodexoCardOption; a null or differently typed entry is added unchanged.
                    fetchedStatus = -1
                }
                paymentModeOptionList.add(payMode)
            }
        }
        val isWalletSupported = CheckoutState.payuResponse?.isSodexoAvailable ?: false == true
        val mealCardIdentifier = CheckoutState.mealCardIdentifier
        if (isWalletSupported && !mealCardIdentifier.isNullOrEmpty() && !CheckoutState.isSodexoLocked) {
            CheckoutState.buildMealCardMode(CheckoutState.payuResponse).also { payMode ->
                (payMode.optionDetail?.get(0) as? SodexoCardOption)?.apply {
                    fetchedStatus = -1
                    // Every mealCard entry is scanned without stopping, so when several share the
                    // option's bankCode the last one sets the charge.
                    CheckoutState.payuResponse?.mealCard?.forEach {
                        if (it.bankCode == bankCode) {
                            additionalCharge = it.additionalCharge?.toDoubleOrNull() ?: 0.0
                            gstPercentageValue =
                                CheckoutState.payuResponse?.taxSpecification?.mealCardTaxValue
                                    ?.toDoubleOrNull() ?: 0.0
                        }
                    }
                }
                paymentModeOptionList.add(payMode)
            }
        }
    }

    /**
     * Types outside NB, UPI, UPI_INTENT, BNPL and WALLET leave the option untouched; a type whose
     * list has no bank-code match also leaves the existing values in place.
     */
    fun applyChargesByType(paymentOption: PaymentOption, pgCode: PaymentType) {
        when (pgCode) {
            // Net banking takes the first entry whose bankCode matches. A null payuResponse gives
            // an empty list, so nothing is set.
            PaymentType.NB -> (CheckoutState.payuResponse?.netBanks
                ?: ArrayList()).firstOrNull { paymentOption.bankCode == it.bankCode }
                ?.also {
                    paymentOption.additionalCharge = it.additionalCharge?.toDoubleOrNull() ?: 0.0
                    paymentOption.gstPercentageValue = CheckoutState.payuResponse?.taxSpecification?.nbTaxValue?.toDoubleOrNull() ?: 0.0
                }


            // UPI charges come from one shared upi entry with no bank-code match, so with a null
            // payuResponse both values are set to 0.0 rather than left alone.
            PaymentType.UPI_INTENT, PaymentType.UPI -> {
                paymentOption.additionalCharge = CheckoutState.payuResponse?.upi?.additionalCharge?.toDoubleOrNull() ?: 0.0
                paymentOption.gstPercentageValue = CheckoutState.payuResponse?.taxSpecification?.upiTaxValue?.toDoubleOrNull() ?: 0.0
            }

            // BNPL and wallet loop over every entry, so the last entry with a matching bankCode
            // wins, unlike net banking.
            PaymentType.BNPL -> CheckoutState.payuResponse?.bnpl?.forEach { bnpl ->
                if (paymentOption.bankCode == bnpl.bankCode) {
                    paymentOption.additionalCharge = bnpl.additionalCharge?.toDoubleOrNull() ?: 0.0
                    paymentOption.gstPercentageValue = CheckoutState.payuResponse?.taxSpecification?.bnplTaxValue?.toDoubleOrNull() ?: 0.0
                }
            }


            PaymentType.WALLET -> {
                CheckoutState.payuResponse?.cashCard?.forEach {
                    if (paymentOption.bankCode == it.bankCode) {
                        paymentOption.additionalCharge = it.additionalCharge?.toDoubleOrNull() ?: 0.0
                        paymentOption.gstPercentageValue = CheckoutState.payuResponse?.taxSpecification?.cashTaxValue?.toDoubleOrNull() ?: 0.0
                    }
                }
            }

            else -> {
                //do nothing
            }
        }
    }
}
