/*
 * Handles the server reply to a beneficiary OTP submission made from DMRCMBeneficiaryView. When
 * STCODE is 0, it rebuilds the shared recipient list DMRCMAddBeneficiary.constant.NEWRecpArrayList
 * from STMSG, which may be an array or a single object. A non-empty list then goes to the owning
 * context's DeleteBeneficiary through the Updatebeneficiary interface. Any other code shows STMSG
 * as an error toast. Both outcomes empty the six OTP boxes and dismiss the bottom sheet, while a
 * parse failure only shows the exception message.
 */
package com.selrolio.Adapter

import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.selrolio.DMRCMAddBeneficiary
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.selrolio.Interface.Updatebeneficiary
import com.google.android.material.bottomsheet.BottomSheetDialog
import selrolio.R
import org.json.JSONArray
import org.json.JSONObject

class DMRCMBeneficiaryViewOTPCallback(
    private val outer: DMRCMBeneficiaryView,
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val otpDialog: BottomSheetDialog?
) : Websercall {
    /**
     * STCODE and STMSG are both read before branching, so a reply missing either key goes straight
     * to the catch block and the dialog stays open.
     */
    override fun websercallback(resp: JSONObject) {
        try {
            val stcode = resp.getInt("STCODE")
            val stmsg = resp.getString("STMSG")
            if (stcode == 0) {
                if (resp.has("STMSG")) {
                    val `object` = resp["STMSG"]
                    // The list is cleared before parsing starts, so a JSON error partway through
                    // leaves it holding only the records parsed before that point.
                    DMRCMAddBeneficiary.constant.NEWRecpArrayList?.clear()
                    if (`object` is JSONArray) {
                        val productObject = resp.getJSONArray("STMSG")
                        val cnt = productObject.length()
                        for (i in 0 until cnt) {
                            val detail: JSONObject = productObject.getJSONObject(i)
                            val recepientGeSe = DMRCMRecepientDetailGeSe()
                            recepientGeSe.r_no = detail.getString("RNO")
                            recepientGeSe.r_id = detail.getString("RID")
                            recepientGeSe.r_name = detail.getString("RNM")
                            recepientGeSe.r_mobno = detail.getString("RMNO")
                            recepientGeSe.r_bank = detail.getString("RBNM")
                            recepientGeSe.r_ifsc = detail.getString("RIFSC")
                            recepientGeSe.r_acno = detail.getString("RACNO")
                            // A missing or non-numeric ASTATUS or VERIFY throws here, which ends
                            // the loop and skips the DeleteBeneficiary call.
                            recepientGeSe.r_api_status = detail.getInt("ASTATUS")
                            recepientGeSe.r_verify = detail.getInt("VERIFY")
                            DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(recepientGeSe)
                        }
                    } else if (`object` is JSONObject) {
                        val detail = resp.getJSONObject("STMSG")
                        val recepientGeSe = DMRCMRecepientDetailGeSe()
                        recepientGeSe.r_no = detail.getString("RNO")
                        recepientGeSe.r_id = detail.getString("RID")
                        recepientGeSe.r_name = detail.getString("RNM")
                        recepientGeSe.r_mobno = detail.getString("RMNO")
                        recepientGeSe.r_bank = detail.getString("RBNM")
                        recepientGeSe.r_ifsc = detail.getString("RIFSC")
                        recepientGeSe.r_acno = detail.getString("RACNO")
                        recepientGeSe.r_api_status = detail.getInt("ASTATUS")
                        recepientGeSe.r_verify = detail.getInt("VERIFY")
                        DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(recepientGeSe)
                    }
                    // An empty array leaves the size at 0, so DeleteBeneficiary is skipped, yet
                    // the boxes below are still cleared and the dialog dismissed.
                    if (DMRCMAddBeneficiary.constant.NEWRecpArrayList != null && DMRCMAddBeneficiary.constant.NEWRecpArrayList!!.size > 0) {
                        (outer.con as Updatebeneficiary).DeleteBeneficiary(DMRCMAddBeneficiary.constant.NEWRecpArrayList!!)
                    }
                }
            } else {
                // On a non-zero STCODE the boxes are emptied and the dialog closed before the
                // toast, and the return skips the success cleanup below.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                otpDialog!!.dismiss()
                outer.baseActivity.toastValidationMessage(outer.con, stmsg, R.drawable.error)
                return
            }
            etotp1.setText("")
            etotp2.setText("")
            etotp3.setText("")
            etotp4.setText("")
            etotp5.setText("")
            etotp6.setText("")
            etotp1.requestFocus()
            otpDialog!!.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()

            // The toast uses outer.baseActivity and outer.con, showing the exception text instead
            // of STMSG, and leaves the OTP boxes and dialog as they were.
            outer.baseActivity.toastValidationMessage(outer.con, e.message.toString(), R.drawable.error)
        }
    }
}
