/*
 * Signs a user in through a web service and turns the reply into shared session state and
 * rights-filtered menu lists. callData sends the request and hands the JSON reply to
 * setLoginResponse. That method copies the reply's fields into GeSe and commonGeSe, saves the
 * notification token and the raw reply through SessionManage, and maps the device id. It then
 * either opens the OTP bottom sheet or starts HomePage. setHashMap builds default maps for each
 * section, keyed by menu code. setFunctions reads those maps together with GeSe.rights,
 * GeSe.membertype and GeSe.RTLevel to fill the Constvalue icon lists, so it needs both setHashMap
 * and a successful login parse to have run first.
 */
package com.lorvatix

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.BaseActivity.Constvalue
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.MenuDetail
import com.norvalia.Interface.Websercall
import com.norvalia.SessionManage
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONException
import org.json.JSONObject

/**
 * The Context passed in is used for intents, dialogs, toasts and the session store; the code reads
 * it from its own property rather than from the activity it extends.
 */
class Loginlib(context: Context) : BaseActivity() {
    var context: Context = context

    /**
     * Holds the reply status and several login fields for this instance, while GeSe fields are
     * read and written through the class itself and so are shared beyond this object.
     */
    var commonGeSe = CommonGeSe()
    /**
     * Initialized from the context property declared above; property initializers run in
     * declaration order, so this line has to stay below that property.
     */
    var session : SessionManage = SessionManage(this.context)
    lateinit var nameFetch: Array<String?>

    /**
     * Posts resStr to methodName under the service.asmx/ path. The username and password are not
     * part of the request built here; they are captured for the reply handler, which stores them
     * only after a success status.
     */
    fun callData(resStr: String,
                 methodName: String,
                 username: String,
                 password: String) {
        CommonWebnosoapservice(context, resStr, methodName, "service.asmx/", object : Websercall {
            override fun websercallback(jsonobj: JSONObject) {
                setLoginResponse(jsonobj,username,password)
            }
        })
    }

    /**
     * Exact, case-sensitive string match against the rights array; a null target matches nothing
     * because the split that builds rights never yields null elements.
     */
    private fun checkArray(arr: Array<String>, targetValue: String?): Boolean {
        return arr.contains(targetValue)
    }

    // Dynamic Home Menu List

