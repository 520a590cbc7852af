/*
 * Looks up a money-transfer sender by mobile number through the bank gateway picked in a spinner,
 * then shows that sender's limits and beneficiaries, or runs a registration path for an unknown
 * sender. The gateway list loads first and fills the spinner, and its selection sets the gateway
 * name and the two wadh values used by later requests. Typing a 10-digit number while stage is 0
 * starts the lookup, and the response decides between the sender view, the registration screen, or
 * an OTP sheet. The OTP sheet also runs an Aadhaar fingerprint or face capture through RD service
 * apps, whose results return in onActivityResult and end up Base64-encoded in BARDCI. Submitting
 * the sheet posts the eKYC request, then verifies the OTP, then looks the sender up again;
 * Constvalue, the companion wadh values, stage, BARDCI and the CommonGeSe.GeSe location fields are
 * the state these steps share.
 */
package com.misanex

import android.Manifest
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
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import misanex.R

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.misanex.Adapter.BAAdapterBANK
import com.misanex.Adapter.BABeneficiaryView
import com.misanex.GetSet.BABankGatewayGeSe
import com.misanex.GetSet.BARecepientDetailGeSe
import com.misanex.Interface.UpdatebeneficiaryBA
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

/**
 * UpdatebeneficiaryBA supplies the Trnsuccess and DeleteBeneficiary callbacks overridden below,
 * and PermissionListener receives PermissionHelper's results in onPermissionsGranted and
 * onPermissionsDenied.
 */
class BASendMoney : BaseActivity(), UpdatebeneficiaryBA, PermissionListener {
    /**
     * Holds the fine and coarse location pair. onRequestPermissionsResult, requestPermission and
     * onPermissionsGranted all dereference it with !!, so it must be assigned before any of them
     * runs; setCustomerLoginRes and getlocation assign it before requesting permissions.
     */
    var PERMISSIONS: Array<String>? = null
    /**
     * Beneficiaries of the loaded sender. setCustomerLoginRes appends parsed entries to it, while
     * DeleteBeneficiary and the add-beneficiary result replace the whole list.
     */
    private var RecpArrayList: ArrayList<BARecepientDetailGeSe>? = null
    /**
     * Created in onCreate before the gateway request, because the response handler clears and
     * refills it through !!; it is the list behind spinnerAdapter.
     */
    private var bankGatewayArray: ArrayList<BABankGatewayGeSe>? = null
    private var permissionHelper: PermissionHelper? = null
    var locationUtility: EasyLocationUtility? = null
    /**
     * Only stage 0 lets the mobile-number watcher start a lookup, so edits made while a sender is
     * shown or an OTP is pending send nothing. Stage returns to 0 after a registration result,
     * after OTP verification succeeds, and when the eKYC request fails.
     */
    var stage: Int = 0 //0- sender lookup, 1- sender loaded, 2- awaiting sender registration otp
    private var spinnerkycStatus: Spinner? = null
    private var spinnerfingerStatus: Spinner? = null

    /**
     * Set only at the end of showOTPBottomSheetDialog, so it always refers to the most recently
     * built sheet. The STCODE 3 resend callback checks isShowing on it before opening another
     * sheet, and a successful verification dismisses it.
     */
    var dialogMainTrnKYC: Dialog? = null
    /**
     * These views, like the spinners and capture rows below, are rebound each time
     * showOTPBottomSheetDialog builds a sheet, so they always point into the latest sheet.
     */
    private var tvcusno: TextView? = null
    private var edtadharno: EditText? = null
    private var kyc_btnsubmit: Button? = null
    private var ivDoneFinger: ImageView? = null
    private var ivDoneFace: ImageView? = null
    private var tvTxtService: TextView? = null

    private var spbanklink: Spinner? = null
    /**
     * Stays null until the gateway list arrives. The spinner's selection listener dereferences it
     * with !!, and a spinner reports a selection only after it has an adapter.
     */
    var spinnerAdapter: BAAdapterBANK? = null

    /**
     * Shown or hidden by the KYC-type spinner: the fingerprint row for position 2 and the face row
     * for position 3.
     */
    private var llCaptureFingerprint: LinearLayout? = null
    private var llCaptureFace: LinearLayout? = null

    /**
     * Because this is a Kotlin object, its values are shared by every instance of the activity and
     * stay in place after it finishes. The sender lookup fills verifycharge, NEFT_Status,
     * IMPS_Status and Location_Status. The gateway spinner fills sAPIbankname and selectAPIGId,
     * and the mobile field fills strSenderMob.
     */
    object Constvalue {
        var verifycharge = ""
        var strSenderMob = ""
        var NEFT_Status = 0
        var IMPS_Status = 0
        var Location_Status = 0
        var kyctypeId: String? = ""
        var sAPIbankname = ""
        var selectAPIGId = 0
    }

    /**
     * kyctypeStatus maps each KYC option label to the id at the same index, and detailservice maps
     * each RD service label to its package. showOTPBottomSheetDialog pairs the two resource arrays
     * by index, so the second array of each pair must be at least as long as the first, or the
     * loop throws.
     */
    private val kyctypeStatus = HashMap<String, String>()
    private val detailservice = HashMap<String, String>()
    /**
     * statesp and kyctypeId come from a successful eKYC response, and kyctypeId is sent as KYCTYP
     * in the verification request.
     */
    var statesp: String = ""
    var kyctypeId: String = ""
    /**
     * Captured PID data. A capture result first stores the raw text here, then replaces it with
     * the Base64 form of its UTF-8 bytes. It is cleared whenever the KYC type changes or a capture
     * starts, so submitting always needs a capture made after the last such change.
     */
    var BARDCI: String = ""

    /**
     * Package of the chosen fingerprint RD service, taken from detailservice when the device
     * spinner changes. While it is empty, the fingerprint row only shows a toast.
     */
    var BARD_SERVICE_PACKAGE: String = ""
    /**
     * Request codes that onActivityResult routes on: 7006 for the RD info reply, 7000 for the
     * fingerprint capture and 100 for the face capture. They must stay distinct from each other
     * and from add_sender_code and add_bene_code.
     */
    var BARD_SERVICE_INFO: Int = 7006
    var BARD_SERVICE_CAPTURE: Int = 7000
    var CAPTURE_REQ_CODE: Int = 100

