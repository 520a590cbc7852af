/*
 * Runs a screen that settles an entered amount out of an available balance to one of three targets
 * chosen by radio button: wallet (stype "1"), a bank account picked from a server-supplied list
 * (stype "2") or parent (stype "4"). onCreate wires the views, fills the payment-mode spinner from
 * resources and requests the account list, whose callback fills settArray and the bank spinner.
 * Submit validates the form, then GetAEPSCommission posts an ASR request and shows the returned
 * charge and transfer amount in a yes/no dialog. Only Yes calls SendAEPSRequest, which posts an
 * ASCR request with the same stype, bankSelectedId and amount plus remarks and pay mode, then
 * resets the form and refreshes the stored balance.
 */
package com.lorvatix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.SpinnerAdapter

import com.lorvatix.Adapter.EkoBankAdapter as AdapterStBank
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.STACCESET
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure

import org.json.JSONArray
import org.json.JSONObject

class AepsFundSettlemnet : BaseActivity() {
    private lateinit var spinnerBank: Spinner
    private lateinit var editAvAmount: EditText
    private lateinit var editSAmount: EditText
    private lateinit var editRemarks: EditText
    private lateinit var editAcNo: EditText
    private lateinit var rdbank: RadioButton
    private lateinit var radioWallet: RadioButton
    private lateinit var spinnerPaymentMod: Spinner
    private lateinit var btnSubmit: Button
    private lateinit var radioGroup: RadioGroup
    /**
     * Account ID sent as BID in both requests. It is set from settArray when a bank is picked and
     * reset to 0 when wallet or parent is chosen.
     */
    private var bankSelectedId: Int = 0
    /**
     * Maps each payment-mode label from R.array.paymentmod to its index as a string; for example,
     * the third label maps to "2".
     */
    private val paymodhm: HashMap<String, String> = HashMap<String, String>()
    var backarrow: ImageView? = null
    var sapaymentmode: SpinnerAdapter? = null
    /**
     * Labels shown in spinnerPaymentMod, in resource order. The submit check treats position 0 as
     * "not chosen".
     */
    var paymentmpdearray: ArrayList<String> = ArrayList<String>()
    /**
     * Null until the account-list callback runs. Once filled, index 0 is the "Select" placeholder
     * and index n matches spinner position n, which onItemSelected and the confirmation dialog
     * rely on.
     */
    private var settArray: ArrayList<STACCESET>? = null

