package com.pelrezo

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall

import org.json.JSONObject

/**
 * Customer OTP step after PSRegistration has added the sender (PS_AddCustomer): the six OTP boxes
 * of activity_psotpdialog shown as a screen for the sender number in the "mobno" extra. Submit
 * sends PS_VerifyCustomer; on STCODE 0 the screen closes with RESULT_OK, otherwise the boxes are
 * cleared and STMSG is shown. Resend sends PS_ResendCOTP.
 */
class PSOTPVerify : BaseActivity() {

    var cusmobile: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psotpdialog)
        useToolbar(resources.getString(R.string.customer_otp))
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        cusmobile = intent.getStringExtra("mobno") ?: ""

        val etotp1 = findViewById<EditText>(R.id.otp1)
        val etotp2 = findViewById<EditText>(R.id.otp2)
        val etotp3 = findViewById<EditText>(R.id.otp3)
        val etotp4 = findViewById<EditText>(R.id.otp4)
        val etotp5 = findViewById<EditText>(R.id.otp5)
        val etotp6 = findViewById<EditText>(R.id.otp6)
        val tvOTPTxt = findViewById<TextView>(R.id.OTPTxt)
        val tvResendOTP = findViewById<TextView>(R.id.resendOTPTxt)
        val btnSubmit = findViewById<Button>(R.id.btn_comsumbit)

        etotp1.addTextChangedListener(OtpWatcher1(etotp1, etotp2))
        etotp2.addTextChangedListener(OtpWatcher2(etotp2, etotp3, etotp1))
        etotp3.addTextChangedListener(OtpWatcher3(etotp3, etotp4, etotp2))
        etotp4.addTextChangedListener(OtpWatcher4(etotp4, etotp5, etotp3))
        etotp5.addTextChangedListener(OtpWatcher5(etotp5, etotp6, etotp4))
        etotp6.addTextChangedListener(OtpWatcher6(etotp6, null, etotp5))

        tvOTPTxt.text = resources.getString(R.string.customer_otp)

        tvResendOTP.setOnClickListener {
            try {
                CommonWebservice(
                    this,
                    "<REQTYPE>PSRCOTP</REQTYPE><CM>" + TextUtils.htmlEncode(cusmobile.trim()) + "</CM>",
                    "PS_ResendCOTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                val stcode = jsonobj.getInt("STCODE")
                                val stmsg = jsonobj.getString("STMSG")
                                if (stcode == 0) {
                                    toastValidationMessage(this@PSOTPVerify, stmsg, R.drawable.succes)
                                } else {
                                    toastValidationMessage(this@PSOTPVerify, stmsg, R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(this@PSOTPVerify, e.message.toString(), R.drawable.error)
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnSubmit.setOnClickListener {
            val otp = etotp1.text.toString() + etotp2.text.toString() + etotp3.text.toString() +
                    etotp4.text.toString() + etotp5.text.toString() + etotp6.text.toString()
            // Only an entirely empty OTP is rejected here, as on the other OTP sheets.
            if (otp.isEmpty()) {
                toastValidationMessage(this, resources.getString(R.string.plsslctcmplnt), R.drawable.error)
                etotp1.requestFocus()
                return@setOnClickListener
            }
            try {
                CommonWebservice(
                    this,
                    "<REQTYPE>PSVC</REQTYPE><CM>" + TextUtils.htmlEncode(cusmobile.trim()) + "</CM><OTP>" + TextUtils.htmlEncode(otp.trim()) + "</OTP>",
                    "PS_VerifyCustomer",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                val stcode = jsonobj.getInt("STCODE")
                                val stmsg = jsonobj.getString("STMSG")
                                if (stcode == 0) {
                                    toastValidationMessage(this@PSOTPVerify, stmsg, R.drawable.succes)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                } else {
                                    etotp1.setText("")
                                    etotp2.setText("")
                                    etotp3.setText("")
                                    etotp4.setText("")
                                    etotp5.setText("")
                                    etotp6.setText("")
                                    etotp1.requestFocus()
                                    toastValidationMessage(this@PSOTPVerify, stmsg, R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(this@PSOTPVerify, e.message.toString(), R.drawable.error)
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
