/*
 * Collects a complaint and submits it. Labels from the complaintType string array fill a spinner
 * and a label-to-index map. The submit handler checks the selection and the details, and also the
 * SMS pin when CommonGeSe.GeSe.requiredSmsPin is true, then sends a CMP request through
 * CommonWebservice. The reply reaches getcompaint, which either shows a confirmation dialog that
 * resets the form or toasts the server message.
 */
package com.lorvatix

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.SpinnerAdapter

import org.json.JSONObject

class ComplaintRegister : BaseActivity() {

    lateinit var edtcompdetails: EditText
    lateinit var edtsmspin: EditText
    var complaintData: String? = null
    var spinnerAdapter: SpinnerAdapter? = null

    // Maps each complaint type label to its index, sent as the complaint type code
    private val compType = HashMap<String, String>()
    var compTypeArray = ArrayList<String>()
    /**
     * Holds the index code of the label chosen in the latest submission.
     */
    var mcompType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaintregister)
        val tittle = resources.getString(R.string.complaint_entry)
        useToolbar(tittle)
        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        compType.clear()

        edtsmspin = findViewById(R.id.smspin) as EditText
        val compspinner = findViewById(R.id.compspinner) as Spinner
        edtcompdetails = findViewById(R.id.compdtls) as EditText
        val btn_submit = findViewById(R.id.btn_comsumbit) as Button

        // The pin field is hidden unless the flag is exactly true. The same flag decides below
        // whether the pin is checked and cleared.
        if(CommonGeSe.GeSe.requiredSmsPin==true) {
            edtsmspin.visibility = View.VISIBLE
        } else {
            edtsmspin.visibility = View.GONE
        }

        val complaintType = resources.getStringArray(R.array.complaintType)
        // Index i becomes the type code. With labels "Select", "A" and "B", the label "B" is sent
        // as "2". A repeated label keeps only its last index.
        for(i in complaintType.indices) {
            compType[complaintType[i]] = i.toString()
            compTypeArray.add(complaintType[i])
        }
        spinnerAdapter =SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, compTypeArray)
        compspinner.adapter = spinnerAdapter
        compspinner.isClickable = true

        btn_submit.setOnClickListener {

            val sSlctOparator = compspinner.selectedItem.toString()

            // A label equal to "Select", ignoring case, counts as no choice.
            if (sSlctOparator.equals("Select", ignoreCase = true)) {
                toastValidationMessage(this, resources.getString(R.string.plsslctcmplnttype), R.drawable.error)
                compspinner.requestFocus(0)
                return@setOnClickListener
            } else if (edtcompdetails.getText().toString().length == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsslctcmplnt), R.drawable.error)
                edtcompdetails.requestFocus()
                return@setOnClickListener
            }

            if (CommonGeSe.GeSe.requiredSmsPin==true) {

                val strsmspin = edtsmspin.getText().toString()

                // checkSMSPin and ErrorSMSPin come from BaseActivity. A failed check stops the
                // submission and puts focus on the pin field.
                if (!checkSMSPin(this, strsmspin)) {
                    toastValidationMessage(this, ErrorSMSPin, R.drawable.error)
                    edtsmspin.requestFocus()
                    return@setOnClickListener
                }
            }

            complaintData = edtcompdetails.getText().toString()

            val sposition = compspinner.selectedItem.toString()
            // The !! holds because every spinner label was also put into compType when the array
            // was loaded.
            mcompType = compType[sposition]!!

            try {
                // Without a connection no request is made; only a toast is shown.
                if (isInternetConnected((this))) {


                    // Both values are HTML-escaped into CTYPE and CDTL. The pin is not part of the
                    // request.
                    CommonWebservice(this@ComplaintRegister, "<REQTYPE>CMP</REQTYPE><CTYPE>" + TextUtils.htmlEncode(mcompType) + "</CTYPE><CDTL>" + TextUtils.htmlEncode(complaintData ?: "") + "</CDTL>", "ComplaintRegister", "service.asmx/", object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getcompaint(jsonobj)
                        }
                    })

                } else {
                    toastValidationMessage(this, resources.getString(R.string.checkinternet), R.drawable.error)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    internal fun getcompaint(jsonobj: JSONObject) {

        try {
            // Here STCODE is parsed with getInt, so a non-numeric value throws and is caught
            // below, with no message shown to the user.
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                val alert = AlertDialog.Builder(this@ComplaintRegister)
                // On OK, assigning the same adapter again returns the spinner to its first entry,
                // and the text fields are cleared. The dialog stays cancelable, so closing it
                // without OK leaves the form filled.
                alert.setTitle(R.string.app_name)
                        .setMessage(stmsg)
                        .setPositiveButton("OK") { dialog, which ->

                            findViewById<Spinner>(R.id.compspinner).adapter = spinnerAdapter
                            edtcompdetails.setText("")

                            if (CommonGeSe.GeSe.requiredSmsPin==true) {
                                edtsmspin.setText("")
                            }

                            edtcompdetails.requestFocus()
                        }
                alert.show()

            } else {

                toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
