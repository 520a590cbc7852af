/*
 * Collects a new sender's name, mobile number, three address lines, city, pincode, state and date
 * of birth, checks them one field at a time and sends them in a single PS_AddCustomer request to
 * DMRService.asmx through CommonWebservice. The same activity runs in two passes. The first pass
 * has no "stateresp" extra. The second pass is started from the first pass's success dialog,
 * carries the server's stateresp and shows an OTP field whose value goes into the same request.
 * The state spinner is filled from a local database table, and its selected position indexes
 * stateArray when the request is built. A bottom-sheet path verifies a six-digit OTP with
 * NPP_VerifyCustomer and can ask PS_ResendCOTP to resend it.
 */
package com.pelrezo

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject
import java.util.Calendar

/** The OTP step after PS_AddCustomer: this screen again, whose "stateresp" extra shows the OTP field. */
typealias PSOTPVerify = PSRegistration

class PSRegistration : BaseActivity(), DatePickerDialog.OnDateSetListener {

    /**
     * State rows read from the local database. The spinner's adapter is built from this same list,
     * so a spinner position is also an index into it when GSTATE is filled.
     */
    var stateArray: java.util.ArrayList<StateData>? = null
    /**
     * Rebuilt from stateArray by refreshStateSpinner each time that method runs.
     */
    var stateAdapter: SPStateAdapter? = null
    /**
     * Created while the activity's fields are initialised, with this activity as the context. Its
     * sqtable_StateInfo is what GetStateList reads the states from.
     */
    var db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
    /**
     * Set from the "mobno" extra. It goes into the CM tag of every request here and is passed on
     * to the OTP pass, while the editable mobile field is sent separately as MOBILE.
     */
    var cusmobile = ""
    /**
     * Empty on the first pass. When it is non-empty, the OTP field is shown and required, the
     * value is echoed unencoded in STATERESP, and a success reply finishes the screen with
     * RESULT_OK.
     */
    var stateresp = ""
    var OTPType = 1
    /**
     * Kept as a field so the verify callback can cancel the sheet after a successful reply. Each
     * call to showOTPBottomSheetDialog replaces it.
     */
    var otpdialog: BottomSheetDialog? = null

