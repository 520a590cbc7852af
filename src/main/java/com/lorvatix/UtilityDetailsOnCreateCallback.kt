/*
 * Passes each web-service JSON response unchanged to UtilityDetails.setVerifyDetails and does
 * nothing else.
 */
package com.lorvatix

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class UtilityDetailsOnCreateCallback(private val utilityDetails: UtilityDetails) : Websercall {
    override fun websercallback(jsonObject: JSONObject) {
        utilityDetails.setVerifyDetails(jsonObject)
    }

}
