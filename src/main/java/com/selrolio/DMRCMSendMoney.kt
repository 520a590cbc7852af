/*
 * Drives the sender side of a money-transfer screen. Once a 10-digit customer mobile is typed, a
 * login request goes out, and the server's status code decides what happens next: show the sender
 * and beneficiary list, open registration, run an OTP round, or open a biometric KYC dialog.
 * Requests go out either as XML fragments through CommonWebservice or as SOAP bodies posted with
 * AndroidNetworking, and every reply is read as JSON with STCODE and STMSG fields. The stage field
 * gates repeat logins, Constvalue holds the chosen gateway and sender data, and DMRCMNRDCI carries
 * the captured biometric block from the capture app results into the KYC submit. Child screens and
 * capture apps all report back through onActivityResult, which routes by request code.
 */
package com.selrolio

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.util.Pair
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
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.selrolio.Adapter.DMRCMBeneficiaryView
import com.selrolio.Adapter.DMRCMNAdapterBANK
import com.selrolio.GetSet.DMRCMNBankGatewayGeSe
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.misanex.XmlUtils
import com.selrolio.Interface.Updatebeneficiary
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import selrolio.R

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Updatebeneficiary, whose DeleteBeneficiary and Trnsuccess overrides refresh the list
 * and the limit shown here, and PermissionListener, which receives the location permission
 * helper's results.
 */
open class DMRCMSendMoney : BaseActivity(), Updatebeneficiary, PermissionListener {

    /**
     * Gateway spinner; it is only shown and filled when SPTP is "2", and its selection sets the
     * gateway values in Constvalue and the wadh strings in the companion.
     */
    private var spbanklink: Spinner? = null
    private var spinnerkycStatus: Spinner? = null
    private var spinnerfingerStatus: Spinner? = null
    private var tvTxtService: TextView? = null
    private var llCaptureFingerprint: LinearLayout? = null
    private var llCaptureFace: LinearLayout? = null
    private var edtadharno: EditText? = null
    private var tvcusno: TextView? = null
    private var kyc_btnsubmit: Button? = null

    /**
     * Backing list for spinnerAdapter; each successful gateway list reply clears and refills it,
     * so repeated loads never duplicate entries.
     */
    private var bankGatewayArray: ArrayList<DMRCMNBankGatewayGeSe>? = null
    var spinnerAdapter: DMRCMNAdapterBANK? = null

    /**
     * Beneficiaries of the logged-in sender. Login replies append to this list, while
     * DeleteBeneficiary and the add-beneficiary result replace it wholesale before the
     * RecyclerView adapter is rebuilt.
     */
    private var RecpArrayList: ArrayList<DMRCMRecepientDetailGeSe>? = null


    /**
     * A Kotlin object, so there is one copy per process and it outlives this activity. It holds
     * the chosen gateway, the sender number, and the verify charge and IMPS/NEFT flags taken from
     * the login reply; request builders throughout the class read it.
     */
    object Constvalue {
        /**
         * Stays 0 until a gateway is picked. The values 1 and 3 change the wadh strings, whether
         * face KYC is allowed, and whether a successful KYC leads to registration or to a fresh
         * login.
         */
        var selectAPIGId = 0
        /**
         * Sent as BNKPP in every request built here, so it is empty until the gateway spinner
         * reports a selection.
         */
        var sAPIbankname = ""

        var verifycharge: String = ""
        /**
         * Set only when the mobile field reaches exactly 10 characters. It is then reused for
         * login, OTP, KYC follow-ups and both add-beneficiary launches.
         */
        var strSenderMob = ""
        var IMPS_Status = 0
        var NEFT_Status = 0

        var OtpRefID:String=""

    }

    /**
     * The wadh values embedded in the PidOptions XML: Facewadhvalue for face capture and
     * Fingerwadhvalue for fingerprint capture. The gateway spinner overwrites them, so they always
     * reflect the last gateway selected anywhere in the process.
     */
    companion object {
        var Facewadhvalue = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A="
        var Fingerwadhvalue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc="
    }

    /**
     * Request codes for the registration and add-beneficiary screens. onActivityResult dispatches
     * on them, so they must stay distinct from each other and from the RD codes 7006, 7000 and
     * 100.
     */
    val add_sender_code = 123
    val add_bene_code = 223

    val TAG = "DMRCMN SendMoney"
    /**
     * Login gate. At 0, a complete 10-digit number triggers login. A successful login sets it to 1
     * and a pending OTP sets it to 2, so further edits don't fire new requests. It returns to 0
     * after registration, OTP success or a failed KYC request.
     */
    var stage: Int = 0

    /**
     * Only initialised by Getcustkycdialog. The KYC success path dismisses it, so the dialog must
     * have been built before CustomerKycRegistration can run.
     */
    lateinit var dialog_kyc: Dialog
    private val kyctypeStatus: HashMap<String, String> = HashMap()
    /**
     * Maps each RD device label to its package name. It is rebuilt every time the KYC dialog opens
     * and read by the device spinner listener.
     */
    private var detailservice: HashMap<String, String> = HashMap()
    /**
     * Created only in getlocation when no last known fix exists. requestPermission dereferences it
     * with !!, so that path must come first.
     */
    var locationUtility: EasyLocationUtility? = null

    private var permissionHelper: PermissionHelper? = null
    /**
     * The most recent permission set passed to requestPermission. Both permission callbacks read
     * it with !!, so requestPermission must have run before either fires.
     */
    var PERMISSIONS: Array<String>? = null


