package com.sybevo

import com.norvalia.Interface.Websercall
import sybevo.R

import org.json.JSONObject

/**
 * Reply to NPP_ResendCOTP sent from the send-money OTP sheet: STCODE 0 shows STMSG as a success
 * toast, any other code shows it as an error.
 */
class OtpResendCallback(private val host: SendMoney) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                host.toastValidationMessage(host, stmsg, R.drawable.succes)
            } else {
                host.toastValidationMessage(host, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            host.toastValidationMessage(host, e.message.toString(), R.drawable.error)
        }
    }
}
