/*
 * Collects a membership enquiry form, checks it field by field and sends it to the server as a
 * tagged request string. onCreate binds the views and copies them into fields so the reply handler
 * can reset them later. It also wires the member-type label to open a dialog and the submit button
 * to validation and sending. Each submit stops at the first failed check with a toast. Otherwise
 * it passes the request to CommonWebservice, whose JSON reply goes to getEnquiry, which either
 * confirms and clears the form or shows the server's message.
 */
package com.lorvatix

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall

import org.json.JSONObject

class Enquiry : BaseActivity() {

    /**
     * Holds the form values captured at each submit press; the request string is built from these
     * rather than from the views directly.
     */
    var fname: String = ""
    var lname: String? = ""
    var mobile: String? = ""
    var email: String? = ""
    var firm: String? = ""
    var mtype: String? = ""
    var city: String? = ""
    var refmob: String? = ""
    /**
     * These view references are set in onCreate and read by getEnquiry's reset code, which
     * dereferences them with !!, so that reset relies on onCreate having run.
     */
    var txtMtype: TextView? = null
    var editFname: EditText? = null
    var editLname: EditText? = null
    var editFirm: EditText? = null
    var editEmail: EditText? = null
    var editMobile: EditText? = null
    var editRefmob: EditText? = null
    var editCity: EditText? = null
    var btnSubmit: Button? = null
    var mtypeNo: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enquiry)

        val validationMsg = resources.getString(R.string.txt_enquiry)
        useToolbar(validationMsg)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView

        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }
        // These locals share the fields' names and shadow them for the rest of onCreate; the
        // listeners below capture the locals, and the assignments after them give the fields the
        // same view objects.
        val txtMtype = findViewById<View>(R.id.enquiry_mtype) as TextView
        val editFname = findViewById<View>(R.id.fname) as EditText
        val editLname = findViewById<View>(R.id.lname) as EditText
        val editFirm = findViewById<View>(R.id.firm) as EditText
        val editEmail = findViewById<View>(R.id.email) as EditText
        val editMobile = findViewById<View>(R.id.mobile) as EditText
        val editRefmob = findViewById<View>(R.id.ref_mobile) as EditText
        val editCity = findViewById<View>(R.id.city) as EditText
        val btnSubmit = findViewById<View>(R.id.btnSubmit) as Button

        // keep references so the form can be reset after a successful enquiry
        this.txtMtype = txtMtype
        this.editFname = editFname
        this.editLname = editLname
        this.editFirm = editFirm
        this.editEmail = editEmail
        this.editMobile = editMobile
        this.editRefmob = editRefmob
        this.editCity = editCity

        // Tapping the member-type label shows CustomDialogEnquiryActivity through the fragment
        // manager under the tag "dialog".
        txtMtype.setOnClickListener {
            val fm = supportFragmentManager
            val CustomDialog = CustomDialogEnquiryActivity()
            CustomDialog.show(fm, "dialog")
        }

        btnSubmit.setOnClickListener {

            fname = editFname.getText().toString()
            lname = editLname.getText().toString()
            firm = editFirm.getText().toString()
            email = editEmail.getText().toString()
            mobile = editMobile.getText().toString()
            refmob = editRefmob.getText().toString()
            city = editCity.getText().toString()
            mtype = txtMtype.getText().toString()

            // textbox no. start validation
            if (txtMtype.getText().toString().length == 0 || txtMtype.getText().toString() == resources.getString(R.string.mtype)) {
                val validationMsg = resources.getString(R.string.plsselectmtype)
                toastValidationMessage(this, validationMsg, R.drawable.error)
                txtMtype.requestFocus()
                return@setOnClickListener
            }

            if (editFirm.getText().toString().length == 0) {
                val validationMsg = resources.getString(R.string.plsenterfirm)
                toastValidationMessage(this, validationMsg, R.drawable.error)
                editFirm.requestFocus()
                return@setOnClickListener
            }

            if (editFname.getText().toString().length == 0) {
                val validationMsg = resources.getString(R.string.plsenterfname)
                toastValidationMessage(this, validationMsg, R.drawable.error)
                editFname.requestFocus()
                return@setOnClickListener
            }

            if (editLname.getText().toString().length == 0) {
                val validationMsg = resources.getString(R.string.plsenterlname)
                toastValidationMessage(this, validationMsg, R.drawable.error)
                editLname.requestFocus()
                return@setOnClickListener
            }

            if (editMobile.getText().toString().length == 0) {
                val validationMsg = resources.getString(R.string.plsentermobileno)
                toastValidationMessage(this, validationMsg, R.drawable.error)
                editMobile.requestFocus()
                return@setOnClickListener
            }
            // Only the character count is checked, so the mobile must be exactly 10 characters;
            // for example "98765" has 5 and is rejected with the length message.
            if (editMobile.getText().toString().length != 10) {
                val validationMsg = resources.getString(R.string.mobilelength)
                toastValidationMessage(this, validationMsg, R.drawable.error)
                editMobile.requestFocus()
                return@setOnClickListener
            }
            if (editCity.getText().toString().length == 0) {
                val validationMsg = resources.getString(R.string.plsentergroup)
                toastValidationMessage(this, validationMsg, R.drawable.error)
                editCity.requestFocus()
                return@setOnClickListener
            }

            // The referrer mobile is optional: empty passes, but any entry must also be exactly 10
            // characters, so a 12-character entry gets the same length message.
            if (editRefmob.getText().toString().length > 0) {
                if (editRefmob.getText().toString().length != 10) {
                    val validationMsg = resources.getString(R.string.mobilelength)
                    toastValidationMessage(this, validationMsg, R.drawable.error)
                    editRefmob.requestFocus()
                    return@setOnClickListener
                }
            }

            // Email is optional; when present it must pass isValidEmail. email was just set from
            // this field, so the !! cannot meet null, and unlike the other checks a failure here
            // does not move focus.
            if (editEmail.getText().toString().length > 0) {
                val num = isValidEmail(email!!)
                Log.d("reesult", num.toString())
                if (num == false) {
                    val validationMsg = resources.getString(R.string.plsenteremailformat)
                    toastValidationMessage(this, validationMsg, R.drawable.error)
                    return@setOnClickListener
                }
            }

            try {
                if (isInternetConnected(this@Enquiry)) {
                    // Each value goes through TextUtils.htmlEncode so characters such as & and <
                    // become entities and cannot break the tags; for example firm "A&B" is sent as
                    // A&amp;B. Only the first name is trimmed, MNAME is always empty, and an empty
                    // referrer gives an empty REFMOBILE tag.
                    val reqString = "<REQTYPE>MENQ</REQTYPE>" + "<MTYPE>" + TextUtils.htmlEncode(mtype) + "</MTYPE>" +
                            "<FIRM>" + TextUtils.htmlEncode(firm) + "</FIRM>" + "<FNAME>" + TextUtils.htmlEncode(fname.trim()) + "</FNAME>" +
                            "<MNAME></MNAME>" + "<LNAME>" + TextUtils.htmlEncode(lname) + "</LNAME>" +
                            "<CITY>" + TextUtils.htmlEncode(city) + "</CITY>" + "<MOBILE>" + TextUtils.htmlEncode(mobile) + "</MOBILE>" +
                            "<EMAIL>" + TextUtils.htmlEncode(email) + "</EMAIL>" + "<REFMOBILE>" + TextUtils.htmlEncode(refmob) + "</REFMOBILE>"
                    // The method name and service path are passed with the request; the JSON reply
                    // reaches getEnquiry through the Websercall callback.
                    CommonWebservice(this@Enquiry, reqString, "MembershipEnquiry", "service.asmx/", object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getEnquiry(jsonobj)
                        }
                    })
                } else {
                    val validationMsg = resources.getString(R.string.checkinternet)
                    toastValidationMessage(this, validationMsg, R.drawable.error)
                }

            } catch (e: Exception) {
                // Any exception while building or sending the request is only printed, so the user
                // sees no message for it.
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }
    }

    /**
     * Interprets the server reply: STCODE 0 means the enquiry was accepted and shows a
     * confirmation dialog; any other code shows STMSG as an error toast.
     */
    private fun getEnquiry(jsonobj: JSONObject) {
        try {
            val `object` = jsonobj
            val statCode = `object`.getInt("STCODE")
            // The value is discarded, but the read throws if STMSG is missing, which sends even a
            // success reply to the catch block without a dialog.
            `object`.getString("STMSG")

            if (statCode == 0) {
                val builder = AlertDialog.Builder(this@Enquiry)
                builder.setTitle(R.string.app_name)
                builder.setMessage("Thank you. \n We will get back to you soon")
                // The form is cleared only when OK is pressed, so it keeps its values while the
                // confirmation is on screen; focus then returns to the firm field.
                builder.setPositiveButton("OK") {dialogInterface, i ->
                    editEmail!!.setText("")
                    editFirm!!.setText("")
                    editFname!!.setText("")
                    editLname!!.setText("")
                    editMobile!!.setText("")
                    editRefmob!!.setText("")
                    // After this reset the label shows the placeholder text, which the member-type
                    // check above treats as no selection on the next submit.
                    txtMtype!!.setText(R.string.mtype)
                    editCity!!.setText("")
                    editFirm!!.requestFocus()
                    dialogInterface.dismiss()
                }
                builder.show()
            } else {
                val validationMsg = `object`.getString("STMSG")
                toastValidationMessage(this@Enquiry, validationMsg, R.drawable.error)

            }
        } catch (e: Exception) {
            // A reply missing STCODE or STMSG, or holding the wrong types, ends here and is only
            // printed.
            e.printStackTrace()
        }
    }
}
