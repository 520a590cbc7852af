/*
 * Collects a new bank-account recipient for the sender mobile held in BASendMoney.Constvalue,
 * checks the form, and sends add or verify requests as tagged strings through CommonWebservice,
 * each reply going to a JSON callback. The bank picker is filled from a local SQLite table, and
 * the list is fetched from the server and re-cached only when that table is empty or the user asks
 * for a refresh. An add reply either opens a six-box OTP bottom sheet or carries the recipient
 * list, which is stored in the shared constant object before the activity finishes. A search
 * dialog lists saved recipients, and picking one fills the form back through bankdetails. Result
 * codes tell the caller what happened: RESULT_OK after a confirmed add, 0 when the reply lists no
 * recipients, and RESULT_CANCELED on back.
 */
package com.misanex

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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import misanex.R

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.misanex.Adapter.AdapterSearchBeneficiary
import com.misanex.Adapter.BABankDetailsAdapter
import com.misanex.GetSet.BABankGeSe
import com.misanex.GetSet.BARecepientDetailGeSe
import com.misanex.GetSet.SearchBABeneficiaryGeSe
import com.misanex.Interface.AddbeneficiaryinfBA
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.activity_baaddbeneficiary.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Activity behind the add-recipient screen; it implements AddbeneficiaryinfBA so that a pick in
 * the search dialog can fill the form. Every network reply arrives through a Websercall callback
 * and is routed to one of the set…response methods. Fields such as BankID carry state from the
 * bank picker into the button handlers, so the picker must run before either request is built.
 */
