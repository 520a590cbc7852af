/*
 * Lambda run with an amount chosen for a Sodexo card. It is guarded against repeated clicks,
 * stores the amount as a string on the card option and passes the option to the view model as the
 * selected payment option.
 */
package com.payu.ui.view.fragments

import com.payu.base.models.PaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.base.models.SodexoCardOption
import com.payu.ui.model.utils.MultipleClickHandler

internal class SodexoAmountLambda(
    private val option: SodexoCardOption?,
    private val fragment: PaymentOptionsFragment
) : (Double) -> Unit {
    override fun invoke(amount: Double) {
        // Calls arriving while MultipleClickHandler reports an unsafe click are dropped entirely.
        if (MultipleClickHandler.isSafeOnClickListener()) {
            // Safe to execute click logic here
            option?.let { cardOption ->
                cardOption.loadAmount = amount.toString()
                fragment.paymentOptionsViewModel?.let { viewModel ->
                    val paymentOption: PaymentOption = cardOption
                    // If the option is also a SavedCardOption, card linking is turned off before
                    // it is selected.
                    if (paymentOption is SavedCardOption) {
                        viewModel.shouldLinkCard = false
                    }
                    viewModel.onPaymentOptionSelected(paymentOption)
                }
            }
        }
    }
}
