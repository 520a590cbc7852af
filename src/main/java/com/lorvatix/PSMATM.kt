/*
 * Runs an mATM flow in two server round trips. Submit validates the customer mobile number (and
 * the amount for trntype "14") and posts a PSMP XML request. A zero STCODE reply supplies REQID,
 * PID and JWTKEY, which go as extras on an intent started for a result. A RESULT_OK result posts a
 * PSMTU request that carries both the sent and the returned extras as JSON. The fields trntype,
 * refno, parentkey, apiid, requestpera and respera carry state between these steps, so
 * setnatmrespons must run before setParamaters, and setParamaters before GetTransactionResponese.
 */
package com.lorvatix

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener

import org.json.JSONObject

class PSMATM : BaseActivity() {
    var txtAmount: EditText? = null
    var btnSubmit: Button? = null
    var edtmobno: EditText? = null
    var edtremarks: EditText? = null
    var rbcash: RadioButton? = null
    var rbbal: RadioButton? = null
    var radiogroup: RadioGroup? = null
    var backarrow: ImageView? = null
    /**
     * Request code passed to startActivityForResult; onActivityResult acts only when the returned
     * requestCode equals it.
     */
    var _resultCode = 9991
    /**
     * Starts as "14", so until the radio selection changes the amount is required and the
     * transactionType extra is ATMCW; "13" selects ATMBE with amount "0".
     */
    var trntype: String? = "14"
    var typeput = ""
    /**
     * apiid, parentkey and refno stay null until a zero-STCODE PSMP reply fills them from JWTKEY,
     * PID and REQID respectively.
     */
    var apiid: String? = null
    var parentkey: String? = null
    var refno: String? = null
    /**
     * JSON of the extras sent to the started activity (requestpera) and of the extras it returned
     * (respera), both sent back in the PSMTU request.
     */
    var requestpera: String? = ""
    var respera: String? = ""


