/*
 * Handles the server's verdict on the beneficiary OTP typed into six boxes; the caller passes
 * those boxes in so that a rejected code can be reset here.
 */
package com.dalvadex

import android.widget.EditText

import com.norvalia.Interface.Websercall

import org.json.JSONObject

/**
 * Reply to IPBP_SubmitABOTP: STCODE 0 closes the OTP sheet and hands the reply (the sender's
 * beneficiaries in STMSG, as IPBP_AddBeneficiary sends them) to setbeneficiaryresponse, which passes
 * them on to IPBPSendMoney and finishes with RESULT_OK; any other code clears the six boxes and
 * shows STMSG.
 */
class SubmitOtpCallback(
    private val host: IPBPAddBeneficiary,
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText
) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                // otpdialog is nullable, so a sheet that was never shown is skipped rather than
                // failing; it is closed before setbeneficiaryresponse runs, so it is gone before
                // the screen finishes.
                host.otpdialog?.dismiss()
                host.setbeneficiaryresponse(jsonobj)
            } else {
                // On rejection all six boxes are emptied and focus returns to the first, so the
                // user enters the whole code again from the start.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                etotp1.requestFocus()
                host.toastValidationMessage(host, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            // A JSON error, such as a missing STCODE, ends here, and its message is shown as the
            // error toast.
            e.printStackTrace()
            host.toastValidationMessage(host, e.message.toString(), R.drawable.error)
        }
    }
}
