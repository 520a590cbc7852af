/*
 * Collects a customer's name, address, city, pincode and state for enrollment, tied to the mobile
 * number passed in the launching intent. onCreate reads that number, loads state rows from the
 * local database into a spinner, prefills several fields from GeSe values, and wires the register
 * button to a chain of checks that stops at the first failing field. When every check passes it
 * builds an XML fragment of HTML-encoded values and sends it through CommonWebservice with an
 * enrollment callback. showOTPBottomSheetDialog opens a six-box code sheet whose buttons resend or
 * verify the code for the same stored number, so cusmobile must already be set when it runs.
 */
package com.sybevo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.StateData
import com.google.android.material.bottomsheet.BottomSheetDialog
import sybevo.R

class NPPRegistration : BaseActivity() {

    /**
     * Built when the activity object is constructed, before onCreate runs, using the app name and
     * database version held in GeSe.
     */
    var db: DatabaseHelper = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
    /**
     * State rows shown in the spinner; at submit the spinner's selected position indexes straight
     * into this list, so both must come from the same data.
     */
    var stateArray: ArrayList<StateData>? = null
    var stateAdapter: SPStateAdapter? = null
    /**
     * Mobile number taken from the intent; it is sent as CUSTOMERNO on enrollment and as CM on the
     * resend and verify requests.
     */
    var cusmobile: String = ""
    /**
     * Replaced by a new dialog on every call to showOTPBottomSheetDialog.
     */
    var otpdialog: BottomSheetDialog? = null
    var OTPType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_nppregistration)
            useToolbar(resources.getString(R.string.lbl_registration))
            imgbackarrow = this.findViewById(R.id.img_backarrow)
            imgbackarrow!!.setOnClickListener { onBackPressed() }


            val cusmob: Intent = intent
            // The launching intent must carry a "mobno" extra; if it is absent, the non-null
            // assertion throws here.
            val mobno = cusmob.getStringExtra("mobno")!!
            cusmobile= mobno

            // An empty number closes the screen with RESULT_CANCELED through onBackPressed, and
            // the return keeps the rest of the setup from running.
            if(cusmobile.length==0)
            {

                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentersendno),
                    R.drawable.error
                )
                onBackPressed()
                return
            }


            val fanme=findViewById<EditText>(R.id.fname)
            val lname=findViewById<EditText>(R.id.lname)
            val addr1=findViewById<EditText>(R.id.SenderAddr1)
            val addr2=findViewById<EditText>(R.id.SenderAddr2)
            val addr3=findViewById<EditText>(R.id.SenderAddr3)
            val mobile=findViewById<EditText>(R.id.mobile)
            val city=findViewById<EditText>(R.id.city)
            val pincode=findViewById<EditText>(R.id.pincode)
            val btnreg: Button =findViewById(R.id.btnRegister)
            val sState: Spinner =findViewById(R.id.sState)


            stateArray = ArrayList()

            // The result of GetStateList replaces the empty list above and may be null;
            // refreshStateSpinner checks for that.
            stateArray = this.GetStateList(this, db.sqtable_StateInfo)

            refreshStateSpinner()


            // The field starts with the intent number but can be edited; the edited text goes out
            // as MOBILE, while CUSTOMERNO stays cusmobile.
            mobile.setText(mobno)
            addr2.setText(GeSe.firmCity)
            addr3.setText(GeSe.firmCity)
            city.setText(GeSe.firmCity)
            pincode.setText(GeSe.pincode)

            // Checks run top to bottom, and the first failure shows a toast (most also move focus
            // to that field) and sends nothing. For the mobile field only the length is tested:
            // "98765" is rejected with mobilelength, while any ten characters pass.
            btnreg.setOnClickListener {
                btnreg.isEnabled = true
                if(mobile.text.toString().length==0)
                {
                    btnreg.isEnabled = true
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsentermobileno),
                        R.drawable.error
                    )
                    mobile.requestFocus()
                }
                else if(mobile.text.toString().length!=10)
                {
                    btnreg.isEnabled = true
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.mobilelength),
                        R.drawable.error
                    )
                }

                else if(fanme.text.toString().length==0)
                {
                    btnreg.isEnabled = true
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsenterfname),
                        R.drawable.error
                    )
                    fanme.requestFocus()
                }
               else  if(lname.text.toString().length==0)
                {
                    btnreg.isEnabled = true
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsenterlname),
                        R.drawable.error
                    )
                    lname.requestFocus()
                }
               else if(this.findViewById<EditText>(R.id.SenderAddr1).text.toString().length==0)
                {
                    btnreg.isEnabled = true
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsselectaddress),
                        R.drawable.error
                    )
                    this.findViewById<EditText>(R.id.SenderAddr1).requestFocus()
                }
                else if(this.findViewById<EditText>(R.id.SenderAddr2).text.toString().length==0)
                {
                    btnreg.isEnabled = true
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsselectaddress),
                        R.drawable.error
                    )
                    this.findViewById<EditText>(R.id.SenderAddr2).requestFocus()
                }
              else  if(this.findViewById<EditText>(R.id.SenderAddr3).text.toString().length==0)
                {
                    btnreg.isEnabled = true
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsselectaddress),
                        R.drawable.error
                    )
                    this.findViewById<EditText>(R.id.SenderAddr3).requestFocus()
                }

                else if(this.findViewById<EditText>(R.id.city).text.toString().length==0)
                {
                    btnreg.isEnabled = true
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsentercity),
                        R.drawable.error
                    )
                    this.findViewById<EditText>(R.id.city).requestFocus()
                }

                else if(this.findViewById<EditText>(R.id.pincode).text.toString().length==0)
                {
                    btnreg.isEnabled = true
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsenterpincode),
                        R.drawable.error
                    )
                    this.findViewById<EditText>(R.id.pincode).requestFocus()
                }

                else if (sState.selectedItemPosition < 0) {
                    sState.requestFocus()
                    toastValidationMessage(this, "Please Select State", R.drawable.error)
                    btnreg.isEnabled = true
                }

                else{

                    var customerFname=fanme.text.toString()
                    var customerLname=lname.text.toString()
                    var customerMobile=mobile.text.toString()
                    var customerAddr1=addr1.text.toString()
                    var customerAddr2=addr2.text.toString()
                    var customerAddr3=addr3.text.toString()
                    var cuspin=pincode.text.toString()
                    var cuscity=city.text.toString()
                    // stateName may be null; the request below sends an empty STATE in that case.
                    var cusstate= stateArray!![sState.selectedItemPosition].stateName

                    try {
                        // Every value except the mobile field is trimmed, and all are HTML-encoded
                        // so characters such as & or < cannot break the XML; MNAME is always sent
                        // empty. The reply is handled by OnCreateEnrollCallback, and the try only
                        // catches exceptions raised while starting the call.
                        CommonWebservice(this, "<REQTYPE>NCENR</REQTYPE><CUSTOMERNO>"+TextUtils.htmlEncode(cusmobile.trim())+
                            "</CUSTOMERNO><FNAME>"+TextUtils.htmlEncode(customerFname.trim())+"</FNAME><MNAME></MNAME><LNAME>"+TextUtils.htmlEncode(customerLname.trim())+
                            "</LNAME><MOBILE>"+TextUtils.htmlEncode(customerMobile)+"</MOBILE><AD1>"+TextUtils.htmlEncode(customerAddr1.trim())+"</AD1><AD2>"+TextUtils.htmlEncode(customerAddr2.trim())+"</AD2><AD3>"+TextUtils.htmlEncode(customerAddr3.trim())+
                            "</AD3><STATE>"+TextUtils.htmlEncode(cusstate ?: "")+"</STATE><PC>"+TextUtils.htmlEncode(cuspin.trim())+"</PC><CITY>"+TextUtils.htmlEncode(cuscity.trim())+"</CITY>","NPP_CustomerEnroll","DMRService.asmx",OnCreateEnrollCallback(this))
                    }
                    catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
    }
    override fun onBackPressed() {
        // The caller receives RESULT_CANCELED for both a manual back press and the early exit in
        // onCreate for an empty number.
        setResult(Activity.RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }

    /**
     * Builds a new adapter over the current stateArray each time; when the list is null the
     * spinner keeps no adapter, so registration later stops at the state check. Exceptions are
     * printed and swallowed.
     */
    private fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter =
                    SPStateAdapter(this@NPPRegistration, R.layout.listview_raw, stateArray!!)
                stateAdapter?.notifyDataSetChanged()
                val sState: Spinner = findViewById(R.id.sState)
                sState.adapter = stateAdapter
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    fun showOTPBottomSheetDialog() {

        // Each call builds a fresh dialog, so listeners from an earlier dialog are not reused.
        otpdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_nppotpdialog)
        // Each view id must exist in the dialog layout, or the non-null assertions throw before
        // the dialog is shown.
        val et1 = otpdialog!!.findViewById<EditText>(R.id.otp1)!!
        val et2 = otpdialog!!.findViewById<EditText>(R.id.otp2)!!
        val et3 = otpdialog!!.findViewById<EditText>(R.id.otp3)!!
        val et4 = otpdialog!!.findViewById<EditText>(R.id.otp4)!!
        val et5 = otpdialog!!.findViewById<EditText>(R.id.otp5)!!
        val et6 = otpdialog!!.findViewById<EditText>(R.id.otp6)!!
        val OTPTxt = otpdialog!!.findViewById<TextView>(R.id.OTPTxt)!!
        val resendOTPTxt = otpdialog!!.findViewById<TextView>(R.id.resendOTPTxt)!!
        val btnSubmit = otpdialog!!.findViewById<Button>(R.id.btn_comsumbit)!!


        // Each watcher receives its own box plus the next and the previous box; the first has no
        // previous box, and the last receives the activity in place of a next box.
        et1.addTextChangedListener(OtpTextWatcher1(et1, et2))
        et2.addTextChangedListener(OtpTextWatcher2(et2, et3, et1))
        et3.addTextChangedListener(OtpTextWatcher3(et3, et4, et2))
        et4.addTextChangedListener(OtpTextWatcher4(et4, et5, et3))
        et5.addTextChangedListener(OtpTextWatcher5(et5, et6, et4))
        et6.addTextChangedListener(OtpTextWatcher6(et6, this, et5))

        OTPTxt.text = resources.getString(R.string.customer_otp)



        resendOTPTxt.setOnClickListener(View.OnClickListener { v: View? ->

            try {
                // Resend uses request type NRCOTP with the stored number; OnResendOtpCallback
                // handles the reply.
                CommonWebservice(this, "<REQTYPE>NRCOTP</REQTYPE><CM>"+TextUtils.htmlEncode(cusmobile.trim())+
                    "</CM>","NPP_ResendCOTP","DMRService.asmx",OnResendOtpCallback(this))
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        })



        btnSubmit.setOnClickListener {

            // Joins the six boxes in order; the result is empty only when all six are blank, so
            // any non-empty combination goes on to verification.
            val OTP = "${et1.text}" + "${et2.text}" + "${et3.text}" + "${et4.text}" + "${et5.text}" + "${et6.text}"

                if(OTP.length==0)
                {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsslctcmplnt),
                        R.drawable.error
                    )
                    et1.requestFocus()
                }
                else{
                try {
                    // Verification sends the number and the joined code as NVC. The callback
                    // receives all six boxes and the activity so it can act on them once the reply
                    // arrives.
                    CommonWebservice(this, "<REQTYPE>NVC</REQTYPE><CM>"+TextUtils.htmlEncode(cusmobile.trim())+
                        "</CM><OTP>"+TextUtils.htmlEncode(OTP.trim())+"</OTP>","NPP_VerifyCustomer","DMRService.asmx",OnVerifyOtpCallback(et1,et2,et3,et4,et5,et6,this))
                }
                catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }


        // Shown only after every listener is attached.
        otpdialog!!.show()

    }
}
