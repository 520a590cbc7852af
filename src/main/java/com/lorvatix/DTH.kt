/*
 * Runs the DTH recharge screen: it reads the chosen operator from the launching Intent, works out
 * the operator from the customer id as it is typed, checks the form, confirms in a dialog and
 * sends the recharge. Typing a customer id drives OperatorCheckdth, whose reply can replace the
 * operator fields (oprID, oprCode, serviceid, serNm, planLink, servicetype) from operatorList and
 * reload the logo through initImage. The submit button checks its inputs in a fixed order, then
 * confiramationdialog sends a DRCH request whose reply setRechargeResponse writes into the shared
 * CommonGeSe.GeSe balance. Plan and customer-info requests go through CommonWebservice as XML
 * fragments, and their callbacks either fill the amount field or show HTML in a WebView dialog.
 */
package com.lorvatix

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.squareup.picasso.Picasso

import java.io.File
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * State is kept in plain mutable fields that every request reads at send time, so serviceid,
 * oprCode and oprID must describe the same operator when a logo, plan or recharge request goes
 * out. The NAME_SHADOWING suppression covers the submit handler, where a local length hides the
 * field of the same name.
 */
@Suppress("DEPRECATION", "NAME_SHADOWING")
class DTH : BaseActivity() {
    /**
     * Empty until the serid extra or a matched operator lookup fills it; the submit handler will
     * not go on while it is still empty.
     */
    private var serviceid: String = ""
    private var servicetype: String = ""
    private var pagenm: String = ""
    private var oprCode: String = ""
    private var serNm: String = ""
    private var oprID: String = ""
    private var planLink: String = ""
    /**
     * Last customer id that the text watcher sent to OperatorCheckdth. Comparing against it stops
     * the same id from being looked up twice in a row. Only the watcher writes it.
     */
    private var tempmob: String? = ""
    private var remarks: String = ""
    private var msgtype: String = ""
    private var tSelect: Boolean = true
    private var builder: AlertDialog.Builder? = null

    private var getContact_requestcode = 123

    /**
     * Created when the fields are initialised, with this activity as the Context, and named and
     * versioned from CommonGeSe.GeSe.
     */
    private val db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

    private var txtremarks: TextView? = null

    /**
     * Operators passed in through the OperatorList extra. OperatorCheckdth matches the returned
     * operator name against serviceName in this list. If the extra is absent the list stays empty,
     * and no lookup result can then change oprID, oprCode or serviceid.
     */
    private var operatorList = java.util.ArrayList<ServiceListGeSe>()

    /**
     * Plain accessors with no checks, so callers such as confiramationdialog see whatever the
     * Intent or the latest operator lookup stored.
     */
    fun getServiceid(): String {
        return serviceid
    }

    fun setServiceid(text: String) {
        serviceid = text
    }

    fun getServicetype(): String {
        return servicetype
    }

    fun setServicetype(servicetype: String) {
        this.servicetype = servicetype
    }

    fun getPagenm(): String {
        return pagenm
    }

    fun setPagenm(pagenm: String) {
        this.pagenm = pagenm
    }

    fun getOprCode(): String {
        return oprCode
    }

    fun setOprCode(text: String) {
        oprCode = text
    }

    fun getSerNm(): String {
        return serNm
    }

    fun setSerNm(text: String) {
        serNm = text
    }

    fun getOprID(): String {
        return oprID
    }

    fun setOprID(text: String) {
        oprID = text
    }

    fun getPlanLink(): String {
        return planLink
    }

    fun setPlanLink(planLink: String) {
        this.planLink = planLink
    }

    fun getTempmob(): String? {
        return tempmob
    }

    fun setTempmob(tempmob: String?) {
        this.tempmob = tempmob
    }

    fun getRemarks(): String {
        return remarks
    }

    fun setRemarks(remarks: String) {
        this.remarks = remarks
    }


    fun getMsgtype(): String {
        return msgtype
    }

    fun setMsgtype(s: String) {
        this.msgtype = s
    }

    fun getTSelect(): Boolean {
        return tSelect
    }

    fun setTSelect(tSelect: Boolean) {
        this.tSelect = tSelect
    }

