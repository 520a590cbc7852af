/*
 * Lists saved payees in a RecyclerView and drives two flows from each row: a send-money flow and a
 * delete flow. Tapping a row opens sendmoney_dialog, which checks the payment mode, amount and
 * PIN, then asks the service for a charge quote. The quote entry whose MODE matches opens
 * confiramationdialog, and its OK button calls FinalMTSend with the typed OTP and the OtpRefID
 * that GetGenerate_Restotp stored. The dialog views, trnMode, rno and OtpRefID are adapter-level
 * fields that the latest dialog overwrites, and later steps read them back. Deleting posts a DLDC
 * request, rebuilds PSAddBeneficiary.constant.NEWRecpArrayList from the reply and hands it to the
 * hosting context, which must implement Updatebeneficiary for the success paths.
 */
package com.pelrezo.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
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
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.Interface.Updatebeneficiary
import com.pelrezo.PSAddBeneficiary
import com.pelrezo.PSSendMoney
import com.pelrezo.R

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Row adapter for PSRecepientDetailGeSe records. Construction only stores the list and context;
 * baseActivity stays uninitialised until the first onBindViewHolder call.
 */
class PSBeneficiaryView(context: Context, mData: ArrayList<PSRecepientDetailGeSe>) : RecyclerView.Adapter<PSBeneficiaryView.ViewHolder>() {
    /**
     * The caller's list itself, not a copy, assigned in init; getItemCount and onBindViewHolder
     * both index into it.
     */
    private val data: ArrayList<PSRecepientDetailGeSe>
    /**
     * Parent for every dialog and toast. FinalMTSend and deletebeneficiary also cast it to
     * Updatebeneficiary on success.
     */
    var con: Context
    /**
     * Helper for toasts, PIN checks and web calls; lateinit and set only in onBindViewHolder, so
     * reading it before any bind throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    var confirmation_dialog: Dialog? = null
    /**
     * Record of the most recently bound row; every bind overwrites it, so it is only meaningful
     * inside onBindViewHolder.
     */
    var list: PSRecepientDetailGeSe? = null
    /**
     * This field and the view fields below it belong to the send-money dialog opened last; each
     * sendmoney_dialog call rebinds them, and the confirmation OK handler reads recepientamt from
     * here.
     */
    var recepientNM: TextView? = null
    var recepientNo: TextView? = null
    var recepientamt: EditText? = null
    var rd_imps: RadioButton? = null
    var rd_neft: RadioButton? = null
    var pPin: EditText? = null
    var btn_sumbit: Button? = null
    /**
     * Mode code sent to the service. Submit sets it, the charge callback matches it against each
     * MODE, and confirmation OK sends it; it starts at 1.
     */
    var trnMode: Int = 1
    /**
     * Payee number copied from the row on submit and read later by the confirmation OK handler.
     */
    var rno: String = ""
    /**
     * Rebuilt on every delete tap, so it only ever holds the prompt for the latest row.
     */
    var builder: AlertDialog.Builder? = null
    /**
     * OTP reference from GetGenerate_Restotp: set on STCODE 0, cleared on any failure, and sent as
     * STATERESP by FinalMTSend. It stays empty if no OTP was ever requested.
     */
    var OtpRefID: String = ""


    /**
     * Looks up each row's views once per inflated row so binding does not search the layout again.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item: View = row
        var txtRecNM: TextView
        var txtRecACNo: TextView
        var txtRecIFSC: TextView
        var txtbankname: TextView
        var txtRecIsVerify: TextView
        var recepient_unisverify: TextView
        var txtrno: TextView
        var btn_delete: TextView

        /**
         * Each cast throws if the id is missing from ps_beneficiaryview or names a view of another
         * type.
         */
        init {
            txtRecNM = item.findViewById<View>(R.id.recepient_name) as TextView
            txtRecACNo = item.findViewById<View>(R.id.recepient_acno) as TextView
            txtRecIFSC = item.findViewById<View>(R.id.recepient_ifsc) as TextView
            txtRecIsVerify = item.findViewById<View>(R.id.recepient_isverify) as TextView
            txtbankname = item.findViewById<View>(R.id.recepient_bankname) as TextView
            recepient_unisverify = item.findViewById<View>(R.id.recepient_unisverify) as TextView
            txtrno = item.findViewById<View>(R.id.rno) as TextView
            btn_delete = item.findViewById<View>(R.id.deleteButton) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; attaching it here
        // would give the view two parents.
        val view = layoutInflater.inflate(R.layout.ps_beneficiaryview, parent, false)
        return ViewHolder(view)
    }

