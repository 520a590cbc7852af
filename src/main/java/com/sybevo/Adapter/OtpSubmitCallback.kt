package com.sybevo.Adapter

import android.app.Dialog
import android.widget.EditText

import com.norvalia.Interface.Websercall
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.Interface.Updatebeneficiary
import com.sybevo.NPPAddBeneficiary

import sybevo.R

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reply to NPP_SubmitDBOTP (delete-beneficiary OTP): STCODE 0 closes the OTP sheet and hands the
 * remaining beneficiaries (STMSG, an array or one object, as NPP_DeleteBeneficiary sends them) to
 * the host screen through the shared list, as the adapter's own delete reply does; any other code
 * shows STMSG as an error and clears the six boxes for a new attempt.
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
            if (stcode == 0) {
                dialog.dismiss()
                val list = NPPAddBeneficiary.constant.NEWRecpArrayList!!
                list.clear()
                val rows = jsonobj.get("STMSG")
                val items = if (rows is JSONArray) (0 until rows.length()).map { rows.getJSONObject(it) }
                    else listOfNotNull(rows as? JSONObject)
                for (o in items) {
                    val se = NPPRecepientDetailGeSe()
                    se.r_no = o.getString("RNO")
                    se.r_id = o.getString("RID")
                    se.r_name = o.getString("RNM")
                    se.r_mobno = o.getString("RMNO")
                    se.r_bank = o.getString("RBNM")
                    se.r_ifsc = o.getString("RIFSC")
                    se.r_acno = o.getString("RACNO")
                    se.r_api_status = o.getInt("ASTATUS")
                    se.r_verify = o.getInt("VERIFY")
                    list.add(se)
                }
                (outer.con as Updatebeneficiary).DeleteBeneficiary(list)
            } else {
                outer.baseActivity.toastValidationMessage(outer.con, stmsg, R.drawable.error)
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                etotp1.requestFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            outer.baseActivity.toastValidationMessage(outer.con, e.message.toString(), R.drawable.error)
        }
    }
}
