/*
 * Turns a BNPL eligibility response into a VerificationResult for the waiting listener.
 * Eligibility is read from the first payment option in the response, and a localized not-eligible
 * message is put in place when that option is not marked eligible.
 */
package com.payu.ui.view.fragments

import com.payu.base.listeners.VerifyServiceListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.BnplOption
import com.payu.ui.R
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.models.VerificationResult

internal class BnplEligibilityListener(
    private val fragment: PaymentOptionsFragment,
    private val listener: VerificationResultListener
) : VerifyServiceListener {
    override fun eligibilityDetails(apiResponse: ApiResponse) {
        val bnplOption = apiResponse.paymentOptionList?.get(0) as BnplOption
        // A null isEligible counts as not eligible here, so the error message is replaced before
        // it is forwarded.
        if (bnplOption.isEligible != true) {
            apiResponse.errorMessage = fragment.requireContext().getString(R.string.payu_mobile_not_eligible_error)
        }
        listener.onResult(
            VerificationResult(
                isVerified = bnplOption.isEligible == true,
                message = apiResponse.errorMessage,
                successMessage = apiResponse.successMessage
            )
        )
    }

}
