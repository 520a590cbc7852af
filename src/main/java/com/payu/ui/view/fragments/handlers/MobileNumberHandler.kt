/*
 * Binds the mobile number field used for an EMI eligibility check. bindViews prefills the number
 * from the payment params, attaches a CardInputWatcher that reports to onResult, focuses the
 * field, tells the view model about that focus and shows the keyboard. onResult validates each
 * number and, for an EMI option, starts verification; observeViewModel maps the resulting loading
 * state and label text onto the progress bar and label.
 */
package com.payu.ui.view.fragments.handlers

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.payu.base.models.EMIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.CardInputWatcher
import com.payu.ui.view.fragments.ResultCallback
import com.payu.ui.viewmodel.BaseCardViewModel
import com.payu.ui.viewmodel.CardViewModel

class MobileNumberHandler(cardBaseViewModel: CardViewModel) : ResultCallback, View.OnFocusChangeListener {

    /**
     * Methods specific to CardViewModel are reached by casting this field back to that type.
     */
    private val viewModel: BaseCardViewModel = cardBaseViewModel

    private var mobileField: EditText? = null
    private var progressBar: ProgressBar? = null
    private var mobileLabel: TextView? = null

    fun bindViews(rootView: View) {
        mobileLabel = rootView.findViewById(R.id.tvMobileNumberLabel)
        progressBar = rootView.findViewById(R.id.pbMobileNumber)
        mobileField = rootView.findViewById(R.id.etMobileNumber)
        val errorView = rootView.findViewById<TextView>(R.id.tvMobileNumberError)

        mobileField?.setText(SdkUiInitializer.apiLayer?.payUPaymentParams?.phone)

        val watcher = CardInputWatcher(
            mobileField!!,
            6,
            '\u0000',
            this
        )

        mobileField?.addTextChangedListener(watcher)

        // requestFocus alone does not inform the view model here, so the prefilled text is
        // reported as focused directly.
        mobileField?.requestFocus()
        mobileField?.text?.toString()?.let {
            (viewModel as CardViewModel).onMobileNumberFocusChange(it, true)
        }
        mobileField?.let {
            ViewUtils.showSoftKeyboard(it)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The text of mobileField is reported whichever view v is.
        viewModel.onMobileNumberFocusChange(mobileField?.text.toString(), hasFocus)
    }

    fun observeViewModel(owner: Context) {

        // owner is cast to LifecycleOwner, so the Context passed in must also be a lifecycle
        // owner.
        viewModel.isVerifyingMobile.observe(owner as LifecycleOwner) { isLoading ->
            progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        viewModel.mobileNumberLabel.observe(owner as LifecycleOwner) { setText ->
            mobileLabel?.text = setText
        }
    }

    override fun onResult(inputType: Int, input: String) {
        // Used for mobile verification flow
        (viewModel as? CardViewModel)?.run {
            mobileNumber = input
            // The stored mobileNumber keeps the untrimmed input, while validity is checked on the
            // trimmed text. For example, "  " trims to empty, so it is invalid and no verification
            // starts.
            isMobileNumberValid = input.trim().isNotEmpty() && Utils.isValidPhoneNumber(input.trim())
            if (isMobileNumberValid) {
                // Only the first payment option is used, and only if it is an EMIOption. A null or
                // empty list skips the verification.
                val emiPaymentOption = paymentOptionList?.firstOrNull() as? EMIOption
                emiPaymentOption?.phoneNumber = input

                emiPaymentOption?.let {
                    // The loading flag is raised before the call so the progress bar shows at
                    // once. The view model itself is passed to verifyEligibilityAPI.
                    isVerifyingMobile.value = true
                    SdkUiInitializer.apiLayer?.verifyEligibilityAPI(it, this)
                }
            }
            // The input state is refreshed whether or not the number was valid.
            refreshInputState(inputState)
        }
    }
}
