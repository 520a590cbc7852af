/*
 * Screen that loads a UPI payment string and a base64 QR image from a web service. It shows the QR
 * and lets the user save it, share it, or open a UPI app with an entered amount. getQRCODE runs at
 * the end of onCreate, and its callback fills upiSTR and base64QRCode. Until then, save and share
 * show "QR Code not found" and the UPI button does nothing after validation. Back always returns
 * to HomePage, so this screen is not just popped off the stack.
 */
package com.lorvatix

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall

import java.io.File

import org.json.JSONException
import org.json.JSONObject

class CCAvenueActivity : BaseActivity() {
    lateinit var ivQRCode: ImageView
    lateinit var et_amount: EditText
    lateinit var btndownload: Button
    lateinit var btnshare: Button
    lateinit var btnupi: Button

    /**
     * UPI URI template from the service, empty until getQRCODE's callback sets it.
     */
    var upiSTR = ""
    /**
     * QR image as base64 text; save, share and the on-screen image all come from this value.
     */
    var base64QRCode = ""
    var sharefile: File? = null
    /**
     * Last amount parsed on a UPI tap; text that does not parse gives 0.
     */
    var amount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ccavenue)
        val title = resources.getString(R.string.ccavenue)
        useToolbar(title)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        ivQRCode = findViewById<View>(R.id.ivQRCode) as ImageView
        et_amount = findViewById<View>(R.id.et_amount) as EditText
        btndownload = findViewById<View>(R.id.btndownload) as Button
        btnshare = findViewById<View>(R.id.btnshare) as Button
        btnupi = findViewById<View>(R.id.btnupi) as Button

        val back = imgbackarrow!!
        back.setOnClickListener { onBackPressed() }

        btnshare.setOnClickListener {
            val shareintent = Intent()
            try {
                // Each share writes a fresh copy named by the current time in milliseconds, then
                // hands its URI to shareImage.
                if (base64QRCode.length > 0) {
                    var sharefileuri: Uri? = null
                    sharefileuri = saveImageToStorage(this, base64QRCode, System.currentTimeMillis().toString(), ".jpeg")
                    shareImage(this, sharefileuri)

                } else {
                    toastValidationMessage(this, "QR Code not found", R.drawable.error)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btndownload.setOnClickListener {
            try {
                if (base64QRCode.length > 0) {
                    try {
                        var imagesavedresult: Uri? = null
                        imagesavedresult = saveImageToStorage(this, base64QRCode, System.currentTimeMillis().toString(), ".jpeg")
                        // A null URI from saveImageToStorage means the write failed, so the
                        // failure toast is shown.
                        if (imagesavedresult != null) {
                            toastValidationMessage(this, "Image Saved Successfully", R.drawable.payu_success_icon)
                        } else {
                            toastValidationMessage(this, "Image Saved Failed", R.drawable.error)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    toastValidationMessage(this, "QR Code not found", R.drawable.error)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        btnupi.setOnClickListener {

            val intent = Intent()

            var amt = et_amount.text.toString().trim()
            if (amt.length > 0) {
                // Text that is not a whole number within integer range sets amount to 0, so it
                // is rejected below.
                amount = amt.toIntOrNull() ?: 0
            }
            // Empty text is checked before the amount, so a blank field gets "enter amount" rather
            // than "correct amount". For example, "abc" or "-5" gives 0 or -5 and is rejected,
            // while "250" passes.
            if (amt.length == 0) {
                toastValidationMessage(this@CCAvenueActivity, resources.getString(R.string.plsenteramnt), R.drawable.error)
                return@setOnClickListener

            }else if (amount <=0){
                toastValidationMessage(this@CCAvenueActivity, resources.getString(R.string.plsentercrectamnt), R.drawable.error)
                return@setOnClickListener
            }
            // Without a template from the service, the tap has no effect.
            if (upiSTR != "") {
                amt = et_amount.text.toString()
                // Every "&am=" in the template gets the typed amount appended right after it. For
                // example, "&am=&cu=INR" with 250 becomes "&am=250&cu=INR". A template without
                // "&am=" is used unchanged.
                val upiUri = upiSTR.replace("&am=", "&am=$amt")
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(upiUri)

                // The chooser lets the user pick which installed UPI app handles the payment URI.
                startActivityForResult(Intent.createChooser(intent, "Pay with..."), 123)
            }
        }
        getQRCODE()

    }

    /**
     * The read-URI grant lets the receiving app open the image URI it is given.
     */
    fun shareImage(context: Context, imageInternalUri: Uri?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageInternalUri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(shareIntent, "Share Image"))
    }

    /**
     * Posts a GCCAQC request to GetCCAQRCode on OtherService.asmx. On STCODE 0, STMSG is an object
     * holding UPI and QRC. Otherwise STMSG is error text shown as a toast. A missing or mistyped
     * key shows the common error; if UPI is read but QRC fails, upiSTR is already set while no
     * image is shown.
     */
    private fun getQRCODE() {
        CommonWebservice(this, "<REQTYPE>GCCAQC</REQTYPE><WT>1</WT>", "GetCCAQRCode", "OtherService.asmx", object : Websercall {
            override fun websercallback(jo: JSONObject) {
                try {
                    if (jo.getInt("STCODE") == 0) {
                        val jsonObject = jo.getJSONObject("STMSG")
                        upiSTR = jsonObject.getString("UPI")
                        base64QRCode = jsonObject.getString("QRC")

                        ivQRCode.setImageBitmap(convertBase64ToBitmap(base64QRCode))

                    } else {
                        val statementMSG = jo.getString("STMSG")
                        toastValidationMessage(this@CCAvenueActivity, statementMSG, R.drawable.error)
                    }

                } catch (ex: JSONException) {
                    toastValidationMessage(this@CCAvenueActivity, getString(R.string.common_error), R.drawable.error)
                    ex.printStackTrace()
                }

            }
        })
    }

    /**
     * Starts HomePage with CLEAR_TOP and backpage "addmoney" and applies the slide animation.
     * super then finishes this screen.
     */
    override fun onBackPressed() {
        val intent3 = Intent(this@CCAvenueActivity, HomePage::class.java)
        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent3.putExtra("backpage", "addmoney")
        startActivity(intent3)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        super.onBackPressed()
    }
}
