/*
 * Relays an eligibility response to a VerificationResultListener, using the response status as the
 * verified flag together with its error and success messages.
 */
package com.payu.ui.view.fragments

import com.payu.base.listeners.VerifyServiceListener
import com.payu.base.models.ApiResponse
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.models.VerificationResult

internal class VerificationResponseListener(
    private val listener: VerificationResultListener
) : VerifyServiceListener {
       override fun eligibilityDetails(apiResponse: ApiResponse) {
           // A null status builds no result, so the listener is not called for that response.
           apiResponse.status?.let {
               VerificationResult(
                   isVerified = it,
                   message = apiResponse.errorMessage,
                   successMessage = apiResponse.successMessage
               )
           }.let { result ->
               result?.let {
                   listener.onResult(it)
               }
        }
    }
}
