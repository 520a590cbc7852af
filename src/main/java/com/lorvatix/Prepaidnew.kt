/*
 * Runs a prepaid mobile recharge screen. It takes the service, operator and page details from the
 * launching intent, shows the operator logo, and checks the mobile number, amount and optional SMS
 * pin before a CONFIRM dialog sends an MRCH request through CommonWebservice. Each server call
 * answers through a Websercall callback that hands its JSONObject to a matching set...Response
 * method, which reads STCODE (0 means success) and STMSG. The same screen offers an R-offer lookup
 * for the typed number and a two-step plan browser (circle list, then an HTML plan page in a
 * WebView). Fields filled in onCreate, such as serviceid, oprCode, tSelect and msgtype, are shared
 * with the click handlers and callbacks that run later.
 */
package com.lorvatix

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.provider.ContactsContract
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.Window
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CircleListGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.RofferGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.MplanCircleAdapter
import com.squareup.picasso.Picasso

import java.io.File

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each string field starts empty and stays empty when its intent extra is absent; later checks
 * treat the empty string as "not given".
 */
class Prepaidnew : BaseActivity() {
    var txtremarks: TextView? = null
    var oprName: TextView? = null
    /**
     * Sent trimmed inside the OPCODE tag of the recharge request.
     */
    var oprCode = ""
    var serNm = ""
    var MPSAdapter: MplanCircleAdapter? = null
    /**
     * An empty serviceid makes submit reject the form; otherwise it names the cached logo file and
     * goes into the GSLOGO, GPROD and GSPLAN requests.
     */
    var serviceid = ""
    var builder: AlertDialog.Builder? = null
    /**
     * Handed back to OperatorListPage in onBackPressed, together with servicetype.
     */
    var pagenm = ""
    var remarks = ""
    var servicetype = ""
    val base64: String? = null
    /**
     * Builds the bundled drawable name, "pr" plus this id, and is looked up in restrictedOprId to
     * decide whether the top-up/scheme choice is shown.
     */
    var oprID = ""
    var planLink = ""
    /**
     * "0" for top-up and "1" for scheme; set just before the confirm dialog and read by the
     * CONFIRM handler when it builds the STV tag.
     */
    var msgtype = ""
    /**
     * True means the type choice is hidden and top-up is forced; only recomputed in onCreate when
     * GeSe.ATS is set, so otherwise it keeps this default.
     */
    var tSelect = true
    /**
     * Request code for the contact picker; onActivityResult only reacts to this code.
     */
    var getContact_requestcode = 123

    // Don't show select option
    var restrictedOprId = arrayOf("1", "4", "3", "5", "6", "9", "17", "18")