    fun getBuilder(): AlertDialog.Builder? {
        return builder
    }

    fun setBuilder(builder: AlertDialog.Builder?) {
        this.builder = builder
    }

    fun getGetContact_requestcode(): Int {
        return getContact_requestcode
    }

    fun setGetContact_requestcode(getContact_requestcode: Int) {
        this.getContact_requestcode = getContact_requestcode
    }

    fun getDb(): DatabaseHelper {
        return db
    }

    fun getTxtremarks(): TextView? {
        return txtremarks
    }

    fun setTxtremarks(txtremarks: TextView?) {
        this.txtremarks = txtremarks
    }

    /**
     * Expected customer id length, taken from the first three digits: 10, 11, or 0 when the prefix
     * is not known. With 0 the text watcher never starts a lookup, because it also needs more than
     * 9 characters.
     */
    private var length = 0
    /**
     * Despite its name, this holds the plan HTML last rendered by viewplanwaeb_dialog. When it is
     * not empty, getSimplePlanDTH shows it again instead of asking the server.
     */
    private var urlString = ""

    fun getUrlString(): String {
        return urlString
    }

    fun setUrlString(urlString: String) {
        this.urlString = urlString
    }

    fun getLength(): Int {
        return length
    }

    fun setLength(length: Int) {
        this.length = length
    }

