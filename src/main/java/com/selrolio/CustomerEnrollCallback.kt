/*
 * Reads STCODE and STMSG from the JSON reply to the customer enrolment request and drives the
 * registration screen it was built with. A success toast is followed by the customer-OTP sheet;
 * failures, and replies that cannot be read, end in an error toast.
 */
package com.selrolio

import com.norvalia.Interface.Websercall
import selrolio.R

import org.json.JSONObject

/**
 * Reply to DMRCMN_CustomerEnroll: STCODE 0 shows STMSG and opens the customer-OTP sheet, any other
 * code shows STMSG as an error.
 */
class CustomerEnrollCallback(private val host: DMRCMRegistration) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            // getInt and getString throw a JSONException when STCODE or STMSG is missing or has
            // the wrong type, so a malformed reply goes to the catch below rather than opening the
            // sheet.
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                host.toastValidationMessage(host, stmsg, R.drawable.succes)
                host.showOTPBottomSheetDialog()
            } else {
                host.toastValidationMessage(host, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // e.message is nullable, and toString() turns a missing message into the text "null".
            host.toastValidationMessage(host, e.message.toString(), R.drawable.error)
        }
    }
}
