/*
 * Adapts the Websercall interface to the add-beneficiary screen for the verification step,
 * forwarding the JSON reply untouched.
 */
package com.dalvadex

import com.norvalia.Interface.Websercall

import org.json.JSONObject

/**
 * Passes the IPBP_VerifyBeneficiary reply on to IPBPAddBeneficiary.setverifyresponse.
 */
internal class VerifyBeneficiaryCallback(private val host: IPBPAddBeneficiary) : Websercall {
    override fun websercallback(jsonobj: JSONObject) {
        host.setverifyresponse(jsonobj)
    }
}
