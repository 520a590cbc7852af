/*
 * Collects a customer's details for enrolment and, when the selected gateway needs it, an
 * Aadhaar-based biometric capture, then sends them as an XML fragment to a remote service.
 * Fingerprint capture goes from the device-type spinner to an RD service INFO intent, then a
 * CAPTURE intent, and lands in onActivityResult; face capture goes straight to a face RD CAPTURE
 * intent. Each successful capture stores its PID XML, Base64-encoded, in BARDCI. The registration
 * form and the OTP bottom sheet both read that field, and both require it before submitting when
 * KYC is on. The OTP sheet rebinds the shared view fields to its own views, so later capture
 * results update the sheet rather than the form.
 */
package com.misanex

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.util.Pair
import misanex.R
import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
import com.misanex.BASendMoney.Constvalue
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

/**
 * Screen for registering and verifying a customer. Its view fields, BARDCI and kyctypeId are
 * shared between the registration form, the OTP bottom sheet and the activity-result handlers.
 */
@Suppress("UNUSED_VARIABLE", "DEPRECATION")
class BARegistration : BaseActivity() {
    /**
     * Opened with the app name and schema version held in CommonGeSe.GeSe. onCreate reads the
     * state list from it.
     */
    var db: DatabaseHelper = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    private var edtadharno: EditText? = null
    /**
     * Customer number taken from the "mobno" extra. The enrol, resend-OTP and verify requests all
     * send it trimmed and HTML-encoded.
     */
    var cusmobile: String = ""
    var otpdialog: BottomSheetDialog? = null
    var dialogMainTrnKYC: Dialog? = null
    /**
     * States shown in the state spinner. The submit handler reads the selected state by spinner
     * position, so this list and the adapter must stay in the same order.
     */
    var stateArray: ArrayList<StateData>? = null
    var stateAdapter: SPStateAdapter? = null
    var detailStatus: HashMap<String, String>? = null
    private var tvcusno: TextView? = null
    private var btnsubmit: Button? = null
    var OTPType = 1
    private var spinnerkycStatus: Spinner? = null
    /**
     * Maps each KYC option label to its id. It is filled from two parallel string arrays, so the
     * arrays must have matching order and length.
     */
    private val kyctypeStatus: HashMap<String, String> = HashMap()
    /**
     * Maps each RD device-type label to the package that serves it. It is filled from two parallel
     * string arrays, the same way as kyctypeStatus.
     */
    private val detailservice: HashMap<String, String> = HashMap()
    private var spinnerfingerStatus: Spinner? = null
    private var ivDoneFinger: ImageView? = null
    private var tvTxtService: TextView? = null
    private var llCaptureFingerprint: LinearLayout? = null
    private var llCaptureFace: LinearLayout? = null
    private var ivDoneFace: ImageView? = null
    var statesp: String = ""
    /**
     * Set only at submit time, from the selected KYC label, and sent in the KYCTYP element.
     */
    var kyctypeId: String = ""
    /**
     * Holds the Base64 of the last successful capture's PID XML, or "" when there is none. It is
     * cleared when a new capture starts, when the KYC type changes, and when a capture fails.
     */
    var BARDCI: String = ""
    var faceBase64: String? = ""
    /**
     * Set whenever a device type is picked. The INFO and CAPTURE intents are restricted to this
     * package.
     */
    var BARD_SERVICE_PACKAGE: String = ""
    /**
     * Request code for the INFO intent. Its result starts the fingerprint CAPTURE intent.
     */
    var BARD_SERVICE_INFO = 7006
    /**
     * Request code for the fingerprint CAPTURE intent launched from onRDServiceInfoResponse.
     */
    var BARD_SERVICE_CAPTURE = 7000
    /**
     * Request code for the face capture intent.
     */
    var CAPTURE_REQ_CODE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baregistration)
        val str = resources.getString(R.string.lbl_registration)
        useToolbar(str)
        val back_arrow: ImageView  = findViewById(R.id.img_backarrow)
        imgbackarrow = back_arrow
        imgbackarrow!!.setOnClickListener { _: View? -> onBackPressed() }
        val intent = intent
        // The `!!` throws if the "mobno" extra is absent. The empty check below only covers an
        // extra that is present but blank.
        cusmobile = intent.getStringExtra("mobno")!!
        if (cusmobile.isEmpty()) {
            val msg = resources.getString(R.string.plsentersendno)
            toastValidationMessage(this, msg, R.drawable.error)
            // Leaves before any view is wired, because a customer number is needed by every
            // request this screen sends.
            onBackPressed()
            return
        }
        val fname: EditText   = findViewById(R.id.fname)
        val lname: EditText  = findViewById(R.id.lname)
        val address: EditText  = findViewById(R.id.SenderAddr1)
        val address2: EditText  = findViewById(R.id.SenderAddr2)
        val address3: EditText  = findViewById(R.id.SenderAddr3)
        val mobile: EditText  = findViewById(R.id.mobile)
        val city: EditText  = findViewById(R.id.city)
        val pincode: EditText  = findViewById(R.id.pincode)
        val btnsubmit: Button  = findViewById(R.id.btnRegister)
        val state: Spinner  = findViewById(R.id.sState)
        val ll_bdkyc: LinearLayout  = findViewById(R.id.layout_bdkyc)
        // The KYC section of the form is shown only for gateway id 2. The submit handler enforces
        // the Aadhaar and capture checks under the same condition.
        if (BASendMoney.Constvalue.selectAPIGId==2){
            ll_bdkyc.visibility = View.VISIBLE
        }
        stateArray = ArrayList()
        // Replaces the empty list created above with the rows loaded from the local state table.
        stateArray = GetStateList(this, db.sqtable_StateInfo)
        refreshStateSpinner()
        mobile.setText(intent.getStringExtra("mobno"))
        // Both extra address lines and the city are prefilled with the firm's city, and the
        // pincode with the firm's pincode. The user can still edit all of them.
        address2.setText(CommonGeSe.GeSe.firmCity)
        address3.setText(CommonGeSe.GeSe.firmCity)
        city.setText(CommonGeSe.GeSe.firmCity)
        pincode.setText(CommonGeSe.GeSe.pincode)
        tvcusno = findViewById(R.id.edt_cus_no)
        edtadharno = findViewById(R.id.edt_aadhaarcard_no)
        spinnerfingerStatus = findViewById(R.id.npp_serviceOption)
        ivDoneFinger = findViewById(R.id.iv_done_finger)
        tvTxtService = findViewById(R.id.tv_txt_service)
        llCaptureFingerprint = findViewById(R.id.ll_capture_finger)
        spinnerkycStatus = findViewById(R.id.kyc_status)
        llCaptureFace = findViewById(R.id.ll_capture_face)
        ivDoneFace = findViewById(R.id.iv_done_face)
        tvcusno!!.text = BASendMoney.Constvalue.strSenderMob
        val kyctypeoption = resources.getStringArray(R.array.kyctypeoption)
        val kyctypeid = resources.getStringArray(R.array.kyctypeid)
        // Pairs label i with id i. If the id array is shorter, this throws at the first missing
        // index.
        for (i in kyctypeoption.indices) {
            kyctypeStatus[kyctypeoption[i]] = kyctypeid[i]
        }
        val kycAdapter = ArrayAdapter<String>(
            this@BARegistration, android.R.layout.simple_spinner_dropdown_item, kyctypeoption
        )
        spinnerkycStatus!!.adapter = kycAdapter
        // Starts on index 3, the face-capture case. When the listener fires for this selection,
        // the face capture row is shown and the fingerprint row is hidden.
        spinnerkycStatus!!.setSelection(3)
        spinnerkycStatus!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // Any change of KYC type discards the previous capture. Otherwise a fingerprint
                // PID could be submitted under the face type, or the reverse. The tick marks and
                // optional controls are then hidden before the chosen case re-shows its own.
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
                    faceBase64 = ""
                    BARDCI = ""
                    ivDoneFinger!!.visibility = View.GONE
                    ivDoneFace!!.visibility = View.GONE
                    tvTxtService!!.visibility = View.GONE
                    spinnerfingerStatus!!.visibility = View.GONE
                    // Index 2 shows the fingerprint row together with the device-type spinner.
                    // Index 3 shows only the face row. Any other index leaves both capture rows as
                    // they were and hides the spinner.
                    when (i) {
                        2 -> {
                            llCaptureFingerprint!!.visibility = View.VISIBLE
                            tvTxtService!!.visibility = View.VISIBLE
                            spinnerfingerStatus!!.visibility = View.VISIBLE
                            llCaptureFace!!.visibility = View.GONE
                        }
                        3 -> {
                            llCaptureFingerprint!!.visibility = View.GONE
                            tvTxtService!!.visibility = View.VISIBLE
                            spinnerfingerStatus!!.visibility = View.GONE
                            llCaptureFace!!.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }
        val detest = resources.getStringArray(R.array.RDserviceType)
        val deRDsource = resources.getStringArray(R.array.RDservicePackage)
        for (i in detest.indices) {
            detailservice[detest[i]] = deRDsource[i]
        }
        val serviceTypeAdapter = ArrayAdapter<String>(
            this@BARegistration,
            android.R.layout.simple_spinner_dropdown_item,
            detest
        )
        spinnerfingerStatus!!.adapter = serviceTypeAdapter
        spinnerfingerStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {
                val serviceType = spinnerfingerStatus!!.selectedItem.toString()
                // The spinner and the map come from the same label array, so the lookup only fails
                // if the package array is shorter than the label array.
                BARD_SERVICE_PACKAGE = detailservice[serviceType]!!
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        llCaptureFingerprint!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            faceBase64 = ""
            BARDCI = ""
            // no device type selected
            if (spinnerfingerStatus!!.selectedItemPosition == 0) {
                toastValidationMessage(this@BARegistration, "Please Select Device Type.", R.drawable.error)
                edtadharno!!.requestFocus()
                spinnerfingerStatus!!.requestFocus()
                return@setOnClickListener
            }
            try {
                // First step of the fingerprint flow. The INFO result comes back under
                // BARD_SERVICE_INFO and, if the device is ready, leads on to the actual CAPTURE
                // intent.
                val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                intent.setPackage(BARD_SERVICE_PACKAGE)
                // The chooser wraps the package-restricted intent. If no activity in that package
                // matches, the chooser shows an empty list rather than throwing.
                val infoIntent: Intent = Intent.createChooser(intent, "Select app for fingerprint capture")
                startActivityForResult(infoIntent, BARD_SERVICE_INFO)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        llCaptureFace!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            ivDoneFace!!.visibility = View.GONE
            faceBase64 = ""
            BARDCI = ""
            try {
                // The face RD app receives PidOptions XML in the "request" extra. It returns its
                // PID XML in the "response" extra under CAPTURE_REQ_CODE.
                val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                intent.setPackage("in.gov.uidai.facerd")
                // Generates an 8-digit transaction number for this capture.
                val txnId = getRandomNumber()
                val pidOption = createPidOptionForAuth(txnId, "P")
                intent.putExtra("request", pidOption)
                startActivityForResult(intent, CAPTURE_REQ_CODE)
            } catch (e: ActivityNotFoundException) {
                try {
                    // face RD app missing: open its store page
                    val intent = Intent(Intent.ACTION_VIEW)
                    // When the face RD app is not installed, its store page is opened instead. If
                    // nothing can show that page either, only a toast is shown.
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=in.gov.uidai.facerd")
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this@BARegistration, "No App Found to Launch Activity", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Checks run in order: mobile present, mobile exactly 10 characters, first name, last
        // name, then KYC checks for gateway 2, then state. The first failure shows a toast and
        // stops; for example, "98765" fails the length check.
        btnsubmit.setOnClickListener {
            btnsubmit.isEnabled = true
            if (mobile.text.toString().isEmpty()) {
                btnsubmit.isEnabled = true
                val msg = resources.getString(R.string.plsentermobileno)
                toastValidationMessage(this, msg, R.drawable.error)
                mobile.requestFocus()
                return@setOnClickListener
            }
            if (mobile.text.toString().length != 10) {
                btnsubmit.isEnabled = true
                val msg = resources.getString(R.string.mobilelength)
                toastValidationMessage(this, msg, R.drawable.error)
                return@setOnClickListener
            }
            if (fname.text.toString().isEmpty()) {
                btnsubmit.isEnabled = true
                val msg = resources.getString(R.string.plsenterfname)
                toastValidationMessage(this, msg, R.drawable.error)
                fname.requestFocus()
                return@setOnClickListener
            }
            if (lname.text.toString().isEmpty()) {
                btnsubmit.isEnabled = true
                val msg = resources.getString(R.string.plsenterlname)
                toastValidationMessage(this, msg, R.drawable.error)
                lname.requestFocus()
                return@setOnClickListener
            }
            // For gateway 2 an Aadhaar number is required. A fingerprint KYC also needs a device
            // type, and every KYC type here needs a successful capture in BARDCI.
            if (BASendMoney.Constvalue.selectAPIGId==2) {
                if (edtadharno!!.text.toString().isEmpty()) {
                    state.requestFocus()
                    toastValidationMessage(this, "Please Enter Aadhaar Card No.", R.drawable.error)
                    btnsubmit.isEnabled = true
                    return@setOnClickListener
                }
                val kycType = spinnerkycStatus!!.selectedItem.toString()
                val kstatus = kyctypeStatus[kycType]
                // Parsing to Int and back normalises the id, so "02" becomes "2". A non-numeric id
                // throws NumberFormatException inside the click handler.
                kyctypeId = kstatus!!.toInt().toString()
                if (kyctypeId == "2") {
                    if (spinnerfingerStatus!!.selectedItemPosition == 0) {
                        toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                        spinnerfingerStatus!!.requestFocus()
                        return@setOnClickListener
                    }
                }
                // BARDCI is non-empty only after onRDServiceCaptureResponse or
                // onRDServiceFaceCaptureResponse has accepted a capture.
                if (BARDCI.isEmpty()) {
                    toastValidationMessage(this, "Invalid Captured Data, please try again", R.drawable.error)
                    return@setOnClickListener
                }
            }
            val f_name = fname.text.toString()
            val l_name = lname.text.toString()
            val smob = mobile.text.toString()
            val ad1 = address.text.toString()
            val ad2 = address2.text.toString()
            val ad3 = address3.text.toString()
            val pin_code = pincode.text.toString()
            val cty = city.text.toString()
            // getOrNull yields null when nothing is selected (position -1) or when the list is
            // empty or was never loaded, so no index error is thrown.
            val selectedState = stateArray?.getOrNull(state.selectedItemPosition)
            if (selectedState == null) {
                btnsubmit.isEnabled = true
                toastValidationMessage(this, "Please Select State", R.drawable.error)
                state.requestFocus()
                return@setOnClickListener
            }
            val state_name = selectedState.stateName.toString()
            val adharNo = edtadharno!!.text.toString()
            try {
                // User-entered values are HTML-encoded so that &, < and > cannot break the XML.
                // BARDCI is Base64 and kyctypeId is digits, so neither contains those characters.
                // For gateways other than 2, PID and KYCTYP carry whatever the fields currently
                // hold, which can be "".
                val a_str =
                    "<REQTYPE>BACENR</REQTYPE><CUSTOMERNO>" + TextUtils.htmlEncode(cusmobile.trim()) + "</CUSTOMERNO><FNAME>" + TextUtils.htmlEncode(f_name.trim()) + "</FNAME><MNAME></MNAME><LNAME>" + TextUtils.htmlEncode(l_name.trim()) + "</LNAME><MOBILE>" + TextUtils.htmlEncode(smob) + "</MOBILE><AD1>" + TextUtils.htmlEncode(ad1.trim()) + "</AD1><AD2>" + TextUtils.htmlEncode(ad2.trim()) + "</AD2><AD3>" + TextUtils.htmlEncode(ad3.trim()) + "</AD3><STATE>" + TextUtils.htmlEncode(state_name) + "</STATE><PC>" + TextUtils.htmlEncode(pin_code.trim()) + "</PC><CITY>" + TextUtils.htmlEncode(cty.trim()) + "</CITY><ADRNO>" + TextUtils.htmlEncode(adharNo) + "</ADRNO><PID>" + BARDCI + "</PID><KYCTYP>" + kyctypeId + "</KYCTYP><BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>"
                // Sends the fragment as the BA_CustomerEnroll operation of DMRService.asmx. The
                // reply is handled by CustomerEnrollCallback.
                CommonWebservice(this, a_str,"BA_CustomerEnroll", "DMRService.asmx", CustomerEnrollCallback(this))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        // Result code 0 equals RESULT_CANCELED, so the caller sees this as a cancellation.
        setResult(0)
        finish()
        super.onBackPressed()
    }

    /**
     * Builds a fresh adapter over stateArray and attaches it to the state spinner. When the list
     * is null, or the adapter throws, the spinner keeps its previous adapter and the error is only
     * printed.
     */
    private fun refreshStateSpinner() {
        try {
            val state: Spinner  = findViewById(R.id.sState)
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(this@BARegistration, R.layout.listview_raw, stateArray!!)
                stateAdapter!!.notifyDataSetChanged()
                state.adapter = this.stateAdapter
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Shows the OTP bottom sheet and gives it the same KYC and capture controls as the form.
     * Resend sends BA_ResendCOTP; submit sends BA_VerifyCustomer with the joined OTP, Aadhaar
     * number, PID data, location and KYC type.
     */
    fun showOTPBottomSheetDialog() {
        otpdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.registarion_baotpdialog)
        val otp1edt: EditText = otpdialog!!.findViewById(R.id.otp1)!!
        val otp2edt: EditText = otpdialog!!.findViewById(R.id.otp2)!!
        val otp3edt: EditText = otpdialog!!.findViewById(R.id.otp3)!!
        val otp4edt: EditText = otpdialog!!.findViewById(R.id.otp4)!!
        val otp5edt: EditText = otpdialog!!.findViewById(R.id.otp5)!!
        val otp6edt: EditText = otpdialog!!.findViewById(R.id.otp6)!!
        val otpTxt: TextView = otpdialog!!.findViewById(R.id.OTPTxt)!!
        val resendOTPTxt: TextView = otpdialog!!.findViewById(R.id.resendOTPTxt)!!
        val btnCmubnt: Button  = otpdialog!!.findViewById(R.id.btn_comsumbit)!!
        // These assignments repoint the shared fields at the sheet's views. From here on, the KYC
        // listeners, capture handlers and onActivityResult update the sheet, not the registration
        // form.
        tvcusno = otpdialog!!.findViewById<TextView>(R.id.edt_cus_no)
        edtadharno = otpdialog!!.findViewById<EditText>(R.id.edt_aadhaarcard_no)
        spinnerfingerStatus = otpdialog!!.findViewById<Spinner>(R.id.npp_serviceOption)
        ivDoneFinger = otpdialog!!.findViewById<ImageView>(R.id.iv_done_finger)
        tvTxtService = otpdialog!!.findViewById<TextView>(R.id.tv_txt_service)
        llCaptureFingerprint = otpdialog!!.findViewById<LinearLayout>(R.id.ll_capture_finger)
        spinnerkycStatus = otpdialog!!.findViewById<Spinner>(R.id.kyc_status)
        llCaptureFace = otpdialog!!.findViewById<LinearLayout>(R.id.ll_capture_face)
        ivDoneFace = otpdialog!!.findViewById<ImageView>(R.id.iv_done_face)
        val ll_bdotpkyc: LinearLayout?  = otpdialog!!.findViewById(R.id.layout_bdotpkyc)
        // For gateway id 1 the sheet shows its KYC section and the fifth and sixth OTP boxes. The
        // submit check below enforces KYC under the same condition.
        if (BASendMoney.Constvalue.selectAPIGId==1) {
            ll_bdotpkyc!!.visibility= View.VISIBLE
            otp5edt.visibility= View.VISIBLE
            otp6edt.visibility= View.VISIBLE
        }
        tvcusno!!.text = BASendMoney.Constvalue.strSenderMob
        val kyctypeoption = resources.getStringArray(R.array.kyctypeoption)
        val kyctypeid = resources.getStringArray(R.array.kyctypeid)
        // Refills the same maps that onCreate filled. Identical keys simply overwrite their
        // earlier entries.
        for (i in kyctypeoption.indices) {
            kyctypeStatus[kyctypeoption[i]] = kyctypeid[i]
        }
        val kycAdapter = ArrayAdapter<String>(
            this@BARegistration, android.R.layout.simple_spinner_dropdown_item, kyctypeoption
        )
        spinnerkycStatus!!.adapter = kycAdapter
        // As on the form, selection 3 starts on the face-capture layout.
        spinnerkycStatus!!.setSelection(3)
        spinnerkycStatus!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // Same reset and case switch as on the form, now applied to the sheet's views.
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
                    faceBase64 = ""
                    BARDCI = ""
                    ivDoneFinger!!.visibility = View.GONE
                    ivDoneFace!!.visibility = View.GONE
                    tvTxtService!!.visibility = View.GONE
                    spinnerfingerStatus!!.visibility = View.GONE
                    when (i) {
                        2 -> {
                            llCaptureFingerprint!!.visibility = View.VISIBLE
                            tvTxtService!!.visibility = View.VISIBLE
                            spinnerfingerStatus!!.visibility = View.VISIBLE
                            llCaptureFace!!.visibility = View.GONE
                        }
                        3 -> {
                            llCaptureFingerprint!!.visibility = View.GONE
                            tvTxtService!!.visibility = View.VISIBLE
                            spinnerfingerStatus!!.visibility = View.GONE
                            llCaptureFace!!.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }
        val detest = resources.getStringArray(R.array.RDserviceType)
        val deRDsource = resources.getStringArray(R.array.RDservicePackage)
        for (i in detest.indices) {
            detailservice[detest[i]] = deRDsource[i]
        }
        val serviceTypeAdapter = ArrayAdapter<String>(
            this@BARegistration,
            android.R.layout.simple_spinner_dropdown_item,
            detest
        )
        spinnerfingerStatus!!.adapter = serviceTypeAdapter
        spinnerfingerStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {
                val serviceType = spinnerfingerStatus!!.selectedItem.toString()
                BARD_SERVICE_PACKAGE = detailservice[serviceType]!!
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }
        // Same INFO-first fingerprint flow as the form. Its result reaches the same
        // onActivityResult, which now updates the sheet's tick.
        llCaptureFingerprint!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            faceBase64 = ""
            BARDCI = ""
            // no device type selected
            if (spinnerfingerStatus!!.selectedItemPosition == 0) {
                toastValidationMessage(this@BARegistration, "Please Select Device Type.", R.drawable.error)
                edtadharno!!.requestFocus()
                spinnerfingerStatus!!.requestFocus()
                return@setOnClickListener
            }
            try {
                val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                intent.setPackage(BARD_SERVICE_PACKAGE)
                val infoIntent: Intent = Intent.createChooser(intent, "Select app for fingerprint capture")
                startActivityForResult(infoIntent, BARD_SERVICE_INFO)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Same face capture as the form, using the same request code.
        llCaptureFace!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            ivDoneFace!!.visibility = View.GONE
            faceBase64 = ""
            BARDCI = ""
            try {
                val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                intent.setPackage("in.gov.uidai.facerd")
                val txnId = getRandomNumber()
                val pidOption = createPidOptionForAuth(txnId, "P")
                intent.putExtra("request", pidOption)
                startActivityForResult(intent, CAPTURE_REQ_CODE)
            } catch (e: ActivityNotFoundException) {
                try {
                    // face RD app missing: open its store page
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=in.gov.uidai.facerd")
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this@BARegistration, "No App Found to Launch Activity", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Each watcher receives its own box and its neighbours; the last one receives the activity
        // instead of a next box.
        otp1edt.addTextChangedListener(OtpWatcher5(otp1edt, otp2edt))
        otp2edt.addTextChangedListener(OtpWatcher6(otp2edt, otp3edt, otp1edt))
        otp3edt.addTextChangedListener(OtpWatcher7(otp3edt, otp4edt, otp2edt))
        otp4edt.addTextChangedListener(OtpWatcher8(otp4edt, otp5edt, otp3edt))
        otp5edt.addTextChangedListener(OtpWatcher9(otp5edt, otp6edt, otp4edt))
        otp6edt.addTextChangedListener(OtpWatcher10(otp6edt, this@BARegistration, otp5edt))
        otpTxt.text = resources.getString(R.string.customer_otp)
        //Resend OTP
        resendOTPTxt.setOnClickListener {
            try {
                // The resend request carries only the customer number and the bank code.
                val a_str = "<REQTYPE>BARCOTP</REQTYPE><CM>" + TextUtils.htmlEncode(cusmobile.trim()) + "</CM><BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>"
                CommonWebservice(this, a_str,"BA_ResendCOTP", "DMRService.asmx", ResendCotpCallback(this))

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        //submit button click event
        btnCmubnt.setOnClickListener {
            val adharNo = edtadharno!!.text.toString()
            // Joins the six boxes in order; for example "1","2","3","4","","" gives "1234". The
            // emptiness check below only rejects the case where every box is blank.
            val otpstr =
                otp1edt.text.toString() + "" + otp2edt.text.toString() + "" + otp3edt.text.toString() + "" + otp4edt.text.toString() + "" + otp5edt.text.toString() + "" + otp6edt.text.toString()
            if (otpstr.isEmpty()) {
                val msg = resources.getString(R.string.Plsenterotp)
                toastValidationMessage(this, msg, R.drawable.error)
                otp1edt.requestFocus()
                return@setOnClickListener
            }
            // For gateway id 1 the same Aadhaar, device-type and capture checks as the
            // registration form apply.
            if (BASendMoney.Constvalue.selectAPIGId==1) {
                if (edtadharno!!.text.toString().isEmpty()) {
                    toastValidationMessage(this, "Please Enter Aadhaar Card No.", R.drawable.error)
                    return@setOnClickListener
                }
                val kycType = spinnerkycStatus!!.selectedItem.toString()
                val kstatus = kyctypeStatus[kycType]
                kyctypeId = kstatus!!.toInt().toString()
                if (kyctypeId == "2") {
                    if (spinnerfingerStatus!!.selectedItemPosition == 0) {
                        toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                        spinnerfingerStatus!!.requestFocus()
                        return@setOnClickListener
                    }
                }
                if (BARDCI.isEmpty()) {
                    toastValidationMessage(this, "Invalid Captured Data, please try again", R.drawable.error)
                    return@setOnClickListener
                }
            }

            try {
                val a_str =
                    "<REQTYPE>BAVC</REQTYPE><CM>" + TextUtils.htmlEncode(cusmobile.trim()) + "</CM><OTP>" + TextUtils.htmlEncode(otpstr.trim()) + "</OTP><ADRNO>" + TextUtils.htmlEncode(adharNo) + "</ADRNO><PID>" + BARDCI + "</PID><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC><KYCTYP>" + kyctypeId + "</KYCTYP><BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>"
                // VerifyCustomerCallback receives the six OTP boxes and this activity along with
                // the reply.
                CommonWebservice(this, a_str,"BA_VerifyCustomer", "DMRService.asmx", VerifyCustomerCallback(otp1edt,otp2edt,otp3edt,otp4edt,otp5edt,otp6edt,this))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        otpdialog!!.show()
    }

    /**
     * Passes the transaction number, purpose "auth", the hashed WADH and the build type on to
     * createPidOptions.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        return createPidOptions(txnId, "auth", getWADH(), buildType)
    }

    /**
     * nextInt(90000000) gives 0 to 89999999. Adding 10000000 shifts that to 10000000 to 99999999,
     * so the result always has 8 digits; for example, a draw of 0 returns "10000000".
     */
    fun getRandomNumber(): String {
        val randomNumber = Random(System.nanoTime()).nextInt(90000000) + 10000000
        return randomNumber.toString()
    }

    /**
     * Returns fixed PidOptions XML for env "P" and pidVer "2.0". Its wadh attribute comes from
     * BASendMoney.Facewadhvalue, and its CustOpts carry txnId, purpose "auth" and language "en"
     * params.
     */
    private fun createPidOptions(txnId: String, purpose: String, wadh: String, buildType: String): String {
        return "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"" + BASendMoney.Facewadhvalue + "\" posh=\"\" /><CustOpts><Param name=\"txnId\" value=\"76435891\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
    }

    /**
     * Turns the checked NoSuchAlgorithmException into a RuntimeException so that callers need no
     * try block. A missing algorithm therefore crashes the caller.
     */
    fun getWADH(): String {
        return try {
            getWADHValue("1000PYNNN")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Hashes the platform-default bytes of the input with the digest named "SHA256". It returns
     * the digest as Base64 without line breaks.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        val messageDigest = MessageDigest.getInstance("SHA256")
        val digest = messageDigest.digest(plainWADH.toByteArray())
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    /**
     * Only RESULT_OK results with a non-null Intent are handled; a cancelled or empty result
     * leaves BARDCI as the click handler set it, which is "". The request code picks the INFO,
     * fingerprint or face handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == BARD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data)
                }
            } else if (requestCode == BARD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
            } else if (requestCode == CAPTURE_REQ_CODE) {
                if (data != null) {
                    onRDServiceFaceCaptureResponse(data)
                }
            }
        }
    }

    /**
     * Accepts a face capture only when the "response" XML is non-empty and its error code is "0".
     * Any other code clears BARDCI and toasts the returned message; unparsable XML clears it with
     * a generic toast.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            BARDCI = ""
            BARDCI = bundle.getString("response", "")
            if (BARDCI.isEmpty()) {
                toastValidationMessage(
                    this@BARegistration,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
                return
            }
            var errorCode = ""
            var errorMessage = ""
            // XmlUtils.getErrorDetails gives the error code as first and the message as second, or
            // null when the XML cannot be read.
            var facexml: Pair<String, String>? = XmlUtils.getErrorDetails(BARDCI)
            if (facexml != null) {
                errorCode = facexml.first
                errorMessage = facexml.second
                if ("0" != errorCode) {
                    BARDCI = ""
                    toastValidationMessage(
                        this@BARegistration,
                        errorMessage,
                        R.drawable.error
                    )
                    return
                } else {
                    var fByData: ByteArray? = null
                    try {
                        fByData = BARDCI.toByteArray(charset("UTF-8"))
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                    // UTF-8 is always available, so fByData is set and the `!!` holds. The stored
                    // PID is the Base64 of the raw XML bytes.
                    BARDCI = fByData?.let { Base64.encodeToString(it, Base64.NO_WRAP) }!!
                    ivDoneFace!!.visibility = View.VISIBLE
                }
            } else {
                BARDCI = ""
                toastValidationMessage(this@BARegistration, "Failed to parse XML Data", R.drawable.error)
            }
        }
    }

    /**
     * Reads the INFO result and, if the RD service reports itself ready, starts the fingerprint
     * CAPTURE intent with PidOptions that embed the device's additional_info block.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            var deviceProviderId = ""
            Log.i(
                "",
                """
     onRDServiceInfoResponse: Device Info: 
     Device = ${bundle.getString("DEVICE_INFO", "")}
     RDService = ${bundle.getString("RD_SERVICE_INFO", "")}
     """.trimIndent()
            )
            val rdInfo = bundle.getString("RD_SERVICE_INFO", "")
            // A status containing "NOTREADY" stops the flow with a status toast. An empty status
            // instead falls through to the other status toast further down.
            if (rdInfo != null && rdInfo.contains("NOTREADY")) {
                val msg = resources.getString(R.string.rdservicestatus)
                toastValidationMessage(this, msg, R.drawable.error)
            } else {
                if (bundle.getString("RD_SERVICE_INFO", "") != "") {
                    try {
                        val captureIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        captureIntent.setPackage(BARD_SERVICE_PACKAGE)

                        packageManager.queryIntentActivities(
                            captureIntent, PackageManager.MATCH_DEFAULT_ONLY
                        )
                        try {
                            val bundleData = bundle.getString("DEVICE_INFO", "")
                            // "<additional_info>" is 17 characters long, so the +17 skips past the
                            // opening tag. For example,
                            // "...<additional_info><Param/></additional_info>" yields "<Param/>".
                            if (bundleData.contains("<additional_info>")) {
                                deviceProviderId =
                                    bundleData.substring(bundleData.indexOf("<additional_info>") + 17)
                                deviceProviderId =
                                    deviceProviderId.substring(0, deviceProviderId.indexOf("</additional_info>"))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Asks for one fingerprint with a 20000 timeout. The wadh comes from
                        // BASendMoney.Fingerwadhvalue, and the extracted provider block is placed
                        // inside CustOpts.
                        val pOptions =
                            "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh=\"" + BASendMoney.Fingerwadhvalue + "\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts>$deviceProviderId</CustOpts></PidOptions>"
                        try {
                            captureIntent.putExtra("PID_OPTIONS", pOptions)
                            captureIntent.setPackage(BARD_SERVICE_PACKAGE)
                            startActivityForResult(captureIntent, BARD_SERVICE_CAPTURE)
                        } catch (activityNotFoundException: ActivityNotFoundException) {
                            activityNotFoundException.printStackTrace()
                            toastValidationMessage(this, "Device not found", R.drawable.error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val msg = resources.getString(R.string.rdservicestatusother)
                    toastValidationMessage(this, msg, R.drawable.error)
                }
            }
        }
    }

    /**
     * Stores the Base64 of the "PID_DATA" XML and shows the fingerprint tick. Empty data shows a
     * toast and leaves BARDCI as "".
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            BARDCI = ""
            BARDCI = bundle.getString("PID_DATA", "")
            if (BARDCI.isEmpty()) {
                toastValidationMessage(
                    this@BARegistration,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
                return
            }
            var fByData: ByteArray? = null
            try {
                fByData = BARDCI.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            BARDCI = fByData?.let { Base64.encodeToString(it, Base64.NO_WRAP) }!!
            ivDoneFinger!!.visibility = View.VISIBLE
        }
    }
}
