/*
 * Lists NPP beneficiaries in a RecyclerView and runs two flows from each row: sending money and
 * deleting the beneficiary. To send, a tap opens sendmoney_dialog, which checks the payment mode,
 * amount and PIN and then requests the charge (NGTC). confiramationdialog shows the charge summary
 * with an OTP field, and its OK button calls FinalMTSend, which sends the transaction (NTR).
 * Delete sends NDB and either opens the OTP bottom sheet or passes the returned list to
 * handOnRecipients. The adapter's fields carry state between steps (the dialog views, rno, trnMode
 * and the OTPREF kept in OtpRefID), so each step relies on an earlier one having run. Success and
 * delete results go back to the host by casting con to Updatebeneficiary.
 */
package com.sybevo.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.Interface.Updatebeneficiary
import com.sybevo.NPPAddBeneficiary
import com.sybevo.SendMoney.Constvalue

import java.util.ArrayList

import sybevo.R

import org.json.JSONArray
import org.json.JSONObject

/**
 * con is the Context passed in; the transaction-success and delete paths cast it to
 * Updatebeneficiary, so the host must implement that interface.
 */
class NPPBeneficiaryView(context: Context, mData: ArrayList<NPPRecepientDetailGeSe>) : RecyclerView.Adapter<NPPBeneficiaryView.ViewHolder>() {
    /**
     * Holds the caller's list itself rather than a copy, so rows always read the caller's current
     * entries.
     */
    private val data: ArrayList<NPPRecepientDetailGeSe> = mData
    var con: Context
    /**
     * The item most recently bound; onBindViewHolder overwrites it each time and is the only place
     * that reads it.
     */
    var list: NPPRecepientDetailGeSe? = null
    /**
     * Assigned in onBindViewHolder, so every dialog and web call below needs at least one row to
     * have been bound first; they use it for toasts, the PIN check and requests.
     */
    lateinit var baseActivity: BaseActivity
    var btn_sumbit: Button? = null
    var rd_imps : RadioButton? = null
    var rd_neft : RadioButton? = null
    /**
     * Set from the beneficiary when the send form passes validation, and read later by the
     * confirmation OK button for FinalMTSend.
     */
    var rno : String = ""
    /**
     * 1 when IMPS is checked and 2 for NEFT, set on submit and sent as MODE in both NGTC and NTR.
     */
    var trnMode : Int = 1
    /**
     * Empty until GetGenerate_Restotp gets STCODE 0 and stores OTPREF; FinalMTSend sends whatever
     * value it holds at that moment.
     */
    private var OtpRefID : String = ""
    /**
     * Reset to 0 when the OTP request fails or returns an unreadable reply.
     */
    var stage : Int = 0

    init {
        con = context
    }

