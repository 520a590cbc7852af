/*
 * Collects a new member's signup details from a form, checks them field by field and sends them as
 * an XML request string to the server's MemberSignup call. onCreate binds the views, fills the
 * state spinner from two parallel string arrays and builds a state-name-to-ID map. A submit click
 * copies every field into the string properties, validates them in a fixed order that stops at the
 * first failure, then encodes them into the request. The JSON reply comes back through the
 * Websercall callback into setLoginResponse. On success it shows a dialog that leads to the login
 * screen; otherwise it shows a toast with the server's message.
 */
package com.lorvatix

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.norvalia.AdapterLib.SPStateAdapter
import com.lorvatix.Adapter.SpinnerAdapter
import org.json.JSONException
import org.json.JSONObject

class SignupActivity : BaseActivity() {
    var fname: String = ""
    /**
     * The plain string properties hold the raw text copied from the form at the start of each
     * submit click, and the request is built from these copies.
     */
    var lname: String? = ""
    var mobile: String? = ""
    var email: String? = ""
    var firm: String? = ""
    var mtype: String? = ""
    var city: String? = ""
    var refadd: String? = ""
    var pincode: String? = ""
    var panno: String? = ""
    var adharno: String? = ""
    var mtypeNo: String = ""

    var spinnerState: Spinner? = null
    /**
     * Assigned only in refreshStateSpinner. The local of the same name in onCreate shadows it, so
     * onCreate attaches a SpinnerAdapter and leaves this property null.
     */
    var stateAdapter: SPStateAdapter? = null
    var stateArray: ArrayList<StateData>? = null
    var ba: BaseActivity? = null
    var editFirm: EditText? = null
    var editFname: EditText? = null
    var editLname: EditText? = null
    var editEmail: EditText? = null
    var editMobile: EditText? = null
    var txtMtype: TextView? = null
    var editCity: EditText? = null
    var btnSubmit: Button? = null
    var editRefmob: EditText? = null
    var editPincode: EditText? = null
    var editpanno: EditText? = null
    var editaadharno: EditText? = null
    /**
     * Keys are display names from R.array.stateOption and values are ID strings from
     * R.array.stateID. The submit handler looks up the spinner's selected text here.
     */
    var detailState: HashMap<String, String>? = null
    var password: String? = ""
    var editPassword: EditText? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        val titles = resources.getString(R.string.sign_up)
        useToolbar(titles)
        txtMtype = findViewById<View>(R.id.enquiry_mtype) as TextView
        editFname = findViewById<View>(R.id.fname) as EditText
        editLname = findViewById<View>(R.id.lname) as EditText
        editFirm = findViewById<View>(R.id.firm) as EditText
        editEmail = findViewById<View>(R.id.email) as EditText
        editMobile = findViewById<View>(R.id.mobile) as EditText
        editRefmob = findViewById<View>(R.id.ref_mobile) as EditText
        editCity = findViewById<View>(R.id.city) as EditText
        editPincode = findViewById<View>(R.id.pincode) as EditText
        editpanno = findViewById<View>(R.id.editpanno) as EditText
        editaadharno = findViewById<View>(R.id.editaadharno) as EditText
        editPassword = findViewById<View>(R.id.password) as EditText
        spinnerState = findViewById<View>(R.id.state) as Spinner
        btnSubmit = findViewById<View>(R.id.btnSubmit) as Button
        ba = BaseActivity()


        stateArray = ArrayList()
        detailState = HashMap()
        val arrayStates = resources.getStringArray(R.array.stateOption)

        // stateID is read with the same index as stateOption in the loop below, so it must have at
        // least as many entries, or that loop throws an index error.
        val stateId = resources.getStringArray(R.array.stateID)

        val state = arrayStates.toMutableList()

        // Built from the same arrayStates used for the map keys, so the selected item's text is
        // always a key in detailState.
        val stateAdapter = SpinnerAdapter(this@SignupActivity, R.layout.listview_raw, R.id.desc, ArrayList(state))

        spinnerState!!.adapter = stateAdapter

        // Maps each state name to the ID the server expects
        for(i in 0 until arrayStates.size) {
            // If two display names are equal, the later ID overwrites the earlier one.
            detailState!!.put(arrayStates[i], stateId[i])
        }

