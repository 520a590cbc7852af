/*
 * Shows the outcome of a refund OTP send reply as a toast through the refund adapter's activity,
 * with STMSG as the text.
 */
package com.pelrezo.Adapter

import com.norvalia.Interface.Websercall
import com.pelrezo.R

import org.json.JSONObject

class AdapterPSTrnRefundOtpSendCallback(
    private val refund: AdapterPSTrnRefund
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            val sStCode = jsonObject.getInt("STCODE")
            val sStMsg = jsonObject.getString("STMSG")
            // Only STCODE 0 gets the success icon; any other code gets the error icon.
            if (sStCode == 0) {
                refund.baseActivity.toastValidationMessage(refund.con, sStMsg, R.drawable.succes)
            } else {
                refund.baseActivity.toastValidationMessage(refund.con, sStMsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            refund.baseActivity.toastValidationMessage(refund.con, e.message.toString(), R.drawable.error)
        }
    }
}
