/*
 * Runs a money-transfer screen. Typing a ten-digit sender mobile number asks the server for that
 * customer, and the returned status code decides the next step: show the sender and the
 * beneficiary list, open registration, open a customer OTP sheet, or open a fingerprint eKYC
 * dialog. The `stage` field lets the lookup fire only while it is 0. The shared `Constvalue`
 * object and the `CommonGeSe.GeSe` location strings carry values between callbacks and into later
 * requests. Child screens and the fingerprint RD service report back through onActivityResult by
 * request code, where capture runs as INFO, then CAPTURE, then a Base64 PID that the KYC submit
 * sends.
 */
package com.pelrezo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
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
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.Adapter.PSBeneficiaryView
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.Interface.Updatebeneficiary
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import java.io.UnsupportedEncodingException

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Updatebeneficiary, so the beneficiary adapter can report a finished transfer
 * (Trnsuccess) or a deletion (DeleteBeneficiary), and PermissionListener, so PermissionHelper can
 * report granted location permissions.
 */
class PSSendMoney : BaseActivity(), Updatebeneficiary, PermissionListener {
    /**
     * These views are bound only inside Getcustkycdialog, so they can be read only after a server
     * status of 4 has opened the KYC dialog at least once.
     */
    private lateinit var spinnerfingerStatus: Spinner
    private lateinit var edtadharno: EditText
    private lateinit var btnsubmit: Button
    private lateinit var tvcusno: TextView
    private lateinit var llCaptureFingerprint: LinearLayout
    private lateinit var ivDoneFinger: ImageView
    private lateinit var tvTxtService: TextView

    /**
     * The current beneficiaries. The login response appends to this list, while DeleteBeneficiary
     * and an add-beneficiary result replace the whole list before the RecyclerView is rebuilt.
     */
    private lateinit var RecpArrayList: ArrayList<PSRecepientDetailGeSe>
    private lateinit var permissionHelper: PermissionHelper
    /**
     * Gates the lookup in the mobile-number watcher, which calls CustomerLogin only at 0. A
     * successful fetch sets it to 1 and an OTP demand sets it to 2. A failed eKYC call or a return
     * from registration sets it back to 0.
     */
    var stage: Int = 0
    /**
     * Holds the KYC dialog so that a successful eKYC response can dismiss it from inside the
     * network callback.
     */
    var dialogKYC: Dialog? = null
    /**
     * Holds the most recently shown OTP sheet. The status-3 resend callback checks isShowing on it
     * so that a second sheet is not opened.
     */
    var dialogMainTrnKYC: Dialog? = null
    /**
     * Request codes matched in onActivityResult. They must stay distinct from each other and from
     * the two RD service codes below, which are 7006 and 7000.
     */
    val add_sender_code = 123
    val add_bene_code = 223
    private val kyctypeStatus = HashMap<String, String>()
    /**
     * Maps each device label shown in the spinner to the RD service package that handles it.
     * Getcustkycdialog fills it by pairing two string arrays by index.
     */
    private val detailservice = HashMap<String, String>()
    /**
     * Filled from STATERESP when the eKYC call succeeds.
     */
    var statesp = ""
    /**
     * Holds the captured fingerprint data. It is cleared each time the dialog opens and on each
     * capture tap. It holds the raw PID_DATA XML briefly, then its Base64 form, which
     * CustomerKycRegistraion inserts into the request. Submit is refused while it is empty.
     */
    var PSRDCI = ""
    var faceBase64: String? = ""
    var OtpRefID = ""
    /**
     * Assigned only in the login-success branch that asks for location. onRequestPermissionsResult
     * and onPermissionsGranted both read it.
     */
    lateinit var PERMISSIONS: Array<String>
    /**
     * Assigned in getlocation's fallback branch just before requestPermission, which reads it when
     * the permissions are already granted.
     */
    lateinit var locationUtility: EasyLocationUtility
    /**
     * The RD service package for the chosen device type, set by the spinner listener. Both the
     * INFO and the CAPTURE intents are aimed at it with setPackage.
     */
    var PSRD_SERVICE_PACKAGE = ""
    var PSRD_SERVICE_INFO = 7006
    var PSRD_SERVICE_CAPTURE = 7000