    /**
     * Sets up the screen in this order: layout and toolbar, Intent extras into fields, remarks and
     * operator name, logo, then the customer id listeners and the button handlers. The extras must
     * be read before initImage, because it builds the logo lookup from oprID and serviceid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dth)
        val title = resources.getString(R.string.dth)
        useToolbar(title)
        imgbackarrow = findViewById(R.id.img_backarrow)

        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }

        val intent = intent
        // Each extra is copied only when it is present, so a missing one leaves its field at the
        // empty default.
        if (intent.hasExtra("serid")) {
            serviceid = intent.getStringExtra("serid")!!
        }
        if (intent.hasExtra("pagenm")) {
            val string2: String = intent.getStringExtra("pagenm")!!
            pagenm = string2

        }
        if (intent.hasExtra("oprCode")) {
            val extra = intent.getStringExtra("oprCode")!!
            oprCode = extra

        }
        if (intent.hasExtra("serName")) {
            val extra = intent.getStringExtra("serName")!!
            serNm = extra

        }

        if (intent.hasExtra("oprid")) {
            val extra = intent.getStringExtra("oprid")!!
            oprID = extra

        }
        if (intent.hasExtra("planLink")) {
            val extra = intent.getStringExtra("planLink")!!
            planLink = extra

        }
        if (intent.hasExtra("sertype")) {
            val extra = intent.getStringExtra("sertype")!!
            servicetype = extra

        }
        if (intent.hasExtra("remarks")) {

            remarks = intent.getStringExtra("remarks")!!
        }

        // Unchecked cast: the extra must be a serialized ArrayList of ServiceListGeSe, or a
        // ClassCastException ends onCreate.
        if (intent.hasExtra("OperatorList")) {
            operatorList =
                intent.getSerializableExtra("OperatorList") as ArrayList<ServiceListGeSe>
        }


        txtremarks = findViewById(com.somesh.permissionmadeeasy.R.id.txt_remarks)
        // The remarks view keeps its layout visibility unless a non-empty remarks extra arrived.
        if (remarks != "") {
            txtremarks?.visibility = View.VISIBLE
            txtremarks?.text = remarks
        }

        val txtPop: TextView = findViewById(R.id.oprName)
        txtPop.text = serNm

        // Runs after oprID and serviceid are set, so the logo matches the operator chosen on the
        // previous page.
        initImage()


        // Runs on every keystroke in the customer id. It picks the expected length at three
        // characters and starts the operator lookup once that length is reached.
        findViewById<EditText>(R.id.pCustomermobile).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // The first three digits decide the expected customer id length before the operator lookup
                if (findViewById<EditText>(R.id.pCustomermobile).text.toString().length == 3) {
                    // contains matches the pair anywhere in the three digits, so "310" and "130"
                    // both give length 10. Returning here means no lookup happens at three
                    // characters.
                    if (findViewById<EditText>(R.id.pCustomermobile).text.toString()
                            .contains("30") ||
                        findViewById<EditText>(R.id.pCustomermobile).text.toString()
                            .contains("11") ||
                        findViewById<EditText>(R.id.pCustomermobile).text.toString()
                            .contains("12") ||
                        findViewById<EditText>(R.id.pCustomermobile).text.toString()
                            .contains("13") ||
                        findViewById<EditText>(R.id.pCustomermobile).text.toString()
                            .contains("10")
                    ) {
                        length = 10
                        return
                    }
                    // Only these two exact prefixes mean 11 digits. Neither holds any of the pairs
                    // tested above, so they reach this check.
                    if (findViewById<EditText>(R.id.pCustomermobile).text.toString() == "025" || findViewById<EditText>(R.id.pCustomermobile).text.toString() == "015") {
                        length = 11
                        return
                    } else length = 0
                }
                // Example: for "02512345678", "025" sets length to 11. At 10 characters the length
                // test fails, and at 11 characters both tests hold and the lookup runs. For
                // "1234567890", "123" contains "12", so the lookup runs at 10 characters.
                if (findViewById<EditText>(R.id.pCustomermobile).text.length > 9 && findViewById<EditText>(R.id.pCustomermobile).text.toString().length == length) {
                    // Retyping the same last digit after deleting it gives the same id again, and
                    // this check skips a second request for it.
                    if (tempmob != findViewById<EditText>(R.id.pCustomermobile).text.toString()) {
                        tempmob = findViewById<EditText>(R.id.pCustomermobile).text.toString()
                        OperatorCheckdth(findViewById<EditText>(R.id.pCustomermobile).text.toString())
                    }
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })


        // Handles focus loss for ids whose prefix the watcher does not know. For those, length is
        // 0, so the watcher never looks them up.
        findViewById<EditText>(R.id.pCustomermobile).onFocusChangeListener =
            View.OnFocusChangeListener { _, z ->
                if (z) return@OnFocusChangeListener
                // Ids shorter than 8 characters are ignored. This also keeps substring(0, 3) below
                // within range.
                if (findViewById<EditText>(R.id.pCustomermobile).text.length < 8) return@OnFocusChangeListener
                // An id that the watcher already looked up is not sent again.
                if (tempmob == findViewById<EditText>(R.id.pCustomermobile).text.toString()) return@OnFocusChangeListener

                var temp_mb_no = ""
                temp_mb_no = findViewById<EditText>(R.id.pCustomermobile).text.toString()
                    .substring(0, 3)

                // Known prefixes do nothing here because the watcher handles them at their fixed
                // length. Example: "4561234567" has prefix "456", matches none of the tests, and
                // triggers the lookup when the field loses focus. tempmob is not written on this
                // path, so leaving the field again with the same text repeats the lookup.
                if (temp_mb_no.contains("30") || temp_mb_no.contains("11") || temp_mb_no.contains(
                        "12"
                    ) || temp_mb_no.contains("13") || temp_mb_no.contains("10")
                    || temp_mb_no == "025" || temp_mb_no == "015"
                ) {
                } else {
                    OperatorCheckdth(findViewById<EditText>(R.id.pCustomermobile).text.toString())
                }
            }

        // The PIN field is shown only when the shared settings require an SMS PIN; the submit
        // checks read the same flag.
        if (CommonGeSe.GeSe.requiredSmsPin) {
            findViewById<EditText>(R.id.pPin).visibility = View.VISIBLE
        } else {
            findViewById<EditText>(R.id.pPin).visibility = View.GONE
        }

        // Checks run in this order and stop at the first failure: operator chosen, customer id
        // entered, amount entered, amount above 0, then the SMS PIN when one is required. The
        // confirmation dialog opens only when every check passes.
        findViewById<View>(R.id.btn_sumbit).setOnClickListener {

            // toIntOrNull accepts only an optional sign and digits within Int range. Any other text,
            // such as "10.5", counts as 0 and fails the amount check below.
            val d: Int
            // This local length is the length of the amount text, not the customer id length
            // field.
            val length = findViewById<EditText>(R.id.pAmount).text.toString().length
            d = if (length > 0) {
                (findViewById<EditText>(R.id.pAmount).text.toString().toIntOrNull() ?: 0).toDouble()
                    .toInt()
            } else {
                0.0.toInt()
            }
            // serviceid comes from the serid extra or from a matched lookup; empty means no
            // operator is known yet.
            if (serviceid == "") {
                toastValidationMessage(
                    this@DTH,
                    resources.getString(R.string.plsselectoperatoroption),
                    R.drawable.error
                )
            } else if (findViewById<EditText>(R.id.pCustomermobile).text.toString().length == 0) {
                toastValidationMessage(
                    this@DTH,
                    resources.getString(R.string.plsentercstomerid),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.pCustomermobile).requestFocus(0)
            } else if (findViewById<EditText>(R.id.pAmount).text.toString().length == 0) {
                toastValidationMessage(
                    this@DTH,
                    resources.getString(R.string.plsenteramnt),
                    R.drawable.error
                )
            } else if (d <= 0) {
                toastValidationMessage(
                    this@DTH,
                    resources.getString(R.string.plsentercrectamnt),
                    R.drawable.error
                )
            } else if (CommonGeSe.GeSe.requiredSmsPin && !checkSMSPin(
                    this,
                    findViewById<EditText>(R.id.pPin).text.toString()
                )
            ) {
                // Focus moves to the PIN field so the user can enter it again.
                toastValidationMessage(this, ErrorSMSPin, R.drawable.error)
                findViewById<EditText>(R.id.pPin).requestFocus()
            } else {
                // The recharge request sends msgtype as its STV value, and it is set to "0" before
                // each confirmation.
                setMsgtype("0")

                resources.getString(R.string.lbl_topup)
                val mbno = findViewById<EditText>(R.id.pCustomermobile).text
                val amount = findViewById<EditText>(R.id.pAmount).text
                try {
                    val msg =
                        "Operator :" + serNm + " \nMobile No :  " + findViewById<EditText>(R.id.pCustomermobile).text + "  \nAmount : " + findViewById<EditText>(
                            R.id.pAmount
                        ).text + " "
                } catch (e2: NullPointerException) {
                    e2.printStackTrace()
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
                // The dialog shows the values read now, but the DRCH request reads the customer id
                // and amount fields again when OK is pressed.
                confiramationdialog(this, serNm, mbno.toString(), amount.toString(), getOprID())
            }

        }

        // This runs the customer-info request, whose reply fills the amount field.
        findViewById<View>(R.id.btnRoffer).setOnClickListener {
            BrowsePlanClickListener()
        }


    }


    /**
     * Picks the operator logo in priority order. First a bundled drawable named "d" plus oprID,
     * then a cached file at <base>/<app_name>/<serviceid>.jpg, then the placeholder together with
     * a GSLOGO request whose reply setservicelogo saves. Example: oprID "7" looks for drawable d7
     * first.
     */
    fun initImage() {
        val imgID = "d" + oprID
        // Uses the external storage root when checkExternalStorage reports it usable, and
        // otherwise the data directory.
        val baseDir: File = if (checkExternalStorage()) {
            Environment.getExternalStorageDirectory()
        } else {
            Environment.getDataDirectory()
        }
        val imgFile =
            File(baseDir.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name + "/" + serviceid + ".jpg")
        // getIdentifier returns 0 when no drawable has that name, which moves on to the file and
        // network steps.
        val resID = this.resources.getIdentifier(imgID, "drawable", packageName)
        if (resID != 0) {
            Picasso.get().load(resID).placeholder(R.drawable.imagenotavailable)
                .fit()
                .error(R.drawable.imagenotavailable)
                .into(findViewById<View>(R.id.oprImage) as ImageView)
        } else {
            if (imgFile.exists()) {
                Picasso.get().load(imgFile)
                    .fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(findViewById<View>(R.id.oprImage) as ImageView)
            } else {
                try {
                    Picasso.get().load(R.drawable.imagenotavailable)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(findViewById<View>(R.id.oprImage) as ImageView)


                    // setservicelogo only saves the fetched logo and does not update the image
                    // view. The placeholder therefore stays until initImage runs again and finds
                    // the file.
                    CommonWebservice(
                        this,
                        "<REQTYPE>GSLOGO</REQTYPE><SID>" + serviceid + "</SID>",
                        "GetServiceLogo",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: org.json.JSONObject) {
                                setservicelogo(jsonObject, serviceid, "0")
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Handles the DRCH reply. STCODE 0 means success: BALANCE and DISCOUNT are stored in the
     * shared CommonGeSe.GeSe and the form is cleared. Any other code shows STMSG as an error. A
     * missing key throws, and the catch below shows the exception message.
     */
    internal fun setRechargeResponse(`object`: JSONObject) {
        try {


            val status = `object`.getInt("STCODE")
            val msg = `object`.getString("STMSG")


            if (status == 0) {


                val balance = `object`.getString("BALANCE")
                CommonGeSe.GeSe.bal = balance

                val Event_discount = `object`.getString("DISCOUNT")

                CommonGeSe.GeSe.commision = Event_discount
                // Clearing the customer id runs the text watcher with empty text, which triggers
                // nothing. tempmob keeps the old id, so entering that same id again skips the
                // lookup.
                findViewById<EditText>(R.id.pCustomermobile).setText("")
                findViewById<EditText>(R.id.pAmount).setText("")
                findViewById<EditText>(R.id.pPin).setText("")
                findViewById<EditText>(R.id.pCustomermobile).requestFocus()

                toastValidationMessage(this, msg, R.drawable.succes)
            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Sends a GDID request to GetDTHInfo_Dynamic with serviceid and the entered id, and
     * setDTHInfoResponse fills the amount from the reply. Nothing is sent while the id is empty.
     */
    private fun BrowsePlanClickListener() {


        if (findViewById<EditText>(R.id.pCustomermobile).text.toString().length == 0) {
            toastValidationMessage(
                this,
                resources.getString(R.string.plsentercstomerid),
                R.drawable.error
            )

        } else {

            try {
                CommonWebservice(
                    this,
                    "<SERID>" + serviceid + "</SERID><MOBILE>" + findViewById<EditText>(R.id.pCustomermobile).text + "</MOBILE><REQTYPE>GDID</REQTYPE>",
                    "GetDTHInfo_Dynamic",
                    "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: org.json.JSONObject) {
                            setDTHInfoResponse(jsonObject)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Sends a GDID customer-info request for the entered id and hands the reply to
     * setDTHInfoResponse. It shows an error toast instead when the id is empty.
     */
    private fun getDTHCustomer() {


        if (findViewById<EditText>(R.id.pCustomermobile).text.toString().length == 0) {
            toastValidationMessage(
                this,
                resources.getString(R.string.plsentercstomerid),
                R.drawable.error
            )

        } else {

            try {
                CommonWebservice(
                    this,
                    "<SERID>" + serviceid + "</SERID><MOBILE>" + findViewById<EditText>(R.id.pCustomermobile).text + "</MOBILE>><REQTYPE>GDID</REQTYPE>",
                    "GetDTHInfo_Dynamic",
                    "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: org.json.JSONObject) {
                            setDTHInfoResponse(jsonObject)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Shows plans for the entered id. An id that is empty after trimming is rejected. HTML already
     * cached in urlString is shown without a request. Otherwise a GDSPLAN request is sent,
     * carrying the id as MOBILE untrimmed and as CUID trimmed.
     */
    private fun getSimplePlanDTH() {
        val cardid = findViewById<EditText>(R.id.pCustomermobile).text.toString().trim().length

        if (cardid == 0) {
            toastValidationMessage(this, resources.getString(R.string.plsentercstomerid), R.drawable.error)
            return
        } else if (this.urlString.isNotEmpty()) {
            viewplanwaeb_dialog(this.urlString)
            return
        }

        try {
            CommonWebservice(
                this,
                "<SERID>" + serviceid + "</SERID><MOBILE>" + findViewById<EditText>(R.id.pCustomermobile).text + "</MOBILE>><REQTYPE>GDSPLAN</REQTYPE><CUID>" + findViewById<EditText>(
                    R.id.pCustomermobile
                ).text.toString().trim() + "</CUID>",
                "GetDTHSimplePlan",
                "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: org.json.JSONObject) {
                        setSimpleplanResponse(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * On STCODE 0, STMSG holds base64 text, which is decoded as UTF-8 HTML and shown in the plan
     * dialog; otherwise STMSG is shown as an error. JSON errors are not caught in this method.
     */
    private fun setSimpleplanResponse(`object`: org.json.JSONObject) {
        if (`object`.getInt("STCODE") == 0) {
            val base64 = `object`.getString("STMSG")
            val datatemp = Base64.decode(base64, Base64.DEFAULT)
            viewplanwaeb_dialog(String(datatemp,charset("UTF-8")))
        } else {
            val msg = `object`.getString("STMSG")
            toastValidationMessage(this, msg, R.drawable.error)
        }
    }

    /**
     * Shows the HTML in a cancelable WebView dialog with JavaScript enabled. The HTML is
     * base64-encoded and loaded as data, so characters such as # or % in it are not read as URL
     * syntax.
     */
    fun viewplanwaeb_dialog(htmlStr: String) {
        val myDialog = Dialog(this, R.style.DialogSlideAnim)
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        myDialog.setContentView(R.layout.view_plans_layout)
        myDialog.setCancelable(true)

        val wv1: WebView = myDialog.findViewById<View>(R.id.webview) as WebView
        val webSettings: WebSettings = wv1.settings
        webSettings.javaScriptEnabled = true

        wv1.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The HTML is cached only after the page finishes loading. If the dialog is closed
                // before that, urlString stays unchanged and the next call fetches the plans
                // again.
                this@DTH.urlString = htmlStr
                super.onPageFinished(view, url)
            }
        }
        val data =htmlStr .toByteArray()
        val base64: String = Base64.encodeToString(data,1)
        wv1.loadData(base64, "text/html", "base64");
        myDialog.show()
    }


    /**
     * On STCODE 0, STMSG must be a JSON object. Its AMT replaces the amount field, and F1 to F6
     * are joined with newlines into the success toast. A missing key, or an STMSG that is not an
     * object, throws and ends in the "Response not valid" toast.
     */
    private fun setDTHInfoResponse(`object`: org.json.JSONObject) {
        try {

            val status: Int
            status = `object`.getInt("STCODE")
            val msg: String
            // getString turns an object value into its text, so reading STMSG before checking the
            // status also works for the success shape.
            msg = `object`.getString("STMSG")
            if (status == 0) {
                val json = `object`.getJSONObject("STMSG")
                val etAmount = findViewById<EditText>(R.id.pAmount)
                etAmount.setText(json.getString("AMT"))
                val msgstr = json.getString("F1") + "\n" + json.getString("F2") + "\n" + json.getString(
                            "F3"
                        ) + "\n" + json.getString("F4") + "\n" + json.getString("F5") + "\n" + json.getString(
                            "F6"
                        )
                toastValidationMessage(this, msgstr, R.drawable.succes)

            } else {

                toastValidationMessage(this, msg, R.drawable.error)


            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, "Response not valid", R.drawable.error)
        }
    }

    /**
     * Saves the LOGO string from a GSLOGO reply through saveToFileAndUri. imgid "0" names the file
     * after serviceid, and any other imgid names it after itself; for example serviceid "42" with
     * imgid "0" gives "42.jpg". A non-zero STCODE shows STMSG, and JSON errors are only logged.
     */
    private fun setservicelogo(jsonObject: org.json.JSONObject, serviceid: String, imgid: String) {


        try {
            if (jsonObject.getInt("STCODE") == 0) {

                val json = jsonObject.getJSONObject("STMSG")
                val img_str = json.getString("LOGO")

                if (imgid.equals("0")) {

                    saveToFileAndUri(
                        this,
                        img_str,
                        "$serviceid.jpg",
                        ".jpg"
                    )


                } else {
                    saveToFileAndUri(
                        this,
                        img_str,
                        "$imgid.jpg",
                        ".jpg"
                    )
                }
            } else {
                val msg = jsonObject.getString("STMSG")
                toastValidationMessage(this, msg, R.drawable.error)

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the confirmation dialog with the operator name, customer id, amount and operator
     * logo. OK dismisses it and sends the DRCH recharge; Cancel only dismisses it.
     */
    fun confiramationdialog(
        c: Context, opername: String?, mobileno: String?,
        amount: String?, icon: String
    ) {


        try {

            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.confirmation)
            dialog.setCancelable(true)
            val oprimage = dialog.findViewById<View>(R.id.oprimage) as ImageView
            val opimage = dialog.findViewById<View>(R.id.img_recharge) as ImageView
            val operatorname = dialog.findViewById<View>(R.id.tv_oprname) as TextView
            val mobileno1 = dialog.findViewById<View>(R.id.tv_mobileno) as TextView
            val mobieno = dialog.findViewById<View>(R.id.text_mobieno) as TextView
            val amount1 = dialog.findViewById<View>(R.id.tv_amount) as TextView
            val btn_ok = dialog.findViewById<View>(R.id.btn_ok) as Button
            val btn_cancel = dialog.findViewById<View>(R.id.btn_cancel) as Button


            // Uses the same drawable, file and network order as initImage, based on getOprID and
            // getServiceid.
            val imgID = "d" + getOprID()
            // Looks for the cached logo under the public DCIM directory when external storage is
            // usable, which is a different base directory from the one initImage uses.
            val baseDir: File = if (checkExternalStorage()) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            } else {
                Environment.getDataDirectory()
            }

            val imgFile =
                File(baseDir.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name + "/" + getServiceid() + ".jpg")


            val resID = resources.getIdentifier(imgID, "drawable", packageName)

            if (resID != 0) {
                Picasso.get().load(resID).placeholder(R.drawable.imagenotavailable)
                    .fit()
                    .error(R.drawable.imagenotavailable).into(oprimage)
            } else {
                if (imgFile.exists()) {
                    Picasso.get()
                        .load(imgFile)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable).into(oprimage)
                } else {
                    try {
                        Picasso.get().load(R.drawable.imagenotavailable)
                            .fit()
                            .placeholder(R.drawable.imagenotavailable)
                            .error(R.drawable.imagenotavailable).into(oprimage)


                        CommonWebservice(
                            this,
                            "<REQTYPE>GSLOGO</REQTYPE><SID>" + serviceid + "</SID>",
                            "GetServiceLogo",
                            "service.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: org.json.JSONObject) {
                                    setservicelogo(jsonObject, serviceid, "0")
                                }
                            })

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            opimage.setBackgroundResource(R.drawable.ic_dth_white)
            operatorname.text = opername
            mobieno.setText(R.string.customernumber)
            mobileno1.text = mobileno
            // Puts the rupee sign in front of the amount, so "299" shows as ₹299.
            amount1.text = "\u20B9$amount"



            // Dismisses the dialog first, then sends the recharge with oprCode, the current
            // customer id and amount text, and msgtype. setRechargeResponse handles the reply.
            btn_ok.setOnClickListener {
                dialog.dismiss()

                CommonWebservice(
                    this@DTH,
                    "<REQTYPE>DRCH</REQTYPE><OPCODE>" + getOprCode().toString().trim() + "</OPCODE><CID>" + findViewById<EditText>(
                        R.id.pCustomermobile
                    ).text + "</CID><AMT>" + findViewById<EditText>(
                        R.id.pAmount
                    ).text + "</AMT><STV>" + getMsgtype() + "</STV>",
                    "DTHRecharge",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: org.json.JSONObject) {
                            setRechargeResponse(jsonObject)
                        }
                    })
            }

            btn_cancel.setOnClickListener { dialog.dismiss() }

            // Overrides the earlier setCancelable(true), so back presses and outside touches do
            // not close the dialog and only its two buttons do.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: ClassCastException) {

            // Only view cast failures are caught here; other exceptions reach the caller.
            e.printStackTrace()
            toastValidationMessage(
                c,
                c.resources.getString(R.string.error_occured),
                R.drawable.error
            )
        }
    }


    /**
     * Looks up the operator for a customer id by posting a DOPRCH request directly through
     * AndroidNetworking, with the stored mobno and smspwd. On success the returned OPER name is
     * shown, and if it matches an entry in operatorList, that entry replaces every operator field
     * and the logo is reloaded. The progress dialog shown first is closed on each path below.
     */
    fun OperatorCheckdth(mobNo: String) {
        try {
            showProgressDialog(this@DTH)
            // mobno and smspwd are trimmed, but the looked-up id is sent as typed.
            val request =
                "<MRREQ>" + "<REQTYPE>DOPRCH</REQTYPE>" + "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                        "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD>" + "<MOBNO>" + mobNo + "</MOBNO>" +
                        "</MRREQ>"
            // soapRequestdata wraps the XML for the DTHOperatorCheck method. A null result throws
            // at the !! below and is caught by the outer catch.
            val soapReq = soapRequestdata(request, "DTHOperatorCheck")

            AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml").addByteBody(soapReq!!.toByteArray())
                .setTag("DTHOperatorCheck")
                .setPriority(Priority.HIGH)
                .build().getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {

                        if (response.isNotEmpty()) {
                            try {
                                // The JSON sits inside the SOAP envelope, so it is cut from the
                                // first { to the last }. A reply with no { makes indexOf return
                                // -1, substring throws, and the catch shows a generic error.
                                val jsonOBJ = JSONObject(
                                    response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                    )
                                )

                                // Expected shape: MRRESP holding STCODE and STMSG, where STMSG is
                                // an object with OPER on success and plain text on failure.
                                val objt_STATUS = jsonOBJ.getJSONObject("MRRESP")
                                val status = objt_STATUS.getInt("STCODE")
                                val msg = objt_STATUS.getString("STMSG")
                                if (status == 0) {
                                    val objt_STMSG = objt_STATUS.getJSONObject("STMSG")
                                    val opr = objt_STMSG.getString("OPER")
                                    findViewById<TextView>(R.id.oprName).text = opr

                                    // serNm takes the returned name even when no list entry
                                    // matches; the other operator fields then keep their earlier
                                    // values.
                                    serNm = opr


                                    // Matching is exact and case-sensitive on serviceName, and the
                                    // first match wins.
                                    for (se: ServiceListGeSe in operatorList) {
                                        if (opr.equals(se.serviceName)) {
                                            // oprID!! throws if the matched entry has no oprID,
                                            // which lands in the catch below. If the other fields
                                            // are null, toString stores the text "null".
                                            oprID = se.oprID!!
                                            oprCode = se.sMSCode.toString()
                                            serviceid = se.serviceId.toString()
                                            serNm = se.serviceName.toString()
                                            planLink = se.plansLink.toString()
                                            servicetype = se.servicetype.toString()
                                            initImage()
                                            break
                                        }

                                    }

                                } else {
                                    toastValidationMessage(this@DTH, msg, R.drawable.error)
                                }

                                // Reached after both the success and the error-status branches.
                                closeProgressDialog()

                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@DTH,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )

                            }
                        } else {
                            // An empty reply closes the dialog without any message.
                            closeProgressDialog()
                        }
                    }

                    override fun onError(error: ANError) {
                        // A non-zero errorCode carries the HTTP status and body. Zero means there
                        // was no server reply, for example a connection failure, so only
                        // errorDetail is logged.
                        if (error.errorCode != 0) {
                            // received error from server
                            Log.d(
                                "OPR_CHECK_ERR",
                                "${error.errorCode}-${error.errorBody}-${error.errorDetail}"
                            )


                        } else {
                            Log.d("OPR_CHECK_ERR", error.errorDetail)
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@DTH,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )

                    }
                })

        } catch (e: Exception) {
            // Catches failures while building or sending the request, such as a null SOAP body.
            closeProgressDialog()
            e.printStackTrace()
            toastValidationMessage(
                this@DTH,
                resources.getString(R.string.error_occured),
                R.drawable.error
            )
        }
    }

    /**
     * Every back press opens OperatorListPage with pagenm, sertype and prefix "d", the same prefix
     * used here for the drawable logo names. super.onBackPressed is not called.
     */
    override fun onBackPressed() {
        val backintent = Intent(this@DTH, OperatorListPage::class.java)
        backintent.putExtra("pagenm", getPagenm())
        backintent.putExtra("sertype", getServicetype())
        backintent.putExtra("prefix", "d")
        startActivity(backintent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
