/*
 * Lets the user top up a wallet by entering an amount and paying through the PayU CheckoutPro SDK.
 * When KYCS is 1, onCreate calls getparameters with detailtype "1" to fetch charge rows, which are
 * shown in a RecyclerView. Pressing pay validates the amount, asks for confirmation, sets
 * detailtype to "0" and calls getparameters again. setservice then stores the transaction and
 * merchant fields, builds PayUPaymentParams and opens checkout. Checkout outcomes go back to the
 * server as PGTF requests whose replies reach GetTransactionfail. The SDK's hash requests are
 * answered in generateHash from merchantsalt, so the "0" response must have arrived before
 * checkout opens.
 */
package com.lorvatix

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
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
import com.norvalia.GetSet.CommonGeSe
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
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

class PAUPG_new : BaseActivity() {
    /**
     * Prefix for the Log.d lines in the error handler of getparametersdata.
     */
    val TAG = "MainActivity : "
    var context: BaseActivity = BaseActivity()
    private var amount_et: EditText? = null
    /**
     * Sent as TYPE by getparameters and getparametersdata, and read by setservice to pick a
     * branch. "1" is the initial value and asks for charge rows; "0" is set on CONFIRM and asks
     * for transaction fields. Only the CONFIRM handler changes it, so after the first confirmation
     * every later request from this activity uses "0".
     */
    var detailtype: String = "1"
    /**
     * Elapsed-realtime value of the last time checkout was opened; a response arriving less than
     * 1000 ms after it does not open checkout again.
     */
    private var mLastClickTime: Long = 0
    private var payNowButton: Button? = null
    var trnid: String? = null
    var productinfo: String? = null
    var merchantid: String? = null
    var merchantkey: String? = null
    var merchantsalt: String? = null
    var hashstring: String? = null
    var sreturnurl: String? = null
    var freturnurl: String? = null
    var creturnturl: String? = null
    var servicespro: String? = null
    var chargelist: RecyclerView? = null
    var builder: AlertDialog.Builder? = null
    /**
     * Scratch reference to the row being built; each loop step assigns a new instance before
     * adding it, so chargeArray gets a distinct object per row.
     */
    var cfChargeGeSe: CFChargeGeSe? = null
    /**
     * Created empty in onCreate and only appended to, so rows from a second charge response are
     * added after those of the first.
     */
    var chargeArray: ArrayList<CFChargeGeSe>? = null
    var comdialog: Dialog? = null
    var layout: LinearLayout? = null
    var `object`: JSONObject? = null
    private var mAppPreference: AppPreference? = null
    private var settings: SharedPreferences? = null

    var rl_ReviewOrder: RelativeLayout? = null
    var rv_reviewOrder: RecyclerView? = null
    var sw_EnableReviewOrder: SwitchCompat? = null
    var sw_ShowGooglePay: SwitchCompat? = null
    var sw_showPaytm: SwitchCompat? = null
    var sw_showPhonePe: SwitchCompat? = null
    /**
     * Non-null only while the review switch is on; getCheckoutProConfig passes cart details to the
     * checkout only in that state.
     */
    private var reviewOrderAdapter: ReviewOrderRecyclerViewAdapter? = null

