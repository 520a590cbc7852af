/*
 * Acts as a no-argument function that turns a PaymentContext, which must be a PaymentTransaction,
 * into a payment request. It first copies non-empty split payment details, then looks up the hash
 * stored under the transaction's hashKey. It picks a branch from the payment type's ordinal
 * through PaymentTypeMapping. Each branch fills type-specific fields of paymentParams and returns
 * the result of a buildParams overload. Several branches return null when otherParams has no
 * bankCode or the option is null. Branches that cast a missing option throw NullPointerException.
 */
package com.payu.checkoutpro.layers

import android.util.Log
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.EMIOption
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.base.models.SodexoCardOption
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.checkoutpro.models.PaymentContext
import com.payu.checkoutpro.models.PaymentTransaction
import com.payu.checkoutpro.models.PaymentTypeMapping
import com.payu.checkoutpro.utils.OtherParamsReader

/**
 * Copies the selected payment option's details and hash into the transaction's payment params,
 * then returns the request built for that payment type.
 */
internal class PaymentParamsBuilder(
    private val transaction: PaymentContext,
    private val hashes: HashMap<String, Any?>
) : () -> Any? {

    /**
     * The cast below throws ClassCastException for any other PaymentContext. After it, later lines
     * reach context and paymentParams without casting again.
     */
    override fun invoke(): Any? {
        // split payment details gets resolved
        (transaction as PaymentTransaction).context.payUPaymentParams.splitPaymentDetails?.takeIf { it.isNotEmpty() }?.let {
            // Null or empty split details leave paymentParams.splitPaymentDetails as it was.
            transaction.paymentParams.splitPaymentDetails = transaction.context.payUPaymentParams.splitPaymentDetails
        }

        // Null when no hash is stored under the key; a stored value that is not a String throws
        // ClassCastException.
        val hash = hashes[transaction.hashKey()] as String?
        Log.d(transaction.tag, "PaymentType =" + transaction.paymentType)

        // A null payment type maps to -1, which no branch lists, so it falls to the else branch
        // and is treated as a CardOption.
        val paymentType = transaction.paymentType
        // branch numbers come from the PaymentType switch map
        val branch = if (paymentType == null) -1
            else PaymentTypeMapping.`$SwitchMap$com$payu$base$models$PaymentType`[paymentType.ordinal]

        return when (branch) {
            // These three ordinals share one path: the option and hash go straight to buildParams
            // and no paymentParams fields are set here.
            1, 2, 3 -> {
                val bankOption = transaction.paymentOption
                    ?: throw NullPointerException("null cannot be cast to non-null type com.payu.base.models.PaymentOption")
                transaction.buildParams(bankOption, hashes[transaction.hashKey()] as String?)
            }

            // Wallet path: without a String bankCode in otherParams the branch returns null and
            // paymentParams stays untouched. The hash goes on paymentParams instead of being
            // passed to buildParams.
            4 -> {
                val walletOption = transaction.paymentOption
                    ?: throw NullPointerException("null cannot be cast to non-null type com.payu.base.models.WalletOption")
                val walletOptions = walletOption as WalletOption
                val olaHash = hashes[transaction.hashKey()] as String?
                @Suppress("UNCHECKED_CAST")
                val bankCode =
                    OtherParamsReader.getOtherParam("bankCode", walletOptions.otherParams as? HashMap<*, *>) as String?
                if (bankCode == null) null else {
                    transaction.paymentParams.bankCode = bankCode
                    transaction.paymentParams.pgAppVersion = walletOptions.pgAppVersion
                    transaction.paymentParams.hash = olaHash
                    // An empty phone number keeps any phone value already on paymentParams.
                    if (walletOptions.phoneNumber.isNotEmpty()) {
                        transaction.paymentParams.phone = walletOptions.phoneNumber
                    }
                    transaction.buildParams(walletOptions)
                }
            }

            // Saved-card path: only a SavedCardOption gets its token, alias, expiry, CVV and
            // lookupId copied. Any other option is built as a plain CardOption with the hash; a
            // null option throws NullPointerException.
            5 -> {
                val option = transaction.paymentOption
                if (option is SavedCardOption) {
                    transaction.paymentParams.cardToken = option.cardToken
                    transaction.paymentParams.cardName = option.cardAlias
                    transaction.paymentParams.expiryYear = option.expiryYear
                    transaction.paymentParams.expiryMonth = option.expiryMonth
                    transaction.paymentParams.cvv = option.cvv
                    transaction.paymentParams.lookupId = option.lookupId
                    transaction.paymentParams.hash = hash

                    // SI params are added only when the context carries payUSIParams.
                    transaction.context.payUPaymentParams.payUSIParams?.let {
                        val siParams = PaymentTransaction.toSiParams(it)
                        siParams.ccCategory = option.cardBinInfo?.cardType?.name
                        // cardCategory wins when present; otherwise the scheme becomes its own
                        // name. For example, CardScheme.VISA gives "VISA", and a null or unlisted
                        // scheme gives "".
                        siParams.ccCardType =
                            if (option.cardBinInfo?.cardCategory != null) option.cardBinInfo?.cardCategory else when (option.cardBinInfo?.cardScheme) {
                                CardScheme.MAST -> "MAST"
                                CardScheme.MAES -> "MAES"
                                CardScheme.SMAE -> "SMAE"
                                CardScheme.VISA -> "VISA"
                                CardScheme.AMEX -> "AMEX"
                                CardScheme.JCB -> "JCB"
                                CardScheme.RUPAY -> "RUPAY"
                                CardScheme.RUPAYCC -> "RUPAYCC"
                                CardScheme.DINR -> "DINR"
                                CardScheme.DISCOVER -> "DISCOVER"
                                else -> ""
                            }

                        transaction.paymentParams.siParams = siParams
                    }
                    // The card BIN is always cleared for saved-card payments.
                    transaction.paymentParams.cardBin = null

                    // network token, if any, rides through the saved-card payload
                    if (option.networkToken.isNotEmpty()) {
                        transaction.paymentParams.networkToken = option.networkToken
                    }

                    transaction.buildParams(option)
                } else {
                    val savedCardOption = transaction.paymentOption
                        ?: throw NullPointerException("null cannot be cast to non-null type com.payu.base.models.CardOption")
                    transaction.buildParams(savedCardOption as CardOption, hash)
                }
            }

            // UPI path: returns null without a String bankCode in otherParams. Otherwise it sets
            // bankCode and hash and copies any SI params without the card fields used in the
            // saved-card path.
            6 -> {
                val upiOption = transaction.paymentOption
                    ?: throw NullPointerException("null cannot be cast to non-null type com.payu.base.models.UPIOption")
                val upiOpt = upiOption as UPIOption
                val upiHash = hashes[transaction.hashKey()] as String?
                @Suppress("UNCHECKED_CAST")
                val bankCode =
                    OtherParamsReader.getOtherParam("bankCode", upiOpt.otherParams as? HashMap<*, *>) as String?
                if (bankCode == null) null else {
                    transaction.paymentParams.bankCode = bankCode
                    transaction.paymentParams.hash = upiHash
                    // For bankCode "TEZOMNI" the VPA is not copied, so paymentParams.vpa keeps its
                    // earlier value.
                    if (bankCode != "TEZOMNI") {
                        transaction.paymentParams.vpa = upiOpt.vpa
                    }
                    transaction.context.payUPaymentParams.payUSIParams?.let {
                        transaction.paymentParams.siParams = PaymentTransaction.toSiParams(it)
                    }
                    transaction.buildParams(upiOpt)
                }
            }

            // Proceeds only when otherParams is a HashMap whose bankCode is a String; otherwise
            // the branch returns null. A bankCode matching "LAZYPAY" in any case, such as
            // "lazypay", builds the option as it is. Any other code casts the option to EMIOption.
            7 -> {
                (transaction.paymentOption?.otherParams as? HashMap<*, *>)
                    ?.takeIf { it.containsKey("bankCode") && it["bankCode"] is String }
                    ?.let { bnplParams ->
                        if ("LAZYPAY".equals(bnplParams["bankCode"].toString(), ignoreCase = true)) {
                            transaction.paymentParams.bankCode =
                                if (bnplParams["bankCode"] is String) bnplParams["bankCode"] as String else null
                            transaction.paymentParams.hash = hash
                            transaction.buildParams(transaction.paymentOption)
                        } else {
                            val emiOption = transaction.paymentOption
                                ?: throw NullPointerException("null cannot be cast to non-null type com.payu.base.models.EMIOption")
                            val emiOpt = emiOption as EMIOption
                            (emiOpt.otherParams as? HashMap<*, *>)
                                ?.takeIf { it.containsKey("bankCode") && it["bankCode"] is String }
                                ?.let { emiParams ->
                                    transaction.paymentParams.bankCode =
                                        if (emiParams["bankCode"] is String) emiParams["bankCode"] as String else null
                                    // Copies the resolved code onto the EMI option so it matches
                                    // paymentParams.bankCode before building.
                                    emiOpt.bankCode = transaction.paymentParams.bankCode
                                    transaction.buildParams(emiOpt, hash)
                                }
                        }
                    }
            }

            // Sodexo card path: card number, expiry, CVV, name and the save flag (1 if
            // shouldSaveCard, else 0) are copied only for a new card. bankCode is assigned even
            // when null, unlike the wallet and UPI paths.
            8 -> {
                val sodexoOption = transaction.paymentOption
                    ?: throw NullPointerException("null cannot be cast to non-null type com.payu.base.models.SodexoCardOption")
                val sodexoOpt = sodexoOption as SodexoCardOption
                @Suppress("UNCHECKED_CAST")
                val bankCode =
                    OtherParamsReader.getOtherParam("bankCode", sodexoOpt.otherParams as? HashMap<*, *>) as String?
                if (sodexoOpt.isNewCard) {
                    transaction.paymentParams.saveSodexoCard = if (sodexoOpt.shouldSaveCard) 1 else 0
                    transaction.paymentParams.cardNumber = sodexoOpt.cardNumber
                    transaction.paymentParams.expiryMonth = sodexoOpt.expiryMonth
                    transaction.paymentParams.expiryYear = sodexoOpt.expiryYear
                    transaction.paymentParams.cvv = sodexoOpt.cvv
                    transaction.paymentParams.cardName = sodexoOpt.nameOnCard
                    transaction.paymentParams.hash = hash
                }
                transaction.paymentParams.bankCode = bankCode
                transaction.paymentParams.hash = hash
                // A new card gets an empty sodexoSourceId, while a saved card keeps whatever value
                // paymentParams already holds.
                if (sodexoOpt.isNewCard) transaction.paymentParams.sodexoSourceId = ""
                transaction.buildParams(sodexoOpt)
            }

            // Uses the same SodexoCardOption cast but copies walletUrn and loadAmount instead of
            // card details. bankCode may be null here.
            9 -> {
                val sodexoOption = transaction.paymentOption
                    ?: throw NullPointerException("null cannot be cast to non-null type com.payu.base.models.SodexoCardOption")
                val sodexoOpt = sodexoOption as SodexoCardOption
                @Suppress("UNCHECKED_CAST")
                val bankCode =
                    OtherParamsReader.getOtherParam("bankCode", sodexoOpt.otherParams as? HashMap<*, *>) as String?
                transaction.paymentParams.bankCode = bankCode
                transaction.paymentParams.hash = hash
                transaction.paymentParams.walletUrn = sodexoOpt.walletUrn
                transaction.paymentParams.loadAmount = sodexoOpt.loadAmount
                transaction.buildParams(sodexoOpt)
            }

            // Accepts any option type; a null option or a missing bankCode returns null.
            10 -> transaction.paymentOption?.let { addOn ->
                @Suppress("UNCHECKED_CAST")
                val bankCode =
                    OtherParamsReader.getOtherParam("bankCode", addOn.otherParams as? HashMap<*, *>) as String?
                if (bankCode == null) null else {
                    transaction.paymentParams.bankCode = bankCode
                    transaction.paymentParams.hash = hash
                    if (addOn.phoneNumber.isNotEmpty()) {
                        transaction.paymentParams.phone = addOn.phoneNumber
                    }
                    transaction.buildParams(addOn)
                }
            }

            11 -> transaction.paymentOption?.let {
                // loadAmount becomes null when the option is not an OlwPaymentOption, overwriting
                // any earlier value.
                transaction.paymentParams.loadAmount = (it as? OlwPaymentOption)?.loadAmount
                transaction.buildParams(it, hash)
            }

            else -> {
                // Reached for a null payment type and for every ordinal not listed above; a
                // non-CardOption throws ClassCastException.
                val cardOption = transaction.paymentOption
                    ?: throw NullPointerException("null cannot be cast to non-null type com.payu.base.models.CardOption")
                transaction.buildParams(cardOption as CardOption, hash)
            }
        }
    }
}