    fun setHashMap() {
        // Each section below resets a companion map (RTMenu here) to empty and fills only its
        // Default map. Name i, drawable i and menu code i are paired by index, so the drawable and
        // code lists must be at least as long as the name list or indexing throws.
        RTMenu = HashMap()
        val ss: Array<String?> = context.let { addedRTHomeList(it) }
        RTMenuDefault = HashMap()
        // Example: names [A, B], drawables [d0, d1] and codes [c0, c1] give RTMenuDefault {c0 →
        // A/d0, c1 → B/d1}; a repeated code keeps the later entry because put overwrites.
        for (i in ss.indices) {
            // A fresh MenuDetail is stored in the shared field for every index before it is put,
            // so every map value is a separate object even though the field ends up pointing at
            // the last one.
            rt_md = MenuDetail()

            rt_md!!.menuName = ss[i]

            rt_md!!.imageId = RTDrwableListThemeDefault()[i]
            var detail = RTMenuDefault!!.put(RTMenuCode()[i], rt_md!!)
        }

        //region Mobile Recharge
        RTRechargemenu = HashMap()
        val ss1: Array<String?> = context.let { addedRTRechargeList(it) }
        RTRechargeMenuDefault = HashMap()
        for (i in ss1.indices) {
            RTRecharge_md = MenuDetail()

            RTRecharge_md!!.menuName = ss1[i]

            RTRecharge_md!!.imageId = RTRechargeDrwableListThemeDefault()[i]
            var detail = RTRechargeMenuDefault!!.put(RTRechargeMenuCode()[i], RTRecharge_md!!)
        }

//endregion

        // region Booking(bus and travel) Recharge
        RTbookingmenu = HashMap()
        val ss2: Array<String?> = context.let { addedRTBookingList(it) }
        RTBookingMenuDefault = HashMap()
        for (i in ss2.indices) {
            RTBooking_md = MenuDetail()

            RTBooking_md!!.menuName = ss2[i]

            RTBooking_md!!.imageId = RTBookingDrwableListThemeDefault()[i]
            var detail = RTBookingMenuDefault!!.put(RTBookingMenuCode()[i], RTBooking_md!!)
        }
//endregion

        // region Other Utilty Recharge
        RTotherutiltymenu = HashMap()
        val ss3: Array<String?> = context.let { addedRTOtherUtiltyList(it) }
        RTOtherutlityMenuDefault = HashMap()
        for (i in ss3.indices) {
            RTOtherutility_md = MenuDetail()

            RTOtherutility_md!!.menuName = ss3[i]

            RTOtherutility_md!!.imageId = RTOtherUtiltyDrwableListThemeDefault()[i]
            var detail = RTOtherutlityMenuDefault!!.put(RTOtherUtiltyMenuCode()[i], RTOtherutility_md!!)
        }

//endregion

        //region Digital Banking

        RTDigitalbankingmenu = HashMap()
        val ss4: Array<String?> = context.let { addedRTDigitalList(it) }
        RTODegitalbankDefault = HashMap()
        for (i in ss4.indices) {
            RTObanking_md = MenuDetail()

            RTObanking_md!!.menuName = ss4[i]

            // Digital banking takes its drawables and codes from RTDrwableListDigital and
            // RTMenuCodeDigital; setFunctions looks entries up with the same code list, so the two
            // must stay in step.
            RTObanking_md!!.imageId = RTDrwableListDigital()[i]
            var detail = RTODegitalbankDefault!!.put(RTMenuCodeDigital()[i], RTObanking_md!!)
        }

//endregion

        // region SD Home Menu List

        SDMenu = HashMap()
        // SD and DT build only a home map each; setFunctions uses them alone, in the branches for
        // membertype RTLevel-2 and RTLevel-1.
        val ss5: Array<String?> = context.let { addedSDHomeList(it) }
        SDMenuDefault = HashMap()
        for (i in ss5.indices) {
            sd_md = MenuDetail()

            sd_md!!.menuName = ss5[i]

            sd_md!!.imageId = SDDrwableListThemeDefault()[i]
            var detail = SDMenuDefault!!.put(SDMenuCode()[i], sd_md!!)
        }

        //endregion

        // region  DT Home Menu List
        DTmenu = HashMap()
        val ss6: Array<String?> = context.let { addedDTHomeList(it) }
        DTMenuDefault = HashMap()
        for (i in ss6.indices) {
            dt_md = MenuDetail()

            dt_md!!.menuName = ss6[i]

            dt_md!!.imageId = DTDrwableListThemeDefault()[i]
            var detail = DTMenuDefault!!.put(DTMenuCode()[i], dt_md!!)
        }
        //endregion

    }

