/*
 * Registers a customer for money transfer: it validates a form, builds a tag-delimited request
 * string and sends it through CommonWebservice with a callback. The customer number arrives in the
 * "mobno" intent extra and is kept in cusmobile. The enroll, resend and submit requests all use it
 * as the customer number. States are loaded from the local database into stateArray, which backs
 * the spinner and is indexed by the spinner position when the form is submitted.
 * showOTPBottomSheetDialog builds a six-box code dialog whose buttons send resend and submit
 * requests to the same service file.
 */
package com.selrolio

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import selrolio.R

class DMRCMRegistration : BaseActivity() {

    /**
     * Built when the field is initialised, with the activity as context; onCreate only reads
     * sqtable_StateInfo from it to load the state list.
     */
    var db: DatabaseHelper = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

    var stateAdapter: SPStateAdapter? = null
    /**
     * The spinner adapter is built from this list, and the submit handler reads the chosen state
     * from it by spinner position, so both must refer to the same list in the same order.
     */
    var stateArray: ArrayList<StateData>? = null

    /**
     * Filled from the intent in onCreate and sent trimmed as the customer number in the enroll,
     * resend and submit requests.
     */
    var cusmobile: String = ""

    /**
     * Replaced with a new dialog on every showOTPBottomSheetDialog call.
     */
    var otpdialog: BottomSheetDialog? = null
    var OTPType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmrcmregistration)

        val context = this

        val title = resources.getString(R.string.lbl_registration)
        useToolbar(title)

        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        (imgbackarrow)!!.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        // The !! throws if the "mobno" extra is absent, so only an empty string reaches the check
        // below.
        cusmobile = intent.getStringExtra("mobno")!!

        // With no number the screen closes through onBackPressed, which reports RESULT_CANCELED,
        // and returns before any view or listener is set up.
        if (cusmobile.isEmpty()) {
            val message = resources.getString(R.string.plsentersendno)
            toastValidationMessage(this, message, R.drawable.error)
            onBackPressed()
            return
        }

        val fname = findViewById(R.id.fname) as EditText
        val lname = findViewById(R.id.lname) as EditText
        val SenderAddr1 = findViewById(R.id.SenderAddr1) as EditText
        val SenderAddr2 = findViewById(R.id.SenderAddr2) as EditText
        val SenderAddr3 = findViewById(R.id.SenderAddr3) as EditText
        val mobile = findViewById(R.id.mobile) as EditText
        val city = findViewById(R.id.city) as EditText
        val pincode = findViewById(R.id.pincode) as EditText
        val registerBtn = findViewById(R.id.btnRegister) as Button

        val spState = findViewById(R.id.sState) as Spinner
        stateArray = ArrayList<StateData>()
        // The state list comes from the local table, and refreshStateSpinner then wraps this list
        // in the adapter.
        stateArray = GetStateList(context, db.sqtable_StateInfo)
        refreshStateSpinner()

        // Prefilled with the same extra but still editable, so the request can carry a MOBILE that
        // differs from CUSTOMERNO.
        mobile.setText(intent.getStringExtra("mobno"))

        SenderAddr2.setText(CommonGeSe.GeSe.firmCity)
        SenderAddr3.setText(CommonGeSe.GeSe.firmCity)
        city.setText(CommonGeSe.GeSe.firmCity)
        pincode.setText(CommonGeSe.GeSe.pincode)

        // Checks run in a fixed order and stop at the first failure, which shows one message. For
        // example, an entered mobile of "98765" has length 5, so the handler shows the
        // mobilelength message and returns without checking the names.
        registerBtn.setOnClickListener(View.OnClickListener {
            registerBtn.isEnabled = true
            val mob_length = mobile.text.toString().length
            if (mob_length == 0) {
                registerBtn.isEnabled = true
                val message = resources.getString(R.string.plsentermobileno)
                toastValidationMessage(context, message, R.drawable.error)
                mobile.requestFocus()
                return@OnClickListener
            } else if (mobile.text.toString().length != 10) {
                registerBtn.isEnabled = true
                val message = resources.getString(R.string.mobilelength)
                toastValidationMessage(context, message, R.drawable.error)
                return@OnClickListener
            } else if (fname.text.toString().length == 0) {
                registerBtn.isEnabled = true
                val message = resources.getString(R.string.plsenterfname)
                toastValidationMessage(context, message, R.drawable.error)
                fname.requestFocus()
                return@OnClickListener
            } else if (lname.text.toString().length == 0) {
                registerBtn.isEnabled = true
                val message = resources.getString(R.string.plsenterlname)
                toastValidationMessage(context, message, R.drawable.error)
                lname.requestFocus()
                return@OnClickListener
            } else if (SenderAddr1.text.toString().length == 0) {
                registerBtn.isEnabled = true
                val message = resources.getString(R.string.plsselectaddress)
                toastValidationMessage(context, message, R.drawable.error)
                SenderAddr1.requestFocus()
                return@OnClickListener
            } else if (SenderAddr2.text.toString().length == 0) {
                registerBtn.isEnabled = true
                val message = resources.getString(R.string.plsselectaddress)
                toastValidationMessage(context, message, R.drawable.error)
                SenderAddr2.requestFocus()
                return@OnClickListener
            } else if (SenderAddr3.text.toString().length == 0) {
                registerBtn.isEnabled = true
                val message = resources.getString(R.string.plsselectaddress)
                toastValidationMessage(context, message, R.drawable.error)
                SenderAddr3.requestFocus()
                return@OnClickListener
            } else if (city.text.toString().length == 0) {
                registerBtn.isEnabled = true
                val message = resources.getString(R.string.plsentercity)
                toastValidationMessage(context, message, R.drawable.error)
                city.requestFocus()
                return@OnClickListener
            } else if (pincode.text.toString().length == 0) {
                registerBtn.isEnabled = true
                val message = resources.getString(R.string.plsenterpincode)
                toastValidationMessage(context, message, R.drawable.error)
                pincode.requestFocus()
                return@OnClickListener
            } else if (spState.selectedItemPosition < 0) {
                spState.requestFocus()
                toastValidationMessage(this, "Please Select State", R.drawable.error)
                registerBtn.isEnabled = true
                return@OnClickListener
            } else {

                val fname_val = fname.text.toString()
                val lname_val = lname.text.toString()
                val mobile_val = mobile.text.toString()
                val sender_add1 = SenderAddr1.text.toString()
                val sender_add2 = SenderAddr2.text.toString()
                val sender_add3 = SenderAddr3.text.toString()
                // From here on, pincode and city are local strings that shadow the EditText views
                // with the same names.
                val pincode = pincode.text.toString()
                val city = city.text.toString()
                // The selected position indexes stateArray directly, so this relies on the adapter
                // showing that list in its stored order.
                val selected_item = stateArray!!.get(spState!!.getSelectedItemPosition())
                val statename = selected_item.stateName
                // Location values are read from the shared CommonGeSe fields at click time, not
                // when the screen opened.
                var strLatitude: String = CommonGeSe.GeSe.latitude
                var strLongitude: String = CommonGeSe.GeSe.longitude
                var strAccuracy: String = CommonGeSe.GeSe.accuracy

                try {
                    // User text is trimmed of spaces and control characters (everything <= ' ')
                    // and then HTML-encoded, so "A&B" is sent as "A&amp;B" and cannot break a tag.
                    // The state name, SPTP, bank name and coordinates go in unencoded, MOBILE is
                    // encoded but not trimmed, and MNAME is always empty.
                    val str =
                        "<REQTYPE>DMRCE</REQTYPE><CUSTOMERNO>" + cusmobile.trim { it <= ' ' } + "</CUSTOMERNO>" +
                                "<FNAME>" + TextUtils.htmlEncode(fname_val.trim { it <= ' ' }) + "</FNAME><MNAME></MNAME><LNAME>" + TextUtils.htmlEncode(lname_val.trim { it <= ' ' }) + "</LNAME>" +
                                "<MOBILE>" + TextUtils.htmlEncode(mobile_val) + "</MOBILE>" +
                                "<AD1>" + TextUtils.htmlEncode(sender_add1.trim { it <= ' ' }) + "</AD1>" +
                                "<AD2>" + TextUtils.htmlEncode(sender_add2.trim { it <= ' ' }) + "</AD2>" +
                                "<AD3>" + TextUtils.htmlEncode(sender_add3.trim { it <= ' ' }) + "</AD3>" +
                                "<STATE>" + statename + "</STATE>" +
                                "<PC>" + TextUtils.htmlEncode(pincode.trim { it <= ' ' }) + "</PC>" +
                                "<CITY>" + TextUtils.htmlEncode(city.trim { it <= ' ' }) + "</CITY>" +
                                "<SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>" +
                                "<LT>" + strLatitude + "</LT><LG>" + strLongitude + "</LG><GAC>" + strAccuracy + "</GAC>"

                    // The request goes to DMRCMN_CustomerEnroll in APPService.asmx, and
                    // CustomerEnrollCallback receives this activity for handling the reply.
                    CommonWebservice(
                        this@DMRCMRegistration,
                        str,
                        "DMRCMN_CustomerEnroll",
                        "APPService.asmx",
                        CustomerEnrollCallback(this@DMRCMRegistration)
                    )

                } catch (e: Exception) {
                    // A failure while building or sending is only printed, so the user sees no
                    // message.
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onBackPressed() {

        // The result is set before finish so the caller receives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }

    /**
     * Each call builds a fresh adapter from the current stateArray. When the list is null the
     * spinner keeps whatever adapter it already had.
     */
    private fun refreshStateSpinner() {
        try {
            val spState = findViewById(R.id.sState) as Spinner

            if (stateArray != null) {
                stateAdapter = SPStateAdapter(
                    this, R.layout.listview_raw,
                    stateArray!!
                )
                stateAdapter!!.notifyDataSetChanged()
                spState!!.setAdapter(stateAdapter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Internal and not called in this class. Each call inflates a new bottom sheet and overwrites
     * otpdialog.
     */
    internal fun showOTPBottomSheetDialog() {
        otpdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_dmrcmotpdialog)

        val otpEditText1 = otpdialog!!.findViewById<EditText>(R.id.otp1)!!
        val otpEditText2 = otpdialog!!.findViewById<EditText>(R.id.otp2)!!
        val otpEditText3 = otpdialog!!.findViewById<EditText>(R.id.otp3)!!
        val otpEditText4 = otpdialog!!.findViewById<EditText>(R.id.otp4)!!
        val otpEditText5 = otpdialog!!.findViewById<EditText>(R.id.otp5)!!
        val otpEditText6 = otpdialog!!.findViewById<EditText>(R.id.otp6)!!
        val OTPTxt = otpdialog!!.findViewById<TextView>(R.id.OTPTxt)!!
        val resendOTPTxt = otpdialog!!.findViewById<TextView>(R.id.resendOTPTxt)!!
        val comsumbitbtn = otpdialog!!.findViewById<Button>(R.id.btn_comsumbit)!!

        // The watchers form a chain: each one gets its own box and the next box, and boxes 2 to 6
        // also get the previous box. The sixth box gets the activity in place of a next box.
        otpEditText1!!.addTextChangedListener(OtpWatcher1(otpEditText1, otpEditText2))
        otpEditText2!!.addTextChangedListener(OtpWatcher2(otpEditText2, otpEditText3, otpEditText1))
        otpEditText3!!.addTextChangedListener(OtpWatcher3(otpEditText3, otpEditText4, otpEditText2))
        otpEditText4!!.addTextChangedListener(OtpWatcher4(otpEditText4, otpEditText5, otpEditText3))
        otpEditText5!!.addTextChangedListener(OtpWatcher5(otpEditText5, otpEditText6, otpEditText4))
        otpEditText6!!.addTextChangedListener(OtpWatcher6(otpEditText6, this, otpEditText5))

        OTPTxt.setText(resources.getString(R.string.customer_otp))

        // A resend request carries only the customer number, SPTP, bank name and location, with no
        // code, and goes to DMRCMN_ResendCOTP.
        resendOTPTxt.setOnClickListener(View.OnClickListener {
            try {
                val str =
                    "<REQTYPE>DMRCO</REQTYPE><CM>" + cusmobile.trim { it <= ' ' } + "</CM>" +
                            "<SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>" +
                            "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>"
                CommonWebservice(
                    this@DMRCMRegistration,
                    str,
                    "DMRCMN_ResendCOTP",
                    "APPService.asmx",
                    ResendCotpCallback(this@DMRCMRegistration)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        comsumbitbtn.setOnClickListener(View.OnClickListener {
            // The boxes are joined in order, and empty ones add nothing. Typing "1" and "2" in the
            // first two boxes gives "12", which passes the emptiness check below and is sent as
            // is.
            val otp_val = (otpEditText1.text.toString() + otpEditText2.text.toString() + otpEditText3.text.toString()
                    + otpEditText4.text.toString() + otpEditText5.text.toString() + otpEditText6.text.toString())

            // Only a completely empty code is rejected here, and focus goes back to the first box.
            if (otp_val.length == 0) {
                val message = resources.getString(R.string.plsslctcmplnt)
                toastValidationMessage(this, message, R.drawable.error)
                otpEditText1.requestFocus()
                return@OnClickListener
            }
            try {
                val str =
                    "<REQTYPE>DMRSCO</REQTYPE><CM>" + cusmobile.trim { it <= ' ' } + "</CM><OTP>" + TextUtils.htmlEncode(otp_val.trim { it <= ' ' }) + "</OTP>" +
                            "<SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>" +
                            "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>"
                // The code is trimmed and HTML-encoded before sending to DMRCMN_SubmitCOTP, and
                // SubmitCotpCallback receives all six boxes plus this activity.
                CommonWebservice(
                    this@DMRCMRegistration,
                    str,
                    "DMRCMN_SubmitCOTP",
                    "APPService.asmx",
                    SubmitCotpCallback(
                        otpEditText1,
                        otpEditText2,
                        otpEditText3,
                        otpEditText4,
                        otpEditText5,
                        otpEditText6,
                        this@DMRCMRegistration
                    )
                )
            } catch (e: Exception) {
                // As with enroll, a failure is only printed.
                e.printStackTrace()
            }
        })
        // The dialog is shown only after all listeners are attached.
        otpdialog!!.show()
    }
}
