/*
 * Shared base for the app's screens: it wraps each screen's layout in a common toolbar shell and
 * builds the side-drawer entries. It sends server requests either as SOAP envelopes or as form
 * posts, pulls the JSON out of each reply and hands it to a Websercall callback, with one shared
 * progress dialog shown and dismissed around the call. Local SQLite lookups (members, states,
 * operators, patterns, groups) turn cursor rows into list objects. Parallel arrays describe each
 * menu grid as names, menu codes and icons. Shared app state lives in GeSe and in the Constvalue
 * object, and screen updates go out as local "home_bal_update" broadcasts.
 */
package com.norvalia

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvalia.AdapterLib.DrawerListAdapter
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.BannerImagesGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.MemberListGeSe
import com.norvalia.GetSet.MenuDetail
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.GetSet.drawer_listview_item
import com.norvalia.GetSet.listview_data
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.norvalia.location.LocationPermissionActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.navigation.NavigationView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.math.RoundingMode
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screens extend this class and call setContentView. That call builds the shell and runs the
 * private setup, so every helper that touches toolbar views must run after it.
 */
open class BaseActivity : LocationPermissionActivity(), NavigationView.OnNavigationItemSelectedListener {

    var img_notification: ImageView? = null
    var txtpagetitle: TextView? = null
    var imgdrawever: ImageView? = null
    var mOpcode: String? = null
    /**
     * The one progress dialog for the whole activity. showProgressDialog and closeProgressDialog
     * both act on this reference, so overlapping requests share it: the first reply to arrive
     * dismisses it while other requests may still be pending.
     */
    var pleaseWaitDialog: Dialog? = null

    var fullLayout: RelativeLayout? = null


    var news: String? = null

    var kycuplod: String? = null
    var selfbank: String? = null
    var selfbanklist: String? = null
    var setting: String? = null
    var shareus: String? = null
    var rateus: String? = null
    var clicktocall: String? = null

    var imgbackarrow: ImageView? = null

    /**
     * Holds the reason for the last false result from checkSMSPin. Callers read it right after
     * that method returns false.
     */
    var ErrorSMSPin = ""
    /**
     * Rebuilt by both news handlers on every call, so it only ever holds the text of the latest
     * news reply.
     */
    var sb: StringBuilder? = null
    var newsId = ""
    var newsArray: ArrayList<String>? = null
    var sessionManage: SessionManage? = null
    var baseActivity: BaseActivity? = null

    /**
     * Built when the object is constructed, with the activity as context. GetPatternList,
     * GetGroupList, GetList, GetMemeberList and OperatorList replace it with a helper built from
     * their own context argument, so later users such as GetStateList and getsearchmember work
     * with whichever helper was assigned last.
     */
    var database = DatabaseHelper(this, GeSe.app_name, null,
            GeSe.db_version)
    /**
     * Shared cursor that GetList and GetMemeberList assign and then iterate; other readers use
     * local cursors.
     */
    private var cursor: Cursor? = null


    var rt_md: MenuDetail? = null
    var sd_md: MenuDetail? = null
    var dt_md: MenuDetail? = null
    var RTRecharge_md: MenuDetail? = null
    var RTOtherutility_md: MenuDetail? = null
    var RTObanking_md: MenuDetail? = null
    var RTBooking_md: MenuDetail? = null
    var RTMenu: HashMap<String, MenuDetail>? = null
    var SDMenu: HashMap<String, MenuDetail>? = null
    var DTmenu: HashMap<String, MenuDetail>? = null
    var RTRechargemenu: HashMap<String, MenuDetail>? = null
    var RTotherutiltymenu: HashMap<String, MenuDetail>? = null
    var RTDigitalbankingmenu: HashMap<String, MenuDetail>? = null
    var RTbookingmenu: HashMap<String, MenuDetail>? = null

    var RTMenuDefault: HashMap<String?, MenuDetail>? = null
    var SDMenuDefault: HashMap<String?, MenuDetail>? = null
    var DTMenuDefault: HashMap<String?, MenuDetail>? = null
    var RTRechargeMenuDefault: HashMap<String?, MenuDetail>? = null
    var RTOtherutlityMenuDefault: HashMap<String?, MenuDetail>? = null
    var RTODegitalbankDefault: HashMap<String?, MenuDetail>? = null
    var RTBookingMenuDefault: HashMap<String?, MenuDetail>? = null


    open var hgese: AdapterHomepageGeSe? = null
    /**
     * Only read in setUpNavView when useDrawerToggle returns true, so a subclass that returns true
     * must assign it first or Kotlin throws on access to an uninitialized lateinit.
     */
    lateinit var drawerToggle: ActionBarDrawerToggle
    var activityContainer: DrawerLayout? = null
    var drawerArray: ArrayList<drawer_listview_item>? = null
    var drawerlist: drawer_listview_item? = null
    var lv: listview_data? = null

    /**
     * Assigned at the end of setmDrawerList, so it exists only after setContentView has run.
     */
    lateinit var drawerListAdapter: DrawerListAdapter

    lateinit var drawableFetch: IntArray

    /**
     * Reassigned each time showToastDialog builds a dialog, so it always points at the most recent
     * one.
     */
    lateinit var toastDialog: AlertDialog

    val commongese = CommonGeSe()

    var DB_PATH = "/data/data/com.lorvatix/databases/"

    var toolbar: LinearLayout? = null;
    /**
     * Inflates the shared shell, places the screen's own layout inside its activity_content frame,
     * and installs the shell as the real content view. It then clears the shared home-screen lists
     * and runs the private setup. Every call repeats all of this, including rebuilding the drawer
     * entries.
     */
    override fun setContentView(layoutResID: Int) {
        fullLayout = layoutInflater.inflate(R.layout.activity_base, null) as RelativeLayout
        // Local FrameLayout that receives the child layout; it is separate from the DrawerLayout
        // field of the same name, which this method never sets.
        val activityContainer = fullLayout!!.findViewById<View>(R.id.activity_content) as FrameLayout
        // attachToRoot is true, so the inflated screen layout is added straight into the frame and
        // no return value is needed.
        layoutInflater.inflate(layoutResID, activityContainer, true)
        super.setContentView(fullLayout)

        // These are process-wide lists in Constvalue, so opening any screen that extends this
        // class empties the icon and banner lists that other screens filled. bookingiconArray is
        // not reset here.
        Constvalue.homeiconArray = java.util.ArrayList<AdapterHomepageGeSe>()
        Constvalue.rechargeiconArray = java.util.ArrayList<AdapterHomepageGeSe>()
        Constvalue.otherutilityiconArray = java.util.ArrayList<AdapterHomepageGeSe>()
        Constvalue.digitalbankiconArray = java.util.ArrayList<AdapterHomepageGeSe>()
        Constvalue.bannerImagesarraylist = ArrayList<BannerImagesGeSe>()
        // Has to come after super.setContentView, because the setup looks up toolbar views that
        // only exist once the shell is attached.
        onCreate()

    }

    /**
     * Caches drawer titles from string resources, finds the toolbar views in the shell, wires the
     * notification icon, sends a badge update and builds the drawer list. The casts throw
     * ClassCastException or NullPointerException if activity_base lacks any of these ids.
     */
    private fun onCreate() {
        drawerArray = ArrayList<drawer_listview_item>()

        kycuplod = resources.getString(R.string.txt_kyc)
        selfbank = resources.getString(R.string.txt_selfbank)
        selfbanklist = resources.getString(R.string.txt_selfbanklist)
        setting = resources.getString(R.string.settings)
        shareus = resources.getString(R.string.txt_shareus)
        rateus = resources.getString(R.string.txt_rateus)
        clicktocall = resources.getString(R.string.txt_clicktocall)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        img_notification = findViewById<View>(R.id.img_notification) as ImageView

        toolbar = findViewById<View>(R.id.toolbar) as LinearLayout

        imgdrawever = findViewById<View>(R.id.img_more) as ImageView

        txtpagetitle = findViewById<View>(R.id.hometitle) as TextView

        // Opens the notification list, then zeroes both the in-memory cart counter and the stored
        // preference count before refreshing the badge.
        img_notification?.setOnClickListener {
            val intent = Intent()
            // The target is named by string as packageName + ".NotificationList", so the compiler
            // does not check it. Renaming that activity makes startActivity throw
            // ActivityNotFoundException here.
            intent.setClassName(packageName, "$packageName.NotificationList")
            startActivity(intent)
            GeSe.cartItemCount = 0

            sessionManage = SessionManage(this)
            sessionManage!!.setPrefsCount(0)
            setupBadge(this)
            // Must follow startActivity so the slide animation applies to that transition.
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }

        setupBadge(this)


        imgdrawever?.setOnClickListener(View.OnClickListener {
            val myStoragePerms = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (hasPermissions(this, myStoragePerms.toString())) {
                val path: File = if (checkExternalStorage())
                    Environment.getExternalStorageDirectory()
                else
                    Environment.getDataDirectory()
                if (File(path.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + GeSe.memberId + ".jpg").exists()) {
                    val myBitmap = BitmapFactory.decodeFile(path.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + GeSe.memberId + ".jpg")
                } else if (File(path.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + GeSe.memberId + ".png").exists()) {
                    val myBitmap = BitmapFactory.decodeFile(path.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + GeSe.memberId + ".png")
                }
            }
            return@OnClickListener

        })

        setmDrawerList()

    }

    fun hideToolbar() {
        toolbar?.visibility = View.GONE
    }



