/*
 * Lets a user enter a payee's bank account for the sender in PSSendMoney.Constvalue, check the
 * inputs, optionally have the server verify the account, and then submit it. Bank choices come
 * from a local SQLite table; when that table is empty, or the user asks for a refresh, the list is
 * fetched from the server, written back to the table and bound to the bank dropdown. Each server
 * call goes through CommonWebservice with a tag-style request string, and the JSON reply is handed
 * to a set...response method. These methods read STCODE, where 0 means success, and STMSG, which
 * may hold one object or an array. The verify reply fills in the name and sets verifyid to "1",
 * which the add request sends as VERIFIED; editing the account, IFSC or bank resets it to "0". A
 * successful add stores the returned recipients in the shared constant list and closes with a
 * result code, and a search dialog can prefill the form through the bankdetails callback.
 */
package com.pelrezo

import android.app.Dialog
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.Adapter.PSAdapterSearchBeneficiary
import com.pelrezo.Adapter.PSBankDetailsAdapter
import com.pelrezo.GetSet.PSBankGeSe
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.GetSet.SearchBeneficiaryGeSe
import com.pelrezo.Interface.Addbeneficiaryinf

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Addbeneficiaryinf so the search-result adapter can hand a chosen beneficiary back
 * through bankdetails.
 */
class PSAddBeneficiary : BaseActivity(), Addbeneficiaryinf {

    /**
     * Backing list for the bank dropdown adapter; it is filled either from the cached table or
     * from the server reply, and setBankListRes also writes this same list to the table.
     */
    var PSBankGeSeArr: ArrayList<PSBankGeSe>? = null
    /**
     * Adapter bound to the select_bank field; item clicks read their bank from it by position, so
     * it must be rebuilt whenever PSBankGeSeArr is refilled.
     */
    var dadapter: PSBankDetailsAdapter?=null
    /**
     * Created in SearchBeneficiary_dialog and dismissed in bankdetails, so bankdetails relies on
     * the dialog having been shown first.
     */
    var dialog_SearchBeneficiary: Dialog? = null
    /**
     * Only assigned and shown by showOTPBottomSheetDialog; a successful OTP submit dismisses it.
     */
    var otpdialog: BottomSheetDialog? =null