    private lateinit var bankLayout: LinearLayout
    /**
     * Pay mode code sent as PAYMODE: 4, 5 or 6 from the spinner label. Any other label leaves the
     * previous value, which starts at 0.
     */
    private var paymentselectedmod = 0
    private lateinit var rd_parent: RadioButton
    /**
     * Settlement target code sent as STYPE in both requests: "1" for wallet, "2" for bank, "4" for
     * parent. It is set on submit and reset to "1" after a confirmed settlement.
     */
    var stype:String="1"
    var message:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fund_aeps_settelment)
        val title_toolber = resources.getString(R.string.aeps_settelment)
        useToolbar(title_toolber)
        val imgbackarrow: ImageView = findViewById<View>(R.id.img_backarrow) as ImageView
        this.imgbackarrow = imgbackarrow
        imgbackarrow.setOnClickListener(View.OnClickListener { view: View? -> onBackPressed() })
        radioGroup = findViewById(R.id.radioGroup) as RadioGroup
        editAvAmount = findViewById(R.id.avamount) as EditText
        editSAmount = findViewById(R.id.samount) as EditText
        editRemarks = findViewById(R.id.remarks) as EditText
        editAcNo = findViewById(R.id.acno) as EditText
        radioWallet = findViewById(R.id.rd_wallet) as RadioButton
        spinnerBank = findViewById(R.id.sp_bankOption) as Spinner
        rdbank = findViewById(R.id.rd_bank) as RadioButton
        bankLayout = findViewById(R.id.bankLayout) as LinearLayout
        spinnerPaymentMod = findViewById(R.id.paymentmode) as Spinner
        btnSubmit = findViewById(R.id.btnSubmit) as Button
        rd_parent = findViewById(R.id.rd_parent) as RadioButton


        bankLayout.visibility = View.GONE
        // GeSe.bal carries the balance after a "|", so "x|1250.50" gives "1250.50". With no "|",
        // indexOf returns -1 and the whole string is used.
        val amt = GeSe.bal.substring(GeSe.bal.indexOf("|") + 1)
        editAvAmount.setText(amt)
        // The available amount is read-only; submit compares the entered settlement amount against
        // it.
        editAvAmount.isEnabled = false

        // The parent option is shown only when membertype is at or above RTLevel, with both
        // compared as integers.
        if (GeSe.membertype.toInt() < GeSe.RTLevel.toInt()){
            rd_parent.visibility = View.GONE
        }else{
            rd_parent.visibility = View.VISIBLE
        }

        // Each radio button routes through onRadioButtonClicked, which shows or hides the bank
        // section and keeps bankSelectedId in step with the choice.
        radioWallet.setOnClickListener { onRadioButtonClicked(radioWallet) }
        rd_parent.setOnClickListener { onRadioButtonClicked(rd_parent) }
        rdbank.setOnClickListener { onRadioButtonClicked(rdbank) }
        spinnerBank.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // Position 0 is the placeholder and is ignored. Selecting it, as the wallet and
                // parent handlers do, leaves the account number field with its last value and
                // state. A real pick copies the account's ID and number and locks the field.
                if (position > 0) {
                    val stacceset: STACCESET = settArray!!.get(position)
                    bankSelectedId = stacceset.bankid
                    editAcNo.setText(stacceset.accountno)
                    editAcNo.isEnabled = false
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }
        val aepsSattlementArray = resources.getStringArray(R.array.paymentmod)
        // Builds the label list and the label-to-index map in one pass, keeping resource order.
        for (i in aepsSattlementArray.indices) {
            paymodhm[aepsSattlementArray[i]] = i.toString()
            paymentmpdearray.add(aepsSattlementArray[i])
        }
        sapaymentmode = com.lorvatix.Adapter.SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, paymentmpdearray)
        spinnerPaymentMod.adapter = sapaymentmode
        // Starts the account-list request; settArray stays null until its callback runs.
        getBankList()
        btnSubmit.setOnClickListener {
            // samount is read from the available-amount field and availamount from the
            // settlement-amount field. The checks below use them in that order.
            val samount = editAvAmount.text.toString()
            val availamount = editSAmount.text.toString()
            val acno = editAcNo.text.toString()
            val remarks = editRemarks.text.toString()
            // Right "427" gates bank settlement. Without it, a member at or above RTLevel cannot
            // submit with the bank option; members below RTLevel and the other options are not
            // blocked by this check.
            val userrights:Array<String> =GeSe.rights as Array<String>;
            val rightid="427";
            if(checkArray(userrights,rightid)==false){
                if(rdbank.isChecked){
                    if(GeSe.membertype.toInt() >= GeSe.RTLevel.toInt()){
                        toastValidationMessage(this,"You do not have rights , please connect admin",R.drawable.error)
                        return@setOnClickListener
                    }
                }
            }
            // Checks run in a fixed order. Each failure shows a toast, focuses a field and stops,
            // so a request is sent only when every check passes.
            if (samount.isEmpty()) {
                toastValidationMessage(this,"Current Available Amount Not Found",R.drawable.error)
                editAvAmount.requestFocus()
                return@setOnClickListener
            } else if (availamount.isEmpty()) {
                toastValidationMessage(this,"Please Enter Settlement Amount",R.drawable.error)
                editSAmount.requestFocus()
                return@setOnClickListener
            }
            val avamt = availamount.toDouble()
            val settmt = samount.toDouble()
            // Settlement must be at least 1 and no more than the available amount. With 500
            // available, 0.5 and 600 are rejected and 500 is accepted.
            if (avamt < 1) {
                toastValidationMessage(this,"Please Enter Valid Settlement Amount",R.drawable.error)
                editSAmount.requestFocus()
                return@setOnClickListener
            } else if (settmt < avamt) {
                toastValidationMessage(this,"Insufficient Available Amount for Settlement",R.drawable.error)
                editSAmount.requestFocus()
                return@setOnClickListener
            }

            // Three checks apply only with the bank option: a real bank rather than position 0, a
            // non-empty account number, and a payment mode past position 0.
            if (rdbank.isChecked) {
                if (spinnerBank.selectedItemPosition == 0) {
                    toastValidationMessage(this,"Please Select Bank",R.drawable.error)
                    spinnerBank.requestFocus()
                    return@setOnClickListener
                }
            }
            if (rdbank.isChecked) {
                if (acno.isEmpty()) {
                    toastValidationMessage(this,"Please Enter Account No",R.drawable.error)
                    spinnerBank.requestFocus()
                    return@setOnClickListener
                }
            }
            if (rdbank.isChecked) {
                if (spinnerPaymentMod.selectedItemPosition == 0) {
                    toastValidationMessage(this,"Please Payment Mode",R.drawable.error)
                    spinnerPaymentMod.requestFocus()
                    return@setOnClickListener
                }
            }
            // Later assignments win, so if several buttons report checked, parent beats bank and
            // bank beats wallet. If none is checked, stype keeps its previous value.
            if (radioWallet.isChecked) {
                stype = "1"
            }
            if (rdbank.isChecked) {
                stype = "2"
            }
            if(rd_parent.isChecked){
                stype = "4"
            }

            // avamt is the entered settlement amount, not the available balance. It and the
            // account number are passed on unchanged to the confirmation step.
            GetAEPSCommission(avamt,acno)

        }
    }

    /**
     * First of two steps. It asks the server for the charge on this settlement and, on STCODE 0,
     * shows a confirmation whose Yes button starts SendAEPSRequest with the same amount and
     * account number. Failures end in an error toast, and a missing connection shows the
     * check-internet message instead.
     */
    private fun GetAEPSCommission(amt:Double,acno:String) {
        try {
            if (isInternetConnected(this@AepsFundSettlemnet)) {

                // The account number is escaped, so a value containing "<" or "&" stays text
                // inside its tag.
                val requestString = "<MRREQ><REQTYPE>ASR</REQTYPE><MOBILENO>"+GeSe.mobno.trim()+"</MOBILENO><SMSPWD>"+
                        GeSe.smspwd.trim()+"</SMSPWD><STYPE>"+stype+"</STYPE><SAMOUNT>"+amt+"</SAMOUNT><BID>"+bankSelectedId+"</BID><ACNO>"+TextUtils.htmlEncode(acno)+"</ACNO></MRREQ>"

                // soapRequestdata wraps the inner XML for the named operation, and the result is
                // posted as the raw body. amt is concatenated as a Double, so 500 is sent as
                // "500.0".
                val requestStrings = soapRequestdata(requestString , "AEPSSettlementRequest")

                showProgressDialog(this)

                // The progress dialog shown above is closed first in both onResponse and onError.
                AndroidNetworking.post("https://www.topup-portal.example/mRechargeWSA/OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestStrings!!.toByteArray())
                    .setTag("AEPSSettlementRequest")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            closeProgressDialog()
                            // An empty body only closes the dialog; no message is shown.
                            if(response.isNotEmpty()) {
                                try {
                                    // The JSON is cut out from the first "{" to the last "}", so
                                    // "<x>{"MRRESP":{...}}</x>" yields the JSON object. With no
                                    // "{", substring gets -1 and throws, and the catch below turns
                                    // that into the generic error toast.
                                    val result = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                    val jsonObject = JSONObject(result)
                                    val mrObject = jsonObject.getJSONObject("MRRESP")
                                    val stCode = mrObject.getInt("STCODE")
                                    // The progress dialog was already closed when the response
                                    // arrived.
                                    Log.d("AepsLog",mrObject.toString())
                                    // On success STMSG is an object with STYPE, CHG and TAMT.
                                    // Members at or above RTLevel also see the account name and
                                    // number: from settArray at the current bank position with the
                                    // bank option, otherwise "N/A".
                                    if(stCode == 0){
                                        val mSgObj = mrObject.getJSONObject("STMSG")
                                        ShowConfirmationDialog(this@AepsFundSettlemnet,if (GeSe.membertype.toInt() >= GeSe.RTLevel.toInt()){
                                            """
                                            Type : ${mSgObj.getString("STYPE")}
                                            Amount : $amt
                                            Charge : ${mSgObj.getString("CHG")}
                                            Transfer Amount : ${mSgObj.getString("TAMT")}
                                                
                                            """.trimIndent() + if (rdbank.isChecked){
                                                """
                                                Account Name : ${settArray!![spinnerBank.selectedItemPosition].accountname}
                                                Account No : $acno
                                                """.trimIndent()
                                            }else {
                                                "Account Name : N/A \nAccount No : N/A"
                                            }
                                        }else{
                                            """
                                            Type : ${mSgObj.getString("STYPE")}
                                            Amount : $amt
                                            Charge : ${mSgObj.getString("CHG")}
                                            Transfer Amount : ${mSgObj.getString("TAMT")}
                                            """.trimIndent()
                                        },Closure { SendAEPSRequest(amt,acno) },null)
                                    }else{
                                        // On failure STMSG is a plain message string, shown as the
                                        // toast.
                                        val msg = mrObject.getString("STMSG")
                                        toastValidationMessage(this@AepsFundSettlemnet, msg,R.drawable.error)
                                    }
                                } catch (j: Exception) {
                                    j.printStackTrace()
                                    val erromsg = resources.getString(R.string.error_occured)
                                    toastValidationMessage(this@AepsFundSettlemnet, erromsg,R.drawable.error)
                                }
                            }
                        }

                        override fun onError(anError: ANError) {
                            closeProgressDialog()
                            // Only what is logged depends on errorCode; both branches end in the
                            // same generic error toast.
                            if (anError.errorCode != 0) {

                                Log.d("AepsLog", "onError errorCode : " + anError.errorCode)
                                Log.d("AepsLog", "onError errorBody : " + anError.errorBody)
                                Log.d("AepsLog", "onError errorDetail : " + anError.errorDetail)
                            } else {
                                Log.d("AepsLog", "onError errorDetail : " + anError.errorDetail)
                            }
                            val erromsg = resources.getString(R.string.error_occured)
                            toastValidationMessage(this@AepsFundSettlemnet, erromsg,R.drawable.error)
                        }
                    })
            } else {
                val checkinternet = resources.getString(R.string.checkinternet)
                toastValidationMessage(this@AepsFundSettlemnet,checkinternet,R.drawable.error)

            }
        } catch (e: Exception) {
            // Exceptions thrown while building or sending the request are only printed; the user
            // gets no message.
            e.printStackTrace()
        }
    }

    /**
     * Asks the service for the settlement account list. CommonWebservice hands the response JSON
     * to getaepssettelment.
     */
    private fun getBankList() {
        try {
            val requestString =
                "<REQTYPE>EFSGA</REQTYPE>"
            CommonWebservice(
                this,
                requestString,
                "EKO_FSGetAccountList",
                "service.asmx",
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
     * Rebuilds settArray from the account-list response and binds it to the bank spinner. STMSG
     * can be an array of accounts, a single account object or a message. Each branch starts the
     * list with a "Select" entry whose bankid is 0, so spinner position 0 means no bank. A
     * non-zero STCODE leaves only that entry and stores STMSG in GeSe.stmsg.
     */
    private fun getaepssettelment(jsonobj: JSONObject) {
        try {
            val string = jsonobj.getInt("STCODE")
            settArray = ArrayList<STACCESET>()
            if (string == 0) {
                settArray = ArrayList<STACCESET>()
                if (jsonobj["STMSG"] is JSONArray) {
                    val msgjsonarray = jsonobj.getJSONArray("STMSG")
                    var pyos = 0
                    // The do-while adds the placeholder on the first pass only, then one entry per
                    // array element. An array of 3 accounts gives 4 entries at positions 0 to 3.
                    do {
                        // the list starts with a "Select" placeholder entry
                        if (pyos == 0) {
                            val stacceset = STACCESET()
                            stacceset.bankid = 0
                            stacceset.bankname = "Select"
                            stacceset.accountname = ""
                            stacceset.accountno = ""
                            stacceset.masterifsce = ""
                           settArray!!.add(stacceset)
                        }
                        val msgjson: JSONObject = msgjsonarray.getJSONObject(pyos)
                        val stacceset = STACCESET()
                        // AccountID becomes bankid, which submit later sends as BID.
                        stacceset.bankid = msgjson.getInt("AccountID")
                        stacceset.bankname = msgjson.getString("BankName")
                        stacceset.accountname = msgjson.getString("AccountName")
                        stacceset.accountno = msgjson.getString("AccountNo")
                        stacceset.masterifsce = msgjson.getString("IFSCCode")
                        settArray!!.add(stacceset)
                        pyos++
                    } while (pyos < msgjsonarray.length())
                } else if (jsonobj["STMSG"] is JSONObject) {
                    val stacceset = STACCESET()
                    stacceset.bankid = 0
                    stacceset.bankname = "Select"
                    stacceset.accountname = ""
                    stacceset.accountno = ""
                    stacceset.masterifsce = ""
                    settArray!!.add(stacceset)
                    val msgjson: JSONObject = jsonobj.getJSONObject("STMSG")
                    val accountset = STACCESET()
                    accountset.bankid = msgjson.getInt("AccountID")
                    accountset.bankname = msgjson.getString("BankName")
                    accountset.accountname = msgjson.getString("AccountName")
                    accountset.accountno = msgjson.getString("AccountNo")
                    accountset.masterifsce = msgjson.getString("IFSCCode")
                    settArray!!.add(accountset)
                } else {
                    val stacceset = STACCESET()
                    stacceset.bankid = 0
                    stacceset.bankname = "Select"
                    stacceset.accountname = ""
                    stacceset.accountno = ""
                    stacceset.masterifsce = ""
                    settArray!!.add(stacceset)
                    GeSe.stmsg = jsonobj.getString("STMSG")
                }

                if (settArray != null) {
                    if (settArray!!.size > 0) {
                        val adptbanklist =
                            AdapterStBank(this, R.layout.listview_raw, settArray!!)
                        spinnerBank.adapter = adptbanklist
                    }
                }

                closeProgressDialog()
            } else {
                val stacceset = STACCESET()
                stacceset.bankid = 0
                stacceset.bankname = "Select"
                stacceset.accountname = ""
                stacceset.accountno = ""
                stacceset.masterifsce = ""
                settArray!!.add(stacceset)
                if (settArray != null) {
                    if (settArray!!.size > 0) {
                        val adptbanklist =
                            AdapterStBank(this, R.layout.listview_raw, settArray!!)
                        spinnerBank.adapter = adptbanklist
                    }
                }
                GeSe.stmsg = jsonobj.getString("STMSG")
                closeProgressDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Refreshes the stored balance after a confirmed settlement. On STCODE 0 it writes BALANCE to
     * GeSe.bal and, when present, OS to GeSe.outstanding; otherwise it toasts STMSG. It does not
     * touch the screen's fields, and onCreate reads GeSe.bal only once.
     */
    private fun getBalance() {
        val bsecs = BaseActivity()
         try {
             val requestString = "<REQTYPE>BAL</REQTYPE>"

             // The call goes through a separate BaseActivity instance, with this activity passed
             // as the context.
             bsecs.CommonWebservice(
                this,
                requestString,
                "GetBalance",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        try {
                            val stcode = jsonobj.getInt("STCODE")

                            if (stcode == 0) {
                                val msgjson = jsonobj.getJSONObject("STMSG")
                                GeSe.bal = msgjson.getString("BALANCE")
                                if (msgjson.has("OS")) {
                                    GeSe.outstanding = msgjson.getString("OS")
                                }
                            } else {
                                val msg: String = jsonobj.getString("STMSG")
                                bsecs.toastValidationMessage(this@AepsFundSettlemnet, msg, R.drawable.error)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Back, including the toolbar arrow, opens HomePage with CLEAR_TOP and a backpage extra of
     * "contact_us", then finishes this screen instead of popping the back stack.
     */
    override fun onBackPressed() {
        val i = Intent(this, HomePage::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "contact_us")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Shows a cancelable yes/no info dialog whose closures run on their buttons. GetAEPSCommission
     * passes a closure only for Yes.
     */
    fun ShowConfirmationDialog(
        context: Context?,
        strMsg: String?,
        positiveClosire: Closure?,
        negativeClosire: Closure?
    ) {
        AwesomeInfoDialog(context)
            .setTitle(R.string.app_name)
            .setMessage(strMsg)
            .setColoredCircle(R.color.dialogInfoBackgroundColor)
            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
            .setCancelable(true)
            .setPositiveButtonText(getString(R.string.dialog_yes_button))
            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
            .setPositiveButtonTextColor(R.color.white)
            .setNegativeButtonText(getString(R.string.dialog_no_button))
            .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
            .setNegativeButtonTextColor(R.color.white)
            .setPositiveButtonClick(positiveClosire)
            .setNegativeButtonClick(negativeClosire)
            .show()
    }

    /**
     * Keeps the bank section and bankSelectedId matched to the chosen target. Wallet and parent
     * hide the section, put both spinners back on position 0 and clear bankSelectedId, so a later
     * bank choice starts from the placeholder.
     */
    fun onRadioButtonClicked(view: View) {
        val checked = (view as RadioButton).isChecked
        when (view.getId()) {
            R.id.rd_wallet -> if (checked) {
                bankLayout.visibility = View.GONE
                spinnerPaymentMod.setSelection(0)
                bankSelectedId = 0
                spinnerBank.setSelection(0)
                spinnerBank.setSelection(0)
            }

            R.id.rd_bank -> if (checked) {
                bankLayout.visibility = View.VISIBLE
                // Choosing bank shows the section but does not reset the spinner. bankSelectedId
                // follows the bank currently shown in the spinner.
                bankSelectedId = settArray?.getOrNull(spinnerBank.selectedItemPosition)?.bankid ?: 0
            }

            R.id.rd_parent ->if (checked) {
                bankLayout.visibility = View.GONE
                spinnerPaymentMod.setSelection(0)
                bankSelectedId = 0
                spinnerBank.setSelection(0)
                spinnerBank.setSelection(0)
            }
        }
    }

    /**
     * Second step, reached only from the confirmation dialog's Yes. It sends ASCR with the current
     * stype, bankSelectedId and amount, the escaped account number and remarks, and the pay mode
     * code. No progress dialog is shown for this request.
     */
    private fun SendAEPSRequest(amt:Double,acno:String) {
        // Maps the payment-mode label to its code. Labels other than these three leave
        // paymentselectedmod unchanged, so the wallet and parent paths send whatever it already
        // held, 0 at first.
        when (spinnerPaymentMod.selectedItem.toString()) {
            "NEFT" -> paymentselectedmod = 4
            "IMPS" -> paymentselectedmod = 5
            "ICICI FT" -> paymentselectedmod = 6
        }

        try {
            if (isInternetConnected(this@AepsFundSettlemnet)) {
                val mobile = GeSe.mobno.trim().toString()
                val smspass = GeSe.smspwd.trim().toString().trim().toString()

                val requestString = "<MRREQ><REQTYPE>ASCR</REQTYPE><MOBILENO>"+mobile+"</MOBILENO><SMSPWD>"+
                        smspass+"</SMSPWD><STYPE>"+stype+"</STYPE><SAMOUNT>"+amt+"</SAMOUNT><BID>"+
                        bankSelectedId+"</BID><ACNO>"+TextUtils.htmlEncode(acno)+"</ACNO><REMARKS>"+TextUtils.htmlEncode(editRemarks.text.toString())+"</REMARKS><PAYMODE>"+paymentselectedmod+"</PAYMODE></MRREQ>"
                val requestStrings = soapRequestdata(requestString , "AEPSSettlementConfirmRequest")

                AndroidNetworking.post("https://www.topup-portal.example/mRechargeWSA/OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestStrings!!.toByteArray())
                    .setTag("AEPSSettlementConfirmRequest")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            if(response.isNotEmpty()) {
                                try {
                                    // Same extraction as the first step: the text between the
                                    // first "{" and the last "}".
                                    val result = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                    val jsonObject = JSONObject(result)
                                    val mrObject = jsonObject.getJSONObject("MRRESP")
                                    val stCode = mrObject.getInt("STCODE")
                                    Log.d("AepsLog",mrObject.toString())
                                    // On success the form is reset. Both amount fields show the
                                    // returned BAL, the spinners go to position 0, account number
                                    // and remarks are cleared, stype returns to "1", and
                                    // getBalance updates GeSe.
                                    if(stCode == 0){
                                        val msgStm = mrObject.getString("STMSG")
                                        toastValidationMessage(this@AepsFundSettlemnet, msgStm,R.drawable.succes)
                                        radioWallet.isSelected = true
                                        editAvAmount.setText(mrObject.getString("BAL"))
                                        editSAmount.setText(mrObject.getString("BAL"))
                                        spinnerBank.setSelection(0)
                                        spinnerPaymentMod.setSelection(0)
                                        editAcNo.setText("")
                                        editRemarks.setText("")
                                        stype="1"
                                        getBalance()
                                    }else{
                                        val msg = mrObject.getString("STMSG")
                                        toastValidationMessage(this@AepsFundSettlemnet, msg,R.drawable.error)
                                    }
                                } catch (j: Exception) {
                                    j.printStackTrace()
                                    val erromsg = resources.getString(R.string.error_occured)
                                    toastValidationMessage(this@AepsFundSettlemnet, erromsg,R.drawable.error)
                                }
                            }
                        }

                        override fun onError(anError: ANError) {
                            if (anError.errorCode != 0) {

                                Log.d("AepsLog", "onError errorCode : " + anError.errorCode)
                                Log.d("AepsLog", "onError errorBody : " + anError.errorBody)
                                Log.d("AepsLog", "onError errorDetail : " + anError.errorDetail)
                            } else {
                                Log.d("AepsLog", "onError errorDetail : " + anError.errorDetail)
                            }
                            val erromsg = resources.getString(R.string.error_occured)
                            toastValidationMessage(this@AepsFundSettlemnet, erromsg,R.drawable.error)
                        }
                    })
            } else {
                val checkinternet = resources.getString(R.string.checkinternet)
                toastValidationMessage(this@AepsFundSettlemnet,checkinternet,R.drawable.error)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Plain membership test, used with right ID "427" to decide whether bank settlement is
     * allowed.
     */
    fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }
}
