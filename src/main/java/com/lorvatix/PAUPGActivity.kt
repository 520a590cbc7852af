/*
 * Runs a wallet top-up screen that fetches charge details and starts a PayU CheckoutPro payment,
 * then reports failures, cancellations and some success outcomes back to the server. onCreate
 * checks GeSe.KYCS: a value of 0 blocks the screen with a KYC prompt, and a value of 1 fetches the
 * charge list. The pay button validates the amount, asks for confirmation, switches detailtype to
 * "0" and calls getparameters again. That second response fills the merchant fields and opens
 * checkout through preparePayUBizParams and initUiSdk. The checkout listener then calls back into
 * generateHash and sends PGTF reports tagged with trnid.
 */
package com.lorvatix

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorvatix.Adapter.AdapterChargeDetails
import com.lorvatix.Adapter.ReviewOrderRecyclerViewAdapter
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener

import java.security.MessageDigest
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the merchant and transaction values returned by the server between the parameter request
 * and the checkout callbacks, so those callbacks must run after setservice has filled them.
 */
class PAUPGActivity : BaseActivity() {

    val TAG = "MainActivity : "

    private var amount_et: EditText? = null
    private var payNowButton: Button? = null

    private var mAppPreference: AppPreference? = null

    private var settings: SharedPreferences? = null

    /**
     * Scratch holder reused for each parsed CHGDET entry before it is appended to chargeArray.
     */
    var cfChargeGeSe: CFChargeGeSe? = null
    var chargeArray: ArrayList<CFChargeGeSe>? = null
    var chargelist: RecyclerView? = null
    var layout: LinearLayout? = null
    /**
     * Selects the request mode sent as TYPE. "1" fetches charge details for display, and "0"
     * fetches merchant parameters and launches checkout. It starts as "1", and the confirm button
     * sets it to "0" permanently for this instance.
     */
    var detailtype = "1"
    var trnid: String?= null
    var productinfo: String?= null
    var merchantid: String?= null
    var merchantkey: String?= null
    var merchantsalt: String?= null
    var hashstring: String?= null
    var sreturnurl: String?= null
    var freturnurl: String?= null
    var creturnturl: String?= null
    var servicespro: String?= null
    /**
     * Taken from the "Auto" intent extra. When it is 1, the amount field is prefilled from "amt"
     * and getCheckoutOrderList offers only UPI intent.
     */
    var autono = 0
    var `object`: JSONObject?= null
    var context = BaseActivity()

    /**
     * Elapsed-realtime stamp of the last checkout launch, used to ignore a second launch within
     * 1000 ms.
     */
    private var mLastClickTime: Long = 0

    private var reviewOrderAdapter: ReviewOrderRecyclerViewAdapter? = null
    var rl_ReviewOrder: RelativeLayout? = null
    var rv_reviewOrder: RecyclerView? = null
    var sw_showPaytm: SwitchCompat? = null
    var sw_showPhonePe: SwitchCompat? = null
    var sw_ShowGooglePay: SwitchCompat? = null
    var sw_EnableReviewOrder: SwitchCompat? = null
    var comdialog: Dialog?= null

    /**
     * A single builder is reused for every confirmation, so each tap overwrites its title, message
     * and buttons before show().
     */
    var builder: AlertDialog.Builder? = null

