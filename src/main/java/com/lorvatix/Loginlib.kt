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

class Loginlib(context: Context) : BaseActivity() {
    var context: Context = context

    var commonGeSe = CommonGeSe()
    var session : SessionManage = SessionManage(this.context)
    lateinit var nameFetch: Array<String?>

    /**
     * Sends the login request; on response, setLoginResponse parses it using the entered
     * credentials.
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
     * Exact, case-sensitive match against the comma-split rights. Entries keep any surrounding
     * spaces from the server string.
     */
    private fun checkArray(arr: Array<String?>, targetValue: String?): Boolean {
        return arr.contains(targetValue)
    }

    // Dynamic Home Menu List

    fun setHashMap() {
        setRTMenu(HashMap())
        val ss: Array<String?> = context.let { addedRTHomeList(it) }
        setRTMenuDefault(HashMap())
        // Names, drawables and codes are matched by position, so the three arrays of each category
        // must be the same length and in the same order.
        for (i in ss.indices) {
            setRt_md(MenuDetail())

            getRt_md()!!.setMenuName(ss[i])

            // Indexing the drawable list by the name index throws if the drawable list is shorter
            // than the name list.
            getRt_md()!!.setImageId(RTDrwableListThemeDefault()[i])
            // A duplicate menu code overwrites the earlier entry, so that code keeps only the last
            // name and icon.
            var detail = getRTMenuDefault()!!.put(RTMenuCode()[i], getRt_md()!!)
        }

        //region Mobile Recharge
        setRTRechargemenu(HashMap())
        val ss1: Array<String?> = context.let { addedRTRechargeList(it) }
        setRTRechargeMenuDefault(HashMap())
        for (i in ss1.indices) {
            setRTRecharge_md(MenuDetail())

            getRTRecharge_md()!!.setMenuName(ss1[i])

            getRTRecharge_md()!!.setImageId(RTRechargeDrwableListThemeDefault()[i])
            var detail = getRTRechargeMenuDefault()!!.put(RTRechargeMenuCode()[i], getRTRecharge_md()!!)
        }

//endregion

        // region Booking(bus and travel) Recharge
        setRTbookingmenu(HashMap())
        val ss2: Array<String?> = context.let { addedRTBookingList(it) }
        setRTBookingMenuDefault(HashMap())
        for (i in ss2.indices) {
            setRTBooking_md(MenuDetail())

            getRTBooking_md()!!.setMenuName(ss2[i])

            getRTBooking_md()!!.setImageId(RTBookingDrwableListThemeDefault()[i])
            var detail = getRTBookingMenuDefault()!!.put(RTBookingMenuCode()[i], getRTBooking_md()!!)
        }
//endregion

        // region Other Utilty Recharge
        setRTotherutiltymenu(HashMap())
        val ss3: Array<String?> = context.let { addedRTOtherUtiltyList(it) }
        setRTOtherutlityMenuDefault(HashMap())
        for (i in ss3.indices) {
            setRTOtherutility_md(MenuDetail())

            getRTOtherutility_md()!!.setMenuName(ss3[i])

            getRTOtherutility_md()!!.setImageId(RTOtherUtiltyDrwableListThemeDefault()[i])
            var detail = getRTOtherutlityMenuDefault()!!.put(RTOtherUtiltyMenuCode()[i], getRTOtherutility_md()!!)
        }

//endregion

        //region Digital Banking

        setRTDigitalbankingmenu(HashMap())
        val ss4: Array<String?> = context.let { addedRTDigitalList(it) }
        setRTODegitalbankDefault(HashMap())
        for (i in ss4.indices) {
            setRTObanking_md(MenuDetail())

            getRTObanking_md()!!.setMenuName(ss4[i])

            getRTObanking_md()!!.setImageId(RTDrwableListDigital()[i])
            var detail = getRTODegitalbankDefault()!!.put(RTMenuCodeDigital()[i], getRTObanking_md()!!)
        }

//endregion

        // region SD Home Menu List

        setSDMenu(HashMap())
        val ss5: Array<String?> = context.let { addedSDHomeList(it) }
        setSDMenuDefault(HashMap())
        for (i in ss5.indices) {
            setSd_md(MenuDetail())

            getSd_md()!!.setMenuName(ss5[i])

            getSd_md()!!.setImageId(SDDrwableListThemeDefault()[i])
            var detail = getSDMenuDefault()!!.put(SDMenuCode()[i], getSd_md()!!)
        }

        //endregion

        // region  DT Home Menu List
        setDTmenu(HashMap())
        val ss6: Array<String?> = context.let { addedDTHomeList(it) }
        setDTMenuDefault(HashMap())
        for (i in ss6.indices) {
            setDt_md(MenuDetail())

            getDt_md()!!.setMenuName(ss6[i])

            getDt_md()!!.setImageId(DTDrwableListThemeDefault()[i])
            var detail = getDTMenuDefault()!!.put(DTMenuCode()[i], getDt_md()!!)
        }
        //endregion

    }

