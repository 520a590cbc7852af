/*
 * Lists saved transfer recipients and drives two flows from each row: sending money and deleting
 * the recipient. Tapping a row opens a send dialog, which checks the mode, amount and PIN and then
 * asks the server for the charge. SendMoneyCallback turns that reply into a confirmation dialog,
 * and its OK button sends the transfer through FinalMTSend. Deleting goes through a confirm alert,
 * then a delete request, then either an OTP bottom sheet or a rebuilt recipient list handed to the
 * host context. The send dialog stores rno, trnMode and the amount box on the adapter, and the
 * confirmation later reads them back, so the send dialog must run first.
 */
package com.dalvadex.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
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
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.IPBPAddBeneficiary
import com.dalvadex.IPBPSendMoney.Constvalue
import com.dalvadex.Interface.Updatebeneficiary
import com.dalvadex.R

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class IPBPBeneficiaryView(context: Context, mData: ArrayList<IPBPRecepientDetailGeSe>) : RecyclerView.Adapter<IPBPBeneficiaryView.ViewHolder>() {

    /**
     * Assigned afresh in every onBindViewHolder call. Every dialog, toast and web call goes
     * through it, so using it before any row is bound throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity:BaseActivity
    /**
     * Holds the same list instance passed to the constructor. Removals made after a successful OTP
     * delete therefore change the caller's list too.
     */
    private val data: ArrayList<IPBPRecepientDetailGeSe> = mData
    /**
     * Used for dialogs and resources, and cast to Updatebeneficiary after a successful send or
     * delete. The host must implement that interface for those results to reach it.
     */
    var con:Context = context
    /**
     * Recipient number saved when Submit is pressed; the confirmation's OK button reads it back
     * when it calls FinalMTSend.
     */
    var rno:String=""
    /**
     * 1 means IMPS and 2 means NEFT. It is set on Submit and compared with each MODE value in the
     * charge reply.
     */
    var trnMode: Int=1
    /**
     * These send-dialog views are reassigned every time a send dialog opens. recepientamt is read
     * again later by the callback and the confirmation, so the most recently opened dialog
     * supplies the amount.
     */
    var recepientNM: TextView?=null
    var recepientNo: TextView?=null
    var recepientamt: EditText?=null
    var pPin: EditText? = null
    var btn_sumbit: Button? = null
    var rd_imps: RadioButton?=null
    var rd_neft: RadioButton?=null
    /**
     * Views of the confirmation dialog, rebound each time confiramationdialog runs.
     */
    var receiptname: TextView? = null
    var bankname: TextView? = null
    var tv_accno: TextView? = null
    var tv_trnmode: TextView? = null
    var tv_charge: TextView? = null
    var tv_mobileno: TextView? = null
    var tv_amount: TextView? = null
    var btn_ok: Button? = null
    var btn_cancel: Button? = null
    var confirmation_dialog: Dialog? = null
    /**
     * Set to the row most recently bound, which need not be the row the user taps.
     */
    var list: IPBPRecepientDetailGeSe? = null
    /**
     * Rebuilt on every delete tap, so each alert starts from a fresh builder.
     */
    var builder: AlertDialog.Builder? = null

    /**
     * Looks up the row's views once by id so that binding only sets text and visibility. The
     * delete control is a TextView, not a Button.
     */
    class ViewHolder(row: View) :RecyclerView.ViewHolder(row){
        var txtRecNM: TextView = row.findViewById(R.id.recepient_name)
        var txtRecACNo: TextView = row.findViewById(R.id.recepient_acno)
        var txtRecIFSC: TextView = row.findViewById(R.id.recepient_ifsc)
        var txtRecIsVerify: TextView = row.findViewById(R.id.recepient_isverify)
        var txtbankname: TextView = row.findViewById(R.id.recepient_bankname)
        var recepient_unisverify: TextView = row.findViewById(R.id.recepient_unisverify)
        var btn_delete: TextView = row.findViewById(R.id.deleteButton)
        var txtrno: TextView = row.findViewById(R.id.rno)
        var item: View
        init{
            item=row
        }


    }

    /**
     * Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
     * still supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ipbp_beneficiaryview, parent, false)
        return ViewHolder(view)
    }

    /**
     * Builds the send dialog for the row at position. Submit leads to the charge request, and the
     * reply opens the confirmation dialog.
     */
    private fun sendmoney_dialog(position:Int) {
        val se: IPBPRecepientDetailGeSe =
            data.get(position)
        var dialog = Dialog(con, R.style.DialogAnimation)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.ipbp_confirmtrn_layout)
        dialog.setCancelable(true)
        recepientNM = dialog.findViewById<View>(R.id.txt_recepientNM) as TextView
        recepientNo = dialog.findViewById<View>(R.id.txt_recepientNO) as TextView
        recepientamt = dialog.findViewById<View>(R.id.recepient_amt) as EditText
        pPin = dialog.findViewById<View>(R.id.pPin) as EditText
        btn_sumbit = dialog.findViewById<View>(R.id.btnsumbit) as Button
        rd_imps = dialog.findViewById<View>(R.id.rd_imps) as RadioButton
        rd_neft = dialog.findViewById<View>(R.id.rd_neft) as RadioButton
        // For example, a recipient named Ravi shows as "Paying Ravi".
        recepientNM!!.text = "Paying " + se.r_name
        recepientNo!!.text = se.r_mobno
        pPin!!.visibility = View.VISIBLE


        //SMS PIN
        var tSendAmount=0.0
        pPin!!.visibility = View.VISIBLE
        // When both modes are off, a toast is shown and the method returns before show(), so no
        // dialog appears.
        if (Constvalue.NEFT_Status == 0 && Constvalue.IMPS_Status == 0) {
            rd_imps!!.isChecked = false
            rd_neft!!.isChecked = false
            baseActivity.toastValidationMessage(con,"Temporary Services Not Available",R.drawable.error)
            return
        } else {

            // Each radio button is hidden when its service status is 0 and shown otherwise.
            if (Constvalue.IMPS_Status == 0) {
                rd_imps!!.visibility = View.GONE
            } else {
                rd_imps!!.visibility = View.VISIBLE
            }
            if (Constvalue.NEFT_Status == 0) {
                rd_neft!!.visibility = View.GONE
            } else {
                rd_neft!!.visibility = View.VISIBLE
            }

            // Picks the default mode. With NEFT off, IMPS is checked; with IMPS off, NEFT is
            // checked; with both on, IMPS is checked. Example: NEFT_Status=1 and IMPS_Status=0
            // hides IMPS and checks NEFT.
            if (Constvalue.NEFT_Status == 0) {
                rd_imps!!.isChecked = true
            } else if (Constvalue.IMPS_Status == 0) {
                rd_neft!!.isChecked = true
            } else {
                rd_imps!!.isChecked = true
            }

        }
        // Checks run in this order: mode chosen, amount parsed, amount present and positive, PIN
        // valid. Only then are trnMode and rno stored and the charge request sent.
        btn_sumbit!!.setOnClickListener {
            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity.toastValidationMessage(con,"Please Select Payment Mode",R.drawable.error)
                return@setOnClickListener
            }
            if (recepientamt!!.text.toString().length > 0) {
                tSendAmount = recepientamt!!.text.toString().toDoubleOrNull() ?: 0.0
            }
            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity.toastValidationMessage(con,"Please Select Payment Mode",R.drawable.error)
                return@setOnClickListener
            }
            if (recepientamt!!.text.toString().length == 0) {
                baseActivity.toastValidationMessage(con,con.resources.getString(R.string.plsenteramnt),R.drawable.error)
                return@setOnClickListener
            } else if (tSendAmount <= 0.0) {
                baseActivity.toastValidationMessage(con,con.resources.getString(R.string.plsentercrectamnt),R.drawable.error)
                return@setOnClickListener
            }
             //SMS pPin validation
            val strPPin = pPin!!.text.toString()

            // checkSMSPin decides whether the PIN is accepted. On failure the PIN box gets focus
            // so the user can retype it.
            if (!baseActivity.checkSMSPin(con,strPPin)) {

                baseActivity.toastValidationMessage(con,baseActivity.ErrorSMSPin,R.drawable.error)
                pPin!!.requestFocus()
                return@setOnClickListener

            }
            // These values match the MODE numbers the charge reply uses, so the callback can match
            // the chosen mode against them.
            if(rd_imps!!.isChecked)
            {
                trnMode = 1
            }
            else
            {
                trnMode = 2
            }
            // Stored on the adapter rather than passed along, because the confirmation's OK button
            // reads rno from this field.
            rno=se.r_no
            try {
                // The request body is built by joining tags around the values. It carries the
                // amount text exactly as typed, not tSendAmount, plus the location from
                // CommonGeSe.GeSe. The callback gets this adapter, the row and the dialog so it
                // can show the confirmation.
                baseActivity.CommonWebservice(con,"<REQTYPE>IPBPGTC</REQTYPE><CM>"+com.dalvadex.IPBPSendMoney.Constvalue.strSenderMob+"</CM><RNO>"+rno+"</RNO><AMT>"+recepientamt!!.text+"</AMT><MODE>"+trnMode+"</MODE><LG>"+CommonGeSe.GeSe.longitude+"</LG><LT>"+CommonGeSe.GeSe.latitude+"</LT><GAC>$"+CommonGeSe.GeSe.accuracy+"</GAC>","IPBP_GetTransactionCharge","DMRService.asmx",SendMoneyCallback(this,se,dialog))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Shown only when at least one mode is available, because the both-off case returned
        // earlier.
        dialog.show()
    }

    /**
     * Handles the charge reply. It keeps the adapter for its fields and the confirmation, the row
     * for the recipient details, and the send dialog so the final send can dismiss it.
     */
    private class SendMoneyCallback(val obj:IPBPBeneficiaryView,val se:IPBPRecepientDetailGeSe,private val dialog:Dialog) : Websercall{
        override fun websercallback(jsobj: JSONObject) {
            val stcode: Int
            var objClassType: Any? = null
            try {
                // STCODE 0 means success; any other code shows STMSG. A missing key throws and is
                // only logged below, with no toast.
                stcode = jsobj.getInt("STCODE")
                val msg = jsobj.getString("STMSG")
                when (stcode) {
                    0 -> {
                        // CCHARGE can arrive as an array with one entry per mode or as a single
                        // object. Its runtime type decides which branch below runs.
                        objClassType = jsobj.get("CCHARGE")
                        // Replaces the typed amount with the server's AMT. The confirmation and
                        // the final send both read this box, so they use the server's value.
                        obj.recepientamt?.setText(jsobj.getString("AMT"))
                        var isGCT = false
                        if (objClassType is JSONArray) {
                            isGCT = true
                        } else if (objClassType is JSONObject) {
                            isGCT = false
                        }
                         if (isGCT) {
                            val mJsonArray = jsobj.getJSONArray("CCHARGE")
                            val length = mJsonArray.length()
                            // Builds a charge model from each array entry. A null CTC becomes
                            // "0.00".
                            for (i in 0 until length) {

                                val todayObj = mJsonArray.getJSONObject(i)

                               //create a new object

                                val mCCharge =
                                    IPBPRecepientDetailGeSe()

                                mCCharge.c_charge_req = todayObj.getString("CCHARGE")
                                mCCharge.c_charge_dis = todayObj.getString("CCHARGESPKT")
                                mCCharge.c_charge_net = todayObj.getString("NETCCHARGE")
                                mCCharge.c_amount = todayObj.getString("AMT")
                                mCCharge.c_tax_slab = todayObj.getString("TAXSLAB")

                                if (todayObj.isNull("CTC")) {
                                    mCCharge.c_ctc = "0.00"
                                } else {
                                    mCCharge.c_ctc = todayObj.getString("CTC")
                                }
                                mCCharge.channel_mode =
                                    todayObj.getInt("MODE")

                                // MODE 1 is labelled IMPS, and any other value is labelled NEFT.
                                if (mCCharge.channel_mode == 1) {
                                    mCCharge.c_mode="IMPS"
                                    mCCharge.c_charge="₹"+todayObj.getString("CCHARGE")
                                } else {
                                     mCCharge. c_mode="NEFT"
                                    mCCharge.c_charge="₹"+todayObj.getString("CCHARGE")
                                }

                                // When a mode's service is off, its entry is marked "Temporary
                                // Unavailable" and isEnable is false. Example: with NEFT_Status 0,
                                // an entry with MODE 2 and CCHARGE "5" gets "(  ₹5 ) Temporary
                                // Unavailable".
                                if (Constvalue.NEFT_Status == 0) {
                                    if (mCCharge.channel_mode == 2) {
                                        mCCharge.charge_status = "(  " +"₹"+ todayObj.getString("CCHARGE") + " ) Temporary Unavailable"
                                        mCCharge.isEnable = false
                                    } else {
                                        mCCharge.charge_status = "(  " +"₹"+ todayObj.getString("CCHARGE")+" )" + " ₹" + mCCharge.c_amount + " will be delivered in a few minutes"
                                        mCCharge.isEnable = true

                                    }
                                }
                                else if (Constvalue.IMPS_Status == 0) {
                                    if (mCCharge.channel_mode == 1) {
                                        mCCharge.charge_status = "(  " +"₹"+ todayObj.getString("CCHARGE") + " ) Temporary Unavailable"
                                        mCCharge.isEnable = false
                                    } else {
                                        mCCharge.charge_status = "(  " +"₹"+ todayObj.getString("CCHARGE") +" )" + " ₹" + mCCharge.c_amount + " will be delivered before 4:30 PM"
                                        mCCharge.isEnable = true

                                    }
                                }
                                else {
                                    if (mCCharge.channel_mode == 1) {
                                        mCCharge.charge_status = "(  " +"₹"+ todayObj.getString("CCHARGE") +" )"+ " ₹" + mCCharge.c_amount + " will be delivered in a few minutes"
                                        mCCharge.isEnable = true
                                    } else {
                                        mCCharge.charge_status = "(  " +"₹"+ todayObj.getString("CCHARGE") +" )"+ " ₹" + mCCharge.c_amount + " will be delivered before 4:30 PM"
                                        mCCharge.isEnable = true
                                    }
                                }
                                // The first entry whose MODE equals the chosen trnMode opens the
                                // confirmation, and the method returns. If no entry matches,
                                // control reaches the return below and no dialog opens.
                                if (mCCharge.channel_mode == obj.trnMode) {
                                    obj.confiramationdialog(dialog, obj.con, se.r_name, se.r_bank, mCCharge.c_mode, se.r_acno, mCCharge.charge_status, se.r_mobno, obj.recepientamt!!.text.toString())
                                    return
                                }
                            }
                        }
                        // A single object is used whatever mode was chosen. Every status text here
                        // is a delivery message and isEnable is always true.
                        if (objClassType is JSONObject) {
                            val todayObj = jsobj.getJSONObject("CCHARGE")
                            val mCCharge = IPBPRecepientDetailGeSe()
                            mCCharge.c_charge_req = todayObj.getString("CCHARGE")
                            mCCharge.c_charge_dis = todayObj.getString("CCHARGESPKT")
                            mCCharge.c_charge_net = todayObj.getString("NETCCHARGE")
                            mCCharge.c_amount = todayObj.getString("AMT")
                            mCCharge.c_tax_slab = todayObj.getString("TAXSLAB")
                            if (todayObj.isNull("CTC")) {
                                mCCharge.c_ctc = "0.00"
                            } else {
                                mCCharge.c_ctc = todayObj.getString("CTC")
                            }
                            mCCharge.channel_mode = todayObj.getInt("MODE")
                            if (mCCharge.channel_mode == 1) {
                                mCCharge.c_mode="IMPS"
                                mCCharge.c_charge=""
                            } else {
                                mCCharge.c_mode="NEFT"
                            }

                            if (Constvalue.NEFT_Status == 0) {
                                if (mCCharge.channel_mode == 2) {
                                    mCCharge.charge_status = "(  " +"₹"+ todayObj.getString("CCHARGE") +" )"+ " ₹" + mCCharge.c_amount + " will be delivered before 4:30 PM"
                                    mCCharge.isEnable = true
                                } else {
                                    mCCharge.charge_status = "(  " +"₹"+ todayObj.getString("CCHARGE") +" )"+ " ₹" + mCCharge.c_amount + " will be delivered in a few minutes"
                                    mCCharge.isEnable = true

                                }
                            }
                            else if (Constvalue.IMPS_Status == 0) {
                                if (mCCharge.channel_mode == 1) {
                                    mCCharge.charge_status =
                                        "(  " +"₹"+ todayObj.getString("CCHARGE") +" )"+ " ₹" + mCCharge.c_amount + ") will be delivered in a few minutes"
                                    mCCharge.isEnable = true
                                } else {
                                    mCCharge.charge_status =
                                        "( ₹  " + todayObj.getString("CCHARGE") +")" +" ₹" + mCCharge.c_amount + ") will be delivered before 4:30 PM"
                                    mCCharge.isEnable = true

                                }
                            }
                            else {
                                if (mCCharge.channel_mode == 1) {
                                    mCCharge.charge_status =
                                        "(  " +"₹"+ todayObj.getString("CCHARGE") +" )"+ " ₹" + mCCharge.c_amount + ") will be delivered in a few minutes"
                                    mCCharge.isEnable = true
                                } else {
                                    mCCharge.charge_status =
                                        "(  " +"₹" + todayObj.getString("CCHARGE") + " )"+ " ₹" + mCCharge.c_amount + " will be delivered before 4:30 PM"
                                    mCCharge.isEnable = true
                                }
                            }
                            // The confirmation receives the recipient details from the row and the
                            // mode label and charge text from the server object.
                            obj.confiramationdialog(dialog, obj.con, se.r_name, se.r_bank, mCCharge.c_mode, se.r_acno, mCCharge.charge_status, se.r_mobno, obj.recepientamt!!.text.toString())
                        }
                        return
                    }
                    else -> {
                        // Any non-zero STCODE shows the server's STMSG as an error toast.
                        obj.baseActivity.toastValidationMessage(obj.con,msg,R.drawable.error)
                    }
                }
            } catch (e: Exception) {
                // JSON errors in the reply are only logged, so the user sees no message.
                e.printStackTrace()

            }

        }
    }


    /**
     * Sends the transfer request. It uses the same tags as the charge request with request type
     * IPBPTR, and its arguments come from the confirmation's OK button.
     */
    private fun FinalMTSend(dialog_sendmoney: Dialog,rno:String, amt: String, trnMode: Int) {
        try {
            baseActivity.CommonWebservice(con,"<REQTYPE>IPBPTR</REQTYPE><CM>"+com.dalvadex.IPBPSendMoney.Constvalue.strSenderMob+"</CM><RNO>"+rno+"</RNO><AMT>"+amt+"</AMT><MODE>"+trnMode+"</MODE><LG>"+CommonGeSe.GeSe.longitude+"</LG><LT>"+CommonGeSe.GeSe.latitude+"</LT><GAC>$"+CommonGeSe.GeSe.accuracy+"</GAC>","IPBP_TransactionRequest","DMRService.asmx",object: Websercall{
                override fun websercallback(jsObj: JSONObject) {
                    try {
                        val stcode = jsObj.getInt("STCODE")
                        val msg = jsObj.getString("STMSG")
                        // On success the shared balance and discount in CommonGeSe.GeSe are
                        // updated, the send dialog is closed, and LIMIT is passed to the host's
                        // Trnsuccess.
                        if (stcode == 0) {
                            CommonGeSe.GeSe.bal = jsObj.getString("BALANCE")
                            CommonGeSe.GeSe.commision= jsObj.getString("DISCOUNT")
                            baseActivity.toastValidationMessage(con,msg,R.drawable.succes)
                            dialog_sendmoney.dismiss()
                            (con as Updatebeneficiary).Trnsuccess(jsObj.getString("LIMIT"))
                        } else {
                            baseActivity.toastValidationMessage(con,msg,R.drawable.error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Errors in this callback, such as a missing key or a host that is not an
                        // Updatebeneficiary, appear as a toast with the exception message.
                        baseActivity.toastValidationMessage(con,e.message.toString(),R.drawable.error)
                    }

                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Binds one recipient row. Both click listeners capture position at bind time;
     * notifyDataSetChanged after a delete rebinds the rows, which refreshes those positions.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

         list = data[position]
        // baseActivity is recreated on every bind, and every later dialog and web call uses the
        // newest instance.
        baseActivity= BaseActivity()
        holder.txtRecNM.text = list!!.r_name
        holder.txtRecACNo.text = list!!.r_acno
        holder.txtRecIFSC.text = list!!.r_ifsc
        holder.txtbankname.text = list!!.r_bank
        holder.txtrno.text = list!!.r_no
        holder.itemView.setOnClickListener {
            sendmoney_dialog(position)
        }
        // An r_verify of 0 hides the verified label, and any other value shows it.
        if(list!!. r_verify==0)
        {
            holder.txtRecIsVerify.visibility= View.GONE
        }
        else{
            holder.txtRecIsVerify.visibility= View.VISIBLE
        }
        // Deleting asks for confirmation first. The recipient number is taken from the row's
        // txtrno text, which holds r_no.
        holder.btn_delete.setOnClickListener {  //delete
            builder = android.app.AlertDialog.Builder(con)
            builder!!.setTitle(R.string.app_name)
            builder!!.setIcon(R.drawable.confirmation)

            // For example, a recipient named Ravi gives "Are you sure you want to delete Ravi?"
            // followed by a literal quote mark.
            builder!!.setMessage("Are you sure you want to delete "+ data[position].r_name+"?\"")

            //perform positive button action
            builder!!.setPositiveButton("CONFIRM") { dialog, which ->
                val alertDialog = dialog as AlertDialog
                val btnCompose = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                // Makes the positive button non-clickable before the dialog closes and the delete
                // request is sent.
                btnCompose.isClickable = false
                dialog.dismiss()
                deletebeneficiary(holder.txtrno.text.toString())
            }
            //perform negative button action
            builder!!.setNegativeButton("CANCEL") { dialog, which ->
                dialog.dismiss()
            }
            // Non-cancelable, so the alert closes only through CONFIRM or CANCEL.
            builder!!.setCancelable(false)
            builder!!.show()
        }

    }

    /**
     * Sends the delete request IPBPDB. On success the reply either asks for an OTP or carries the
     * remaining recipients in STMSG. That list is rebuilt into the shared NEWRecpArrayList and
     * handed to the host's DeleteBeneficiary.
     */
    private fun deletebeneficiary(rno: String) {
        try {
            baseActivity.CommonWebservice(con,"<REQTYPE>IPBPDB</REQTYPE><CM>"+com.dalvadex.IPBPSendMoney.Constvalue.strSenderMob+"</CM><RNO>"+rno+"</RNO>","IPBP_DeleteBeneficiary","DMRService.asmx",object: Websercall{
                override fun websercallback(jsObj: JSONObject) {
                    val stcode: Int
                    var objClassType: Any? = null
                    val msg: String
                    var objReciList: IPBPRecepientDetailGeSe?
                    try {
                        stcode = jsObj.getInt("STCODE")
                        msg = jsObj.getString("STMSG")
                        if (stcode == 0) {
                            // When OTPREQ is 1, the OTP sheet takes over and the shared list is
                            // left untouched. The OTP submit then removes the row locally.
                            if(jsObj.getInt("OTPREQ")==1)
                            {
                                showOTPBottomSheetDialog(rno)
                                return
                            }
                            // On success STMSG is the recipient payload rather than a message, so
                            // its type is kept for the branch below.
                            objClassType = jsObj.get("STMSG")
                            // The shared list is cleared before refilling. If it is null it stays
                            // null, and the null checks below skip adding entries.
                            IPBPAddBeneficiary.constant.NEWRecpArrayList?.clear()
                        } else {
                            baseActivity.toastValidationMessage(con,msg,R.drawable.error)
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        baseActivity.toastValidationMessage(con,e.message.toString(),R.drawable.error)
                        return
                    }
                    try{
                    var isRecepientArray = false
                    // An array carries several remaining recipients, and a single object carries
                    // one.
                    if (objClassType is JSONArray) {
                        isRecepientArray = true
                    } else if (objClassType is JSONObject) {
                        isRecepientArray = false
                    }

                    if (isRecepientArray) {
                    //Recepient is JSON Array
                    val mJsonArray = jsObj.getJSONArray("STMSG")
                    val length = mJsonArray.length()
                    for (i in 0 until length) {
                    val todayObj = mJsonArray.getJSONObject(i)
                    //create a new object
                    objReciList = IPBPRecepientDetailGeSe()

                    // Maps the reply keys to model fields: RNO to r_no, RID to r_id, RNM to
                    // r_name, RMNO to r_mobno, RBNM to r_bank, RIFSC to r_ifsc and RACNO to
                    // r_acno.
                    objReciList.r_no = todayObj.getString("RNO")
                    objReciList.r_id = todayObj.getString("RID")
                    objReciList.r_name = todayObj.getString("RNM")
                    objReciList.r_mobno = todayObj.getString("RMNO")
                    objReciList.r_bank = todayObj.getString("RBNM")
                    objReciList.r_ifsc = todayObj.getString("RIFSC")
                    objReciList.r_acno = todayObj.getString("RACNO")
                    // ASTATUS is optional. When present it fills both r_api_status and r_verify;
                    // when absent, both keep the model's defaults.
                    if (todayObj.has("ASTATUS")) {
                        objReciList.r_api_status = todayObj.getInt("ASTATUS")
                        objReciList.r_verify= todayObj.getInt("ASTATUS")
                    }
                    if (IPBPAddBeneficiary.constant.       NEWRecpArrayList != null) {
                          IPBPAddBeneficiary.constant.NEWRecpArrayList!!.add(objReciList)
                    }
                }
            }
            else if (objClassType is JSONObject) {
                    //Recepient is JSONObject
                    val newRecepientObj = jsObj.getJSONObject("STMSG")
                    //Create a new Object
                    objReciList = IPBPRecepientDetailGeSe()
                    // The same key mapping as the array branch, applied to the single object.
                    objReciList.r_no = newRecepientObj.getString("RNO")
                    objReciList.r_id = newRecepientObj.getString("RID")
                    objReciList.r_name = newRecepientObj.getString("RNM")
                    objReciList.r_mobno = newRecepientObj.getString("RMNO")
                    objReciList.r_bank = newRecepientObj.getString("RBNM")
                    objReciList.r_ifsc = newRecepientObj.getString("RIFSC")
                    objReciList.r_acno = newRecepientObj.getString("RACNO")
                    if (newRecepientObj.has("ASTATUS")) {
                        objReciList.r_api_status = newRecepientObj.getInt("ASTATUS")
                        objReciList.r_verify = newRecepientObj.getInt("ASTATUS")
                    }
                    if (IPBPAddBeneficiary.constant.NEWRecpArrayList != null) {
                        IPBPAddBeneficiary.constant.NEWRecpArrayList!!.add(objReciList)
                    }

                }

            if (IPBPAddBeneficiary.constant.NEWRecpArrayList
                    == null && IPBPAddBeneficiary.constant.NEWRecpArrayList!!.size <= 0) {
                return
            }
            (con as Updatebeneficiary).DeleteBeneficiary( IPBPAddBeneficiary.constant.NEWRecpArrayList!!)
        }catch (e:Exception){
                e.printStackTrace()
                baseActivity.toastValidationMessage(con,e.message.toString(),R.drawable.error)
            }

                }})
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts the backing list, so removals in the OTP flow change the count once
     * notifyDataSetChanged runs.
     */
    override fun getItemCount(): Int {
        return data.size
    }




    /**
     * Shows a bottom sheet with six single-character OTP boxes plus resend and submit actions, all
     * keyed to the recipient number new_recp_no.
     */
    private fun showOTPBottomSheetDialog(new_recp_no: String) {
        val bottomSheetDialog = BottomSheetDialog(con,R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        bottomSheetDialog.setContentView(R.layout.activity_ipbpotpdialog)
        val et1 = bottomSheetDialog.findViewById(R.id.otp1) as EditText
        val et2 = bottomSheetDialog.findViewById(R.id.otp2) as EditText
        val et3 = bottomSheetDialog.findViewById(R.id.otp3) as EditText
        val et4 = bottomSheetDialog.findViewById(R.id.otp4) as EditText
        val et5 = bottomSheetDialog.findViewById(R.id.otp5) as EditText
        val et6 = bottomSheetDialog.findViewById(R.id.otp6) as EditText
        val OTPTxt = bottomSheetDialog.findViewById(R.id.OTPTxt) as TextView
        val resendOTPTxt = bottomSheetDialog.findViewById(R.id.resendOTPTxt) as TextView
        val submitBtn = bottomSheetDialog.findViewById(R.id.btn_comsumbit) as Button


        // Each OTP box moves focus forward when filled and back when cleared
        et1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The first box only moves forward, because there is no box before it.
                if (et1.text.toString().length == 1) {
                    et2.requestFocus()
                }
            }
        })
        et2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et2.text.toString().length == 1) {
                    et3.requestFocus()
                } else if (et2.text.toString().length == 0) {
                    et1.requestFocus()
                }
            }
        })
        et3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et3.text.toString().length == 1) {
                    et4.requestFocus()
                } else if (et3.text.toString().length == 0) {
                    et2.requestFocus()
                }
            }
        })
        et4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et4.text.toString().length == 1) {
                    et5.requestFocus()
                } else if (et4.text.toString().length == 0) {
                    et3.requestFocus()
                }
            }
        })
        et5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et5.text.toString().length == 1) {
                    et6.requestFocus()
                } else if (et5.text.toString().length == 0) {
                    et4.requestFocus()
                }
            }
        })
        et6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box only moves back when cleared, because there is no box after it.
                if (et6.text.toString().length == 0) {
                    et5.requestFocus()
                }
            }
        })

        // Sets the prompt text for the delete OTP.
        OTPTxt.text = con.resources.getString(R.string.delete_otp)

        // Requests a new OTP with IPBPRDBOTP. The trim { it <= ' ' } call strips leading and
        // trailing spaces and control characters from the sender number and recipient number.
        resendOTPTxt.setOnClickListener{
            try {
                baseActivity.CommonWebservice(con,"<REQTYPE>IPBPRDBOTP</REQTYPE>" +
                        "<CM>" + com.dalvadex.IPBPSendMoney.Constvalue.strSenderMob.trim { it <= ' ' } + "</CM>" +
                        "<RNO>" + new_recp_no.trim { it <= ' ' } + "</RNO>",
                    "IPBP_ResendDBOTP","DMRService.asmx",object : Websercall {
                        override fun websercallback(jsObj: JSONObject) {
                            try {
                                val stcode = jsObj.getInt("STCODE")
                                val msg = jsObj.getString("STMSG")
                                if (stcode == 0) {
                                    baseActivity.toastValidationMessage(con,msg,R.drawable.succes)
                                } else {
                                    baseActivity.toastValidationMessage(con,msg,R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                baseActivity.toastValidationMessage(con,e.message.toString(),R.drawable.error)
                            }
                        }
                    })

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        submitBtn.setOnClickListener({
            // Joins the six boxes in order. Example: boxes 1, 2, 3, 4, 5 and 6 give "123456";
            // boxes 1, 2 and 3 with the rest empty give "123".
            val otpStr = "" + et1.text.toString() + et2.text.toString() + et3.text.toString() + et4.text.toString() + et5.text.toString() + et6.text.toString()

            // Only a completely empty entry is stopped here. Any non-empty string is sent.
            if (otpStr.length == 0) {
                baseActivity.toastValidationMessage(con,con.resources.getString(R.string.plsslctcmplnt),R.drawable.error)
                et1.requestFocus()
                return@setOnClickListener
            }

            try {
                // Submits the OTP with IPBPSDBOTP, using the same trimmed numbers as the resend
                // request.
                baseActivity.CommonWebservice(con,"<REQTYPE>IPBPSDBOTP</REQTYPE>" +
                        "<CM>" + com.dalvadex.IPBPSendMoney.Constvalue.strSenderMob.trim { it <= ' ' } + "</CM>" +
                        "<RNO>" + new_recp_no.trim { it <= ' ' } + "</RNO>" +
                        "<OTP>" + otpStr.trim { it <= ' ' } + "</OTP>",
                    "IPBP_SubmitDBOTP","DMRService.asmx",object : Websercall {
                        override fun websercallback(jsObj: JSONObject) {
                            try {
                                val stcode = jsObj.getInt("STCODE")
                                val msg = jsObj.getString("STMSG")
                                // On success the sheet closes and the deleted recipient leaves
                                // the list. On failure all six boxes are cleared and focus
                                // returns to the first box, ready for a fresh entry.
                                if (stcode == 0) {
                                    baseActivity.toastValidationMessage(con,msg,R.drawable.succes)
                                    bottomSheetDialog.dismiss()
                                    // Removes every row whose r_no matches from the shared backing
                                    // list. notifyDataSetChanged then rebinds all rows, which
                                    // updates the positions their listeners captured.
                                    data.removeAll { it.r_no == new_recp_no }
                                    notifyDataSetChanged()
                                } else {
                                    baseActivity.toastValidationMessage(con,msg,R.drawable.error)
                                    et1.setText("")
                                    et2.setText("")
                                    et3.setText("")
                                    et4.setText("")
                                    et5.setText("")
                                    et6.setText("")
                                    et1.requestFocus()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                baseActivity.toastValidationMessage(con,e.message.toString(),R.drawable.error)
                            }
                        }
                    })

            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        bottomSheetDialog.show()

    }
    /**
     * Shows the recipient, mode, charge and amount for a final check. OK does not use these
     * parameters; it sends the adapter's rno, the current amount box text and trnMode, so the send
     * dialog must have set them first. Cancel closes only this dialog and leaves the send dialog
     * open for changes.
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
            var dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            dialog.setContentView(R.layout.ipbp_confirmation)
            dialog.setCancelable(true)
            receiptname = dialog.findViewById<View>(R.id.receiptname) as TextView
            bankname = dialog.findViewById<View>(R.id.bankname) as TextView
            tv_accno = dialog.findViewById<View>(R.id.tv_accno) as TextView
            tv_trnmode = dialog.findViewById<View>(R.id.tv_trnmode) as TextView
            tv_charge = dialog.findViewById<View>(R.id.tv_charge) as TextView
            tv_mobileno = dialog.findViewById<View>(R.id.tv_mobileno) as TextView
            tv_amount = dialog.findViewById<View>(R.id.tv_amount) as TextView

            btn_ok = dialog.findViewById<View>(R.id.btn_ok) as Button
            btn_cancel = dialog.findViewById<View>(R.id.btn_cancel) as Button

            receiptname!!.text = receiptnm
            bankname!!.text = banknm
            tv_trnmode!!.text = trnmode
            tv_accno!!.text= accno
            tv_charge!!.text = charge
            tv_mobileno!!.text = mobileno
            // Adds the rupee sign to the amount. Example: "250" is shown as "₹250".
            tv_amount!!.text= "₹" + amount

            btn_ok!!.setOnClickListener {
                dialog.dismiss()
                // Passes the send dialog so that FinalMTSend can close it once the transfer
                // succeeds.
                this.FinalMTSend(dialog_sendmoney,rno,recepientamt!!.text.toString(),trnMode);
            }
           btn_cancel!!.setOnClickListener { dialog.dismiss() }
            // Overrides the earlier setCancelable(true), so the back key does not close the
            // confirmation.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            baseActivity.toastValidationMessage(c,c.resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
       }

    }
}
