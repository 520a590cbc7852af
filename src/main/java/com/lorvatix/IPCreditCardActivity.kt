/*
 * Drives a credit card payment screen that collects card number, holder name, mobile number,
 * amount and remarks, validates them and talks to a SOAP service in two steps. A valid tap on the
 * payment button runs Getcharge, whose success reply opens confiramationdialog; that dialog's OK
 * button posts the full transaction and clears the form on success. Coordinates sent with the
 * transaction come from the shared CommonGeSe.GeSe holder, which this activity fills as a
 * LocationListener when none are stored at start. Each request shows a progress dialog, cuts a
 * JSON object out of the reply text and branches on its STCODE.
 */
package com.lorvatix

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener

import org.json.JSONObject

/**
 * Implementing LocationListener lets onLocationChanged on this activity receive the updates
 * requested in getLocation_2 until onDestroy removes them.
 */
class IPCreditCardActivity : BaseActivity(),LocationListener {
    var dialog_operator: Dialog? = null
    var btnpayment: Button? = null
    var edtcardno: EditText? = null
    var edtmobno: EditText? = null
    var edtchn: EditText? = null
    var edtremarks: EditText? = null
    var edtamount: EditText? = null
    /**
     * Holds the amount parsed on the latest button tap, before validation runs; when the field is
     * empty it keeps its previous value.
     */
    var amount: Int = 0
    var TAG = "Credit Card"
    /**
     * Built in onCreate by pairing each status label with the ID at the same index in a second
     * string array.
     */
    var detailStatus: HashMap<String, String>? = null
    /**
     * Minimum distance in metres between location updates; it is converted to Float when passed to
     * requestLocationUpdates.
     */
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10
    /**
     * 1000 * 60 * 1 = 60000 milliseconds, so each provider is asked for at most one update per
     * minute.
     */
    private val MIN_TIME_BW_UPDATES = (1000 * 60 * 1).toLong()

    // flag for location availability
    var canGetLocation = false
    var otp: String? = null
    /**
     * Last fix read in getLocation_2; a non-null value from the network provider makes the GPS
     * branch skip its own request.
     */
    var location : Location? = null
    // flag for GPS status
    var isGPSEnabled  = false
    // flag for network status
    var isNetworkEnabled = false
    /**
     * Each time these are set they are also copied as strings into CommonGeSe.GeSe, which the
     * request builders read when a request is sent.
     */
    var latitude = 0.0
    var longitude = 0.0
    var accurcy = 0.0

