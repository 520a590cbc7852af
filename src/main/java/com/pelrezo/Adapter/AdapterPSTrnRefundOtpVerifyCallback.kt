/*
 * Handles the JSON reply to a refund OTP verify request, given the six digit boxes and the bottom
 * sheet holding them. On STCODE 0 it shows the success toast, passes the shared NEWRecpArrayList
 * to the context's DeleteBeneficiary, clears the boxes and dismisses the sheet. On any other code
 * it clears the boxes, dismisses the sheet and then shows the error toast.
 */
package com.pelrezo.Adapter

import android.widget.EditText

import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.Interface.Updatebeneficiary
import com.pelrezo.PSAddBeneficiary
import com.pelrezo.R

import org.json.JSONObject

class AdapterPSTrnRefundOtpVerifyCallback(
    private val refund: AdapterPSTrnRefund,
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog?
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            val sStCode = jsonObject.getInt("STCODE")
            val sStMsg = jsonObject.getString("STMSG")
            if (sStCode == 0) {
                refund.baseActivity.toastValidationMessage(refund.con, sStMsg, R.drawable.succes)
                (refund.con as Updatebeneficiary).DeleteBeneficiary(
                    PSAddBeneficiary.constant.NEWRecpArrayList!!
                )
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                etotp1.requestFocus()
                otpdialog!!.dismiss()
            } else {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                otpdialog!!.dismiss()
                refund.baseActivity.toastValidationMessage(refund.con, sStMsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            refund.baseActivity.toastValidationMessage(refund.con, e.message.toString(), R.drawable.error)
        }
    }
}