    /**
     * Picks which sections to fill from how membertype compares to RTLevel, both parsed with
     * toInt, which throws NumberFormatException on non-numeric text. Example with RTLevel "4": a
     * membertype of 4 or more fills all five RT lists, 2 fills the SD home list, 3 fills the DT
     * home list, and 1 or lower assigns nothing, leaving the Constvalue lists as they were.
     */
    fun setFunctions() {

        // Member type and level are compared as numbers. The other branches convert to Int for
        // exact equality.
        if (GeSe.membertype.toInt() >= GeSe.RTLevel.toInt())
        {
            //Assign Home Items
            val ss: Array<String?> = context.let { addedRTHomeList(it) }
            // Two-pass filter. The first loop packs the names and drawables of entries whose code
            // is in GeSe.rights into the front of ci and drawableFetch; the second copies the
            // filled front slots into the list. Example: five names with rights holding codes 1
            // and 3 give ci [n1, n3, null, null, null] and drawableFetch [d1, d3, 0, 0, 0], so two
            // items are added in menu order.
            val ci = arrayOfNulls<String>(ss.size)
            // drawableFetch is one shared array that is reallocated for each section before use,
            // so values from an earlier section never reach a later one.
            drawableFetch = IntArray(RTDrwableListThemeDefault().size)
            var count = 0
            for (i in ss.indices) {
                // GeSe.rights must already be set by a login parse, otherwise the !! throws.
                if (checkArray(GeSe.rights!!, RTMenuCode()[i])) {

                   // A code that passes the rights check must also be a key in the map from
                   // setHashMap; a missing key or a map that was never built gives null, and the
                   // !! below throws.
                   var detail = RTMenuDefault?.get(RTMenuCode()[i])

                    ci[count] = detail!!.menuName
                    drawableFetch[count] = detail!!.imageId
                    count++
                }
            }
            // Replaced with a new list on every call, so calling setFunctions again does not
            // duplicate icons.
            Constvalue.homeiconArray = ArrayList()
            for (i in ci.indices)
            {
                // Unfilled slots are null and zero; an entry whose imageId is 0 is skipped too,
                // since it cannot be told apart from an unfilled slot.
                if ((ci[i] != null)&&(drawableFetch[i] != 0))
                {
                    hgese = AdapterHomepageGeSe()
                    hgese!!.name = ci[i]!!
                    hgese!!.id = drawableFetch[i]

                    Constvalue.homeiconArray!!.add(hgese!!)
                }
            }

            //Assign Mobile Recharge Items
            val ss1: Array<String?> = context.let { addedRTRechargeList(it) }
            // Same two-pass filter as the home section, run against the recharge codes and
            // RTRechargeMenuDefault.
            val ci1 = arrayOfNulls<String>(ss1.size)
            drawableFetch = IntArray(RTRechargeDrwableListThemeDefault().size)
            var count1 = 0
            for (i in ss1.indices) {
                if (checkArray(GeSe.rights!!, RTRechargeMenuCode()[i])) {

                    var detail = RTRechargeMenuDefault?.get(RTRechargeMenuCode()[i])

                    ci1[count1] = detail!!.menuName
                    drawableFetch[count1] = detail!!.imageId
                    count1++
                }
            }
            Constvalue.rechargeiconArray = ArrayList()
            for (i in ci1.indices)
            {
                if ((ci1[i] != null) && (drawableFetch[i] != 0))
                {
                    hgese = AdapterHomepageGeSe()
                    hgese!!.name = ci1[i]!!
                    hgese!!.id = drawableFetch[i]

                    Constvalue.rechargeiconArray!!.add(hgese!!)
                }
            }

            //Assign Other Utility Items

            val ss3: Array<String?> = context.let { addedRTOtherUtiltyList(it) }
            val ci3 = arrayOfNulls<String>(ss3.size)
            drawableFetch = IntArray(RTOtherUtiltyDrwableListThemeDefault().size)
            var count3 = 0
            for (i in ss3.indices) {
                if (checkArray(GeSe.rights!!, RTOtherUtiltyMenuCode()[i])) {

                    var detail = RTOtherutlityMenuDefault?.get(RTOtherUtiltyMenuCode()[i])

                    ci3[count3] = detail!!.menuName
                    drawableFetch[count3] = detail!!.imageId
                    count3++
                }
            }
            Constvalue.otherutilityiconArray = ArrayList()
            for (i in ci3.indices)
            {
                if ((ci3[i] != null)&&(drawableFetch[i] != 0))
                {
                    hgese = AdapterHomepageGeSe()
                    hgese!!.name = ci3[i]!!
                    hgese!!.id = drawableFetch[i]

                    Constvalue.otherutilityiconArray!!.add(hgese!!)
                }
            }

            //Assign Digital Banking Items

            val ss4: Array<String?> = context.let { addedRTDigitalList(it) }
            val ci4 = arrayOfNulls<String>(ss4.size)
            // Filtered by RTMenuCodeDigital against RTODegitalbankDefault, the pair that
            // setHashMap built from the same code list.
            drawableFetch = IntArray(RTDrwableListDigital().size)
            var count4 = 0
            for (i in ss4.indices) {
                if (checkArray(GeSe.rights!!, RTMenuCodeDigital()[i])) {

                    var detail = RTODegitalbankDefault?.get(RTMenuCodeDigital()[i])

                    ci4[count4] = detail!!.menuName
                    drawableFetch[count4] = detail!!.imageId
                    count4++
                }
            }
            Constvalue.digitalbankiconArray = ArrayList()
            for (i in ci4.indices)
            {
                if ((ci4[i] != null)&&(drawableFetch[i] != 0))
                {
                    hgese = AdapterHomepageGeSe()
                    hgese!!.name = ci4[i]!!
                    hgese!!.id = drawableFetch[i]

                    Constvalue.digitalbankiconArray!!.add(hgese!!)
                }
            }

            //Assign Booking(Bus and Travel) Items

            val ss2: Array<String?> = context.let { addedRTBookingList(it) }
            // Each section writes only its own Constvalue list, so the order of sections in this
            // branch does not change the result.
            val ci2 = arrayOfNulls<String>(ss2.size)
            drawableFetch = IntArray(RTBookingDrwableListThemeDefault().size)
            var count2 = 0
            for (i in ss2.indices) {
                if (checkArray(GeSe.rights!!, RTBookingMenuCode()[i])) {

                    var detail = RTBookingMenuDefault?.get(RTBookingMenuCode()[i])

                    ci2[count2] = detail!!.menuName
                    drawableFetch[count2] = detail!!.imageId
                    count2++
                }
            }
            Constvalue.bookingiconArray = ArrayList()
            for (i in ci2.indices)
            {
                if ((ci2[i] != null)&&(drawableFetch[i] != 0))
                {
                    hgese = AdapterHomepageGeSe()
                    hgese!!.name = ci2[i]!!
                    hgese!!.id = drawableFetch[i]

                    Constvalue.bookingiconArray!!.add(hgese!!)
                }
            }

        }

        else if (GeSe.membertype.toInt() == GeSe.RTLevel.toInt() - 2)
        {
            //Assign sd Home Items
            val ss: Array<String?> = context.let { addedSDHomeList(it) }
            // SD users get only a home list; the other Constvalue section lists are not reset in
            // this branch and keep any earlier contents.
            val ci = arrayOfNulls<String>(ss.size)
            drawableFetch = IntArray(SDDrwableListThemeDefault().size)
            var count = 0
            for (i in ss.indices) {
                if (checkArray(GeSe.rights!!, SDMenuCode()[i])) {

                    var detail = SDMenuDefault?.get(SDMenuCode()[i])

                    ci[count] = detail!!.menuName
                    drawableFetch[count] = detail!!.imageId
                    count++
                }
            }
            Constvalue.homeiconArray = ArrayList()
            for (i in ci.indices) {
                if ((ci[i] != null) && (drawableFetch[i] != 0)) {
                    hgese = AdapterHomepageGeSe()
                    hgese!!.name = ci[i]!!
                    hgese!!.id = drawableFetch[i]

                    Constvalue.homeiconArray!!.add(hgese!!)
                }
            }
        }
        else if (GeSe.membertype.toInt() == GeSe.RTLevel.toInt() - 1)
        {
            //Assign dt Home Items
            val ss: Array<String?> = context.let { addedDTHomeList(it) }
            // DT users likewise get only a home list, built from the DT codes and DTMenuDefault.
            val ci = arrayOfNulls<String>(ss.size)
            drawableFetch = IntArray(DTDrwableListThemeDefault().size)
            var count = 0
            for (i in ss.indices) {
                if (checkArray(GeSe.rights!!, DTMenuCode()[i])) {

                    var detail = DTMenuDefault?.get(DTMenuCode()[i])

                    ci[count] = detail!!.menuName
                    drawableFetch[count] = detail!!.imageId
                    count++
                }
            }
            Constvalue.homeiconArray = ArrayList()
            for (i in ci.indices) {
                if ((ci[i] != null) && (drawableFetch[i] != 0)) {
                    hgese = AdapterHomepageGeSe()
                    hgese!!.name = ci[i]!!
                    hgese!!.id = drawableFetch[i]

                    Constvalue.homeiconArray!!.add(hgese!!)
                }
            }
        }
    }

//    Parsing Login Webservice