    /**
     * Opens the payment dialog for one row. It sets up the mode radios from the service status
     * flags, and its submit button checks the input and then requests the transaction charge.
     */
    private fun sendmoney_dialog(position: Int) {
        // The row record captured for the whole life of this dialog; name, mobile, bank, account
        // and rno on submit all come from it.
        val se = data[position]
        val dialog = Dialog(con, R.style.DialogAnimation)
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.ps_confirmtrn_layout)
        dialog.setCancelable(true)
        // These writes replace the adapter-level fields, so any older send-money dialog loses its
        // link to them.
        recepientNM = dialog.findViewById<View>(R.id.txt_recepientNM) as TextView
        recepientNo = dialog.findViewById<View>(R.id.txt_recepientNO) as TextView
        recepientamt = dialog.findViewById<View>(R.id.recepient_amt) as EditText
        pPin = dialog.findViewById<View>(R.id.pPin) as EditText
        btn_sumbit = dialog.findViewById<View>(R.id.btnsumbit) as Button
        rd_imps = dialog.findViewById<View>(R.id.rd_imps) as RadioButton
        rd_neft = dialog.findViewById<View>(R.id.rd_neft) as RadioButton
        recepientNM!!.setText("Paying " + se.r_name)
        recepientNo!!.setText(se.r_mobno)

        pPin!!.setVisibility(View.VISIBLE)
        // Local to this dialog and captured by the submit listener. It changes only when the field
        // has text, so a value from an earlier click can carry over until it is reassigned.
        var amount = 0.0
        pPin!!.setVisibility(View.VISIBLE)

        // The status flags are read from PSSendMoney.Constvalue when the dialog opens. If both are
        // 0, the method returns before dialog.show(), so only the toast appears.
        if (PSSendMoney.Constvalue.NEFT_Status == 0 && PSSendMoney.Constvalue.IMPS_Status == 0) {
            rd_imps!!.setChecked(false)
            rd_neft!!.setChecked(false)
            baseActivity.toastValidationMessage(con, "Temporary Services Not Available", R.drawable.error)
            return
        } else {
            // A mode whose status is 0 is hidden so it cannot be chosen.
            if (PSSendMoney.Constvalue.IMPS_Status == 0) {
                rd_imps!!.setVisibility(View.GONE)
            } else {
                rd_imps!!.setVisibility(View.VISIBLE)
            }

            if (PSSendMoney.Constvalue.NEFT_Status == 0) {
                rd_neft!!.setVisibility(View.GONE)
            } else {
                rd_neft!!.setVisibility(View.VISIBLE)
            }

            // Chooses the default mode. NEFT off selects IMPS, IMPS off selects NEFT, and both on
            // selects IMPS; for example, NEFT_Status 0 and IMPS_Status 1 leaves only IMPS visible
            // and checked.
            if (PSSendMoney.Constvalue.NEFT_Status == 0) {
                rd_imps!!.setChecked(true)
            } else if (PSSendMoney.Constvalue.IMPS_Status == 0) {
                rd_neft!!.setChecked(true)
            } else
                rd_imps!!.setChecked(true)
        }

