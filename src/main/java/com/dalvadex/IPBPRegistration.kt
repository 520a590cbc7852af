/*
 * Collects a customer's name, address, city, pincode and state, checks them in a fixed order, and
 * sends them as an XML-like enrollment request keyed by the mobile number passed in through the
 * launching intent. The state list is read from a local database table and shown in a spinner
 * whose positions match stateArray one to one, so the selected position picks the state name that
 * is sent. A separate bottom-sheet dialog takes a six-box one-time code, can ask for a resend, and
 * submits the joined code for verification against the same mobile number. Replies go to the
 * callback objects handed to each CommonWebservice call, and going back reports a cancelled
 * result.
 */
package com.dalvadex

import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
import com.google.android.material.bottomsheet.BottomSheetDialog

class IPBPRegistration : BaseActivity() {
    /**
     * Filled from the state table in onCreate. Its order must match the spinner adapter's order,
     * because the register handler indexes it with the spinner's selected position.
     */
    var stateArray: ArrayList<StateData>? = null
    var stateAdapter: SPStateAdapter? = null
    /**
     * Holds the latest OTP sheet. Each call to showOTPBottomSheetDialog replaces it with a new
     * dialog.
     */
    var otpdialog: BottomSheetDialog? = null
    /**
     * Opened with the app name and database version from CommonGeSe.GeSe. onCreate reads the state
     * table through it.
     */
    var db: DatabaseHelper =
        DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Mobile number from the intent's mobno extra. It is the customer key in the enroll, resend
     * and verify requests, and it is trimmed each time it is used.
     */
    var cusmobile = ""
    var OTPType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipbpregistration)
        useToolbar(resources.getString(R.string.lbl_registration))
        val imgBackArrow = findViewById<ImageView>(R.id.img_backarrow)
        imgbackarrow = imgBackArrow
        // The back arrow goes through onBackPressed, so it also sets the cancelled result before
        // finishing.
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        val i = intent
        cusmobile = i.getStringExtra("mobno")!!
        // An empty number shows an error toast and closes the screen with a cancelled result. The
        // return stops any of the form from being wired.
        if (cusmobile.length == 0) {
            toastValidationMessage(
                this,
                resources.getString(R.string.plsentersendno),
                R.drawable.error
            )
            onBackPressed()
            return
        }

        val fname = findViewById<EditText>(R.id.fname)
        val lname = findViewById<EditText>(R.id.lname)
        val senderAddr1 = findViewById<EditText>(R.id.SenderAddr1)
        val senderAddr2 = findViewById<EditText>(R.id.SenderAddr2)
        val senderAddr3 = findViewById<EditText>(R.id.SenderAddr3)
        val mobile = findViewById<EditText>(R.id.mobile)
        val city = findViewById<EditText>(R.id.city)
        val pincode = findViewById<EditText>(R.id.pincode)
        val btnRegister = findViewById<Button>(R.id.btnRegister)
        val sState = findViewById<Spinner>(R.id.sState)

        stateArray = ArrayList()
        // If GetStateList yields null, refreshStateSpinner gives the spinner no adapter. Its
        // selected position then stays -1, and registration stops at the state check.
        stateArray = GetStateList(this, db.sqtable_StateInfo)
        refreshStateSpinner()

        // The editable mobile field starts with the same extra. Its value is sent as MOBILE, while
        // the intent value is sent as CUSTOMERNO, so the two differ if the user edits the field.
        mobile.setText(i.getStringExtra("mobno"))
        senderAddr2.setText(CommonGeSe.GeSe.firmCity)
        senderAddr3.setText(CommonGeSe.GeSe.firmCity)
        city.setText(CommonGeSe.GeSe.firmCity)
        pincode.setText(CommonGeSe.GeSe.pincode)

        // Checks run top to bottom and only the first failing one shows a message, so one tap
        // reports one problem. Example: mobile "98765" passes the empty check, then fails the
        // length-10 check and shows mobilelength without moving focus.
        btnRegister.setOnClickListener {
            btnRegister.isEnabled = true
            if (mobile.text.toString().length == 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                mobile.requestFocus()
            } else if (mobile.text.toString().length != 10) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this,
                    resources.getString(R.string.mobilelength),
                    R.drawable.error
                )
            } else if (fname.text.toString().length == 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenterfname),
                    R.drawable.error
                )
                fname.requestFocus()
            } else if (lname.text.toString().length == 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenterlname),
                    R.drawable.error
                )
                lname.requestFocus()
            } else if (findViewById<EditText>(R.id.SenderAddr1).text.toString().length == 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectaddress),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.SenderAddr1).requestFocus()
            } else if (findViewById<EditText>(R.id.SenderAddr2).text.toString().length == 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectaddress),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.SenderAddr2).requestFocus()
            } else if (findViewById<EditText>(R.id.SenderAddr3).text.toString().length == 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectaddress),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.SenderAddr3).requestFocus()
            } else if (findViewById<EditText>(R.id.city).text.toString().length == 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentercity),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.city).requestFocus()
            } else if (findViewById<EditText>(R.id.pincode).text.toString().length == 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenterpincode),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.pincode).requestFocus()
            } else if (sState.selectedItemPosition < 0) {
                sState.requestFocus()
                toastValidationMessage(this, "Please Select State", R.drawable.error)
                btnRegister.isEnabled = true
            } else {
                val Fname = fname.text.toString()
                val Lname = lname.text.toString()
                val Mobile = mobile.text.toString()
                val Ad1 = senderAddr1.text.toString()
                val Ad2 = senderAddr2.text.toString()
                val Ad3 = senderAddr3.text.toString()
                val Pincode = pincode.text.toString()
                val city1 = city.text.toString()
                // The position is non-negative here and comes from an adapter built over this same
                // list, so it points at the matching StateData.
                val state = stateArray!![sState.selectedItemPosition].getStateName()

                try {

                    // The request body is built by plain string concatenation; field values are
                    // trimmed and escaped, so angle brackets or ampersands in them reach the
                    // request as character entities.
                    CommonWebservice(
                        this,
                        "<REQTYPE>IPBPCENR</REQTYPE><CUSTOMERNO>" + cusmobile.trim() + "</CUSTOMERNO><FNAME>" + TextUtils.htmlEncode(Fname.trim()) + "</FNAME><MNAME></MNAME><LNAME>" + TextUtils.htmlEncode(Lname.trim()) + "</LNAME><MOBILE>" + TextUtils.htmlEncode(Mobile) + "</MOBILE><AD1>" + TextUtils.htmlEncode(Ad1.trim()) + "</AD1><AD2>" + TextUtils.htmlEncode(Ad2.trim()) + "</AD2><AD3>" + TextUtils.htmlEncode(Ad3.trim()) + "</AD3><STATE>" + state + "</STATE><PC>" + TextUtils.htmlEncode(Pincode.trim()) + "</PC><CITY>" + TextUtils.htmlEncode(city1.trim()) + "</CITY>",
                        "IPBP_CustomerEnroll",
                        "DMRService.asmx",
                        OnCreateWebsercall(this)
                    )
                } catch (e: Exception) {
                    // A failure while starting the call is only logged. The form stays filled, so
                    // the user can tap again.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Tells the calling activity that no registration result was produced.
        setResult(RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }

    private fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                // The adapter wraps stateArray itself, using the listview_raw row layout. Each
                // call makes a new adapter rather than updating the previous one.
                stateAdapter = SPStateAdapter(this, R.layout.listview_raw, stateArray!!)
                stateAdapter!!.notifyDataSetChanged()
                val sState: Spinner = findViewById<Spinner>(R.id.sState)
                sState.adapter = stateAdapter
            }
        } catch (ex: Exception) {
            // On an exception the spinner keeps whatever adapter it had before.
            ex.printStackTrace()
        }
    }

    internal fun showOTPBottomSheetDialog() {
        // A fresh sheet and fresh listeners are created on every call. Internal visibility lets
        // other classes in this module open it.
        otpdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)

        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_ipbpotpdialog)

        val otp1 = otpdialog!!.findViewById(R.id.otp1) as EditText
        val otp2 = otpdialog!!.findViewById(R.id.otp2) as EditText
        val otp3 = otpdialog!!.findViewById(R.id.otp3) as EditText
        val otp4 = otpdialog!!.findViewById(R.id.otp4) as EditText
        val otp5 = otpdialog!!.findViewById(R.id.otp5) as EditText
        val otp6 = otpdialog!!.findViewById(R.id.otp6) as EditText
        val OTPTxt = otpdialog!!.findViewById(R.id.OTPTxt) as TextView
        val resendOTPTxt = otpdialog!!.findViewById(R.id.resendOTPTxt) as TextView
        val btn_comsumbit = otpdialog!!.findViewById(R.id.btn_comsumbit) as Button

        // Each watcher gets its own box and the next box. From the second box on, it also gets the
        // previous box, and the sixth gets the activity in place of a next box.
        otp1.addTextChangedListener(OtpWatcher1(otp1, otp2))
        otp2.addTextChangedListener(OtpWatcher2(otp2, otp3, otp1))
        otp3.addTextChangedListener(OtpWatcher3(otp3, otp4, otp2))
        otp4.addTextChangedListener(OtpWatcher4(otp4, otp5, otp3))
        otp5.addTextChangedListener(OtpWatcher5(otp5, otp6, otp4))
        otp6.addTextChangedListener(OtpWatcher6(otp6, this, otp5))

        OTPTxt.text = resources.getString(R.string.customer_otp)

        // A resend sends only the trimmed mobile number under CM. Its reply goes to
        // ResendOtpWebsercall.
        resendOTPTxt.setOnClickListener {
            try {
                CommonWebservice(
                    this,
                    "<REQTYPE>IPBPRCOTP</REQTYPE><CM>" + cusmobile.trim() + "</CM>",
                    "IPBP_ResendCOTP",
                    "DMRService.asmx",
                    ResendOtpWebsercall(this)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btn_comsumbit.setOnClickListener {
            // Joins the six boxes in order. For example, boxes holding 4, 8, 1, 5, 9, 2 give
            // "481592".
            val otp_number = "" + otp1.text + otp2.text + otp3.text + otp4.text + otp5.text + otp6.text
            // Only a fully empty code is rejected here. With four boxes filled, say 1, 2, 3, 4,
            // the string "1234" is sent as it is.
            if (otp_number.length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsslctcmplnt),
                    R.drawable.error
                )
                otp1.requestFocus()
            } else {
                try {
                    // The verify callback receives all six boxes and the activity along with the
                    // reply.
                    CommonWebservice(
                        this,
                        "<REQTYPE>IPBPVC</REQTYPE><CM>" + cusmobile.trim() + "</CM><OTP>" + otp_number.trim() + "</OTP>",
                        "IPBP_VerifyCustomer",
                        "DMRService.asmx",
                        VerifyOtpWebsercall(otp1, otp2, otp3, otp4, otp5, otp6, this)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The sheet is shown only after every listener is attached, so no input arrives before the
        // watchers exist.
        otpdialog!!.show()
    }

}