    /**
     * Loads the layout and the intent extras, leaves at once if there is no mobile number, fills
     * the state spinner and the default field values, and wires the date picker and the register
     * button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psregistration)

        val ab = resources.getString(R.string.lbl_registration)

        // The back arrow routes through onBackPressed, so it sets the same result as the system
        // Back key.
        useToolbar(ab);
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView;
        imgbackarrow!!.setOnClickListener({ onBackPressed() })

        val bundleObject = intent

        // The !! throws if the "mobno" extra is missing entirely. An empty value is handled just
        // below.
        cusmobile = bundleObject.getStringExtra("mobno")!!
        // The presence of this extra is what marks the second, OTP-carrying pass.
        if (bundleObject.hasExtra("stateresp")) {
            stateresp = bundleObject.getStringExtra("stateresp")!!
        }

        // With no sender mobile, nothing else can be sent. Back sets result 0 and closes the
        // screen, and the return skips the remaining setup.
        if (cusmobile.length == 0) {
            toastValidationMessage(
                this@PSRegistration,
                resources.getString(R.string.plsentersendno),
                R.drawable.error
            )

            onBackPressed();
            return

        }

        val etotp = findViewById<View>(R.id.editOtp) as EditText

        // Only the second pass makes the OTP field visible here.
        if (stateresp.length>0) {
            etotp.setVisibility(View.VISIBLE);
        }


        val etfname = findViewById<View>(R.id.fname) as EditText
        val etlname = findViewById<View>(R.id.lname) as EditText
        val edtAddr1 = findViewById<View>(R.id.SenderAddr1) as EditText
        val edtAddr2 = findViewById<View>(R.id.SenderAddr2) as EditText
        val edtAddr3 = findViewById<View>(R.id.SenderAddr3) as EditText
        val etmobile = findViewById<View>(R.id.mobile) as EditText
        val etcity = findViewById<View>(R.id.city) as EditText
        val etpincode = findViewById<View>(R.id.pincode) as EditText
        val btn_regstr = findViewById<View>(R.id.btnRegister) as Button
        val sState = findViewById<View>(R.id.sState) as Spinner

        // The list must be loaded before refreshStateSpinner runs, because that method does
        // nothing while stateArray is null.
        stateArray = java.util.ArrayList<StateData>()
        stateArray = GetStateList(this, db.sqtable_StateInfo)
        refreshStateSpinner()

        // Pre-filled from the same extra as cusmobile. If the user edits it, the edited text is
        // sent as MOBILE while CM keeps the original value.
        etmobile.setText(bundleObject.getStringExtra("mobno"))
        edtAddr2.setText(GeSe.firmCity);
        edtAddr3.setText(GeSe.firmCity);
        etcity.setText(GeSe.firmCity);
        etpincode.setText(GeSe.pincode);

        // Opens the range date picker seeded with today's date. onDateSet writes the chosen start
        // date into this TextView, and that text is what validation checks and what is sent as
        // DOB.
        findViewById<TextView>(R.id.FromToDate).setOnClickListener {

            val now = Calendar.getInstance()
            val dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
            )
            dpd.setAutoHighlight(true)
            dpd!!.show(fragmentManager, "Datepickerdialog")

        }

        btn_regstr.setOnClickListener {


            btn_regstr.isEnabled = true

            if (etmobile.text.toString().length == 0) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                etmobile.requestFocus()
                return@setOnClickListener
            }
            // Only the length is tested here. For example, "98765" is rejected, and any 10
            // characters pass this check.
            if (etmobile.text.toString().length != 10) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.mobilelength),
                    R.drawable.error
                )
                return@setOnClickListener
            }

            if (etfname.text.toString().length == 0) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsenterfname),
                    R.drawable.error
                )
                etfname.requestFocus()
                return@setOnClickListener
            }

            if (etlname.text.toString().length == 0) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsenterlname),
                    R.drawable.error
                )
                etlname.requestFocus()
                return@setOnClickListener
            }
            // The OTP is required only when stateresp is non-empty. On the first pass an empty OTP
            // is sent as an empty tag.
            if (etotp.text.toString().length == 0 && stateresp.length>0) {
                etotp.setVisibility(View.VISIBLE);
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsenterotp),
                    R.drawable.error
                )
                etotp.requestFocus()
                return@setOnClickListener
            }
            if (edtAddr1.text.toString().length == 0) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsselectaddress),
                    R.drawable.error
                )
                edtAddr1.requestFocus()
                return@setOnClickListener
            }
            if (edtAddr2.text.toString().length == 0) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsselectaddress),
                    R.drawable.error
                )
                edtAddr2.requestFocus()
                return@setOnClickListener
            }
            if (edtAddr3.text.toString().length == 0) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsselectaddress),
                    R.drawable.error
                )
                edtAddr3.requestFocus()
                return@setOnClickListener
            }
            if (etcity.text.toString().length == 0) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsentercity),
                    R.drawable.error
                )
                etcity.requestFocus()
                return@setOnClickListener
            }
            if (etpincode.text.toString().length == 0) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsenterpincode),
                    R.drawable.error
                )
                etpincode.requestFocus()
                return@setOnClickListener
            }
            // selectedItemPosition is -1 when the spinner has no selection, for example when the
            // state list is empty. This guards the index into stateArray below.
            if (sState.selectedItemPosition < 0) {
                sState.requestFocus()
                toastValidationMessage(
                    this@PSRegistration,
                    "Please Select State",
                    R.drawable.error
                )
                btn_regstr.isEnabled = true
                return@setOnClickListener
            }
            // This stays empty until onDateSet has written a date.
            if (findViewById<TextView>(R.id.FromToDate).text.toString().length == 0) {
                btn_regstr.isEnabled = true
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsenterdob),
                    R.drawable.error
                )
                findViewById<TextView>(R.id.FromToDate).requestFocus()
                return@setOnClickListener
            }

            val fname = etfname.text.toString()
            val lname = etlname.text.toString()
            val mobile = etmobile.text.toString()
            val address1 = edtAddr1.text.toString()
            val address2 = edtAddr2.text.toString()
            val address3 = edtAddr3.text.toString()
            val pincode = etpincode.text.toString()
            val city = etcity.text.toString()
            // Takes stateID from the row at the spinner position. This relies on the adapter
            // having been built from this same stateArray.
            val sstate = stateArray!![sState.selectedItemPosition].stateID
            try {
                // The request is built as tagged text by string templates. Typed values are trimmed
                // and HTML-encoded, and the mobile number is sent untrimmed. The three address fields
                // are joined with no separator, so "A", "B", "C" become "ABC".
                CommonWebservice(
                    this,
                    "<REQTYPE>ADDC</REQTYPE><CM>${cusmobile.trim()}</CM><FNAME>${TextUtils.htmlEncode(fname.trim())}</FNAME><MNAME></MNAME><LNAME>${TextUtils.htmlEncode(lname.trim())}</LNAME><MOBILE>${TextUtils.htmlEncode(mobile)}</MOBILE><ADDR>${TextUtils.htmlEncode(address1.trim() + address2.trim() + address3.trim())}</ADDR><GSTATE>${sstate}</GSTATE><PINCODE>${TextUtils.htmlEncode(pincode.trim())}</PINCODE><CITY>${TextUtils.htmlEncode(city.trim())}</CITY><STATERESP>${stateresp}</STATERESP><OTP>${TextUtils.htmlEncode(etotp.text.toString().trim())}</OTP><LT>${GeSe.latitude}</LT><LG>${GeSe.longitude}</LG><GAC>${GeSe.accuracy}</GAC><KYCID>${PSSendMoney.Constvalue.kyctypeId}</KYCID><DOB>${findViewById<TextView>(R.id.FromToDate).text.toString().trim()}</DOB>",
                    "PS_AddCustomer",
                    "DMRService.asmx",
                    object : Websercall {
                        // Branches on response_code: "0" shows a Verification dialog, "-2" a
                        // Failure dialog and "1" an ERROR dialog, each with the server's "status"
                        // text. Any other code shows nothing. A missing key throws JSONException,
                        // which is caught below.
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                val jsonObject = jsonobj
                                val getCode = jsonObject.getString("response_code")

                                if (getCode == "0") {

                                    // This uses the same popup layout as the other branches but
                                    // does not stretch the window to MATCH_PARENT, so the success
                                    // dialog keeps its default size.
                                    val myDialog = Dialog(this@PSRegistration)
                                    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                    myDialog.setContentView(R.layout.activity_pssuccesspopup)

                                    myDialog.window?.setBackgroundDrawable(
                                        ColorDrawable(Color.TRANSPARENT)
                                    )


                                    val tvHeader = myDialog.findViewById<View>(R.id.tvHeader) as TextView
                                    val tvMessage = myDialog.findViewById<View>(R.id.msg) as TextView

                                    val okBtn = myDialog.findViewById<Button>(R.id.ok)


                                    tvHeader.text = "Verification"
                                    val AlertMessage =jsonObject.getString("status")

                                    tvMessage.text = AlertMessage


                                    // The next step runs only when the user confirms with OK, not
                                    // when the reply arrives.
                                    okBtn.setOnClickListener {
                                        myDialog.dismiss()
                                        // The OTP step (stateresp given) completes the registration:
                                        // the caller loads the sender again.
                                        if (stateresp.isNotEmpty()) { setResult(RESULT_OK); finish(); return@setOnClickListener }

                                        // Goes on to OTP verification with "Flag" set to "0", then
                                        // finishes this screen so Back does not come back to the
                                        // form; the caller's result waits for the OTP step.
                                        val i = Intent(this@PSRegistration, PSOTPVerify::class.java)
                                        // With FORWARD_RESULT, the result the started pass sets is
                                        // delivered to the activity that started this one, not
                                        // back to this screen.
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                        i.putExtra("mobno", cusmobile)
                                        // The stateresp from this success reply is what makes the
                                        // next pass show the OTP field and echo the value back in
                                        // STATERESP.
                                        i.putExtra("stateresp", jsonObject.getString("stateresp"))
                                        i.putExtra("Flag", "0")
                                        startActivity(i)
                                        finish()
                                    }
                                    myDialog.show()


                                } else if (getCode == "-2") {
                                    // The -2 branch shows the reply's status in a dialog stretched
                                    // to fill the screen. OK only dismisses it, so the form stays
                                    // editable for another try.
                                    val myDialog = Dialog(this@PSRegistration)
                                    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                    myDialog.setContentView(R.layout.activity_pssuccesspopup)

                                    myDialog.window?.setBackgroundDrawable(
                                        ColorDrawable(Color.TRANSPARENT)
                                    )
                                    myDialog.window!!.setLayout(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )


                                    val tvHeader = myDialog.findViewById<View>(R.id.tvHeader) as TextView
                                    val tvMessage = myDialog.findViewById<View>(R.id.msg) as TextView

                                    val okBtn = myDialog.findViewById<Button>(R.id.ok)


                                    tvHeader.text = "Failure"
                                    val AlertMessage =jsonObject.getString("status")

                                    tvMessage.text = AlertMessage


                                    okBtn.setOnClickListener {
                                        myDialog.dismiss()
                                    }
                                    myDialog.show()

                                }
                                else if (getCode == "1") {
                                    // Code "1" is handled like "-2", with only the header text
                                    // different.
                                    val myDialog = Dialog(this@PSRegistration)
                                    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                    myDialog.setContentView(R.layout.activity_pssuccesspopup)

                                    myDialog.window?.setBackgroundDrawable(
                                        ColorDrawable(Color.TRANSPARENT)
                                    )
                                    myDialog.window!!.setLayout(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )


                                    val tvHeader = myDialog.findViewById<View>(R.id.tvHeader) as TextView
                                    val tvMessage = myDialog.findViewById<View>(R.id.msg) as TextView

                                    val okBtn = myDialog.findViewById<Button>(R.id.ok)


                                    tvHeader.text = "ERROR"
                                    val AlertMessage =jsonObject.getString("status")

                                    tvMessage.text = AlertMessage


                                    okBtn.setOnClickListener {
                                        myDialog.dismiss()
                                    }
                                    myDialog.show()

                                }

                            } catch (e: Exception) {
                                // Reached when the reply lacks response_code or status, or when
                                // building the dialog throws. The user then gets a generic
                                // service-error toast.
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PSRegistration,
                                    resources.getString(R.string.serviceexception5),
                                    R.drawable.error
                                )
                            }
                        }

                    })
            } catch (e: java.lang.Exception) {
                // Covers only exceptions thrown while building or starting the request. It logs
                // them without telling the user.
                e.printStackTrace()
            }
        }
    }

    /**
     * The result is set before finish because it is delivered only if set before the activity
     * finishes. The caller therefore sees 0, the value of RESULT_CANCELED, for Back, the toolbar
     * arrow and the missing-mobile exit.
     */
    override fun onBackPressed() {

        setResult(0)

        finish()

        super.onBackPressed()

    }