    /**
     * Inflates the row without attaching it to parent, as RecyclerView requires; ViewHolder then
     * looks up the row's views once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.npp_beneficiaryview, parent, false)
        return ViewHolder(view)
    }

    /**
     * Builds and shows the send form for data[position]: it sets the available modes, validates
     * the input on submit and asks the server for the charge.
     */
    private fun sendmoney_dialog(position: Int){
        val se = data[position]
        val dialog_sendmoney = Dialog(con, R.style.DialogAnimation)
        dialog_sendmoney.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_sendmoney.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestWindowFeature has to come before setContentView, because Android rejects it once
        // content has been added.
        dialog_sendmoney.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_sendmoney.setContentView(R.layout.npp_confirmtrn_layout)
        dialog_sendmoney.setCancelable(true)
        // These views are kept in adapter fields rather than locals so confiramationdialog can
        // read recepientamt later; each call points them at the newest dialog.
        recepientNM = dialog_sendmoney.findViewById<View>(R.id.txt_recepientNM) as TextView
        recepientNo = dialog_sendmoney.findViewById<View>(R.id.txt_recepientNO) as TextView
        recepientamt = dialog_sendmoney.findViewById<View>(R.id.recepient_amt) as EditText
        pPin = dialog_sendmoney.findViewById<View>(R.id.pPin) as EditText
        btn_sumbit = dialog_sendmoney.findViewById<View>(R.id.btnsumbit) as Button
        rd_imps = dialog_sendmoney.findViewById<View>(R.id.rd_imps) as RadioButton
        rd_neft = dialog_sendmoney.findViewById<View>(R.id.rd_neft) as RadioButton
        recepientNM!!.text = "Paying " + se.r_name
        recepientNo!!.text = se.r_mobno
        pPin!!.visibility = View.VISIBLE

        pPin!!.visibility = View.VISIBLE

        // Captured by the submit lambda, so it keeps the value parsed on the previous tap until it
        // is reassigned.
        var amount = 0.0
        // When both services are off, the method returns before show(), so only the toast appears
        // and no dialog opens.
        if (Constvalue.NEFT_Status == 0 && Constvalue.IMPS_Status == 0) {
            rd_imps!!.isChecked = false
            rd_neft!!.isChecked = false
            baseActivity.toastValidationMessage(con, "Temporary Services Not Available", R.drawable.error)
            return
        }else{
            // Hides the radio button of each mode whose status is 0.
            if (Constvalue.IMPS_Status == 0) rd_imps!!.visibility = View.GONE
            else rd_imps!!.visibility = View.VISIBLE
            if (Constvalue.NEFT_Status == 0) rd_neft!!.visibility = View.GONE
            else rd_neft!!.visibility = View.VISIBLE

            // Picks the default mode. NEFT off means IMPS; NEFT on with IMPS off means NEFT; both
            // on means IMPS. For example, IMPS_Status 1 with NEFT_Status 1 checks rd_imps.
            if (Constvalue.NEFT_Status == 0){
                rd_imps!!.isChecked = true
            }else{
                if (Constvalue.IMPS_Status == 0){
                    rd_neft!!.isChecked = true
                }else{
                    rd_imps!!.isChecked = true
                }
            }
        }

        // Checks run in order: mode, then parsing, then an empty amount, then a non-positive
        // amount, then the PIN. The first failure shows a toast and returns, leaving the dialog
        // open.
        btn_sumbit!!.setOnClickListener { view -> if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
            baseActivity.toastValidationMessage(con, "Please Select Payment Mode", R.drawable.error)
            return@setOnClickListener
        }
            if (recepientamt!!.text.toString().length > 0) {
                // Text that does not parse, such as "12.3.4", becomes 0.0 and is then rejected by
                // the amount check below.
                amount = recepientamt!!.text.toString().toDoubleOrNull() ?: 0.0
            }
            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity.toastValidationMessage(con, "Please Select Payment Mode", R.drawable.error)
                return@setOnClickListener
            }
            if (recepientamt!!.text.toString().length == 0) {
                val str = con.resources.getString(R.string.plsenteramnt)
                baseActivity.toastValidationMessage(
                    con,
                    str,
                    R.drawable.error
                )
                return@setOnClickListener
            }
            // Rejects zero and negative input; "-5" parses to -5.0 and stops here.
            if (amount <= 0) {
                val str = con.resources.getString(R.string.plsentercrectamnt)
                baseActivity.toastValidationMessage(
                    con,
                    str,
                    R.drawable.error
                )
                return@setOnClickListener
            }
            val pin = pPin!!.text.toString()
            // The PIN is checked locally through baseActivity.checkSMSPin; on failure focus goes
            // back to the PIN field.
            if (!baseActivity.checkSMSPin(con, pin)) {
                baseActivity.toastValidationMessage(
                    con, baseActivity.ErrorSMSPin, R.drawable.error
                )
                pPin!!.requestFocus()
                return@setOnClickListener
            }
            if (rd_imps!!.isChecked){
                trnMode = 1
            }else{
                trnMode = 2
            }
            // Stores the beneficiary number on the adapter so the later OK tap sends the same
            // beneficiary.
            rno = se.r_no
            try {
                val sender = Constvalue.strSenderMob
                // AMT is the raw field text, not the parsed amount, so "100.50" is sent exactly as
                // typed. The GAC value carries a literal dollar sign before the accuracy.
                val str =
                    "<REQTYPE>NGTC</REQTYPE><CM>$sender</CM><RNO>$rno</RNO><AMT>${recepientamt!!.text}</AMT><MODE>$trnMode</MODE>" +
                            "<LG>${CommonGeSe.GeSe.longitude}</LG><LT>${CommonGeSe.GeSe.latitude}</LT><GAC>${"$"}${CommonGeSe.GeSe.accuracy}</GAC>"
                // CommonWebservice posts NPP_GetTransactionCharge to DMRService.asmx. The reply
                // goes to SendmoneyDialogCallback along with this adapter, the beneficiary and the
                // open send dialog.
                baseActivity.CommonWebservice(con, str, "NPP_GetTransactionCharge","DMRService.asmx",
                    SendmoneyDialogCallback(this, se,dialog_sendmoney)
                )
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
        dialog_sendmoney.show()
    }

