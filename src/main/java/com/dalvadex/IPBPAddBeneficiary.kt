/*
 * Runs a screen where the user picks a bank, enters account number, IFSC, recipient name and
 * mobile, may verify the account, and then submits the beneficiary to the DMRService.asmx web
 * service. The bank list comes from the SQLite table db.sqtable_IPBPBank; when that table is
 * empty, or on a refresh tap, it is fetched from the server, written back to the table and bound
 * again to the select_bank dropdown. BankID, isverify and verifiedAcc link the verify step to the
 * add step, so ISVE is sent as 1 only for the exact bank, account and IFSC that passed
 * verification. A successful add reply either opens an OTP bottom sheet or fills
 * constant.NEWRecpArrayList and finishes with a result code. When CommonGeSe.GeSe holds no
 * coordinates, the screen also asks for location permission and writes any fix it gets into those
 * shared fields, which the verify request sends.
 */
package com.dalvadex

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.Adapter.IPBPAdapterSearchBeneficiary
import com.dalvadex.Adapter.IPBPBankDetailsAdapter
import com.dalvadex.GetSet.IPBPBankGeSe
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.GetSet.IPBPSearchBeneficiaryGeSe
import com.dalvadex.Interface.IPBPAddbeneficiaryinf

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as the LocationListener registered in getLocation_2 and as the IPBPAddbeneficiaryinf
 * whose bankdetails override fills the form. The same instance is handed to
 * IPBPAdapterSearchBeneficiary.
 */
class IPBPAddBeneficiary : BaseActivity(), IPBPAddbeneficiaryinf, LocationListener {

    /**
     * In-memory bank list. onCreate creates it and fills it from the cache, and setBankListRes
     * refills the same object in place. It is the list behind dadapter, the rows written by
     * insertNPPBank and the list bankdetails searches by name.
     */
    var NPPBankGeSeArr: ArrayList<IPBPBankGeSe>? = null
    /**
     * Built at construction with the app name and database version from CommonGeSe.GeSe. onCreate
     * calls db.close() in its finally block, and later methods ask the helper again for a readable
     * or writable database.
     */
    var db: DatabaseHelper = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Holds 0 until setverifyresponse sets it to 1. Each verify tap resets it to 0 before sending,
     * so a verify that fails or never answers leaves it at 0.
     */
    var isverify: Int = 0
    /**
     * Records the key "BankID|accno|ifsc" at verify time, for example "12|000123|ABCD0001234". The
     * submit handler rebuilds this key from the current fields and compares it to this value.
     */
    var verifiedAcc: String = ""
    /**
     * Holds null while onCreate found the cache empty and the server reply has not yet reached
     * setBankListRes, which then builds it.
     */
    var dadapter: IPBPBankDetailsAdapter? = null
    /**
     * The value "0" means no bank has been picked, and both buttons reject it. Only a dropdown
     * pick or a name match in bankdetails changes it, so typing a bank name by hand leaves it
     * unchanged.
     */
    var BankID :String = "0"
    var BankNM :String = ""
    /**
     * Created again on each SearchBeneficiary_dialog call and dismissed by bankdetails when a
     * search result is chosen.
     */
    var dialog_SearchBeneficiary: Dialog? = null

    /**
     * Set to true in getLocation_2 once the GPS provider is found enabled.
     */
    var canGetLocation = false

    var location: Location? = null // location
    var latitude: Double = 0.toDouble() // latitude
    var longitude: Double = 0.toDouble() // longitude
    /**
     * Holds Location.getAccuracy() in metres, stored as a Double and copied as text into
     * CommonGeSe.GeSe.accuracy.
     */
    var accurcy: Double = 0.toDouble()

    // The minimum distance to change Updates in meters
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10 // 10 meters

    // The minimum time between updates in milliseconds
    private val MIN_TIME_BW_UPDATES = (1000 * 60 * 1).toLong() // 1 minute

    // Declaring a Location Manager
    protected var locationManager: LocationManager? = null

    // flag for GPS status
    var isGPSEnabled = false

    // flag for network status
    var isNetworkEnabled = false
    /**
     * Built again each time an add reply asks for an OTP, in showOTPBottomSheetDialog.
     */
    var otpdialog: BottomSheetDialog? = null

    /**
     * setbeneficiaryresponse sets this to 1 on every successful reply, whether or not an OTP is
     * needed.
     */
    var OTPType: Int =1

    /**
     * This is a Kotlin object, so its list lives beyond this activity instance.
     * setbeneficiaryresponse clears and refills it just before it calls finish.
     */
    object constant {
        var NEWRecpArrayList: ArrayList<IPBPRecepientDetailGeSe>? = ArrayList<IPBPRecepientDetailGeSe>()
    }