    /**
     * Request codes for the registration screen (123) and the add-beneficiary screen (223).
     */
    val add_sender_code = 123
    val add_bene_code = 223

    /**
     * Companion values, shared by every instance and replaced whenever a gateway is selected.
     * Facewadhvalue goes into the face PidOptions, and Fingerwadhvalue into the fingerprint
     * PidOptions.
     */
    companion object {
        var Facewadhvalue: String = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A="
        var Fingerwadhvalue: String = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc="
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basendmoney)
        RecpArrayList = ArrayList()
        /*Set Navigation*/
        useToolbar(resources.getString(R.string.mtransfer3))
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        spbanklink = findViewById<View>(R.id.Sp_Banklist) as Spinner
        spbanklink!!.visibility = View.VISIBLE

        // Must exist before GetBankGatewayList is called, since the response handler uses it with
        // !!.
        bankGatewayArray = ArrayList<BABankGatewayGeSe>()
        // The request carries Constvalue.sAPIbankname, which is empty on a first launch or still
        // holds the last selection, because Constvalue outlives the activity.
        GetBankGatewayList()
        spbanklink!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // The position indexes the gateway adapter. Gateway id 1 selects the first pair of
                // wadh values, and any other id, for example 2, selects the second pair.
                val currentItem = spinnerAdapter!!.getItem(position)
                Constvalue.sAPIbankname = currentItem!!.getAPIGatewayName()
                Constvalue.selectAPIGId = currentItem!!.getGatewayId()
                if(Constvalue.selectAPIGId==1)
                {
                    Facewadhvalue = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A="
                    Fingerwadhvalue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc="
                }
                else
                {
                    Facewadhvalue = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw="
                    Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw="
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
        // Runs on every edit and re-reads the field. A lookup starts only when the text is exactly
        // 10 characters long, so typing 9876543210 fires on the tenth digit, while 9 or 11
        // characters do nothing.
        findViewById<EditText>(R.id.pCustomermobile)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val regmobno: String =
                        findViewById<EditText>(R.id.pCustomermobile).getText().toString()
                    if (regmobno.length == 10) {
                        Constvalue.strSenderMob =
                            findViewById<EditText>(R.id.pCustomermobile).text.toString()
                        if (Constvalue.strSenderMob.isEmpty()) {
                            toastValidationMessage(
                                this@BASendMoney, resources.getString(R.string.plsentersendno),
                                R.drawable.error
                            )
                            return
                        }
                        // The stage guard keeps a sender who is already loaded, or waiting for an
                        // OTP, from being looked up again.
                        if (stage == 0) {
                            CustomerLogin(Constvalue.strSenderMob)
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        // Both add-beneficiary buttons open the same screen with the current sender number. Its
        // RESULT_OK comes back under add_bene_code.
        findViewById<Button>(R.id.btnaddbeneficiary).setOnClickListener {
            val intent = Intent(this@BASendMoney, BAAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }

        findViewById<Button>(R.id.btnaddbeneficiarynew).setOnClickListener {
            val intent = Intent(this@BASendMoney, BAAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }
    }

    /**
     * Sends the lookup with the mobile number, the stored coordinates and accuracy, and the chosen
     * gateway name. Coordinates that are not yet known go out as whatever CommonGeSe.GeSe holds.
     * The reply is handed to setCustomerLoginRes, and an exception thrown while starting the call
     * is only printed.
     */
    private fun CustomerLogin(regmobno: String) {
        try {
            CommonWebservice(
                this@BASendMoney,
                "<REQTYPE>BACSL</REQTYPE><CM>" + regmobno + "</CM><LG>" + CommonGeSe.GeSe.longitude +
                        "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy +
                        "</GAC><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP>",
                "BA_CustomerLogin",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(returndata: JSONObject) {
                        setCustomerLoginRes(returndata)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Branches on STCODE. Code 0 means the sender exists, 2 opens registration, 3 starts the OTP
     * and eKYC path, and any other code shows STMSG as an error.
     */
    private fun setCustomerLoginRes(returndata: JSONObject) {
        try {
            val stcode = returndata.getInt("STCODE")
            // org.json's getString returns the text form of a nested object, so this read does not
            // throw in the success case, where STMSG is an object.
            val stmsg = returndata.getString("STMSG")
            when (stcode) {
                0 -> {
                    // Hides the keyboard that was open for the mobile field, but only if some view
                    // has focus.
                    val view: View? = this.currentFocus
                    if (view != null) {
                        val imm: InputMethodManager =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                    //Customer is available
                    stage = 1
                    // In the success case STMSG is the sender object itself, carrying name,
                    // number, limit, used amount, the verify charge and the NEFT, IMPS and
                    // LOCATION flags.
                    val receipentObj = returndata.getJSONObject("STMSG")
                    findViewById<CardView>(R.id.CVSenderno).visibility = View.GONE
                    findViewById<CardView>(R.id.CVSenderDetails).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.sender_name).text = receipentObj.getString("CNM")
                    findViewById<TextView>(R.id.sender_mobile).text = receipentObj.getString("CMNO")
                    findViewById<TextView>(R.id.sender_limit).text = receipentObj.getString("LIMIT")
                    findViewById<TextView>(R.id.sender_used).text = receipentObj.getString("USD")
                    Constvalue.verifycharge= receipentObj.getString("RVC")
                    Constvalue.NEFT_Status = receipentObj.getInt("NEFT")
                    Constvalue.IMPS_Status = receipentObj.getInt("IMPS")
                    Constvalue.Location_Status = receipentObj.getInt("LOCATION")
                    // Location is fetched only when the server sets LOCATION to 1 and a coordinate
                    // is still empty. Without the permissions it asks the system with request code
                    // 1, and the answer arrives in onRequestPermissionsResult; with them it reads
                    // the location now.
                    if(Constvalue.Location_Status==1)
                    {
                        if(CommonGeSe.GeSe.latitude=="" || CommonGeSe.GeSe.longitude=="")
                        {
                            PERMISSIONS = arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                            if (!hasPermissions(this, *PERMISSIONS!!)) {
                                ActivityCompat.requestPermissions(
                                    this,
                                    PERMISSIONS!!,
                                    1
                                )
                            }
                            else
                            {
                                getlocation()
                            }
                        }
                    }

                    // RECP may be missing, an array, or a single object. A missing RECP, or one
                    // that leaves the list empty, shows the no-beneficiary panel. A single object
                    // is read as a list of one.
                    if (!receipentObj.has("RECP")) {
                        findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility =
                            View.VISIBLE
                        findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
                    } else {
                        val any: Any = receipentObj.get("RECP")
                        if (any is JSONArray) {
                            val recpArr = receipentObj.getJSONArray("RECP")
                            var i = 0
                            val l = recpArr.length()
                            while (i < l) {
                                val jObject = recpArr.getJSONObject(i)
                                val friendsGeSe = BARecepientDetailGeSe()

                                friendsGeSe.r_no = jObject.getString("RNO")
                                friendsGeSe.r_name = jObject.getString("RNM")
                                friendsGeSe.r_mobno = jObject.getString("RMNO")
                                friendsGeSe.r_bank = jObject.getString("RBNM")
                                friendsGeSe.r_ifsc = jObject.getString("RIFSC")
                                friendsGeSe.r_acno = jObject.getString("RACNO")
                                friendsGeSe.r_api_status = jObject.getInt("ASTATUS")
                                friendsGeSe.r_verify = jObject.getInt("VERIFY")
                                if (null != RecpArrayList) {
                                    RecpArrayList!!.add(friendsGeSe)
                                }
                                i++
                            }
                        } else if (any is JSONObject) {
                            val jObject = receipentObj.getJSONObject("RECP")
                            val friendsGeSe = BARecepientDetailGeSe()
                            friendsGeSe.r_no = jObject.getString("RNO")
                            friendsGeSe.r_name = jObject.getString("RNM")
                            friendsGeSe.r_mobno = jObject.getString("RMNO")
                            friendsGeSe.r_bank = jObject.getString("RBNM")
                            friendsGeSe.r_ifsc = jObject.getString("RIFSC")
                            friendsGeSe.r_acno = jObject.getString("RACNO")
                            friendsGeSe.r_api_status = jObject.getInt("ASTATUS")
                            friendsGeSe.r_verify = jObject.getInt("VERIFY")
                            if (null != RecpArrayList) {
                                RecpArrayList!!.add(friendsGeSe)
                            }
                        }
                        // The list is shown only when at least one entry was parsed.
                        if (RecpArrayList != null && RecpArrayList!!.size > 0) {
                            setbeneficiryView()
                        } else {
                            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility =
                                View.VISIBLE
                            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
                        }
                    }
                }
                // An unregistered sender opens the registration screen. On RESULT_OK,
                // onActivityResult resets stage and repeats this lookup.
                2 -> {
                    val intent = Intent(this@BASendMoney, BARegistration::class.java)
                    intent.putExtra("mobno", Constvalue.strSenderMob)
                    startActivityForResult(intent, add_sender_code)
                }
                // Stage 2 blocks further lookups from the mobile field while the OTP is pending,
                // and the resend request asks the server to send the code to the sender's number.
                3 -> {
                    closeProgressDialog()
                    toastValidationMessage(this@BASendMoney, stmsg, R.drawable.error)
                    stage = 2 //for new customer otp confirmation
                    try {
                        CommonWebservice(
                            this@BASendMoney,
                            "<REQTYPE>BARCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP>",
                            "BA_ResendCOTP",
                            "DMRService.asmx",
                            object : Websercall {
                                override fun websercallback(returndata: JSONObject) {
                                    try {
                                        val stcode = returndata.getInt("STCODE")
                                        val stmsg = returndata.getString("STMSG")
                                        if (stcode == 0) {
                                            //OTP Sucessfully send at sender mobile number
                                            if (dialogMainTrnKYC?.isShowing != true) {
                                                showOTPBottomSheetDialog()
                                            }
                                        } else {
                                            toastValidationMessage(
                                                this@BASendMoney, stmsg,
                                                R.drawable.error
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        toastValidationMessage(
                                            this@BASendMoney, e.message.toString(),
                                            R.drawable.error
                                        )
                                    }
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The sheet opens right away here. The OTP resend callback opens it only if
                    // it is not already showing.
                    showOTPBottomSheetDialog() //otp dialog for new customer registration
                }
                else -> toastValidationMessage(this@BASendMoney, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@BASendMoney, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Request code 1 is the only permission request made directly by this screen. Location is read
     * only if both permissions are now granted, and a denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS!!)) {
            getlocation()
        }

    }
    /**
     * Needs both location permissions and does nothing without them. It first tries the last known
     * fix of the best provider for coarse, cost-free criteria, and if there is no such fix it
     * falls back to live updates through requestPermission.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE // Approximate location
            criteria.isCostAllowed = false
            // enabledOnly is false, so the chosen provider may be disabled, in which case its last
            // known location can be null and the fallback path runs.
            val bestProvider = locationManager.getBestProvider(criteria, false)
            val location = locationManager.getLastKnownLocation(bestProvider!!)
            if (location != null) {
                // Coordinates are stored as text by string concatenation, so a latitude of 12.97
                // is kept as "12.97".
                CommonGeSe.GeSe.latitude = "" +location.latitude
                CommonGeSe.GeSe.longitude = "" +location.longitude
                CommonGeSe.GeSe.accuracy = "" +location.accuracy
            } else {
                // The utility is created only on this fallback path, and requestPermission
                // dereferences it with !!, so requestPermission must not run before this line has.
                locationUtility = EasyLocationUtility(this)
                if (PERMISSIONS == null) {
                    PERMISSIONS = arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                }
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
     * With permissions granted, it checks the device location settings and subscribes to updates.
     * The first result is stored in CommonGeSe.GeSe and updates stop, so each call yields at most
     * one fix, and a failed request is ignored. Without permissions, PermissionHelper asks for
     * location with request code 5000, and onPermissionsGranted calls back into this method.
     */
    fun requestPermission(permission: Array<String>) {
        if (hasPermissions(this, *PERMISSIONS!!)) {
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

                    override fun onFailedRequest(result: String?) {
                    }
                })
            }
        } else {
            permissionHelper = PermissionHelper.Buildernew().with(this).requestCode(5000)
                .setPermissionResultCallback(this).askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly").build();
            permissionHelper!!.requestPermissions()
        }
    }
    /**
     * Builds a new adapter over RecpArrayList each time, which must be non-null. An empty list
     * shows the no-beneficiary panel instead.
     */
    private fun setbeneficiryView() {
        if (RecpArrayList!!.size > 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.GONE
            findViewById<CardView>(R.id.mtcardview).visibility = View.VISIBLE
            val Adapter = BABeneficiaryView(this@BASendMoney, RecpArrayList!!)
            val mLayoutManager = LinearLayoutManager(this@BASendMoney)
            findViewById<RecyclerView>(R.id.rv_recparraylist).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_recparraylist).layoutManager =
                mLayoutManager

            findViewById<RecyclerView>(R.id.rv_recparraylist).itemAnimator =
                DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.rv_recparraylist).adapter = Adapter

        } else {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).visibility = View.VISIBLE
            findViewById<CardView>(R.id.mtcardview).visibility = View.GONE
        }
    }

    /**
     * Builds a new sheet on every call and rebinds the activity's KYC view fields to it. The sheet
     * holds six one-digit OTP boxes, a resend link, an Aadhaar field, KYC type and device
     * spinners, and fingerprint and face capture rows.
     */
    private fun showOTPBottomSheetDialog() {
        val bottomSheetDialog =
            BottomSheetDialog(this@BASendMoney, R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.registarion_baotpdialog)

        val otp1Et = bottomSheetDialog.findViewById<View>(
            R.id.otp1
        ) as EditText
        val otp2Et = bottomSheetDialog.findViewById<View>(
            R.id.otp2
        ) as EditText
        val otp3Et = bottomSheetDialog.findViewById<View>(
            R.id.otp3
        ) as EditText
        val otp4Et = bottomSheetDialog.findViewById<View>(
            R.id.otp4
        ) as EditText
        val otp5Et = bottomSheetDialog.findViewById<View>(
            R.id.otp5
        ) as EditText
        val otp6Et = bottomSheetDialog.findViewById<View>(
            R.id.otp6
        ) as EditText
        val otptxt = bottomSheetDialog.findViewById<View>(R.id.OTPTxt) as TextView
        val resendotptxt = bottomSheetDialog.findViewById<View>(R.id.resendOTPTxt) as TextView

        val btncomsubmit = bottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button
        // Each OTP box moves focus forward when filled and back when cleared
        otp1Et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp1Et.text.length == 1) {
                    otp2Et.requestFocus()
                }
            }
        })
        otp2Et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp2Et.text.length == 1) {
                    otp3Et.requestFocus()
                } else if (otp2Et.text.isEmpty()) {
                    otp1Et.requestFocus()
                }
            }
        })
        otp3Et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp3Et.text.length == 1) {
                    otp4Et.requestFocus()
                } else if (otp3Et.text.isEmpty()) {
                    otp2Et.requestFocus()
                }
            }
        })
        otp4Et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp4Et.text.length == 1) {
                    otp5Et.requestFocus()
                } else if (otp4Et.text.isEmpty()) {
                    otp3Et.requestFocus()
                }
            }
        })
        otp5Et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp5Et.text.length == 1) {
                    otp6Et.requestFocus()
                } else if (otp5Et.text.isEmpty()) {
                    otp4Et.requestFocus()
                }
            }
        })
        otp6Et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The last box has no next box, so filling it hides the keyboard instead of moving
            // focus on.
            override fun afterTextChanged(s: Editable?) {
                if (otp6Et.text.length == 1) {
                    val focused = bottomSheetDialog.currentFocus
                    if (focused != null) {
                        val imm = focused.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(focused.windowToken, 0)
                    }
                } else if (otp6Et.text.isEmpty()) {
                    otp5Et.requestFocus()
                }
            }
        })
        otptxt.setText(resources.getString(R.string.customer_otp))

        // Resend only reports the server's reply as a toast and does not open another sheet.
        resendotptxt.setOnClickListener(View.OnClickListener {
            try {
                CommonWebservice(
                    this@BASendMoney,
                    "<REQTYPE>BARCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP>",
                    "BA_ResendCOTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(returndata: JSONObject) {
                            try {
                                val stcode = returndata.getInt("STCODE")
                                val stmsg = returndata.getString("STMSG")
                                if (stcode == 0) {
                                    toastValidationMessage(this@BASendMoney, stmsg, R.drawable.succes)
                                } else {
                                    toastValidationMessage(this@BASendMoney, stmsg, R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@BASendMoney, e.message.toString(),
                                    R.drawable.error
                                )
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // These assignments replace any views bound by an earlier sheet.
        this.tvcusno = bottomSheetDialog.findViewById(R.id.edt_cus_no)
        this.edtadharno = bottomSheetDialog.findViewById<View>(R.id.edt_aadhaarcard_no) as EditText
        this.spinnerfingerStatus = bottomSheetDialog.findViewById<View>(R.id.npp_serviceOption) as Spinner
        this.ivDoneFinger = bottomSheetDialog.findViewById(R.id.iv_done_finger)
        this.ivDoneFace = bottomSheetDialog.findViewById(R.id.iv_done_face)
        this.tvTxtService = bottomSheetDialog.findViewById(R.id.tv_txt_service)
        this.llCaptureFingerprint = bottomSheetDialog.findViewById(R.id.ll_capture_finger)
        this.llCaptureFace = bottomSheetDialog.findViewById(R.id.ll_capture_face)
        this.spinnerkycStatus = bottomSheetDialog.findViewById<View>(R.id.kyc_status) as Spinner
        this.kyc_btnsubmit = bottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button


        this.tvcusno!!.setText(Constvalue.strSenderMob)
        val serType = resources.getStringArray(R.array.RDserviceType)
        val rdpackage = resources.getStringArray(R.array.RDservicePackage)
        // The index pairing puts serType[i] next to rdpackage[i], so the labels and packages must
        // be listed in the same order.
        for (i in serType.indices) {
            detailservice[serType[i]] = rdpackage[i]
        }
        val spinnerArrayAdapter = ArrayAdapter(
            this@BASendMoney,
            android.R.layout.simple_spinner_dropdown_item,
            serType
        )
        spinnerfingerStatus!!.adapter = spinnerArrayAdapter
        // Every label in this spinner comes from serType, which was just used as the map keys, so
        // the lookup finds a package for any selection.
        spinnerfingerStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                val selItem = spinnerfingerStatus!!.selectedItem.toString()
                BARD_SERVICE_PACKAGE = detailservice[selItem]!!
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        val permediumstatus = resources.getStringArray(R.array.kyctypeoption)
        val idmediumstatus = resources.getStringArray(R.array.kyctypeid)
        for (i in permediumstatus.indices) {
            kyctypeStatus[permediumstatus[i]] = idmediumstatus[i]
        }

        val kycArrayAdapter =
            ArrayAdapter(this@BASendMoney, android.R.layout.simple_spinner_dropdown_item, permediumstatus)
        spinnerkycStatus!!.adapter = kycArrayAdapter
        // Preselects the fifth KYC option, so kyctypeoption must have at least five entries.
        spinnerkycStatus!!.setSelection(4)
        // Any change of KYC type discards the previous capture and hides both tick icons. Position
        // 2 shows the fingerprint row and the device spinner, position 3 the face row, and any
        // other position neither.
        spinnerkycStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View,
                position: Int,
                l: Long
            ) {
                BARDCI = ""
                ivDoneFinger!!.visibility = View.GONE
                ivDoneFace!!.visibility = View.GONE
                tvTxtService!!.visibility = View.GONE
                spinnerfingerStatus!!.visibility = View.GONE
                when (position) {
                    2 -> //finger

                    {
                        llCaptureFingerprint!!.visibility = View.VISIBLE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.VISIBLE
                        llCaptureFace!!.visibility = View.GONE
                    }
                    3 -> //face

                    {
                        llCaptureFingerprint!!.visibility = View.GONE
                        llCaptureFace!!.visibility = View.VISIBLE
                    }
                    else -> {
                        llCaptureFingerprint!!.visibility = View.GONE
                        llCaptureFace!!.visibility = View.GONE
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // Starts a fingerprint capture in two steps. The INFO intent for the chosen RD package
        // returns to onRDServiceInfoResponse, which then launches the CAPTURE intent. With
        // fingerprint KYC selected, device position 0 counts as no device chosen and stops the
        // capture.
        llCaptureFingerprint!!.setOnClickListener {
            BARDCI = ""
            ivDoneFinger!!.visibility = View.GONE
            ivDoneFace!!.visibility = View.GONE
            if (spinnerkycStatus!!.selectedItemPosition == 2 && spinnerfingerStatus!!.selectedItemPosition == 0) {
                toastValidationMessage(
                    this@BASendMoney,
                    "Please Select Device Type",
                    R.drawable.error
                )
                spinnerfingerStatus!!.requestFocus()
            } else {
                if (BARD_SERVICE_PACKAGE.isEmpty()) {
                    Toast.makeText(this@BASendMoney, "Device Selection Failed", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    try {
                        val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                        intent.setPackage(BARD_SERVICE_PACKAGE)
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "Select app for fingerprint capture"
                            ), (BARD_SERVICE_INFO)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // The face capture is a single step: the request carries the PidOptions XML, and the
        // result returns under CAPTURE_REQ_CODE to onRDServiceFaceCaptureResponse.
        llCaptureFace!!.setOnClickListener(View.OnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            ivDoneFace!!.visibility = View.GONE
            BARDCI = ""
            val CAPTURE_INTENT = "in.gov.uidai.rdservice.face.CAPTURE"
            val FACE_RD_APP = "in.gov.uidai.facerd"
            val intent = Intent(CAPTURE_INTENT)
            intent.setPackage(FACE_RD_APP)
            intent.putExtra("request", createPidOptionForAuth(getRandomNumber(), "P"))
            startActivityForResult(
                Intent.createChooser(
                    intent,
                    "Select app for fingerprint capture"
                ), (CAPTURE_REQ_CODE)
            )
        })

        // Checks run in order: OTP, Aadhaar number, captured PID, then device choice. The OTP is
        // the concatenation of the boxes, so only six empty boxes fail; boxes holding 1, 2 and 3
        // give "123", which passes.
        kyc_btnsubmit!!.setOnClickListener {
            val OTPValue =
                otp1Et.text.toString() + otp2Et.text.toString() + otp3Et.text.toString() +
                        otp4Et.text.toString() + otp5Et.text.toString() + otp6Et.text.toString()
            if (OTPValue.isEmpty()) {
                toastValidationMessage(
                    this@BASendMoney, resources.getString(R.string.plsslctcmplnt),
                    R.drawable.error
                )
                otp1Et.requestFocus()
            } else if (edtadharno!!.text.toString().isEmpty()) {
                toastValidationMessage(this@BASendMoney, "Please Enter Valid Adhar No.", R.drawable.error)
                edtadharno!!.requestFocus()
            } else if (BARDCI.isEmpty()) {
                toastValidationMessage(
                    this@BASendMoney,
                    "Invalid Fingerprint Data, please try again",
                    R.drawable.error
                )
            } else if (spinnerkycStatus!!.selectedItemPosition == 2 && spinnerfingerStatus!!.selectedItemPosition == 0) {
                toastValidationMessage(this@BASendMoney, "Please Select Device Type", R.drawable.error)
                spinnerfingerStatus!!.requestFocus()
            } else {
                CustomerKycRegistraion(edtadharno!!.text.toString(), Constvalue.strSenderMob, OTPValue)
            }
        }
        // Kept so the STCODE 3 resend callback and the verification step can check and dismiss
        // this sheet.
        dialogMainTrnKYC = bottomSheetDialog
        bottomSheetDialog.show()
    }


    /**
     * Passes the caller's transaction id and build type, the auth purpose and the WADH property to
     * createPidOptions.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        var wadh = this.WADH

        return createPidOptions(txnId, "auth", wadh, buildType)
    }

    /**
     * nextInt(90000000) returns 0 to 89999999, so adding 10000000 always gives an 8-digit string
     * from "10000000" to "99999999". The generator is seeded from System.nanoTime.
     */
    fun getRandomNumber(): String {
        val r = Random(System.nanoTime())

        return "" + (10000000 + r.nextInt(90000000))
    }

    /**
     * Returns a fixed PidOptions document with version 1.0, env P and pidVer 2.0, purpose auth and
     * language en, whose wadh attribute is the companion's Facewadhvalue as set by the gateway
     * selection.
     */
    private fun createPidOptions(
        txnId: String,
        purpose: String,
        wadh: String?,
        buildType: String
    ): String {
        return "<PidOptions ver=\"1.0\" env=\"P\">" +
                "<Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" " +
                "pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" " +
                "wadh=\"" + Facewadhvalue + "\" posh=\"\" />" +
                "<CustOpts><Param name=\"txnId\" value=\"" + 76435891 + "\"/>" +
                "<Param name=\"purpose\" value=\"auth\"/>" +
                "<Param name=\"language\" value=\"en\"/>" +
                "</CustOpts></PidOptions>"
    }


    /**
     * Recomputed on every read. A NoSuchAlgorithmException is rethrown unchecked, so a missing
     * digest algorithm surfaces to the caller as a RuntimeException.
     */
    val WADH: String
        get() {
            var WADHValue = ""
            try {
                WADHValue = getWADHValue("1000PYNNN")
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
            return WADHValue
        }

    /**
     * Hashes the string's bytes with the digest named SHA256 and Base64-encodes the result without
     * line breaks. A 32-byte digest encodes to 44 characters, including one padding character.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        val digest: MessageDigest = MessageDigest.getInstance("SHA256")
        val hash: ByteArray = digest.digest(plainWADH.toByteArray())
        return Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    /**
     * Called through UpdatebeneficiaryBA after a transfer, so the shown limit reflects the new
     * value.
     */
    override fun Trnsuccess(limit: String) {
        super.Trnsuccess(limit)
        findViewById<TextView>(R.id.sender_limit).text = limit
    }

    /**
     * Does not call super. It opens the home screen by the package-qualified HomePage action with
     * CLEAR_TOP and a backpage extra of "home", then finishes this activity with a slide
     * animation.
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
     * Takes the list that the beneficiary adapter hands back after a deletion as the new
     * RecpArrayList, then rebuilds the list view the same way setbeneficiryView does, or shows the
     * empty panel when no entries remain.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<BARecepientDetailGeSe>) {
        toastValidationMessage(
            this@BASendMoney,
            "Delete Beneficiary Successfully", R.drawable.succes
        )
        RecpArrayList = nppAddBeneficiary

        if (nppAddBeneficiary.size > 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).setVisibility(View.GONE)
            findViewById<CardView>(R.id.mtcardview).setVisibility(View.VISIBLE)
            val Adapter = BABeneficiaryView(
                this@BASendMoney,
                nppAddBeneficiary
            )
            val mLayoutManager = LinearLayoutManager(this@BASendMoney)
            findViewById<RecyclerView>(R.id.rv_recparraylist).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.rv_recparraylist).setLayoutManager(mLayoutManager)

            findViewById<RecyclerView>(R.id.rv_recparraylist).setItemAnimator(
                DefaultItemAnimator()
            )
            findViewById<RecyclerView>(R.id.rv_recparraylist).setAdapter(Adapter)
        } else {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).setVisibility(View.VISIBLE)
            findViewById<CardView>(R.id.mtcardview).setVisibility(View.GONE)
        }
    }

    /**
     * Only RESULT_OK results are handled. A cancelled capture therefore leaves BARDCI empty,
     * because it was cleared when the capture started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == add_bene_code) {
                toastValidationMessage(
                    this@BASendMoney,
                    "Add Beneficiary Successfully", R.drawable.succes
                )
                // Reads the updated list from BAAddBeneficiary's shared constant.
                // setbeneficiryView dereferences it with !!, so that constant must be set whenever
                // the screen returns RESULT_OK.
                RecpArrayList = BAAddBeneficiary.constant.NEWRecpArrayList
                setbeneficiryView()
            }
            else if (requestCode == BARD_SERVICE_INFO) {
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
            } else if(requestCode == add_sender_code)
            {
                // After a successful registration, the stage reset lets the repeated lookup run
                // and load the new sender.
                stage = 0
                CustomerLogin(Constvalue.strSenderMob)
            }
        }
    }

    /**
     * Live location is retried only when every requested permission was accepted, so 2 accepted
     * out of 2 requested retries, and 1 out of 2 does not.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        if (PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS!!)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {
        TODO("Not yet implemented")
    }

    /**
     * Sends the eKYC request with the OTP sheet's Aadhaar number and the Base64 PID. On STCODE 0,
     * STATERESP and KYCID are stored and the sheet's OTP verifies the sender (BA_VerifyCustomer,
     * as the registration's sheet sends it), who is then looked up again. Any failure resets stage
     * to 0 so the sender lookup can run again.
     */
    private fun CustomerKycRegistraion(adharno: String, cusno: String, otp: String) {
        // The agent's mobile number and SMS password from CommonGeSe.GeSe go with the sender
        // number, the Aadhaar number and the Base64 PID. The request is posted as a SOAP 1.2 body.
        val MRREQ = soapRequestdata(
            "<MRREQ><REQTYPE>NCEKYC</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim().trim() +
                    "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD><CUSTOMERNO>" + cusno + "</CUSTOMERNO><ADRNO>" +
                    adharno + "</ADRNO><PID>" + BARDCI + "</PID><LT>" + CommonGeSe.GeSe.latitude.trim() +
                    "</LT><LG>" + CommonGeSe.GeSe.longitude.trim() + "</LG><GAC>" + CommonGeSe.GeSe.accuracy.trim() +
                    "</GAC></MRREQ>", "PS_CustomerEKYC"
        ).toString()
        // Both callbacks close this progress dialog before doing anything else.
        showProgressDialog(this@BASendMoney)
        AndroidNetworking.post("https://www.moneyapi.example/ServiceWSA/DMRService.asmx")
            .setContentType("application/soap+xml").addByteBody(MRREQ.toByteArray())
            .setTag("PS_CustomerEKYC").setPriority(Priority.HIGH).build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    closeProgressDialog()
                    // An empty response body is ignored, leaving stage and the sheet as they were.
                    if (response.length != 0) {
                        try {
                            var s: String? = null
                            // Takes the JSON between the first '{' and the last '}' of the SOAP
                            // reply. If the reply has no braces, the substring call throws and the
                            // catch below shows an error and resets stage.
                            s = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )

                            val js = JSONObject(s)
                            Log.d(ContentValues.TAG, "" + js)
                            val jsonObject = js.getJSONObject("MRRESP")
                            val stcode = jsonObject.getInt("STCODE")
                            if (stcode == 0) {
                                val view: View = this@BASendMoney.currentFocus!!
                                statesp= jsonObject.getString("STATERESP")
                                kyctypeId = jsonObject.getString("KYCID")
                                val imm: InputMethodManager =
                                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(view.windowToken, 0)
                                // Verification resends the same sender number, OTP, Aadhaar number
                                // and PID, with the KYCID just received as KYCTYP. On success the
                                // sheet closes and the stage-0 lookup reloads the sender; on
                                // failure the sheet stays open so the user can retry.
                                CommonWebservice(this@BASendMoney, "<REQTYPE>BAVC</REQTYPE><CM>" + cusno + "</CM><OTP>" + otp + "</OTP><ADRNO>" + adharno + "</ADRNO><PID>" + BARDCI + "</PID><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC><KYCTYP>" + kyctypeId + "</KYCTYP><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP>",
                                    "BA_VerifyCustomer", "DMRService.asmx", Websercall { reply ->
                                        if (reply.getInt("STCODE") == 0) {
                                            dialogMainTrnKYC?.dismiss()
                                            stage = 0
                                            CustomerLogin(cusno)
                                        } else toastValidationMessage(this@BASendMoney, reply.getString("STMSG"), R.drawable.error)
                                    })
                            } else {
                                toastValidationMessage(this@BASendMoney,
                                    jsonObject.getString("STMSG"), R.drawable.error
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toastValidationMessage(
                                this@BASendMoney,
                                resources.getString(R.string.error_occured),
                                R.drawable.error
                            )
                            // Resetting stage lets the next 10-digit entry start a new lookup.
                            stage = 0
                        }
                    }
                }

                // Any transport or server error is logged, shown as a generic message, and resets
                // stage to 0.
                override fun onError(error: ANError) {
                    closeProgressDialog()
                    if (error.errorCode != 0) {
                        // received error from server
                        // error.getErrorCode() - the error code from server
                        // error.getErrorBody() - the error body from server
                        // error.getErrorDetail() - just an error detail
                        Log.d(
                            ContentValues.TAG,
                            "onError errorCode : " + error.errorCode
                        )
                        Log.d(ContentValues.TAG, "onError errorBody : " + error.errorBody)
                        Log.d(ContentValues.TAG, "onError errorDetail : " + error.errorDetail)
                    } else {
                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                        Log.d(ContentValues.TAG, "onError errorDetail : " + error.errorDetail)
                    }
                    toastValidationMessage(
                        this@BASendMoney,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                    stage = 0
                }
            })
    }

    /**
     * Handles the RD service's INFO reply. If RD_SERVICE_INFO contains NOTREADY, it reports the
     * device as not ready. Any other non-empty info launches the fingerprint capture on the same
     * package, and empty info shows a different status message.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val b = data.extras
        if (b != null) {
            Log.i(
                "",
                """
     onRDServiceInfoResponse: Device Info: 
     Device = ${b.getString("DEVICE_INFO", "")}
     RDService = ${b.getString("RD_SERVICE_INFO", "")}
     
                """.trimIndent()
            )
            if (b.getString("RD_SERVICE_INFO", "")?.contains("NOTREADY") == true) {
                toastValidationMessage(
                    this@BASendMoney,
                    resources.getString(R.string.rdservicestatus),
                    R.drawable.error
                )
            } else if (b.getString("RD_SERVICE_INFO", "") != null && b.getString(
                    "RD_SERVICE_INFO",
                    ""
                )!!.length > 0
            ) {
                try {
                    val CAPTURE_INTENT = "in.gov.uidai.rdservice.fp.CAPTURE"
                    val intent = Intent(CAPTURE_INTENT)
                    intent.setPackage(BARD_SERVICE_PACKAGE)
                    packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    var additionalInnerString = ""
                    try {
                        val deviceInfo = b.getString("DEVICE_INFO", "")
                        try {
                            // Seventeen is the length of "<additional_info>", so the text after
                            // the opening tag is kept and then cut at the closing tag. If the
                            // closing tag is missing, indexOf returns -1, the cut throws and is
                            // caught, and the whole remainder is kept.
                            if (deviceInfo!!.contains("<additional_info>")) {
                                additionalInnerString =
                                    deviceInfo.substring(deviceInfo.indexOf("<additional_info>") + 17)
                                try {
                                    additionalInnerString = additionalInnerString.substring(
                                        0,
                                        additionalInnerString.indexOf("</additional_info>")
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Asks for one fingerprint of fType 2, no iris or face capture, format 0, a
                    // 20000 timeout and env P. The wadh comes from Fingerwadhvalue, and the
                    // device's additional info is placed inside CustOpts.
                    val PidOption =
                        "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh=\"" +
                                Fingerwadhvalue + "\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts>" +
                                additionalInnerString +
                                "</CustOpts></PidOptions>"
                    try {
                        intent.putExtra("PID_OPTIONS", PidOption)
                        intent.setPackage(BARD_SERVICE_PACKAGE)
                        // The capture result returns under BARD_SERVICE_CAPTURE to
                        // onRDServiceCaptureResponse. A package with no matching activity shows
                        // "Device not found".
                        startActivityForResult(intent, BARD_SERVICE_CAPTURE)
                    } catch (ex: ActivityNotFoundException) {
                        ex.printStackTrace()
                        toastValidationMessage(
                            this@BASendMoney,
                            "Device not found",
                            R.drawable.error
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                toastValidationMessage(
                    this@BASendMoney,
                    resources.getString(R.string.rdservicestatusother),
                    R.drawable.error
                )
            }
        }
    }

    /**
     * Stores PID_DATA and rejects an empty capture. It fills in the location if it is still
     * unknown, then replaces BARDCI with the Base64 of its UTF-8 bytes, so a 9-character
     * "<PidData>" becomes 12 Base64 characters, and finally shows the fingerprint tick.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val b = data.extras
        if (b != null) {
            BARDCI = ""
            BARDCI = b.getString("PID_DATA", "")
            if (BARDCI.isEmpty()) {
                toastValidationMessage(
                    this@BASendMoney,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
            } else {
                if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {
                    getlocation()
                }
                var text: ByteArray? = null
                try {
                    text = BARDCI.toByteArray(charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                BARDCI = Base64.encodeToString(text, Base64.NO_WRAP)
                ivDoneFinger!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same steps as the fingerprint result, except the PID arrives in the "response" extra and the
     * face tick is shown.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {
        val b = data.extras
        if (b != null) {
            BARDCI = ""
            BARDCI = b.getString("response", "")

            if (BARDCI.isEmpty()) {
                toastValidationMessage(
                    this@BASendMoney,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
            } else {
                if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {
                    getlocation()
                }
                var text: ByteArray? = null
                try {
                    text = BARDCI.toByteArray(charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                BARDCI = Base64.encodeToString(text, Base64.NO_WRAP)
                ivDoneFace!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs only when a connection is reported; with no connection nothing is sent and the spinner
     * stays without an adapter. The request carries the current Constvalue.sAPIbankname.
     */
    private fun GetBankGatewayList() {
        if (this@BASendMoney.isInternetConnected(this@BASendMoney)) {
            this@BASendMoney.showProgressDialog(this@BASendMoney)
            val MRREQ = this@BASendMoney.soapRequestdata(
                "<MRREQ><REQTYPE>DMRBGL</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() +
                        "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd + "</SMSPWD><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP></MRREQ>",
                "BA_BankGatewayList"
            ).toString()

            AndroidNetworking.post("https://www.moneyapi.example/ServiceWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(MRREQ.toByteArray())
                .setTag("BA_BankGatewayList")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(responseString: String) {
                        if (responseString.length != 0) {
                                Log.d("TAG", responseString)
                                try {
                                    closeProgressDialog()
                                    var s: String? = null
                                    // Keeps only the JSON between the first '{' and the last '}'
                                    // of the SOAP reply. A reply without braces throws here and
                                    // reaches the catch below.
                                    s = responseString.substring(
                                        responseString.indexOf("{"),
                                        responseString.lastIndexOf("}") + 1
                                    )

                                    val js = JSONObject(s)
                                    val jsonObject = js.getJSONObject("MRRESP")
                                    val statusCode = jsonObject.getInt("STCODE")

                                    if (statusCode == 0) {
                                        // Cleared before refilling, so a repeated call replaces
                                        // the gateways instead of adding duplicates. STMSG may be
                                        // an array or a single gateway object.
                                        bankGatewayArray!!.clear()
                                        val resp = jsonObject.get("STMSG")
                                        if (resp is JSONArray) {
                                            val jsonArray1 = jsonObject.getJSONArray("STMSG")
                                            val l = jsonArray1.length()
                                            for (i in 0 until l) {
                                                val gatewayObject = jsonArray1.getJSONObject(i)
                                                val bankGatewayGeSe =  BABankGatewayGeSe()
                                                bankGatewayGeSe.setGatewayId(gatewayObject.getInt("GTID"))
                                                bankGatewayGeSe.setGatewayName(
                                                    gatewayObject.getString("GTNAME")
                                                )
                                                bankGatewayGeSe.setAPIGatewayName(
                                                    gatewayObject.getString("APIGN")
                                                )
                                                bankGatewayArray!!.add(bankGatewayGeSe)
                                            }
                                        } else if (resp is JSONObject) {
                                            val gatewayObject = jsonObject.getJSONObject("STMSG")
                                            val bankGatewayGeSe =  BABankGatewayGeSe()
                                            bankGatewayGeSe.setGatewayId(gatewayObject.getInt("GTID"))
                                            bankGatewayGeSe.setGatewayName(
                                                gatewayObject.getString("GTNAME")
                                            )
                                            bankGatewayGeSe.setAPIGatewayName(
                                                gatewayObject.getString("APIGN")
                                            )
                                            bankGatewayArray!!.add(bankGatewayGeSe)
                                        }
                                        // Setting a new adapter lets the spinner report its first
                                        // gateway through the listener in onCreate, which fills
                                        // Constvalue.sAPIbankname, selectAPIGId and the wadh
                                        // values.
                                        spinnerAdapter = BAAdapterBANK(
                                            this@BASendMoney,
                                            R.layout.bank_spinner_item_row,
                                            bankGatewayArray
                                        )
                                        spbanklink!!.adapter = spinnerAdapter
                                    }
                                    else {
                                    toastValidationMessage(
                                        this@BASendMoney,
                                        jsonObject.getString("STMSG"), R.drawable.error
                                    )
                                    }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@BASendMoney,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                                }
                             }
                        }

                    // Errors are logged with code, body and detail when the server sent a code, or
                    // with the detail alone otherwise. The progress dialog closes and a generic
                    // message is shown, leaving the spinner as it was.
                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            Log.d("SendMoney", "onError errorCode : " + error.errorCode)
                            Log.d("SendMoney", "onError errorBody : " + error.errorBody)
                            Log.d("SendMoney", "onError errorDetail : " + error.errorDetail)
                        } else {
                            Log.d("SendMoney", "onError errorDetail : " + error.errorDetail)
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@BASendMoney,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
            }
        }
    }
