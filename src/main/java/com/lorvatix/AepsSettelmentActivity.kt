/*
 * Runs a two-step settlement of the available balance, either to the wallet or to a bank account
 * picked from a list the server supplies. onCreate fills the amounts from the shared balance,
 * wires the wallet/bank toggle, the bank spinner and the submit button, and then asks for the bank
 * list. The list arrives through getaepssettelment, which fills bankArray, and showBanks then puts
 * a placeholder at index 0. After checks on the form, GetAEPSCommission sends a quote request and
 * shows the figures in a confirmation dialog. Only when the user confirms does SendAEPSRequest
 * post the actual settlement and reset the form from the returned balance.
 */
package com.lorvatix

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure
import com.lorvatix.Adapter.ShowConfirmationDialog
import com.lorvatix.Adapter.SelfBankMaster
import com.lorvatix.fragment.SupportFragment

import org.json.JSONArray
import org.json.JSONObject

/**
 * Both requests read the same screen state (radioWallet, bankSelectedId, editAcNo), so the values
 * at the moment of each send are the ones that go to the server.
 */
class AepsSettelmentActivity : BaseActivity() {
    /**
     * Read-only field: it is compared with the settlement amount on submit and overwritten with
     * BAL after a confirmed settlement.
     */
    private lateinit var editAvAmount: EditText
    /**
     * Prefilled with the full available amount, so an untouched form asks to settle everything.
     */
    private lateinit var editSAmount: EditText
    /**
     * Filled from the chosen bank's bankcode (the server's ACNO) and then locked.
     */
    private lateinit var editAcNo:EditText
    /**
     * Checked means wallet mode: STYPE "1", no bank section. Unchecked means bank mode: STYPE "2",
     * and a bank must be selected.
     */
    private lateinit var radioWallet: RadioButton
    private lateinit var spinnerBank: Spinner
    /**
     * After showBanks, index 0 is the "Select" placeholder and the server's accounts follow in
     * their received order, so spinner position n is bankArray[n].
     */
    private lateinit var bankArray: ArrayList<EKOBankGeSe>
    private lateinit var btnSubmit: Button
    private lateinit var bankLayout: LinearLayout
    private lateinit var editRemarks:EditText
    private lateinit var tvselfbank: TextView
    /**
     * Stays 0 until a bank at a position above 0 is chosen. It is sent as BID in both requests
     * whatever the mode is.
     */
    private var bankSelectedId: Int = 0
    /**
     * Built in GetAEPSCommission and passed to the confirmation dialog.
     */
    var message: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aeps_settelment)
        val headerText = resources.getString(R.string.aeps_settelment)
        useToolbar(headerText)

        editAvAmount = findViewById(R.id.avamount)
        editSAmount = findViewById(R.id.samount)
        editRemarks = findViewById(R.id.sremarks)
        editAcNo = findViewById(R.id.acno)
        radioWallet = findViewById(R.id.rd_wallet)
        spinnerBank = findViewById(R.id.spinner_Bank)
        bankLayout = findViewById(R.id.bankLayout)
        btnSubmit = findViewById(R.id.btn_submit)
        tvselfbank = findViewById(R.id.selfbank)
        bankLayout.visibility = View.GONE
        bankArray = ArrayList()
        // The shared balance is read as the text after the first "|". For "x|1500.00" this gives
        // "1500.00". With no "|", indexOf returns -1, the start becomes 0 and the whole string is
        // used.
        editAvAmount.setText(CommonGeSe.GeSe.bal.substring(CommonGeSe.GeSe.bal.indexOf("|") + 1))
        editAvAmount.setEnabled(false)
        editSAmount.setText(CommonGeSe.GeSe.bal.substring(CommonGeSe.GeSe.bal.indexOf("|") + 1))
        // Unchecking the wallet shows the bank section. Checking it hides the section and moves
        // the spinner back to the placeholder.
        radioWallet.setOnCheckedChangeListener(  { buttonView, isChecked ->
            if (!isChecked) {
                bankLayout.visibility = View.VISIBLE
            } else {
                bankLayout!!.visibility = View.GONE
                // Position 0 is ignored by onItemSelected, so this reset leaves editAcNo and
                // bankSelectedId holding whatever the last real pick set.
                spinnerBank!!.setSelection(0)
            }

        })
        spinnerBank!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Position 0 is the placeholder, which has no bank data, so it is skipped.
                if (position > 0) {
                    bankSelectedId = bankArray!![position].bankid.toInt()
                    // The account number comes from the list entry, so the user cannot type a
                    // different one for a listed bank.
                    editAcNo.setText(bankArray!![position].bankcode)
                    editAcNo.setEnabled(false)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // Opens SelfBankMaster with pagetype "aepssettlement".
        tvselfbank!!.setOnClickListener({
            val intent = Intent(
                this,
                SelfBankMaster::class.java
            )
            intent.putExtra("pagetype", "aepssettlement")
            startActivity(intent)
        })
        // The list request runs asynchronously, and the spinner stays empty until
        // getaepssettelment calls showBanks. Because itype is not 0, only the second request in
        // getBankList is sent.
        getBankList(11)
        // Checks run in order and stop at the first failure, each one focusing the field it
        // concerns: available amount present, settlement amount present, amount at least 1, enough
        // balance, then bank and account in bank mode.
        btnSubmit.setOnClickListener({

            var sAmount = editSAmount.text.toString()
            var avAmount = editAvAmount.text.toString()
            var acno : String = editAcNo.text.toString()
            var remarks : String = editRemarks.text.toString()

            if(avAmount.isEmpty()){
                toastValidationMessage(this, "Current Available Amount Not Found", R.drawable.error);
                editAvAmount.requestFocus()
                return@setOnClickListener
            }
            if(sAmount.isEmpty()){
                toastValidationMessage(this, "Please Enter Settlement Amount", R.drawable.error);
                editSAmount.requestFocus()
                return@setOnClickListener
            }
            // Non-numeric input such as "abc" becomes 0.0 and is then rejected by the minimum
            // check below.
            var dsAmount : Double = sAmount.toDoubleOrNull() ?: 0.0
            var davAmount : Double = avAmount.toDouble()
            // The minimum is 1, so "0.5" is refused while "1" passes.
            if(dsAmount < 1){
                toastValidationMessage(this, "Please Enter Valid Settlement Amount", R.drawable.error);
                editSAmount.requestFocus()
                return@setOnClickListener
            }
            // With 1000 available, 1200 is refused and 1000 passes, since only a strictly larger
            // request fails.
            if(davAmount < dsAmount){
                toastValidationMessage(this, "Insufficient Available Amount for Settlement", R.drawable.error);
                editSAmount.requestFocus()
                return@setOnClickListener
            }
            // Only bank mode needs a real spinner choice. Wallet mode skips the bank checks.
            if(!radioWallet.isChecked) {
                if (spinnerBank.getSelectedItemPosition() == 0) {
                    toastValidationMessage(this, "Please Select Bank", R.drawable.error);
                    spinnerBank.requestFocus()
                    return@setOnClickListener
                }
            }
            if (!radioWallet.isChecked) {
                if (spinnerBank.getSelectedItemPosition() == 0) {
                    toastValidationMessage(this, "Please Select Bank", R.drawable.error);
                    spinnerBank.requestFocus()
                    return@setOnClickListener
                }
            }
            // The account field is filled from the spinner, so focus goes to the spinner when it
            // is empty.
            if(!radioWallet.isChecked) {

                if (acno.isEmpty()) {
                    toastValidationMessage(this, "Please Enter Account No", R.drawable.error);
                    spinnerBank.requestFocus()
                    return@setOnClickListener
                }
            }
            val rights = CommonGeSe.GeSe.rights
            if(!checkArray(rights!!, "427"))
            {
                radioWallet.isChecked
            }
            // Starts step one, the quote. The amount already parsed and the account text are
            // passed on to both steps.
            GetAEPSCommission(dsAmount,acno)
        })


    }
    /**
     * Step one: posts a REQTYPE ASR envelope and reads the JSON MRRESP from the SOAP reply. On
     * STCODE 0 it builds the quote text and opens a confirmation dialog whose confirm action calls
     * SendAEPSRequest with the same amount and account.
     */
    private fun GetAEPSCommission(sAmt: Double,acno: String) {
        try {

            val sTransType : String = if(radioWallet.isChecked) "1" else "2"

            // The connectivity check comes before the progress dialog, so no dialog opens without
            // a request.
            if (!isInternetConnected(this)) {
                val strMsg: String = resources.getString(R.string.checkinternet)
                toastValidationMessage(this, strMsg, R.drawable.error)
                return
            }

            var sWebEnvelope: String? = ""
            val ICICIURL = "https://www.topup-service.example/TopupWSA/OtherService.asmx"

            val sSubURL: String = ICICIURL
            // The mobile number and password are trimmed. The account number is HTML-encoded so
            // characters like & or < cannot break the XML. The amount is inserted in Kotlin's
            // Double form, so 250 is sent as "250.0".
            val sMthodname = "AEPSSettlementRequest"

            // Wrap the request in a SOAP envelope
           sWebEnvelope = soapRequestdata("<MRREQ><REQTYPE>ASR</REQTYPE><MOBILENO>"
                           + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>"
                           + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD><STYPE>"+sTransType+"</STYPE><SAMOUNT>" + sAmt + "</SAMOUNT><BID>"+bankSelectedId+"</BID><ACNO>"+TextUtils.htmlEncode(acno)+"</ACNO></MRREQ>",sMthodname)

            // Each listener path below closes this dialog.
            showProgressDialog(this)

            // The envelope goes out as raw bytes with a SOAP 1.2 content type, tagged with the
            // method name.
            AndroidNetworking.post(sSubURL)!!
                .setContentType("application/soap+xml")
                .addByteBody(sWebEnvelope!!.toByteArray())
                .setTag(sMthodname)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        // An empty reply just closes the dialog, with no message.
                        if (!response!!.isEmpty()) {
                            try {
                                // Takes the text from the first "{" to the last "}", so
                                // "<r>{\"MRRESP\":{…}}</r>" yields the JSON. With no "{" the
                                // substring throws, and the catch below handles it.
                                val sliptcnt = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val primaryJson = JSONObject(sliptcnt)
                                val jsonobj = primaryJson.getJSONObject("MRRESP")

                                    val stcode = jsonobj.getInt("STCODE")
                                    // The progress dialog is closed here once STCODE parses. The
                                    // empty, unparsable and error paths close it themselves.
                                    closeProgressDialog()
                                    Log.d("AepsSettlement",jsonobj.toString())
                                    // On success STMSG is an object carrying STYPE, DPER, DRS and
                                    // TAMT for the quote.
                                    if (stcode == 0) {
                                        val typeObject = jsonobj.getJSONObject("STMSG")
                                      // Both levels are parsed as integers. When membertype is
                                      // below RTLevel (for example "2" against "5") the quote
                                      // leaves out bank details. Otherwise bank name and account
                                      // are added.
                                      if (CommonGeSe.GeSe.membertype.toInt() < CommonGeSe.GeSe.RTLevel.toInt()) {
                                            // trimIndent strips the shared indentation, so every
                                            // quote line starts at the left edge.
                                            message = """
                                    Type : ${typeObject.getString("STYPE")}
                                    Amount : $sAmt
                                    Disc(%) : ${typeObject.getString("DPER")}
                                    Disc(Rs) : ${typeObject.getString("DRS")}
                                    Transfer Amount : ${typeObject.getString("TAMT")}
                                    """.trimIndent()
                                        }
                                    else {
                                            message = """
                                    Type : ${typeObject.getString("STYPE")}
                                    Amount : ${sAmt}
                                    Disc(%) : ${typeObject.getString("DPER")}
                                    Disc(Rs) : ${typeObject.getString("DRS")}
                                    Transfer Amount : ${typeObject.getString("TAMT")}
                                      """.trimIndent()
                                            // Bank mode takes the name from bankArray at the
                                            // current spinner position, which matches because of
                                            // the placeholder at index 0. Wallet mode adds N/A
                                            // values. The text is added to the end of the last
                                            // line.
                                            message += ""+(if (!radioWallet.isChecked)" Bank Name : "+bankArray.get(spinnerBank.selectedItemPosition).bankname+ "   Account No : "+ acno else "Bank Name : N/A  Account No : N/A  ")
                                                .trimIndent()
                                        }
                                        // Confirming runs step two with the same amount and
                                        // account. Nothing else is sent until the user confirms.
                                        ShowConfirmationDialog(this@AepsSettelmentActivity,
                                            message,
                                            Closure { SendAEPSRequest(sAmt,acno) },
                                            null)

                                    } else {
                                        // A nonzero STCODE carries a plain error string in STMSG,
                                        // which is shown as is.
                                        val stmsg = jsonobj.getString("STMSG")
                                        toastValidationMessage(this@AepsSettelmentActivity, stmsg, R.drawable.error);
                                    }
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                                // Any parse or key error lands here, closes the dialog and shows
                                // the generic error.
                                closeProgressDialog()
                                toastValidationMessage(
                                    this@AepsSettelmentActivity,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        } else {
                            closeProgressDialog()
                        }
                    }

                    override fun onError(error: ANError?) {
                        closeProgressDialog()
                        // A nonzero errorCode means the server sent a response, so its body is
                        // logged too. A zero code has only detail to log.
                        if (error!!.errorCode != 0) {
                            Log.d("AepsSettlement", "onError errorCode : " + error.errorCode)
                            Log.d("AepsSettlement", "onError errorBody : " + error.errorBody)
                            Log.d("AepsSettlement", "onError errorDetail : " + error.errorDetail)
                        } else {
                            Log.d("AepsSettlement", "onError errorDetail : " + error.errorDetail)
                        }
                        toastValidationMessage(
                            this@AepsSettelmentActivity,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Step two: posts a REQTYPE ASCR envelope that adds the HTML-encoded remarks as read at
     * confirm time. Mode, bank id and remarks are taken fresh from the screen when it runs.
     */
    private fun SendAEPSRequest(sAmt: Double,acno: String) {
        try {

            val sTransType : String = if(radioWallet.isChecked) "1" else "2"

            if (!isInternetConnected(this)) {
                val strMsg: String = resources.getString(R.string.checkinternet)
                toastValidationMessage(this, strMsg, R.drawable.error)
                return
            }

            var sWebEnvelope: String? = ""
            val ICICIURL = "https://www.topup-service.example/TopupWSA/OtherService.asmx"

            val sSubURL: String = ICICIURL
            val sMthodname = "AEPSSettlementConfirmRequest"

            // Wrap the request in a SOAP envelope
            sWebEnvelope = soapRequestdata("<MRREQ><REQTYPE>ASCR</REQTYPE><MOBILENO>"
                    + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>"
                    + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD><STYPE>"+sTransType+"</STYPE><SAMOUNT>" + sAmt + "</SAMOUNT><BID>"+bankSelectedId+"</BID><ACNO>"+TextUtils.htmlEncode(acno)+"</ACNO><REMARKS>"+TextUtils.htmlEncode(editRemarks.text.toString())+"</REMARKS></MRREQ>",sMthodname)

            showProgressDialog(this)

            AndroidNetworking.post(sSubURL)!!
                .setContentType("application/soap+xml")
                .addByteBody(sWebEnvelope!!.toByteArray())
                .setTag(sMthodname)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        if (!response!!.isEmpty()) {
                            try {
                                val sliptcnt = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val primaryJson = JSONObject(sliptcnt)
                                val jsonobj = primaryJson.getJSONObject("MRRESP")

                                    val stcode = jsonobj.getInt("STCODE")
                                    closeProgressDialog()
                                    Log.d("AepsSettlement",jsonobj.toString())
                                    // On success the server's BAL becomes both the available and
                                    // the default settlement amount. Bank choice, account and
                                    // remarks are cleared, and the shared balance is refreshed.
                                    if (stcode == 0) {
                                        toastValidationMessage(this@AepsSettelmentActivity, jsonobj.getString("STMSG"), R.drawable.succes);
                                        radioWallet.isSelected = true
                                        editAvAmount.setText(jsonobj.getString("BAL"))
                                        editSAmount.setText(jsonobj.getString("BAL"))
                                        spinnerBank.setSelection(0)
                                        editAcNo.setText("")
                                        editRemarks.setText("")
                                        // This updates CommonGeSe.GeSe.bal for other screens. The
                                        // fields here were already set from BAL above.
                                        getBalance()
                                    } else {
                                   toastValidationMessage(this@AepsSettelmentActivity, jsonobj.getString("STMSG"), R.drawable.error);
                                    }
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                                toastValidationMessage(
                                    this@AepsSettelmentActivity,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                    }

                    override fun onError(error: ANError?) {
                        if (error!!.errorCode != 0) {
                            Log.d("AepsSettlement", "onError errorCode : " + error.errorCode)
                            Log.d("AepsSettlement", "onError errorBody : " + error.errorBody)
                            Log.d("AepsSettlement", "onError errorDetail : " + error.errorDetail)
                        } else {
                            Log.d("AepsSettlement", "onError errorDetail : " + error.errorDetail)
                        }
                        toastValidationMessage(
                            this@AepsSettelmentActivity,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * With itype 0, a full MRREQ request is also sent and its reply ignored. For every itype, the
     * request carrying TYPE sends its reply to getaepssettelment.
     */
    private fun getBankList(itype: Int) {
        try {
            if (itype == 0) {
                CommonWebservice(
                    this,
                    "<MRREQ><REQTYPE>GBL</REQTYPE><MOBILENO>"
                            + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>"
                            + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD></MRREQ>", "GetBankList", "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                        }
                    })
            }
            CommonWebservice(
                this,
                "<REQTYPE>GBL</REQTYPE><MOBILENO>"
                        + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>"
                        + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD><TYPE>"+itype+"</TYPE>", "GetBankList", "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getaepssettelment(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * STMSG may be an array (several accounts), an object (one account) or something else (an
     * error). Each account becomes an EKOBankGeSe built from BANKID, BANKNAME and ACNO, and is
     * appended to bankArray before showBanks runs.
     */
    private fun getaepssettelment(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val anyType = jsonobj["STMSG"]

            // This clears the shared SupportFragment list, which this method never refills.
            // Accounts go only into bankArray.
            SupportFragment.Constvalue.mlistArray.clear()
            // The array branch does not look at STCODE. Only the single-object branch does.
            if (anyType is JSONArray) {
                val jsonarray = jsonobj.getJSONArray("STMSG")
                val cntr = jsonarray.length()
                var i = 0
                while (i < cntr) {
                    val jsonObject = jsonarray.getJSONObject(i)
                    val bankGesetter = EKOBankGeSe()
                    bankGesetter.bankid = (jsonObject.getString("BANKID"))
                    bankGesetter.bankname = (jsonObject.getString("BANKNAME"))
                    bankGesetter.bankcode = (jsonObject.getString("ACNO"))
                    bankArray!!.add(bankGesetter)
                    i++
                }
                showBanks()
            } else if (anyType is JSONObject) {
                if (stcode == 0) {
                    val jsonobj = jsonobj.getJSONObject("STMSG")
                    val bankGesetter = EKOBankGeSe()
                    bankGesetter.bankid = (jsonobj.getString("BANKID"))
                    bankGesetter.bankname = (jsonobj.getString("BANKNAME"))
                    bankGesetter.bankcode = (jsonobj.getString("ACNO"))
                    bankArray!!.add(bankGesetter)
                    showBanks()
                } else {
                    // A nonzero code with an object payload is stored in CommonGeSe.GeSe.stmsg and
                    // not shown.
                    CommonGeSe.GeSe.stmsg=jsonobj.getString("STMSG")
                }
            } else {
                // Any other STMSG type is read as a string and shown as an error.
                baseActivity!!.toastValidationMessage(
                    this,
                    jsonobj.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /** Hands the accounts to the bank spinner, after the "Select" entry that position 0 stands for. */
    private fun showBanks() {
        // Putting the placeholder at index 0 keeps spinner positions equal to bankArray indices,
        // which onItemSelected and the quote text depend on.
        bankArray.add(0, EKOBankGeSe().also { it.bankname = "Select" })
        // Each label is bankname, a space and bankcode, trimmed. "ABC Bank" with "1234" shows "ABC
        // Bank 1234".
        spinnerBank.adapter = ArrayAdapter(this, R.layout.listview_raw, R.id.desc, bankArray.map { (it.bankname + " " + it.bankcode).trim() })
    }

    /**
     * Sends a BAL request. On STCODE 0 it stores BALANCE in CommonGeSe.GeSe.bal, and also OS in
     * outstanding when that key is present. Other codes show STMSG as an error.
     */
    private fun getBalance() {
        // The request goes through a separately created BaseActivity object, with this activity
        // passed as the context.
        val activity = BaseActivity()
            try {
                activity.CommonWebservice(this, "<REQTYPE>BAL</REQTYPE>", "GetBalance", "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                val statuscode = jsonobj.getInt("STCODE")
                                if (statuscode == 0) {
                                    val typeObject = jsonobj.getJSONObject("STMSG")
                                    CommonGeSe.GeSe.bal =typeObject.getString("BALANCE")
                                    // OS is optional, so outstanding keeps its old value when the
                                    // key is missing.
                                    if (typeObject.has("OS"))
                                        CommonGeSe.GeSe.outstanding = typeObject.getString("OS")
                                } else {
                                    val stmsg = jsonobj.getString("STMSG")
                                    activity.toastValidationMessage(this@AepsSettelmentActivity, stmsg, R.drawable.error);
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Goes to the home screen by the action string packageName + ".HomePage", clearing the
     * activities above it and passing backpage "home". It then slides out and finishes this
     * screen.
     */
    override fun onBackPressed() {
                val HomeActivity = (packageName + ".HomePage")

                val Home = Intent(HomeActivity)
                Home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                Home.putExtra("backpage", "home")
                startActivity(Home)
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
                finish()
    }

    /**
     * Exact element match: ["12","427"] with "427" is true, while "4270" does not match "427".
     */
    fun checkArray(arr: Array<String>, targetValue: String) : Boolean{
        return arr.contains(targetValue)
    }
}