    /**
     * A singleton object, so these values outlive this activity instance. strSenderMob is sent in
     * every customer request and passed to the add-beneficiary and registration screens. The
     * custom setters only assign the backing field.
     */
    object Constvalue {
        var strSenderMob: String = ""
            set(strSenderMob) {
                field = strSenderMob
            }
        var verifycharge: String = ""
            set(verifycharge) {
                field = verifycharge
            }
        /**
         * Set from KYCID by a status-2 login response and by a successful eKYC response.
         */
        var kyctypeId: String? = ""
        /**
         * NEFT and IMPS come from the login response. Location_Status is read only in the
         * login-success branch, where 1 asks for a location fix if the coordinates are blank.
         * Nothing in this class assigns it.
         */
        var NEFT_Status: Int = 0
        var IMPS_Status: Int = 0
        var Location_Status: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sendmoney)
        // Created before any listener is attached, so the login callback always has a list to
        // append to.
        RecpArrayList = ArrayList()
        val pageTitle = resources.getString(R.string.mtransfer)
        useToolbar(pageTitle)
        val imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        // Stores the back arrow in the inherited imgbackarrow property as well as using it
        // locally.
        this.imgbackarrow = imgbackarrow
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        findViewById<EditText>(R.id.pCustomermobile).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field's own text length and does not use `s`. The lookup fires at
                // exactly ten characters, e.g. on typing the tenth digit of a number. Deleting a
                // digit and typing it again fires again, but the stage check below stops repeat
                // lookups after the first success.
                if (findViewById<EditText>(R.id.pCustomermobile).text.length == 10) {
                    Constvalue.strSenderMob =
                        findViewById<EditText>(R.id.pCustomermobile).text.toString()
                    if (Constvalue.strSenderMob.isEmpty()) {
                        toastValidationMessage(
                            this@PSSendMoney,
                            resources.getString(R.string.plsentersendno),
                            R.drawable.error
                        )
                    } else {
                        if (stage == 0) {
                            CustomerLogin(Constvalue.strSenderMob)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Both add-beneficiary buttons open the same screen with the sender's mobile. On RESULT_OK
        // the new list is read under add_bene_code.
        findViewById<View>(R.id.btnaddbeneficiary).setOnClickListener {
            val intent = Intent(this@PSSendMoney, PSAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }

        findViewById<View>(R.id.btnaddbeneficiarynew).setOnClickListener {
            val intent = Intent(this@PSSendMoney, PSAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }

    }

    /**
     * Sends a PSFC request holding the HTML-encoded mobile and the current latitude, longitude and
     * accuracy strings, which may be empty if no fix has been taken yet. The server's JSON reply
     * goes to setCustomerLoginRes. Exceptions thrown while the request is being set up are only
     * printed.
     */
    internal fun CustomerLogin(mobno: String) {
        try {
            CommonWebservice(
                this@PSSendMoney,
                "<REQTYPE>PSFC</REQTYPE><CM>" + TextUtils.htmlEncode(mobno) + "</CM><LT>" + CommonGeSe.GeSe.latitude
                        + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                "PS_FetchCustomer",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(response: JSONObject) {
                        setCustomerLoginRes(response)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Routes on STCODE: 0 means success, 2 means registration, 3 means OTP, 4 means KYC, and any
     * other code shows STMSG as an error. Any missing key or bad JSON shape anywhere below is
     * caught by the outer catch and shown as a toast.
     */
    private fun setCustomerLoginRes(response: JSONObject) {
        try {
            var stcode = 0
            var stmsg: String
            var jarr: JSONArray
            stcode = response.getInt("STCODE")
            // STMSG is read as a string before the branch. On success it is actually an object
            // holding the customer fields, which is read again below with getJSONObject.
            stmsg = response.getString("STMSG")
            when (stcode) {
                0 -> {
                    // Hides the soft keyboard, which is still up from typing the mobile number,
                    // before the sender details card replaces the input card.
                    val mainView = this.currentFocus
                    if (mainView != null) {
                        val imm =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(mainView.windowToken, 0)
                    }
                    // Set before any parsing, so a parse failure further down still leaves lookups
                    // disabled.
                    stage = 1
                    val re = response.getJSONObject("STMSG")
                    findViewById<CardView>(R.id.CVSenderno).visibility = View.GONE
                    findViewById<CardView>(R.id.CVSenderDetails).visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.sender_name)).text = re.getString("CNM")
                    (findViewById<TextView>(R.id.sender_mobile)).text = re.getString("CMNO")
                    (findViewById<TextView>(R.id.sender_limit)).text = re.getString("LIMIT")
                    // Kept in Constvalue so that other screens can read the verification charge
                    // and the NEFT/IMPS flags.
                    Constvalue.verifycharge = re.getString("RVC")
                    Constvalue.NEFT_Status = re.getInt("NEFT")
                    Constvalue.IMPS_Status = re.getInt("IMPS")

                    if (Constvalue.Location_Status == 1 && (CommonGeSe.GeSe.latitude == "" || CommonGeSe.GeSe.longitude == "")) {

                        /* Ask for location permission, or read the location if it is already granted */
                        PERMISSIONS = arrayOf(
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                        )

                        // If either location permission is missing, asks with request code 1, and
                        // the answer arrives in onRequestPermissionsResult. Otherwise it reads the
                        // location straight away.
                        if (!hasPermissions(this, *PERMISSIONS)) {
                            ActivityCompat.requestPermissions(this@PSSendMoney, PERMISSIONS, 1)
                        } else {
                            getlocation()
                        }
                    }

                    // A response without a RECP key means the sender has no beneficiaries, so the
                    // empty-list panel is shown in place of the list card.
                    if (!re.has("RECP")) {
                        findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility =
                            View.VISIBLE
                        findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
                    } else {
                        // RECP can come back as a JSON array or, for a single beneficiary, as a
                        // plain object. Both shapes are mapped to the same fields below.
                        val reArr = re.get("RECP")

                        if (reArr is JSONArray) {
                            jarr = re.getJSONArray("RECP")
                            val JA_Length = jarr.length()
                            // Each element must have all eight keys. A missing key throws and ends
                            // the loop, and the outer catch shows the error while the entries
                            // added so far stay in the list.
                            for (i in 0 until JA_Length) {
                                val jo_inside = jarr.getJSONObject(i)

                                val psRecepientDetailGeSe =
                                    PSRecepientDetailGeSe()
                                psRecepientDetailGeSe.r_no = jo_inside.getString("RNO")
                                psRecepientDetailGeSe.r_id = jo_inside.getString("RID")
                                psRecepientDetailGeSe.r_name = jo_inside.getString("RNM")
                                psRecepientDetailGeSe.r_bank = jo_inside.getString("RBNM")
                                psRecepientDetailGeSe.r_ifsc = jo_inside.getString("RIFSC")
                                psRecepientDetailGeSe.r_acno = jo_inside.getString("RACNO")
                                psRecepientDetailGeSe.r_api_status = jo_inside.getInt("ASTATUS")
                                psRecepientDetailGeSe.r_verify = jo_inside.getInt("VERIFY")
                                RecpArrayList.add(psRecepientDetailGeSe)
                            }
                        } else if (reArr is JSONObject) {
                            val jo_inside = re.getJSONObject("RECP")

                            val psRecepientDetailGeSe =
                                PSRecepientDetailGeSe()
                            psRecepientDetailGeSe.r_no = jo_inside.getString("RNO")
                            psRecepientDetailGeSe.r_id = jo_inside.getString("RID")
                            psRecepientDetailGeSe.r_name = jo_inside.getString("RNM")
                            psRecepientDetailGeSe.r_bank = jo_inside.getString("RBNM")
                            psRecepientDetailGeSe.r_ifsc = jo_inside.getString("RIFSC")
                            psRecepientDetailGeSe.r_acno = jo_inside.getString("RACNO")
                            psRecepientDetailGeSe.r_api_status = jo_inside.getInt("ASTATUS")
                            psRecepientDetailGeSe.r_verify = jo_inside.getInt("VERIFY")
                            RecpArrayList.add(psRecepientDetailGeSe)

                        }

                        // An empty RECP array reaches this point with nothing added, so the
                        // empty-list panel is shown.
                        if (RecpArrayList != null && RecpArrayList.size > 0) {
                            setbeneficiryView()
                        } else {
                            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility =
                                View.VISIBLE
                            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
                        }
                    }
                }
                // The sender is not registered, so this opens PSRegistration with the mobile
                // number and, if present, the server's STATERESP. Its RESULT_OK comes back under
                // add_sender_code, which repeats the lookup.
                2 -> {
                    val registration = Intent(this@PSSendMoney, PSRegistration::class.java)
                    registration.putExtra("mobno", Constvalue.strSenderMob)
                    Constvalue.kyctypeId = response.getString("KYCID")
                    if (response.has("STATERESP")) {
                        registration.putExtra("stateresp", response.getString("STATERESP"))
                    }
                    startActivityForResult(registration, add_sender_code)
                }
                // Code 3 asks the server to resend the customer OTP and opens the OTP sheet; a
                // successful resend opens it only if it is not already showing.
                3 -> {
                    closeProgressDialog()
                    toastValidationMessage(this@PSSendMoney, stmsg, R.drawable.error)
                    // Keeps the mobile watcher from starting another lookup while the OTP is
                    // pending.
                    stage = 2
                    try {
                        CommonWebservice(this@PSSendMoney, "<REQTYPE>PSRCOTP</REQTYPE><CM>" + TextUtils.htmlEncode(Constvalue.strSenderMob.trim { it <= ' ' }) + "</CM>", "PS_ResendCOTP", "DMRService.asmx", object : Websercall {
                            override fun websercallback(response: JSONObject) {
                                try {
                                    val stcode = response.getInt("STCODE")
                                    val stmsg = response.getString("STMSG")
                                    when (stcode) {
                                        0 -> if (dialogMainTrnKYC?.isShowing != true) showOTPBottomSheetDialog()
                                        else -> toastValidationMessage(
                                            this@PSSendMoney,
                                            stmsg,
                                            R.drawable.error
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    toastValidationMessage(
                                        this@PSSendMoney,
                                        e.message.toString(),
                                        R.drawable.error
                                    )
                                }

                            }
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Opens the sheet at once without waiting for the resend result. This assigns
                    // dialogMainTrnKYC, which the resend callback above checks.
                    showOTPBottomSheetDialog()
                }
                // Opens the fingerprint eKYC dialog for the sender.
                4 -> Getcustkycdialog(Constvalue.strSenderMob)
                else -> toastValidationMessage(this@PSSendMoney, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@PSSendMoney, e.message.toString(), R.drawable.error)
        }

    }

    @SuppressLint("MissingPermission")
    // Check for permissions
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs for any request code. It reads the location only when every entry in PERMISSIONS is
        // now granted. If the user denied, nothing happens and the coordinates stay blank.
        if (hasPermissions(this, *PERMISSIONS)) {
            getlocation()
        }
    }

    @SuppressLint("MissingPermission")
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {


            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE

            criteria.isCostAllowed = false
            val providerName = locationManager.getBestProvider(criteria, false)
            val location = locationManager.getLastKnownLocation(providerName!!)

            if (location != null) {
                // Stored as strings, e.g. a latitude of 12.9716 becomes "12.9716". These strings
                // are sent as LT, LG and GAC in later requests.
                CommonGeSe.GeSe.latitude = "" + location.latitude
                CommonGeSe.GeSe.longitude = "" + location.longitude
                CommonGeSe.GeSe.accuracy = "" + location.accuracy
            } else {

                /* No last known location: use EasyLocationUtility to obtain a fresh one */
                locationUtility =
                    EasyLocationUtility(this)

                /* If the app does not have Location permission, request permissions */
                requestPermission(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }


        }

    }

    /**
     * If the permissions are missing, asks through PermissionHelper with request code 5000, and
     * onPermissionsGranted calls back into this method. If they are present, it asks the device to
     * turn location on and listens for updates. The first update is stored and the updates are
     * stopped, so only one fix is taken per call.
     */
    fun requestPermission(permissions: Array<String>) {

        // This checks the permissions passed in by the caller.
        val hasPermissions = hasPermissions(this, *permissions)
        if (!hasPermissions) {
            permissionHelper =
                PermissionHelper.Buildernew().with(this).requestCode(5000).setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION).rationalMessage("Permissions are required for app to work properly").build()
            permissionHelper.requestPermissions()
        } else {
            /* Check that the location permission is granted */
            if (locationUtility.permissionIsGranted()) {
                /* If the location state on the device is not enabled, request that the user enable */
                locationUtility.checkDeviceSettings(1)

                /* Monitor location updates */
                locationUtility.getCurrentLocationUpdates(object : LocationRequestCallback {
                    // Overwrites any earlier coordinates with the fresh fix, then unsubscribes so
                    // that no later update changes them.
                    override fun onLocationResult(location: Location) {
                        //We now have the latitude and longitude for use

                        CommonGeSe.GeSe.longitude = location.longitude.toString()
                        CommonGeSe.GeSe.latitude = location.latitude.toString()
                        CommonGeSe.GeSe.accuracy = location.accuracy.toString()

                        // Stop the automatic location updates
                        locationUtility.stopLocationUpdates()


                    }

                    // A failed request leaves the coordinates as they were, possibly blank.
                    override fun onFailedRequest(result: String) {

                    }
                })
            }
        }
    }

    override fun onPermissionsGranted(
        requestCode: Int,
        acceptedPermissionList: java.util.ArrayList<String>?
    ) {
        // Proceeds only when the library reports as many accepted permissions as PERMISSIONS holds
        // (two). requestPermission then finds them granted and starts the location updates.
        if (PERMISSIONS.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS)
        }
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        deniedPermissionList: java.util.ArrayList<String>?
    ) {
        TODO("Not yet implemented")
    }



    /**
     * Builds a new adapter over the current RecpArrayList on every call and resets the layout
     * manager and animator, so the list always shows exactly what the field holds.
     */
    private fun setbeneficiryView() {

        if (RecpArrayList.size > 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.GONE
            findViewById<CardView>(R.id.mtcardview).visibility = View.VISIBLE
            val beneficiaryView =
                PSBeneficiaryView(this@PSSendMoney, RecpArrayList)
            val layoutManager = LinearLayoutManager(this@PSSendMoney)
            findViewById<RecyclerView>(R.id.rv_recparraylist).visibility = View.VISIBLE
            (findViewById<View>(R.id.rv_recparraylist) as RecyclerView).layoutManager =
                layoutManager
            (findViewById<View>(R.id.rv_recparraylist) as RecyclerView).itemAnimator =
                DefaultItemAnimator()
            (findViewById<View>(R.id.rv_recparraylist) as RecyclerView).adapter = beneficiaryView
        } else {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE

        }
    }


    /**
     * Builds a new sheet on every call, with six one-character OTP fields. Each field's watcher is
     * given that field and its neighbours. The sixth is given the sheet in place of a next field.
     */
    private fun showOTPBottomSheetDialog() {
        val bottomSheetDialog =
            BottomSheetDialog(this@PSSendMoney, R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        bottomSheetDialog.setContentView(R.layout.activity_psotpdialog)
        val otp1 = bottomSheetDialog.findViewById<EditText>(R.id.otp1)!!
        val otp2 = bottomSheetDialog.findViewById<EditText>(R.id.otp2)!!
        val otp3 = bottomSheetDialog.findViewById<EditText>(R.id.otp3)!!
        val otp4 = bottomSheetDialog.findViewById<EditText>(R.id.otp4)!!
        val otp5 = bottomSheetDialog.findViewById<EditText>(R.id.otp5)!!
        val otp6 = bottomSheetDialog.findViewById<EditText>(R.id.otp6)!!
        val otptxt = bottomSheetDialog.findViewById<TextView>(R.id.OTPTxt)!!
        val resndotpTxt = bottomSheetDialog.findViewById<TextView>(R.id.resendOTPTxt)!!
        val OTPsubmitBtn = bottomSheetDialog.findViewById<Button>(R.id.btn_comsumbit)!!

        otp1.addTextChangedListener(OtpWatcher1(otp1, otp2))
        otp2.addTextChangedListener(OtpWatcher2(otp2, otp3, otp1))
        otp3.addTextChangedListener(OtpWatcher3(otp3, otp4, otp2))
        otp4.addTextChangedListener(OtpWatcher4(otp4, otp5, otp3))
        otp5.addTextChangedListener(OtpWatcher5(otp5, otp6, otp4))
        otp6.addTextChangedListener(OtpWatcher6(otp6, bottomSheetDialog, otp5))

        otptxt.text = resources.getString(R.string.customer_otp)

        // Requests a new customer OTP for the trimmed sender mobile. OtpResendCallback handles the
        // reply.
        resndotpTxt.setOnClickListener {
            try {
                CommonWebservice(
                    this@PSSendMoney, "<REQTYPE>PSRCOTP</REQTYPE><CM>" + TextUtils.htmlEncode(Constvalue.strSenderMob.trim { it <= ' ' }) + "</CM>", "PS_ResendCOTP", "DMRService.asmx", OtpResendCallback(this@PSSendMoney)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Joins the six fields in order, e.g. 4, 8, 1, 0, 2, 7 becomes "481027". Only input that
        // is entirely empty is refused here. A code with gaps, such as "4810", is still sent.
        OTPsubmitBtn.setOnClickListener {
            val OTPstr = StringBuilder()
            OTPstr.append(otp1.text).append(otp2.text).append(otp3.text).append(otp4.text)
                .append(otp5.text).append(otp6.text).toString()
            if (OTPstr.isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsslctcmplnt),
                    R.drawable.error
                )
                otp1.requestFocus()
            } else {
                try {
                    // Sends a PSVC request with the encoded mobile and the trimmed OTP.
                    // OtpVerifyCallback is given all six fields and the sheet to act on the
                    // result.
                    CommonWebservice(
                        this@PSSendMoney,
                        "<REQTYPE>PSVC</REQTYPE><CM>" + TextUtils.htmlEncode(Constvalue.strSenderMob.trim { it <= ' ' }) + "</CM><OTP>" + TextUtils.htmlEncode(OTPstr.toString().trim { it <= ' ' }) + "</OTP>",
                        "PS_VerifyCustomer",
                        "DMRService.asmx",
                        OtpVerifyCallback(
                            otp1,
                            otp2,
                            otp3,
                            otp4,
                            otp5,
                            otp6,
                            bottomSheetDialog,
                            this@PSSendMoney
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Stored before show so that the status-3 resend callback can see that a sheet is already
        // up.
        dialogMainTrnKYC = bottomSheetDialog
        bottomSheetDialog.show()


    }


    /**
     * Called by the beneficiary adapter after a transfer, and shows the new remaining limit the
     * server returned.
     */
    override fun Trnsuccess(limit: String) {
        super.Trnsuccess(limit)
        (findViewById<View>(R.id.sender_limit) as TextView).text = limit

    }

    override fun DeleteBeneficiary(psAddBeneficiary: java.util.ArrayList<PSRecepientDetailGeSe>) {
        toastValidationMessage(this@PSSendMoney,"Delete Beneficiary Successfully",R.drawable.succes)
        // Adopts the list the adapter passes in, then rebuilds the view the same way
        // setbeneficiryView does.
        RecpArrayList = psAddBeneficiary

        if (RecpArrayList.size > 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.GONE
            findViewById<CardView>(R.id.mtcardview).visibility = View.VISIBLE
            val beneficiaryView =
                PSBeneficiaryView(this@PSSendMoney, RecpArrayList)
            val layoutManager = LinearLayoutManager(this@PSSendMoney)
            findViewById<RecyclerView>(R.id.rv_recparraylist).visibility = View.VISIBLE
            (findViewById<View>(R.id.rv_recparraylist) as RecyclerView).layoutManager =
                layoutManager
            (findViewById<View>(R.id.rv_recparraylist) as RecyclerView).itemAnimator =
                DefaultItemAnimator()
            (findViewById<View>(R.id.rv_recparraylist) as RecyclerView).adapter = beneficiaryView
        } else {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
        }

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. A cancelled child screen or RD service leaves everything as
        // it was, so an abandoned capture keeps PSRDCI empty and submit is refused.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    add_bene_code -> {
                        toastValidationMessage(this@PSSendMoney,"Add Beneficiary Successfully",R.drawable.succes)
                        // Reads the list the add-beneficiary screen left in its companion
                        // constant, not the returned Intent.
                        RecpArrayList = PSAddBeneficiary.constant.NEWRecpArrayList!!
                        setbeneficiryView()

                    }
// RD SERVICE
                    PSRD_SERVICE_INFO ->
                        if (data != null) {
                            // Matched by value against the two RD request codes. The INFO result
                            // starts the capture, and the CAPTURE result stores the PID.
                            onRDServiceInfoResponse(data)
                        }
                    PSRD_SERVICE_CAPTURE ->
                        if (data != null) {
                            onRDServiceCaptureResponse(data)
                        }
                    add_sender_code -> {
                        // Registration finished, so the stage is reset to allow the lookup and the
                        // same mobile number is fetched again.
                        stage = 0
                        CustomerLogin(Constvalue.strSenderMob)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Returns to the home screen through an implicit action built from the package name.
        // CLEAR_TOP and the "backpage" extra go with it, and this activity then finishes.
        val intent = Intent(packageName + ".HomePage")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Resets any earlier capture and builds a cancelable dialog that binds the lateinit KYC views.
     * It fills the device spinner, whose position 0 counts as no device chosen. Submit needs an
     * Aadhaar number, a captured fingerprint and a chosen device before CustomerKycRegistraion
     * runs.
     */
    private fun Getcustkycdialog(senderno: String) {

        faceBase64 = ""
        PSRDCI = ""
        dialogKYC = Dialog(this@PSSendMoney, R.style.DialogSlideAnim)
        dialogKYC!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogKYC!!.setContentView(R.layout.ps_kyc_dialog_layout)
        dialogKYC!!.setCancelable(true)

        tvcusno = dialogKYC!!.findViewById(R.id.edt_cus_no)
        edtadharno = dialogKYC!!.findViewById(R.id.edt_aadhaarcard_no)
        btnsubmit = dialogKYC!!.findViewById(R.id.submitBtn)
        spinnerfingerStatus = dialogKYC!!.findViewById(R.id.npp_serviceOption)
        ivDoneFinger = dialogKYC!!.findViewById(R.id.iv_done_finger)
        tvTxtService = dialogKYC!!.findViewById(R.id.tv_txt_service)
        llCaptureFingerprint = dialogKYC!!.findViewById(R.id.ll_capture_finger)
        tvcusno!!.text = senderno

        val services = resources.getStringArray(R.array.RDserviceType)
        val servicepackage = resources.getStringArray(R.array.RDservicePackage)
        // Pairs labels and packages by position, e.g. services[2] maps to servicepackage[2].
        // RDservicePackage must have at least as many entries as RDserviceType.
        for (index in services.indices) {
            val key = services[index]
            val value = servicepackage[index]
            detailservice[key] = value
        }

        val spinnerArrayAdapter =
            ArrayAdapter(this@PSSendMoney, android.R.layout.simple_spinner_dropdown_item, services)
        spinnerfingerStatus.adapter = spinnerArrayAdapter

        // Spinner Item Select
        spinnerfingerStatus.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View,
                    position: Int,
                    id: Long
                ) {
                    // Runs for every selection, including position 0, so the package is always the
                    // one belonging to the visible label.
                    PSRD_SERVICE_PACKAGE = detailservice[spinnerfingerStatus.selectedItem.toString()]!!
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {}
            }

        // Each tap clears the previous capture and hides the tick, so a new INFO and CAPTURE round
        // is needed before submit.
        llCaptureFingerprint.setOnClickListener {

            ivDoneFinger.visibility = View.GONE
            faceBase64 = ""
            PSRDCI = ""
            if (spinnerfingerStatus.selectedItemPosition == 0) {
                toastValidationMessage(
                    this@PSSendMoney,
                    "Please Select Device Type.",
                    R.drawable.error
                )
                edtadharno.requestFocus()
                spinnerfingerStatus.requestFocus()
            } else {
                try {
                    // Asks the chosen package's RD service for device information through a
                    // chooser. Its result arrives under PSRD_SERVICE_INFO.
                    val intent =
                        Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(PSRD_SERVICE_PACKAGE)
                    startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "Select app for fingerprint capture"
                        ), PSRD_SERVICE_INFO
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        // Checks run in order: Aadhaar field filled, fingerprint captured, device chosen. The
        // first failure shows its own message and stops.
        btnsubmit!!.setOnClickListener {
            if (edtadharno.text.toString().isEmpty()) {
                toastValidationMessage(
                    this@PSSendMoney,
                    "Please Enter Valid Adhar No.",
                    R.drawable.error
                )
                edtadharno.requestFocus()
            } else if (PSRDCI.isEmpty()) {
                toastValidationMessage(
                    this@PSSendMoney,
                    "Invalid Fingerprint Data, please try again",
                    R.drawable.error
                )
            } else if (spinnerfingerStatus.selectedItemPosition == 0) {
                toastValidationMessage(
                    this@PSSendMoney,
                    "Please Select Device Type",
                    R.drawable.error
                )
                spinnerfingerStatus.requestFocus()
            } else {
                CustomerKycRegistraion(edtadharno.text.toString(), senderno)
            }
        }

        dialogKYC!!.show()
    }


    /**
     * Builds an MRREQ NCEKYC request holding the agent mobile and SMS password from CommonGeSe,
     * the HTML-encoded customer and Aadhaar numbers, the Base64 PID and the current location. It
     * wraps this through soapRequestdata for PS_CustomerEKYC and posts it as SOAP with high
     * priority.
     */
    private fun CustomerKycRegistraion(
        adharno: String,
        cusno: String
    ) {
        lateinit var dataForServer: StringBuilder
        dataForServer = StringBuilder()
        dataForServer = dataForServer.append("<MRREQ><REQTYPE>NCEKYC</REQTYPE>")
        dataForServer.append("<MOBILENO>")
        dataForServer.append(CommonGeSe.GeSe.mobno.trim { it <= ' ' })
        dataForServer.append("</MOBILENO>")
        dataForServer.append("<SMSPWD>")
        dataForServer.append(CommonGeSe.GeSe.smspwd.trim { it <= ' ' })
        dataForServer.append("</SMSPWD>")
        dataForServer.append("<CUSTOMERNO>" + TextUtils.htmlEncode(cusno) + "</CUSTOMERNO>")
        dataForServer.append("<ADRNO>" + TextUtils.htmlEncode(adharno) + "</ADRNO>")
        // Inserted without encoding. Base64 output uses only letters, digits, '+', '/' and '=',
        // none of which need XML escaping.
        dataForServer.append("<PID>" + PSRDCI + "</PID>")
        dataForServer.append("<LT>" + CommonGeSe.GeSe.latitude.trim { it <= ' ' } + "</LT>")
        dataForServer.append("<LG>" + CommonGeSe.GeSe.longitude.trim { it <= ' ' } + "</LG>")
        dataForServer.append("<GAC>" + CommonGeSe.GeSe.accuracy.trim { it <= ' ' } + "</GAC>")
        dataForServer.append("</MRREQ>")

        val centralizeData = soapRequestdata(dataForServer.toString(), "PS_CustomerEKYC").toString()
        // The progress dialog opened here is closed at the start of both onResponse and onError.
        showProgressDialog(this)
        AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx").setContentType("application/soap+xml")
            .addByteBody(centralizeData.toByteArray()).setTag("PS_CustomerEKYC")
            .setPriority(Priority.HIGH).build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    closeProgressDialog()
                    // The KYC dialog is dismissed on any response, success or not. On a network
                    // error it stays open.
                    dialogKYC?.dismiss()
                        if (response.isNotEmpty()) {
                            // Takes the JSON between the first '{' and the last '}' of the SOAP
                            // body, e.g. `<r>{"MRRESP":{...}}</r>` becomes the inner object. With
                            // no braces, indexOf returns -1, the substring throws, and the catch
                            // below reports a generic error.
                            val soapStartIdx: Int = response.indexOf("{")
                            val soapEndIdx: Int = response.lastIndexOf("}")
                            try {
                                val cdata = response.substring(soapStartIdx, soapEndIdx + 1)
                                val jo = JSONObject(cdata)
                                Log.d(ContentValues.TAG, "" + jo)
                                val re = jo.getJSONObject("MRRESP")
                                val stcode = re.getInt("STCODE")
                                // On success it keeps STATERESP and KYCID and hides the keyboard
                                // of the focused view. Any failure in this block lands in the
                                // catch below.
                                if (stcode == 0) {

                                    val mainView =
                                        this@PSSendMoney.currentFocus!!
                                    statesp = re.getString("STATERESP")
                                    Constvalue.kyctypeId = re.getString("KYCID")
                                    val imm =
                                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    imm.hideSoftInputFromWindow(mainView.windowToken, 0)

                                } else {
                                    toastValidationMessage(
                                        this@PSSendMoney,
                                        re.getString("STMSG"),
                                        R.drawable.error
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PSSendMoney,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                                // A response that cannot be parsed resets the stage, so typing the
                                // mobile number again starts a new lookup.
                                stage = 0
                            }
                        }
                }

                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    // A non-zero errorCode means the server answered with an HTTP error, so its
                    // code and body are logged too. Otherwise only the detail is logged.
                    if (anError.errorCode != 0) {
                        Log.d(
                            ContentValues.TAG,
                            "onError errorCode : " + anError.errorCode
                        )
                        Log.d(
                            ContentValues.TAG,
                            "onError errorBody : " + anError.errorBody
                        )
                        Log.d(
                            ContentValues.TAG,
                            "onError errorDetail : " + anError.errorDetail
                        )
                    } else {
                        Log.d(
                            ContentValues.TAG,
                            "onError errorDetail : " + anError.errorDetail
                        )
                    }
                    toastValidationMessage(
                        this@PSSendMoney,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                    // As with a bad response, a network failure re-enables the lookup.
                    stage = 0
                }


            })

    }

    // START RD SERVICE
// GET RD SERVICE INFORMATION FOR CAPTURE
    private fun onRDServiceInfoResponse(data: Intent) {
        // Reads RD_SERVICE_INFO from the INFO result. If it contains NOTREADY, the device is
        // reported not ready. Any other non-empty value starts a capture on the same package. An
        // empty value gets a separate error toast.
        val bundle = data.extras
        if (bundle != null) {
            Log.i(
                "",
                """
     onRDServiceInfoResponse: Device Info: 
     Device = ${bundle.getString("DEVICE_INFO", "")}
     RDService = ${bundle.getString("RD_SERVICE_INFO", "")}
     
""".trimIndent()

            )
            if (bundle.getString("RD_SERVICE_INFO","").contains("NOTREADY")) {
                toastValidationMessage(
                    this@PSSendMoney,
                    resources.getString(R.string.rdservicestatus),
                    R.drawable.error
                )
            } else if (bundle.getString("RD_SERVICE_INFO", "")!!.isNotEmpty() ) {
                try {
                    val packageName = PSRD_SERVICE_PACKAGE
                    val CAPTURE_INTENT = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                    CAPTURE_INTENT.setPackage(packageName)
                    packageManager.queryIntentActivities(
                        CAPTURE_INTENT, PackageManager.MATCH_DEFAULT_ONLY
                    )
                    var deviceInfo = ""
                    try {
                        val DEVICE_INFO = bundle.getString("DEVICE_INFO", "")
                        // Keeps only the text between the additional_info tags of DEVICE_INFO for
                        // CustOpts, e.g. `<additional_info><Param .../></additional_info>` becomes
                        // `<Param .../>`. With no opening tag the result is empty. With no closing
                        // tag, substring(0, -1) throws and everything after the opening tag is
                        // kept.
                        deviceInfo = if (DEVICE_INFO.contains("<additional_info>")) {
                            try {
                                val iStart = DEVICE_INFO.indexOf("<additional_info>")

                                // Text after the opening tag
                                var tempDevice = DEVICE_INFO.substring(iStart + "<additional_info>".length)
                                try {
                                    val iEnd = tempDevice.indexOf("</additional_info>")
                                    tempDevice = tempDevice.substring(0, iEnd)
                                } catch (ex: java.lang.Exception) {
                                    ex.printStackTrace()
                                }
                                tempDevice
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                                DEVICE_INFO
                            }
                        } else {
                            ""
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }

                    // fCount="1" asks for a single fingerprint and timeout="20000" allows 20
                    // seconds. The extracted device information goes inside CustOpts.
                    var pidOptions =
                        "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh=\"18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts>"
                    pidOptions += "$deviceInfo</CustOpts></PidOptions>"
                    try {
                        CAPTURE_INTENT.putExtra("PID_OPTIONS", pidOptions)
                        CAPTURE_INTENT.setPackage(packageName)
                        // The RD service's PID_DATA comes back under PSRD_SERVICE_CAPTURE.
                        this.startActivityForResult(CAPTURE_INTENT, PSRD_SERVICE_CAPTURE)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        toastValidationMessage(
                            this@PSSendMoney,
                            "Device not found",
                            R.drawable.error
                        )
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            } else {

                toastValidationMessage(
                    this@PSSendMoney,
                    resources.getString(R.string.rdservicestatusother),
                    R.drawable.error
                )
            }
        }
    }

    // Handle the RD service capture result
    private fun onRDServiceCaptureResponse(data: Intent) {
        // Stores the PID_DATA XML, refuses an empty capture, and starts a location read if the
        // coordinates are still blank. It then replaces the XML with its UTF-8 Base64 form and
        // shows the tick that tells the user submit can go ahead.
        val bundle = data.extras
        if (bundle != null) {
            PSRDCI = ""
            PSRDCI = bundle.getString("PID_DATA", "")
            if (PSRDCI.isEmpty()) {
                toastValidationMessage(
                    this@PSSendMoney,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
                return
            }
            if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {
                // Get Location
                getlocation()
            }

            var tmpPIDDATA: ByteArray? = null
            try {
                tmpPIDDATA = PSRDCI.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // NO_WRAP keeps the encoded PID on one line inside the PID element of the request.
            PSRDCI = Base64.encodeToString(tmpPIDDATA, Base64.NO_WRAP)
            ivDoneFinger.visibility = View.VISIBLE
        }
    }
// END RD SERVICE

}
