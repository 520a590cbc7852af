/*
 * Lambda that forwards a chosen EMI option, with its tenure and total-amount texts, to the tenure
 * view model when one exists.
 */
package com.payu.ui.view.fragments

import com.payu.base.models.EMIOption

internal class EmiSelectionLambda(private val holder: EmiTenureFragment) :
    (EMIOption?, String, String) -> Unit {
    override fun invoke(option: EMIOption?, tenureText: String, totalAmountText: String) {
        holder.tenureViewModel?.onEmiTenureSelected(option, tenureText, totalAmountText)
    }
}
