/*
 * Lambda that replaces the handle part of the current UPI input with the chosen handle and
 * publishes the result as updatedInputText.
 */
package com.payu.ui.view.fragments

import com.payu.ui.viewmodel.PaymentViewModel

internal class UpiHandleSelectedLambda(private val viewModel: PaymentViewModel) :
    (String) -> Unit {
    override fun invoke(handle: String) {
        val inputText = viewModel.inputText
        // Text from the last '@' onward is dropped, or the whole text is kept if there is no '@'.
        // For example, "name@ab" with "@xyz" gives "name@xyz", and "name" gives "name@xyz"; null
        // input gives just the handle.
        val updatedText = StringBuilder()
            .append(inputText?.subSequence(0, inputText.lastIndexOf('@').takeIf { it >= 0 } ?: inputText.length) ?: "")
            .append(handle)
            .toString()
        viewModel.updatedInputText.value = updatedText
    }
}
