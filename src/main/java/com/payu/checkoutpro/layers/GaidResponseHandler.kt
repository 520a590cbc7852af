/*
 * Forwards a fetched GAID to the listener, passing an empty string when the response is null.
 */
package com.payu.checkoutpro.layers

import com.payu.base.listeners.OnFetchGaidListener

internal class GaidResponseHandler(private val listener: OnFetchGaidListener) : Function1<String?, Unit> {
    override fun invoke(gaidResponse: String?) {
        listener.onFetchGaidResponse(gaidResponse.orEmpty())
    }
}
