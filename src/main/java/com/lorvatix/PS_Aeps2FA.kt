/*
 * Runs a fingerprint check for Aadhaar-based services. The user picks a registered-device capture
 * app, the activity asks that app for device info, then requests a fingerprint capture, and sends
 * the PID data with the Aadhaar number, mobile number and coordinates to the PSAadharpay_Checkout
 * web method. onActivityResult routes each result by request code to the INFO, CAPTURE or
 * member-onboarding handler. When the "TFAS" extra is "1", a checkout with MT 46 runs first and,
 * on success, chains into MT 47 with the same capture; otherwise MT 47 is sent directly. A
 * successful MT 47 opens the next screen chosen by the "pagename" extra.
 */
package com.lorvatix

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.lorvatix.Adapter.SpinnerAdapter
import com.lorvatix.R.anim
import com.lorvatix.R.id
import com.paysprint.onboardinglib.activities.HostActivity
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import org.json.JSONObject

/**
 * Implements PermissionListener so that the PermissionHelper built in requestPermission can report
 * location grants back to onPermissionsGranted.
 */
class PS_Aeps2FA : BaseActivity(), PermissionListener {
    private var location: Location? = null
    var provider: String? = null
    var locationUtility: EasyLocationUtility? = null
    var locationManager: LocationManager? = null
    private var criteria: Criteria? = null
    /**
     * Assigned only when a location lookup runs, in onCreate or getlocation; onPermissionsGranted
     * compares the granted list against whatever this holds at that moment.
     */
    private lateinit var PERMISSIONS: Array<String>
    /**
     * Sent as the TTYP element of every checkout request; only the Aadhaar ATM page sets it to 1.
     */
    var trntype: Int = 0
    var permissionHelper: PermissionHelper? = null
    /**
     * Package of the capture app picked in the spinner, looked up from the RDservicePackage array.
     * It stays empty until a non-header item is chosen, and both the INFO and CAPTURE intents are
     * restricted to it.
     */
    var PSRD_SERVICE_PACKAGE: String = ""
    /**
     * Request codes for startActivityForResult; onActivityResult matches on them to tell a
     * device-info reply (7006) from a fingerprint-capture reply (7000).
     */
    private val PSRD_SERVICE_INFO = 7006
    private val PSRD_SERVICE_CAPTURE = 7000
    /**
     * Read from the "Spinnerposition" extra (default 1) and only passed on to PSAeps after a
     * successful checkout.
     */
    private var Spinner_position = 0
    var bankname: String = ""
    /**
     * Holds the PID_DATA XML returned by the capture app; onRDServiceCaptureResponse HTML-encodes
     * it in place before AepsCheckout embeds it in the RDCI element.
     */
    var PSRDCI: String = ""
    /**
     * While true, the next ready INFO reply only clears it; a capture intent is sent only from
     * INFO replies that arrive after that.
     */
    var temp = true
    var adharno: String = ""
    var tfas: String = ""
    var spinneritem: String = ""
    /**
     * Set from the REFNO of the last onboarding-parameter response and echoed back in
     * UpdateMemberOnboard.
     */
    var Refno: String? = ""
    /**
     * JSON text of the extras handed to HostActivity, stored so UpdateMemberOnboard can report
     * exactly what was sent.
     */
    var requestpera: String? = ""

