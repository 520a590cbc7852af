/*
 * Lets the user replace their registered mobile number after checking the entries on the device
 * and, when GeSe.requiredSmsPin is set, an SMS PIN. A valid form is sent as a CHMOB request
 * through CommonWebservice, and the reply comes back through the Websercall callback into
 * setChangemobileResponse. Only after the server reports success and the user taps OK are the
 * local database row and GeSe.mobno moved to the new number. saveToFileAndUri is a separate helper
 * that writes a base64 image into a folder named after the app.
 */
package com.lorvatix

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall

import java.io.File
import java.io.FileOutputStream

import org.json.JSONObject

class ChangeMobileNo : BaseActivity() {
	/**
	 * Built when the activity is constructed; it is used only in the success dialog's OK handler
	 * to rewrite the stored number.
	 */
	val db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.changemobile)
		val headertext = resources.getString(R.string.change_mob)
		useToolbar(headertext)
		imgbackarrow = findViewById<ImageView>(R.id.img_backarrow) as ImageView
		imgbackarrow!!.setOnClickListener { v -> onBackPressed() }
		// The same flag also decides whether the PIN is checked on submit, so the field's
		// visibility and its check stay in step.
		if (GeSe.requiredSmsPin)
			findViewById<EditText>(R.id.pPin).visibility = View.VISIBLE
		else
			findViewById<EditText>(R.id.pPin).visibility = View.GONE
		// Prefilling with GeSe.mobno means the old-number check below passes unless the user edits
		// this field.
		findViewById<EditText>(R.id.oldmobile).setText(GeSe.mobno)
		findViewById<Button>(R.id.buttonSubmit).setOnClickListener(View.OnClickListener {
			var oldMob1 = findViewById<EditText>(R.id.oldmobile).text.toString()
			var newMob1 = findViewById<EditText>(R.id.newmobile).text.toString()
			// Checks run in order (empty old, empty new, equal numbers, wrong old number, PIN),
			// and the first failure stops the submit with a toast and moves focus to the field at
			// fault.
			if (oldMob1.length == 0) {
				toastValidationMessage(this, resources.getString(R.string.plsentermobileno), R.drawable.error)
				findViewById<EditText>(R.id.oldmobile).requestFocus()
				return@OnClickListener
			}
			if (newMob1.length == 0) {
				toastValidationMessage(this, resources.getString(R.string.plsentermobileno), R.drawable.error)
				findViewById<EditText>(R.id.newmobile).requestFocus()
				return@OnClickListener
			}
			if (newMob1 == oldMob1) {
				toastValidationMessage(this, "New Mobile No must not same as Mobile No", R.drawable.error)
				findViewById<EditText>(R.id.newmobile).requestFocus()
				return@OnClickListener
			}
			// This compares the untrimmed text, so "9876543210 " with a trailing space is rejected
			// here even though the request would trim it.
			if (oldMob1 != GeSe.mobno) {
				toastValidationMessage(this, "Please Enter Correct Old Mobile No", R.drawable.error)
				findViewById<EditText>(R.id.oldmobile).requestFocus()
				return@OnClickListener
			}
			if(GeSe.requiredSmsPin) {
				if(!checkSMSPin(this, findViewById<EditText>(R.id.pPin).text.toString())) {
					toastValidationMessage(this, ErrorSMSPin, R.drawable.error)
					findViewById<EditText>(R.id.pPin).requestFocus()
					return@OnClickListener
				}
			}
			try {
				// Both numbers are trimmed and HTML-encoded before being placed in the XML
				// fragment, so characters such as < or & cannot break the tags.
				CommonWebservice(this, ("<REQTYPE>CHMOB</REQTYPE>" + "<OLDMOB>" + TextUtils.htmlEncode(findViewById<EditText>(R.id.oldmobile).text.trim().toString()) + "</OLDMOB>" + "<NEWMOB>" + TextUtils.htmlEncode(findViewById<EditText>(R.id.newmobile).text.trim().toString()) + "</NEWMOB>"),
					"ChangeMobileNo", "Service.asmx", object : Websercall {
						override fun websercallback(jsonObject:JSONObject) {
							setChangemobileResponse(jsonObject)
						}
					})
			} catch (e: Exception) {
				// A failure to start the call is only logged, and the user sees no message.
				e.printStackTrace()
			}
		})
	}

	fun setChangemobileResponse(jsonObject:JSONObject) {
		try {
			// "0" is the success code; any other code shows STMSG as an error toast, and a missing
			// key throws and is logged below.
			if (jsonObject.getString("STCODE") == "0") {
				val dialogBuilder = AlertDialog.Builder(this)
				dialogBuilder.setTitle(R.string.app_name)
				dialogBuilder.setMessage(jsonObject.getString("STMSG"))
				dialogBuilder.setPositiveButton("OK") { dialog, whichButton ->
					// Read the numbers before the fields are cleared
					val newMob = findViewById<EditText>(R.id.newmobile).text.toString()
					val oldMob = findViewById<EditText>(R.id.oldmobile).text.toString()
					findViewById<EditText>(R.id.oldmobile).setText("")
					findViewById<EditText>(R.id.newmobile).setText("")
					findViewById<EditText>(R.id.pPin).setText("")
					findViewById<EditText>(R.id.oldmobile).requestFocus()
					// The stored number changes only on OK, and the dialog cannot be dismissed any
					// other way, so the update is not skipped.
					db.updateMobno(db.sqtable_UserInfo, newMob, oldMob)
					GeSe.mobno = newMob
				}
				dialogBuilder.setCancelable(false)
				dialogBuilder.show()
			} else {
				toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	public override fun onBackPressed() {
		super.onBackPressed()
	}

	// Writes the decoded image into the app's QRCODE folder and returns that file
	@Throws(Exception::class)
	fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File {
		val bitmap = decodeBase64(baseString)
		// Falls back to the data directory when checkExternalStorage reports external storage
		// unusable.
		val root = if (checkExternalStorage()) Environment.getExternalStorageDirectory() else Environment.getDataDirectory()
		val dir = File(root.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "QRCODE")
		if (!dir.exists() && !dir.mkdirs()) {
			dir.mkdirs()
		}
		val file = File(root.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "QRCODE/" + fileName)
		if (file.exists()) {
			file.delete()
		}
		val stream = FileOutputStream(dir.absolutePath + "/" + fileName)
		// ".jpg" and ".jpeg" become JPEG and ".png" becomes PNG, in any letter case; any other
		// type writes nothing and leaves an empty file.
		if (!fileType.equals(".jpeg", true) && !fileType.equals(".jpg", true)) {
			if (fileType.equals(".png", true)) {
				bitmap!!.compress(Bitmap.CompressFormat.PNG, 90, stream)
			}
		} else {
			bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, stream)
		}
		stream.flush()
		stream.close()
		return file
	}
}
