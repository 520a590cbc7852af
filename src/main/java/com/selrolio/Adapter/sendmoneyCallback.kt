package com.selrolio.Adapter

import android.app.Dialog

import com.norvalia.Interface.Websercall
import com.selrolio.DMRCMSendMoney
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe

import selrolio.R

import org.json.JSONObject

/**
 * Reply to DMRCMN_GetTransactionCharge for a send-money request. On STCODE 0 the transfer goes on
 * either through the OTP dialog (when the reply carries OTPREQ 1; STMSG is shown in it and the
 * reply's OTPREF, the reference of the OTP sent to the sender, is kept for FinalMTSend as a resend's
 * is) or through the confirmation dialog with STMSG as the charge; both end in FinalMTSend. Any other
 * code shows STMSG as an error.
 */
class sendmoneyCallback(
    private val outer: DMRCMBeneficiaryView,
    private val list: DMRCMRecepientDetailGeSe,
    private val dialog: Dialog
) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                val otpReq = if (jsonobj.has("OTPREQ")) jsonobj.getInt("OTPREQ") else 0
                if (otpReq == 1) {
                    DMRCMSendMoney.Constvalue.OtpRefID = jsonobj.optString("OTPREF")
                    outer.GetTransactionOTPDialog(dialog, stmsg, outer.trnMode)
                } else {
                    val mode = if (outer.trnMode == 1) "IMPS" else "NEFT"
                    outer.confiramationdialog(
                        dialog, outer.con, list.r_name, list.r_bank, mode,
                        list.r_acno, stmsg, list.r_mobno, outer.recepientamt!!.text.toString()
                    )
                }
            } else {
                outer.baseActivity.toastValidationMessage(outer.con, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            outer.baseActivity.toastValidationMessage(outer.con, e.message.toString(), R.drawable.error)
        }
    }
}
