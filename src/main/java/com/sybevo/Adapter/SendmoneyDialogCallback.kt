/*
 * Turns the transfer-charge reply into the adapter's confirmation dialog. It combines the
 * beneficiary row it was built with, the adapter's transfer mode and the amount field. It keeps
 * the send-money dialog it was given so confirmiamationdialog can work with it.
 */
package com.sybevo.Adapter

import android.app.Dialog

import com.norvalia.Interface.Websercall
import com.sybevo.GetSet.NPPRecepientDetailGeSe

import sybevo.R

import org.json.JSONObject

/**
 * Reply to NPP_GetTransactionCharge for a send-money request: STCODE 0 opens the adapter's
 * confirmation dialog with STMSG as the charge (its OK sends the transfer); any other code shows
 * STMSG as an error.
 */
class SendmoneyDialogCallback(
    private val outer: NPPBeneficiaryView,
    private val se: NPPRecepientDetailGeSe,
    private val dialog_sendmoney: Dialog
) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                // Only trnMode 1 is shown as IMPS. Every other value, including 0 and 2, is shown
                // as NEFT.
                val mode = if (outer.trnMode == 1) "IMPS" else "NEFT"
                // The amount is read from recepientamt when the reply arrives, not when the
                // request was sent. If recepientamt is null, the !! throws and the catch below
                // shows the error.
                outer.confiramationdialog(
                    dialog_sendmoney, outer.con, se.r_name, se.r_bank, mode,
                    se.r_acno, stmsg, se.r_mobno, outer.recepientamt!!.text.toString()
                )
            } else {
                outer.baseActivity.toastValidationMessage(outer.con, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing exception message shows as the text "null".
            outer.baseActivity.toastValidationMessage(outer.con, e.message.toString(), R.drawable.error)
        }
    }
}
