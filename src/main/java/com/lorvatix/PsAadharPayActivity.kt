/*
 * Drives an Aadhaar Pay transaction screen. The user enters a mobile number, an Aadhaar number and
 * a fingerprint device type, and Submit asks the chosen RD service app for device info through
 * startActivityForResult. The first successful info reply loads the bank list and reveals the bank
 * and amount fields. After that, Confirm repeats the info request, and this time the reply starts
 * a fingerprint capture; PID data with errcode 0 is shown in a confirmation dialog and sent by
 * AepsCheckout. The temp flag, RDCI, bankname, BankId and amnt carry state between these steps and
 * are reset after a successful checkout, while a separate onboarding path launches HostActivity
 * under request code 999 and reports its result.
 */
package com.lorvatix

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.SessionManage
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.lorvatix.Adapter.SelfBankAdapter
import com.lorvatix.Adapter.SpinnerAdapter
import com.paysprint.onboardinglib.activities.HostActivity
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements PermissionListener so that PermissionHelper, built in requestPermission with request
 * code 5000, can report location-permission results back to this activity.
 */
class PsAadharPayActivity : BaseActivity(), PermissionListener {
    var etaadhar: EditText? = null
    var btnsumbit: Button? = null
    var spinnerBankmaster: AutoCompleteTextView? = null
    /**
     * Rebuilt on each bank-list reply from the IIN and BANKNAME of each entry, and backs dadapter.
     */
    var bankArray: ArrayList<EKOBankGeSe>? = null
    var dadapter: SelfBankAdapter? = null
    var bankname: String = ""
    /**
     * Holds the selected bank's IIN parsed as a Long and is sent as BIIN in checkout. It is set to
     * 0 after a successful checkout, and Confirm treats 0 as no bank chosen.
     */
    var BankId: Long? = null
    var llbank: LinearLayout? = null
    var tvbank: TextView? = null
    var btnConfirm: Button? = null
    /**
     * Amount parsed from etamount when Confirm is tapped. An empty field leaves the previous value
     * in place, which is why Confirm also checks the field's length.
     */
    var amnt = 0
    var builder: AlertDialog.Builder? = null
    var tvaction: TextView? = null
    /**
     * PID data from the last capture. It is HTML-encoded before the confirmation dialog so that
     * its XML can sit inside the RDCI element of the checkout request.
     */
    var RDCI: String? = ""
    var methodtype: String? = "4"
    /**
     * JSON copy of the extras handed to HostActivity, echoed back in the REQUEST element of the
     * onboarding update.
     */
    var requestpera: String? = ""
    var msg: String = ""
    /**
     * Reference number from the onboarding reply, sent back as REFNO by UpdateMemberOnboard.
     */
    var Refno: String? = ""

    var spserviceoption: Spinner? = null
    var adapter: SpinnerAdapter? = null
    /**
     * Package of the RD service app for the selected device type, looked up in detailStatus. It
     * scopes the INFO and CAPTURE intents so that only that app answers them.
     */
    private var RD_SERVICE_PACKAGE = ""
    /**
     * Request codes that onActivityResult uses to route replies: 7006 for device info and 7000 for
     * capture. Onboarding uses a literal 999.
     */
    private val RD_SERVICE_INFO = 7006
    private val RD_SERVICE_CAPTURE = 7000
    /**
     * True until a device-info reply has revealed the bank fields. While false, Submit delegates
     * to Confirm and the next info reply starts a capture instead. It is set back to true after a
     * successful checkout.
     */
    var temp = true
    var etamount: EditText? = null
    var etmobile: EditText? = null
    var tvmemberonboard: TextView? = null
    /**
     * Maps each device-type label from R.array.RDserviceType to the package at the same index in
     * R.array.RDservicePackage.
     */
    var detailStatus: HashMap<String, String>? = null
    var session: SessionManage? = null

    /**
     * Shows a custom dialog with the Aadhaar number in the receipt row, plus bank, amount and
     * mobile; the charge, mode and account rows are hidden. Only its OK button leads to
     * AepsCheckout, so a capture is never sent without this step. Views are cast with as, so a
     * mismatched layout raises ClassCastException, which ends in an error toast instead of the
     * dialog.
     */
    fun confiramationdialog(
        c:Context,

        trnaction: String?,
        bankname: String?,
        amount: String?,
        mobileno: String
    ) {

        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.adharpay_confirmation)
            dialog.setCancelable(true)