    fun setFunctions() {

        // Member type and level are compared as strings, so ordering is lexicographic: "10" sorts
        // before "9". The other branches convert to Int for exact equality.
        if (GeSe.membertype.compareTo(GeSe.RTLevel) >= 0)
        {
            //Assign Home Items
            val ss: Array<String?> = context.let { addedRTHomeList(it) }
            val ci = arrayOfNulls<String>(ss.size)
            setDrawableFetch(IntArray(RTDrwableListThemeDefault().size))
            var count = 0
            for (i in ss.indices) {
                // Only menu codes present in the rights array survive; matches are packed to the
                // front of ci, so ci and the drawable buffer stay index-aligned and unused slots
                // stay null or 0.
                if (checkArray(GeSe.rights!!, RTMenuCode()[i])) {

                   var detail = getRTMenuDefault()?.get(RTMenuCode()[i])

                    // The default map must hold every code in the rights array for this category;
                    // setHashMap has to run first or detail is null and this throws.
                    ci[count] = detail!!.getMenuName()
                    getDrawableFetch()[count] = detail!!.getImageId()
                    count++
                }
            }
            // The list is replaced, not appended to, so a second call (such as after a fresh
            // login) does not duplicate icons.
            Constvalue.homeiconArray = ArrayList()
            for (i in ci.indices)
            {
                // Entries are kept only when both name and drawable were filled, which drops the
                // unused tail left by the packing loop above.
                if ((ci[i] != null)&&(getDrawableFetch()[i] != 0))
                {
                    setHgese(AdapterHomepageGeSe())
                    getHgese()!!.setName(ci[i]!!)
                    getHgese()!!.setId(getDrawableFetch()[i])

                    Constvalue.homeiconArray!!.add(getHgese()!!)
                }
            }

            //Assign Mobile Recharge Items
            val ss1: Array<String?> = context.let { addedRTRechargeList(it) }
            val ci1 = arrayOfNulls<String>(ss1.size)
            setDrawableFetch(IntArray(RTRechargeDrwableListThemeDefault().size))
            var count1 = 0
            // Each category refills the shared drawable-fetch buffer; it is sized from this
            // category's drawable list, so a menu list longer than its drawable list would
            // overflow it at count1.
            for (i in ss1.indices) {
                if (checkArray(GeSe.rights!!, RTRechargeMenuCode()[i])) {

                    var detail = getRTRechargeMenuDefault()?.get(RTRechargeMenuCode()[i])

                    ci1[count1] = detail!!.getMenuName()
                    getDrawableFetch()[count1] = detail!!.getImageId()
                    count1++
                }
            }
            Constvalue.rechargeiconArray = ArrayList()
            for (i in ci1.indices)
            {
                if ((ci1[i] != null) && (getDrawableFetch()[i] != 0))
                {
                    setHgese(AdapterHomepageGeSe())
                    getHgese()!!.setName(ci1[i]!!)
                    getHgese()!!.setId(getDrawableFetch()[i])

                    Constvalue.rechargeiconArray!!.add(getHgese()!!)
                }
            }

            //Assign Other Utility Items

            val ss3: Array<String?> = context.let { addedRTOtherUtiltyList(it) }
            val ci3 = arrayOfNulls<String>(ss3.size)
            setDrawableFetch(IntArray(RTOtherUtiltyDrwableListThemeDefault().size))
            var count3 = 0
            for (i in ss3.indices) {
                if (checkArray(GeSe.rights!!, RTOtherUtiltyMenuCode()[i])) {

                    var detail = getRTOtherutlityMenuDefault()?.get(RTOtherUtiltyMenuCode()[i])

                    ci3[count3] = detail!!.getMenuName()
                    getDrawableFetch()[count3] = detail!!.getImageId()
                    count3++
                }
            }
            Constvalue.otherutilityiconArray = ArrayList()
            for (i in ci3.indices)
            {
                if ((ci3[i] != null)&&(getDrawableFetch()[i] != 0))
                {
                    setHgese(AdapterHomepageGeSe())
                    getHgese()!!.setName(ci3[i]!!)
                    getHgese()!!.setId(getDrawableFetch()[i])

                    Constvalue.otherutilityiconArray!!.add(getHgese()!!)
                }
            }

            //Assign Digital Banking Items

            val ss4: Array<String?> = context.let { addedRTDigitalList(it) }
            val ci4 = arrayOfNulls<String>(ss4.size)
            setDrawableFetch(IntArray(RTDrwableListDigital().size))
            var count4 = 0
            for (i in ss4.indices) {
                if (checkArray(GeSe.rights!!, RTMenuCodeDigital()[i])) {

                    var detail = getRTODegitalbankDefault()?.get(RTMenuCodeDigital()[i])

                    ci4[count4] = detail!!.getMenuName()
                    getDrawableFetch()[count4] = detail!!.getImageId()
                    count4++
                }
            }
            Constvalue.digitalbankiconArray = ArrayList()
            for (i in ci4.indices)
            {
                if ((ci4[i] != null)&&(getDrawableFetch()[i] != 0))
                {
                    setHgese(AdapterHomepageGeSe())
                    getHgese()!!.setName(ci4[i]!!)
                    getHgese()!!.setId(getDrawableFetch()[i])

                    Constvalue.digitalbankiconArray!!.add(getHgese()!!)
                }
            }

            //Assign Booking(Bus and Travel) Items

            val ss2: Array<String?> = context.let { addedRTBookingList(it) }
            val ci2 = arrayOfNulls<String>(ss2.size)
            setDrawableFetch(IntArray(RTBookingDrwableListThemeDefault().size))
            var count2 = 0
            for (i in ss2.indices) {
                if (checkArray(GeSe.rights!!, RTBookingMenuCode()[i])) {

                    var detail = getRTBookingMenuDefault()?.get(RTBookingMenuCode()[i])

                    ci2[count2] = detail!!.getMenuName()
                    getDrawableFetch()[count2] = detail!!.getImageId()
                    count2++
                }
            }
            Constvalue.bookingiconArray = ArrayList()
            for (i in ci2.indices)
            {
                if ((ci2[i] != null)&&(getDrawableFetch()[i] != 0))
                {
                    setHgese(AdapterHomepageGeSe())
                    getHgese()!!.setName(ci2[i]!!)
                    getHgese()!!.setId(getDrawableFetch()[i])

                    Constvalue.bookingiconArray!!.add(getHgese()!!)
                }
            }

        }

        else if (GeSe.membertype.toInt() == GeSe.RTLevel.toInt() - 2)
        {
            //Assign sd Home Items
            val ss: Array<String?> = context.let { addedSDHomeList(it) }
            val ci = arrayOfNulls<String>(ss.size)
            setDrawableFetch(IntArray(SDDrwableListThemeDefault().size))
            var count = 0
            for (i in ss.indices) {
                if (checkArray(GeSe.rights!!, SDMenuCode()[i])) {

                    var detail = getSDMenuDefault()?.get(SDMenuCode()[i])

                    ci[count] = detail!!.getMenuName()
                    getDrawableFetch()[count] = detail!!.getImageId()
                    count++
                }
            }
            Constvalue.homeiconArray = ArrayList()
            for (i in ci.indices) {
                if ((ci[i] != null) && (getDrawableFetch()[i] != 0)) {
                    setHgese(AdapterHomepageGeSe())
                    getHgese()!!.setName(ci[i]!!)
                    getHgese()!!.setId(getDrawableFetch()[i])

                    Constvalue.homeiconArray!!.add(getHgese()!!)
                }
            }
        }
        else if (GeSe.membertype.toInt() == GeSe.RTLevel.toInt() - 1)
        {
            //Assign dt Home Items
            val ss: Array<String?> = context.let { addedDTHomeList(it) }
            val ci = arrayOfNulls<String>(ss.size)
            setDrawableFetch(IntArray(DTDrwableListThemeDefault().size))
            var count = 0
            for (i in ss.indices) {
                if (checkArray(GeSe.rights!!, DTMenuCode()[i])) {

                    var detail = getDTMenuDefault()?.get(DTMenuCode()[i])

                    ci[count] = detail!!.getMenuName()
                    getDrawableFetch()[count] = detail!!.getImageId()
                    count++
                }
            }
            Constvalue.homeiconArray = ArrayList()
            for (i in ci.indices) {
                if ((ci[i] != null) && (getDrawableFetch()[i] != 0)) {
                    setHgese(AdapterHomepageGeSe())
                    getHgese()!!.setName(ci[i]!!)
                    getHgese()!!.setId(getDrawableFetch()[i])

                    Constvalue.homeiconArray!!.add(getHgese()!!)
                }
            }
        }
    }

//    Parsing Login Webservice

