/*
 * Turns one Quick Pay saved option into a saved card, returned in a list that holds either that
 * card or nothing. Bank name and card number come from a dash-split pgTitle; card type, scheme and
 * BIN are derived next, then token and identity fields are copied. Charges are looked up in
 * CheckoutState's credit or debit card fee list, chosen from the option's category. The card goes
 * into the list only for token transactions.
 */
package com.payu.checkoutpro.reConverter

import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardType
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.checkoutpro.utils.CheckoutState
import com.payu.checkoutpro.utils.OtherParamsReader
import com.payu.india.Model.QuickPay.QuickPaySavedOption

/**
 * Converter utility for Quick Pay card tokens.
 */
internal object QuickPayCardConverter {

    fun convertSavedCards(
        quickPayOption: QuickPaySavedOption
    ): ArrayList<SavedCardOption> {
        val quickPaySavedCard = SavedCardOption()
        val quickPaySavedCardList = ArrayList<SavedCardOption>()

        // Only a title that splits into exactly two parts is used: "BANK-1234" gives bankName
        // "BANK" and cardNumber "1234". Any other shape leaves both unset.
        val pgTitleArray = quickPayOption.pgTitle?.split("-")
        if (pgTitleArray?.size == 2) {
            quickPaySavedCard.cardNumber = pgTitleArray[1]
            quickPaySavedCard.bankName = pgTitleArray[0]
        }

        quickPaySavedCard.isBankDown = !quickPayOption.isPgUP
        quickPaySavedCard.cardBinInfo = CardBinInfo().apply {
            // valueOf throws IllegalArgumentException if the uppercased paymentType is not a
            // CardType constant name.
            cardType = CardType.valueOf(quickPayOption.paymentType.uppercase())
            cardScheme = OtherParamsReader.getCardScheme(quickPayOption.ibiboCode)
            // The BIN is at most the first six characters of cardNumber; a shorter or unset card
            // number gives a shorter or empty value.
            binNumber = (quickPaySavedCard.cardNumber ?: "").take(6)
        }
        quickPaySavedCard.cardToken = quickPayOption.pgDetails
        quickPaySavedCard.isTokenTxn = quickPayOption.isTokenTxn
        quickPaySavedCard.paymentType = PaymentType.CARD
        quickPaySavedCard.phoneNumber = quickPayOption.phoneNumber
        quickPaySavedCard.paymentMode = quickPayOption.paymentType
        quickPaySavedCard.bankCode = quickPayOption.ibiboCode
        quickPaySavedCard.otherParams = OtherParamsReader.buildOtherParams("cc", quickPaySavedCard.bankName)
        quickPaySavedCard.userCredential = quickPayOption.userCredential

        val cardTypeString = quickPayOption.category ?: ""
        // Any category other than "CC", in any case and including null, is treated as debit. This
        // choice is separate from the cardType derived from paymentType above.
        val cardType = if (cardTypeString.equals("CC", ignoreCase = true)) CardType.CC else CardType.DC

        chargesMap@ when (cardType) {
            CardType.CC -> {
                val creditCards = CheckoutState.payuResponse?.creditCard ?: ArrayList()
                // Bank codes are compared case-insensitively, and the loop keeps going after a
                // match, so the last matching entry sets the charge. With no match the card keeps
                // its default charge values.
                for (paymentDetails in creditCards) {
                    if (paymentDetails.bankCode.equals(quickPaySavedCard.bankCode, ignoreCase = true)) {
                        quickPaySavedCard.additionalCharge =
                            paymentDetails.additionalCharge?.toDoubleOrNull() ?: 0.0
                        quickPaySavedCard.gstPercentageValue =
                            CheckoutState.payuResponse?.taxSpecification?.ccTaxValue?.toDoubleOrNull() ?: 0.0
                    }
                }
            }

            CardType.DC -> {
                val debitCards = CheckoutState.payuResponse?.debitCard ?: ArrayList()
                for (paymentDetails in debitCards) {
                    if (paymentDetails.bankCode.equals(quickPaySavedCard.bankCode, ignoreCase = true)) {
                        quickPaySavedCard.additionalCharge =
                            paymentDetails.additionalCharge?.toDoubleOrNull() ?: 0.0
                        quickPaySavedCard.gstPercentageValue =
                            CheckoutState.payuResponse?.taxSpecification?.dcTaxValue?.toDoubleOrNull() ?: 0.0
                    }
                }
            }

            else -> {
                // No-op
            }
        }

        // A non-token option still goes through all the work above but yields an empty list.
        if (quickPayOption.isTokenTxn) {
            quickPaySavedCardList.add(quickPaySavedCard)
        }
        return quickPaySavedCardList
    }
}