    /**
     * Tick icons shown after a successful capture. They are hidden again whenever the KYC type
     * changes or a new capture starts.
     */
    private var ivDoneFinger: ImageView? = null
    private var ivDoneFace: ImageView? = null
    /**
     * Sets up the toolbar and back arrow and reads SPTP from the launching intent. It shows and
     * loads the gateway list only for SPTP "2", then wires the mobile field that starts login and
     * the two add-beneficiary buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmrcmsendmoney)

        RecpArrayList = ArrayList()

        val sendmoney = resources.getString(R.string.send_money)
        useToolbar(sendmoney);
        // If the extra is missing, getStringExtra yields null and toString turns it into the text
        // "null". That value falls into the else branch below and hides the gateway row.
        SPTP = intent.getStringExtra("SPTP").toString()

        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        spbanklink = findViewById<Spinner>(R.id.Sp_Banklist)!!
        bankGatewayArray = ArrayList()

        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }

        if(SPTP == "2"){
            findViewById<LinearLayout>(R.id.ll_banks).visibility = View.VISIBLE
            GetBankGatewayList()
        }
        else{
            findViewById<LinearLayout>(R.id.ll_banks).visibility = View.GONE
        }

        // Each selection stores the API name that goes out as BNKPP and the numeric id that
        // decides which wadh strings are used.
        spbanklink!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                var bankdata = spinnerAdapter!!.getItem(position) as DMRCMNBankGatewayGeSe
                Constvalue.sAPIbankname = bankdata.getAPIGatewayName()
                Constvalue.selectAPIGId = bankdata.getGatewayId()

                // Example: picking a gateway with id 3 replaces only Fingerwadhvalue, so
                // Facewadhvalue keeps whatever the previous choice set. Id 1 restores the
                // companion defaults, and any other id sets a third pair.
                when(Constvalue.selectAPIGId)
                {
                    1->{
                        Facewadhvalue = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A="
                        Fingerwadhvalue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc="
                    }
                    3->{
                        Fingerwadhvalue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw="
                    }
                    else->{
                        Facewadhvalue = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw="
                        Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw="
                    }

                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        findViewById<EditText>(R.id.pCustomermobile).addTextChangedListener(object : TextWatcher {
            // Login runs from onTextChanged as soon as the field holds exactly 10 characters and
            // stage is 0. Shorter text does nothing, and once login succeeds, stage 1 stops any
            // re-entry.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (findViewById<EditText>(R.id.pCustomermobile).text.length == 10) {
                    Constvalue.strSenderMob = findViewById<EditText>(R.id.pCustomermobile).text.toString()
                    if (Constvalue.strSenderMob.isEmpty()) {
                        val PleaseEnterCustomerNumber = resources.getString(R.string.plsentersendno)
                        toastValidationMessage(this@DMRCMSendMoney, PleaseEnterCustomerNumber, R.drawable.error)
                        return
                    }
                    if (stage == 0) {
                        CustomerLogin(Constvalue.strSenderMob)
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // Both buttons open the same add-beneficiary screen with the sender number. An OK result
        // under add_bene_code reloads the list from DMRCMAddBeneficiary.constant.NEWRecpArrayList.
        findViewById<Button>(R.id.btnaddbeneficiary).setOnClickListener {
            val addbeni = Intent(this, DMRCMAddBeneficiary::class.java)
            addbeni.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(addbeni, add_bene_code)
        }
        findViewById<Button>(R.id.btnaddbeneficiarynew).setOnClickListener {
            val addbeni = Intent(this, DMRCMAddBeneficiary::class.java)
            addbeni.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(addbeni, add_bene_code)
        }

    }

    /**
     * Sends a DMRCL request carrying the sender mobile, SPTP, the gateway API name and the
     * latitude, longitude and accuracy strings last stored in CommonGeSe.GeSe. The reply JSON goes
     * to setCustomerLoginRes. Failures thrown while building or sending the call are only printed.
     */
    fun CustomerLogin(strSenderMob: String) {
        try {
            CommonWebservice(
                this,
                    "<REQTYPE>DMRCL</REQTYPE><CM>" + strSenderMob + "</CM><SPTP>" + SPTP +
                        "</SPTP><BNKPP>" +
                        "" + Constvalue.sAPIbankname + "</BNKPP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" +
                        "" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                "DMRCMN_CustomerLogin",
                "AppService.asmx",
                object : Websercall {
                    override fun websercallback(resp: JSONObject) {
                        setCustomerLoginRes(resp)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Dispatches on STCODE. Example: STCODE 3 shows the message, sets stage 2, asks the server to
     * resend the customer OTP and opens the OTP sheet when that request returns 0. Any missing key
     * or wrong type lands in the outer catch, which shows the exception text.
     */
    private fun setCustomerLoginRes(resp: JSONObject) {
        try {
            val STCode = resp.getInt("STCODE")
            val message = resp.getString("STMSG")

            when (STCode) {
                // On success STMSG is an object rather than text. It carries the name CNM, the
                // number CMNO, the LIMIT, the verify charge RVC, the NEFT and IMPS flags, and an
                // optional RECP beneficiary block.
                0 ->{
                    // Hides the soft keyboard that was open for the mobile field, but only if some
                    // view still holds focus.
                    val view = this.currentFocus
                    if (view != null) {
                        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                    // Prevents the mobile field watcher from starting another login while the
                    // sender details are on screen.
                    stage = 1

                    val custDeails = resp.getJSONObject("STMSG")
                    findViewById<CardView>(R.id.CVSenderno).visibility = View.GONE
                    findViewById<CardView>(R.id.CVSenderDetails).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.sender_name).text = custDeails.getString("CNM")
                    findViewById<TextView>(R.id.sender_mobile).text = custDeails.getString("CMNO")
                    findViewById<TextView>(R.id.sender_limit).text = custDeails.getString("LIMIT")


                    Constvalue.verifycharge = custDeails.getString("RVC")
                    Constvalue.NEFT_Status = custDeails.getInt("NEFT")
                    Constvalue.IMPS_Status = custDeails.getInt("IMPS")

                    // RECP can arrive as an array when there are several beneficiaries or as a
                    // single object when there is one, so both shapes are parsed into the same
                    // fields. VERIFY is optional and keeps the holder's default when absent.
                    if (custDeails.has("RECP")) {
                        val rcp: Any = custDeails["RECP"]
                        val isRCP = rcp is JSONArray
                        if (isRCP) {
                            val recipientArray = custDeails.getJSONArray("RECP")
                            for (i in 0 until recipientArray.length()) {
                                val recipientDataObj = recipientArray.getJSONObject(i)

                                val recdetails = DMRCMRecepientDetailGeSe()
                                recdetails.r_no = recipientDataObj.getString("RNO")
                                recdetails.r_id = recipientDataObj.getString("RID")
                                recdetails.r_name = recipientDataObj.getString("RNM")
                                recdetails.r_mobno = recipientDataObj.getString("RMNO")
                                recdetails.r_bank = recipientDataObj.getString("RBNM")
                                recdetails.r_ifsc = recipientDataObj.getString("RIFSC")
                                recdetails.r_acno = recipientDataObj.getString("RACNO")
                                recdetails.r_api_status = recipientDataObj.getInt("ASTATUS")
                                if (recipientDataObj.has("VERIFY")){
                                    recdetails.r_verify = recipientDataObj.getInt("VERIFY")
                                }

                                // Entries are appended to whatever the list already holds; this
                                // method never clears it first.
                                RecpArrayList?.add(recdetails)
                            }
                        }
                        else if (rcp is JSONObject) {
                            val custRecpDetails = custDeails.getJSONObject("RECP")
                            val recdetails = DMRCMRecepientDetailGeSe()
                            recdetails.r_no = custRecpDetails.getString("RNO")
                            recdetails.r_id = custRecpDetails.getString("RID")
                            recdetails.r_name = custRecpDetails.getString("RNM")
                            recdetails.r_mobno = custRecpDetails.getString("RMNO")
                            recdetails.r_bank = custRecpDetails.getString("RBNM")
                            recdetails.r_ifsc = custRecpDetails.getString("RIFSC")
                            recdetails.r_acno = custRecpDetails.getString("RACNO")
                            recdetails.r_api_status = custRecpDetails.getInt("ASTATUS")
                            if (custRecpDetails.has("VERIFY")){
                                recdetails.r_verify = custRecpDetails.getInt("VERIFY")
                            }

                            RecpArrayList?.add(recdetails)
                        }
                        // With at least one beneficiary the list view is built; otherwise the
                        // empty-state layout is shown and the list card is hidden. The same
                        // happens when RECP is missing entirely.
                        if (RecpArrayList != null && RecpArrayList!!.size > 0) {
                            setbeneficiryView()
                        }
                        else {
                            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
                            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
                    }
                }

                // Sender not registered: opens registration with the mobile number. Its OK result
                // under add_sender_code resets stage and logs in again.
                2 -> {
                    val addbeni = Intent(this, DMRCMRegistration::class.java)
                    addbeni.putExtra("mobno", Constvalue.strSenderMob)
                    startActivityForResult(addbeni, add_sender_code)
                }
                // Needs a customer OTP. Stage 2 stops the mobile watcher from re-logging in while
                // the OTP round is in progress. The sheet only opens if the DMRCO resend request
                // itself returns STCODE 0.
                3 -> {
                    closeProgressDialog()
                    toastValidationMessage(this, message, R.drawable.error)
                    stage = 2
                    try {
                        CommonWebservice(
                            this,
                                "<REQTYPE>DMRCO</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><SPTP>" + SPTP +
                                    "</SPTP><BNKPP>" +
                                    "" + Constvalue.sAPIbankname + "</BNKPP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" +
                                    "" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                            "DMRCMN_ResendCOTP",
                            "AppService.asmx",
                            object : Websercall {
                                override fun websercallback(resp: JSONObject) {
                                    try {
                                        val status = resp.getInt("STCODE")
                                        val message = resp.getString("STMSG")
                                        if (status == 0) {
                                            showOTPBottomSheetDialog()
                                        }
                                        else {
                                            toastValidationMessage(this@DMRCMSendMoney, message, R.drawable.error)
                                        }
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                        toastValidationMessage(this@DMRCMSendMoney, e.message.toString(), R.drawable.error)
                                    }
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Sender requires KYC: opens the biometric KYC dialog for this number.
                4 -> {
                    Getcustkycdialog(Constvalue.strSenderMob)
                }

                else -> {
                    toastValidationMessage(this, message, R.drawable.error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * After the system permission dialog returns, location is read again, but only if every
     * permission in PERMISSIONS is now held.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS!!)){
            getlocation()
        }
    }

    /**
     * Builds and shows the KYC dialog. The user picks a KYC type, captures a fingerprint or face,
     * enters an Aadhaar number and submits. DMRCMNRDCI is cleared first, so a capture from an
     * earlier dialog can never be submitted with this one.
     */
    private fun Getcustkycdialog(senderno: String) {
        DMRCMNRDCI = ""
        dialog_kyc = Dialog(this, R.style.DialogSlideAnim)
        dialog_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_kyc.setContentView(R.layout.dmrcmn_kyc_dialog_layout)
        dialog_kyc.setCancelable(true)

        // Activity-private preferences used to remember which RD device was picked last time.
        val sharedPref = getPreferences(Context.MODE_PRIVATE)

        val cusNoView = dialog_kyc.findViewById<TextView>(R.id.edt_cus_no)
        edtadharno = dialog_kyc.findViewById(R.id.edt_aadhaarcard_no)
        val submitButton = dialog_kyc.findViewById<View>(R.id.submitBtn) as Button
        spinnerkycStatus = dialog_kyc.findViewById(R.id.kyc_status)
        val tvtxtkycType = dialog_kyc.findViewById<View>(R.id.txt_kyxtype) as TextView
        val layoutFingure = dialog_kyc.findViewById<View>(R.id.layout_caputre) as LinearLayout

        spinnerfingerStatus = dialog_kyc.findViewById(R.id.dmrcmn_serviceOption)
        ivDoneFinger = dialog_kyc.findViewById(R.id.iv_done_finger)
        ivDoneFace = dialog_kyc.findViewById(R.id.iv_done_face)
        tvTxtService = dialog_kyc.findViewById(R.id.tv_txt_service)
        llCaptureFace = dialog_kyc.findViewById(R.id.ll_capture_face)
        llCaptureFingerprint = dialog_kyc.findViewById(R.id.ll_capture_finger)

        val detail: HashMap<String, String> = HashMap()

        cusNoView.text = senderno

        // Parallel resource arrays map each shown KYC label to the id the server expects. They
        // must have the same length and order, or the loop below indexes past the shorter one.
        val servicetype = resources.getStringArray(R.array.kyctypeoption)
        val servicetypeId = resources.getStringArray(R.array.kyctypeid)
        run {
            var i = 0
            while (i < servicetype.size) {
                detail[servicetype[i]] = servicetypeId[i]
                i++
            }
        }

        detailservice = HashMap()
        // Same pairing for RD device labels and their capture app package names. A label appearing
        // twice would keep only the later package.
        var sertype = resources.getStringArray(R.array.RDserviceType)
        var srpac = resources.getStringArray(R.array.RDservicePackage)
        var i = 0
        while (i < sertype.size) {
            detailservice[sertype[i]!!] = srpac[i]
            i++
        }

        val aa3 = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, sertype)
        spinnerfingerStatus!!.adapter = aa3
        // Restores the device chosen last time, defaulting to position 0. The stored position must
        // still be a valid index into RDserviceType.
        spinnerfingerStatus!!.setSelection(sharedPref.getInt(getString(R.string.selectedservies),0))
        spinnerfingerStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItemText: String = spinnerfingerStatus!!.selectedItem.toString()
                // Every selection sets the package that both the fingerprint INFO and CAPTURE
                // intents are sent to, and saves the position for the next dialog.
                DMRCMNRD_SERVICE_PACKAGE = detailservice[selectedItemText]!!
                with(sharedPref.edit()) {
                    putInt(getString(R.string.selectedservies), position);apply()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val aa = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, servicetype)
        spinnerkycStatus!!.adapter = aa
        // Starts on position 2, which the listener below treats as fingerprint capture.
        spinnerkycStatus!!.setSelection(2)

        spinnerkycStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // Changing the KYC type discards any capture already taken and hides both ticks
                // and the device picker. The chosen branch then shows what it needs.
                DMRCMNRDCI = ""
                ivDoneFinger!!.visibility = View.GONE
                ivDoneFace!!.visibility = View.GONE
                tvTxtService!!.visibility = View.GONE
                spinnerfingerStatus!!.visibility = View.GONE

                // Position 2 shows the fingerprint row with the device picker, and position 3
                // shows the face row. Any other position leaves both capture rows as they were.
                when (pos){
                    2 ->{
                        llCaptureFingerprint!!.visibility = View.VISIBLE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.VISIBLE
                        llCaptureFace!!.visibility = View.GONE
                    }
                    3 ->{
                        llCaptureFingerprint!!.visibility = View.GONE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.GONE
                        llCaptureFace!!.visibility = View.VISIBLE
                    }
                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // Face capture is refused when gateway id 3 is selected. Otherwise the face capture app is
        // launched with fresh PidOptions, and its reply arrives under CAPTURE_REQ_CODE in
        // onRDServicefaceInfoResponse.
        llCaptureFace!!.setOnClickListener {
            if(Constvalue.selectAPIGId == 3) {
                toastValidationMessage(this, "Face KYC not supported in NSDL", R.drawable.error)
                return@setOnClickListener
            }

                ivDoneFinger!!.visibility = View.GONE
                ivDoneFace!!.visibility = View.GONE
                DMRCMNRDCI = ""

                val captureIntent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                captureIntent.setPackage("in.gov.uidai.facerd")
                captureIntent.putExtra("request", createPidOptionForAuth(getRandomNumber(), "P"))
                startActivityForResult(Intent.createChooser(captureIntent, "Select app for fingerprint capture"), CAPTURE_REQ_CODE)

        }

        llCaptureFingerprint!!.setOnClickListener {

            ivDoneFinger!!.visibility = View.GONE
            DMRCMNRDCI = ""

            // Position 0 of the device list counts as no device chosen, so nothing is launched
            // until a real device is picked.
            if (spinnerfingerStatus!!.selectedItemPosition == 0) {
                toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                spinnerfingerStatus!!.requestFocus()
                return@setOnClickListener
            }
            try {
                // First step of fingerprint capture: the device's RD service is asked for its
                // status. The reply under DMRCMNRD_SERVICE_INFO leads to the actual capture
                // request in onRDServiceInfoResponse.
                val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                intent.setPackage(DMRCMNRD_SERVICE_PACKAGE)
                startActivityForResult(Intent.createChooser(intent, "Select app for fingerprint capture"), DMRCMNRD_SERVICE_INFO)

            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        // Submission only checks that the Aadhaar field is non-empty and that a capture has left a
        // non-empty DMRCMNRDCI. The KYC label is then turned into its id through the detail map.
        submitButton.setOnClickListener {

            val edtadhar = edtadharno!!.text.toString()
            val edcusno = cusNoView.text.toString()

            val length = edtadharno!!.text.toString().length
            if (length == 0) {
                toastValidationMessage(this, "Please Enter Valid Aadhaar No.", R.drawable.error)
                edtadharno!!.requestFocus()
                return@setOnClickListener
            }

            if(DMRCMNRDCI.length == 0) {
                toastValidationMessage(this, "Invalid Captured Data, Please Try Again", R.drawable.error)
                return@setOnClickListener
            }
            val selectedItemText: String = spinnerkycStatus!!.selectedItem.toString()
            // The label is always found here, because the spinner and the map were both built from
            // the same kyctypeoption array.
            kyctypeId = detail[selectedItemText]!!
            val KYCTYP = kyctypeId
            try {
            CustomerKycRegistration(edtadhar, edcusno, KYCTYP)
            }
            catch (cce: ClassCastException ) {
                cce.printStackTrace()
                val error_occured = getString(R.string.error_occured)
                toastValidationMessage(this, error_occured, R.drawable.error)
            }
        }
        dialog_kyc.show()
    }


    /**
     * Returns the PidOptions XML that is passed as the request extra to the face capture app.
     */
    fun createPidOptionForAuth(txnId: String , buildType: String): String {
            val wadh = getWADH()
            val parameter = "auth"
            return createPidOptions(txnId, parameter, wadh, buildType)
        }
    /**
     * Builds a PidOptions document with env "P" and pidVer 2.0, places Facewadhvalue in the wadh
     * attribute, and adds txnId, purpose and language custom parameters.
     */
    private fun createPidOptions(txnID: String, purpose: String, wadh: String, buildType: String): String {
        val pOptions = "<PidOptions ver=\"1.0\" env=\"P\">" + "<Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" " +
                "format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"" + Facewadhvalue + "\" posh=\"\" /><CustOpts><Param name=\"txnId\" value=\"" + "76435891" + "\"/>" +
                "<Param name=\"purpose\" value=\"" + "auth" + "\"/><Param name=\"language\" value=\"en\"/>" +
                "</CustOpts></PidOptions>"
        return pOptions
    }
    /**
     * Hashes a fixed string and Base64-encodes the digest. NoSuchAlgorithmException is rethrown
     * unchecked, so callers need no handling of their own.
     */
    fun getWADH(): String {
        return try {
            getWADHValue("1000PYNNN")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }
    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        val md = MessageDigest.getInstance("SHA256")
        // The string is hashed as UTF-8 bytes. NO_WRAP keeps line breaks out of the encoded value
        // so it can sit inside an XML attribute.
        val mdBytes = md.digest(plainWADH.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(mdBytes, Base64.NO_WRAP)
    }

    /**
     * Opens a store listing for the given package. If starting the market: intent throws, the web
     * listing is opened instead. A failure of that second launch is not caught here and reaches
     * the caller.
     */
    fun redirectToPlayStore(context: Context, packageName: String) {
        try {
            // Try to start activity with Play Store intent
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: Exception) {
            // If Play Store is not available, open in browser
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
            context.startActivity(browserIntent)


        }
    }
    /**
     * Supplies the transaction number argument used when building face capture options.
     */
    fun getRandomNumber(): String {
        // Initialize a new Random number generator
        val random = Random(System.nanoTime())

        // Generate a random number between 10000000 and 99999999 (both inclusive)
        val randomNumber = 10000000 + random.nextInt(90000000)

        // Convert the random number to a string
        return randomNumber.toString()
    }



    /**
     * Id of the KYC type from the last submit, taken from the kyctypeid array.
     */
    var kyctypeId = ""
    /**
     * Posts a DMRKYC SOAP request containing the agent mobile and SMS password, customer number,
     * Aadhaar number, the Base64 PID block, KYC type id, location, SPTP and gateway name. All
     * three timeouts are raised to 3 minutes, while the gateway list request keeps the client
     * defaults.
     */
    private fun CustomerKycRegistration(adharno: String, cusno: String, kyctype: String) {
        val KYCREPLY = soapRequestdata("<MRREQ><REQTYPE>DMRKYC</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD>" +
                    "<CUSTOMERNO>" + cusno + "</CUSTOMERNO><ADRNO>" + adharno + "</ADRNO><PID>" + DMRCMNRDCI + "</PID><KYCTYP>" + kyctype + "</KYCTYP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>" +
                    "<SPTP>" + SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP>" +
                    "</MRREQ>",
            "DMRCMN_CustomerEKYC"
        )

        // A null result from soapRequestdata throws at this line, before the progress dialog is
        // shown.
        val st:String = KYCREPLY!!

        showProgressDialog(this)
        val okHttpClientBuilder = OkHttpClient().newBuilder().connectTimeout(3, TimeUnit.MINUTES).readTimeout(3, TimeUnit.MINUTES).writeTimeout(3, TimeUnit.MINUTES)
        AndroidNetworking.post("https://www.paymentservice.example/WebService/AppService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(st.toByteArray())
            .setTag("DMRCMN_CustomerEKYC")
            .setOkHttpClient(okHttpClientBuilder.build())
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    closeProgressDialog()
                    if (response.isNotEmpty()) {
                        try {
                            // The JSON reply is wrapped in a SOAP envelope, so the text is cut
                            // from the first "{" to the last "}". With no brace, indexOf returns
                            // -1, substring throws, and the catch below shows the common error and
                            // resets stage.
                            val srt = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )
                            val jsonObject = JSONObject(srt)
                            val mrreplay = jsonObject.getJSONObject("MRRESP")
                            val status = mrreplay.getInt("STCODE")
                            if (status == 0) {
                                val view = this@DMRCMSendMoney.currentFocus
                                if (view != null) {
                                    val imm = this@DMRCMSendMoney.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                                }
                                dialog_kyc.dismiss()

                                // After a successful KYC, gateways 1 and 3 continue to the
                                // registration screen. Any other gateway logs in again directly;
                                // this call does not depend on stage.
                                if(Constvalue.selectAPIGId == 1 || Constvalue.selectAPIGId == 3){
                                    val addbeni = Intent(this@DMRCMSendMoney, DMRCMRegistration::class.java)
                                    addbeni.putExtra("mobno", Constvalue.strSenderMob)
                                    startActivityForResult(addbeni, add_sender_code)
                                }
                                else{
                                    CustomerLogin(Constvalue.strSenderMob)
                                }
                            } else {
                                val message = mrreplay.getString("STMSG")
                                toastValidationMessage(
                                    this@DMRCMSendMoney,
                                    message,
                                    R.drawable.error
                                )

                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            val common_error = resources.getString(R.string.common_error)
                            toastValidationMessage(this@DMRCMSendMoney, common_error, R.drawable.error)
                            // Resetting stage lets the mobile field trigger login again the next
                            // time it holds 10 characters.
                            stage = 0
                        }
                    }
                }

                override fun onError(error: ANError) {
                    closeProgressDialog()
                    // A non-zero errorCode means the server returned an HTTP error, so the code
                    // and body are logged as well as the detail.
                    if (error.errorCode != 0) {
                        Log.d(TAG, "onError errorCode : " + error.errorCode)
                        Log.d(TAG, "onError errorBody : " + error.errorBody)
                        Log.d(TAG, "onError errorDetail : " + error.errorDetail)

                    } else {
                        Log.d(TAG, "onError errorDetail : " + error.errorDetail)
                    }
                    val common_error = resources.getString(R.string.common_error)
                    toastValidationMessage(this@DMRCMSendMoney, common_error, R.drawable.error)
                    stage = 0
                }
            })
    }


    var statesp: String = ""
    /**
     * Runs only when both fine and coarse location are granted; otherwise it does nothing. It
     * picks the best provider for coarse, no-cost criteria, including disabled providers, and
     * stores the last known fix in CommonGeSe.GeSe as strings. With no last fix, it falls back to
     * a live update through requestPermission.
     */
    private fun getlocation() {

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            val locationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            val provider = locationManager.getBestProvider(criteria, false)

            // The !! throws if no provider matches the criteria at all.
            val location = locationManager.getLastKnownLocation(provider!!)
            if (location != null) {
                CommonGeSe.GeSe.latitude = "" + location.latitude
                CommonGeSe.GeSe.longitude = "" + location.longitude
                CommonGeSe.GeSe.accuracy = "" + location.accuracy
            } else {

                locationUtility = EasyLocationUtility(this)

                requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))

            }
        }
    }

    /**
     * Records the permission set. If any permission is missing, it asks through the helper with
     * request code 5000, and onPermissionsGranted calls back into this method. If all are held, it
     * checks device location settings and takes a single live fix, stopping updates after the
     * first result.
     */
    open fun requestPermission(permissions: Array<String>) {
        PERMISSIONS = permissions
        if (!hasPermissions(this, *PERMISSIONS!!)) {
            permissionHelper = PermissionHelper.Builder()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage(("Permissions are required for app to work properly")).build()
            permissionHelper!!.requestPermissions()
        } else {
            if (locationUtility!!.permissionIsGranted()) {

                locationUtility!!.checkDeviceSettings(1)
                locationUtility!!.getCurrentLocationUpdates(object :
                    LocationRequestCallback {
                    override fun onLocationResult(location: Location) {

                        CommonGeSe.GeSe.longitude = "" + location.longitude
                        CommonGeSe.GeSe.latitude = "" + location.latitude
                        CommonGeSe.GeSe.accuracy = "" + location.accuracy
                        locationUtility!!.stopLocationUpdates()
                    }

                    override fun onFailedRequest(result: String?) {}
                })
            }
        }
    }

    /**
     * Rebuilds the adapter and layout manager from RecpArrayList on every call. The empty check
     * repeats here because onActivityResult calls this method without checking first.
     */
    private fun setbeneficiryView() {

        if (RecpArrayList!!.size > 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.GONE
            findViewById<CardView>(R.id.mtcardview).visibility = View.VISIBLE

            val BeneficiaryViewvar = DMRCMBeneficiaryView(this, RecpArrayList!!)
            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_recparraylist).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_recparraylist).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.rv_recparraylist).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.rv_recparraylist).adapter = BeneficiaryViewvar


        } else {

            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
        }
    }


    /**
     * Six-box OTP sheet used after a login returns STCODE 3. Resend and submit both use the sender
     * number held in Constvalue.
     */
    private fun showOTPBottomSheetDialog() {
        val dialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_dmrcmotpdialog)

        val otpEditText1: EditText = dialog.findViewById<EditText>(R.id.otp1)!!
        val otpEditText2: EditText = dialog.findViewById<View>(R.id.otp2) as EditText
        val otpEditText3: EditText = dialog.findViewById<View>(R.id.otp3) as EditText
        val otpEditText4: EditText = dialog.findViewById<View>(R.id.otp4) as EditText
        val otpEditText5: EditText = dialog.findViewById<View>(R.id.otp5) as EditText
        val otpEditText6: EditText = dialog.findViewById<View>(R.id.otp6) as EditText

        val tv_otptext: TextView = dialog.findViewById<View>(R.id.OTPTxt) as TextView
        val tv_otpresend: TextView = dialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btn_otpsubmit: Button = dialog.findViewById<View>(R.id.btn_comsumbit) as Button

        // Move focus between the OTP boxes as digits are typed or deleted
        otpEditText1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Focus chain: filling box n moves focus to box n+1, and clearing box n moves it
                // back to box n-1. Box 1 has no earlier box, and box 6 hides the keyboard once
                // filled.
                if (otpEditText1.text.length == 1) {
                    otpEditText2.requestFocus()
                }
            }
        })
        otpEditText2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otpEditText2.text.length == 1) {
                    otpEditText3.requestFocus()
                } else if (otpEditText2.text.isEmpty()) {
                    otpEditText1.requestFocus()
                }
            }
        })
        otpEditText3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otpEditText3.text.length == 1) {
                    otpEditText4.requestFocus()
                } else if (otpEditText3.text.isEmpty()) {
                    otpEditText2.requestFocus()
                }
            }
        })
        otpEditText4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otpEditText4.text.length == 1) {
                    otpEditText5.requestFocus()
                } else if (otpEditText4.text.isEmpty()) {
                    otpEditText3.requestFocus()
                }
            }
        })
        otpEditText5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otpEditText5.text.length == 1) {
                    otpEditText6.requestFocus()
                } else if (otpEditText5.text.isEmpty()) {
                    otpEditText4.requestFocus()
                }
            }
        })
        otpEditText6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otpEditText6.text.length == 1) {
                    val view = dialog.currentFocus
                    if (view != null) {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                } else if (otpEditText6.text.isEmpty()) {
                    otpEditText5.requestFocus()
                }
            }
        })


        tv_otptext.text = resources.getString(R.string.customer_otp)

        // Resend only reports the server message. Digits already typed in the boxes stay as they
        // are.
        tv_otpresend.setOnClickListener {
            try {
                CommonWebservice(
                    this,
                        "<REQTYPE>DMRCO</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><SPTP>" + SPTP +
                            "</SPTP><BNKPP>" +
                            "" + Constvalue.sAPIbankname + "</BNKPP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" +
                            "" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                    "DMRCMN_ResendCOTP",
                    "AppService.asmx",

                    object : Websercall {
                        override fun websercallback(resp: JSONObject) {
                            try {
                                val status = resp.getInt("STCODE")
                                val message = resp.getString("STMSG")
                                if (status == 0) {
                                    toastValidationMessage(this@DMRCMSendMoney, message, R.drawable.succes)
                                } else {
                                    toastValidationMessage(this@DMRCMSendMoney, message, R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(this@DMRCMSendMoney, e.message.toString(), R.drawable.error)
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The boxes are concatenated in order, and only a completely empty result is refused at
        // this point.
        btn_otpsubmit.setOnClickListener {
            val strotp: String =
                "" + otpEditText1.getText() + otpEditText2.getText() + otpEditText3.getText() + otpEditText4.getText() + otpEditText5.getText() + otpEditText6.getText()

            if (strotp.length == 0) {
                val plsttotp = resources.getString(R.string.plsslctcmplnt)
                toastValidationMessage(this, plsttotp, R.drawable.error)
                otpEditText1.requestFocus()
                return@setOnClickListener
            }

            try {
                CommonWebservice(
                    this,
                        "<REQTYPE>DMRSCO</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><OTP>" + strotp.trim() + "</OTP>" +
                            "<BNKPP>" + "" + Constvalue.sAPIbankname + "</BNKPP>" +
                            "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                    "DMRCMN_SubmitCOTP",
                    "AppService.asmx",

                    object : Websercall {
                        override fun websercallback(resp: JSONObject) {
                            try {
                                val status = resp.getInt("STCODE")
                                val message = resp.getString("STMSG")
                                // A correct OTP closes the sheet, reopens the login gate and logs
                                // in again to load the sender details.
                                if (status == 0) {
                                    dialog.dismiss()
                                    stage = 0
                                    CustomerLogin(Constvalue.strSenderMob)
                                } else {
                                    // A rejected OTP clears all six boxes and puts focus back on
                                    // the first.
                                    otpEditText1.setText("")
                                    otpEditText2.setText("")
                                    otpEditText3.setText("")
                                    otpEditText4.setText("")
                                    otpEditText5.setText("")
                                    otpEditText6.setText("")
                                    otpEditText1.requestFocus()
                                    toastValidationMessage(this@DMRCMSendMoney, message, R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(this@DMRCMSendMoney, e.message.toString(), R.drawable.error)
                            }
                        }
                    }

                )
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
        dialog.show()
    }

    /**
     * Shows the limit value passed back after a transfer in the sender limit view.
     */
    override fun Trnsuccess(limit: String) {
        super.Trnsuccess(limit)
        findViewById<TextView>(R.id.sender_limit).text = limit
    }

    /**
     * Returns to the home page through an implicit intent whose action is the package name plus
     * ".HomePage". CLEAR_TOP removes screens stacked above it, the backpage extra is set to
     * "home", and this activity finishes.
     */
    override fun onBackPressed() {
        val intent = Intent(packageName + ".HomePage")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Takes the list passed in as the new beneficiary list and rebuilds the view with the same
     * show/hide rule as setbeneficiryView.
     */
    override fun DeleteBeneficiary(dmrcmAddBeneficiary: ArrayList<DMRCMRecepientDetailGeSe>) {
        toastValidationMessage(this, "Delete Beneficiary Successfully",R.drawable.succes)
        RecpArrayList = dmrcmAddBeneficiary
        if (RecpArrayList!!.size > 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.GONE
            findViewById<CardView>(R.id.mtcardview).visibility = View.VISIBLE


            val BeneficiaryViewvar = DMRCMBeneficiaryView(this, dmrcmAddBeneficiary)

            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_recparraylist).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_recparraylist).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.rv_recparraylist).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.rv_recparraylist).adapter = BeneficiaryViewvar


        } else {

            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
        }
    }

    /**
     * Only RESULT_OK replies are handled. A cancelled capture therefore leaves DMRCMNRDCI empty,
     * and the KYC submit refuses it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


            if (resultCode == RESULT_OK) {
                // Registration finished: reopen the login gate and log the sender in again.
                if (requestCode == add_sender_code) {
                    stage = 0
                    CustomerLogin(Constvalue.strSenderMob)
                }


                else if (requestCode == DMRCMNRD_SERVICE_INFO) {
                    data?.let { intent ->  onRDServiceInfoResponse(intent) }
                }
                else if (requestCode == DMRCMNRD_SERVICE_CAPTURE) {
                    data?.let { intent -> onRDServiceCaptureResponse(intent) } }
                else if (requestCode == CAPTURE_REQ_CODE) {
                    data?.let { intent -> onRDServicefaceInfoResponse(intent) } }

                // This is a separate if rather than part of the chain above, but it still only
                // matches add_bene_code.
                if (requestCode == add_bene_code) {
                    toastValidationMessage(
                        this,
                        "Add Beneficiary Successfully",
                        R.drawable.succes
                    )
                    RecpArrayList = DMRCMAddBeneficiary.constant.NEWRecpArrayList
                    setbeneficiryView()

                }
            }

    }


    /**
     * RD request codes, plus the device package chosen in the KYC dialog. The package stays empty
     * until the device spinner reports a selection.
     */
    var DMRCMNRD_SERVICE_INFO = 7006
    var DMRCMNRD_SERVICE_CAPTURE = 7000
    var CAPTURE_REQ_CODE = 100
    var DMRCMNRD_SERVICE_PACKAGE = ""
    /**
     * Briefly holds the raw PID XML from a capture app, then its Base64 form for the KYC request.
     * An empty value means no valid capture is available.
     */
    var DMRCMNRDCI = ""


    /**
     * Handles the RD service info reply. It stops with a message when the service reports NOTREADY
     * or sends empty info. Otherwise it builds PidOptions for a single fingerprint, with
     * Fingerwadhvalue as wadh and the device's additional_info copied into CustOpts, and sends a
     * CAPTURE intent to the same package.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val extras = data.extras
        if (extras != null) {

            val DData = extras.getString("DEVICE_INFO", "")

            val RDData = extras.getString("RD_SERVICE_INFO", "")

            Log.i(
                "", ("""
     onRDServiceInfoResponse: Device Info: 
     Device = $DData
     RDService = $RDData
     """).trimIndent()
            )
            if (RDData != null && RDData.contains("NOTREADY")) {
                val notreadymsg = getString(R.string.rdservicestatus)
                toastValidationMessage(this, notreadymsg, R.drawable.error)
            } else {
                val additionalInfo = extras.getString("RD_SERVICE_INFO", "")
                if (additionalInfo != null && additionalInfo.isEmpty()) {
                    val responsemsg = getString(R.string.rdservicestatusother)
                    toastValidationMessage(this, responsemsg, R.drawable.error)
                } else {
                    try {
                        val captureIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        val deviceinfo = extras.getString("DEVICE_INFO", "")
                        var additionalinfo = ""
                        try {
                            // The offset 17 is the length of "<additional_info>", so the cut
                            // starts just after the opening tag and ends at the closing tag. A
                            // malformed block is logged and leaves CustOpts empty.
                            if (deviceinfo.contains("<additional_info>")) {
                                val parts =
                                    deviceinfo.substring(deviceinfo.indexOf("<additional_info>", 0, false) + 17)
                                additionalinfo =
                                    parts.substring(0, parts.indexOf("</additional_info>", 0, false))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val pidOption =
                            "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"" + Fingerwadhvalue + "\"  posh=\"UNKNOWN\" env=\"P\" /><CustOpts>" + additionalinfo + "</CustOpts></PidOptions>"
                        try {
                            captureIntent.putExtra("PID_OPTIONS", pidOption)
                            captureIntent.setPackage(DMRCMNRD_SERVICE_PACKAGE)

                            // The capture reply comes back under DMRCMNRD_SERVICE_CAPTURE and is
                            // handled by onRDServiceCaptureResponse.
                            startActivityForResult(captureIntent, DMRCMNRD_SERVICE_CAPTURE)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            toastValidationMessage(this, "Device not found", R.drawable.error)

                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    /**
     * Stores the PID_DATA XML and asks XmlUtils for its error code and message. Any code other
     * than "0" clears the capture and shows the message. On success a missing location triggers a
     * fetch, but the capture is still accepted, Base64-encoded and marked with the fingerprint
     * tick.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val extras = data.extras
        if (extras != null) {
            val result = extras.getString("PID_DATA", "")
            DMRCMNRDCI = result

            if(DMRCMNRDCI.length == 0) {
                toastValidationMessage(this,"Empty data capture , please try again",R.drawable.error)
                return
            }
            // The !! throws if XmlUtils returns null for this PID block.
            val RDInfo: Pair<String, String> = XmlUtils.getErrorDetails(DMRCMNRDCI)!!
            val errorCode = RDInfo.first
            val errorMessage = RDInfo.second
            if ("0" != errorCode) {
                DMRCMNRDCI = ""
                toastValidationMessage(this,errorMessage, R.drawable.error)
                return
            }
            else if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {getlocation()}

            var data = ByteArray(0)
            try {
                data = DMRCMNRDCI.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            // NO_WRAP keeps the encoded PID on one line, since it is placed directly into the PID
            // element of the KYC request.
            val base64 = Base64.encodeToString(data, Base64.NO_WRAP)
            DMRCMNRDCI = base64
            DMRCMNRDCI.let {
                if(it.isNotEmpty()){
                    ivDoneFinger!!.visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Face counterpart of onRDServiceCaptureResponse. The PID XML arrives under the "response"
     * key, goes through the same error-code check and Base64 step, and shows the face tick.
     */
    private fun onRDServicefaceInfoResponse(data: Intent) {
        val extras = data.extras
        if (extras != null) {
            DMRCMNRDCI = ""
            val result = extras.getString("response", "")
             DMRCMNRDCI = result

            if(DMRCMNRDCI.length == 0) {
                toastValidationMessage(this,"Empty data capture , please try again",R.drawable.error)
                return
            }
            val RDInfo: Pair<String, String> = XmlUtils.getErrorDetails(DMRCMNRDCI)!!
            val errorCode = RDInfo.first
            val errorMessage = RDInfo.second
            if ("0" != errorCode) {
                DMRCMNRDCI = ""
                toastValidationMessage(this,errorMessage, R.drawable.error)
                return
            }
            else if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {getlocation()}

            var data = ByteArray(0)
            try {
                data = DMRCMNRDCI.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            val base64 = Base64.encodeToString(data, Base64.NO_WRAP)
            DMRCMNRDCI = base64

            ivDoneFace!!.visibility = View.VISIBLE

        }
    }


    /**
     * Continues only when every requested permission was accepted. Re-entering requestPermission
     * then finds them held and starts the live location update.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        if (PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS!!)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {
    }

    /**
     * Runs only when a connection is available; otherwise nothing is requested and the spinner
     * stays empty. It posts a DMRBGL SOAP request, and BNKPP carries whatever gateway name
     * Constvalue already holds, which is empty on the first load in a process.
     */
    private fun GetBankGatewayList() {
        if (isInternetConnected(this)) {
            showProgressDialog(this)
            val BankGatewayList = soapRequestdata("<MRREQ><REQTYPE>DMRBGL</REQTYPE>" +
                        "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                        "<SMSPWD>" + CommonGeSe.GeSe.smspwd + "</SMSPWD><SPTP>" + SPTP + "</SPTP>" +
                        "<BNKPP>" + Constvalue.sAPIbankname + "</BNKPP></MRREQ>",
                "DMRCMN_BankGatewayList")

            val st: String = BankGatewayList.toString()

            AndroidNetworking.post("https://www.paymentservice.example/WebService/AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(st.toByteArray())
                .setTag("DMRCMN_BankGatewayList")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {

                        if (response.isNotEmpty()) {
                            Log.d("TAG", response)
                            try {

                                // The progress dialog is closed inside the non-empty branch,
                                // before parsing, so a parse failure still closes it.
                                closeProgressDialog()

                                val srt = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val obj = JSONObject(srt)
                                val mrreplay = obj.getJSONObject("MRRESP")
                                val status = mrreplay.getInt("STCODE")
                                if (status == 0) {
                                    bankGatewayArray!!.clear()
                                    // STMSG is an array when several gateways exist and a single
                                    // object when there is one, so each shape fills
                                    // bankGatewayArray with the same three fields.
                                    val BankListdobj = mrreplay.get("STMSG")
                                    val isBankList = BankListdobj is JSONArray
                                    if (isBankList) {
                                        val BanklistArray = mrreplay.getJSONArray("STMSG")
                                        for (i in 0 until BanklistArray.length()) {
                                            val jobjBankList = BanklistArray.getJSONObject(i)


                                            val BankGatewaylist = DMRCMNBankGatewayGeSe()


                                            BankGatewaylist.setGatewayId(jobjBankList.getInt("GTID"))
                                            BankGatewaylist.setGatewayName(jobjBankList.getString("GTNAME"))
                                            BankGatewaylist.setAPIGatewayName(jobjBankList.getString("APIGN"))

                                            bankGatewayArray!!.add(BankGatewaylist)
                                        }

                                    }
                                    else if (BankListdobj is JSONObject) {
                                        val jobjBankList = mrreplay.getJSONObject("STMSG")


                                        val BankGatewaylist = DMRCMNBankGatewayGeSe()


                                        BankGatewaylist.setGatewayId(jobjBankList.getInt("GTID"))
                                        BankGatewaylist.setGatewayName(jobjBankList.getString("GTNAME"))
                                        BankGatewaylist.setAPIGatewayName(jobjBankList.getString("APIGN"))

                                        bankGatewayArray!!.add(BankGatewaylist)
                                    }


                                    // A new adapter is created over the refilled list. Its items
                                    // are what the spinner's selection listener reads back by
                                    // position.
                                    spinnerAdapter = DMRCMNAdapterBANK(
                                        this@DMRCMSendMoney,
                                        R.layout.bank_spinner_item_row,
                                        bankGatewayArray
                                    )
                                    spbanklink!!.adapter = spinnerAdapter


                                }
                                else {
                                    val message = mrreplay.getString("STMSG")
                                    toastValidationMessage(
                                        this@DMRCMSendMoney,
                                        message,
                                        R.drawable.error
                                    )
                                }
                            }
                            catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                val mesg =
                                    this@DMRCMSendMoney.resources.getString(R.string.error_occured)
                                this@DMRCMSendMoney.toastValidationMessage(
                                    this@DMRCMSendMoney,
                                    mesg,
                                    R.drawable.error
                                )
                            }
                        }
                    }




                    // On failure the progress dialog is closed and a generic error is shown; the
                    // spinner keeps its previous contents.
                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            // received error from server
                            Log.d(
                                "SendMoney",
                                "onError errorCode : " + error.errorCode
                            )
                            Log.d(
                                "SendMoney",
                                "onError errorBody : " + error.errorBody
                            )
                            Log.d(
                                "SendMoney",
                                "onError errorDetail : " + error.errorDetail
                            )
                        } else {
                            Log.d(
                                "SendMoney",
                                "onError errorDetail : " + error.errorDetail
                            )
                        }
                        closeProgressDialog()
                        val mesg = this@DMRCMSendMoney.resources.getString(R.string.error_occured)
                        this@DMRCMSendMoney.toastValidationMessage(
                            this@DMRCMSendMoney,
                            mesg,
                            R.drawable.error
                        )
                    }
                })
        }
    }

}
