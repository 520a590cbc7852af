/*
 * Lists money-transfer beneficiaries in a RecyclerView and runs the send and delete flows for each
 * row through dialogs it builds itself. Tapping a row opens a send dialog. Its submit checks mode,
 * amount and PIN, stores the beneficiary number, amount field and mode in adapter fields, and asks
 * the server for the transaction charge. GetTransactionOTPDialog and confiramationdialog later
 * read those same fields and end in FinalMTSend, so they only work after a submit in
 * sendmoney_dialog. Deleting goes through a confirm alert and then deletebeneficiary, which either
 * opens a six-box OTP bottom sheet or rebuilds the shared recipient list and hands it to the
 * hosting Context as Updatebeneficiary.
 */
package com.selrolio.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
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
import com.selrolio.DMRCMAddBeneficiary
import com.selrolio.DMRCMSendMoney
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.selrolio.Interface.Updatebeneficiary
import com.google.android.material.bottomsheet.BottomSheetDialog

import selrolio.R

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the caller's list and Context. The Context is cast to Updatebeneficiary in the transfer
 * and delete callbacks, so the host must implement that interface.
 */
class DMRCMBeneficiaryView(context: Context, mData: ArrayList<DMRCMRecepientDetailGeSe>) :
    RecyclerView.Adapter<DMRCMBeneficiaryView.ViewHolder>() {

    /**
     * Reassigned to the item bound most recently in onBindViewHolder, not to the row the user
     * tapped. The send and delete flows use the captured position or the row's own views instead.
     */
    var list: DMRCMRecepientDetailGeSe? = null

    private val data: ArrayList<DMRCMRecepientDetailGeSe>
    var con: Context
    /**
     * The send-dialog views below are looked up again each time sendmoney_dialog opens, so they
     * always point at the newest send dialog. recepientamt is read later by the OTP and
     * confirmation dialogs as the amount to send.
     */
    var recepientNM: TextView? = null
    var recepientamt: EditText? = null
    var recepientNo: TextView? = null
    var pPin: EditText? = null
    var rd_imps: RadioButton? = null
    var rd_neft: RadioButton? = null
    /**
     * Transfer mode sent to the server: 1 when IMPS is chosen, 2 for NEFT. It is set on each send
     * submit and reused by confiramationdialog.
     */
    var trnMode: Int = 1
    var btn_sumbit: Button? = null
    var builder: AlertDialog.Builder? = null
    /**
     * Beneficiary number of the row whose send dialog was last submitted. Both FinalMTSend callers
     * pass this value, so it stays empty until a submit reaches the charge request.
     */
    var rno = ""
    /**
     * Views of the transfer summary dialog, looked up and filled each time confiramationdialog
     * runs.
     */
    var receiptname: TextView? = null
    var bankname: TextView? = null
    var tv_accno: TextView? = null
    var tv_amount: TextView? = null
    var btn_ok: Button? = null
    var btn_cancel: Button? = null
    var tv_trnmode: TextView? = null
    var tv_mobileno: TextView? = null
    var tv_charge: TextView? = null
    var confirmation_dialog: Dialog? = null
    /**
     * Replaced by a new Dialog on every GetTransactionOTPDialog call. Reading it before the first
     * call throws, because it is lateinit.
     */
    private lateinit var dialog_main_trn_kyc: Dialog

    /**
     * Assigned a new BaseActivity on every bind. All dialogs and requests go through it, so none
     * of them may run before the first onBindViewHolder.
     */
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.dmrcm_beneficiaryview, parent, false)

        return ViewHolder(view)

    }

    /**
     * Caches the row's views once per holder so binding does not repeat findViewById. item is the
     * row root and receives the tap that opens the send dialog.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtRecNM: TextView = row.findViewById(R.id.recepient_name)
        var txtRecACNo: TextView = row.findViewById(R.id.recepient_acno)
        var txtRecIFSC: TextView = row.findViewById(R.id.recepient_ifsc)
        var txtRecIsVerify: TextView = row.findViewById(R.id.recepient_isverify)
        var txtbankname: TextView = row.findViewById(R.id.recepient_bankname)
        var recepient_unisverify: TextView = row.findViewById(R.id.recepient_unisverify)
        var btn_delete: TextView = row.findViewById(R.id.deleteButton)
        var txtrno: TextView = row.findViewById(R.id.rno)
        var item = row
    }


    /**
     * Builds the per-beneficiary send dialog and picks a default transfer mode from the IMPS and
     * NEFT flags. On submit it validates the input and then requests the charge for the transfer.
     */
    private fun sendmoney_dialog(position: Int) {

        val list: DMRCMRecepientDetailGeSe

        // position comes from the bind that created the click listener. The list must be rebound
        // after it changes, or a tap can open the wrong beneficiary or index past the end.
        list = data[position]

        val dialog = Dialog(con, R.style.DialogAnimation)
        // The transparent window background means only the layout is drawn, without the default
        // dialog frame.
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dnrcm_confirmtrn_layout)
        dialog.setCancelable(true)

        recepientNM = dialog.findViewById(R.id.txt_recepientNM)
        recepientNo = dialog.findViewById(R.id.txt_recepientNO)
        recepientamt = dialog.findViewById(R.id.recepient_amt)
        pPin = dialog.findViewById(R.id.pPin)
        btn_sumbit = dialog.findViewById(R.id.btnsumbit)
        rd_imps = dialog.findViewById(R.id.rd_imps)
        rd_neft = dialog.findViewById(R.id.rd_neft)


        recepientNM!!.setText("Paying ${list.r_name}")
        recepientNo!!.setText(list.r_mobno)

        pPin!!.visibility = View.VISIBLE

        // Declared outside the click listener, so it keeps the last parsed amount between taps.
        // The empty-field check below still rejects a cleared field before this value matters.
        var AMT = 0.0
        pPin!!.visibility = View.VISIBLE

        // With both modes off, the method returns before dialog.show(), so the user sees only the
        // toast and no dialog appears.
        if ((DMRCMSendMoney.Constvalue.NEFT_Status == 0) && (DMRCMSendMoney.Constvalue.IMPS_Status == 0)) {
            rd_imps!!.isChecked = false
            rd_neft!!.isChecked = false
            baseActivity.toastValidationMessage(
                con,
                "Temporary Services Not Available",
                R.drawable.error
            )
            return
        }

        // Buttons for a disabled mode are hidden so that mode cannot be picked.
        if (DMRCMSendMoney.Constvalue.IMPS_Status == 0) {
            rd_imps!!.visibility = View.GONE
        } else {
            rd_imps!!.visibility = View.VISIBLE
        }

        if (DMRCMSendMoney.Constvalue.NEFT_Status == 0) {
            rd_neft!!.visibility = View.GONE
        } else {
            rd_neft!!.visibility = View.VISIBLE
        }

        // Default selection: NEFT off picks IMPS, IMPS off picks NEFT, and both on picks IMPS. The
        // checked button is therefore never a hidden one.
        if (DMRCMSendMoney.Constvalue.NEFT_Status == 0) {
            rd_imps!!.isChecked = true
        } else if (DMRCMSendMoney.Constvalue.IMPS_Status == 0) {
            rd_neft!!.isChecked = true
        } else {
            rd_imps!!.isChecked = true
        }

        btn_sumbit!!.setOnClickListener(View.OnClickListener {
            if (rd_imps!!.isChecked || rd_neft!!.isChecked) {
            } else {
                baseActivity.toastValidationMessage(
                    con,
                    "Please Select Payment Mode",
                    R.drawable.error
                )
                return@OnClickListener
            }

            // A non-numeric entry such as "12a" parses to null and becomes 0.0, so the AMT <= 0.0
            // check below rejects it with the correct-amount message. "250" gives 250.0 and
            // passes.
            if (recepientamt!!.text.toString().length > 0) {
                AMT = recepientamt!!.text.toString().toDoubleOrNull() ?: 0.0
            }

            if (rd_imps!!.isChecked || rd_neft!!.isChecked) {
            } else {
                baseActivity.toastValidationMessage(
                    con,
                    "Please Select Payment Mode",
                    R.drawable.error
                )
                return@OnClickListener
            }

            // Empty text reports the enter-amount message. Any text that parsed to zero or less,
            // such as "0" or "-5", reports the correct-amount message.
            if (recepientamt!!.text.toString().length == 0) {
                val msg = con.resources.getString(R.string.plsenteramnt)
                baseActivity.toastValidationMessage(con, msg, R.drawable.error)
                return@OnClickListener
            } else if (AMT <= 0.0) {
                val msg = con.resources.getString(R.string.plsentercrectamnt)
                baseActivity.toastValidationMessage(con, msg, R.drawable.error)
                return@OnClickListener
            }

            val sPin = pPin!!.text.toString()

            // checkSMSPin decides whether the PIN is acceptable. On failure the dialog stays open
            // with focus on the PIN field.
            if (!baseActivity.checkSMSPin(con, sPin)) {
                baseActivity.toastValidationMessage(
                    con,
                    baseActivity.ErrorSMSPin,
                    R.drawable.error
                )
                pPin!!.requestFocus()
                return@OnClickListener
            }

            // Only two modes exist here, so anything other than IMPS is sent as 2.
            if (rd_imps!!.isChecked) {
                trnMode = 1
            } else {
                trnMode = 2
            }

            // Stored in the adapter so the later OTP and confirmation dialogs send the same
            // beneficiary.
            rno = list.r_no

            try {

                // The AMT tag carries the raw field text, not the parsed AMT, so "250.0" and "250"
                // reach the server as typed. sendmoneyCallback receives the adapter, the
                // beneficiary and this dialog.
                val senderMob = DMRCMSendMoney.Constvalue.strSenderMob
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>DMRGTC</REQTYPE>" +
                            "<CM>${senderMob}</CM>" +
                            "<RNO>${rno}</RNO>" +
                            "<AMT>${recepientamt!!.text}</AMT>" +
                            "<MODE>${trnMode}</MODE>" +
                            "<LG>${CommonGeSe.GeSe.longitude}</LG>" +
                            "<SPTP>${BaseActivity.SPTP}</SPTP>" +
                            "<LT>${CommonGeSe.GeSe.latitude}</LT>" +
                            "<GAC>${CommonGeSe.GeSe.accuracy}</GAC>" +
                            "<BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>",
                    "DMRCMN_GetTransactionCharge",
                    "AppService.asmx",
                    sendmoneyCallback(this, list, dialog)
                )

            } catch (e: Exception) {
                // Catches only what CommonWebservice throws synchronously while starting the call;
                // the dialog stays open.
                e.printStackTrace()
            }
        })

        dialog.show()
    }


    /**
     * Asks the server for a fresh transaction OTP by posting a complete SOAP envelope directly,
     * without CommonWebservice. The OTPREF returned on success is stored in
     * DMRCMSendMoney.Constvalue.OtpRefID, which FinalMTSend sends back together with the OTP.
     */
    private fun GetGenerate_Restotp() {
        // Unlike the CommonWebservice calls, this request carries its own MRREQ wrapper plus the
        // user's mobile number and SMS password from CommonGeSe.GeSe.
        val sRequestXML = "<MRREQ><REQTYPE>DMRGO</REQTYPE>" +
                "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD>" +
                "<CUSTOMERNO>" + DMRCMSendMoney.Constvalue.strSenderMob + "</CUSTOMERNO>" +
                "<LT>" + CommonGeSe.GeSe.latitude + "</LT>" +
                "<LG>" + CommonGeSe.GeSe.longitude + "</LG>" +
                "<GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>" +
                "<SPTP>" + BaseActivity.SPTP + "</SPTP>" +
                "<BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>" +
                "</MRREQ>"
        // soapRequestdata wraps the XML for the DMRCMN_GenerateOTP action. The !! throws if it
        // returns null, before the progress dialog is shown.
        val strxml = baseActivity.soapRequestdata(sRequestXML, "DMRCMN_GenerateOTP")!!
        baseActivity.showProgressDialog(con)
        AndroidNetworking.post("https://www.payments-host.example/mRechargeWSA/AppService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(strxml.toByteArray())
            .setTag("DMRCMN_GenerateOTP")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    baseActivity.closeProgressDialog()
                    // An empty reply closes the progress dialog and shows nothing to the user.
                    if (response.length != 0) {
                        try {

                            // The JSON sits inside the SOAP reply, so everything from the first
                            // '{' to the last '}' inclusive is cut out; "<x>{"MRRESP":{...}}</x>"
                            // yields "{"MRRESP":{...}}". A reply with no '{' makes indexOf return
                            // -1, so substring throws and the catch shows the common error.
                            var tempStr =
                                response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)

                            val jsonObj = JSONObject(tempStr)

                            Log.d("DMRCMN OTP", "" + jsonObj)

                            val jo = jsonObj.getJSONObject("MRRESP")

                            val strStatus = jo.getInt("STCODE")
                            // STCODE 0 is success. Without it the reference ID is not updated, and
                            // the next FinalMTSend sends whatever OTPREF was stored before.
                            if (strStatus == 0) {
                                DMRCMSendMoney.Constvalue.OtpRefID =
                                    jo.getString("OTPREF")
                                val msg = jo.getString("STMSG")
                                baseActivity.toastValidationMessage(
                                    con,
                                    msg,
                                    R.drawable.succes
                                )
                            } else {
                                val msg = jo.getString("STMSG")
                                baseActivity.toastValidationMessage(
                                    con,
                                    msg,
                                    R.drawable.error
                                )
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            val msg = con.resources.getString(R.string.common_error)
                            baseActivity.toastValidationMessage(
                                con,
                                msg,
                                R.drawable.error
                            )
                        }
                    }
                }

                override fun onError(error: ANError) {
                    baseActivity.closeProgressDialog()
                    // A nonzero errorCode comes with a server response, so its body is logged as
                    // well. In either case the user sees the common error.
                    if (error.errorCode != 0) {
                        Log.d("DMRCMN OTP", "onError errorCode : " + error.errorCode)
                        Log.d("DMRCMN OTP", "onError errorBody : " + error.errorBody)
                        Log.d("DMRCMN OTP", "onError errorDetail : " + error.errorDetail)
                    } else {
                        Log.d("DMRCMN OTP", "onError errorDetail : " + error.errorDetail)
                    }
                    val msg = con.resources.getString(R.string.common_error)
                    baseActivity.toastValidationMessage(
                        con,
                        msg,
                        R.drawable.error
                    )
                }

            })
    }



    /**
     * Sends the final transfer request. The OTP dialog calls it with the typed OTP, and the
     * confirmation dialog calls it with an empty OTP. Both pass KYCTYPE 2, OTPREF comes from the
     * last successful GetGenerate_Restotp, and PID is sent empty.
     */
    private fun FinalMTSend(
        dialog_sendmoney: Dialog,
        rno: String,
        amt: String,
        trnMode: Int,
        otp: String,
        kyctype_trn: Int
    ) {

        try {

            baseActivity.CommonWebservice(
                con,
                "<REQTYPE>DMRTR</REQTYPE><CM>${DMRCMSendMoney.Constvalue.strSenderMob}</CM><TTYP>${trnMode}</TTYP><RNO>${rno}</RNO><AMT>${amt}</AMT><TMOD>APP</TMOD><LG>${CommonGeSe.GeSe.longitude}</LG><SPTP>${BaseActivity.SPTP}</SPTP><LT>${CommonGeSe.GeSe.latitude}</LT><GAC>${CommonGeSe.GeSe.accuracy}</GAC><BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP><OTP>${otp}</OTP><OTPREF>${DMRCMSendMoney.Constvalue.OtpRefID}</OTPREF><PID></PID><KYCTYPE>${kyctype_trn}</KYCTYPE>",
                "DMRCMN_TransactionRequest",
                "AppService.asmx",
                object : Websercall {
                    override fun websercallback(jObject: JSONObject) {
                        try {
                            val stat = jObject.getInt("STCODE")
                            val msg = jObject.getString("STMSG")
                            // On success the global balance and commission are overwritten from
                            // the reply, the send dialog is closed, and the host is told the new
                            // LIMIT. Any other STCODE leaves the send dialog open and shows the
                            // server message.
                            if (stat == 0) {
                                CommonGeSe.GeSe.bal = jObject.getString("BALANCE")
                                CommonGeSe.GeSe.commision = jObject.getString("DISCOUNT")
                                baseActivity.toastValidationMessage(
                                    con,
                                    msg,
                                    R.drawable.succes
                                )
                                // Dismissed before the host callback, so the dialog is closed even
                                // if the cast below fails. If con does not implement
                                // Updatebeneficiary, the ClassCastException is caught and its
                                // message toasted.
                                dialog_sendmoney.dismiss()
                                (con as Updatebeneficiary).Trnsuccess(
                                    jObject.getString("LIMIT")
                                )
                            } else {
                                baseActivity.toastValidationMessage(
                                    con,
                                    msg,
                                    R.drawable.error
                                )
                            }
                        } catch (e: Exception) {
                            // A missing key such as BALANCE makes getString throw, and that
                            // exception's message becomes the toast.
                            e.printStackTrace()
                            baseActivity.toastValidationMessage(
                                con,
                                e.message.toString(),
                                R.drawable.error
                            )
                        }
                    }
                })

        } catch (e: Exception) {
            // Only exceptions thrown while starting the call land here; errors while reading the
            // reply are caught inside the callback.
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list = data[position]
        // A new BaseActivity replaces the field on every bind, and the dialogs use whichever
        // instance was created last.
        baseActivity = BaseActivity()

        holder.txtRecNM.text = list!!.r_name
        holder.txtRecACNo.text = list!!.r_acno
        holder.txtRecIFSC.text = list!!.r_ifsc
        holder.txtbankname.text = list!!.r_bank
        holder.txtrno.text = list!!.r_no

        holder.item.setOnClickListener {
            sendmoney_dialog(position)
        }

        if (list!!.r_api_status == 0) {
            holder.recepient_unisverify.visibility = View.GONE
        } else {
            holder.recepient_unisverify.visibility = View.GONE
        }

        // r_verify 0 hides the verified badge; any other value shows it.
        if (list!!.r_verify == 0) {
            holder.txtRecIsVerify.visibility = View.GONE
        } else {
            holder.txtRecIsVerify.visibility = View.VISIBLE
        }

        holder.btn_delete.setOnClickListener {
            // A fresh builder is made per tap. setCancelable(false) below means only CONFIRM or
            // CANCEL closes the alert.
            builder = AlertDialog.Builder(con)
            builder!!.setTitle(R.string.app_name)
            builder!!.setIcon(R.drawable.confirmation)
            builder!!.setMessage("Are you sure you want to delete " + holder.txtRecNM.text + "?\"")
            // The positive button is made unclickable before dismissing, so repeated taps while
            // the alert closes do not start a second delete.
            builder!!.setPositiveButton("CONFIRM", DialogInterface.OnClickListener { dialog, which ->
                (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isClickable =
                    false
                dialog.dismiss()
                // The beneficiary number comes from the row's rno view, which holds r_no of the
                // item bound to that holder.
                deletebeneficiary(holder.txtrno.text.toString())
            })
            builder!!.setNegativeButton("CANCEL", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })

            builder!!.setCancelable(false)

            builder!!.show()
        }
    }

    private fun deletebeneficiary(rno: String) {

        try {

            baseActivity.CommonWebservice(
                con,
                "<REQTYPE>DMRDB</REQTYPE>" +
                        "<CM>${DMRCMSendMoney.Constvalue.strSenderMob}</CM>" +
                        "<RNO>${rno}</RNO>" +
                        "<SPTP>${BaseActivity.SPTP}</SPTP>" +
                        "<BNKPP>${DMRCMSendMoney.Constvalue.sAPIbankname}</BNKPP>" +
                        "<LT>${CommonGeSe.GeSe.latitude}</LT>" +
                        "<LG>${CommonGeSe.GeSe.longitude}</LG>" +
                        "<GAC>${CommonGeSe.GeSe.accuracy}</GAC>",
                "DMRCMN_DeleteBeneficiary",
                "AppService.asmx",
                object : Websercall {
                    override fun websercallback(jObject: JSONObject) {
                        try {
                            val stat = jObject.getInt("STCODE")
                            val msg = jObject.getString("STMSG")
                            // STCODE 0 comes in two forms: one asks for an OTP through OTPREQ, and
                            // the other carries the refreshed recipient list in STMSG.
                            if (stat == 0) {

                                // Any OTPREQ value ends the callback here without touching the
                                // shared list. Only the value 1 opens the OTP sheet, where the OTP
                                // is then submitted.
                                if (jObject.has("OTPREQ")) {
                                    val otpreq = jObject.getInt("OTPREQ")
                                    if (otpreq == 1) {
                                        showOTPBottomSheetDialog(rno)
                                    }
                                    return
                                }

                                // STMSG can be a JSONArray of recipients, a single JSONObject, or
                                // plain text; its type decides how it is parsed.
                                val any = jObject.get("STMSG")

                                // The shared list is cleared first, so an STMSG that is neither an
                                // array nor an object leaves it empty when it reaches the host. If
                                // NEWRecpArrayList is null, the ?. calls do nothing.
                                DMRCMAddBeneficiary.constant.NEWRecpArrayList?.clear()
                                val flag = any is JSONArray
                                if (flag) {

                                    val jsonArray = jObject.getJSONArray("STMSG")
                                    for (i in 0 until jsonArray.length()) {
                                        val jObj = jsonArray.getJSONObject(i)

                                        // Keys map as follows: RNO to r_no, RID to r_id, RNM to
                                        // r_name, RMNO to r_mobno, RBNM to r_bank, RIFSC to
                                        // r_ifsc, RACNO to r_acno, ASTATUS to r_api_status and
                                        // VERIFY to r_verify. A missing key throws, leaving the
                                        // list partly filled, and the catch toasts the message.
                                        val list = DMRCMRecepientDetailGeSe()

                                        list.r_no = jObj.getString("RNO")
                                        list.r_id = jObj.getString("RID")
                                        list.r_name = jObj.getString("RNM")
                                        list.r_mobno = jObj.getString("RMNO")
                                        list.r_bank = jObj.getString("RBNM")
                                        list.r_ifsc = jObj.getString("RIFSC")
                                        list.r_acno = jObj.getString("RACNO")
                                        list.r_api_status = jObj.getInt("ASTATUS")
                                        list.r_verify = jObj.getInt("VERIFY")

                                        DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(list)
                                    }
                                } else {
                                    // Uses the same key mapping as the array branch, for a reply
                                    // that holds exactly one recipient.
                                    if (any is JSONObject) {
                                        val jObj = jObject.getJSONObject("STMSG")
                                        val list = DMRCMRecepientDetailGeSe()
                                        list.r_no = jObj.getString("RNO")
                                        list.r_id = jObj.getString("RID")
                                        list.r_name = jObj.getString("RNM")
                                        list.r_mobno = jObj.getString("RMNO")
                                        list.r_bank = jObj.getString("RBNM")
                                        list.r_ifsc = jObj.getString("RIFSC")
                                        list.r_acno = jObj.getString("RACNO")
                                        list.r_api_status = jObj.getInt("ASTATUS")
                                        list.r_verify = jObj.getInt("VERIFY")

                                        DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(list)
                                    }
                                }

                                if (DMRCMAddBeneficiary.constant.NEWRecpArrayList == null && DMRCMAddBeneficiary.constant.NEWRecpArrayList!!.size <= 0) {
                                    return
                                }
                                (con as Updatebeneficiary).DeleteBeneficiary(
                                    DMRCMAddBeneficiary.constant.NEWRecpArrayList!!
                                )
                            } else {
                                baseActivity.toastValidationMessage(
                                    con,
                                    msg,
                                    R.drawable.error
                                )
                            }
                        } catch (e: Exception) {
                            // Parse errors and a failed cast of con both end here, and the
                            // exception message is shown as is.
                            e.printStackTrace()
                            baseActivity.toastValidationMessage(
                                con,
                                e.message.toString(),
                                R.drawable.error
                            )
                        }
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Bottom sheet for the OTP the server asks for when a beneficiary is deleted. newRecpNo is the
     * beneficiary number, sent with both the resend and the submit requests.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {
        val sheetDialog = BottomSheetDialog(con, R.style.AppBottomSheetDialogTheme)
        sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        sheetDialog.setContentView(R.layout.activity_dmrcmotpdialog)

        val optET1 = sheetDialog.findViewById<EditText>(R.id.otp1)!!
        val optET2 = sheetDialog.findViewById<EditText>(R.id.otp2)!!
        val optET3 = sheetDialog.findViewById<EditText>(R.id.otp3)!!
        val optET4 = sheetDialog.findViewById<EditText>(R.id.otp4)!!
        val optET5 = sheetDialog.findViewById<EditText>(R.id.otp5)!!
        val optET6 = sheetDialog.findViewById<EditText>(R.id.otp6)!!
        val OTPTxt = sheetDialog.findViewById<TextView>(R.id.OTPTxt)!!
        val resendOTPTxt = sheetDialog.findViewById<TextView>(R.id.resendOTPTxt)!!
        val btn_comsumbit = sheetDialog.findViewById<Button>(R.id.btn_comsumbit)!!

        // Each box gets a watcher built from itself and its neighbouring boxes. The last watcher
        // also receives the adapter and the sheet.
        optET1.addTextChangedListener(otpWatcher1(optET1, optET2))
        optET2.addTextChangedListener(otpWatcher2(optET2, optET3, optET1))
        optET3.addTextChangedListener(otpWatcher3(optET3, optET4, optET2))
        optET4.addTextChangedListener(otpWatcher4(optET4, optET5, optET3))
        optET5.addTextChangedListener(otpWatcher5(optET5, optET6, optET4))
        optET6.addTextChangedListener(otpWatcher6(optET6, this, sheetDialog, optET4))

        val strN1 = con.resources.getString(R.string.delete_otp)
        OTPTxt.text = strN1

        // Resend goes to DMRService.asmx, unlike the transfer and delete calls, which use
        // AppService.asmx.
        resendOTPTxt.setOnClickListener {

            try {

                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>NRDBOTP</REQTYPE>" +
                            "<CM>" + DMRCMSendMoney.Constvalue.strSenderMob.trim() + "</CM>" +
                            "<RNO>" + newRecpNo.trim() + "</RNO>" +
                            "<SPTP>${BaseActivity.SPTP}</SPTP>" +
                            "<BNKPP>${DMRCMSendMoney.Constvalue.sAPIbankname}</BNKPP>" +
                            "<LT>${CommonGeSe.GeSe.latitude}</LT>" +
                            "<LG>${CommonGeSe.GeSe.longitude}</LG>" +
                            "<GAC>${CommonGeSe.GeSe.accuracy}</GAC>",
                    "DMRCMN_ResendDBOTP",
                    "DMRService.asmx",
                    resendOtpCallback(this)
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btn_comsumbit.setOnClickListener {
            // The six boxes are joined in order. The code is rejected only when all six are empty,
            // so a partly filled code such as "123" is still sent.
            val strComcode = optET1.text.toString() +
                    "" + optET2.text.toString() +
                    "" + optET3.text.toString() +
                    "" + optET4.text.toString() +
                    "" + optET5.text.toString() +
                    "" + optET6.text.toString()
            if (strComcode.length == 0) {
                val msg = con.resources.getString(R.string.plsslctcmplnt)
                baseActivity.toastValidationMessage(con, msg, R.drawable.error)
                optET1.requestFocus()
            } else {

                try {

                    // The callback receives all six boxes and the sheet along with the adapter.
                    baseActivity.CommonWebservice(
                        con,
                        "<REQTYPE>NSDBOTP</REQTYPE>" +
                                "<CM>" + DMRCMSendMoney.Constvalue.strSenderMob.trim() + "</CM>" +
                                "<RNO>" + newRecpNo.trim() + "</RNO>" +
                                "<OTP>" + strComcode.trim() + "</OTP>" +
                                "<SPTP>" + BaseActivity.SPTP + "</SPTP>" +
                                "<BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>" +
                                "<LT>" + CommonGeSe.GeSe.latitude + "</LT>" +
                                "<LG>" + CommonGeSe.GeSe.longitude + "</LG>" +
                                "<GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                        "DMRCMN_SubmitDBOTP",
                        "DMRService.asmx",
                        DMRCMBeneficiaryViewOTPCallback(
                            this,
                            optET1,
                            optET2,
                            optET3,
                            optET4,
                            optET5,
                            optET6,
                            sheetDialog
                        )
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }
        sheetDialog.show()
    }

    /**
     * Shows OTP entry for a transfer. The beneficiary number and amount come from the adapter
     * fields set by the last send submit, while trnMode comes from the argument. Resend calls
     * GetGenerate_Restotp, which refreshes the OtpRefID that FinalMTSend sends.
     */
    fun GetTransactionOTPDialog(
        dialog_sendmoney: Dialog,
        msg: String,
        trnMode: Int
    ) {
        try {

            dialog_main_trn_kyc = Dialog(con)
            dialog_main_trn_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog_main_trn_kyc.setContentView(R.layout.dmrcmn_trnconf_dialog)

            val btn_submit = dialog_main_trn_kyc.findViewById<Button>(R.id.btn_submit)
            val btn_cancel = dialog_main_trn_kyc.findViewById<Button>(R.id.btn_cancel)
            val edit_otp = dialog_main_trn_kyc.findViewById<EditText>(R.id.edit_otp)
            val txt_msg = dialog_main_trn_kyc.findViewById<TextView>(R.id.txt_msg)
            val txt_resendotp = dialog_main_trn_kyc.findViewById<TextView>(R.id.txt_resendotp)

            txt_msg.text = msg

            txt_resendotp.setOnClickListener(View.OnClickListener {
                GetGenerate_Restotp()
            })

            btn_submit.setOnClickListener(View.OnClickListener {
                // Only an empty OTP is rejected here; its length and digits are left for the
                // server to check.
                if (edit_otp.text.toString().length == 0) {
                    baseActivity.toastValidationMessage(
                        con,
                        "Please Enter Otp",
                        R.drawable.error
                    )
                    return@OnClickListener
                }

                // Dismissed before the transfer is sent, so a failed transfer leaves only the send
                // dialog open.
                dialog_main_trn_kyc.dismiss()
                // trim { it <= ' ' } strips spaces and control characters from both ends of the
                // OTP. KYCTYPE is fixed at 2.
                FinalMTSend(
                    dialog_sendmoney,
                    rno, recepientamt!!.text.toString(), trnMode,
                    edit_otp.text.toString().trim { it <= ' ' },
                    2
                )
            })

            btn_cancel.visibility = View.VISIBLE
            btn_cancel.setOnClickListener(View.OnClickListener {
                dialog_main_trn_kyc.dismiss()
            })

            dialog_main_trn_kyc.setCancelable(true)

            dialog_main_trn_kyc.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            val msg = con.resources.getString(R.string.error_occured)
            baseActivity.toastValidationMessage(con, msg, R.drawable.error)
        }
    }

    /**
     * Shows the charge summary for a transfer confirmed without an OTP; OK sends it with an empty
     * OTP. The trnmode string is display only: the request uses the trnMode field from the last
     * send submit, and the amount comes from recepientamt, not from the amount argument.
     */
    fun confiramationdialog(
        dialog_sendmoney: Dialog, c: Context, receiptnm: String?, banknm: String?, trnmode: String?,
        accno: String?, charge: String?, mobileno: String?, amount: String?
    ) {
        try {

            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dnrcm_confirmation)
            dialog.setCancelable(true)

            receiptname = dialog.findViewById(R.id.receiptname)
            bankname = dialog.findViewById(R.id.bankname)
            tv_accno = dialog.findViewById(R.id.tv_accno)
            tv_trnmode = dialog.findViewById(R.id.tv_trnmode)
            tv_charge = dialog.findViewById(R.id.tv_charge)
            tv_mobileno = dialog.findViewById(R.id.tv_mobileno)
            tv_amount = dialog.findViewById(R.id.tv_amount)
            btn_ok = dialog.findViewById(R.id.btn_ok)
            btn_cancel = dialog.findViewById(R.id.btn_cancel)

            receiptname!!.text = receiptnm
            bankname!!.text = banknm
            tv_trnmode!!.text = trnmode
            tv_accno!!.text = accno
            tv_charge!!.text = charge
            tv_mobileno!!.text = mobileno
            // The rupee sign is prefixed to the amount for display only.
            tv_amount!!.text = "\u20B9" + amount

            btn_ok!!.setOnClickListener {
                dialog.dismiss()
                FinalMTSend(
                    dialog_sendmoney,
                    rno, recepientamt!!.text.toString(), trnMode, "", 2
                )
            }

            btn_cancel!!.setOnClickListener {
                dialog.dismiss()
            }

            // This later call overrides setCancelable(true) above, so back presses and outside
            // taps do not close the summary; only OK or Cancel does.
            dialog.setCancelable(false)

            dialog.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            // These resources come from com.norvalia.R, not from the selrolio.R used elsewhere in
            // this adapter.
            val msg = c.resources.getString(com.norvalia.R.string.error_occured)
            baseActivity.toastValidationMessage(c, msg, com.norvalia.R.drawable.error)
        }
    }

    /**
     * Runs after the property initializers above and gives data and con their values. data refers
     * to the caller's own list, so changes the caller makes appear on the next bind.
     */
    init {
        data = mData
        con = context
    }
}
