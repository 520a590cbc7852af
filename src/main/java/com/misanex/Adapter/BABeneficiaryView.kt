/*
 * Shows a sender's saved beneficiaries in a RecyclerView and runs a money transfer or a delete
 * from each row. A row tap opens a send dialog that checks mode, amount and PIN, fetches a charge
 * from BA_GetTransactionCharge, shows it in a confirmation dialog, and on OK posts a
 * BA_TransactionRequest SOAP body. Delete calls BA_DeleteBeneficiary and hands the returned list
 * to the host, first collecting a six-box OTP for BA_SubmitDBOTP when the reply asks for one. The
 * send dialog's submit sets the rno and trnMode fields that the confirmation's OK reads with
 * recepientamt, so it must run first. The host gets results by casting the Context to
 * UpdatebeneficiaryBA.
 */
package com.misanex.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues.TAG
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import misanex.R

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.misanex.BAAddBeneficiary.constant
import com.misanex.BASendMoney.Constvalue
import com.misanex.GetSet.BARecepientDetailGeSe
import com.misanex.Interface.UpdatebeneficiaryBA
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * Adapter over the given beneficiary list. The context is kept in con for dialogs, string
 * resources and host callbacks, and each row position indexes straight into the list.
 */
class BABeneficiaryView(context:Context, mData: ArrayList<BARecepientDetailGeSe>) : RecyclerView.Adapter<BABeneficiaryView.ViewHolder>() {

    /**
     * Assigned only in onBindViewHolder, so it exists for every dialog and request path, since all
     * of them start from a bound row; reading it before any bind throws
     * UninitializedPropertyAccessException. All toasts, the PIN check, the progress dialog and the
     * web calls go through it.
     */
    lateinit var  baseActivity: BaseActivity

    /**
     * The same list object that was passed in, read by position in onBindViewHolder and
     * sendmoney_dialog; getItemCount reports its size.
     */
    private val data = mData
    /**
     * Used as the dialog context and for string resources, and cast to UpdatebeneficiaryBA to
     * report a finished transfer or delete; that cast throws ClassCastException if the context
     * does not implement it.
     */
    var con = context

    //confirmation dilog
    var recepientNM: TextView? = null
    /**
     * These views belong to whichever send dialog was opened last, because sendmoney_dialog
     * overwrites them on every open.
     */
    var recepientNo: TextView? = null
    /**
     * Read again by the confirmation dialog's OK button, so the AMT sent in the final request is
     * the text in this box at that moment.
     */
    var recepientamt: EditText? = null
    var btn_sumbit: Button? = null
    var pPin: EditText? = null
    /**
     * Beneficiary number, set on submit from the tapped row and passed to FinalMTSend by the
     * confirmation OK button.
     */
    var rno : String = ""
    //neft imps chnage
    var trnMode = 1
    /**
     * Shown or hidden by Constvalue.IMPS_Status and Constvalue.NEFT_Status when the send dialog
     * opens; the checked one decides trnMode on submit.
     */
    var rd_imps: RadioButton? = null
    var rd_neft: RadioButton? = null

    /**
     * Sent as STATERESP in the BA_TransactionRequest body; it starts as an empty string.
     */
    private var OtpRefID : String = ""

    // transaction confirmation dialog
    var receiptname: TextView? = null
    /**
     * Views of the latest confirmation dialog, overwritten each time confiramationdialog runs.
     */
    var bankname: TextView? = null
    var tv_accno: TextView? = null
    var tv_trnmode: TextView? = null
    var tv_charge: TextView? = null
    var tv_mobileno: TextView? = null
    var tv_amount: TextView? = null
    /**
     * Rebuilt on every delete click, so it holds the most recent delete prompt.
     */
    var builder:AlertDialog.Builder? = null
    var btn_ok: Button? = null
    var btn_cancel: Button? = null
    var confirmation_dialog: Dialog? = null

