/*
 * Login screen that gathers the device location, checks the typed credentials and sends an XML
 * LOGIN request. On creation it asks for the location permissions plus, depending on the SDK
 * level, notification or storage permissions. It tries to fill the shared latitude and longitude
 * in CommonGeSe.GeSe and restores any remembered credentials from the local database. The login
 * click reads those shared coordinates, validates the fields, saves or clears the remembered row
 * and builds the request. When no last-known fix exists, getlocation hands off to
 * requestPermission, and onPermissionsGranted re-enters requestPermission once the
 * PermissionHelper request succeeds.
 */
package com.lorvatix

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.sRequestClass
import com.norvalia.SessionManage
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import java.util.ArrayList

/**
 * Implements PermissionListener so that the PermissionHelper request built in requestPermission
 * reports back to onPermissionsGranted and onPermissionsDenied.
 */
class Loginactivity : Activity(), PermissionListener {

    var db: DatabaseHelper? = null
    /**
     * Filled in onCreate according to the SDK level, then replaced in getlocation by a single
     * fine-location entry. onPermissionsGranted compares its size, so whichever assignment ran
     * last decides whether a grant retries.
     */
    lateinit var PERMISSIONS: Array<String>
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10
    private val MIN_TIME_BW_UPDATES = 1000 * 60 * 1.toLong()
    // Location stuff
    protected var locationManager: LocationManager? = null
    var isGPSEnabled = false
    var isNetworkEnabled = false
    var canGetLocation = false
    var location: Location? = null
    var provider: String? = null
    var requestclass: sRequestClass? = null
    var permissionHelper: PermissionHelper? = null
    /**
     * Both user and pwd are assigned either from the remembered row at the end of onCreate or in
     * the login click; LoginRequest reads them only after the click has set them.
     */
    lateinit var user: String
    lateinit var pwd: String
    lateinit var PhoneModel: String
    lateinit var AndroidVersion: String
    var baseActivity: BaseActivity? = null
    var session: SessionManage? = null
    var locationUtility: EasyLocationUtility? = null
    /**
     * Parsed from the version-code string set in onCreate and sent as the VER element of the login
     * request.
     */
    var AppVersionCode = 0
    // Characters that are not allowed in a password
    var chars = charArrayOf('\'', '"', ' ')
    private var criteria: Criteria? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loginactivity)
        val se = CommonGeSe()
        PhoneModel = Build.MODEL
        AndroidVersion = Build.VERSION.RELEASE
        // With these values the footer reads " Version : 8(1.7)".
        se.app_verncode = "8"
        AppVersionCode = se.app_verncode.toInt()
        se.app_version = "1.7"
        CommonGeSe.GeSe.appVersion = "1.7"

        baseActivity = BaseActivity()
        val txtVerCode = findViewById<View>(R.id.footer_login) as TextView
        var btn_login = findViewById<View>(R.id.btn_login) as TextView
        val edt_username = findViewById<View>(R.id.edt_username) as EditText
        val edt_Password = findViewById<View>(R.id.edt_password) as EditText
        val chkRem = findViewById<View>(R.id.chk_rem) as CheckBox
        val txtForgetPwd: TextView = findViewById(R.id.forgot_password) as TextView
        val btn_signup: TextView = findViewById<View>(R.id.btn_signup) as TextView
        // This local shadows the baseActivity property. The lambdas and the TextWatcher below
        // resolve baseActivity to this local, while requestPermission uses the property set two
        // lines earlier.
        val baseActivity = BaseActivity()
        // On Android 13 and above the set asks for notifications; below that it asks for the
        // storage permissions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else{
            PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

        // With request code 1, the dialog appears only if some permission is missing; when all are
        // held, the location is read straight away.
        val res = baseActivity.hasPermissions(this, *PERMISSIONS)
        if (!res) {
            ActivityCompat.requestPermissions(
                this,
                PERMISSIONS,
                1
            )
        } else {
            getlocation()
        }

        // Finishing after starting sign-up keeps the back button from returning to this screen.
        btn_signup.setOnClickListener {   startActivity(Intent(this@Loginactivity, SignupActivity::class.java))
            finish()
        }
        txtVerCode.text = " Version : " + se.app_verncode + "(" + se.app_version + ")"

        txtForgetPwd.setOnClickListener {
            val i = Intent(this@Loginactivity, ForgetPwd::class.java)
            startActivityForResult(i, 1)
        }

        edt_Password.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Rescans the whole text on every change, so the toast fires again on each later
            // keystroke while a forbidden character remains. Example: typing "ab c" warns at the
            // space and again at the "c".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var pwdFlag = false
                val pwd: String
                pwd = s.toString()
                for (pwdchar in chars) {
                    if (pwd.contains(pwdchar.toString())) {
                        pwdFlag = true
                    }
                }
                if (pwdFlag) {
                    baseActivity!!.toastValidationMessage(
                        this@Loginactivity,
                        resources.getString(R.string.pwd_errormsg),
                        R.drawable.error
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Must be opened before the remembered-row query at the end of onCreate and before any
        // login click, both of which use db without a null check.
        db = DatabaseHelper(this@Loginactivity, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

        // Touching the end drawable shows the password while pressed and hides it again on release
        edt_Password.setOnTouchListener(OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables[2] is the end drawable, so only touches whose x falls within
                // its width from the right edge toggle visibility. The field is assumed to have
                // such a drawable.
                if (event.rawX >= edt_Password.right - edt_Password.compoundDrawables[2]
                        .bounds.width()
                ) {
                    edt_Password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    return@OnTouchListener true
                }
            } else if (event.action == MotionEvent.ACTION_DOWN) {
                if (event.rawX >= edt_Password.right - edt_Password.compoundDrawables[2]
                        .bounds.width()
                ) {
                    edt_Password.inputType = InputType.TYPE_CLASS_TEXT
                    return@OnTouchListener true
                }
            }
            false
        })

        btn_login.setOnClickListener {
            // Login is blocked only when both coordinates are empty. Example: latitude "12.3" with
            // an empty longitude lets the checks continue.
            if (((CommonGeSe.GeSe.longitude.isEmpty() || CommonGeSe.GeSe.longitude == "") && (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.latitude == ""))) {
                // Only the location pair is checked here. After asking for it or reading it, the
                // click returns without logging in, so the user must tap again once coordinates
                // exist.
                val PERMISSIONS = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                val res = baseActivity.hasPermissions(this, *PERMISSIONS)
                if (!res) {
                    ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS,
                        1
                    )
                } else {
                    getlocation()
                }
                return@setOnClickListener
            } else if (edt_username.text.toString().isEmpty()) {
                baseActivity!!.toastValidationMessage(
                    this@Loginactivity,
                    resources.getString(R.string.plsenteruseid),
                    R.drawable.error
                )
                edt_username.requestFocus()
                return@setOnClickListener
            } else if (edt_Password.text.toString().isEmpty()) {
                baseActivity!!.toastValidationMessage(
                    this@Loginactivity,
                    resources.getString(R.string.plsenterpassword),
                    R.drawable.error
                )
                edt_Password.requestFocus()
                return@setOnClickListener
            } else if (edt_Password.text.toString().isNotEmpty()) {
                // The same quote, double-quote and space set used by the TextWatcher; one hit
                // aborts the login.
                for (pwdchar in chars) {
                    if (edt_Password.text.toString().contains(pwdchar)) {
                        baseActivity!!.toastValidationMessage(
                            this@Loginactivity,
                            resources.getString(R.string.pwd_errormsg),
                            R.drawable.error
                        )
                        return@setOnClickListener
                    }
                }
            }
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits. Example: "ab_1"
            // fails on the underscore, while "abé1" passes.
            if (edt_username.text.isNotEmpty()) {
                val cs: CharSequence = edt_username.text
                var valid = true
                for (i in cs.indices) {
                    if (!Character.isLetterOrDigit(cs[i])) {
                        valid = false
                    }
                }
                if (!valid) {
                    baseActivity!!.toastValidationMessage(this@Loginactivity, resources.getString(R.string.uid_error), R.drawable.error)
                    edt_username.requestFocus()
                    return@setOnClickListener
                }
            }
            // Deleting before inserting leaves just the newly inserted row in the user-info table.
            // Unticking clears it. This runs before the internet check, so the remembered state
            // changes even when offline.
            if (chkRem.isChecked) {
                db!!.deleteData(db!!.sqtable_UserInfo)
                db!!.insertLoginDetail(edt_username.text.toString(), edt_Password.text.toString())
            } else {
                db?.deleteData(db!!.sqtable_UserInfo)
            }
            user = edt_username.text.toString()
            pwd = edt_Password.text.toString()
            // A matching row in the OTP status table, found by the user ID in the mobile column,
            // selects OTP 0; no match selects OTP 1.
            val cur_otpflag = db!!.getParticularRecord(db!!.sqtable_OTPStatus, db!!.COLUMN_MOBILE, user)
            var strRequest = ""
            if (baseActivity!!.isInternetConnected(this@Loginactivity)) {
                if (cur_otpflag != null && cur_otpflag.count > 0) {
                    // Every value is trimmed of characters at or below space, but only the
                    // password is HTML-encoded. Example: a password "a&b" is sent as "a&amp;b",
                    // while the user ID goes in raw; it is already limited to letters and digits.
                    strRequest = ("<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>"
                            + user.trim { it <= ' ' } + "</USERID><PWD>"
                            + TextUtils.htmlEncode(pwd.trim { it <= ' ' }) + "</PWD><MODEL>"
                            + PhoneModel.trim { it <= ' ' } + "</MODEL><OS>"
                            + AndroidVersion.trim { it <= ' ' } + "</OS><VER>"
                            + AppVersionCode + "</VER><OTP>0</OTP>" + "<LAT>"
                            + CommonGeSe.GeSe.latitude
                            + "</LAT><LONG>"
                            + CommonGeSe.GeSe.longitude + "</LONG></MRREQ>")
                } else {
                    strRequest = ("<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>"
                            + user.trim { it <= ' ' } + "</USERID><PWD>"
                            + TextUtils.htmlEncode(pwd.trim { it <= ' ' }) + "</PWD><MODEL>"
                            + PhoneModel.trim { it <= ' ' } + "</MODEL><OS>"
                            + AndroidVersion.trim { it <= ' ' } + "</OS><VER>"
                            + AppVersionCode + "</VER><OTP>1</OTP>" + "<LAT>"
                            + CommonGeSe.GeSe.latitude
                            + "</LAT><LONG>"
                            + CommonGeSe.GeSe.longitude + "</LONG></MRREQ>")
                    }
                    // The request is sent only on the connected path, tagged with the type
                    // "DoLogin".
                    LoginRequest(this@Loginactivity, strRequest, "DoLogin")
                    assert(cur_otpflag != null)
                cur_otpflag!!.close()
            } else {
                baseActivity!!.toastValidationMessage(
                    this@Loginactivity,
                    resources.getString(R.string.checkinternet),
                    R.drawable.error
                )
            }
        }
        // Restores the first remembered row, filling both fields and ticking the checkbox, so a
        // later click resends the same credentials.
        val c: Cursor? = db!!.getRecordList(db!!.sqtable_UserInfo)
        if (c!!.count > 0) {
            c.moveToFirst()
            user = c.getString(c.getColumnIndex(db!!.COLUMN_UserID))
            pwd = c.getString(c.getColumnIndex(db!!.COLUMN_Password))
            edt_username.setText(user)
            (findViewById<View>(R.id.edt_password) as EditText).setText(pwd)
            (findViewById<View>(R.id.chk_rem) as AppCompatCheckBox).isChecked = true
        }

    }

    /**
     * Copies the credentials into the shared holder before Loginlib runs, so code that reads
     * CommonGeSe.GeSe sees the user who is logging in.
     */
    private fun LoginRequest(context: Context, request: String, mType: String) {
        CommonGeSe.GeSe.loginId = user
        CommonGeSe.GeSe.loginPassword = pwd
            val task = Loginlib(context)
            task.callData(request, mType, user,pwd)

    }

    /**
     * finishAffinity closes this activity and every activity below it in the same task, instead of
     * just returning to the previous one.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    /**
     * Returns silently unless both location permissions are held. Criteria asks for coarse
     * accuracy with no cost. Passing false to getBestProvider lets a disabled provider be chosen,
     * and checkNotNull throws IllegalStateException if none matches.
     */
    private fun getlocation(){
       if (
           ActivityCompat.checkSelfPermission(
               this@Loginactivity, android.Manifest.permission.ACCESS_FINE_LOCATION
           ) != PackageManager.PERMISSION_GRANTED
           || ActivityCompat.checkSelfPermission(
               this@Loginactivity, android.Manifest.permission.ACCESS_COARSE_LOCATION
           ) != PackageManager.PERMISSION_GRANTED
       ) {
           return
       }
       val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
       val criteria = Criteria()
       criteria.accuracy = Criteria.ACCURACY_COARSE
       criteria.isCostAllowed = false
       val provider = checkNotNull(locationManager.getBestProvider(criteria, false))

           val location = locationManager.getLastKnownLocation(provider)
           if (location != null) {
               // Coordinates are stored as strings because the login request concatenates them
               // directly into LAT and LONG.
               CommonGeSe.GeSe.longitude = "" + location.longitude
               CommonGeSe.GeSe.latitude = "" + location.latitude
               CommonGeSe.GeSe.accuracy = "" + location.accuracy
           } else {
               this.locationUtility = EasyLocationUtility(this@Loginactivity)
               // Narrowing PERMISSIONS to one entry also changes the size test in
               // onPermissionsGranted.
               PERMISSIONS = arrayOf(
                   Manifest.permission.ACCESS_FINE_LOCATION
               )
               requestPermission(PERMISSIONS)
           }

   }

    /**
     * If the permissions are missing, it builds a PermissionHelper request with code 5000 and a
     * rationale message, and the answer arrives in onPermissionsGranted. Otherwise it asks the
     * location utility to check device settings and starts live updates. locationUtility must have
     * been created in getlocation first.
     */
    private fun requestPermission(PERMISSIONS: Array<String>) {
        val res = baseActivity!!.hasPermissions(this, *PERMISSIONS)
        if (!res) {
            permissionHelper = PermissionHelper.Buildernew().
                    with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()
            permissionHelper!!.requestPermissions()
        } else {
            if (locationUtility!!.permissionIsGranted()) {
                locationUtility!!.checkDeviceSettings(1)
                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    // Writes the first fix into the shared holder and stops updates at once, so
                    // each call yields at most one location.
                    override fun onLocationResult(location: Location) {
                        CommonGeSe.GeSe.latitude = location.latitude.toString()
                        CommonGeSe.GeSe.longitude = location.longitude.toString()
                        CommonGeSe.GeSe.accuracy = location.accuracy.toString()
                        locationUtility!!.stopLocationUpdates()
                    }

                    // A failed request leaves the coordinates empty, so the next login tap asks
                    // for location again.
                    override fun onFailedRequest(result: String) {}
                })
            }
        }
    }


    /**
     * Offers a jump to the system location-source settings; Cancel just dismisses the dialog.
     */
    fun showSettingsAlert() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("GPS settings")
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?")
        alertDialog.setPositiveButton("Settings") { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            this@Loginactivity.startActivity(intent)
        }
        alertDialog.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        alertDialog.show()
    }

    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>) {
        // The retry happens only when every entry in PERMISSIONS was accepted. Example: with
        // PERMISSIONS holding the single fine-location entry, one accepted permission re-enters
        // requestPermission, which now takes the granted branch.
        if (PERMISSIONS.size == acceptedPermissionList.size) {
            requestPermission(PERMISSIONS)
        }
    }

    /**
     * Nothing happens on denial; the coordinates stay empty and the next login tap requests
     * location again.
     */
    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>) {

    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }


    override fun onPause() {
        super.onPause()
    }
}