class BAAddBeneficiary : BaseActivity(),
    AddbeneficiaryinfBA {

    /**
     * Built as a field initializer with the activity as its context. Its column and table-name
     * constants are used by the cache code, and the same helper is reopened by insertNPPBank,
     * DeleteAllRows and GetDetail.
     */
    var db: DatabaseHelper =
        DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    var dadapter: BABankDetailsAdapter? = null
    /**
     * Backing list for the bank dropdown, filled either from the cache in onCreate or by
     * setBankListRes. bankdetails also searches it to map a bank name back to its id.
     */
    var NPPBankGeSeArr: ArrayList<BABankGeSe>? = null
    /**
     * Holds the search dialog so that bankdetails can dismiss it after a recipient is picked. It
     * stays null until SearchBeneficiary_dialog runs.
     */
    var dialog_SearchBeneficiary: Dialog? = null
    var OTPType = 1
    /**
     * "0" means no bank has been picked from the list. Both buttons refuse to send while it still
     * holds this value, even if text was typed into the bank field.
     */
    var BankID = "0"
    var BankNM: kotlin.String = ""
    /**
     * Wires up the screen in this order: toolbar and back arrow, the verify-charge label, the bank
     * list from the cache or the server, the bank pick handler, the verify and submit handlers,
     * the refresh link and the search button.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baaddbeneficiary)

        val headtitle = resources.getString(R.string.lbl_addbeneficiary)
        useToolbar(headtitle)

        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        val txt_verifyVal = findViewById<TextView>(R.id.txt_verify)
        // Shows the charge for verifying an account, read from BASendMoney.Constvalue.verifycharge
        // and appended to a fixed label.
        txt_verifyVal.setText("A/c Verify Charge Rs. "+BASendMoney.Constvalue.verifycharge)


        // Created empty before the cache is read, so that setBankListRes and bankdetails always
        // find a list, even when nothing was cached.
        NPPBankGeSeArr = ArrayList()
        try {
            val projection = arrayOf(
                db.COLUMN_BANKID,
                db.COLUMN_BANKNAME,
                db.COLUMN_IFSC,db.COLUMN_ACC_VER
            )
            val sortOrder =
                db.COLUMN_BANKID + " ASC"
            // Reads all cached banks in ascending bank-id order. No selection is passed, so every
            // row comes back.
            val c =
                GetDetail(db.sqtable_BABank, projection, null, null, sortOrder)
            // A non-empty cache fills the dropdown straight away. An empty table sends the screen
            // to the server instead, and setBankListRes then fills both the cache and the adapter.
            if (c!!.count > 0) {
                if (c.moveToFirst()) {
                    do {
                        val beanNetOp =
                            BABankGeSe()
                        beanNetOp.bankid =
                            c.getString(c.getColumnIndex(db.COLUMN_BANKID))
                        beanNetOp.banknm =
                            c.getString(c.getColumnIndex(db.COLUMN_BANKNAME))
                        beanNetOp.ifsccode =
                            c.getString(c.getColumnIndex(db.COLUMN_IFSC))
                        beanNetOp.AccountVerification =
                            c.getString(c.getColumnIndex(db.COLUMN_ACC_VER))

                        NPPBankGeSeArr!!.add(beanNetOp)
                    } while (c.moveToNext())
                }
                // The adapter is given NPPBankGeSeArr itself, so the dropdown rows come from that
                // list.
                dadapter = BABankDetailsAdapter(
                    this,
                    R.layout.listview_raw, NPPBankGeSeArr!!
                )
                select_bank.setAdapter(dadapter)
            } else {
                // The server reply arrives later in setBankListRes, which also saves the list to
                // the table, so the next launch takes the cache branch.
                GetBankListServer()
            }
            assert(c != null)
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.close()
        }

        // A pick from the dropdown is the only place in onCreate that sets BankNM and BankID. It
        // also copies the bank's master IFSC into the IFSC field, and the user may still edit that
        // field afterwards.
        select_bank.setOnItemClickListener { parent, Arg1, position, id ->
            if (dadapter!!.getCount() > 0) {
                val selBank: BABankGeSe? =
                    dadapter!!.getItem(position)
                BankNM = selBank!!.banknm
                BankID = selBank!!.bankid
                select_bank.setText(selBank!!.banknm)
                recepient_ifsc.setText(selBank!!.ifsccode)
                // An AccountVerification value of "0" turns off account verification for that
                // bank. Any other value, such as "1", turns it on, and the comparison ignores
                // case.
                if (selBank!!.AccountVerification.equals("0", ignoreCase = true)) {
                    btnVerify.setEnabled(false)
                } else {
                    btnVerify.setEnabled(true)
                }
            }
        }

        // Checks the form in a fixed order and stops at the first failure, showing a toast and
        // focusing that field. The order is: bank text, a picked BankID, account number, a
        // 10-character mobile, then IFSC. The recipient name is not required here, because the
        // verify reply can fill it in.
        btnVerify.setOnClickListener {
            val str_accno: kotlin.String = accno.getText().toString()
            val str_ifsc: kotlin.String = recepient_ifsc.getText().toString()
            val str_recepient_name: kotlin.String = recepient_name.getText().toString()
            val str_recepient_mobile: kotlin.String = recepient_mobile.getText().toString()
            val slctBnk: Int = select_bank.getText().toString().length

            if (slctBnk == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), R.drawable.error)
                select_bank.requestFocus()
                return@setOnClickListener
            }
            // Catches the case where text sits in the bank field but no list item was picked, so
            // BankID is still "0".
            if (BankID.equals("0")) {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), R.drawable.error)
                select_bank.requestFocus()
                return@setOnClickListener
            }
            if (str_accno.length == 0) {
                toastValidationMessage(this, "Please Enter Account No", R.drawable.error)
                accno.requestFocus()
                return@setOnClickListener
            }


            // Only the length is checked. "9876543210" passes, while "98765 4321" with a space is
            // also 10 characters and passes too, and an 11-character value fails.
            if (str_recepient_mobile.length != 10) {
                toastValidationMessage(
                    this,
                    "Please Enter Recepient Mobile No",
                    R.drawable.error
                )
                recepient_mobile.requestFocus()
                return@setOnClickListener
            }
            if (str_ifsc.length == 0) {
                toastValidationMessage(this, "Please Enter IFSC Code", R.drawable.error)
                recepient_ifsc.requestFocus()
                return@setOnClickListener
            }

            // The request body is built by plain string joining; the typed field values are
            // escaped before they go into the tags.
            try {
                // Sends request type BAVB to BA_VerifyBeneficiary. The recipient name goes in the
                // BN tag, and the reply is handled by setverifyresponse, which may fill the name
                // field.
                CommonWebservice(
                    this,
                    ("<REQTYPE>BAVB</REQTYPE><CM>"
                            + BASendMoney.Constvalue.strSenderMob
                            + "</CM><BN>"
                            + TextUtils.htmlEncode(str_recepient_name)
                            + "</BN><BKID>"
                            + BankID
                            + "</BKID><ACNO>"
                            + TextUtils.htmlEncode(str_accno)
                            + "</ACNO><IFSC>"
                            + TextUtils.htmlEncode(str_ifsc)
                            + "</IFSC><BMN>"
                            + TextUtils.htmlEncode(str_recepient_mobile)
                            + "</BMN><BNKPP>"
                            + BASendMoney.Constvalue.sAPIbankname
                            + "</BNKPP>"),
                    "BA_VerifyBeneficiary",
                    "DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setverifyresponse(jsonObject)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs the same checks as verify, in the same order, then adds a last check that the
        // recipient name is not empty. Only then is the add request sent.
        btnsumbit.setOnClickListener {
            val str_accno: kotlin.String = accno.getText().toString()
            val str_ifsc: kotlin.String = recepient_ifsc.getText().toString()
            val str_recepient_name: kotlin.String? = recepient_name.getText().toString()
            val str_recepient_mobile: kotlin.String? = recepient_mobile.getText().toString()
            val slctBnk: Int = select_bank.getText().toString().length

            if (slctBnk == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), R.drawable.error)
                select_bank.requestFocus()
                return@setOnClickListener
            }
            if (BankID.equals("0")) {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), R.drawable.error)
                select_bank.requestFocus()
                return@setOnClickListener
            }

            if (str_accno.length == 0) {
                toastValidationMessage(this, "Please Enter Account No", R.drawable.error)
                accno.requestFocus()
                return@setOnClickListener
            }
            if (str_recepient_mobile?.length != 10) {
                toastValidationMessage(
                    this,
                    "Please Enter Recepient Mobile No",
                    R.drawable.error
                )
                recepient_mobile.requestFocus()
                return@setOnClickListener
            }
            if (str_ifsc.length == 0) {
                toastValidationMessage(this, "Please Enter IFSC Code", R.drawable.error)
                recepient_ifsc.requestFocus()
                return@setOnClickListener
            }
            if (str_recepient_name?.length == 0) {
                toastValidationMessage(this, "Please Enter Recepient Name", R.drawable.error)
                recepient_mobile.requestFocus()
                return@setOnClickListener
            }

            try {
                // Sends request type BAAB to BA_AddBeneficiary. The name goes in the RNM tag and
                // the mobile in the RMNO tag. The reply goes to setbeneficiaryresponse, which
                // either asks for an OTP or finishes the activity.
                CommonWebservice(
                    this,
                    ("<REQTYPE>BAAB</REQTYPE><CM>"
                            + BASendMoney.Constvalue.strSenderMob
                            + "</CM><RNM>"
                            + TextUtils.htmlEncode(str_recepient_name)
                            + "</RNM><BKID>"
                            + BankID
                            + "</BKID><ACNO>"
                            + TextUtils.htmlEncode(str_accno)
                            + "</ACNO><IFSC>"
                            + TextUtils.htmlEncode(str_ifsc)
                            + "</IFSC><RMNO>"
                            + TextUtils.htmlEncode(str_recepient_mobile)
                            + "</RMNO><BNKPP>"
                            + BASendMoney.Constvalue.sAPIbankname
                            + "</BNKPP>"),
                    "BA_AddBeneficiary",
                    "DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setbeneficiaryresponse(jsonObject)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Lets the user reload the bank list from the server on demand. This path replaces both
        // the cached table and the dropdown.
        findViewById<TextView>(R.id.txt_upbanklist).setOnClickListener { GetBankListServer() }
        btnSearch.setOnClickListener { SearchBeneficiary() }
    }

    /**
     * Asks for the sender's saved recipients with request type DSB, an empty AN tag and the CTN
     * tag set to BA_Beneficiary. The result is shown by setSearchBeneficiary.
     */
    private fun SearchBeneficiary() {
        try {
            CommonWebservice(
                this,
                ("<REQTYPE>DSB</REQTYPE><CM>"
                        + BASendMoney.Constvalue.strSenderMob
                        + "</CM><AN></AN><CTN>BA_Beneficiary</CTN>"), "DMR_SearchBeneficiary",
                "DMRService.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setSearchBeneficiary(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An STCODE of 0 means success, and STMSG then holds the data. Any other code shows STMSG as
     * the error toast. A missing key makes getInt or getString throw, and the catch shows the
     * exception message instead.
     */
    private fun setSearchBeneficiary(response: JSONObject) {
        try {
            val status: Int = response.getInt("STCODE")
            val msg: String = response.getString("STMSG")
            if (status == 0) {
                val responseObj: Any = response["STMSG"]
                var strBeneficiary: ArrayList<SearchBABeneficiaryGeSe>? =
                    ArrayList<SearchBABeneficiaryGeSe>()
                // The server sends STMSG as an array when there are several recipients and as a
                // single object otherwise. Both shapes become the same list, so one recipient
                // still gives a one-item list.
                if (responseObj is JSONArray) {
                    val jsonArray: JSONArray = response.getJSONArray("STMSG")
                    val strlength: Int = jsonArray.length()
                    var j = 0
                    while (j < strlength) {
                        val activationObj: JSONObject = jsonArray.getJSONObject(j)
                        val objbeneficiary: SearchBABeneficiaryGeSe = SearchBABeneficiaryGeSe()
                        objbeneficiary.BeneficiaryNM = activationObj.getString("BN")
                        objbeneficiary.BeneficiaryBKN = activationObj.getString("BKN")
                        objbeneficiary.BeneficiaryACN = activationObj.getString("ACN")
                        objbeneficiary.BeneficiaryIFS = activationObj.getString("IFS")
                        objbeneficiary.BeneficiaryVER = activationObj.getString("VER")
                        strBeneficiary!!.add(objbeneficiary)
                        j++
                    }
                } else {
                    val activationObj: JSONObject = response.getJSONObject("STMSG")
                    val objbeneficiary: SearchBABeneficiaryGeSe = SearchBABeneficiaryGeSe()
                    objbeneficiary.BeneficiaryNM = activationObj.getString("BN")
                    objbeneficiary.BeneficiaryBKN = activationObj.getString("BKN")
                    objbeneficiary.BeneficiaryACN = activationObj.getString("ACN")
                    objbeneficiary.BeneficiaryIFS = activationObj.getString("IFS")
                    objbeneficiary.BeneficiaryVER = activationObj.getString("VER")
                    strBeneficiary!!.add(objbeneficiary)
                }
                // The dialog opens on every success, even when the array was empty, which gives an
                // empty list.
                SearchBeneficiary_dialog(strBeneficiary)
            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * Builds a new dialog on each search and overwrites the previous reference. Its RecyclerView
     * is given the parsed recipients through AdapterSearchBeneficiary, created with this activity.
     */
    private fun SearchBeneficiary_dialog(strBeneficiary: ArrayList<SearchBABeneficiaryGeSe>?) {
        dialog_SearchBeneficiary =
            Dialog(this@BAAddBeneficiary, R.style.DialogAnimation)
        dialog_SearchBeneficiary!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.requestWindowFeature(1)
        dialog_SearchBeneficiary!!.setContentView(R.layout.basearch_beneficiary_layout)
        // Cancelable, so the user can close it without picking. In that case bankdetails is never
        // called and the form keeps its values.
        dialog_SearchBeneficiary!!.setCancelable(true)
        val recylrw_recp =
            dialog_SearchBeneficiary!!.findViewById<RecyclerView>(R.id.rv_recparraylist)
        val nbmembrAdapter =
            AdapterSearchBeneficiary(this@BAAddBeneficiary, strBeneficiary!!)
        val nbmembrLayoutManager = LinearLayoutManager(
            this@BAAddBeneficiary
        )
        recylrw_recp.setLayoutManager(nbmembrLayoutManager)
        recylrw_recp.setItemAnimator(DefaultItemAnimator())
        recylrw_recp.setAdapter(nbmembrAdapter)

        dialog_SearchBeneficiary!!.show()
    }

    /**
     * Handles the add reply. OTPREQ equal to 1 opens the OTP sheet for the recipient number in RNO
     * and leaves the activity open. Any other OTPREQ value means the reply already holds the
     * recipient list, which is stored and then ends the activity.
     */
    fun setbeneficiaryresponse(response: JSONObject) {
        try {
            val status: Int = response.getInt("STCODE")
            val msg: String = response.getString("STMSG")
            if (status == 0) {
                // OTPREQ is read only on success. If it is missing, getInt throws and the catch
                // shows the error toast.
                val otpreq: Int = response.getInt("OTPREQ")
                OTPType = 1
                if (otpreq == 1) {
                    val recpno: String = response.getString("RNO")
                    OTPType = 1
                    showOTPBottomSheetDialog(recpno)
                    return
                } else {
                    val responseObj: Any = response["STMSG"]
                    // Clears the shared list before filling it, so the caller never sees
                    // recipients from an earlier add.
                    if (constant.NEWRecpArrayList != null) {
                        constant.NEWRecpArrayList!!.clear()
                    }
                    if (responseObj is JSONArray) {
                        val jsonArray: JSONArray = response.getJSONArray("STMSG")
                        val strlength: Int = jsonArray.length()
                        var j = 0
                        while (j < strlength) {
                            val activationObj: JSONObject = jsonArray.getJSONObject(j)
                            val objrecp: BARecepientDetailGeSe =
                                BARecepientDetailGeSe()
                            objrecp.r_no = activationObj.getString("RNO")

                            // RID is optional. When it is absent, r_id keeps whatever value
                            // BARecepientDetailGeSe starts with, while every other key is required
                            // and a missing one aborts through the catch.
                            if (activationObj.has("RID")) {
                                objrecp.r_id = activationObj.getString("RID")
                            }
                            objrecp.r_name = activationObj.getString("RNM")
                            objrecp.r_mobno = activationObj.getString("RMNO")
                            objrecp.r_bank = activationObj.getString("RBNM")
                            objrecp.r_ifsc = activationObj.getString("RIFSC")
                            objrecp.r_acno = activationObj.getString("RACNO")
                            objrecp.r_api_status = activationObj.getInt("ASTATUS")
                            objrecp.r_verify = activationObj.getInt("VERIFY")
                            constant.NEWRecpArrayList?.add(objrecp)
                            j++
                        }
                    } else if (responseObj is JSONObject) {
                        val activationObj: JSONObject = response.getJSONObject("STMSG")
                        val objrecp: BARecepientDetailGeSe =
                            BARecepientDetailGeSe()
                        objrecp.r_no = activationObj.getString("RNO")

                        if (activationObj.has("RID")) {
                            objrecp.r_id = activationObj.getString("RID")
                        }
                        objrecp.r_name = activationObj.getString("RNM")
                        objrecp.r_mobno = activationObj.getString("RMNO")
                        objrecp.r_bank = activationObj.getString("RBNM")
                        objrecp.r_ifsc = activationObj.getString("RIFSC")
                        objrecp.r_acno = activationObj.getString("RACNO")
                        objrecp.r_api_status = activationObj.getInt("ASTATUS")
                        objrecp.r_verify = activationObj.getInt("VERIFY")
                        constant.NEWRecpArrayList?.add(objrecp)
                    }
                    // If STMSG was neither an array nor an object, for example a plain string,
                    // nothing is added. The list then stays empty and the result is 0.
                    if (constant.NEWRecpArrayList == null || constant.NEWRecpArrayList!!
                            .size <= 0
                    ) {
                        // 0 is the same value as RESULT_CANCELED, so the caller cannot tell this
                        // case from a back press by the code alone.
                        setResult(0)
                        finish()
                        return
                    } else {
                        setResult(RESULT_OK)
                        finish()
                        return
                    }
                }
            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * A success shows STMSG as a success toast. When the reply's RNM is non-empty, it also
     * overwrites the recipient name field with the name returned for the account.
     */
    fun setverifyresponse(response: JSONObject) {
        try {
            val status: Int = response.getInt("STCODE")
            val msg: String = response.getString("STMSG")
            if (status == 0) {
                toastValidationMessage(
                    this,
                    response.getString("STMSG"),
                    R.drawable.succes
                )

                // RNM must be present even on success; if it is missing, getString throws and the
                // catch turns the success into an error toast.
                if (response.getString("RNM") != "") {
                    recepient_name.setText(response.getString("RNM"))
                }
            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * Asks for the bank master list with request type BAGBL. The reply is handled by
     * setBankListRes, which also refreshes the cache.
     */
    private fun GetBankListServer() {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>BAGBL</REQTYPE>",
                "BA_GetBankList",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setBankListRes(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

   /**
    * On success it rebuilds the in-memory list, replaces the cached table and installs a fresh
    * adapter, in that order. A failed request or a parse error leaves the cached table and the
    * current dropdown as they were.
    */
   private fun setBankListRes(response: JSONObject) {
        try {
            val status: Int = response.getInt("STCODE")
            val msg: String = response.getString("STMSG")
            if (status == 0) {
                val responseObj: Any = response["STMSG"]
                // Clears in place rather than making a new list, so the current adapter is changed
                // too until the new one is installed.
                if (NPPBankGeSeArr!!.size > 0) {
                    NPPBankGeSeArr!!.clear()
                }

                // A single bank comes back as one object rather than a one-item array, and both
                // shapes fill the same list.
                if (responseObj is JSONArray) {
                    val jsonArray: JSONArray = response.getJSONArray("STMSG")
                    val strlength: Int = jsonArray.length()
                    var j = 0
                    while (j < strlength) {
                        val jobj: JSONObject = jsonArray.getJSONObject(j)
                        val O_obj = BABankGeSe()
                        O_obj.bankid = (jobj.getString("BANKID"))
                        O_obj.banknm = (jobj.getString("BANKNAME"))
                        O_obj.ifsccode = (jobj.getString("MASTERIFSC"))
                        O_obj.AccountVerification = (jobj.getString("ACCVERIFY"))

                        NPPBankGeSeArr!!.add(
                            O_obj
                        )
                        j++
                    }
                } else {
                    val jobj: JSONObject = response.getJSONObject("STMSG")
                    val O_obj = BABankGeSe()
                    O_obj.bankid = (jobj.getString("BANKID"))
                    O_obj.banknm = (jobj.getString("BANKNAME"))
                    O_obj.ifsccode = (jobj.getString("MASTERIFSC"))
                    O_obj.AccountVerification = (jobj.getString("ACCVERIFY"))

                    NPPBankGeSeArr!!.add(
                        O_obj
                    )
                }
                // The table is emptied before the insert, so the cache always matches the latest
                // server list instead of collecting duplicate bank ids.
                DeleteAllRows(db.sqtable_BABank)
                val sqtable_nppbank = db.sqtable_BABank
                insertNPPBank(
                    sqtable_nppbank,
                    NPPBankGeSeArr!!
                )
                // A new adapter is installed instead of notifying the old one. The dropdown
                // therefore shows the new list at once.
                dadapter = BABankDetailsAdapter(
                    this,
                    R.layout.listview_raw,
                    NPPBankGeSeArr!!
                )
                select_bank.setAdapter(dadapter)

            }
            else {
                toastValidationMessage(this@BAAddBeneficiary, msg, R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * A process-wide holder, so the recipient list set by setbeneficiaryresponse outlives this
     * activity after finish and other screens can read it.
     */
    object constant {
        var NEWRecpArrayList: ArrayList<BARecepientDetailGeSe>? =
            ArrayList<BARecepientDetailGeSe>()
    }

    /**
     * Sets RESULT_CANCELED before finishing, so a back press is reported as a cancel rather than
     * as an add.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }

    var otpdialog: BottomSheetDialog? = null
    /**
     * Builds the OTP sheet for the recipient number taken from the add reply. Resend and submit
     * both send that number with the trimmed sender mobile, and a correct OTP ends the activity
     * with RESULT_OK.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {
        otpdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_baotpdialog)

        // All six boxes must exist in activity_baotpdialog; findViewById returns null otherwise
        // and the !! throws before the sheet is shown.
        val etotp1 = otpdialog!!.findViewById<EditText>(R.id.otp1)!!
        val etotp2 = otpdialog!!.findViewById<EditText>(R.id.otp2)!!
        val etotp3 = otpdialog!!.findViewById<EditText>(R.id.otp3)!!
        val etotp4 = otpdialog!!.findViewById<EditText>(R.id.otp4)!!
        val etotp5 = otpdialog!!.findViewById<EditText>(R.id.otp5)!!
        val etotp6 = otpdialog!!.findViewById<EditText>(R.id.otp6)!!

        val tvotptitle = otpdialog!!.findViewById<TextView>(R.id.OTPTxt)!!
        val resendOTPTxt = otpdialog!!.findViewById<TextView>(R.id.resendOTPTxt)!!
        val btn_submit = otpdialog!!.findViewById<Button>(R.id.btn_comsumbit)!!

        // Each OTP box moves focus forward when filled and back when cleared
        etotp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp1.text.length == 1) {
                    etotp2.requestFocus()
                }
            }
        })
        etotp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp2.text.length == 1) {
                    etotp3.requestFocus()
                } else if (etotp2.text.length == 0) {
                    etotp1.requestFocus()
                }
            }
        })
        etotp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp3.text.length == 1) {
                    etotp4.requestFocus()
                } else if (etotp3.text.length == 0) {
                    etotp2.requestFocus()
                }
            }
        })
        etotp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp4.text.length == 1) {
                    etotp5.requestFocus()
                } else if (etotp4.text.length == 0) {
                    etotp3.requestFocus()
                }
            }
        })
        etotp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp5.text.length == 1) {
                    etotp6.requestFocus()
                } else if (etotp5.text.length == 0) {
                    etotp4.requestFocus()
                }
            }
        })
        etotp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Filling the last box hides the keyboard instead of moving on, because there is
                // no seventh box to focus.
                if (etotp6.text.length == 1) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(etotp6.windowToken, 0)
                } else if (etotp6.text.length == 0) {
                    etotp5.requestFocus()
                }
            }
        })

        tvotptitle.setText(resources.getString(R.string.add_otp))
        // Resending only shows the server's STMSG. It uses STCODE 0 for the success icon and any
        // other code for the error icon, and leaves the boxes and the sheet as they are.
        resendOTPTxt.setOnClickListener {
            try {
                CommonWebservice(
                    this,
                    ("<REQTYPE>BAROTP</REQTYPE><CM>"
                            + BASendMoney.Constvalue.strSenderMob
                            .trim()
                            + "</CM><RNO>"
                            + newRecpNo.trim()
                            + "</RNO>"
                            ),
                    "BA_ResendROTP",
                    "DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                if (jsonObject.getInt("STCODE") == 0) {
                                    toastValidationMessage(this@BAAddBeneficiary, jsonObject.getString("STMSG"), R.drawable.succes)
                                } else {
                                    toastValidationMessage(this@BAAddBeneficiary, jsonObject.getString("STMSG"), R.drawable.error)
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
        // Joins the six boxes in order. Only a completely empty OTP is stopped here: a value such
        // as "4" alone, with length 1, passes and is sent.
        btn_submit.setOnClickListener {
            val stotp: String = ("" + etotp1.text + etotp2.text + etotp3.text
                    + etotp4.text + etotp5.text + etotp6.text)
            if (stotp.length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsslctcmplnt),
                    R.drawable.error
                )
                etotp1.requestFocus()
                return@setOnClickListener
            }
            val otp: String = stotp.trim()
            try {
                CommonWebservice(
                    this,
                    ("<REQTYPE>BASABOTP</REQTYPE><CM>"
                            + BASendMoney.Constvalue.strSenderMob
                            .trim()
                            + "</CM><RNO>"
                            + newRecpNo.trim()
                            + "</RNO><OTP>"
                            + otp
                            + "</OTP>"),
                    "BA_SubmitABOTP",
                    "DMRService.asmx", object : Websercall {
                        // On STCODE 0, the sheet is dismissed and the activity finishes with
                        // RESULT_OK. This path does not update constant.NEWRecpArrayList.
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                if (jsonObject.getInt("STCODE") == 0) {
                                    toastValidationMessage(this@BAAddBeneficiary, jsonObject.getString("STMSG"), R.drawable.succes)
                                    otpdialog?.dismiss()
                                    setResult(RESULT_OK)
                                    finish()
                                } else {
                                    toastValidationMessage(this@BAAddBeneficiary, jsonObject.getString("STMSG"), R.drawable.error)
                                    // On a rejected OTP, all boxes are cleared and focus returns
                                    // to the first box. Clearing them fires the watchers, which
                                    // may move focus between boxes before the last line sets it.
                                    etotp1.setText("")
                                    etotp2.setText("")
                                    etotp3.setText("")
                                    etotp4.setText("")
                                    etotp5.setText("")
                                    etotp6.setText("")
                                    etotp1.requestFocus()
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
        otpdialog!!.show()
    }

    /**
     * Called with a recipient picked in the search dialog. It assumes that dialog exists, because
     * dialog_SearchBeneficiary!! throws if it was never created.
     */
    override fun bankdetails(
        recepientBank: String?,
        recepientMob: String?,
        recepientAcNo: String?,
        recepientName: String?,
        recepientIFSC: String?
    ) {
        dialog_SearchBeneficiary!!.dismiss()
        // Maps the bank name back to an id by an exact, case-sensitive match against the loaded
        // list. If no name matches, the bank field and BankID keep their earlier values, while the
        // account, IFSC and name fields are still overwritten.
        for (iBANK in 0 until NPPBankGeSeArr!!.size) {
            if (NPPBankGeSeArr!!.get(iBANK).banknm.toString().equals(recepientBank.toString())) {
                select_bank.setText(recepientBank)
                BankID = NPPBankGeSeArr!!.get(iBANK).bankid
                break
            }
        }
        accno.setText(recepientAcNo)
        recepient_ifsc.setText(recepientIFSC)
        recepient_name.setText(recepientName)
    }

    /**
     * Writes the bank list to the given table with one prepared INSERT, run once for each bank. It
     * uses the four column names defined on the helper.
     */
    fun insertNPPBank(
        tableName: String,
        banklist: ArrayList<BABankGeSe>
    ) {
        // This local db shadows the helper field, which is why the statement text uses this.db to
        // reach the column constants.
        val db: SQLiteDatabase = db.getWritableDatabase()
        val `val` = ("INSERT INTO " + tableName
                + " ( " + this.db.COLUMN_BANKID + "," + this.db.COLUMN_BANKNAME + "," + this.db.COLUMN_IFSC + "," + this.db.COLUMN_ACC_VER + ") VALUES ( ?, ?, ?, ?)")
        try {
            // All rows share one transaction. If any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row, so the table stays empty after
            // DeleteAllRows.
            db.beginTransactionNonExclusive()
            val stmt: SQLiteStatement = db.compileStatement(`val`)
            var i = 0
            val isize = banklist.size
            while (i < isize) {
                stmt.bindString(1, banklist.get(i).bankid.toString())
                stmt.bindString(2, banklist.get(i).banknm.toString())
                stmt.bindString(3, banklist.get(i).ifsccode.toString())
                stmt.bindString(4, banklist.get(i).AccountVerification.toString())
                stmt.execute()
                stmt.clearBindings()
                i++
            }
            // Reached only after every row was inserted without error; that is what lets
            // endTransaction commit.
            db.setTransactionSuccessful()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            // endTransaction has to run before close, in the finally block, so the transaction is
            // ended on both success and failure.
            db.endTransaction()
            db.close()
        }
    }

    //
    // Delete all rows from the table.
    //
    fun DeleteAllRows(TABLE_NAME: String) {
        // Does nothing when the table does not exist, so the next insert would go to a missing
        // table and fail inside its own catch.
        if (db.isTableExists(TABLE_NAME)) {
            val db: SQLiteDatabase = db.getWritableDatabase()
            // A where clause of "1" is true for every row in SQLite, so the whole table is emptied
            // while its schema stays in place.
            db.delete(TABLE_NAME, "1", null)
        }
    }

    //
    // Get the values from table
    //
    fun GetDetail(
        tableName: String?,
        projection: Array<String>,
        selection: String?, selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        // Stays null if opening or querying the database throws, and the caller gets that null
        // back.
        var c: Cursor? = null
        try {
            val db: SQLiteDatabase = db.getReadableDatabase()
            c = db.query(
                tableName,  // The table to query
                projection,  // The columns to return
                selection,  // The columns for the WHERE clause
                selectionArgs,  // The values for the WHERE clause
                null,  // don't group the rows
                null,  // don't filter by row groups
                sortOrder // The sort order
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The caller owns the returned cursor and must close it; onCreate does this after it has
        // read the rows.
        return c
    }
}