    /**
     * Looks up each row view once, when the row is inflated. txtrno shows r_no and is also where
     * the delete handler reads the number to send; item keeps the row view itself.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row){
        var txtRecNM: TextView = row.findViewById(R.id.recepient_name)
        var txtRecACNo: TextView = row.findViewById(R.id.recepient_acno)
        var txtRecIFSC: TextView = row.findViewById(R.id.recepient_ifsc)
        var txtRecIsVerify: TextView = row.findViewById(R.id.recepient_isverify)
        var txtbankname: TextView = row.findViewById(R.id.recepient_bankname)
        var recepient_unisverify: TextView = row.findViewById(R.id.recepient_unisverify)
        var btn_delete: TextView = row.findViewById(R.id.deleteButton)
        var txtrno : TextView = row.findViewById(R.id.rno)
        var item: View = row
    }


    /**
     * Inflates the same row layout for every view type; attachToRoot is false because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BABeneficiaryView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
                inflater.inflate(R.layout.ba_beneficiaryview, parent, false)
        return ViewHolder(view)
    }

    /**
     * Builds and shows the send dialog for the row at position. Submit validates mode, amount and
     * PIN, stores trnMode and rno in fields, and asks BA_GetTransactionCharge for the charge. A
     * zero STCODE opens confiramationdialog with STMSG as the charge, and this dialog stays open
     * underneath so FinalMTSend can dismiss it after a successful transfer.
     */
    private fun sendmoney_dialog(position: Int) {
        // Captured by the submit closure, so it keeps its value between presses in the same
        // dialog. It is updated only when the box holds text, and text that is not a number gives
        // 0.0.
        var amount = 0.0
        var se = data[position]
        val dialog_sendmoney = Dialog(con, R.style.DialogAnimation)
        dialog_sendmoney.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_sendmoney.setContentView(R.layout.ba_confirmtrn_layout)
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog_sendmoney.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The casts throw if the layout lacks an id. The fields are reassigned on each open,
        // replacing the views of any earlier dialog.
        recepientNM = dialog_sendmoney.findViewById(R.id.txt_recepientNM) as TextView
        recepientNo = dialog_sendmoney.findViewById(R.id.txt_recepientNO) as TextView
        recepientamt = dialog_sendmoney.findViewById(R.id.recepient_amt) as EditText
        pPin = dialog_sendmoney.findViewById(R.id.pPin) as EditText
        btn_sumbit = dialog_sendmoney.findViewById(R.id.btnsumbit) as Button
        rd_imps = dialog_sendmoney.findViewById(R.id.rd_imps) as RadioButton
        rd_neft = dialog_sendmoney.findViewById(R.id.rd_neft) as RadioButton
        recepientNM!!.setText("Paying " + se.r_name)
        recepientNo!!.setText(se.r_mobno)
        pPin!!.visibility = View.VISIBLE
        pPin!!.visibility = View.VISIBLE
        // With both modes off the method returns before show(), so the user sees only the toast
        // and no dialog.
        if(Constvalue.NEFT_Status==0 && Constvalue.IMPS_Status==0)
        {
            rd_imps!!.isChecked = false
            rd_neft!!.isChecked = false
            baseActivity.toastValidationMessage(con,
                    "Temporary Services Not Available", R.drawable.error)

            return
        }

        // A mode whose status is 0 is hidden so it cannot be picked.
        if (Constvalue.IMPS_Status == 0)
            rd_imps!!.visibility = View.GONE
        else
            rd_imps!!.visibility = View.VISIBLE

        if (Constvalue.NEFT_Status == 0)
            rd_neft!!.visibility = View.GONE
        else
            rd_neft!!.visibility = View.VISIBLE

        // Preselects an enabled mode: NEFT off gives IMPS, IMPS off gives NEFT, and both on gives
        // IMPS. Both off never reaches this point because of the early return above.
        if(Constvalue.NEFT_Status==0)
        rd_imps!!.isChecked = true
        else if(Constvalue.IMPS_Status==0)
            rd_neft!!.isChecked = true
        else
            rd_imps!!.isChecked = true

        // Checks run in this order: mode, empty amount, non-positive amount, then PIN. The first
        // failure shows a toast and leaves the dialog open for another try.
        btn_sumbit!!.setOnClickListener {

            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity.toastValidationMessage(con,
                        "Please Select Payment Mode", R.drawable.error)
                return@setOnClickListener
            }

            // Parsing happens only for non-empty text; for example "250" gives 250.0 and "abc"
            // gives 0.0, which the amount <= 0 branch below rejects.
            val enter_amt = recepientamt!!.text.toString().length

            if (enter_amt > 0)
                amount = recepientamt!!.text.toString().toDoubleOrNull() ?: 0.0

            // The first matching branch wins, so an empty box reports the enter-amount message
            // rather than the correct-amount one.
            when {
                (!rd_imps!!.isChecked && !rd_neft!!.isChecked) -> {
                    baseActivity.toastValidationMessage(con,
                            "Please Select Payment Mode", R.drawable.error)
                   return@setOnClickListener
                }

                recepientamt!!.text.toString().length == 0 -> {
                    val Plsenteramnt = con.resources.getString(R.string.plsenteramnt)
                    baseActivity. toastValidationMessage(con,
                        Plsenteramnt, R.drawable.error)
                    return@setOnClickListener
                }
                (amount <= 0) ->
                {val Plsentercrectamnt = con.resources.getString(R.string.plsentercrectamnt)
                    baseActivity.toastValidationMessage(con, Plsentercrectamnt, R.drawable.error)
                    return@setOnClickListener
                }
            }

            val spmpin = pPin!!.text.toString()

            // checkSMSPin decides validity. On failure the ErrorSMSPin text is shown and focus
            // returns to the PIN box, and no request is sent.
            if (!baseActivity.checkSMSPin(con, spmpin)) {
                baseActivity.toastValidationMessage(con, baseActivity.ErrorSMSPin,
                        R.drawable.error)
                pPin!!.requestFocus()
                return@setOnClickListener
            }

            when {
                // trnMode is 1 when the IMPS button is checked and 2 otherwise. It is kept in the
                // field because the confirmation OK button passes it on to FinalMTSend.
                rd_imps!!.isChecked -> trnMode = 1
                else -> trnMode = 2
            }

            // Stored in the field for the same reason: the confirmation dialog does not receive
            // rno as a parameter.
            rno = se.r_no
            try{
                // The BAGTC body carries the sender mobile, RNO, the amount text exactly as typed,
                // the mode number, the location from CommonGeSe.GeSe and the bank name from
                // Constvalue.sAPIbankname.
                baseActivity. CommonWebservice(con, "<REQTYPE>BAGTC</REQTYPE><CM>" + Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>" + recepientamt!!.text + "</AMT><MODE>" + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude
                        + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>$"
                        + CommonGeSe.GeSe.accuracy + "</GAC>"+
                "<BNKPP>"+ Constvalue.sAPIbankname +"</BNKPP>",
                        "BA_GetTransactionCharge", "DMRService.asmx", object : Websercall {
                    // On STCODE 0 the STMSG string is used as the charge text for the confirmation
                    // dialog; any other code shows STMSG as an error. A missing key throws
                    // JSONException, which is caught and shown as a toast.
                    override fun websercallback(result: JSONObject) {
                        try {
                            val stcode = result.getInt("STCODE")
                            val stmsg = result.getString("STMSG")
                            if (stcode == 0) {
                                // Turns trnMode back into the label shown in the confirmation
                                // dialog: 1 shows IMPS and 2 shows NEFT.
                                val mode = if (trnMode == 1) "IMPS" else "NEFT"
                                confiramationdialog(dialog_sendmoney, con, se.r_name, se.r_bank, mode,
                                        se.r_acno, stmsg, se.r_mobno, recepientamt!!.text.toString())
                            } else {
                                baseActivity.toastValidationMessage(con, stmsg, R.drawable.error)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            baseActivity.toastValidationMessage(con, e.message.toString(), R.drawable.error)
                        }
                    }
                }
                )

            }catch (ex:Exception)
            {
                ex.printStackTrace()
            }
        }
        // Reached only when at least one mode is enabled.
        dialog_sendmoney.show()
    }

