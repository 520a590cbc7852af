/*
 * Lets the user change the SMS pin. The submit handler checks the three pin fields against each
 * other and against the pin held in CommonGeSe.GeSe.smspwd. It then sends a CHPIN request through
 * CommonWebservice, whose callback passes the JSON reply to setChangesmspinResponse. The new pin
 * is copied into CommonGeSe.GeSe.smspwd only when the user taps OK on the success dialog, so later
 * checks on this screen compare against it. Back navigation returns to HomePage with the support
 * page flagged, and a separate helper writes a decoded base64 image to storage.
 */
package com.lorvatix

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall

import java.io.File
import java.io.FileOutputStream

import org.json.JSONObject

class ChangeSMSPin : BaseActivity() {

    val db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.changesmspin)
        val tittle = resources.getString(R.string.change_smspin)
        useToolbar(tittle)

        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        val txt_reentersmspin = findViewById(R.id.txt_reentersmspin)as EditText

        val btn_submit = findViewById(R.id.btn_submit) as Button
        // The checks run in a fixed order and stop at the first failure, moving focus to the field
        // concerned. For example, old "1234" with new and re-entered "1234" passes the match check
        // but is rejected as unchanged before the old pin is compared with the stored one.
        btn_submit.setOnClickListener {
            val oldpin = (findViewById(R.id.oldsmspin) as EditText).text.toString()
            val newpin = (findViewById(R.id.newsmspin) as EditText).text.toString()
            val reenterpin = (findViewById(R.id.txt_reentersmspin) as EditText).text.toString()

            if (oldpin.length == 0) {
                val valid = resources.getString(R.string.plsentersmspin)
                toastValidationMessage(this, valid, R.drawable.error)
                (findViewById(R.id.oldsmspin) as EditText).requestFocus()
                return@setOnClickListener
            } else if (newpin.length == 0) {
                val valid = resources.getString(R.string.plsentersmspin)
                toastValidationMessage(this, valid, R.drawable.error)
                (findViewById(R.id.newsmspin) as EditText).requestFocus()
                return@setOnClickListener
            } else if (reenterpin.length == 0) {
                val valid = "Please Enter Correct SMS Pin"
                toastValidationMessage(this, valid, R.drawable.error)
                (findViewById(R.id.txt_reentersmspin) as EditText).requestFocus()
                return@setOnClickListener
            } else if (newpin != reenterpin) {
                val valid = "Re enter SMS Pin must be same as  enter SMS Pin"
                toastValidationMessage(this, valid, R.drawable.error)
                (findViewById(R.id.newsmspin) as EditText).requestFocus()
                return@setOnClickListener
            } else if (newpin == oldpin) {
                toastValidationMessage(this, "New SMS Pin must not same as SMS Pin", R.drawable.error)
                (findViewById(R.id.newsmspin) as EditText).requestFocus()
                return@setOnClickListener
            } else if (oldpin != CommonGeSe.GeSe.smspwd) {
                val valid = "Please Enter Correct Old SMS Pin"
                toastValidationMessage(this, valid, R.drawable.error)
                (findViewById(R.id.oldsmspin) as EditText).requestFocus()
                return@setOnClickListener
            }
            try {


                // The new pin is trimmed and HTML-escaped before it goes into the NEWPWD element,
                // so characters such as < or & cannot break the XML fragment.
                CommonWebservice(this@ChangeSMSPin, "<REQTYPE>CHPIN</REQTYPE><NEWPWD>" + TextUtils.htmlEncode((findViewById(R.id.newsmspin) as EditText).text.trim().toString()) + "</NEWPWD>", "ChangeSMSPin", "Service.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setChangesmspinResponse(jsonObject)
                    }
                })

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * STCODE is read as a string and compared with "0". Any other code shows STMSG as an error
     * toast. A missing key throws a JSONException, which is caught and printed, and the screen
     * stays unchanged.
     */
    fun setChangesmspinResponse(jsonobj: JSONObject) {
        try {
            val st = jsonobj.getString("STCODE")

            if (st == "0") {
                val alert = AlertDialog.Builder(this@ChangeSMSPin)
                alert.setTitle(R.string.app_name)
                        .setMessage(jsonobj.getString("STMSG"))
                        .setPositiveButton("OK") { dialog, which ->


                            CommonGeSe.GeSe.smspwd = (findViewById(R.id.newsmspin) as EditText).text.toString()

                            (findViewById(R.id.oldsmspin) as EditText).setText("")
                            (findViewById(R.id.newsmspin) as EditText).setText("")
                            (findViewById(R.id.oldsmspin) as EditText).requestFocus()

                        }
                // Back presses and outside taps cannot dismiss the dialog, so OK is the only way
                // to close it, and the stored pin is updated there.
                alert.setCancelable(false)
                alert.show()

            } else {
                toastValidationMessage(this@ChangeSMSPin, jsonobj.getString("STMSG"), R.drawable.error)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Rather than popping the stack, this starts HomePage with CLEAR_TOP and a backpage extra of
     * "support", plays a slide-right transition, then finishes this activity.
     */
    public override fun onBackPressed() {

        val iLed = Intent(this, HomePage::class.java)
        iLed.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        iLed.putExtra("backpage", "support")
        startActivity(iLed)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    // Decodes a base64 image and writes it into the app's "QRCODE" folder
    @Throws(Exception::class)
    fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File {

        val decodedBase64: Bitmap?
        decodedBase64 = decodeBase64(baseString)

        var file: File? = null
        // External storage is used when checkExternalStorage reports it available; otherwise the
        // data directory is used.
        val direct: File = if (checkExternalStorage()) {
            Environment.getExternalStorageDirectory()
        } else {
            Environment.getDataDirectory()
        }
        // The folder name is the app name with QRCODE appended and no separator, so an app name of
        // "Pay" gives a folder named "PayQRCODE" under the chosen root.
        var path = File(direct.absoluteFile.toString() + "/" + resources.getString(R.string.app_name)+"QRCODE")
        if (!path.exists()) {
            if (!path.mkdirs()) {
                path.mkdirs()
            }
        }


        file = File(direct.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) +"QRCODE"+"/"+ fileName)
        if (file.exists()) {
            file.delete()

        }


        val completeFileName = path.absolutePath + "/" + fileName
        var output = FileOutputStream(completeFileName)

        // fileType is matched ignoring case, including the leading dot, and any other value
        // compresses nothing and leaves the file empty. PNG is lossless, so the quality of 90
        // affects only JPEG output. A null decode result makes the !! throw out of the method.
        if (fileType.equals(".jpeg", ignoreCase = true) || fileType.equals(".jpg", ignoreCase = true)) {

            decodedBase64!!.compress(Bitmap.CompressFormat.JPEG, 90, output)

        } else if (fileType.equals(".png", ignoreCase = true)) {

            decodedBase64!!.compress(Bitmap.CompressFormat.PNG, 90, output)

        }
        output.flush()
        output.close()


        return file

    }
}