        // Validation order is firm, first name, last name, mobile, mobile length, password,
        // address, city, pincode, PAN, Aadhaar, state, then email. Each failure shows a toast,
        // focuses the field and returns, so only the first problem is reported per click.
        btnSubmit!!.setOnClickListener {
            fname = editFname!!.getText().toString()
            lname = editLname!!.getText().toString()
            firm = editFirm!!.getText().toString()
            email = editEmail!!.getText().toString()
            mobile = editMobile!!.getText().toString()
            // The address field has no stored property and is looked up by ID again each time it
            // is used.
            refadd = findViewById<EditText>(R.id.editadd).getText().toString()
            city = editCity!!.getText().toString()
            pincode = editPincode!!.getText().toString()
            panno = editpanno!!.getText().toString()
            adharno = editaadharno!!.getText().toString()
            password = editPassword!!.getText().toString()

            if (editFirm!!.getText().toString().isEmpty()) {
                val msg = resources.getString(R.string.plsenterfirm)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editFirm!!.requestFocus()
                return@setOnClickListener
            }
            if (editFname!!.getText().toString().isEmpty()) {
                val msg = resources.getString(R.string.plsenterfname)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editFname!!.requestFocus()
                return@setOnClickListener
            }
            if (editLname!!.getText().toString().isEmpty()) {
                val msg = resources.getString(R.string.plsenterlname)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editLname!!.requestFocus()
                return@setOnClickListener
            }
            if (editMobile!!.getText().toString().isEmpty()) {
                val msg = resources.getString(R.string.plsentermobileno)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editMobile!!.requestFocus()
                return@setOnClickListener
            }
            // Only the length is checked here. For example, "98765" fails because it has 5
            // characters, while any 10-character text passes.
            if (editMobile!!.getText().toString().length != 10) {
                val msg = resources.getString(R.string.mobilelength)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editMobile!!.requestFocus()
                return@setOnClickListener
            }
            // The length test alone already rejects empty text; a 5-character password such as
            // "abc12" gets the same message as an empty one.
            if (editPassword!!.getText().toString().isEmpty() || editPassword!!.getText().toString().length < 6) {
                val msg = resources.getString(R.string.plsenterpassword)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editPassword!!.requestFocus()
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.editadd).getText().toString().isEmpty()) {
                val msg = resources.getString(R.string.plsenteradres)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                findViewById<EditText>(R.id.editadd).requestFocus()
                return@setOnClickListener
            }
            if (editCity!!.getText().toString().isEmpty()) {
                val msg = resources.getString(R.string.plsentercitynm)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editCity!!.requestFocus()
                return@setOnClickListener
            }
            if (editPincode!!.getText().toString().isEmpty()) {
                val msg = resources.getString(R.string.plsenterpincode)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editPincode!!.requestFocus()
                return@setOnClickListener
            }
            if (editpanno!!.getText().toString().isEmpty()) {
                val msg = resources.getString(R.string.plsenterpanno)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editpanno!!.requestFocus()
                return@setOnClickListener
            }
            if (editaadharno!!.getText().toString().isEmpty()) {
                val msg = resources.getString(R.string.plsenteraadharno)
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                editaadharno!!.requestFocus()
                return@setOnClickListener
            }
            // Position 0 counts as no selection, so the first entry of stateOption can never be
            // submitted.
            if (spinnerState!!.getSelectedItemPosition() <= 0) {
                spinnerState!!.requestFocus()
                toastValidationMessage(this@SignupActivity, "Please Select State", R.drawable.error)
                return@setOnClickListener
            }
            // Email is optional. It is checked with isValidEmail, using the copy taken above, only
            // when the field has text.
            if (!editEmail!!.getText().toString().isEmpty()) {
                val result = isValidEmail(email)
                Log.d("reesult", result.toString())
                if (!result) {
                    val msg = resources.getString(R.string.plsenteremailformat)
                    toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
                    editEmail!!.requestFocus()
                    return@setOnClickListener
                }
            }
            val stateName = spinnerState!!.selectedItem.toString()
            // Stays 0 when the map has no entry or an empty ID for the selected name, and 0 is
            // then sent as STID.
            var stateID: Int=0

