/*
 * Applies a Sodexo balance response by replacing the first SODEXO entry in
 * CheckoutState.paymentModes with a mode built by createSodexoMode. It then wraps the whole
 * updated list in a QuickOptionsModel and dispatches it to the callback through
 * CallbackDispatcher. If the list is null or empty, or has no SODEXO entry, nothing is changed or
 * dispatched.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.PayUApiResponse
import com.payu.base.models.PaymentType
import com.payu.base.models.QuickOptionsModel
import com.payu.checkoutpro.utils.CallbackDispatcher
import com.payu.checkoutpro.utils.CheckoutState
import com.payu.india.Model.PayuResponse

internal class SodexoResponseHandler(private val callback: (Any?) -> Unit) : Function1<PayuResponse?, Unit> {
    override fun invoke(sodexoBalanceResponse: PayuResponse?) {
        val modes = CheckoutState.paymentModes
        if (modes.isNullOrEmpty()) return
        for ((index, option) in modes.withIndex()) {
            if (option.type == PaymentType.SODEXO) {
                // Replaces the entry at the same index, so the list keeps its order and length.
                CheckoutState.paymentModes?.set(index, CheckoutState.createSodexoMode(sodexoBalanceResponse))
                val quickOptionsModel = QuickOptionsModel().apply { quickOptionsList = CheckoutState.paymentModes }
                val checkoutProResponse = PayUApiResponse(callback, false, quickOptionsModel)
                CallbackDispatcher.dispatch(checkoutProResponse)
                return
            }
        }
    }
}