    // declaring a Location Manager
    protected var locationManager: LocationManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ip_credit_card)
        val title = resources.getString(R.string.ipcredicard)
        useToolbar(title)
        // The back arrow routes to onBackPressed, so it opens HomePage in the same way as the
        // system back key.
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView

        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }

        btnpayment = findViewById(R.id.btn_payment)
        edtcardno = findViewById(R.id.edt_ccnumber)
        edtmobno = findViewById(R.id.edt_mobno)
        edtchn = findViewById(R.id.edt_chn)
        edtremarks = findViewById(R.id.edt_remark)
        edtamount = findViewById(R.id.edt_camount)
        // The two arrays are paired by index, so the ID array needs at least as many entries as
        // the option array; a repeated label keeps only the ID of its last occurrence.
        val creditcardstatus = resources.getStringArray(R.array.creditcardstatusOption)
        val creditcardstatusID = resources.getStringArray(R.array.creditcardstatusID)
        detailStatus = HashMap<String, String>()
        var statuslist: ArrayList<String> = ArrayList(listOf(*creditcardstatus))
        for (i in creditcardstatus.indices) {
            detailStatus!!.put(creditcardstatus[i], creditcardstatusID[i])
        }

        // Location is requested only when both stored coordinates are empty; if either is already
        // set, this screen starts no location updates and the requests reuse the stored strings.
        if(CommonGeSe.GeSe.latitude.isEmpty() && CommonGeSe.GeSe.longitude.isEmpty()) {
            val perms = arrayOf<String>(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            // Without both permissions the system prompt is shown with request code 1 and no
            // updates start here; with them, getLocation_2 starts updates right away.
            if (!hasPermissions(this, *perms)) {

                ActivityCompat.requestPermissions(this, perms, 1)
            }
            else{
                getLocation_2()
            }
        }


        btnpayment!!.setOnClickListener {

            // Parsing comes first so that the amount<=0 check below uses this tap's text; with an
            // empty field the old value stays, but the isEmpty check rejects the form before that
            // value is looked at.
            if(edtamount!!.text.toString().length!=0)
            {
                amount= (edtamount!!.text.toString()).toInt()
            }
            // Checks run in this order and stop at the first failure, each showing one error
            // toast: card number empty or under 15 characters, holder name empty or under 3,
            // mobile number empty, amount empty, amount not above zero. For example, a 16-digit
            // card with holder name 'Al' passes the card checks and gets the holder-name toast.
            if(edtcardno!!.text.toString().isEmpty()){
                toastValidationMessage(this, resources.getString(R.string.plsentercradno), R.drawable.error)
            }
            else if (edtcardno!!.text.toString().length < 15) {
                toastValidationMessage(this, resources.getString(R.string.plsentercradnolength), R.drawable.error)
            }
            else if(edtchn!!.text.toString().isEmpty()){
                toastValidationMessage(this, resources.getString(R.string.plsentercradholdername), R.drawable.error)
            }
            else if(edtchn!!.text.toString().length<3){
                toastValidationMessage(this, resources.getString(R.string.plsentercradholdername), R.drawable.error)
            }
            else if(edtmobno!!.text.toString().isEmpty()){
                toastValidationMessage(this, resources.getString(R.string.plsentermobileno), R.drawable.error)
            }

            else if(edtamount!!.text.toString().isEmpty()){
                toastValidationMessage(this, resources.getString(R.string.plsenteramnt), R.drawable.error)
            }
            else if(amount<=0){
                toastValidationMessage(this, resources.getString(R.string.plsentercrectamnt), R.drawable.error)
            }
            else
            {
                // Only a fully valid form reaches the network; the confirmation dialog opens
                // later, from Getcharge's reply.
                Getcharge()
            }

        }


    }

    /**
     * First step of a payment: it posts the amount with the stored mobile number and SMS password.
     * On success code 0 it opens confiramationdialog with the form values and the reply's STMSG as
     * the charge text; on any other code it shows STMSG as an error toast.
     */
    private fun Getcharge() {
        showProgressDialog(this@IPCreditCardActivity)

        val mno = CommonGeSe.GeSe.mobno
        val pwd = CommonGeSe.GeSe.smspwd

        // The user-typed amount goes through htmlEncode so that characters such as < or & cannot
        // break the XML markup around it.
        var gettranscharge = "<MRREQ><REQTYPE>IPCCGTC</REQTYPE><MOBILENO>$mno</MOBILENO><SMSPWD>$pwd</SMSPWD><AMT>"+TextUtils.htmlEncode(edtamount!!.text.toString())+"</AMT></MRREQ>"

        val SOAP_ACTION = "IPCC_GetTransactionCharge"
        val URL = "https://api.payservice.example/mRechargeWSA/DMRService.asmx"

        // soapRequestdata combines the XML with the action name, and its string form becomes the
        // raw POST body below.
        val jsonresponse = soapRequestdata(gettranscharge, SOAP_ACTION).toString()

        // The action name is also the request tag, which AndroidNetworking uses to identify
        // requests for cancelling by tag.
        AndroidNetworking.post(URL)
            .setContentType("application/soap+xml")
            .addByteBody(jsonresponse.toByteArray())
            .setTag(SOAP_ACTION)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {
                        closeProgressDialog()
                        try {

                            // The JSON is cut from the first '{' to the last '}' inclusive, so a
                            // reply such as <r>{"MRRESP":{"STCODE":0}}</r> yields the inner
                            // object. A reply without braces makes substring or JSONObject throw,
                            // and the catch turns that into the generic error toast.
                            val vlRespFromString = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )
                            val jsonObject = JSONObject(vlRespFromString)
                            // Despite its name, jsonArray is a JSONObject: the MRRESP member that
                            // holds STCODE and STMSG.
                            val jsonArray = jsonObject.getJSONObject("MRRESP")
                            // STCODE 0 is the only code treated as success; getInt and getString
                            // throw if MRRESP lacks these keys, which again ends in the catch.
                            if (jsonArray.getInt("STCODE") == 0) {
                                confiramationdialog(
                                    this@IPCreditCardActivity,
                                    edtcardno!!.text.toString(),
                                    edtchn!!.text.toString(),
                                    edtamount!!.text.toString(),
                                    edtmobno!!.text.toString(),
                                    jsonArray.getString("STMSG")
                                )
                            } else {
                                toastValidationMessage(
                                    this@IPCreditCardActivity,
                                    jsonArray.getString("STMSG"),
                                    R.drawable.error
                                )
                            }

                            closeProgressDialog()
                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            toastValidationMessage(
                                this@IPCreditCardActivity,
                                resources.getString(R.string.error_occured),
                                R.drawable.error
                            )
                        }


                    }
                }

                override fun onError(error: ANError) {
                    // AndroidNetworking sets a nonzero errorCode when the server answered, so the
                    // status and body are logged; zero means no response arrived, and only the
                    // detail is logged.
                    if (error.errorCode != 0) {
                        Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    } else {
                        Log.d(TAG, error.errorDetail)
                    }
                    closeProgressDialog()
                    toastValidationMessage(
                        this@IPCreditCardActivity,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
            })
    }

    /**
     * Posts the full transaction in the same way as the OK button in confiramationdialog, but with
     * a different REQTYPE; on success it also dismisses dialog_operator before clearing the five
     * fields.
     */
    private fun Get_TransactionUpate(refno: String) {
        showProgressDialog(this@IPCreditCardActivity)

        val mno = CommonGeSe.GeSe.mobno
        val pwd = CommonGeSe.GeSe.smspwd
        // Each typed field is htmlEncoded before it goes into the XML, while the stored
        // coordinates and accuracy are inserted as they are.
        val cardno =TextUtils.htmlEncode(edtcardno!!.text.toString())
        val holdername =TextUtils.htmlEncode(edtchn!!.text.toString())
        val cmobileno =TextUtils.htmlEncode(edtmobno!!.text.toString())
        val amount =TextUtils.htmlEncode(edtamount!!.text.toString())
        val longitude = CommonGeSe.GeSe.longitude
        val latitude = CommonGeSe.GeSe.latitude
        val accuracy = CommonGeSe.GeSe.accuracy



        // Coordinates are read from CommonGeSe.GeSe at call time, so they carry whatever the
        // latest location callback or last known fix stored.
        val gettransactionupdate = "<MRREQ><REQTYPE>IPBPTR</REQTYPE><MOBILENO>$mno</MOBILENO><SMSPWD>$pwd</SMSPWD><CNO>$cardno</CNO><CHNM>$holdername</CHNM><CMOBNO>$cmobileno</CMOBNO><AMT>$amount</AMT><LG>$longitude</LG><LT>$latitude</LT><GAC>$accuracy</GAC><REMARKS>" +
                TextUtils.htmlEncode(edtremarks!!.text.toString())+"</REMARKS></MRREQ>"
        val SOAP_ACTION1 = "IPCC_TransactionRequest"
        val URL = "https://api.payservice.example/mRechargeWSA/DMRService.asmx"

        val jsonresponse1 = soapRequestdata(gettransactionupdate, SOAP_ACTION1)

        AndroidNetworking.post(URL)
            .setContentType("application/soap+xml")
            .addByteBody(jsonresponse1!!.toByteArray())
            .setTag(SOAP_ACTION1)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {

                        try {

                            val vlRespFromString = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )
                            val jsonObject = JSONObject(vlRespFromString)
                            val jsonArray = jsonObject.getJSONObject("MRRESP")
                            if (jsonArray.getInt("STCODE") == 0) {
                                toastValidationMessage(
                                    this@IPCreditCardActivity,
                                    jsonArray.getString("STMSG"),
                                    R.drawable.succes
                                )
                                dialog_operator!!.dismiss()
                                edtcardno!!.setText("")
                                edtmobno!!.setText("")
                                edtchn!!.setText("")
                                edtremarks!!.setText("")
                                edtamount!!.setText("")
                            } else {
                                toastValidationMessage(
                                    this@IPCreditCardActivity,
                                    jsonArray.getString("STMSG"),
                                    R.drawable.error
                                )
                            }

                            closeProgressDialog()
                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            toastValidationMessage(
                                this@IPCreditCardActivity,
                                resources.getString(R.string.error_occured),
                                R.drawable.error
                            )
                        }


                    }
                }

                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    } else {
                        Log.d(TAG, error.errorDetail)
                    }
                    closeProgressDialog()
                    toastValidationMessage(
                        this@IPCreditCardActivity,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
            })
    }

    /**
     * Instead of calling super, back navigation starts HomePage with the extra backpage=home and a
     * slide animation.
     */
    override fun onBackPressed() {
        val i = Intent(this, HomePage::class.java)
        i.putExtra("backpage", "home")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
    /**
     * Shows the charge confirmation. The card number goes to tv_receiptname, the holder name to
     * tv_bankname and the charge text to tv_charge; the charge row is shown and the mode and
     * account rows are hidden.
     */
    fun confiramationdialog(c: Context, trnaction: String?, bankname: String?, amount:String?,mobileno: String?,charge: String?) {
        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.creditcard_confirmation)
            dialog.setCancelable(true)
            val tv_trnction = dialog.findViewById<View>(R.id.tv_receiptname) as TextView
            val tv_bankname = dialog.findViewById<View>(R.id.tv_bankname) as TextView
            val tv_trnmode = dialog.findViewById<View>(R.id.tv_trnmode) as TextView
            val tv_charge = dialog.findViewById<View>(R.id.tv_charge) as TextView
            val tv_mobileno = dialog.findViewById<View>(R.id.tv_mobileno) as TextView
            val tv_amount = dialog.findViewById<View>(R.id.tv_amount) as TextView
            val btn_ok = dialog.findViewById<View>(R.id.btn_ok) as Button
            val btn_cancel = dialog.findViewById<View>(R.id.btn_cancel) as Button
            val lv_chnarge = dialog.findViewById<View>(R.id.layoutchnarge) as LinearLayout
            val lv_trnmode = dialog.findViewById<View>(R.id.layouttrnmode) as LinearLayout
            val lv_accno = dialog.findViewById<View>(R.id.layoutaccno) as LinearLayout

            lv_chnarge.setVisibility(View.VISIBLE)
            lv_trnmode.setVisibility(View.GONE)
            lv_accno.setVisibility(View.GONE)
            tv_mobileno.text=mobileno
            tv_trnction.text = trnaction
            tv_bankname.text = bankname
            tv_amount.text =  amount
            tv_charge.text = charge
            // OK closes the dialog before the request and rebuilds every value from the form
            // fields at click time rather than from the arguments shown; the stored mobile number,
            // password and shared coordinates are added as in Get_TransactionUpate.
            btn_ok.setOnClickListener {
                dialog.dismiss()
                showProgressDialog(this@IPCreditCardActivity)

                val mno = CommonGeSe.GeSe.mobno
                val pwd = CommonGeSe.GeSe.smspwd
                val cardno =TextUtils.htmlEncode(edtcardno!!.text.toString())
                val holdername =TextUtils.htmlEncode(edtchn!!.text.toString())
                val cmobileno =TextUtils.htmlEncode(edtmobno!!.text.toString())
                val amount =TextUtils.htmlEncode(edtamount!!.text.toString())
                val longitude = CommonGeSe.GeSe.longitude
                val latitude = CommonGeSe.GeSe.latitude
                val accuracy = CommonGeSe.GeSe.accuracy
                // This REQTYPE differs from the one in Get_TransactionUpate, while the SOAP action
                // name is the same.
                val gettransactionupdate = "<MRREQ><REQTYPE>IPCCTR</REQTYPE><MOBILENO>$mno</MOBILENO><SMSPWD>$pwd</SMSPWD><CNO>$cardno</CNO><CHNM>$holdername</CHNM><CMOBNO>$cmobileno</CMOBNO><AMT>$amount</AMT><LG>$longitude</LG><LT>$latitude</LT><GAC>$accuracy</GAC><REMARKS>" +
                        TextUtils.htmlEncode(edtremarks!!.text.toString())+ "</REMARKS></MRREQ>"

                val SOAP_ACTION1 = "IPCC_TransactionRequest"
                val URL = "https://api.payservice.example/mRechargeWSA/DMRService.asmx"

                val jsonresponse1 = soapRequestdata(gettransactionupdate, SOAP_ACTION1).toString()

                AndroidNetworking.post(URL)
                    .setContentType("application/soap+xml")
                    .addByteBody(jsonresponse1.toByteArray())
                    .setTag(SOAP_ACTION1)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            if (response.isNotEmpty()) {

                                try {

                                    val vlRespFromString = response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                    )
                                    val jsonObject = JSONObject(vlRespFromString)
                                    val jsonArray = jsonObject.getJSONObject("MRRESP")
                                    // On success the five fields are cleared, so another payment
                                    // must re-enter the whole form; on a failure code the values
                                    // stay so they can be corrected.
                                    if (jsonArray.getInt("STCODE") == 0) {
                                        toastValidationMessage(
                                            this@IPCreditCardActivity,
                                            jsonArray.getString("STMSG"),
                                            R.drawable.succes
                                        )

                                        edtcardno!!.setText("")
                                        edtmobno!!.setText("")
                                        edtchn!!.setText("")
                                        edtremarks!!.setText("")
                                        edtamount!!.setText("")
                                    } else {
                                        toastValidationMessage(
                                            this@IPCreditCardActivity,
                                            jsonArray.getString("STMSG"),
                                            R.drawable.error
                                        )
                                    }

                                    closeProgressDialog()
                                } catch (e: Exception) {
                                    closeProgressDialog()
                                    e.printStackTrace()
                                    toastValidationMessage(
                                        this@IPCreditCardActivity,
                                        resources.getString(R.string.error_occured),
                                        R.drawable.error
                                    )
                                }


                            }
                        }

                        override fun onError(error: ANError) {
                            if (error.errorCode != 0) {
                                Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                            } else {
                                Log.d(TAG, error.errorDetail)
                            }
                            closeProgressDialog()
                            toastValidationMessage(
                                this@IPCreditCardActivity,
                                resources.getString(R.string.error_occured),
                                R.drawable.error
                            )
                        }
                    })
            }

            // Cancel only dismisses the dialog: no request is sent and the form keeps its values.
            btn_cancel.setOnClickListener { dialog.dismiss() }
            // This overrides the earlier setCancelable(true), so back presses and outside taps do
            // not close the dialog and only OK or Cancel dismiss it.
            dialog.setCancelable(false)
            dialog.show()
        } catch (t: ClassCastException) {
            t.printStackTrace()
            baseActivity!!.toastValidationMessage(
                c,
                c.resources
                    .getString(R.string.error_occured),
                R.drawable.error
            )
        }
    }
    /**
     * Reads both provider states. Only when GPS is enabled does it request network updates and
     * take the network's last known fix, then request GPS updates if that left location null. With
     * GPS disabled it shows the settings prompt and requests nothing, even if the network provider
     * is on. Any exception, such as a SecurityException without permission, is printed and
     * swallowed.
     */
    fun getLocation_2() {
        try {
            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // getting GPS status
            isGPSEnabled =
                locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // getting network status
            isNetworkEnabled =
                locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            val isNetworkEnabled = isNetworkEnabled
            if (!isGPSEnabled) {
                // GPS provider is disabled
                showSettingsAlert()
            } else {
                canGetLocation = true
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                        this
                    )
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        location =
                            locationManager!!.getLastKnownLocation(
                                LocationManager.NETWORK_PROVIDER
                            )
                        // A last known fix is copied at once so that requests can use coordinates
                        // before the first callback arrives; a null fix leaves the stored strings
                        // untouched.
                        if (location != null) {
                            latitude = location!!.latitude
                            longitude = location!!.longitude
                            accurcy = location!!.accuracy.toDouble()
                            CommonGeSe.GeSe.longitude = longitude.toString()
                            CommonGeSe.GeSe.latitude = latitude.toString()
                            CommonGeSe.GeSe.accuracy = accurcy.toString()
                        }
                    }
                }
                // if GPS is enabled then fetch Lat Lng using GPS
                if (isGPSEnabled) {
                    // Skipped when the network step already produced a fix, so GPS updates start
                    // only when the network gave no last known location.
                    if (location == null) {
                        locationManager!!.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                            this
                        )
                        Log.d("GPS Enabled", "GPS Enabled")
                        if (locationManager != null) {
                            location =
                                locationManager!!.getLastKnownLocation(
                                    LocationManager.GPS_PROVIDER
                                )
                            if (location != null) {
                                latitude = location!!.latitude
                                longitude = location!!.longitude
                                accurcy = location!!.accuracy.toDouble()
                                CommonGeSe.GeSe.longitude = longitude.toString()
                                CommonGeSe.GeSe.latitude = latitude.toString()
                                CommonGeSe.GeSe.accuracy = accurcy.toString()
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
     * Offers to open the system location settings; Cancel only closes the prompt.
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
     * Every update from either provider overwrites the fields and the shared strings, so the most
     * recent fix wins whatever its accuracy.
     */
    override fun onLocationChanged(location: Location) {
        longitude = location.longitude
        latitude = location.latitude
        accurcy = location.accuracy.toDouble()
        CommonGeSe.GeSe.latitude = latitude.toString()
        CommonGeSe.GeSe.longitude = longitude.toString()
        CommonGeSe.GeSe.accuracy = accurcy.toString()

    }

    /**
     * Removing updates before super stops the manager from calling back into this destroyed
     * activity; the ?. call does nothing when getLocation_2 never set the manager.
     */
    override fun onDestroy() {
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    /**
     * This override and the listener overrides below only delegate to the interface defaults and
     * add no behaviour.
     */
    override fun onLocationChanged(locations: List<Location>) {
        super.onLocationChanged(locations)
    }

    override fun onFlushComplete(requestCode: Int) {
        super.onFlushComplete(requestCode)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }

    override fun onProviderEnabled(provider: String) {
        super.onProviderEnabled(provider)
    }

    override fun onProviderDisabled(provider: String) {
        super.onProviderDisabled(provider)
    }

    /**
     * Delegates to Activity's own handler and adds nothing.
     */
    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

}
