/*
 * Passes each web-service JSON response unchanged to the owning UtilityDetails through
 * setbillpayment.
 */
package com.lorvatix

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class ConfiramationDialogBillCallback(private val utilityDetails: UtilityDetails) : Websercall {
    override fun websercallback(jsonObject: JSONObject) {
        utilityDetails.setbillpayment(jsonObject)
    }

}
