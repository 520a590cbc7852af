/*
 * Shows each transaction report row with its status in a colour and makes the row button start a
 * two-step refund. A click sends the refund OTP request, then opens a bottom sheet with six digit
 * boxes. Submitting the sheet sends the joined digits with the same customer mobile and
 * transaction ID. Both requests go through BaseActivity.CommonWebservice to DMRService.asmx as an
 * XML fragment. Replies go to callback objects: both get this adapter, and the verify callback
 * also gets the boxes and the sheet. The sheet opened last is kept in otpdialog, so each click
 * replaces it.
 */
package com.misanex.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.OtpBoxWatcher
import com.misanex.BASendMoney
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.misanex.GetSet.BAMTReportGeSe

import java.util.ArrayList

import misanex.R

/**
 * Rows of the refund-pending transaction list (batrnrpt_cust_row, the report row layout). The row
 * button starts the refund of that transaction: it asks for a refund OTP (BA_RefundOTP, sent to
 * the customer) and opens the OTP sheet; submitting the six digits sends BA_SubmitRefundOTP, and
 * a successful refund makes the hosting refund screen reload its list.
 */
class AdapterBATrnRefund(context: Context, mData: ArrayList<BAMTReportGeSe>) :
    RecyclerView.Adapter<AdapterBATrnRefund.ViewHolder>() {

    /**
     * The list is kept as the caller passed it, not copied, so the caller's later changes show up
     * once the adapter is notified.
     */
    private val data: ArrayList<BAMTReportGeSe> = mData
    var con: Context = context
    /**
     * This instance is used here only to reach CommonWebservice and toastValidationMessage.
     */
    var baseActivity: BaseActivity = BaseActivity()
    /**
     * Null until the first refund click, then reset to a new sheet on every click; the box 6
     * watcher and the verify callback each get the sheet that was current when they were made.
     */
    var otpdialog: BottomSheetDialog? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.batrnrpt_cust_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]

        holder.txtTrnid.text = se.TransactionID
        holder.txtDate.text = se.TransactionDate
        holder.txtStatus.text = se.Status
        holder.txtStatusMsg.text = se.StatusMSG
        holder.txtRecMobno.text = se.RecipientMobileNo
        holder.txtMode.text = se.Channel
        holder.txtRecNM.text = se.RecipientName
        holder.txtSenderMobno.text = se.CustomerMobileNo
        holder.txtSenderNM.text = se.CustomerName
        holder.txtAccno.text = se.AccountNo
        holder.txtBankNM.text = se.BankName
        holder.txtBankRef.text = se.BankRefNo
        holder.txtAMT.text = se.Amount
        holder.txtCharge.text = se.TransactionFee
        holder.txtRemarks.text = se.Remarks

        // Status is compared with four values, ignoring case; for any other status this method
        // leaves the text colour as the view already had it.
        if (se.Status.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#096ff0"))
        } else if (se.Status.equals("SUCCESS", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
        } else if (se.Status.equals("FAILED", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
        } else if (se.Status.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        }

        // Every row gets the Refund button, whatever its status.
        holder.btnsumbit.text = "Refund"
        // Both steps run on every click, the request first. If the request throws, the exception
        // is only printed and the sheet still opens, where resend can ask again.
        holder.btnsumbit.setOnClickListener {
            requestRefundOtp(se)
            showOTPBottomSheetDialog(se)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Asks the server to send the refund OTP for the transaction to its customer.
     */
    private fun requestRefundOtp(se: BAMTReportGeSe) {
        try {
            // Mobile and transaction ID are trimmed before going into the fragment, so ' 98 '
            // becomes <CM>98</CM>. The bank value is taken as it stands from
            // BASendMoney.Constvalue.sAPIbankname.
            baseActivity.CommonWebservice(
                con,
                "<REQTYPE>BARFOTP</REQTYPE><CM>" + se.CustomerMobileNo.trim() + "</CM><TID>" + se.TransactionID.trim() + "</TID>" + "<BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>",
                "BA_RefundOTP",
                "DMRService.asmx",
                AdapterBATrnRefundOtpSendCallback(this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Six-box OTP sheet for the refund of one transaction; resend asks for a new OTP and submit
     * sends the joined digits (only an entirely empty OTP is rejected here).
     */
    private fun showOTPBottomSheetDialog(se: BAMTReportGeSe) {
        // A new sheet with new watchers and listeners is built on each call; nothing is carried
        // over from an earlier sheet.
        otpdialog = BottomSheetDialog(con, R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_baotpdialog)

        // Each !! throws if activity_baotpdialog lacks that ID, so the layout must contain all
        // nine views.
        val etotp1 = otpdialog!!.findViewById<EditText>(R.id.otp1)!!
        val etotp2 = otpdialog!!.findViewById<EditText>(R.id.otp2)!!
        val etotp3 = otpdialog!!.findViewById<EditText>(R.id.otp3)!!
        val etotp4 = otpdialog!!.findViewById<EditText>(R.id.otp4)!!
        val etotp5 = otpdialog!!.findViewById<EditText>(R.id.otp5)!!
        val etotp6 = otpdialog!!.findViewById<EditText>(R.id.otp6)!!
        val otpTxt = otpdialog!!.findViewById<TextView>(R.id.OTPTxt)!!
        val resendOTPTxt = otpdialog!!.findViewById<TextView>(R.id.resendOTPTxt)!!
        val btnSubmit = otpdialog!!.findViewById<Button>(R.id.btn_comsumbit)!!

        // Boxes 1 and 2 are watched here, boxes 3 to 6 by the AdapterBATrnRefundOtpWatcherN classes: a filled box
        // moves focus on, a cleared one moves it back, and the last one hides the keyboard.
        etotp1.addTextChangedListener(OtpBoxWatcher(etotp1, etotp2, null))
        etotp2.addTextChangedListener(OtpBoxWatcher(etotp2, etotp3, etotp1))
        etotp3.addTextChangedListener(AdapterBATrnRefundOtpWatcher3(etotp3, etotp4, etotp2))
        etotp4.addTextChangedListener(AdapterBATrnRefundOtpWatcher4(etotp4, etotp5, etotp3))
        etotp5.addTextChangedListener(AdapterBATrnRefundOtpWatcher5(etotp5, etotp6, etotp4))
        etotp6.addTextChangedListener(AdapterBATrnRefundOtpWatcher6(etotp6, otpdialog, etotp5))

        otpTxt.text = con.resources.getString(R.string.customer_otp)

        // Resend repeats the same BARFOTP request for this row's transaction and leaves the boxes
        // as they are.
        resendOTPTxt.setOnClickListener {
            requestRefundOtp(se)
        }

        btnSubmit.setOnClickListener {
            // The boxes are joined in order from 1 to 6, and no single box is checked. For
            // example, 1 and 2 followed by four empty boxes give '12', which passes the empty test
            // below and is sent.
            val otp = etotp1.text.toString() + etotp2.text.toString() + etotp3.text.toString() +
                    etotp4.text.toString() + etotp5.text.toString() + etotp6.text.toString()
            if (otp.isEmpty()) {
                baseActivity.toastValidationMessage(
                    con, con.resources.getString(R.string.plsslctcmplnt), R.drawable.error
                )
                etotp1.requestFocus()
                return@setOnClickListener
            }
            try {
                // Unlike the send request, this one carries <OTP> and uses method
                // BA_SubmitRefundOTP. Its reply goes to AdapterBATrnRefundOtpVerifyCallback, which
                // receives this adapter, all six boxes and the sheet current at this call.
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>BASRFOTP</REQTYPE><CM>" + se.CustomerMobileNo.trim() + "</CM><TID>" + se.TransactionID.trim() + "</TID><OTP>" + otp.trim() + "</OTP>" + "<BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>",
                    "BA_SubmitRefundOTP",
                    "DMRService.asmx",
                    AdapterBATrnRefundOtpVerifyCallback(this, etotp1, etotp2, etotp3, etotp4, etotp5, etotp6, otpdialog)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        otpdialog!!.show()
    }


    /**
     * Views are looked up once per holder. The row layout must contain all sixteen IDs: a null
     * from findViewById into these non-null properties throws while the holder is built.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTrnid: TextView = row.findViewById(R.id.trnid)
        var txtStatus: TextView = row.findViewById(R.id.status)
        var txtStatusMsg: TextView = row.findViewById(R.id.recepient_smsg)
        var txtRecMobno: TextView = row.findViewById(R.id.recepient_mobile)
        var txtRecNM: TextView = row.findViewById(R.id.recepient_name)
        var txtSenderMobno: TextView = row.findViewById(R.id.sender_mobile)
        var txtSenderNM: TextView = row.findViewById(R.id.sender_name)
        var txtBankNM: TextView = row.findViewById(R.id.recepient_bank)
        var txtBankRef: TextView = row.findViewById(R.id.recepient_refno)
        var txtAccno: TextView = row.findViewById(R.id.recepient_acno)
        var txtAMT: TextView = row.findViewById(R.id.recepient_amt)
        var txtMode: TextView = row.findViewById(R.id.recepient_mode)
        var txtDate: TextView = row.findViewById(R.id.trn_date)
        var txtCharge: TextView = row.findViewById(R.id.charge)
        var txtRemarks: TextView = row.findViewById(R.id.remarks)
        var btnsumbit: Button = row.findViewById(R.id.btnsumbit)
    }
}


private fun Any.replace(strFirstWord: String, s: String, s1: String): Any {
    return ""
}
