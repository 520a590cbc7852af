/*
 * A screen where a member enters their own bank account details and sends them to the server.
 * onCreate binds the form and shows or hides the UPI field and checkbox based on GeSe.membertype.
 * When the intent's pagetype is "SelfBank", it fills the form from intent extras, and it always
 * asks the server for the bank list. setBanklist builds bankArray and the autocomplete adapter,
 * and for a prefilled form it matches the passed bank name to recover BankId. Picking a bank sets
 * BankName and BankId, which the submit handler checks before sending an AMSB request whose reply
 * goes to AddMemberSelfBank.
 */
package com.lorvatix.Adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.textfield.TextInputLayout
import com.lorvatix.R
import org.json.JSONArray
import org.json.JSONObject

class SelfBankMaster : BaseActivity() {

    lateinit var spinnerBankmaster:  AutoCompleteTextView
    lateinit var BranchName: EditText
    lateinit var AccountNo: EditText
    lateinit var AccountName: EditText
    lateinit var IFSCCode: EditText
    lateinit var AccType: EditText
    lateinit var BtnSubmit: Button
    var upiid: TextInputLayout? = null
    private var chkua: CheckBox? = null
    var backarrow: ImageView? = null
    /**
     * Null until a bank is picked from the list or matched by name in setBanklist. Its value is
     * inserted unencoded into the BKID tag.
     */
    var BankId :String? = null
    /**
     * Stays "0" unless the "autono" extra replaces it. It is sent as AUTONO and set back to "0"
     * after a successful save.
     */
    var Autono :String? = "0"
    /**
     * An empty value means no bank has been chosen, and submit refuses it. Typing in the
     * autocomplete box does not change it; only an item click or the name match in setBanklist
     * does.
     */
    var BankName :String = ""



