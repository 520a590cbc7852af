/*
 * Lets a signed-in user change their password. onCreate wires up the form, the per-keystroke
 * watchers and the submit button. The button handler checks the three password fields against each
 * other and against CommonGeSe.GeSe.loginPassword, then sends an XML CHPAS request through
 * CommonWebservice. The JSON reply comes back through a Websercall callback to
 * setChangepwdResponse, which either ends in logout or shows the server's message.
 * CommonGeSe.GeSe.requiredSmsPin decides, both in onCreate and at submit time, whether an SMS PIN
 * is shown and checked.
 */
package com.lorvatix

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall

import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern

import org.json.JSONObject

class ChangePassword : BaseActivity() {

    var txtnote: TextView? = null;

    /**
     * Characters rejected in passwords are single quote, double quote and space. The new-password
     * and re-entry watchers and both submit checks read this array, but the old-password watcher
     * uses its own literal copy, so editing this array alone leaves that watcher unchanged.
     */
    var chars = charArrayOf('\'', '"',' ')

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.changepwd)
        val title = resources.getString(R.string.change_pwd)
        useToolbar(title)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView

        txtnote = findViewById<View>(R.id.chngpassnote_txt) as TextView

        // This text is for display only and nothing reads it back. Changing the password rules
        // means changing the checks in the button handler as well.
        txtnote!!.text = "(1) Password Must Have Atleast One Numeric Character. \n(2) Password Must Have Atleast One Alphabetic Character.\n(3) Password May contain Special Characters.\n(4) Your Password Can Have Minimum 8 Characters & Maximum 14 Characters Only."

        imgbackarrow!!.setOnClickListener { onBackPressed() }

        // The PIN field is shown only when the session requires an SMS PIN. The submit handler
        // reads the same flag again, so a hidden PIN field is never validated.
        if(CommonGeSe.GeSe.requiredSmsPin) {
            findViewById<EditText>(R.id.pPin).setVisibility(View.VISIBLE)
        }else{
            findViewById<EditText>(R.id.pPin).setVisibility(View.GONE)
        }

        //To make sure passwords don't contain ' " or SPACE
        findViewById<EditText>(R.id.oldpwd).addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Runs on every edit. valid becomes true when any forbidden character is present, and a
        // toast is then shown. The text itself is left as typed, so the submit handler must still
        // reject it. Example: typing "ab c" toasts once the space is entered, and again on each
        // later keystroke while the space stays.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val s = s.toString()
            var valid = false

            for (ch in charArrayOf('\'', '"', ' ')) {
                if(s.contains(ch.toString())) {
                    valid = true
                }
            }
            if (valid) {
                toastValidationMessage(this@ChangePassword, resources.getString(R.string.pwd_errormsg), R.drawable.error)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    })

        findViewById<EditText>(R.id.newpwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Same check as the old-password watcher, but driven by the chars field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val s = s.toString()
                var valid = false

                for (ch in chars) {
                    if(s.contains(ch.toString())) {
                        valid = true
                    }
                }
                if (valid) {
                    toastValidationMessage(this@ChangePassword, resources.getString(R.string.pwd_errormsg), R.drawable.error)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        findViewById<EditText>(R.id.txt_renewpwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val s = s.toString()
                var valid = false

                for (ch in chars) {
                    if(s.contains(ch.toString())) {
                        valid = true
                    }
                }
                if (valid) {
                    toastValidationMessage(this@ChangePassword, resources.getString(R.string.pwd_errormsg), R.drawable.error)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })


        findViewById<Button>(R.id.btn_pwd).setOnClickListener(View.OnClickListener {
            val oldpwd = findViewById<EditText>(R.id.oldpwd).text.toString()
            val newpwd = findViewById<EditText>(R.id.newpwd).text.toString()
            val renewpwd = findViewById<EditText>(R.id.txt_renewpwd).text.toString()

           // Checks run in this order and stop at the first failure with a toast: empty old, empty
           // new, empty re-entry, new equal to old, new differing from re-entry, then old not
           // matching the stored login password. Example: old "pass1234" with new and re-entry
           // "pass 5678" passes all of these and is stopped by the character check below.
           if (oldpwd.length == 0) {
                val msg = resources.getString(R.string.plsenterpassword)
                toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
                findViewById<EditText>(R.id.oldpwd).requestFocus()
                return@OnClickListener
            } else if (newpwd.length == 0) {
                val msg = resources.getString(R.string.plsenterpassword)
                toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
                findViewById<EditText>(R.id.newpwd).requestFocus()
                return@OnClickListener
            } else if (renewpwd.length == 0) {
                val msg = "Please enter correct password"
                toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
                findViewById<EditText>(R.id.newpwd).requestFocus()
                return@OnClickListener
            } else if (newpwd == oldpwd) {
                val msg = "New Password must not same as Old Password"
                toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
                findViewById<EditText>(R.id.newpwd).requestFocus()
                return@OnClickListener
            }else if (newpwd != renewpwd) {
                val msg = "New Password must not same as Re enter Password"
                toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
                findViewById<EditText>(R.id.newpwd).requestFocus()
                return@OnClickListener
            }else if (oldpwd != CommonGeSe.GeSe.loginPassword) {
                val msg = "Please Enter Correct Old Password"
                toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
                findViewById<EditText>(R.id.oldpwd).requestFocus()
                return@OnClickListener
            } else if (newpwd.length > 0) {

                //To make sure passwords don't contain ' " or SPACE
                for (ch in chars) {
                    if(oldpwd.contains(ch.toString())) {
                        val msg = resources.getString(R.string.pwd_errormsg)
                        toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
                        return@OnClickListener
                    }
                }
            }
            if (newpwd.length > 0) {
                //To make sure passwords don't contain ' " or SPACE
                for (ch in chars) {
                    if(newpwd.contains(ch.toString())) {
                        val msg = resources.getString(R.string.pwd_errormsg)
                        toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
                        return@OnClickListener
                    }
                }
            }
                // The PIN is checked only after every password check has passed. If checkSMSPin
                // returns false, ErrorSMSPin is shown and no request is sent.
                if(CommonGeSe.GeSe.requiredSmsPin){
                    val smsPin = findViewById<EditText>(R.id.pPin).text.toString()
                    val chkSmsPin = checkSMSPin(this@ChangePassword, smsPin)
                    if (!chkSmsPin) {
                        val msg = ErrorSMSPin
                        toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
                        findViewById<EditText>(R.id.pPin).requestFocus()
                        return@OnClickListener
                    }
                }

            try {
                // Builds an XML fragment of request type CHPAS. Both passwords are trimmed and
                // HTML-encoded, so characters such as < and & cannot break the markup. The reply
                // is handed as a JSONObject to setChangepwdResponse.
                CommonWebservice(this@ChangePassword, "<REQTYPE>CHPAS</REQTYPE>" +
                        "<OLDPWD>" + TextUtils.htmlEncode(oldpwd.trim()) + "</OLDPWD>" +
                        "<NEWPWD>" + TextUtils.htmlEncode(newpwd.trim()) + "</NEWPWD>",
                "ChangePassword", "Service.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setChangepwdResponse(jsonObject)
                    }
                })
            } catch (e: Exception) {
                // Only exceptions thrown while starting the call are caught here. Problems with
                // the reply are handled inside setChangepwdResponse.
                e.printStackTrace()
            }
        })
    }

   internal fun setChangepwdResponse(jsonObject: JSONObject) {
        try {
            // STCODE "0" is treated as success, and any other code shows STMSG as an error toast.
            // A missing key makes getString throw, and the catch below only logs it.
            if (jsonObject.getString("STCODE") == "0") {
                val dialog = AlertDialog.Builder(this@ChangePassword)
                dialog.setTitle(R.string.app_name)
                dialog.setMessage(jsonObject.getString("STMSG"))
                // The dialog cannot be cancelled, and its only button closes this screen and calls
                // logout. So success always ends in logout rather than a return to the form.
                dialog.setPositiveButton("OK") { dialog, which ->
                    finish()
                    logout(this)
                }
                dialog.setCancelable(false)
                dialog.show()

            } else {
                val msg = jsonObject.getString("STMSG")
                toastValidationMessage(this@ChangePassword, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    public override fun onBackPressed() {

        // CLEAR_TOP reuses an existing HomePage and clears the activities above it. The backpage
        // extra with value support is passed for HomePage to read.
        val i = Intent(this@ChangePassword, HomePage::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "support")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
    @Throws(Exception::class)
    fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File {
        // bp is the bitmap produced from baseString. It is dereferenced with !! below, so a null
        // result throws when a JPEG or PNG type is requested.
        val bp = decodeBase64(baseString)
        var state: String? = null

        if (checkExternalStorage()) {
            state = Environment.MEDIA_MOUNTED
        }

        var folderToSave: File? = null
        // The external storage root is used only when checkExternalStorage returns true; otherwise
        // the system data directory is the base. The folder name is the app_name string with
        // QRCODE appended directly, with no separator.
        if (Environment.MEDIA_MOUNTED == state) {
            folderToSave = Environment.getExternalStorageDirectory()
        } else {
            folderToSave = Environment.getDataDirectory()
        }

        var file = File(folderToSave.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "QRCODE")

        if (!file.exists()) {
            if (!file.mkdirs()) {
                file.mkdirs()
            }
        }
        var file2 = File(folderToSave.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "QRCODE/" + fileName)

        // Any existing file with the same name is deleted first. file2 and path name the same
        // location, so the returned File is the one written below.
        if (file2.exists())
            file2.delete()

        val path = file.absolutePath + "/" + fileName

        val outStream = FileOutputStream(path)

        // The type match ignores case and expects the leading dot. For any other type nothing is
        // compressed, so the stream closes on an empty file that is still returned. The quality
        // value 90 has no effect on PNG, which is lossless.
        if (fileType.equals(".jpeg", ignoreCase = true) || fileType.equals(".jpg", ignoreCase = true)) {
            bp!!.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
        } else if (fileType.equals(".png", ignoreCase = true)) {
            bp!!.compress(Bitmap.CompressFormat.PNG, 90, outStream)
        }

        outStream.flush()
        outStream.close()

        return file2
    }
    fun isValidPassword(password : String?):Boolean
    {
        // Requires at least one digit, one uppercase letter and one of @#$%^&+=!, no whitespace
        // anywhere, and at least four characters in all. matches() tests the whole string.
        // Example: "Ab1!" passes, while "ab1!" fails for lack of an uppercase letter. A null
        // password makes matcher throw.
        val pattern = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#\$%^&+=!])(?=\\S+\$).{4,}\$")
        val matcher = pattern.matcher(password)
        return matcher.matches()
    }



}
