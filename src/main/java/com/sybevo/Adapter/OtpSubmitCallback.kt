/*
 * Turns the reply to the delete-beneficiary OTP into either a closed sheet plus a refreshed
 * beneficiary list, or a cleared OTP entry. It holds the adapter, the six boxes and the sheet it
 * was built with. It acts only on those.
 */
package com.sybevo.Adapter

import android.app.Dialog
import android.widget.EditText

import com.norvalia.Interface.Websercall

import sybevo.R

import org.json.JSONObject

/**
 * Reply to NPP_SubmitDBOTP (delete-beneficiary OTP): STCODE 0 closes the OTP sheet and hands the
 * remaining beneficiaries (STMSG, as NPP_DeleteBeneficiary sends them) to the host screen as the
 * adapter's own delete reply does (handOnRecipients); any other code shows STMSG as an error and
 * clears the six boxes for a new attempt.
 */
class OtpSubmitCallback(
    private val outer: NPPBeneficiaryView,
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val dialog: Dialog
) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            // STMSG is read before the branch, so a success reply without STMSG throws and never
            // reaches handOnRecipients.
            if (stcode == 0) {
                // The sheet is closed before the list is handed on, so it is already gone when the
                // host redraws.
                dialog.dismiss()
                // The whole reply is passed on, not just stmsg, so handOnRecipients reads the
                // beneficiaries from the JSON itself.
                outer.handOnRecipients(jsonobj)
            } else {
                // Here the error toast comes before the boxes are cleared. The order does not
                // change what the user ends up with.
                outer.baseActivity.toastValidationMessage(outer.con, stmsg, R.drawable.error)
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                // Focus returns to the first box for the next code.
                etotp1.requestFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing exception message shows as the text "null".
            outer.baseActivity.toastValidationMessage(outer.con, e.message.toString(), R.drawable.error)
        }
    }
}
