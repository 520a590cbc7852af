/*
 * Runs an Aadhaar-enabled payment screen in two stages. First, once the Aadhaar number, mobile
 * number and fingerprint device are entered, an RD service INFO call reveals the bank and
 * transaction section. Then a second INFO call, started from the customer-capture view, launches a
 * fingerprint CAPTURE whose PID XML is kept in PSCURDCI. The confirm button checks the form, shows
 * a confirmation dialog and posts a checkout request through CommonWebservice; the JSON reply
 * resets the form and shows a toast or a mini-statement dialog. The bank list, member onboarding
 * and receipt printing use the same request and callback pattern, and state passes between
 * callbacks through mutable fields such as temp, PSCURDCI, BankId, bankname, amnt and methodtype.
 */
package com.lorvatix

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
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
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.lorvatix.Adapter.SelfBankAdapter
import com.lorvatix.Adapter.SpinnerAdapter
import com.paysprint.onboardinglib.activities.HostActivity
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements PermissionListener so the helper built in requestPermission can report back through
 * onPermissionsGranted and onPermissionsDenied.
 */
class PSAeps : BaseActivity(), PermissionListener {
    /**
     * Suggestion adapter for the bank AutoCompleteTextView. It is created in setBanklistResponse
     * and read by the bank item-click listener, so it stays null until the bank-list reply
     * arrives.
     */
    var dadapter: SelfBankAdapter? = null
    /**
     * Holds whichever SpinnerAdapter was assigned last: onCreate sets the device-type adapter
     * first and then overwrites this field with the transaction-type adapter.
     */
    var adapter: SpinnerAdapter? = null
    var sp_trntype: Spinner? = null
    var mWebView: WebView? = null
    /**
     * IIN of the chosen bank as a Long. 0 means no bank is chosen; the confirm checks reject 0,
     * and both the checkout reset and the reset branch of onRadioButtonClicked set it back to 0.
     */
    var BankId: Long = 0
    /**
     * Null until the first bank-list reply. Each successful reply replaces it with a new list,
     * which may be empty, and aepsaddmoney_btn will not continue while it is null or empty.
     */
    var bankArray: ArrayList<EKOBankGeSe>? = null
    var edtremarks: EditText? = null
    /**
     * Positions in the transaction-type spinner after "All Type" has been removed: cashwithdrawpos
     * 0, balanceinqpos 1 and Ministatementpos 2. onRadioButtonClicked and the confirm checks
     * compare against these.
     */
    var cashwithdrawpos = 0
    /**
     * Permission set to request. onCreate assigns it only when no location is stored yet, and
     * getlocation narrows it to fine location alone, so code that reads it relies on one of those
     * paths having run first.
     */
    private lateinit var PERMISSIONS: Array<String>
    var builder: AlertDialog.Builder? = null
    var locationUtility: EasyLocationUtility? = null
    var provider: String? = null
    private var location: Location? = null
    private var criteria: Criteria? = null
    /**
     * Transaction-type position passed by the caller as the Spinnerposition extra, with a default
     * of 1. It is applied again when the bank section is revealed.
     */
    private var Spinner_position = 0
    lateinit var etamt: EditText
    var permissionHelper: PermissionHelper? = null
    var locationManager: LocationManager? = null
    /**
     * Package of the RD service chosen in the device spinner. Both the INFO and the CAPTURE
     * intents are restricted to it with setPackage.
     */
    var PSRD_SERVICE_PACKAGE = ""
    /**
     * Request codes that onActivityResult uses to route RD service results: PSRD_CUSERVICE_INFO
     * for device info and PSRD_CUSERVICE_CAPTURE for fingerprint capture.
     */
    private val PSRD_CUSERVICE_INFO = 7001
    private val PSRD_CUSERVICE_CAPTURE = 7000
    /**
     * MT value of the checkout request. onRadioButtonClicked and onRDServiceInfoResponse set it
     * from the chosen transaction type.
     */
    var methodtype = ""
    var bankname = ""
    /**
     * HTML-encoded PID XML from the last fingerprint capture. Empty means no capture, which blocks
     * confirmation, and both branches of the checkout reply clear it.
     */
    var PSCURDCI = ""
    var balanceinqpos = 1
    var Ministatementpos = 2
    /**
     * Amount parsed from the amount field when confirming. It keeps its value between clicks until
     * a successful checkout or the reset branch sets it back to 0.
     */
    var amnt = 0
    /**
     * True while the screen is in its first stage, with the bank section hidden.
     * onRDServiceInfoResponse reveals that section and sets this false, after which INFO results
     * start a capture instead; a successful checkout sets it true again.
     */
    var temp: Boolean = true
    /**
     * Device-type names shown in the psserviceOption spinner. They are in the same order as the
     * RDservicePackage array, so a spinner position is also an index into the package array.
     */
    var statusOption = ArrayList<String>()
    /**
     * JSON text of the extras handed to the onboarding HostActivity. It is filled in
     * setGetMemberOnboardperaResponse and sent back in UpdateMemberOnboard.
     */
    var requestpera: String? = ""
    private var longitude: String? = ""
    var latitude: String? = ""