    /**
     * Setting the adapter to null, not just hiding the view, is what removes the cart details from
     * the next checkout config.
     */
    private fun hideReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.GONE
        reviewOrderAdapter = null
    }

    /**
     * A fresh adapter is built each time the switch turns on, so entries from an earlier enable
     * are not carried over.
     */
    private fun showReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.VISIBLE
        reviewOrderAdapter = ReviewOrderRecyclerViewAdapter()
        rv_reviewOrder!!.layoutManager = LinearLayoutManager(this)
        rv_reviewOrder!!.adapter = reviewOrderAdapter
    }

    /**
     * Wires the views, then branches on CommonGeSe.GeSe.KYCS. With 0 it hides the detail layout
     * and shows a bottom sheet whose OK button opens KYCUpload and finishes this activity. With 1
     * it shows the layout and loads the charge rows. Any other value leaves the layout as the XML
     * sets it and makes no request. The pay button and review switch listeners are attached in
     * every case.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pupgactivity)

        val title = resources.getString(R.string.onlinetopup)
        useToolbar(title)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        // The toolbar arrow goes through onBackPressed, so it also leads to HomePage rather than
        // simply popping this screen.
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        chargeArray = ArrayList<CFChargeGeSe>()
        mAppPreference = AppPreference()
        builder = AlertDialog.Builder(this@PAUPG_new)
        // Mode 0 is Context.MODE_PRIVATE.
        settings = getSharedPreferences("settings", 0) // 0 - for private mode

        amount_et = findViewById<View>(R.id.amount_et) as EditText
        // With (7, 2) the filter below lets the user reach 7 digits before the point and 2 after
        // it.
        val digits: InputFilter = DecimalDigitsInputFilter(7, 2)
        amount_et!!.setFilters(arrayOf(digits))

        sw_ShowGooglePay = findViewById(R.id.switchShowGooglePay)
        sw_showPhonePe = findViewById(R.id.switchShowPhonePe)
        sw_showPaytm = findViewById(R.id.switchShowPaytm)
        rl_ReviewOrder = findViewById(R.id.rlReviewOrder)
        rv_reviewOrder = findViewById(R.id.rvReviewOrder)
        sw_EnableReviewOrder = findViewById(R.id.switchEnableReviewOrder)

        chargelist = findViewById(R.id.list_chargedetails)
        layout = findViewById(R.id.layout_detail)
        payNowButton = findViewById(R.id.pay_now_button)

        if(CommonGeSe.GeSe.KYCS==0) {
            layout!!.visibility = View.GONE
            comdialog = BottomSheetDialog(this@PAUPG_new, R.style.AppBottomSheetDialogTheme)
            comdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            comdialog!!.setContentView(R.layout.bottom_sheet_dialog)
            val btn  = comdialog!!.findViewById<View>(R.id.btn_ok) as Button
            val text_view  = comdialog!!.findViewById<View>(R.id.tv_text) as TextView
            // The sheet's text comes from CommonGeSe.GeSe.KYCM.
            text_view.text = CommonGeSe.GeSe.KYCM
            btn.setOnClickListener {
                val nxt = Intent(this@PAUPG_new, KYCUpload::class.java)
                nxt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(nxt)
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
                // finish() removes this screen from the back stack after KYCUpload starts.
                finish()
            }
            comdialog!!.show()
        }
        if(CommonGeSe.GeSe.KYCS==1) {
            layout!!.visibility = View.VISIBLE
            // Runs while detailtype is still "1", so only charge rows are requested. The amount
            // box is empty at this point, so AMT goes out empty.
            getparameters()
        }
        payNowButton!!.setOnClickListener {
            var amt: Double

            amt = if(amount_et!!.text.toString().length > 0)(amount_et!!.text.toString().toDoubleOrNull() ?: 0.0) else 0.0
            if (amount_et!!.text.toString().length == 0) {
                toastValidationMessage(this@PAUPG_new,resources.getString(R.string.plsenteramnt), R.drawable.error)
            } else if (amt <= 0.0) {
                toastValidationMessage(this@PAUPG_new,resources.getString(R.string.plsentercrectamnt), R.drawable.error)
            } else {
                // The confirmation text repeats the raw box contents, not the parsed amt.
                var strmsg = "Are you sure you want to Add Money? \n"
                strmsg += "Service Name : Wallet Topup\n"
                strmsg += "Mobile No : " + CommonGeSe.GeSe.mobno + "\n"
                strmsg += "Amount" + " : " + amount_et!!.text

                // The same builder is reused on every tap. Each tap overwrites the title, message
                // and buttons before show() creates a new dialog.
                builder!!.setTitle(R.string.app_name);
                builder!!.setIcon(R.drawable.confirmation)
                builder!!.setMessage(strmsg)
                // Order matters: detailtype must be "0" before getparameters runs, so that both
                // the request and setservice take the transaction branch.
                builder!!.setPositiveButton("CONFIRM") { dialog, which ->
                    detailtype = "0"
                    getparameters()
                }
                builder!!.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
                builder!!.setCancelable(false)
                builder!!.show()
            }
        }

        sw_EnableReviewOrder!!.setOnCheckedChangeListener { p0, isChecked ->
            if(isChecked) {
                showReviewOrderView()
            }else {
                hideReviewOrderView()
            }
        }
    }

    /**
     * Sends the trimmed amount and the current detailtype through CommonWebservice and hands the
     * reply JSONObject to setservice, which decides by detailtype what to read. trim({ it <= ' '
     * }) strips spaces and control characters from both ends.
     */
    private fun getparameters() {
        val amountet = amount_et!!.text.toString()

        CommonWebservice(this@PAUPG_new, "<REQTYPE>PGP</REQTYPE><AMT>" + amountet.trim({ it <= ' ' }) + "</AMT><TYPE>" + detailtype + "</TYPE>", "PGPaymentProcess", "service.asmx", object : Websercall {
        override fun websercallback(`object`: JSONObject) {
                setservice(`object`)
            }
        })
    }

    /**
     * A non-zero STCODE shows STMSG as an error toast. With STCODE 0 and detailtype "1", it reads
     * CHGDET from the STMSG object and appends one CFChargeGeSe per array element; a CHGDET given
     * as a single object adds no rows here. A missing key makes getInt or getString throw
     * JSONException, and this method does not catch it.
     */
    private fun setservice(`object`: JSONObject) {
        val intstcode:Int = `object`.getInt("STCODE")
        if (intstcode == 0) {
            if(detailtype.equals("1")) {
                val cfplandet = `object`.getJSONObject("STMSG")
                if(cfplandet.has("CHGDET")) {
                    var chageobj: Any = cfplandet.get("CHGDET")
                    if (chageobj is JSONArray) {
                        val chargeobj = cfplandet.getJSONArray("CHGDET")

                        for (i in 0 until chargeobj.length()) {
                            val details = chargeobj.getJSONObject(i)
                            cfChargeGeSe = CFChargeGeSe()
                            cfChargeGeSe!!.settype(details.getString("TYPE"))
                            cfChargeGeSe!!.setsubtype(details.getString("SUBT"))
                            cfChargeGeSe!!.setminamt(details.getString("MINAMT"))
                            cfChargeGeSe!!.setmaxamt(details.getString("MAXAMT"))
                            cfChargeGeSe!!.setchgtype(details.getString("CHGTYPE"))
                            cfChargeGeSe!!.setchgamt(details.getString("CHGAMT"))
                            chargeArray!!.add(cfChargeGeSe!!)
                        }
                    }
                    // The list is rebuilt from the whole of chargeArray, including rows from
                    // earlier responses, and is left untouched while the array is empty.
                    if (chargeArray!!.size > 0) {
                        chargelist!!.visibility = View.VISIBLE
                        val adapter = AdapterChargeDetails(this@PAUPG_new, chargeArray!!, R.layout.payucharge_details)
                        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this@PAUPG_new)

                        chargelist!!.layoutManager = mLayoutManager
                        chargelist!!.itemAnimator = DefaultItemAnimator()
                        chargelist!!.adapter = adapter
                    }
                }
            }
            if(detailtype.equals("0")) {
                // All nine fields are stored before the time check, so even a response that is
                // then dropped overwrites them.
                trnid = `object`.getString("PGTRNID")
                productinfo = `object`.getString("PINFO")
                merchantid = `object`.getString("MID")
                merchantkey = `object`.getString("MKEY")
                merchantsalt = `object`.getString("MSALT")
                hashstring = `object`.getString("HASH")
                sreturnurl = `object`.getString("SURL")
                freturnurl = `object`.getString("FURL")
                creturnturl = `object`.getString("CURL")

                // Example: checkout opened at 5000 ms elapsed. A response at 5600 ms gives 600 <
                // 1000 and returns without opening checkout, while one at 6200 ms goes ahead.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                val payUPaymentParams = preparePayUBizParams()
                if (payUPaymentParams != null){
                    initUiSdk(payUPaymentParams)
                }
            }
        } else {
            toastValidationMessage(this@PAUPG_new,`object`.getString("STMSG"), R.drawable.error)
       }
    }

    /**
     * Makes the same two-phase request as getparameters, but adds the mobile number, posts its own
     * SOAP envelope with AndroidNetworking and parses the reply itself while a progress dialog is
     * shown. Unlike setservice, it accepts CHGDET as either an array or a single object. Any
     * exception during parsing is caught and becomes a generic error toast.
     */
    private fun getparametersdata() {
        val amountet = amount_et!!.text.toString()

        var strrequest = "";
        strrequest = "<MRREQ><REQTYPE>GPPGP</REQTYPE><MOBILENO>"+ CommonGeSe.GeSe.mobno.trim()+"</MOBILENO><AMT>"+amountet.trim({ it <= ' ' })+"</AMT><TYPE>" + detailtype + "</TYPE></MRREQ>"

        val request = soapRequestdata(strrequest,"GetPUPGPerameters")
        showProgressDialog(this@PAUPG_new)

        AndroidNetworking.post("https://www.topup-service.example/WebService/Service.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(request!!.toByteArray())
            .setTag("PGPaymentProcess")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    // An empty body skips all handling.
                    if (response.length != 0) {
                        try {
                            var JSO: JSONObject? = null
                            var `object`: JSONObject? = null

                            var finalJson = response
                            // The JSON sits inside the SOAP envelope, so the text from the first
                            // "{" to the last "}" is cut out. For example, <r>{"MRRESP":{...}}</r>
                            // yields {"MRRESP":{...}}. A body with no brace gives indexOf -1, so
                            // substring throws and control ends in the catch.
                            val startIndex = finalJson.indexOf("{")
                            val endIndex = finalJson.lastIndexOf("}")
                            finalJson = finalJson.substring(startIndex, endIndex + 1)
                            JSO = JSONObject(finalJson)
                            `object` = JSO!!.getJSONObject("MRRESP")


                            val intstcode:Int = `object`.getInt("STCODE")
                            if (intstcode == 0) {

                                if(detailtype.equals("1")) {
                                    val cfplandet = `object`.getJSONObject("STMSG")
                                    if(cfplandet.has("CHGDET")) {
                                        var chageobj: Any = cfplandet.get("CHGDET")
                                        if (chageobj is JSONArray) {
                                            val chargeobj = cfplandet.getJSONArray("CHGDET")

                                            for (i in 0 until chargeobj.length()) {
                                                // The loop reuses object for each element, so
                                                // afterwards it no longer refers to MRRESP. This
                                                // does not matter here, because with detailtype "1"
                                                // the "0" branch below is skipped.
                                                `object` = chargeobj.getJSONObject(i)
                                                cfChargeGeSe = CFChargeGeSe()
                                                cfChargeGeSe!!.settype(`object`.getString("TYPE"))
                                                cfChargeGeSe!!.setsubtype(`object`.getString("SUBT"))
                                                cfChargeGeSe!!.setminamt(`object`.getString("MINAMT"))
                                                cfChargeGeSe!!.setmaxamt(`object`.getString("MAXAMT"))
                                                cfChargeGeSe!!.setchgtype(`object`.getString("CHGTYPE"))
                                                cfChargeGeSe!!.setchgamt(`object`.getString("CHGAMT"))
                                                chargeArray!!.add(cfChargeGeSe!!)
                                            }
                                        }else  if (chageobj is JSONObject){
                                            `object` = cfplandet.getJSONObject("CHGDET")
                                            cfChargeGeSe = CFChargeGeSe()
                                            cfChargeGeSe!!.settype(`object`.getString("TYPE"))
                                            cfChargeGeSe!!.setsubtype(`object`.getString("SUBT"))
                                            cfChargeGeSe!!.setminamt(`object`.getString("MINAMT"))
                                            cfChargeGeSe!!.setmaxamt(`object`.getString("MAXAMT"))
                                            cfChargeGeSe!!.setchgtype(`object`.getString("CHGTYPE"))
                                            cfChargeGeSe!!.setchgamt(`object`.getString("CHGAMT"))
                                            chargeArray!!.add(cfChargeGeSe!!)
                                        }
                                        if (chargeArray!!.size > 0) {
                                            chargelist!!.visibility = View.VISIBLE
                                            val adapter = AdapterChargeDetails(this@PAUPG_new, chargeArray!!, R.layout.payucharge_details)
                                            val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this@PAUPG_new)

                                            chargelist!!.layoutManager = mLayoutManager
                                            chargelist!!.itemAnimator = DefaultItemAnimator()
                                            chargelist!!.adapter = adapter
                                        }
                                    }
                                }
                                if(detailtype.equals("0")) {
                                    trnid = `object`.getString("PGTRNID")
                                    productinfo = `object`.getString("PINFO")
                                    merchantid = `object`.getString("MID")
                                    merchantkey = `object`.getString("MKEY")
                                    merchantsalt = `object`.getString("MSALT")
                                    hashstring = `object`.getString("HASH")
                                    sreturnurl = `object`.getString("SURL")
                                    freturnurl = `object`.getString("FURL")
                                    creturnturl = `object`.getString("CURL")

                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                        return
                                    }
                                    mLastClickTime = SystemClock.elapsedRealtime()
                                    val payUPaymentParams = preparePayUBizParams()
                                    if (payUPaymentParams != null){
                                        initUiSdk(payUPaymentParams)
                                    }
                            }
                            }  else {
                                toastValidationMessage(this@PAUPG_new,`object`.getString("STMSG"), R.drawable.error)

                                closeProgressDialog()
                            }
                            closeProgressDialog()
                        }catch (ee: Exception) {
                            closeProgressDialog()
                            ee.printStackTrace()
                            toastValidationMessage(this@PAUPG_new,resources.getString(R.string.error_occured), R.drawable.error)

                        }
                    }
                }
                override fun onError(anError: ANError) {
                    // Logs code, body and detail when the library reports a non-zero code, and
                    // only the detail otherwise. Either way the dialog closes and a generic error
                    // toast appears.
                    if (anError.getErrorCode() != 0) {
                        Log.d(TAG, anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail)
                    } else {
                        Log.d(TAG, anError.errorDetail)
                    }
                    closeProgressDialog()
                    toastValidationMessage(this@PAUPG_new,resources.getString(R.string.error_occured), R.drawable.error)

                }
            })
    }

    /**
     * Assembles the checkout request from three sources: the fields setservice stored, the user
     * profile in CommonGeSe.GeSe, and the amount text as it reads at call time. udf1 and udf2
     * carry the member id and code; udf3 to udf5 carry their own names as fixed text. The user
     * credential joins the merchant key and mobile number with a colon, so key "K" and mobile
     * "900" give "K:900". setIsProduction(true) targets the production environment.
     */
    fun preparePayUBizParams(): PayUPaymentParams {
        val additionalParams: HashMap<String, String?> = HashMap<String, String?>()
        additionalParams["udf1"] = CommonGeSe.GeSe.memberId
        additionalParams["udf2"] = CommonGeSe.GeSe.memberCode
        additionalParams["udf3"] = "udf3"
        additionalParams["udf4"] = "udf4"
        additionalParams["udf5"] = "udf5"

        val amountet = amount_et!!.text.toString()

        return PayUPaymentParams.Builder()
            .setAmount(amountet)
            .setIsProduction(true)
            .setKey(merchantkey)
            .setProductInfo(productinfo)
            .setPhone(CommonGeSe.GeSe.mobno)
            .setTransactionId(trnid)
            .setFirstName(CommonGeSe.GeSe.firm)
            .setEmail(CommonGeSe.GeSe.firmEmail)
            .setSurl(sreturnurl)
            .setFurl(freturnurl)
            .setUserCredential(merchantkey + ":" + CommonGeSe.GeSe.mobno)
            .setAdditionalParams(additionalParams)
            .build();
    }

    /**
     * Re-enables the pay button each time the activity comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        payNowButton!!.isEnabled = true
    }

    /**
     * Handles the server's reply to a PGTF report. With STCODE 0 it shows STMSG as a success toast
     * only when paymentstatus is 0, which is the case for failure, cancel and error reports. The
     * payment-success report passes 1, so its acknowledgement shows nothing. A non-zero STCODE
     * shows STMSG as an error, and JSON errors are printed and otherwise ignored.
     */
    internal fun GetTransactionfail(jsonobj: JSONObject, paymentstatus: Int) {

        try {
            val intstcode = jsonobj.getInt("STCODE")
            if (intstcode == 0) {
                if (paymentstatus == 0) {
                    toastValidationMessage(this@PAUPG_new,jsonobj.getString("STMSG"), R.drawable.succes)
            }
        } else {
                toastValidationMessage(this@PAUPG_new,jsonobj.getString("STMSG"), R.drawable.error)
                closeProgressDialog()
        }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows STMSG as a success or error toast according to STCODE, and closes the progress dialog
     * on every path. A JSON failure also closes it and adds a generic error toast.
     */
    private fun settransactionfail(`object`: JSONObject) {
        try {
            val intstcode: Int = `object`.getInt("STCODE")
            val strmsg: String = `object`.getString("STMSG")
            if (intstcode == 0) {
                toastValidationMessage(this@PAUPG_new,strmsg, R.drawable.succes)
            } else {
                toastValidationMessage(this@PAUPG_new,strmsg, R.drawable.error)
                closeProgressDialog()
            }
            closeProgressDialog()
        } catch (ee: Exception) {
            closeProgressDialog()
            ee.printStackTrace()
            toastValidationMessage(this@PAUPG_new,resources.getString(R.string.error_occured), R.drawable.error)
        }
    }

    /**
     * Posts a PGTF report directly, carrying the mobile number, the stored smspwd, trnid and the
     * given status text, which goes into the XML as is. The reply is cut out of the envelope and
     * handled like settransactionfail.
     */
    private fun GetTransactionfaildata(statusmsg:String) {
        val request = soapRequestdata("<MRREQ><REQTYPE>PGTF</REQTYPE><MOBILENO>"+ CommonGeSe.GeSe.mobno.trim()+"</MOBILENO><SMSPWD>"+ CommonGeSe.GeSe.smspwd.trim()+"</SMSPWD><PGTRNID>"+trnid+"</PGTRNID><STATUSMSG>"+statusmsg+"</STATUSMSG></MRREQ>","PGTransactionFail")
        showProgressDialog(this@PAUPG_new)
        AndroidNetworking.post("https://www.topup-service.example/WebService/Service.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(request!!.toByteArray())
            .setTag("PGTransactionFail")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.length != 0) {
                        try {
                            var JSO: JSONObject? = null
                            var `object`: JSONObject? = null

                            var finalJson = response
                            val startIndex = finalJson.indexOf("{")
                            val endIndex = finalJson.lastIndexOf("}")
                            finalJson = finalJson.substring(startIndex, endIndex + 1)
                            JSO = JSONObject(finalJson)
                            `object` = JSO!!.getJSONObject("MRRESP")
                            var intstcode: Int = `object`.getInt("STCODE")
                            var strmsg: String = `object`.getString("STMSG")
                            if (intstcode == 0) {
                                toastValidationMessage(this@PAUPG_new,strmsg, R.drawable.succes)
                            } else {
                                toastValidationMessage(this@PAUPG_new,strmsg, R.drawable.error)
                                closeProgressDialog()
                            }
                            closeProgressDialog()
                        } catch (ee: Exception) {
                            closeProgressDialog()
                            ee.printStackTrace()
                            toastValidationMessage(this@PAUPG_new,resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    }
                }

                override fun onError(anError: ANError) {
                    // Any transport error ends with the dialog closed and the generic error toast.
                    val statuscode = anError.getErrorCode()
                    closeProgressDialog()
                    toastValidationMessage(this@PAUPG_new,resources.getString(R.string.error_occured), R.drawable.error)

                }
            })
    }

    /**
     * Opens checkout with the prepared params and the config. Each listener outcome is reported to
     * the server with a PGTF request through CommonWebservice, and the reply goes to
     * GetTransactionfail. Failure, cancel and error go to Service.asmx with paymentstatus 0;
     * success goes to AppService.asmx with STATUS 1 and paymentstatus 1.
     */
    private fun initUiSdk(payUPaymentParams: PayUPaymentParams) {
        PayUCheckoutPro.open(this@PAUPG_new,
            payUPaymentParams,
            getCheckoutProConfig(),
            object : PayUCheckoutProListener {
            override fun onPaymentSuccess(response: Any) {
                //Cast response object to HashMap

                val response: HashMap<String?, Any?>? =
                    response as HashMap<String?, Any?>?
                val responseMap: Map<String?, Any?>? = response
                // payUResponse stays empty only when both payuResponse and merchantResponse are
                // null, and only then is the PGTF report below sent, with an empty STATUSMSG. The
                // success toast depends on merchantResponse alone.
                var payUResponse = ""
                if (responseMap!!["payuResponse"] != null) {
                    payUResponse = "payuResponse ; > " + responseMap["payuResponse"].toString()
                }
                if (responseMap["merchantResponse"] != null) {
                    payUResponse += ", merchantResponse : > " + responseMap["merchantResponse"].toString()
                    toastValidationMessage(
                        this@PAUPG_new, "Transaction Accepted Successfully",
                        R.drawable.succes
                    )

                }
                // The amount box is cleared on success whatever the map holds.
                amount_et!!.setText("")
                if(payUResponse.equals("")) {
                    CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>"+trnid+"</PGTRNID><STATUSMSG>"+payUResponse+"</STATUSMSG><STATUS>1</STATUS>", "PGTransactionFail", "AppService.asmx", object : Websercall {
                        override fun websercallback(`object`: JSONObject) {
                            GetTransactionfail(`object`, 1)
                        }
                    })
                }
            }

            override fun onPaymentFailure(response: Any) {

                val response: HashMap<String?, Any?>? =
                    response as HashMap<String?, Any?>?
                val responseMap: Map<String?, Any?>? = response
                var merchantResponse = ""
                // STATUSMSG is "Merchants Data: " plus the merchant response, or a fixed text when
                // the SDK returned none.
                if (responseMap!!.get("merchantResponse") != null) {
                    merchantResponse = "Merchants Data: " + responseMap.get("merchantResponse").toString()
                    CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>"+trnid+"</PGTRNID><STATUSMSG>"+merchantResponse+"</STATUSMSG>", "PGTransactionFail", "Service.asmx", object : Websercall {
                        override fun websercallback(`object`: JSONObject) {
                            GetTransactionfail(`object`, 0)
                        }
                    })
                }else {
                    CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>"+trnid+"</PGTRNID><STATUSMSG>Empty response from provide</STATUSMSG>", "PGTransactionFail", "Service.asmx", object : Websercall {
                        override fun websercallback(`object`: JSONObject) {
                            GetTransactionfail(`object`, 0)
                        }
                    })
                }
            }

            override fun onPaymentCancel(isTxnInitiated: Boolean) {
                // A cancel is reported with the same PGTF request type as a failure;
                // isTxnInitiated is not included.
                val msg = resources.getString(R.string.transaction_cancelled_by_user)
                CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>"+trnid+"</PGTRNID><STATUSMSG>"+msg+"</STATUSMSG>", "PGTransactionFail", "Service.asmx", object : Websercall {
                    override fun websercallback(`object`: JSONObject) {
                        GetTransactionfail(`object`, 0)
                    }
                })
            }

            override fun onError(errorResponse: ErrorResponse) {
                var errorMessage = errorResponse.errorMessage

                // A null or empty SDK message is replaced by the some_error_occurred string, so
                // the report carries the app's generic text instead.
                if (TextUtils.isEmpty(errorMessage)) errorMessage = resources.getString(R.string.some_error_occurred)
                CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>"+trnid+"</PGTRNID><STATUSMSG>"+errorMessage+"</STATUSMSG>", "PGTransactionFail", "Service.asmx", object : Websercall {
                    override fun websercallback(`object`: JSONObject) {
                        GetTransactionfail(`object`, 0)
                    }
                })
            }

            // No WebView customisation is applied.
            override fun setWebViewProperties(webView: WebView, bank: Any?) {
            }

            // Hash is computed on the device with the salt received from the server
            override fun generateHash(valueMap: HashMap<String, String?>,
                hashGenerationListener: PayUHashGenerationListener) {
                // Runs when the SDK asks for a hash, and answers only when both hashString and
                // hashName are present. The key is merchantsalt, with postSalt appended when
                // supplied; salt "S" and postSalt "P" give "SP". The name lookup_api_hash gets an
                // extra empty third argument to generateHashFromSDK. The result is returned in a
                // map keyed by hashName, and an empty result means onHashGenerated is not called.
                if (valueMap.containsKey("hashString")
                    && valueMap.containsKey("hashName")) {
                    val hashData = valueMap["hashString"]
                    val hashName =
                        valueMap["hashName"]
                    var key = merchantsalt
                    if (valueMap.containsKey("postSalt")) {
                        key += valueMap["postSalt"]
                    }
                    var hash: String?
                    hash = if (hashName.equals("lookup_api_hash", ignoreCase = true)) HashGenerationUtils.generateHashFromSDK(hashData!!, key, "") else HashGenerationUtils.generateHashFromSDK(
                        hashData!!,
                        key
                    )
                    if (!TextUtils.isEmpty(hash)) {
                        val dataMap = HashMap<String, String?>()
                        dataMap[hashName!!] = hash!!
                        hashGenerationListener.onHashGenerated(dataMap)
                    }
                }
            }
        })
    }

    /**
     * Returns the SHA-512 digest of the string's bytes as 128 lowercase hex characters, or "" if
     * hashing throws.
     */
    private fun calculateHash(hashString: String): String {
        var generatedHash = ""
        try {
            val digest = MessageDigest.getInstance("SHA-512")
            digest.update(hashString.toByteArray())
            val messageDigest = digest.digest()
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // two hex digits per byte, zero padded
                val h = Integer.toString((aMessageDigest.toInt() and 0xFF) + 0x100, 16)
                hexString.append(h.substring(1))
            }
            generatedHash = hexString.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return generatedHash
    }

    /**
     * Shows a fixed, non-cancellable success message whose Ok button only dismisses it; the
     * contents of the response map do not affect the text.
     */
    private fun showAlertDialog(response: Any) {
        val responseMap: HashMap<String, Any> =
            response as HashMap<String, Any>
        val alertBuilder = androidx.appcompat.app.AlertDialog.Builder(
            this@PAUPG_new,
            R.style.Theme_AppCompat_Light_Dialog_Alert
        )
        alertBuilder.setCancelable(false).setMessage("Transaction accepted successfully")
            .setPositiveButton("Ok"){ dialog: DialogInterface, which: Int -> dialog.dismiss() }. show()
    }

    /**
     * This configuration is used for setting up checkoutPro
     */
    private fun getCheckoutProConfig(): PayUCheckoutProConfig {
        // The config carries the payment-mode order, the review list as cart details when it is
        // enabled, the firm name, and the app icon as the logo.
        val payUCheckoutProConfig = PayUCheckoutProConfig()
        val paymentModes: ArrayList<PaymentMode> = getCheckoutOrderList()
        payUCheckoutProConfig.setPaymentModesOrder(paymentModes)

        if (reviewOrderAdapter != null) {
            payUCheckoutProConfig.setCartDetails(reviewOrderAdapter!!.getOrderDetailsList())
        }
        payUCheckoutProConfig.setMerchantName(CommonGeSe.GeSe.firm)
        payUCheckoutProConfig.setMerchantLogo(R.drawable.icon)
        return payUCheckoutProConfig
    }

    /**
     * Payment modes in the order checkout shows them.
     *
     * @return list of PaymentModes.
     */
    private fun getCheckoutOrderList(): ArrayList<PaymentMode> {
        val payUCheckoutProConfig = PayUCheckoutProConfig()
        // The returned list sets the order checkout uses: CARD, UPI, NB, EMI, WALLET, then
        // UPI_INTENT.
        val paymentModes = ArrayList<PaymentMode>()
        paymentModes.add(PaymentMode(PaymentType.CARD))
        paymentModes.add(PaymentMode(PaymentType.UPI))
        paymentModes.add(PaymentMode(PaymentType.NB))
        paymentModes.add(PaymentMode(PaymentType.EMI))
        paymentModes.add(PaymentMode(PaymentType.WALLET))
        paymentModes.add(PaymentMode(PaymentType.UPI_INTENT))

        payUCheckoutProConfig.setPaymentModesOrder(paymentModes)

        return paymentModes
    }

    /**
     * Back goes to HomePage with backpage=addmoney instead of popping the stack. CLEAR_TOP brings
     * an existing HomePage forward by removing the activities above it, and finish() removes this
     * screen.
     */
    override fun onBackPressed() {
        val i = Intent(this@PAUPG_new, HomePage::class.java)
        i.putExtra("backpage","addmoney")
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Limits the amount box to a decimal number. Each limit in the pattern is one less than the
     * argument, because filter tests dest, the text before the edit, not the result. With (7, 2)
     * the pattern allows 6 digits, then an optional point with 1 digit, so a 7th integer digit or
     * a 2nd decimal can still be typed. Once dest is "1234567" or "12.34", any further insertion
     * is rejected.
     */
    class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) :
        InputFilter {
        var mPattern: Pattern

        init {
            // The empty middle branch lets an empty box match, and "(\.)?" lets a lone "." match,
            // so typing can start from either. {0,6}+ is a possessive quantifier, so the digit run
            // is never backtracked into.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?")
        }

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val matcher = mPattern.matcher(dest)
            // Returning "" replaces the inserted text with nothing, which rejects the edit;
            // returning null accepts it unchanged. A deletion also passes through here, but its
            // source is already empty, so returning "" leaves it unchanged.
            if (!matcher.matches()) return ""
            return null
        }
    }
}
