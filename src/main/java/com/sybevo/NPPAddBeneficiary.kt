/*
 * Runs a screen for adding a money-transfer beneficiary: the user picks a bank, fills in account,
 * IFSC, mobile and name, and can optionally verify the account first. The bank list is read from a
 * local SQLite table, and is fetched from the server and stored back when the table is empty or
 * the user asks for a refresh. Most requests are XML fragments passed to CommonWebservice, whose
 * JSON reply reaches a Websercall callback; generateOTP and verifyBeneficiary instead post a SOAP
 * body directly and pull the JSON out of the reply. Verification runs in order: generateOTP stores
 * OTPREF, then opens a dialog whose submit calls verifyBeneficiary with that reference. Adding
 * sends a request; the reply either asks for an OTP, shown in a bottom sheet, or carries the new
 * recipients, which are saved in constant.NEWRecpArrayList before the screen finishes.
 */
package com.sybevo

import android.app.Dialog
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView.OnItemClickListener
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.javiersantos.bottomdialogs.BottomDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybevo.Adapter.AdapterSearchBeneficiary
import com.sybevo.Adapter.NPPBankDetailsAdapter
import com.sybevo.GetSet.NPPBankGeSe
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.GetSet.SearchBeneficiaryGeSe
import com.sybevo.Interface.Addbeneficiaryinf
import com.sybevo.SendMoney.Constvalue

import java.util.concurrent.TimeUnit

import sybevo.R

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * Also implements Addbeneficiaryinf so that bankdetails can take a beneficiary chosen from the
 * search dialog and copy it into the form.
 */
class NPPAddBeneficiary : BaseActivity(), Addbeneficiaryinf {

    /**
     * A single helper serves the cached bank list. onCreate closes it in its finally block, and
     * later table writes open the database again through writableDatabase.
     */
    var db: DatabaseHelper =
        DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * setbeneficiaryresponse sets this to 1 and compares the server's OTPREQ against it to decide
     * whether an OTP is needed.
     */
    var OTPType = 1
    /**
     * Reference returned by a successful generateOTP. The verify dialog's submit sends it to
     * verifyBeneficiary, so it is only meaningful after generateOTP has succeeded.
     */
    var OTPREF = ""
    private lateinit var biometricCustomView: View
    var otpdialog: BottomSheetDialog? = null

    private lateinit var fingerVerificationDialog: BottomDialog
    lateinit var tvKycSubmit: TextView
    lateinit var etOTPKYC: EditText
    /**
     * Text entered in the verify dialog, trimmed, and sent as the OTP element of the verify
     * request.
     */
    var OTP : String? = ""
    /**
     * "0" means no bank has been chosen; both buttons refuse to proceed while it holds this value.
     * It is set by picking a bank from the dropdown or by bankdetails.
     */
    var BankID: String = "0"
    var BankNM: String = ""
    /**
     * In-memory bank list behind the dropdown adapter. It is filled from the SQLite cache in
     * onCreate and cleared and refilled by setBankListRes.
     */
    var NPPBankGeSeArr: ArrayList<NPPBankGeSe>? = null
    var dadapter: NPPBankDetailsAdapter? = null
    /**
     * Sent unchanged as the PID element of the verify request; nothing in this class assigns it
     * beyond its initial value.
     */
    var NPRDCI = ""
    /**
     * Created by SearchBeneficiary_dialog. bankdetails dereferences it with !!, so it must exist
     * before that callback runs.
     */
    var dialog_SearchBeneficiary: Dialog? = null
    lateinit var llCaptureFace: LinearLayout

    /**
     * A nested object has one instance for the whole process, so this list outlives the activity
     * and is visible to any code that reads it after this screen finishes.
     */
    object constant {
        var NEWRecpArrayList: ArrayList<NPPRecepientDetailGeSe>? = ArrayList()
    }


    /**
     * Copies of the form values taken when Verify is pressed. The verify dialog's submit sends
     * these copies, so edits made after pressing Verify are not included.
     */
    var txtRecName = ""
    var txtRecMobNo = ""
    var txtIFSC = ""
    var txtAcNo = ""