    /**
     * Wires up the form: fills both spinners, starts a location lookup when none is stored,
     * restores the last device choice, applies the caller's transaction type, registers every
     * click and selection listener and requests the bank list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_aeps)
        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener(View.OnClickListener { onBackPressed() })
        // The pagename extra must be present, since !! throws otherwise. It only picks the toolbar
        // title; a value matching none of the three strings leaves the title unset.
        val value: String = getIntent().getStringExtra("pagename")!!
        if (value == getResources().getString(R.string.txt_minisate)) {
            useToolbar(getResources().getString(R.string.txt_minisate))
        } else if (value == getResources().getString(R.string.txt_balanceen)) {
            useToolbar(getResources().getString(R.string.txt_balanceen))
        } else if (value == getResources().getString(R.string.txt_cashdeposite)) {
            useToolbar(getResources().getString(R.string.txt_cashdeposite))
        }
        etamt = findViewById(R.id.pset_walletamount)
        edtremarks = findViewById(R.id.pset_remarks)
        sp_trntype = findViewById(R.id.sp_trntype)

        var detailservice = HashMap<String, String>()
        var tempservicetype: Array<String> = getResources().getStringArray(R.array.RDserviceType)
        var tempservicepackage: Array<String> = getResources().getStringArray(R.array.RDservicePackage)
        statusOption = ArrayList(listOf(*tempservicetype))


        var trnamount: Array<String> = getResources().getStringArray(R.array.AepsTrnOption)
        var AepstrnOption = ArrayList(listOf(*trnamount))

        // Removing this entry by value moves the later options down one position. The position
        // fields cashwithdrawpos, balanceinqpos and Ministatementpos are compared against these
        // moved positions.
        AepstrnOption.remove("All Type")


        // Pairs each device-type name with its package by index, so RDservicePackage needs at
        // least as many entries as RDserviceType or this loop throws.
        for (i in tempservicetype.indices) {
            detailservice.put(tempservicetype[i], tempservicepackage[i])
        }

        // Application of the Array to the Spinner
        adapter = SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, statusOption)
        var sp = findViewById<Spinner>(R.id.psserviceOption)
        sp.adapter = adapter
        adapter = SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, AepstrnOption)
        sp_trntype!!.adapter = adapter


        // Permissions are requested only when no coordinates are stored yet; on API 29 and later
        // WRITE_EXTERNAL_STORAGE is left out of the request.
        if (CommonGeSe.GeSe.latitude == "" || CommonGeSe.GeSe.longitude == "") {
            if (Build.VERSION.SDK_INT >= 29) {
                PERMISSIONS = arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            } else {
                PERMISSIONS = arrayOf<String>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )

            }
            // Request code 1 is not checked later: onRequestPermissionsResult tests the whole
            // PERMISSIONS array again and calls getlocation once all of them are held.
            if (!hasPermissions(this, *PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
            } else {
                getlocation()
            }
        }
        // Restore the device service chosen last time
        for (i in tempservicepackage.indices) {
            // The stored package is compared with each package entry, and the matching index
            // becomes the spinner position because names and packages share one order. If nothing
            // matches, the selection stays as it is.
            if (getPreferences(MODE_PRIVATE).getString(getString(R.string.selectedservies), "") == tempservicepackage[i].toString()
            ) findViewById<Spinner>(R.id.psserviceOption).setSelection(
                i
            )
        }


        setIntent(getIntent())

        // Applying the caller's type here calls onRadioButtonClicked at once, which shows the
        // fields for that type and disables the spinner so the user cannot change the type on this
        // screen.
        Spinner_position = getIntent().getIntExtra("Spinnerposition", 1)
        sp_trntype!!.setSelection(Spinner_position)
        onRadioButtonClicked(sp_trntype!!.selectedItemPosition)

        // The click position is looked up in dadapter, the adapter attached to this view. bankid
        // holds the IIN as text, and toLong throws if that text is not numeric. The chosen name
        // goes into both the input and the txnbank label.
        findViewById<AutoCompleteTextView>(R.id.bankList).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (dadapter!!.count > 0) {
                    var item1 = dadapter!!.getItem(position)
                    BankId = item1!!.bankid.toLong()
                    bankname = item1!!.bankname
                    findViewById<AutoCompleteTextView>(R.id.bankList).setText(bankname)
                    findViewById<TextView>(R.id.txnbank).setText(bankname)
                } else {
                    findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                    findViewById<TextView>(R.id.txnbank).setText("")
                }
            }


        // Position 0 counts as no device and only clears the bank label. Any other position looks
        // up the package for the shown name and stores it in the activity's preferences, which
        // onCreate reads back on the next launch.
        findViewById<Spinner>(R.id.psserviceOption).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {
                    if (position > 0) {
                        var scheme =
                            findViewById<Spinner>(R.id.psserviceOption).getSelectedItem().toString()
                        PSRD_SERVICE_PACKAGE = detailservice.get(scheme)!!

                        // It works for ActivityPreference
                        val sharedPref = getPreferences(MODE_PRIVATE) ?: return
                        with(sharedPref.edit()) {
                            putString(getString(R.string.selectedservies), PSRD_SERVICE_PACKAGE)
                            apply()
                        }
                    } else {
                        findViewById<TextView>(R.id.txnbank).setText("")
                    }
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }
        // Every selection change runs onRadioButtonClicked again, and that method is what sets
        // methodtype and the visible fields.
        sp_trntype!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {
                onRadioButtonClicked(position)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }


        // Starts the second INFO round. The yellow background marks a capture in progress. If temp
        // is already false, the INFO result goes on to launch CAPTURE; if temp is still true, the
        // same result reveals the bank section instead.
        findViewById<TextView>(R.id.tvcustcap).setOnClickListener {
            try {
                findViewById<TextView>(R.id.tvcustcap).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.edittext_yellbackground
                    )
                )
                // The chooser lists only activities of PSRD_SERVICE_PACKAGE that handle the RD
                // service INFO action, and the reply comes back under PSRD_CUSERVICE_INFO.
                var i = Intent("in.gov.uidai.rdservice.fp.INFO")
                i.setPackage(PSRD_SERVICE_PACKAGE)
                startActivityForResult(
                    Intent.createChooser(i, "Select app for fingerprint capture"),
                    PSRD_CUSERVICE_INFO
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        findViewById<Button>(R.id.buttonConfirm)!!.setOnClickListener(View.OnClickListener {
            // The amount is parsed first; toInt throws NumberFormatException for text that is not
            // a whole number within Int range. An empty field leaves amnt at its previous value.
            var m_szamt: String = etamt.getText().toString()

            if (m_szamt.length > 0) {
                amnt = m_szamt.toInt()
            }

            // The checks run in a fixed order and stop at the first failure: Aadhaar present,
            // device chosen, mobile exactly 10 characters, a transaction type selected, then, for
            // cash withdrawal, an amount above 0. Fingerprint data and bank are checked after
            // these.
            if (findViewById<EditText>(R.id.pset_uid).getText().toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.pset_uid).requestFocus()
                return@OnClickListener
            } else if (findViewById<Spinner>(R.id.psserviceOption).getSelectedItemPosition() == 0) {
                toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                findViewById<Spinner>(R.id.psserviceOption).requestFocus()
                return@OnClickListener
            } else if (findViewById<EditText>(R.id.pset_mobile).getText().toString().length == 0 || findViewById<EditText>(
                    R.id.pset_mobile
                ).getText().toString().length != 10
            ) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.pset_uid).requestFocus()
                return@OnClickListener
            } else if (sp_trntype!!.selectedItemPosition < 0) {
                toastValidationMessage(this, "Please Select Action", R.drawable.error)
                return@OnClickListener
            } else if (sp_trntype!!.selectedItemPosition == cashwithdrawpos) {
                if (etamt.getText().toString().length == 0) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsenteramnt),
                        R.drawable.error
                    )
                    etamt.requestFocus()
                    return@OnClickListener
                } else if (amnt <= 0) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsentercrectamnt),
                        R.drawable.error
                    )
                    etamt.requestFocus()
                    return@OnClickListener
                }

            }
            // PSCURDCI is set only by a successful capture and BankId only by the bank-list click,
            // so both steps must have happened before the dialog opens.
            if (PSCURDCI == "") {
                toastValidationMessage(
                    this,
                    "Please Provide Customer FingerPrint",
                    R.drawable.error
                )
                return@OnClickListener
            } else if (bankname == "" || BankId == 0.toLong()) {
                toastValidationMessage(this, "Please Select Bank", R.drawable.error)
                return@OnClickListener
            }
            try {
                var msg =
                    "Please Confirm Transaction \n                Type : " +
                            findViewById<TextView>(R.id.txnaction).getText() + "\n                Bank : " + bankname + "\n                 "
                if (sp_trntype!!.selectedItemPosition == cashwithdrawpos) {
                    msg = msg + " AMT : " + amnt
                }
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
                toastValidationMessage(this, resources.getString(R.string.error_occured), R.drawable.error)
            }

            // The checkout request is sent only from the dialog's OK button. amnt is shown as text
            // for every transaction type.
            confiramationdialog(this,
                findViewById<TextView>(R.id.txnaction).getText().toString(),
                bankname,
                amnt.toString(),
                findViewById<EditText>(R.id.pset_mobile).getText().toString()
            )


        })
        // The OK button is made unclickable before the dialog is dismissed, so a quick second tap
        // does not start another request. GetMemberOnboardpera then begins the server round trip
        // that leads to HostActivity.
        findViewById<TextView>(R.id.tvmemberonboard).setOnClickListener(View.OnClickListener {

            builder = AlertDialog.Builder(this)
            builder!!.setTitle(R.string.app_name)
            builder!!.setIcon(R.drawable.confirmation)
            builder!!.setMessage(getString(R.string.memberonboredmsg))
            builder!!.setPositiveButton(
                "OK"
            ) { dialog, id ->
                // User clicked OK button
                (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).isClickable = false
                dialog.dismiss()
                GetMemberOnboardpera()
            }
            builder!!.setNegativeButton(
                "CANCEL"
            ) { dialog, id -> // User cancelled the dialog
                dialog.dismiss()

            }
            // Not cancelable, so the dialog closes only through OK or CANCEL.
            builder!!.setCancelable(false)
            builder!!.show()
        })
        // The bank list is fetched once per creation, and aepsaddmoney_btn will not proceed until
        // its reply has filled bankArray.
        getBankList()


        // First-stage button. After the same Aadhaar, mobile and device checks as confirm, plus a
        // check that the bank list is loaded, it sends an INFO request. With temp true, the result
        // swaps this button for buttonConfirm and shows the bank section rather than starting a
        // capture.
        findViewById<Button>(R.id.aepsaddmoney_btn)!!.setOnClickListener(View.OnClickListener {
            if (findViewById<EditText>(R.id.pset_uid).getText().toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.pset_uid).requestFocus()
                return@OnClickListener
            } else if (findViewById<EditText>(R.id.pset_mobile).getText().toString().length == 0 || findViewById<EditText>(
                    R.id.pset_mobile
                ).getText().toString().length != 10
            ) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                findViewById<EditText>(R.id.pset_uid).requestFocus()
                return@OnClickListener
            } else if (findViewById<Spinner>(R.id.psserviceOption).getSelectedItemPosition() == 0) {
                toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                findViewById<Spinner>(R.id.psserviceOption).requestFocus()
                return@OnClickListener
            } else if (bankArray.isNullOrEmpty()) {
                toastValidationMessage(
                    this,
                    "Bank List is Not Found Please Try After Some time",
                    R.drawable.error
                )
                findViewById<Spinner>(R.id.psserviceOption).requestFocus()
                return@OnClickListener
            }

            try {
                var i = Intent("in.gov.uidai.rdservice.fp.INFO")
                i.setPackage(PSRD_SERVICE_PACKAGE)
                startActivityForResult(
                    Intent.createChooser(i, "Select app for fingerprint capture"),
                    PSRD_CUSERVICE_INFO
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })


    }

    /**
     * With STCODE 0, an STMSG array adds one bank per element and a single object adds one bank;
     * any other STMSG value is shown as an error and the list stays empty. The adapter is rebuilt
     * from the list in every STCODE 0 case. A missing IIN or BANKNAME throws JSONException, which
     * is caught below and shown as a toast.
     */
    private fun setBanklistResponse(jsonObject: JSONObject) {
        try {
            var statusMsg: String = ""
            val statusCode = jsonObject.getInt("STCODE")
            statusMsg = jsonObject.getString("STMSG")
            if (statusCode == 0) {
                // A fresh list on each reply replaces any earlier banks rather than adding to
                // them.
                bankArray = ArrayList()
                var objecttype = jsonObject.get("STMSG")
                when (objecttype) {
                    is JSONArray -> {
                        var jarray = jsonObject.getJSONArray("STMSG")
                        for (i1 in 0 until jarray.length()) {
                            var jsObj = jarray.getJSONObject(i1)
                            var gese = EKOBankGeSe()
                            gese.bankid = jsObj.getString("IIN")
                            gese.bankname = jsObj.getString("BANKNAME")
                            bankArray?.add(gese)
                        }

                    }
                    is JSONObject -> {
                        val jsObj = jsonObject.getJSONObject("STMSG")
                        var gese = EKOBankGeSe()
                        gese.bankid = jsObj.getString("IIN")
                        gese.bankname = jsObj.getString("BANKNAME")
                        bankArray?.add(gese)
                    }
                    else -> {
                        toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
                    }
                }
                if (bankArray != null) {
                    dadapter = SelfBankAdapter(this, R.layout.listview_raw, bankArray!!)
                    findViewById<AutoCompleteTextView>(R.id.bankList).setAdapter(dadapter)
                }

            } else {
                toastValidationMessage(this, statusMsg, R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * On STCODE 0 the STMSG object must hold MSG, TRID, TRDATE, RRN and AAB. A missing key throws
     * JSONException, which the inner NullPointerException catch does not handle; the outer catch
     * does, so the form reset below is skipped. If MINI is present the details go to
     * ministatementdialog, otherwise to a success toast.
     */
    private fun setAEPSCheckoutResponse(jsonObject: JSONObject) {
        try {
            var msg = ""
            val statusCode = jsonObject.getInt("STCODE")
            if (statusCode == 0) {
                var objectmsg = jsonObject.getJSONObject("STMSG")
                try {
                    msg =
                        "Message :" + objectmsg.getString("MSG") + " \n" +
                                "Trn ID :" + objectmsg.getString("TRID") + " \n" +
                                "Trn Date :   " + objectmsg.getString("TRDATE") + "  \n" +
                                "RRN :  " + objectmsg.getString("RRN") + "   \n" +
                                "Account Bal : " + objectmsg.getString("AAB") + "  "

                    if (objectmsg.has("MINI")) {
                        ministatementdialog(msg, objectmsg)
                    } else {
                        toastValidationMessage(this, msg, R.drawable.succes)
                    }
                } catch (npe: NullPointerException) {
                    npe.printStackTrace()
                    toastValidationMessage(this, resources.getString(R.string.error_occured), R.drawable.error)
                }

                // Reset after success: customer fields, amount, bank and capture are cleared, the
                // bank section is hidden and aepsaddmoney_btn is shown again. With temp true, the
                // next transaction starts again from the first INFO step.
                findViewById<EditText>(R.id.pset_uid).setText("")
                findViewById<EditText>(R.id.pset_mobile).setText("")
                amnt = 0
                // After a checkout, methodtype is set again from the type still chosen in the
                // locked spinner.
                onRadioButtonClicked(sp_trntype!!.selectedItemPosition)
                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                findViewById<LinearLayout>(R.id.llbank).setVisibility(View.GONE)
                findViewById<Button>(R.id.aepsaddmoney_btn).setVisibility(View.VISIBLE)
                PSCURDCI = ""
                findViewById<TextView>(R.id.tvcustcap).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_bg_white_card
                    )
                )
                bankname = ""
                BankId = 0

                temp = true
            } else {
                // A rejected checkout discards only the capture and leaves the rest of the form
                // filled. The empty PSCURDCI blocks confirmation until a new fingerprint is
                // captured.
                PSCURDCI = ""
                findViewById<TextView>(R.id.tvcustcap).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_bg_white_card
                    )
                )
                toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * Closes the progress dialog before reading the status. On STCODE 0, a TXNID, if present, is
     * passed straight to AepsCheckout; without one nothing further happens.
     */
    private fun setAGTCheckoutResponse(jsonObject: JSONObject) {
        try {
            var txnid = ""
            val statusCode = jsonObject.getInt("STCODE")
            closeProgressDialog()
            if (statusCode == 0) {
                if (jsonObject.has("TXNID")) {
                    txnid = jsonObject.getString("TXNID")
                    AepsCheckout(txnid)
                }
            } else {
                toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * Does not call super. It returns to HomePage with CLEAR_TOP and the backpage extra, plays a
     * slide animation and finishes this activity.
     */
    override fun onBackPressed() {
        val intent = Intent(this@PSAeps, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish()

    }

    /**
     * Maps a transaction-type position to the action label, methodtype and visible fields. Cash
     * withdrawal shows the amount field; balance enquiry and mini statement hide and clear it.
     * Each of these three disables the spinner so the type stays fixed, and a position matching
     * none of the checks changes nothing.
     */
    private fun onRadioButtonClicked(position: Int) {

        if ((position == cashwithdrawpos)) {
            findViewById<TextView>(R.id.txnaction).setText("Cash Withdraw")
            etamt.setVisibility(View.VISIBLE)
            findViewById<TableRow>(R.id.trbankdetails).setVisibility(View.VISIBLE)
            findViewById<AutoCompleteTextView>(R.id.bankList).setVisibility(View.VISIBLE)
            methodtype = "9"
            sp_trntype!!.setEnabled(false)
            sp_trntype!!.setClickable(false)
        } else if ((position == balanceinqpos)) {
            findViewById<TextView>(R.id.txnaction).setText("Balance Enquiry")
            etamt.setVisibility(View.GONE)
            findViewById<TableRow>(R.id.trbankdetails).setVisibility(View.VISIBLE)
            findViewById<AutoCompleteTextView>(R.id.bankList).setVisibility(View.VISIBLE)
            methodtype = "10"
            sp_trntype!!.setEnabled(false)
            sp_trntype!!.setClickable(false)
            etamt.setText("")
        } else if ((position == Ministatementpos)) {
            findViewById<TextView>(R.id.txnaction).setText("Mini Statement")
            etamt.setVisibility(View.GONE)
            findViewById<TableRow>(R.id.trbankdetails).setVisibility(View.VISIBLE)
            findViewById<AutoCompleteTextView>(R.id.bankList).setVisibility(View.VISIBLE)
            methodtype = "11"
            sp_trntype!!.setEnabled(false)
            sp_trntype!!.setClickable(false)
            etamt.setText("")
        } else if (position == 0) {
            methodtype = "9"
            etamt.setText("")
            sp_trntype!!.setSelection(cashwithdrawpos);
            findViewById<Button>(R.id.aepsaddmoney_btn).setVisibility(View.VISIBLE)
            findViewById<Button>(R.id.buttonConfirm).setVisibility(View.GONE)
            findViewById<EditText>(R.id.pset_uid).setText("")
            findViewById<EditText>(R.id.pset_mobile).setText("")
            findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
            bankname = ""
            BankId = 0
            amnt = 0
            PSCURDCI = ""
            findViewById<TextView>(R.id.tvcustcap).setBackground(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_bg_white_card
                )
            )
            findViewById<EditText>(R.id.pset_mobile).setText("")

            // When its listener is told of position 0, the device spinner also clears the txnbank
            // label.
            findViewById<Spinner>(R.id.psserviceOption).setSelection(0)

            findViewById<LinearLayout>(R.id.llbank).setVisibility(View.GONE)

            findViewById<EditText>(R.id.pset_uid).requestFocus()
            temp = true

        }
    }

    /**
     * With RESULT_OK, PSRD_CUSERVICE_CAPTURE stores the fingerprint and PSRD_CUSERVICE_INFO checks
     * the device and may start a capture; both skip a null data intent. Request 999 reports the
     * onboarding outcome whatever the result code. Any other non-OK result shows a retry or
     * generic error toast; this includes the settings screen opened with 100.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (resultCode == RESULT_OK) {
            if (requestCode == PSRD_CUSERVICE_CAPTURE) {
                if (data != null) {
                    onRDCUServiceCaptureResponse(data)
                }
            } else if (requestCode == PSRD_CUSERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data, PSRD_CUSERVICE_CAPTURE)
                }
            }
            else if (requestCode == 999) {
                onmerchantonboardResponse(data)
            }

        } else {
            if (requestCode == PSRD_CUSERVICE_CAPTURE) {
                toastValidationMessage( this, "Fingerprint capture failed! , please try again", R.drawable.error)
            } else if (requestCode == PSRD_CUSERVICE_INFO) {
                toastValidationMessage(this, "Service Discovery Failed! , please try again", R.drawable.error)
            }
            else if (requestCode == 999) {
                onmerchantonboardResponse(data)
            }else {
                toastValidationMessage( this, "Something went wrong! , please try again", R.drawable.error)

            }
        }
    }
    /**
     * Reads status (default false), response (default 0) and message from the HostActivity result.
     * The message extra must be present because it is read with !!. A null data intent is reported
     * as status false, code 1 and "Empty Data". In both cases UpdateMemberOnboard sends the
     * outcome along with the Refno and requestpera saved earlier.
     */
    private fun onmerchantonboardResponse(data: Intent?) {
        if (data != null) {
            val status = data.getBooleanExtra("status", false)
            val response = data.getIntExtra("response", 0)
            val mesage = data.getStringExtra("message")
            if(status){
                toastValidationMessage(this, mesage!!, R.drawable.succes)
            }
            UpdateMemberOnboard(status,response,mesage!!)
        } else {
            UpdateMemberOnboard(false, 1,"Empty Data")
        }
    }

    /**
     * Takes the PID_DATA extra as the customer's capture; a missing key gives "" and the
     * empty-data toast. The location is looked up again if it is missing, because the checkout
     * sends it.
     */
    private fun onRDCUServiceCaptureResponse(data: Intent) {
        val b = data.extras
        if (b != null) {
            PSCURDCI = b.getString("PID_DATA", "")
            if (PSCURDCI != "" && PSCURDCI.isNotEmpty()) {
                if ((CommonGeSe.GeSe.latitude.equals("")) || (CommonGeSe.GeSe.longitude.equals(""))) {
                    getlocation()
                }
                // htmlEncode escapes <, >, & and quotes, so the PID XML travels as text inside the
                // RDCI element that AepsCheckout builds rather than as nested tags; for example,
                // <PidData> becomes &lt;PidData&gt;.
                PSCURDCI = TextUtils.htmlEncode(PSCURDCI)
                findViewById<TextView>(R.id.tvcustcap).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.edittext_greenbackground
                    )
                )
                toastValidationMessage(
                    this, "Customer Finger Print Data Access Successfully.", R.drawable.succes
                )
            } else {
                toastValidationMessage(this, "Empty data capture , please try again", R.drawable.error)
            }
        }
    }

    /**
     * Only looks up a missing location and confirms the agent capture with a toast; it keeps no
     * data from the intent.
     */
    private fun onRDAGTServiceCaptureResponse(data: Intent) {
        if (data.extras != null) {

            if ((CommonGeSe.GeSe.latitude.equals("")) || (CommonGeSe.GeSe.longitude.equals(""))) {
                getlocation()
            }
            toastValidationMessage(
                this,
                "Agent Finger Print Data Access Successfully.",
                R.drawable.succes
            )
        }
    }

    /**
     * Checks the RD service status, then either reveals the bank section (while temp is true) or
     * starts a fingerprint CAPTURE whose result comes back under captureid. A status containing
     * NOTREADY, or an empty status, stops with an error toast; a null extras bundle shows a plain
     * toast.
     */
    private fun onRDServiceInfoResponse(data: Intent, captureid: Int) {
        val b = data.extras

        if (b != null) {

            var addinfo: String = ""
            Log.i(
                "",
                "onRDServiceInfoResponse: Device Info: \n                    Device = " + b.getString(
                    "DEVICE_INFO",
                    ""
                ) +
                        "    \n                    RDService = " + b.getString("RD_SERVICE_INFO", "")
            )

            if ((b.getString("RD_SERVICE_INFO", "") != null) && b.getString("RD_SERVICE_INFO", "").contains("NOTREADY")) {
                toastValidationMessage(this, getString(R.string.rdservicestatus), R.drawable.error)
            } else {
                if ((b.getString("RD_SERVICE_INFO", "") != null) && b.getString(
                        "RD_SERVICE_INFO",
                        ""
                    ) != "" && b.getString("RD_SERVICE_INFO", "").isNotEmpty()
                ) {


                    // In the first stage the section is revealed only if it is still hidden and at
                    // least one bank is loaded. Otherwise nothing visible happens and temp stays
                    // true, so the next INFO result repeats this check.
                    if (temp) {
                        if (findViewById<LinearLayout>(R.id.llbank).getVisibility() == View.GONE) {
                            if (bankArray!!.size > 0) {
                                findViewById<Button>(R.id.aepsaddmoney_btn).setVisibility(View.GONE)
                                findViewById<Button>(R.id.buttonConfirm).setVisibility(View.VISIBLE)

                                sp_trntype!!.visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llbank).setVisibility(View.VISIBLE)
                                // Applies the caller's transaction type again; for cash withdrawal
                                // it also sets the label, shows the amount field and sets MT "9"
                                // directly.
                                sp_trntype!!.setSelection(Spinner_position);
                                if (sp_trntype!!.selectedItemPosition == cashwithdrawpos) {
                                    findViewById<TextView>(R.id.txnaction).setText("Cash Withdraw")
                                    etamt.setVisibility(View.VISIBLE)
                                    methodtype = "9"
                                }
                                temp = false
                            }
                        }


                    } else {

                        try {
                            // CAPTURE uses the same package restriction as INFO, so the chosen
                            // device's service performs the capture.
                            var i = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                            i.setPackage(PSRD_SERVICE_PACKAGE)
                            packageManager.queryIntentActivities(
                                i,
                                PackageManager.MATCH_DEFAULT_ONLY
                            )
                            // The device information is kept only when DEVICE_INFO contains the
                            // opening additional_info tag; otherwise addinfo stays empty and
                            // CustOpts is sent empty.
                            if (b.getString("DEVICE_INFO", "").contains("<additional_info>")) {
                                addinfo = b.getString("DEVICE_INFO", "")
                            }

                            // Text between <additional_info> and </additional_info> of the device info
                            var addinfo1: String = ""
                            if (addinfo != null && addinfo.trim().isNotEmpty()) {
                                try {
                                    // Takes the text after the 17-character opening tag, up to the
                                    // closing tag. For
                                    // "<x><additional_info>P</additional_info></x>", the start
                                    // index is 3, the tail begins at 20 and the result is "P".
                                    // Without a closing tag, indexOf gives -1, substring throws,
                                    // and addinfo1 keeps the whole tail after the opening tag.
                                    var startindex = addinfo.indexOf("<additional_info>")
                                    addinfo1 = addinfo.substring(startindex + 17)
                                    addinfo1 = addinfo1.substring(0, addinfo1.indexOf("</additional_info>"))

                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()

                                }

                            }
                            // The PidOptions XML asks for one finger capture with the listed
                            // format, version and timeout values, and places the extracted device
                            // information inside CustOpts.
                            i.putExtra(
                                "PID_OPTIONS",
                                "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><CustOpts>" + addinfo1 + "</CustOpts></PidOptions>"
                            )
                            startActivityForResult(
                                Intent.createChooser(
                                    i,
                                    "Select app for fingerprint capture"
                                ), captureid
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    toastValidationMessage(this, getString(R.string.rdservicestatusother), R.drawable.error)
                }
            }
        } else {
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Wraps an HTML fragment in a page with inline styles, loads it into an offscreen WebView and
     * prints it once loading finishes. mWebView keeps a strong reference to the view until
     * onPageFinished. Returning false from shouldOverrideUrlLoading keeps any navigation inside
     * this WebView.
     */
    private fun npdoWebViewPrin(sTable: String) {
        val webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(view)
                mWebView = null
            }
        }
        val sMessage =
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title>" + "<style type=\"text/css\">\n body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n }\n" + ".auto-style2 {" + " text-align: justify; }\n" + ".auto-style4 {" + "text-align: right;height: 2px;margin-top: 0px; }\n" + "tr { border-bottom: 1px solid black;border-collapse: collapse; }\n" + "\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n" + "}\n" + ".newStyle2 {\n" + "border-collapse: collapse;\n" + " }\n" + "</style><script type=\"text/javascript\"></script>\n" + "</head>\n" + "<body onload=\"gotoHtml()\">\n" + sTable + "</body>\n" + "</html>"
        webView.loadDataWithBaseURL(null, sMessage, "text/HTML", "UTF-8", null)
        mWebView = webView
    }


    /**
     * Hands the loaded page to the system print service under the job name "Document" with default
     * print attributes. The print manager is looked up on KitKat and later, and the document
     * adapter is taken from the WebView on Lollipop and later.
     */
    private fun createWebPrintJob(webView: WebView) {
        val printManager: PrintManager? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getSystemService(Context.PRINT_SERVICE) as PrintManager
            } else {
                null
            }
        val adapter: PrintDocumentAdapter? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.createPrintDocumentAdapter("Document")
            } else {
                null
            }
        val jobName = "Document"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print(jobName, adapter!!, PrintAttributes.Builder().build())
        }
    }

    /**
     * Encodes the string's bytes in the platform default charset. Base64.DEFAULT wraps long output
     * and ends with a newline, so "abc" gives "YWJj" followed by a line break.
     */
    fun encodeBase64(encodeMe: String): String {
        val data = encodeMe.toByteArray()

        val base64 = Base64.encodeToString(data, Base64.DEFAULT)
        return base64
    }

    /**
     * On STCODE 0 with an object STMSG, adds AMT and CCF as Doubles to get the total and prints a
     * receipt from thirteen trimmed fields; for AMT "500" and CCF "10" the total text is "510.0".
     * Any exception, such as a missing field or a non-numeric amount, is only logged.
     */
    private fun setreceiptresponse(jsonObject: JSONObject) {
        try {
            var statuscode: Int = 0
            statuscode = jsonObject.getInt("STCODE")
            if (statuscode == 0) {
                val objecttype = jsonObject["STMSG"]
                if (objecttype is JSONObject) {
                    val jjobj = jsonObject.getJSONObject("STMSG")
                    val amtvalue: Double = jjobj.getString("AMT").toDouble()
                    val ccfvalue: Double = jjobj.getString("CCF").toDouble()
                    val totalamount = amtvalue + ccfvalue


                    val s1 = jjobj.getString("FRNM").trim()
                    val s2 = jjobj.getString("TRNID").trim()
                    val s3 = jjobj.getString("TRNTYP").trim()
                    val s4 = jjobj.getString("TRNDATE").trim()
                    val s5 = jjobj.getString("BKNM").trim()
                    val s6 = jjobj.getString("CMOBNO").trim()
                    val s7 = jjobj.getString("UIDVID").trim()
                    val s8 = jjobj.getString("BRNO").trim()
                    val s9 = jjobj.getString("STATUS").trim()
                    val s10 = jjobj.getString("AMT").trim()
                    val s11 = jjobj.getString("CCF").trim()
                    val s12 = totalamount.toString()
                    val s13 = jjobj.getString("ABL").trim()

                    npdoWebViewPrin(s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13)
                }
                 else
                {
                    //some error occured
                    toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
                }
            } else {
                //some error occured
                toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the receipt HTML by placing each value between table tags exactly as given, loads it
     * into an offscreen WebView and prints it when loading finishes. Like the single-argument
     * version, it holds the view in mWebView until then.
     */
    private fun npdoWebViewPrin(member: String, trid: String, trntype: String, date: String, bknm: String, custno: String, aadharno: String, rrn: String, status: String, amt: String, ccfee: String, totalamt: String,abl:String) {
        val webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(view)
                mWebView = null
            }
        }

        val sPrinter =
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>AEPS</title><style type=\"text/css\">body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}.auto-style2 {text-align: justify;}.auto-style4 {text-align: right;height: 2px;margin-top: 0px;}tr {border-bottom: 1px solid black;border-collapse: collapse;}\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}.newStyle2 {border-collapse: collapse;}</style></head>" +
                    "<body ><table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\"><tr><td style=\"border-bottom: none\"><table ><tr><td class=\"auto-style2\">&nbsp;</td>" +
                    "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\">" +
                    "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/AEPS_Logo.png\" style=\"height:70px;width:auto;\" /></td></tr></table></td></tr>" +
                    "<tr><td><table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\"><tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">" +
                    member +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td>" +
                    "<td id=\"txtTrnID\" colspan=\"1\">" +
                    trid +
                    "</td></tr><tr>" +
                    "<td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtTrnType\">" +
                    trntype +
                    "</td></tr><tr><td colspan=\"4\">" +
                    "<hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">" +
                    date +
                    "</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td><td class=\"auto-style2\">:</td><td id=\"txtBankName\"" +
                    " colspan=\"1\">" +
                    bknm +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td>" +
                    "<td class=\"auto-style2\">:</td ><td id=\"txtMobileNo\" " +
                    "colspan=\"1\">" +
                    custno +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px" +
                    "\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td><td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" colspan=\"1\">" +
                    aadharno +
                    "</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" +
                    rrn +
                    "</td></tr><tr><td colspan=\"4\">" +
                    "<hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" +
                    abl +
                    "</td></tr><tr><td colspan=\"4\">" +

                    "<hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td><td class=\"auto-style2\">:</td><td id=\"txtStatus\">" +
                    status +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td><td id=\"txtAmount\">" +
                    amt +
                    "</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtSCharge\">" +
                    ccfee +
                    "</td></tr><tr><td colspan=\"4\">" +
                    "<hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtTotalAmount\">" +
                    totalamt +
                    "</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr></table></td></tr>" + "<tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> " +
                    "<span class=\"newStyle1\">Thanks for your Business !</span> </font></td></tr></table>" +
                    "</body></html>"


        webView.loadDataWithBaseURL(null, sPrinter, "text/HTML", "UTF-8", null)
        mWebView = webView
    }

    /**
     * Sends the PSAGBL request to PSAadharpay_GetBankList; the callback passes the JSON reply to
     * setBanklistResponse.
     */
    private fun getBankList() {
        val parameter = "<REQTYPE>PSAGBL</REQTYPE>"
        CommonWebservice(
            this,
            parameter,
            "PSAadharpay_GetBankList",
            "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setBanklistResponse(jsonObject)
                }
            })
    }


    /**
     * Builds the checkout request from the current fields: MT, Aadhaar number, bank IIN and name,
     * amount, encoded PID, location and mobile number, each placed in its element as it is. Only
     * PSCURDCI was encoded beforehand. setAEPSCheckoutResponse handles the reply.
     */
    private fun AepsCheckout(agttrnid: String) {

        val parameter = "<REQTYPE>PSACO</REQTYPE>" +
                "<MT>${methodtype}</MT>"+
                "<UID>${findViewById<EditText>(R.id.pset_uid).getText()}</UID>" +
                "<BIIN>${BankId}</BIIN>" +
                "<BNM>${bankname}</BNM>" +
                "<AMT>${amnt}</AMT>" +
                "<RDCI>${PSCURDCI}</RDCI>" +
                "<LAT>${CommonGeSe.GeSe.latitude} </LAT>" +
                "<LNG>${CommonGeSe.GeSe.longitude}</LNG>" +
                "<CUMOBILENO>${findViewById<EditText>(R.id.pset_mobile).getText()}</CUMOBILENO>" +
                "<REMARKS></REMARKS>"

        CommonWebservice(
            this,
            parameter,
            "PSAadharpay_Checkout",
            "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setAEPSCheckoutResponse(jsonObject)
                }
            })
    }

