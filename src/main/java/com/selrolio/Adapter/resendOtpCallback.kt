package com.selrolio.Adapter

import com.norvalia.Interface.Websercall
import selrolio.R

import org.json.JSONObject

/**
 * Reply to DMRCMN_ResendDBOTP sent from the delete-beneficiary OTP sheet: STCODE 0 shows STMSG as
 * a success toast, any other code shows it as an error.
 */
class resendOtpCallback(private val host: DMRCMBeneficiaryView) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                host.baseActivity.toastValidationMessage(host.con, stmsg, R.drawable.succes)
            } else {
                host.baseActivity.toastValidationMessage(host.con, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            host.baseActivity.toastValidationMessage(host.con, e.message.toString(), R.drawable.error)
        }
    }
}