    /**
     * Setup order matters here: the extras are read first, because the logo lookup, the ATS check
     * and the text fields all use the values copied from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.prepaid)
        val title = resources.getString(R.string.prepaid)
        useToolbar(title)
        val backArrow = findViewById<ImageView>(R.id.img_backarrow)
        imgbackarrow = backArrow
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        oprName = findViewById<TextView>(R.id.optName)
        // Makes the amount field, the R-offer button and the submit button visible, whatever the
        // layout sets for them.
        for (own in intArrayOf(R.id.pAmount, R.id.btnRoffer, R.id.btn_sumbit)) findViewById<View>(own).visibility = View.VISIBLE
        val intent = intent
        // Each extra is copied only when present; an extra that is present but holds null makes
        // the !! throw a NullPointerException.
        if (intent.hasExtra("serid")) {
            val serid = intent.getStringExtra("serid")
            serviceid = serid!!
        }
        if (intent.hasExtra("pagenm")) {
            val pagenm1 = intent.getStringExtra("pagenm")
            pagenm = pagenm1!!
        }
        if (intent.hasExtra("oprCode")) {
            val newoprcode = intent.getStringExtra("oprCode")
            oprCode = newoprcode!!
        }
        if (intent.hasExtra("serName")) {
            val SerNm = intent.getStringExtra("serName")
            serNm = SerNm!!
        }
        if (intent.hasExtra("oprid")) {
            var oprID = intent.getStringExtra("oprid")
            this.oprID = oprID!!
        }
        if (intent.hasExtra("planLink")) {
            var planLink = intent.getStringExtra("planLink")
            this.planLink = planLink!!
        }
        if (intent.hasExtra("sertype")) {
            val newsertype = intent.getStringExtra("sertype")
            servicetype = newsertype!!
        }
        if (intent.hasExtra("remarks")) {
            val strremarks = intent.getStringExtra("remarks")
            remarks = strremarks!!
        }
        val title1 = resources.getString(R.string.prepaid)
        settooltitle(title1)
        oprName!!.setText("" + serNm)
        txtremarks = findViewById<TextView>(R.id.txt_remarks)
        // The remarks line is shown only for a non-empty remark; otherwise the view keeps its
        // layout visibility.
        if (remarks != "") {
            txtremarks?.setVisibility(View.VISIBLE)
            txtremarks?.setText("Remarks : "+remarks)
        }
        // For oprID "4" this gives "pr4", which is looked up as a drawable name below.
        val imageName = "pr" + oprID
        var dir: File? = null
        // Uses the public DCIM directory when checkExternalStorage passes and the data directory
        // otherwise; the logo path then becomes <dir>/<GeSe.app_name>/<serviceid>.jpg.
        dir = if (checkExternalStorage()) Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        ) else Environment.getDataDirectory()
        val logoFile = File(
            dir!!.absoluteFile.toString() + "/" + GeSe.app_name + "/" + serviceid + ".jpg"
        )
        // getIdentifier returns 0 when no drawable has that name, which sends the code to the file
        // and server fallbacks.
        var resID = this.getResources().getIdentifier(imageName, "drawable", this.packageName)
        // The logo source is tried in order: bundled drawable, then cached file, then a
        // placeholder while the logo is requested from the server.
        if (resID != 0) {
            Picasso.get().load(resID)
                .placeholder(R.drawable.imagenotavailable)
                .fit()
                .error(R.drawable.imagenotavailable)
                .into(findViewById<ImageView>(R.id.oprImage))
        } else {
            if (logoFile.exists()) {
                Picasso.get().load(logoFile).fit().placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable).into(findViewById<ImageView>(R.id.oprImage))
            } else {
                try {
                    Picasso.get().load(R.drawable.imagenotavailable).fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable).into(findViewById<ImageView>(R.id.oprImage))
                    // The callback passes "0" as operId, so setservicelogo names the saved file
                    // "<serviceid>.jpg", the same name logoFile is built from.
                    CommonWebservice(this,"<REQTYPE>GSLOGO</REQTYPE><SID>" + serviceid + "</SID>",
                        "GetServiceLogo",
                        "service.asmx", object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                setservicelogo(jsonObject, serviceid, "0")
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // With ATS on, operators in restrictedOprId hide the radio group and force top-up; all
        // other operators show it and let the user pick. With ATS off, the group's visibility is
        // left as the layout sets it.
        if (GeSe.ATS) {
            if (checkArray(restrictedOprId, oprID)) {
                tSelect = true
                (this.findViewById<View>(R.id.radioGroup1) as RadioGroup).visibility = View.GONE
            } else {
                tSelect = false
                (this.findViewById<View>(R.id.radioGroup1) as RadioGroup).visibility = View.VISIBLE
            }
        }

        (this.findViewById<View>(R.id.pCustomermobile) as EditText).setOnTouchListener(
            OnTouchListener { view, event ->
                val DRAWABLE_RIGHT = 2
                // Fires only when the finger lifts; the tap counts as hitting the right-hand
                // drawable when rawX is at least the field's right edge minus the drawable width.
                // For example, right 1000 and width 60 means rawX 940 or more.
                if (event.action == MotionEvent.ACTION_UP) {
                    if (event.rawX >= (findViewById<View>(R.id.pCustomermobile) as EditText).right - (findViewById<View>(
                            R.id.pCustomermobile
                        ) as EditText).compoundDrawables[DRAWABLE_RIGHT].bounds
                            .width()
                    ) {
                        val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
                        // With READ_CONTACTS granted, it opens a picker limited to phone entries
                        // and consumes the touch. Without it, it asks for the permission with
                        // request code 1, and the picker is not opened on this tap.
                        if (hasPermissions(
                                this@Prepaidnew,
                                *permissions
                            )
                        ) {
                            val intent = Intent(
                                Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI
                            )
                            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)
                            startActivityForResult(intent, getContact_requestcode)
                            return@OnTouchListener true
                        } else {
                            ActivityCompat.requestPermissions(this@Prepaidnew, permissions, 1)
                        }
                    }
                }
                // Returning false lets the EditText handle ordinary touches itself, such as
                // placing the cursor.
                false
            })
        // The pin field is shown only when GeSe.requiredSmsPin is set; the submit handler branches
        // on the same flag.
        if (GeSe.requiredSmsPin) {
            (findViewById<View>(R.id.pPin) as EditText).visibility = View.VISIBLE
        } else {
            (findViewById<View>(R.id.pPin) as EditText).visibility = View.GONE
        }

        //when we click on submit button
        (findViewById<View>(R.id.btn_sumbit) as Button).setOnClickListener {
            // An empty field leaves amount at 0; a non-numeric or too-large entry also gives 0,
            // so the amount check below rejects it.
            var amount = 0
            if ((findViewById<View>(R.id.pAmount) as EditText).text.toString().length > 0) amount =
                (findViewById<View>(R.id.pAmount) as EditText).text.toString().toIntOrNull() ?: 0

            // The checks run in a fixed order: operator, then mobile empty, then mobile length,
            // then amount empty, then amount above zero. The first one that fails shows its toast
            // and ends the click.
            if (serviceid == "") {
                val strval = resources.getString(R.string.plsselectoperatoroption)
                toastValidationMessage(
                    this,
                    strval,
                    R.drawable.error
                )
            } else if ((findViewById<View>(R.id.pCustomermobile) as EditText).text.toString().length == 0) {
                val strval = resources.getString(R.string.plsentermobileno)
                toastValidationMessage(
                    this,
                    strval,
                    R.drawable.error
                )
                (findViewById<View>(R.id.pCustomermobile) as EditText).requestFocus(
                    0
                )
            } else if ((findViewById<View>(R.id.pCustomermobile) as EditText).text
                    .toString().length != 10
            ) {
                // Only the length is checked, so exactly 10 characters passes; the characters are
                // not checked to be digits.
                val strval = resources.getString(R.string.plsenterdigitmobno)
                toastValidationMessage(
                    this,
                    strval,
                    R.drawable.error
                )
            } else if ((findViewById<View>(R.id.pAmount) as EditText).text.toString().length == 0) {
                val strval = resources.getString(R.string.plsenteramnt)
                toastValidationMessage(
                    this,
                    strval,
                    R.drawable.error
                )
            } else if (amount <= 0) {
                val strval = resources.getString(R.string.plsentercrectamnt)
                toastValidationMessage(
                    this,
                    strval,
                    R.drawable.error
                )
            } else if (GeSe.requiredSmsPin) {
                val strPin = (findViewById<View>(R.id.pPin) as EditText).text.toString()
                if (!checkSMSPin(this, strPin)) {
                    toastValidationMessage(this, ErrorSMSPin, R.drawable.error)
                    (findViewById<View>(R.id.pPin) as EditText).requestFocus()
                } else {
                    // strSt is only the label shown in the dialog, while msgtype is the value that
                    // is sent.
                    var strSt: String? = null
                    if (GeSe.ATS) {
                        if (tSelect) {
                            msgtype = "0"
                            strSt = resources.getString(R.string.lbl_topup)
                        } else {
                            if ((findViewById<View>(R.id.rd_topup) as RadioButton).isChecked) {
                                msgtype = "0"
                                strSt = resources.getString(R.string.lbl_topup)
                            }
                            // The scheme check runs after the top-up check; since both buttons sit
                            // in a RadioGroup, at most one of them is checked.
                            if ((findViewById<View>(R.id.rd_scheme) as RadioButton).isChecked) {
                                msgtype = "1"
                                strSt = resources.getString(R.string.lbl_scheme)
                            }
                        }
                    } else {
                        msgtype = "0"
                        strSt = resources.getString(R.string.lbl_topup)
                    }

                    // here we set dialog box for operator, mobile and amount

                    var strmsg = ""
                    try {
                        // With serNm "X", mobile 9000000000 and amount 199, the message reads
                        // "Operator :X", "Type :   <label>", "Mobile No :  9000000000" and "Amount
                        // : 199" on separate lines.
                        strmsg = "Operator :" + serNm + " " + "\n" +
                                "Type :   " + strSt + "  " + "\n" +
                                "Mobile No :  " + (findViewById<View>(R.id.pCustomermobile) as EditText).text + "  " + "\n" +
                                "Amount : " + (findViewById<View>(R.id.pAmount) as EditText).text + " "
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        val strval = resources.getString(R.string.error_occured)
                        toastValidationMessage(
                            this,
                            strval,
                            R.drawable.error
                        )
                    }
                    // Kept in the builder field and rebuilt on every submit, so each confirm
                    // dialog shows the current values.
                    builder = AlertDialog.Builder(this@Prepaidnew)
                    builder!!.setTitle(R.string.app_name)
                    builder!!.setIcon(R.drawable.confirmation)

                    // it shows alert dialog box
                    // here we show confirm and cancel button
                    builder!!.setMessage(strmsg).setPositiveButton(
                        "CONFIRM"
                    ) { dialog, which ->
                        val a = dialog as AlertDialog
                        // The positive button is made unclickable before the dialog is dismissed,
                        // so a quick second tap cannot start another recharge.
                        val b = a.getButton(AlertDialog.BUTTON_POSITIVE)
                        b.isClickable = false
                        dialog.dismiss()
                        // Example request:
                        // <REQTYPE>MRCH</REQTYPE><OPCODE>X</OPCODE><CMOBNO>9000000000</CMOBNO><AMT>199</AMT><STV>0</STV>.
                        // The field text is inserted unescaped.
                        val strCMD =
                            "<REQTYPE>MRCH</REQTYPE><OPCODE>" + oprCode.trim() + "</OPCODE><CMOBNO>" + (findViewById<View>(R.id.pCustomermobile) as EditText).text + "</CMOBNO><AMT>" + (findViewById<View>(
                                R.id.pAmount
                            ) as EditText).text + "</AMT><STV>" + msgtype + "</STV>"

                        CommonWebservice(this@Prepaidnew,strCMD, "MobileRecharge", "service.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    setRechargeResponse(jsonObject)
                                }
                            })
                    }.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
                    // Not cancelable, so the dialog closes only through CONFIRM or CANCEL.
                    builder!!.setCancelable(false)
                    builder!!.show()
                }
            } else {
                // The no-pin path repeats the type selection and the dialog of the pin path step
                // for step.
                var strSt: String? = null
                if (GeSe.ATS) {
                    if (tSelect) {
                        msgtype = "0"
                        strSt = resources.getString(R.string.lbl_topup)
                    } else {
                        if ((findViewById<View>(R.id.rd_topup) as RadioButton).isChecked) {
                            msgtype = "0"
                            strSt = resources.getString(R.string.lbl_topup)
                        }
                        if ((findViewById<View>(R.id.rd_scheme) as RadioButton).isChecked) {
                            msgtype = "1"
                            strSt = resources.getString(R.string.lbl_scheme)
                        }
                    }
                } else {
                    msgtype = "0"
                    strSt = resources.getString(R.string.lbl_topup)
                }
                var strmsg = ""
                try {
                    strmsg = "Operator :" + serNm + " " + "\n" +
                            "Type :   " + strSt + "  " + "\n" +
                            "Mobile No :  " + (findViewById<View>(R.id.pCustomermobile) as EditText).text + "  " + "\n" +
                            "Amount : " + (findViewById<View>(R.id.pAmount) as EditText).text + " "
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    val strval = resources.getString(R.string.error_occured)
                    toastValidationMessage(
                        this,
                        strval,
                        R.drawable.error
                    )
                }
                builder = AlertDialog.Builder(this)
                builder!!.setTitle(R.string.app_name)
                builder!!.setIcon(R.drawable.confirmation)

                // show alert dialog box with operator name and Type
                builder!!.setMessage(strmsg).setPositiveButton("CONFIRM") { dialog, which ->
                    val a = dialog as AlertDialog
                    val b = a.getButton(AlertDialog.BUTTON_POSITIVE)
                    b.isClickable = false
                    dialog.dismiss()
                    val strCMD =
                        "<REQTYPE>MRCH</REQTYPE><OPCODE>" + oprCode.trim() + "</OPCODE><CMOBNO>" + (findViewById<View?>(
                            R.id.pCustomermobile
                        ) as EditText).text + "</CMOBNO><AMT>" + (findViewById<View?>(
                            R.id.pAmount
                        ) as EditText).text + "</AMT><STV>" + msgtype + "</STV>"

                    CommonWebservice(this@Prepaidnew,strCMD, "MobileRecharge", "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                setRechargeResponse(jsonObject)
                            }
                        })
                }.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
                builder!!.setCancelable(false)
                builder!!.show()
            }
        }

        (findViewById<View>(R.id.btnRoffer) as Button).setOnClickListener { BrowsePlanClickListener() }
        (findViewById<View>(R.id.view_simple_plans) as Button).setOnClickListener { GetMplanCircleList() }
    }

    /**
     * On STCODE 0, it stores BALANCE and DISCOUNT in GeSe, clears the form, resets the type to
     * top-up and shows STMSG as a success toast. Any other code shows STMSG as an error. A missing
     * key or a wrong type lands in the catch, which toasts the exception message; if that happens
     * after the balance was stored, the form is not cleared.
     */
    fun setRechargeResponse(jsonObject: JSONObject) {
        try {
            val strst = jsonObject.getInt("STCODE")
            val strmsg = jsonObject.getString("STMSG")
            if (strst == 0) {
                GeSe.bal = jsonObject.getString("BALANCE")
                GeSe.commision = jsonObject.getString("DISCOUNT")
                (findViewById<View>(R.id.pCustomermobile) as EditText).setText("")
                (findViewById<View>(R.id.pAmount) as EditText).setText("")
                (findViewById<View>(R.id.pPin) as EditText).setText("")
                (findViewById<View>(R.id.rd_topup) as RadioButton).isChecked = true
                (findViewById<View>(R.id.pCustomermobile) as EditText).requestFocus()
                toastValidationMessage(this, strmsg, R.drawable.succes)
            } else {
                toastValidationMessage(this, strmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Runs the same two mobile number checks as submit but does not check serviceid, then asks
     * OtherService.asmx for offers with a GPROD request carrying SERID and MOBILE.
     */
    private fun BrowsePlanClickListener() {
        if ((findViewById<View>(R.id.pCustomermobile) as EditText).text
                .toString().length == 0
        ) {
            val strval = resources.getString(R.string.plsentermobileno)
            toastValidationMessage(
                this,
                strval,
                R.drawable.error
            )
            return
        } else if ((findViewById<View>(R.id.pCustomermobile) as EditText).text
                .toString().length != 10
        ) {
            val strval = resources.getString(R.string.plsenterdigitmobno)
            toastValidationMessage(
                this,
                strval,
                R.drawable.error
            )
            return
        }
        try {
            var strCMD = "<SERID>" + serviceid + "</SERID><MOBILE>" +
                    (findViewById<View>(R.id.pCustomermobile) as EditText).text + "</MOBILE>"+
                    "<REQTYPE>GPROD</REQTYPE>"
            CommonWebservice(this,strCMD, "GetPrepaidROffer_Dynamic", "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setRofferResponse(jsonObject)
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
     * STMSG may hold an array of offers or one offer object; both cases are turned into one list
     * of RofferGeSe, each built from RS and DESC, before the dialog is shown.
     */
    private fun setRofferResponse(jsonObject: JSONObject) {
        try {
            val strst = jsonObject.getInt("STCODE")
            val strmsg = jsonObject.getString("STMSG")
            if (strst == 0) {
                val obj: Any
                obj = jsonObject["STMSG"]
                var strOffer = java.util.ArrayList<RofferGeSe>()
                // A single-offer response such as {"RS":"199","DESC":"..."} becomes a list of one.
                // If STMSG is neither an array nor an object, getJSONObject throws and the catch
                // shows the error.
                if (obj is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val jsonArraySize = jsonArray.length()
                    for (i in 0 until jsonArraySize) {
                        val responseDataJobj = jsonArray.getJSONObject(i)
                        val responseDataGeSe = RofferGeSe()
                        responseDataGeSe.setAmount(responseDataJobj.getString("RS"))
                        responseDataGeSe.setDescription(responseDataJobj.getString("DESC"))
                        strOffer.add(responseDataGeSe)
                    }
                } else {
                    val jsonObject1 = jsonObject.getJSONObject("STMSG")
                    val responseDataGeSe = RofferGeSe()
                    responseDataGeSe.setAmount(jsonObject1.getString("RS"))
                    responseDataGeSe.setDescription(jsonObject1.getString("DESC"))
                    strOffer.add(responseDataGeSe)
                }
                // An empty array still opens the dialog, which then shows no rows.
                roofer_dialog(strOffer)
            } else {
                toastValidationMessage(this, strmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }


    /**
     * Lists the R-offers, amount and description, in a dialog.
     */
    private fun roofer_dialog(strOffer: java.util.ArrayList<RofferGeSe>) {
        // Each row is written into R.id.desc of listview_raw as "₹ amount  description", for
        // example "₹ 199  28 days". No item click listener is set, so the list is for reading
        // only.
        var dialog = Dialog(this, R.style.DialogAnimation)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        var list = dialog.findViewById(R.id.product_listview) as ListView
        list.setDividerHeight(1)
        list.adapter = android.widget.ArrayAdapter(this, R.layout.listview_raw, R.id.desc, strOffer.map { "\u20B9 " + it.amount + "  " + it.description })
        list.setTextFilterEnabled(true)
        dialog.show()
    }

    /**
     * operId "0" names the saved file after ServiceId, and any other value names it after operId.
     * A non-zero STCODE toasts STMSG, while a JSONException is only printed.
     */
    private fun setservicelogo(
        jsonObject: JSONObject,
        ServiceId: String,
        operId: String
    ) {
        try {
            val st = jsonObject.getInt("STCODE")
            if (st == 0) {
                val resmsg = jsonObject.getJSONObject("STMSG")
                val base64imageLogo = resmsg.getString("LOGO")
                if (operId == "0") saveToFileAndUri(
                    this,
                    base64imageLogo,
                    "$ServiceId.jpg",
                    ".jpg"
                ) else saveToFileAndUri(
                    this,
                    base64imageLogo,
                    "$operId.jpg",
                    ".jpg"
                )
            } else {
                val strMsg = jsonObject.getString("STMSG")
                toastValidationMessage(this, strMsg, R.drawable.error)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Instead of returning to whatever screen came before, it starts OperatorListPage with pagenm,
     * sertype and the "pr" prefix. finish() then removes this screen, and the custom slide
     * animation replaces the default one.
     */
    override fun onBackPressed() {
        val intent = Intent(this, OperatorListPage::class.java)
        intent.putExtra("pagenm", pagenm)
        intent.putExtra("sertype", servicetype)
        intent.putExtra("prefix", "pr")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to a successful contact pick; if getContactData returns null, the !! throws.
        // The number is put in the field unchanged, and the submit checks still apply to it.
        if (requestCode == getContact_requestcode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val mobileNo = getContactData(data)!!
                (findViewById<View?>(R.id.pCustomermobile) as EditText).setText(mobileNo)
            }
        }
    }

    /////////----- MobiPlan
    fun GetMplanCircleList() {
        // First step of the plan browser: a GCRL request with no parameters asks for the list of
        // circles.
        try {
            CommonWebservice(this@Prepaidnew,"<REQTYPE>GCRL</REQTYPE>", "GetMplanCircleList",
                "OtherService.asmx", object : Websercall {
                    @Throws(JSONException::class)
                    override fun websercallback(jsonObject: JSONObject) {
                        setMplanResponse(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other handlers, STCODE is read as a string and compared with "0". STMSG is read
     * before that comparison, so a missing STMSG throws a JSONException even on an error code.
     * With code "0" and an STMSG that is neither an array nor an object, the dialog opens empty.
     */
    @Throws(JSONException::class)
    private fun setMplanResponse(jsonObject: JSONObject) {
        val strst = jsonObject.getString("STCODE")
        val obj: Any = jsonObject["STMSG"]
        if (strst == "0") {
            var circlearray = java.util.ArrayList<CircleListGeSe>()
            if (obj is JSONArray) {
                val jsonArray = jsonObject.getJSONArray("STMSG")
                val jsonArraySize = jsonArray.length()
                for (i in 0 until jsonArraySize) {
                    val responseDataJobj = jsonArray.getJSONObject(i)
                    var itemName = ""
                    val responseDataGeSe =
                        CircleListGeSe()
                    itemName = responseDataJobj.getString("CIRNM")
                    responseDataGeSe.circleName = itemName
                    circlearray.add(responseDataGeSe)
                }
            } else if (obj is JSONObject) {
                val jsonObject1 = jsonObject.getJSONObject("STMSG")
                var itemName = ""
                val responseDataGeSe =
                    CircleListGeSe()
                itemName = jsonObject1.getString("CIRNM")
                responseDataGeSe.circleName = itemName
                circlearray.add(responseDataGeSe)
            }
            viewplan_dialog(circlearray)
        } else
            Toast.makeText(this@Prepaidnew, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show()
    }

    /**
     * The adapter is kept in MPSAdapter so the click listener can read the tapped item. Tapping a
     * circle requests that circle's plans and closes the dialog; a null list makes the !! throw.
     */
    fun viewplan_dialog(circlearray: ArrayList<CircleListGeSe>?) {
        var dialog_viewplan = Dialog(this, R.style.DialogSlideAnim)
        dialog_viewplan.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_viewplan.setContentView(R.layout.product_fragment_layout)
        dialog_viewplan.setCancelable(true)
        var list = dialog_viewplan.findViewById(R.id.product_listview) as ListView
        list.setDividerHeight(1)
        MPSAdapter =
            MplanCircleAdapter(this, R.layout.listview_raw, circlearray!!)
        list.setAdapter(MPSAdapter)
        list.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            val item =
                MPSAdapter!!.getItem(position)!! as CircleListGeSe
            getSimplePlan(item.circleName)
            dialog_viewplan.dismiss()
        })
        list.setTextFilterEnabled(true)
        dialog_viewplan.show()
    }

    /**
     * Third step: a GSPLAN request with SERID and the chosen circle name, the name inserted as it
     * is.
     */
    fun getSimplePlan(circlename: String) {
        try {
            CommonWebservice(this@Prepaidnew,
                "<REQTYPE>GSPLAN</REQTYPE><SERID>" + serviceid + "</SERID><CIRCLE>" + circlename + "</CIRCLE>",
                "GetSimplePlan", "OtherService.asmx", object : Websercall {
                    @Throws(JSONException::class)
                    override fun websercallback(jsonObject: JSONObject) {
                        setSimpleplanResponse(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(JSONException::class)
    private fun setSimpleplanResponse(jsonObject: JSONObject) {
        val strst = jsonObject.getInt("STCODE")
        if (strst == 0) {
            viewplanwaeb_dialog(jsonObject.getString("STMSG").decode())
        } else {
            val strmsg = jsonObject.getString("STMSG")
            toastValidationMessage(this, strmsg, R.drawable.error)
        }
    }

    /**
     * Decodes with Base64.DEFAULT, which accepts line breaks; input that is not valid Base64
     * throws an IllegalArgumentException, which the JSONException declarations do not cover.
     */
    fun String.decode():String {
        return  String(Base64.decode(this, Base64.DEFAULT), charset("UTF-8"))

    }

    /**
     * The decoded HTML is Base64-encoded again and passed to loadData with the "base64" encoding,
     * so characters such as '#' or '%' in the page are not read as URL syntax.
     */
    fun viewplanwaeb_dialog(html: String) {
        var dialog_viewplan = Dialog(this, R.style.DialogSlideAnim)
        dialog_viewplan.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_viewplan.setContentView(R.layout.view_plans_layout)
        dialog_viewplan.setCancelable(true)
        var webview = dialog_viewplan.findViewById(R.id.webview) as WebView

        val encodedHtml = Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING             )

        webview.loadData(encodedHtml, "text/html",
            "base64");

        dialog_viewplan.show()
    }
    /**
     * Exact string match against each entry: "4" gives true, while "04" and "2" give false.
     */
    fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }

    fun Any.matches(regex: String): Boolean {
        return regex == "^[6-9][0-9]{9}$"
    }
}
