/*
 * Runs a bill-payment screen for one utility service whose input fields are described by the
 * server. The field list reply builds EditTexts and Spinners into detail_container, and tags each
 * one so later passes can find it again by field id. The verify button serialises the fields and
 * calls UB_VerifyBill. Its reply either fills the amount field and shows an info dialog, or opens
 * a bill dialog with option amounts and an extra-amount box that leads to a second confirmation.
 * Every pay path ends in a UB_BillPayment request that carries fieldData plus the latitude,
 * longitude and accuracy held in GeSe, which the location helpers keep filled. fieldArray,
 * amtField, fieldData, tempclass/adapter and selectedchecked are shared state: server callbacks
 * write them and button handlers read them, so the field list must arrive before either button can
 * build a request.
 */
package com.lorvatix

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.BillAvenueGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.MasterDataGeSe
import com.norvalia.GetSet.UBSerFieldGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.checkedlist
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.lorvatix.Adapter.BillavenueCheckAdapter
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener
import com.squareup.picasso.Picasso

import java.io.File

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements PermissionListener so the location permission helper reports back here, and
 * checkedlist, whose run callback receives selected amount lists and updates the bill dialog
 * totals.
 */
class UtilityDetails : BaseActivity(), PermissionListener, checkedlist {
    /**
     * Set in setfieldlist to the view whose tag equals amtField. setVerifyDetails writes the
     * verified amount into it, and the ISVBE mode decides whether it is visible.
     */
    lateinit var etamtfield: EditText
    var oprImage: ImageView? = null
    var oprName: TextView? = null
    var builder: AlertDialog.Builder? = null
    var confirmation_dialog: Dialog? = null
    var masterArray: ArrayList<MasterDataGeSe>? = null
    /**
     * Always points at the list of the most recently built spinner. setMasterlist reads it, so
     * each master-list callback first restores the tempClass captured for its own spinner.
     */
    var tempclass: tempClass?= null
    /**
     * Paired with tempclass. It is the adapter of the most recently built spinner, and it is
     * restored in the same way before setMasterlist runs.
     */
    var adapter: AdapterOfflineMaster? = null
    var crname = ""
    /**
     * Field descriptors in server order. Every validator and serialiser walks this list and finds
     * views by "FIELD"+id or "spinner"+id, so it must match the views in detail_container. It
     * stays null until a field list reply succeeds.
     */
    var fieldArray: ArrayList<UBSerFieldGeSe>? = null
    /**
     * Tag of the field flagged ISAF=1. For example, FLDID 7 gives "FIELD7". It stays empty if no
     * field carries the flag, and when several are flagged the last one wins.
     */
    var amtField = ""
    /**
     * Request payload built by GetFieldData (id|value$...) or GetVerifyFieldData
     * (id|value|name$...). The one that ran last decides what a payment request sends.
     */
    var fieldData: String? = null
    /**
     * Built by utilityconfirm as a header plus "name:value" lines, then shown in the bill
     * confirmation dialog.
     */
    var confirmData: String? = ""
    lateinit var mStringArray : Array<String>
    /**
     * BAMT from the bill reply, kept as text. run parses it back to reset the displayed total
     * before it applies selections.
     */
    var totalamount: String? = ""
    /**
     * Replaced on every run callback. When non-empty, the bill confirmation's OK saves these
     * amounts under the request id before it pays, instead of paying directly.
     */
    var selectedchecked = ArrayList<String>()
    var pagenm = ""
    var serviceid = ""
    var servicetype = ""
    var prefix = ""
    val db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    var remarks = ""
    var billAvenuearray: ArrayList<BillAvenueGeSe>? = null
    var locationUtility: EasyLocationUtility?= null
    /**
     * Starts as fine plus coarse location. getlocation narrows it to fine only when no last known
     * fix exists, and later hasPermissions checks use whichever set is current.
     */
    lateinit var PERMISSIONS : Array<String>
    var permissionHelper: PermissionHelper? = null
    /**
     * Recreated on every call to the billavenuedilog method. tvtotalamt, tvamtafterccf and
     * etamtrcff are rebound to that newest dialog's views, and run and utilityconfirm read them
     * there.
     */
    lateinit var billavenuedilog: Dialog
    lateinit var tvtotalamt: EditText
    lateinit var tvamtafterccf: TextView
    lateinit var etamtrcff: EditText

    var serNm = ""