            val ReceiptNumber: TextView = dialog.findViewById(R.id.tv_receiptname) as TextView
            val Bankname: TextView = dialog.findViewById(R.id.tv_bankname) as TextView
            val Transactionmode: TextView = dialog.findViewById(R.id.tv_trnmode) as TextView
            val charge: TextView = dialog.findViewById(R.id.tv_charge) as TextView
            val mobileno1: TextView = dialog.findViewById(R.id.tv_mobileno) as TextView
            val amount1: TextView = dialog.findViewById(R.id.tv_amount) as TextView
            val confirm: Button = dialog.findViewById(R.id.btn_ok) as Button
            val closeconfirm: Button = dialog.findViewById(R.id.btn_cancel) as Button
            val llchngs: LinearLayout = dialog.findViewById(R.id.layoutchnarge) as LinearLayout
            val lltrnmode: LinearLayout = dialog.findViewById(R.id.layouttrnmode) as LinearLayout
            val llaccno: LinearLayout = dialog.findViewById(R.id.layoutaccno) as LinearLayout

            llchngs.visibility = View.GONE
            lltrnmode.visibility = View.GONE
            llaccno.visibility = View.GONE
            mobileno1.text =mobileno
            ReceiptNumber.text = trnaction
            Bankname.text = bankname
            amount1.text = amount
            confirm.setOnClickListener {

                dialog.dismiss()
                val eleData = JSONObject()
                AepsCheckout()


            }
            closeconfirm.setOnClickListener { dialog.dismiss() }
            // Overrides the setCancelable(true) above, so back presses and outside taps cannot
            // dismiss the dialog and the user must pick OK or Cancel.
            dialog.setCancelable(false)
            dialog.show()
        } catch (ce: ClassCastException) {
            ce.printStackTrace()
            baseActivity!!.toastValidationMessage(
                c,
                c.resources.getString(R.string.error_occured),
                R.drawable.error
            )
        }
    }

    /**
     * Assigned in onCreate when no location is stored yet, and replaced in getlocation with fine
     * location alone. Every path that requests permissions assigns it first.
     */
    private final lateinit var  PERMISSIONS : Array<String>
    var permissionHelper: PermissionHelper? = null
    var locationManager: LocationManager? = null
    private var location: Location? = null
    var provider: String? = null
    private var criteria: Criteria? = null
    /**
     * Created only when the last known location is null, then used by requestPermission to get a
     * live fix.
     */
    var locationUtility: EasyLocationUtility? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ps_aadhar_pay)
        useToolbar(resources.getString(R.string.txt_adharatm))
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        etaadhar = findViewById<View>(com.dalvadex.R.id.aadharno) as EditText
        btnsumbit = findViewById<View>(R.id.summitbtn) as Button
        spinnerBankmaster = findViewById<View>(R.id.spinner_bankmaster) as AutoCompleteTextView

        llbank = findViewById<View>(R.id.llbank) as LinearLayout
        tvbank = findViewById<View>(R.id.tvbank) as TextView
        btnConfirm = findViewById<View>(R.id.btn_confirm) as Button
        spserviceoption = findViewById<View>(R.id.serviceOption) as Spinner
        etamount = findViewById<View>(R.id.amount) as EditText
        etmobile = findViewById<View>(R.id.mobileno) as EditText
        tvmemberonboard = findViewById<View>(R.id.tvmemonboard) as TextView
        detailStatus  = HashMap<String, String>()
        val serilist =resources.getStringArray(R.array.RDserviceType)
        val paclist = resources.getStringArray(R.array.RDservicePackage)

        val myListUser: ArrayList<String> =ArrayList(listOf(*serilist))
        // The screen asks for storage and location permissions only when CommonGeSe.GeSe has no
        // stored coordinates, and adds write-storage below Android Q. If the permissions are
        // already held, the location is read at once.
        if (CommonGeSe.GeSe.latitude=="" || CommonGeSe.GeSe.longitude==""){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PERMISSIONS = arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
            else {
                PERMISSIONS = arrayOf<String>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
            if (!hasPermissions(this, *PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
            }

            else
            {
                getlocation()
            }

        }
        // Pairs the two resource arrays by index, so they must share order and length. A paclist
        // shorter than serilist throws here.
        for (i in serilist.indices){
            var str =serilist[i]
            var str2 =paclist[i]
            detailStatus!![str]=str2

        }


        adapter = SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, myListUser)
        spserviceoption!!.setAdapter(adapter)
        session = SessionManage(this)
        // Restores the last chosen device type by finding the saved package in paclist and
        // selecting the same index in the spinner, whose entries are the labels from serilist.
        for (i in paclist.indices) {

            if (session!!.getStrValue(session!!.PREFS_DeviceSpinner) == paclist[i]) {
                spserviceoption!!.setSelection(i)

            }

        }





        // Submit checks the mobile number (exactly 10 characters), the Aadhaar number (exactly 12)
        // and the device type, where spinner position 0 counts as none selected. Example: an
        // 11-digit Aadhaar passes the empty check but fails the length check, with the same
        // message.
        btnsumbit!!.setOnClickListener {
            if(etmobile!!.text.toString().length!=10){
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                etmobile!!.requestFocus()
                return@setOnClickListener
            }
            else if (etaadhar!!.text.toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    R.drawable.error
                )
                etaadhar!!.requestFocus()
                return@setOnClickListener
            } else if (etaadhar!!.text.toString().length != 12) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    R.drawable.error
                )
                etaadhar!!.requestFocus()
                return@setOnClickListener
            }
            else if (spserviceoption!!.getSelectedItemPosition() == 0 ) {
                toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                spserviceoption!!.requestFocus()
                return@setOnClickListener
            }
                else {
                try {
                    // Once the bank fields are shown, Submit goes through btnConfirm's bank and
                    // amount checks.
                    if (!temp) {
                        btnConfirm!!.performClick()
                        return@setOnClickListener
                    }
                    // Otherwise Submit starts only device discovery. onRDServiceInfoResponse then
                    // uses temp to decide whether to reveal the bank fields or to start a capture.
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(RD_SERVICE_PACKAGE)
                    // The reply arrives in onActivityResult under RD_SERVICE_INFO. The chooser
                    // still resolves only within the package set above.
                    startActivityForResult(Intent.createChooser(intent, "Select Device..."), RD_SERVICE_INFO);

                } catch (e: Exception) {
                e.printStackTrace();
                 }
            }
        }
        // Copies the picked bank's IIN into BankId and its name into bankname and tvbank. An item
        // with a null name, or an empty adapter, only clears the text and leaves BankId and
        // bankname unchanged.
        spinnerBankmaster!!.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                    if (dadapter!!.count > 0) {
                        val item: EKOBankGeSe = dadapter!!.getItem(position)!!
                        if (item.bankname!=null) {
                            BankId = item.bankid.toLong()
                            bankname= item.bankname!!
                            spinnerBankmaster!!.setText(bankname)
                            tvbank!!.text = bankname
                        } else {
                            spinnerBankmaster!!.setText("")
                            tvbank!!.text = ""
                        }
                    } else {
                        spinnerBankmaster!!.setText("")
                        tvbank!!.text = ""
                    }
                }
            }
        // Choosing a device type looks up its package and saves it in the session, so onCreate can
        // restore it next time. Choosing the placeholder at position 0 only clears tvbank and
        // keeps the previous package.
        spserviceoption!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View,
                                        position: Int, id: Long) {
                if (position > 0) {
                    val selServLib =spserviceoption!!.selectedItem.toString()
                    RD_SERVICE_PACKAGE=detailStatus!!.get(selServLib)!!
                    session!!.setStrValue(session!!.PREFS_DeviceSpinner, RD_SERVICE_PACKAGE)
                }
                else{
                    tvbank!!.text = ""
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        })

        // Confirm repeats the mobile, Aadhaar and device checks, then requires a bank and an
        // amount above 0 before asking for device info again. Because temp is false by this point,
        // that info reply starts the fingerprint capture.
        btnConfirm!!.setOnClickListener {
            if (etamount!!.text.toString().length !=0) {
                // The amount is parsed before the checks, so amnt takes the new figure even when a
                // later check rejects the form.
                amnt = etamount!!.text.toString().toInt()
            }
             if(etmobile!!.text.toString().length!=10){
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                etmobile!!.requestFocus()
                return@setOnClickListener
             }
            else if (etaadhar!!.text.toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    R.drawable.error
                )
                etaadhar!!.requestFocus()
                return@setOnClickListener
            }
            else if (spserviceoption!!.getSelectedItemPosition() == 0 ) {
                toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                spserviceoption!!.requestFocus()
                return@setOnClickListener
            }
            else if(bankname!="" && BankId != 0L) {
                // Reached only when bankname is non-empty and BankId is not 0. The bank picker
                // sets both together, and a successful checkout clears both together.
                if (etamount!!.text.toString().length == 0) {
                    toastValidationMessage(this, resources.getString(R.string.plsentercrectamnt), R.drawable.error)
                    etamount!!.requestFocus()
                    return@setOnClickListener
                } else if (amnt <= 0) {
                    // Catches a typed 0: the field is not empty but parses to 0.
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsentercrectamnt),
                        R.drawable.error
                    )
                    etamount!!.requestFocus()
                    return@setOnClickListener
                }
                else {
                    try {
                        val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                        intent.setPackage(RD_SERVICE_PACKAGE)
                        startActivityForResult(Intent.createChooser(intent, "Select Device..."), RD_SERVICE_INFO);

                    } catch (e: Exception) {
                        e.printStackTrace();
                    }

                }
            }
            else{
                toastValidationMessage(
                    this,
                    "Please Select Bank",
                    R.drawable.error
                )
                spinnerBankmaster!!.requestFocus()
                return@setOnClickListener
            }
        }
        // Asks for confirmation, then starts the onboarding chain: GetMemberOnboardpera, then
        // HostActivity under request code 999, then UpdateMemberOnboard with its result.
        tvmemberonboard!!.setOnClickListener {
            builder = AlertDialog.Builder(this)
            builder!!.setTitle(R.string.app_name)
            builder!!.setIcon(R.drawable.confirmation )
            builder!!.setMessage(getString(R.string.memberonboredmsg))


            builder!!.setPositiveButton("OK") { dialog, which ->
                val alert = dialog as AlertDialog
                alert.getButton(AlertDialog.BUTTON_POSITIVE).isClickable = false
                dialog.dismiss()
                GetMemberOnboardpera()
             }


            builder!!.setNegativeButton(
                "CANCEL"
            ) { dialog, which -> dialog.dismiss() }

            builder!!.setCancelable(false)
            builder!!.show()
        }

    }
    /**
     * Routes replies by request code. OK replies with data go to the capture or info handler. The
     * onboarding reply under 999 is reported whether or not its result is OK, because
     * onmerchantonboardResponse also handles null data. Other failures show a toast naming the
     * step that failed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data);
                }
            } else if (requestCode == RD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data);
                }
            }
            else if (requestCode == 999) {
                onmerchantonboardResponse(data);
            }

        } else {

            if (requestCode == RD_SERVICE_CAPTURE) {
                toastValidationMessage(
                    this@PsAadharPayActivity,
                    "Fingerprint capture failed! , please try again",
                    R.drawable.error
                )

            }
            else if (requestCode==RD_SERVICE_INFO) {
                toastValidationMessage(
                    this@PsAadharPayActivity,
                    "Service Discovery Failed! , please try again",
                    R.drawable.error
                )

            }
            else if (requestCode == 999) {
                    onmerchantonboardResponse(data);
                }
            else {
                // Covers any other request code that did not return OK, such as 100 from the
                // settings screen opened by displayNeverAskAgainDialog.
                toastValidationMessage(
                    this@PsAadharPayActivity,
                    "Something went wrong! , please try again",
                    R.drawable.error
                )

            }
        }
    }

    /**
     * Reads status, response code and message from HostActivity's reply and forwards them to
     * UpdateMemberOnboard, which adds the stored Refno and requestpera. Missing data is reported
     * as status false, code 1 and "Empty Data". The success toast appears only when status is
     * true.
     */
    private fun onmerchantonboardResponse(data: Intent?) {
        if (data != null) {
            val status: Boolean = data.getBooleanExtra("status", false)
            val resCode: Int = data.getIntExtra("response", 0)
            val message: String? = data.getStringExtra("message")

            if (status) {
                toastValidationMessage(
                    this@PsAadharPayActivity,
                    message!!,
                    R.drawable.succes
                )

            }
            UpdateMemberOnboard(status,resCode,message!!)

        } else {

            UpdateMemberOnboard(false,1,"Empty Data")

        }
    }

    /**
     * Checks the PID_DATA string from the capture app in this order: empty, null, text beginning
     * with "ERROR:-", then an errcode of 0. Only the last case HTML-encodes the data into RDCI and
     * opens the confirmation dialog. Every other case ends in a toast and leaves temp false, so
     * Confirm can start a new capture.
     */
    private fun onRDServiceCaptureResponse(data: Intent){
        val b = data.extras
        if (b != null) {
            // Response data
            RDCI = b.getString("PID_DATA", "")

            if (RDCI != null && (RDCI == "" || RDCI!!.length == 0)) {
                toastValidationMessage(
                    this@PsAadharPayActivity,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
            } else if (RDCI == null) {
                toastValidationMessage(
                    this@PsAadharPayActivity,
                    "data not  capture , please try again",
                    R.drawable.error
                )
            } else if (RDCI!!.startsWith("ERROR:-")) {
                toastValidationMessage(
                    this,
                    RDCI!!,
                    R.drawable.error
                )
            }
            else {
                // Tries again to fill missing coordinates, since checkout sends them. A last-known
                // fix is stored at once; otherwise a request for updates starts and may finish
                // later.
                if(CommonGeSe.GeSe.latitude==""||CommonGeSe.GeSe.longitude=="") {
                    getlocation()
                }
                val PID_DATA = RDCI!!
                // The text is lower-cased first, so an element such as <Resp errCode="0" ...>
                // becomes <resp errcode="0" and counts as success. A reply with errcode="1" shows
                // Capture Failed.
                if (PID_DATA.lowercase(Locale.ROOT).contains("resp errcode=\"0\"")) {
                    try {
                        msg =
                                "Please Confirm Transaction \n               Mobile No : " + etmobile!!.text.toString()+
                                "\n               Aadhaar No : " + etaadhar!!.text+
                                "\n               Bank : " + bankname+
                                "\n               Amount : " +amnt
                    } catch (ne: NullPointerException) {
                        ne.printStackTrace()
                        toastValidationMessage(
                            this@PsAadharPayActivity,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                    // Escapes <, >, &, and quotes so that the PID XML travels as text inside the
                    // checkout request.
                    RDCI = TextUtils.htmlEncode(RDCI)

                    confiramationdialog(
                        this@PsAadharPayActivity,
                        etaadhar!!.text.toString(),bankname,
                        amnt.toString(),etmobile!!.text.toString())

                } else {

                    toastValidationMessage(
                        this@PsAadharPayActivity,
                        "Capture Failed",
                        R.drawable.error
                    )
                }
            }
        }

    }

    /**
     * Reads RD_SERVICE_INFO from the info reply; a status containing NOTREADY, or an empty status,
     * ends in a toast. Otherwise temp picks the step: the first ready reply loads banks and shows
     * the bank and amount fields, and later replies build a CAPTURE intent for the same package.
     */
    private fun onRDServiceInfoResponse(data: Intent){
        val b = data.extras;

        if (b != null) {
            Log.i(
                "", "onRDServiceInfoResponse: Device Info: \n" +
                        "                    Device = " + b.getString("DEVICE_INFO", "") + "    \n" +
                        "                    RDService = " + b.getString("RD_SERVICE_INFO", "")
            );


            if (b.getString("RD_SERVICE_INFO", "") != null && b.getString("RD_SERVICE_INFO", "").contains("NOTREADY")) {
                toastValidationMessage(
                    this@PsAadharPayActivity,
                getString(R.string.rdservicestatus),
                R.drawable.error
                )

            } else if(b.getString("RD_SERVICE_INFO", "") == null || b.getString("RD_SERVICE_INFO", "") == "" || b.getString("RD_SERVICE_INFO", "")!!.length == 0) {
                toastValidationMessage(
                    this@PsAadharPayActivity,
                    getString(R.string.rdservicestatusother),
                    R.drawable.error
                )
            }
            else if(temp){
                // If llbank is already visible while temp is true, this reply changes nothing.
                if (llbank!!.visibility == View.GONE) {
                    getBankList()
                    llbank!!.visibility = View.VISIBLE
                    etamount!!.visibility = View.VISIBLE
                   methodtype="4"
                    temp=false
                }


            }
            else {
                try {
                    val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                    intent.setPackage(RD_SERVICE_PACKAGE);

                    packageManager.queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
                    var path = ""

                    val dInfo = b.getString( "DEVICE_INFO", "" );

                   // Copies the text between <additional_info> and </additional_info> of
                   // DEVICE_INFO into CustOpts, skipping the 17-character opening tag. Example:
                   // "<x><additional_info>ABC</additional_info></x>" leaves "ABC" after both cuts.
                   // With no closing tag, indexOf gives -1, substring throws, and path keeps
                   // everything after the opening tag.
                   if(dInfo.contains("<additional_info>") )
                       {
                           try {

                               val start = dInfo.indexOf("<additional_info>")
                               path = dInfo.substring( start + 17 );
                               try {
                                   val end = path.indexOf("</additional_info>")
                                   path = path.substring( 0, end );
                               }
                               catch(ex:Exception)
                               {
                                   ex.printStackTrace();
                               }
                           }
                           catch(ex:Exception)
                           {
                               path = dInfo;
                               ex.printStackTrace();
                           }
                       }
                    // Requests one finger (fCount 1) with PID version 2.0 and a timeout of 20000.
                    // The capture reply comes back under RD_SERVICE_CAPTURE.
                    intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><CustOpts>${path}</CustOpts></PidOptions>")
                    startActivityForResult(Intent.createChooser(intent, "Select Device..."), RD_SERVICE_CAPTURE);
                }
                catch(ex:Exception)
                {


                    ex.printStackTrace();
                }
            }
        }


    }

    /**
     * When STCODE is 0, it requires stored coordinates, reads REFNO, PID and JWTKEY from the STMSG
     * object, and launches HostActivity under code 999 with member, firm and location extras. It
     * then copies every extra into requestpera for the later update call. Any JSON error, such as
     * STMSG being plain text, lands in the outer catch, which toasts its message.
     */
    private fun setGetMemberOnboardperaResponse(response: JSONObject) {
        try {
            val STCODE = response.getInt("STCODE")
            val STMSG = response.getString("STMSG")
            if (STCODE == 0) {
                if(CommonGeSe.GeSe.latitude=="" || CommonGeSe.GeSe.longitude==""){
                    toastValidationMessage( this@PsAadharPayActivity, resources.getString(R.string.locationnotfound), R.drawable.error )

                    // Returns before Refno or requestpera change, so onboarding never starts
                    // without coordinates.
                    return
                }
                val data = response.getJSONObject("STMSG")
                Refno = data.getString("REFNO")
                val intent = Intent(this, HostActivity::class.java)
                intent.putExtra("pId", data.getString("PID"))
                intent.putExtra("pApiKey", data.getString("JWTKEY"))
                intent.putExtra("mCode",CommonGeSe.GeSe.memberCode)
                intent.putExtra("mobile",CommonGeSe.GeSe.mobno)
                intent.putExtra("lat", CommonGeSe.GeSe.latitude)
                intent.putExtra("lng",CommonGeSe.GeSe.longitude)
                intent.putExtra("lat",CommonGeSe.GeSe.latitude)
                intent.putExtra("lng",CommonGeSe.GeSe.longitude)
                intent.putExtra("firm",CommonGeSe.GeSe.firm)
                intent.putExtra("email",CommonGeSe.GeSe.firmEmail)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivityForResult(intent, 999);
                val bundle = Bundle()
                val extras = intent.extras
                val jsonO = JSONObject()
                // A value that JSONObject.put rejects shows a toast and is left out, while the
                // other keys are still copied.
                for (key in extras!!.keySet()) {
                    try {
                        jsonO.put(key, extras.get(key))


                    } catch (e: Exception) {
                        toastValidationMessage( this, "Data Passing Error", R.drawable.error )
                        e.printStackTrace()
                    }

                }
                requestpera=jsonO.toString()


            }
            else {
                toastValidationMessage( this , response.getString("STMSG"), R.drawable.error )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage( this, e.message.toString(), R.drawable.error )
        }
    }

    /**
     * When STCODE is 0, it shows MSG, TRID, TRDATE, RRN and AAB from the STMSG object, then clears
     * the form and sets temp back to true so the next Submit restarts from device discovery. A
     * missing key throws JSONException, not the caught NullPointerException, so the outer catch
     * toasts it and the form is not reset.
     */
    private fun setAEPSCheckoutResponse(response: JSONObject) {
        try {
            val jsnobject: JSONObject
            var STCODE = response.getInt("STCODE")
            var STMSG = response.getString("STMSG")
            if (STCODE == 0) {
                jsnobject = response.getJSONObject("STMSG")
                var strmessage: String = ""
                try {
                    strmessage = ("Message :" + jsnobject.getString("MSG") + " "
                            + "\nTrn ID :" + jsnobject.getString("TRID") +
                           " \nTrn Date :   " + jsnobject.getString( "TRDATE" )+"  \n" + "RRN :  " + jsnobject.getString( "RRN" )+"   \n"+"Account Bal : "+ jsnobject.getString("AAB")+"  " )



                } catch (ne: NullPointerException) {
                    ne.printStackTrace()
                    toastValidationMessage(
                        this@PsAadharPayActivity,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
                toastValidationMessage(this@PsAadharPayActivity, strmessage, R.drawable.succes)
                etaadhar!!.setText("")
                etamount!!.setText("")
                etmobile!!.setText("")

                amnt=0
                methodtype="9"

                spinnerBankmaster!!.setText("")
                // Hiding llbank matters, because onRDServiceInfoResponse reveals the bank fields
                // again only while llbank is GONE.
                llbank!!.visibility=View.GONE


                RDCI = ""
                bankname = ""
                BankId = 0L
                temp=true

            } else {
                toastValidationMessage( this, response.getString("STMSG"), R.drawable.error )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage( this, e.message.toString(), R.drawable.error )
        }
    }
    /**
     * Accepts STMSG either as an array of banks or as a single bank object. Each entry keeps IIN
     * as bankid and BANKNAME as bankname. Any other STMSG type on STCODE 0 toasts it and installs
     * an adapter over an empty list.
     */
    private fun setBanklistResponse(response: JSONObject) {
        try {
            val STCODE = response.getInt("STCODE")
            val STMSG = response.getString("STMSG")
            if (STCODE == 0) {

                bankArray = ArrayList<EKOBankGeSe>()

                if (response.get("STMSG") is JSONArray) {
                    val cast = response.getJSONArray("STMSG")
                    var i = 0
                    while (i < cast.length()) {
                        val jsnobject = cast.getJSONObject(i)
                        val sectorGeset = EKOBankGeSe()
                        sectorGeset.bankid = (jsnobject.getString("IIN"))
                        sectorGeset.bankname = (jsnobject.getString("BANKNAME"))
                        bankArray!!.add(sectorGeset)
                        i++
                    }
                } else if (response.get("STMSG") is JSONObject) {
                    val jsnobject = response.getJSONObject("STMSG")
                    val sectorGeSe = EKOBankGeSe()
                    sectorGeSe.bankid = (jsnobject.getString("IIN"))
                    sectorGeSe.bankname = (jsnobject.getString("BANKNAME"))
                    bankArray!!.add(sectorGeSe)
                } else {
                    toastValidationMessage( this, response.getString("STMSG"), R.drawable.error )
                }
                if (bankArray != null) {
                    dadapter = SelfBankAdapter(
                        this@PsAadharPayActivity,
                        R.layout.listview_raw,
                        bankArray!!
                    )
                    spinnerBankmaster!!.setAdapter(dadapter)

                }
            } else {
                toastValidationMessage( this, STMSG, R.drawable.error )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage( this, e.message.toString(), R.drawable.error )
        }
    }
    /**
     * On success, shows the server's STMSG as a plain toast; otherwise shows it as an error toast.
     * Parse failures are only printed.
     */
    private fun setUpdateMemberOnboardResponse(response: JSONObject) {
        try {
            val STCODE = response.getInt("STCODE")
            val STMSG = response.getString("STMSG")
            if (STCODE == 0) {
                Toast.makeText(this, response.getString("STMSG"), Toast.LENGTH_LONG).show()
            } else {
                toastValidationMessage( this, response.getString("STMSG"), R.drawable.error )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Requests the bank list with REQTYPE PSAGBL through CommonWebservice, and setBanklistResponse
     * handles the reply.
     */
    private fun getBankList() {
        var reqtype = "<REQTYPE>";
        reqtype += "PSAGBL";
        reqtype += "</REQTYPE>";

        var method = "PSAadharpay_GetBankList"
        CommonWebservice( this, reqtype, method, "Otherservice.asmx", object : Websercall {
            override fun websercallback(response: JSONObject) {
                setBanklistResponse(response)
            }
        } )
    }

    /**
     * Builds the checkout request as concatenated XML-style elements UID, BIIN, BNM, AMT, RDCI,
     * LAT, LNG and CUMOBILENO, with MT fixed to 4. Example: Aadhaar 111122223333, IIN 100001 and
     * amount 500 give <UID>111122223333</UID><BIIN>100001</BIIN>… <AMT>500</AMT>.
     * setAEPSCheckoutResponse handles the reply.
     */
    private fun AepsCheckout() {
        var Uidnum =etaadhar!!.text.toString()
        var biin =BankId.toString()
        var bnm =bankname
        var amount =amnt.toString()
        var rdci =RDCI.toString()
        var Lat =CommonGeSe.GeSe.latitude
        var Lng =CommonGeSe.GeSe.longitude

        var reqtype = "<REQTYPE>";
        reqtype += "PSACO";
        reqtype += "</REQTYPE>";
        reqtype += "<MT>";
        reqtype += "4";
        reqtype += "</MT>";
        reqtype += "<UID>";
        reqtype += Uidnum;
        reqtype += "</UID>";
        reqtype += "<BIIN>";
        reqtype += biin;
        reqtype += "</BIIN>";
        reqtype += "<BNM>";
        reqtype += bnm;
        reqtype += "</BNM>";

        reqtype += "<AMT>";
        reqtype += amount;
        reqtype += "</AMT>";
        reqtype += "<RDCI>";
        reqtype += rdci;
        reqtype += "</RDCI>";
        reqtype += "<LAT>";
        reqtype += Lat;
        reqtype += " </LAT>";
        reqtype += "<LNG>";
        reqtype += Lng;
        reqtype += "</LNG>";
        reqtype += "<CUMOBILENO>";
        reqtype += etmobile!!.text;
        reqtype += "</CUMOBILENO>";

        var method = "PSAadharpay_Checkout"
        CommonWebservice( this, reqtype, method, "Otherservice.asmx", object : Websercall {
            override fun websercallback(response: JSONObject) {

                setAEPSCheckoutResponse(response)
            }
        } )
    }
    /**
     * Starts onboarding with REQTYPE PSAMO, and setGetMemberOnboardperaResponse handles the reply.
     */
    private fun GetMemberOnboardpera() {
        var reqtype = "<REQTYPE>";
        reqtype += "PSAMO";
        reqtype += "</REQTYPE>";

        var method = "PSAadharpay_MemberOnboard"
        CommonWebservice( this, reqtype, method, "Otherservice.asmx", object : Websercall {
            override fun websercallback(response: JSONObject) {
                setGetMemberOnboardperaResponse(response)
            }
        } )
    }
    /**
     * Reports the HostActivity result with REQTYPE PSAMOU, sending the status as true or false
     * along with the code, message, Refno and the requestpera JSON. Example: a null reply sends
     * <STATUS>false</STATUS><RC>1</RC><MSG>Empty Data</MSG>.
     */
    private fun UpdateMemberOnboard(Status:Boolean,RC: Int,Msg: String) {

        var reqtype = "<REQTYPE>"
        reqtype += "PSAMOU";
        reqtype += "</REQTYPE>";
        reqtype += "<STATUS>";
        reqtype += Status;
        reqtype += "</STATUS>";
        reqtype += "<RC>";
        reqtype += RC;
        reqtype += "</RC>";
        reqtype += "<MSG>";
        reqtype += Msg;
        reqtype += "</MSG>";
        reqtype += "<REFNO>";
        reqtype += Refno;
        reqtype += "</REFNO>";
        reqtype += "<REQUEST>";
        reqtype += requestpera;
        reqtype += "</REQUEST>";


        var method = "PSAadharpay_MemberOnboardUpdate"
        CommonWebservice( this, reqtype, method, "Otherservice.asmx", object : Websercall {
            override fun websercallback(response: JSONObject) {
                setUpdateMemberOnboardResponse(response)
            }
        } )
    }

    /**
     * Handles the request made in onCreate. Location is read only when every entry in PERMISSIONS,
     * storage included, is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this@PsAadharPayActivity, *PERMISSIONS)) {
            getlocation()
        }

    }
    /**
     * Needs both fine and coarse location granted and otherwise does nothing. It picks the best
     * provider for coarse accuracy without cost, enabled or not, and stores that provider's last
     * known fix as strings in CommonGeSe.GeSe. With no fix, it turns to EasyLocationUtility
     * through requestPermission to get a live one.
     */
    private fun getlocation() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED) {
            // Get the location manager
            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            criteria = Criteria()
            criteria!!.accuracy = Criteria.ACCURACY_COARSE
            criteria!!.isCostAllowed = false
            provider = locationManager!!.getBestProvider(criteria!!, false)!!
            assert(provider != null)

            location = locationManager!!.getLastKnownLocation(provider!!)
            if (location != null) {
                CommonGeSe.GeSe.latitude=""+ location!!.latitude
                CommonGeSe.GeSe.longitude=""+ location!!.longitude

            } else {
                locationUtility = EasyLocationUtility(this)
                PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermission(PERMISSIONS)
            }
        }
    }
    /**
     * Tests the PERMISSIONS field, which both callers pass. If fine location is missing,
     * PermissionHelper asks for it and onPermissionsGranted calls back here. Once it is granted,
     * this checks device location settings and listens for updates, storing the first fix and
     * stopping. A failed request leaves the coordinates empty.
     */
    private fun requestPermission(permissions: Array<String>) {
        if (!hasPermissions(this@PsAadharPayActivity, *PERMISSIONS)) {
            permissionHelper = PermissionHelper.Buildernew()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()
            permissionHelper!!.requestPermissions()
        } else {

            if (locationUtility!!.permissionIsGranted()) {
                locationUtility!!.checkDeviceSettings(1)
                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    override fun onLocationResult(location: Location) {
                        CommonGeSe.GeSe.longitude=location.longitude.toString()
                        CommonGeSe.GeSe.latitude=location.latitude.toString()
                        locationUtility!!.stopLocationUpdates()
                    }

                    override fun onFailedRequest(result: String?) {
                    }
                })
            }


        }
    }
    /**
     * Explains why permissions are needed and opens this app's details page in system settings
     * under request code 100.
     */
    private fun displayNeverAskAgainDialog() {
        val b = AlertDialog.Builder(this)
        b.setMessage(
            """All Permissions are required for app to work properly. Please permit the permission through Settings screen.

Select Permissions -> Enable permission"""
        )
        b.setCancelable(false)
        b.setPositiveButton(
            "Permit Manually"
        ) { dialog, which ->
            dialog.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivityForResult(intent, 100)
        }
        b.show()
    }
    /**
     * Returns to requestPermission only when every requested permission was accepted. That call
     * then finds them granted and starts location updates.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        if (PERMISSIONS.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS)
        }
    }

    /**
     * A denial leaves the coordinates empty, so onboarding stops with the location toast and
     * checkout sends empty LAT and LNG values.
     */
    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {

    }
    /**
     * Back always returns to HomePage with CLEAR_TOP and the backpage extra set to home, then
     * finishes this screen, so any form state is dropped.
     */
    override fun onBackPressed() {
        val intent = Intent(this@PsAadharPayActivity, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
    }
