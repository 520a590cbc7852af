/*
 * Verify action for a UPI option shown in a bottom sheet. It hides the keyboard, copies the VPA
 * typed in the sheet onto the option, and starts an eligibility check. The response is relayed to
 * the given listener through VerificationResponseListener.
 */
package com.payu.ui.view.fragments

import android.view.View
import android.widget.EditText
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.BottomSheetVerificationListener
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.utils.ViewUtils

internal class UpiVerifyClickListener(
    private val fragment: PaymentOptionsFragment,
    private val option: UPIOption
) : BottomSheetVerificationListener {
    override fun onClick(
        token: View?,
        listener: VerificationResultListener
    ) {
        ViewUtils.hideSoftKeyboardFromToken(
            fragment.requireActivity(),
            token
        )
        val vpaEditText = token?.findViewById<EditText>(R.id.etPhoneAndUPI)
        option.setVpa(vpaEditText?.text.toString())
        // The option's category is cleared before the request is sent.
        option.category = null

        // If apiLayer is null, no request is made and the listener is never called.
        SdkUiInitializer.apiLayer?.verifyEligibilityAPI(
            option,
            VerificationResponseListener(listener)
        )
    }
}
