/*
 * Lambda run with the user's consent choice. It stores the choice through Utils, and records
 * consent in the view model only when the value is Boolean true.
 */
package com.payu.ui.view.fragments

import com.payu.ui.model.utils.Utils

internal class ConsentResultLambda(private val fragment: PaymentOptionsFragment) :
    (Any) -> Unit {
    override fun invoke(isConsentGiven: Any) {
        // Any non-Boolean argument counts as no consent.
        val saveCheckboxStatus: Boolean = when (isConsentGiven) {
            is Boolean -> {
                isConsentGiven
            }

            else -> false
        }
        Utils.storeUserConsent(fragment.requireContext(), isConsentGiven as Boolean?)
        if (saveCheckboxStatus) {
            fragment.paymentOptionsViewModel?.setUserConsent(true)
        }
    }
}
