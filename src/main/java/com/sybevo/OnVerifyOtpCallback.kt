/*
 * Turns the reply to customer verification into actions on the registration screen and the six OTP
 * boxes it was built with. On success the sheet closes and the screen finishes with RESULT_OK for
 * its caller. On a refusal the boxes are emptied for a new code. A reply that cannot be read gives
 * an error toast only.
 */
package com.sybevo

import android.app.Activity
import android.widget.EditText

import com.norvalia.Interface.Websercall
import sybevo.R

import org.json.JSONObject

/**
 * Reply to NPP_VerifyCustomer from the registration OTP sheet: STCODE 0 closes the sheet and
 * finishes the screen with RESULT_OK, so SendMoney logs the sender in again; any other code clears
 * the six boxes and shows STMSG.
 */
class OnVerifyOtpCallback(
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val host: NPPRegistration
) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            // A missing or non-numeric STCODE throws here and is caught below.
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                host.toastValidationMessage(host, stmsg, R.drawable.succes)
                // otpdialog is nullable; when it is null the dismiss is skipped and the screen
                // still finishes.
                host.otpdialog?.dismiss()
                // setResult runs before finish() so the caller receives RESULT_OK.
                host.setResult(Activity.RESULT_OK)
                host.finish()
            } else {
                // All six boxes are cleared, so no digit of the refused code is kept.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                // Focus is put back on the first box, where the new code is typed.
                etotp1.requestFocus()
                host.toastValidationMessage(host, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing exception message shows as "null".
            host.toastValidationMessage(host, e.message.toString(), R.drawable.error)
        }
    }
}