    /**
     * Sends the transfer itself. The MRREQ body adds CommonGeSe.GeSe.mobno and smspwd to the
     * charge-request fields, plus OtpRefID as STATERESP, the OTP and an empty PID. soapRequestdata
     * wraps this body for BA_TransactionRequest, and AndroidNetworking posts it. On STCODE 0 the
     * balance and commission are saved, the send dialog closes and the host receives LIMIT.
     */
    private fun FinalMTSend(dialog_sendmoney: Dialog, rno: String, amt: String
                            , trnMode: Int, otp: String, kyctype_trn: String, pid: String) {
try {

        var paramspin = "<MRREQ><REQTYPE>BATR</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno+"</MOBILENO><SMSPWD>"+CommonGeSe.GeSe.smspwd+"</SMSPWD><CM>" + Constvalue.strSenderMob + "</CM><RNO>" + rno +
                "</RNO><AMT>" + amt + "</AMT><MODE>" + trnMode +
                "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT>" +
                 "<GAC>$" + CommonGeSe.GeSe.accuracy+ "</GAC>"+
                "<STATERESP>"+OtpRefID+"</STATERESP><OTP>"+otp+"</OTP>" +
                "<PID></PID>"+
                "<BNKPP>"+ Constvalue.sAPIbankname +"</BNKPP>"+
                "</MRREQ>"

    // Shown before the request is built; both onResponse and onError close it.
    baseActivity.showProgressDialog(con)

    val xml = baseActivity.soapRequestdata(paramspin, "BA_TransactionRequest")

    // A new client is built on every call, with three-minute connect, read and write timeouts.
    val okHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .build()
    // Posted as SOAP 1.2 (application/soap+xml) with the envelope as UTF-8 bytes; the tag lets
    // AndroidNetworking cancel this request by name.
    AndroidNetworking.post("https://www.payservice.example/ServiceWSA/DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(xml!!.toByteArray(Charsets.UTF_8))
            .setTag("BA_TransactionRequest")
            .setOkHttpClient(okHttpClient)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    baseActivity.closeProgressDialog()
                     // An empty body closes the progress dialog and shows nothing.
                     if (response!!.isNotEmpty()) {
                        try {
                        // The JSON reply sits inside the SOAP envelope, so the text from the first
                        // '{' through the last '}' is cut out; for example
                        // <r>{"MRRESP":{"STCODE":0}}</r> yields {"MRRESP":{"STCODE":0}}. With no
                        // '{' the index is -1 and substring throws, which the catch turns into a
                        // toast.
                        val startindex: Int = response.indexOf("{")
                        val lastindex: Int = response.lastIndexOf("}")
                        val strresp = response.substring(startindex, lastindex + 1)
                        val mainobj = JSONObject(strresp)
                           val obj = mainobj.getJSONObject("MRRESP")
                            val STCODE = obj.getInt("STCODE")
                            val stmsg= obj.getString("STMSG")

                            // Only a success updates CommonGeSe.GeSe.bal and commision. On failure
                            // the send dialog stays open with STMSG shown.
                            if (STCODE == 0) {
                                val bal=obj.getString("BALANCE")
                               CommonGeSe.GeSe.bal=bal
                                val comision=obj.getString("DISCOUNT")
                                CommonGeSe.GeSe.commision=comision

                                baseActivity.toastValidationMessage(con, stmsg, R.drawable.succes)
                                // The send dialog is dismissed before Trnsuccess runs, so the host
                                // handles LIMIT with the dialog already closed.
                                dialog_sendmoney.dismiss()
                                (con as UpdatebeneficiaryBA).Trnsuccess(obj.getString("LIMIT"))
                            } else {
                                baseActivity.toastValidationMessage(con, stmsg, R.drawable.error)
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            baseActivity.closeProgressDialog()
                           baseActivity.toastValidationMessage(con, e.message.toString(), R.drawable.error)
                        }
                    }
                }
                override fun onError(error: ANError?) {
                    baseActivity.closeProgressDialog()
                     // Failures are logged and a general error message is shown. An errorCode of 0
                     // means no HTTP response was received, so there is no body to log.
                     baseActivity.toastValidationMessage(con,
                             con.resources.getString(com.norvalia.R.string.error_occured), R.drawable.error)
                     if (error!!.errorCode != 0) {
                        Log.d(TAG, "${error.errorCode}-${error.errorBody}-${error.errorDetail}")
                    } else {
                        Log.d(TAG, error.errorDetail)
                    }
                }
            })

    } catch (e: Exception){
        e.printStackTrace()
    }
    }

    /**
     * Binds the beneficiary's name, account, IFSC, bank and number, and wires the row and delete
     * clicks. The row click opens the send dialog for the position captured here, and each bind
     * replaces baseActivity with a new BaseActivity.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var beneficiaryInfo = data[position]
        baseActivity= BaseActivity()
        holder.txtRecNM.text= beneficiaryInfo.r_name
        holder.txtRecACNo.text = beneficiaryInfo.r_acno
        holder.txtRecIFSC.text = beneficiaryInfo.r_ifsc
        holder.txtbankname.text = beneficiaryInfo.r_bank
        holder.txtrno.text = beneficiaryInfo.r_no

        holder.itemView.setOnClickListener {
            sendmoney_dialog(position)
        }

        if(beneficiaryInfo.r_api_status == 0)
            holder.recepient_unisverify.visibility = View.GONE
        else
            holder.recepient_unisverify.visibility = View.GONE

        // A VERIFY value of 0 hides the verified label; any other value shows it.
        if(beneficiaryInfo.r_verify == 0)
            holder.txtRecIsVerify.visibility = View.GONE
        else
            holder.txtRecIsVerify.visibility = View.VISIBLE

        // Delete goes through a confirm prompt that cannot be cancelled. CONFIRM makes its button
        // unclickable, closes the prompt and calls deletebeneficiary with the number read from
        // this row's txtrno view.
        holder.btn_delete.setOnClickListener {
            builder = AlertDialog.Builder(con)
            builder!!.setTitle(R.string.app_name)

            builder!!.setIcon(R.drawable.confirmation)
            builder!!.setMessage("Are you sure you want to delete "+beneficiaryInfo.r_name+"?\"")
            builder!!.setPositiveButton("CONFIRM") { dialog, _ ->
                val btnPositive: Button = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                btnPositive.isClickable = false
                dialog.dismiss()
                val rno = holder.txtrno.text.toString()
                deletebeneficiary(rno)
            }

            builder!!.setNegativeButton("CANCEL") { dialog, _ -> dialog.dismiss() }
            builder!!.setCancelable(false)
            builder!!.show()
        }
    }

    /**
     * Sends BADB for the number. With STCODE 0 the reply either asks for an OTP (OTPREQ 1), which
     * opens the OTP sheet and waits, or already carries the remaining beneficiaries in STMSG,
     * which go to handOnRecipients. A non-zero STCODE shows STMSG as an error.
     */
    private fun deletebeneficiary(rno: String) {
       try{
              baseActivity. CommonWebservice(con, "<REQTYPE>BADB</REQTYPE><CM>" + Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><BNKPP>"+ Constvalue.sAPIbankname +"</BNKPP>","BA_DeleteBeneficiary"
                , "DMRService.asmx",object : Websercall{
            override fun websercallback(result: JSONObject) {
                try {
                       val STCODE = result.getInt("STCODE")
                        val STMSG = result.getString("STMSG")

                       if (STCODE==0) {

                           // A reply without OTPREQ counts as 0, so no OTP is asked for.
                           val Otpreq = if (result.has("OTPREQ"))
                               result.getInt("OTPREQ")
                           else
                               0
                           if (Otpreq == 1) {
                               showOTPBottomSheetDialog(rno)
                               return
                           }
                           handOnRecipients(result)
                       } else {
                           baseActivity.toastValidationMessage(con, STMSG.toString(), R.drawable.error)
                           return
                       }

                   } catch (ex: Exception) {
                       ex.printStackTrace()
                    baseActivity.toastValidationMessage(con, ex.message.toString(), R.drawable.error)

                   }

            }
        })

       } catch (e: Exception){
           e.printStackTrace()
       }
    }

    /** Hands the remaining beneficiaries in STMSG (an array or a single object) to the host. */
    private fun handOnRecipients(result: JSONObject) {
        // Clears the shared constant.NEWRecpArrayList first, so afterwards it holds only this
        // reply's beneficiaries. If STMSG is neither an array nor an object, for example a plain
        // string, nothing is added. If the list is null, the ?. calls skip both the clearing and
        // the adding.
        val stmsgg = result.get("STMSG")
        val isArray = stmsgg is JSONArray
        constant.NEWRecpArrayList?.clear()
        if (isArray) {
            val ar_result = result.getJSONArray("STMSG")
            for (i in 0 until ar_result.length()) {
                val obj = ar_result.getJSONObject(i)
                val Recpt = BARecepientDetailGeSe()
                // RID is optional; every other key is required. A missing one throws JSONException
                // to the caller's catch, which shows the message as a toast.
                Recpt.r_no = obj.getString("RNO")
                if (obj.has("RID"))
                    Recpt.r_id = obj.getString("RID")
                Recpt.r_name = obj.getString("RNM")
                Recpt.r_mobno = obj.getString("RMNO")
                Recpt.r_bank = obj.getString("RBNM")
                Recpt.r_ifsc = obj.getString("RIFSC")
                Recpt.r_acno = obj.getString("RACNO")
                Recpt.r_api_status = obj.getInt("ASTATUS")
                Recpt.r_verify = obj.getInt("VERIFY")
                constant.NEWRecpArrayList?.add(Recpt)
            }
        } else if (stmsgg is JSONObject) {
            // A single object is parsed with the same keys as each array element, giving a
            // one-item list.
            val obj = result.getJSONObject("STMSG")
            val Recpt = BARecepientDetailGeSe()
            Recpt.r_no = obj.getString("RNO")
            if (obj.has("RID"))
                Recpt.r_id = obj.getString("RID")
            Recpt.r_name = obj.getString("RNM")
            Recpt.r_mobno = obj.getString("RMNO")
            Recpt.r_bank = obj.getString("RBNM")
            Recpt.r_ifsc = obj.getString("RIFSC")
            Recpt.r_acno = obj.getString("RACNO")
            Recpt.r_api_status = obj.getInt("ASTATUS")
            Recpt.r_verify = obj.getInt("VERIFY")
            constant.NEWRecpArrayList?.add(Recpt)
        }
        if (constant.NEWRecpArrayList != null || constant.NEWRecpArrayList!!.size > 0)
            (con as UpdatebeneficiaryBA).DeleteBeneficiary(constant.NEWRecpArrayList!!)
    }

    /**
     * The row count follows the list passed in.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Bottom sheet that collects the OTP for deleting newRecpNo, one digit per box in six boxes.
     * Resend asks BA_ResendDBOTP for a new code and leaves the sheet open. Submit joins the boxes
     * and sends them to BA_SubmitDBOTP, and it closes the sheet and hands on the returned list
     * only when the code is accepted.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {
        val dialog = BottomSheetDialog(con, R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_baotpdialog)

        val etotp1 = dialog.findViewById<EditText>(R.id.otp1) as EditText
        val etotp2 = dialog.findViewById<EditText>(R.id.otp2) as EditText
        val etotp3 = dialog.findViewById<EditText>(R.id.otp3) as EditText
        val etotp4 = dialog.findViewById<EditText>(R.id.otp4) as EditText
        val etotp5 = dialog.findViewById<EditText>(R.id.otp5) as EditText
        val etotp6 = dialog.findViewById<EditText>(R.id.otp6) as EditText

        val otpTxt = dialog.findViewById<TextView>(R.id.OTPTxt) as TextView
        val resendOtpTxt = dialog.findViewById<TextView>(R.id.resendOTPTxt) as TextView

        val btn_comsumbit = dialog.findViewById(R.id.btn_comsumbit) as Button

        // each OTP box moves focus forward when filled and back when cleared
        etotp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The first box has no box before it, so it only moves focus forward.
                if (etotp1.text.toString().length == 1) etotp2.requestFocus()
            }
        })
        etotp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp2.text.toString().length == 1) etotp3.requestFocus()
                else if (etotp2.text.toString().isEmpty()) etotp1.requestFocus()
            }
        })
        etotp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp3.text.toString().length == 1) etotp4.requestFocus()
                else if (etotp3.text.toString().isEmpty()) etotp2.requestFocus()
            }
        })
        etotp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp4.text.toString().length == 1) etotp5.requestFocus()
                else if (etotp4.text.toString().isEmpty()) etotp3.requestFocus()
            }
        })
        etotp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp5.text.toString().length == 1) etotp6.requestFocus()
                else if (etotp5.text.toString().isEmpty()) etotp4.requestFocus()
            }
        })
        etotp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box has no box after it, so it only moves focus back, and only when
                // cleared.
                if (etotp6.text.toString().isEmpty()) etotp5.requestFocus()
            }
        })
        otpTxt.text = con.resources.getString(R.string.delete_otp)

        // Sends BARDBOTP with the trimmed sender mobile and beneficiary number. The reply's STMSG
        // is shown as a success or error toast, and the sheet stays open.
        resendOtpTxt.setOnClickListener {
            try {
                baseActivity. CommonWebservice(con, "<REQTYPE>" + "BARDBOTP" + "</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><RNO>" + newRecpNo.trim() + "</RNO><BNKPP>"+ Constvalue.sAPIbankname +"</BNKPP>"
                        , "BA_ResendDBOTP", "DMRService.asmx", object : Websercall {
                    override fun websercallback(result: JSONObject) {
                        try {
                            val stcode = result.getInt("STCODE")
                            val stmsg = result.getString("STMSG")
                            if (stcode == 0)
                                baseActivity.toastValidationMessage(con, stmsg, R.drawable.succes)
                            else
                                baseActivity.toastValidationMessage(con, stmsg, R.drawable.error)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            baseActivity.toastValidationMessage(con, e.message.toString(), R.drawable.error)
                        }
                    }
                }
                )

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Joins the six boxes in order. Only a fully empty OTP is stopped here, so boxes holding
        // 1, 2, empty, 4 send "124" as it is.
        btn_comsumbit.setOnClickListener r1@{
            val edituptext1 = etotp1.text
            val edituptext2 = etotp2.text
            val edituptext3 = etotp3.text
            val edituptext4 = etotp4.text
            val edituptext5 = etotp5.text
            val edituptext6 = etotp6.text
            val strotp = (edituptext1.toString() + edituptext2.toString()
                    + edituptext3.toString() + edituptext4.toString()
                    + edituptext5.toString() + edituptext6.toString())
            if (strotp.length == 0) {
                val plsslctcmplnt = con.resources.getString(R.string.plsslctcmplnt)
                baseActivity. toastValidationMessage(con,
                        plsslctcmplnt, R.drawable.error)
                etotp1.requestFocus()
                return@r1
            }

            try {
                baseActivity. CommonWebservice(con, "<REQTYPE>" + "BASDBOTP" + "</REQTYPE><CM>"
                        + Constvalue.strSenderMob.trim() + "</CM>"
                        + "<RNO>" + newRecpNo.trim() + "</RNO>" + "<OTP>" + strotp.trim() + "</OTP><BNKPP>"+ Constvalue.sAPIbankname +"</BNKPP>", "BA_SubmitDBOTP"
                        , "DMRService.asmx", object : Websercall {
                    override fun websercallback(result: JSONObject) {
                        try {
                            val stcode = result.getInt("STCODE")
                            val stmsg = result.getString("STMSG")
                            if (stcode == 0) {
                                // After the OTP is accepted, the dialog closes and the remaining
                                // beneficiaries (STMSG, as BA_DeleteBeneficiary sends them) go to
                                // the host, as the delete reply without an OTP does.
                                dialog.dismiss()
                                handOnRecipients(result)
                            } else {
                                // A rejected code clears all six boxes and puts focus back on the
                                // first, so the user types the whole code again. Clearing also
                                // fires each box's watcher, which moves focus back one box, before
                                // the final requestFocus settles it on the first.
                                baseActivity.toastValidationMessage(con, stmsg, R.drawable.error)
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
                            baseActivity.toastValidationMessage(con, e.message.toString(), R.drawable.error)
                        }
                    }
                }
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        dialog.show()
    }


    /**
     * Shows the transfer summary before sending: recipient, bank, mode, account, the charge text
     * from BA_GetTransactionCharge, mobile and amount. OK closes this dialog and calls FinalMTSend
     * with the rno and trnMode fields, the current amount box text and the trimmed OTP box text.
     * Cancel closes only this dialog and leaves the send dialog open.
     */
    fun confiramationdialog(dialog_sendmoney: Dialog,c : Context, receiptnm: String?, banknm: String?,
                            trnmode: String?, accno: String?, charge: String?, mobileno: String?,
                            amount: String?) {
        try {

                val dialog = Dialog(c)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.ba_confirmation)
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
                val edit_otp = dialog.findViewById<EditText>(R.id.edit_otp)
                val txt_resendotp = dialog.findViewById<TextView>(R.id.txt_resendotp)

                receiptname!!.setText(receiptnm)
                bankname!!.setText(banknm)
                tv_trnmode!!.setText(trnmode)
                tv_accno!!.setText(accno)
                tv_charge!!.setText(charge)
                tv_mobileno!!.setText(mobileno)
                // The amount is shown as typed after the rupee sign, so "250" becomes ₹250.
                tv_amount!!.setText("₹$amount")
                btn_ok!!.setOnClickListener {
                    dialog.dismiss()
                    FinalMTSend(dialog_sendmoney,rno, recepientamt!!.text.toString(),
                            trnMode, edit_otp.text.toString().trim(), "2", "")
                }

                btn_cancel!!.setOnClickListener { dialog.dismiss() }

                // This later call is the one in effect, so Back and outside taps do not close the
                // dialog; only OK or Cancel do.
                dialog.setCancelable(false)
                dialog.show()
        }
        catch (e:ClassCastException)
        {
            e.printStackTrace()
            val error_occured = c.resources.getString(com.norvalia.R.string.error_occured)
            baseActivity. toastValidationMessage(c, error_occured, com.norvalia.R.drawable.error)
        }
    }

    /**
     * Returns true for the Back key and false for any other key.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

}
