/*
 * Plain mutable holder for what a set-MPIN step shows for one OlwPaymentOption, including the OTP
 * and MPIN lengths and the MPinAction it carries.
 */
package com.payu.ui.model.models

import com.payu.base.models.MPinAction
import com.payu.base.models.OlwPaymentOption

/**
 * Only subHeader and postSuccessNavigation default to null; postSuccessNavigation is an optional
 * no-argument callback.
 */
data class SetMPinData(var bankName: String, var currentBalance: Double, var subHeader: String? = null, var mobileNumber: String,
                       var otpLength: Int, var mPinLength: Int, var reActionDescText: String, var reActionText: String,
                       var actionText: String, var setMPinText: String,
                       var setMPinAction: MPinAction, var paymentOption: OlwPaymentOption,
                       var postSuccessNavigation: (() -> Unit)? = null
)
