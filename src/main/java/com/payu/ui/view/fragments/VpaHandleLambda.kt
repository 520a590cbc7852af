package com.payu.ui.view.fragments

internal class VpaHandleLambda(
    private val controller: WalletFragment
) : (String) -> Unit {
    /**
     * Keeps the part of the current VPA before its last '@' and appends the handle, e.g. "ab@x"
     * with handle h becomes "ab" then h.
     */
    override fun invoke(handle: String) {
        controller.walletViewModel?.let {
            val vpa = it.vpa
            // Part of the VPA before '@', followed by the chosen handle
            val vpaPrefix = vpa?.substringBeforeLast('@') ?: ""
            it.vpaLiveData.value = "$vpaPrefix$handle"
        }
    }
}