    /**
     * Handles the ClickToCallRequest reply. STCODE 0 shows STMSG with the success icon. Any other
     * code first closes the progress dialog and then shows STMSG with the error icon. If either
     * key is missing, the JSONException is caught, only the stack trace is printed and nothing is
     * shown.
     */
    internal fun getcallresponse(jsonobj: JSONObject) {
        try {

            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {

                toastValidationMessage(this, stmsg,R.drawable.succes)
            } else {
                closeProgressDialog()
                val stmsge = jsonobj.getString("STMSG")
                toastValidationMessage(this, stmsge,R.drawable.error)
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    /**
     * Reply handler that asks for confirmation before a click-to-call. On STCODE 0 it shows a
     * non-cancelable Yes/No dialog with STMSG, and Yes sends the CTCR request whose reply goes to
     * getcallresponse. Any other code closes the progress dialog and shows the shared GeSe.stmsg
     * text, not the STMSG read here.
     */
    private fun getCallRequest(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val STMSG = jsonobj.getString("STMSG")

            if (stcode == 0) // BASE IS SUCCESS
            {
                val alertDialogBuilder = AlertDialog.Builder(this)

                alertDialogBuilder.setMessage(STMSG)
                        .setCancelable(false)
                        .setTitle(GeSe.app_name)
                        .setIcon(R.drawable.confirmation)
                        .setPositiveButton("Yes"
                        ) { _, _ ->
                            try {
                                // Only the request type is given here; CommonWebservice wraps it
                                // in MRREQ together with the stored mobile number and SMS
                                // password.
                                val request = "<REQTYPE>CTCR</REQTYPE>"
                                CommonWebservice(this, request, "ClickToCallRequest", "service.asmx", object : Websercall {
                                    override fun websercallback(jsonobj: JSONObject) {
                                        getcallresponse(jsonobj)
                                    }
                                })
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        .setNegativeButton("No"
                        ) { dialog, _ -> dialog.dismiss() }


                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            } else // BASE IS FAILUER
            {
                closeProgressDialog()
                toastValidationMessage(this, GeSe.stmsg,R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Appends the drawer entries in a fixed order and then builds the adapter over them. Because
     * the KYC entry is added only when KYCS is 0, every later entry's position moves down by one
     * when it is present. For example, self bank sits at index 1 when KYCS is 0 and at index 0
     * otherwise.
     */
    private fun setmDrawerList() {

        // KYCS is read once per setContentView, so a change in KYC status only shows in the drawer
        // after the screen sets its content again.
        if (CommonGeSe.GeSe.KYCS == 0) {


            drawerlist = drawer_listview_item()
            drawerlist!!.setDrawerMenuTitle(kycuplod!!)
            drawerlist!!.setDrawerMenuIcon(R.drawable.ic_qrcode)
            drawerArray!!.add(drawerlist!!)
        }

        drawerlist = drawer_listview_item()
        drawerlist!!.setDrawerMenuTitle(selfbank!!)
        drawerlist!!.setDrawerMenuIcon(R.drawable.ic_bank)
        drawerArray!!.add(drawerlist!!)


        drawerlist = drawer_listview_item()
        drawerlist!!.setDrawerMenuTitle(selfbanklist!!)
        drawerlist!!.setDrawerMenuIcon(R.drawable.ic_trnreport)
        drawerArray!!.add(drawerlist!!)


        drawerlist = drawer_listview_item()
        drawerlist!!.setDrawerMenuTitle(resources.getString(R.string.change_pwd))
        drawerlist!!.setDrawerMenuIcon(R.drawable.ic_chnagepass)
        drawerArray!!.add(drawerlist!!)

        drawerlist = drawer_listview_item()
        drawerlist!!.setDrawerMenuTitle(resources.getString(R.string.change_smspin))
        drawerlist!!.setDrawerMenuIcon(R.drawable.ic_changepin);
        drawerArray!!.add(drawerlist!!);


        drawerlist = drawer_listview_item()
        drawerlist!!.setDrawerMenuTitle(resources.getString(R.string.txt_shareus))
        drawerlist!!.setDrawerMenuIcon(R.drawable.ic_share)
        drawerArray!!.add(drawerlist!!)

            drawerlist = drawer_listview_item()
            drawerlist!!.setDrawerMenuTitle(resources.getString(R.string.txt_rateus))
            drawerlist!!.setDrawerMenuIcon(R.drawable.ic_rateus)
            drawerArray!!.add(drawerlist!!)

        drawerlist = drawer_listview_item()
        drawerlist!!.setDrawerMenuTitle(resources.getString(R.string.txt_clicktocall))
        drawerlist!!.setDrawerMenuIcon(R.drawable.ic_phone)
        drawerArray!!.add(drawerlist!!)

        drawerlist = drawer_listview_item()
        drawerlist!!.setDrawerMenuTitle(resources.getString(R.string.logout))
        // Icon id 0 means the logout row is added without a drawable resource; DrawerListAdapter
        // decides how that is drawn.
        drawerlist!!.setDrawerMenuIcon(0)
        drawerArray!!.add(drawerlist!!)

        // Receives the same drawerArray instance, so anything added to drawerArray later also
        // appears in the adapter once it is notified.
        drawerListAdapter = DrawerListAdapter(
                this,
                R.layout.drawer_listview_item, drawerArray)

    }

    // Toolbar
    protected open fun useToolbar(): Boolean {
        // Default for setUpNavView: subclasses override it to turn off the up arrow when no drawer
        // toggle is used.
        return true
    }

    /**
     * Switches the toolbar to a titled child-screen look: the more icon is hidden and the title
     * and back arrow are shown. The notification icon keeps whatever visibility it had.
     */
    fun useToolbar(title: String)
    {
            imgdrawever!!.visibility = View.GONE
            txtpagetitle!!.visibility = View.VISIBLE
            txtpagetitle!!.text = title
            imgbackarrow!!.visibility = View.VISIBLE
    }

    /**
     * Same as useToolbar(title) but also hides the back arrow and the notification icon, leaving
     * only the title.
     */
    fun useToolbarbase(title: String)
    {
        imgdrawever!!.visibility = View.GONE
        txtpagetitle!!.visibility = View.VISIBLE
        txtpagetitle!!.text = title
        imgbackarrow!!.visibility = View.GONE
        img_notification!!.visibility = View.GONE
    }

    // ActionDrawerToggle ( Hamburger icon at the left end of the toolbar )
    protected open fun useDrawerToggle(): Boolean {
        // Returning true makes setUpNavView call drawerToggle.syncState, so an override must also
        // initialize drawerToggle.
        return false
    }

    /**
     * The drawer toggle takes precedence. Only when it is off and useToolbar is true does the
     * action bar get its up arrow, and only if an action bar exists.
     */
    private fun setUpNavView() {
        if (useDrawerToggle()) {
            drawerToggle.syncState()
        } else if (useToolbar()) {
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Names for the distributor-home grid (as the SD prefix suggests elsewhere in the app); index
     * i here matches SDMenuCode()[i] and SDDrwableListThemeDefault()[i], so all three arrays must
     * keep six entries in the same order. The trnstatus string on the last line is fetched but not
     * added.
     */
    fun addedSDHomeList(context: Context): Array<String?> {
        val serviecName = arrayOfNulls<String>(6)
        serviecName[0] = context.resources.getString(R.string.lbl_registration)
        serviecName[1] = context.resources.getString(R.string.lbl_topuptransfer)
        serviecName[2] = context.resources.getString(R.string.topuprequest)
        serviecName[3] = context.resources.getString(R.string.lbl_topuprequestlist)
        serviecName[4] = context.resources.getString(R.string.lbl_voucherentry)
        serviecName[5] = context.resources.getString(R.string.lbl_vouchersummy)
        context.resources.getString(R.string.lbl_trnstatus)

        return serviecName
    }

    /**
     * Server menu codes for the same six tiles; for example index 2, the top-up request tile, maps
     * to "210".
     */
    fun SDMenuCode(): Array<String?> {
        val menuCode = arrayOfNulls<String>(6)
        menuCode[0] = "201"
        menuCode[1] = "202"
        menuCode[2] = "210"
        menuCode[3] = "211"
        menuCode[4] = "204"
        menuCode[5] = "205"

        return menuCode
    }

    /**
     * Icons for the same six tiles, by index; top-up request list and voucher summary use ic_topup
     * and ic_trnreport.
     */
    fun SDDrwableListThemeDefault(): IntArray {
        val drawableFetch = intArrayOf(
                R.drawable.ic_regestration,
                R.drawable.ic_topuptransfer,
                R.drawable.ic_topuprequest,
                R.drawable.ic_topup,
                R.drawable.ic_voucher,
                R.drawable.ic_trnreport
        )

        return drawableFetch
    }

    /**
     * Names for the DT grid, with the same six entries in the same order as the SD list; they line
     * up by index with DTMenuCode and DTDrwableListThemeDefault.
     */
    fun addedDTHomeList(context: Context): Array<String?> {
        val serviecName = arrayOfNulls<String>(6)
        serviecName[0] = context.resources.getString(R.string.lbl_registration)
        serviecName[1] = context.resources.getString(R.string.lbl_topuptransfer)
        serviecName[2] = context.resources.getString(R.string.topuprequest)
        serviecName[3] = context.resources.getString(R.string.lbl_topuprequestlist)
        serviecName[4] = context.resources.getString(R.string.lbl_voucherentry)
        serviecName[5] = context.resources.getString(R.string.lbl_vouchersummy)

        return serviecName
    }

    /**
     * DT codes follow the SD pattern with a 3xx prefix instead of 2xx, in the same tile order.
     */
    fun DTMenuCode(): Array<String?> {
        val menuCode = arrayOfNulls<String>(6)
        menuCode[0] = "301"
        menuCode[1] = "302"
        menuCode[2] = "310"
        menuCode[3] = "311"
        menuCode[4] = "304"
        menuCode[5] = "305"

        return menuCode
    }

    fun DTDrwableListThemeDefault(): IntArray {
        val drawableFetch = intArrayOf(
                R.drawable.ic_regestration,
                R.drawable.ic_topuptransfer,
                R.drawable.ic_topuprequest,
                R.drawable.ic_topup,
                R.drawable.ic_voucher,
                R.drawable.ic_trnreport
        )

        return drawableFetch
    }


    /**
     * Sixteen recharge and bill-payment names; RTRechargeMenuCode and
     * RTRechargeDrwableListThemeDefault must also have sixteen entries in this order. For example,
     * index 5 (fastag) pairs with code "453" and the toll-road icon.
     */
    fun addedRTRechargeList(context: Context): Array<String?> {
        val serviecName = arrayOfNulls<String>(16)
        serviecName[0] = context.resources.getString(R.string.electricity)
        serviecName[1] = context.resources.getString(R.string.gasbill)
        serviecName[2] = context.resources.getString(R.string.lpgbooking)
        serviecName[3] = context.resources.getString(R.string.insurance)
        serviecName[4] = context.resources.getString(R.string.txt_broadband)
        serviecName[5] = context.resources.getString(R.string.fastag)
        serviecName[6] = context.resources.getString(R.string.loanemi)
        serviecName[7] = context.resources.getString(R.string.waterbill)
        serviecName[8] = context.resources.getString(R.string.liveservice)
        serviecName[9] = context.resources.getString(R.string.cable_tv)
        serviecName[10] = context.resources.getString(R.string.educationfee)
        serviecName[11] = context.resources.getString(R.string.hospital)
        serviecName[12] = context.resources.getString(R.string.housingsoci)
        serviecName[13] = context.resources.getString(R.string.loanrepayment)
        serviecName[14] = context.resources.getString(R.string.municipaleserv)
        serviecName[15] = context.resources.getString(R.string.subscription)
        return serviecName
    }

    /**
     * Hides only the notification icon; the title and arrows keep their current state.
     */
    fun hideNotification() {
        img_notification!!.visibility = View.GONE
    }

    /**
     * The codes are not in numeric order. Each position follows the name at the same index in
     * addedRTRechargeList, for example index 0 electricity is "440" and index 8 liveservice is
     * "466".
     */
    fun RTRechargeMenuCode(): Array<String?> {
        val menuCode = arrayOfNulls<String>(16)
        menuCode[0] = "440"
        menuCode[1] = "442"
        menuCode[2] = "455"
        menuCode[3] = "443"
        menuCode[4] = "458"
        menuCode[5] = "453"
        menuCode[6] = "447"
        menuCode[7] = "444"
        menuCode[8] = "466"
        menuCode[9] = "450"
        menuCode[10] = "449"
        menuCode[11] = "454"
        menuCode[12] = "451"
        menuCode[13] = "457"
        menuCode[14] = "460"
        menuCode[15] = "456"

        return menuCode
    }

    /**
     * Gas bill (index 1) and LPG booking (index 2) share ic_gas, so icons alone do not tell those
     * two tiles apart.
     */
    fun RTRechargeDrwableListThemeDefault(): IntArray {

        val v = intArrayOf(
                R.drawable.ic_electricity,
                R.drawable.ic_gas,
                R.drawable.ic_gas,
                R.drawable.ic_insurance,
                R.drawable.ic_broadband,
                R.drawable.ic_toll_road,
                R.drawable.ic_emicard,
                R.drawable.ic_water,
                R.drawable.ic_baseline_wifi_24,
                R.drawable.cabletv,
                R.drawable.eductionfees,
                R.drawable.hospital,
                R.drawable.housing_society,
                R.drawable.loanrepayment,
                R.drawable.muncipalservice,
                R.drawable.subscription

        )
        return v
    }

    /**
     * Four travel booking names that pair by index with RTBookingMenuCode and
     * RTBookingDrwableListThemeDefault: bus, flight, train, hotel.
     */
    fun addedRTBookingList(context: Context): Array<String?> {
        val serviecName = arrayOfNulls<String>(4)

        serviecName[0] = context.resources.getString(R.string.txt_busbooking)
        serviecName[1] = context.resources.getString(R.string.txt_flight)
        serviecName[2] = context.resources.getString(R.string.txt_train)
        serviecName[3] = context.resources.getString(R.string.txt_hotel)


        return serviecName
    }

    /**
     * Bus "412", flight "414", train "419", hotel "413", in the same order as the names.
     */
    fun RTBookingMenuCode(): Array<String?> {
        val menuCode = arrayOfNulls<String>(4)
        menuCode[0] = "412"
        menuCode[1] = "414"
        menuCode[2] = "419"
        menuCode[3] = "413"

        return menuCode
    }

    fun RTBookingDrwableListThemeDefault(): IntArray {
        val vd = intArrayOf(
                R.drawable.ic_bus,
                R.drawable.ic_flight__1_,
                R.drawable.ic_train__1_,
                R.drawable.ic_hotel

        )
        return vd
    }

    /**
     * Two names matched by index with RTOtherUtiltyMenuCode ("446", "418") and the EMI-card and
     * DTH icons.
     */
    fun addedRTOtherUtiltyList(context: Context): Array<String?> {
        val serviecName = arrayOfNulls<String>(2)

        serviecName[0] = context.resources.getString(R.string.txt_googlecard)
        serviecName[1] = context.resources.getString(R.string.dthactivation)


        return serviecName
    }

    fun RTOtherUtiltyMenuCode(): Array<String?> {
        val menuCode = arrayOfNulls<String>(2)
        menuCode[0] = "446"
        menuCode[1] = "418"

        return menuCode
    }

    fun RTOtherUtiltyDrwableListThemeDefault(): IntArray {
        val vd = intArrayOf(
                R.drawable.ic_emicard,
                R.drawable.ic_dth
        )
        return vd
    }

    /**
     * Five main retailer tiles matched by index with RTMenuCode and RTDrwableListThemeDefault; the
     * last entry is the MNP status check with code "608".
     */
    fun addedRTHomeList(context: Context): Array<String?> {
        val serviecName = arrayOfNulls<String>(5)
        serviecName[0] = context.resources.getString(R.string.prepaid)
        serviecName[1] = context.resources.getString(R.string.dth)
        serviecName[2] = context.resources.getString(R.string.postpaid)
        serviecName[3] = context.resources.getString(R.string.landline)
        serviecName[4] = context.resources.getString(R.string.mnp_st_check)

        return serviecName
    }

    fun RTMenuCode(): Array<String?> {
        val menuCode = arrayOfNulls<String>(5)
        menuCode[0] = "401"
        menuCode[1] = "402"
        menuCode[2] = "403"
        menuCode[3] = "441"
        menuCode[4] = "608"
        return menuCode
    }

    /**
     * The fifth tile, the MNP status check, reuses the prepaid icon.
     */
    fun RTDrwableListThemeDefault(): IntArray {
        val drawableFetch = intArrayOf(
                R.drawable.ic_prepaid,
                R.drawable.ic_dth,
                R.drawable.ic_postpaid,
                R.drawable.ic_landline,
                R.drawable.ic_prepaid
        )
        return drawableFetch
    }

    /**
     * Single-entry digital banking grid: add money, code "438", top-up icon.
     */
    fun addedRTDigitalList(context: Context): Array<String?> {
        val serviecName = arrayOfNulls<String>(1)
        serviecName[0] = context.resources.getString(R.string.add_money)
        return serviecName
    }

    fun RTMenuCodeDigital(): Array<String?> {
        val menuCode = arrayOfNulls<String>(1)
        menuCode[0] = "438"
        return menuCode
    }

    fun RTDrwableListDigital(): IntArray {
        val drawableFetch = intArrayOf(
                R.drawable.ic_topup
        )
        return drawableFetch
    }

    /**
     * Walks every network the ConnectivityManager reports, logs each state, and returns true at
     * the first one in CONNECTED state. It returns false when none is connected or the array is
     * empty.
     */
    open fun isInternetConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val info = cm.allNetworkInfo
        for (netInfo in info) {

            Log.i("Class", netInfo.state.toString())
            if (netInfo.state == NetworkInfo.State.CONNECTED) {
                return true
            }
        }
        return false
    }

    /**
     * Sends request to MAINURL + pagename as a SOAP 1.2 body built by soapRequestdata. The inner
     * MRREQ always carries the trimmed GeSe.mobno and GeSe.smspwd ahead of the caller's request
     * XML. On a reply it closes the progress dialog, extracts the JSON and passes it to
     * websercall. A network error or an unparseable reply closes the dialog and shows the generic
     * error dialog instead, and the callback is not called.
     */
    open fun CommonWebservice(context: Context, request: String, methodname: String,pagename:String,websercall: Websercall) {

            // This branch only shows the message. It does not return, so the request below is
            // still built and sent.
            if (!isInternetConnected(context)) {

                val checkinternet = resources.getString(R.string.checkinternet)
                toastValidationMessage(context, checkinternet,R.drawable.error)
            }
            // Lookup calls (logos, service, state, news, master, scheme and group lists) and
            // MapDeviceID run without the blocking progress dialog; every other method name shows
            // it.
            if (!(methodname == "GetServiceLogo" || methodname == "GetServiceList" || methodname == "GetStateList" || methodname == "GetNewsList" || methodname == "UB_GetMasterList" || methodname == "GetMembershipSchemeList" || methodname == "GetGroupList")) {
                if(!(methodname == "MapDeviceID")){
                    showProgressDialog(context)
                }
            }

        // The !! turns a null from soapRequestdata, which happens when URL encoding throws, into a
        // NullPointerException here, before any request is sent.
        val surl = soapRequestdata("<MRREQ><MOBILENO>" + GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + GeSe.smspwd.trim() + "</SMSPWD>" + request + "</MRREQ>", methodname)!!

            //API calling
            AndroidNetworking.post(MAINURL+pagename)
                    .setContentType("application/soap+xml")
                    .addByteBody(surl.toByteArray())
                    .setTag(methodname)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        // Exceptions thrown inside websercall.websercallback are caught by the
                        // same catch, so a failing callback also ends in the generic error dialog.
                        override fun onResponse(response: String) {
                            closeProgressDialog()
                            try {
                                // Pick the JSON payload out of the response
                                val jsonobj = JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1))
                                websercall.websercallback(jsonobj)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(context, resources.getString(R.string.error_occured), R.drawable.error)
                            }
                        }

                        override fun onError(anError: ANError) {
                            closeProgressDialog()
                            toastValidationMessage(context, resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    })


    }

    /**
     * Form-post version of CommonWebservice. The URL is MAINURL + pagename + methodname, so
     * logout's "service.asmx/" plus "DoLogout" becomes a direct method path. The raw request is
     * sent as the sRequest body parameter without a SOAP envelope and without the added mobile
     * number and PIN. The progress dialog is shown for every method name.
     */
    open fun CommonWebnosoapservice(context: Context, request: String, methodname: String,pagename:String,websercall: Websercall) {
        if (!isInternetConnected(context)) {
            val checkinternet = context.resources.getString(R.string.checkinternet)
            toastValidationMessage(context, checkinternet,R.drawable.error)
        }

        showProgressDialog(context)



        //API calling
        AndroidNetworking.post(MAINURL+pagename + methodname)
                .setContentType("application/soap+xml")
                .addBodyParameter("sRequest", request)
                .setTag(methodname)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    // Same reply handling as CommonWebservice: dismiss the dialog, cut out the
                    // outer JSON object, call back, or show the generic error when parsing or the
                    // callback throws.
                    override fun onResponse(response: String) {
                        closeProgressDialog()
                        try {
                            // Pick the JSON payload out of the response
                            val jsonobj = JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1))
                            websercall.websercallback(jsonobj)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    }

                    override fun onError(anError: ANError) {
                        closeProgressDialog()
                        toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                    }
                })


    }

    /**
     * Runs sQuery through getParticularRecord with the mobile column and GeSe.mobno, and reads the
     * two columns whose names are given in PATTERNID and PATTERNNAME. It returns one
     * PatternGroupGeSe per row, or an empty list when the cursor is null or empty. If a column
     * name is absent, getColumnIndex returns -1 and getString throws.
     */
    open fun GetPatternList(context: Context?, sQuery: String?,PATTERNID: String?,PATTERNNAME: String?): ArrayList<PatternGroupGeSe> {


        val patterndata = ArrayList<PatternGroupGeSe>()
        // Replaces the shared database field, so later calls that use the field go through this
        // context's helper.
        database = DatabaseHelper(context!!, GeSe.app_name, null,
                GeSe.db_version)

        val cursor = database.getParticularRecord(sQuery!!,database.COLUMN_MOBILE,GeSe.mobno)

        if (cursor != null) {

            if (cursor.moveToFirst()) {

                do {

                    val patternID = cursor.getString(
                            cursor.getColumnIndex(PATTERNID))

                    val patternNAME = cursor.getString(
                            cursor.getColumnIndex(PATTERNNAME))


                    val patternNumber = PatternGroupGeSe()

                    patternNumber.patternid = patternID
                    patternNumber.patternname = patternNAME

                    patterndata.add(patternNumber)

                } while (cursor.moveToNext())
            }
        }
        return patterndata
    }

    /**
     * Same cursor walk as GetPatternList, but the two named columns fill groupid and groupname
     * instead of the pattern fields.
     */
    open fun GetGroupList(context: Context?, sQuery: String?,GroupId: String?,GroupName: String?): ArrayList<PatternGroupGeSe> {


        val groupdata = ArrayList<PatternGroupGeSe>()
        database = DatabaseHelper(context!!, GeSe.app_name, null,
                GeSe.db_version)

        val cursor = database.getParticularRecord(sQuery!!,database.COLUMN_MOBILE,GeSe.mobno)

        if (cursor != null) {

            if (cursor.moveToFirst()) {

                do {

                    val groupID = cursor.getString(
                            cursor.getColumnIndex(GroupId))

                    val groupNAME = cursor.getString(
                            cursor.getColumnIndex(GroupName))


                    val groupNumber = PatternGroupGeSe()

                    groupNumber.groupid = groupID
                    groupNumber.groupname = groupNAME

                    groupdata.add(groupNumber)

                } while (cursor.moveToNext())
            }
        }
        return groupdata
    }

    /**
     * Wraps the MRREQ XML in a SOAP 1.2 envelope. The header carries GeSe.loginId, the
     * HTML-escaped GeSe.loginPassword and GeSe.appVersion. The body element is named after
     * methodName and holds the request as URL-encoded text. Returns null if encoding throws.
     */
    open fun soapRequestdata(sReqData: String, methodName: String): String? {
        var requestData: String? = null
        try {

            // URL encoding turns the XML's angle brackets into percent escapes, so the request
            // travels as plain text inside sRequest rather than as nested XML. For example, "<A>"
            // becomes "%3CA%3E".
            val sTdata = URLEncoder.encode(sReqData, "utf-8")
            requestData = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header><NRSoapHeader xmlns=\"http://tempuri.org/\"><UserID>" + GeSe.loginId + "</UserID><Password>" + TextUtils.htmlEncode(GeSe.loginPassword) + "</Password><Version>"+GeSe.appVersion+"</Version></NRSoapHeader></soap:Header><soap:Body><" + methodName + " xmlns=\"http://tempuri.org/\"><sRequest>" + sTdata + "</sRequest></" + methodName + "></soap:Body></soap:Envelope>"
        } catch (e: Exception) {

            e.printStackTrace()
        }

        return requestData
    }

    /**
     * Shows msg in the custom toast_sucessmsg_dialog layout with the given icon and a single OK
     * button that dismisses it; the cancel button is hidden and back cannot close the dialog. If a
     * view in the layout has an unexpected type, the ClassCastException falls back to
     * showToastDialog with the generic error text.
     */
    open fun toastValidationMessage(context: Context, msg: String, IconDrawable: Int) {

        val md: Dialog
        try {

            md = Dialog(context)
            md.requestWindowFeature(Window.FEATURE_NO_TITLE)
            md.setContentView(R.layout.toast_sucessmsg_dialog)
            if (md.window != null) {
                md.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            val btn_ok = md.findViewById<View>(R.id.btn_ok) as TextView
            val btn_cancel = md.findViewById<View>(R.id.btn_cancel) as TextView
            val txterrmsg = md.findViewById<View>(R.id.txt_errormsg) as TextView
            val errorIcon = md.findViewById<View>(R.id.error_icon) as ImageView
            errorIcon.setImageResource(IconDrawable)
            txterrmsg.text = msg
            btn_ok.text ="OK"

            btn_ok.setOnClickListener { md.dismiss() }

            // Set before show, so the user can only leave through OK.
            md.setCancelable(false)
            btn_cancel.visibility = View.GONE
            btn_cancel.setOnClickListener { md.dismiss() }

            md.show()

        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            val ErrMsg = context.resources.getString(R.string.error_occured)

            showToastDialog(context, ErrMsg,R.drawable.error)
        }

    }

    /**
     * Plain AlertDialog fallback with the app name as title and one Ok button. Any exception while
     * building or showing it is printed, and no dialog appears.
     */
    fun showToastDialog(context: Context,msg:String,icon: Int) {
        try
        {

            val builder = AlertDialog.Builder(context)

            builder.setMessage("" + msg)
                    .setTitle(GeSe.app_name)
                    .setIcon(icon)
                    .setCancelable(false)
                    .setPositiveButton("Ok"
                    ) { dialog, _ -> dialog.dismiss() }

            toastDialog = builder.create()
            toastDialog.setCancelable(false)
            toastDialog.show()
        }
        catch (e:Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Does nothing if the shared dialog is already showing. Otherwise it builds a fresh
     * non-cancelable, untitled dialog with progress_layout and shows it on c.
     */
    fun showProgressDialog(c: Context) {

        if (pleaseWaitDialog != null)
        {
            if (pleaseWaitDialog!!.isShowing)
                return
        }

        try {
            // A new Dialog replaces the old reference each time, so closeProgressDialog can only
            // dismiss the most recent one.
            pleaseWaitDialog = Dialog(c)
            pleaseWaitDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            pleaseWaitDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            pleaseWaitDialog!!.setCancelable(false)
            pleaseWaitDialog!!.setContentView(R.layout.progress_layout)

            // Skips show only when the activity is both finishing and destroyed. The dialog is
            // still stored, but it is not showing, so the next call builds a new one.
            if (c is Activity && c.isFinishing && c.isDestroyed ) {
                return
            }

            pleaseWaitDialog!!.show()

        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            val strEx = c.resources.getString(R.string.error_occured)
            toastValidationMessage(c, strEx,R.drawable.error)
        }


    }

    /**
     * True only while the shared progress dialog exists and is on screen; callers use it to check
     * whether a blocking request is in flight.
     */
    fun showProgressDialogrunng(): Boolean {
        if (pleaseWaitDialog != null) {
            if (pleaseWaitDialog!!.isShowing)
                return true
        }
        return false
    }

    /**
     * Dismissing does not clear the reference; showProgressDialog replaces it on the next call
     * anyway.
     */
    fun closeProgressDialog() {
        if (pleaseWaitDialog != null) {
            if (pleaseWaitDialog!!.isShowing) {
                pleaseWaitDialog!!.dismiss()
            }
        }

    }

    /**
     * Drawer item selections go straight to onOptionsItemSelected, so subclasses handle drawer
     * clicks by overriding that method.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId

        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Returns false at the first permission that is not granted, and true otherwise. It also
     * returns true below Lollipop, for a null context and for an empty permission list.
     */
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
            for (permission in permissions) {
                // From API 32 on, read and write storage permissions are skipped without being
                // checked, so a list made only of them returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 && (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || permission == Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    continue  // Skip storage permission checks
                }
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Decodes the Base64 image and inserts it into MediaStore images under the given name, writing
     * PNG or JPEG to match fileType. On Q and later the row goes under Pictures/<app_name> and
     * stays pending until written. Returns the new content URI, or null when the input is the
     * "MA==" sentinel, decoding fails, the insert returns null, or writing or finalizing throws.
     */
    fun saveImageToStorage(context: Context, base64String: String, fileName: String, fileType: String): Uri? {
        // The server sends this exact string where no image exists, so the comparison is exact and
        // nothing is decoded or saved.
        if (base64String == "MA==") {
            return null
        }
        // Convert Base64 to Bitmap
        val bitmap = convertBase64ToBitmap(base64String) ?: return null

        // Get MediaStore URI (Shared Storage)
        val contentResolver = context.contentResolver
        // From Q on, the primary external volume is named explicitly; older versions use the
        // legacy external content URI.
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        // Content values with MIME type based on file type
        val contentValues = ContentValues().apply {
            // The display name is fileName followed by fileType, so "401" with ".png" becomes
            // "401.png"; fileName must therefore come without an extension.
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName$fileType")
            put(MediaStore.MediaColumns.MIME_TYPE, if (fileType.equals(".png", ignoreCase = true)) "image/png" else "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + GeSe.app_name)
                put(MediaStore.MediaColumns.IS_PENDING, 1) // Mark as pending while saving
            }
        }

        // Insert into MediaStore
        val uri = contentResolver.insert(collection, contentValues)
        // A failed write returns null but leaves the inserted row in place, on Q and later still
        // marked pending.
        if (uri != null) {
            try {
                // Save the bitmap to the URI as PNG or JPEG
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    val compressFormat = if (fileType.equals(".png", ignoreCase = true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                    // Quality 90 only affects JPEG; PNG compression is lossless and ignores the
                    // quality value.
                    bitmap.compress(compressFormat, 90, outputStream)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            // Clearing IS_PENDING is what makes the image visible to other apps; without this
            // update the file stays hidden on Q and later.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Mark as not pending to finalize save
                    contentValues.clear()
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    contentResolver.update(uri, contentValues, null, null)
                }
                return uri // Return the file URI
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Unlike saveImageToStorage, fileName here is used as the full display name, so it must
     * already include the extension. The bitmap is written to a fixed subfolder of Pictures. A
     * null output stream throws NullPointerException and an I/O failure propagates, so callers
     * must handle both.
     */
    @Throws(IOException::class)
    fun saveImageToPictures(context: Context, bitmap: Bitmap, fileName: String, fileType: String): Uri? {
        val contentResolver = context.contentResolver

        // Determine MIME type based on file extension
        val mimeType = when (fileType.lowercase()) {
            ".png" -> "image/png"
            ".jpg", ".jpeg" -> "image/jpeg"
            else -> "image/jpeg" // Default fallback
        }

        val contentValues = ContentValues().apply {
            // saveToFileAndUri, for example, passes serviceId + ".jpg" with fileType ".jpg", which
            // gives a display name like "401.jpg".
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName) // Include extension in name
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // On Q and later this writes under Pictures/Sample App with IS_PENDING.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Sample App")
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }

        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val uri = contentResolver.insert(collection, contentValues)

        if (uri != null) {
            // use closes the stream once compress returns, even if compress throws.
            contentResolver.openOutputStream(uri).use { outputStream ->
                val compressFormat = if (fileType.equals(".png", ignoreCase = true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                bitmap.compress(compressFormat, 90, outputStream!!)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, contentValues, null, null)
            }
        }

        return uri
    }

    /**
     * Decodes the Base64 image and hands it to saveImageToPictures. Returns a File built from the
     * public Pictures directory, app_name and fileName, after deleting any file already at that
     * path. Returns null for the "MA==" sentinel or for any exception, including a failed decode
     * where !! meets a null bitmap.
     */
    open fun saveToFileAndUri(context: Context, baseString: String?, fileName: String, fileType: String): File? {

        var oFile: File
        try {

            // A null baseString also passes this check, and the !! on the next line then throws
            // into the catch.
            if (baseString != "MA==") {
                val myLogo = convertBase64ToBitmap(baseString!!)!!
                val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val file = File(root!!.absoluteFile.toString() + "/" + GeSe.app_name)
                var isDirectoryCreated = file.exists()
                // mkdirs is tried a second time if the first attempt or the existence check fails;
                // the result of the second call is not checked.
                if (!isDirectoryCreated) {
                    isDirectoryCreated = file.mkdirs()
                }
                if (!isDirectoryCreated) {
                    file.mkdirs()
                }
                oFile = File(root.absoluteFile.toString() + "/" + GeSe.app_name + "/" + fileName)
                if (oFile.exists()) {
                    oFile.delete()
                }
                val path = file.absolutePath
                // The content URI returned here is not used; only the File path reaches the
                // caller.
                val uri = saveImageToPictures(context, myLogo, fileName, fileType)
                return oFile

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }


    /**
     * True only when the primary external storage reports MEDIA_MOUNTED; read-only or removed
     * media count as unavailable.
     */
    open fun checkExternalStorage(): Boolean {
        val state: String
        state = Environment.getExternalStorageState()

        return Environment.MEDIA_MOUNTED == state
    }

    /**
     * Flag 0 is Base64.DEFAULT. Returns null when the bytes do not form a decodable image. Invalid
     * Base64 makes decode throw IllegalArgumentException, which is not caught here.
     */
    open fun decodeBase64(input: String?): Bitmap? {
        val decodeByte = Base64.decode(input, 0)
        return BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.size)
    }

    /**
     * Checks in order: empty, not exactly 4 characters, not equal to GeSe.smspwd. The first
     * failing check sets ErrorSMSPin and returns false. For example, "123" fails on length before
     * it is compared, and "1234" passes only if it matches the stored PIN exactly.
     */
    open fun checkSMSPin(context: Context, sms: String): Boolean {

        val sCheckPin = GeSe.smspwd
        if (sms.isEmpty()) {

            ErrorSMSPin = context.resources.getString(R.string.plsentersmspin)
            return false

        } else if (sms.length != 4) {

            ErrorSMSPin = context.resources.getString(R.string.plsdigitsmspin)
           return false

        } else if (sms != sCheckPin) {

            ErrorSMSPin = context.resources.getString(R.string.pinentercorrect)
            return false
        }

        return true
    }

    /**
     * Reads the picked contact's number from the first cursor row and keeps only its digits.
     * Longer results are cut to the last ten. Returns an empty string when the query gives no
     * cursor or the number is null.
     */
    open fun getContactData(data: Intent): String {
        var phone: String?
        var phoneNumber = ""
        var contactName: String? = ""
        val Uricontact = data.data
        val p = Pattern.compile("\\d+")
        val projection = arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)

        val contentResolver = getContentResolver()
        val cursor = contentResolver.query(Uricontact!!, projection, null, null, null)

        if (cursor != null) {
            cursor.moveToFirst()
            val nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
            val phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            contactName = cursor.getString(nameIndex)
            phone = cursor.getString(phoneIndex)

            if (phone != null) {
                val m = p.matcher(phone)

                // Each digit run found is appended, so "12", "34567" and "890123" join into
                // "1234567890123".
                while (m.find()) {
                    phoneNumber += m.group(0)
                }
            }

            // Keeps the last ten digits, so the 13-digit example above becomes "4567890123" and a
            // leading country code is dropped; shorter numbers are returned unchanged.
            if (phoneNumber.length > 10) {
                phoneNumber = phoneNumber.substring(phoneNumber.length - 10, phoneNumber.length)
            }
            cursor.close()
        }
        return phoneNumber
    }

    /**
     * True when the given version is strictly lower than GeSe.version, both compared as doubles;
     * for example, 1.2 against 1.3 gives true and 1.3 against 1.3 gives false.
     */
    open fun checkVersion(versionCode: Double): Boolean {

        // Check whether the given version is below the current version
        var bool = false
        if (versionCode < GeSe.version.toDouble()) {
            bool = true
        }
        return bool
    }

    /**
     * Same strict comparison against GeSe.mVersion, used to decide whether an update is mandatory.
     */
    open fun checkMandatoryVersion(versionCode: Double): Boolean {

        // Check whether the given version is below the mandatory version
        var bool = false
        if (versionCode < GeSe.mVersion.toDouble()) {
            bool = true
        }
        return bool
    }

    /**
     * Only the "validatebothFromToDate" flag triggers checks; any other flag returns true at once.
     * It rejects a start after the end, or either date after now, and shows "Please enter proper
     * date" on the activity itself before returning false.
     */
    open fun validateDate(c: Context?, FRM_Month: Int, FRM_Year: Int, FRM_Date: Int, TO_Month: Int, TO_Year: Int, TO_Date: Int, flag: String): Boolean {

        try {


            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")

            // Pads each part to two digits with "00", so day 5 and month 3 become "05" and "03"
            // before they are joined as dd/MM/yyyy.
            val df = DecimalFormat("00")
            df.roundingMode = RoundingMode.DOWN

            val todayCalendar = Calendar.getInstance()
            val startCalendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()

            if (flag == "validatebothFromToDate") {
                // Set date
                val fromDate = df.format(FRM_Date.toDouble())
                val frMonth = df.format(FRM_Month.toDouble()).toInt()
                // The month goes through format, toInt and format again, which gives the same
                // two-digit text as a single format call.
                startCalendar.time = simpleDateFormat.parse((fromDate + "/" + df.format(frMonth.toDouble())
                        + "/")!! + FRM_Year)

                // Set date

                val toMonth = df.format(TO_Date.toDouble())
                // Despite the names, toMonth holds the formatted day and ToDate the month, so the
                // string below is still day/month/year as the pattern expects.
                val ToDate = df.format(TO_Month.toDouble()).toInt()
                endCalendar.time = simpleDateFormat.parse((toMonth + "/" + df.format(ToDate.toDouble())
                        + "/")!! + TO_Year)
            }



            if (flag == "validatebothFromToDate") {

                // The second condition is the same comparison as the first, so this branch fires
                // only when the start is after the end; equal dates pass.
                if (startCalendar.after(endCalendar) || endCalendar.before(startCalendar)) {

                    val strErr = "Please enter proper date"
                    toastValidationMessage(this, strErr, R.drawable.error)
                    return false
                } else if (startCalendar.after(todayCalendar) || endCalendar.after(todayCalendar)) {
                    val strErr = "Please enter proper date"
                    toastValidationMessage(this, strErr, R.drawable.error)
                    return false
                }
            }

        } catch (ex: Exception) {
            // A parse failure is only printed, and the method then returns true.
            ex.printStackTrace()
        }

        return true
    }

    /**
     * Single-choice wallet picker. The selection is stored 1-based in Constvalue.selectedWallet as
     * soon as the user taps a row. OK reports it to the context through clearControl.selectCall,
     * and Cancel resets it to 1.
     */
    open fun walletSelection(context: Context, items: Array<CharSequence>) {

        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle("Wallet Selection")
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton("OK") { dialogInterface, _ ->
            dialogInterface.dismiss()

            // The context must implement clearControl; otherwise pressing OK throws
            // ClassCastException.
            val selectWalletListner = context as clearControl
            selectWalletListner.selectCall(Constvalue.selectedWallet)

        }
        // Resets to 1 and does not restore the value from before the dialog opened, so Cancel
        // always leaves the first wallet selected.
        alertDialog.setNegativeButton("Cancel") { dialogInterface, _ ->
            Constvalue.selectedWallet = 1
            dialogInterface.dismiss()
        }
        // The stored value is 1-based and the list index 0-based, so wallet 2 preselects row 1 and
        // tapping row 0 stores 1.
        alertDialog.setSingleChoiceItems(items, Constvalue.selectedWallet-1) { _, i ->
            Constvalue.selectedWallet = i + 1;
        }

        val alert = alertDialog.create()
        alert.show()
    }

    /**
     * Compresses into memory with the given format and quality and Base64-encodes the bytes.
     * Base64.DEFAULT inserts line breaks every 76 characters, so receivers must accept wrapped
     * text.
     */
    open fun bitmapToBase64(image:Bitmap,compressFormat: Bitmap.CompressFormat?,compressQuality:Int): String? {
        val baos = ByteArrayOutputStream()
        image.compress(compressFormat, compressQuality, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * For content URIs it reads OpenableColumns.DISPLAY_NAME. If that is not found it uses the
     * text after the last '/' of the path, so a path ending in /photo.jpg gives "photo.jpg". A URI
     * with no path makes the !! throw.
     */
    open fun getFileName(uri: Uri, context: Context): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    result = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }
        }

        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result!!.substring(cut + 1)
            }
        }

        return result
    }


    private var mWebView: WebView? = null

    /**
     * Shows the progress dialog and builds a one-off receipt page from the given values in an
     * off-screen WebView. When the page finishes loading it starts a system print job and closes
     * the dialog. The total is a Double, so 100 prints as "100.0".
     */
    open fun doWebViewPrint(context: Context, trid: String, trndate: String, serivename: String, custmobile: String, status: String, amt: String,charge: String,totalamt:Double) {
        //Create a new WebView object specifically for printing
        showProgressDialog(context);

        // A fresh WebView per call; it is kept in mWebView until loading completes so the print
        // adapter has a live view.
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Fires once the HTML is rendered, which is the earliest point the print adapter sees
            // the full receipt; printing earlier would capture an empty page.
            override fun onPageFinished(view: WebView, url: String) {
                //Get a PrintManager instance
                createWebPrintJob(context,view)
                closeProgressDialog();

                mWebView = null
            }
        }
        //Generate an HTML document on the fly:

        val htmlDocument = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head><title></title><style type=\"text/css\" media=\"print\">\n" +
                "        @page {\n" +
                "            size: auto; /* auto is the initial value */\n" +
                "            margin: 0mm; /* this affects the margin in the printer settings */\n" +
                "        }\n" +
                "\n" +
                "        html {\n" +
                "            background-color: #FFFFFF;\n" +
                "            margin: 0px; /* this affects the margin on the html before sending to printer */\n" +
                "        }\n" +
                "    </style>\n" +
                "    <style type=\"text/css\">\n" +
                "        .auto-style2 {\n" +
                "            text-align: justify;\n" +
                "        }\n" +
                "\n" +
                "        .auto-style4 {\n" +
                "            text-align: right;\n" +
                "            height: 2px;\n" +
                "            margin-top: 0px;\n" +
                "        }\n" +
                "\n" +
                "        tr {\n" +
                "            border-bottom: 1px solid black;\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        \u200b.newStyle1 {\n" +
                "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                "        }\n" +
                "\n" +
                "        .newStyle2 {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n" +
                "                <div style=\"height: 15px; width:100%;\">\n" +
                "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                    </h4>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn No.</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 12px;\">" + trid + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + trndate + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Service</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtSN\" style=\"font-size: 12px;\">" + serivename + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Cust ID/No </td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 12px;\">" + custmobile + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 12px;\">" + status + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + amt + "</td>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + charge + "</td>\n" +
                "                    </tr>\n" +
                "                     <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Total Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + totalamt + "</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";


        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)

        //Keep a reference to WebView object until you pass the PrintDocumentAdapter
        //to the PrintManager
        mWebView = webView
    }

    /**
     * Gets the PrintManager and a print adapter for the rendered WebView, then submits a job named
     * "Document" with default print attributes, which opens the system print dialog.
     */
    private fun createWebPrintJob(context:Context,webView: WebView) {

        //Get a PrintManager instance
        var printManager: PrintManager? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        }
        var printAdapter: PrintDocumentAdapter?=null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            printAdapter= webView.createPrintDocumentAdapter("Document")
        }
        val jobName = "Document"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print(jobName, printAdapter!!, PrintAttributes.Builder().build())
        }
    }

    /**
     * Hides the soft keyboard using the window token of c's focused view; with no focused view
     * nothing happens.
     */
    open fun closeKeyboard(c: Activity) {
        val view = c.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)
        }
    }

