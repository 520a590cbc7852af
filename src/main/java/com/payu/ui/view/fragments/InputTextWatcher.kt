/*
 * Watches the wallet fragment's phone or UPI input and re-derives the view model's UI flags on
 * each edit. beforeTextChanged saves the text before the edit in the fragment's enteredPhone, and
 * afterTextChanged compares the new text against it. afterTextChanged first resets the selection
 * and pay state. It then branches on the payment flow state and payment type to set the verify,
 * pay, numeric-input and suggestion flags. For UPI it also restyles the input border, narrows the
 * UPI handle suggestions and can select a handle. Finally it moves the cursor to the end when one
 * character was appended.
 */
package com.payu.ui.view.fragments

import android.text.Editable
import android.text.TextWatcher
import com.payu.base.models.BnplOption
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils

class InputTextWatcher(private val fragment: WalletFragment): TextWatcher {
    /**
     * Captures the text before the edit; afterTextChanged uses this value to tell typing forward
     * apart from other edits.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        fragment.enteredPhone = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Every edit clears any selected option and disables pay, so an earlier selection never
     * survives a change to the input; the branches below re-enable only what the new text
     * supports.
     */
    override fun afterTextChanged(s: Editable?) {
        fragment.walletViewModel?.let { viewModel ->
            val number = s.toString()
            InternalConfig.isPaymentOptionSelected = false
            viewModel.isOptionSelected.value = false
            viewModel.showVerifyButton.value = true
            viewModel.isPayEnabled.value = false
            viewModel.showSupportedText.value = false
            // True whenever an earlier edit set inputText, even if it was set to an empty string.
            viewModel.hasPreviousInput = viewModel.inputText != null
            viewModel.inputText = number
            // A null flow state, or one not listed below, leaves only the reset flags applied.
            when (viewModel.paymentFlowState?.paymentState) {
                PaymentState.Default -> {
                    when (viewModel.paymentType) {
                        PaymentType.WALLET -> {
                            // For wallets, verify is enabled only for a valid phone number.
                            viewModel.isVerifyEnabled.value = Utils.isValidPhoneNumber(number)
                        }

                        // The assignments after the inner if/else overwrite showHandleSuggestions
                        // and isVerifyEnabled, so in the end verify depends only on the phone
                        // number check and suggestions stay hidden.
                        PaymentType.UPI -> {
                            viewModel.showVerifyButton.value = false
                            if (number.trim().isNotEmpty()) {
                                viewModel.errorText.value = ""
                                viewModel.showVerifyButton.value = false
                                viewModel.isVerifyEnabled.value = !number.contains('@')
                                viewModel.isNumericInput.value =
                                    !number.contains('@') && Utils.isValidNumber(number)
                                viewModel.showHandleSuggestions.value = false
                                // A valid phone number also enables pay directly and marks the
                                // number valid.
                                if (Utils.isValidPhoneNumber(number)) {
                                    viewModel.isPayEnabled.value = true
                                    viewModel.phoneNumberValid.value = true
                                }
                            } else {
                                viewModel.isNumericInput.value = false
                            }
                            viewModel.showHandleSuggestions.value = false
                            viewModel.isVerifyEnabled.value = Utils.isValidPhoneNumber(number)
                        }

                        PaymentType.EMI -> {
                            // Only the first option in the list is checked, and it is passed on
                            // only if it is an EMIOption.
                            val emiOption = viewModel.paymentOptionList?.firstOrNull() as? EMIOption
                            if (emiOption != null) {
                                viewModel.onEmiInputChanged(emiOption, number, emiOption.isEligible)
                            }
                        }

                        PaymentType.BNPL -> {
                            val bnplOption = viewModel.paymentOption as? BnplOption
                            if (bnplOption != null) {
                                val eligible = bnplOption.isEligible
                                // A BNPL option whose eligibility is still null is skipped, so
                                // nothing is recalculated for it.
                                if (eligible != null) {
                                    viewModel.onBnplInputChanged(bnplOption, number, eligible)
                                }
                            }
                        }

                        else -> {}
                    }
                }

                // With SI params present, verify needs only non-blank text and a supported-VPA
                // hint is shown in the given color. Otherwise the verify button appears only once
                // the text contains '@'.
                PaymentState.VPA -> {
                    if (Utils.getSIParams() != null) {
                        viewModel.isVerifyEnabled.value = number.trim().isNotEmpty()
                        viewModel.supportedText.value =
                            viewModel.context.getString(R.string.payu_vpa_supported_text)
                        viewModel.showSupportedText.value = true
                        viewModel.supportedTextColor.value = R.color.payu_color_0065ff
                        viewModel.showHandleSuggestions.value = number.contains('@')
                    } else {
                        viewModel.showVerifyButton.value = false
                        if (number.trim().isNotEmpty()) {
                            viewModel.errorText.value = ""
                            viewModel.showVerifyButton.value = number.contains('@')
                            viewModel.isVerifyEnabled.value = number.contains('@')
                            viewModel.isNumericInput.value = false
                            viewModel.showHandleSuggestions.value = number.contains('@')
                        } else {
                            viewModel.isNumericInput.value = false
                        }
                        // These closing assignments run for blank and non-blank text alike. For
                        // blank text, suggestions end hidden and verify ends disabled.
                        viewModel.showHandleSuggestions.value = number.contains('@')
                        viewModel.isVerifyEnabled.value = number.trim().isNotEmpty()
                    }
                }

                // Same as the VPA state, except that plain numeric input is flagged and a valid
                // phone number enables pay, so the field accepts either a phone number or a VPA.
                PaymentState.PhoneOrVPA -> {
                    if (Utils.getSIParams() != null) {
                        viewModel.isVerifyEnabled.value = number.trim().isNotEmpty()
                        viewModel.supportedText.value =
                            viewModel.context.getString(R.string.payu_vpa_supported_text)
                        viewModel.showSupportedText.value = true
                        viewModel.supportedTextColor.value = R.color.payu_color_0065ff
                        viewModel.showHandleSuggestions.value = number.contains('@')
                    } else {
                        viewModel.showVerifyButton.value = false
                        if (number.trim().isNotEmpty()) {
                            viewModel.errorText.value = ""
                            viewModel.showVerifyButton.value = number.contains('@')
                            viewModel.isVerifyEnabled.value = number.contains('@')
                            viewModel.isNumericInput.value =
                                !number.contains('@') && Utils.isValidNumber(number)
                            viewModel.showHandleSuggestions.value = number.contains('@')
                            if (Utils.isValidPhoneNumber(number)) {
                                viewModel.isPayEnabled.value = true
                                viewModel.phoneNumberValid.value = true
                            }
                        } else {
                            viewModel.isNumericInput.value = false
                        }
                        viewModel.showHandleSuggestions.value = number.contains('@')
                        viewModel.isVerifyEnabled.value = number.trim().isNotEmpty()
                    }
                }

                // No verify step is used in this state; pay is enabled as soon as the number is a
                // valid phone number.
                PaymentState.MobileNumber -> {
                    viewModel.showVerifyButton.value = false
                    viewModel.isPayEnabled.value = Utils.isValidPhoneNumber(number)
                }

                else -> {}
            }
        }
        // The UPI styling and handle suggestions run for every payment state, not only the Default
        // state.
        if (fragment.walletViewModel?.paymentType == PaymentType.UPI) {
            fragment.phoneInputView?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
            ViewUtils.updateStrokeColor(
                fragment.requireContext(),
                fragment.phoneInputView,
                R.color.payu_color_338f9dbd
            )

            fragment.walletViewModel?.let { viewModel ->
                val text = s.toString()
                val beforeText = fragment.enteredPhone
                // This is -1 when there is no '@', but it is only used inside the contains check
                // below.
                val handleIndex = text.lastIndexOf('@')
                if (text.contains("@")) {
                    // Narrow the current suggestions while typing forward, otherwise search all handles again
                    val matchedHandles = ArrayList<String>()
                    // The typed handle keeps the '@': "name@ok" gives "@ok", so handles are
                    // matched by prefix with the '@' included.
                    val typedHandle = text.substring(handleIndex)
                    // When the new text extends the previous text, only the already filtered
                    // handles are searched; a deletion or other edit searches allHandles again.
                    // For example, "a@o" to "a@ok" narrows the current matches, while "a@ok" to
                    // "a@o" restarts from the full list.
                    if (text.length >= beforeText.length && text.startsWith(beforeText)) {
                        for (item in viewModel.filteredHandles) {
                            if (item.startsWith(typedHandle)) {
                                matchedHandles.add(item)
                            }
                        }
                    } else {
                        for (item in viewModel.allHandles) {
                            if (item.startsWith(typedHandle)) {
                                matchedHandles.add(item)
                            }
                        }
                    }
                    // filteredHandles is replaced in place, so the next forward edit narrows from
                    // this result.
                    viewModel.filteredHandles.clear()
                    viewModel.filteredHandles.addAll(matchedHandles)
                    viewModel.showHandleSuggestions.value = matchedHandles.size > 0
                    // An exact match of the typed suffix selects that handle, using the whole
                    // text.
                    if (matchedHandles.contains(text.subSequence(handleIndex, text.length).toString())) {
                        viewModel.selectHandle(text)
                        // The cursor goes to the end only when the new text begins with the
                        // previous text, that is, when the user typed forward.
                        if (text.subSequence(0, text.length - 1).toString() == beforeText
                            || text.startsWith(beforeText)
                        ) {
                            viewModel.cursorPosition.value = text.length
                        }
                    }
                }
            }
        }

        // When exactly one character was appended to the previous text, as in "98" to "987", the
        // cursor is placed at the end. The non-empty check keeps substring's end index at zero or
        // above.
        if (s.toString().isNotEmpty() && s.toString()
                .substring(0, s.toString().length - 1) == fragment.enteredPhone
        ) {
            fragment.phoneEditText?.setSelection(s.toString().length)
        }
    }
}