    var TAG: String? = "MATM"

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paysprint)
        val title = resources.getString(R.string.txt_matm)
        useToolbar(title)
        imgbackarrow = findViewById(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        txtAmount = findViewById(R.id.edt_amt)
        btnSubmit = findViewById(R.id.btn_submint)
        edtmobno = findViewById(R.id.edt_mob)
        edtremarks = findViewById(R.id.edt_remarks)
        radiogroup = findViewById(R.id.radiogroup)
        rbcash = findViewById(R.id.rb_cash)
        rbbal = findViewById(R.id.rb_bal)
        // Only requests the permissions and does not wait, so onCreate finishes wiring the views
        // regardless of the user's answer.
        isStoragePermissionGranted()

        // Each check re-reads both buttons rather than using checkedId, so whichever is checked
        // decides trntype, text colours and amount visibility.
        radiogroup!!.setOnCheckedChangeListener { group, checkedId ->

            if (rbcash!!.isChecked()) {
                rbcash!!.setTextColor(Color.parseColor("#0D47A1"))
                rbbal!!.setTextColor(Color.BLACK)
                trntype = "14"
                txtAmount!!.setVisibility(View.VISIBLE)
            }
            if (rbbal!!.isChecked()) {
                rbbal!!.setTextColor(Color.parseColor("#0D47A1"))
                rbcash!!.setTextColor(Color.BLACK)
                trntype = "13"
                // Balance mode writes "0" into the hidden amount field, so the AMT element still
                // carries a number when trntype is "13".
                txtAmount!!.setText("0")
                txtAmount!!.setVisibility(View.GONE)
            }
        }

        // Validation order: amount (trntype "14" only), then mobile number; either failure shows a
        // toast and returns before the progress dialog opens.
        btnSubmit!!.setOnClickListener {
            if (trntype == "14") {
                if (txtAmount!!.getText().toString() == "") {
                    toastValidationMessage(this, resources.getString(R.string.plsenteramnt), R.drawable.error)
                    return@setOnClickListener
                }
            }
            val Mno = edtmobno!!.getText().toString()
            if (Mno.length == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsentermobileno), R.drawable.error)
                return@setOnClickListener
            }
            showProgressDialog(this@PSMATM)

            val MobileNo = CommonGeSe.GeSe.mobno.trim()
            val SMSPIN = CommonGeSe.GeSe.smspwd.trim()
            val TrnType = trntype.toString()
            val CuMobno = edtmobno!!.getText().toString()
            // Only CUMOBNO and AMT pass through xmlText; MOBILENO and SMSPWD come from
            // CommonGeSe.GeSe after trimming.
            val requestSoap1 = ("<MRREQ>"
                    + "<REQTYPE>PSMP</REQTYPE>"
                    + "<MOBILENO>" + MobileNo + "</MOBILENO>"
                    + "<SMSPWD>" + SMSPIN + "</SMSPWD>"
                    + "<MT>" + TrnType + "</MT>"
                    + "<CUMOBNO>" + xmlText(CuMobno) + "</CUMOBNO>"
                    + "<AMT>" + xmlText(txtAmount!!.getText()) + "</AMT>"
                    + "</MRREQ>")


            // The XML body and the operation name go to soapRequestdata, and its result is posted
            // as raw bytes with a SOAP content type.
            var requestSoap = soapRequestdata(requestSoap1, "PSMATM_Parameters")

            AndroidNetworking.post("https://www.payservice.example/mServiceWSA/OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestSoap!!.toByteArray())
                    .setTag("PSMATM_Parameters")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {

                            // An empty response body skips all handling, including
                            // closeProgressDialog.
                            if (response.length > 0) {
                                try {
                                    // The JSON payload sits inside the SOAP envelope
                                    val jsonStr = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                    // If the body has no "{", indexOf returns -1 and substring
                                    // throws; that, like a missing MRRESP, lands in the catch
                                    // below and shows the generic error toast.
                                    val jsonResponse = JSONObject(jsonStr).getJSONObject("MRRESP")
                                    setnatmrespons(jsonResponse)

                                    closeProgressDialog()
                                } catch (e: Exception) {
                                    closeProgressDialog()
                                    e.printStackTrace()
                                    toastValidationMessage(this@PSMATM, resources.getString(R.string.error_occured), R.drawable.error)
                                }

                            }
                        }

                        override fun onError(error: ANError) {
                            // Logs the code, body and detail only when errorCode is nonzero; the
                            // dialog is closed and the toast shown in every case.
                            if (error!!.errorCode != 0) {
                                Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                            }
                            closeProgressDialog()
                            toastValidationMessage(this@PSMATM, resources.getString(R.string.error_occured), R.drawable.error)

                        }
                    })

        }
    }

    /**
     * STMSG has two shapes: an object with REQID, PID and JWTKEY when STCODE is 0, otherwise a
     * plain string shown as the error toast. Any parsing exception is only printed.
     */
    internal fun setnatmrespons(jsonResponse: JSONObject) {
        try {
            val StCode = jsonResponse.getInt("STCODE")
            val StMsg: String
            if (StCode == 0) {
                val jsonResponseInfo = jsonResponse.getJSONObject("STMSG")
                refno = jsonResponseInfo.getString("REQID")
                parentkey = jsonResponseInfo.getString("PID")
                apiid = jsonResponseInfo.getString("JWTKEY")
                setParamaters()
            } else {

                StMsg = jsonResponse.getString("STMSG")
                toastValidationMessage(this@PSMATM, StMsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Extras go onto this activity's own intent, the one it was started with. That intent is then
     * started for a result, so any extras it already carried are sent and recorded too.
     */
    private fun setParamaters() {

        // Both coordinates must be non-empty; otherwise nothing is started and requestpera keeps
        // its earlier value.
        if (CommonGeSe.GeSe.latitude != "" && CommonGeSe.GeSe.longitude != "") {
            intent.putExtra("partnerId", parentkey)
            intent.putExtra("apiKey", apiid)
            intent.putExtra("merchantCode", CommonGeSe.GeSe.memberCode)
            if (trntype == "14") {
                intent.putExtra("transactionType", "ATMCW")
                // Reads the amount through a fresh findViewById on edt_amt, the same view held in
                // txtAmount.
                intent.putExtra("amount", findViewById<EditText>(R.id.edt_amt).getText().toString())
            } else {
                intent.putExtra("transactionType", "ATMBE")
                intent.putExtra("amount", "0")
            }
            intent.putExtra("remarks", edtremarks!!.getText().toString())
            intent.putExtra("mobileNumber", edtmobno!!.getText().toString())
            intent.putExtra("referenceNumber", refno)
            intent.putExtra("latitude", CommonGeSe.GeSe.latitude)
            intent.putExtra("longitude", CommonGeSe.GeSe.longitude)
            intent.putExtra("subMerchantId", CommonGeSe.GeSe.memberCode)
            intent.putExtra("deviceManufacturerId", "3")

            // The extras are snapshotted after the launch call; startActivityForResult returns at
            // once, so the loop below still sees every extra put above.
            startActivityForResult(intent, _resultCode)
            // Keep the sent extras as JSON for the transaction update request
            val json = JSONObject()
            val b = Bundle()
            val bundle = intent.extras
            val keys = bundle!!.keySet()
            val it = keys.iterator()

            while (it.hasNext()) {
                val key = it.next()
                try {
                    // A value JSONObject refuses raises an exception. The toast is shown and that
                    // key is skipped, but the loop goes on with the remaining keys.
                    json.put(key, bundle.get(key))
                } catch (e: Exception) {
                    toastValidationMessage(this, "Data Passing Error", R.drawable.error)
                    e.printStackTrace()
                }
            }
            requestpera = json.toString()
        } else {
            toastValidationMessage(this, resources.getString(R.string.locationnotfound), R.drawable.error)

        }
    }

    /////////////////// Code For Onbackpress Page

    override fun onBackPressed() {
        // CLEAR_TOP with backpage "home" returns to HomePage; finish() then removes this screen so
        // back does not return to it.
        val intent = Intent(this, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, or for another request code, are ignored, so PSMTU is sent
        // only on RESULT_OK and RC always carries RESULT_OK's value, -1.
        if (_resultCode == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                val b = data.extras
                val keys = b!!.keySet()
                val intent_details = JSONObject()
                val it = keys.iterator()
                while (it.hasNext()) {
                    val key = it.next()
                    try {
                        intent_details.put(key, b.get(key))
                    } catch (e: Exception) {
                        toastValidationMessage(this, "Data Passing Error", R.drawable.error)
                        e.printStackTrace()
                    }
                }
                respera = intent_details.toString()
                // Removes the literal text <br \/>\n from the serialized JSON, backslashes
                // included, not a real newline character.
                respera = respera!!.replace("<br \\/>\\n", "")
                GetTransactionResponese(resultCode)
            } else {
                // With no result data, respera keeps its previous value ("" on a first run) and
                // the update is still sent.
                GetTransactionResponese(resultCode)
            }

        }
    }

    /**
     * Sends the PSMTU update. It uses the trntype, refno and requestpera stored earlier plus
     * respera from the result, so it is only meaningful after a successful PSMP round trip.
     */
    private fun GetTransactionResponese(Resultcode: Int) {

        // RES, REFNO and REQ are escaped because they hold JSON or server text. A null refno is
        // encoded as the text "null".
        val requestDRshopTransc = ("<MRREQ>"
                + "<REQTYPE>PSMTU</REQTYPE>"
                + "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>"
                + "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD>"
                + "<MT>" + trntype + "</MT>"
                + "<RC>" + Resultcode + "</RC>"
                + "<RES>" + xmlText(respera) + "</RES>"
                + "<REFNO>" + xmlText(refno) + "</REFNO>"
                + "<REQ>" + xmlText(requestpera) + "</REQ>"
                + "</MRREQ>")


        var requestSoap = soapRequestdata(requestDRshopTransc, "PSMATM_TransactionUpdate")


        AndroidNetworking.post("https://www.payservice.example/mServiceWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(requestSoap!!.toByteArray())
                .setTag("PSMATM_TransactionUpdate")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {

                        // Response handling mirrors the PSMP call: the span from the first "{" to
                        // the last "}" is parsed and its MRRESP object is read.
                        if (response.length > 0) {
                            try {
                                val jsonStr = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val jsonResponse = JSONObject(jsonStr).getJSONObject("MRRESP")
                                setsuccesmrespons(jsonResponse)

                                closeProgressDialog()
                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(this@PSMATM, resources.getString(R.string.error_occured), R.drawable.error)
                            }

                        }
                    }

                    override fun onError(error: ANError) {
                        if (error!!.errorCode != 0) {
                            Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                        }
                        closeProgressDialog()
                        toastValidationMessage(this@PSMATM, resources.getString(R.string.error_occured), R.drawable.error)

                    }
                })

    }

    /**
     * With STCODE 0, STMSG is an object whose MSG, TRDATE, RRN and AAB values form a multi-line
     * success toast. Otherwise STMSG is a string shown as an error.
     */
    private fun setsuccesmrespons(jsonResponse: JSONObject) {
        try {
            val StCode = jsonResponse.getInt("STCODE")
            var StMsg: String
            if (StCode == 0) {
                val jsonResponseInfo = jsonResponse.getJSONObject("STMSG")
                StMsg = ""
                try {
                    // A missing key raises JSONException rather than NullPointerException. It
                    // skips the inner catch and reaches the outer one, which only prints the
                    // trace, so no toast appears.
                    StMsg = "Message :" + jsonResponseInfo.getString("MSG") + " \nTrn Date : " + jsonResponseInfo.getString("TRDATE") + "  \nRRN :  " + jsonResponseInfo.getString("RRN") + "   \nAccount Bal : " + jsonResponseInfo.getString("AAB") + "  "
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessage(this@PSMATM, resources.getString(R.string.error_occured), R.drawable.error)

                }
                toastValidationMessage(this@PSMATM, StMsg, R.drawable.succes)
            } else {
                StMsg = jsonResponse.getString("STMSG")
                toastValidationMessage(this@PSMATM, StMsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Escapes HTML special characters so text cannot break the XML; for example "a<b&c" becomes
     * "a&lt;b&amp;c". A null value becomes "null" first.
     */
    private fun xmlText(value: Any?): String {
        return TextUtils.htmlEncode(value.toString())
    }

    private fun isStoragePermissionGranted() {


        // Runtime checks exist only from API 23. If any of the three permissions is missing, all
        // three are requested together with request code 200.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.INTERNET), 200)
            }
        }
    }
}