    private fun setLoginResponse(`object`: JSONObject, username: String, password: String) {
        try {
            commonGeSe.setStmsg(`object`.getString("STMSG"))
            commonGeSe.setStcode(`object`.getString("STCODE"))
            if (commonGeSe.getStcode() == "0") {
                SessionManage(context)
                GeSe.loginId = username
                GeSe.loginPassword = password
                // Stores the current key as the notification token only when it is set and differs
                // from the saved one, which avoids rewriting an unchanged value.
                if (GeSe.CUkey != "") {
                    val tokenkey = session.getString(session.PREFS_TOKEN_KEY,"")
                    if (GeSe.CUkey != tokenkey) {
                        session.setbankstrinf(session.PREFS_TOKEN_KEY, GeSe.CUkey)
                    }
                }
                // The full raw response is kept as the current login so it can be reread later.
                session.setbankstrinf(session.PREF_KEY_CURRENT_LOG,`object`.toString())
               val rights = `object`.getString("MRIGHTS")
                // "A,B,C" gives ["A","B","C"]. An empty MRIGHTS gives [""], so no menu matches.
                val ss = rights.split(",".toRegex()).toTypedArray()
                GeSe.bal = `object`.getString("BAL")
                GeSe.memberCode = `object`.getString("MEMBERCODE")
                GeSe.firstName = `object`.getString("FNAME")
                GeSe.lastName = `object`.getString("LNAME")
                commonGeSe.setBirthDate(`object`.getString("BDATE"))
                GeSe.commision = `object`.getString("COMM")
                GeSe.firmCity = `object`.getString("CITY")
                GeSe.firmEmail = `object`.getString("EMAIL")
                commonGeSe.setPattern(`object`.getString("PATTERN"))
                GeSe.firm = `object`.getString("FIRM")
                GeSe.firmAddress = `object`.getString("ADD")
                GeSe.mobno = `object`.getString("MOBNO")
                GeSe.smspwd = `object`.getString("SMSPWD")
                commonGeSe.setSmsto(`object`.getString("SMSTO"))
                GeSe.membertype = `object`.getString("MEMBERTYPE")
                GeSe.memberId = `object`.getString("MEMBERID")
                GeSe.loginLogId = `object`.getString("LOGINLOGID")
                GeSe.requiredSmsPin = `object`.getBoolean("SMSPINREQ")
                GeSe.CUmobile = `object`.getString("CUNO")
                GeSe.CUemail = `object`.getString("CUEMAIL")
                commonGeSe.setCUsite(`object`.getString("CUSITE"))
                GeSe.CUadd1 = `object`.getString("CUADD1")
                GeSe.CUadd2 = `object`.getString("CUADD2")
                GeSe.CUadd3 = `object`.getString("CUADD3")
                GeSe.CUcity = `object`.getString("CUCITY")
                commonGeSe.setCUstate(`object`.getString("CUSTATE"))
                commonGeSe.setParentId(`object`.getString("PARENTID"))
                commonGeSe.setParentFirm(`object`.getString("PARENTFIRM"))
                // RTLEVEL must be set before setFunctions runs, because the menu branch chosen
                // depends on it.
                GeSe.RTLevel = `object`.getString("RTLEVEL")
                GeSe.chatTitle = `object`.getString("CWT")
                GeSe.cuctcareno = `object`.getString("CCN")
                commonGeSe.setChatTimeInterval(`object`.getString("CTI"))
                GeSe.version = `object`.getString("VER")
                GeSe.MVersion = `object`.getString("MVER")
                GeSe.path = `object`.getString("PATH")
                commonGeSe.setPGAvailable(`object`.getString("PGS"))
                GeSe.outstanding = `object`.getString("OS")
                GeSe.aadharNo = `object`.getString("AN")
                GeSe.panCardNo = `object`.getString("PCN")
                GeSe.stateID = `object`.getInt("STID")
                commonGeSe.setPincode(`object`.getString("PC"))
                GeSe.DMR = `object`.getInt("WT")
                GeSe.channelID = `object`.getInt("CHN")
                GeSe.KYCS = `object`.getInt("KYCS")
                GeSe.KYCM = `object`.getString("KYCM")
                GeSe.pincode = `object`.getString("PC")
                GeSe.rights = ss

                // CTC status is only ever set to true here; any value other than 1 leaves the
                // earlier value in place.
                if (`object`.getInt("CTCS") == 1) {
                    commonGeSe.setCTCStatus(true)
                }
                // The OTP flag is optional. When absent, the earlier status stays, so a status of
                // 1 from a previous login would still open the OTP sheet.
                if (`object`.has("OTP") == true) {
                    commonGeSe.setOTPStatus(`object`.getInt("OTP"))
                }
                // When the server returns a device id, it is compared with the local token and
                // remapped if they differ.
                if (`object`.has("DEVID")) {
                    GeSe.notifyKey = `object`.getString("DEVID")
                    UpdateNotificationToken(context,`object`.getString("DEVID"))
                } else
                {
                    GeSe.notifyKey = ""
                }

                // OTP status 1 holds back navigation until the OTP is validated in the bottom
                // sheet.
                if (commonGeSe.getOTPStatus() == 1)
                {
                    showOTPBottomSheetDialog()
                }
                else
                {
                    val I = Intent(context,HomePage::class.java)
                    I.putExtra("backpage","home")
                    context.startActivity(I)

                    // The customer number is saved after the HomePage start is requested.
                    session.setString(session.PREFS_CustomerNumber, GeSe.CUmobile)
                }

            } else {
                toastValidationMessage(
                    context,
                    commonGeSe.getStmsg(),
                    R.drawable.error
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // The progress dialog is closed only on a parse failure; the success and error-code
            // paths leave it to the caller.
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
     * asynchronous, so At is still empty at the comparison below and the request is sent with an
     * empty DEVID; the fetched token is only saved for later.
     */
    private fun UpdateNotificationToken(context:Context, deviceid: String) {
        var tokenkey =""

        SessionManage(context)
        tokenkey = session.getString(session.PREFS_TOKEN_KEY,"")

        if (tokenkey.length == 0)
        {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@OnCompleteListener
                    }
                    // This assignment runs after the outer function has already returned.
                    tokenkey = task.result

                    session.setbankstrinf(session.PREFS_TOKEN_KEY,tokenkey)
                })
        }
        val At = tokenkey

        var res = "<REQTYPE>MDI</REQTYPE><DEVID>" + At.trim() + "</DEVID>"

        // The mapping call is made only when the local token differs from the one the server
        // holds.
        if (At != deviceid)
        {
            try {
                // The response is ignored; only an exception thrown when issuing the call is
                // caught.
                CommonWebservice(
                    context,
                    res,
                    "MapDeviceID",
                    "service.asmx",
                    object : Websercall {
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
                // The first box has no backward move because there is no earlier box.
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
                // On the last box, focus stays and the keyboard is hidden so the submit button is
                // visible.
                if (otp6.text.length == 1) {
                    // Last digit entered: hide the keyboard
                    val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otp6.windowToken, 0)
                } else if (otp6.text.isEmpty()) {
                    otp5.requestFocus()
                }
            }
        })

        OTPTxt.text = context.resources.getString(R.string.customer_otp)
        resendOTPTxt.visibility = View.GONE

        btn_submit.setOnClickListener {View ->
            var OTP = otp1.text.toString() + otp2.text.toString() + otp3.text.toString() + otp4.text.toString() + otp5.text.toString() + otp6.text.toString()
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

                // The OTP is HTML-encoded before going into the XML body. The mobile number is
                // followed by a space inside its tag.
                CommonWebnosoapservice(
                    context, "<MRREQ><MOBILENO>" + GeSe.mobno.trim() + " </MOBILENO><SMSPWD>" + GeSe.smspwd.trim() + "</SMSPWD><REQTYPE>VOTP</REQTYPE><OTP>" + TextUtils.htmlEncode(OTP.trim()) + "</OTP></MRREQ>",
                    "ValidateOTP", "service.asmx/",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                commonGeSe.setStcode(jsonobj.getString("STCODE"))
                                commonGeSe.setStmsg(jsonobj.getString("STMSG"))
                                // On success the dialog is dismissed before the activity starts,
                                // so the sheet does not outlive its screen.
                                if (commonGeSe.getStcode() == "0") {
                                    dialog.dismiss()
                                    val intent = Intent(context, HomePage::class.java)
                                    intent.putExtra("backpage", "home")
                                    context.startActivity(intent)

                                    session.setString(session.PREFS_CustomerNumber, GeSe.CUmobile)
                                } else {
                                    toastValidationMessage(
                                        context,
                                        commonGeSe.getStmsg(),
                                        R.drawable.error
                                    )
                                    // A rejected OTP clears all boxes. Each clear fires a watcher
                                    // that moves focus back, so focus is set to the first box
                                    // last.
                                    otp1.setText("")
                                    otp2.setText("")
                                    otp3.setText("")
                                    otp4.setText("")
                                    otp5.setText("")
                                    otp6.setText("")
                                    otp1.requestFocus()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                )

            } catch (e: Exception) {
                e.printStackTrace()

            }
        }

        dialog.show()
    }

}
