/*
 * Plain mutable holder for the values an MPIN entry screen shows for one OlwPaymentOption.
 */
package com.payu.ui.model.models

import com.payu.base.models.OlwPaymentOption

/**
 * Every property is var, so callers may change it after construction; only bankIcon has a default
 * (null), so it may be omitted.
 */
data class EnterMPinData(var bankName: String, var currentBalance: Double, var bankIcon: Int? = null, var mPinHint: String,
                         var mPinLength: Int, var reActionDescText: String, var reActionText: String,
                         var actionText: String, var topUpAmountNeeded: Double,
                         var showInsufficientTag: Boolean, var showTopUpAmountConfirmation: Boolean,
                         var showSecondaryButton: Boolean, var paymentOption: OlwPaymentOption)
