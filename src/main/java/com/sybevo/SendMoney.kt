/*
 * Runs a money-transfer sender screen. Typing a ten-digit sender mobile number triggers a
 * customer-login web call, and the STCODE in its reply decides the next step: show the sender and
 * beneficiaries, open registration, show an OTP sheet, or open a KYC dialog. Results from the
 * registration and add-beneficiary screens return through onActivityResult and either repeat the
 * login or refresh the beneficiary list. The KYC dialog chains two external intents, a device-info
 * query and then a fingerprint capture, keeps the Base64 capture in NPRDCI, and on submit posts it
 * with the Aadhaar number as a SOAP request. The stage field gates repeat logins, and location is
 * read from and written to the shared CommonGeSe.GeSe fields.
 */
package com.sybevo

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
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
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybevo.Adapter.NPPBeneficiaryView
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.Interface.Updatebeneficiary
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import java.io.InputStream
import java.io.UnsupportedEncodingException

import javax.xml.parsers.DocumentBuilderFactory

import sybevo.R

import org.json.JSONArray
import org.json.JSONObject
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Activity that hosts the sender lookup, beneficiary list, OTP and KYC flows. It implements
 * Updatebeneficiary so the beneficiary adapter can push list changes back, and PermissionListener
 * so PermissionHelper can report location-permission results.
 */
class SendMoney : BaseActivity(), Updatebeneficiary, PermissionListener {

    /**
     * Kotlin object, so these values are held once per process and keep their contents across
     * instances of this activity.
     */
    object Constvalue {

        /**
         * Filled from the RVC field of a successful login reply.
         */
        var verifycharge: String=""
        /**
         * Set when the number field reaches ten characters. It goes into every request built here
         * and into the "mobno" extra for the registration and add-beneficiary screens.
         */
        var strSenderMob: String = ""

        /**
         * Set from the NEFT, IMPS and LOCATION integers of a successful login. Only
         * Location_Status is checked in this class: a value of 1 starts a location fetch when no
         * coordinates are stored.
         */
        var NEFT_Status: Int = 0
        var IMPS_Status: Int = 0
        var Location_Status: Int = 0

        var TAG = "NPP"
    }

    /**
     * Gates the login: the number watcher calls CustomerLogin only while this is 0. A successful
     * login sets it to 1 and an OTP-required reply sets it to 2. A sender-registration result and
     * a failed KYC post set it back to 0.
     */
    var stage: Int = 0
    /**
     * Assigned only in Getcustkycdialog. CustomerKycRegistraion dismisses it, so the KYC post must
     * come from a dialog that already exists. It does, because confirmation is reached only from
     * that dialog's submit button.
     */
    private lateinit var dialog_kyc: Dialog
    private var dialog_main_trn_kyc: Dialog? = null
    /**
     * Request codes for the registration and add-beneficiary screens. onActivityResult uses them
     * to route the result.
     */
    val add_sender_code = 123
    val add_bene_code = 223

    /**
     * Assigned only when a login reply asks for location. onRequestPermissionsResult and
     * onPermissionsGranted dereference it with !!, so they rely on that assignment having happened
     * first.
     */
    var PERMISSIONS: Array<String> ?= null

    private var permissionHelper: PermissionHelper? = null
    var locationUtility: EasyLocationUtility? = null
    /**
     * Created empty in onCreate. Login replies append recipients to it, while delete and
     * add-beneficiary results replace it with a new list.
     */
    private var RecpArrayList: ArrayList<NPPRecepientDetailGeSe>? = null

    private var OtpRefID = ""
    private lateinit var spinnerfingerStatus: Spinner
    private lateinit var spinnerkycStatus: Spinner
    private lateinit var btnsubmit: Button
    private lateinit var llCaptureFingerprint: LinearLayout
    private lateinit var llCaptureFace: LinearLayout
    private lateinit var edtcusno: TextView
    private lateinit var edtadharno: EditText
    private lateinit var tvTxtService: TextView
    private lateinit var ivDoneFinger: ImageView
    private lateinit var ivDoneFace: ImageView
    /**
     * KYC type id sent as KYCTYP. Submit overwrites it with the id mapped to the chosen spinner
     * label.
     */
    private var kycId:Int = 2
    /**
     * Maps each KYC option label to the id at the same index in R.array.kyctypeid.
     */
    private lateinit var detailStatus: HashMap<String, String>
    /**
     * Maps each device label to the package name at the same index in R.array.RDservicePackage.
     */
    private lateinit var detailservice: HashMap<String, String>

    /**
     * Package that both the INFO and CAPTURE intents are restricted to. It is set when a device
     * other than position 0 is chosen in the device spinner.
     */
    private var NPRD_SERVICE_PACKAGE = ""
    /**
     * Request codes for the device-info and fingerprint-capture intents. onActivityResult uses
     * them to dispatch to the two RD-service response handlers.
     */
    private var NPRD_SERVICE_INFO = 7006
    private var NPRD_SERVICE_CAPTURE = 7000

    private var PERMISSION_ALL: Int = 1

