/*
 * Adapts the Websercall reply interface to the add-beneficiary screen; the JSON reply is forwarded
 * unchanged, with no parsing here.
 */
package com.dalvadex

import com.norvalia.Interface.Websercall

import org.json.JSONObject

/**
 * Passes the IPBP_AddBeneficiary reply on to IPBPAddBeneficiary.setbeneficiaryresponse.
 */
internal class AddBeneficiaryCallback(private val host: IPBPAddBeneficiary) : Websercall {
    override fun websercallback(jsonobj: JSONObject) {
        host.setbeneficiaryresponse(jsonobj)
    }
}