    /**
     * Lists child users for autocomplete. An empty text returns every row of the child user table,
     * and any other text goes through getTimeRecordList. Each row supplies firm, mobile, member
     * code and balance.
     */
    open fun GetList(context: Context?, text:String): ArrayList<AutocompletetextviewGeSe> {
        database = DatabaseHelper(context!!, GeSe.app_name, null,
                GeSe.db_version)
        val list = ArrayList<AutocompletetextviewGeSe>()
        if(text=="")
        {
             cursor = database.getRecordList(database.sqtable_ChildUserInfo)!!;
        }
        else
        {
             cursor = database.getTimeRecordList(text, database.sqtable_ChildUserInfo)!!;
        }

        if (cursor!!.moveToFirst()) {

            do {
                val autocompletetext = AutocompletetextviewGeSe()

                autocompletetext.afirm = cursor!!.getString(
                        cursor!!.getColumnIndex(database.COLUMN_FIRM_NAME))
                autocompletetext.amob = cursor!!.getString(
                        cursor!!.getColumnIndex(database.COLUMN_MOBILE))
                autocompletetext.amcode = cursor!!.getString(
                        cursor!!.getColumnIndex(database.COLUMN_MCODE))
                autocompletetext.abal = cursor!!.getString(
                        cursor!!.getColumnIndex(database.COLUMN_BALANCE))

                list.add(autocompletetext)

            } while (cursor!!.moveToNext())
        }

        return list
    }

