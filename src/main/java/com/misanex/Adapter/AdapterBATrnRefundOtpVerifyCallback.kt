/*
 * Handles the reply to a refund OTP verify request for the six-box OTP bottom sheet. On STCODE 0
 * it reports success, passes the shared NEWRecpArrayList to the context's DeleteBeneficiary,
 * clears all six boxes, refocuses the first box and dismisses the dialog. Any other code clears
 * the boxes, dismisses the dialog and reports STMSG as an error.
 */
package com.misanex.Adapter

import android.widget.EditText
import misanex.R
import com.norvalia.Interface.Websercall
import com.misanex.BAAddBeneficiary
import com.misanex.Interface.UpdatebeneficiaryBA
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject

class AdapterBATrnRefundOtpVerifyCallback(private val refund: AdapterBATrnRefund,
                                    private val etotp1: EditText, private val etotp2: EditText, private val etotp3: EditText,
                                    private val etotp4: EditText, private val etotp5: EditText, private val etotp6: EditText,
                                    private val otpdialog: BottomSheetDialog?
) : Websercall {

    override fun websercallback(json: JSONObject) {
        try {
            val stcode = json.getInt("STCODE")
            val stmsg = json.getString("STMSG")

            if (stcode == 0) {
                refund.baseActivity.toastValidationMessage(
                        refund.con,
                        stmsg, R.drawable.succes
                )
                (refund.con as UpdatebeneficiaryBA).DeleteBeneficiary(BAAddBeneficiary.constant.NEWRecpArrayList!!)
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                etotp1.requestFocus()
                // otpdialog is nullable in the constructor but asserted here, so a null dialog
                // throws after the boxes are cleared.
                otpdialog!!.dismiss()
            } else {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                otpdialog!!.dismiss()
                refund.baseActivity.toastValidationMessage(
                        refund.con,
                        stmsg, R.drawable.error
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            refund.baseActivity.toastValidationMessage(
                    refund.con,
                    e.message.toString(), R.drawable.error
            )
        }
    }
}
