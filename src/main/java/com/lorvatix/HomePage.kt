/*
 * Hosts the main screen after login: a bottom navigation bar swaps fragments into one container,
 * and on first entry it fetches state, service, member and news lists from the SOAP web service
 * and caches some of them in the local database. Process-wide flags in Constvalue gate those
 * fetches so they run once per visit, and a double back press re-arms them. Location is taken from
 * the last known fix or, failing that, from a one-shot location update, and written into GeSe for
 * other screens. It also drives a KYC flow: collect a number, check permissions, then request
 * parameters from the other-service endpoint.
 */
package com.lorvatix

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvalia.BaseActivity
import com.norvalia.BaseActivity.Constvalue
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.DialogClickListener
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.bottomshhet
import com.norvalia.Interface.clearControl
import com.norvalia.SessionManage
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorvatix.Adapter.AdapterReport
import com.lorvatix.fragment.AddMoneyFragment
import com.lorvatix.fragment.HomeFragment
import com.lorvatix.fragment.ProfileFragment
import com.lorvatix.fragment.ReportsFragment
import com.lorvatix.fragment.SupportFragment
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives callbacks from several sources: bottom sheet and clear-control requests, results from
 * the permission helper, and clicks from shared dialogs through selectCall and onFinishEditDialog.
 */