    /**
     * Decodes with Base64.DEFAULT, so line-wrapped input such as bitmapToBase64 output is
     * accepted. Returns null when the bytes are not an image; invalid Base64 throws
     * IllegalArgumentException to the caller.
     */
    open fun convertBase64ToBitmap(b64: String): Bitmap? {
        val convertedByte = Base64.decode(b64.toByteArray(), Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(convertedByte, 0, convertedByte.size)
    }


    /**
     * Decodes Base64 into a UTF-8 string, returning the literal text "Invalid Base64" instead of
     * throwing when the input cannot be decoded.
     */
    private fun decodeBase64ToString(base64: String): String {
        return try {

            val bytes = Base64.decode(base64, Base64.DEFAULT)
            String(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            "Invalid Base64"
        }
    }

    /**
     * Sends the LOGOUT request, carrying the mobile number, SMS password and login log id, to
     * service.asmx/DoLogout. Any reply that parses as JSON, whatever its STCODE, leads to
     * setLogoutResponse. A network error or an unparseable reply only shows the error dialog, and
     * the user stays on the screen.
     */
    open fun logout(context: Context) {



        val sRequest = "<MRREQ><REQTYPE>LOGOUT</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd + "</SMSPWD>" +
                "<LOGINLOGID>" + CommonGeSe.GeSe.loginLogId + "</LOGINLOGID>" + "</MRREQ>"

        CommonWebnosoapservice(context,sRequest,"DoLogout","service.asmx/",object :Websercall {
            override fun websercallback(jsonobj: JSONObject) {
                setLogoutResponse(context)
            }
        })

    }

    /**
     * Shows a short toast, starts the login screen with a cleared back stack and finishes the
     * current activity with a reverse slide.
     */
    private fun setLogoutResponse(context: Context) {

        Toast.makeText(context, "Logging Out ... ", Toast.LENGTH_SHORT).show();

        // Implicit intent whose action is "<package>.Loginactivity", so the login activity must
        // declare that action in the manifest or startActivity throws.
        val i = Intent("${getPackageName()}.Loginactivity")
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(i)
        // context must be an Activity. Otherwise this cast throws after the login screen has
        // already been started.
        val ac = context as Activity
        ac.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        ac.finish()

    }

    /**
     * Shows the title text and hides the notification icon; it looks the title view up again
     * rather than using the txtpagetitle field, though both refer to the same hometitle id.
     */
    fun settooltitle(title: String) {
        findViewById<TextView>(R.id.hometitle).visibility = View.VISIBLE
        img_notification!!.visibility = View.GONE
        findViewById<TextView>(R.id.hometitle).text = title
    }

    /**
     * Hides the title only; the notification icon and arrows keep their state.
     */
    fun settooltitle() {
        findViewById<TextView>(R.id.hometitle).visibility = View.GONE
    }

    /**
     * The public DCIM folder when external storage is mounted, otherwise the device data
     * directory.
     */
    open fun getexternalstorage(): File {

        val path: File
        if (checkExternalStorage()) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        } else {
            path = Environment.getDataDirectory()
        }

        return path

    }

    /**
     * Handles a logo reply. On STCODE 0 it reads STMSG.LOGO and, unless the logo is the "MA=="
     * sentinel, saves it as a JPEG named after the operator, or after the service when oprId is
     * "0". Only JSONException is caught here; other exceptions reach the caller.
     */
    open fun setservicelogonew(context: Context,jsonObject:JSONObject,serviceId:String,oprId:String) {


        try {
            if (jsonObject.getInt("STCODE") == 0) {
                val jStmsgObj = jsonObject.getJSONObject("STMSG")

                val serviceLogo = jStmsgObj.getString("LOGO")

                // With serviceId "401" and oprId "0" the file is "401.jpg"; with oprId "17" it is
                // "17.jpg" whatever the service.
                if (serviceLogo != "MA==") {

                    // name the file after the service when no operator is given
                    if (oprId == "0") {
                        saveToFileAndUri(context, serviceLogo, serviceId + ".jpg", ".jpg")
                    } else {
                        saveToFileAndUri(context, serviceLogo, oprId + ".jpg", ".jpg")
                    }


                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }

    /**
     * False for null; otherwise the whole text must match the platform's EMAIL_ADDRESS pattern. It
     * gives the same result as the companion version, which callers without an instance can use.
     */
    open fun isValidEmail(target: CharSequence?): Boolean {
        return if (target == null)
            false
        else
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Runs sQuery on the shared database field, which is not rebuilt here, and maps each row's id
     * and state name into StateData. The context argument is not used.
     */
    open fun GetStateList(context: Context?, sQuery: String?): ArrayList<StateData> {
        val statedata = ArrayList<StateData>()
        val cursor = database.getRecordList(sQuery!!)!!
        if (cursor.moveToFirst()) {
            do {
                val stateID = cursor.getInt(cursor.getColumnIndex(database.COLUMN_ID))
                val StateName = cursor.getString(cursor.getColumnIndex(database.COLUMN_STATE_NAME))

                val statelist = StateData()

                statelist.stateID = stateID
                statelist.stateName = StateName
                statedata.add(statelist)

            } while (cursor.moveToNext())
        }
        return statedata
    }

    /**
     * Searches members by membertext and returns every matching row with name, code, id, firm,
     * mobile, commission, KYC status and both balances. The KYC message is not read here, unlike
     * in GetMemeberList.
     */
    open fun getsearchmember( membertext:String?): ArrayList<MemberListGeSe>
    {
        var list = ArrayList<MemberListGeSe>()
        val memlist = MemberListGeSe()

        val cursor = database.getMemberList(membertext!!)!!

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {

                    val nameslect = cursor.getString(cursor.getColumnIndex(database.COLUMN_MNAME))
                    val sMemberCode = cursor.getString(cursor.getColumnIndex(database.COLUMN_MCODE))
                    val MemberId = cursor.getString(cursor.getColumnIndex(database.COLUMN_ID))
                    val sFirm = cursor.getString(cursor.getColumnIndex(database.COLUMN_FIRM_NAME))
                    val sMobno = cursor.getString(cursor.getColumnIndex(database.COLUMN_MOBILE))
                    val sCommision = cursor.getString(cursor.getColumnIndex(database.COLUMN_COMMISION))
                    val sKycs = cursor.getString(cursor.getColumnIndex(database.COLUMN_KYSSTATUs))
                    val sBal = cursor.getString(cursor.getColumnIndex(database.COLUMN_BALANCE))
                    val sDmrbal = cursor.getString(cursor.getColumnIndex(database.COLUMN_DMR_BALANCE))

                    val member: MemberListGeSe
                    member = MemberListGeSe()

                    member.member = nameslect
                    member.mcode = sMemberCode
                    member.mid =MemberId
                    member.firm =sFirm
                    member.mobno = sMobno
                    member.commision = sCommision
                    member.kycstatus = sKycs
                    member.balance = sBal
                    member.dmrbal =sDmrbal
                    list.add(member)


                } while (cursor.moveToNext())
            }
        }
        else {Log.d("Cursor null", "Cursor null")}

        return list

    }

    /**
     * Returns every cached child user with all member fields, including the KYC message, read
     * through the shared cursor field.
     */
    open fun GetMemeberList(context: Context?): ArrayList<MemberListGeSe> {

        database = DatabaseHelper(context!!, GeSe.app_name, null,
            GeSe.db_version)
        var list = ArrayList<MemberListGeSe>()

        cursor = database.getRecordList(database.sqtable_ChildUserInfo)!!

        if (cursor!!.moveToFirst()) {
            do {

                val member = MemberListGeSe()

                member.firm = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_FIRM_NAME))
                member.mobno = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_MOBILE))
                member.mcode = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_MCODE))
                member.balance = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_BALANCE))
                member.dmrbal = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_DMR_BALANCE))
                member.member = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_MNAME))
                member.mid = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_ID))
                member.commision = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_COMMISION))
                member.kycstatus = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_KYSSTATUs))
                member.kycmsg = cursor!!.getString(cursor!!.getColumnIndex(database.COLUMN_KYSMSG))

                list.add(member)


            } while (cursor!!.moveToNext())
        }
        return list
    }

    /**
     * Parses a member-list reply into MemberListGeSe objects; STMSG may be an array or a single
     * object. It replaces the cached child user table only when at least one member was parsed,
     * and then calls callBack. A non-zero STCODE, an empty array or a missing key leaves the table
     * unchanged and skips the callback.
     */
    open fun getMemberList(jsonobj: JSONObject, callBack: () -> Unit = {}) {
        val memberList = ArrayList<MemberListGeSe>()
        try {

            val stcode = jsonobj.getInt("STCODE")

            if (stcode == 0) {
                if (jsonobj.get("STMSG") is JSONArray) {
                    // incase STMSG is array
                    val STMSGarray = jsonobj.getJSONArray("STMSG")
                    val length = STMSGarray.length()
                    for (i in 0 until length) {
                        val jStmsgObj = STMSGarray.getJSONObject(i)
                        val member = MemberListGeSe()
                        member.mid = jStmsgObj.getString("MEMBERID")
                        member.firm = jStmsgObj.getString("FIRMNAME")
                        member.member = jStmsgObj.getString("MEMBERNAME")
                        member.mobno = jStmsgObj.getString("MOBILENO")
                        member.mcode = jStmsgObj.getString("MEMBERCODE")
                        member.dmrbal = jStmsgObj.getString("DMRBAL")
                        member.balance = jStmsgObj.getString("BALANCE")
                        member.commision = jStmsgObj.getString("COMMISSION")
                        member.kycmsg = jStmsgObj.getString("KYCM")
                        member.kycstatus = jStmsgObj.getString("KYCS")

                        memberList.add(member)
                    }
                } else {
                    val jStmsgObj = jsonobj.getJSONObject("STMSG")
                    val member = MemberListGeSe()
                    member.mid = jStmsgObj.getString("MEMBERID")
                    member.firm = jStmsgObj.getString("FIRMNAME")
                    member.member = jStmsgObj.getString("MEMBERNAME")
                    member.mobno = jStmsgObj.getString("MOBILENO")
                    member.mcode = jStmsgObj.getString("MEMBERCODE")
                    member.dmrbal = jStmsgObj.getString("DMRBAL")
                    member.balance = jStmsgObj.getString("BALANCE")
                    member.commision = jStmsgObj.getString("COMMISSION")
                    member.kycmsg = jStmsgObj.getString("KYCM")
                    member.kycstatus = jStmsgObj.getString("KYCS")
                    memberList.add(member)
                }
                // All parsing happens before the delete, so a JSONException on any member stops
                // the method while the old cached rows are still intact.
                if(memberList.size > 0)
                {
                    database.deleteData(database.sqtable_ChildUserInfo);
                    database.saveCategoryRecord(database.sqtable_ChildUserInfo, memberList);
                    callBack()
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the operator list for servicetype from the local operator table. Unless TAG is
     * "OperatorGrid", a placeholder entry titled lbl_operator with empty ids comes first. A null
     * or empty cursor returns an empty list without the placeholder, so three stored operators
     * give four entries for a spinner and three for the grid.
     */
    open fun OperatorList(context: Context,servicetype:String,prefix: String,TAG:String): ArrayList<ServiceListGeSe> {

        database = DatabaseHelper(context, GeSe.app_name, null,
                GeSe.db_version)
        val cursor = database.getOperatorList(database.sqtable_OperatorList,servicetype)
        val List = java.util.ArrayList<ServiceListGeSe>()
        if (cursor != null && cursor.count > 0)  {

            cursor.moveToFirst()
            var i = 0
            var sPlansLink = ""

            do {
                // The placeholder is added only while i is 0, that is once, just before the first
                // real operator.
                if(!TAG.equals("OperatorGrid")) {
                    if (i == 0) {

                        val OprList = ServiceListGeSe()

                        OprList.oprImg = 0
                        OprList.serviceName = context.resources.getString(R.string.lbl_operator)
                        OprList.sMSCode = ""
                        OprList.oprID = ""
                        OprList.serviceId = ""

                        List.add(OprList)
                    }
                }

                val sId = cursor.getString(
                        cursor.getColumnIndex(database.COLUMN_OperatorId))

                val sName = cursor.getString(
                        cursor.getColumnIndex(database.COLUMN_ServiceName))

                val sCode = cursor.getString(
                        cursor.getColumnIndex(database.COLUMN_SMSCode))

                val esName = cursor.getString(
                        cursor.getColumnIndex(database.COLUMN_ServiceId))

                // Plans links are read only when prefix equals "pr", ignoring case; for other
                // prefixes every entry keeps the empty link.
                if(prefix.equals("pr",true))
                {
                    sPlansLink = cursor.getString(
                            cursor.getColumnIndex(database.COLUMN_PLANS_LINK))
                }
                val OprList = ServiceListGeSe()

                OprList.serviceName = sName
                OprList.sMSCode = sCode
                OprList.oprID = sId
                OprList.serviceId = esName
                OprList.plansLink = sPlansLink

                List.add(OprList)
                i = i + 1
            } while (cursor.moveToNext())
        }
        return List
    }

    /**
     * Reads the stored notification count and then broadcasts a home update through updateHomeUI;
     * the count itself is not passed on. A null context throws at the first !!.
     */
    open fun setupBadge(context: Context?) {

        val sessionManage = SessionManage(context!!);
        val count = sessionManage.getprefcount()
        updateHomeUI(context!!)

    }

    /**
     * Registers the receiver with the app-local broadcast manager for the named action. It stays
     * registered until unregistered through the same manager, and a null context or receiver
     * throws.
     */
    open fun registerBroadCast(context:Context?,broadcast:BroadcastReceiver?,strBroadCastName:String?){
        val localBroadcastManager = LocalBroadcastManager.getInstance(
            context!!
        )
        localBroadcastManager.registerReceiver(broadcast!!, IntentFilter(strBroadCastName))
    }

    /**
     * Joins every NEWS text, each followed by "..", into GeSe.stmsg and collects the items in
     * newsArray; two items "A" and "B" give "A..B..". When STMSG is an array it is read whatever
     * the STCODE. A single object is read only on STCODE 0, and otherwise STMSG is copied as the
     * message. The dialog appears only on STCODE 0.
     */
    open fun  NewsWebServiceCall(jsonobj: JSONObject){

        sb = StringBuilder()
        newsArray = ArrayList()
        try{
            val stcode = jsonobj.getInt("STCODE")

            // If STMSG is a plain string while STCODE is 0, neither branch runs, and the dialog
            // below shows whatever GeSe.stmsg already held.
            if(jsonobj.get("STMSG") is JSONArray)
            {
                // incase STMSG is array
                val STMSGarray = jsonobj.getJSONArray("STMSG")
                val length = STMSGarray.length()
                for (i in 0 until length) {
                    val jStmsgObj = STMSGarray.getJSONObject(i)
                    newsId = jStmsgObj.getString("NEWSID")
                    news = jStmsgObj.getString("NEWS")
                    sb!!.append(news)
                    sb!!.append("..")
                    newsArray?.add(news!!)
                    GeSe.stmsg = sb.toString()
                }



            }else if(jsonobj.get("STMSG") is JSONObject)
            {
                // With a non-zero code the server's STMSG text itself becomes GeSe.stmsg, for
                // other screens to show.
                if(stcode == 0){// only if STcode is 0

                    val jStmsgObj = jsonobj.getJSONObject("STMSG")
                    newsId = jStmsgObj.getString("NEWSID")
                    news = jStmsgObj.getString("NEWS")
                    sb!!.append(news)
                    sb!!.append("..")
                    newsArray?.add(news!!)

                    GeSe.stmsg  = sb.toString()

                }else{
                    val stmsg = jsonobj.getString("STMSG")
                    GeSe.stmsg = stmsg
                }

            }

            if(stcode == 0) {// only if STcode is 0

                toastValidationMessage(this, GeSe.stmsg,R.drawable.ic_success)
            }

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Home-screen version of the news parser. Everything happens only on STCODE 0, and after
     * building the news text it broadcasts "home_bal_update" with news set to false, so the home
     * screen refreshes from GeSe.stmsg instead of showing a dialog.
     */
    open fun NewsWebServiceCallhome(jsonobj: JSONObject, context: Context){

        sb = StringBuilder()
        newsArray = ArrayList()
        try{
            val stcode = jsonobj.getInt("STCODE")

            if(stcode == 0){// only if STcode is 0
                if(jsonobj.get("STMSG") is JSONArray)
                {
                    // incase STMSG is array
                    val STMSGarray = jsonobj.getJSONArray("STMSG")
                    val length = STMSGarray.length()
                    for (i in 0 until length) {
                        val jStmsgObj = STMSGarray.getJSONObject(i)
                        newsId = jStmsgObj.getString("NEWSID")
                        news = jStmsgObj.getString("NEWS")
                        sb!!.append(news)
                        sb!!.append("..")
                        newsArray?.add(news!!)
                        GeSe.stmsg = sb.toString()
                    }



                }else if(jsonobj.get("STMSG") is JSONObject)
                {
                    val jStmsgObj = jsonobj.getJSONObject("STMSG")
                    newsId = jStmsgObj.getString("NEWSID")
                    news = jStmsgObj.getString("NEWS")
                    sb!!.append(news)
                    sb!!.append("..")
                    newsArray?.add(news!!)

                    GeSe.stmsg  = sb.toString()

                }

                val i = Intent("home_bal_update")
                i.putExtra("news", false)
                LocalBroadcastManager.getInstance(context).sendBroadcast(i)
            }
        }catch (e: Exception)
        {
            e.printStackTrace()
        }

    }

    /**
     * Process-wide state shared between screens. The icon and banner lists are reset by every
     * setContentView, except bookingiconArray. selectedWallet is kept 1-based by walletSelection.
     */
    object Constvalue {

        val sRegulerWalletNm = "Regular Wallet"
        val sDMRWalletNm = "Banking Wallet"

        /**
         * 1-based index into the wallet list shown by walletSelection; Cancel there resets it to
         * 1.
         */
        var selectedWallet = 1

        val level = 3

        var _notificationMessage = MutableLiveData<String>()

        var bannerImagesarraylist: ArrayList<BannerImagesGeSe>? = null
        var homeiconArray: ArrayList<AdapterHomepageGeSe>? = null
        var rechargeiconArray: ArrayList<AdapterHomepageGeSe>? = null
        var otherutilityiconArray: ArrayList<AdapterHomepageGeSe>? = null
        var digitalbankiconArray: ArrayList<AdapterHomepageGeSe>? = null
        var bookingiconArray: ArrayList<AdapterHomepageGeSe>? = null


        var required = true
        var required1 = true
        var reqirebanner = true

        var dthactivation_serviceid = ""
        var dthactivation_boxtypeId = ""
        var dthactivation_connectionId: String? = ""
        var dthactivation_languangeId: String? = ""
        var dthactivation_offerId: String? = ""
        var dthactivation_totalConnection: String? = ""

        var nps_result_code = 33
    }


    /**
     * Members callable without an activity instance: the server base URL and the "home_bal_update"
     * broadcasts.
     */
    companion object
    {
        // Prefix for both request helpers; pagename, plus the method name for the form-post
        // helper, is appended directly, so pagename must not start with '/'.
        const val MAINURL = "https://www.portal.example/WSA/"
        var SPTP = ""

        // Sets GeSe.cartItemCount to 1 and broadcasts "home_bal_update" with isBal true through
        // the local broadcast manager, so receivers in this process refresh the balance.
        @JvmStatic
        fun updateHomeUI(BaseContext:Context)
        {

            GeSe.cartItemCount = 1

            val intent = Intent("home_bal_update")
            intent.putExtra("isBal", true)
            LocalBroadcastManager.getInstance(BaseContext).sendBroadcast(intent)
        }

        fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null)
                false
            else
                Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }

        // Sends the same isBal broadcast as updateHomeUI but leaves GeSe.cartItemCount unchanged.
        fun updateHomeUItopup(BaseContext:Context)
        {
            val intent = Intent("home_bal_update")
            intent.putExtra("isBal", true)
            LocalBroadcastManager.getInstance(BaseContext).sendBroadcast(intent)
        }
    }


}
