/*
 * Runs a three-step card payment over a SOAP web service. The pay button checks the form, then
 * asks for a charge (PSCCGC) and shows that charge in a confirmation dialog. OK there sends the
 * transaction (PSCCT), whose REQID opens an OTP dialog. Submitting the OTP sends the update
 * (PSCCTU) with that REQID, and on success the form is cleared. PaymentID is set on the pay click
 * and later read by both transaction requests, and dialog_operator is set by otp_dialog and
 * dismissed by the update's success path. All three requests post to one endpoint and read a JSON
 * object cut out of the reply text.
 */
package com.lorvatix

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.lorvatix.Adapter.SpinnerAdapter

import org.json.JSONObject

class PSCreditCardActivity : BaseActivity() {


        /**
         * Set from detailStatus when the pay button passes validation and sent as PN by the
         * transaction and update requests; if the selected label has no entry it stays null and is
         * sent as the text "null".
         */
        var PaymentID: String? = null
        var TAG = "Credit Card"
        var otp: String? = null
    lateinit var edt_payeename: EditText
    lateinit var sppayment_option: Spinner
    lateinit var edtcardno: EditText
    lateinit var edtmobno: EditText
    lateinit var edtchn: EditText
    lateinit var edtremarks: EditText
    lateinit var edtamount: EditText
    lateinit var btnpayment: Button
    /**
     * Maps each spinner label to the ID sent to the server; filled once in onCreate.
     */
    lateinit var detailStatus: HashMap<String, String>
    /**
     * Assigned only in otp_dialog; Get_TransactionUpate dismisses it on success, which is safe
     * because that method is only reached from this dialog's submit button.
     */
    lateinit var dialog_operator: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pscredit_card2)

        useToolbar("Via NEFT")
        // imgbackarrow is inherited from BaseActivity; the back arrow does the same as the system
        // back key.
        imgbackarrow = findViewById<ImageView>(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }

        btnpayment = findViewById(R.id.btn_payment)
        sppayment_option = findViewById(R.id.sp_paymentOption)
        edtcardno = findViewById(R.id.edt_ccnumber)
        edtmobno = findViewById(R.id.edt_mobno)
        edtchn = findViewById(R.id.edt_chn)
        edtremarks = findViewById(R.id.edt_remarks1)
        edtamount = findViewById(R.id.edt_amnt)
        edt_payeename = findViewById(R.id.edt_payeename)

        // The two arrays are parallel: label i pairs with ID i. strID must be at least as long as
        // strOtion, or the loop below throws an index error.
        var strOtion = resources.getStringArray(R.array.creditcardstatusOption)
        var strID = resources.getStringArray(R.array.creditcardstatusID)

        // Example: labels ["A","B"] with IDs ["10","20"] give A→10 and B→20; a repeated label
        // keeps the ID of its last position.
        detailStatus = HashMap()
        // A list copy of the labels for the adapter, so the spinner shows them in resource order.
        var foodmenu = ArrayList(strOtion.toList())


        // Maps each payment option label to its ID
        for(i in strOtion.indices){
            detailStatus[strOtion[i]] = strID[i]
        }

        sppayment_option.setAdapter(
            SpinnerAdapter(
                this,
                R.layout.listview_raw, R.id.desc, foodmenu
            )
        )


        // Fields are checked in a fixed order and the first empty one stops the click with its own
        // message. Only zero length fails, so spaces pass, and remarks are never checked.
        btnpayment.setOnClickListener(View.OnClickListener {
            if (edtcardno.getText().toString().length == 0) {
                toastValidationMessage(this,resources.getString(R.string.plsentercradno), R.drawable.error)
                return@OnClickListener
            }
            if (edt_payeename.getText().toString().length == 0) {
                toastValidationMessage(this,resources.getString(R.string.plsenterpayeename), R.drawable.error)
                return@OnClickListener
            }
            if (edtchn.getText().toString().length == 0) {
                toastValidationMessage(this,resources.getString(R.string.plsentercradholdername), R.drawable.error)

                return@OnClickListener
            }
            if (edtmobno.getText().toString().length == 0) {
                toastValidationMessage(this,resources.getString(R.string.plsentermobileno), R.drawable.error)
                return@OnClickListener
            }
            if (edtamount.getText().toString().length == 0) {
                toastValidationMessage(this,resources.getString(R.string.plsenteramnt), R.drawable.error)

                return@OnClickListener
            }

            // The selected item's text is the label, which is looked up in detailStatus to get the
            // ID.
            val selected_operator = sppayment_option.getSelectedItem().toString()
            PaymentID = detailStatus.get(selected_operator)
            Getcharge()
        })

    }

    /**
     * Sends the charge request (PSCCGC) with the stored login mobile and SMS password, both
     * trimmed, plus the amount and payee name. On STCODE 0 the reply's STMSG is shown as the
     * charge in the confirmation dialog.
     */
    private fun Getcharge() {
        showProgressDialog(this)
        val mobile   = CommonGeSe.GeSe.mobno.trim()
        val smspwd   = CommonGeSe.GeSe.smspwd.trim()
        val amnt  = edtamount.getText().toString()
        val REQTYPE  = "PSCCGC"

        // Each value goes through xmlText so characters such as & or < cannot break the markup;
        // the fixed REQTYPE is inserted as is.
        val soapmessage = "<MRREQ><REQTYPE>$REQTYPE</REQTYPE><MOBILENO>${xmlText(mobile)}</MOBILENO><SMSPWD>${xmlText(smspwd)}</SMSPWD><AMT>${xmlText(amnt)}</AMT><PYENM>${xmlText(edt_payeename.getText().toString())}</PYENM></MRREQ>"
        // The second argument is the service operation name, which is also used as the request tag
        // below.
        val str = soapRequestdata(soapmessage, "PSCC_GetCharge").toString()
        val urlstr = "https://www.service-host.example/mRechargeWSA/OtherService.asmx"

        AndroidNetworking.post(urlstr)
            .setContentType("application/soap+xml")
            .addByteBody(str.toByteArray())
            .setTag("PSCC_GetCharge")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                // Every reply is handled the same way: take the text from the first { to the last
                // }, parse it, and read MRRESP.STCODE, where 0 means success and anything else has
                // STMSG shown as an error.
                override fun onResponse(response: String?) {
                    if (response!!.length != 0) {
                        closeProgressDialog()
                        try {
                            // Example: for a reply like <r>{"MRRESP":{"STCODE":0}}</r> this keeps
                            // {"MRRESP":{"STCODE":0}}. With no brace, indexOf gives -1, substring
                            // throws, and the catch shows the generic error.
                            val str1 = response!!.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val json = JSONObject(str1)
                            val maindata = json.getJSONObject("MRRESP")
                            val sucess = maindata.getInt("STCODE")
                            if (sucess == 0) {
                                val STMSG = maindata.getString("STMSG")

                                // The form is read again when the reply arrives, so the dialog
                                // shows the fields as they are at that moment.
                                val cardno  = edtcardno.getText().toString()
                                val bankname  = edtchn.getText().toString()
                                val amount = edtamount.getText().toString()
                                val mobile =  edtmobno.getText().toString()
                                val charge  =STMSG
                                // The argument order puts the card number in the dialog's receipt
                                // name field and the card holder text in its bank name field.
                                confiramationdialog(this@PSCreditCardActivity,cardno,bankname,amount,mobile,charge)
                            } else {
                                val STMSG = maindata.getString("STMSG")
                                toastValidationMessage(this@PSCreditCardActivity,STMSG, R.drawable.error)

                            }
                            closeProgressDialog()
                        } catch (ex: Exception) {
                            closeProgressDialog()
                            ex.printStackTrace()
                            toastValidationMessage(this@PSCreditCardActivity,resources.getString(R.string.error_occured), R.drawable.error)

                        }
                    }
                }

                override fun onError(anError: ANError?) {
                    // A nonzero error code means the server answered, so its code and body are
                    // logged; with code zero there is no server reply and only the detail is
                    // logged. Either way the user sees the generic error.
                    if (anError!!.getErrorCode() != 0) {
                        val errode = anError.errorCode
                        val error = anError.errorBody
                        val errodetail = anError.errorDetail
                        Log.d(TAG, "$errode-$error-$errodetail")

                    } else {
                        val errodetail = anError.errorDetail
                        Log.d(TAG, errodetail)

                    }
                    closeProgressDialog()
                    toastValidationMessage(this@PSCreditCardActivity,resources.getString(R.string.error_occured), R.drawable.error)

                }
            })
    }

    /**
     * refno is the REQID returned by the transaction request, so the update can be matched to it.
     * The dialog can be cancelled, which drops that REQID without sending an update.
     */
    fun otp_dialog(refno :String){
        dialog_operator = Dialog(this, R.style.DialogSlideAnim)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog_operator.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            dialog_operator.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // A window feature must be requested before content is set, so this call has to come
        // before setContentView.
        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_operator.setContentView(R.layout.otp_layout)
        dialog_operator.setCancelable(true)

        val edt_otp = dialog_operator.findViewById(R.id.edt_otp) as EditText
        val btn_submit = dialog_operator.findViewById(R.id.btn_submit) as Button

        // Each tap with a non-empty OTP sends a new update request; the dialog stays open until an
        // update succeeds.
        btn_submit.setOnClickListener(View.OnClickListener {
            val otp  = edt_otp.getText().toString()
            if (edt_otp.getText().toString().length == 0) {
                val message = resources.getString(R.string.plsenterotp)
                toastValidationMessage(this,message, R.drawable.error)
                return@OnClickListener
            }
            Get_TransactionUpate(otp,refno)
        })

        dialog_operator.show()
    }

    /**
     * Sends the update (PSCCTU) with the card fields, payment ID, amount, remarks, the REQID and
     * the OTP. Unlike the other two requests, the stored mobile and SMS password are sent
     * untrimmed.
     */
    private fun Get_TransactionUpate(otp :String, refno: String) {
        showProgressDialog(this)
        val mobile   = CommonGeSe.GeSe.mobno
        val smspwd   = CommonGeSe.GeSe.smspwd
        val CCN  = edtcardno.getText().toString()
        val CHN  = edtchn.getText().toString()
        val CUMOB  = edtmobno.getText().toString()
        val PN  =  PaymentID.toString()
        val amnt  = edtamount.getText().toString()
        val REQTYPE  = "PSCCTU"

        val soapmessage = "<MRREQ><REQTYPE>$REQTYPE</REQTYPE><MOBILENO>${xmlText(mobile)}</MOBILENO><SMSPWD>${xmlText(smspwd)}</SMSPWD><CCN>${xmlText(CCN)}</CCN><CHN>${xmlText(CHN)}</CHN><CUMOB>${xmlText(CUMOB)}</CUMOB><PN>${xmlText(PN)}</PN><REQID>${xmlText(refno)}</REQID><AMT>${xmlText(amnt)}</AMT><REMARKS>${xmlText(edtremarks.getText().toString())}</REMARKS><OTP>${xmlText(otp)}</OTP></MRREQ>"
        val str = soapRequestdata(soapmessage, "PSCC_TransactionUpdate")
        val urlstr = "https://www.service-host.example/mRechargeWSA/OtherService.asmx"

        AndroidNetworking.post(urlstr)
            .setContentType("application/soap+xml")
            .addByteBody(str!!.toByteArray())
            .setTag("PSCC_TransactionUpdate")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    if (response!!.length != 0) {
                        closeProgressDialog()
                        try {
                            val str1 = response!!.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val json = JSONObject(str1)
                            val maindata = json.getJSONObject("MRRESP")
                            val sucess = maindata.getInt("STCODE")
                            // On success the OTP dialog closes and the card, mobile, holder,
                            // remarks and amount fields are cleared; the payee name is not among
                            // them. The spinner goes back to its first label.
                            if (sucess == 0) {
                                closeProgressDialog()
                                val STMSG = maindata.getString("STMSG")
                                toastValidationMessage(this@PSCreditCardActivity,STMSG, R.drawable.succes)
                                dialog_operator.dismiss()
                                edtcardno.setText("")
                                edtmobno.setText("")
                                edtchn.setText("")
                                edtremarks.setText("")
                                edtamount.setText("")
                                sppayment_option.setSelection(0)
                            } else {
                                closeProgressDialog()
                                val STMSG = maindata.getString("STMSG")
                                toastValidationMessage(this@PSCreditCardActivity,STMSG, R.drawable.error)
                            }
                            closeProgressDialog()
                        } catch (ex: Exception) {
                            closeProgressDialog()
                            ex.printStackTrace()
                            toastValidationMessage(this@PSCreditCardActivity,resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    }
                }

                override fun onError(anError: ANError?) {
                    if (anError!!.getErrorCode() != 0) {
                        val errode = anError!!.errorCode
                        val error = anError!!.errorBody
                        val errodetail = anError!!.errorDetail
                        Log.d(TAG, "$errode-$error-$errodetail")

                    } else {
                        val errodetail = anError!!.errorDetail
                        Log.d(TAG, errodetail)

                    }
                    closeProgressDialog()
                    toastValidationMessage(this@PSCreditCardActivity,resources.getString(R.string.error_occured), R.drawable.error)

                }
            })
    }


    /**
     * TextUtils.htmlEncode escapes <, >, &, ' and ", so for example "A&B" becomes "A&amp;B" inside
     * an element.
     */
    private fun xmlText(value: String): String = TextUtils.htmlEncode(value)

    /**
     * Starts HomePage with extra backpage=home and a slide animation instead of calling super, so
     * the default back handling does not run here.
     */
    override fun onBackPressed() {
        val i = Intent(this@PSCreditCardActivity, HomePage::class.java)
        i.putExtra("backpage", "home")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }


    /**
     * Shows the charge summary before any money moves. OK sends the transaction request, and
     * cancel only closes the dialog. c is used to build the dialog, while the request code uses
     * this activity for its progress dialog and toasts.
     */
    fun confiramationdialog(c: Context, trnaction: String?, bankname: String?, amount: String?, mobileno: String?, charge: String?) {
        try {


            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.creditcard_confirmation)
            dialog.setCancelable(true)
            val tv_receiptname = dialog.findViewById(R.id.tv_receiptname) as TextView
            val tv_bankname = dialog.findViewById(R.id.tv_bankname) as TextView
            val tv_trnmode = dialog.findViewById(R.id.tv_trnmode) as TextView
            val tv_charge = dialog.findViewById(R.id.tv_charge) as TextView
            val tv_mobileno = dialog.findViewById(R.id.tv_mobileno) as TextView
            val tv_amount = dialog.findViewById(R.id.tv_amount) as TextView
            val btn_ok = dialog.findViewById(R.id.btn_ok) as Button
            val btn_cancel = dialog.findViewById(R.id.btn_cancel) as Button
            val layoutchnarge = dialog.findViewById(R.id.layoutchnarge) as LinearLayout
            val layouttrnmode = dialog.findViewById(R.id.layouttrnmode) as LinearLayout
            val layoutaccno = dialog.findViewById(R.id.layoutaccno) as LinearLayout

            // This layout is shared: only the charge row is shown, while the transfer mode and
            // account rows are hidden.
            layoutchnarge.visibility = View.VISIBLE
            layouttrnmode.visibility = View.GONE
            layoutaccno.visibility = View.GONE

            tv_mobileno!!.text = mobileno
            tv_receiptname!!.text = trnaction
            tv_bankname!!.text = bankname
            tv_amount!!.text = amount
            tv_charge!!.text = charge

            // The confirmation closes before the progress dialog opens, so a second tap cannot
            // send the transaction twice from this dialog.
            btn_ok.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                showProgressDialog(this)
                val mobile   = CommonGeSe.GeSe.mobno.trim()
                val smspwd   = CommonGeSe.GeSe.smspwd.trim()
                val CCN  = edtcardno.getText().toString()
                val CHN  = edtchn.getText().toString()
                val CUMOB  = edtmobno.getText().toString()
                val PN  =  PaymentID.toString()
                val amnt  = edtamount.getText().toString()
                // The transaction request (PSCCT) has no REQID or OTP; the server returns a REQID
                // that the OTP step must send back.
                val REQTYPE  = "PSCCT"

                val soapmessage = "<MRREQ><REQTYPE>$REQTYPE</REQTYPE><MOBILENO>${xmlText(mobile)}</MOBILENO><SMSPWD>${xmlText(smspwd)}</SMSPWD><CCN>${xmlText(CCN)}</CCN><CHN>${xmlText(CHN)}</CHN><CUMOB>${xmlText(CUMOB)}</CUMOB><PN>${xmlText(PN)}</PN><AMT>${xmlText(amnt)}</AMT><REMARKS>${xmlText(edtremarks.getText().toString())}</REMARKS></MRREQ>"
                val str = soapRequestdata(soapmessage, "PSCC_Transaction").toString()
                val urlstr = "https://www.service-host.example/mRechargeWSA/OtherService.asmx"

                AndroidNetworking.post(urlstr)
                    .setContentType("application/soap+xml")
                    .addByteBody(str.toByteArray())
                    .setTag("PSCC_Transaction")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        // Unlike the other two handlers, the progress dialog here is closed only
                        // after the reply is parsed, or in the catch.
                        override fun onResponse(response: String?) {
                            if (response!!.length != 0) {
                                try {
                                    val str1 = response!!.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                    val json = JSONObject(str1)
                                    val maindata = json.getJSONObject("MRRESP")
                                    val sucess = maindata.getInt("STCODE")
                                    if (sucess == 0) {
                                           val STMSG = maindata.getString("STMSG")

                                        val REQID = maindata.getString("REQID")
                                        // Success does not finish the payment yet: it opens the
                                        // OTP dialog carrying the REQID into Get_TransactionUpate.
                                        otp_dialog(REQID)
                                    } else {
                                        val STMSG = maindata.getString("STMSG")
                                        toastValidationMessage(this@PSCreditCardActivity,STMSG, R.drawable.error)
                                    }
                                    closeProgressDialog()
                                } catch (ex: Exception) {
                                    closeProgressDialog()
                                    ex.printStackTrace()
                                    toastValidationMessage(this@PSCreditCardActivity,resources.getString(R.string.error_occured), R.drawable.error)
                                }
                            }
                        }

                        override fun onError(anError: ANError?) {
                            if (anError!!.getErrorCode() != 0) {
                                val errode = anError.errorCode
                                val error = anError.errorBody
                                val errodetail = anError.errorDetail
                                Log.d(TAG, "$errode-$error-$errodetail")

                            } else {
                                val errodetail = anError.errorDetail
                                Log.d(TAG, errodetail)

                            }
                            closeProgressDialog()
                            toastValidationMessage(this@PSCreditCardActivity,resources.getString(R.string.error_occured), R.drawable.error)

                        }
                    })
            })
            btn_cancel!!.setOnClickListener(View.OnClickListener { dialog.dismiss() })
            // This overrides the earlier setCancelable(true), so only the OK and cancel buttons
            // close the dialog.
            dialog.setCancelable(false)
            dialog.show()

        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            baseActivity!!.toastValidationMessage(c, c.resources.getString(R.string.error_occured), R.drawable.error)
        }
    }

}
