/*
 * Asks for a mobile number and sends a forgot-password request for it. Because the class extends
 * plain Activity, it creates a BaseActivity instance and calls the toast, connectivity and
 * web-service helpers through it. The button handler validates the number, builds the request and
 * passes the JSON reply to getForgotpass. getForgotpass shows the server's message and, on
 * success, closes the screen with RESULT_OK.
 */
package com.lorvatix

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall

import org.json.JSONObject

class ForgetPwd : Activity() {

    var forgotButton: Button? = null
    var mobileno: EditText? = null
    var email: EditText? = null
    var smspin: EditText? = null
    var ba: BaseActivity? = null
    var baseActivity: BaseActivity? = null
    var resString: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgetpwd)
        // Every helper call below goes through this instance, so it is created before any listener
        // is attached.
        baseActivity = BaseActivity()
        forgotButton = findViewById<View>(R.id.btn_forgot) as Button
        mobileno = findViewById<View>(R.id.mobileno) as EditText
        smspin = findViewById<View>(R.id.smspin) as EditText
        email = findViewById<View>(R.id.email) as EditText

        forgotButton!!.setOnClickListener{

            // textbox no. start validation
            if (mobileno!!.getText().toString().length == 0) {
                val validationMsg = resources.getString(R.string.plsentermobileno)
                baseActivity!!.toastValidationMessage(this, validationMsg, R.drawable.error)
                mobileno!!.requestFocus()

                return@setOnClickListener
            }
            if (mobileno!!.getText().toString().length != 10) {
                val validationMsg = resources.getString(R.string.plsenterdigitmobno)
                baseActivity!!.toastValidationMessage(this, validationMsg, R.drawable.error)
                mobileno!!.requestFocus()

                return@setOnClickListener
            }
            // textbox no. end validation

            try {
                if (baseActivity!!.isInternetConnected(this@ForgetPwd)) {
                    // Only the mobile number is read from the form, htmlEncoded so it cannot break
                    // the tags; EMAIL is sent empty and SMSPWD as the literal shown, all inside an
                    // MRREQ root tag.
                    val reqString = "<MRREQ><MOBILENO>" + TextUtils.htmlEncode(mobileno!!.getText().toString()) + "</MOBILENO>" +
                            "<REQTYPE>FORPAS</REQTYPE>" + "<EMAIL></EMAIL>" + "<SMSPWD>YOUR_SMS_PIN</SMSPWD></MRREQ>"

                    baseActivity!!.CommonWebnosoapservice(this,reqString ,"ForgotPassword","service.asmx/", object : Websercall{
                        override fun websercallback(jsonobj: JSONObject) {
                            getForgotpass(jsonobj)
                        }

                    })
                }
                else {
                    val validationMsg = resources.getString(R.string.checkinternet)
                    baseActivity!!.toastValidationMessage(this, validationMsg, R.drawable.error)
                }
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
     * STCODE 0 shows STMSG in a dialog; any other code shows the same STMSG as an error toast, and
     * a reply missing either key is only printed.
     */
    private fun getForgotpass(jsonobj: JSONObject) {
        try {
            val `object` = jsonobj
            val statCode = `object`.getInt("STCODE")
            val statMsg = `object`.getString("STMSG")

            if (statCode == 0) {
                val builder = AlertDialog.Builder(this@ForgetPwd)
                builder.setTitle(R.string.app_name)
                builder.setMessage(statMsg)
                builder.setPositiveButton("OK") {dialogInterface, i ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                builder.show()
            } else {
                baseActivity!!.toastValidationMessage(this@ForgetPwd, statMsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