    private fun setLoginResponse(`object`: JSONObject, username: String, password: String) {
        // Any missing key or wrong type throws JSONException, which the catch below turns into a
        // toast; fields assigned before the throw keep their new values.
        try {
            commonGeSe.Stmsg = `object`.getString("STMSG")
            commonGeSe.Stcode = `object`.getString("STCODE")
            // STCODE "0" is the only status treated as success here; any other code shows STMSG
            // and leaves the login fields untouched.
            if (commonGeSe.Stcode == "0") {
                SessionManage(context)
                GeSe.loginId = username
                GeSe.loginPassword = password
                // A non-empty CUkey replaces the saved token only when it differs from it, so an
                // unchanged key causes no write.
                if (GeSe.CUkey != "") {
                    val tokenkey = session.getString(session.PREFS_TOKEN_KEY,"")
                    if (GeSe.CUkey != tokenkey) {
                        session.setbankstrinf(session.PREFS_TOKEN_KEY, GeSe.CUkey)
                    }
                }
                // The whole reply is saved as text before the individual fields are read, so it is
                // stored even if a later key turns out to be missing.
                session.setbankstrinf(session.PREF_KEY_CURRENT_LOG,`object`.toString())
               val rights = `object`.getString("MRIGHTS")
                // MRIGHTS is split on commas without trimming. An empty string yields one empty
                // element, and "A, B" gives " B", which checkArray will not match to "B".
                val ss = rights.split(",".toRegex()).toTypedArray()
                GeSe.bal = `object`.getString("BAL")
                GeSe.memberCode = `object`.getString("MEMBERCODE")
                GeSe.firstName = `object`.getString("FNAME")
                GeSe.lastName = `object`.getString("LNAME")
                commonGeSe.BirthDate = `object`.getString("BDATE")
                GeSe.commision = `object`.getString("COMM")
                GeSe.firmCity = `object`.getString("CITY")
                GeSe.firmEmail = `object`.getString("EMAIL")
                commonGeSe.Pattern = `object`.getString("PATTERN")
                GeSe.firm = `object`.getString("FIRM")
                GeSe.firmAddress = `object`.getString("ADD")
                GeSe.mobno = `object`.getString("MOBNO")
                GeSe.smspwd = `object`.getString("SMSPWD")
                commonGeSe.Smsto = `object`.getString("SMSTO")
                // MEMBERTYPE and RTLEVEL are kept as strings here and parsed with toInt only in
                // setFunctions.
                GeSe.membertype = `object`.getString("MEMBERTYPE")
                GeSe.memberId = `object`.getString("MEMBERID")
                GeSe.loginLogId = `object`.getString("LOGINLOGID")
                GeSe.requiredSmsPin = `object`.getBoolean("SMSPINREQ")
                GeSe.CUmobile = `object`.getString("CUNO")
                GeSe.CUemail = `object`.getString("CUEMAIL")
                commonGeSe.CUsite = `object`.getString("CUSITE")
                GeSe.CUadd1 = `object`.getString("CUADD1")
                GeSe.CUadd2 = `object`.getString("CUADD2")
                GeSe.CUadd3 = `object`.getString("CUADD3")
                GeSe.CUcity = `object`.getString("CUCITY")
                commonGeSe.CUstate = `object`.getString("CUSTATE")
                commonGeSe.ParentId = `object`.getString("PARENTID")
                commonGeSe.ParentFirm = `object`.getString("PARENTFIRM")
                GeSe.RTLevel = `object`.getString("RTLEVEL")
                GeSe.chatTitle = `object`.getString("CWT")
                GeSe.cuctcareno = `object`.getString("CCN")
                commonGeSe.chatTimeInterval = `object`.getString("CTI")
                GeSe.version = `object`.getString("VER")
                GeSe.mVersion = `object`.getString("MVER")
                GeSe.path = `object`.getString("PATH")
                commonGeSe.PGAvailable = `object`.getString("PGS")
                GeSe.outstanding = `object`.getString("OS")
                GeSe.aadharNo = `object`.getString("AN")
                GeSe.panCardNo = `object`.getString("PCN")
                // STID, WT, CHN and KYCS are read with getInt, which also accepts numeric strings
                // but throws on any other text.
                GeSe.stateID = `object`.getInt("STID")
                commonGeSe.Pincode = `object`.getString("PC")
                GeSe.isDMR = `object`.getInt("WT")
                GeSe.channelID = `object`.getInt("CHN")
                GeSe.KYCS = `object`.getInt("KYCS")
                GeSe.KYCM = `object`.getString("KYCM")
                // PC is read a second time here, so commonGeSe.Pincode and GeSe.pincode carry the
                // same value.
                GeSe.pincode = `object`.getString("PC")
                // Rights are assigned only after every required key has been read, so a parse
                // failure leaves the previous rights in place.
                GeSe.rights = ss

                // CTCStatus is set only to true here; a reply with any other CTCS value leaves the
                // earlier value unchanged.
                if (`object`.getInt("CTCS") == 1) {
                    commonGeSe.CTCStatus = true
                }
                // OTP is optional; when it is absent, OTPStatus keeps the value commonGeSe already
                // held, and that value decides below between the OTP sheet and the home page.
                if (`object`.has("OTP") == true) {
                    commonGeSe.OTPStatus = `object`.getInt("OTP")
                }
                // When DEVID is present it is stored and compared with the local token; when it is
                // absent, notifyKey is cleared and no mapping is attempted.
                if (`object`.has("DEVID")) {
                    GeSe.notifyKey = `object`.getString("DEVID")
                    UpdateNotificationToken(context,`object`.getString("DEVID"))
                } else
                {
                    GeSe.notifyKey = ""
                }

                // Only an OTP value of 1 holds the user at the bottom sheet; in that case the home
                // page opens from the OTP reply handler instead.
                if (commonGeSe.OTPStatus == 1)
                {
                    showOTPBottomSheetDialog()
                }
                else
                {
                    // The customer number is saved only on this path and after a valid OTP, so a
                    // failed login never saves it.
                    val I = Intent(context,HomePage::class.java)
                    I.putExtra("backpage","home")
                    context.startActivity(I)

                    session.setString(session.PREFS_CustomerNumber, GeSe.CUmobile)
                }

            } else {
                toastValidationMessage(
                    context,
                    commonGeSe.Stmsg,
                    R.drawable.error
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // A parse failure also closes the progress dialog and shows the exception message
            // prefixed with "Login Res".
            closeProgressDialog()
            toastValidationMessage(
                context,
                "Login Res " + e.message,
                R.drawable.error
            )
        }
    }

    /**
     * Maps the local token to the server device id. When no token is saved, the Firebase fetch is
     * asynchronous, so the fetched token is saved and the mapping is then run again with it.
     */
    private fun UpdateNotificationToken(context:Context, deviceid: String) {
        var tokenkey =""

        SessionManage(context)
        // An empty saved token sends the method down the fetch path below.
        tokenkey = session.getString(session.PREFS_TOKEN_KEY,"")!!

        if (tokenkey.length == 0)
        {
            // The fetch completes later, so this call returns at once. On success the token is
            // saved and the method runs again, this time finding a non-empty token and going on to
            // the mapping; a failed fetch saves nothing and maps nothing.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@OnCompleteListener
                    }
                    tokenkey = task.result

                    session.setbankstrinf(session.PREFS_TOKEN_KEY,tokenkey)
                    // The non-empty check stops the retry from looping if the fetch returns an
                    // empty token.
                    if (tokenkey.isNotEmpty()) UpdateNotificationToken(context, deviceid)
                })
            // Returning here keeps an empty token from being sent.
            return
        }
        val At = tokenkey