        // Checks run in order: mode, amount, PIN, then the charge request. Each failure toasts and
        // returns, leaving the dialog open for correction.
        btn_sumbit!!.setOnClickListener {
            if (!rd_imps!!.isChecked() && !rd_neft!!.isChecked()) {
                baseActivity.toastValidationMessage(con, "Please Select Payment Mode", R.drawable.error)
                return@setOnClickListener
            }

            if (recepientamt!!.text.toString().length > 0)
                // Unparsable text such as "abc" becomes 0.0 and is then rejected by the amount <=
                // 0 check; "12.50" gives 12.5.
                amount = recepientamt!!.text.toString().toDoubleOrNull() ?: 0.0

            if (rd_imps!!.isChecked() == false && rd_neft!!.isChecked() == false) {
                baseActivity.toastValidationMessage(con, "Please Select Payment Mode", R.drawable.error)
                return@setOnClickListener
            }

            // An empty field gets the "enter amount" message; text that gives 0 or less, such as
            // "0" or "-5", gets the "correct amount" message.
            if (recepientamt!!.text.toString().length == 0) {
                baseActivity.toastValidationMessage(con, con.getResources().getString(R.string.plsenteramnt), R.drawable.error)
                return@setOnClickListener
            } else if (amount <= 0.00) {
                baseActivity.toastValidationMessage(con, con.getResources().getString(R.string.plsentercrectamnt), R.drawable.error)
                return@setOnClickListener
            }

            val SmsPIN = pPin!!.text.toString()
            // The PIN rule belongs to baseActivity.checkSMSPin. On failure, focus returns to the
            // PIN field so the user can retype.
            if (baseActivity.checkSMSPin(con, SmsPIN) == false) {
                baseActivity.toastValidationMessage(con, baseActivity.ErrorSMSPin, R.drawable.error)
                pPin!!.requestFocus()
                return@setOnClickListener
            }

            // 2 = IMPS, 1 = NEFT
            if (rd_imps!!.isChecked())
                // Set before the request because the callback compares each quote's MODE with this
                // field.
                trnMode = 2
            else
                trnMode = 1

            // Stored at adapter level so the confirmation OK handler, which has no row reference,
            // can send it.
            rno = se.r_no

            try {
                // Charge quote request PSTC with sender mobile, payee number, the amount exactly
                // as typed, mode and location, sent through CommonWebservice to
                // PS_GetTransactionCharge; the JSON result arrives in websercallback.
                baseActivity.CommonWebservice(con, "<REQTYPE>PSTC</REQTYPE><CM>" + PSSendMoney.Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>" + recepientamt!!.text + "</AMT><MODE>" + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>$" + CommonGeSe.GeSe.accuracy + "</GAC>", "PS_GetTransactionCharge", "DMRService.asmx", object : Websercall {
                    override fun websercallback(obj: JSONObject) {
                        try {
                            // STCODE 0 means success. On failure the STMSG string is the message
                            // shown; on success STMSG is read as an array of per-mode charges.
                            val StatusCode: Int = obj.getInt("STCODE")
                            val JSONStatus: String = obj.getString("STMSG")

                            if (StatusCode == 0) {
                                val jsonchargetData = obj.getJSONArray("STMSG")
                                var dataobj: JSONObject

                                // Each entry whose MODE text equals trnMode opens a confirmation
                                // dialog; with no match nothing opens. For example, trnMode 2 with
                                // entries MODE "1" and "2" opens one dialog using the second
                                // entry's CHARGE.
                                for (j in 0 until jsonchargetData.length()) {
                                    dataobj = jsonchargetData.getJSONObject(j)
                                    if (dataobj.getString("MODE") == trnMode.toString()) {
                                        // The confirmation shows the checked radio's own label
                                        // rather than the numeric mode.
                                        val modeText = if (rd_imps!!.isChecked()) rd_imps!!.text.toString() else rd_neft!!.text.toString()
                                        confiramationdialog(dialog, con, se.r_name.toString(), se.r_bank.toString(), modeText, se.r_acno.toString(), dataobj.getString("CHARGE"),
                                                se.r_mobno.toString(), recepientamt!!.text.toString())
                                    }
                                }
                            } else
                                baseActivity.toastValidationMessage(con, JSONStatus, R.drawable.error)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Parsing errors, such as a missing key or STMSG not being an array,
                            // are shown to the user as the exception message.
                            baseActivity.toastValidationMessage(con, e.message.toString(), R.drawable.error)
                        }
                    }
                })
            } catch (e: Exception) {
                // Exceptions thrown while building or sending the request are only printed; the
                // user gets no toast.
                e.printStackTrace()
            }
        }
        // Shown only after the submit listener is attached, and only on the path where at least
        // one mode is enabled.
        dialog.show()
    }

    /**
     * Shows a read-only summary of the pending transfer plus an OTP field. The send-money dialog
     * passed in stays open underneath and is closed only when FinalMTSend succeeds.
     */
    fun confiramationdialog(dialog_sendmoney: Dialog, c: Context, receiptname: String, bankname: String, trnmode: String, accno: String,
                            charge: String, mobileno: String, amount: String) {
        try {
            val dialog = Dialog(c)
            // Window features must be requested before setContentView; requesting them after
            // content is added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.ps_confirmation)
            dialog.setCancelable(true)

            val ReceiptName: TextView = dialog.findViewById(R.id.tv_receiptname)
            val BankName: TextView = dialog.findViewById(R.id.tv_bankname)
            val AccNo: TextView = dialog.findViewById(R.id.tv_accno)
            val TrnMode: TextView = dialog.findViewById(R.id.tv_trnmode)
            val Charge: TextView = dialog.findViewById(R.id.tv_charge)
            val MobileNo: TextView = dialog.findViewById(R.id.tv_mobileno)
            val Amount: TextView = dialog.findViewById(R.id.tv_amount)
            val Ok: Button = dialog.findViewById(R.id.btn_ok)
            val Cancel: Button = dialog.findViewById(R.id.btn_cancel)
            val otpedt = dialog.findViewById<EditText>(R.id.edit_otp)
            val ResendOtpTxt = dialog.findViewById<TextView>(R.id.txt_resendotp)

            // These labels come from the parameters, but OK sends rno, recepientamt and trnMode
            // from the adapter fields instead.
            ReceiptName.setText(receiptname)
            BankName.setText(bankname)
            AccNo.setText(accno)
            TrnMode.setText(trnmode)
            Charge.setText(charge)
            MobileNo.setText(mobileno)
            // A rupee sign is prefixed to the amount text, so "500" shows as "₹500".
            val rp: String = "\u20b9"
            Amount.setText(rp + amount)

            // The resend link fills OtpRefID, which FinalMTSend later sends with the OTP typed
            // here.
            ResendOtpTxt.setOnClickListener { GetGenerate_Restotp() }

            // Dismisses first, then sends; characters at or below space are trimmed from both ends
            // of the OTP. The literals "2" and "" fill kyctype_trn and pid.
            Ok.setOnClickListener {
                dialog.dismiss()
                FinalMTSend(dialog_sendmoney, rno, recepientamt!!.text.toString(), trnMode, otpedt.text.toString().trim { it <= ' ' }, "2", "")
            }
            Cancel.setOnClickListener { dialog.dismiss() }
            // Overrides the earlier setCancelable(true): back and outside taps no longer close it,
            // so only OK or Cancel can.
            dialog.setCancelable(false)
            dialog.show()
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            baseActivity.toastValidationMessage(c, c.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Requests a transaction OTP with request type NGO. It builds the MRREQ body from the agent's
     * mobile, SMS password, sender number and location, wraps it with soapRequestdata as
     * PS_GenerateOTP, and posts it directly with AndroidNetworking. It records the returned OTPREF
     * in OtpRefID.
     */
    private fun GetGenerate_Restotp() {
        val retStr = "<MRREQ><REQTYPE>NGO</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim().trim() + "</MOBILENO><SMSPWD>" +
                CommonGeSe.GeSe.smspwd.trim().trim() + "</SMSPWD><CUSTOMERNO>" + PSSendMoney.Constvalue.strSenderMob +
                "</CUSTOMERNO><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC></MRREQ>"
        val soapReqString = baseActivity.soapRequestdata(retStr, "PS_GenerateOTP").toString()
        // The progress dialog opened here is closed at the start of both onResponse and onError.
        baseActivity.showProgressDialog(con)

        // Posted as a SOAP 1.2 body (application/soap+xml) in raw bytes, tagged with the method
        // name and sent at high priority.
        AndroidNetworking.post("https://www.dmr-host.example/WSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapReqString.toByteArray())
                .setTag("PS_GenerateOTP")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        baseActivity.closeProgressDialog()
                        // An empty reply closes the progress dialog but shows no toast and leaves
                        // OtpRefID as it was.
                        if (response.isNotEmpty()) {
                            try {
                                // Cuts the JSON out of the SOAP envelope from the first "{" to the
                                // last "}". If there is no brace, indexOf gives -1, substring
                                // throws, and the catch clears OtpRefID and shows the generic
                                // error.
                                val parseString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val jsonObj = JSONObject(parseString)
                                Log.d(ContentValues.TAG, "" + jsonObj)
                                val jsonObject = jsonObj.getJSONObject("MRRESP")
                                val MRRESP_Status = jsonObject.getInt("STCODE")

                                // Only STCODE 0 stores a reference; any other code clears it so a
                                // stale OTPREF is not sent with a new OTP.
                                if (MRRESP_Status == 0) {
                                    OtpRefID = jsonObject.getString("OTPREF")
                                    baseActivity.toastValidationMessage(con, jsonObject.getString("STMSG"), R.drawable.succes)
                                } else {
                                    OtpRefID = ""
                                    baseActivity.toastValidationMessage(con, jsonObject.getString("STMSG"), R.drawable.error)
                                }
                            } catch (ex: Exception) {
                                OtpRefID = ""
                                ex.printStackTrace()
                                baseActivity.toastValidationMessage(con, con.resources.getString(R.string.error_occured), R.drawable.error)
                            }
                        }
                    }

                    override fun onError(error: ANError) {
                        OtpRefID = ""
                        baseActivity.closeProgressDialog()
                        // A nonzero code means the server replied, so the code and body are logged
                        // as well; with 0 only the detail is logged.
                        if (error.getErrorCode() != 0) {
                            Log.d(ContentValues.TAG, "onError errorCode : " + error.getErrorCode())
                            Log.d(ContentValues.TAG, "onError errorBody : " + error.getErrorBody())
                            Log.d(ContentValues.TAG, "onError errorDetail : " + error.getErrorDetail())
                        } else {
                            Log.d(ContentValues.TAG, "onError errorDetail : " + error.getErrorDetail())
                        }
                        baseActivity.toastValidationMessage(con, con.resources.getString(R.string.error_occured), R.drawable.error)
                    }
                })
    }

    /**
     * Sends the final transfer request PSTR with amount, mode, location, OtpRefID as STATERESP and
     * the OTP. On success it updates the shared balance and commission, closes the send-money
     * dialog and reports the new LIMIT to the host; on failure that dialog stays open.
     */
    private fun FinalMTSend(dialog_sendmoney: Dialog, rno: String, amt: String, trnMode: Int, otp: String, kyctype_trn: String, pid: String) {
        try {
            baseActivity.CommonWebservice(con, "<REQTYPE>PSTR</REQTYPE><CM>" + PSSendMoney.Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>" + amt + "</AMT><MODE>" + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>$" + CommonGeSe.GeSe.accuracy + "</GAC><STATERESP>" + OtpRefID + "</STATERESP><OTP>" + otp + "</OTP>", "PS_TransactionRequest", "DMRService.asmx", object : Websercall {
                override fun websercallback(obj: JSONObject) {
                    try {
                        val StatusCode: Int = obj.getInt("STCODE")
                        val JSONStatus: String = obj.getString("STMSG")
                        if (StatusCode == 0) {
                            // Written into the shared CommonGeSe.GeSe, so any screen that reads
                            // these values afterwards sees the post-transfer figures.
                            CommonGeSe.GeSe.bal = obj.getString("BALANCE")
                            CommonGeSe.GeSe.commision = obj.getString("DISCOUNT")
                            baseActivity.toastValidationMessage(con, JSONStatus, R.drawable.succes)
                            // The dialog closes before the cast. If con does not implement
                            // Updatebeneficiary, the ClassCastException is caught below and
                            // toasted after the dialog is already gone.
                            dialog_sendmoney.dismiss()
                            (con as Updatebeneficiary).Trnsuccess(obj.getString("LIMIT"))
                        } else {
                            baseActivity.toastValidationMessage(con, JSONStatus, R.drawable.error)
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        baseActivity.toastValidationMessage(con, ex.message.toString(), R.drawable.error)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills one row and attaches its tap and delete handlers. This is also the only place
     * baseActivity is assigned.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list = data[position]
        // A new instance on every bind. All later dialogs, toasts and web calls use whichever one
        // was assigned last.
        baseActivity = BaseActivity()
        holder.txtRecNM.text = list!!.r_name
        holder.txtRecACNo.text = list!!.r_acno
        holder.txtRecIFSC.text = list!!.r_ifsc
        holder.txtbankname.text = list!!.r_bank
        holder.txtrno.text = list!!.r_no

        // The position is captured at bind time and used later to index data when the row is
        // tapped.
        holder.itemView.setOnClickListener { sendmoney_dialog(position) }

        if (list!!.r_api_status == 0) holder.recepient_unisverify.visibility = View.GONE
        else holder.recepient_unisverify.visibility = View.GONE

        // r_verify 0 hides the verified badge and any other value shows it; for example, r_verify
        // 1 makes it visible.
        if (list!!.r_verify == 0) holder.txtRecIsVerify.visibility = View.GONE
        else holder.txtRecIsVerify.visibility = View.VISIBLE

        // Asks for confirmation before calling deletebeneficiary; the prompt names the payee shown
        // in this row.
        holder.btn_delete.setOnClickListener {
            builder = AlertDialog.Builder(con)
            builder!!.setTitle(R.string.app_name)
            builder!!.setIcon(R.drawable.confirmation)
            builder!!.setMessage("Are you sure you want to delete " + holder.txtRecNM.getText() + " ?\"")
            builder!!.setPositiveButton("CONFIRM") { dialog, which ->
                (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isClickable = false
                dialog.dismiss()
                // Reads the payee number from the row's rno TextView, which this bind filled from
                // r_no.
                deletebeneficiary(holder.txtrno.text.toString())
            }

            builder!!.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
            // Not cancelable, so the user must press CONFIRM or CANCEL.
            builder!!.setCancelable(false)
            builder!!.show()
        }
    }

    /**
     * Bottom sheet with six single-digit OTP fields that confirm a pending payee deletion for
     * newRecpNo. The link resends the OTP with PSRDBOTP, and the button submits the joined digits
     * with PSSDBOTP.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {
        val OTPbottomSheetDialog = BottomSheetDialog(con, R.style.AppBottomSheetDialogTheme)
        OTPbottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        OTPbottomSheetDialog.setContentView(R.layout.activity_psotpdialog)
        val etOtp1 = OTPbottomSheetDialog.findViewById<View>(R.id.otp1) as EditText
        val etOtp2 = OTPbottomSheetDialog.findViewById<View>(R.id.otp2) as EditText
        val etOtp3 = OTPbottomSheetDialog.findViewById<View>(R.id.otp3) as EditText
        val etOtp4 = OTPbottomSheetDialog.findViewById<View>(R.id.otp4) as EditText
        val etOtp5 = OTPbottomSheetDialog.findViewById<View>(R.id.otp5) as EditText
        val etOtp6 = OTPbottomSheetDialog.findViewById<View>(R.id.otp6) as EditText
        val txtOTP = OTPbottomSheetDialog.findViewById<View>(R.id.OTPTxt) as TextView
        val ResendOTPTxt = OTPbottomSheetDialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val SubmitBtn = OTPbottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button

        // Moves focus between the single-digit OTP fields as they are filled or cleared
        etOtp1.addTextChangedListener(object : TextWatcher {
            // Field one has no earlier field, so it only moves focus forward once it holds one
            // digit.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etOtp1.text.toString().length == 1) etOtp2.requestFocus()
            }
        })
        etOtp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = etOtp2.text.toString()
                if (text.length == 1) etOtp3.requestFocus() else if (text.isEmpty()) etOtp1.requestFocus()
            }
        })
        etOtp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = etOtp3.text.toString()
                if (text.length == 1) etOtp4.requestFocus() else if (text.isEmpty()) etOtp2.requestFocus()
            }
        })
        etOtp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = etOtp4.text.toString()
                if (text.length == 1) etOtp5.requestFocus() else if (text.isEmpty()) etOtp3.requestFocus()
            }
        })
        etOtp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = etOtp5.text.toString()
                if (text.length == 1) etOtp6.requestFocus() else if (text.isEmpty()) etOtp4.requestFocus()
            }
        })
        etOtp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = etOtp6.text.toString()
                // The last field moves focus nowhere; filling it hides the soft keyboard using the
                // sheet's window token.
                if (text.length == 1) {
                    val imm = con.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(OTPbottomSheetDialog.window!!.decorView.windowToken, 0)
                } else if (text.isEmpty()) etOtp5.requestFocus()
            }
        })

        // The prompt text comes from the delete_otp resource.
        txtOTP.text = con.resources.getString(R.string.delete_otp)

        // Resend only toasts the service message; the digits already typed stay in place.
        ResendOTPTxt.setOnClickListener {
            try {
                baseActivity.CommonWebservice(con, "<REQTYPE>PSRDBOTP</REQTYPE><CM>" + PSSendMoney.Constvalue.strSenderMob.trim() + "</CM><RNO>" + newRecpNo.trim() + "</RNO>", "PS_ResendDBOTP", "DMRService.asmx", object : Websercall {
                    override fun websercallback(obj: JSONObject) {
                        try {
                            val StatusCode: Int = obj.getInt("STCODE")
                            val JSONStatus: String = obj.getString("STMSG")
                            if (StatusCode == 0)
                                baseActivity.toastValidationMessage(con, JSONStatus, R.drawable.succes)
                            else
                                baseActivity.toastValidationMessage(con, JSONStatus, R.drawable.error)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            baseActivity.toastValidationMessage(con, ex.message.toString(), R.drawable.error)
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Joins the six fields in order, so 1,2,3,4,5,6 gives "123456". Only a fully empty entry
        // is rejected here; a partial entry such as "12" is sent as it is.
        SubmitBtn.setOnClickListener {
            val otpinput: String = java.lang.StringBuilder().append(etOtp1.text.toString()).append(etOtp2.text.toString()).append(etOtp3.text.toString())
                    .append(etOtp4.text.toString()).append(etOtp5.text.toString()).append(etOtp6.text.toString()).toString()

            if (otpinput.length == 0) {
                baseActivity.toastValidationMessage(con, con.resources.getString(R.string.plsslctcmplnt), R.drawable.error)
                etOtp1.requestFocus()
                return@setOnClickListener
            } else {
                try {
                    baseActivity.CommonWebservice(con, "<REQTYPE>PSSDBOTP</REQTYPE><CM>" + PSSendMoney.Constvalue.strSenderMob.trim() + "</CM><RNO>" + newRecpNo.trim() + "</RNO><OTP>" + otpinput.trim() + "</OTP>", "PS_SubmitDBOTP", "DMRService.asmx", object : Websercall {
                        override fun websercallback(obj: JSONObject) {
                            try {
                                val StatusCode: Int = obj.getInt("STCODE")
                                val JSONStatus: String = obj.getString("STMSG")
                                // On success the sheet closes. On failure all six fields are
                                // cleared and focus returns to the first.
                                if (StatusCode == 0) {
                                    baseActivity.toastValidationMessage(con, JSONStatus, R.drawable.succes)
                                    OTPbottomSheetDialog.dismiss()
                                } else {
                                    baseActivity.toastValidationMessage(con, JSONStatus, R.drawable.error)
                                    // Clearing each field fires its watcher, which moves focus
                                    // back a field; the final requestFocus leaves the first field
                                    // focused whatever order the watchers ran in.
                                    etOtp1.setText("")
                                    etOtp2.setText("")
                                    etOtp3.setText("")
                                    etOtp4.setText("")
                                    etOtp5.setText("")
                                    etOtp6.setText("")
                                    etOtp1.requestFocus()
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                baseActivity.toastValidationMessage(con, ex.message.toString(), R.drawable.error)
                            }
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        OTPbottomSheetDialog.show()
    }

    /**
     * Deletes the payee with request type DLDC. On success the service returns the remaining
     * payees, which replace the contents of PSAddBeneficiary.constant.NEWRecpArrayList before the
     * list is handed to the host.
     */
    private fun deletebeneficiary(rno: String) {
        try {
            baseActivity.CommonWebservice(con, "<REQTYPE>DLDC</REQTYPE><CM>" + PSSendMoney.Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO>", "PS_DeleteBeneficiary", "DMRService.asmx", object : Websercall {
                override fun websercallback(obj: JSONObject) {
                    try {
                        val StatusCode: Int = obj.getInt("STCODE")
                        val JSONStatus: String = obj.getString("STMSG")

                        if (StatusCode == 0) {
                            // STMSG is read untyped because the reply carries either an array of
                            // payees or a single payee object. If it is neither, the list stays
                            // cleared and empty.
                            val object_check = obj["STMSG"]
                            // Safe-call clear: if the shared list is null, the later safe-call
                            // adds are skipped too.
                            PSAddBeneficiary.constant.NEWRecpArrayList?.clear()
                            if (object_check is JSONArray) {
                                val Reciepent = obj.getJSONArray("STMSG")
                                for (j in 0 until Reciepent.length()) {
                                    val dataobj = Reciepent.getJSONObject(j)
                                    // Maps the reply keys onto the record: RNO, RID, RNM, RBNM,
                                    // RIFSC, RACNO as strings and ASTATUS, VERIFY as ints. A
                                    // missing key throws and is caught below.
                                    val recep_det = PSRecepientDetailGeSe()
                                    recep_det.r_no = dataobj.getString("RNO")
                                    recep_det.r_id = dataobj.getString("RID")
                                    recep_det.r_name = dataobj.getString("RNM")
                                    recep_det.r_bank = dataobj.getString("RBNM")
                                    recep_det.r_ifsc = dataobj.getString("RIFSC")
                                    recep_det.r_acno = dataobj.getString("RACNO")
                                    recep_det.r_api_status = dataobj.getInt("ASTATUS")
                                    recep_det.r_verify = dataobj.getInt("VERIFY")
                                    PSAddBeneficiary.constant.NEWRecpArrayList?.add(recep_det)
                                }
                            } else if (object_check is JSONObject) {
                                val dataobj = obj.getJSONObject("STMSG")
                                val recep_det = PSRecepientDetailGeSe()
                                recep_det.r_no = dataobj.getString("RNO")
                                recep_det.r_id = dataobj.getString("RID")
                                recep_det.r_name = dataobj.getString("RNM")
                                recep_det.r_bank = dataobj.getString("RBNM")
                                recep_det.r_ifsc = dataobj.getString("RIFSC")
                                recep_det.r_acno = dataobj.getString("RACNO")
                                recep_det.r_api_status = dataobj.getInt("ASTATUS")
                                recep_det.r_verify = dataobj.getInt("VERIFY")
                                PSAddBeneficiary.constant.NEWRecpArrayList?.add(recep_det)
                            }

                            // Passes the rebuilt list, possibly empty, to the host through
                            // Updatebeneficiary, which requires con to implement that interface.
                            if (PSAddBeneficiary.constant.NEWRecpArrayList != null || PSAddBeneficiary.constant.NEWRecpArrayList!!.size > 0)
                                (con as Updatebeneficiary).DeleteBeneficiary(PSAddBeneficiary.constant.NEWRecpArrayList!!)

                        } else
                            baseActivity.toastValidationMessage(con, JSONStatus, R.drawable.error)

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        baseActivity.toastValidationMessage(con, ex.message.toString(), R.drawable.error)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // The row count is the current size of the caller's list, so changes to that list show up
        // only after the adapter is notified.
        return data.size
    }

    /**
     * Runs after the property initializers above and sets the two properties that have no
     * initializer.
     */
    init {
        this.data = mData
        this.con = context
    }
}
