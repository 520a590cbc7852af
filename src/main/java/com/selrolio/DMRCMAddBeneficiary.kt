/*
 * Collects a recipient's bank, account number, IFSC code, name and mobile number, and sends
 * verify, add and search requests as tagged text through CommonWebservice, handling each JSON
 * reply in a callback. The bank picker is filled from a local SQLite table, or from the server
 * when that table is empty or the user asks, and a server list replaces the table rows. BankID
 * must be set, by a picker click or by bankdetails, before verify or add will send. An add reply
 * either opens a six-box OTP sheet or fills constant.NEWRecpArrayList before the activity
 * finishes.
 */
package com.selrolio

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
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
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.selrolio.Adapter.DMRCMAdapterSearchBeneficiary
import com.selrolio.Adapter.DMRCMBankDetailsAdapter
import com.selrolio.DMRCMSendMoney.Constvalue
import com.selrolio.GetSet.DMRCMBankGeSe
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.selrolio.GetSet.DMRCMSearchBeneficiaryGeSe
import com.selrolio.Interface.DMRCMAddbeneficiaryinf
import com.google.android.material.bottomsheet.BottomSheetDialog

import selrolio.R

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class DMRCMAddBeneficiary : BaseActivity(), DMRCMAddbeneficiaryinf {
    /**
     * Built when the activity is constructed, using GeSe.app_name and GeSe.db_version. Every
     * SQLite read and write in this class goes through this helper.
     */
    var db: DatabaseHelper = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
    /**
     * Backs the bank picker. It stays null until onCreate assigns it, and setBankListRes and
     * bankdetails dereference it with !!, so both depend on onCreate having run first.
     */
    var DMRCMBankGeSeArr: ArrayList<DMRCMBankGeSe>? = null
    var dadapter: DMRCMBankDetailsAdapter? = null
    var otpdialog: BottomSheetDialog? = null
    var OTPType = 1;


    /**
     * "0" marks that no bank has been picked yet, and both the verify and submit handlers refuse
     * to send while it holds that value. Only the picker's item click and bankdetails change it.
     */
    var BankID = "0"
    /**
     * Set together with BankID in the picker's item click, from the same DMRCMBankGeSe entry.
     */
    var BankNM = ""

    /**
     * Replaced by each call to SearchBeneficiary_dialog. bankdetails dismisses it with !!, so that
     * callback can only arrive after a search dialog has been shown.
     */
    var dialog_SearchBeneficiary: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmrcmaddbeneficiary)
        val title = resources.getString(selrolio.R.string.lbl_addbeneficiary)
        useToolbar(title)
        imgbackarrow = findViewById<View>(selrolio.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        val recepientMob: EditText = findViewById(selrolio.R.id.recepient_mobile)
        // Prefills the recipient mobile field with the sender mobile held in
        // DMRCMSendMoney.Constvalue. Appending "" turns the value into a plain String for setText.
        recepientMob.setText(DMRCMSendMoney.Constvalue.strSenderMob.toString() + "")
        val tvVerifyCharge: TextView = findViewById(R.id.txt_verify)
        tvVerifyCharge.text = "A/c Verify Charge Rs. " + DMRCMSendMoney.Constvalue.verifycharge
        DMRCMBankGeSeArr = ArrayList()
        // Column order here only sets the projection, because the loop below looks up every column
        // by name.
        val columnsBANKTB = arrayOf(
            db.COLUMN_BANKID,
            db.COLUMN_BANKNAME,
            db.COLUMN_IFSC,
            db.COLUMN_ACC_VER
        )

        val orderBy: String = db.COLUMN_BANKID + " ASC"
        try {
            // Cache first: an empty bank table triggers a server fetch, whose reply fills the
            // picker later in setBankListRes. Otherwise the picker is built straight from the
            // stored rows.
            var c = GetDetail(db.sqtable_DMRCMBank, columnsBANKTB, null, null, orderBy)
            // If GetDetail returned null, the !! throws here, the catch below prints the trace,
            // and the picker is left without an adapter.
            if (c!!.count <= 0) {
                GetBankListServer()
            } else {
                // Each row becomes one DMRCMBankGeSe, in ascending bank-id order as set by
                // orderBy.
                if (c!!.moveToFirst()) {
                    do {
                        val mbd01 = DMRCMBankGeSe()

                        val Bankid: String =
                            c!!.getString(c.getColumnIndex(db.COLUMN_BANKID))
                        mbd01.bankid = Bankid

                        val Banknm: String = c!!.getString(c.getColumnIndex(db.COLUMN_BANKNAME))
                        mbd01.banknm = Banknm

                        val MasterIFSC: String = c!!.getString(c.getColumnIndex(db.COLUMN_IFSC))
                        mbd01.ifsccode = MasterIFSC

                        val AccountVerification: String =
                            c!!.getString(c.getColumnIndex(db.COLUMN_ACC_VER))
                        // Kept as a string. The item click compares it with "0" to decide whether
                        // Verify is enabled.
                        mbd01.AccountVerification = AccountVerification
                        DMRCMBankGeSeArr!!.add(mbd01)
                    } while (c!!.moveToNext())
                }
                // The adapter is built only in this cached branch. In the empty-table branch,
                // setBankListRes builds it once the server list arrives.
                dadapter = DMRCMBankDetailsAdapter(
                    this,
                    R.layout.listview_raw, DMRCMBankGeSeArr!!
                )
                val rev_dist: AutoCompleteTextView = findViewById(R.id.select_bank)
                rev_dist.setAdapter(dadapter)
            }
            // Closed only when the loop finished without throwing. An exception skips straight to
            // the catch.
            c!!.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // Runs on success and on failure alike, after the cursor work above.
            db.close()
        }



        // position indexes the adapter's current items. For example, a bank whose
        // AccountVerification is "0" disables Verify, and any other value, including an empty
        // string, enables it.
        val mlistener_byDID =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (dadapter!!.count > 0) {
                    val mbd01: DMRCMBankGeSe = dadapter!!.getItem(position)!!
                    BankNM = mbd01.banknm
                    BankID = mbd01.bankid
                    val rev_bank: AutoCompleteTextView = findViewById(R.id.select_bank)
                    rev_bank.setText(mbd01.banknm)
                    val recepientIFSC: EditText =
                        findViewById(R.id.recepient_ifsc)
                    // The IFSC field gets the bank's master IFSC, which the user can still edit
                    // before sending.
                    recepientIFSC.setText(mbd01.ifsccode)
                    val btnVerify: Button = findViewById(R.id.btnVerify)
                    if (mbd01.AccountVerification == "0")
                        btnVerify.isEnabled = false
                    else
                        btnVerify.isEnabled = true

                }
            }
        val rev_bank: AutoCompleteTextView = findViewById(R.id.select_bank)

        rev_bank.setOnItemClickListener(mlistener_byDID)



        // Checks run in this order: bank text, BankID, account number, mobile length and IFSC. The
        // first failure shows a toast, focuses that field and stops. Unlike submit, a recipient
        // name is not required here.
        val btnVerify: Button = findViewById(R.id.btnVerify)
        btnVerify.setOnClickListener {

            val etaccNo: EditText = findViewById(R.id.accno)
            val accNo: String = etaccNo.getText().toString()
            val etifscNo: EditText = findViewById(R.id.recepient_ifsc)
            val ifscNo: String = etifscNo.getText().toString()
            val etRecepientName: EditText = findViewById(R.id.recepient_name)
            val RecepientName: String = etRecepientName.getText().toString()
            val etRecepientMob: EditText = findViewById(R.id.recepient_mobile)
            val RecepientMob: String = etRecepientMob.getText().toString()
            val bankLength: Int =
                findViewById<AutoCompleteTextView>(R.id.select_bank).getText()
                    .toString().length
            // Both checks are needed because the field is a free-text AutoCompleteTextView. Typing
            // a bank name without picking from the list leaves BankID at its last picked value, or
            // "0" if nothing was picked.
            if (bankLength == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectbank),
                    R.drawable.error
                )
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@setOnClickListener
            }
            if (BankID.equals("0")) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectbank),
                    R.drawable.error
                )
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@setOnClickListener

            }


            // Only emptiness is checked. Any non-empty text passes as an account number.
            if (accNo.length == 0) {
                toastValidationMessage(
                    this,
                    "Please Enter Account No",
                    R.drawable.error
                )
                findViewById<EditText>(R.id.accno).requestFocus()
                return@setOnClickListener
            }
            // Requires exactly 10 characters. "98765" fails, and so does an 11-character entry.
            // The characters themselves are not checked to be digits.
            if (RecepientMob.length != 10) {
                toastValidationMessage(
                    this,
                    "Please Enter Recepient Mobile No",
                    R.drawable.error
                )
                findViewById<EditText>(R.id.recepient_mobile).requestFocus()
                return@setOnClickListener
            }
            if (ifscNo.length == 0) {
                toastValidationMessage(this, "Please Enter IFSC Code", R.drawable.error)
                findViewById<EditText>(R.id.recepient_ifsc).requestFocus()
                return@setOnClickListener
            }
            // BankID, SPTP, the sender mobile and the GeSe location values go into the text
            // without encoding. The request goes to DMRCMN_VerifyBeneficiary on AppService.asmx,
            // and its reply is handled by setverifyresponse.
            try {
                // Typed field values are HTML-encoded before they are joined into the request text.
                val strRequest =
                    (("<REQTYPE>DMRVB</REQTYPE><CM>"
                            + DMRCMSendMoney.Constvalue.strSenderMob
                            ) + "</CM>") + "<BN>" + TextUtils.htmlEncode(RecepientName) +
                            "</BN><BKID>" + BankID +
                            "</BKID><ACNO>" + TextUtils.htmlEncode(accNo) + "</ACNO><IFSC>" + TextUtils.htmlEncode(ifscNo) +
                            "</IFSC><BMN>" + TextUtils.htmlEncode(RecepientMob) +
                            "</BMN><SPTP>" + SPTP + "</SPTP>" +
                            "<TMOD>APP</TMOD>" +
                            "<BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>" +
                            "<LT>" + GeSe.latitude + "</LT>" +
                            "<LG>" + GeSe.longitude + "</LG>" +
                            "<GAC>" + GeSe.accuracy + "</GAC>"
                CommonWebservice(
                    this@DMRCMAddBeneficiary,
                    strRequest,
                    "DMRCMN_VerifyBeneficiary",
                    "AppService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setverifyresponse(jsonObject)
                        }
                    }
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Repeats the verify checks in the same order and then adds a required recipient name. The
        // first failed check shows a toast, focuses that field and stops.
        val btnsumbit: Button = findViewById(R.id.btnsumbit)
        btnsumbit.setOnClickListener {
            val etaccNo: EditText = findViewById(R.id.accno)
            val accNo: String = etaccNo.getText().toString()
            val etifscNo: EditText = findViewById(R.id.recepient_ifsc)
            val ifscNo: String = etifscNo.getText().toString()
            val etRecepientName: EditText = findViewById(R.id.recepient_name)
            val RecepientName: String = etRecepientName.getText().toString()
            val etRecepientMob: EditText = findViewById(R.id.recepient_mobile)
            val RecepientMob: String = etRecepientMob.getText().toString()
            val bankLength: Int =
                findViewById<AutoCompleteTextView>(R.id.select_bank).getText()
                    .toString().length
            if (bankLength == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectbank),
                    R.drawable.error
                )
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@setOnClickListener
            }
            if (BankID.equals("0")) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectbank),
                    R.drawable.error
                )
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@setOnClickListener

            }
            if (accNo.length == 0) {
                toastValidationMessage(
                    this,
                    "Please Enter Account No",
                    R.drawable.error
                )
                findViewById<EditText>(R.id.accno).requestFocus()
                return@setOnClickListener
            }
            if (RecepientMob.length != 10) {
                toastValidationMessage(
                    this,
                    "Please Enter Recepient Mobile No",
                    R.drawable.error
                )
                findViewById<EditText>(R.id.recepient_mobile).requestFocus()
                return@setOnClickListener
            }
            if (ifscNo.length == 0) {
                toastValidationMessage(this, "Please Enter IFSC Code", R.drawable.error)
                findViewById<EditText>(R.id.recepient_ifsc).requestFocus()
                return@setOnClickListener
            }
            // The name is checked only in submit. setverifyresponse can fill this field from the
            // server's RNM value.
            if (RecepientName.length == 0) {
                toastValidationMessage(
                    this,
                    "Please Enter Recepient Name",
                    R.drawable.error
                )
                findViewById<EditText>(R.id.recepient_name).requestFocus()
                return@setOnClickListener
            }

            // Uses the RNM and RMNO tags where the verify request uses BN and BMN, and sends no
            // TMOD tag. The reply goes to setbeneficiaryresponse.
            try {
                val strRequest =
                    (("<REQTYPE>DMRAB</REQTYPE><CM>"
                            + DMRCMSendMoney.Constvalue.strSenderMob
                            ) + "</CM>") + "<RNM>" + TextUtils.htmlEncode(RecepientName) +
                            "</RNM><BKID>" + BankID +
                            "</BKID><ACNO>" + TextUtils.htmlEncode(accNo) + "</ACNO><IFSC>" + TextUtils.htmlEncode(ifscNo) +
                            "</IFSC><RMNO>" + TextUtils.htmlEncode(RecepientMob) +
                            "</RMNO><SPTP>" + SPTP + "</SPTP>" +
                            "<BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>" +
                            "<LT>" + GeSe.latitude + "</LT>" +
                            "<LG>" + GeSe.longitude + "</LG>" +
                            "<GAC>" + GeSe.accuracy + "</GAC>"
                CommonWebservice(
                    this@DMRCMAddBeneficiary,
                    strRequest,
                    "DMRCMN_AddBeneficiary",
                    "AppService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setbeneficiaryresponse(jsonObject)
                        }
                    }
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Fetches the bank list from the server even when the local table already has rows. The
        // reply replaces both the table and the picker.
        findViewById<TextView>(R.id.txt_upbanklist).setOnClickListener {
            GetBankListServer()
        }


        val btnSearch: TextView = findViewById(R.id.btnSearch)
        btnSearch.setOnClickListener {
            SearchBeneficiary()
        }
    }

    /**
     * Sends the sender mobile with an empty AN tag and the fixed CTN value to
     * DMR_SearchBeneficiary on DMRService.asmx. The reply is handled by setSearchBeneficiary.
     */
    private fun SearchBeneficiary() {
        try {
            val strreq = ("<REQTYPE>DSB</REQTYPE><CM>"
                    + DMRCMSendMoney.Constvalue.strSenderMob) + "</CM>" +
                    "<AN></AN>" +
                    "<CTN>DMRCM_Beneficiary</CTN>"
            CommonWebservice(
                this@DMRCMAddBeneficiary,
                strreq,
                "DMR_SearchBeneficiary",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setSearchBeneficiary(jsonObject)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * On STCODE 0, STMSG holds the matches, and they become a list shown in a dialog. Any other
     * code shows STMSG as an error toast. A missing key throws a JSONException, and its message is
     * shown as a toast.
     */
    private fun setSearchBeneficiary(jb: JSONObject) {
        try {
            if (jb.getInt("STCODE") == 0) {

                val `object` = jb["STMSG"]
                val beneficiarydetailList = ArrayList<DMRCMSearchBeneficiaryGeSe>()
                // The server sends either an array or a single object, so the runtime type of
                // STMSG is checked. For example, one match sent as an object gives a list of size
                // 1.
                if (`object` is JSONArray) {
                    val jsonArray: JSONArray = jb.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val eachREcepientDetail = jsonArray.getJSONObject(i)
                        val strBeneficiaryGeSe = DMRCMSearchBeneficiaryGeSe()
                        val Name = eachREcepientDetail.getString("BN")
                        strBeneficiaryGeSe.BeneficiaryNM = Name
                        val Bankname = eachREcepientDetail.getString("BKN")
                        strBeneficiaryGeSe.BeneficiaryBKN = Bankname
                        val accountNO = eachREcepientDetail.getString("ACN")
                        strBeneficiaryGeSe.BeneficiaryACN = accountNO
                        val IFSC = eachREcepientDetail.getString("IFS")
                        strBeneficiaryGeSe.BeneficiaryIFS = IFSC
                        val verify = eachREcepientDetail.getString("VER")
                        strBeneficiaryGeSe.BeneficiaryVER = verify
                        beneficiarydetailList.add(strBeneficiaryGeSe)
                    }
                } else {
                    val eachREcepientDetail =
                        jb.getJSONObject("STMSG")
                    val strBeneficiaryGeSe = DMRCMSearchBeneficiaryGeSe()
                    val Name = eachREcepientDetail.getString("BN")
                    strBeneficiaryGeSe.BeneficiaryNM = Name
                    val Bankname = eachREcepientDetail.getString("BKN")
                    strBeneficiaryGeSe.BeneficiaryBKN = Bankname
                    val accountNO = eachREcepientDetail.getString("ACN")
                    strBeneficiaryGeSe.BeneficiaryACN = accountNO
                    val IFSC = eachREcepientDetail.getString("IFS")
                    strBeneficiaryGeSe.BeneficiaryIFS = IFSC
                    val verify = eachREcepientDetail.getString("VER")
                    strBeneficiaryGeSe.BeneficiaryVER = verify


                    beneficiarydetailList.add(strBeneficiaryGeSe)
                }
                // An empty array still opens the dialog, with no rows in it.
                SearchBeneficiary_dialog(beneficiarydetailList)
            } else {

                toastValidationMessage(
                    this,
                    jb.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this,
                e.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * A new Dialog is created on every call and stored in the field, so bankdetails always
     * dismisses the latest one. This activity, which implements DMRCMAddbeneficiaryinf, is passed
     * to the adapter.
     */
    private fun SearchBeneficiary_dialog(strBeneficiary: ArrayList<DMRCMSearchBeneficiaryGeSe>) {
        dialog_SearchBeneficiary = Dialog(this, R.style.DialogAnimation)
        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_SearchBeneficiary!!.setContentView(R.layout.dnrcm_search_beneficiary_layout)
        // Tapping outside or pressing back closes the dialog without any call to bankdetails.
        dialog_SearchBeneficiary!!.setCancelable(true)
        val recyclerView = dialog_SearchBeneficiary!!.findViewById<View>(R.id.rv_recparraylist) as RecyclerView
        val adapter = DMRCMAdapterSearchBeneficiary(this, strBeneficiary)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        dialog_SearchBeneficiary!!.show()
    }

    /**
     * A non-zero STCODE shows STMSG as an error. A success reply that carries OTPREQ may open the
     * OTP sheet and keeps the screen open. A success reply without OTPREQ is read as the recipient
     * list, and the activity then finishes.
     */
    internal fun setbeneficiaryresponse(jb: JSONObject) {
        try {
            val strcode = jb.getInt("STCODE")

            val strMsg = jb.getString("STMSG")
            if (strcode != 0) {
                toastValidationMessage(
                    this,
                    strMsg,
                    R.drawable.error
                )
            } else {
                // When OTPREQ is present the activity does not finish here. The sheet opens only
                // when OTPREQ is 1, and any other value does nothing further.
                if (jb.has("OTPREQ")) {
                    var OTPREQ: Int
                    OTPREQ = jb.getInt("OTPREQ")
                    OTPType = 1
                    if (OTPREQ == 1) {
                        // The recipient number from RNO is passed to the sheet, which sends it
                        // with both the resend request and the OTP submit request.
                        var RNO = jb.getString("RNO")
                        showOTPBottomSheetDialog(RNO)
                        OTPType = 1

                    }
                } else {
                    // Without OTPREQ, STMSG is read as the full recipient list returned for the
                    // sender.
                    val Object = jb["STMSG"]

                    // Clearing first leaves only this reply's recipients in the list. If the list
                    // is null, the ?. calls skip both the clear and the adds.
                    constant.NEWRecpArrayList?.clear()
                    // Only a JSONArray or a JSONObject adds entries. Any other STMSG type, such as
                    // a plain string, leaves the list empty, which leads to RESULT_CANCELED.
                    if (Object is JSONArray) {

                        val jsonArray: JSONArray = jb.getJSONArray("STMSG")

                        for (i in 0 until jsonArray.length()) {
                            val eachREcepientDetail = jsonArray.getJSONObject(i)

                            val RecpDetailObj = DMRCMRecepientDetailGeSe()
                            val Rno = eachREcepientDetail.getString("RNO")
                            RecpDetailObj.r_no = Rno
                            val RID = eachREcepientDetail.getString("RID")
                            RecpDetailObj.r_id = RID
                            val RName = eachREcepientDetail.getString("RNM")
                            RecpDetailObj.r_name = RName
                            val RMNO = eachREcepientDetail.getString("RMNO")
                            RecpDetailObj.r_mobno = RMNO
                            val RBNM = eachREcepientDetail.getString("RBNM")
                            RecpDetailObj.r_bank = RBNM
                            val RIFSC = eachREcepientDetail.getString("RIFSC")
                            RecpDetailObj.r_ifsc = RIFSC
                            val RACNO = eachREcepientDetail.getString("RACNO")
                            RecpDetailObj.r_acno = RACNO
                            // ASTATUS and VERIFY are read with getInt, so a value that isn't a
                            // number throws. The catch below then shows the message, and the
                            // activity stays open.
                            val ASTATUS = eachREcepientDetail.getInt("ASTATUS")
                            RecpDetailObj.r_api_status = ASTATUS
                            val VERIFY = eachREcepientDetail.getInt("VERIFY")
                            RecpDetailObj.r_verify = VERIFY

                            constant.NEWRecpArrayList?.add(RecpDetailObj)
                        }

                    } else if (Object is JSONObject) {
                        val eachREcepientDetail = jb.getJSONObject("STMSG")

                        val RecpDetailObj = DMRCMRecepientDetailGeSe()
                        val Rno = eachREcepientDetail.getString("RNO")
                        RecpDetailObj.r_no = Rno
                        val RID = eachREcepientDetail.getString("RID")
                        RecpDetailObj.r_id = RID
                        val RName = eachREcepientDetail.getString("RNM")
                        RecpDetailObj.r_name = RName
                        val RMNO = eachREcepientDetail.getString("RMNO")
                        RecpDetailObj.r_mobno = RMNO
                        val RBNM = eachREcepientDetail.getString("RBNM")
                        RecpDetailObj.r_bank = RBNM
                        val RIFSC = eachREcepientDetail.getString("RIFSC")
                        RecpDetailObj.r_ifsc = RIFSC
                        val RACNO = eachREcepientDetail.getString("RACNO")
                        RecpDetailObj.r_acno = RACNO
                        val ASTATUS = eachREcepientDetail.getInt("ASTATUS")
                        RecpDetailObj.r_api_status = ASTATUS
                        val VERIFY = eachREcepientDetail.getInt("VERIFY")
                        RecpDetailObj.r_verify = VERIFY

                        constant.NEWRecpArrayList?.add(RecpDetailObj)

                    }

                    // RESULT_OK is set only when the list exists and holds at least one entry. For
                    // example, an array of 3 recipients gives RESULT_OK, while a string STMSG
                    // gives an empty list and RESULT_CANCELED.
                    if (constant.NEWRecpArrayList == null)
                        setResult(Activity.RESULT_CANCELED)
                    else {
                        val noOfRecp = constant.NEWRecpArrayList!!.size
                        if (noOfRecp <= 0)
                            setResult(Activity.RESULT_CANCELED)
                        else
                            setResult(Activity.RESULT_OK)
                    }
                    // Reached on both results, so the caller always gets control back after a
                    // recipient list reply.
                    finish()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(
                this,
                ex.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * On STCODE 0 it shows STMSG as a success toast. If the reply includes a non-empty RNM, that
     * value is written into the recipient name field so the user does not have to type it before
     * submitting. Other codes show STMSG as an error.
     */
    internal fun setverifyresponse(jb: JSONObject) {
        try {
            val strcode = jb.getInt("STCODE")

            val strMsg = jb.getString("STMSG")
            if (strcode == 0) {
                val msg: String = jb.getString("STMSG")
                toastValidationMessage(this, msg, R.drawable.succes)
                if (jb.has("RNM")) {
                    if (jb.getString("RNM") != "") {
                        val rnm: EditText = findViewById(R.id.recepient_name)
                        rnm.setText(jb.getString("RNM"))
                    }
                }
            } else {
                toastValidationMessage(
                    this,
                    strMsg,
                    R.drawable.error
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(
                this,
                ex.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * The request carries only the request type and the GeSe location values. The reply is handled
     * by setBankListRes.
     */
    private fun GetBankListServer() {
        try {
            val strRequest =
                "<REQTYPE>DMRGBL</REQTYPE>" +
                        "<LT>" + GeSe.latitude + "</LT>" +
                        "<LG>" + GeSe.longitude + "</LG>" +
                        "<GAC>" + GeSe.accuracy + "</GAC>"

            CommonWebservice(
                this@DMRCMAddBeneficiary, strRequest, "DMRCMN_GetBankList",
                "AppService.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setBankListRes(jsonObject)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * On success, it rebuilds the in-memory list, replaces the stored table with it, and attaches
     * a new adapter to the picker. On failure, it shows STMSG, and both the list and the table
     * stay unchanged.
     */
    private fun setBankListRes(jb: JSONObject) {
        try {
            if (jb.getInt("STCODE") == 0) {
                val `object` = jb["STMSG"]
                // Clearing before the refill stops a manual refresh from adding every bank a
                // second time.
                if (DMRCMBankGeSeArr!!.size > 0) {
                    DMRCMBankGeSeArr!!.clear()
                }
                // As with the other replies, STMSG may be an array of banks or a single bank
                // object.
                if (`object` is JSONArray) {
                    val jsonArray: JSONArray = jb.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val eachREcepientDetail = jsonArray.getJSONObject(i)
                        val strBeneficiaryGeSe = DMRCMBankGeSe()
                        val BANKID = eachREcepientDetail.getString("BANKID")
                        strBeneficiaryGeSe.bankid=BANKID
                        val Bankname = eachREcepientDetail.getString("BANKNAME")
                        strBeneficiaryGeSe.banknm = Bankname
                        val MASTERIFSC = eachREcepientDetail.getString("MASTERIFSC")
                        strBeneficiaryGeSe.ifsccode = MASTERIFSC
                        val ACCVERIFY = eachREcepientDetail.getString("ACCVERIFY")
                        strBeneficiaryGeSe.AccountVerification = ACCVERIFY

                        DMRCMBankGeSeArr!!.add(strBeneficiaryGeSe)

                    }
                } else {
                    val eachREcepientDetail = jb.getJSONObject("STMSG")
                    val strBeneficiaryGeSe = DMRCMBankGeSe()
                    val BANKID = eachREcepientDetail.getString("BANKID")
                    strBeneficiaryGeSe.bankid=BANKID
                    val Bankname = eachREcepientDetail.getString("BANKNAME")
                    strBeneficiaryGeSe.banknm = Bankname
                    val MASTERIFSC = eachREcepientDetail.getString("MASTERIFSC")
                    strBeneficiaryGeSe.ifsccode = MASTERIFSC
                    val ACCVERIFY = eachREcepientDetail.getString("ACCVERIFY")
                    strBeneficiaryGeSe.AccountVerification = ACCVERIFY
                    DMRCMBankGeSeArr!!.add(strBeneficiaryGeSe)
                }
                // Rows are deleted outside the insert's transaction. If the insert throws, its
                // transaction is rolled back and the table stays empty, so the next onCreate goes
                // back to the server.
                DeleteAllRows(db.sqtable_DMRCMBank)
                insertDMRCMBank(db.sqtable_DMRCMBank, DMRCMBankGeSeArr!!)
                // A new adapter is built over the refilled list and replaces the picker's previous
                // adapter.
                dadapter = DMRCMBankDetailsAdapter(
                    this,
                    R.layout.listview_raw, DMRCMBankGeSeArr!!
                )
                val rev_dist: AutoCompleteTextView = findViewById(R.id.select_bank)
                rev_dist.setAdapter(dadapter);




            } else {
                toastValidationMessage(
                    this,
                    jb.getString("STMSG"),
                    R.drawable.error
                )
            }


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this,
                e.message.toString(),
                R.drawable.error
            )
        }
    }


    /**
     * Tells the caller that no recipient was added before the activity closes.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }


    /**
     * Builds a new bottom sheet on each call. Resend and submit both send newRecpNo together with
     * the sender mobile. Only a successful submit dismisses the sheet and finishes the activity.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {


        otpdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpdialog!!.setContentView(R.layout.activity_dmrcmotpdialog)

        var otp1 = otpdialog?.findViewById<View>(R.id.otp1) as EditText
        var otp2 = otpdialog?.findViewById<View>(R.id.otp2) as EditText
        var otp3 = otpdialog?.findViewById<View>(R.id.otp3) as EditText
        var otp4 = otpdialog?.findViewById<View>(R.id.otp4) as EditText
        var otp5 = otpdialog?.findViewById<View>(R.id.otp5) as EditText
        var otp6 = otpdialog?.findViewById<View>(R.id.otp6) as EditText
        var txtOtp = otpdialog?.findViewById<View>(R.id.OTPTxt) as TextView
        var resendOTPTxt = otpdialog?.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btnSubmit = otpdialog?.findViewById<View>(R.id.btn_comsumbit) as Button

        // Each digit box moves focus forward when filled and back when cleared
        otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The first box only moves focus forward, because there is no earlier box to go
                // back to.
                if (otp1.text.length == 1) otp2.requestFocus()
            }
        })
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp2.text.length == 1) otp3.requestFocus() else if (otp2.text.isEmpty()) otp1.requestFocus()
            }
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp3.text.length == 1) otp4.requestFocus() else if (otp3.text.isEmpty()) otp2.requestFocus()
            }
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp4.text.length == 1) otp5.requestFocus() else if (otp4.text.isEmpty()) otp3.requestFocus()
            }
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp5.text.length == 1) otp6.requestFocus() else if (otp5.text.isEmpty()) otp4.requestFocus()
            }
        })
        otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp6.text.length == 1) {
                    // last digit entered, hide the keyboard
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otp6.windowToken, 0)
                } else if (otp6.text.isEmpty()) {
                    otp5.requestFocus()
                }
            }
        })
        // Sets the sheet's prompt text from the add_otp string resource.
        txtOtp.setText(resources.getString(R.string.add_otp))

        // Asks the server to send the OTP again for the same recipient, through DMRCMN_ResendABOTP
        // on APPService.asmx. The reply only picks the toast icon from STCODE, and the sheet stays
        // open either way.
        resendOTPTxt.setOnClickListener {


            try {
                val strRequest =
                    "<REQTYPE>DMRRABO</REQTYPE>" +
                            "<CM>" + DMRCMSendMoney.Constvalue.strSenderMob.trim() + "</CM>" +
                            "<RNO>" + newRecpNo.trim() + "</RNO>" +
                            "<SPTP>" + SPTP + "</SPTP>" +
                            "<BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>" +
                            "<LT>" + GeSe.latitude + "</LT>" +
                            "<LG>" + GeSe.longitude + "</LG>" +
                            "<GAC>" + GeSe.accuracy + "</GAC>"
                CommonWebservice(
                    this@DMRCMAddBeneficiary, strRequest, "DMRCMN_ResendABOTP", "APPService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                if (jsonObject.getInt("STCODE") == 0) {
                                    toastValidationMessage(
                                        this@DMRCMAddBeneficiary,
                                        jsonObject.getString("STMSG"),
                                        R.drawable.succes
                                    )
                                } else {
                                    toastValidationMessage(
                                        this@DMRCMAddBeneficiary,
                                        jsonObject.getString("STMSG"),
                                        R.drawable.error
                                    )
                                }
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                )


            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }

        btnSubmit.setOnClickListener(View.OnClickListener {


            // Joins the six boxes in order without checking each one. For example, boxes
            // "1","2","","4","5","6" give "12456", a five-character OTP that is still sent.
            val otp =
                ((("" + otp1.getText() + otp2.getText() + otp3.getText() + otp4.getText()
                        + otp5.getText()) + otp6.getText()))
            // Only an OTP that is fully empty is rejected here. The toast text comes from the
            // plsslctcmplnt string resource.
            if (otp.length == 0) {
                toastValidationMessage(
                    this@DMRCMAddBeneficiary,
                    resources.getString(R.string.plsslctcmplnt),
                    R.drawable.error
                )
                otp1.requestFocus()
                return@OnClickListener
            }


            try {
                // Unlike the other requests here, this one carries no location tags. It goes to
                // DMRCM_SubmitABOTP on DMRService.asmx.
                val strRequest =
                    "<REQTYPE>DMRSABO</REQTYPE>" +
                            "<CM>" + DMRCMSendMoney.Constvalue.strSenderMob.trim() + "</CM>" +
                            "<RNO>" + newRecpNo.trim() + "</RNO>" +
                            "<OTP>" + otp.trim() + "</OTP>" +
                            "<SPTP>" + SPTP + "</SPTP>"
                CommonWebservice(
                    this@DMRCMAddBeneficiary, strRequest, "DMRCM_SubmitABOTP", "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                // On success, the sheet is dismissed and RESULT_OK is set before
                                // the activity finishes. This path leaves
                                // constant.NEWRecpArrayList as it was.
                                if (jsonObject.getInt("STCODE") == 0) {
                                    otpdialog?.dismiss()
                                    toastValidationMessage(
                                        this@DMRCMAddBeneficiary,
                                        jsonObject.getString("STMSG"),
                                        R.drawable.succes
                                    )
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                } else {
                                    // Clearing the boxes fires their watchers, which move focus
                                    // backward one box at a time and end on otp5. The requestFocus
                                    // call after them is needed to put the caret back on the first
                                    // box.
                                    otp1.setText("")
                                    otp2.setText("")
                                    otp3.setText("")
                                    otp4.setText("")
                                    otp5.setText("")
                                    otp6.setText("")
                                    otp1.requestFocus()
                                    toastValidationMessage(
                                        this@DMRCMAddBeneficiary,
                                        jsonObject.getString("STMSG"),
                                        R.drawable.error
                                    )
                                }
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                )

            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        })
        otpdialog!!.show()
    }

    /**
     * Dismisses the search dialog, then looks for a stored bank whose name exactly equals
     * recepientBank. Only on a match are the picker text and BankID set. The account number, IFSC
     * and name fields are filled whether or not a bank matched.
     */
    override fun bankdetails(recepientBank: String, recepientMob: String, recepientAcNo: String, recepientName: String, recepientIFSC: String) {
        dialog_SearchBeneficiary!!.dismiss()
        val bank=recepientBank.toString()
        var i = 0
        // A linear search that stops at the first match. If no name matches, BankID keeps its
        // previous value, and the picker text stays unchanged.
        while (i < DMRCMBankGeSeArr!!.size) {
            if (DMRCMBankGeSeArr!![i].banknm.toString() == bank) {
                val rev_bank: AutoCompleteTextView = findViewById(R.id.select_bank)
                rev_bank.setText(recepientBank)
                BankID = DMRCMBankGeSeArr!![i].bankid
                break
            }
            i++
        }

        val acno: EditText = findViewById(R.id.accno)
        acno.setText(recepientAcNo)
        val ifsc: EditText = findViewById(R.id.recepient_ifsc)
        ifsc.setText(recepientIFSC)

        val rname: EditText = findViewById(R.id.recepient_name)
        rname.setText(recepientName)
    }


    /**
     * A single shared list that lives as long as the class is loaded, not just this activity.
     * setbeneficiaryresponse clears and refills it before finishing with RESULT_OK.
     */
    object constant {
        var NEWRecpArrayList: ArrayList<DMRCMRecepientDetailGeSe>? = ArrayList()
    }

    /**
     * All rows go through one compiled statement inside a single transaction.
     * setTransactionSuccessful runs only after the last row, so an exception rolls back the whole
     * batch. The writable database is closed in the finally block.
     */
    fun insertDMRCMBank(table: String, banklist: ArrayList<DMRCMBankGeSe>) {
        val database = db.writableDatabase
        val strSQL =
            "INSERT INTO " + table + " ( " + db.COLUMN_BANKID + "," + db.COLUMN_BANKNAME + "," + db.COLUMN_IFSC + "," + db.COLUMN_ACC_VER + ") " +
                    "VALUES ( ?, ?, ?, ?)"

        try {
            // Begins a transaction in SQLite's IMMEDIATE mode, so other connections can still read
            // while the rows are written.
            database.beginTransactionNonExclusive()

            val stmt: SQLiteStatement = database.compileStatement(strSQL)

            for (i in banklist.indices) {
                // The "" + prefix turns the value into a String for bindString. The name and IFSC
                // values are bound as they are.
                stmt.bindString(1, "" + banklist[i].bankid)
                stmt.bindString(2, banklist[i].banknm)
                stmt.bindString(3, banklist[i].ifsccode)
                stmt.bindString(4, "" + banklist[i].AccountVerification)
                stmt.execute()
                // Clears the bound values so the next row starts from an empty set of parameters
                // on the same compiled statement.
                stmt.clearBindings()
            }
            database.setTransactionSuccessful()

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        } finally {
            database.endTransaction()
            database.close()
        }
    }

    /**
     * Deletes every row when the table exists and does nothing otherwise. The where clause "1" is
     * true for all rows. The local db shadows the helper field and holds the writable database.
     */
    fun DeleteAllRows(TABLE_NAME: String) {

        if (db.isTableExists(TABLE_NAME)) {
            val db = db.writableDatabase
            db.delete(TABLE_NAME, "1", null)


        }
    }

    // Returns null when the query fails
    fun GetDetail(table: String?, projection: Array<String>, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // Runs a plain query with no grouping. The caller owns the returned cursor and must close
        // it, as onCreate does.
        var cursor: Cursor?
        try {
            val readableDatabase: SQLiteDatabase = db.readableDatabase
            cursor = readableDatabase.query(table, projection, selection, selectionArgs, null, null, sortOrder)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            cursor = null
        }
        return cursor
    }


}
