package com.pelrezo

import android.app.Dialog
import android.widget.EditText

import com.norvalia.Interface.Websercall

import org.json.JSONObject

/**
 * Reply to PS_VerifyCustomer from the send-money OTP sheet: STCODE 0 closes the sheet and logs the
 * sender in again; any other code clears the six boxes and shows STMSG.
 */
class OtpVerifyCallback(
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val dialog: Dialog,
    private val host: PSSendMoney
) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                dialog.dismiss()
                host.stage = 0
                host.CustomerLogin(PSSendMoney.Constvalue.strSenderMob)
            } else {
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
            e.printStackTrace()
            host.toastValidationMessage(host, e.message.toString(), R.drawable.error)
        }
    }
}