    /**
     * Loads the bank dropdown from the cache or the server, then wires the bank picker, the
     * Verify, Submit, refresh and search controls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nppaddbeneficiary)
        useToolbar(resources.getString(R.string.lbl_addbeneficiary))
        imgbackarrow = findViewById<ImageView>(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        val txtSub: TextView = findViewById(R.id.txt_verify)
        // Shows the verification charge taken from SendMoney.Constvalue.verifycharge.
        txtSub.text = "A/c Verify Charge Rs. " + SendMoney.Constvalue.verifycharge

        NPPBankGeSeArr = ArrayList()

        // Reads every cached bank ordered by bank id. If the cursor is null, the !! on the next
        // check throws, which the catch below absorbs, so the dropdown stays without an adapter.
        try {
            val projection = arrayOf(
                db.COLUMN_BANKID,
                db.COLUMN_BANKNAME,
                db.COLUMN_IFSC,
                db.COLUMN_ACC_VER
            )
            val cursor =
                GetDetail(db.sqtable_NPPBank, projection, null, null, "${db.COLUMN_BANKID} ASC")
            // With an empty cache the server is asked for the list, and setBankListRes later fills
            // both the adapter and the table; no adapter is set here in that case.
            if (cursor!!.count <= 0) {
                GetBankListServer()
            } else {
                // Each row becomes one NPPBankGeSe with id, name, master IFSC and verification
                // flag, in the order of the query.
                if (cursor.moveToFirst()) {
                    do {
                        val nppBankGeSe = NPPBankGeSe()
                        nppBankGeSe.bankid = cursor.getString(cursor.getColumnIndex(db.COLUMN_BANKID))
                        nppBankGeSe.banknm = cursor.getString(cursor.getColumnIndex(db.COLUMN_BANKNAME))
                        nppBankGeSe.ifsccode = cursor.getString(cursor.getColumnIndex(db.COLUMN_IFSC))
                        nppBankGeSe.AccountVerification = cursor.getString(cursor.getColumnIndex(db.COLUMN_ACC_VER))
                        NPPBankGeSeArr!!.add(nppBankGeSe)
                    } while (cursor.moveToNext())
                }

                // The adapter wraps the same ArrayList object, so later changes to NPPBankGeSeArr
                // are seen through this adapter unless a new one replaces it.
                dadapter = NPPBankDetailsAdapter(this, R.layout.listview_raw, NPPBankGeSeArr!!)
                findViewById<AutoCompleteTextView>(R.id.select_bank).setAdapter(dadapter)
            }
            assert(cursor != null)
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.close()
        }


        // Picking a bank records its name and id, fills the IFSC box with the bank's master IFSC
        // and switches the Verify button on or off for that bank.
        findViewById<AutoCompleteTextView>(R.id.select_bank).onItemClickListener =
            OnItemClickListener { parent, arg1, position, arg3 ->
                if (dadapter!!.getCount() > 0) {
                    val nppBankGeSe = dadapter!!.getItem(position)
                    BankNM = nppBankGeSe!!.banknm.toString()
                    BankID = nppBankGeSe.bankid.toString()
                    findViewById<AutoCompleteTextView>(R.id.select_bank).setText(nppBankGeSe.banknm)
                    findViewById<EditText>(R.id.recepient_ifsc).setText(nppBankGeSe.ifsccode)
                    var vf = false
                    // Only the exact string "0" disables Verify. Any other value, including an
                    // empty string, enables it.
                    if (nppBankGeSe.AccountVerification != "0") {
                        vf = true
                    }
                    findViewById<Button>(R.id.btnVerify).isEnabled = vf
                }
            }

        // Validates the form and, if it passes, starts verification by requesting an OTP. The
        // recipient name is copied but not required here, unlike in Submit.
        findViewById<Button>(R.id.btnVerify).setOnClickListener {
            txtAcNo = findViewById<EditText>(R.id.accno).text.toString()
            txtIFSC = findViewById<EditText>(R.id.recepient_ifsc).text.toString()
            txtRecName = findViewById<EditText>(R.id.recepient_name).text.toString()
            txtRecMobNo = findViewById<EditText>(R.id.recepient_mobile).text.toString()
            val txtSelectBankID = findViewById<AutoCompleteTextView>(R.id.select_bank).text.toString()
            // Checks run in a fixed order and stop at the first failure, which shows a toast and
            // focuses the field that failed.
            if (txtSelectBankID.isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectbank),
                    R.drawable.error
                )
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@setOnClickListener
            }

            // Text typed into the bank box without choosing a dropdown entry leaves BankID at "0",
            // so it is rejected here even though the box is not empty.
            if (BankID == "0") {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectbank),
                    R.drawable.error
                )
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@setOnClickListener
            }

            if (txtAcNo.isEmpty()) {
                toastValidationMessage(this, "Please Enter Account No", R.drawable.error)
                findViewById<EditText>(R.id.accno).requestFocus()
                return@setOnClickListener
            }
            // Only the length is checked: exactly 10 characters, so "12345" and an 11-digit number
            // both fail, but any 10 characters pass.
            if (txtRecMobNo.length != 10) {
                toastValidationMessage(this, "Please Enter Recepient Mobile No", R.drawable.error)
                findViewById<EditText>(R.id.recepient_mobile).requestFocus()
                return@setOnClickListener
            }
            if (txtIFSC.isEmpty()) {
                toastValidationMessage(this, "Please Enter IFSC Code", R.drawable.error)
                findViewById<EditText>(R.id.recepient_ifsc).requestFocus()
                return@setOnClickListener
            }

            // false asks generateOTP to open the verify dialog once the OTP reference arrives.
            generateOTP(false)
        }

        // Same checks as Verify plus a required name, using locals that shadow the fields, so the
        // stored txt* copies are left unchanged.
        findViewById<Button>(R.id.btnsumbit).setOnClickListener {
            val txtAcNo = findViewById<EditText>(R.id.accno).text.toString()
            val txtIFSC = findViewById<EditText>(R.id.recepient_ifsc).text.toString()
            val txtRecName = findViewById<EditText>(R.id.recepient_name).text.toString()
            val txtRecMobNo = findViewById<EditText>(R.id.recepient_mobile).text.toString()
            val txtSelectBankID = findViewById<AutoCompleteTextView>(R.id.select_bank).text.toString()
            if (txtSelectBankID.isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectbank),
                    R.drawable.error
                )
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@setOnClickListener
            }

            if (BankID == "0") {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectbank),
                    R.drawable.error
                )
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@setOnClickListener
            }

            if (txtAcNo.isEmpty()) {
                toastValidationMessage(this, "Please Enter Account No", R.drawable.error)
                findViewById<EditText>(R.id.accno).requestFocus()
                return@setOnClickListener
            }
            if (txtRecMobNo.length != 10) {
                toastValidationMessage(this, "Please Enter Recepient Mobile No", R.drawable.error)
                findViewById<EditText>(R.id.recepient_mobile).requestFocus()
                return@setOnClickListener
            }
            if (txtIFSC.isEmpty()) {
                toastValidationMessage(this, "Please Enter IFSC Code", R.drawable.error)
                findViewById<EditText>(R.id.recepient_ifsc).requestFocus()
                return@setOnClickListener
            }
            if (txtRecName.isEmpty()) {
                toastValidationMessage(this, "Please Enter Recepient Name", R.drawable.error)
                findViewById<EditText>(R.id.recepient_name).requestFocus()
                return@setOnClickListener
            }

            try {
                // Sends the add request with user text escaped by xmlText; the sender mobile and
                // BankID are inserted unescaped. The reply is handled by setbeneficiaryresponse.
                CommonWebservice(
                    this,
                    "<REQTYPE>NAB</REQTYPE><CM>" + SendMoney.Constvalue.strSenderMob + "</CM><RNM>" + xmlText(txtRecName) + "</RNM><BKID>" + BankID + "</BKID><ACNO>" + xmlText(txtAcNo) + "</ACNO><IFSC>" + xmlText(txtIFSC) + "</IFSC><RMNO>" + xmlText(txtRecMobNo) + "</RMNO>",
                    "NPP_AddBeneficiary",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setbeneficiaryresponse(jsonObject)
                        }
                    })
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }

        // Forces a fresh bank list from the server, which also replaces the cached table rows.
        findViewById<TextView>(R.id.txt_upbanklist).setOnClickListener {
            GetBankListServer()
        }

        // Lists the sender's existing beneficiaries so one can be copied into the form.
        findViewById<TextView>(R.id.btnSearch).setOnClickListener {
            SearchBeneficiary()
        }
    }

    /**
     * Marks the result as cancelled before finishing, so the caller sees RESULT_CANCELED when the
     * user backs out.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }

    /**
     * Requests the sender's beneficiaries with an empty AN element; the reply goes to
     * setSearchBeneficiary.
     */
    private fun SearchBeneficiary() {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>DSB</REQTYPE><CM>" + SendMoney.Constvalue.strSenderMob + "</CM><AN></AN><CTN>NPP_Beneficiary</CTN>",
                "DMR_SearchBeneficiary",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setSearchBeneficiary(jsonObject)
                    }
                })
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds a SearchBeneficiaryGeSe list from the reply and shows it in a dialog. STCODE 0 means
     * success, and any other code shows STMSG as an error.
     */
    private fun setSearchBeneficiary(obj: JSONObject) {
        try {
            val STCode = obj.getInt("STCODE")
            val STMessage = obj.getString("STMSG")
            if (STCode == 0) {
                val stmsg: Any = obj.get("STMSG")
                val searchbeneficiarygeSes: ArrayList<SearchBeneficiaryGeSe> = ArrayList()
                // STMSG holds an array when several beneficiaries come back and a single object
                // when there is one; both cases end as a list. A missing key in any entry throws,
                // and the catch shows the exception message instead.
                if (stmsg is JSONArray) {
                    val dataarray = obj.getJSONArray("STMSG")
                    for (i in 0 until dataarray.length()) {
                        val dataobj = dataarray.getJSONObject(i)
                        val searchbeneficiarygese = SearchBeneficiaryGeSe()
                        searchbeneficiarygese.BeneficiaryNM = dataobj.getString("BN")
                        searchbeneficiarygese.BeneficiaryBKN = dataobj.getString("BKN")
                        searchbeneficiarygese.BeneficiaryACN = dataobj.getString("ACN")
                        searchbeneficiarygese.BeneficiaryIFS = dataobj.getString("IFS")
                        searchbeneficiarygese.BeneficiaryVER = dataobj.getString("VER")
                        searchbeneficiarygeSes.add(searchbeneficiarygese)
                    }
                } else {
                    val dataobj = obj.getJSONObject("STMSG")
                    val searchbeneficiarygese = SearchBeneficiaryGeSe()
                    searchbeneficiarygese.BeneficiaryNM = dataobj.getString("BN")
                    searchbeneficiarygese.BeneficiaryBKN = dataobj.getString("BKN")
                    searchbeneficiarygese.BeneficiaryACN = dataobj.getString("ACN")
                    searchbeneficiarygese.BeneficiaryIFS = dataobj.getString("IFS")
                    searchbeneficiarygese.BeneficiaryVER = dataobj.getString("VER")
                    searchbeneficiarygeSes.add(searchbeneficiarygese)
                }
                // Called even when the array is empty, giving an empty dialog.
                SearchBeneficiary_dialog(searchbeneficiarygeSes)
            } else {
                toastValidationMessage(this, STMessage, R.drawable.error)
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
     * Builds a title-less, cancellable dialog with a vertical RecyclerView and keeps it in
     * dialog_SearchBeneficiary, where bankdetails later closes it.
     */
    private fun SearchBeneficiary_dialog(strBeneficiary: ArrayList<SearchBeneficiaryGeSe>) {
        dialog_SearchBeneficiary = Dialog(this, R.style.DialogAnimation)
        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_SearchBeneficiary!!.setContentView(R.layout.search_beneficiary_layout)
        dialog_SearchBeneficiary!!.setCancelable(true)
        val recyclerView = dialog_SearchBeneficiary!!.findViewById<RecyclerView>(R.id.rv_recparraylist)
        val adapter = AdapterSearchBeneficiary(this, strBeneficiary)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        dialog_SearchBeneficiary!!.show()
    }

    /**
     * Handles the add reply. With STCODE 0 it either opens the OTP sheet for the new recipient
     * number RNO, or stores the returned recipients and finishes.
     */
    fun setbeneficiaryresponse(obj: JSONObject) {
        try {
            val STCode = obj.getInt("STCODE")
            val STMessage = obj.getString("STMSG")
            if (STCode == 0) {
                // getInt throws when OTPREQ is absent, so a success reply without it falls to the
                // catch and shows an error toast.
                val ReqOtP = obj.getInt("OTPREQ")
                OTPType = 1
                // An OTPREQ equal to OTPType (1) means the add must be confirmed with an OTP. Any
                // other value is treated as a completed add.
                if (ReqOtP == OTPType) {
                    val RNO = obj.getString("RNO")
                    OTPType = 1

                    showOTPBottomSheetDialog(RNO)


                } else {

                    // The shared list is cleared first, so it holds only this reply's recipients.
                    // A STMSG that is neither array nor object leaves it empty.
                    val stmsg = obj.get("STMSG")
                    constant.NEWRecpArrayList?.clear()
                    if (stmsg is JSONArray) {
                        val dataarray = obj.getJSONArray("STMSG")
                        for (i in 0 until dataarray.length()) {
                            val dataobj = dataarray.getJSONObject(i)
                            val newRecp = NPPRecepientDetailGeSe()
                            newRecp.r_no = dataobj.getString("RNO")
                            newRecp.r_id = dataobj.getString("RID")
                            newRecp.r_name = dataobj.getString("RNM")
                            newRecp.r_mobno = dataobj.getString("RMNO")
                            newRecp.r_bank = dataobj.getString("RBNM")
                            newRecp.r_ifsc = dataobj.getString("RIFSC")
                            newRecp.r_acno = dataobj.getString("RACNO")
                            newRecp.r_api_status = dataobj.getInt("ASTATUS")
                            newRecp.r_verify = dataobj.getInt("VERIFY")
                            constant.NEWRecpArrayList?.add(newRecp)
                        }
                    } else if (stmsg is JSONObject) {
                        val dataobj = obj.getJSONObject("STMSG")
                        val newRecp = NPPRecepientDetailGeSe()
                        newRecp.r_no = dataobj.getString("RNO")
                        newRecp.r_id = dataobj.getString("RID")
                        newRecp.r_name = dataobj.getString("RNM")
                        newRecp.r_mobno = dataobj.getString("RMNO")
                        newRecp.r_bank = dataobj.getString("RBNM")
                        newRecp.r_ifsc = dataobj.getString("RIFSC")
                        newRecp.r_acno = dataobj.getString("RACNO")
                        newRecp.r_api_status = dataobj.getInt("ASTATUS")
                        newRecp.r_verify = dataobj.getInt("VERIFY")
                        constant.NEWRecpArrayList?.add(newRecp)
                    }

                    if (constant.NEWRecpArrayList == null && constant.NEWRecpArrayList!!.size <= 0) {
                        setResult(RESULT_CANCELED)
                        finish()
                    } else {
                        // RESULT_OK tells the calling screen to read constant.NEWRecpArrayList.
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            } else {
                // On a non-zero STCODE, STMSG carries the error text.
                toastValidationMessage(this, STMessage, R.drawable.error)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            toastValidationMessage(
                this,
                ex.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * Shows the verify reply's message and, on success, copies a non-empty RNM into the recipient
     * name box.
     */
    private fun setverifyresponse(obj: JSONObject) {
        try {
            val STCode = obj.getInt("STCODE")
            val STMessage = obj.getString("STMSG")
            if (STCode == 0) {
                toastValidationMessage(
                    this, obj.getString("STMSG"), R.drawable.succes
                )
                // The form's name box is only overwritten when RNM is non-empty.
                if (obj.getString("RNM") != "")
                    findViewById<EditText>(R.id.recepient_name).setText(obj.getString("RNM"))
            } else {
                toastValidationMessage(this, STMessage, R.drawable.error)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Asks the server for the full bank list; setBankListRes replaces both the memory list and the
     * cached table with the reply.
     */
    private fun GetBankListServer() {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>NGBL</REQTYPE>",
                "NPP_GetBankList",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setBankListRes(jsonObject)
                    }
                })
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }



    /**
     * On success the old list is dropped, refilled from STMSG (array or single object), written to
     * the table, and given a new dropdown adapter.
     */
    private fun setBankListRes(obj: JSONObject) {
        try {
            val STCode = obj.getInt("STCODE")
            val STMessage = obj.getString("STMSG")
            if (STCode == 0) {
                val stmsg: Any = obj.get("STMSG")
                // Clears the same list object the current adapter holds, so the previous adapter
                // loses its entries at this point as well.
                if (NPPBankGeSeArr!!.size > 0)
                    NPPBankGeSeArr!!.clear()
                if (stmsg is JSONArray) {
                    val dataarray = obj.getJSONArray("STMSG")
                    for (i in 0 until dataarray.length()) {
                        val dataobj = dataarray.getJSONObject(i)
                        val nppBankGeSe = NPPBankGeSe()
                        nppBankGeSe.bankid = dataobj.getString("BANKID")
                        nppBankGeSe.banknm = dataobj.getString("BANKNAME")
                        nppBankGeSe.ifsccode = dataobj.getString("MASTERIFSC")
                        nppBankGeSe.AccountVerification = dataobj.getString("ACCVERIFY")
                        NPPBankGeSeArr!!.add(nppBankGeSe)
                    }
                } else {
                    val dataobj = obj.getJSONObject("STMSG")
                    val nppBankGeSe = NPPBankGeSe()
                    nppBankGeSe.bankid = dataobj.getString("BANKID")
                    nppBankGeSe.banknm = dataobj.getString("BANKNAME")
                    nppBankGeSe.ifsccode = dataobj.getString("MASTERIFSC")
                    nppBankGeSe.AccountVerification = dataobj.getString("ACCVERIFY")
                    NPPBankGeSeArr!!.add(nppBankGeSe)
                }
                // The table is emptied before the insert so rows from the previous fetch are not
                // kept alongside the new ones.
                DeleteAllRows(db.sqtable_NPPBank)
                insertNPPBank(db.sqtable_NPPBank, NPPBankGeSeArr!!)
                // A new adapter is built so the dropdown reflects the refreshed list.
                dadapter = NPPBankDetailsAdapter(this, R.layout.listview_raw, NPPBankGeSeArr!!)
                findViewById<AutoCompleteTextView>(R.id.select_bank).setAdapter(dadapter)
            } else {
                toastValidationMessage(this, STMessage, R.drawable.error)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Shows a six-box OTP sheet for the new recipient number. Resend and submit both send that
     * number with the sender's mobile.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {

        otpdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        otpdialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog?.setContentView(R.layout.activity_nppotpdialog)

        // All six boxes and the controls are taken from the sheet's layout; any missing id makes
        // the !! throw here.
        var otp1: EditText = otpdialog?.findViewById(R.id.otp1)!!
        var otp2: EditText = otpdialog?.findViewById(R.id.otp2)!!
        var otp3: EditText = otpdialog?.findViewById(R.id.otp3)!!
        var otp4: EditText = otpdialog?.findViewById(R.id.otp4)!!
        var otp5: EditText = otpdialog?.findViewById(R.id.otp5)!!
        var otp6: EditText = otpdialog?.findViewById(R.id.otp6)!!

        var OTPTxt: TextView = otpdialog?.findViewById(R.id.OTPTxt)!!
        val resendOTPTxt: TextView = otpdialog?.findViewById(R.id.resendOTPTxt)!!

        val btn_comsumbit: Button = otpdialog?.findViewById(R.id.btn_comsumbit)!!

        // Move focus between the OTP boxes as digits are typed or removed
        otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp1.text.length == 1) otp2.requestFocus()
            }
        })
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp2.text.length == 1) otp3.requestFocus()
                else if (otp2.text.isEmpty()) otp1.requestFocus()
            }
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp3.text.length == 1) otp4.requestFocus()
                else if (otp3.text.isEmpty()) otp2.requestFocus()
            }
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp4.text.length == 1) otp5.requestFocus()
                else if (otp4.text.isEmpty()) otp3.requestFocus()
            }
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp5.text.length == 1) otp6.requestFocus()
                else if (otp5.text.isEmpty()) otp4.requestFocus()
            }
        })
        otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box has no next box, so a typed digit hides the keyboard instead of
                // moving focus.
                if (otp6.text.length == 1) {
                    val imm = this@NPPAddBeneficiary.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otp6.windowToken, 0)
                } else if (otp6.text.isEmpty()) {
                    otp5.requestFocus()
                }
            }
        })

        OTPTxt.text = resources.getString(R.string.add_otp)

        // Asks the server to resend the recipient OTP. Only a toast reports the outcome, and the
        // sheet stays open.
        resendOTPTxt.setOnClickListener {
            try {
                CommonWebservice(
                    this, "<REQTYPE>NROTP</REQTYPE>" +
                            "<CM>" + SendMoney.Constvalue.strSenderMob.trim().toString() + "</CM>" +
                            "<RNO>" + newRecpNo.trim().toString() + "</RNO>",
                    "NPP_ResendROTP", "DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                if (jsonObject.getInt("STCODE") == 0) {
                                    toastValidationMessage(
                                        this@NPPAddBeneficiary, jsonObject.getString("STMSG"),
                                        R.drawable.succes
                                    )
                                } else {
                                    toastValidationMessage(
                                        this@NPPAddBeneficiary, jsonObject.getString("STMSG"),
                                        R.drawable.error
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                )
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }

        // Joins the six boxes in order and submits them as the OTP for this recipient.
        btn_comsumbit.setOnClickListener {

            // Empty boxes add nothing, so with boxes one to three holding "1", "2", "3" and the
            // rest empty the OTP sent is "123".
            val strotpval =
                otp1.text.toString() + otp2.text.toString() + otp3.text.toString()+otp4.text.toString()+otp5.text.toString()+otp6.text.toString()

            // The string is empty only when all six boxes are empty; any partial entry passes this
            // check.
            if (strotpval.isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsslctcmplnt),
                    R.drawable.error
                )
                otp1.requestFocus()
                return@setOnClickListener
            }

            // A success closes the sheet and finishes with RESULT_OK. In that case
            // constant.NEWRecpArrayList is not refilled.
            try {
                CommonWebservice(
                    this, "<REQTYPE>NSABOTP</REQTYPE>" +
                            "<CM>" + SendMoney.Constvalue.strSenderMob.trim().toString() + "</CM>" +
                            "<RNO>" + newRecpNo.trim().toString() + "</RNO>" +
                            "<OTP>" + xmlText(strotpval.trim()) + "</OTP>",
                    "NPP_SubmitABOTP", "DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                if (jsonObject.getInt("STCODE") == 0) {
                                    toastValidationMessage(
                                        this@NPPAddBeneficiary, jsonObject.getString("STMSG"),
                                        R.drawable.succes
                                    )
                                    otpdialog?.dismiss()
                                    setResult(RESULT_OK)
                                    finish()
                                } else {
                                    // On rejection all boxes are cleared and focus goes back to
                                    // the first box, so the user can type the OTP again.
                                    otp1.setText("")
                                    otp2.setText("")
                                    otp3.setText("")
                                    otp4.setText("")
                                    otp5.setText("")
                                    otp6.setText("")
                                    otp1.requestFocus()
                                    toastValidationMessage(
                                        this@NPPAddBeneficiary, jsonObject.getString("STMSG"),
                                        R.drawable.error
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                )
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
        otpdialog?.show()
    }

    /**
     * Copies a chosen search result into the form. The bank is matched by exact name against the
     * loaded list to recover its id.
     */
    override fun bankdetails(
        recepientBank: String,
        recepientMob: String,
        recepientAcNo: String,
        recepientName: String,
        recepientIFSC: String
    ) {

        // The search dialog must have been shown first, since the !! throws while it is null.
        dialog_SearchBeneficiary!!.dismiss()

        // The first bank whose name equals recepientBank wins. With no match, the bank box and
        // BankID keep their previous values.
        for (i in 0 until NPPBankGeSeArr!!.size) {
            if (NPPBankGeSeArr!![i].banknm.toString() == recepientBank.toString()) {
                findViewById<AutoCompleteTextView>(R.id.select_bank).setText(recepientBank)
                BankID = NPPBankGeSeArr!![i].bankid.toString()
                break
            }
        }
        // The IFSC comes from the chosen beneficiary, not from the bank's master IFSC. The
        // recipient mobile is passed in but not copied.
        findViewById<EditText>(R.id.accno).setText(recepientAcNo.toString())
        findViewById<EditText>(R.id.recepient_ifsc).setText(recepientIFSC.toString())
        findViewById<EditText>(R.id.recepient_name).setText(recepientName.toString())

    }

    /**
     * Inserts every bank row in one transaction through a single compiled statement, then closes
     * the database.
     */
    fun insertNPPBank(
        table: String,
        banklist: ArrayList<NPPBankGeSe>
    ) {
        val writableDb = db.writableDatabase
        // Builds the SQL statement with placeholders; the table and column names come from the
        // helper, and the values are bound one row at a time.
        val sql =
            "INSERT INTO " + table + " ( " + db.COLUMN_BANKID + "," + db.COLUMN_BANKNAME + "," + db.COLUMN_IFSC + "," + db.COLUMN_ACC_VER + ") VALUES ( ?, ?, ?, ?)"
        try {
            // Prefixing "" turns a null id or flag into the text "null" before binding. The name
            // and IFSC are bound as they are.
            writableDb.beginTransactionNonExclusive()
            val insert = writableDb.compileStatement(sql)
            for (i in banklist.indices) {
                insert.bindString(1, "" + banklist[i].bankid)
                insert.bindString(2, banklist[i].banknm)
                insert.bindString(3, banklist[i].ifsccode)
                insert.bindString(4, "" + banklist[i].AccountVerification)

                // clearBindings resets the statement so the next row starts with no values bound.
                insert.execute()
                insert.clearBindings()
            }
            // Reached only when every row inserted; otherwise endTransaction rolls back all of the
            // rows.
            writableDb.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            writableDb.endTransaction()
            writableDb.close()
        }
    }

    /**
     * Deletes every row of the table while keeping the table itself; the call does nothing when
     * the table does not exist.
     */
    fun DeleteAllRows(TABLE_NAME: String) {
        val exists = db.isTableExists(TABLE_NAME)
        if (exists) {
            val db = db.writableDatabase
            // A where clause of "1" is true for every row.
            db.delete(TABLE_NAME, "1", null)
        }
    }

    /**
     * Thin wrapper over SQLiteDatabase.query with no grouping. The caller owns the returned cursor
     * and must close it.
     */
    fun GetDetail(
        table: String?,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        var cursor: Cursor? = null
        try {
            val db = db.readableDatabase
            cursor =
                db.query(table, projection, selection, selectionArgs, null, null, sortOrder)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        // Returns null when the query throws.
        return cursor
    }

    /**
     * Escapes the five XML special characters, so "A&B<1>" becomes "A&amp;B&lt;1&gt;". Other
     * characters pass unchanged, and an empty string returns empty.
     */
    private fun xmlText(value: String): String {
        // Sized to the input length; the builder grows when escaped characters expand, for example
        // one '&' becoming five characters.
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&apos;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * Requests an OTP reference for the recipient mobile and stores it in OTPREF. isResend true
     * only refreshes the reference, without opening another dialog.
     */
    fun generateOTP(isResend: Boolean) {

        try {
            // When offline the method returns without a message or progress dialog.
            if (isInternetConnected(this)) {

                showProgressDialog(this)

                // Carries the agent's mobile and SMS password from CommonGeSe plus the current
                // location and accuracy; only the customer number is escaped.
                val reqData: String = "<MRREQ><REQTYPE>NGO</REQTYPE><MOBILENO>" +
                        CommonGeSe.GeSe.mobno.trim().toString() + "</MOBILENO><SMSPWD>" +
                        CommonGeSe.GeSe.smspwd.trim().toString() + "</SMSPWD><CUSTOMERNO>" +
                        xmlText(findViewById<EditText>(R.id.recepient_mobile).text.toString()) + "</CUSTOMERNO>"+
                        "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC></MRREQ>"

                // soapRequestdata wraps the fragment for the NPP_GenerateOTP method, and the
                // result is posted as a SOAP 1.2 body.
                val soapreq = soapRequestdata(reqData, "NPP_GenerateOTP").toString()
                AndroidNetworking.post("https://dmr.service.example/WSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapreq.toByteArray())
                    .setTag("NPP_GenerateOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            Log.d(SendMoney.Constvalue.TAG, response)

                            if (response.length != 0) {



                                try {
                                    closeProgressDialog()

                                    // The JSON sits inside the SOAP text, so everything from the
                                    // first '{' to the last '}' is kept; for x{"MRRESP":{..}}y
                                    // that is {"MRRESP":{..}}. With no '{' the substring throws
                                    // and the catch shows the generic error.
                                    val xmlresult: String = response.substring(
                                        response.indexOf("{"), response.lastIndexOf("}") + 1
                                    )
                                    val objJsonResp = JSONObject(xmlresult)
                                    Log.d("TAG", objJsonResp.toString() + "")

                                    var obj = objJsonResp.getJSONObject("MRRESP")
                                    val STCode = obj.getInt("STCODE")

                                    if (STCode == 0) {
                                        // Overwritten on every success, so after a resend the
                                        // verify dialog sends the newest reference.
                                        OTPREF = obj.getString("OTPREF")
                                        if (!isResend)
                                            showFingerprintDialog()
                                    } else {
                                        toastValidationMessage(
                                            this@NPPAddBeneficiary, obj.getString("STMSG"),
                                            R.drawable.error
                                        )
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                    toastValidationMessage(
                                        this@NPPAddBeneficiary, resources.getString(
                                            R.string.error_occured
                                        ), R.drawable.error
                                    )
                                }
                            }
                        }

                        // Logs code, body and detail when there is an HTTP code, otherwise only
                        // the detail, then closes the progress dialog and shows the generic error.
                        override fun onError(anError: ANError) {

                            if (anError.errorCode != 0) {
                                Log.d(
                                    SendMoney.Constvalue.TAG,
                                    "onError errorCode : " + anError.errorCode
                                )
                                Log.d(
                                    SendMoney.Constvalue.TAG,
                                    "onError errorBody : " + anError.errorBody
                                )
                                Log.d(
                                    SendMoney.Constvalue.TAG,
                                    "onError errorDetail : " + anError.errorDetail
                                )
                            } else {
                                Log.d(SendMoney.Constvalue.TAG, "onError errorDetail : " + anError.errorDetail)
                            }
                            closeProgressDialog()
                            toastValidationMessage(
                                this@NPPAddBeneficiary, resources.getString(
                                    R.string.error_occured
                                ), R.drawable.error
                            )
                        }
                    })

            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a bottom dialog whose custom view takes an OTP, with a resend link and a submit
     * action.
     */
    fun showFingerprintDialog() {

        val inflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        biometricCustomView = inflater.inflate(R.layout.npp_biometric_dialog, null)
        val tvReSendOTPButton = biometricCustomView.findViewById<TextView>(R.id.tv_resend_otp)
        etOTPKYC = biometricCustomView.findViewById<EditText>(R.id.et_otp)
        tvKycSubmit = biometricCustomView.findViewById<TextView>(R.id.tv_kyc_submit)

        // Resend requests a fresh reference without opening a second dialog.
        tvReSendOTPButton.setOnClickListener {
            generateOTP(true)
        }
        tvKycSubmit.setOnClickListener {
            // Trims every character at or below the space character from both ends.
            OTP = etOTPKYC.text.toString().trim { it <= ' ' }

            if (OTP!!.isEmpty()) {
                etOTPKYC.error = "Please Enter OTP"
            } else {

                // Sends the txt* copies taken when Verify was pressed, the stored OTPREF, NPRDCI
                // as PID and the KYC type 2.
                verifyBeneficiary(txtRecName, txtAcNo, txtIFSC, OTPREF, NPRDCI, OTP, 2)

            }
        }

        // Each call inflates a new view and replaces fingerVerificationDialog, which
        // verifyBeneficiary dismisses on success.
        fingerVerificationDialog = BottomDialog.Builder(this)
            .setTitle("Verify").setIcon(R.drawable.fingericon)
            .setCancelable(true)
            .setCustomView(biometricCustomView).build()
        fingerVerificationDialog.show()
    }


    /**
     * Sends the verify request; a success shows the server message, puts the returned RNM into the
     * recipient name box and closes the verify dialog.
     */
    fun verifyBeneficiary(
        txtRecName: String?,
        txtAcNo: String?,
        txtIFSC: String?,
        otpRef: String?,
        fingerData: String?,
        fingerOTP: String?,
        kycType: Int
    ) {
        try {
            if (isInternetConnected(this)) {

                showProgressDialog(this)

                // Escapes the name, account, IFSC and OTP; the account is also trimmed. The PID,
                // OTPREF, BankID and sender mobile go in as they are.
                val soapreq = soapRequestdata(
                    "<MRREQ><REQTYPE>NVB</REQTYPE><MOBILENO>" +
                            CommonGeSe.GeSe.mobno.trim().toString() + "</MOBILENO><SMSPWD>" +
                            CommonGeSe.GeSe.smspwd.trim().toString() + "</SMSPWD><CM>" +
                            SendMoney.Constvalue.strSenderMob + "</CM><BN>" +
                            xmlText(txtRecName.toString()) + "</BN><BKID>" +
                            BankID + "</BKID><ACNO>" +
                            xmlText(txtAcNo!!.trim()) + "</ACNO><IFSC>" +
                            xmlText(txtIFSC.toString()) + "</IFSC><PID>" +
                            fingerData + "</PID><OTPREF>" +
                            otpRef + "</OTPREF><OTP>" +
                            xmlText(fingerOTP.toString()) + "</OTP><KYCTYPE>" +
                            kycType + "</KYCTYPE><LT>" +
                            CommonGeSe.GeSe.latitude + "</LT><LG>" +
                            CommonGeSe.GeSe.longitude + "</LG>" +
                            "<GAC>" + CommonGeSe.GeSe.accuracy + "</GAC></MRREQ>",
                    "NPP_VerifyBeneficiary"
                ).toString()

                // Built per call with three-minute connect, read and write timeouts for this
                // request only.
                val okHttpClient = OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build()

                AndroidNetworking.post("https://dmr.service.example/WSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapreq.toByteArray())
                    .setTag("NPP_VerifyBeneficiary")
                    .setOkHttpClient(okHttpClient)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {

                            Log.d("NPP", response)

                            if (response.length != 0) {

                                try {
                                    closeProgressDialog()

                                    val xmlresult: String = response.substring(
                                        response.indexOf("{"), response.lastIndexOf("}") + 1
                                    )

                                    val objJsonResp = JSONObject(xmlresult)
                                    Log.d("NPP", objJsonResp.toString() + "")

                                    var obj = objJsonResp.getJSONObject("MRRESP")
                                    val STCode = obj.getInt("STCODE")

                                    // STCODE 0 is success; on any other code the dialog stays open
                                    // so the user can retry or resend.
                                    if (STCode == 0) {

                                        toastValidationMessage(
                                            this@NPPAddBeneficiary, obj.getString("STMSG"),
                                            R.drawable.succes
                                        )
                                        // Here RNM is copied even when empty, unlike in
                                        // setverifyresponse.
                                        findViewById<EditText>(R.id.recepient_name).setText(
                                            obj.getString("RNM")
                                        )
                                        fingerVerificationDialog.dismiss()

                                    } else {

                                        toastValidationMessage(
                                            this@NPPAddBeneficiary, obj.getString("STMSG"),
                                            R.drawable.error
                                        )
                                    }
                                } catch (e: java.lang.Exception) {

                                    e.printStackTrace()
                                    closeProgressDialog()
                                    toastValidationMessage(
                                        this@NPPAddBeneficiary, resources.getString(
                                            R.string.error_occured
                                        ), R.drawable.error
                                    )
                                }
                            }
                        }

                        override fun onError(anError: ANError) {

                            if (anError.errorCode != 0) {
                                Log.d(
                                    "NPP",
                                    "onError errorCode : " + anError.errorCode
                                )
                                Log.d(
                                    "NPP",
                                    "onError errorBody : " + anError.errorBody
                                )
                                Log.d(
                                    "NPP",
                                    "onError errorDetail : " + anError.errorDetail
                                )
                            } else {
                                Log.d("NPP", "onError errorDetail : " + anError.errorDetail)
                            }
                            closeProgressDialog()
                            toastValidationMessage(
                                this@NPPAddBeneficiary, resources.getString(
                                    R.string.error_occured
                                ), R.drawable.error
                            )
                        }
                    })
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }







}