            val stid = detailState!![stateName]
            if(stid != null && stid != "") {
                // A non-numeric ID string throws NumberFormatException, which is not caught in
                // this handler.
                stateID = stid.toInt()
            }
            // Every user-entered value passes through TextUtils.htmlEncode, so characters such as
            // & and < become entities and cannot break the XML. For example, firm "A&B" is sent as
            // "A&amp;B". MTYPE is fixed at 3, MNAME is sent empty and STID is the plain integer.
            val req = "<MRREQ><REQTYPE>MSUP</REQTYPE><MTYPE>3</MTYPE><FIRM>${TextUtils.htmlEncode(firm)}</FIRM><FNAME>${TextUtils.htmlEncode(fname)}</FNAME><LNAME>${TextUtils.htmlEncode(lname)}</LNAME><MOBILE>${TextUtils.htmlEncode(mobile)}</MOBILE><EMAIL>${TextUtils.htmlEncode(email)}</EMAIL><STID>$stateID</STID><CITY>${TextUtils.htmlEncode(city)}</CITY><ADD>${TextUtils.htmlEncode(refadd)}</ADD><PC>${TextUtils.htmlEncode(pincode)}</PC><PWD>${TextUtils.htmlEncode(password)}</PWD><PANNO>${TextUtils.htmlEncode(panno)}</PANNO><AADHARNO>${TextUtils.htmlEncode(adharno)}</AADHARNO><MNAME></MNAME></MRREQ>"
            // The request goes out under the method name "MemberSignup" with the "service.asmx/"
            // path. The parsed JSON reply is handed to the callback object.
            CommonWebnosoapservice(this@SignupActivity, req, "MemberSignup", "service.asmx/", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    setLoginResponse(jsonobj)
                }
            })
        }
    }

    /**
     * Starts the login screen without calling super or finish, so this activity stays on the back
     * stack beneath it.
     */
    override fun onBackPressed() {
        val intent = Intent(this@SignupActivity, Loginactivity::class.java)
        startActivity(intent)
    }
    /**
     * Reads STMSG and STCODE before branching, so a reply missing either key goes straight to the
     * JSONException handler. Only the string "0" counts as success.
     */
    fun setLoginResponse(jsonObject: JSONObject) {

        try {
            val msg = jsonObject.getString("STMSG")
            val code=jsonObject.getString("STCODE")
            if(code=="0")
            {
                val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this@SignupActivity)

                alertDialog.setTitle(R.string.app_name)

                //ALERT MESSAGE
                alertDialog.setIcon(R.drawable.succes)
                alertDialog.setMessage(msg)

                // Setting OK Button

                alertDialog.setPositiveButton("oK") { dialog, which ->
                    (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setClickable(
                        false
                    )
                    // The OK button is made unclickable first, so a second tap cannot start the
                    // login screen twice.
                    dialog.dismiss()

                    val intent = Intent(this@SignupActivity, Loginactivity::class.java)

                    startActivity(intent)
                    // Finishing removes the signup form, so going back from the login screen does
                    // not return to it.
                    finish()
                }
                alertDialog.show()
            }else{
                // On any non-zero code the server's message is shown and the form keeps its
                // contents for another try.
                toastValidationMessage(this@SignupActivity, msg, R.drawable.error)
            }

        } catch (ex: JSONException) {
            ex.printStackTrace()
            // On a malformed reply the progress dialog is closed here and the parse error text is
            // shown with a "Signup Res" prefix.
            closeProgressDialog()
            toastValidationMessage(this@SignupActivity, "Signup Res " + ex.message.toString(), R.drawable.error)
        }
    }
    /**
     * Replaces the spinner's adapter with one built from stateArray and preselects position 1,
     * which skips the position-0 entry that the submit check rejects. Does nothing while
     * stateArray is null, and any exception is printed and ignored.
     */
    fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(this@SignupActivity, R.layout.listview_raw, stateArray!!)
                // Called on the new adapter before it is attached to the spinner.
                stateAdapter!!.notifyDataSetChanged()
                spinnerState!!.adapter = stateAdapter
                spinnerState!!.setSelection(1)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