open class HomePage : BaseActivity(), bottomshhet, clearControl, PermissionListener,
    DialogClickListener {
    /**
     * Built at construction with the activity as context; onCreate replaces it with a fresh helper
     * before any query runs.
     */
    var db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
    private lateinit var bottomNavigationView: BottomNavigationView

    var initialview: String? = null

    var stmsg: String? = null
    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; it starts at
     * 0, so the first press always falls outside the two-second window.
     */
    private var backpresstime: Long = 0
    var mobileno: String? = null
    private var location: Location? = null
    var locationManager: LocationManager? = null
    var provider: String? = null
    private lateinit var criteria: Criteria

    // Array of permissions
    private lateinit var PERMISSIONS: Array<String>
    var PERMISSION_ALL = 1
    var longitude = ""
    var latitude: String? = ""
    var accuracy: String? = ""

    /**
     * These three are filled only by setsdkwebServiceCalling from a successful access-key
     * response.
     */
    var sessionid: String? = null
    var accesskey: String? = null
    var accesstimeout: String? = null
    var colorcode: Int? = null
    /**
     * requestId, tokenId, Userno, logourl and envirenment are filled only by a successful
     * GetKycdigioparameter response.
     */
    var requestId: String = ""
    var tokenId: String = ""
    var Userno: String = ""
    var envirenment: String? = null
    var logourl: String? = null
    /**
     * Stays null until getlocation finds no last known location; requestPermission dereferences it
     * with !!, so it must be set before that method reaches its granted branch.
     */
    var locationUtility: EasyLocationUtility? = null
    var dialog_operator: Dialog? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * Passed to checkUpdates, which compares it against the server's current and mandatory
     * versions.
     */
    var versionCode: Double = 0.0

    /**
     * Sets up navigation, asks for permissions or reads location, selects the tab named by the
     * "backpage" extra, and queues the startup web calls. Each web block sits in its own try, so a
     * failure in one does not stop the other.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        bottomNavigationView = findViewById(R.id.bottomNavigation)
        versionCode = 1.7

        setupBottomNavigation()
        settooltitle()
        hideToolbar()

        initialview = ""
        // Overwrites the empty default, so initialview is null when the extra is absent.
        initialview = intent.getStringExtra("backpage")

        val c: Context = this

        setupBadge(c)


        // From Android 13 the notification permission replaces the storage pair; both arrays keep
        // fine and coarse location. Requests made here with code 1 come back through
        // onRequestPermissionsResult.
        PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
        // Location is read here only when every permission is already granted and GeSe has no
        // coordinates yet; otherwise it is read after the permission result arrives.
        if (!hasPermissions(c, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        } else {
            if ((GeSe.latitude == "") || (GeSe.longitude == "")) {
                getlocation()
            }
        }
        // Setting selectedItemId fires the navigation listener, which loads the matching fragment.
        // With a null or unmatched backpage, nothing is loaded into the container here.
        when (initialview) {
            "report" -> bottomNavigationView.selectedItemId = R.id.nav_reports
            "home" -> bottomNavigationView.selectedItemId = R.id.nav_home
            "contact_us" -> bottomNavigationView.selectedItemId = R.id.nav_atkwt
            "support" -> bottomNavigationView.selectedItemId = R.id.nav_support
        }
        // Registers update_broadcast for the "home_bal_update" action so other screens can make
        // this one reload the home fragment.
        registerBroadCast(this, update_broadcast, "home_bal_update")


        try {
            db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
            // The state list is fetched only when the state table is empty (count 0). If
            // getRecordList returns null, the safe call skips the fetch entirely.
            db.getRecordList(db.sqtable_StateInfo)?.count?.let {
                if (it <= 0) CommonWebservice(
                    this,
                    "<REQTYPE>GSTL</REQTYPE>",
                    "GetStateList",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getSateList(jsonobj)
                        }
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Both values are parsed as integers; a non-numeric value throws, the catch logs it,
            // and none of the startup calls in this block run.
            if (GeSe.membertype.toInt() >= GeSe.RTLevel.toInt()) {
                // required1 makes the service, news and update checks run once; it is cleared
                // right after queuing and set again only by onBackPressed.
                if (Constvalue.required1) {
                    CommonWebservice(
                        this,
                        "<REQTYPE>GSL</REQTYPE>",
                        "GetServiceList",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getServiceList(jsonobj)
                                // The news request is sent only after the service list response
                                // has been handled, so these two calls always complete in that
                                // order.
                                CommonWebservice(
                                    this@HomePage,
                                    "<REQTYPE>GNL</REQTYPE>",
                                    "GetNewsList",
                                    "service.asmx",
                                    object : Websercall {
                                        override fun websercallback(jsonobj: JSONObject) {
                                            NewsWebServiceCallhome(jsonobj, this@HomePage)
                                        }
                                    }
                                )
                            }
                        }
                    )

                    // Runs at once, without waiting for either queued web call.
                    checkUpdates(this@HomePage, versionCode)
                    Constvalue.required1 = false
                }
            } else {
                // Members below the threshold get the member list and service list as two
                // independent requests, with no order between their responses, gated by the
                // separate required flag.
                if (Constvalue.required) {
                    CommonWebservice(
                        this,
                        "<REQTYPE>GML</REQTYPE>",
                        "GetMemberList",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getMemberList(jsonobj)
                            }
                        }
                    )
                    CommonWebservice(
                        this,
                        "<REQTYPE>GSL</REQTYPE>",
                        "GetServiceList",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getServiceList(jsonobj)
                            }
                        }
                    )
                    checkUpdates(this@HomePage, versionCode)
                    Constvalue.required = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Replaces the cached state table with the STMSG payload when STCODE is 0; any other code
     * shows STMSG as an error.
     */
    private fun getSateList(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                val stateInfoList = ArrayList<StateData>()
                // The table is cleared before parsing starts, so an exception on a later entry
                // leaves it empty; onCreate then refetches on the next launch because the count is
                // 0.
                db.deleteData(db.sqtable_StateInfo)
                val j = jsonobj["STMSG"]
                // STMSG comes either as an array of states or as a single object. A single object
                // becomes a one-item list, so saveState always receives a list.
                if (j is JSONArray) {
                    val jsonMainArr = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonMainArr.length()) {
                        val childObj = jsonMainArr.getJSONObject(i)
                        val ssi = StateData()
                        ssi.stateID = childObj.getInt("STID")
                        ssi.stateName = childObj.getString("STNM")

                        stateInfoList.add(ssi)
                    }
                } else {
                    val childObj = jsonobj.getJSONObject("STMSG")
                    val ssi = StateData()
                    ssi.stateID = childObj.getInt("STID")
                    ssi.stateName = childObj.getString("STNM")
                    stateInfoList.add(ssi)
                }

                db.saveState(db.sqtable_StateInfo, stateInfoList)

                Toast.makeText(this, "${ContentValues.TAG} State Updated Successfully", Toast.LENGTH_LONG).show()
            } else {
                toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
                Toast.makeText(this, "${ContentValues.TAG} ${GeSe.stmsg}", Toast.LENGTH_LONG)
                    .show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mandatory takes precedence over optional. For example, if both checks are true, only the
     * blocking dialog appears and no toast.
     */
    private fun checkUpdates(context: Context, mycode: Double) {
        val updateAvailable: Boolean = checkVersion(mycode)
        val isMandatory: Boolean = checkMandatoryVersion(mycode)
        val appPackageName: String = packageName

        // The dialog cannot be cancelled; its only button dismisses it and opens GeSe.path with
        // ACTION_VIEW.
        if (isMandatory) {
            try {
                AlertDialog.Builder(context)
                    .setMessage("Please Update Application. It's Mandatory")
                    .setTitle(GeSe.app_name)
                    .setIcon(R.drawable.error)
                    .setCancelable(false)
                    .setPositiveButton(
                        "Ok"
                    ) { dialog, _ ->
                        dialog.dismiss()
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(GeSe.path)))
                    }
                    .create()
                    .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (updateAvailable) {
            toastValidationMessage(context, "Please Update Application", R.drawable.error)
        }
    }


    /**
     * Exiting takes two presses within 2000 ms. For example, a press at 10,000 ms stores that
     * time; a second press at 11,500 ms passes because 12,000 > 11,500, while one at 12,500 ms
     * shows the toast again.
     */
    override fun onBackPressed() {
        if (backpresstime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
            // Started after super.onBackPressed, so the login screen opens as this activity is
            // being finished.
            startActivity(Intent(this@HomePage, Loginactivity::class.java))
        } else {
            Toast.makeText(baseContext, "Please Press Back Again To Exit", Toast.LENGTH_SHORT)
                .show()
            backpresstime = System.currentTimeMillis()

            // Re-arms the one-time startup fetches so the next onCreate of this screen runs them
            // again.
            Constvalue.required = true
            Constvalue.required1 = true
            Constvalue.reqirebanner = true
        }
    }

    /**
     * Parses the service list into ServiceListGeSe rows and stores them in the operator table.
     * Unlike the state list, all rows are built before any database change, so a parse exception
     * leaves the old table untouched.
     */
    private fun getServiceList(jsonobj: JSONObject) {
        val serviceListGeSe: ArrayList<ServiceListGeSe> = ArrayList()
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                val j = jsonobj.get("STMSG")
                if (j is JSONArray) {
                    val jsonMainArr = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonMainArr.length()) {
                        val childObj = jsonMainArr.getJSONObject(i)

                        val ssi = ServiceListGeSe()
                        ssi.serviceId = childObj.getString("SERVICEID")
                        ssi.oprID = childObj.getString("OPERATORID")
                        ssi.servicemode = childObj.getString("SERVICEMODE")
                        ssi.serviceName = childObj.getString("SERVICENAME")
                        ssi.servicetype = childObj.getString("SERVICETYPE")
                        ssi.sMSCode = childObj.getString("SMSCODE")
                        ssi.plansLink = childObj.getString("LINK")
                        ssi.uBFlag = childObj.getInt("UB")
                        ssi.Remarks = childObj.getString("REMARKS")
                        serviceListGeSe.add(ssi)
                    }
                } else {
                    val childObj = jsonobj.getJSONObject("STMSG")

                    val ssi = ServiceListGeSe()
                    ssi.serviceId = childObj.getString("SERVICEID")
                    ssi.oprID = childObj.getString("OPERATORID")
                    ssi.servicemode = childObj.getString("SERVICEMODE")
                    ssi.serviceName = childObj.getString("SERVICENAME")
                    ssi.servicetype = childObj.getString("SERVICETYPE")
                    ssi.sMSCode = childObj.getString("SMSCODE")
                    ssi.plansLink = childObj.getString("LINK")
                    ssi.uBFlag = childObj.getInt("UB")
                    ssi.Remarks = childObj.getString("REMARKS")
                    serviceListGeSe.add(ssi)
                }

                // Old rows are deleted only when at least one new row was parsed.
                if (serviceListGeSe.size > 0) {
                    db.deleteData(db.sqtable_OperatorList)
                    db.saveRecord(db.sqtable_OperatorList, serviceListGeSe)
                }
            } else {
                toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses reflection to turn off the bar's shifting animation so every tab keeps its label and
     * width.
     */
    object BottomNavigationViewHelper {
        fun removeShiftMode(view: BottomNavigationView) {
            val menuView = view.getChildAt(0) as BottomNavigationMenuView
            try {
                // Reads a private field by name. When the field is absent, NoSuchFieldException is
                // caught and the bar keeps its default behaviour.
                val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
                shiftingMode.isAccessible = true
                shiftingMode.setBoolean(menuView, false)
                shiftingMode.isAccessible = false
                // Every item is re-checked with its own current state, which makes it redraw under
                // the changed mode.
                for (i in 0 until menuView.childCount) {
                    val item = menuView.getChildAt(i) as BottomNavigationItemView

                    // set once again checked value, so view will be updated
                    item.setChecked(item.itemData!!.isChecked)
                }
            } catch (e: NoSuchFieldException) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
            } catch (e: IllegalAccessException) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
            }
        }
    }

    /**
     * Both extras default to true when absent. An intent with no extras reloads the home fragment;
     * news=false with isBal=false only constructs a SessionManage.
     */
    private val update_broadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("news", true)) {
                loadHomeFragment()
            } else {
                if (intent.getBooleanExtra("isBal", true)) {
                    loadHomeFragment()
                }
                // Runs for every intent whose news extra is false, whether or not the home
                // fragment was reloaded.
                SessionManage(context)
            }
        }
    }

    /**
     * Wires each menu item to a fragment loader. Returning true marks the item selected; an
     * unknown id returns false and leaves the selection unchanged.
     */
    private fun setupBottomNavigation() {
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView)
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> {
                    // The badge is refreshed before the fragment is swapped whenever the home tab
                    // is chosen.
                    setupBadge(this)
                    loadHomeFragment()
                    true
                }
                R.id.nav_atkwt -> {
                    loadWalletFragment()
                    true
                }
                R.id.nav_reports -> {
                    loadReportFragment()
                    true
                }
                R.id.nav_support -> {
                    loadSupportFragment()
                    true
                }
                else -> false
            }
        }

        // Clears the checked state of every item so no tab looks selected until the user, or the
        // backpage mapping in onCreate, picks one.
        val menuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val iconView = menuView.getChildAt(i) as BottomNavigationItemView
            iconView.setChecked(false)
        }
    }

    /**
     * Public because the broadcast receiver calls it. It may run after the activity has saved its
     * state, so it commits with state loss allowed; a plain commit would throw in that case.
     */
    fun loadHomeFragment() {
        val fragment: Fragment = HomeFragment()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.container, fragment)
        // A destroyed fragment manager cannot run transactions, so the replace is dropped and the
        // current fragment stays.
        if (!fm.isDestroyed) {
            ft.commitAllowingStateLoss()
        }

    }

    /**
     * Called from the navigation listener, and from onCreate through the backpage mapping.
     */
    private fun loadReportFragment() {
        val fragment: Fragment = ReportsFragment()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.container, fragment)
        if (!fm.isDestroyed) {
            ft.commitAllowingStateLoss()
        }

    }

    private fun loadAddmoneyFragment() {
        val fragment: Fragment = AddMoneyFragment()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.container, fragment)
        ft.commit()

    }

    /**
     * Wired to nav_atkwt; it places a SupportFragment in the container. Unlike loadHomeFragment,
     * it uses commit(), which throws if state was already saved.
     */
    private fun loadWalletFragment() {
        val fragment: Fragment = SupportFragment()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.container, fragment)
        ft.commit()

    }

    /**
     * Wired to nav_support; it places a ProfileFragment in the container.
     */
    private fun loadSupportFragment() {
        val fragment: Fragment = ProfileFragment()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.container, fragment)
        ft.commit()
    }

    override fun onbottomsheetdialog() {
        val map = HashMap<Any, Any>()
        val mBottomSheetDialog = BottomSheetDialog(this@HomePage)
        val sheetView = layoutInflater.inflate(R.layout.activity_trnstatus, null)
        var trnNo = sheetView.findViewById<EditText>(R.id.trnno)
        var trnCustMobno = sheetView.findViewById<EditText>(R.id.trn_custMob)
        var btn_trnstatus = sheetView.findViewById<Button>(R.id.btn_trnstatus)
    }

    /**
     * Requests an access key with selected position 0.
     */
    override fun onClearControl() {
        sdkwebServiceCalling(0)
    }

    /**
     * Position 482 first shows the choice dialog, whose two options send 482 or 483. Positions 605
     * and 606 request an access key directly, and every other value fetches member outstanding.
     */
    override fun selectCall(pos: Int) {
        if (pos == 482) {
            showMyKYCDialog()
        } else {
            if (pos == 605) {
                sdkwebServiceCalling(pos)
            } else if (pos == 606) {
                sdkwebServiceCalling(pos)
            } else {
                webServiceCalling()
            }
        }
    }

    /**
     * Either choice dismisses the dialog before its request starts, so a second tap cannot fire
     * another one.
     */
    private fun showMyKYCDialog() {
        val dialogKychistory = Dialog(this)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogKychistory.setContentView(R.layout.dialog_my_kyc_aeps)
        val myaepskyc = dialogKychistory.findViewById<LinearLayout>(R.id.ll_aeps)
        val mydigiokyc = dialogKychistory.findViewById<LinearLayout>(R.id.ll_my_kyc)
        myaepskyc.setOnClickListener {
            dialogKychistory.dismiss()
            sdkwebServiceCalling(482)
        }
        mydigiokyc.setOnClickListener {
            dialogKychistory.dismiss()
            sdkwebServiceCalling(483)
        }
        dialogKychistory.show()
    }

    private fun sdkwebServiceCalling(selectedPosition: Int) {
        val base = BaseActivity()

        // Collapses each "--" to "-". For example, "AB--CD" becomes "AB-CD", five characters, so
        // the retry toast shows and no request is sent. An empty key or one longer than 25
        // characters goes through; the DID element carries the key as stored, not the collapsed
        // one.
        val key = GeSe.notifyKey.replace("--", "-")
        if (key.isNotEmpty() && key.length <= 25) {
            toastValidationMessage(this, "Please try after some times", R.drawable.error)
            return
        }
        // The request runs on a fresh BaseActivity instance, with this activity passed as the
        // context.
        base.CommonWebservice(
            this,
            "<REQTYPE>NWGAK</REQTYPE><DID>" + GeSe.notifyKey + "</DID>",
            "NWLA_GetAccessKey",
            "OtherService.asmx",
            object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    setsdkwebServiceCalling(jsonobj, selectedPosition)
                }
            }
        )
    }

    /**
     * On STCODE 0 it stores the session id, access key and timeout fields and returns without
     * further action; any other code shows STMSG as an error.
     */
    private fun setsdkwebServiceCalling(jsonobj: JSONObject, selectedPosition: Int) {
        val base = BaseActivity()
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                val stmass = jsonobj.getString("STMSG")
                sessionid = jsonobj.getString("SESSIONID")
                accesskey = jsonobj.getString("ACCESSKEY")
                accesstimeout = jsonobj.getString("ACCESSTO")
                if ((sessionid == null) || (accesskey == null) || (accesstimeout == null)) {
                    toastValidationMessage(this, "Empty Response", R.drawable.error)
                }
                // Returns after storing the session fields, so the error toast below runs only for
                // non-zero codes.
                return
            }

            base.toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches outstanding balances for the wallet currently held in Constvalue.selectedWallet.
     */
    private fun webServiceCalling() {
        val base = BaseActivity()
        base.CommonWebservice(
            this,
            "<REQTYPE>MO</REQTYPE><WT>" + Constvalue.selectedWallet + "</WT>",
            "GetMemberOutstanding",
            "service.asmx",
            object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getMoutstanding(jsonobj)
                }
            }
        )
    }

    /**
     * Appends each member's outstanding row to the shared AdapterReport list, then opens
     * MemberOutstanding with the total and finishes this screen. This method appends without
     * clearing that list first.
     */
    private fun getMoutstanding(jsonobj: JSONObject) {
        val base = BaseActivity()
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                val j = jsonobj["STMSG"]
                // STMSG may be an array of members or a single member object. Any other type adds
                // no rows but still moves on to the next screen.
                if (j is JSONArray) {
                    val jsonMainArr = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonMainArr.length()) {
                        val childObj = jsonMainArr.getJSONObject(i)

                        val moutstandingGeSe = MOutstandingGeSe()
                        moutstandingGeSe.mid = childObj.getString("MEMBERID")
                        moutstandingGeSe.mcode = childObj.getString("MEMBERCODE")
                        moutstandingGeSe.firmname = childObj.getString("FIRMNAME")
                        moutstandingGeSe.refill = childObj.getString("REFILL")
                        moutstandingGeSe.received = childObj.getString("RECEIVED")
                        moutstandingGeSe.debit = childObj.getString("DEBIT")
                        moutstandingGeSe.outstanding = childObj.getString("OUTSTANDING")
                        moutstandingGeSe.balance = childObj.getString("BALANCE")
                        AdapterReport.Constvalue.outstandingArray.add(moutstandingGeSe)
                    }
                } else if (j is JSONObject) {
                    val childObj = jsonobj.getJSONObject("STMSG")
                    val moutstandingGeSe = MOutstandingGeSe()
                    moutstandingGeSe.mid = childObj.getString("MEMBERID")
                    moutstandingGeSe.mcode = childObj.getString("MEMBERCODE")
                    moutstandingGeSe.firmname = childObj.getString("FIRMNAME")
                    moutstandingGeSe.refill = childObj.getString("REFILL")
                    moutstandingGeSe.received = childObj.getString("RECEIVED")
                    moutstandingGeSe.debit = childObj.getString("DEBIT")
                    moutstandingGeSe.outstanding = childObj.getString("OUTSTANDING")
                    moutstandingGeSe.balance = childObj.getString("BALANCE")
                    AdapterReport.Constvalue.outstandingArray.add(moutstandingGeSe)
                }
                // If TOTALOS is missing, getString throws after the rows were appended; the catch
                // logs it and the screen stays open.
                val i = Intent(this, MemberOutstanding::class.java)
                i.putExtra("TOTALOS", jsonobj.getString("TOTALOS"))
                startActivity(i)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            } else {
                base.toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks the PERMISSIONS field, not the parameter. When it is not fully granted, it asks for
     * the location group through the helper with request code 5000, and the result comes back in
     * onPermissionsGranted.
     */
    fun requestPermission(permissions: Array<String>) {
        val context: Context = this
        if (!hasPermissions(context, *PERMISSIONS)) {
            permissionHelper = PermissionHelper.Buildernew().with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()
            permissionHelper!!.requestPermissions()
        } else {
            // Checks device location settings, then takes the first fix. It writes longitude,
            // latitude and accuracy as strings into GeSe and stops updates, so only one fix is
            // recorded.
            if (locationUtility!!.permissionIsGranted()) {
                locationUtility!!.checkDeviceSettings(1)

                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    override fun onLocationResult(location: Location) {
                        GeSe.longitude = location.longitude.toString()
                        GeSe.latitude = location.latitude.toString()
                        GeSe.accuracy = location.accuracy.toString()
                        locationUtility!!.stopLocationUpdates()
                    }

                    override fun onFailedRequest(error: String) {
                    }
                })
            }
        }
    }

    /**
     * Proceeds only when the accepted count equals the PERMISSIONS size. After getlocation narrows
     * PERMISSIONS to fine location, one accepted permission is enough, and requestPermission then
     * reaches its location-update branch.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String?>?) {
        if (PERMISSIONS.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String?>?) {
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Does nothing unless both fine and coarse location are granted. It prefers the last known
     * location from the best coarse, no-cost provider and falls back to live updates only when
     * there is none.
     */
    fun getlocation() {
        val c: Context = this
        if (ActivityCompat.checkSelfPermission(
                c,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                c,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            // Passing false lets disabled providers be chosen too. A null result throws at !!,
            // before the assert is reached.
            provider = locationManager!!.getBestProvider(criteria, false)!!
            assert(provider != null)
            // May return null when that provider has no cached fix; only a non-null result fills
            // the fields and GeSe.
            location = locationManager!!.getLastKnownLocation(provider!!)
            if (location != null) {
                longitude = location!!.longitude.toString()
                latitude = location!!.latitude.toString()

                GeSe.latitude = "" + location!!.latitude
                GeSe.longitude = "" + location!!.longitude
            } else {
                // Creates the utility before requestPermission, which needs it. Narrowing
                // PERMISSIONS to fine location also changes what onRequestPermissionsResult checks
                // later.
                locationUtility = EasyLocationUtility(this)
                PERMISSIONS = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermission(PERMISSIONS)
            }
        }
    }

    /**
     * After any request code, it re-checks PERMISSIONS and reads location if GeSe still lacks
     * coordinates. It then resumes the KYC flow for code 1010.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        run {
            val c: Context = this
            if (hasPermissions(c, *PERMISSIONS)) {
                if ((GeSe.latitude == "") || (GeSe.longitude == "")) {
                    getlocation()
                }
            }
        }

        // 1010 is the request code used by checkAndRequestPermission
        when (requestCode) {
            // The KYC parameter request runs only if every permission in that batch was granted; a
            // partial grant leaves the dialog waiting for another submit.
            1010 -> if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                GetKycdigioparameter()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Closes any progress dialog before pausing, so one shown by a pending request is not left
     * open while the activity is paused.
     */
    override fun onPause() {
        closeProgressDialog()
        super.onPause()
    }

    /**
     * Reads the outcome from GeSe, where the dialog left stcode and stmsg. "0" shows the message
     * in an alert; anything else shows it as an error toast.
     */
    override fun onFinishEditDialog() {
        if (GeSe.stcode == "0") {
            val c: Context = this@HomePage
            val builder = AlertDialog.Builder(
                c
            )
            builder.setTitle(GeSe.app_name)
            builder.setMessage(GeSe.stmsg)
            builder.setPositiveButton(
                "OK"
            ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }

            // The home UI is refreshed before the alert appears.
            updateHomeUI(c)
            builder.show()
        } else {
            toastValidationMessage(this, GeSe.stmsg, R.drawable.error)
        }
    }


    /**
     * Opens the KYC form with name, email and mobile prefilled from GeSe. Only the additional
     * number must be typed in, and it is required before submit does anything.
     */
    fun DIGIO_Kyc() {
        dialog_operator = Dialog(this@HomePage, R.style.DialogSlideAnim)
        dialog_operator!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_operator!!.window!!.decorView.setBackgroundResource(android.R.color.transparent)
        dialog_operator!!.window!!.setDimAmount(0.0f)
        dialog_operator!!.setContentView(R.layout.activity_kyc_digio)
        dialog_operator!!.setCancelable(true)

        val edt_whatsappno = dialog_operator!!.findViewById<EditText>(R.id.edt_whatsappno)
        val edt_mebmertName = dialog_operator!!.findViewById<EditText>(R.id.edt_membername)
        val edt_mobileno = dialog_operator!!.findViewById<EditText>(R.id.edt_mobileno)
        val edt_emailid = dialog_operator!!.findViewById<EditText>(R.id.edt_emailid)
        val btngetinfo = dialog_operator!!.findViewById<Button>(R.id.btn_kycsubmint)

        edt_mebmertName.setText(GeSe.firm)
        edt_emailid.setText(GeSe.CUemail)
        edt_mobileno.setText(GeSe.mobno)

        btngetinfo.setOnClickListener {
            // Stored before validation because GetKycdigioparameter reads this field, including
            // when it is called later from onRequestPermissionsResult.
            mobileno = edt_whatsappno.getText().toString()
            if (edt_whatsappno.getText().toString().length == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsentermobileno), R.drawable.error)
            } else {
                // If any permission is missing, the whole list is requested with code 1010 and
                // onRequestPermissionsResult makes the call instead.
                if (checkAndRequestPermission()) {
                    GetKycdigioparameter()
                }
            }
        }
        dialog_operator!!.show()
    }

    /**
     * Returns true only when every listed permission is granted. Below Android 13 the list adds
     * read and write storage to location and camera.
     */
    private fun checkAndRequestPermission(): Boolean {
        val permissionList: Array<String>
        // Initialize array based on Android version
        permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        // On the first missing permission it requests the full list, not just that one, and
        // returns false.
        for (permission in permissionList) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissionList, 1010)
                return false
            }
        }

        return true
    }

    /**
     * Shows a progress dialog and posts the SOAP request. On STCODE 0 the response fills
     * requestId, tokenId, Userno, logourl and envirenment; the dialog is closed on every path that
     * parses or fails.
     */
    fun GetKycdigioparameter() {
        this@HomePage.showProgressDialog(this@HomePage)
        // Drops leading and trailing characters at or below a space from the mobile number and SMS
        // password; mobileno is inserted as typed.
        val parameters = "<MRREQ><REQTYPE>GDKP</REQTYPE><MOBILENO>" + GeSe.mobno.trim { it <= ' ' } +
                "</MOBILENO><SMSPWD>" + GeSe.smspwd.trim { it <= ' ' } +
                "</SMSPWD><WAMN>" + mobileno + "</WAMN></MRREQ>"
        val s: String? = soapRequestdata(parameters, "GetDigoKYCParameters")
        s.let {
            val uri = "https://www.topup-portal.example/mWSA/OtherService.asmx"
            AndroidNetworking.post(uri)
                .setContentType("application/soap+xml")
                .addByteBody(it!!.toByteArray(Charsets.UTF_8))
                .setTag(("GetDigoKYCParameters"))
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(result: String) {
                        // An empty body skips all handling, and nothing in this branch closes the
                        // progress dialog.
                        if (result.length > 0) {
                            try {
                                // Keeps the text from the first "{" to the last "}", dropping the
                                // SOAP envelope around it. With no "{", indexOf gives -1,
                                // substring throws, and the catch shows the generic error.
                                val result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1)
                                val resobj = JSONObject(result)
                                val mjobj = resobj.getJSONObject("MRRESP")
                                val strCode = mjobj.getInt("STCODE")
                                val stMsg = mjobj.getString("STMSG")
                                if (strCode == 0) {
                                    // On success STMSG holds an object. The earlier getString on
                                    // the same key returns its JSON text and is used only for the
                                    // error toast.
                                    val obj = mjobj.getJSONObject("STMSG")
                                    requestId = obj.getString("REQID")
                                    tokenId = obj.getString("TOKENID")
                                    Userno = obj.getString("IDENTIFIER")
                                    logourl = obj.getString("LOGOURL")
                                    envirenment = obj.getString("ENV")
                                } else {
                                    toastValidationMessage(
                                        this@HomePage,
                                        stMsg,
                                        R.drawable.error
                                    )
                                }
                                // Closed only after the fields are stored or the error toast is
                                // shown.
                                closeProgressDialog();
                            } catch (e: Exception) {
                                closeProgressDialog();
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@HomePage,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                    }

                    override fun onError(error: ANError) {
                        // A non-zero code means the server answered and its body is logged; zero
                        // covers connection, parse or cancel errors that have only a detail.
                        if (error.errorCode != 0) {
                            Log.d(
                                ContentValues.TAG, "${error.errorCode.toString()}-${error.errorBody}-${error.errorDetail}"
                            )
                        } else {
                            Log.d(ContentValues.TAG, error.errorDetail)
                        }
                        closeProgressDialog();
                        toastValidationMessage(
                            this@HomePage,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        }


    }

    /**
     * Sends the KYC outcome (request id, status and message) to the other-service endpoint and
     * shows the server's STMSG with a success or error icon. Without an internet connection it
     * does nothing, and no progress dialog appears.
     */
    private fun GetKycResponse(id: String, msg: String, status: Int) {

        try {
            if (isInternetConnected(this)) {
                showProgressDialog(this)
                // The id, status and msg values go into the XML exactly as passed.
                val parameters = "<MRREQ><REQTYPE>DKRU</REQTYPE><MOBILENO>" + GeSe.mobno.trim { it <= ' ' } +
                        "</MOBILENO><SMSPWD>" + GeSe.smspwd.trim { it <= ' ' } +
                        "</SMSPWD><REQID>" + id + "</REQID><STATUS>" + status +
                        "</STATUS><MSG>" + msg + "</MSG></MRREQ>"
                val s: String? = soapRequestdata(parameters, "GetDKYC_ResponseUpdate")
                s.let {
                    val uri = "https://www.topup-portal.example/mWSA/OtherService.asmx"
                    AndroidNetworking.post(uri)
                        .setContentType("application/soap+xml")
                        .addByteBody(it!!.toByteArray(Charsets.UTF_8))
                        .setTag(("GetDKYC_ResponseUpdate"))
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(object : StringRequestListener {
                            override fun onResponse(response: String) {
                                Log.d(ContentValues.TAG, response)
                                if (response.isNotEmpty()) {
                                    try {
                                        // Closes the dialog before parsing, so it is gone even
                                        // when parsing fails and the generic error toast follows.
                                        closeProgressDialog()
                                        val resarr =
                                            response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                        val resobj = JSONObject(resarr)
                                        Log.d(ContentValues.TAG, resobj.toString())
                                        val mjobj = resobj.getJSONObject("MRRESP")
                                        if (mjobj.getInt("STCODE") == 0) {
                                            val msg = mjobj.getString("STMSG")
                                            toastValidationMessage(this@HomePage, mjobj.getString("STMSG"), R.drawable.succes)
                                        } else {
                                            toastValidationMessage(this@HomePage, mjobj.getString("STMSG"), R.drawable.error)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        toastValidationMessage(
                                            this@HomePage,
                                            resources.getString(R.string.error_occured),
                                            R.drawable.error
                                        )
                                    }
                                }
                            }

                            override fun onError(anError: ANError) {
                                if (anError.errorCode != 0) {
                                    // received error from server
                                    // error.getErrorCode() - the error code from server
                                    // error.getErrorBody() - the error body from server
                                    // error.getErrorDetail() - just an error detail
                                    Log.d(
                                        ContentValues.TAG, "onError errorCode : " + anError.errorCode
                                    )
                                    Log.d(
                                        ContentValues.TAG, "onError errorBody : " + anError.errorBody
                                    )
                                    Log.d(
                                        ContentValues.TAG, "onError errorDetail : " + anError.errorDetail
                                    )
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d(
                                        ContentValues.TAG, "onError errorDetail : " + anError.errorDetail
                                    )
                                }
                                closeProgressDialog()
                                toastValidationMessage(
                                    this@HomePage,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        })
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