    /**
     * Built fresh by setBanklist on each successful reply; it holds one entry per bank in the
     * reply.
     */
    var bankArray: ArrayList<EKOBankGeSe>? = null
    /**
     * Null until the bank list has arrived, so the item click handler relies on setBanklist having
     * run first.
     */
    var dadapter: SelfBankAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selfbankmaster)
        var headertxt = resources.getString(R.string.txt_selfbank)
        useToolbar(headertxt)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }

        spinnerBankmaster = findViewById<View>(R.id.spinnerbnm) as AutoCompleteTextView
        BranchName = findViewById<View>(R.id.branchName) as EditText
        AccountNo = findViewById<View>(R.id.AccountNo) as EditText
        AccountName = findViewById<View>(R.id.AccountName) as EditText
        IFSCCode = findViewById<View>(R.id.ifscCode) as EditText
        AccType = findViewById<View>(R.id.accType) as EditText
        BtnSubmit = findViewById<View>(R.id.btnSubmit) as Button
        upiid = findViewById<View>(R.id.upiid) as TextInputLayout?
        chkua = findViewById<View>(R.id.upichk) as CheckBox?

        if(GeSe.membertype == "3") {
            upiid?.visibility = View.GONE
            chkua?.visibility = View.GONE
        }
        else{
            upiid?.visibility = View.VISIBLE
            chkua?.visibility = View.VISIBLE
        }

        intent = intent
        // Prefills the form for an existing record. Only the visible text is set here; BankName
        // and BankId stay unset until setBanklist finds the bank by name.
        if (intent?.getStringExtra("pagetype") == "SelfBank") {
            spinnerBankmaster.setText(intent?.getStringExtra("bnm"))
            BranchName.setText(intent?.getStringExtra("branch"))
            AccountNo.setText(intent?.getStringExtra("accno"))
            AccountName.setText(intent?.getStringExtra("accnm"))
            IFSCCode.setText(intent?.getStringExtra("ifsc"))
            AccType.setText(intent?.getStringExtra("acctype"))
            if(GeSe.membertype == "3") {
                upiid?.visibility = View.GONE
                chkua?.visibility = View.GONE
            }
            else{
                upiid?.visibility = View.VISIBLE
                chkua?.visibility = View.VISIBLE
                upiid?.editText!!.setText(intent?.getStringExtra("upiid"))
                // "1" checks the box and "0" clears it; any other value or a missing extra leaves
                // the box as it was.
                if(intent?.getStringExtra("ua") == "1"){
                    chkua?.isChecked = true
                }
                else if(intent?.getStringExtra("ua") == "0"){
                    chkua?.isChecked = false
                }
            }
            Autono = intent?.getStringExtra("autono")
        }
        // Get Bank List
        try {
            // Sends request type GBL with TYPE 12 to Service.asmx and passes the JSON reply to
            // setBanklist.
            CommonWebservice(
                this,
                "<REQTYPE>GBL</REQTYPE><TYPE>12</TYPE>",
                "GetBankList",
                "Service.asmx",
                object : Websercall {
                    override fun websercallback(o: JSONObject) {
                        setBanklist(o)
                    }
                }
            )
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        spinnerBankmaster.onItemClickListener = object :
            AdapterView.OnItemClickListener {
            override fun onItemClick(
                arg0: AdapterView<*>?,
                arg1: View,
                position: Int,
                arg3: Long
            ) {
                // position indexes the adapter's current items. The chosen entry's name replaces
                // the typed text, and its id becomes BankId.
                if (dadapter!!.count > 0) {
                    val item: EKOBankGeSe = dadapter!!.getItem(position)!!
                    BankName = item.bankname as String
                    BankId = item.bankid!!
                    spinnerBankmaster.setText(BankName)
                }
            }
            fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        BtnSubmit.setOnClickListener {

            // Checks run in this order, and the first failure shows a toast and focuses its field.
            // Account type and UPI id are never required.
            if (BankName == "") {
                toastValidationMessage(this, "Please Select Bank", R.drawable.error)
                spinnerBankmaster.requestFocus()
            } else if (BankId == "") {
                toastValidationMessage(this, "Please Select Bank", R.drawable.error)
                spinnerBankmaster.requestFocus()
            } else if (BranchName.text.toString() == "") {
                toastValidationMessage(this, "Please Enter Branch Name", R.drawable.error)
                BranchName.requestFocus()
            } else if (AccountNo.text.toString() == "") {
                toastValidationMessage(this, "Please Enter Account Number", R.drawable.error)
                AccountNo.requestFocus()
            } else if (AccountName.text.toString() == "") {
                toastValidationMessage(this, "Please Enter Account Holder Name", R.drawable.error)
                AccountName.requestFocus()
            } else if (IFSCCode.text.toString() == "") {
                toastValidationMessage(this, "Please Enter IFSC Code", R.drawable.error)
                IFSCCode.requestFocus()
            } else {
                // The checkbox becomes "1" or "0" for the UA tag.
                var ua = if (chkua!!.isChecked) "1" else "0"
                showProgressDialog(this)
                try {
                    // Values typed by the user pass through TextUtils.htmlEncode so that
                    // characters such as < and & stay text inside the XML body; for example, a
                    // branch "A&B" is sent as "A&amp;B". BankId, ua and Autono are inserted as
                    // they are.
                    CommonWebservice(
                        this,
                        "<REQTYPE>AMSB</REQTYPE><BKID>$BankId</BKID><BRNM>${TextUtils.htmlEncode(BranchName.text.toString())}</BRNM><ACNO>${TextUtils.htmlEncode(AccountNo.text.toString())}</ACNO><IFSC>${TextUtils.htmlEncode(IFSCCode.text.toString())}</IFSC><ACTP>${TextUtils.htmlEncode(AccType.text.toString())}</ACTP><ACNM>${TextUtils.htmlEncode(AccountName.text.toString())}</ACNM><UPIID>${TextUtils.htmlEncode(upiid!!.editText!!.text.toString())}</UPIID><UA>$ua</UA><AUTONO>$Autono</AUTONO>",
                        "AddMemberSelfBank",
                        "OtherService.asmx",
                        object : Websercall {
                            override fun websercallback(o: JSONObject) {
                                AddMemberSelfBank(o)
                            }
                        }
                    )
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Treats an STCODE of "0" as success. In that case STMSG can be an array with one entry per
     * bank, a single object for one bank, or anything else, which is stored in GeSe.stmsg and
     * leaves the list empty.
     */
    private fun setBanklist(jObj: JSONObject) {

        try {

            if (jObj.getString("STCODE") == "0") {
                var STMSG = jObj.getString("STMSG")
                bankArray = ArrayList()
                if (jObj["STMSG"] is JSONArray) {
                    val jCDArray = jObj.getJSONArray("STMSG")
                    val cdArraycnt = jCDArray.length()
                    for (j in 0 until cdArraycnt) {
                        val jCOboj = jCDArray.getJSONObject(j)
                        val SE = EKOBankGeSe()
                        SE.bankid = jCOboj.getString("BANKID")
                        SE.bankname = jCOboj.getString("BANKNAME")
                        bankArray!!.add(SE)
                        closeProgressDialog()
                    }
                } else if (jObj["STMSG"] is JSONObject) {
                    val jObjCD = jObj.getJSONObject("STMSG")
                    val SE = EKOBankGeSe()
                    SE.bankid = jObjCD.getString("BANKID")
                    SE.bankname = jObjCD.getString("BANKNAME")
                    bankArray!!.add(SE)
                    closeProgressDialog()
                } else {
                    GeSe.stmsg = jObj.getString("STMSG")
                    closeProgressDialog()
                }
                closeProgressDialog()

                // Always true on this path, because bankArray was assigned just above, so the
                // adapter is set even when the list is empty.
                if (bankArray != null) {
                    if (intent?.getStringExtra("pagetype") == "SelfBank") {
                        // For an empty list mcount is -1, so the range is empty and the loop does
                        // not run. Names must match exactly, and if several banks share the name,
                        // the last one wins.
                        var mcount = bankArray!!.size - 1
                        for (pp in 0 .. mcount) {
                            if (intent?.getStringExtra("bnm") == bankArray!!.get(pp).bankname) {
                                BankId = bankArray!!.get(pp).bankid
                                BankName = intent?.getStringExtra("bnm")!!

                            }
                        }
                    }

                    // Builds the adapter after the name match, so the dropdown and the recovered
                    // BankId come from the same bankArray.
                    dadapter = SelfBankAdapter(this, R.layout.listview_raw, bankArray!!)
                    spinnerBankmaster.setAdapter(dadapter)
                    closeProgressDialog()
                }

            } else {
                // Any STCODE other than "0" shows STMSG as an error toast, and the list stays as
                // it was.
                GeSe.stmsg = jObj.getString("STMSG")
                toastValidationMessage(this, GeSe.stmsg, R.drawable.error)
                closeProgressDialog()
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    internal fun AddMemberSelfBank(jObj: JSONObject) {
        try {
            // Both keys are read before the branch, so a reply missing either one goes straight to
            // the catch block and shows no message.
            val STCode = jObj.getString("STCODE")
            val STMSG = jObj.getString("STMSG")
            if (STCode == "0") {
                toastValidationMessage(this, STMSG, R.drawable.succes)

                // After a successful save the form is cleared, and BankId, BankName and Autono
                // are reset, so the next submit needs a new bank selection.
                spinnerBankmaster.setText("")
                BranchName.setText("")
                AccountNo.setText("")
                AccountName.setText("")
                IFSCCode.setText("")
                AccType.setText("")
                upiid!!.editText!!.setText("")
                chkua!!.isChecked = false
                BankId = null
                BankName = ""
                Autono = "0"

            } else {
                // On failure the form keeps its values, so the user can correct them and submit
                // again with the same Autono.
                toastValidationMessage(this, jObj.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }


}
