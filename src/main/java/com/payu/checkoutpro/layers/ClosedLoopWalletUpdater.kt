/*
 * Applies a closed-loop wallet balance response to the shared payment mode list and reports the
 * updated list back through the callback. It finds the first CLOSED_LOOP_WALLET entry in
 * CheckoutState.paymentModes and refreshes that entry's SodexoCardOption, which is also stored in
 * CheckoutState.sodexoCardOption. It then wraps the whole list in a QuickOptionsModel and sends it
 * to the callback through CallbackDispatcher. If the list is null or empty, or has no such entry,
 * nothing is changed or dispatched.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.PayUApiResponse
import com.payu.base.models.PaymentType
import com.payu.base.models.QuickOptionsModel
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.utils.CallbackDispatcher
import com.payu.checkoutpro.utils.CheckoutState
import com.payu.india.Model.PayuResponse

internal class ClosedLoopWalletUpdater(private val callback: (Any?) -> Unit) : Function1<PayuResponse?, Unit> {
    override fun invoke(sodexoBalanceResponse: PayuResponse?) {
        val modes = CheckoutState.paymentModes
        if (modes.isNullOrEmpty()) return
        modes.forEachIndexed { index, option ->
            if (option.type == PaymentType.CLOSED_LOOP_WALLET) {
                val closedLoopModes = CheckoutState.paymentModes
                CheckoutState.sodexoCardOption =
                    if (!option.optionDetail.isNullOrEmpty() && option.optionDetail?.get(0) is SodexoCardOption) {
                        option.optionDetail!![0] as SodexoCardOption
                    } else {
                        SodexoCardOption()
                    }
                CheckoutState.sodexoCardOption.fetchedStatus = 0
                // Balance is stored only when it is non-empty and parses as a double. For example,
                // "120.50" sets balance and status 1, while "abc" leaves status 0 and keeps the
                // earlier balance.
                sodexoBalanceResponse?.sodexoCardInfo?.cardBalance?.takeIf { it.isNotEmpty() }?.let { cardBal ->
                    cardBal.toDoubleOrNull()?.let {
                        CheckoutState.sodexoCardOption.balance = cardBal
                        CheckoutState.sodexoCardOption.fetchedStatus = 1  // Balance Available
                    }
                }
                option.optionDetail = arrayListOf(CheckoutState.sodexoCardOption)
                closedLoopModes!!.set(index, option)
                val quickOptionsModel = QuickOptionsModel().apply { quickOptionsList = CheckoutState.paymentModes }
                val checkoutProResponse = PayUApiResponse(callback, false, quickOptionsModel)
                CallbackDispatcher.apiResponse = checkoutProResponse
                val listener = checkoutProResponse.listener
                // The listener is published on CallbackDispatcher only while it runs and is
                // cleared straight after the call returns.
                CallbackDispatcher.listener = listener
                listener?.invoke(checkoutProResponse.response)
                CallbackDispatcher.listener = null
                return
            }
        }
    }
}