    /**
     * Order matters: the views must be bound before the KYCS branches and the click listeners,
     * because those dereference layout, amount_et and payNowButton with !!.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pupgactivity)
        useToolbar(resources.getString(R.string.onlinetopup))

        imgbackarrow = findViewById<ImageView>(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        val i = intent
        // The default is 0, so an intent without "Auto" leaves the field empty and allows all
        // payment modes.
        autono = i.getIntExtra("Auto",0)
        var amount = i.getStringExtra("amt")

        chargeArray =  ArrayList<CFChargeGeSe>()
        mAppPreference =  AppPreference()
        builder = AlertDialog.Builder(this)
        settings = this.getSharedPreferences("settings", Context.MODE_PRIVATE)
        amount_et = findViewById(R.id.amount_et)
        // This limits typing to at most six integer digits and one decimal digit, per the pattern
        // built in DecimalDigitsInputFilter with 7 and 2.
        amount_et!!.filters = arrayOf<InputFilter>(
            DecimalDigitsInputFilter(
                7,
                2
            )
        )

        sw_ShowGooglePay = findViewById(R.id.switchShowGooglePay)
        sw_showPhonePe = findViewById(R.id.switchShowPhonePe)
        sw_showPaytm = findViewById(R.id.switchShowPaytm)
        rl_ReviewOrder = findViewById(R.id.rlReviewOrder)
        rv_reviewOrder = findViewById(R.id.rvReviewOrder)
        sw_EnableReviewOrder = findViewById(R.id.switchEnableReviewOrder)
        chargelist = findViewById(R.id.list_chargedetails)
        layout = findViewById(R.id.layout_detail)

        // The amount is copied only in auto mode. If "amt" is missing, setText receives null and
        // the field stays empty.
        if (autono == 1){
            amount_et!!.setText(amount)
        }

        payNowButton = findViewById(R.id.pay_now_button)
        // When KYC status is 0, the detail layout is hidden and the bottom sheet is the only way
        // forward. No charge request is made in this case.
        if (GeSe.KYCS == 0) {
            layout!!.visibility = View.GONE
            comdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
            comdialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            comdialog?.setContentView(R.layout.bottom_sheet_dialog)
            val btn_ok = comdialog?.findViewById<View>(R.id.btn_ok) as Button
            val tv_text = comdialog?.findViewById<View>(R.id.tv_text) as TextView
            tv_text.setText(GeSe.KYCM)

            // Opens the KYC upload screen with CLEAR_TOP and finishes this activity, so returning
            // will not land back on the blocked top-up screen.
            btn_ok.setOnClickListener {
                val i1 = Intent(this, KYCUpload::class.java)
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(i1)
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right)
                finish()
            }
            comdialog!!.show()
        }

        // Only status 1 fetches charges. Any value other than 0 or 1 shows neither the KYC sheet
        // nor the detail layout, but the pay button still works.
        if (GeSe.KYCS == 1) {
            layout!!.visibility = View.VISIBLE
            getparameters()
        }
        payNowButton!!.setOnClickListener {

            val msg: String
            var num = 0.0
            if (amount_et!!.text.toString().length > 0)
                num = amount_et!!.text.toString().toDoubleOrNull() ?: 0.0
            if (amount_et!!.text.toString().length == 0) {
                msg = resources.getString(R.string.plsenteramnt)
                toastValidationMessage(this, msg, R.drawable.error)
            } else if (num <= 0) {
                msg = resources.getString(R.string.plsentercrectamnt)
                toastValidationMessage(this, msg, R.drawable.error)
            } else {
                // The message echoes the raw field text rather than the parsed number, so "05.5"
                // is shown as typed.
                msg = "Are you sure you want to Add Money? \n" +
                        "Service Name : " + "Wallet Topup" + "\n" +
                        "Mobile No : " + GeSe.mobno + "\n" +
                        "Amount" + " : " + amount_et!!.text
                builder!!.setTitle(R.string.app_name)
                builder!!.setIcon(R.drawable.confirmation)
                builder!!.setMessage(msg)
                // Switching to "0" before the call makes setservice take the payment-launch branch
                // instead of the charge-list branch.
                builder!!.setPositiveButton("CONFIRM") { dialog, which ->

                    detailtype = "0"
                    getparameters()
                }
                builder!!.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
                builder!!.setCancelable(false)
                builder!!.show()
            }
        }

        // Turning this switch on creates a fresh review adapter each time, and turning it off
        // drops it. getCheckoutProConfig sends cart details only while an adapter exists.
        sw_EnableReviewOrder!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                showReviewOrderView()
            } else {
                hideReviewOrderView()
            }
        }
    }

    /**
     * Nulling the adapter is what removes cart details from the next checkout config. Hiding the
     * view alone would not do it.
     */
    private fun hideReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.GONE
        reviewOrderAdapter = null
    }

    /**
     * A new ReviewOrderRecyclerViewAdapter replaces any earlier one, so its orderDetailsList
     * starts from whatever that adapter's constructor provides.
     */
    private fun showReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.VISIBLE
        reviewOrderAdapter = ReviewOrderRecyclerViewAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        rv_reviewOrder!!.layoutManager = linearLayoutManager
        rv_reviewOrder!!.adapter = reviewOrderAdapter
    }

    /**
     * Sends a request with REQTYPE PGP, the trimmed amount and the current detailtype, and passes
     * the JSONObject given to the callback on to setservice. In charge mode (detailtype "1") the
     * amount may be empty, since it is read before the user types.
     */
    private fun getparameters(){

        var amt = amount_et!!.text.toString()
        // trim { it <= ' ' } strips leading and trailing spaces and control characters. For
        // example, " 100\n" is sent as "100".
        CommonWebservice(this, "<REQTYPE>PGP</REQTYPE><AMT>" + amt.trim({ it <= ' ' }) + "</AMT><TYPE>"+detailtype+"</TYPE>", "PGPaymentProcess", "service.asmx", object:
            Websercall {
            override fun websercallback(jsonObject: JSONObject) {
               setservice(jsonObject)
            }
        }
        )

    }

    /**
     * STCODE 0 means success. The branch taken depends on detailtype. Any other code treats STMSG
     * as a plain message string and shows it as an error toast.
     */
    private fun setservice(jsonObject: JSONObject) {
        if (jsonObject.getInt("STCODE") == 0){
            // In charge mode STMSG is an object, not a string. Its CHGDET list is shown only when
            // it is a JSONArray here, and each entry must carry all six keys or getString throws.
            if (detailtype.equals("1")) {
                val detailObj = jsonObject.getJSONObject("STMSG")

                if (detailObj.has("CHGDET") == true) {
                    if (detailObj.get("CHGDET") is JSONArray) {
                        val CHGDETARRY = detailObj.getJSONArray("CHGDET")
                        for (j in 0 until CHGDETARRY.length()) {
                            val CHGDET = CHGDETARRY.getJSONObject(j)
                            cfChargeGeSe = CFChargeGeSe()
                            cfChargeGeSe!!.settype(CHGDET.getString("TYPE"))
                            cfChargeGeSe!!.setsubtype(CHGDET.getString("SUBT"))
                            cfChargeGeSe!!.setminamt(CHGDET.getString("MINAMT"))
                            cfChargeGeSe!!.setmaxamt(CHGDET.getString("MAXAMT"))
                            cfChargeGeSe!!.setchgtype(CHGDET.getString("CHGTYPE"))
                            cfChargeGeSe!!.setchgamt(CHGDET.getString("CHGAMT"))
                            chargeArray!!.add(cfChargeGeSe!!)
                        }
                    }
                    // The list is shown only when at least one charge row exists, so an empty
                    // CHGDET leaves chargelist at its layout visibility.
                    if (chargeArray!!.size > 0) {
                        chargelist!!.visibility = View.VISIBLE
                        val chargedetails = AdapterChargeDetails(this, chargeArray!!, R.layout.payucharge_details)
                        val mLayoutManager = LinearLayoutManager(this)
                        chargelist!!.layoutManager = mLayoutManager
                        chargelist!!.itemAnimator = DefaultItemAnimator()
                        chargelist!!.adapter = chargedetails

                    }
                }
            }
            // Payment mode copies every merchant field before launching. Each getString throws if
            // its key is absent, so a partial response never reaches checkout.
            if (detailtype.equals("0")) {

                trnid = jsonObject.getString("PGTRNID")
                productinfo = jsonObject.getString("PINFO")
                merchantid = jsonObject.getString("MID")
                merchantkey = jsonObject.getString("MKEY")
                merchantsalt = jsonObject.getString("MSALT")
                hashstring = jsonObject.getString("HASH")
                sreturnurl = jsonObject.getString("SURL")
                freturnurl = jsonObject.getString("FURL")
                creturnturl = jsonObject.getString("CURL")

                // Debounce: a second success within 1000 ms of the last launch returns early,
                // after the fields are already updated. For example, responses at 5000 ms and 5600
                // ms open checkout only once.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                val payUBizParams = preparePayUBizParams()
                if (payUBizParams != null) {
                    initUiSdk(payUBizParams)
                }
            }
        }else {
            // In the failure case STMSG is read as a string, in contrast to the success case where
            // it is an object in charge mode.
            val mainmsg = jsonObject.getString("STMSG")
            toastValidationMessage(this, mainmsg, R.drawable.error)
        }

    }

    /**
     * Posts a SOAP request with REQTYPE GPPGP carrying mobile number, amount and detailtype. It
     * parses the reply the same way as setservice, but also accepts CHGDET as a single object.
     */
    private fun getparametersdata(){

        val sreqBody = soapRequestdata(
            "<MRREQ>" +
                    "<REQTYPE>GPPGP</REQTYPE>" +
                    "<MOBILENO>" + GeSe.mobno.trim { it <= ' ' } + "</MOBILENO>" +
                    "<AMT>" + amount_et!!.getText().toString().trim { it <= ' ' } + "</AMT>" +
                    "<TYPE>" + detailtype + "</TYPE>" +
                    "</MRREQ>",
            "GetPUPGPerameters"
        )

        showProgressDialog(this)

        // The progress dialog shown just before this call is closed on every path in onResponse
        // and in onError, except an empty response string, which leaves it open.
        AndroidNetworking.post("https://www.service-host.example/WSA/Service.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(sreqBody!!.toByteArray())
            .setTag("PGPaymentProcess")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    var statuscode: Int= 0
                    var mainmsg: String
                    var msg: String? = null
                    if (response.length != 0) {
                        try {
                            // Takes the text from the first "{" through the last "}" so the JSON
                            // embedded in the SOAP envelope can be parsed. If no brace exists,
                            // indexOf returns -1, substring throws, and the catch shows the
                            // generic error.
                            val xmlResponse =
                                response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            var responseObj: JSONObject = JSONObject(xmlResponse)
                            responseObj = responseObj.getJSONObject("MRRESP")
                            statuscode = responseObj.getInt("STCODE")
                            if (statuscode == 0) {
                            if (detailtype.equals("1")) {
                                val detailObj = responseObj.getJSONObject("STMSG")


                                if (detailObj.has("CHGDET") == true) {

                                    if (detailObj.get("CHGDET") is JSONArray) {

                                        val CHGDETARRY = detailObj.getJSONArray("CHGDET")
                                        for (j in 0 until CHGDETARRY.length()) {
                                            val CHGDET = CHGDETARRY.getJSONObject(j)
                                            cfChargeGeSe = CFChargeGeSe()
                                            cfChargeGeSe!!.settype(CHGDET.getString("TYPE"))
                                            cfChargeGeSe!!.setsubtype(CHGDET.getString("SUBT"))
                                            cfChargeGeSe!!.setminamt(CHGDET.getString("MINAMT"))
                                            cfChargeGeSe!!.setmaxamt(CHGDET.getString("MAXAMT"))
                                            cfChargeGeSe!!.setchgtype(CHGDET.getString("CHGTYPE"))
                                            cfChargeGeSe!!.setchgamt(CHGDET.getString("CHGAMT"))
                                            chargeArray!!.add(cfChargeGeSe!!)
                                        }
                                    } else if (detailObj.get("CHGDET") is JSONObject) {
                                        val CHGDET = detailObj.getJSONObject("CHGDET")
                                        cfChargeGeSe = CFChargeGeSe()
                                        cfChargeGeSe!!.settype(CHGDET.getString("TYPE"))
                                        cfChargeGeSe!!.setsubtype(CHGDET.getString("SUBT"))
                                        cfChargeGeSe!!.setminamt(CHGDET.getString("MINAMT"))
                                        cfChargeGeSe!!.setmaxamt(CHGDET.getString("MAXAMT"))
                                        cfChargeGeSe!!.setchgtype(CHGDET.getString("CHGTYPE"))
                                        cfChargeGeSe!!.setchgamt(CHGDET.getString("CHGAMT"))
                                        chargeArray!!.add(cfChargeGeSe!!)
                                    }


                                    if (chargeArray!!.size > 0) {
                                        chargelist!!.visibility = View.VISIBLE
                                        val chargedetails = AdapterChargeDetails(
                                            this@PAUPGActivity,
                                            chargeArray!!, R.layout.payucharge_details)
                                        val mLayoutManager = LinearLayoutManager(this@PAUPGActivity)
                                        chargelist!!.layoutManager = mLayoutManager
                                        chargelist!!.itemAnimator = DefaultItemAnimator()
                                        chargelist!!.adapter = chargedetails

                                    }
                                }

                        }

                            // The same debounce and launch sequence as setservice. The early
                            // return skips the trailing closeProgressDialog, leaving the dialog
                            // open in that case.
                            if (detailtype.equals("0")) {

                                trnid = responseObj.getString("PGTRNID")
                                productinfo = responseObj.getString("PINFO")
                                merchantid = responseObj.getString("MID")
                                merchantkey = responseObj.getString("MKEY")
                                merchantsalt = responseObj.getString("MSALT")
                                hashstring = responseObj.getString("HASH")
                                sreturnurl = responseObj.getString("SURL")
                                freturnurl = responseObj.getString("FURL")
                                creturnturl = responseObj.getString("CURL")

                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                    return
                                }
                                mLastClickTime = SystemClock.elapsedRealtime()
                                val payUBizParams = preparePayUBizParams()
                                if (payUBizParams != null) {
                                    initUiSdk(payUBizParams)
                                }
                            }
                        }else{
                            // A non-zero status shows STMSG as an error. closeProgressDialog is
                            // called here and again just after the branch.
                            mainmsg = responseObj.getString("STMSG")
                            toastValidationMessage(
                                this@PAUPGActivity,
                                mainmsg,
                                R.drawable.error
                            )
                            closeProgressDialog()
                        }

                            closeProgressDialog()
                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            msg = resources.getString(R.string.error_occured)
                            toastValidationMessage(
                                this@PAUPGActivity,
                                msg,
                                R.drawable.error
                            )
                        }

                    }
                }

                // A non-zero errorCode means a server reply with a body, which is logged together
                // with the detail. Zero means a connection or parse failure, where only
                // errorDetail is available.
                override fun onError(error: ANError) {
                    var msg: String
                    if (error.errorCode != 0) {
                        Log.d(
                            TAG,
                            error.getErrorCode().toString() + "-" + error.errorBody + "-" + error.errorDetail
                        )
                    } else {
                        Log.d(TAG, error.errorDetail)
                    }
                    closeProgressDialog()
                    msg = resources.getString(R.string.error_occured)
                    toastValidationMessage(
                        this@PAUPGActivity,
                        msg,
                        R.drawable.error
                    )
                }
            })
    }

    /**
     * Builds live (production) payment parameters from the values setservice stored plus the
     * user's GeSe profile. udf1 and udf2 carry the member id and code, and udf3 to udf5 hold
     * literal strings equal to their own keys.
     */
    fun preparePayUBizParams(): PayUPaymentParams? {
        val additionalParams = HashMap<String, Any>()
        additionalParams["udf1"] = GeSe.memberId
        additionalParams["udf2"] = GeSe.memberCode
        additionalParams["udf3"] = "udf3"
        additionalParams["udf4"] = "udf4"
        additionalParams["udf5"] = "udf5"

        // The amount comes from the text field at launch time, not from the server response, so
        // editing the field between confirm and response changes what is charged.
        val amt = amount_et!!.text.toString()
        // The user credential is the merchant key and mobile number joined by a colon. For
        // example, key "abc" and mobile "123" give "abc:123".
        return PayUPaymentParams.Builder()
            .setAmount(amt)
            .setIsProduction(true)
            .setKey(merchantkey)
            .setProductInfo(productinfo)
            .setPhone(GeSe.mobno)
            .setTransactionId(trnid)
            .setFirstName(GeSe.firm)
            .setEmail(GeSe.firmEmail)
            .setSurl(sreturnurl)
            .setFurl(freturnurl)
            .setUserCredential(merchantkey + ":" + GeSe.mobno)
            .setAdditionalParams(additionalParams)
            .build()
    }

    /**
     * Re-enables the pay button whenever the screen returns to the foreground, such as after the
     * checkout UI closes.
     */
    override fun onResume() {
        super.onResume()
        payNowButton!!.isEnabled = true
    }

    /**
     * Handles the server's reply to a PGTF report. When STCODE is 0, the message is shown only if
     * status is 0. Callers from the failure, cancel and error paths pass 0, and the success path
     * passes 1, so a successful report after payment success stays silent.
     */
    internal fun GetTransactionfail(jsonobj: JSONObject, status: Int) {
        val msg: String
        var statuscode: Int = 0
        try {
            statuscode = jsonobj.getInt("STCODE")
            if (statuscode == 0) {
                msg = jsonobj.getString("STMSG")
                // With status 1 and STCODE 0, nothing is shown.
                if(status==0) {
                    toastValidationMessage(this@PAUPGActivity, msg, R.drawable.succes)
                }
            } else {
                msg = jsonobj.getString("STMSG")
                toastValidationMessage(this@PAUPGActivity, msg, R.drawable.error)
                closeProgressDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows STMSG as a success or error toast according to STCODE, and always ends with the
     * progress dialog closed. A missing key lands in the catch, which shows the generic error.
     */
    private fun settransactionfail(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")
            val msg = jsonObject.getString("STMSG")
            if (statuscode == 0)
            {
                toastValidationMessage(this, msg, R.drawable.succes)

            } else{
                toastValidationMessage(this, msg, R.drawable.error)
                closeProgressDialog()
            }
            closeProgressDialog()
        } catch (e: Exception) {
            closeProgressDialog()
            e.printStackTrace()
            val msg = resources.getString(R.string.error_occured)
            toastValidationMessage(
                this, msg,
                R.drawable.error
            )
        }
    }

    /**
     * Posts a SOAP PGTF report with mobile number, SMS password, the stored trnid and the given
     * status text. The values are concatenated into the XML without escaping.
     */
    private fun GetTransactionfaildata(statusmsg: String){

        val sreqBody = soapRequestdata(
            "<MRREQ>" +
                    "<REQTYPE>PGTF</REQTYPE>" +
                    "<MOBILENO>" + GeSe.mobno.trim { it <= ' ' } + "</MOBILENO>" +
                    "<SMSPWD>" + GeSe.smspwd.trim { it <= ' ' } + "</SMSPWD>" +
                    "<PGTRNID>" + trnid + "</PGTRNID>" +
                    "<STATUSMSG>" + statusmsg + "</STATUSMSG>" +
                    "</MRREQ>",
            "PGTransactionFail"
        )

        showProgressDialog(this)
        // The request and response handling mirror getparametersdata: the JSON is extracted from
        // the envelope, MRRESP is read, and STMSG is shown according to STCODE.
        AndroidNetworking.post("https://www.service-host.example/WSA/Service.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(sreqBody!!.toByteArray())
            .setTag("PGTransactionFail")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    var statuscode: Int= 0
                    var mainmsg: String
                    var msg: String? = null
                    if (response.length != 0) {
                        try {
                            // Same brace-bounded extraction as in getparametersdata. A reply with
                            // no braces ends in the catch and its generic error toast.
                            val xmlResponse =
                                response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            var responseObj: JSONObject = JSONObject(xmlResponse)
                            responseObj = responseObj.getJSONObject("MRRESP")
                            statuscode = responseObj.getInt("STCODE")
                            mainmsg = responseObj.getString("STMSG")
                            if (statuscode == 0) {
                                toastValidationMessage(
                                    this@PAUPGActivity,
                                    mainmsg,
                                    R.drawable.succes
                                )
                            } else{

                                toastValidationMessage(
                                    this@PAUPGActivity,
                                    mainmsg,
                                    R.drawable.error
                                )
                                closeProgressDialog()
                            }

                            closeProgressDialog()
                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            msg = resources.getString(R.string.error_occured)
                            toastValidationMessage(
                                this@PAUPGActivity,
                                msg,
                                R.drawable.error
                            )
                        }

                    }
                }

                // Unlike the other onError, this one does not log the error. It only closes the
                // dialog and shows the generic message.
                override fun onError(error: ANError) {
                    var msg: String
                    error.errorCode
                    closeProgressDialog()
                    msg = resources.getString(R.string.error_occured)
                    toastValidationMessage(
                        this@PAUPGActivity,
                        msg,
                        R.drawable.error
                    )
                }
            })
    }

    /**
     * Opens the checkout UI and maps each outcome to a PGTF report keyed by trnid. Failure, cancel
     * and SDK errors always report, while success reports only when the response carries neither
     * payuResponse nor merchantResponse.
     */
    private fun initUiSdk(payUPaymentParams: PayUPaymentParams) {
        PayUCheckoutPro.open(
            this@PAUPGActivity,
            payUPaymentParams,
            getCheckoutProConfig(),
            object : PayUCheckoutProListener {
                // The casts throw ClassCastException if the SDK hands back something other than a
                // map.
                override fun onPaymentSuccess(response: Any) {
                    //Cast response object to HashMap
                    val payUResponse = response as HashMap<*, *>
                    response as Map<Any, Any>
                    var result = ""
                    // result collects whichever of payuResponse and merchantResponse are present.
                    // For example, only payuResponse "x" gives "payuResponse ; > x", and both
                    // present adds ", merchantResponse : > ...".
                    result += if (response.get("payuResponse") == null) "" else "payuResponse ; > " + response.get("payuResponse")
                    if (response.get("merchantResponse") != null) {
                        result += ", merchantResponse : > " + response.get("merchantResponse")
                        toastValidationMessage(
                            this@PAUPGActivity,
                            "Transaction Accepted Successfully",
                            R.drawable.succes
                        )
                    }
                    // The amount is cleared on every success callback, before the optional report,
                    // so a new top-up starts from an empty field.
                    amount_et!!.setText("")
                    // The report fires only when both keys were absent. It sends STATUS 1 with an
                    // empty STATUSMSG to AppService.asmx, while the other outcomes use
                    // Service.asmx.
                    if(result == ""){
                        CommonWebservice(this@PAUPGActivity, "<REQTYPE>PGTF</REQTYPE>" + "<PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" +result  + "</STATUSMSG><STATUS>"+1+"</STATUS>", "PGTransactionFail", "AppService.asmx", object: Websercall{
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject,1)
                            }
                        }
                        )
                    }

                }

                // With merchantResponse present, the report text is "Merchants Data: " followed by
                // that value. Otherwise a fixed message is sent. Both cases report with status 0,
                // so a successful server reply is shown as a toast.
                override fun onPaymentFailure(response: Any) {
                    val payUResponse = response as HashMap<*, *>
                    response as Map<Any, Any>
                    var paymentFailedResponse = ""
                    if (response.get("merchantResponse") != null) {
                        paymentFailedResponse = "Merchants Data: " + response.get(
                            "merchantResponse"
                        )
                        CommonWebservice(this@PAUPGActivity, "<REQTYPE>PGTF</REQTYPE>" + "<PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" +paymentFailedResponse + "</STATUSMSG>", "PGTransactionFail", "Service.asmx", object: Websercall{
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject,0)
                            }
                        }
                        )
                    }else{
                        paymentFailedResponse = "Empty response from provide"
                        CommonWebservice(this@PAUPGActivity, "<REQTYPE>PGTF</REQTYPE>" + "<PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" +paymentFailedResponse + "</STATUSMSG>", "PGTransactionFail", "Service.asmx", object: Websercall{
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject,0)
                            }
                        }
                        )
                    }
                }

                // A cancel is reported whether or not isTxnInitiated is true, using the localized
                // cancellation text as STATUSMSG.
                override fun onPaymentCancel(isTxnInitiated: Boolean) {
                    val cancelMessage =
                        resources.getString(R.string.transaction_cancelled_by_user)
                    CommonWebservice(this@PAUPGActivity, "<REQTYPE>PGTF</REQTYPE>" + "<PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" +cancelMessage + "</STATUSMSG>", "PGTransactionFail", "Service.asmx", object: Websercall{
                        override fun websercallback(jsonObject: JSONObject) {
                            GetTransactionfail(jsonObject,0)
                        }
                    }
                    )
                }

                // An empty SDK message is replaced by the localized generic error, so STATUSMSG is
                // never blank for this outcome.
                override fun onError(errorResponse: ErrorResponse) {
                    val errorMessage = errorResponse.errorMessage
                    var errorForTransaction: String =
                        if (TextUtils.isEmpty(errorMessage)) {
                            resources.getString(R.string.some_error_occurred)
                        } else {
                            errorMessage
                        }
                    CommonWebservice(this@PAUPGActivity, "<REQTYPE>PGTF</REQTYPE>" + "<PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" +errorForTransaction + "</STATUSMSG>", "PGTransactionFail", "Service.asmx", object: Websercall{
                        override fun websercallback(jsonObject: JSONObject) {
                            GetTransactionfail(jsonObject,0)
                        }
                    }
                    )
                }

                // Called by the SDK whenever it needs a hash. It reads hashString and hashName,
                // signs with merchantsalt plus any postSalt, and answers with a one-entry map from
                // hashName to the hash.
                override fun generateHash(
                    valueMap: HashMap<String, String>,
                    hashGenerationListener: PayUHashGenerationListener
                ) {
                    // Without both keys, the listener is never called back, so the SDK gets no
                    // hash for that request.
                    if (valueMap.containsKey("hashString") && valueMap.containsKey(
                            "hashName"
                        )
                    ) {
                        val hashData = valueMap["hashString"]
                        val hashName = valueMap["hashName"]
                        // postSalt is appended directly after the salt. For example, salt "s1" and
                        // postSalt "p" give "s1p", and without postSalt the salt alone is used.
                        val postSalt = if (valueMap.containsKey(
                                "postSalt"
                            )
                        ) {
                            valueMap["postSalt"]
                            merchantsalt + "" + valueMap["postSalt"]
                        } else {
                            merchantsalt
                        }
                        var hash: String? = null
                        // The lookup_api_hash name uses the three-argument generateHashFromSDK
                        // with an empty third argument. Every other hash name uses the
                        // two-argument form.
                        if (hashName.equals(
                                "lookup_api_hash",
                                ignoreCase = true
                            )
                        ) {
                            hash = HashGenerationUtils.generateHashFromSDK(hashData!!, postSalt, "")
                        } else {
                            hash = HashGenerationUtils.generateHashFromSDK(hashData!!, postSalt)
                        }
                        // An empty or null hash is not sent, which leaves that SDK request
                        // unanswered.
                        if (!TextUtils.isEmpty(hash)) {
                            val dataMap = HashMap<String, String>()
                            dataMap[hashName!!] = hash!!
                            hashGenerationListener.onHashGenerated(dataMap)
                        }
                    }
                }

                // Left empty, so the SDK's WebView keeps its default properties.
                override fun setWebViewProperties(webView: WebView, bank: Any?) {

                }

            }
        )
    }

    /**
     * Returns the lowercase hex SHA-512 of the string's default-charset bytes, or "" if hashing
     * throws.
     */
    private fun calculateHash(hashString: String): String {
        var hash = ""
        try {
            val hexString = StringBuilder()
            val md = MessageDigest.getInstance("SHA-512")
            md.update(hashString.toByteArray())
            val mdbytes = md.digest()

            //convert the byte to hex format
            for (element in mdbytes) {
                // Masking with 0xff makes the byte unsigned, and adding 0x100 forces three hex
                // digits so substring(1) keeps exactly two. For example, byte 0x0a gives 266,
                // which is "10a" and becomes "0a", and byte -1 gives 511, which is "1ff" and
                // becomes "ff".
                val hex = Integer.toString((element.toInt() and 0xff) + 0x100, 16)
                hexString.append(hex.substring(1))
            }
            hash = hexString.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hash
    }

    /**
     * Shows a non-cancelable dialog with a fixed acceptance message and an Ok button that only
     * dismisses it.
     */
    private fun showAlertDialog(response: Any) {
        response as HashMap<Any, Any>
        val builder = androidx.appcompat.app.AlertDialog.Builder(
            this,
            R.style.Theme_AppCompat_Light_Dialog_Alert
        )
        builder.setCancelable(false)
            .setMessage("Transaction accepted successfully")
            .setPositiveButton("Ok") { dialog, which ->
                dialog.dismiss()
            }.show()

    }

    /**
     * Builds the checkout config from the mode order, the firm name and the app icon. Cart details
     * are added only while the review switch has an adapter.
     */
    private fun getCheckoutProConfig(): PayUCheckoutProConfig {
        val checkoutProConfig = PayUCheckoutProConfig()
        checkoutProConfig.setPaymentModesOrder(getCheckoutOrderList());

        checkoutProConfig.setMerchantName(GeSe.firm)
        checkoutProConfig.setMerchantLogo(R.drawable.icon)

        // reviewOrderAdapter is non-null only between showReviewOrderView and hideReviewOrderView.
        if (reviewOrderAdapter != null) {
            checkoutProConfig.setCartDetails(reviewOrderAdapter!!.orderDetailsList as ArrayList<HashMap<String, String>>?)
        }
        return checkoutProConfig
    }

    /**
     * Auto mode (autono 1) offers only UPI intent. Otherwise six modes are listed in the order
     * card, UPI, net banking, EMI, wallet, then UPI intent. The returned list is what
     * getCheckoutProConfig applies.
     */
    private fun getCheckoutOrderList(): java.util.ArrayList<PaymentMode> {
         val paymentOptionList: java.util.ArrayList<PaymentMode> = ArrayList()
        if(autono == 1) {
            paymentOptionList.add(PaymentMode(PaymentType.UPI_INTENT))
        }
        else{
            paymentOptionList.add(PaymentMode(PaymentType.CARD))
            paymentOptionList.add(PaymentMode(PaymentType.UPI))
            paymentOptionList.add(PaymentMode(PaymentType.NB))
            paymentOptionList.add(PaymentMode(PaymentType.EMI))
            paymentOptionList.add(PaymentMode(PaymentType.WALLET))
            paymentOptionList.add(PaymentMode(PaymentType.UPI_INTENT))
        }

        val payUCheckoutProConfig = PayUCheckoutProConfig()
        payUCheckoutProConfig.setPaymentModesOrder(paymentOptionList)

        return paymentOptionList
    }

    /**
     * Back always goes to HomePage with backpage "addmoney" and CLEAR_TOP, and finishes this
     * screen, including from the toolbar arrow wired in onCreate.
     */
    override fun onBackPressed() {
        val intent = Intent(this, HomePage::class.java)
        intent.putExtra("backpage", "addmoney")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }


    /**
     * Rejects input by testing a pattern against the field's content. With 7 and 2, the pattern is
     * [0-9]{0,6}+((\.[0-9]{0,1})?)||(\.)?, whose middle empty alternative also matches an empty
     * field.
     */
    class DecimalDigitsInputFilter(
        digitsBeforeZero: Int,
        digitsAfterZero: Int
    ) :
        InputFilter {
        var mPattern: Pattern
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // The match runs on dest, the text before this edit. Returning "" drops the incoming
            // characters, and null accepts them unchanged. For example, dest "123456" (six digits)
            // fails the pattern, since the possessive {0,6}+ leaves a seventh digit unmatched, so
            // the next keystroke is dropped.
            var matcher: Matcher = mPattern.matcher(dest)
            if (!matcher.matches()) return ""
            return null
        }

        /**
         * Each bound is reduced by one inside the pattern. So 7 allows up to six integer digits
         * and 2 allows up to one digit after the point, for example "123456.7".
         */
        init {
            mPattern = Pattern.compile(
                "[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," +
                        (digitsAfterZero - 1) + "})?)||(\\.)?"
            )
        }
    }
}