    /**
     * handles the calling of spinner data for adapter.
     */
    private fun refreshStateSpinner() {
        // Builds a new adapter over the current stateArray on every call and attaches it to the
        // spinner. A null list leaves the spinner untouched, and any exception is only logged.
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(this, R.layout.listview_raw, stateArray!!)
                stateAdapter!!.notifyDataSetChanged()
                val sState = findViewById<View>(R.id.sState) as Spinner
                sState.adapter = stateAdapter
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a bottom sheet with six single-character OTP boxes, wires focus movement between
     * them, and adds a resend link and a submit button, then shows the sheet. Each call creates a
     * new sheet and stores it in otpdialog.
     */
    private fun showOTPBottomSheetDialog() {
        otpdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_psotpdialog)

        val etotp1 = otpdialog!!.findViewById<View>(R.id.otp1) as EditText
        val etotp2 = otpdialog!!.findViewById<View>(R.id.otp2) as EditText
        val etotp3 = otpdialog!!.findViewById<View>(R.id.otp3) as EditText
        val etotp4 = otpdialog!!.findViewById<View>(R.id.otp4) as EditText
        val etotp5 = otpdialog!!.findViewById<View>(R.id.otp5) as EditText
        val etotp6 = otpdialog!!.findViewById<View>(R.id.otp6) as EditText
        val tvOTPTxt = otpdialog!!.findViewById<View>(R.id.OTPTxt) as TextView
        val tvResendOTP = otpdialog!!.findViewById<View>(R.id.resendOTPTxt) as TextView

        // move the focus between the single-digit OTP boxes
        etotp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The first box only moves forward, because there is no earlier box to return to
                // when it is cleared.
                if (etotp1.text.toString().length == 1) {
                    etotp2.requestFocus()
                }
            }
        })
        etotp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // One character moves focus to the next box, and an emptied box moves focus back
                // to the previous one. For example, typing 1 then 2 leaves focus on box 3, and
                // backspacing box 2 returns focus to box 1.
                if (etotp2.text.toString().length == 1) {
                    etotp3.requestFocus()
                } else if (etotp2.text.toString().length == 0) {
                    etotp1.requestFocus()
                }
            }
        })
        etotp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp3.text.toString().length == 1) {
                    etotp4.requestFocus()
                } else if (etotp3.text.toString().length == 0) {
                    etotp2.requestFocus()
                }
            }
        })
        etotp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp4.text.toString().length == 1) {
                    etotp5.requestFocus()
                } else if (etotp4.text.toString().length == 0) {
                    etotp3.requestFocus()
                }
            }
        })
        etotp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp5.text.toString().length == 1) {
                    etotp6.requestFocus()
                } else if (etotp5.text.toString().length == 0) {
                    etotp4.requestFocus()
                }
            }
        })
        etotp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box has no next box, so a filled box 6 hides the keyboard instead.
                if (etotp6.text.toString().length == 1) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(etotp6.windowToken, 0)
                } else if (etotp6.text.toString().length == 0) {
                    etotp5.requestFocus()
                }
            }
        })

        tvOTPTxt.text = resources.getString(R.string.customer_otp)

        // Sends only the sender mobile with PS_ResendCOTP. A "0" reply shows a success toast, "-1"
        // an error toast, and any other code shows nothing.
        tvResendOTP.setOnClickListener {
            try {
                CommonWebservice(
                    this,
                    "<REQTYPE>PSRCOTP</REQTYPE><CM>${cusmobile.trim()}</CM>",
                    "PS_ResendCOTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                val jsonObject = jsonobj
                                val getCode = jsonObject.getString("response_code")
                                if (getCode == "0") {
                                    //Success Message
                                    toastValidationMessage(
                                        this@PSRegistration,
                                        jsonObject.getString("status").toString(),
                                        R.drawable.success
                                    )
                                } else if (getCode == "-1") {
                                    toastValidationMessage(
                                        this@PSRegistration,
                                        jsonObject.getString("status").toString(),
                                        R.drawable.error
                                    )

                                }


                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PSRegistration,
                                    resources.getString(R.string.serviceexception5),
                                    R.drawable.error
                                )
                            }
                        }

                    })


            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }


        val btnSubmit = otpdialog?.findViewById<View>(R.id.btn_comsumbit) as Button

        btnSubmit.setOnClickListener {
            // Joins the six boxes in order. For example, "1","2","","4","5","6" gives "12456".
            // Only a completely empty result is rejected here, so a partial code is still sent.
            val OTP = etotp1.text.toString()+etotp2.text.toString()+etotp3.text.toString()+etotp4.text.toString()+etotp5.text.toString()+etotp6.text.toString()
            if (OTP.length == 0) {
                toastValidationMessage(
                    this@PSRegistration,
                    resources.getString(R.string.plsslctcmplnt),
                    R.drawable.error
                )
                etotp1.requestFocus()
                return@setOnClickListener

            }


            try {
                // The verify request carries only the sender mobile and the joined OTP, and is
                // handled by the callback below.
                CommonWebservice(
                    this,
                    "<REQTYPE>NVC</REQTYPE><CM>${cusmobile.trim()}</CM><OTP>${OTP.trim()}</OTP>",
                    "NPP_VerifyCustomer",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                val jsonObject = jsonobj
                                val getCode = jsonObject.getString("response_code")
                                if (getCode == "0") {
                                    //Success Message
                                    toastValidationMessage(
                                        this@PSRegistration,
                                        jsonObject.getString("status").toString(),
                                        R.drawable.success
                                    )
                                    // On success the sheet is cancelled and each box is then set
                                    // to "0".
                                    otpdialog!!.cancel()
                                    etotp1.setText("0")
                                    etotp2.setText("0")
                                    etotp3.setText("0")
                                    etotp4.setText("0")
                                    etotp5.setText("0")
                                    etotp6.setText("0")
                                } else if (getCode == "-1") {
                                    toastValidationMessage(
                                        this@PSRegistration,
                                        jsonObject.getString("status").toString(),
                                        R.drawable.error
                                    )
                                    // Setting each box in turn fires its watcher, which pushes
                                    // focus forward box by box. Focus is therefore put back on box
                                    // 1 afterwards.
                                    etotp1.setText("0")
                                    etotp2.setText("0")
                                    etotp3.setText("0")
                                    etotp4.setText("0")
                                    etotp5.setText("0")
                                    etotp6.setText("0")

                                    etotp1.requestFocus()
                                } else {
                                    // Any code other than "0" or "-1" gets the same reset as "-1"
                                    // and then a toast with the server's status text.
                                    etotp1.setText("0")
                                    etotp2.setText("0")
                                    etotp3.setText("0")
                                    etotp4.setText("0")
                                    etotp5.setText("0")
                                    etotp6.setText("0")

                                    etotp1.requestFocus()
                                    toastValidationMessage(
                                        this@PSRegistration,
                                        jsonObject.getString("status").toString(),
                                        R.drawable.error
                                    )

                                }


                            } catch (e: Exception) {
                                // Reached when the verify reply lacks response_code or status. The
                                // boxes keep whatever they held.
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PSRegistration,
                                    resources.getString(R.string.serviceexception5),
                                    R.drawable.error
                                )
                            }
                        }

                    })

            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }

        }
        otpdialog!!.show()
    }

    /**
     * Called by the range picker. Only the start date is used, and the end date arguments are
     * ignored.
     */
    override fun onDateSet(
        view: DatePickerDialog?,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
        yearEnd: Int,
        monthOfYearEnd: Int,
        dayOfMonthEnd: Int
    ) {
        // The picker's month is zero-based, hence the +1. Values are not zero-padded, so 5 March
        // 1990 becomes "5/3/1990" in day/month/year order.
        var month = (monthOfYear + 1).toString()
        val day = dayOfMonth.toString()
        val year1 = year.toString()
        val dob = "$day/$month/$year1"
        findViewById<TextView>(R.id.FromToDate).setText(dob)
    }

}
