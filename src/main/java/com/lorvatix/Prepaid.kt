/*
 * Runs a prepaid mobile recharge screen. It reads operator, service and number details from the
 * launching Intent, shows the operator logo, and lets the user fetch plan offers, search them by
 * amount and submit a recharge. Every server exchange goes through CommonWebservice with a tagged
 * request string and a Websercall callback that hands the JSONObject to a matching handler, and
 * each handler branches on STCODE 0 for success. The amount box doubles as the plan search field,
 * so tapping a plan, filtering and the final MRCH request all read the same etSearchPlan text.
 * Choosing another operator comes back through onActivityResult, which overwrites the same fields
 * and reruns initData.
 */
package com.lorvatix

import android.annotation.SuppressLint
import android.app.Activity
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
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.RofferGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.slidetoact.SlideToActView
import com.lorvatix.Adapter.MplanCircleAdapter
import com.lorvatix.Adapter.RofferPlanAdapter
import com.squareup.picasso.Picasso

import java.io.File
import java.nio.charset.Charset
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen state lives in mutable fields filled from Intent extras, so onCreate must read the extras
 * before initData, and every request method reads the current values at the moment it runs.
 */
class Prepaid : BaseActivity() {

    lateinit var rvPlans: RecyclerView
    lateinit var tvNoData: TextView
    /**
     * Assigned only in initRofferView, which runs after offers are added to strOffer; the search
     * watcher touches it only when strOffer is non-empty.
     */
    lateinit var adp: RofferPlanAdapter

    var swipeToSubmit: SlideToActView? = null
    lateinit var etSearchPlan: EditText

    lateinit var btnRoffer: Button
    lateinit var rlROffer: RelativeLayout

    var confirmation_dialog: Dialog? = null
    var oprName: TextView? = null

    var progressDialog: Dialog? = null
    var builder: AlertDialog.Builder? = null
    var MPSAdapter: MplanCircleAdapter? = null
    val base64: String? = null

    var serviceid = ""
    var servicetype = ""
    var pagenm = ""
    /**
     * Trimmed and sent as OPCODE in the recharge request.
     */
    var oprCode = ""
    var serNm = ""
    var remarks = ""
    var oprID = ""
    var planLink = ""
    /**
     * Sent as STV in the recharge request: onSubmitData sets "0" for top-up and "1" for scheme. It
     * keeps its previous value, initially empty, if neither radio button is checked.
     */
    var msgtype = ""

    var txtremarks: TextView? = null

    /**
     * True means the top-up/scheme choice is hidden and every recharge goes as top-up. Only
     * onCreate recomputes it, and only when GeSe.ATS is set.
     */
    var tSelect: Boolean = true

    /**
     * Request code that onActivityResult matches to fill the customer number from returned contact
     * data; code 1 is used separately for the operator picker.
     */
    var getContact_requestcode = 123

    var mobNo = ""

    /**
     * Full offer list from the last successful plan response. Searching builds a separate filtered
     * list and never removes entries from this one, so clearing the search can restore every
     * offer.
     */
    val strOffer = ArrayList<RofferGeSe>()
    /**
     * When non-empty, getSimplePlan shows this value in the plan dialog instead of calling the
     * server.
     */
    var urlString = ""

    /**
     * Operator ids matched by checkArray against oprID. A match hides the top-up/scheme radio
     * group when GeSe.ATS is on.
     */
    var restrictedOprId = arrayOf("1", "4", "3", "5", "6", "9", "17", "18")