    /**
     * Views filled in by confiramationdialog.
     */
    var confirmation_dialog : Dialog? = null
    var tv_trnmode : TextView? = null
    var tv_accno : TextView? = null
    var tv_charge : TextView? = null
    var tv_mobileno : TextView? = null
    var tv_amount : TextView? = null
    var btn_ok : Button? = null
    var btn_cancel : Button? = null
    var receiptname : TextView? = null
    var bankname : TextView? = null

    /**
     * Rebuilt each time a delete button is tapped.
     */
    var builder: AlertDialog.Builder? = null

    var recepientNM: TextView? = null
    var recepientNo: TextView? = null
    var recepientamt: EditText? = null
    var pPin: EditText? = null

    /**
     * Shows the charge details returned for the send request, with an OTP field. OK closes it and
     * calls FinalMTSend using rno and trnMode from the send step and the amount text still in
     * recepientamt, so sendmoney_dialog must have run first.
     */
    fun confiramationdialog(
        dialog_sendmoney: Dialog,
        c: Context,
        receiptnm: String?,
        banknm: String?,
        trnmode: String?,
        accno: String?,
        charge: String?,
        mobileno: String?,
        amount: String?
    ) {
        try {
            // This local shadows the field of the same name, so the listeners below close this
            // instance.
            var confirmation_dialog: Dialog? = null
            confirmation_dialog = Dialog(c)
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.setContentView(R.layout.npp_confirmation)
            confirmation_dialog!!.setCancelable(true)
            receiptname = confirmation_dialog!!.findViewById<View>(R.id.receiptname) as TextView
            bankname = confirmation_dialog!!.findViewById<View>(R.id.bankname) as TextView
            tv_accno = confirmation_dialog!!.findViewById<View>(R.id.tv_accno) as TextView
            tv_trnmode = confirmation_dialog!!.findViewById<View>(R.id.tv_trnmode) as TextView
            tv_charge = confirmation_dialog!!.findViewById<View>(R.id.tv_charge) as TextView
            tv_mobileno = confirmation_dialog!!.findViewById<View>(R.id.tv_mobileno) as TextView
            tv_amount = confirmation_dialog!!.findViewById<View>(R.id.tv_amount) as TextView
            btn_ok = confirmation_dialog!!.findViewById<View>(R.id.btn_ok) as Button
            val edt_otp = confirmation_dialog!!.findViewById<View>(R.id.edit_otp) as EditText
            val resendOtpTxt = confirmation_dialog!!.findViewById<View>(R.id.txt_resendotp) as TextView
            btn_cancel = confirmation_dialog!!.findViewById<View>(R.id.btn_cancel) as Button
            receiptname!!.text = receiptnm
            bankname!!.text = banknm
            tv_trnmode!!.text = trnmode
            tv_accno!!.text = accno
            tv_charge!!.text = charge
            tv_mobileno!!.text = mobileno
            // Prefixes the amount with the rupee sign; "100" is shown as "₹100".
            tv_amount!!.text = "\u20B9$amount"

            // Asks the server for a new OTP; a successful reply replaces OtpRefID.
            resendOtpTxt.setOnClickListener(View.OnClickListener {
                GetGenerate_Restotp()
            })

            btn_ok!!.setOnClickListener { v: View? ->
                confirmation_dialog!!.dismiss()
                val TRN_AMOUNT = recepientamt!!.text.toString()
                // Trimming drops every character up to and including space from both ends, so "
                // 123456 " becomes "123456".
                val OTPtext: String = edt_otp.getText().toString().trim { it <= ' ' }
                // Passes "2" as KYCTYPE and an empty PID; the send dialog is passed along so
                // FinalMTSend can close it on success.
                FinalMTSend(dialog_sendmoney,rno,TRN_AMOUNT,trnMode,OTPtext,"2","")
            }
            btn_cancel!!.setOnClickListener { v: View? ->
                confirmation_dialog!!.dismiss()
            }
            // Overrides the earlier setCancelable(true), so only OK or Cancel can close this
            // dialog.
            confirmation_dialog!!.setCancelable(false)
            confirmation_dialog!!.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            baseActivity!!.toastValidationMessage(c, c.resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Requests a transaction OTP and keeps its reference. Unlike the other calls, it builds the
     * full MRREQ envelope itself, wraps it with soapRequestdata and posts it directly through
     * AndroidNetworking instead of CommonWebservice.
     */
    private fun GetGenerate_Restotp(){
        val TempUrl =
            "https://www.paygate.example/WSA/DMRService.asmx"
        var Tempparam: String? = null
        var method: String? = null
        // The envelope carries the agent's mobile number and SMS password from CommonGeSe, the
        // sender as CUSTOMERNO, and the location values.
        Tempparam =
            "<MRREQ><REQTYPE>NGO</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno
                .trim() +
                    "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd
                .trim() +
                    "</SMSPWD><CUSTOMERNO>" + Constvalue.strSenderMob + "</CUSTOMERNO>" +
                    "<LT>${CommonGeSe.GeSe.latitude}</LT><LG>${CommonGeSe.GeSe.longitude}</LG><GAC>${CommonGeSe.GeSe.accuracy}</GAC></MRREQ>"

        method = "NPP_GenerateOTP"
        val soapRequestData: String =
            baseActivity!!.soapRequestdata(Tempparam, method).toString()
        // Both callbacks close this progress dialog first, whether the request succeeds or fails.
        baseActivity!!.showProgressDialog(con)
        // The method name is used as the request tag, which AndroidNetworking can use to cancel
        // the request.
        AndroidNetworking.post(TempUrl)
            .setContentType("application/soap+xml")
            .addByteBody(soapRequestData.toByteArray())
            .setTag(method)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    baseActivity!!.closeProgressDialog()
                    // An empty body closes the progress dialog and shows nothing.
                    if (response.isNotEmpty()) {
                        try {
                            // Keeps the text from the first "{" to the last "}", so a SOAP wrapper
                            // around a JSON payload leaves only the JSON. If there is no brace,
                            // substring throws and the catch below shows the error toast.
                            val res =
                                response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val jsonResObj: Any = JSONObject(res)
                            Log.d("NPP", jsonResObj.toString())
                            val ResJsonObject = (jsonResObj as JSONObject).getJSONObject("MRRESP")
                            val code = ResJsonObject.getInt("STCODE")
                            // STCODE 0 stores OTPREF for FinalMTSend and shows STMSG as a success
                            // toast; any other code shows STMSG as an error.
                            if (code == 0) {
                                OtpRefID = ResJsonObject.getString("OTPREF")
                                baseActivity!!.toastValidationMessage(
                                    con,
                                    ResJsonObject.getString("STMSG"),
                                    R.drawable.succes
                                )
                            } else {
                                baseActivity!!.toastValidationMessage(
                                    con,
                                    ResJsonObject.getString("STMSG"),
                                    R.drawable.error
                                )
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            baseActivity!!.toastValidationMessage(
                                con,
                                con.resources
                                    .getString(R.string.error_occured),
                                R.drawable.error
                            )
                            stage = 0
                        }
                    }
                }

                override fun onError(anError: ANError) {
                    baseActivity!!.closeProgressDialog()
                    // An errorCode of 0 means no server status was received, so only the detail is
                    // logged.
                    if (anError.errorCode != 0) {
                        Log.d("NPP", "onError errorCode : " + anError.errorCode)
                        Log.d("NPP", "onError errorBody : " + anError.errorBody)
                        Log.d("NPP", "onError errorDetail : " + anError.errorDetail)
                    } else {
                        Log.d("NPP", "onError errorDetail : " + anError.errorDetail)
                    }
                    baseActivity!!.toastValidationMessage(
                        con,
                        con.resources
                            .getString(R.string.error_occured),
                        R.drawable.error
                    )
                    stage = 0
                }
            })
    }

    /**
     * Sends an NDB request for the beneficiary number. The reply either opens the OTP sheet or
     * hands the updated list to handOnRecipients.
     */
    private fun deletebeneficiary(rno: String) {
        try {
            val sender: String = Constvalue.strSenderMob
            val str =
                "<REQTYPE>NDB</REQTYPE><CM>$sender</CM><RNO>$rno</RNO>"
            baseActivity!!.CommonWebservice(
                con,
                str,
                "NPP_DeleteBeneficiary",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        // lateinit lets the value be assigned inside try and still read by
                        // handOnRecipients after it.
                        lateinit var ResJsonObject: JSONObject
                        val code: Int
                        try {
                            ResJsonObject = jsonObject
                            code = ResJsonObject.getInt("STCODE")
                            val msg = ResJsonObject.getString("STMSG")
                            // With STCODE 0 and OTPREQ 1, the list is not refreshed here; the
                            // sheet's submit callback takes over. Any other OTPREQ value falls
                            // through to handOnRecipients.
                            if (code == 0) {
                                // A reply with no OTPREQ key makes getInt throw, and the catch
                                // shows the exception message.
                                val OTPReq = ResJsonObject.getInt("OTPREQ")
                                if (OTPReq == 1) {
                                    showOTPBottomSheetDialog(rno)
                                    return
                                }
                            } else {
                                baseActivity!!.toastValidationMessage(
                                    con,
                                    msg,
                                    R.drawable.error
                                )
                                return
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            baseActivity!!.toastValidationMessage(
                                con,
                                e.message.toString(),
                                R.drawable.error
                            )
                            return
                        }
                        // Reached only when STCODE is 0 and OTPREQ is not 1.
                        handOnRecipients(ResJsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the beneficiaries left after a delete (STMSG of the reply) to the host through the shared
     * list, as NPP_DeleteBeneficiary and NPP_SubmitDBOTP send them.
     */
    fun handOnRecipients(ResJsonObject: JSONObject) {
        // STMSG comes back as an array when several beneficiaries remain and as a single object
        // when only one does; each shape is handled below.
        val dataObject = ResJsonObject["STMSG"]
        // Clears the shared list first so the reply replaces the old entries instead of adding to
        // them.
        if (NPPAddBeneficiary.constant.NEWRecpArrayList != null)
            NPPAddBeneficiary.constant.NEWRecpArrayList!!.clear()
        try {
            if (dataObject is JSONArray) {
                val ja_data = ResJsonObject.getJSONArray("STMSG")
                var int = 0
                val i_len = ja_data.length()
                while (int < i_len) {
                    val jo_inside = ja_data.getJSONObject(int)
                    val se = NPPRecepientDetailGeSe()
                    se.r_no = jo_inside.getString("RNO")
                    se.r_id = jo_inside.getString("RID")
                    se.r_name = jo_inside.getString("RNM")
                    se.r_mobno = jo_inside.getString("RMNO")
                    se.r_bank = jo_inside.getString("RBNM")
                    se.r_ifsc = jo_inside.getString("RIFSC")
                    se.r_acno = jo_inside.getString("RACNO")
                    se.r_api_status = jo_inside.getInt("ASTATUS")
                    se.r_verify = jo_inside.getInt("VERIFY")
                    // When the shared list is null, the parsed entries are dropped.
                    if (NPPAddBeneficiary.constant.NEWRecpArrayList != null)
                        NPPAddBeneficiary.constant.NEWRecpArrayList!!.add(se)
                    int++
                }
            } else if (dataObject is JSONObject) {

                val jo_inside = ResJsonObject.getJSONObject("STMSG")
                val se = NPPRecepientDetailGeSe()
                se.r_no = jo_inside.getString("RNO")
                se.r_id = jo_inside.getString("RID")
                se.r_name = jo_inside.getString("RNM")
                se.r_mobno = jo_inside.getString("RMNO")
                se.r_bank = jo_inside.getString("RBNM")
                se.r_ifsc = jo_inside.getString("RIFSC")
                se.r_acno = jo_inside.getString("RACNO")
                se.r_api_status = jo_inside.getInt("ASTATUS")
                se.r_verify = jo_inside.getInt("VERIFY")
                if (NPPAddBeneficiary.constant.NEWRecpArrayList != null)
                    NPPAddBeneficiary.constant.NEWRecpArrayList!!.add(se)
            }

            // The host gets the list through Updatebeneficiary.DeleteBeneficiary; a host without
            // that interface throws ClassCastException, which the catch below reports.
            if (NPPAddBeneficiary.constant.NEWRecpArrayList != null ||
                NPPAddBeneficiary.constant.NEWRecpArrayList!!.size > 0
            )
                (con as Updatebeneficiary).DeleteBeneficiary(
                    NPPAddBeneficiary.constant.NEWRecpArrayList!!
                )
        } catch (e: java.lang.Exception) {
            // A missing key in any entry throws JSONException partway through, and the entries
            // added before it stay in the shared list.
            e.printStackTrace()
            baseActivity!!.toastValidationMessage(
                con,
                e.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * Fills a row and wires its tap and delete button. baseActivity is set to a new BaseActivity
     * instance on every bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        list = data[position]
        baseActivity = BaseActivity()

        holder.txtRecNM.text = list!!.r_name
        holder.txtRecACNo.text = list!!.r_acno
        holder.txtRecIFSC.text = list!!.r_ifsc
        holder.txtbankname.text = list!!.r_bank
        holder.txtrno.text = list!!.r_no

        // The lambda captures this bind's position, and sendmoney_dialog reads data at that index.
        holder.itemView.setOnClickListener {
            sendmoney_dialog(position)
        }

        if (list!!.r_api_status == 0) {
            holder.recepient_unisverify.visibility = View.GONE
        } else {
            holder.recepient_unisverify.visibility = View.GONE
        }
        // Shows the verified tag only when r_verify is not 0.
        if (list!!.r_verify == 0) {
            holder.txtRecIsVerify.visibility = View.GONE
        } else {
            holder.txtRecIsVerify.visibility = View.VISIBLE
        }

        holder.btn_delete.setOnClickListener {

            // Asks for confirmation before deleting, naming the beneficiary from data[position].
            builder = AlertDialog.Builder(con)
            builder!!.setTitle(R.string.app_name)
            builder!!.setIcon(R.drawable.confirmation)
            builder!!.setMessage("Are you sure you want to delete " + data[position].r_name + "?\"")
            // The positive button is made unclickable before the dialog closes, so only the first
            // tap goes on to deletebeneficiary.
            builder!!.setPositiveButton("CONFIRM") { dialog, which ->
                (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                    .setClickable(false)
                dialog.dismiss()

                // Deletes using the number shown in the row, which onBindViewHolder set from r_no.
                deletebeneficiary(holder.txtrno.text.toString())
            }
            builder!!.setNegativeButton(
                "CANCEL"
            ) { dialog, which ->
                dialog.dismiss()
            }
            // Only CONFIRM or CANCEL can close the confirmation.
            builder!!.setCancelable(false)
            builder!!.show()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Collects the delete OTP across six fields. Each watcher gets its own field, the next field
     * and the previous one; the last gets the adapter and the sheet instead of a next field.
     */
    private fun showOTPBottomSheetDialog(rno: String) {
        val dialog = BottomSheetDialog(con, R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_nppotpdialog)

        val otp1 = dialog.findViewById<View>(R.id.otp1) as EditText
        val otp2 = dialog.findViewById<View>(R.id.otp2) as EditText
        val otp3 = dialog.findViewById<View>(R.id.otp3) as EditText
        val otp4 = dialog.findViewById<View>(R.id.otp4) as EditText
        val otp5 = dialog.findViewById<View>(R.id.otp5) as EditText
        val otp6 = dialog.findViewById<View>(R.id.otp6) as EditText
        val otpTxt = dialog.findViewById<View>(R.id.OTPTxt) as TextView
        val resendOtpTxt = dialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btn_comsumbit = dialog.findViewById<View>(R.id.btn_comsumbit) as Button

        otp1.addTextChangedListener(OtpTextWatcher1(otp1, otp2))
        otp2.addTextChangedListener(OtpTextWatcher2(otp2, otp3, otp1))
        otp3.addTextChangedListener(OtpTextWatcher3(otp3, otp4, otp2))
        otp4.addTextChangedListener(OtpTextWatcher4(otp4, otp5, otp3))
        otp5.addTextChangedListener(OtpTextWatcher5(otp5, otp6, otp4))
        otp6.addTextChangedListener(OtpTextWatcher6(otp6, this, dialog, otp5))

        otpTxt.text = con.resources.getString(R.string.delete_otp)

        // NRDBOTP asks for the delete OTP to be sent again for the same sender and beneficiary;
        // OtpResendCallback handles the reply.
        resendOtpTxt.setOnClickListener { v: View? ->
            try {
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>NRDBOTP</REQTYPE><CM>${Constvalue.strSenderMob.trim()}</CM><RNO>${rno.trim()}</RNO>",
                    "NPP_ResendDBOTP",
                    "DMRService.asmx",
                    OtpResendCallback(this)
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        btn_comsumbit.setOnClickListener {
            // Joins the six fields in order. Fields holding "4" and "7" with the rest empty give
            // "47".
            val otpText = StringBuilder().append(otp1.text).append(otp2.text)
                .append(otp3.text).append(otp4.text).append(otp5.text)
                .append(otp6.text).toString()
            // Only a fully empty code is rejected here; a partial code like "47" is sent as it is.
            if (otpText.isEmpty()) {
                baseActivity.toastValidationMessage(
                    con,
                    con.resources
                        .getString(R.string.plsslctcmplnt),
                    R.drawable.error
                )
                otp1.requestFocus()
                return@setOnClickListener
            }
            try {
                // Submits the code with NSDBOTP. OtpSubmitCallback receives the six fields and the
                // sheet along with the reply.
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>NSDBOTP</REQTYPE><CM>${Constvalue.strSenderMob.trim()}</CM>" +
                            "<RNO>${rno.trim()}</RNO><OTP>${otpText.trim()}</OTP>",
                    "NPP_SubmitDBOTP", "DMRService.asmx",
                    OtpSubmitCallback(
                        this, otp1, otp2, otp3, otp4, otp5, otp6,
                        dialog
                    )
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        dialog.show()
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their values.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtRecNM: TextView
        var txtRecACNo: TextView
        var txtRecIFSC: TextView
        var txtRecIsVerify: TextView
        var recepient_unisverify: TextView
        var txtbankname: TextView
        var btn_delete: TextView
        var txtrno: TextView
        var item: View

        init {
            txtRecNM = row.findViewById<View>(R.id.recepient_name) as TextView
            txtRecACNo = row.findViewById<View>(R.id.recepient_acno) as TextView
            txtRecIFSC = row.findViewById<View>(R.id.recepient_ifsc) as TextView
            txtRecIsVerify = row.findViewById<View>(R.id.recepient_isverify) as TextView
            txtbankname = row.findViewById<View>(R.id.recepient_bankname) as TextView
            recepient_unisverify = row.findViewById<View>(R.id.recepient_unisverify) as TextView
            btn_delete = row.findViewById<View>(R.id.deleteButton) as TextView
            // Holds the beneficiary number shown in the row; the delete button reads it back.
            txtrno = row.findViewById<View>(R.id.rno) as TextView
            item = row
        }
    }

    /**
     * Sends the final transaction request (NTR) built from the send step's values, the stored OTP
     * reference and the entered OTP, then reports the result.
     */
    private fun FinalMTSend(
        dialog_sendmoney : Dialog,
        rno: String,
        amt: String, trnMode: Int,
        otp: String, kyctype_trn: String, pid: String
    ) {
        try {
            val method = "NPP_TransactionRequest"

            val sendermobno: String = Constvalue.strSenderMob
            // OTPREF is whatever OtpRefID holds, which is empty unless GetGenerate_Restotp has
            // succeeded.
            val str = "<REQTYPE>NTR</REQTYPE><CM>$sendermobno</CM><RNO>$rno</RNO><AMT>$amt</AMT><MODE>$trnMode" +
                    "</MODE><LG>${CommonGeSe.GeSe.longitude}</LG><LT>${CommonGeSe.GeSe.latitude}</LT><GAC>${"$"}${CommonGeSe.GeSe.accuracy}" +
                    "</GAC><PID>$pid</PID><OTPREF>$OtpRefID</OTPREF><OTP>$otp</OTP><KYCTYPE>$kyctype_trn</KYCTYPE>"
            baseActivity!!.CommonWebservice(
                con,
                str,
                method,
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        val code: Int
                        val msg: String
                        try {
                            val ResJsonObject = jsonObject
                            code = ResJsonObject.getInt("STCODE")
                            msg = ResJsonObject.getString("STMSG")
                            // On STCODE 0, the shared balance and discount in CommonGeSe are
                            // updated, the send dialog closes and the host's Trnsuccess receives
                            // LIMIT.
                            if (code == 0) {
                                CommonGeSe.GeSe.bal = ResJsonObject.getString("BALANCE")
                                CommonGeSe.GeSe.commision = ResJsonObject.getString("DISCOUNT")

                                baseActivity!!.toastValidationMessage(
                                    con,
                                    msg,
                                    R.drawable.succes
                                )

                                // The send dialog closes only on success; after a failure it stays
                                // open so the user can try again.
                                dialog_sendmoney.dismiss()
                                (con as Updatebeneficiary).Trnsuccess(ResJsonObject.getString("LIMIT"))
                            } else {
                                baseActivity!!.toastValidationMessage(
                                    con,
                                    msg,
                                    R.drawable.error
                                )
                            }
                        } catch (e: java.lang.Exception) {
                            // A missing BALANCE, DISCOUNT or LIMIT key lands here, and any
                            // CommonGeSe fields already assigned keep their new values.
                            e.printStackTrace()
                            baseActivity!!.toastValidationMessage(
                                con,
                                e.message.toString(),
                                R.drawable.error
                            )
                        }

                    }
                })
        } catch (e: java.lang.Exception) {
            // Errors while building or sending the request are only logged.
            e.printStackTrace()
        }
    }

}