    /**
     * Sends a PSTMA request with an empty RDCI and the stored location; setAGTCheckoutResponse
     * then passes any returned TXNID on to AepsCheckout.
     */
    private fun AGTAepsCheckout() {

        val parameter =
            "<REQTYPE>PSTMA</REQTYPE>" +
                    "<RDCI></RDCI>" +
                    "<LAT>${CommonGeSe.GeSe.latitude} </LAT>" +
                    "<LNG>${CommonGeSe.GeSe.longitude}</LNG>"

        CommonWebservice(
            this,
            parameter,
            "PS_TwoFAMerchantAuthenticity",
            "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setAGTCheckoutResponse(jsonObject)
                }
            })
    }

    /**
     * Ignores the request code and the grant array and tests PERMISSIONS again; the location is
     * looked up only when every entry is held.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(
                this, *PERMISSIONS
            )
        ) {
            getlocation()
        }
    }

    /**
     * Runs only when both fine and coarse location are granted. It asks LocationManager for the
     * best provider under a coarse, no-cost Criteria, including providers that are switched off,
     * and stores that provider's last known fix. Without a cached fix it falls back to
     * EasyLocationUtility for a live update, narrowing PERMISSIONS to fine location for that path.
     */
    private fun getlocation() {
        if (androidx.core.content.ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            locationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager
            criteria = Criteria();
            criteria!!.accuracy = Criteria.ACCURACY_COARSE;//<---- Use COARSE it's enough.
            criteria!!.isCostAllowed = false;
            // get the best provider (GPS or NETWORK)


            provider = locationManager!!.getBestProvider(criteria!!, false)!!

            assert(provider != null)
            location = locationManager!!.getLastKnownLocation(provider!!)
            if (location != null) {

                // Coordinates are stored as decimal strings, so 12.5 becomes "12.5". The checks in
                // this class treat an empty string as no location.
                CommonGeSe.GeSe.latitude = location!!.latitude.toString() + ""
                CommonGeSe.GeSe.longitude = location!!.longitude.toString() + ""

            } else {
                locationUtility = EasyLocationUtility(this)
                PERMISSIONS = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermission(PERMISSIONS)

            }
        }

    }

    /**
     * If a permission is missing, it asks for location through PermissionHelper with request code
     * 5000 and waits for onPermissionsGranted. With everything granted, it checks the device
     * location settings and starts live updates, stores the first fix and then stops, so each call
     * takes one reading. locationUtility must already be set, which getlocation does before
     * calling this; onFailedRequest leaves the coordinates unchanged.
     */
    private fun requestPermission(permissions: Array<String>) {
        if (!hasPermissions(this, *permissions)) {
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

                        CommonGeSe.GeSe.longitude = location.longitude.toString() + ""
                        CommonGeSe.GeSe.latitude = location.latitude.toString() + ""
                        locationUtility!!.stopLocationUpdates()

                    }

                    override fun onFailedRequest(result: String) {}
                })

            }

        }
    }

    /**
     * Shows the reply summary and the MINI rows in a cancelable dialog with a RecyclerView. Rows
     * with DATE fill date, type, amount and narration; rows without it keep only NAR, and a
     * missing key throws JSONException to the caller's catch. The list is shown only when MINI has
     * at least one row, and the close icon dismisses the dialog.
     */
    private fun ministatementdialog(msg: String, detail: JSONObject) {

        val ministatementdialog = Dialog(this, R.style.DialogSlideAnim)
        val pList: ArrayList<MINIStatemntGese> = ArrayList()
        val c: Context = this
        ministatementdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        ministatementdialog.setContentView(R.layout.ministm_fragment_layout)
        ministatementdialog.setCancelable(true)
        val productListview: RecyclerView =
            ministatementdialog!!.findViewById(R.id.product_listview) as RecyclerView
        val imageClose: ImageView = ministatementdialog.findViewById(R.id.image_close) as ImageView
        val tv_msg: TextView = ministatementdialog.findViewById(R.id.tv_msg) as TextView
        val ministaeemnt = detail.getJSONArray("MINI")
        for (i in 0 until ministaeemnt.length()) {
            val objMinsit = ministaeemnt.getJSONObject(i)
            val arrayListPinStPoGeSe = MINIStatemntGese()
            if (objMinsit.has("DATE")) {

                arrayListPinStPoGeSe.date = objMinsit.getString("DATE")
                arrayListPinStPoGeSe.txntyp = objMinsit.getString("TXNTYP")
                arrayListPinStPoGeSe.amount = objMinsit.getString("AMT")
                arrayListPinStPoGeSe.narration = objMinsit.getString("NAR")


            } else {

                arrayListPinStPoGeSe.date = ""
                arrayListPinStPoGeSe.txntyp = ""
                arrayListPinStPoGeSe.amount = ""
                arrayListPinStPoGeSe.narration = objMinsit.getString("NAR")

            }
            pList.add(arrayListPinStPoGeSe)

        }
        if (pList.size > 0) {

            val adapter = MinistatementAdapter(c, pList)
            val layoutManager = LinearLayoutManager(c)
            productListview.visibility = View.VISIBLE
            productListview.layoutManager = layoutManager
            productListview.itemAnimator = DefaultItemAnimator()
            productListview.adapter = adapter

        }
        tv_msg.setText(msg)
        imageClose.setOnClickListener(View.OnClickListener {
            ministatementdialog.dismiss()
        })


        ministatementdialog.show()


    }


    /**
     * Non-cancelable prompt whose only button opens this app's details page in system settings,
     * started with request code 100.
     */
    private fun displayNeverAskAgainDialog() {
        val builder = AlertDialog.Builder(this@PSAeps)
        builder.setMessage(
            """All Permissions are required for app to work properly. Please permit the permission through Settings screen.

Select Permissions -> Enable permission"""
        )
            .setCancelable(false)
            .setPositiveButton("Permit Manually",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivityForResult(intent, 100)
                })
        builder.show()
    }


    /**
     * When the number of accepted permissions equals the size of PERMISSIONS (one entry after
     * getlocation narrows it), it calls requestPermission again, which now finds the permission
     * held and starts location updates.
     */
    override fun onPermissionsGranted(
        requestCode: Int,
        acceptedPermissionList: ArrayList<String>?
    ) {
        if (PERMISSIONS.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS)
        }
    }


    override fun onPermissionsDenied(
        requestCode: Int,
        deniedPermissionList: ArrayList<String>?
    ) {
        TODO("Not yet implemented")
    }
    /**
     * Sends the PSAMO request; a successful reply carries the values that
     * setGetMemberOnboardperaResponse passes to HostActivity.
     */
    private fun GetMemberOnboardpera() {
        val parameter = (
                "<REQTYPE>PSAMO</REQTYPE>"

                )
        CommonWebservice(
            this,
            parameter,
            "PSAadharpay_MemberOnboard",
            "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setGetMemberOnboardperaResponse(jsonObject)
                }
            })
    }
    /**
     * Reference number from the onboarding reply, sent back with the outcome in
     * UpdateMemberOnboard; it stays empty until that reply arrives.
     */
    var Refno: String? = ""
    /**
     * Reports the onboarding outcome: status as "true" or "false", the result code, the message,
     * Refno and the requestpera JSON, each placed in its element as it is.
     * setUpdateMemberOnboardResponse handles the reply.
     */
    private fun UpdateMemberOnboard(status: Boolean, rc: Int, msg: String) {
        val parameter = (
                "<REQTYPE>PSAMOU</REQTYPE>" +
                        "<STATUS>$status</STATUS>" +
                        "<RC>$rc</RC>" +
                        "<MSG>$msg</MSG>"+
                        "<REFNO>$Refno</REFNO>"+
                        "<REQUEST>$requestpera</REQUEST>"
                )
        CommonWebservice(
            this,
            parameter,
            "PSAadharpay_MemberOnboardUpdate",
            "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setUpdateMemberOnboardResponse(jsonObject)
                }
            })
    }
    /**
     * STCODE 0 shows STMSG in a plain long toast and any other code shows it in an error toast;
     * parse errors are only logged.
     */
    private fun setUpdateMemberOnboardResponse(jsonObject: JSONObject) {
        try {
            var statuscode = jsonObject.getInt("STCODE")
            var statusmsg = jsonObject.getString("STMSG")
            if (statuscode == 0) {
               Toast.makeText(this,jsonObject.getString("STMSG"),Toast.LENGTH_LONG).show()

            } else {
                toastValidationMessage( this,  jsonObject.getString("STMSG"),R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * On STCODE 0, stored coordinates are required; without them it shows the location-not-found
     * message and stops. With them it saves REFNO, starts HostActivity for request 999 with the
     * returned id and key, member details and location, and records those extras as JSON in
     * requestpera.
     */
    private fun setGetMemberOnboardperaResponse(jsonObject: JSONObject) {
        try {
            var statuscode = jsonObject.getInt("STCODE")
            var statusmsg = jsonObject.getString("STMSG")
            if (statuscode == 0) {
                if(CommonGeSe.GeSe.latitude.equals("") || CommonGeSe.GeSe.longitude.equals("")) {

                    toastValidationMessage( this, resources.getString(R.string.locationnotfound),R.drawable.error)
                }else {
                    var objd = jsonObject.getJSONObject("STMSG")

                    Refno = objd.getString("REFNO")
                    val intent = Intent(this, HostActivity::class.java)

                    intent.putExtra("pId", objd.getString("PID"))
                    intent.putExtra("pApiKey", objd.getString("JWTKEY"))
                    intent.putExtra("mCode", CommonGeSe.GeSe.memberCode)
                    intent.putExtra("mobile", CommonGeSe.GeSe.mobno)
                    intent.putExtra("lat", CommonGeSe.GeSe.latitude)
                    intent.putExtra("lng", CommonGeSe.GeSe.longitude)
                    intent.putExtra("firm", CommonGeSe.GeSe.firm)
                    intent.putExtra("email", CommonGeSe.GeSe.firmEmail)

                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    startActivityForResult(intent, 999)




                    // The extras are read back from the intent after the launch. onActivityResult
                    // runs on the main thread only after this method returns, so requestpera is
                    // filled before UpdateMemberOnboard uses it. Each key becomes a JSON field,
                    // and org.json drops any key whose value is null.
                    val b: Bundle = intent.extras!!

                    var inputkeyvalue: JSONObject = JSONObject()


                    for (i in b.keySet()) {

                        try {
                            inputkeyvalue.put(i,b.get(i))
                        } catch (e: Exception) {
                            toastValidationMessage( this, "Data Passing Error",R.drawable.error)
                            e.printStackTrace()
                        }


                    }
                    requestpera=inputkeyvalue.toString()


                }


            } else {
                toastValidationMessage( this,  jsonObject.getString("STMSG"),R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage( this, ex.message.toString(),R.drawable.error)
        }
    }

    /**
     * Shows the transaction summary with the charge, mode and account rows hidden, and sends the
     * checkout only from OK; CANCEL just closes it. The later setCancelable(false) overrides the
     * first call, so a back press or an outside tap leaves the dialog open.
     */
    fun confiramationdialog(c:Context, trnaction:String?, bankname:String?, amount:String?, mobileno:String){
        try {
            var confirmation = Dialog(c)
            confirmation.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation.setContentView(R.layout.aeps_confirmation)
            confirmation.setCancelable(true)

            var tv_receiptname: TextView =
                confirmation.findViewById(R.id.tv_receiptname) as TextView
            var tv_bankname: TextView = confirmation.findViewById(R.id.tv_bankname) as TextView
            var tv_trnmode: TextView = confirmation.findViewById(R.id.tv_trnmode) as TextView
            var tv_charge: TextView = confirmation.findViewById(R.id.tv_charge) as TextView
            var tv_mobileno: TextView = confirmation.findViewById(R.id.tv_mobileno) as TextView
            var tv_amount: TextView = confirmation.findViewById(R.id.tv_amount) as TextView
            var btn_ok: Button = confirmation.findViewById(R.id.btn_ok) as Button
            var btn_cancel: Button = confirmation.findViewById(R.id.btn_cancel) as Button
            var layoutcharge=confirmation.findViewById<LinearLayout>(R.id.layoutchnarge)
            var layouttrnmode=confirmation.findViewById<LinearLayout>(R.id.layouttrnmode)
            var layoutaccno=confirmation.findViewById<LinearLayout>(R.id.layoutaccno)
            layoutcharge.visibility=View.GONE
            layouttrnmode.visibility=View.GONE
            layoutaccno.visibility=View.GONE
            tv_mobileno.setText(mobileno)
            tv_receiptname.setText(trnaction)
            tv_bankname.setText(bankname)
            tv_amount.setText(amount)

            btn_ok.setOnClickListener {
                confirmation.dismiss()
                // AepsCheckout reads the form fields at the moment OK is pressed and receives an
                // empty agent transaction id.
                AepsCheckout("")
            }
            btn_cancel.setOnClickListener {
                confirmation.dismiss()
            }
            confirmation.setCancelable(false)
            confirmation.show()
        } catch (cce: ClassCastException) {
            cce.printStackTrace()
            baseActivity!!.toastValidationMessage(c,c.getResources().getString(R.string.error_occured),R.drawable.error)
        }
    }
}