    @SuppressLint("SetTextI18n", "WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.prepaid)
        val title = resources.getString(R.string.prepaid)

        useToolbar(title)
        imgbackarrow = findViewById(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }


        rvPlans = findViewById(R.id.rv_plans)
        tvNoData = findViewById(R.id.tv_no_data)

        swipeToSubmit = findViewById(R.id.swipe_submit)

        oprName = findViewById(R.id.operator_name)

        etSearchPlan = findViewById(R.id.et_search)

        btnRoffer = findViewById(R.id.btn_roffer)
        rlROffer = findViewById(R.id.rl_rOffer)
        // Forces the search box, offer button, slider and change-number link visible whatever the
        // layout declares.
        for (own in listOf<View>(etSearchPlan, btnRoffer, swipeToSubmit!!, findViewById(R.id.tv_change_mob))) own.visibility = View.VISIBLE

        val intent = intent

        // Each extra is copied only when present, so a missing key leaves the field at its empty
        // default instead of null; the !! fails only if the key exists with a null value.
        if (intent.hasExtra("serid"))
            serviceid = intent.getStringExtra("serid")!!

        if (intent.hasExtra("pagenm"))
            pagenm = intent.getStringExtra("pagenm")!!

        if (intent.hasExtra("oprCode"))
            oprCode = intent.getStringExtra("oprCode")!!

        if (intent.hasExtra("serName"))
            serNm = intent.getStringExtra("serName")!!

        if (intent.hasExtra("oprid"))
            oprID = intent.getStringExtra("oprid")!!

        if (intent.hasExtra("planLink"))
            planLink = intent.getStringExtra("planLink")!!

        if (intent.hasExtra("sertype"))
            servicetype = intent.getStringExtra("sertype")!!

        if (intent.hasExtra("remarks"))
            remarks = intent.getStringExtra("remarks")!!

        if (intent.hasExtra("mobNo"))
            mobNo = intent.getStringExtra("mobNo")!!

        // Must run after the extras are read, because it displays mobNo, serNm and remarks and
        // builds the logo lookup from oprID and serviceid.
        initData()

        findViewById<TextView>(R.id.tv_change_mob).setOnClickListener {

            // Opens the operator picker for a result with request code 1, passing the current
            // number along so it can come back in the result and be restored there.
            val intent = Intent(this, OperatorListPage::class.java)
            intent.putExtra("prefix", "pr")
            intent.putExtra("sertype", resources.getString(R.string.prepaid_sertype))
            intent.putExtra("pagenm", resources.getString(R.string.prepaid))
            intent.putExtra("isResult", true)
            intent.putExtra("mobNo", mobNo)
            startActivityForResult(intent, 1)
        }

        // Filters the loaded offers as the user types. Nothing happens until offers exist, which
        // also keeps adp from being used before initRofferView assigns it.
        etSearchPlan.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (!strOffer.isNullOrEmpty()) {
                    if (p0.toString().trim().isNotEmpty()) {
                        val filteredList = ArrayList<RofferGeSe>()
                        for (se in strOffer) {
                            // contentEquals with ignoreCase true requires the whole amount to
                            // match, so typing "19" does not show a plan of "199", while typing
                            // "199" shows every plan whose amount is exactly "199".
                            if (se.amount.contentEquals(p0, true)) {
                                filteredList.add(se)
                            }
                        }

                        // An empty result hides the list and shows the no-data text, without
                        // changing the adapter's current contents.
                        if (filteredList.isNullOrEmpty()) {
                            rvPlans.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                        } else {
                            rvPlans.visibility = View.VISIBLE
                            tvNoData.visibility = View.GONE
                            adp.updateData(filteredList)
                        }
                    } else {
                        // Blank or whitespace-only input restores the full strOffer list.
                        rvPlans.visibility = View.VISIBLE
                        tvNoData.visibility = View.GONE
                        adp.updateData(strOffer)
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // The radio group's visibility is decided only when GeSe.ATS is on; otherwise it keeps its
        // layout visibility and tSelect stays true.
        if (GeSe.ATS) {
            // For example, oprID "4" is in restrictedOprId, so the group is hidden and tSelect
            // becomes true, while an id not in the array shows the group and makes the radio
            // buttons decide msgtype.
            if (checkArray(restrictedOprId, oprID)) {   //if true then not shown rg
                tSelect = true
                findViewById<RadioGroup>(R.id.radioGroup1).visibility = View.GONE
            } else {
                tSelect = false
                findViewById<RadioGroup>(R.id.radioGroup1).visibility = View.VISIBLE
            }
        }


        findViewById<Button>(R.id.view_simple_plans).setOnClickListener {

            getSimplePlan(mobNo)

        }

        // Requests plan offers for the current service and the number shown on screen.
        btnRoffer.setOnClickListener { BrowsePlanClickListener() }

        // The PIN field is shown only when the app requires an SMS PIN, matching the check in
        // onSubmitData.
        if (GeSe.requiredSmsPin) {
            findViewById<EditText>(R.id.pPin).visibility = View.VISIBLE

        } else {
            findViewById<EditText>(R.id.pPin).visibility = View.GONE

        }

        swipeToSubmit!!.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                // The slider is reset before submitting so it can be used again whether validation
                // passes or fails.
                view.resetSlider()
                onSubmitData()
            }
        }
    }