    /**
     * Reads the launch extras, starts location, loads or fetches the service logo, requests the
     * field list and wires the verify and pay buttons. The buttons work only after setfieldlist
     * has filled fieldArray.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.utility_details)
        val toolbarTitle = resources.getString(R.string.electricity)
        useToolbar(toolbarTitle)
        imgbackarrow = findViewById<ImageView>(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        oprImage = findViewById<ImageView>(R.id.operator_img)
        oprName = findViewById(R.id.operator_name)

        // Stays empty when the extra is absent. The logo path and every request then carry an
        // empty service id.
        var serid = "";
        if (intent.hasExtra("serid")) serid = intent.getStringExtra("serid")!!

        // Concatenating with "" turns a null extra into the text "null" rather than a Kotlin null.
        // These three fields stay non-null.
        if (intent.hasExtra("pagenm")) pagenm = "" + intent.getStringExtra("pagenm")
        if (intent.hasExtra("sertype")) servicetype = "" + intent.getStringExtra("sertype")
        if (intent.hasExtra("pre")) prefix = "" + intent.getStringExtra("pre")
        // The !! throws if the key is present but getStringExtra returns null, for example when
        // the stored value is not a String.
        if (intent.hasExtra("remarks")) remarks = intent.getStringExtra("remarks")!!
        if (intent.hasExtra("serName")) serNm = intent.getStringExtra("serName")!!

        oprName!!.text = serNm
        serviceid = serid
        settooltitle(pagenm)
        // If either location permission is missing, the system prompt opens with request code 1
        // and onRequestPermissionsResult retries getlocation. Otherwise the location is read now,
        // so GeSe has coordinates before any request is built.
        PERMISSIONS =  arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!hasPermissions(this, *PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        }else{
            getlocation()
        }
        // The remarks label is shown only for a non-empty remarks extra. Otherwise it keeps its
        // layout visibility.
        if (remarks != "") {
            findViewById<TextView>(R.id.txt_remarks)?.visibility=View.VISIBLE
            findViewById<TextView>(R.id.txt_remarks)?.text = "Remarks :  $remarks"
        }

        // Logo cache path: DCIM/<app name>/<service id>.jpg when checkExternalStorage is true,
        // otherwise the same sub-path under the data directory. The confirmation dialogs rebuild
        // the same path.
        val folderName = CommonGeSe.GeSe.app_name
        val path =
            (if (checkExternalStorage()) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) else Environment.getDataDirectory()).absoluteFile.toString() + "/" + folderName + "/" + serviceid + ".jpg"
        val file = File(path)
        if (file.exists()) {
            Picasso.get().load(file).fit().placeholder(R.drawable.imagenotavailable)
                .error(R.drawable.imagenotavailable).into(oprImage)
        } else {
            // With no cached file, the placeholder goes in first and then GetServiceLogo is
            // requested. Its reply goes to setservicelogo with type "0", which names the saved
            // file after the service id.
            try {
                Picasso.get().load(R.drawable.imagenotavailable)
                    .fit().placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable).into(oprImage)
                val stringreq =
                    "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceid</SID>"
                CommonWebservice(
                    this@UtilityDetails,
                    stringreq,
                    "GetServiceLogo",
                    "service.asmx",
                    Websercall { jsonObject ->
                        setservicelogo(
                            jsonObject,
                            serviceid,
                            "0"
                        )
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The reply goes to setfieldlist, which builds the inputs and picks the visible buttons.
        GetFieldList(serviceid)

        val buVerify = findViewById<Button>(R.id.verify_btn)
        // Verify path: GetVerifyFieldData validates and serialises, then UB_VerifyBill is called
        // and setVerifyDetails handles the reply. The out@ label lets each early return leave only
        // this click handler.
        buVerify.setOnClickListener out@{
            try {
                if (!GetVerifyFieldData()) return@out

                if (fieldData == null || fieldData!!.isEmpty()) {
                    val vmessage = resources.getString(R.string.allfild)
                    toastValidationMessage(this, vmessage, R.drawable.error)
                    return@out
                }
                // Field payload and the current GeSe coordinates are concatenated into one tagged
                // string. If no fix has been stored yet, whatever GeSe holds at that moment is
                // sent.
                val stringreq = "<REQTYPE>UBVB</REQTYPE><SID>" +serviceid + "</SID><DATA>" + fieldData + "</DATA>" +
                            "<LAT>" + GeSe.latitude + "</LAT>" + "<LONG>" + GeSe.longitude + "</LONG><GA>" + GeSe.accuracy + "</GA>"

                    CommonWebservice(
                        this@UtilityDetails,
                        stringreq,
                        "UB_VerifyBill",
                        "service.asmx",
                        Websercall { jsonObject -> setVerifyDetails(jsonObject) })

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val butRecharge = findViewById<Button>(R.id.recharge_btn)
        // Pay path without a bill dialog: GetFieldData checks mandatory fields and builds id|value
        // pairs, getmessage builds a readable summary, and confiramationdialog's OK sends
        // UB_BillPayment.
        butRecharge.setOnClickListener out@{
            try {
                if (!GetFieldData()) return@out

                if (fieldData!!.isEmpty()) {
                    val vmessage = resources.getString(R.string.allfild)
                    toastValidationMessage(this, vmessage, R.drawable.error)
                    return@out
                }
                var details: String? = ""
                // A NullPointerException while building the summary only shows an error toast.
                // details stays "", and the confirmation still opens with an empty body.
                try {
                    details = getmessage()

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    val vmessge = resources.getString(R.string.error_occured)
                    toastValidationMessage(this, vmessge, R.drawable.error)
                }
                // serNm goes in as the operator name and the summary text goes into the
                // customer-number slot. The amount argument is empty, and the dialog hides the
                // amount views.
                confiramationdialog(this, serNm,details!!, "", serviceid);
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the request for field descriptors of service sid. setfieldlist builds the views
     * asynchronously when the reply arrives.
     */
    private fun GetFieldList(sid: String) {
        try {
            val strurl = "<REQTYPE>UBGFL</REQTYPE><SID>$sid</SID>"
            CommonWebservice(
                this,
                strurl,
                "UB_GetFieldList",
                "service.asmx",
                Websercall { jsonObject -> setfieldlist(jsonObject) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the field list and builds one input per field, in server order, into
     * detail_container. It then uses ISVBE to choose which of verify, pay and the amount field are
     * shown. Any parse error is only printed, which leaves the screen partly built.
     */
    private fun setfieldlist(jobject: JSONObject) {
        try {
            if (jobject.getInt("STCODE") == 0) {
                fieldArray = ArrayList<UBSerFieldGeSe>()

                // STMSG can be either an array of field objects or a single object. Both branches
                // fill the same descriptor, set the same amtField rule and build the same kind of
                // view.
                if (jobject.get("STMSG") is JSONArray) {

                    val jsonarray = jobject.getJSONArray("STMSG")

                    for (j in 0 until jsonarray.length()) {
                        var isamtfield = 0
                        val jsonobject = jsonarray.getJSONObject(j)
                        val ubSerFieldGeSe = UBSerFieldGeSe()
                        ubSerFieldGeSe.fieldId = jsonobject.getString("FLDID")
                        ubSerFieldGeSe.fieldName = jsonobject.getString("FLDNAME")
                        ubSerFieldGeSe.fieldType = jsonobject.getString("FLDTYPE")
                        ubSerFieldGeSe.maxlength = jsonobject.getInt("MAXLEN")
                        ubSerFieldGeSe.primaryField = jsonobject.getInt("ISPF")
                        ubSerFieldGeSe.amountField = jsonobject.getInt("ISAF")
                        // Only an ISMND value of 1 marks a field mandatory. 0 or any other number
                        // leaves it optional.
                        if (jsonobject.getInt("ISMND") == 1) {
                            ubSerFieldGeSe.isMandatory = true
                        } else {
                            ubSerFieldGeSe.isMandatory = false
                        }
                        fieldArray!!.add(ubSerFieldGeSe)
                        if (jsonobject.getString("FLDNAME") == "Customer Name") {
                            crname = "FIELD" + jsonobject.getString("FLDID")
                        }
                        // An ISAF flag of 1 records this field's tag as the amount field. It also
                        // switches a Numeric field to decimal input below.
                        if (jsonobject.getInt("ISAF") == 1) {
                            amtField = "FIELD" + jsonobject.getString("FLDID")
                            isamtfield = 1
                        }
                        // master and choice types, in any letter case, become spinners filled from
                        // a server master list. Every other type becomes an EditText.
                        if (jsonobject.getString("FLDTYPE").equals("master", ignoreCase = true)
                            || jsonobject.getString("FLDTYPE")
                                .equals("choice", ignoreCase = true)
                        ) {
                            this.AddSingleSelectionView(
                                jsonobject.getString("FLDNAME"),
                                jsonobject.getString("FLDID"))
                        } else {
                            // Numeric amount fields accept decimals such as 150.75. Other Numeric
                            // fields accept digits only, and any other type gets plain text input.
                            var inputType = InputType.TYPE_CLASS_TEXT
                            if (jsonobject.getString("FLDTYPE")
                                    .equals("Numeric", ignoreCase = true) && isamtfield == 1
                            ) {
                                inputType =
                                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                            } else if (jsonobject.getString("FLDTYPE")
                                    .equals("Numeric", ignoreCase = true)
                            ) {
                                inputType = InputType.TYPE_CLASS_NUMBER
                            }

                            // The raw FLDID is passed in, and AddEditText adds the "FIELD" prefix
                            // that the validators search for.
                            this.AddEditText(
                                jsonobject.getString("FLDNAME"), jsonobject.getString("FLDID"),
                                inputType, jsonobject.getInt("MAXLEN")
                            )
                        }
                    }
                } else {
                    // Single-field form of STMSG. It builds the descriptor and the view the same
                    // way as one pass of the loop above.
                    val jobject2 = jobject.getJSONObject("STMSG")
                    var isamtfield = 0
                    val ubSerFieldGeSe = UBSerFieldGeSe()
                    ubSerFieldGeSe.fieldId = jobject2.getString("FLDID")
                    ubSerFieldGeSe.fieldName = jobject2.getString("FLDNAME")
                    ubSerFieldGeSe.fieldType = jobject2.getString("FLDTYPE")
                    ubSerFieldGeSe.maxlength = jobject2.getInt("MAXLEN")
                    ubSerFieldGeSe.primaryField = jobject2.getInt("ISPF")
                    ubSerFieldGeSe.amountField = jobject2.getInt("ISAF")
                    if (jobject2.getInt("ISMND") == 1) {
                        ubSerFieldGeSe.isMandatory = true
                    } else {
                        ubSerFieldGeSe.isMandatory = false
                    }
                    fieldArray!!.add(ubSerFieldGeSe)
                    if (jobject2.getInt("ISAF") == 1) {
                        amtField = "FIELD" + jobject2.getString("FLDID")
                        isamtfield = 1
                    }

                    if (jobject2.getString("FLDTYPE")
                            .equals("master", ignoreCase = true) || jobject2.getString("FLDTYPE")
                                                                        .equals(
                                                                            "choice", ignoreCase = true
                                                                        )
                    ) {
                        this.AddSingleSelectionView(
                            jobject2.getString("FLDNAME"),
                            jobject2.getString("FLDID")
                        )
                    } else {
                        var inputType = InputType.TYPE_CLASS_TEXT
                        if (jobject2.getString("FLDTYPE")
                                .equals("Numeric", ignoreCase = true) && isamtfield == 1
                        ) {
                            inputType =
                                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        } else if (jobject2.getString("FLDTYPE")
                                .equals("Numeric", ignoreCase = true)
                        ) {
                            inputType = InputType.TYPE_CLASS_NUMBER
                        }

                        this.AddEditText(
                            jobject2.getString("FLDNAME"), jobject2.getString("FLDID"),
                            inputType, jobject2.getInt("MAXLEN")
                        )
                    }
                }

                // The amount view can only be found by its tag after all fields have been added.
                val findViewById = findViewById<LinearLayout>(R.id.detail_container)
                etamtfield = findViewById.findViewWithTag(amtField)

                // ISVBE 1 shows verify, pay and the amount. ISVBE 2 shows only verify and hides
                // the amount until setVerifyDetails reveals pay and amount. Any other value shows
                // pay and the amount without verify.
                if (jobject.getInt("ISVBE") == 1) {
                    findViewById<Button>(R.id.verify_btn).visibility = View.VISIBLE
                    findViewById<Button>(R.id.recharge_btn).visibility = View.VISIBLE
                    if (etamtfield != null) {
                        etamtfield.visibility = View.VISIBLE
                    }
                } else if (jobject.getInt("ISVBE") == 2) {
                    findViewById<Button>(R.id.verify_btn).visibility = View.VISIBLE
                    findViewById<Button>(R.id.recharge_btn).visibility = View.GONE
                    if (etamtfield != null) {
                        etamtfield.visibility = View.GONE
                    }
                } else {
                    findViewById<Button>(R.id.verify_btn).visibility = View.GONE
                    findViewById<Button>(R.id.recharge_btn).visibility = View.VISIBLE
                    if (etamtfield != null) {
                        etamtfield.visibility = View.VISIBLE
                    }
                }
            } else {
                // On a failed reply, views built by an earlier load are removed so no stale inputs
                // stay. The server message is toasted and both buttons are hidden.
                if (findViewById<LinearLayout>(R.id.detail_container).childCount > 0){
                    findViewById<LinearLayout>(R.id.detail_container).removeAllViews()
                }
                val vmsg = jobject.getString("STMSG")
                toastValidationMessage(this, vmsg, R.drawable.error)
                findViewById<Button>(R.id.verify_btn).visibility = View.GONE
                findViewById<Button>(R.id.recharge_btn).visibility = View.GONE
                if (etamtfield != null) {
                    etamtfield.visibility = View.GONE
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds one text input for a field. Each input sits in its own LinearLayout row, padded on top
     * by the horizontal margin dimension, and rows are appended to detail_container in call order.
     */
    private fun AddEditText(fieldNm: String, fieldID: String, inputtype: Int, maxlen: Int) {
        try {
            val ctrlMargin =
                resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin)
            val linearLayoutHor = LinearLayout(this)
            val linearLayoutParamsHor = setLayoutParam(0)

            val editText = EditText(this)
            // The id "FIELDPIN" is used as the tag unchanged. Every other id gets the "FIELD"
            // prefix, so "12" becomes "FIELD12", the tag that GetFieldData and clearfield look up.
            editText.tag = if (fieldID!="FIELDPIN") "FIELD"+fieldID else fieldID
            editText.inputType = inputtype

            editText.setTextSize(16f)
            // The length filter caps typed characters at the server's MAXLEN. With MAXLEN 10,
            // input stops at the tenth character.
            editText.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(maxlen)
            )
            editText.hint = fieldNm
            editText.setHintTextColor(getColor(R.color.gray_bg))
            editText.setTextColor(getColor(R.color.black))
            editText.maxLines=1
            editText.setPadding(
                ctrlMargin,
                ctrlMargin,
                ctrlMargin,
                ctrlMargin
            )

            editText.layoutParams = linearLayoutParamsHor
            editText.background = resources.getDrawable(R.drawable.ic_bg_white_card, null)
            editText.typeface = Typeface.create("fonts/lato_bold.ttf", Typeface.NORMAL)
            editText.setPadding(
                ctrlMargin,
                ctrlMargin,
                ctrlMargin,
                ctrlMargin
            )
            editText.layoutParams = linearLayoutParamsHor
            linearLayoutHor.setPadding(
                0,
                ctrlMargin,
                0,
                0
            )
            linearLayoutHor.addView(editText)
            val ll = findViewById<LinearLayout>(R.id.detail_container)
            ll.addView(linearLayoutHor)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * A height of 0 gives full width with wrap-content height. Every call in this class passes 0,
     * so field views are as tall as their content.
     */
    private fun setLayoutParam(height: Int): LinearLayout.LayoutParams{
        val layoutParams: LinearLayout.LayoutParams

        if(height != 0)
        {
            val ConvertedHeight = this.convertDpToPixels(height.toFloat(), this)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
        else
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return layoutParams
    }


    /**
     * Multiplies dp by the display density and truncates to an int. 40 dp at density 2.625 gives
     * 105 px, and 10 dp at density 1.5 gives 15 px.
     */
    private fun convertDpToPixels(dp: Float, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
            .toInt()
    }

    /**
     * Adds a label, gaps and a spinner for a master or choice field, then requests that field's
     * master list. The spinner starts with no entries and is filled when setMasterlist runs.
     */
    private fun AddSingleSelectionView(fieldName: String, fieldID: String) {
        try {
            // Each spinner gets its own tempClass, so the lists of different fields never mix.
            tempclass = tempClass()
            addSpace(10.toFloat())
            val txtView = TextView(this)
            txtView.text = fieldName
            txtView.textSize = 16f
            txtView.typeface = Typeface.create("fonts/lato_bold.ttf", Typeface.NORMAL)
            val layoutParams = setLayoutParam(0)

            txtView.layoutParams = layoutParams
            val ctrlMargin =
                resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin)

            // The same margin is reapplied on every call, so adding several spinners leaves the
            // container padding unchanged.
            findViewById<LinearLayout>(R.id.detail_container)
                .setPadding(ctrlMargin, ctrlMargin, ctrlMargin, ctrlMargin)

            findViewById<LinearLayout>(R.id.detail_container).addView(txtView, layoutParams)

            addSpace(5.toFloat())

            val spinner = Spinner(this)
            // The tag "spinner"+id is how the validators, serialisers and clearfield find this
            // spinner again.
            spinner.tag = "spinner"+fieldID
            val arr = tempclass!!.masterArray
            // The adapter keeps a reference to tempclass's list for its rows. Its count comes from
            // the ArrayAdapter's own store, which stays empty until setMasterlist calls addAll.
            adapter = AdapterOfflineMaster(this, R.layout.listview_raw, arr)
            spinner.adapter = adapter
            spinner.background = resources.getDrawable(R.drawable.ic_bg_white_card, null)
            // Fixed 40 dp spinner height. At density 3.0 that is 120 px.
            val l30dp = convertDpToPixels(40f, this)
            spinner.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                l30dp
            )
            findViewById<LinearLayout>(R.id.detail_container).addView(spinner)
            try {
                // Captures this spinner's list and adapter now. The shared fields are overwritten
                // as later fields are built, and the callback puts this pair back so setMasterlist
                // fills the right spinner whatever order the replies come in.
                val fieldTemp = tempclass
                val fieldAdapter = adapter
                val strurl = "<REQTYPE>UBGML</REQTYPE><FID>$fieldID</FID>"
                CommonWebservice(
                    this,
                    strurl,
                    "UB_GetMasterList",
                    "service.asmx",
                    Websercall { jsonObject ->
                        tempclass = fieldTemp
                        adapter = fieldAdapter
                        setMasterlist(jsonObject)
                    })


            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inserts a vertical gap of the given dp as an empty full-width LinearLayout. addSpace(10f) at
     * density 3.0 adds a 30 px row.
     */
    fun addSpace(size: Float) {
        val linearLayoutHor = LinearLayout(this)
        val LLHParams: ViewGroup.LayoutParams
        val l30dp = convertDpToPixels(size, this)
        LLHParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, l30dp)
        linearLayoutHor.layoutParams = LLHParams
        findViewById<LinearLayout>(R.id.detail_container).addView(linearLayoutHor, LLHParams)
    }

    @JvmName("GetFieldDatavery")
    private fun GetFieldDatavery(): Boolean {
        val processData = StringBuilder()

        try {

            val ll = findViewById<LinearLayout>(R.id.detail_container)
            for (i in fieldArray!!.indices) {
                val ubSerFieldGeSe = fieldArray!![i]
                var spinner: Spinner?
                var editText: EditText?

                if (ubSerFieldGeSe.fieldType.equals("master", ignoreCase = true) || ubSerFieldGeSe.fieldType
                        .equals("choice", ignoreCase = true)
                ) {
                    spinner = ll.findViewWithTag("spinner" + ubSerFieldGeSe.fieldId)
                    if (ubSerFieldGeSe.isMandatory) {
                        if (spinner.selectedItemPosition < 0) {
                            toastValidationMessage(
                                this,
                                "Please Select " + ubSerFieldGeSe.fieldName,
                                R.drawable.error
                            )
                            spinner.requestFocus()
                            return false
                        }
                    }
                } else {
                    editText = ll.findViewWithTag("FIELD" + ubSerFieldGeSe.fieldId)
                    if (fieldArray!![i].primaryField == 1) {
                        if (editText.text.toString().isEmpty()) {
                            toastValidationMessage(
                                this,
                                "Enter " + ubSerFieldGeSe.fieldName,
                                R.drawable.error
                            )

                            editText.requestFocus()
                            return false

                        }
                    }
                }

                if (
                    ubSerFieldGeSe.fieldType.equals("master", ignoreCase = true) ||
                    ubSerFieldGeSe.fieldType.equals("choice", ignoreCase = true)
                ) {
                    spinner= ll.findViewWithTag("spinner" + ubSerFieldGeSe.fieldId)

                    processData.append(ubSerFieldGeSe.fieldId)
                    processData.append("|")
                    processData.append(
                        (spinner.adapter as AdapterOfflineMaster).masterData[spinner.selectedItemPosition].value_field
                    )
                    processData.append("$")
                } else {
                    editText = ll.findViewWithTag("FIELD" + ubSerFieldGeSe.fieldId)
                    if (ubSerFieldGeSe.amountField == 1) {
                        processData.append(fieldArray!![i].fieldId)
                        processData.append("|")
                        processData.append("1")
                        processData.append("$")
                    } else {
                        processData.append(fieldArray!![i].fieldId)
                        processData.append("|")
                        processData.append(editText.text.toString())
                        processData.append("$")
                    }
                }
            }

            fieldData = processData.substring(0, processData.length - 1)

        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, "Error Occured - Get Field Data", R.drawable.error)
            return false
        }
        return true
    }

    /**
     * Builds and shows the bill dialog from the verify reply. It shows the bill details, lists any
     * option amounts as checkboxes, and tracks a total plus an extra amount typed by the user. Its
     * pay button leads to confiramationdialogbill with the request id.
     */
    private fun billavenuedilog(billrspdetail: JSONObject, amtopTdetail: Any, reqid: String, detail: JSONObject) {
        billavenuedilog = Dialog(this, R.style.DialogSlideAnim)
        billavenuedilog.requestWindowFeature(Window.FEATURE_NO_TITLE) // Hiding Title bar of Dialog
        billavenuedilog.setContentView(R.layout.billavnue_layout)
        billavenuedilog.setCancelable(true)
        val cname = billavenuedilog.findViewById<TextView>(R.id.billername)
        val custmername = billavenuedilog.findViewById<TextView>(R.id.customername)
        val billdate = billavenuedilog.findViewById<TextView>(R.id.billdate)
        val billperiod = billavenuedilog.findViewById<TextView>(R.id.billperiod)
        val billnumber = billavenuedilog.findViewById<TextView>(R.id.billnumber)
        val duedate = billavenuedilog.findViewById<TextView>(R.id.duedate)
        tvtotalamt = billavenuedilog.findViewById<EditText>(R.id.tvtotalamount)
        val rvchkbox = billavenuedilog.findViewById<RecyclerView>(R.id.rvchekbox)
        tvamtafterccf = billavenuedilog.findViewById<TextView>(R.id.tvamountafterccf)
        etamtrcff = billavenuedilog.findViewById<EditText>(R.id.etamountccf)
        val bpay = billavenuedilog.findViewById<Button>(R.id.button4)
        // Biller and customer names are read unconditionally. The date, period, number and
        // due-date keys are set only when present, so missing ones keep the layout defaults.
        try {
            cname.text =
                billrspdetail.getString("Biller-Name")
            custmername.setText(billrspdetail.getString("Customer-Name"))
            if (billrspdetail.has("Bill-Date")){
                 billdate.text =
                    billrspdetail.getString("Bill-Date")
            }
            if (billrspdetail.has("Bill-Period")){
                 billperiod.text =
                    billrspdetail.getString("Bill-Period")
            }

            if (billrspdetail.has("Bill-Number")){
                 billnumber.text =
                    billrspdetail.getString("Bill-Number")
            }
            if (billrspdetail.has("DueDate")){
                 duedate.text =
                    billrspdetail.getString("DueDate")
            }

            // BAMT is shown and also kept in totalamount, so run can restore the bill total after
            // the checkbox selections change.
            tvtotalamt.setText(billrspdetail.getString("BAMT"))

            totalamount = billrspdetail.getString("BAMT")

            billAvenuearray = ArrayList<BillAvenueGeSe>()
            // amtopTdetail decides whether AMTOPT is read as an array or an object, and the values
            // are read again from detail. Both come from the same STMSG object in
            // setVerifyDetails, so the two agree.
            if (detail.has("AMTOPT")){

                if (amtopTdetail is JSONArray) {
                    var amtarray = JSONArray()
                    amtarray = (detail.getJSONArray("AMTOPT"));
                    // An empty option array leaves the RecyclerView without an adapter, so no
                    // checkboxes appear.
                    if (amtarray.length() > 0) {
                        for (i in 0 until amtarray.length()) {
                            val jobject = amtarray.getJSONObject(i)

                            val billavenuegese = BillAvenueGeSe()
                            billavenuegese.amtname = jobject.getString("AMTNM")
                            billavenuegese.amtvalue = jobject.getString("AMTVAL")
                            billAvenuearray!!.add(billavenuegese)
                        }
                        val avenueadapter = BillavenueCheckAdapter(this, billAvenuearray!!, R.layout.billavenue_row)
                        val mLayoutManager = LinearLayoutManager(this)
                        rvchkbox.layoutManager = mLayoutManager
                        rvchkbox.itemAnimator = DefaultItemAnimator()
                        rvchkbox.adapter = avenueadapter

                    }
                }
                else if(amtopTdetail is JSONObject){
                    var jobject = JSONObject()
                    jobject = detail.getJSONObject("AMTOPT");
                    val billavenuegese = BillAvenueGeSe();

                    billavenuegese.amtname =jobject.getString("AMTNM");
                    billavenuegese.amtvalue =(jobject.getString("AMTVAL"));
                    billAvenuearray!!.add(billavenuegese)
                    val avenueadapter = BillavenueCheckAdapter(this, billAvenuearray!!, R.layout.billavenue_row)
                    val mLayoutManager = LinearLayoutManager(this)
                    rvchkbox.layoutManager = mLayoutManager
                    rvchkbox.itemAnimator = DefaultItemAnimator()
                    rvchkbox.adapter = avenueadapter
                }

            }


            // Recomputes the after-extra total on every keystroke as typed extra plus displayed
            // total. A total of 500 with 12.5 typed gives 512.5, and clearing the box falls back
            // to 500.0.
            etamtrcff.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (etamtrcff.text.toString().length!=0){
                        var amtbtotal :Double = 0.00
                        amtbtotal= etamtrcff.text.toString().toDouble()+tvtotalamt.text.toString().toDouble()
                        tvamtafterccf.text = amtbtotal.toString()
                    }
                    else{
                        var amtbtotal :Double = 0.00
                        amtbtotal = 0.00 + tvtotalamt.text.toString().toDouble()
                        tvamtafterccf.text = amtbtotal.toString()
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            // Initial after-extra total equals the bill amount, so a BAMT of "500" shows "500.0".
            var amtbtotal :Double = 0.00
            amtbtotal = tvtotalamt.text.toString().toDouble()
            tvamtafterccf.text = amtbtotal.toString()
            // utilityconfirm first copies the dialog total into the amount field and builds
            // confirmData. The confirmation then shows that text and carries reqid for saving
            // option amounts.
            bpay.setOnClickListener(View.OnClickListener {
                utilityconfirm()
                confiramationdialogbill(this, serNm,confirmData, "", serviceid, reqid);
            })

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        billavenuedilog.show()
    }

    /**
     * Handles the UB_BillPayment reply. On STCODE 0 it clears the inputs and shows the server
     * message as a success toast. Any other code shows the message as an error, and a parse
     * failure shows a generic error.
     */
    fun setbillpayment(jobj: JSONObject) {
        try {
            if (jobj.getInt("STCODE") == 0) {

                clearfield()
                val vmsg = jobj.getString("STMSG")
                toastValidationMessage(this, vmsg, R.drawable.succes)
            } else {
                val vmsg = jobj.getString("STMSG")
                toastValidationMessage(this, vmsg, R.drawable.error)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(this, "Data Parsing Error", R.drawable.error)
        }
    }

    /**
     * Resets each field for a new payment. Spinners go back to position 0, which setMasterlist
     * fills with the "--- Select ---" entry, and text fields are emptied. Views are found by the
     * same tags used when they were built.
     */
    private fun clearfield() {
        val linearLayout = findViewById<ViewGroup>(R.id.detail_container)

        for (i in fieldArray!!.indices) {

            if (fieldArray!![i].fieldType
                    .equals("master", ignoreCase = true) || fieldArray!![i].fieldType
                    .equals("choice", ignoreCase = true)
            ) {

                val spinner = linearLayout.findViewWithTag<Spinner>(
                    "spinner" + fieldArray!![i].fieldId
                )
                spinner.setSelection(0)
            } else {

                val editText = linearLayout.findViewWithTag<EditText>(
                    "FIELD" + fieldArray!![i].fieldId
                )
                editText.setText("")
            }
            if (GeSe.requiredSmsPin) {
                val spinner = linearLayout.findViewWithTag<EditText>(
                    "txtFieldSMSPin" + fieldArray!![i].fieldId
                )
                spinner.setText("")
            }
        }
    }

    /**
     * Prepares the bill confirmation. It overwrites the amount field with the dialog's current
     * total, so a later GetFieldData sends that total. It then builds confirmData as a header
     * followed by one "name:value" line per field.
     */
    fun utilityconfirm(){
        val processData = StringBuilder()
        try {
            val ll = findViewById<LinearLayout>(R.id.detail_container)
            // amtField is the tag of the ISAF field recorded in setfieldlist. The dialog total,
            // possibly changed by run, replaces whatever the user had typed there.
            var editText = ll.findViewWithTag<EditText>(amtField)
            editText.setText(tvtotalamt.text.toString())
            processData.append("Please conform bill payment details")
            processData.append("\n")

            for (i in fieldArray!!.indices) {
                val ubSerFieldGeSe = fieldArray!![i]
                var editText2: EditText?
                var spinner: Spinner?

                if (ubSerFieldGeSe.fieldType.equals("master", ignoreCase = true) || ubSerFieldGeSe.fieldType
                        .equals("choice", ignoreCase = true)
                ) {
                    spinner = ll.findViewWithTag<Spinner>("spinner" + ubSerFieldGeSe.fieldId)
                    processData.append(ubSerFieldGeSe.fieldName)
                    processData.append(":")
                    // The selected position indexes the master list this spinner's adapter holds,
                    // and the value field is shown rather than the display text.
                    processData.append(
                        (spinner.adapter as AdapterOfflineMaster).masterData[spinner.selectedItemPosition].value_field)
                    processData.append("\n")
                } else {
                    editText2 = ll.findViewWithTag<EditText>("FIELD"+ubSerFieldGeSe.fieldId)
                    processData.append(ubSerFieldGeSe.fieldName)
                    processData.append(":")
                    processData.append(editText2.text.toString())
                    processData.append("\n")
                }
                // Recomputed on every pass so the trailing newline is always dropped. A total of
                // 500 on an "Amount" field ends confirmData with "Amount:500.0".
                confirmData = processData.substring(0, processData.length - 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, "Error Occured - Get Field Data", R.drawable.error)

        }
    }
    /**
     * Validates and serialises the fields for payment. Any mandatory spinner still on its
     * placeholder, or any empty mandatory text field, toasts, takes focus and returns false.
     * Otherwise fieldData becomes id|value pairs joined by "$".
     */
    private fun GetFieldData(): Boolean {
        val processData = StringBuilder()
        var isvaliddata = true;
        try {
            val ll = findViewById<LinearLayout>(R.id.detail_container)
            for (i in fieldArray!!.indices) {
                val ubSerFieldGeSe = fieldArray!![i]
                var spinner: Spinner?
                var editText: EditText?

                if (ubSerFieldGeSe.fieldType.equals("master", ignoreCase = true) || ubSerFieldGeSe.fieldType
                        .equals("choice", ignoreCase = true)
                ) {
                    spinner = ll.findViewWithTag("spinner" + ubSerFieldGeSe.fieldId)


                    // Position 0 is the "--- Select ---" entry inserted by setMasterlist, so a
                    // mandatory spinner left there is rejected.
                    if (ubSerFieldGeSe.isMandatory!!) {
                        if (spinner.selectedItemPosition == 0) {
                            toastValidationMessage(
                                this,
                                "Please Select " + fieldArray!![i].fieldName,
                                R.drawable.error
                            )
                            spinner.requestFocus()
                            return false
                        }
                    }
                } else {
                    editText = ll.findViewWithTag("FIELD" + ubSerFieldGeSe.fieldId)
                    // Text fields are checked by isMandatory here. GetVerifyFieldData checks
                    // primaryField instead, so the two buttons can require different fields.
                    if (fieldArray!![i].isMandatory!!) {
                        if (editText.text.toString().isEmpty()) {
                            toastValidationMessage(
                                this,
                                "Enter " + ubSerFieldGeSe.fieldName,
                                R.drawable.error
                            )
                            editText.requestFocus()
                            return false
                        }
                    }
                }
                // Example: text field 12 holding "ABC123" and spinner field 15 with value "R1"
                // give "12|ABC123$15|R1$" before the trim below.
                if (
                    ubSerFieldGeSe.fieldType.equals("master", ignoreCase = true) ||
                    ubSerFieldGeSe.fieldType.equals("choice", ignoreCase = true)
                ) {
                    spinner= ll.findViewWithTag("spinner" + fieldArray!![i].fieldId)

                    processData.append(ubSerFieldGeSe.fieldId)
                    processData.append("|")
                    processData.append(
                        (spinner.adapter as AdapterOfflineMaster).masterData[spinner.selectedItemPosition].value_field
                    )
                    processData.append("$")
                } else {
                    editText = ll.findViewWithTag("FIELD" + ubSerFieldGeSe.fieldId)
                    processData.append(fieldArray!![i].fieldId)
                    processData.append("|")
                    processData.append(editText.text.toString())
                    processData.append("$")
                }
            }
            // Drops the trailing "$". With no fields, substring(0, -1) throws and the catch toasts
            // and returns false. A null fieldArray is caught the same way.
            fieldData = processData.substring(0, processData.length - 1)
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, "Error Occured - Get Field Data", R.drawable.error)
            isvaliddata = false
        }
        return isvaliddata

    }

    /**
     * Fills the spinner list captured for this field. Position 0 always gets a "--- Select ---"
     * entry with an empty value and server items follow, then the adapter copies the list into its
     * count store.
     */
    private fun setMasterlist(json: JSONObject) {
        try {
            if (json.getInt("STCODE") == 0) {

                val stmsg = json.get("STMSG")
                masterArray = ArrayList<MasterDataGeSe>()
                if (stmsg is JSONArray) {

                    val jsonarray = json.getJSONArray("STMSG")

                    // The placeholder is inserted once, before the first item, and each item goes
                    // in at i+1. Items A and B give [Select, A, B]. The do-while reads index 0
                    // before any length check, so an empty array throws into the catch.
                    var i = 0
                    do {
                        if (i == 0){
                            val masterDataGeSe = MasterDataGeSe()
                            masterDataGeSe.display_field = ("--- Select ---")
                            masterDataGeSe.value_field = ("")
                            tempclass!!.addMasterArray(0,masterDataGeSe)

                        }


                        val masterDataGeSe = MasterDataGeSe()
                        val cobject = jsonarray.getJSONObject(i)
                        masterDataGeSe.display_field = (cobject.getString("DF"))
                        masterDataGeSe.value_field = (cobject.getString("VF"))
                        if (tempclass!=null){
                            tempclass!!.addMasterArray(i+1,masterDataGeSe)
                        }
                        i++
                    } while (i < jsonarray.length())
                } else if (stmsg is JSONObject) {

                    val jsonObject = json.getJSONObject("STMSG")
                    val masterDataGeSe = MasterDataGeSe()
                    masterDataGeSe.display_field = ("--- Select ---")
                    masterDataGeSe.value_field = ("")
                    tempclass?.addMasterArray(0,masterDataGeSe)
                    val itemDataGeSe = MasterDataGeSe()
                    itemDataGeSe.display_field = (jsonObject.getString("DF"))
                    itemDataGeSe.value_field = (jsonObject.getString("VF"))
                    tempclass?.addMasterArray(1,itemDataGeSe)
                }


                // addAll copies the finished list into the ArrayAdapter's own store, which sets
                // the count. The rows read masterData, which is the same list object as
                // tempclass.masterArray, so positions match.
                if (adapter != null) {
                    adapter!!.addAll(tempclass!!.masterArray)
                }

                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }

            } else {
                    // On a failed reply the placeholder is put into the list but addAll is not
                    // called, so the spinner count does not change. The server message is then
                    // toasted.
                    val masterDataGeSe = MasterDataGeSe()
                    masterDataGeSe.display_field = ("--- Select ---")
                    masterDataGeSe.value_field = ("")
                    tempclass?.addMasterArray(0,masterDataGeSe)
                    val vmsg = json.getString("STMSG")
                    toastValidationMessage(this, vmsg, R.drawable.error)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            val vmessage = "Exception Generate"
            toastValidationMessage(this, vmessage, R.drawable.error)
        }
    }

    /**
     * Handles the UB_VerifyBill reply. A BILLRESP section opens the bill dialog. Otherwise every
     * key of STMSG is shown in an info dialog and the amount field is filled. Either way, success
     * then reveals the pay button and the amount field.
     */
    fun setVerifyDetails(json: JSONObject) {
        try {
            if (json.getInt("STCODE") == 0) {
                    val jobject = json.getJSONObject("STMSG")
                    // reqid is read only when AMTOPT exists, otherwise it stays "". The AMTOPT
                    // value is passed through so the dialog can tell an array from a single
                    // object.
                    if (jobject.has("BILLRESP")){

                        val billreobject = jobject.getJSONObject("BILLRESP")

                        var amtarray: Any = JSONArray()
                        var reqid = ""
                        if (jobject.has("AMTOPT")){
                            amtarray = jobject.get("AMTOPT")
                            reqid = jobject.getString("REQID")
                        }
                        billavenuedilog(billreobject, amtarray,reqid, jobject)
                    }
                    else{
                        // Builds "key : value" lines with hyphens turned into spaces, so
                        // "Bill-Number" holding "X1" becomes "Bill Number : X1".
                        val tempmessage = StringBuilder()
                        val keys = jobject.keys()
                        while (keys.hasNext()) {
                            val obiName = keys.next()
                            val obiVal = jobject.getString(obiName)
                            tempmessage.append(obiName.replace("-"," "))
                            tempmessage.append(" : ")
                            tempmessage.append(obiVal)
                            tempmessage.append("\n")
                        }
                        // Amount precedence: top-level BAMT, otherwise top-level Due-Amount. Then
                        // a Net-amount inside STMSG overwrites either one.
                        if (etamtfield != null) {
                            if (json.has("BAMT")){
                                etamtfield.setText(json.getString("BAMT"))
                            }
                            else if(json.has("Due-Amount")){
                                etamtfield.setText(json.getString("Due-Amount"))
                            }
                            if (jobject.has("Net-amount")){
                                etamtfield.setText(jobject.getString("Net-amount"))
                            }

                        }
                        AwesomeInfoDialog(this)
                            .setTitle(CommonGeSe.GeSe.app_name)
                            .setMessage(tempmessage.toString())
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.error, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setPositiveButtonClick(Closure { })
                            .show()
                    }

                // Shown after any successful verify, whatever the ISVBE mode. This is how mode 2
                // unlocks payment.
                findViewById<Button>(R.id.recharge_btn).visibility = View.VISIBLE
                if (etamtfield != null) {
                    etamtfield.visibility = View.VISIBLE
                }
            } else {
                val vmsg = json.getString("STMSG")
                toastValidationMessage(this, vmsg, R.drawable.error)
            }

        } catch (se: Exception){
            se.printStackTrace()
            toastValidationMessage(this, "Data Parsing Error", R.drawable.error)
        }

    }
    /**
     * Refreshes the stored coordinates each time the screen returns to the foreground, when the
     * current PERMISSIONS set is granted.
     */
    override fun onResume() {
        if (hasPermissions(this, *PERMISSIONS)) getlocation()
        super.onResume()
    }
    /**
     * Stores the last known location in GeSe when both location permissions are held. With no
     * cached fix it falls back to live updates through requestPermission.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val criteria = Criteria()
            // Coarse accuracy with no cost allowed. Passing false as the second argument lets
            // getBestProvider pick a provider that is currently disabled.
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            val bestProvider = locationManager.getBestProvider(criteria, false)!!
            val location = locationManager.getLastKnownLocation(bestProvider)
            // Values are stored as strings, so latitude 12.9716 becomes "12.9716". All three
            // values are sent in the LAT, LONG and GA tags.
            if (location != null) {
                // getting latitude of the current location
                GeSe.latitude = "" + location.latitude
                // getting longitude of the current location
                GeSe.longitude = "" + location.longitude
                GeSe.accuracy = "" + location.accuracy
            }else{
                // The helper is created only here. requestPermission either prompts for fine
                // location or, if it is already granted, starts live updates.
                locationUtility = EasyLocationUtility(this)
                PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermission(PERMISSIONS)
            }
        }

    }

    /**
     * Returns to HomePage, clearing the stack above it, when the page name matches the googlecard
     * label. Otherwise it returns to OperatorListPage with the page, service type and prefix this
     * screen was opened with.
     */
    override fun onBackPressed() {
        if (pagenm == resources.getString(R.string.txt_googlecard)) startActivity(Intent(this, HomePage::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("backpage", "home"))
        else startActivity(
            Intent(this, OperatorListPage::class.java).putExtra("pagenm", pagenm)
                .putExtra("sertype", servicetype).putExtra("prefix", prefix)
        )
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
    /**
     * Any permission result, including request code 1 from onCreate, re-checks the current
     * PERMISSIONS set and reads the location if it is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS)){
            getlocation()
        }
    }


    /**
     * Builds the summary for the pay confirmation from mandatory fields only, one "name: value"
     * line each, and drops the last newline. Spinner lines show the selected value field.
     */
    private fun getmessage():String {
        val processData = StringBuilder()
        val ll = findViewById<LinearLayout>(R.id.detail_container)
        for (i in fieldArray!!.indices) {
            var spinner: Spinner?
            var editText: EditText?



            if (fieldArray!![i].fieldType.equals("master", ignoreCase = true) || fieldArray!![i].fieldType
                    .equals("choice", ignoreCase = true)
            ) {
                spinner = ll.findViewWithTag("spinner" + fieldArray!![i].fieldId)
                if (fieldArray!![i].isMandatory!!) {
                    processData.append(fieldArray!![i].fieldName)
                    processData.append(": ")
                    processData.append(
                        (spinner.adapter as AdapterOfflineMaster).masterData[spinner.selectedItemPosition].value_field)
                    processData.append("\n")
                }

            } else {
                editText = ll.findViewWithTag("FIELD" + fieldArray!![i].fieldId)
                if (fieldArray!![i].isMandatory!!) {
                    processData.append(fieldArray!![i].fieldName)
                    processData.append(": ")
                    processData.append(editText.text.toString())
                    processData.append("\n")
                }

            }
        }
        return processData.substring(0, processData.length - 1)
        }

    /**
     * Once the helper reports as many granted permissions as PERMISSIONS holds, requestPermission
     * runs again. hasPermissions is then true, so it takes the live-update branch.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        val size = acceptedPermissionList!!.size
        if (PERMISSIONS.size == size) {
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
     * Spinner adapter that renders the display field of each MasterDataGeSe. The row count comes
     * from the ArrayAdapter store filled by addAll, while the row content is read from masterData
     * by position.
     */
    class AdapterOfflineMaster(con: Context, resource: Int, list: ArrayList<MasterDataGeSe>) :
        ArrayAdapter<MasterDataGeSe>(con, resource) {
        var con: Context
        var resourceId = 0
        var masterData: ArrayList<MasterDataGeSe>
        init {
            this.con = con
            resourceId = resource
            masterData = list
        }

        /**
         * The closed spinner and its dropdown use the same row layout.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, convertView, parent)
        }

        /**
         * Inflates a fresh row on every call without reusing convertView, then puts display_field
         * into the view with id desc.
         */
        fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val row = inflater.inflate(resourceId, parent, false)
            val holder: listHolder = listHolder()
            holder.txtTitle = row!!.findViewById <View>(R.id.desc) as TextView
            val mdgs: MasterDataGeSe =
                masterData[position]
            holder.txtTitle.setText(mdgs.display_field)
            return row
        }

        inner class listHolder {
            lateinit var txtTitle: TextView

        }
    }

    /**
     * Per-spinner holder for that field's master list. AddSingleSelectionView creates one, and
     * setMasterlist fills it.
     */
    class tempClass(){
        val masterArray = ArrayList<MasterDataGeSe>()

        /**
         * ArrayList.add at a position shifts later entries. Inserting at 0 and then at 1, 2, ...
         * builds the list in order.
         */
        fun addMasterArray(position: Int,mdgs: MasterDataGeSe){
            masterArray.add(position,mdgs)
        }

        fun getMasterArray(position: Int):MasterDataGeSe{
            return masterArray.get(position)
        }

    }
    /**
     * Asks for location through the permission helper, request code 5000, when it is not granted.
     * Otherwise it uses locationUtility to check device settings and start live updates.
     */
    private fun requestPermission(permissions: Array<String>) {

        if (!hasPermissions(this, *permissions)) {
            permissionHelper = PermissionHelper.Buildernew()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()
            permissionHelper!!.requestPermissions()
        } else {
            locationUtility!!.run {
                if (permissionIsGranted()) {
                    // Permission is granted perform our code
                    checkDeviceSettings(1)

                    // The first fix writes longitude and latitude into GeSe and stops updates.
                    // GeSe.accuracy keeps its earlier value.
                    getCurrentLocationUpdates(object : LocationRequestCallback {

                        override fun onLocationResult(location: Location) {
                            GeSe.longitude = location.longitude.toString()
                            GeSe.latitude = location.latitude.toString()
                            locationUtility!!.stopLocationUpdates()
                        }
                        override fun onFailedRequest(result: String) {
                        }
                    })
                }
            }
        }
    }

    /**
     * Shows the pay confirmation for the plain flow. The logo is loaded as on the main screen, and
     * OK sends UB_BillPayment with the fieldData last built by GetFieldData. The dialog is kept in
     * confirmation_dialog so the button handlers can dismiss it.
     */
    fun confiramationdialog(c: Context, opername:String?, mobileno:String?, amount:String?, icon:String) {
        try {
            confirmation_dialog = Dialog(c)
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.window!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.setContentView(R.layout.confirmation)
            confirmation_dialog!!.setCancelable(true)
            val imageoperator = confirmation_dialog!!.findViewById<View>(R.id.oprimage) as ImageView
            val img_aamount = confirmation_dialog!!.findViewById<View>(R.id.img_recharge) as ImageView
            val oname = confirmation_dialog!!.findViewById<View>(R.id.tv_oprname) as TextView
            val customernumber = confirmation_dialog!!.findViewById<View>(R.id.tv_mobileno) as TextView
            val textmponenumber =
                confirmation_dialog!!.findViewById<View>(R.id.text_mobieno) as TextView
            val ramount = confirmation_dialog!!.findViewById<View>(R.id.txtamount) as TextView
            val tamount = confirmation_dialog!!.findViewById<View>(R.id.tv_amount) as TextView
            // The amount views and the customer-number label are hidden, so only the operator name
            // and the passed text appear.
            ramount.visibility = View.GONE
            tamount.visibility = View.GONE
            textmponenumber.visibility = View.GONE
            val btok = confirmation_dialog!!.findViewById<View>(R.id.btn_ok) as Button
            val btcancel = confirmation_dialog!!.findViewById<View>(R.id.btn_cancel) as Button

            // Same cache-or-fetch logo logic as onCreate, shown in the dialog's image.
            val folderName = CommonGeSe.GeSe.app_name
            val path =
                (if (checkExternalStorage()) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) else Environment.getDataDirectory()).absoluteFile.toString() + "/" + folderName + "/" + serviceid + ".jpg"
            val file = File(path);
            if (file.exists()) {
                Picasso.get().load(file)
                    .fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable)
                    .into(imageoperator)
            } else {
                try {
                    Picasso.get().load(R.drawable.imagenotavailable)
                        .fit().placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable).into(imageoperator)
                    val stringreq =
                        "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceid</SID>"
                    CommonWebservice(
                        this@UtilityDetails,
                        stringreq,
                        "GetServiceLogo",
                        "service.asmx",
                        Websercall { jsonObject ->
                            setservicelogo(
                                jsonObject,
                                serviceid,
                                "0"
                            )
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            img_aamount.setBackgroundResource(R.drawable.ic_utilityservice_white)
            oname.text = opername
            textmponenumber.setText(R.string.customernumber)
            customernumber.text = mobileno
            tamount.text = "\u20B9" + amount
            btok.setOnClickListener {
                confirmation_dialog!!.dismiss()

                // trim removes characters up to the space code from both ends of the payload
                // before it is wrapped in the DATA tag.
                var stringreq = "<REQTYPE>UBBP</REQTYPE><SID>"+serviceid+"</SID><DATA>"+fieldData!!.trim { it <= ' ' }+"</DATA>" +
                        "<LAT>" + GeSe.latitude + "</LAT>" + "<LONG>" + GeSe.longitude + "</LONG><GA>" + GeSe.accuracy + "</GA>"

                CommonWebservice(
                    this@UtilityDetails,
                    stringreq,
                    "UB_BillPayment",
                    "Service.asmx",
                    Websercall { jsonObject -> setbillpayment(jsonObject) })
            }
            btcancel.setOnClickListener { confirmation_dialog!!.dismiss() }
            // This overrides the earlier setCancelable(true), so back or an outside touch cannot
            // close the dialog. Only the two buttons can.
            confirmation_dialog!!.setCancelable(false)
            confirmation_dialog!!.show()
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            val vmessage = c.resources.getString(R.string.error_occured)
            toastValidationMessage(c, vmessage, R.drawable.error)
        }
    }

    /**
     * Bill-flow confirmation. It uses a local dialog and the same layout, and its OK either saves
     * the checked option amounts under reqid or, with none checked, re-validates and pays
     * directly.
     */
    fun confiramationdialogbill(c: Context, opername:String?, mobileno:String?, amount:String?, icon:String,reqid:String) {
        try {
            val confirmation_dialog = Dialog(c)
            confirmation_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog.window!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog.setContentView(R.layout.confirmation)
            confirmation_dialog.setCancelable(true)
            val imageoperator = confirmation_dialog.findViewById<View>(R.id.oprimage) as ImageView
            val img_aamount = confirmation_dialog.findViewById<View>(R.id.img_recharge) as ImageView
            val oname = confirmation_dialog.findViewById<View>(R.id.tv_oprname) as TextView
            val customernumber = confirmation_dialog.findViewById<View>(R.id.tv_mobileno) as TextView
            val textmponenumber =
                confirmation_dialog.findViewById<View>(R.id.text_mobieno) as TextView
            val ramount = confirmation_dialog.findViewById<View>(R.id.txtamount) as TextView
            val tamount = confirmation_dialog.findViewById<View>(R.id.tv_amount) as TextView
            ramount.visibility = View.GONE
            tamount.visibility = View.GONE
            textmponenumber.visibility = View.GONE
            val btok = confirmation_dialog.findViewById<View>(R.id.btn_ok) as Button
            val btcancel = confirmation_dialog.findViewById<View>(R.id.btn_cancel) as Button
            val folderName = CommonGeSe.GeSe.app_name
            val path =
                (if (checkExternalStorage()) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) else Environment.getDataDirectory()).absoluteFile.toString() + "/" + folderName + "/" + serviceid + ".jpg"
            val file = File(path);
            if (file.exists()) {
                Picasso.get().load(file)
                    .fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable)
                    .into(imageoperator)
            } else {
                try {
                    Picasso.get().load(R.drawable.imagenotavailable)
                        .fit().placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable).into(imageoperator)
                    val stringreq =
                        "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceid</SID>"
                    CommonWebservice(
                        this@UtilityDetails,
                        stringreq,
                        "GetServiceLogo",
                        "service.asmx",
                        Websercall { jsonObject ->
                            setservicelogo(
                                jsonObject,
                                serviceid,
                                "0"
                            )
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            img_aamount.setBackgroundResource(R.drawable.ic_utilityservice_white)
            oname.text = opername
            textmponenumber.setText(R.string.customernumber)
            customernumber.text = mobileno
            tamount.text = "\u20B9" + amount
            btok.setOnClickListener {
                confirmation_dialog.dismiss()
                // Selected amounts are joined with commas and no trailing comma, so ["100", "250"]
                // becomes "100,250".
                if (selectedchecked.size>0){
                    val convertjoin = StringBuilder()
                    val arrsize = selectedchecked.size
                    for (comma in 0 until arrsize) {
                        if (comma != selectedchecked.size - 1) {
                            convertjoin.append(selectedchecked[comma])
                            convertjoin.append(",")
                        } else {
                            convertjoin.append(selectedchecked[comma])
                        }
                    }
                    val valuedata = convertjoin.toString()
                    sendckeckedamt(valuedata,reqid)
                }else{
                    try {
                        // No options were checked, so the fields are re-validated in id|value form
                        // before paying. The amount field already holds the dialog total from
                        // utilityconfirm.
                        if (!GetFieldData()) return@setOnClickListener

                        if (fieldData!!.isEmpty()) {
                            val vmessage = resources.getString(R.string.allfild)
                            toastValidationMessage(this, vmessage, R.drawable.error)
                            return@setOnClickListener
                        }

                        val stringreq = "<REQTYPE>UBBP</REQTYPE><SID>"+serviceid+"</SID><DATA>"+fieldData!!.trim { it <= ' ' }+"</DATA>" +
                                "<LAT>" + GeSe.latitude + "</LAT>" + "<LONG>" + GeSe.longitude + "</LONG><GA>" + GeSe.accuracy + "</GA>"

                        CommonWebservice(
                            this@UtilityDetails,
                            stringreq,
                            "UB_BillPayment",
                            "Service.asmx",
                            Websercall { jsonObject ->
                                setbillpayment(jsonObject)
                            })
                    } catch (pe : Exception){
                        pe.printStackTrace()
                    }
                }
            }
            btcancel.setOnClickListener { confirmation_dialog.dismiss() }
            confirmation_dialog.setCancelable(false)
            confirmation_dialog.show()
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            val vmessage = c.resources.getString(R.string.error_occured)
            toastValidationMessage(c, vmessage, R.drawable.error)
        }
    }

    /**
     * Validates and serialises the fields for verification. Each entry also carries the field
     * name, and the amount field is sent as "1" instead of its text.
     */
    @JvmName("GetVerifyFieldData")
    private fun GetVerifyFieldData(): Boolean {
        var processData = StringBuilder()
        try {
            val ll = findViewById<LinearLayout>(R.id.detail_container)
            for (i in fieldArray!!.indices) {
                val ubSerFieldGeSe = fieldArray!![i]
                var spinner: Spinner?
                var editText: EditText?

                if (ubSerFieldGeSe.fieldType.equals("master", ignoreCase = true) || ubSerFieldGeSe.fieldType
                        .equals("choice", ignoreCase = true)
                ) {
                    spinner = ll.findViewWithTag("spinner" + ubSerFieldGeSe.fieldId)
                    if (ubSerFieldGeSe.isMandatory) {
                        // Position -1 occurs only when the spinner has no entries at all. The
                        // placeholder at position 0 passes here, unlike in GetFieldData.
                        if (spinner.selectedItemPosition < 0) {
                            toastValidationMessage(
                                this,
                                "Please Select " + ubSerFieldGeSe.fieldName,
                                R.drawable.error
                            )
                            spinner.requestFocus()
                            return false
                        }
                    }
                } else {
                    editText = ll.findViewWithTag("FIELD" + ubSerFieldGeSe.fieldId)
                    // Text fields are required here only when primaryField is 1, whatever their
                    // mandatory flag says.
                    if (fieldArray!![i].primaryField == 1) {
                        if (editText.text.toString().isEmpty()) {
                            toastValidationMessage(
                                this,
                                "Enter " + ubSerFieldGeSe.fieldName,
                                R.drawable.error
                            )

                            editText.requestFocus()
                            return false

                        }
                    }
                }

                if (
                    ubSerFieldGeSe.fieldType.equals("master", ignoreCase = true) ||
                    ubSerFieldGeSe.fieldType.equals("choice", ignoreCase = true)
                ) {
                    spinner= ll.findViewWithTag("spinner" + ubSerFieldGeSe.fieldId)

                    processData.append(ubSerFieldGeSe.fieldId)
                    processData.append("|")
                    // The selected position indexes the master list held by this spinner's own
                    // adapter.
                    processData.append(
                        (spinner.adapter as AdapterOfflineMaster).masterData[spinner.selectedItemPosition].value_field
                    )
                    processData.append("|")
                    processData.append(ubSerFieldGeSe.fieldName)
                    processData.append("$")
                } else {
                    editText = ll.findViewWithTag("FIELD" + ubSerFieldGeSe.fieldId)
                    // The amount field's typed value is replaced by the literal "1", so the amount
                    // field 20 named Amount becomes "20|1|Amount$".
                    if (ubSerFieldGeSe.amountField == 1) {
                        processData.append(fieldArray!![i].fieldId)
                        processData.append("|")
                        processData.append("1")
                        processData.append("|")
                        processData.append(ubSerFieldGeSe.fieldName)
                        processData.append("$")
                    } else {
                        processData.append(fieldArray!![i].fieldId)
                        processData.append("|")
                        processData.append(editText.text.toString())
                        processData.append("|")
                        processData.append(fieldArray!![i].fieldName)
                        processData.append("$")
                    }
                }
            }

            // Drops the trailing "$", giving for example "12|ABC123|Consumer No$20|1|Amount". An
            // empty field list makes substring throw into the catch.
            fieldData = processData.substring(0, processData.length - 1)

        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, "Error Occured - Get Field Data", R.drawable.error)
            return false
        }
        return true
    }

    /**
     * Handles the GetServiceLogo reply. The LOGO string is passed to saveToFileAndUri, and a
     * non-zero status shows the server message.
     */
    private fun setservicelogo(json: JSONObject, imgname: String, type: String) {
        try {
            if (json.getInt("STCODE") == 0) {
                val jsonObject = json.getJSONObject("STMSG")
                val logo = jsonObject.getString("LOGO")
                // Type "0" names the file after imgname. Every call in this class passes the
                // service id with "0", giving "<sid>.jpg", the same name the cache path checks.
                if (type == "0") saveToFileAndUri(this, logo, "$imgname.jpg", ".jpg") else saveToFileAndUri(
                    this,
                    logo,
                    "$type.jpg",
                    ".jpg"
                )
            } else {
                val vmsg = json.getString("STMSG")
                toastValidationMessage(this, vmsg, R.drawable.error)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
    /**
     * checkedlist callback. It resets the displayed total to the bill amount, overwrites it with
     * each selected string in turn, recomputes the after-extra total, and stores the second list
     * for the confirmation step.
     */
    override fun run(
        selectedStrings: ArrayList<String>,
        selectamt: ArrayList<String>
    ) {
        // Trace: totalamount "500" with selections ["120", "80"] leaves tvtotalamt at "80.0",
        // because each pass overwrites it. An extra of 5 then gives an after-extra total of 85.0.
        var amtbtotal :Double = 0.00
        amtbtotal = totalamount!!.toDouble()
        tvtotalamt.setText(amtbtotal.toString())
        if (selectedStrings.size > 0) {
            for (i in selectedStrings.indices) {
                amtbtotal = 0.00
                amtbtotal = selectedStrings.get(i).toDouble()
                tvtotalamt.setText(amtbtotal.toString())
                if (etamtrcff.text.toString().length>0){
                    amtbtotal = 0.00

                    amtbtotal= etamtrcff.text.toString().toDouble()+tvtotalamt.text.toString().toDouble()
                    tvamtafterccf.text = amtbtotal.toString()
                }
                else if(etamtrcff.text.toString().length==0){
                    amtbtotal = 0.00
                    amtbtotal = 0.00 + tvtotalamt.text.toString().toDouble()
                    tvamtafterccf.text = amtbtotal.toString()
                }
            }
        }else{
            if(etamtrcff.text.toString().length==0){
                amtbtotal = 0.00
                amtbtotal = 0.00 + tvtotalamt.text.toString().toDouble()
                tvamtafterccf.text = amtbtotal.toString()
            }
            else{
                amtbtotal = 0.00
                amtbtotal= etamtrcff.text.toString().toDouble()+tvtotalamt.text.toString().toDouble()
                tvamtafterccf.text = amtbtotal.toString()
            }

        }

        // Kept for confiramationdialogbill. A non-empty list there triggers sendckeckedamt instead
        // of a direct payment.
        selectedchecked = selectamt

    }

    /**
     * Sends the comma-joined amount list under the request id from the verify reply.
     * setcheckamtresponse then pays if the save succeeded.
     */
    private fun sendckeckedamt(amtcheckedlist: String, reqid: String) {
        val stringreq = "<REQTYPE>SBAAMTOPT</REQTYPE><REQID>" + reqid + "</REQID><AMTLST>" + amtcheckedlist + "</AMTLST>"
        CommonWebservice(this@UtilityDetails, stringreq, "SaveBAOptionAmount", "Service.asmx", Websercall { jsonObject -> setcheckamtresponse(jsonObject) })

    }
    /**
     * The status is read from the MRRESP object of the reply rather than the top level. On success
     * the payment request is built and sent, and on failure the server message is toasted.
     */
    private fun setcheckamtresponse(jobj: JSONObject) {
        val jobject = jobj.getJSONObject("MRRESP")
        try {
            if (jobject.getInt("STCODE") == 0) {

                // fieldData is rebuilt in the id|value form from the current fields.
                // Payment is only sent after the option amounts have been saved under reqid.
                if (!GetFieldData()) return
                var stringreq = "<REQTYPE>UBBP</REQTYPE><SID>"+serviceid+"</SID><DATA>"+fieldData!!.trim { it <= ' ' }+"</DATA>" +
                        "<LAT>" + GeSe.latitude + "</LAT>" + "<LONG>" + GeSe.longitude + "</LONG><GA>" + GeSe.accuracy + "</GA>"

                CommonWebservice(
                    this@UtilityDetails,
                    stringreq,
                    "UB_BillPayment",
                    "Service.asmx",
                    Websercall { jsonObject -> setbillpayment(jsonObject) })
            } else {
                // Save rejected: the server message is shown and no payment is sent.
                val vmsg = jobject.getString("STMSG")
                toastValidationMessage(this, vmsg, R.drawable.error)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(this, "Data Parsing Error", R.drawable.error)
        }

    }

}
