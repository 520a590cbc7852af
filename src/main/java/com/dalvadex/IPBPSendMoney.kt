/*
 * Runs a money-transfer sender screen. Typing a ten-character mobile number sends a customer-login
 * request. The reply either shows the sender's details and recipients, opens registration, or
 * resends a customer OTP and opens a six-box OTP sheet. The `stage` field gates the login so it
 * fires only while it is 0, and reply values go into the process-wide Constvalue object while
 * location goes into CommonGeSe.GeSe. Location is fetched only when the login reply asks for it:
 * system permission dialog, then the last known fix, then a live update. Registration and
 * add-beneficiary results return through onActivityResult, and DeleteBeneficiary replaces the
 * recipient list.
 */
package com.dalvadex

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.Adapter.IPBPBeneficiaryView
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.Interface.Updatebeneficiary
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class IPBPSendMoney : BaseActivity(), Updatebeneficiary, PermissionListener {
    /**
     * Login gate: 0 lets the number watcher send a login, a successful login sets 1 and the OTP
     * path sets 2, so later edits send nothing until a RESULT_OK from registration puts it back to
     * 0.
     */
    var stage = 0
    /**
     * Recipients shown in the list; the login parse appends to it, and DeleteBeneficiary and
     * add-beneficiary results replace it with another list.
     */
    private var RecpArrayList: ArrayList<IPBPRecepientDetailGeSe>? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * Location permission pair, assigned only in setCustomerLoginRes; onRequestPermissionsResult,
     * requestPermission and onPermissionsGranted dereference it with !!, so they rely on that
     * assignment having run first.
     */
    var PERMISSIONS: Array<String>? = null
    var locationUtility: EasyLocationUtility? = null

    /**
     * As a Kotlin object these values are one copy per process, shared by every instance of this
     * activity; the watcher fills strSenderMob and a successful login fills the rest.
     */
    object Constvalue {
        var NEFT_Status = 0
        var IMPS_Status = 0
        var Location_Status = 0
        var verifycharge = ""
        var strSenderMob = ""
    }

    /**
     * Request codes that onActivityResult uses to tell a registration result (123) from an
     * add-beneficiary result (223).
     */
    val add_sender_code = 123
    val add_bene_code = 223
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipbpsendmoney)
        RecpArrayList = ArrayList<IPBPRecepientDetailGeSe>()

        val title = resources.getString(R.string.mtransfer2)
        useToolbar(title)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        // The watcher runs on every edit, but only text of exactly 10 characters with stage 0
        // sends a login: typing the tenth digit sends it, an eleventh character or a shorter edit
        // does not.
        findViewById<EditText>(R.id.pCustomermobile)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i2: Int,
                    i3: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                    if (findViewById<EditText>(R.id.pCustomermobile).text.length == 10) {
                        Constvalue.strSenderMob =
                            findViewById<EditText>(R.id.pCustomermobile).text.toString()
                        if (Constvalue.strSenderMob.length == 0) {
                            val mobno = resources.getString(R.string.plsentersendno)
                            toastValidationMessage(this@IPBPSendMoney, mobno, R.drawable.error)
                        } else {
                            if (stage == 0) {
                                CustomerLogin(Constvalue.strSenderMob)
                            }
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })

        // Both add-beneficiary buttons open the same screen with the sender number under "mobno";
        // its result returns under add_bene_code.
        findViewById<Button>(R.id.btnaddbeneficiary)
            .setOnClickListener {
                val i = Intent(this@IPBPSendMoney, IPBPAddBeneficiary::class.java)
                i.putExtra("mobno", Constvalue.strSenderMob)
                startActivityForResult(i, add_bene_code)
            }

        findViewById<Button>(R.id.btnaddbeneficiarynew)
            .setOnClickListener {
                val i = Intent(this@IPBPSendMoney, IPBPAddBeneficiary::class.java)
                i.putExtra("mobno", Constvalue.strSenderMob)
                startActivityForResult(i, add_bene_code)
            }
    }

    /**
     * Builds the IPBPCSL request with the number in the CM element, e.g. 9876543210 gives
     * "<REQTYPE>IPBPCSL</REQTYPE><CM>9876543210</CM>", and passes it with the method and service
     * names to CommonWebservice; the reply goes to setCustomerLoginRes.
     */
    fun CustomerLogin(strSenderMob: String) {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>IPBPCSL</REQTYPE><CM>$strSenderMob</CM>",
                "IPBP_CustomerLogin",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(result: JSONObject) {
                        setCustomerLoginRes(result)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Branches on STCODE: 0 shows sender and recipients, 2 opens registration, 3 resends the OTP
     * and opens the OTP sheet, and any other code toasts STMSG. A missing key or wrong type
     * anywhere throws a JSONException, which is caught and its message toasted.
     */
    private fun setCustomerLoginRes(result: JSONObject) {
        try {
            val STCODE = result.getInt("STCODE")
            val STMSG = result.getString("STMSG")
            when (STCODE) {
                0 -> {

                    // Hides the soft keyboard from the focused view, normally the number field;
                    // with no focused view there is nothing to hide.
                    val v = currentFocus
                    if (v != null) {
                        val imm =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                    }

                    // Set before parsing, so even if a later read throws, further edits of the
                    // number no longer trigger a login.
                    stage = 1
                    // STMSG is an object in this branch; the earlier getString does not throw on
                    // it because org.json's getString returns an object's JSON text.
                    val object1 = result.getJSONObject("STMSG")
                    findViewById<CardView>(R.id.CVSenderno).setVisibility(View.GONE);
                    findViewById<CardView>(R.id.CVSenderDetails).setVisibility(View.VISIBLE);
                    findViewById<TextView>(R.id.sender_name).setText(object1.getString("CNM"))
                    findViewById<TextView>(R.id.sender_mobile).setText(object1.getString("CMNO"))
                    findViewById<TextView>(R.id.sender_limit).setText(object1.getString("LIMIT"))
                    // getInt throws if NEFT, IMPS or LOCATION is missing or not a number, ending
                    // the branch in the catch before any recipient is shown.
                    Constvalue.verifycharge = object1.getString("RVC")
                    Constvalue.NEFT_Status = object1.getInt("NEFT")
                    Constvalue.IMPS_Status = object1.getInt("IMPS")
                    Constvalue.Location_Status = object1.getInt("LOCATION")
                    // Location is requested only when LOCATION is 1 and either stored coordinate
                    // is still empty, so a fix kept from an earlier screen skips it.
                    if (Constvalue.Location_Status == 1) {
                        if (CommonGeSe.GeSe.latitude == "" || CommonGeSe.GeSe.longitude == "") {
                            PERMISSIONS = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                            if (!hasPermissions(this, *PERMISSIONS!!)) {
                                // Request code 1; onRequestPermissionsResult ignores the code and
                                // simply rechecks both permissions.
                                ActivityCompat.requestPermissions(this, PERMISSIONS!!, 1)
                            } else {
                                getlocation()
                            }
                        }
                    }



                    // RECP may be an array of recipients or a single recipient object, both mapped
                    // by the same keys; with no RECP key the empty state is shown and the method
                    // returns early.
                    if (object1.has("RECP")) {
                        if (object1.get("RECP") is JSONArray) {

                            val responce = object1.getJSONArray("RECP")
                            for (i in 0 until responce.length()) {
                                val dataObj = responce.getJSONObject(i)
                                val mdata = IPBPRecepientDetailGeSe()
                                mdata.r_no = dataObj.getString("RNO")
                                mdata.r_id = dataObj.getString("RID")
                                mdata.r_name = dataObj.getString("RNM")
                                mdata.r_mobno = dataObj.getString("RMNO")
                                mdata.r_bank = dataObj.getString("RBNM")
                                mdata.r_ifsc = dataObj.getString("RIFSC")
                                mdata.r_acno = dataObj.getString("RACNO")
                                // ASTATUS is optional; a recipient without it keeps the default
                                // status values.
                                if (dataObj.has("ASTATUS"))
                                    mdata.r_api_status = dataObj.getInt("ASTATUS")
                                if (dataObj.has("ASTATUS"))
                                    mdata.r_verify = dataObj.getInt("ASTATUS");
                                RecpArrayList?.add(mdata)

                            }
                        } else if (object1.get("RECP") is JSONObject) {

                            val responce = object1.getJSONObject("RECP")
                            val mdata = IPBPRecepientDetailGeSe()
                            mdata.r_no = responce.getString("RNO")
                            mdata.r_id = responce.getString("RID")
                            mdata.r_name = responce.getString("RNM")
                            mdata.r_mobno = responce.getString("RMNO")
                            mdata.r_bank = responce.getString("RBNM")
                            mdata.r_ifsc = responce.getString("RIFSC")
                            mdata.r_acno = responce.getString("RACNO")
                            if (responce.has("ASTATUS")) {
                                mdata.r_api_status = responce.getInt("ASTATUS")
                                mdata.r_verify = responce.getInt("ASTATUS");
                            }
                            RecpArrayList?.add(mdata)

                        }
                    } else {
                        findViewById<LinearLayout>(R.id.txt_nobeneficirylist)
                            .setVisibility(View.VISIBLE);
                        findViewById<CardView>(R.id.mtcardview).setVisibility(View.GONE);
                        return
                    }


                    // Reached only when RECP exists; an empty array or a RECP of another type adds
                    // nothing, so the empty state shows only if the list was empty already.
                    if ((RecpArrayList?.size ?: 0) > 0) {
                        setbeneficiryView()
                    } else {
                        findViewById<LinearLayout>(R.id.txt_nobeneficirylist)!!
                            .setVisibility(View.VISIBLE);
                        findViewById<CardView>(R.id.mtcardview)!!.setVisibility(View.GONE);
                    }
                }

                // Opens registration with the number; a RESULT_OK return resets stage and logs in
                // again in onActivityResult.
                2 -> {
                    val it = Intent(this, IPBPRegistration::class.java)
                    it.putExtra("mobno", Constvalue.strSenderMob)
                    startActivityForResult(it, add_sender_code)
                }

                // Toasts STMSG, sets stage 2 so typing stops triggering logins, sends an IPBPRCOTP
                // resend for the trimmed number, then opens the OTP sheet.
                3 -> {
                    closeProgressDialog()
                    toastValidationMessage(this, STMSG, R.drawable.error)
                    stage = 2;
                    try {
                        CommonWebservice(this,
                            "<REQTYPE>IPBPRCOTP</REQTYPE><CM>${Constvalue.strSenderMob.trim()}</CM>",
                            "IPBP_ResendCOTP",
                            "DMRService.asmx",
                            object : Websercall {
                                override fun websercallback(result1: JSONObject) {
                                    try {
                                        val STCODE1 = result1.getInt("STCODE")
                                        val STMSG1 = result1.getString("STMSG")
                                        // The sheet is opened below without waiting for the
                                        // reply; the reply only reports a failed resend.
                                        if (STCODE1 != 0) {
                                            toastValidationMessage(
                                                this@IPBPSendMoney,
                                                STMSG1,
                                                R.drawable.error
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        toastValidationMessage(
                                            this@IPBPSendMoney,
                                            e.message.toString(),
                                            R.drawable.error
                                        )
                                    }
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs after the try, so the sheet opens even when building the resend request
                    // threw.
                    showOTPBottomSheetDialog()
                }

                else -> {
                    toastValidationMessage(this, STMSG, R.drawable.error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Ignores requestCode and grantResults and rechecks PERMISSIONS directly, so location is
     * fetched after any permission result once both are granted.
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
     * Returns without effect unless both location permissions are granted. It asks for a coarse,
     * no-cost provider and stores its last known fix. With no fix it creates the location utility
     * and continues in requestPermission for a live update.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val criteria = Criteria();
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager

        criteria.accuracy = Criteria.ACCURACY_COARSE
        criteria.isCostAllowed = false
        // With enabledOnly false, disabled providers are considered too, so the chosen provider
        // may be switched off and then usually has no last fix.
        val bestProvider = locationManager.getBestProvider(criteria, false)!!
        val location =
            locationManager.getLastKnownLocation(bestProvider)
        if (location != null) {
            // Coordinates are stored as strings, e.g. latitude 12.97 becomes "12.97"; accuracy is
            // Location's accuracy in metres.
            CommonGeSe.GeSe.latitude = "" + location.latitude
            CommonGeSe.GeSe.longitude = "" + location.longitude
            CommonGeSe.GeSe.accuracy = "" + location.accuracy.toString()
        } else {
            // locationUtility is created only here, and requestPermission's granted branch uses it
            // with !!, so that branch relies on this line having run.
            locationUtility = EasyLocationUtility(this);
            requestPermission(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    /**
     * The permissions parameter is not read; the check uses PERMISSIONS.
     */
    fun requestPermission(permissions: Array<String>) {
        if (!hasPermissions(this, *PERMISSIONS!!)) {
            // When not granted, asks through the permission helper with request code 5000 and this
            // activity as listener; onPermissionsGranted calls back into this method once every
            // permission is accepted.
            permissionHelper = PermissionHelper.Buildernew()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()
            permissionHelper!!.requestPermissions()
        } else {
            // Checks device location settings with code 1, then asks for live updates; the first
            // fix is stored in CommonGeSe.GeSe and updates are stopped, so each call stores one
            // reading, and a failed request changes nothing.
            if (locationUtility!!.permissionIsGranted()) {
                locationUtility!!.checkDeviceSettings(1 /*code*/);
                locationUtility!!.getCurrentLocationUpdates(
                    object : LocationRequestCallback {
                        override fun onLocationResult(location: Location) {
                            CommonGeSe.GeSe.longitude = location.longitude.toString()
                            CommonGeSe.GeSe.latitude = location.latitude.toString()
                            CommonGeSe.GeSe.accuracy = location.accuracy.toString()
                            locationUtility!!.stopLocationUpdates();
                        }

                        override fun onFailedRequest(result: String?) {
                        }
                    })
            }
        }
    }

    override fun onPermissionsGranted(
        requestCode: Int,
        acceptedPermissionList: ArrayList<String>?
    ) {
        // Re-enters requestPermission only when the accepted count equals the PERMISSIONS count
        // (two), so a partial grant does nothing.
        if (PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS!!)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {
        TODO("Not yet implemented")
    }

    /**
     * Builds a fresh adapter, layout manager and animator over the current RecpArrayList on each
     * call and toggles the list card against the empty-state layout; the adapter gets the list
     * itself, not a copy made here.
     */
    private fun setbeneficiryView() {
        if (RecpArrayList!!.size > 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).setVisibility(View.GONE)
            findViewById<CardView>(R.id.mtcardview).setVisibility(View.VISIBLE)
            val mAdapter: IPBPBeneficiaryView = IPBPBeneficiaryView(this, RecpArrayList!!)
            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_recparraylist).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_recparraylist).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.rv_recparraylist).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.rv_recparraylist).adapter = mAdapter
        } else {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).setVisibility(View.VISIBLE);
            findViewById<CardView>(R.id.mtcardview).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the six-box OTP sheet. Each box gets its own watcher built with its neighbouring
     * boxes, and the sixth gets the dialog. Resend sends IPBPRCOTP with a ResendOtpWebservice
     * callback. Submit joins the boxes and sends IPBPVC with the number and OTP, handing the boxes
     * and dialog to VerifyOtpWebservice.
     */
    private fun showOTPBottomSheetDialog() {
        val dialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_ipbpotpdialog)

        val otpNo1: EditText = dialog.findViewById<EditText>(R.id.otp1)!!
        val otpNo2: EditText = dialog.findViewById<EditText>(R.id.otp2)!!
        val otpNo3: EditText = dialog.findViewById<EditText>(R.id.otp3)!!
        val otpNo4: EditText = dialog.findViewById<EditText>(R.id.otp4)!!
        val otpNo5: EditText = dialog.findViewById<EditText>(R.id.otp5)!!
        val otpNo6: EditText = dialog.findViewById<EditText>(R.id.otp6)!!
        val OTPTxt: TextView = dialog.findViewById<TextView>(R.id.OTPTxt)!!
        val resendOTPTxt: TextView = dialog.findViewById<TextView>(R.id.resendOTPTxt)!!
        val btn_comsumbit: Button = dialog.findViewById<Button>(R.id.btn_comsumbit)!!
        otpNo1.addTextChangedListener(OtpTextWatcher1(otpNo1, otpNo2))
        otpNo2.addTextChangedListener(OtpTextWatcher2(otpNo2, otpNo3, otpNo1))
        otpNo3.addTextChangedListener(OtpTextWatcher3(otpNo3, otpNo4, otpNo2))
        otpNo4.addTextChangedListener(OtpTextWatcher4(otpNo4, otpNo5, otpNo3))
        otpNo5.addTextChangedListener(OtpTextWatcher5(otpNo5, otpNo6, otpNo4))
        otpNo6.addTextChangedListener(OtpTextWatcher6(otpNo6, dialog, otpNo5))
        val resTxt = resources.getString(R.string.customer_otp)
        OTPTxt.text = resTxt
        resendOTPTxt.setOnClickListener {
            try {
                CommonWebservice(this,
                    "<REQTYPE>IPBPRCOTP</REQTYPE><CM>${Constvalue.strSenderMob.trim()}</CM>",
                    "IPBP_ResendCOTP",
                    "DMRService.asmx",
                    ResendOtpWebservice(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btn_comsumbit.setOnClickListener {
            // Concatenates the boxes in order, e.g. 4,8,1,5,9,2 gives "481592"; only an all-empty
            // entry is rejected below, so a partly filled code such as "48" is still sent.
            val s1: String =
                ("" + otpNo1.text + otpNo2.text + otpNo3.text + otpNo4.text + otpNo5.text
                        + otpNo6.text)
            if (s1.length == 0) {
                val msg = resources.getString(R.string.plsslctcmplnt)
                toastValidationMessage(this, msg, R.drawable.error)
                otpNo1.requestFocus()
                return@setOnClickListener
            }

            try {
                CommonWebservice(this,
                    "<REQTYPE>IPBPVC</REQTYPE><CM>${Constvalue.strSenderMob.trim()}</CM><OTP>${s1.trim()}</OTP>",
                    "IPBP_VerifyCustomer",
                    "DMRService.asmx",
                    VerifyOtpWebservice(otpNo1,otpNo2,otpNo3,otpNo4,otpNo5,otpNo6,dialog,this))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dialog.show()
    }


    /**
     * After the base handling, shows the limit string it receives in the sender card.
     */
    override fun Trnsuccess(limit: String) {
        super.Trnsuccess(limit)
        findViewById<TextView>(R.id.sender_limit).text = limit
    }

    /**
     * Opens the home screen by the action name formed from the package name plus ".HomePage", with
     * CLEAR_TOP and backpage "home", plays the slide animation and finishes this screen.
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
     * Takes the given list as the new RecpArrayList and rebuilds the recycler as setbeneficiryView
     * does; the success toast is shown first, even when the list is now empty.
     */
    override fun DeleteBeneficiary(ipbpAddBeneficiary: ArrayList<IPBPRecepientDetailGeSe>) {
        toastValidationMessage(this, "Delete Beneficiary Successfully", R.drawable.succes)
        RecpArrayList = ipbpAddBeneficiary
        if (ipbpAddBeneficiary.size != 0) {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).setVisibility(View.GONE);
            findViewById<CardView>(R.id.mtcardview).setVisibility(View.VISIBLE);
            val Adapter = IPBPBeneficiaryView(this, ipbpAddBeneficiary)
            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_recparraylist).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_recparraylist).setLayoutManager(mLayoutManager)
            findViewById<RecyclerView>(R.id.rv_recparraylist)
                .setItemAnimator(DefaultItemAnimator())
            findViewById<RecyclerView>(R.id.rv_recparraylist).setAdapter(Adapter)
        } else {
            findViewById<LinearLayout>(R.id.txt_nobeneficirylist).setVisibility(View.VISIBLE);
            findViewById<CardView>(R.id.mtcardview).setVisibility(View.GONE);
        }
    }

    /**
     * Only RESULT_OK results act: from registration the stage is reset and the saved number logs
     * in again; from add-beneficiary the new list is shown. Other codes and cancelled results
     * change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == add_sender_code && resultCode == Activity.RESULT_OK) {
            stage = 0
            CustomerLogin(Constvalue.strSenderMob)
        }

        if (requestCode == add_bene_code && resultCode == Activity.RESULT_OK) {
            toastValidationMessage(this, "Add Beneficiary Successfully", R.drawable.succes)
            // The new list is not read from the result Intent but from the shared NEWRecpArrayList
            // field on IPBPAddBeneficiary.constant, which setbeneficiryView then dereferences with
            // !!.
            RecpArrayList =
                com.dalvadex.IPBPAddBeneficiary.constant.NEWRecpArrayList
            setbeneficiryView()
        }
    }
}