    var statusOption = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ps_aeps2fa)

        imgbackarrow = findViewById<View>(id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            onBackPressed();
        }
        // The "AANO", "TFAS" and "pagename" extras are required; if any of them is missing, the
        // non-null assertion throws as the activity starts.
        adharno = intent.getStringExtra("AANO")!!
        tfas = intent.getStringExtra("TFAS")!!
        spinneritem = intent.getStringExtra("pagename")!!
        Spinner_position = getIntent().getIntExtra("Spinnerposition", 1)

        // Picks the toolbar title and TTYP value from the page name. The Aadhaar ATM page reuses
        // the cash-deposit title and is the only case that sets trntype to 1. Any unmatched page
        // name gets no useToolbar call and keeps trntype 0.
        if (spinneritem == resources.getString(R.string.txt_minisate)) {
            useToolbar(resources.getString(R.string.txt_minisate))
            trntype = 0
        } else if (spinneritem == resources.getString(R.string.txt_balanceen)) {
            useToolbar(resources.getString(R.string.txt_balanceen))
            trntype = 0
        } else if (spinneritem == resources.getString(R.string.txt_cashdeposite)) {
            useToolbar(resources.getString(R.string.txt_cashdeposite))
            trntype = 0
        } else if (spinneritem == resources.getString(R.string.txt_adharatm)) {
            useToolbar(resources.getString(R.string.txt_cashdeposite))
            trntype = 1
        }

        val Aadharno = findViewById<View>(id.psetuid) as EditText
        Aadharno.setText(adharno)

        val MobileNo = findViewById<View>(id.psetmobile) as EditText
        MobileNo.setText(GeSe.mobno)

        // Pairs the two resource arrays by index, so RDserviceType[i] maps to RDservicePackage[i].
        // The arrays must stay aligned, and the package array must be at least as long or indexing
        // throws. If a type name is duplicated, the later package wins.
        val detailservice: HashMap<String, String> = HashMap()
        val serviceType = resources.getStringArray(R.array.RDserviceType)
        val servicePackage = resources.getStringArray(R.array.RDservicePackage)
        statusOption = ArrayList(serviceType.toList())
        statusOption.forEachIndexed { i, statusItem ->
            detailservice[serviceType[i]] = servicePackage[i]
        }
        val adapter: SpinnerAdapter =
            SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, statusOption)
        (findViewById<View>(id.ps_serviceOption) as Spinner).adapter = adapter
        // Location lookup starts only when either shared coordinate is empty. Otherwise the stored
        // GeSe values are used as they are for onboarding and checkout.
        if (GeSe.latitude == "" || GeSe.longitude == "") {
            // On Android 10 (API 29) and above the write-storage permission is left out of the
            // request; older releases ask for it as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PERMISSIONS = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            } else {
                PERMISSIONS = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
            // Request code 1 is matched in onRequestPermissionsResult, which calls getlocation
            // whatever the user chose; getlocation then checks the location grants again itself.
            if (!hasPermissions(this, *PERMISSIONS)) {
                ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS,
                    1
                )
            } else {
                getlocation()
            }
        }
        // The onboarding link is shown only for the "1" case, but its click listener is attached
        // in every case.
        if (tfas == "1") {
            (findViewById<View>(id.tv_memberonboard) as TextView).setVisibility(View.VISIBLE)
        }
        (findViewById<View>(id.tv_memberonboard) as TextView).setOnClickListener {
            GetMemberOnboardpera()
        }

        (findViewById<View>(id.ps_serviceOption) as Spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 is the header entry. Selecting it leaves PSRD_SERVICE_PACKAGE at
                    // its previous value, and the button handler rejects it separately.
                    if (position > 0) {
                        val selectedItemService =
                            (findViewById<View>(R.id.ps_serviceOption) as Spinner).selectedItem.toString()
                        // Every spinner entry comes from serviceType, so the lookup finds a key
                        // for each non-header position.
                        PSRD_SERVICE_PACKAGE = detailservice[selectedItemService]!!

                        // Stores the chosen package in this activity's private preferences under
                        // the selectedservies key; nothing in this class reads it back.
                        val sharedPref = getPreferences(MODE_PRIVATE) ?: return

                        val editor = sharedPref.edit()
                        editor.putString(
                            getString(R.string.selectedservies),
                            PSRD_SERVICE_PACKAGE
                        )

                        editor.apply()
                    }
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {

                }
            }

        (findViewById<View>(id.aepsaddmoneybtn) as Button).setOnClickListener {
            // Blocks the device query until a real device type is chosen, because the INFO intent
            // needs the package picked in the spinner.
            if ((findViewById<View>(R.id.ps_serviceOption) as Spinner).selectedItemPosition == 0) {
                toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                (findViewById<View>(id.ps_serviceOption) as Spinner).requestFocus()
            } else {
                try {
                    // Sends the registered-device INFO action only to the chosen package. The
                    // reply returns under PSRD_SERVICE_INFO and is handled in
                    // onRDServiceInfoResponse; exceptions here are only printed.
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(PSRD_SERVICE_PACKAGE)

                    startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "Select app for fingerprint capture"
                        ), PSRD_SERVICE_INFO
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Shows a non-cancelable dialog whose only button opens this app's system details screen with
     * request code 100. No RESULT_OK branch matches that code, and a non-OK result shows the
     * generic failure toast.
     */
    private fun displayNeverAskAgainDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission")
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton("Permit Manually") { dialog, which ->
            dialog.dismiss()
            val intent = Intent()
            intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts(
                "package",
                packageName,
                null
            )
            intent.data = uri
            startActivityForResult(
                intent,
                100
            )
        }

        alertDialogBuilder.show()
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK replies are dispatched by request code. Capture and info replies with no
        // Intent are dropped without a message, while code 999 forwards even a null Intent so the
        // onboarding update can still be reported.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PSRD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
            } else if (requestCode == PSRD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data)
                }
            } else if (requestCode == 999) {
                onmerchantonboardResponse(data)
            }
        } else {
            // Non-OK results get a message per request code, and any other code falls to the
            // generic message.
            if (requestCode == PSRD_SERVICE_CAPTURE)
                toastValidationMessage(
                    this,
                    "Fingerprint capture failed! , please try again",
                    R.drawable.error
                )
            else if (requestCode == PSRD_SERVICE_INFO)
                toastValidationMessage(
                    this,
                    "Service Discovery Failed! , please try again",
                    R.drawable.error
                )
            else toastValidationMessage(
                this,
                "Something went wrong! , please try again",
                R.drawable.error
            )
        }
    }

    /**
     * Reads the outcome that HostActivity returned and always reports it to the server. A null
     * Intent is reported as status false, code 1, "Empty Data". When data is present, the
     * "message" extra is required because of the non-null assertion.
     */
    private fun onmerchantonboardResponse(data: Intent?) {
        if (data != null) {
            val status = data.getBooleanExtra("status", false)
            val response = data.getIntExtra("response", 0)
            val message = data.getStringExtra("message")

            if (status) {
                toastValidationMessage(this, message!!, R.drawable.succes)
            }

            UpdateMemberOnboard(status, response, message!!)
        } else {
            UpdateMemberOnboard(false, 1, "Empty Data")
        }
    }

    /**
     * Builds the PSAMOU request by string concatenation. Refno and requestpera are whatever the
     * last GetMemberOnboardpera response stored, or empty strings if none has arrived yet.
     */
    private fun UpdateMemberOnboard(status: Boolean, rc: Int, msg: String) {

        CommonWebservice(
            this@PS_Aeps2FA,
            "<REQTYPE>PSAMOU</REQTYPE><STATUS>" + status + "</STATUS><RC>" + rc + "</RC><MSG>" + msg + "</MSG><REFNO>" + Refno + "</REFNO><REQUEST>" + requestpera + "</REQUEST>",
            "PSAadharpay_MemberOnboardUpdate",
            "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setUpdateMemberOnboardResponse(jsonObject)
                }
            }
        )
    }

    /**
     * Asks the server for onboarding parameters; the reply is handled by
     * setGetMemberOnboardperaResponse, which launches HostActivity.
     */
    private fun GetMemberOnboardpera() {

        CommonWebservice(
            this@PS_Aeps2FA,
            "<REQTYPE>PSAMO</REQTYPE>",
            "PSAadharpay_MemberOnboard",
            "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setGetMemberOnboardperaResponse(jsonObject)
                }
            }
        )
    }

    /**
     * STCODE 0 shows STMSG as a plain toast and any other code shows it as an error toast. A
     * missing key or wrong type is only printed.
     */
    private fun setUpdateMemberOnboardResponse(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")

            when (stcode) {
                0 -> {
                    Toast.makeText(this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG)
                        .show()
                }
                else -> {
                    toastValidationMessage(
                        this,
                        jsonObject.getString("STMSG"),
                        R.drawable.error
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For STCODE 0, STMSG is a JSON object rather than text, and it carries REFNO, PID and JWTKEY.
     * Any other code treats STMSG as an error message. Parse errors show the exception message.
     */
    private fun setGetMemberOnboardperaResponse(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")

            when (stcode) {
                0 -> {
                    // Onboarding stops here when either coordinate is still empty, because
                    // HostActivity receives them as the lat and lng extras.
                    if (GeSe.latitude == "" || GeSe.longitude == "") {
                        toastValidationMessage(
                            this,
                            resources.getString(R.string.locationnotfound),
                            R.drawable.error
                        )
                        return
                    }
                    val jsonobject = jsonObject.getJSONObject("STMSG")
                    Refno = jsonobject.getString("REFNO")
                    val pagename = Intent(this, HostActivity::class.java)
                    pagename.putExtra("pId", jsonobject.getString("PID"))
                    pagename.putExtra("pApiKey", jsonobject.getString("JWTKEY"))
                    pagename.putExtra("mCode", GeSe.memberCode)
                    pagename.putExtra("mobile", GeSe.mobno)
                    pagename.putExtra("lat", GeSe.latitude)
                    pagename.putExtra("lng", GeSe.longitude)
                    pagename.putExtra("firm", GeSe.firm)
                    pagename.putExtra("email", GeSe.CUemail)
                    pagename.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    // startActivityForResult returns at once, so the extras are copied into
                    // requestpera below before the 999 result can reach onmerchantonboardResponse
                    // on the main thread.
                    startActivityForResult(pagename, 999)


                    // passing data
                    val b = pagename.extras

                    var requestObject: JSONObject = JSONObject()
                    val bundleKeySet = b?.keySet()
                    // The extras bundle exists because putExtra was called above. The flag added
                    // before this is not an extra, so it does not appear in the JSON.
                    for (key in bundleKeySet!!) {
                        try {
                            // Each extra becomes a JSON field. For example, pId, pApiKey, mCode,
                            // mobile, lat, lng, firm and email give an eight-key object. A key
                            // that put rejects shows a toast, and the loop moves on to the next
                            // key.
                            requestObject?.put(key, b.get(key))

                        } catch (e: Exception) {
                            toastValidationMessage(
                                this,
                                "Data Passing Error",
                                R.drawable.error
                            )
                            e.printStackTrace()

                        }
                    }
                    requestpera = requestObject.toString()

                }
                else -> {
                    toastValidationMessage(
                        this,
                        jsonObject.getString("STMSG"),
                        R.drawable.error
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this,
                e.message.toString(),
                R.drawable.error
            )
        }
    }


    /**
     * Handles the capture reply. An empty PID_DATA stops here; otherwise a confirmation dialog is
     * shown, and AepsCheckout sends the request only when its positive button is pressed.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            PSRDCI = bundle.getString("PID_DATA", "")
            if (PSRDCI == "" || PSRDCI.isEmpty()) {
                toastValidationMessage(
                    this,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
            } else {

                var Alertmsg: String = ""
                try {
                    // The dialog text differs only in its first line: registration when TFAS is
                    // "1", authentication otherwise.
                    Alertmsg = if (tfas == "1") {
                        "Please Confirm Registration\n                Aadhaar No : " + adharno + "\n                Mobile No : " + GeSe.mobno + "\n                 "

                    } else {
                        "Please Confirm Authentication\n                Aadhaar No : " + adharno + "\n                Mobile No : " + GeSe.mobno + "\n                 "
                    }


                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )

                }
                // The PID data is itself XML, so it is entity-encoded before being placed inside
                // the RDCI element of the request. For example, "<PidData>" becomes
                // "&lt;PidData&gt;".
                PSRDCI = TextUtils.htmlEncode(PSRDCI)

                // alert box
                AwesomeInfoDialog(this)
                    .setTitle(GeSe.app_name)
                    .setMessage(Alertmsg)
                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(R.color.white)
                    .setPositiveButtonClick {
                        // Cancelling the dialog sends nothing; the captured data stays in PSRDCI
                        // until the next capture replaces it.
                        AepsCheckout()
                    }
                    .show()
            }
        }
    }

    /**
     * Both branches send the same fields (Aadhaar number from the edit field, coordinates, encoded
     * PID data, mobile number, TTYP) with empty BIIN, BNM and AMT. They differ only in MT and in
     * which handler gets the reply.
     */
    private fun AepsCheckout() {
        if (tfas == "1") {
            // Reads the Aadhaar field rather than adharno, so any edit the user made to the
            // prefilled number is what gets sent.
            val aadhaar = (findViewById<View>(R.id.psetuid) as EditText).text.toString()
            val latitude = GeSe.latitude
            val longitude = GeSe.longitude
            val biometric = PSRDCI

            CommonWebservice(
                this@PS_Aeps2FA,
                "<REQTYPE>PSACO</REQTYPE><MT>46</MT>" + "<UID>" + aadhaar + "</UID>" + "<BIIN></BIIN>" + "<BNM></BNM>" + "<AMT></AMT>" + "<RDCI>" + biometric + "</RDCI>" + "<LAT>" + latitude + " </LAT>" + "<LNG>" + longitude + "</LNG>" + "<CUMOBILENO>" + (findViewById<View>(R.id.psetmobile) as EditText).text + "</CUMOBILENO>" + "<TTYP>" + trntype + "</TTYP>",
                "PSAadharpay_Checkout",
                "Otherservice.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setAEPS1_CheckoutResponse(jsonObject)
                    }
                })
        } else {
            val aadhaar = (findViewById<View>(R.id.psetuid) as EditText).text.toString()
            val latitude = GeSe.latitude
            val longitude = GeSe.longitude
            val biometric = PSRDCI

            CommonWebservice(
                this@PS_Aeps2FA,
                "<REQTYPE>PSACO</REQTYPE><MT>47</MT>" + "<UID>" + aadhaar + "</UID>" + "<BIIN></BIIN>" + "<BNM></BNM>" + "<AMT></AMT>" + "<RDCI>" + biometric + "</RDCI>" + "<LAT>" + latitude + " </LAT>" + "<LNG>" + longitude + "</LNG>" + "<CUMOBILENO>" + (findViewById<View>(R.id.psetmobile) as EditText).text + "</CUMOBILENO>" + "<TTYP>" + trntype + "</TTYP>",
                "PSAadharpay_Checkout",
                "Otherservice.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setAEPS2_CheckoutResponse(jsonObject)
                    }
                })
        }

    }

    /**
     * Handles the MT 47 reply. STMSG is toasted for every code. On STCODE 0 the next screen is
     * chosen by page name: the mATM page opens PSMATM, the Aadhaar ATM page opens
     * PsAadharPayActivity, and any other page opens PSAeps with the spinner position and page
     * name. Each of these success paths finishes this activity.
     */
    private fun setAEPS2_CheckoutResponse(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")

            Toast.makeText(this, stmsg, Toast.LENGTH_LONG).show()

            when (stcode) {
                0 -> {
                    if (spinneritem == resources.getString(R.string.txt_matm)) {
                        startActivity(
                            Intent(
                                this@PS_Aeps2FA,
                                PSMATM::class.java
                            )
                        )
                        overridePendingTransition(
                            anim.pull_in_right,
                            anim.push_out_left
                        )
                        finish()
                    } else if (spinneritem == resources.getString(R.string.txt_adharatm)) {
                        startActivity(
                            Intent(
                                this@PS_Aeps2FA,
                                PsAadharPayActivity::class.java
                            )
                        )
                        overridePendingTransition(
                            anim.pull_in_right,
                            anim.push_out_left
                        )
                        finish()
                    } else {
                        val intent = Intent(this, PSAeps::class.java)
                        intent.putExtra("Spinnerposition", Spinner_position)
                        intent.putExtra("pagename", spinneritem)
                        startActivity(intent)
                        overridePendingTransition(
                            anim.pull_in_right,
                            anim.push_out_left
                        )
                        finish()
                    }


                }
                else -> {
                    toastValidationMessage(
                        this,
                        jsonObject.getString("STMSG"),
                        R.drawable.error
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this,
                e.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * Handles the MT 46 registration reply. On STCODE 0 it sends MT 47 straight away with the same
     * already-encoded PSRDCI, so a single capture serves both requests, and the second reply goes
     * to setAEPS2_CheckoutResponse.
     */
    private fun setAEPS1_CheckoutResponse(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")

            when (stcode) {
                0 -> {
                    val aadhaar = (findViewById<View>(R.id.psetuid) as EditText).text.toString()
                    val latitude = GeSe.latitude
                    val longitude = GeSe.longitude
                    val biometric = PSRDCI

                    CommonWebservice(
                        this@PS_Aeps2FA,
                        "<REQTYPE>PSACO</REQTYPE><MT>47</MT>" + "<UID>" + aadhaar + "</UID>" + "<BIIN></BIIN>" + "<BNM></BNM>" + "<AMT></AMT>" + "<RDCI>" + biometric + "</RDCI>" + "<LAT>" + latitude + " </LAT>" + "<LNG>" + longitude + "</LNG>" + "<CUMOBILENO>" + (findViewById<View>(R.id.psetmobile) as EditText).text + "</CUMOBILENO>" + "<TTYP>" + trntype + "</TTYP>",
                        "PSAadharpay_Checkout",
                        "Otherservice.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                setAEPS2_CheckoutResponse(jsonObject)
                            }
                        })
                }
                else -> {
                    toastValidationMessage(
                        this,
                        jsonObject.getString("STMSG"),
                        R.drawable.error
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this,
                e.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * Back always returns to HomePage with FLAG_ACTIVITY_CLEAR_TOP and the "backpage" extra set to
     * "home", then finishes this screen with the reverse slide animation.
     */
    override fun onBackPressed() {
        val i = Intent(this, HomePage::class.java)
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "home")
        startActivity(i)
        finish()
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    /**
     * Handles the INFO reply and logs both info strings first. A NOTREADY status is checked before
     * an empty one. Only a non-empty, ready status can lead to a capture request, and only once
     * temp has already been cleared.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            Log.i(
                "",
                "onRDServiceInfoResponse: Device Info: \n" + "                    Device = " + bundle.getString(
                    "DEVICE_INFO",
                    ""
                ) + "    \n                    RDService = " + bundle.getString(
                    "RD_SERVICE_INFO",
                    ""
                )
            )
            if (bundle.getString("RD_SERVICE_INFO", "") != null && bundle.getString("RD_SERVICE_INFO", "")!!
                    .contains("NOTREADY")
            ) {
                toastValidationMessage(
                    this,
                    (getString(R.string.rdservicestatus)),
                    R.drawable.error
                )
            } else if (bundle.getString("RD_SERVICE_INFO", "") == null || bundle.getString("RD_SERVICE_INFO", "") == "" || bundle.getString("RD_SERVICE_INFO", "")!!
                    .isEmpty()
            ) {
                toastValidationMessage(
                    this,
                    (getString(R.string.rdservicestatusother)),
                    R.drawable.error
                )
            } else {
                if (temp) {
                    temp = false
                } else {
                    try {
                        val packageManager: PackageManager = packageManager
                        val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        intent.setPackage(PSRD_SERVICE_PACKAGE)
                        packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        // Copies the text between the additional_info tags into CustOpts. For
                        // example, "<additional_info><Param x/></additional_info>" yields "<Param
                        // x/>". If the opening tag is present but the closing one is missing, the
                        // second substring throws and additionalInfo keeps everything after the
                        // opening tag.
                        var additionalInfo = ""
                        try {
                            val deviceInfo = bundle.getString("DEVICE_INFO", "")
                            if (deviceInfo!!.contains("<additional_info>")) {
                                additionalInfo = deviceInfo.substring(
                                    deviceInfo.indexOf("<additional_info>") + "<additional_info>".length
                                )
                                additionalInfo = additionalInfo.substring(
                                    0, additionalInfo.indexOf("</additional_info>")
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Requests one finger with a 10000 ms timeout. The device's additional
                        // info is passed back in CustOpts, and the reply comes under
                        // PSRD_SERVICE_CAPTURE.
                        intent.putExtra(
                            "PID_OPTIONS",
                            "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"\" posh=\"UNKNOWN\" env=\"P\" /><CustOpts>" + additionalInfo + "</CustOpts></PidOptions>"
                        )

                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "Select app for fingerprint capture"
                            ), PSRD_SERVICE_CAPTURE
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // An INFO reply with no extras at all only shows this short toast.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Called by PermissionHelper. When the whole current PERMISSIONS set is granted,
     * requestPermission is called again; its permission check now passes, so it starts live
     * location updates.
     */
    override fun onPermissionsGranted(
        requestCode: Int,
        acceptedPermissionList: ArrayList<String>?
    ) {
        if (PERMISSIONS.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS)
        }
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        deniedPermissionList: ArrayList<String>?
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Only request code 1, from onCreate, is handled here; getlocation runs whether or not the
     * user granted anything.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            getlocation()
        }
    }

    /**
     * Does nothing unless both location permissions are granted. It picks the best coarse, no-cost
     * provider, including disabled ones; if none is found, the non-null assertion throws. A last
     * known fix is written to GeSe as text, for example 12.97 becomes "12.97".
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // Creating an empty criteria object
            criteria = Criteria()

            // Getting the name of the provider that meets the criteria
            criteria!!.accuracy = Criteria.ACCURACY_COARSE
            criteria!!.isCostAllowed = false
            provider = locationManager!!.getBestProvider(criteria!!, false)!!

            assert(provider != null)
            location = locationManager!!.getLastKnownLocation(provider!!)
            if (location != null) {
                GeSe.latitude = "" + (location!!.latitude)
                GeSe.longitude = "" + (location!!.longitude)
            } else {
                locationUtility = EasyLocationUtility(this)
                PERMISSIONS = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                requestPermission(PERMISSIONS)
            }
            // Whichever branch ran above, live updates are then requested, so a fresh fix can
            // overwrite the last known one.
            locationUtility = EasyLocationUtility(this)
            PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            requestPermission(PERMISSIONS)

        }
    }

    /**
     * If permissions are missing, it asks for the LOCATION group through PermissionHelper with
     * code 5000, and the grant comes back to onPermissionsGranted. Otherwise it uses
     * locationUtility, which must already be set; getlocation always sets it before calling here.
     */
    private fun requestPermission(PERMISSIONS: Array<String>) {
        if (!hasPermissions(this, *PERMISSIONS)) {
            permissionHelper = PermissionHelper.Buildernew()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()

            permissionHelper!!.requestPermissions()
        } else {
            val utility = locationUtility!!
            if (locationUtility!!.permissionIsGranted()) {
                locationUtility!!.checkDeviceSettings(1)
                // The first fix received is saved to GeSe and updates are stopped, so only one
                // reading is taken. A failed request leaves the stored coordinates unchanged.
                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    override fun onLocationResult(location: Location) {
                        GeSe.longitude = location.longitude.toString()
                        GeSe.latitude = location.latitude.toString()
                        utility.stopLocationUpdates()
                    }

                    override fun onFailedRequest(result: String?) {
                    }
                })
            }
        }
    }
}
