/*
 * Runs the postpaid bill payment screen. onCreate copies the operator and service values from the
 * launching intent into fields, shows the operator logo and wires two buttons. Submit validates
 * the mobile number, the amount and an optional SMS PIN, then opens confiramationdialog. That
 * dialog's OK button sends the payment request, and setRechargeResponse handles the reply. The
 * plan button fetches bill details for the entered number, and setPostpaidInfoResponse shows them.
 * The fields set in onCreate (serviceid, oprCode, oprID, serNm) are read later by every request
 * builder, so onCreate must run first.
 */
package com.lorvatix

import android.app.AlertDialog
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure
import com.squareup.picasso.Picasso
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class Postpaid : BaseActivity() {


    var builder: AlertDialog.Builder? = null
    var txtremarks: TextView? = null
    /**
     * Stays empty unless a "serid" extra is supplied. An empty value blocks submit, and the value
     * also names the cached logo file and goes into the logo and bill-info requests.
     */
    var serviceid: String = ""
    var servicetype: String = ""
    var pagenm: String = ""
    /**
     * Sent, after trimming, as OPCODE in the bill payment request built by the confirmation
     * dialog's OK button.
     */
    var oprCode: String = ""
    var serNm: String = ""
    /**
     * Appended to "po" to look up a bundled drawable. For example "12" gives a drawable named
     * "po12".
     */
    var oprID: String = ""
    var planLink: String = ""
    var remarks: String = ""
    /**
     * Sent as STV in the payment request. Submit resets it to "0" before each confirmation dialog.
     */
    var msgtype: String = ""
    var tSelect: Boolean = true
    /**
     * onActivityResult matches this code before it puts a picked contact's number into the mobile
     * field.
     */
    var getContact_requestcode = 123

    /**
     * Built once when the activity object is created, with the database name and version taken
     * from GeSe.
     */
    val db: DatabaseHelper = DatabaseHelper(this@Postpaid, GeSe.app_name, null, GeSe.db_version)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.postpaid)
        val pgTitle = resources.getString(R.string.postpaid)
        useToolbar(pgTitle)
        val cv = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow = cv
        // The toolbar arrow goes through onBackPressed, so it reopens the operator list the same
        // way the system back key does.
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        val i = intent

        // Each extra is copied only when present, and the empty-string default stays otherwise.
        // The !! assumes that a present extra holds a String value.
        if (i.hasExtra("serid")) {
            serviceid = i.getStringExtra("serid")!!
        }
        if (i.hasExtra("pagenm")) {
            pagenm = i.getStringExtra("pagenm")!!
        }
        if (i.hasExtra("oprCode")) {
            oprCode = i.getStringExtra("oprCode")!!
        }
        if (i.hasExtra("serName")) {
            serNm = i.getStringExtra("serName")!!
        }
        if (i.hasExtra("oprid")) {
            oprID = i.getStringExtra("oprid")!!
        }
        if (i.hasExtra("planLink")) {
            planLink = i.getStringExtra("planLink")!!
        }
        if (i.hasExtra("sertype")) {
            servicetype = i.getStringExtra("sertype")!!
        }
        if (i.hasExtra("remarks")) {
            remarks = i.getStringExtra("remarks")!!
        }

        txtremarks = findViewById<View>(com.somesh.permissionmadeeasy.R.id.txt_remarks) as TextView
        // The remarks label is shown only for a non-empty remarks extra, with the text prefixed by
        // "Remarks : ".
        if (remarks != "") {
            txtremarks?.visibility = View.VISIBLE
            txtremarks?.text = "Remarks : $remarks"
        }

        val fullname = "po" + oprID
        val sdCard: File
        // checkExternalStorage picks the external storage root when it succeeds and the data
        // directory when it does not. The cached logo path hangs off that root.
        if (checkExternalStorage()) {
            sdCard = Environment.getExternalStorageDirectory()
        } else
            sdCard = Environment.getDataDirectory()

        val appname = GeSe.app_name

        // For example, serviceid "7" gives <root>/<app_name>/7.jpg, the same name setservicelogo
        // passes to saveToFileAndUri.
        val mydir = File(sdCard.absoluteFile.toString() + "/" + appname + "/" + serviceid + ".jpg")
        // getIdentifier returns 0 when no drawable with this name exists, and that sends the logo
        // lookup on to the cached file.
        val res = resources.getIdentifier(fullname, "drawable", packageName)
        // The logo is looked up in order: bundled drawable first, then the cached file, and only
        // if neither exists the placeholder plus a server fetch.
        if (res != 0) {
            Picasso.get()
                .load(res)
                .placeholder(R.drawable.imagenotavailable).fit()
                .error(R.drawable.imagenotavailable)
                .into(findViewById<View>(R.id.oprImage) as ImageView)
        } else if (mydir.exists()) {
            Picasso.get()
                .load(mydir)
                .fit()
                .placeholder(R.drawable.imagenotavailable)
                .error(R.drawable.imagenotavailable)
                .into(findViewById<View>(R.id.oprImage) as ImageView)

        } else {

            try {
                Picasso.get()
                    .load(R.drawable.imagenotavailable)
                    .fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(findViewById<View>(R.id.oprImage) as ImageView)


                // The logo request carries REQTYPE GSLOGO and the service id. Its callback passes
                // "0", so setservicelogo names the saved file after serviceid.
                val Url = "<REQTYPE>GSLOGO</REQTYPE><SID>" + serviceid + "</SID>"
                CommonWebservice(this, Url, "GetServiceLogo", "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {

                            setservicelogo(jsonObject, serviceid, "0")
                        }
                    })


            } catch (e: Exception) {

                e.printStackTrace()
            }

        }
        findViewById<TextView>(R.id.oprName).text = serNm

        // The same GeSe.requiredSmsPin flag decides whether submit checks the PIN, so the field's
        // visibility and the check stay in step.
        if (GeSe.requiredSmsPin) {
            findViewById<EditText>(R.id.pPin).visibility = View.VISIBLE
        }
        else {
           findViewById<EditText>(R.id.pPin).visibility = View.GONE
        }
        val btnsubmit = findViewById<View>(R.id.btn_sumbit) as Button
        btnsubmit.setOnClickListener {
            // The raw text length is kept apart from the parsed value, so an empty field and a
            // zero or unparsable amount produce different messages.
            val i_EditText_Amount = findViewById<EditText>(R.id.pAmount).getText().toString().length
            var amt = 0

            if (i_EditText_Amount > 0) {
                // Non-numeric or out-of-range text, for example more than ten digits, becomes 0
                // and is rejected below; the length check only guards against the empty case.
                amt = findViewById<EditText>(R.id.pAmount).getText().toString().toIntOrNull() ?: 0
            }

            // Checks run in a fixed order: service, mobile present, mobile length, amount present,
            // amount positive, then PIN. The first failure shows a toast and stops the handler.
            if (serviceid == "") {
                val selectservice = resources.getString(R.string.plsselectoperatoroption)
                toastValidationMessage(this, selectservice, R.drawable.error)
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.pCustomermobile).getText().toString().length == 0) {
                val enterMob = resources.getString(R.string.plsentermobileno)
                toastValidationMessage(this, enterMob, R.drawable.error)
                findViewById<EditText>(R.id.pCustomermobile).requestFocus(0)
                return@setOnClickListener
            }
            // Only the character count is checked here: exactly 10 characters pass, whatever they
            // are.
            if (findViewById<EditText>(R.id.pCustomermobile).getText().toString().length != 10) {
                val enterDigtMob = resources.getString(R.string.plsenterdigitmobno)
                toastValidationMessage(this, enterDigtMob, R.drawable.error)
                return@setOnClickListener
            }

            // Example: an empty field shows plsenteramnt, while "0" or "-5" reaches the next check
            // and shows plsentercrectamnt.
            if (i_EditText_Amount == 0) {

                val enterAmt = resources.getString(R.string.plsenteramnt)
                toastValidationMessage(this, enterAmt, R.drawable.error)
                return@setOnClickListener
            }
            if (amt <= 0) {
                val enterCrectAmt = resources.getString(R.string.plsentercrectamnt)
                toastValidationMessage(this, enterCrectAmt, R.drawable.error)
                return@setOnClickListener
            }

            if (GeSe.requiredSmsPin) {
                val sPin = findViewById<EditText>(R.id.pPin).getText().toString()
                // checkSMSPin decides whether the entered PIN is accepted. On failure, focus
                // returns to the PIN field.
                if (!checkSMSPin(this, sPin)) {
                    toastValidationMessage(this, ErrorSMSPin, R.drawable.error)
                    findViewById<EditText>(R.id.pPin).requestFocus()
                    return@setOnClickListener

                }
            }
            msgtype = "0"
            val lbl_topup = resources.getString(R.string.lbl_topup)
            // These values fill the confirmation dialog. The OK button reads the two fields again
            // when it builds the request.
            var mobile = findViewById<EditText>(R.id.pCustomermobile).getText()
            var amt1 = findViewById<EditText>(R.id.pAmount).getText()


            try {


                val myLabel = "Operator :" + serNm + " \n" +
                        "Mobile No :  " +
                        findViewById<EditText>(R.id.pCustomermobile).getText() + "  \n" +
                        "Amount : " + findViewById<EditText>(R.id.pAmount).getText() + " "

            } catch (e: NullPointerException) {
                e.printStackTrace()

                val ERRORSTR = resources.getString(R.string.error_occured)
                toastValidationMessage(this, ERRORSTR, R.drawable.error)
            }

            val opercode = oprID
            // oprID is passed as the icon argument, while the dialog itself also reads the oprID
            // field to build its drawable name.
            confiramationdialog(
                this@Postpaid, serNm, mobile.toString(), amt1.toString(),
                opercode
            )

        }

        val btnRoffer = findViewById<View>(R.id.btnRoffer) as Button
        // The plan button goes through its own mobile-number checks before it requests bill
        // details.
        btnRoffer.setOnClickListener { BrowsePlanClickListener() }

    }

    /**
     * Handles the payment reply. STCODE 0 means success: GeSe.bal and GeSe.commision are taken
     * from BALANCE and DISCOUNT, and the input fields are cleared. Any other code shows STMSG as
     * an error. A missing key throws before the fields are cleared, and the exception message is
     * toasted.
     */
    fun setRechargeResponse(`object`: JSONObject){
        try {

            val st = `object`.getInt("STCODE")
            val msg = `object`.getString("STMSG")
            if (st == 0) {

                GeSe.bal = `object`.getString("BALANCE")
                GeSe.commision = `object`.getString("DISCOUNT")

                findViewById<EditText>(R.id.pCustomermobile).setText("")
                findViewById<EditText>(R.id.pAmount).setText("")
                findViewById<EditText>(R.id.pPin).setText("")
                findViewById<EditText>(R.id.pCustomermobile).requestFocus()
                toastValidationMessage(this, msg, R.drawable.succes)
            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }

        }catch (e:Exception){
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }

    }
    /**
     * Applies the same two mobile checks as submit but needs no amount, so bill details can be
     * looked up before the user enters one.
     */
    private fun BrowsePlanClickListener() {


        if (findViewById<EditText>(R.id.pCustomermobile).getText().toString().length == 0) {
            val enterMob = resources.getString(R.string.plsentermobileno)
            toastValidationMessage(this, enterMob, R.drawable.error)
            return
        }
        if (findViewById<EditText>(R.id.pCustomermobile).getText().toString().length != 10) {
            val enterDigtMob = resources.getString(R.string.plsenterdigitmobno)
            toastValidationMessage(this, enterDigtMob, R.drawable.error)
            return

        } else {
            try {

                // The request carries SERID, MOBILE and REQTYPE GPBI, and the reply is handled by
                // setPostpaidInfoResponse.
                val Url = "<SERID>" + serviceid + "</SERID><MOBILE>" +
                        findViewById<EditText>(R.id.pCustomermobile)
                            .getText() + "</MOBILE>><REQTYPE>GPBI</REQTYPE>"

                CommonWebservice(
                    this@Postpaid, Url, "GetPostpaidBillInfo", "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setPostpaidInfoResponse(jsonObject)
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
    }

    /**
     * On STCODE 0, STMSG must be a JSON object with CNM, BILLDATE, DUEDATE and AMT. On other codes
     * it is shown as a plain message.
     */
    private fun setPostpaidInfoResponse(P_Data: JSONObject) {
        try {
            val st = P_Data.getInt("STCODE")
            val msg = P_Data.getString("STMSG")
            if (st == 0) {

                val jsonObject = P_Data.getJSONObject("STMSG")

                // The dialog lists customer name, bill date, due date and "Bill Amount : " plus
                // AMT, one per line. It is for information only: the positive button runs an empty
                // action.
                val s = jsonObject.getString("CNM") + "\n" +
                        jsonObject.getString("BILLDATE") + "\n" +
                        jsonObject.getString("DUEDATE") + "\n" +
                        "Bill Amount : " + jsonObject.getString("AMT")

                AwesomeInfoDialog(this)
                    .setTitle(R.string.app_name)
                    .setMessage(s)
                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(R.drawable.error, R.color.white)
                    .setCancelable(true)
                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(R.color.white)
                    .setPositiveButtonClick(object : Closure {
                        override fun exec() {

                        }
                    })
                    .show()


            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }

    }

    // Saves the service logo returned by the server to a local file

    private fun setservicelogo(node: JSONObject, sID: String, operlogo: String) {
        // An operlogo of "0" names the file after sID, and any other value names it after
        // operlogo. Both calls in this class pass "0". A non-zero STCODE shows STMSG, and only
        // JSONException is caught.
        try {
            val st = node.getInt("STCODE")

            if (st == 0) {
                val jsonObject = node.getJSONObject("STMSG")
                val logo = jsonObject.getString("LOGO")

                if (operlogo == "0") {
                    saveToFileAndUri(
                        this@Postpaid,
                        logo,
                        sID + ".jpg",
                        ".jpg"
                    )
                } else {
                    saveToFileAndUri(
                        this@Postpaid,
                        logo,
                        operlogo + ".jpg",
                        ".jpg"
                    )
                }


            } else {
                val msg = node.getString("STMSG")
                toastValidationMessage(this, msg, R.drawable.error)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Reopens the operator list with the page name, service type and the "po" prefix, uses a slide
     * animation, then finishes this screen so it leaves the back stack.
     */
    override fun onBackPressed() {

        val i = Intent(this@Postpaid, OperatorListPage::class.java)
        i.putExtra("pagenm", pagenm)
        i.putExtra("sertype", servicetype)
        i.putExtra("prefix", "po")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Runs only for the contact request code with RESULT_OK and non-null data. The !! requires
     * getContactData to return a number.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == getContact_requestcode) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                val mobno = getContactData(data)!!
                findViewById<EditText>(R.id.pCustomermobile).setText(mobno)
            }
        }

    }

    // Confirmation dialog shown before paying the bill
    fun confiramationdialog(
        c: Context, opername: String?, mobileno: String?,
        amount: String?, icon: String
    ) {
        // Builds the confirmation dialog from R.layout.confirmation. The casts below are what the
        // ClassCastException handler at the end guards.
        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.confirmation)
            dialog.setCancelable(true)
            val icon1 = dialog.findViewById<View>(R.id.oprimage) as ImageView
            val icon_phoneno = dialog.findViewById<View>(R.id.img_recharge) as ImageView
            val tv_opername = dialog.findViewById<View>(R.id.tv_oprname) as TextView
            val text_mobileno = dialog.findViewById<View>(R.id.tv_mobileno) as TextView
            val tv_mobno = dialog.findViewById<View>(R.id.text_mobieno) as TextView
            val text_amount = dialog.findViewById<View>(R.id.tv_amount) as TextView
            val btn_ok = dialog.findViewById<View>(R.id.btn_ok) as Button
            val btn_cancel = dialog.findViewById<View>(R.id.btn_cancel) as Button

            val fullname = "po$oprID"
            val sdCard: File
            // The dialog looks for the cached logo under the public DCIM directory when external
            // storage is available, and under the data directory otherwise.
            if (checkExternalStorage()) {
                sdCard = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                )
            } else
                sdCard = Environment.getDataDirectory()

            val appname = GeSe.app_name

            val mydir = File(sdCard.absoluteFile.toString() + "/" + appname + "/" + serviceid + ".jpg")
            // Uses the same drawable, cached file, then server fetch order as onCreate, targeting
            // the dialog's image view.
            val res = resources.getIdentifier(fullname, "drawable", packageName)
            if (res != 0) {
                Picasso.get().load(res).placeholder(R.drawable.imagenotavailable).fit()
                    .error(R.drawable.imagenotavailable).into(icon1)

            } else if (mydir.exists()) {
                Picasso.get()
                    .load(mydir)
                    .fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(icon1)

            } else {

                try {
                    Picasso.get()
                        .load(R.drawable.imagenotavailable)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(icon1)

                    // A logo fetched here is again saved under serviceid through setservicelogo.
                    val Url = "<REQTYPE>GSLOGO</REQTYPE><SID>" + serviceid + "</SID>"
                    CommonWebservice(this, Url, "GetServiceLogo", "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {

                                setservicelogo(jsonObject, serviceid, "0")
                            }
                        })

                } catch (e: Exception) {

                    e.printStackTrace()
                }

            }
            icon_phoneno.setBackgroundResource(R.drawable.ic__phone_android)
            tv_opername.text = opername
            tv_mobno.setText(R.string.customernumber)
            text_mobileno.text = mobileno
            // The amount is shown with a rupee sign in front. For example, "250" is displayed as
            // ₹250.
            text_amount.text = "\u20B9$amount"

            // The dialog closes before the request is sent. The PPB request takes the trimmed
            // oprCode, the current mobile and amount field text, and msgtype as STV, and
            // setRechargeResponse handles the reply.
            btn_ok.setOnClickListener {
                dialog.dismiss()

                val Url =
                    "<REQTYPE>PPB</REQTYPE>" + "<OPCODE>" + oprCode.trim() +
                            "</OPCODE>" + "<CMOBNO>" + findViewById<EditText>(R.id.pCustomermobile).getText() +
                            "</CMOBNO>" + "<AMT>" + findViewById<EditText>(R.id.pAmount).getText() +
                            "</AMT>" + "<STV>" + msgtype + "</STV>"

                CommonWebservice(this, Url, "PostPaidBillPay", "service.asmx",object:Websercall{
                    override fun websercallback(jsonObject: JSONObject) {
                        setRechargeResponse(jsonObject)
                    }
                })


            }
            btn_cancel.setOnClickListener { dialog.dismiss() }
            // This overrides the earlier setCancelable(true), so back presses and outside touches
            // do not close the dialog: only OK or Cancel do.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: ClassCastException) {
            // Only view-cast failures are caught here. They show the error_occured message through
            // the passed context.
            e.printStackTrace()

            val ERRORSTR = c.getResources().getString(R.string.error_occured)
            toastValidationMessage(c, ERRORSTR, R.drawable.error)
        }

    }


}
