/*
 * Turns the reply to the OTP resend request into a toast on the beneficiary list's screen, reached
 * through the adapter it was built with. Nothing else changes, so the OTP sheet stays open.
 */
package com.sybevo.Adapter

import com.norvalia.Interface.Websercall

import sybevo.R

import org.json.JSONObject

/**
 * Reply to NPP_ResendDBOTP sent from the delete-beneficiary OTP sheet: STCODE 0 shows STMSG as a
 * success toast, any other code shows it as an error.
 */
class OtpResendCallback(private val outer: NPPBeneficiaryView) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            // getInt and getString throw on a missing key or a wrong type, and that lands in the
            // catch below.
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                // The toast goes through the adapter's baseActivity and its context con, because
                // this handler holds no screen of its own.
                outer.baseActivity.toastValidationMessage(outer.con, stmsg, R.drawable.succes)
            } else {
                outer.baseActivity.toastValidationMessage(outer.con, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            outer.baseActivity.toastValidationMessage(outer.con, e.message.toString(), R.drawable.error)
        }
    }
}