        // Example: a saved token " abc " is sent as <DEVID>abc</DEVID>, while the check below
        // compares the untrimmed value with deviceid.
        var res = "<REQTYPE>MDI</REQTYPE><DEVID>" + At.trim() + "</DEVID>"

        // Mapping is sent only when the local token and the device id differ; equal values mean
        // there is nothing to update.
        if (At != deviceid)
        {
            try {
                CommonWebservice(
                    context,
                    res,
                    "MapDeviceID",
                    "service.asmx",
                    object : Websercall {
                        // The reply is ignored; only exceptions thrown while making the call are
                        // caught below.
                        override fun websercallback(jsonobj: JSONObject) {
                        }
                    }
                )

            }catch (e: Exception)
            {
                e.printStackTrace()

            }
        }
    }

    //OTP Bottom sheet dialog Box

    private fun showOTPBottomSheetDialog() {
        // Builds a sheet of six OTP boxes whose submit button validates the code through the
        // service and opens the home page on success.
        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_bottomotpdialog)

        val otp1 = dialog.findViewById<EditText>(R.id.otp1)!!
        val otp2 = dialog.findViewById<EditText>(R.id.otp2)!!
        val otp3 = dialog.findViewById<EditText>(R.id.otp3)!!
        val otp4 = dialog.findViewById<EditText>(R.id.otp4)!!
        val otp5 = dialog.findViewById<EditText>(R.id.otp5)!!
        val otp6 = dialog.findViewById<EditText>(R.id.otp6)!!
        val OTPTxt = dialog.findViewById<TextView>(R.id.OTPTxt)!!
        val resendOTPTxt = dialog.findViewById<TextView>(R.id.resendOTPTxt)!!
        val btn_submit = dialog.findViewById<Button>(R.id.btn_comsumbit)!!

        // Each digit box moves focus forward when filled and back when cleared
        otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // otp1 has no backward move because it is the first box.
                if (otp1.text.length == 1) {
                    otp2.requestFocus()
                }
            }
        })
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp2.text.length == 1) {
                    otp3.requestFocus()
                } else if (otp2.text.isEmpty()) {
                    otp1.requestFocus()
                }
            }
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp3.text.length == 1) {
                    otp4.requestFocus()
                } else if (otp3.text.isEmpty()) {
                    otp2.requestFocus()
                }
            }
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp4.text.length == 1) {
                    otp5.requestFocus()
                } else if (otp4.text.isEmpty()) {
                    otp3.requestFocus()
                }
            }
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp5.text.length == 1) {
                    otp6.requestFocus()
                } else if (otp5.text.isEmpty()) {
                    otp4.requestFocus()
                }
            }
        })
        otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp6.text.length == 1) {
                    // Last digit entered: hide the keyboard
                    val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otp6.windowToken, 0)
                } else if (otp6.text.isEmpty()) {
                    otp5.requestFocus()
                }
            }
        })

        // The prompt comes from a string resource and the resend option is hidden, so this sheet
        // offers no way to request a new code.
        OTPTxt.text = context.resources.getString(R.string.customer_otp)
        resendOTPTxt.visibility = View.GONE

        // The code is the text of the six boxes joined in order.
        btn_submit.setOnClickListener {View ->
            var OTP = otp1.text.toString() + otp2.text.toString() + otp3.text.toString() + otp4.text.toString() + otp5.text.toString() + otp6.text.toString()
            // Only all-empty boxes are rejected; a partly filled code, such as three digits, is
            // still sent.
            if (OTP.isEmpty()) {
                toastValidationMessage(
                    context,
                    context.resources.getString(R.string.plsenterotp),
                    R.drawable.error
                )

                otp1.requestFocus()
                return@setOnClickListener
            }
            try {

                // The OTP is trimmed and HTML-encoded before it goes into the XML body, so
                // characters such as < or & cannot break the markup; the mobile number and SMS
                // password come from the login reply.
                CommonWebnosoapservice(
                    context, "<MRREQ><MOBILENO>" + GeSe.mobno.trim() + " </MOBILENO><SMSPWD>" + GeSe.smspwd.trim() + "</SMSPWD><REQTYPE>VOTP</REQTYPE><OTP>" + TextUtils.htmlEncode(OTP.trim()) + "</OTP></MRREQ>",
                    "ValidateOTP", "service.asmx/",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                commonGeSe.Stcode = jsonobj.getString("STCODE")
                                commonGeSe.Stmsg = jsonobj.getString("STMSG")
                                // Success matches the no-OTP login path: the sheet is dismissed,
                                // HomePage opens with backpage set to home, and the customer
                                // number is saved.
                                if (commonGeSe.Stcode == "0") {
                                    dialog.dismiss()
                                    val intent = Intent(context, HomePage::class.java)
                                    intent.putExtra("backpage", "home")
                                    context.startActivity(intent)

                                    session.setString(session.PREFS_CustomerNumber, GeSe.CUmobile)
                                } else {
                                    toastValidationMessage(
                                        context,
                                        commonGeSe.Stmsg,
                                        R.drawable.error
                                    )
                                    // Clearing fires each box's watcher with empty text, which
                                    // pulls focus back one box at a time and would leave it on
                                    // otp5; the final requestFocus moves it to otp1.
                                    otp1.setText("")
                                    otp2.setText("")
                                    otp3.setText("")
                                    otp4.setText("")
                                    otp5.setText("")
                                    otp6.setText("")
                                    otp1.requestFocus()
                                }
                            } catch (e: JSONException) {
                                // A malformed reply is only logged; the sheet stays open with the
                                // entered digits.
                                e.printStackTrace()
                            }
                        }
                    }
                )

            } catch (e: Exception) {
                e.printStackTrace()

            }
        }

        // Shown only after every listener is attached.
        dialog.show()
    }

}
