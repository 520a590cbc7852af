/*
 * Handles the reply to a refund OTP send request, reporting the server's STMSG through the refund
 * adapter's activity with the success drawable when STCODE is 0 and the error drawable otherwise.
 */
package com.misanex.Adapter

import misanex.R
import com.norvalia.Interface.Websercall
import org.json.JSONObject

class AdapterBATrnRefundOtpSendCallback(private val refund: AdapterBATrnRefund) : Websercall {

    override fun websercallback(json: JSONObject) {
        try {
            val stcode = json.getInt("STCODE")
            val stmsg = json.getString("STMSG")

            if (stcode == 0) {
                refund.baseActivity.toastValidationMessage(
                        refund.con,
                        stmsg, R.drawable.succes
                )
            } else {
                refund.baseActivity.toastValidationMessage(
                        refund.con,
                        stmsg, R.drawable.error
                )
            }

        } catch (e: Exception) {
            // If STCODE is missing or not numeric, or STMSG is missing, getInt or getString
            // throws, so the exception message is reported as an error instead.
            e.printStackTrace()
            refund.baseActivity.toastValidationMessage(
                    refund.con,
                    e.message.toString(), R.drawable.error
            )
        }
    }
}
