package com.payu.ui.view.fragments

import android.view.View
import android.widget.EditText

import com.payu.base.models.BnplOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.BottomSheetVerificationListener
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.utils.ViewUtils

/**
 * Runs the BNPL eligibility check using the phone number typed into the sheet.
 */
class PhoneVerificationClickListener(
    val hostFragment: PaymentOptionsFragment,
    val bnplOption: BnplOption
) : BottomSheetVerificationListener {

    override fun onClick(
        view: View?,
        verificationResultListener: VerificationResultListener
    ) {
        // Hide keyboard when verification button is clicked
        ViewUtils.hideSoftKeyboard(hostFragment.requireActivity())

        // Extract phone number from the view
        val phoneNumberEditText = view?.findViewById<EditText>(R.id.etPhoneAndUPI)
        val phoneNumber = phoneNumberEditText?.text.toString()

        // Update the bnplOption with the phone number
        bnplOption.phoneNumber = phoneNumber

        // Call the API to verify eligibility with the provided listener
        SdkUiInitializer.apiLayer?.verifyEligibilityAPI(
            bnplOption,
            BnplEligibilityListener(hostFragment, verificationResultListener)
        )
    }
}