    /**
     * The order of steps is: toolbar, then the optional location start, then the charge label,
     * then the bank list from cache or server, and finally the click handlers that read the state
     * those steps set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipbpaddbeneficiary)
        val iTitle = resources.getString(R.string.lbl_addbeneficiary)
        useToolbar(iTitle)
        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        // Location is requested only when both shared coordinates are empty strings; if either one
        // already has text, this whole block is skipped. When the permission is missing, it is
        // requested with request code 1. getLocation_2 runs here only when the permission is
        // already held.
        if(CommonGeSe.GeSe.longitude.length==0 && CommonGeSe.GeSe.latitude.length==0 ){
            val allpermissions=arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            if (!hasPermissions(this, *allpermissions)) {
                ActivityCompat.requestPermissions(this,allpermissions, 1)
            }else {
                getLocation_2()
            }
        }
        // Shows the verification charge held in IPBPSendMoney.Constvalue.verifycharge.
        findViewById<TextView>(R.id.txt_verify).setText("A/c Verify Charge Rs. " + IPBPSendMoney.Constvalue.verifycharge)

        NPPBankGeSeArr = ArrayList<IPBPBankGeSe>()
        try {
            // These four columns map one to one onto the IPBPBankGeSe fields filled below, and the
            // rows are sorted by bank id ascending.
            var columns =  arrayOf(db.COLUMN_BANKID,db.COLUMN_BANKNAME,db.COLUMN_IFSC,db.COLUMN_ACC_VER)
            var resultCursor =
                    GetDetail(db.sqtable_IPBPBank, columns, null, null, db.COLUMN_BANKID+" ASC");
            // An empty table sends the screen to the server. The dropdown then gets its adapter
            // only later, in setBankListRes. If GetDetail returned null, the !! throws here, the
            // catch block handles it, and the list stays empty.
            if(resultCursor!!.getCount() <= 0){
                GetBankListServer()
            }
            else {
                if (resultCursor.moveToFirst()) {
                    do {

                        val sb = IPBPBankGeSe()
                        sb.bankid = resultCursor.getString(resultCursor.getColumnIndex(db.COLUMN_BANKID))
                        sb.banknm = resultCursor.getString(resultCursor.getColumnIndex(db.COLUMN_BANKNAME))
                        sb.ifsccode = resultCursor.getString(resultCursor.getColumnIndex(db.COLUMN_IFSC))
                        sb.AccountVerification = resultCursor.getString(resultCursor.getColumnIndex(db.COLUMN_ACC_VER))
                        NPPBankGeSeArr!!.add(sb)

                    } while (resultCursor.moveToNext())
                }

                // The adapter wraps the same list object that setBankListRes later clears and
                // refills.
                dadapter = IPBPBankDetailsAdapter(this, R.layout.listview_raw, NPPBankGeSeArr!!)
                findViewById<AutoCompleteTextView>(R.id.select_bank).setAdapter<IPBPBankDetailsAdapter>(dadapter)
            }
            assert(resultCursor != null)
            resultCursor.close()
        } catch (e: Exception) {

            e.printStackTrace()
        } finally {
            // Runs whether or not loading worked. Later database work asks the helper for a
            // database again.
            db.close()
        }



        // Picking an item fills the bank name and the bank's master IFSC and remembers BankID.
        // Verify is enabled unless AccountVerification is exactly "0", so "0" disables the button
        // and "1" or any other value enables it. The position indexes into the adapter, not
        // directly into NPPBankGeSeArr.
        findViewById<AutoCompleteTextView>(R.id.select_bank).setOnItemClickListener() { parent, view, position, id ->
            if (dadapter!!.getCount() > 0) {
                var selectedbankdetail: IPBPBankGeSe? = dadapter!!.getItem(position)
                BankNM = selectedbankdetail!!.banknm
                BankID = selectedbankdetail!!.bankid
                findViewById<AutoCompleteTextView>(R.id.select_bank).setText(selectedbankdetail.banknm)
                findViewById<EditText>(R.id.recepient_ifsc).setText(selectedbankdetail.ifsccode)
                findViewById<Button>(R.id.btnVerify).setEnabled(if (selectedbankdetail!!.AccountVerification=="0") false else true)
            }
        }

        // Checks run in this order: bank text, BankID, account number, mobile, IFSC. The first
        // failure shows a toast, focuses that field and stops. Verify does not require the
        // recipient name, because a successful reply may fill it.
        findViewById<Button>(R.id.btnVerify).setOnClickListener(View.OnClickListener {
            var accno = findViewById<EditText>(R.id.accno).getText().toString()
            var ifsccode = findViewById<EditText>(R.id.recepient_ifsc).getText().toString()
            var recepientname = findViewById<EditText>(R.id.recepient_name).getText().toString()
            var recepientmobile = findViewById<EditText>(R.id.recepient_mobile).getText().toString()


            if (findViewById<AutoCompleteTextView>(R.id.select_bank).getText().toString().length == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), R.drawable.error);
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@OnClickListener
            }
            if(BankID == "0"){
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), R.drawable.error);
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@OnClickListener
            }
            if (accno.length == 0) {
                toastValidationMessage(this, "Please Enter Account No", R.drawable.error);
                findViewById<EditText>(R.id.accno).requestFocus()
                return@OnClickListener
            }
            // The mobile must be exactly 10 characters, so "98765" fails and so does an
            // 11-character entry. The characters are not checked to be digits.
            if (recepientmobile.length != 10) {
                toastValidationMessage(this, "Please Enter Recepient Mobile No", R.drawable.error);
                findViewById<EditText>(R.id.recepient_mobile).requestFocus()
                return@OnClickListener
            }
            if (ifsccode.length == 0) {
                toastValidationMessage(this, "Please Enter IFSC Code", R.drawable.error);
                findViewById<EditText>(R.id.recepient_ifsc).requestFocus()
                return@OnClickListener
            }
            // isverify is cleared and the key recorded before the request goes out. A later
            // success then applies to the bank, account and IFSC that were sent.
            isverify = 0
            verifiedAcc = BankID + "|" + accno + "|" + ifsccode
            try {
                // Request body built as tagged text. The user-typed fields go through
                // TextUtils.htmlEncode, which escapes <, >, &, and quotes. BankID, the sender
                // mobile and the coordinates are inserted as they are, so LG and LT are empty
                // strings when no location is known.
                CommonWebservice(this@IPBPAddBeneficiary, "<REQTYPE>IPBPVB</REQTYPE>" + "<CM>" + IPBPSendMoney.Constvalue.strSenderMob +
                     "</CM><BN>" + TextUtils.htmlEncode(recepientname) + "</BN><BKID>" + BankID + "</BKID><ACNO>" + TextUtils.htmlEncode(accno) + "</ACNO>" +
                     "<IFSC>" + TextUtils.htmlEncode(ifsccode) + "</IFSC><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT>" +
                     "<BMN>" + TextUtils.htmlEncode(recepientmobile) + "</BMN>", "IPBP_VerifyBeneficiary", "DMRService.asmx", VerifyBeneficiaryCallback(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })
        // Runs the same checks in the same order as verify, then one more: a non-empty recipient
        // name. Unlike verify, this request sends no coordinates.
        findViewById<Button>(R.id.btnsumbit).setOnClickListener(View.OnClickListener {
            var accno = findViewById<EditText>(R.id.accno).getText().toString()
            var ifsccode = findViewById<EditText>(R.id.recepient_ifsc).getText().toString()
            var recepientname = findViewById<EditText>(R.id.recepient_name).getText().toString()
            var recepientmobile = findViewById<EditText>(R.id.recepient_mobile).getText().toString()

            if (findViewById<AutoCompleteTextView>(R.id.select_bank).getText().toString().length == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), R.drawable.error);
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@OnClickListener
            }
            if (BankID == "0") {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), R.drawable.error);
                findViewById<AutoCompleteTextView>(R.id.select_bank).requestFocus()
                return@OnClickListener
            }
            if (accno.length == 0) {
                toastValidationMessage(this, "Please Enter Account No", R.drawable.error);
                findViewById<EditText>(R.id.accno).requestFocus()
                return@OnClickListener
            }
            if (recepientmobile.length != 10) {
                toastValidationMessage(this, "Please Enter Recepient Mobile No", R.drawable.error);
                findViewById<EditText>(R.id.recepient_mobile).requestFocus()
                return@OnClickListener
            }
            if (ifsccode.length == 0) {
                toastValidationMessage(this, "Please Enter IFSC Code", R.drawable.error);
                findViewById<EditText>(R.id.recepient_ifsc).requestFocus()
                return@OnClickListener
            }
            if (recepientname.length == 0) {
                toastValidationMessage(this, "Please Enter Recepient Name", R.drawable.error);
                findViewById<EditText>(R.id.recepient_name).requestFocus()
                return@OnClickListener
            }

            try {
                // ISVE is 1 only when the last verify succeeded and the current key still equals
                // verifiedAcc. For example, after verifying "12|000123|ABCD0001234", changing the
                // account to 000124 gives "12|000124|ABCD0001234", which does not match, so 0 is
                // sent.
                CommonWebservice(this@IPBPAddBeneficiary, "<REQTYPE>IPBPAB</REQTYPE>" + "<CM>" + IPBPSendMoney.Constvalue.strSenderMob + "</CM>" +
                        "<RNM>" + TextUtils.htmlEncode(recepientname) + "</RNM>" + "<BKID>" + BankID + "</BKID><ACNO>" + TextUtils.htmlEncode(accno) + "</ACNO>" +
                        "<IFSC>" + TextUtils.htmlEncode(ifsccode) + "</IFSC><ISVE>"  + (if (isverify == 1 && verifiedAcc == BankID + "|" + accno + "|" + ifsccode) 1 else 0) + "</ISVE>" + "<RMNO>" + TextUtils.htmlEncode(recepientmobile)  + "</RMNO>",
                        "IPBP_AddBeneficiary", "DMRService.asmx",
                        AddBeneficiaryCallback(this))

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })

        // Reloads the bank list from the server whatever the cache holds. On success,
        // setBankListRes replaces both the table and the adapter.
        findViewById<TextView>(R.id.txt_upbanklist).setOnClickListener(View.OnClickListener {
            GetBankListServer()

        })

        findViewById<TextView>(R.id.btnSearch).setOnClickListener(View.OnClickListener {
            SearchBeneficiary()

        })
    }

    /**
     * Sends the sender mobile with an empty AN tag and the CTN value IPBP_Beneficiary. The reply
     * is passed straight to setSearchBeneficiary through an anonymous Websercall.
     */
    private fun SearchBeneficiary() {
        try {

            CommonWebservice(this@IPBPAddBeneficiary, "<REQTYPE>DSB</REQTYPE>"+ "<CM>" + IPBPSendMoney.Constvalue.strSenderMob + "</CM>"
                    + "<AN></AN>" +"<CTN>IPBP_Beneficiary</CTN>", "DMR_SearchBeneficiary", "DMRService.asmx", object : Websercall {
                override fun websercallback(`object`: JSONObject) {
                    setSearchBeneficiary(`object`)
                }
            })

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * STCODE 0 means STMSG holds either an array of records or a single record. Any other code
     * means STMSG is a message, which is shown as an error. Every record must have BN, BKN, ACN,
     * IFS and VER. One missing key throws, the exception message is shown as a toast, and no
     * dialog opens.
     */
    private fun setSearchBeneficiary(`object`: JSONObject) {
        try {
            val strCode: Int
            var strMessage = ""
            var strBeneficiaryTmp: Any
            strCode = `object`.getInt("STCODE")
            // Read as text first so that a failure message can be shown. On success, the same key
            // is read again below as its real JSON type.
            strMessage = `object`.getString("STMSG")
            if (strCode == 0) {
                strBeneficiaryTmp = `object`.get("STMSG")
                var strBeneficiary = ArrayList<IPBPSearchBeneficiaryGeSe>()
                // Handles both reply shapes. An array gives one entry per element, an object gives
                // exactly one entry, and an empty array still opens the dialog with no rows.
                if (strBeneficiaryTmp is JSONArray) {
                    val strBeneficiaryNM: JSONArray
                    strBeneficiaryNM = `object`.getJSONArray("STMSG")
                    for (index in 0 until strBeneficiaryNM.length()) {
                        val jsonObject = strBeneficiaryNM.getJSONObject(index)
                        var recpSearchGeSe = IPBPSearchBeneficiaryGeSe()
                        recpSearchGeSe.BeneficiaryNM = jsonObject.getString("BN")
                        recpSearchGeSe.BeneficiaryBKN = jsonObject.getString("BKN")
                        recpSearchGeSe.BeneficiaryACN = jsonObject.getString("ACN")
                        recpSearchGeSe.BeneficiaryIFS = jsonObject.getString("IFS")
                        recpSearchGeSe.BeneficiaryVER = jsonObject.getString("VER")
                        strBeneficiary!!.add(recpSearchGeSe)
                    }
                } else {
                    val jsonObject = `object`.getJSONObject("STMSG")
                    var recpSearchGeSe = IPBPSearchBeneficiaryGeSe()
                    recpSearchGeSe.BeneficiaryNM = jsonObject.getString("BN")
                    recpSearchGeSe.BeneficiaryBKN = jsonObject.getString("BKN")
                    recpSearchGeSe.BeneficiaryACN = jsonObject.getString("ACN")
                    recpSearchGeSe.BeneficiaryIFS = jsonObject.getString("IFS")
                    recpSearchGeSe.BeneficiaryVER = jsonObject.getString("VER")
                    strBeneficiary!!.add(recpSearchGeSe)
                }
                SearchBeneficiary_dialog(strBeneficiary!!)
            } else {
                toastValidationMessage(this, strMessage, R.drawable.error)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Builds a new title-less dialog with a transparent background each time, which the user can
     * cancel. A vertical RecyclerView inside it shows the results. The new dialog replaces the
     * reference to any earlier one.
     */
    private fun SearchBeneficiary_dialog(strBeneficiary: ArrayList<IPBPSearchBeneficiaryGeSe>) {
        dialog_SearchBeneficiary = Dialog(this, R.style.DialogAnimation)

        dialog_SearchBeneficiary!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog_SearchBeneficiary!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_SearchBeneficiary!!.setContentView(R.layout.ipbpsearch_beneficiary_layout)
        dialog_SearchBeneficiary!!.setCancelable(true)
        val rv_recplist = dialog_SearchBeneficiary!!.findViewById(R.id.rv_recparraylist) as RecyclerView

        val adapterContacts = IPBPAdapterSearchBeneficiary(this, strBeneficiary)
        val mLayoutManager = LinearLayoutManager(this)
        rv_recplist.setLayoutManager(mLayoutManager)
        rv_recplist.setItemAnimator(DefaultItemAnimator())
        rv_recplist.setAdapter(adapterContacts)

        dialog_SearchBeneficiary!!.show()
    }

    /**
     * Parses an add reply. On success, OTPREQ 1 opens the OTP sheet for the returned RNO and keeps
     * the activity open. Otherwise the records in STMSG replace the shared list and the activity
     * finishes. OTPREQ must be present on success, or getInt throws and only a toast appears.
     */
    internal fun setbeneficiaryresponse(`object`: JSONObject){

        val strCode: Int
        var strMessage =""
        try {
            strCode = `object`.getInt("STCODE")
            strMessage = `object`.getString("STMSG")

            if (strCode == 0) {
                val otpReq = `object`.getInt("OTPREQ")
                OTPType=1
                if(otpReq ==1){
                    OTPType=1
                    showOTPBottomSheetDialog(`object`.getString("RNO"))
                    return;
                }
                var r_idTmp: Any
                r_idTmp = `object`.get("STMSG")

                // Cleared first so the list holds only the recipients from this reply.
                constant.NEWRecpArrayList?.clear()

                if (r_idTmp is JSONArray) {
                    val recepientDetails: JSONArray
                    recepientDetails = `object`.getJSONArray("STMSG")
                    for (i in 0 until recepientDetails.length()) {
                        val finalObject = recepientDetails.getJSONObject(i)
                        var recpDetailsGeSe = IPBPRecepientDetailGeSe()
                        recpDetailsGeSe.r_no = finalObject.getString("RNO")
                        recpDetailsGeSe.r_id = finalObject.getString("RID")
                        recpDetailsGeSe.r_name = finalObject.getString("RNM")
                        recpDetailsGeSe.r_mobno = finalObject.getString("RMNO")
                        recpDetailsGeSe.r_bank = finalObject.getString("RBNM")
                        recpDetailsGeSe.r_ifsc = finalObject.getString("RIFSC")
                        recpDetailsGeSe.r_acno = finalObject.getString("RACNO")
                        // ASTATUS is optional. When present, the same integer goes into both
                        // r_api_status and r_verify; when absent, both keep whatever
                        // IPBPRecepientDetailGeSe starts with.
                        if(finalObject.has("ASTATUS")){
                            recpDetailsGeSe.r_api_status = finalObject.getInt("ASTATUS")
                            recpDetailsGeSe.r_verify = finalObject.getInt("ASTATUS")
                        }

                        constant.NEWRecpArrayList?.add(recpDetailsGeSe)
                    }
                } else if (r_idTmp is JSONObject) {
                    val finalObject = `object`.getJSONObject("STMSG")
                        var recpDetailsGeSe = IPBPRecepientDetailGeSe()
                    recpDetailsGeSe.r_no = finalObject.getString("RNO")
                    recpDetailsGeSe.r_id = finalObject.getString("RID")
                    recpDetailsGeSe.r_name = finalObject.getString("RNM")
                    recpDetailsGeSe.r_mobno = finalObject.getString("RMNO")
                    recpDetailsGeSe.r_bank = finalObject.getString("RBNM")
                    recpDetailsGeSe.r_ifsc = finalObject.getString("RIFSC")
                    recpDetailsGeSe.r_acno = finalObject.getString("RACNO")
                    if(finalObject.has("ASTATUS")){
                        recpDetailsGeSe.r_api_status = finalObject.getInt("ASTATUS")
                        recpDetailsGeSe.r_verify = finalObject.getInt("ASTATUS")
                    }

                    constant.NEWRecpArrayList?.add(recpDetailsGeSe)
                }
                // A success reply that yields no recipient finishes with RESULT_CANCELED instead
                // of RESULT_OK.
                if (constant.NEWRecpArrayList!!.size <= 0) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                    return
                }
                setResult(Activity.RESULT_OK)
                finish()

            } else {

                toastValidationMessage(this, strMessage, R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }
    /**
     * Parses a verify reply. STCODE 0 marks the account as verified and shows STMSG with the
     * success icon. Any other code shows STMSG as an error, and isverify stays 0 from the tap.
     */
    internal fun setverifyresponse(`object`: JSONObject){

        val strCode: Int
        var strMessage = ""
        try {
            strCode = `object`.getInt("STCODE")
            strMessage = `object`.getString("STMSG")

            if (strCode == 0) {
                // A successful verify sets isverify to 1, and the next add request sends it in
                // ISVE only while the bank, account and IFSC still match the verified ones.
                isverify=1
                val strMessage = `object`.getString("STMSG")
                toastValidationMessage(this, strMessage, R.drawable.succes)
                // RNM must exist in a success reply, or getString throws after isverify is already
                // 1. An empty RNM keeps the name the user typed.
                if(`object`.getString("RNM")!=""){
                    findViewById<EditText>(R.id.recepient_name).setText(`object`.getString("RNM"));
                }

            } else {
                toastValidationMessage(this, strMessage, R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * The request carries only the REQTYPE tag. The reply is handled by setBankListRes.
     */
    private fun GetBankListServer() {
        try {
            this.CommonWebservice(this, "<REQTYPE>IPBPGBL</REQTYPE>", "IPBP_GetBankList", "DMRService.asmx", object : Websercall {
                override fun websercallback(`object`: JSONObject) {
                    setBankListRes(`object`)
                }
            })

        } catch (e: java.lang.Exception) {
            e.printStackTrace()

        }

    }
    /**
     * On success, the list is refilled in place, the cache table is rewritten and a new adapter is
     * bound. On a failure code, the old list, table and adapter stay. If parsing throws partway
     * through, the list is already cleared and partly refilled but the table has not been touched
     * yet.
     */
    private fun setBankListRes(`object`: JSONObject) {

        val strCode: Int
        var strMessage = ""
        try {
            strCode = `object`.getInt("STCODE")
            strMessage = `object`.getString("STMSG")

            if (strCode == 0) {

                var statebankTmp: Any
                statebankTmp = `object`.get("STMSG")

                // Cleared in place because the adapter bound in onCreate holds this same list
                // object.
                if(NPPBankGeSeArr!!.size> 0) {
                    NPPBankGeSeArr!!.clear()
                }

                if (statebankTmp is JSONArray) {
                    val banklist: JSONArray
                    banklist = `object`.getJSONArray("STMSG")
                    for (i in 0 until banklist.length()) {
                        val finalObject = banklist.getJSONObject(i)
                        var banklistDB = IPBPBankGeSe()

                        banklistDB.bankid = finalObject.getString("BANKID")
                        banklistDB.banknm = finalObject.getString("BANKNAME")
                        banklistDB.ifsccode = finalObject.getString("MASTERIFSC")
                        banklistDB.AccountVerification = finalObject.getString("ACCVERIFY")

                        NPPBankGeSeArr!!.add(banklistDB)

                    }
                } else {
                    val finalObject = `object`.getJSONObject("STMSG")
                    var banklistDB = IPBPBankGeSe()

                    banklistDB.bankid = finalObject.getString("BANKID")
                    banklistDB.banknm = finalObject.getString("BANKNAME")
                    banklistDB.ifsccode = finalObject.getString("MASTERIFSC")
                    banklistDB.AccountVerification = finalObject.getString("ACCVERIFY")

                    NPPBankGeSeArr!!.add(banklistDB)
                }

                // Deleting before inserting makes the table hold exactly the rows of this reply.
                // Without the delete, the rows of each refresh would be added to the earlier ones.
                DeleteAllRows(db.sqtable_IPBPBank)
                insertNPPBank(db.sqtable_IPBPBank, NPPBankGeSeArr!!)

                dadapter = IPBPBankDetailsAdapter(this, R.layout.listview_raw, NPPBankGeSeArr!!)
                findViewById<AutoCompleteTextView>(R.id.select_bank).setAdapter<IPBPBankDetailsAdapter>(dadapter)
            } else {

                toastValidationMessage(this, strMessage, R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }

    }

    /**
     * The result code is set before finish so the caller receives RESULT_CANCELED when the user
     * backs out.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }

    /**
     * Built for the recipient number RNO returned by the add reply, which the resend request and
     * the submit request both send, trimmed. Each of the six OTP fields gets a watcher built with
     * its own field and its neighbours; the sixth watcher gets the activity in place of a next
     * field.
     */
    private fun showOTPBottomSheetDialog(newRecpNo : String) {
        otpdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        otpdialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
               otpdialog?.setContentView(R.layout.activity_ipbpotpdialog)

        val otp1 = otpdialog!!.findViewById<EditText>(R.id.otp1) as EditText
               val otp2 = otpdialog!!.findViewById<EditText>(R.id.otp2) as EditText
               val otp3 = otpdialog!!.findViewById<EditText>(R.id.otp3) as EditText
               val otp4 = otpdialog!!.findViewById<EditText>(R.id.otp4) as EditText
               val otp5 = otpdialog!!.findViewById<EditText>(R.id.otp5) as EditText
               val otp6 = otpdialog!!.findViewById<EditText>(R.id.otp6) as EditText
               val title = otpdialog!!.findViewById<TextView>(R.id.OTPTxt) as TextView
               val btn_resendotp = otpdialog!!.findViewById<TextView>(R.id.resendOTPTxt) as TextView
               val btn_submit=otpdialog!!.findViewById<Button>(R.id.btn_comsumbit) as Button

               otp1.addTextChangedListener(OtpTextWatcher1(otp1,otp2))
               otp2.addTextChangedListener(OtpTextWatcher2(otp2,otp3,otp1))
               otp3.addTextChangedListener(OtpTextWatcher3(otp3,otp4,otp2))
               otp4.addTextChangedListener(OtpTextWatcher4(otp4,otp5,otp3))
               otp5.addTextChangedListener(OtpTextWatcher5(otp5,otp6,otp4))
               otp6.addTextChangedListener(OtpTextWatcher6(otp6,this,otp5))

                title.setText(resources.getString(R.string.add_otp))

              btn_resendotp.setOnClickListener(View.OnClickListener {
                       try {
                              CommonWebservice(this, "<REQTYPE>IPBPROTP</REQTYPE>" + "<CM>" +
                                             IPBPSendMoney.Constvalue.strSenderMob.trim() +"</CM>"+
                                             "<RNO>" + newRecpNo.trim() + "</RNO>", "IPBP_ResendROTP",
                                      "DMRService.asmx", ResendOtpCallback(this))
                           }catch (ex: Exception) {
                                    ex.printStackTrace()
                               }

                   })

               btn_submit.setOnClickListener {
                       var finalotp: String
                        // The "" + start makes this String concatenation of the six Editable
                        // texts. Only a fully empty result is rejected, so a partial code such as
                        // "123" is still sent.
                        finalotp = "" + otp1.text + otp2.text + otp3.text + otp4.text + otp5.text + otp6.text


                       if (finalotp.length == 0) {
                                val strMsg = resources.getString(R.string.plsslctcmplnt)
                               toastValidationMessage(this, strMsg, R.drawable.error)
                               otp1.requestFocus()
                               return@setOnClickListener
                           }
                     try {

                            // SubmitOtpCallback receives all six fields together with the
                            // activity.
                            CommonWebservice(this, "<REQTYPE>IPBPSABOTP</REQTYPE>" + "<CM>" +
                                             IPBPSendMoney.Constvalue.strSenderMob.trim() + "</CM><RNO>" + newRecpNo.trim() +
                                     "</RNO><OTP>" + finalotp.trim() +
                                     "</OTP>", "IPBP_SubmitABOTP",
                                     "DMRService.asmx", SubmitOtpCallback(this,otp1,otp2,otp3,otp4,otp5,otp6))
                           }
                catch (ex: Exception) {
                                   ex.printStackTrace()
                              }
                  }
              otpdialog?.show()
    }

    /**
     * Fills the form from a chosen search result. The bank text and BankID are set only from the
     * first bank whose name matches recepientBank exactly. With no match, both keep their earlier
     * values while account, IFSC and name are overwritten. recepientMob is not used.
     * dialog_SearchBeneficiary must already exist, because of the !!.
     */
    override fun bankdetails(
        recepientBank: String?,
        recepientMob: String?,
        recepientAcNo: String?,
        recepientName: String?,
        recepientIFSC: String?
    ) {
        dialog_SearchBeneficiary!!.dismiss()

        for (i in 0 until NPPBankGeSeArr!!.size) {
                // Both sides go through toString, so a null name becomes the text "null" before
                // comparing.
                if(NPPBankGeSeArr!!.get(i).banknm.toString() == recepientBank.toString()){
                    findViewById<AutoCompleteTextView>(R.id.select_bank).setText(recepientBank)
                    BankID = NPPBankGeSeArr!!.get(i).bankid
                    break
                }
        }

        findViewById<EditText>(R.id.accno).setText(recepientAcNo)
        findViewById<EditText>(R.id.recepient_ifsc).setText(recepientIFSC)
        findViewById<EditText>(R.id.recepient_name).setText(recepientName)
    }

    /**
     * Writes every row inside one transaction, reusing a single compiled statement and clearing
     * its bindings after each row. An exception skips setTransactionSuccessful, so endTransaction
     * rolls back the whole batch. The finally block then closes the database either way.
     */
    fun insertNPPBank(table: String, banklist: ArrayList<IPBPBankGeSe>) {
        val database = db.getWritableDatabase()
        val sql = "INSERT INTO $table ( ${db.COLUMN_BANKID},${db.COLUMN_BANKNAME},${db.COLUMN_IFSC}" +
                ",${db.COLUMN_ACC_VER}) VALUES ( ?, ?, ?, ?)"

        try {
            database.beginTransactionNonExclusive()

            val stmt = database.compileStatement(sql)
            var i = 0
            val size = banklist.size
            while (i < size) {
                // The "" + turns a null bankid or AccountVerification into the text "null", so
                // bindString always receives a string for these two columns.
                stmt!!.bindString(1, "" + banklist[i].bankid)
                stmt.bindString(2, banklist[i].banknm)
                stmt.bindString(3, banklist[i].ifsccode)
                stmt.bindString(4, "" + banklist[i].AccountVerification)
                stmt.execute()
                stmt.clearBindings()
                i++
            }
            database.setTransactionSuccessful()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            database.endTransaction()
            database.close()
        }
    }

    /**
     * A where clause of "1" matches every row. The delete runs only when db.isTableExists reports
     * the table. The local db here is the writable database and hides the helper field inside this
     * block.
     */
    fun DeleteAllRows(TABLE_NAME: String) {
        val checkTableExist = db.isTableExists(TABLE_NAME)
        if (checkTableExist) {
            val db = db.getWritableDatabase()
            db.delete(TABLE_NAME, "1", null)
        }
    }

    /**
     * Returns an open cursor, or null if opening or querying threw. The database is left open
     * because the cursor reads from it, and the caller must close the cursor.
     */
    fun GetDetail(table: String?, projection: Array<String>, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        var cursor: Cursor? = null
        var database : SQLiteDatabase?= null
        try {
            database = db.getReadableDatabase()

            cursor = database.query(table,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder)

        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return cursor
    }

    /**
     * Needs the location permission already granted, which onCreate checks before calling. With
     * GPS disabled, it shows the settings alert and registers no updates at all, even when the
     * network provider is on. Updates are asked for at most once per 60000 ms and per 10 m of
     * movement.
     */
    fun getLocation_2() {
        try {
            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // getting GPS status
            isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

            // getting network status
            isNetworkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            if (!isGPSEnabled) {
                showSettingsAlert()
            } else {
                this.canGetLocation = true
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // The network provider is registered first, and its last known fix, if any,
                    // seeds the fields and the shared CommonGeSe.GeSe values at once.
                    locationManager!!.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(), this)
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        location = locationManager!!
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                        if (location != null) {
                            latitude = location!!.latitude
                            longitude = location!!.longitude
                            accurcy = location!!.accuracy.toDouble()
                            CommonGeSe.GeSe.longitude=longitude.toString()
                            CommonGeSe.GeSe.latitude=latitude.toString()
                            CommonGeSe.GeSe.accuracy=accurcy.toString()
                        }
                    }
                }

                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    if (location == null) {
                        locationManager!!.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(), this)
                        Log.d("GPS Enabled", "GPS Enabled")
                        if (locationManager != null) {
                            location = locationManager!!
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER)

                            if (location != null) {
                                latitude = location!!.latitude
                                longitude = location!!.longitude
                                accurcy = location!!.accuracy.toDouble()
                                CommonGeSe.GeSe.longitude=longitude.toString()
                                CommonGeSe.GeSe.latitude=latitude.toString()
                                CommonGeSe.GeSe.accuracy=accurcy.toString()
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The Settings button opens the system location source settings screen, and Cancel only closes
     * the alert.
     */
    fun showSettingsAlert() {
        val alertDialog = AlertDialog.Builder(this)

        // Setting Dialog Title
        alertDialog.setTitle("GPS settings")

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?")

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings") { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }

        // Showing Alert Message
        alertDialog.show()
    }



    /**
     * Latitude, longitude and accuracy are all written to the shared values on each update.
     */
    override fun onLocationChanged(location: Location) {

        // Each coordinate is stored with Double.toString, so 12.5 becomes "12.5". These strings go
        // as they are into LG and LT of the next verify request.
        longitude = location.longitude
        latitude = location.latitude
        accurcy = location.accuracy.toDouble()
        CommonGeSe.GeSe.latitude=latitude.toString()
        CommonGeSe.GeSe.longitude=longitude.toString()
        CommonGeSe.GeSe.accuracy=accurcy.toString()
    }

    /**
     * Relies on the interface default, which calls the single-location overload once for each
     * location in the list.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        super<LocationListener>.onLocationChanged(locations)
    }

    override fun onFlushComplete(requestCode: Int) {
        super<LocationListener>.onFlushComplete(requestCode)
    }

    /**
     * These callbacks forward to the LocationListener defaults, which do nothing.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super<LocationListener>.onStatusChanged(provider, status, extras)
    }

    override fun onProviderEnabled(provider: String) {
        super<LocationListener>.onProviderEnabled(provider)
    }

    override fun onProviderDisabled(provider: String) {
        super<LocationListener>.onProviderDisabled(provider)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    override fun onDestroy() {
        // Unregisters this listener so the location manager stops calling a destroyed activity.
        // When getLocation_2 never ran, locationManager is null and the safe call skips this step.
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

}
