/*
 * Handles a web-service response by dismissing the UtilityDetails confirmation dialog first, then
 * passing the JSON to setbillpayment.
 */
package com.lorvatix

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class ConfiramationDialogCallback(private val utilityDetails: UtilityDetails) : Websercall {
    override fun websercallback(jsonObject: JSONObject) {
        utilityDetails.confirmation_dialog!!.dismiss()
        utilityDetails.setbillpayment(jsonObject)
    }

}