    /**
     * Holds the raw PID_DATA XML from a capture, which is then replaced by its Base64 form. It is
     * cleared whenever a new capture starts, the KYC option changes, or any OK activity result
     * arrives.
     */
    private var NPRDCI: String = ""
    /**
     * Cleared in the same places as NPRDCI. Submit accepts the form when either this or NPRDCI is
     * non-empty.
     */
    private var faceBase64: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nppsendmoney)
        // Created before any login reply can arrive, because setCustomerLoginRes appends to it
        // through a safe call.
        RecpArrayList = ArrayList<NPPRecepientDetailGeSe>()

        var title: String = resources.getString(R.string.send_money)

        useToolbar(title)
        imgbackarrow = findViewById<ImageView>(R.id.img_backarrow)
        // The toolbar back arrow goes through the same home-page navigation as the system back
        // button.
        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }

        findViewById<EditText>(R.id.pCustomermobile).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Fires on every edit, but acts only when the field holds exactly ten characters.
                // Typing the tenth digit triggers a login. Deleting a digit and retyping it
                // triggers another only if stage is still 0.
                if (findViewById<EditText>(R.id.pCustomermobile).text.length == 10) {
                    Constvalue.strSenderMob = findViewById<EditText>(R.id.pCustomermobile).text.toString()
                    if (Constvalue.strSenderMob.isEmpty()) {
                        var strMessage: String = resources.getString(R.string.plsentersendno)
                        toastValidationMessage(this@SendMoney, strMessage,
                            R.drawable.error
                        )
                    } else {
                        // Once a login has succeeded or moved to OTP, stage is no longer 0, so
                        // re-editing the number sends nothing.
                        if(stage == 0){
                            CustomerLogin(Constvalue.strSenderMob)
                        }

                    }
                }
            }

        })

        // Both add buttons open the same screen with the sender number. The new list comes back
        // through onActivityResult with add_bene_code.
        findViewById<Button>(R.id.btnaddbeneficiary).setOnClickListener {
            var intent = Intent(this, NPPAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }
        findViewById<Button>(R.id.btnaddbeneficiarynew).setOnClickListener {
            var intent = Intent(this, NPPAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }

    }

    /**
     * Called back by the beneficiary adapter after a deletion. It takes the supplied list as the
     * new RecpArrayList and rebuilds the adapter from it, or shows the empty-state layout when the
     * list is empty.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<NPPRecepientDetailGeSe>) {
        toastValidationMessage(
            this, "Delete Beneficiary Successfully",
            R.drawable.succes
        )
        RecpArrayList = nppAddBeneficiary

        if (nppAddBeneficiary.size > 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.GONE
            findViewById<CardView>(R.id.mtcardview).visibility = View.VISIBLE
            val bAdapter = NPPBeneficiaryView(this, nppAddBeneficiary)
            val bLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_recparraylist).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_recparraylist).layoutManager = bLayoutManager
            findViewById<RecyclerView>(R.id.rv_recparraylist).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.rv_recparraylist).adapter = bAdapter
        } else {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
        }
    }

    /**
     * Builds the NCSL request fragment from the customer number and the stored longitude, latitude
     * and accuracy, as they currently stand. CommonWebservice is given the method name, the
     * service file and a callback that hands the parsed JSON reply to setCustomerLoginRes.
     */
    fun CustomerLogin(customerno: String) {

        try {

            var request: String =
                "<REQTYPE>NCSL</REQTYPE><CM>" + customerno + "</CM><LG>"+ CommonGeSe.GeSe.longitude+"</LG><LT>"+ CommonGeSe.GeSe.latitude+"</LT><GAC>"+CommonGeSe.GeSe.accuracy+"</GAC>" + ""
            CommonWebservice(
                this,
                request,
                "NPP_CustomerLogin",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setCustomerLoginRes(jsonObject)

                    }
                })
        } catch (e: Exception) {
            // A failure while building or sending is only printed, so the screen stays on the
            // number field.
            e.printStackTrace()
        }

    }

    /**
     * Dispatches on STCODE. Code 0 shows the sender and beneficiaries, 2 opens registration, 3
     * asks for an OTP, 4 opens the KYC dialog, and any other value toasts STMSG. A missing key
     * anywhere in the reply throws into the outer catch, which toasts the exception message.
     */
    private fun setCustomerLoginRes(`object`: JSONObject) {

        try {
            val stcode = `object`.getInt("STCODE")
            // STMSG is read as text here for the error toasts. For code 0 it is read again as an
            // object that carries the sender fields.
            val stmsg = `object`.getString("STMSG")

            when (stcode) {

                0 -> {

                    // The number field is hidden below, so the soft keyboard is dismissed first if
                    // something has focus.
                    val focusedView: View? = currentFocus
                    if (focusedView != null) {
                        val inputMethodManager =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
                    }

                    // Blocks further logins from the number watcher while the sender card is
                    // shown.
                    stage = 1

                    val stMsgObj = `object`.getJSONObject("STMSG")

                    findViewById<CardView>(R.id.CVSenderno).visibility = View.GONE
                    findViewById<CardView>(R.id.CVSenderDetails).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.sender_name).text = stMsgObj.getString("CNM")
                    findViewById<TextView>(R.id.sender_mobile).text = stMsgObj.getString("CMNO")
                    findViewById<TextView>(R.id.sender_limit).text = stMsgObj.getString("LIMIT")

                    Constvalue.verifycharge = stMsgObj.getString("RVC")

                    Constvalue.NEFT_Status = stMsgObj.getInt("NEFT")
                    Constvalue.IMPS_Status = stMsgObj.getInt("IMPS")
                    Constvalue.Location_Status = stMsgObj.getInt("LOCATION")

                    // When the reply requires location and no coordinates are stored, the runtime
                    // permissions are requested with request code 1. If they are already granted,
                    // a fix is read directly.
                    if(Constvalue.Location_Status == 1){
                        if(CommonGeSe.GeSe.latitude=="" || CommonGeSe.GeSe.longitude=="") {
                            PERMISSIONS = arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                            if (!hasPermissions(this, *PERMISSIONS!!)) {
                                ActivityCompat.requestPermissions(
                                    this,
                                    PERMISSIONS!!, 1
                                )
                            }else{
                                getlocation()
                            }
                        }
                    }

                    // RECP arrives as an array when there are several recipients and as a single
                    // object otherwise. Both branches map the same keys into
                    // NPPRecepientDetailGeSe.
                    if(stMsgObj.has("RECP")){
                        val recpocstcheck = stMsgObj.get("RECP")
                        if (recpocstcheck is JSONArray) {
                            val recpArray = stMsgObj.getJSONArray("RECP")
                            val totalrecp = recpArray.length()

                            // For an empty array totalrecp is 0, so the range 0..-1 is empty,
                            // nothing is added, and the empty-state layout is shown below.
                            for (i in 0..totalrecp - 1 step 1) {
                                val jsonObjectRecp = recpArray.getJSONObject(i)

                                val rce = NPPRecepientDetailGeSe()

                                rce.r_no = jsonObjectRecp.getString("RNO")
                                rce.r_id = jsonObjectRecp.getString("RID")
                                rce.r_name = jsonObjectRecp.getString("RNM")
                                rce.r_mobno = jsonObjectRecp.getString("RMNO")
                                rce.r_bank = jsonObjectRecp.getString("RBNM")
                                rce.r_ifsc = jsonObjectRecp.getString("RIFSC")
                                rce.r_acno = jsonObjectRecp.getString("RACNO")
                                rce.r_api_status = jsonObjectRecp.getInt("ASTATUS")
                                rce.r_verify = jsonObjectRecp.getInt("VERIFY")

                                RecpArrayList?.add(rce)

                            }
                        } else if (recpocstcheck is JSONObject) {
                            // It's an object
                            val jsonObjectRecp = stMsgObj.getJSONObject("RECP")

                            val rce = NPPRecepientDetailGeSe()

                            rce.r_no = jsonObjectRecp.getString("RNO")
                            rce.r_id = jsonObjectRecp.getString("RID")
                            rce.r_name = jsonObjectRecp.getString("RNM")
                            rce.r_mobno = jsonObjectRecp.getString("RMNO")
                            rce.r_bank = jsonObjectRecp.getString("RBNM")
                            rce.r_ifsc = jsonObjectRecp.getString("RIFSC")
                            rce.r_acno = jsonObjectRecp.getString("RACNO")
                            rce.r_api_status = jsonObjectRecp.getInt("ASTATUS")
                            rce.r_verify = jsonObjectRecp.getInt("VERIFY")

                            RecpArrayList?.add(rce)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
                        return
                    }

                    // Recipients from an earlier login stay in the list, because this method only
                    // appends to it.
                    if (RecpArrayList != null && RecpArrayList!!.size > 0) {
                        setbeneficiryView()
                    } else {
                        findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
                    }


                }
                // The sender is not registered. A RESULT_OK return with add_sender_code resets
                // stage to 0 and repeats the login.
                2 -> {
                    val intent = Intent(this, NPPRegistration::class.java)
                    intent.putExtra("mobno", Constvalue.strSenderMob)
                    startActivityForResult(intent, add_sender_code)
                }
                // The OTP sheet is shown right away; the resend call only reports an error when it
                // fails, and the sheet's own resend link can retry.
                3 -> {
                    // The server message is shown and stage moves to 2 before the resend request
                    // goes out.
                    closeProgressDialog()
                    toastValidationMessage(this, stmsg, R.drawable.error)

                    stage = 2

                    try {
                        val str =
                            "<REQTYPE>NRCOTP</REQTYPE>" +
                                    "<CM>" + Constvalue.strSenderMob.trim() + "</CM>"

                        CommonWebservice(
                            this,
                            str,
                            "NPP_ResendCOTP",
                            "DMRService.asmx",
                            object : Websercall {
                                override fun websercallback(`object`: JSONObject) {
                                    try {
                                        val stcode = `object`.getInt("STCODE")
                                        val stmsg = `object`.getString("STMSG")

                                        if (stcode != 0) {
                                            toastValidationMessage(
                                                this@SendMoney,
                                                stmsg, R.drawable.error
                                            )
                                        }

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        toastValidationMessage(
                                            this@SendMoney,
                                            e.message.toString(), R.drawable.error
                                        )
                                    }
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    // The sheet opens without waiting for the resend reply, which only adds a
                    // toast if it fails.
                    showOTPBottomSheetDialog()

                }
                // Opens the KYC capture dialog, pre-filled with the sender number.
                4 -> {
                    Getcustkycdialog(Constvalue.strSenderMob)

                }
                else -> {
                    toastValidationMessage(this, stmsg, R.drawable.error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }


    }

    /**
     * Reads a fix only when both fine and coarse permissions are granted. The best provider for
     * coarse accuracy without cost is chosen, with disabled providers allowed. If that provider
     * has no last known fix, it falls back to live updates through EasyLocationUtility, created
     * here so requestPermission can use it.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {

            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            val provider = locationManager.getBestProvider(criteria, false)!!
            val location = locationManager.getLastKnownLocation(provider)

            // A cached fix is written straight into the shared latitude, longitude and accuracy
            // fields that CustomerLogin and the KYC request read.
            if(location !=null){
                CommonGeSe.GeSe.latitude = location.latitude.toString()
                CommonGeSe.GeSe.longitude = location.longitude.toString()
                CommonGeSe.GeSe.accuracy = location.accuracy.toString()
            }else {
                locationUtility = EasyLocationUtility(this)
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
     * If permissions are missing, PermissionHelper asks for them with request code 5000, and a
     * full grant comes back through onPermissionsGranted. Otherwise it uses locationUtility, so
     * getlocation must already have assigned it.
     */
    fun requestPermission(permissions: Array<String>){

        if (!hasPermissions(this, *permissions)) {
            permissionHelper = PermissionHelper.Buildernew()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this) //register permission callback
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()
            permissionHelper!!.requestPermissions()

        }else{

            if (locationUtility!!.permissionIsGranted()) {
                // The argument is passed through unchanged. The update request that follows is
                // what supplies the fix.
                locationUtility!!.checkDeviceSettings(1)
                // Check the device location settings
                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    // Only the first delivered fix is kept: it overwrites the shared fields and
                    // then updates are stopped.
                    override fun onLocationResult(location: Location) {
                        //this section will be called when get new current location

                        CommonGeSe.GeSe.longitude = location.longitude.toString()
                        CommonGeSe.GeSe.latitude = location.latitude.toString()
                        CommonGeSe.GeSe.accuracy = location.accuracy.toString()

                        //stop location updates once the current location is known
                        locationUtility!!.stopLocationUpdates()
                    }

                    // Failures are ignored, so the shared location fields keep whatever they held
                    // before.
                    override fun onFailedRequest(result: String) {
                        //this section will be called when get any error In update location or access location
                    }
                })
            }
        }



    }


    /**
     * Requires RecpArrayList to be non-null. A new adapter and layout manager are built on every
     * call instead of notifying an existing adapter.
     */
    private fun setbeneficiryView() {

        if (RecpArrayList!!.size > 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.GONE
            findViewById<CardView>(R.id.mtcardview).visibility = View.VISIBLE
            val bAdapter = NPPBeneficiaryView(this, RecpArrayList!!)
            val bLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_recparraylist).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_recparraylist).layoutManager = bLayoutManager
            findViewById<RecyclerView>(R.id.rv_recparraylist).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.rv_recparraylist).adapter = bAdapter
        } else {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
        }
    }

    /**
     * Builds the six-box OTP sheet. Each box's watcher gets its own field and the next one; from
     * the second box on it also gets the previous field, and the last box's watcher gets the
     * dialog in place of a next field. Resend and submit both post to DMRService.asmx with the
     * sender number.
     */
    private fun showOTPBottomSheetDialog() {
        val dialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_nppotpdialog)

        val otp1 = dialog.findViewById<View>(R.id.otp1) as EditText
        val otp2 = dialog.findViewById<View>(R.id.otp2) as EditText
        val otp3 = dialog.findViewById<View>(R.id.otp3) as EditText
        val otp4 = dialog.findViewById<View>(R.id.otp4) as EditText
        val otp5 = dialog.findViewById<View>(R.id.otp5) as EditText
        val otp6 = dialog.findViewById<View>(R.id.otp6) as EditText

        val OtpText = dialog.findViewById<View>(R.id.OTPTxt) as TextView
        val resendOtp = dialog.findViewById<View>(R.id.resendOTPTxt) as TextView

        val btn_comsumbit = dialog.findViewById<TextView>(R.id.btn_comsumbit) as Button
        otp1.addTextChangedListener(OtpWatcher1(otp1, otp2))
        otp2.addTextChangedListener(OtpWatcher2(otp2, otp3, otp1))
        otp3.addTextChangedListener(OtpWatcher3(otp3, otp4, otp2))
        otp4.addTextChangedListener(OtpWatcher4(otp4, otp5, otp3))
        otp5.addTextChangedListener(OtpWatcher5(otp5, otp6, otp4))
        otp6.addTextChangedListener(OtpWatcher6(otp6, dialog, otp5))


        OtpText.setText(resources.getString(R.string.customer_otp))
        // Sends the same NRCOTP request used for code 3, but hands the reply to OtpResendCallback.
        resendOtp.setOnClickListener {
            try {
                val str =
                    "<REQTYPE>NRCOTP</REQTYPE>" +
                            "<CM>" + Constvalue.strSenderMob.trim() + "</CM>"

                CommonWebservice(
                    this,
                    str,
                    "NPP_ResendCOTP",
                    "DMRService.asmx",
                    OtpResendCallback(this)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // The six boxes are joined in order. Only an all-empty code is rejected, so a partial
        // entry such as four digits, "1234", is sent as-is and the server decides.
        btn_comsumbit.setOnClickListener {
            val str = otp1.text.toString() + otp2.text.toString() +
                    otp3.text.toString() + otp4.text.toString() + otp5.text.toString() + otp6.text.toString()
            if (str.length == 0) {
                var strMessage: String = resources.getString(R.string.plsslctcmplnt)
                toastValidationMessage(this, strMessage, R.drawable.error)
                otp1.requestFocus()
            } else {

                try {

                    val request =
                        "<REQTYPE>NVC</REQTYPE>" +
                                "<CM>" + Constvalue.strSenderMob.trim() + "</CM>" +
                                "<OTP>" + str.trim() + "</OTP>"

                    // The verify callback receives the boxes and the dialog along with the
                    // activity.
                    CommonWebservice(
                        this,
                        request,
                        "NPP_VerifyCustomer",
                        "DMRService.asmx",
                        OtpVerifyCallback(otp1, otp2, otp3, otp4, otp5, otp6, dialog, this)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        dialog.show()
    }

    /**
     * Calls the base handler, then shows the new limit string in the sender card.
     */
    override fun Trnsuccess(limit: String) {
        super.Trnsuccess(limit)
        findViewById<TextView>(R.id.sender_limit).text = limit

    }

    /**
     * Returns to the home page through an implicit action built from the package name. CLEAR_TOP
     * and the "backpage" extra are set, then this activity finishes after the slide animation.
     */
    override fun onBackPressed() {
        val intent = Intent("$packageName.HomePage")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(
            R.anim.pull_in_left, R.anim.push_out_right
        )
        finish()

    }

    /**
     * Every RESULT_OK clears both captured-biometric fields before routing, so stale capture data
     * never carries over. For a capture result, onRDServiceCaptureResponse then fills NPRDCI
     * again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            faceBase64 = ""
            NPRDCI = ""
            if (requestCode == add_sender_code) {
                stage = 0
                CustomerLogin(Constvalue.strSenderMob)
            } else if (requestCode == add_bene_code) {

                if (resultCode == Activity.RESULT_OK) {
                    //they send data back
                    toastValidationMessage(
                        this, "Add Beneficiary Successfully",
                        R.drawable.succes
                    )
                    // The new list is taken from a static holder on NPPAddBeneficiary rather than
                    // from the returned Intent.
                    RecpArrayList = NPPAddBeneficiary.constant.NEWRecpArrayList
                    setbeneficiryView()
                }

            } else if (requestCode == add_bene_code) {
                toastValidationMessage(
                    this, "Add Beneficiary Successfully",
                    R.drawable.succes
                )
                RecpArrayList = NPPAddBeneficiary.constant.NEWRecpArrayList
                setbeneficiryView()
            } else if(requestCode == NPRD_SERVICE_INFO){
                if (data != null) {
                    onRDServiceInfoResponse(data)
                }
            } else if(requestCode == NPRD_SERVICE_CAPTURE) {

                if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
            }
        } else if(requestCode == NPRD_SERVICE_INFO){
            toastValidationMessage(
                this, "Service Discovery Failed! , please try again",
                R.drawable.error
            )
        } else if(requestCode == NPRD_SERVICE_CAPTURE){
            toastValidationMessage(
                this, "Fingerprint capture failed! , please try again",
                R.drawable.error
            )
        }
    }

    /**
     * Handles the reply to the RD-service INFO intent. A service status containing NOTREADY or an
     * empty status is reported as an error. Otherwise a CAPTURE intent restricted to the chosen
     * package is started with PID_OPTIONS, and its result comes back with NPRD_SERVICE_CAPTURE.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            Log.i(
                "", """
     onRDServiceInfoResponse: Device Info: 
     Device = ${bundle.getString("DEVICE_INFO", "")}
     RDService = ${bundle.getString("RD_SERVICE_INFO", "")}
     """.trimIndent()
            )

            val service = bundle.getString("RD_SERVICE_INFO", "")
            if (service != null && service.contains("NOTREADY")) {
                toastValidationMessage(
                    this, "YOUR DEVICE IS NOT CONNECTED." +
                            "" + "or Other error Display",
                    R.drawable.error
                )
            } else {
                val value = bundle.getString("RD_SERVICE_INFO", "")
                if (value != null && value.length != 0) {
                    try {
                        // Standard fingerprint-capture action of the RD-service interface.
                        val action = "in.gov.uidai.rdservice.fp.CAPTURE"
                        val captureIntent = Intent(action)
                        captureIntent.setPackage(NPRD_SERVICE_PACKAGE)
                        packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        try {
                            val strDeviceInfo: String = bundle.getString("DEVICE_INFO", "")
                            if (strDeviceInfo.contains("<additional_info>")) {
                                val pos: Int = strDeviceInfo.indexOf("<additional_info>")
                                // Remove char count in <additional_info> tag
                                val strAddInfo: String =
                                    strDeviceInfo.substring(pos + "<additional_info>".length)
                                // End pos of addition
                                val epos: Int = strAddInfo.indexOf("</additional_info>")
                                // Remove char count in </additional_info> tag
                                var strAddInfo2: String = strAddInfo.substring(0, epos)
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        try {
                            // The capture options XML is sent as the PID_OPTIONS extra, with its
                            // attribute values passed exactly as written.
                            captureIntent.putExtra(
                                "PID_OPTIONS", "<PidOptions ver=\"1.0\">" +
                                        "<Opts fCount=\"1\" " +
                                        "fType=\"2\" " +
                                        "iCount=\"0\" " +
                                        "pCount=\"0\" " +
                                        "format=\"0\" " +
                                        "pidVer=\"2.0\" " +
                                        "timeout=\"10000\" " +
                                        "wadh=\"\" " +
                                        "posh=\"UNKNOWN\" " +
                                        "env=\"P\" />"+
                                        "<CustOpts>" +
                                        "\$DeviceInfoXml" +
                                        "</CustOpts>" +
                                        "</PidOptions>"
                            )
                            captureIntent.setPackage(NPRD_SERVICE_PACKAGE)
                            // If no activity in the chosen package handles the capture action, the
                            // user sees "Device not found".
                            startActivityForResult(captureIntent, NPRD_SERVICE_CAPTURE)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()

                            toastValidationMessage(
                                this, "Device not found",
                                R.drawable.error
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    toastValidationMessage(
                        this, "Other error Display",
                        R.drawable.error
                    )
                }
            }
        }
    }


    /**
     * Handles the capture result. An empty PID_DATA is rejected. The XML's Resp errCode decides
     * between clearing everything with the server's errInfo message and keeping the capture. A
     * kept capture is Base64-encoded and marked with the fingerprint tick, which submit then
     * requires.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {

        val bundle = data.extras
        if (bundle != null) {
            NPRDCI = ""
            NPRDCI = bundle.getString("PID_DATA", "")

            // An empty PID_DATA leaves NPRDCI empty, so submit refuses with "Invalid Fingerprint
            // Data".
            if (NPRDCI.isEmpty()) {
                toastValidationMessage(
                    this, "Empty data capture , please try again",
                    R.drawable.error
                )
                return
            }

            val resp = getErrorDetails(NPRDCI)

            if (resp != null) {
                // Any errCode other than the exact string "0" counts as a failure, including the
                // empty string returned when the attribute is missing.
                if ("0" != resp.first) {
                    faceBase64 = ""
                    NPRDCI = ""
                    ivDoneFinger.setVisibility(View.GONE)
                    ivDoneFace.setVisibility(View.GONE)

                    toastValidationMessage(
                        this, "" +
                                resp.second + "",
                        R.drawable.error
                    )
                    return

                } else {

                    // Only starts a fetch, which may finish asynchronously. The KYC request uses
                    // whatever the location fields hold when submit is pressed.
                    if(CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty() || CommonGeSe.GeSe.accuracy.isEmpty()){
                        getlocation()
                    }

                }


                var strBase64 : ByteArray ?= null
                try {
                    strBase64 = NPRDCI.toByteArray(charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // NO_WRAP keeps the encoding on one line so it sits directly inside the PID tag of
                // the KYC request.
                NPRDCI = Base64.encodeToString(strBase64, Base64.NO_WRAP)

                if(NPRDCI.isNotEmpty()){
                    ivDoneFinger.visibility = View.VISIBLE
                }




            } else {

                // A null result means the PID data could not be parsed or had no Resp element.
                // Both ticks are hidden and the capture is discarded.
                faceBase64 = ""
                NPRDCI = ""
                ivDoneFinger.setVisibility(View.GONE)
                ivDoneFace.setVisibility(View.GONE)

                toastValidationMessage(
                    this, "Failed to parse XML Data",
                    R.drawable.error
                )
            }
        }
    }

    /**
     * Parses the PID XML and returns the errCode and errInfo attributes of the first Resp element.
     * DOM getAttribute returns "" for a missing attribute. Returns null on any parse exception,
     * when no Resp exists, or when the first Resp is not an element.
     */
    private fun getErrorDetails(xmlString: String): Pair<String, String>? {
        try {
            val dbFactory = DocumentBuilderFactory.newInstance()
            val dBuilder = dbFactory.newDocumentBuilder()
            val inputStream: InputStream = xmlString.byteInputStream()
            val doc: Document = dBuilder.parse(inputStream)
            doc.documentElement.normalize()

            val nodeList: NodeList = doc.getElementsByTagName("Resp")

            if (nodeList != null && nodeList.length > 0) {
                val respNode = nodeList.item(0) as Node
                if (respNode.nodeType == Node.ELEMENT_NODE) {
                    val respElement = respNode as Element
                    val errCode = respElement.getAttribute("errCode")
                    val errInfo = respElement.getAttribute("errInfo")
                    println("errCode: $errCode")
                    println("errInfo: $errInfo")
                    return Pair(errCode, errInfo)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Runs for any request code. When both location permissions are now held, a fix is read. A
     * denial does nothing, and the login proceeds without coordinates.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS!!)) {
            getlocation()
        }

    }


    /**
     * Compares only counts. With two requested permissions and two accepted, requestPermission
     * runs again and this time takes its granted branch to start live updates.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        if (PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            //all the requested permissions are granted
            requestPermission(PERMISSIONS!!)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {
        TODO("Not yet implemented")
    }

    /**
     * Sends the e-KYC request. It carries the agent mobile and SMS password from CommonGeSe, the
     * customer number, Aadhaar number, Base64 PID, KYC type id and location, all wrapped by
     * soapRequestdata. It is posted with the SOAP 1.2 content type. A success opens registration
     * through add_sender_code so the login is repeated afterwards.
     */
    private fun CustomerKycRegistraion(adharno : String, cusno : String, kyctype: Int) {

        val request = "<MRREQ>" +
                "<REQTYPE>NCEKYC</REQTYPE>" +
                "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim().trim() + "</SMSPWD>" +
                "<CUSTOMERNO>" + cusno + "</CUSTOMERNO>" +
                "<ADRNO>" + adharno + "</ADRNO>" +
                "<PID>" + NPRDCI + "</PID>" +
                "<KYCTYP>" + kyctype + "</KYCTYP>" +
                "<LT>" + CommonGeSe.GeSe.latitude + "</LT>" +
                "<LG>" + CommonGeSe.GeSe.longitude + "</LG>" +
                "<GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>" +
                "</MRREQ>"

        val finalString = soapRequestdata(
            request, "NPP_CustomerEKYC"
        ).toString()
        AndroidNetworking.post("https://www.payments.example/mRechargeWSA/DMRService.asmx")
        // The progress dialog is shown before the request and closed first in both callbacks.
        showProgressDialog(this)
        AndroidNetworking.post("https://www.payments.example/mRechargeWSA/DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(finalString.toByteArray())
            .setTag("NPP_CustomerEKYC")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    closeProgressDialog()

                    // The KYC dialog closes on every server reply, whatever its content. Reopening
                    // it requires another login that returns code 4.
                    dialog_kyc.dismiss()

                    if (response.isEmpty()) return
                    try {
                        // The JSON payload sits inside the SOAP envelope, so the text from the
                        // first '{' through the last '}' is cut out. For example,
                        // "<r>{"MRRESP":{"STCODE":0}}</r>" yields {"MRRESP":{"STCODE":0}}. With no
                        // '{', indexOf gives -1, the substring throws, and the catch shows the
                        // generic error.
                        val actualResponse =
                            response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)

                        val jsonObjectMain = JSONObject(actualResponse)


                        Log.d("ContentValues", "" + jsonObjectMain)

                        val jsonObject = jsonObjectMain.getJSONObject("MRRESP")
                        val async_stcode = jsonObject.getInt("STCODE")

                        // STCODE 0 means the KYC was accepted. The registration screen opens with
                        // add_sender_code, so its OK result resets stage and repeats the login.
                        if (async_stcode == 0) {

                            val focusedView: View = currentFocus!!
                            val inputMethodManager =
                                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)

                            edtcusno.text = cusno
                            val intent = Intent(this@SendMoney, NPPRegistration::class.java)
                            intent.putExtra("mobno", Constvalue.strSenderMob)
                            startActivityForResult(intent, add_sender_code)




                        } else {
                            val strMsg = jsonObject.getString("STMSG")
                            toastValidationMessage(
                                this@SendMoney,
                                strMsg,
                                R.drawable.error
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val strMsg: String = resources.getString(R.string.error_occured)

                        toastValidationMessage(
                            this@SendMoney,
                            strMsg,
                            R.drawable.error
                        )

                        // Returning stage to 0 lets the number watcher send a fresh login.
                        stage = 0
                    }

                }

                // Network or server failure: the error details are logged, a generic message is
                // shown, and stage is reset to 0.
                override fun onError(error: ANError) {
                    closeProgressDialog()
                    if (error.errorCode != 0) {
                        // received error from server
                        // error.getErrorCode() - the error code from server
                        // error.getErrorBody() - the error body from server
                        // error.getErrorDetail() - just an error detail
                        Log.d("ContentValues", "onError errorCode : " + error.errorCode)
                        Log.d("ContentValues", "onError errorBody : " + error.errorBody)
                        Log.d("ContentValues", "onError errorDetail : " + error.errorDetail)
                    } else {
                        Log.d("ContentValues", "onError errorDetail : " + error.errorDetail)
                    }
                    val strMsg = resources.getString(R.string.error_occured)

                    toastValidationMessage(this@SendMoney, strMsg, R.drawable.error)

                    stage = 0

                }
            })

    }

    /**
     * Reads the Aadhaar and customer-number fields from the KYC dialog and starts the e-KYC post
     * with the current kycId. Only a ClassCastException is caught here.
     */
    fun confirmation(c: Context, msg: String, icon: Int) {
        try {

            val adharno = edtadharno.text.toString()
            CustomerKycRegistraion(adharno, edtcusno.text.toString(),kycId)
        } catch (e: ClassCastException) {
            e.printStackTrace()
            val strMessage: String = c.resources.getString(R.string.error_occured)
            toastValidationMessage(c, strMessage, R.drawable.error)
        }

    }

    /**
     * Builds the KYC dialog and binds the lateinit views that the capture handlers later use, so
     * capture results must arrive while this dialog exists. It also fills both spinners from
     * parallel string arrays and wires the capture and submit actions.
     */
    private fun Getcustkycdialog(senderno: String) {
        faceBase64 = ""
        NPRDCI = ""
        dialog_kyc = Dialog(this@SendMoney, R.style.DialogSlideAnim)
        dialog_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_kyc.setContentView(R.layout.npp_kyc_dialog_layout)
        dialog_kyc.setCancelable(true)
        edtcusno = dialog_kyc.findViewById<TextView>(R.id.edt_cus_no)
        edtadharno = dialog_kyc.findViewById<EditText>(R.id.edt_aadhaarcard_no)
        llCaptureFingerprint = dialog_kyc.findViewById<LinearLayout>(R.id.ll_capture_finger)
        llCaptureFace = dialog_kyc.findViewById<LinearLayout>(R.id.ll_capture_face)
        ivDoneFinger = dialog_kyc.findViewById<ImageView>(R.id.iv_done_finger)
        ivDoneFace = dialog_kyc.findViewById<ImageView>(R.id.iv_done_face)
        tvTxtService = dialog_kyc.findViewById<TextView>(R.id.tv_txt_service)
        btnsubmit = dialog_kyc.findViewById<Button>(R.id.submitBtn)
        spinnerkycStatus = dialog_kyc.findViewById<Spinner>(R.id.kyc_status)as Spinner
        spinnerfingerStatus = dialog_kyc.findViewById<Spinner>(R.id.npp_serviceOption)as Spinner


        detailStatus = HashMap()
        edtcusno.setText(senderno)


        // Labels and ids are paired by index, so kyctypeid must be at least as long as
        // kyctypeoption.
        val status = resources.getStringArray(R.array.kyctypeoption) as Array<String>
        val statsId = resources.getStringArray(R.array.kyctypeid) as Array<String>

        val list: MutableList<String> = ArrayList(status.toList())
        var i = 0
        while (i < status.size) {
            detailStatus[status[i]] = statsId[i]
            i++
        }
        val adk_kyc_stat = ArrayAdapter<String>(
            this@SendMoney,
            android.R.layout.simple_spinner_dropdown_item,
            list
        )
        spinnerkycStatus.adapter = adk_kyc_stat
        // Preselecting position 2 causes the listener below to show the fingerprint row and device
        // spinner as soon as the dialog lays out.
        spinnerkycStatus.setSelection(2)

        spinnerkycStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Any change of KYC option discards a previous capture and hides both ticks. Capture
            // UI then reappears only for the positions handled below.
            override fun onItemSelected(adapterView : AdapterView<*>?, view : View, position : Int, l : Long) {
                faceBase64 = ""
                NPRDCI = ""
                ivDoneFinger.visibility = View.GONE
                ivDoneFace.visibility = View.GONE
                tvTxtService.visibility = View.GONE
                spinnerfingerStatus.visibility = View.GONE
                when (position) {
                    2 -> {
                        llCaptureFingerprint.visibility = View.VISIBLE
                        tvTxtService.visibility = View.VISIBLE
                        spinnerfingerStatus.visibility = View.VISIBLE
                        llCaptureFace.visibility = View.GONE
                    }
                    3 -> {
                        llCaptureFingerprint.visibility = View.GONE
                    }
                    else -> {
                        llCaptureFingerprint.visibility = View.GONE
                        llCaptureFace.visibility = View.GONE
                    }
                }
            }
            override fun onNothingSelected(adapterView : AdapterView<*>?) {}
        }


        detailservice = HashMap()

        // Device labels and package names are paired by index in the same way, so RDservicePackage
        // must cover every RDserviceType entry.
        val serviceType = resources.getStringArray(R.array.RDserviceType) as Array<String>
        val servicepackarr = resources.getStringArray(R.array.RDservicePackage) as Array<String>

        val servicelist: MutableList<String> = ArrayList(serviceType.toList())
        var j = 0
        while (j < serviceType.size) {
            detailservice[serviceType[j]] = servicepackarr[j]
            j++
        }
        val adk_kyc_service = ArrayAdapter<String>(
            this@SendMoney,
            android.R.layout.simple_spinner_dropdown_item,
            servicelist
        )
        spinnerfingerStatus.adapter = adk_kyc_service
        spinnerfingerStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // Position 0 is treated as a placeholder, leaving the package unchanged. Any other
                // choice sets the package and saves it in this activity's private preferences
                // under the selectedservies key.
                if (position > 0) {
                    val name: String = spinnerfingerStatus.selectedItem.toString()
                    // The selected label was taken from the same array that filled the map, so the
                    // lookup finds it.
                    val servicename = detailservice[name]!!
                    NPRD_SERVICE_PACKAGE = servicename


                    val sharedPref = getPreferences(Context.MODE_PRIVATE) ?: return
                    with(sharedPref.edit()) {
                        putString(getString(R.string.selectedservies), NPRD_SERVICE_PACKAGE)
                        apply()
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        // Tapping the face row only clears any captured data.
        llCaptureFace.let {
            it.setOnClickListener {
                faceBase64 = ""
                NPRDCI = ""

            }
        }
        // Clears earlier data and asks the chosen package for device info through a chooser. The
        // reply comes back as NPRD_SERVICE_INFO and continues in onRDServiceInfoResponse.
        llCaptureFingerprint.let {
            it.setOnClickListener {
                faceBase64 = ""
                NPRDCI = ""

                try {
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(NPRD_SERVICE_PACKAGE)
                    startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "Select app for fingerprint capture"
                        ), NPRD_SERVICE_INFO
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        btnsubmit.let {
            it.setOnClickListener {


                // Checks run in order: a KYC option other than position 0, a non-blank Aadhaar
                // number, a chosen device, and captured data. The first failure shows a message
                // and stops.
                if (spinnerkycStatus.selectedItemPosition == 0) {
                    toastValidationMessage(this, "Please Select Valid KYC Option", R.drawable.error)
                    spinnerkycStatus.requestFocus()
                } else {
                    if (edtadharno.text.trim().isEmpty()) {
                        toastValidationMessage(this, "Please enter aadhar no.", R.drawable.error)
                        return@setOnClickListener
                    }

                    if (spinnerfingerStatus.selectedItemPosition == 0) {
                        toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                        spinnerfingerStatus.requestFocus()
                        return@setOnClickListener
                    }

                    if(NPRDCI.isEmpty() && faceBase64.isEmpty()){
                        toastValidationMessage(this, "Invalid Fingerprint Data", R.drawable.error)
                        return@setOnClickListener
                    }

                    val kyctype: String = spinnerkycStatus.selectedItem.toString()
                    // The id string mapped to the chosen label is parsed as an Int for KYCTYP.
                    kycId = detailStatus[kyctype].toString().toInt()
                    confirmation(this, "", R.drawable.confirmation)

                }

            }

        }

        dialog_kyc.show()

    }


}