    /**
     * A single helper serves the cache read, the bulk insert and the delete-all.
     */
    var db = DatabaseHelper(this@PSAddBeneficiary, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Set to 1 when an add reply succeeds.
     */
    var OTPType = 1
    /**
     * "0" means no bank has been picked yet; both button handlers reject the form while it is
     * still "0", even if the bank field holds typed text.
     */
    var BankID = "0"
    var BankNM = ""
    /**
     * "1" only after a successful verify reply with a non-empty name; it is sent unchanged as the
     * VERIFIED tag of the add request.
     */
    var verifyid="0"

    /**
     * Wiring happens in one pass: load the banks, then attach the click handlers and text
     * watchers. The watchers are attached last, so the initial setup never resets verifyid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psaddbeneficiary)

        val strTitle = resources.getString(R.string.lbl_addbeneficiary)
        useToolbar(strTitle)

        imgbackarrow = findViewById<ImageView>(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }

        val txt_verify = findViewById<TextView>(R.id.txt_verify)
        // The charge amount is read from PSSendMoney.Constvalue when the screen opens; it is not
        // refreshed later.
        txt_verify.text = "A/c Verify Charge Rs. " + PSSendMoney.Constvalue.verifycharge

        PSBankGeSeArr = java.util.ArrayList()
        try {
            val whereclause = db.COLUMN_BANKID
            val projection = arrayOf(db.COLUMN_BANKID, db.COLUMN_BANKNAME, db.COLUMN_IFSC, db.COLUMN_ACC_VER)

            // Reads every cached bank with no filter, sorted by bank id in ascending order;
            // GetDetail returns null if the query throws, and the !! below then lands in the
            // catch.
            val cursor = GetDetail(db.sqtable_PSBank, projection, null, null, whereclause + " ASC")

            // An empty cache triggers a server fetch, whose reply fills the list and the table
            // asynchronously through setBankListRes; otherwise the rows are copied into
            // PSBankGeSeArr here.
            if (cursor!!.count <= 0) {
                GetBankListServer()
            } else {
                if (cursor.moveToFirst()) {
                    do {
                        val gs = PSBankGeSe()
                        gs.bankid = cursor.getString(cursor.getColumnIndex(db.COLUMN_BANKID))
                        gs.banknm = cursor.getString(cursor.getColumnIndex(db.COLUMN_BANKNAME))
                        gs.ifsccode = cursor.getString(cursor.getColumnIndex(db.COLUMN_IFSC))
                        gs.AccountVerification = cursor.getString(cursor.getColumnIndex(db.COLUMN_ACC_VER))
                        PSBankGeSeArr!!.add(gs)
                    } while (cursor.moveToNext())
                }

                // The adapter is only built on the cached path; on the server path setBankListRes
                // builds it once the reply arrives.
                dadapter = PSBankDetailsAdapter(this@PSAddBeneficiary, R.layout.listview_raw, PSBankGeSeArr!!)
                val selbank_act = findViewById<AutoCompleteTextView>(R.id.select_bank)
                selbank_act.setAdapter(dadapter)
            }
            assert(cursor != null)
            cursor!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.close()
        }

        val btn_SearchBeneficiary = findViewById<TextView>(R.id.btnSearch)
        btn_SearchBeneficiary.setOnClickListener {
            SearchBeneficiary()
        }

        val selbank_act = findViewById<AutoCompleteTextView>(R.id.select_bank)
        // The position i indexes the adapter's current, possibly filtered, contents, so the bank
        // is fetched from dadapter rather than from PSBankGeSeArr.
        selbank_act!!.onItemClickListener = AdapterView.OnItemClickListener { adpterView, v, i, l ->
            if (dadapter!!.count > 0) {
                val selbank = dadapter!!.getItem(i)!!
                BankNM = selbank.banknm
                BankID = selbank.bankid

                val select_bank = findViewById<AutoCompleteTextView>(R.id.select_bank)
                // Setting the text fires the resetVerify watcher, so picking a bank always clears
                // an earlier verify.
                select_bank.setText(selbank.banknm)

                val recepient_ifsc = findViewById<EditText>(R.id.recepient_ifsc)
                // The bank's master IFSC is prefilled, and the user may still overwrite it.
                recepient_ifsc.setText(selbank.ifsccode)

                val btnVerify = findViewById<Button>(R.id.btnVerify)
                // Account verification is allowed only for banks whose AccountVerification is not
                // "0"; for example, "1" enables the button and "0" disables it.
                btnVerify.isEnabled = selbank.AccountVerification != "0"


            }
        }
        val btnVerify = findViewById<Button>(R.id.btnVerify)
        btnVerify.setOnClickListener {

            // Verify skips the name check that submit has, because a successful verify reply
            // supplies the name.
            val strAccNo = findViewById<EditText>(R.id.accno).text.toString()
            val strIFSCNo = findViewById<EditText>(R.id.recepient_ifsc).text.toString()
            val strRNM = findViewById<EditText>(R.id.recepient_name).text.toString()
            val strMobileNo = findViewById<EditText>(R.id.recepient_mobile).text.toString()

            // Checks run in a fixed order: bank text, BankID, account number, mobile, then IFSC.
            // Only the first failure is shown, and that field gets focus.
            val length = findViewById<AutoCompleteTextView>(R.id.select_bank)!!.text.toString().length
            if (length == 0) {
                val str_msg = resources.getString(R.string.plsselectbank)
                toastValidationMessage(this@PSAddBeneficiary, str_msg, R.drawable.error)
                findViewById<AutoCompleteTextView>(R.id.select_bank)!!.requestFocus()
            } else if (BankID == "0") {
                val str_msg = resources.getString(R.string.plsselectbank)
                toastValidationMessage( this@PSAddBeneficiary, str_msg,R.drawable.error)
                findViewById<AutoCompleteTextView>(R.id.select_bank)!!.requestFocus()
            } else if (strAccNo.isEmpty()) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Account No",R.drawable.error)
                findViewById<EditText>(R.id.accno).requestFocus()
            } else if (strMobileNo.isEmpty() || strMobileNo.length != 10) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Recepient Mobile No",R.drawable.error )
                findViewById<EditText>(R.id.recepient_mobile).requestFocus()
            }else if (strIFSCNo.isEmpty()) {
                toastValidationMessage( this@PSAddBeneficiary,"Please Enter IFSC Code",R.drawable.error )
                findViewById<EditText>(R.id.recepient_ifsc).requestFocus()
            }else {
                try {

                    // User-entered values go through htmlEncode, so characters such as < or &
                    // cannot break the tag structure of the request; the reply is handled in
                    // setverifyresponse.
                    CommonWebservice(this@PSAddBeneficiary,"<REQTYPE>BCVRY</REQTYPE><CM>"+ PSSendMoney.Constvalue.strSenderMob +"</CM><RNM>"+ TextUtils.htmlEncode(strRNM) + "</RNM><PSBID>" + TextUtils.htmlEncode(BankID) + "</PSBID><ACCNO>" + TextUtils.htmlEncode(strAccNo) + "</ACCNO><IFSC>"+TextUtils.htmlEncode(strIFSCNo)+"</IFSC><BMN>"+TextUtils.htmlEncode(strMobileNo)+"</BMN>","PS_BenenameVerify","DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setverifyresponse(jsonObject)
                        }
                    })

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        val btnsumbit = findViewById<Button>(R.id.btnsumbit)
        btnsumbit.setOnClickListener {
            val strAccNo = findViewById<EditText>(R.id.accno).text.toString()
            val strIFSCNo = findViewById<EditText>(R.id.recepient_ifsc).text.toString()
            val strRNM = findViewById<EditText>(R.id.recepient_name).text.toString()
            val strMobileNo = findViewById<EditText>(R.id.recepient_mobile).text.toString()

            val length = findViewById<AutoCompleteTextView>(R.id.select_bank)!!.text.toString().length
            if (length == 0) {
                val str_msg = resources.getString(R.string.plsselectbank)
                toastValidationMessage( this@PSAddBeneficiary,str_msg, R.drawable.error)
                findViewById<AutoCompleteTextView>(R.id.select_bank)!!.requestFocus()
            } else if (BankID == "0") {
                val str_msg = resources.getString(R.string.plsselectbank)
                toastValidationMessage(this@PSAddBeneficiary, str_msg, R.drawable.error)
                findViewById<AutoCompleteTextView>(R.id.select_bank)!!.requestFocus()
            } else if (strAccNo.isEmpty()) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Account No", R.drawable.error)
                findViewById<EditText>(R.id.accno).requestFocus()
            } else if (strMobileNo.isEmpty() || strMobileNo.length != 10) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Recepient Mobile No", R.drawable.error)
                findViewById<EditText>(R.id.recepient_mobile).requestFocus()
            }else if (strIFSCNo.isEmpty()) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter IFSC Code", R.drawable.error)
                findViewById<EditText>(R.id.recepient_ifsc).requestFocus()
            } else if (strRNM.isEmpty()) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Recepient Name", R.drawable.error)
                findViewById<EditText>(R.id.recepient_name).requestFocus()
            } else {
                try {

                    // VERIFIED carries verifyid, so a verify that was later cleared by an edit is
                    // sent as "0"; the reply is handled in setbeneficiaryresponse.
                    CommonWebservice(this@PSAddBeneficiary,"<REQTYPE>ADDBC</REQTYPE><CM>"+ PSSendMoney.Constvalue.strSenderMob +"</CM><RNM>"+ TextUtils.htmlEncode(strRNM) +"</RNM><BID>" + TextUtils.htmlEncode(BankID) + "</BID><ACCNO>" + TextUtils.htmlEncode(strAccNo) + "</ACCNO><IFSC>"+TextUtils.htmlEncode(strIFSCNo)+"</IFSC><RMNO>"+TextUtils.htmlEncode(strMobileNo)+"</RMNO><VERIFIED>"+verifyid+"</VERIFIED>","PS_AddBeneficiary","DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setbeneficiaryresponse(jsonObject)
                        }
                    })

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        val txt_upbanklist = findViewById<TextView>(R.id.txt_upbanklist)
        // Forces a fresh bank list from the server even when the cache has rows; the reply
        // replaces both the table and the dropdown.
        txt_upbanklist.setOnClickListener {
            GetBankListServer()
        }

        // Any change to the account details means the earlier verify no longer applies.
        val resetVerify = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                verifyid = "0"
            }
        }
        // The name and mobile fields are not watched, so setverifyresponse can fill the name
        // without clearing the verifyid it has just set.
        findViewById<EditText>(R.id.accno).addTextChangedListener(resetVerify)
        findViewById<EditText>(R.id.recepient_ifsc).addTextChangedListener(resetVerify)
        findViewById<AutoCompleteTextView>(R.id.select_bank).addTextChangedListener(resetVerify)
    }

    /**
     * Handles the add reply. On STCODE 0 it rebuilds the shared recipient list from STMSG and
     * finishes the activity; on any other code it only shows STMSG and stays open.
     */
    fun setbeneficiaryresponse(`object`: JSONObject){
        try {
            val strStatus = `object`.getInt("STCODE")
            val strStatMsg = `object`.getString("STMSG")

            // Any code other than 0 counts as failure.
            if (strStatus == 0) {
                OTPType = 1
                var isjsonarray = false
                // STMSG is read untyped first, because the server sends an array for several
                // recipients, an object for one, and a string on failures.
                val type = `object`["STMSG"]
                // The shared list is cleared before refilling, so it holds only this reply's
                // recipients.
                constant.NEWRecpArrayList?.clear()

                if (type is JSONArray) {
                    isjsonarray = true
                }
                if (isjsonarray) {
                    val newjsonarray = `object`.getJSONArray("STMSG")
                    for (i in 0 until newjsonarray.length()) {

                        val newobject = newjsonarray.getJSONObject(i)

                        val pd = PSRecepientDetailGeSe()

                        pd.r_no = newobject.getString("RNO")!!
                        pd.r_id = newobject.getString("RID")!!
                        pd.r_name = newobject.getString("RNM")!!
                        pd.r_bank = newobject.getString("RBNM")!!
                        pd.r_ifsc = newobject.getString("RIFSC")!!
                        pd.r_acno = newobject.getString("RACNO")!!
                        pd.r_api_status = newobject.getInt("ASTATUS")
                        pd.r_verify = newobject.getInt("VERIFY")

                        constant.NEWRecpArrayList?.add(pd)
                    }
                } else if (type is JSONObject) {
                    val newobject = `object`.getJSONObject("STMSG")
                    val pd = PSRecepientDetailGeSe()

                    pd.r_no = newobject.getString("RNO")!!
                    pd.r_id = newobject.getString("RID")!!
                    pd.r_name = newobject.getString("RNM")!!
                    pd.r_bank = newobject.getString("RBNM")!!
                    pd.r_ifsc = newobject.getString("RIFSC")!!
                    pd.r_acno = newobject.getString("RACNO")!!
                    pd.r_api_status = newobject.getInt("ASTATUS")
                    pd.r_verify = newobject.getInt("VERIFY")

                    constant.NEWRecpArrayList?.add(pd)
                }

                // If STMSG was neither an array nor an object, for example a plain string, nothing
                // was added and the list stays empty after the clear, so the result becomes 0.
                if ((constant.NEWRecpArrayList != null && constant.NEWRecpArrayList!!.size > 0)) {
                    // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED, which tells the caller
                    // whether new recipient data is waiting in constant.NEWRecpArrayList.
                    this@PSAddBeneficiary.setResult(-1)
                    finish()
                } else {
                    this@PSAddBeneficiary.setResult(0)
                    finish()
                }
            }else {
                // Missing keys or wrong types throw a JSONException, which the catch below turns
                // into a toast of its message.
                toastValidationMessage(this@PSAddBeneficiary,strStatMsg, R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@PSAddBeneficiary,e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Handles the verify reply. On success it shows STMSG as a success toast and copies the
     * verified name from RNM into the name field.
     */
    fun setverifyresponse(`object`: JSONObject){
        try{
            val strStatus = `object`.getInt("STCODE")
            val strStatMsg = `object`.getString("STMSG")

            if (strStatus == 0) {

                val strStatMsg = `object`.getString("STMSG")
                toastValidationMessage(this@PSAddBeneficiary,strStatMsg, R.drawable.succes)

                val beneficiaryname = `object`.getString("RNM")

                // An empty RNM leaves both the name field and verifyid unchanged, so a success
                // code without a name does not mark the account as verified.
                if (beneficiaryname!="") {
                    findViewById<EditText>(R.id.recepient_name).setText(`object`.getString("RNM"))
                    // Set after setText, and the name field has no resetVerify watcher, so this
                    // value survives until the account, IFSC or bank is edited.
                    verifyid = "1"
                }

            } else {
                toastValidationMessage(this@PSAddBeneficiary, strStatMsg, R.drawable.error)
            }

        }catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@PSAddBeneficiary,e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Sends only the request type; the reply is handled by setBankListRes.
     */
    private fun GetBankListServer() {
        try {
            CommonWebservice(this@PSAddBeneficiary, "<REQTYPE>PSGB</REQTYPE>", "PS_GetBankList", "DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setBankListRes(jsonObject)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the in-memory bank list with the server's. The cached table is then emptied and
     * rewritten from that list, and a new adapter is bound to the dropdown.
     */
    private fun setBankListRes(`object`: JSONObject) {
        try {
            val strStatus = `object`.getInt("STCODE")
            val strStatMsg = `object`.getString("STMSG")

            if (strStatus == 0) {
                var isjsonarray = false
                val type = `object`["STMSG"]

                // The list is cleared before parsing, so a reply that throws part way through
                // leaves a list that is partly filled, and the table and adapter are left
                // unchanged because the steps below are skipped.
                if (PSBankGeSeArr!!.size > 0){
                    PSBankGeSeArr!!.clear()
                }

                // An array means many banks; anything else is parsed as a single object, and a
                // string STMSG throws into the catch.
                if (type is JSONArray) {
                    isjsonarray = true
                }
                if (isjsonarray) {
                    val newjsonarray = `object`.getJSONArray("STMSG")

                    for (i in 0 until newjsonarray.length()) {

                        val newobject = newjsonarray.getJSONObject(i)
                        val gs = PSBankGeSe()

                        gs.bankid = newobject.getString("BANKID")
                        gs.banknm = newobject.getString("BANKNAME")
                        gs.ifsccode = newobject.getString("MASTERIFSC")
                        gs.AccountVerification = newobject.getString("ACCVERIFY")
                        PSBankGeSeArr!!.add(gs)

                    }
                } else {

                    val newobject = `object`.getJSONObject("STMSG")

                    val gs = PSBankGeSe()

                    gs.bankid = newobject.getString("BANKID")
                    gs.banknm = newobject.getString("BANKNAME")
                    gs.ifsccode = newobject.getString("MASTERIFSC")
                    gs.AccountVerification = newobject.getString("ACCVERIFY")
                    PSBankGeSeArr!!.add(gs)

                }

                // Deleting first makes the table mirror exactly this reply instead of adding
                // duplicate rows to the old cache.
                DeleteAllRows(db.sqtable_PSBank)
                insertNPPBank(db.sqtable_PSBank, PSBankGeSeArr!!)

                // A new adapter is needed because the earlier one, if any, was built before this
                // refill.
                dadapter = PSBankDetailsAdapter(this@PSAddBeneficiary, R.layout.listview_raw, PSBankGeSeArr!!)
                val selbank_act = findViewById<AutoCompleteTextView>(R.id.select_bank)
                selbank_act.setAdapter(dadapter)

            } else {
                toastValidationMessage(this@PSAddBeneficiary, strStatMsg,R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@PSAddBeneficiary,e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Holds the recipients from the last successful add in an object, so the list lives apart from
     * this activity instance and can still be read after it has finished.
     */
    object constant {
        var NEWRecpArrayList: ArrayList<PSRecepientDetailGeSe>? = ArrayList()
    }

    override fun onBackPressed() {
        setResult(0)
        finish()
        super.onBackPressed()
    }

    /**
     * Builds a six-box OTP sheet for recipient RecpNO, with resend and submit calls that both send
     * the sender's mobile and RecpNO.
     */
    private fun showOTPBottomSheetDialog(RecpNO: String) {
        otpdialog = BottomSheetDialog(this@PSAddBeneficiary, R.style.AppBottomSheetDialogTheme)

        otpdialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog?.setContentView(R.layout.activity_psotpdialog)

        // Each cast assumes the view exists in activity_psotpdialog; a missing id makes the cast
        // throw.
        val et_otp1 = otpdialog?.findViewById<View>(R.id.otp1) as EditText
        val et_otp2 = otpdialog?.findViewById<View>(R.id.otp2) as EditText
        val et_otp3 = otpdialog?.findViewById<View>(R.id.otp3) as EditText
        val et_otp4 = otpdialog?.findViewById<View>(R.id.otp4) as EditText
        val et_otp5 = otpdialog?.findViewById<View>(R.id.otp5) as EditText
        val et_otp6 = otpdialog?.findViewById<View>(R.id.otp6) as EditText

        val txt_OTP = otpdialog?.findViewById<View>(R.id.OTPTxt) as TextView
        val txt_resendOTP = otpdialog?.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btnSubmit = otpdialog?.findViewById<View>(R.id.btn_comsumbit) as Button

        // Each OTP box moves focus forward once filled and back once cleared
        et_otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et_otp1.text.toString().length == 1) {
                    et_otp2.requestFocus()
                }
            }
        })
        et_otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et_otp2.text.toString().length == 1) {
                    et_otp3.requestFocus()
                } else if (et_otp2.text.toString().isEmpty()) {
                    et_otp1.requestFocus()
                }
            }
        })
        et_otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et_otp3.text.toString().length == 1) {
                    et_otp4.requestFocus()
                } else if (et_otp3.text.toString().isEmpty()) {
                    et_otp2.requestFocus()
                }
            }
        })
        et_otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et_otp4.text.toString().length == 1) {
                    et_otp5.requestFocus()
                } else if (et_otp4.text.toString().isEmpty()) {
                    et_otp3.requestFocus()
                }
            }
        })
        et_otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et_otp5.text.toString().length == 1) {
                    et_otp6.requestFocus()
                } else if (et_otp5.text.toString().isEmpty()) {
                    et_otp4.requestFocus()
                }
            }
        })
        et_otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (et_otp6.text.toString().length == 1) {
                    // The last box has no next box, so filling it hides the keyboard instead of
                    // moving focus.
                    val imm = this@PSAddBeneficiary.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(et_otp6.windowToken, 0)
                } else if (et_otp6.text.toString().isEmpty()) {
                    et_otp5.requestFocus()
                }
            }
        })

        txt_OTP.text = resources.getString(R.string.add_otp)

        txt_resendOTP.setOnClickListener {
            try {
                CommonWebservice(this@PSAddBeneficiary,"<REQTYPE>PSROTP</REQTYPE><CM>"+PSSendMoney.Constvalue.strSenderMob.trim()+"</CM><RNO>"+RecpNO.trim() +"</RNO>","PS_ResendROTP","DMRService.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        try {
                            if (jsonObject.getInt("STCODE") == 0) {
                                toastValidationMessage(this@PSAddBeneficiary, jsonObject.getString("STMSG"), R.drawable.succes)
                            } else {
                                toastValidationMessage(this@PSAddBeneficiary, jsonObject.getString("STMSG"), R.drawable.error)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        btnSubmit.setOnClickListener {

            // The code is the plain concatenation of the boxes, so partly filled boxes give a
            // shorter string; for example, 1, 2 and four empty boxes give "12".
            val otp = et_otp1.text.toString() + et_otp2.text.toString() + et_otp3.text.toString() + et_otp4.text.toString() + et_otp5.text.toString() + et_otp6.text.toString()

            // Only an OTP with all six boxes empty is rejected here; any shorter code is sent to
            // the server as it is.
            if (otp.isEmpty()) {
                val msg = resources.getString(R.string.plsslctcmplnt)
                toastValidationMessage(this@PSAddBeneficiary, msg,R.drawable.error)
                et_otp1.requestFocus()
            }else {
                try {
                    // The reply is handled inline: success closes the sheet, and failure clears
                    // the boxes.
                    CommonWebservice(this@PSAddBeneficiary,"<REQTYPE>PSSABOTP</REQTYPE><CM>"+PSSendMoney.Constvalue.strSenderMob.trim()+"</CM><RNO>"+ RecpNO.trim() +"</RNO><OTP>"+TextUtils.htmlEncode(otp.trim())+"</OTP>", "PS_SubmitABOTP","DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                if (jsonObject.getInt("STCODE") == 0) {
                                    toastValidationMessage(this@PSAddBeneficiary, jsonObject.getString("STMSG"), R.drawable.succes)
                                    otpdialog?.dismiss()
                                } else {
                                    toastValidationMessage(this@PSAddBeneficiary, jsonObject.getString("STMSG"), R.drawable.error)
                                    // Clearing boxes 2 to 6 fires their watchers, which move focus
                                    // backwards; the last clear moves it to box 5, so the explicit
                                    // requestFocus on box 1 below decides where focus ends.
                                    et_otp1.setText("")
                                    et_otp2.setText("")
                                    et_otp3.setText("")
                                    et_otp4.setText("")
                                    et_otp5.setText("")
                                    et_otp6.setText("")
                                    et_otp1.requestFocus()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        otpdialog?.show()
    }

    /**
     * Bulk-inserts the bank list with one compiled statement inside a single transaction, then
     * closes the writable handle.
     */
    fun insertNPPBank(table: String, banklist: ArrayList<PSBankGeSe>) {
        val db1 = db.writableDatabase
        val insertQuery = "INSERT INTO $table" + " ( " + db.COLUMN_BANKID + "," + db.COLUMN_BANKNAME + "," + db.COLUMN_IFSC + "," + db.COLUMN_ACC_VER + ") VALUES ( ?, ?, ?, ?)"

        try {
            // Non-exclusive mode lets readers keep going while these writes are batched into one
            // commit.
            db1.beginTransactionNonExclusive()
            val stmt = db1.compileStatement(insertQuery)
            val count = banklist.size
            for (c in 0 until count) {
                // Bindings are positional and follow the column order in insertQuery: id, name,
                // IFSC, verification flag.
                stmt.bindString(1, banklist[c].bankid.toString() + "")
                stmt.bindString(2, banklist[c].banknm)
                stmt.bindString(3, banklist[c].ifsccode)
                stmt.bindString(4, banklist[c].AccountVerification + "")
                stmt.execute()
                stmt.clearBindings()
            }
            // Reached only if every row inserted; otherwise endTransaction rolls the batch back,
            // so the table is not left partly filled.
            db1.setTransactionSuccessful()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // Runs on both paths; it commits or rolls back depending on whether
            // setTransactionSuccessful was called.
            db1.endTransaction()
            db1.close()
        }
    }

    /**
     * Empties a table if the helper reports that it exists; a table that does not exist is skipped
     * without an error.
     */
    fun DeleteAllRows(TABLE_NAME: String) {
        if (db.isTableExists(TABLE_NAME)) {
            val db2 = db.writableDatabase
            // The where clause "1" matches every row, which also makes SQLite return the number of
            // deleted rows.
            db2.delete(TABLE_NAME, "1", null)
        }
    }

    // Returns null when the query fails
    fun GetDetail(DataBaseName: String?, projection: Array<String>, WhereClause: String?, Values: Array<String?>?, OrderByClause: String?): Cursor? {
        // A thin wrapper over SQLiteDatabase.query with no GROUP BY or HAVING; the caller owns the
        // returned cursor and must close it.
        val dbh2 = db
        var cursor: Cursor?
        try {
            val db1 = dbh2.readableDatabase
            cursor = db1.query(DataBaseName, projection, WhereClause, Values, null, null, OrderByClause)
        } catch (se: Exception) {
            se.printStackTrace()
            cursor = null
        }
        return cursor
    }

    /**
     * Called from the search adapter with a chosen beneficiary; it closes the search dialog and
     * prefills the form.
     */
    override fun bankdetails(recepientBank: String?, recepientMob: String?, recepientAcNo: String?, recepientName: String?, recepientIFSC: String?) {
        dialog_SearchBeneficiary!!.dismiss()

        // The bank is matched by exact name against the loaded list, and the first match wins; if
        // no name matches, the bank field and BankID keep their old values.
        for(i in 0 until PSBankGeSeArr!!.size){
            if (PSBankGeSeArr!![i].banknm.toString() == recepientBank.toString()){
                findViewById<AutoCompleteTextView>(R.id.select_bank).setText(recepientBank)
                BankID = PSBankGeSeArr!![i].bankid
                break
            }
        }

        // These setText calls fire resetVerify on the account and IFSC fields, so a prefilled form
        // always starts with verifyid "0".
        findViewById<EditText>(R.id.accno).setText(recepientAcNo)
        findViewById<EditText>(R.id.recepient_ifsc).setText(recepientIFSC)
        findViewById<EditText>(R.id.recepient_name).setText(recepientName)
    }

    /**
     * Shows the parsed beneficiaries in a cancelable dialog, whose adapter calls back into
     * bankdetails when an entry is picked.
     */
    private fun SearchBeneficiary_dialog(strBeneficiary: ArrayList<SearchBeneficiaryGeSe>) {

        dialog_SearchBeneficiary = Dialog(this@PSAddBeneficiary, R.style.DialogAnimation)

        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_SearchBeneficiary!!.setContentView(R.layout.search_beneficiary_layout)
        dialog_SearchBeneficiary!!.setCancelable(true)

        // The list uses a vertical LinearLayoutManager with default item animations.
        val rv_ReceipientOpList = dialog_SearchBeneficiary!!.findViewById<View>(R.id.rv_recparraylist) as RecyclerView

        val adapterRecepients = PSAdapterSearchBeneficiary(this@PSAddBeneficiary, strBeneficiary)
        val layoutManagerRecepientList = LinearLayoutManager(this@PSAddBeneficiary)
        rv_ReceipientOpList.setLayoutManager(layoutManagerRecepientList)
        rv_ReceipientOpList.setItemAnimator(DefaultItemAnimator())
        rv_ReceipientOpList.adapter = adapterRecepients

        dialog_SearchBeneficiary!!.show()

    }

    /**
     * Parses the search reply with the same array-or-object handling as the other replies; on
     * success it opens the dialog, and on failure it toasts STMSG.
     */
    private fun setSearchBeneficiary(`object`: JSONObject){
        try {
            val strStatus = `object`.getInt("STCODE")
            val strStatMsg = `object`.getString("STMSG")
            if (strStatus == 0) {

                var isjsonarray = false
                val type = `object`["STMSG"]
                // A fresh list is built on each search, so older results are never mixed in.
                val  newSearchBeneficiary: ArrayList<SearchBeneficiaryGeSe> = ArrayList<SearchBeneficiaryGeSe>()

                if (type is JSONArray) {
                    isjsonarray = true
                }
                if (isjsonarray) {

                    val newjsonarray = `object`.getJSONArray("STMSG")

                    for (i in 0 until newjsonarray.length()) {

                        val newobject = newjsonarray.getJSONObject(i)

                        val gs = SearchBeneficiaryGeSe()

                        gs.BeneficiaryNM = newobject.getString("BN")
                        gs.BeneficiaryBKN = newobject.getString("BKN")
                        gs.BeneficiaryACN = newobject.getString("ACN")
                        gs.BeneficiaryIFS = newobject.getString("IFS")
                        gs.BeneficiaryVER = newobject.getString("VER")
                        newSearchBeneficiary.add(gs)
                    }

                } else {

                    val newobject = `object`.getJSONObject("STMSG")
                    val gs = SearchBeneficiaryGeSe()
                    gs.BeneficiaryNM = newobject.getString("BN")
                    gs.BeneficiaryBKN = newobject.getString("BKN")
                    gs.BeneficiaryACN = newobject.getString("ACN")
                    gs.BeneficiaryIFS = newobject.getString("IFS")
                    gs.BeneficiaryVER = newobject.getString("VER")
                    newSearchBeneficiary.add(gs)

                }

                // The dialog opens even when the list is empty, for example if STMSG was an empty
                // array.
                SearchBeneficiary_dialog(newSearchBeneficiary)

            } else {
                toastValidationMessage(this@PSAddBeneficiary, strStatMsg, R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@PSAddBeneficiary,e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Asks the server for saved beneficiaries of the current sender; the reply is handled by
     * setSearchBeneficiary.
     */
    private fun SearchBeneficiary() {
        try{
            // The AN tag is sent empty, and CTN names PS_DMTBeneficiary, as fixed values of this
            // request.
            CommonWebservice(this@PSAddBeneficiary,"<REQTYPE>DSB</REQTYPE><CM>"+ PSSendMoney.Constvalue.strSenderMob +"</CM><AN></AN><CTN>PS_DMTBeneficiary</CTN>","DMR_SearchBeneficiary","DMRService.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setSearchBeneficiary(jsonObject)
                }
            })

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


}