    @SuppressLint("SetTextI18n")
    fun initData() {
        findViewById<TextView>(R.id.pCustomermobile).text = mobNo
        initOperatorImage()
        oprName!!.text = serNm
        txtremarks = findViewById(R.id.txt_remarks)
        // The remarks view is only made visible here, never hidden, so an empty remark after an
        // operator change leaves any earlier remark on screen.
        if (remarks != "") {
            txtremarks?.visibility = View.VISIBLE


            txtremarks?.text = remarks
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun initOperatorImage() {
        val imageNm: String = "pr$oprID"

        var rootPath = if (checkExternalStorage())
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        else
            Environment.getDataDirectory()

        val filename = File("${rootPath.absoluteFile}/${GeSe.app_name}/$serviceid.jpg")

        // getIdentifier returns 0 when no drawable has that name, which sends control to the file
        // and download branches.
        val resId = resources.getIdentifier(imageNm, "drawable", packageName)

        if (resId != 0) {
            Picasso.get().load(resId).placeholder(R.drawable.imagenotavailable).fit()
                .error(R.drawable.imagenotavailable).into(findViewById<ImageView>(R.id.oprImage))
        } else if (filename.exists()) {
            // this is where we check that logo is already downloaded and load it else make a Webservice call for download
            Picasso.get().load(filename).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable)
                .into(findViewById<ImageView>(R.id.oprImage))

        } else {
            try {
                Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable).into(findViewById<ImageView>(R.id.oprImage))

                // setservicelogo is called with "0", so the downloaded logo is saved under
                // serviceid.jpg, the same file name this method checks on later runs.
                CommonWebservice(this, "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceid</SID>", "GetServiceLogo", "service.asmx", object : Websercall {
                    override fun websercallback(rslt: JSONObject) {
                        setservicelogo(rslt, serviceid, "0")
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Validates the form in a fixed order (operator, number present, number of exactly 10
     * characters, amount, then SMS PIN when required) and stops at the first failure with a toast.
     * If all checks pass, it picks msgtype and sends the recharge directly.
     */
    fun onSubmitData() {

        var searchAmt = "";
        if (findViewById<EditText>(R.id.et_search).text.toString().length > 0) {

        searchAmt = etSearchPlan.text.toString()
        }

        // An empty serviceid means no operator has been chosen, either from the launching Intent
        // or from the picker result.
        if (serviceid == "") {
            toastValidationMessage(
                this, resources.getString(R.string.plsselectoperatoroption), R.drawable.error
            )
            return


        } else if (findViewById<TextView>(R.id.pCustomermobile).text.toString().length == 0) {
            toastValidationMessage(
                this,
                resources.getString(R.string.plsentermobileno),
                R.drawable.error
            )
            findViewById<TextView>(R.id.pCustomermobile).requestFocus(0)
            return
        } else if (findViewById<TextView>(R.id.pCustomermobile).text.toString().length != 10) {
            toastValidationMessage(
                this,
                resources.getString(R.string.plsenterdigitmobno),
                R.drawable.error
            )
            return
        } else if (etSearchPlan.text.toString().length == 0) {
            toastValidationMessage(
                this,
                resources.getString(R.string.plsenteramnt),
                R.drawable.error
            )
            return
        }
        else if(searchAmt.length<=0){
            toastValidationMessage(this, resources.getString(R.string.plsentercrectamnt),
                R.drawable.error)
            return
        }
        if (GeSe.requiredSmsPin) {
            // On a wrong PIN it stops before msgtype is set and before any request is sent, and
            // moves focus back to the PIN field.
            if (!checkSMSPin(this, findViewById<EditText>(R.id.pPin).text.toString())) {
                toastValidationMessage(this, ErrorSMSPin, R.drawable.error)
                findViewById<EditText>(R.id.pPin).requestFocus()
                return
            }
        }
        // msgtype is "0" (top-up) unless ATS is on, the operator is not restricted, and the scheme
        // radio button is checked, in which case it is "1".
        if (GeSe.ATS) {
            if (tSelect) {
                msgtype = "0"
                resources.getString(R.string.lbl_topup)
            } else {
                if (findViewById<RadioButton>(R.id.rd_topup).isChecked) {
                    msgtype = "0"
                    resources.getString(R.string.lbl_topup)
                }
                if (findViewById<RadioButton>(R.id.rd_scheme).isChecked) {
                    msgtype = "1"
                    resources.getString(R.string.lbl_scheme)
                }
            }
        } else {
            msgtype = "0"
            resources.getString(R.string.lbl_topup)
        }

        findViewById<TextView>(R.id.pCustomermobile).text
        etSearchPlan.text
        // The recharge request reads the number and amount straight from the views, so it uses
        // exactly the values that were just validated.
        onProceedForRecharge()

    }

    /**
     * Handles the MRCH response. On STCODE 0 it copies BALANCE and DISCOUNT into the shared GeSe
     * fields, clears the amount and PIN, resets the choice to top-up and focuses the number for
     * the next recharge. Any other code just shows STMSG as an error. A missing key throws inside
     * the try and its message is shown as a toast.
     */
    private fun setRechargeResponse(rslt: JSONObject) {

        try {
            val stcode: Int = rslt.getInt("STCODE")
            val msg = rslt.getString("STMSG")
            if (stcode == 0) {
                val bal = rslt.getString("BALANCE")
                GeSe.bal = bal
                val DISCOUNT = rslt.getString("DISCOUNT")
                GeSe.commision = DISCOUNT

                toastValidationMessage(this, "$msg", R.drawable.succes);
                findViewById<EditText>(R.id.et_search).setText("")
                findViewById<EditText>(R.id.pPin).setText("")
                findViewById<RadioButton>(R.id.rd_topup).setChecked(true)
                findViewById<TextView>(R.id.pCustomermobile).requestFocus()

            } else {
                toastValidationMessage(this, "$msg", R.drawable.error);
            }


        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }

    }

    /**
     * Builds a new untitled, transparent, non-cancelable dialog on every call and keeps it in
     * progressDialog, so closeProgress can dismiss only the most recent one.
     */
    fun showProgress(c: Context) {
        try {
            progressDialog = Dialog(c)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog!!.setCancelable(false)
            progressDialog!!.setContentView(R.layout.progress_layout)
            // The dialog is built but not shown when the Activity is both finishing and destroyed.
            if (c is Activity) {
                if (c.isFinishing() && c.isDestroyed()) {
                    return
                }
            }
            progressDialog!!.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            toastValidationMessage(
                c, c.resources.getString(R.string.error_occured), R.drawable.error
            )
        }

    }

    /**
     * Safe to call before any showProgress call or after the dialog has already closed, thanks to
     * the null and isShowing checks.
     */
    fun closeProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing()) progressDialog!!.dismiss()
        }
    }


    /**
     * Sends a GPROD request for the current service id and on-screen number; setRofferResponse
     * receives the result.
     */
    private fun BrowsePlanClickListener() {
        try {
            CommonWebservice(
                this,
                "<SERID>$serviceid</SERID><MOBILE>${findViewById<TextView>(R.id.pCustomermobile).text}</MOBILE><REQTYPE>GPROD</REQTYPE>",
                "GetPrepaidROffer_Dynamic",
                "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(rslt: JSONObject) {
                        setRofferResponse(rslt)
                    }
                })
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * The offer panel is made visible before parsing, so it shows even when the server returns an
     * error code.
     */
    private fun setRofferResponse(response: JSONObject) {
        try {
            rlROffer.visibility = View.VISIBLE

            val stcode = response.getInt("STCODE")
            val Msg = response.getString("STMSG")

            if (stcode == 0) {
                strOffer.clear()
                // STMSG may hold an array of plans or a single plan object; both shapes are turned
                // into RofferGeSe entries with amount from RS and description from DESC, so one
                // object yields a list of one.
                if (response.get("STMSG") is JSONArray) {
                    val jsonArray = response.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jobjaarray = jsonArray.getJSONObject(i)
                        val objROFFER = RofferGeSe()

                        objROFFER.amount = jobjaarray.getString("RS")
                        objROFFER.description = jobjaarray.getString("DESC")

                        // Offers from an earlier request are cleared above, so the list and the
                        // search hold only the plans from this response.
                        strOffer.add(objROFFER)
                    }
                } else {
                    val jsonObject = response.getJSONObject("STMSG")
                    val objROFFER = RofferGeSe()

                    objROFFER.amount = jsonObject.getString("RS")
                    objROFFER.description = jsonObject.getString("DESC")

                    strOffer.add(objROFFER)
                }

                initRofferView(strOffer)
            } else {
                toastValidationMessage(this, "$Msg", R.drawable.error)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Creates a new adapter each time offers arrive. Tapping a plan writes its amount into the
     * search box, which fires the text watcher, so tapping a 299 plan sets the box to "299" and
     * narrows the list to plans priced exactly "299".
     */
    private fun initRofferView(strOffer: ArrayList<RofferGeSe>) {
        if (strOffer.isNullOrEmpty()) {
            tvNoData.visibility = View.VISIBLE
            rvPlans.visibility = View.GONE
        } else {
            tvNoData.visibility = View.GONE
            rvPlans.visibility = View.VISIBLE
            adp = RofferPlanAdapter(this, strOffer) {
                etSearchPlan.setText(it.amount.toString())
            }
            rvPlans.layoutManager = object : LinearLayoutManager(this) {}
            rvPlans.setHasFixedSize(false)
            rvPlans.adapter = adp
        }
    }

    /**
     * opid "0" means the logo is saved as serid.jpg; any other opid saves it as opid.jpg. The LOGO
     * string is passed unchanged to saveToFileAndUri.
     */
    private fun setservicelogo(rslt: JSONObject?, serid: String, opid: String) {
        try {
            val Stcode = rslt!!.getInt("STCODE")
            if (Stcode == 0) {
                val jsonArray = rslt.getJSONObject("STMSG")
                val getlogo = jsonArray.getString("LOGO")
                if (opid == "0") {
                    saveToFileAndUri(this, getlogo, "$serid.jpg", ".jpg")
                } else {
                    saveToFileAndUri(this, getlogo, "$opid.jpg", ".jpg")
                }
            } else {
                val Msg = rslt.getString("STMSG")
                toastValidationMessage(this, Msg, R.drawable.error)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Finishes the Activity directly, without calling the superclass back handling.
     */
    override fun onBackPressed() {
        super.finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A contact result fills the customer number; getContactData must return non-null
                // or the !! throws.
                if (requestCode == getContact_requestcode) {
                    val number = getContactData(data)!!
                    findViewById<TextView>(R.id.pCustomermobile).setText(number)
                }

                // The operator picker result overwrites only the fields it includes, then initData
                // refreshes the header, number and logo for the new operator.
                if (requestCode == 1) {
                    if (data.hasExtra("serid"))
                        serviceid = data.getStringExtra("serid")!!

                    if (data.hasExtra("pagenm"))
                        pagenm = data.getStringExtra("pagenm")!!

                    if (data.hasExtra("oprCode"))
                        oprCode = data.getStringExtra("oprCode")!!

                    if (data.hasExtra("serName"))
                        serNm = data.getStringExtra("serName")!!

                    if (data.hasExtra("oprid"))
                        oprID = data.getStringExtra("oprid")!!

                    if (data.hasExtra("planLink"))
                        planLink = data.getStringExtra("planLink")!!

                    if (data.hasExtra("sertype"))
                        servicetype = data.getStringExtra("sertype")!!

                    if (data.hasExtra("remarks"))
                        remarks = data.getStringExtra("remarks")!!


                    if (data.hasExtra("mobNo"))
                        mobNo = data.getStringExtra("mobNo")!!

                    initData()
                }
            }
        }
    }

    /**
     * Sends a GSPLAN request with an empty CIRCLE and the given number as CUID, unless urlString
     * already holds content to show.
     */
    fun getSimplePlan(mobNo: String) {
        if (urlString.isNotEmpty()) viewplanwaeb_dialog(urlString)
        else {
            try {
                CommonWebservice(
                    this,
                    "<REQTYPE>GSPLAN</REQTYPE><SERID>$serviceid</SERID><CIRCLE></CIRCLE><CUID>$mobNo</CUID>",
                    "GetSimplePlan",
                    "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(rslt: JSONObject) {
                            setSimpleplanResponse(rslt)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setSimpleplanResponse(response: JSONObject) {
        val stcode = response.getInt("STCODE")

        // On success STMSG holds Base64 text that is decoded as UTF-8 into HTML and shown in the
        // plan dialog; otherwise STMSG is shown as an error. No try block is used here, so a
        // missing key throws to the caller.
        if (stcode == 0) {
            val dataa = String(
                Base64.decode(response.getString("STMSG"), Base64.DEFAULT), Charset.forName("UTF-8")
            )
            viewplanwaeb_dialog(dataa)
        } else {
            val Msg = response.getString("STMSG")
            toastValidationMessage(this, "$Msg", R.drawable.error)
        }
    }

    /**
     * Decodes a Base64 string as UTF-8; it gives the same result as the inline decoding in
     * setSimpleplanResponse.
     */
    fun String.decode(): String =
        String(Base64.decode(this, Base64.DEFAULT), Charset.forName("UTF-8"))

    /**
     * Shows HTML in a cancelable sliding dialog with JavaScript on. The HTML is Base64-encoded and
     * loaded with the "base64" encoding so that characters such as '#' and '%' are not read as URL
     * syntax by loadData.
     */
    fun viewplanwaeb_dialog(html: String): Unit {
        val dialog = Dialog(this, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.view_plans_layout)
        dialog.setCancelable(true)
        val webview = dialog.findViewById<WebView>(R.id.webview)
        val settings = webview.settings
        settings.javaScriptEnabled = true
        webview.setWebViewClient(object : WebViewClient() {})
        val encodedStr = Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING)
        webview.loadData(encodedStr, "text/html", "base64")
        dialog.show()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun confiramationdialog(
        c: Context, opername: String?, mobileno: String?, amount: String?, icon: String

    ) {
        try {
            confirmation_dialog = Dialog(c)
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)

            )
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.setContentView(R.layout.confirmation)
            confirmation_dialog!!.setCancelable(true)
            val oprimage: ImageView
            val img_recharge: ImageView
            oprimage = confirmation_dialog!!.findViewById<View>(R.id.oprimage) as ImageView
            img_recharge = confirmation_dialog!!.findViewById<View>(R.id.img_recharge) as ImageView

            val tv_oprname: TextView
            val tv_mobilenumber: TextView
            val text_mobieno: TextView
            val tv_Amount: TextView
            val btn_ok: Button
            val btn_no: Button
            tv_oprname = confirmation_dialog!!.findViewById<View>(R.id.tv_oprname) as TextView
            tv_mobilenumber = confirmation_dialog!!.findViewById<View>(R.id.tv_mobileno) as TextView
            text_mobieno = confirmation_dialog!!.findViewById<View>(R.id.text_mobieno) as TextView
            tv_Amount = confirmation_dialog!!.findViewById<View>(R.id.tv_amount) as TextView

            val imageNm: String = "pr$oprID"

            var rootPath = if (checkExternalStorage())
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            else
                Environment.getDataDirectory()

            val filename = File("${rootPath.absoluteFile}/${GeSe.app_name}/$serviceid.jpg")

            val resId = resources.getIdentifier(imageNm, "drawable", packageName)

            if (resId != 0) {
                Picasso.get().load(resId).placeholder(R.drawable.imagenotavailable).fit()
                    .error(R.drawable.imagenotavailable).into(oprimage)
            } else if (filename.exists()) {
                // this is where we check that logo is already downloaded and load it else make a Webservice call for download
                Picasso.get().load(filename).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable)
                    .into(oprimage)

            } else {
                try {
                    Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable).into(oprimage)

                    CommonWebservice(this, "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceid</SID>", "GetServiceLogo", "service.asmx", object : Websercall {
                        override fun websercallback(rslt: JSONObject) {
                            setservicelogo(rslt, serviceid, "0")
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            img_recharge.setBackgroundResource(R.drawable.ic__phone_android)
            tv_oprname.text = opername
            text_mobieno.setText(R.string.customernumber)
            tv_mobilenumber.text = mobileno
            tv_Amount.text = "\u20B9" + amount

            btn_ok = confirmation_dialog!!.findViewById<View>(R.id.btn_ok) as Button
            btn_no = confirmation_dialog!!.findViewById<View>(R.id.btn_cancel) as Button
            btn_ok.setOnClickListener {

                confirmation_dialog!!.dismiss()
                onProceedForRecharge()
            }
            btn_no.setOnClickListener { confirmation_dialog!!.dismiss() }
            confirmation_dialog!!.setCancelable(false)
            confirmation_dialog!!.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            toastValidationMessage(
                c, c.resources.getString(R.string.error_occured), R.drawable.error
            )
        }
    }

    /**
     * Sends the MRCH request using the trimmed operator code, the on-screen number, the amount
     * text and msgtype, so msgtype must be set first, as onSubmitData does.
     */
    fun onProceedForRecharge() {

        CommonWebservice(this,
            "<REQTYPE>MRCH</REQTYPE><OPCODE>" + oprCode.trim() + "</OPCODE><CMOBNO>" + findViewById<TextView>(R.id.pCustomermobile).text + "</CMOBNO><AMT>" + etSearchPlan.text + "</AMT><STV>" + msgtype + "</STV>",
            "MobileRecharge",
            "service.asmx",
            object : Websercall {
                override fun websercallback(rslt: JSONObject) {
                    setRechargeResponse(rslt)
                }
            })
    }

    /**
     * Exact element match via equals, so "1" matches but " 1" or "01" does not.
     */
    fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }

    fun Any.matches(regex: String): Boolean {
        return regex == "^[6-9][0-9]{9}$"
    }

}
