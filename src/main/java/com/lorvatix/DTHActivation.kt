/*
 * Runs a form for a new DTH activation. The user picks an operator, then a box type, connection
 * type and language, then an offer, and fills in customer details before submitting. Choosing an
 * operator sends a DA_GetBCLList request, and callConnectionWebService turns the reply into three
 * lists. Once box, connection and language ids are all non-empty, callOfferService sends
 * DA_GetOfferList and GetcallOfferService fills the offer list. Submit sends
 * DA_TransactionRequest, and GetDTHreqquest handles the reply. The chosen ids live in the shared
 * Constvalue fields, and every spinner list keeps a "Select" entry at index 0, so spinner
 * positions equal list indices.
 */
package com.lorvatix

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.SPAdapterRecharge
import com.lorvatix.Adapter.SpinnerAdapterDTHBox_Type
import com.lorvatix.Adapter.SpinnerAdapterDTHConnection_Type
import com.lorvatix.Adapter.SpinnerAdapterDTHLanguange
import com.lorvatix.Adapter.SpinnerAdapterDTHOffer
import com.lorvatix.GetSet.DTHOffer

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * View fields are bound in onCreate and dereferenced with !! everywhere else, so none of the
 * methods below may run before onCreate has set them.
 */
class DTHActivation : BaseActivity() {
    /**
     * Request code checked in onActivityResult; only a RESULT_OK result for this code resets the
     * selections and spinners.
     */
    var dthactivation_cutomer_code = 89
    var conections = arrayOf("Select", "1", "2", "3", "4", "5")

    var spinnerboxType: Spinner? = null
    var spinnerconnectionType: Spinner? = null
    var spinnerofferPack: Spinner? = null
    var spinnerlanguange: Spinner? = null
    var offer_layout: LinearLayout? = null
    var offer: TextView? = null
    var oamount: TextView? = null
    var odisc: TextView? = null

    var editFname: EditText? = null
    var editLname: EditText? = null
    var editEmail: EditText? = null
    var editMobile: EditText? = null
    var editPincode: EditText? = null
    var editAddress: EditText? = null
    var editCity: EditText? = null

    var spinnerstate: Spinner? = null
    var stateAdapter: ArrayAdapter<String>? = null
    /**
     * stateArray and stateId are parallel resource arrays; onCreate pairs them by index, so the
     * state name at index i gets the id at index i.
     */
    var stateArray: Array<String>? = null
    var stateId: Array<String>? = null
    /**
     * Keyed by the state's display text, so submit can turn the spinner's selected item back into
     * an id; two identical names would keep only the id of the later one.
     */
    var stateMap: HashMap<String, String>? = null

    var btn_submit: Button? = null
    var txt_offer: TextView? = null

    var spinnerAdapter: SPAdapterRecharge? = null
    var oprlist: Spinner? = null

    var TAG = "855"

    var dthServiceType: String? = null

    /**
     * Operators shown in oprlist; the operator listener reads this list by spinner position, so it
     * must be the same list the adapter was built from.
     */
    var DTHList: ArrayList<ServiceListGeSe>? = null

    var txtFname: String? = null
    var txtLname: String? = null
    var txtEmail: String? = null
    var txtMobile: String? = null
    var txtPincode: String? = null
    var txtAddress: String? = null
    var txtCity: String? = null
    var txtStateId: String? = null

    var ba: BaseActivity? = null

    /**
     * Backing lists for the offer, box, connection and language spinners; each is rebuilt from a
     * server reply with a "Select" entry first, and clearAllVariable sets all four to null.
     */
    var offerArray: ArrayList<DTHOffer>? = ArrayList()
    var bglArray: ArrayList<ActivationDetails>? = ArrayList()
    var ctlArray: ArrayList<ActivationDetails>? = ArrayList()
    var lglArray: ArrayList<ActivationDetails>? = ArrayList()
    /**
     * Scratch objects reused while parsing replies; each parsed row gets a fresh instance before
     * it is added to a list, so list entries are never shared.
     */
    var activationDetail: ActivationDetails? = ActivationDetails()
    var activationDTHoffer: DTHOffer? = DTHOffer()
    var btl: SpinnerAdapterDTHBox_Type? = null
    var ctl: SpinnerAdapterDTHConnection_Type? = null
    var offerAdapter: SpinnerAdapterDTHOffer? = null
    var lgl: SpinnerAdapterDTHLanguange? = null
    var offerDetail: DTHOffer? = null
    var bglDetail: ActivationDetails? = null
    var lglDetail: ActivationDetails? = null
    var ctlDetail: ActivationDetails? = null
    /**
     * Raw BTL, CTL and LGL values from the connection reply, kept only to test whether each
     * section arrived as a JSONArray or as a single object.
     */
    var objectBTL: Any? = null
    var objectCTL: Any? = null
    var objectLGL: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dth_activation)
        useToolbar(resources.getString(R.string.dthactivation))
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        spinnerboxType = findViewById<View>(R.id.boxType) as Spinner
        spinnerconnectionType = findViewById<View>(R.id.connectionType) as Spinner
        spinnerofferPack = findViewById<View>(R.id.offerPack) as Spinner
        spinnerlanguange = findViewById<View>(R.id.languange) as Spinner
        offer_layout = findViewById<View>(R.id.offer_layout) as LinearLayout
        offer = findViewById<View>(R.id.offer) as TextView
        oamount = findViewById<View>(R.id.oamount) as TextView
        odisc = findViewById<View>(R.id.odisc) as TextView
        editFname = findViewById<View>(R.id.fname) as EditText
        editLname = findViewById<View>(R.id.lname) as EditText
        editEmail = findViewById<View>(R.id.email) as EditText
        editMobile = findViewById<View>(R.id.mobile) as EditText
        editPincode = findViewById<View>(R.id.pincode) as EditText
        editAddress = findViewById<View>(R.id.address) as EditText
        editCity = findViewById<View>(R.id.city) as EditText
        spinnerstate = findViewById<View>(R.id.state) as Spinner
        btn_submit = findViewById<View>(R.id.btn_submit) as Button
        stateArray = resources.getStringArray(R.array.stateOption)
        stateId = resources.getStringArray(R.array.stateID)
        txt_offer = findViewById<View>(R.id.txtoffer) as TextView

        stateMap = HashMap<String, String>()

        oprlist = findViewById<View>(R.id.oprList) as Spinner

        ba = BaseActivity()


        // The offer details panel stays hidden until a real offer, not the "Select" entry, is
        // picked.
        offer_layout!!.visibility = View.GONE


        dthServiceType = resources.getString(R.string.dthserviceid)
        // The total connection count always starts at "1" when the screen is created.
        // clearAllVariable sets it back to "1".
        Constvalue.dthactivation_totalConnection = "1"

        // Both storage permissions are requested with request code 1, the same code
        // onRequestPermissionsResult checks.
        var PERMISSIONS = arrayOf(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )

        // Both branches end in refereshOPRSpinner: at once when the permissions are already held,
        // or later when the permission dialog returns.
        if (!hasPermissions(
                this,
                *PERMISSIONS
            )
        ) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        } else {
            refereshOPRSpinner()
        }


        //OnItem Selecteed
        oprlist!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The spinner position indexes DTHList directly. The operator's sMSCode becomes
                // mOpcode, and its serviceId, which must not be null, becomes the shared service
                // id.
                val sp = DTHList!![position]
                mOpcode = sp.sMSCode
                Constvalue.dthactivation_serviceid = sp.serviceId!!
                // An empty service id sends no request, so the box, connection and language
                // spinners keep whatever adapters they already had.
                if (Constvalue.dthactivation_serviceid != "") {
                    // Asks for the box type, connection type and language lists of the chosen
                    // service; callConnectionWebService parses the reply.
                    CommonWebservice(
                        this@DTHActivation,
                        "<REQTYPE>DAGBCL</REQTYPE><SID>" + Constvalue.dthactivation_serviceid + "</SID>",
                        "DA_GetBCLList",
                        "service.asmx",
                        object :
                            Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                callConnectionWebService(jsonObject)
                            }
                        })
                }

            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        //Select the State ID
        if (stateArray!!.size == stateId!!.size) {
            var i = 0

            for (s in stateArray!!) {
                stateMap!![stateArray!![i]] = stateId!![i]
                i += 1
            }
        } else {
            toastValidationMessage(this@DTHActivation, "Error in State List", R.drawable.error)
        }

        // Items appear in resource order, so spinner positions match stateArray indices, and
        // submit treats position 0 as "no state chosen".
        stateAdapter = ArrayAdapter<String>(
            this@DTHActivation,
            android.R.layout.simple_list_item_1,
            stateArray!!
        )
        spinnerstate!!.adapter = stateAdapter


        spinnerboxType!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {


                // bglArray index 0 is the entry with box_id "", so picking "Select" clears the
                // stored box type id and the gate below then sends no offer request.
                bglDetail = bglArray!![position]

                if (bglDetail != null) {
                    Constvalue.dthactivation_boxtypeId = bglDetail!!.box_id!!


                }

                // Offers are fetched only when box, connection and language ids are all non-empty,
                // so each of the three listeners repeats this gate. For example, picking a box
                // while the language is still on "Select" sends nothing.
                if (Constvalue.dthactivation_boxtypeId != "" &&

                    Constvalue.dthactivation_connectionId != ""
                     &&
                    Constvalue.dthactivation_languangeId != ""
                ) {
                    callOfferService()
                }


            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        spinnerconnectionType!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Same rule as the box type: index 0 of ctlArray stores an empty connection id,
                // which blocks the offer request.
                ctlDetail = ctlArray!![position]
                if (ctlDetail != null) {
                    Constvalue.dthactivation_connectionId = ctlDetail!!.connection_id

                }
                if (Constvalue.dthactivation_boxtypeId != "" &&

                    Constvalue.dthactivation_connectionId != "" &&

                    Constvalue.dthactivation_languangeId != ""
                ) {
                    callOfferService()
                }


            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        spinnerlanguange!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Same rule again: index 0 of lglArray stores an empty language id.
                lglDetail = lglArray!![position]
                if (lglDetail != null) {

                    Constvalue.dthactivation_languangeId = lglDetail!!.languange_id
                }
                // callOfferService sends only the service, box and connection ids. The language id
                // only gates the call here; it is sent later with the transaction.
                if (Constvalue.dthactivation_boxtypeId != "" &&

                    Constvalue.dthactivation_connectionId != "" &&

                    Constvalue.dthactivation_languangeId != ""
                ) {
                    callOfferService()
                }


            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }


        spinnerofferPack!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // offerArray index 0 is the "Select" entry, and the case-sensitive name check
                // hides the details panel for it. Any other offer stores its oid as the shared
                // offer id and shows its name, amount and discount.
                offerDetail = offerArray!![position]
                if (offerDetail != null && !offerDetail!!.oname.equals("Select", ignoreCase = false)
                ) {
                    Constvalue.dthactivation_offerId = offerDetail!!.oid
                    offer!!.text = offerDetail?.oname
                    oamount!!.text = offerDetail!!.oamount
                    odisc!!.text = offerDetail!!.discount
                    offer_layout!!.visibility = View.VISIBLE
                } else {
                    offer_layout!!.visibility = View.GONE
                }


            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        // Each click reads every field fresh, checks the shared selections first and then the
        // fields, and stops at the first failure.
        btn_submit!!.setOnClickListener {
            txtFname = editFname!!.text.toString()
            txtLname = editLname!!.text.toString()
            txtMobile = editMobile!!.text.toString()
            txtEmail = editEmail!!.text.toString()
            txtPincode = editPincode!!.text.toString()
            txtAddress = editAddress!!.text.toString()
            txtCity = editCity!!.text.toString()
            // This message appears when any selection is empty; only when every value is filled
            // does it move on to the field checks.
            if (Constvalue.dthactivation_serviceid.equals(
                    ""
                ) || Constvalue.dthactivation_offerId.equals(
                    ""
                ) || Constvalue.dthactivation_boxtypeId.equals(
                    ""
                ) || Constvalue.dthactivation_connectionId.isNullOrEmpty() || Constvalue.dthactivation_languangeId.equals(
                    ""
                ) || Constvalue.dthactivation_totalConnection.equals(
                    ""
                )
            ) {

                toastValidationMessage(
                    this@DTHActivation,
                    "Please Select All Details",
                    R.drawable.error
                )
            } else if (txtFname!!.length == 0) {
                // The field checks run in form order, and each failure shows its own message and
                // moves focus to the field concerned.
                toastValidationMessage(
                    this@DTHActivation,
                    resources.getString(R.string.plsenterfname),
                    R.drawable.error
                )
                editFname!!.requestFocus()
            } else if (txtLname!!.length == 0) {
                toastValidationMessage(
                    this@DTHActivation,
                    resources.getString(R.string.plsenterlname),
                    R.drawable.error
                )
                editLname!!.requestFocus()
            } else if (txtMobile!!.length <= 0) {
                toastValidationMessage(
                    this@DTHActivation,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                editMobile!!.requestFocus()
            } else if (txtMobile!!.length < 10) {
                // A non-empty mobile shorter than 10 characters is rejected: 9 characters fails,
                // 10 or more passes. Only the length is tested here.
                toastValidationMessage(
                    this@DTHActivation,
                    resources.getString(R.string.mobilelength),
                    R.drawable.error
                )
                editMobile!!.requestFocus()
            } else if (txtPincode!!.length <= 0) {
                toastValidationMessage(
                    this@DTHActivation,
                    resources.getString(R.string.plsenterpincode),
                    R.drawable.error
                )
                editPincode!!.requestFocus()
            } else if (txtAddress!!.length <= 0) {
                toastValidationMessage(
                    this@DTHActivation,
                    resources.getString(R.string.plsenteradres),
                    R.drawable.error
                )
                editAddress!!.requestFocus()
            } else if (txtCity!!.length <= 0) {
                toastValidationMessage(
                    this@DTHActivation,
                    resources.getString(R.string.plsentercity),
                    R.drawable.error
                )
                editCity!!.requestFocus()
            } else if (spinnerstate!!.selectedItemPosition <= 0) {
                // Position 0 of the state spinner counts as no choice, so a real state must come
                // from index 1 onwards of stateArray.
                toastValidationMessage(
                    this@DTHActivation,
                    resources.getString(R.string.plsselectstate),
                    R.drawable.error
                )
                spinnerstate!!.requestFocus()
            } else if (txtEmail!!.length > 0 && !isValidEmail(txtEmail)) {
                // Email is optional: an empty value skips the format check, and only a non-empty
                // value has to pass isValidEmail.
                toastValidationMessage(this@DTHActivation, resources.getString(R.string.plsenteremailformat), R.drawable.error)
                editEmail!!.requestFocus()
            } else {
                // The selected display text is looked up in stateMap to get the id sent as STID.
                // That id must parse to an integer above 0; otherwise the "State ID not Found"
                // toast is shown and nothing is sent.
                val selState = spinnerstate!!.selectedItem.toString()
                txtStateId = stateMap!![selState]
                if (Integer.parseInt(txtStateId!!) > 0) {
                    // user-entered fields are XML-escaped before being embedded in the request
                    CommonWebservice(
                        this,
                        "<REQTYPE>DATR</REQTYPE><SID>" + Constvalue.dthactivation_serviceid + "</SID><BTID>" + Constvalue.dthactivation_boxtypeId + "</BTID><CTID>" +
                                Constvalue.dthactivation_connectionId + "</CTID><OID>" + Constvalue.dthactivation_offerId + "</OID><LID>" + Constvalue.dthactivation_languangeId + "</LID><TC>" +
                                Constvalue.dthactivation_totalConnection + "</TC><FN>" + TextUtils.htmlEncode(txtFname) + "</FN><LN>" + TextUtils.htmlEncode(txtLname) + "</LN><ADR>" + TextUtils.htmlEncode(txtAddress) + "</ADR><PC>" +
                                TextUtils.htmlEncode(txtPincode) + "</PC><CITY>" + TextUtils.htmlEncode(txtCity) +
                                "</CITY><STID>" + txtStateId + "</STID><CM>" + TextUtils.htmlEncode(txtMobile) + "</CM><CE>" + TextUtils.htmlEncode(txtEmail) + "</CE>",
                        "DA_TransactionRequest",
                        "service.asmx",
                        object : Websercall {
                            // GetDTHreqquest handles the transaction reply.
                            override fun websercallback(jsonObject: JSONObject) {
                                GetDTHreqquest(jsonObject)
                            }
                        })

                } else {
                    toastValidationMessage(
                        this@DTHActivation,
                        "State ID not Found",
                        R.drawable.error
                    )
                }

            }
        }
    }

    /**
     * Handles the DA_TransactionRequest reply. STCODE 0 shows STMSG as a success toast and resets
     * the whole form for the next activation. Any other code shows STMSG as an error and keeps the
     * entered data, so the user can correct it and submit again.
     */
    internal fun GetDTHreqquest(jsonObject: JSONObject) {
        try {
            // getInt and get throw JSONException when STCODE or STMSG is absent. The catch below
            // only prints it, so closeProgressDialog is reached only on the path that does not
            // throw.
            val respCode = jsonObject.getInt("STCODE")

            val NullVar = jsonObject.get("STMSG")

            if (NullVar == null) {
                throw NullPointerException()
            }
            if (respCode == 0) {
                toastValidationMessage(
                    this@DTHActivation,
                    jsonObject.getString("STMSG"),
                    R.drawable.succes
                )

                // The text fields and state spinner are cleared first, then the shared ids and
                // lists through clearAllVariable, then the spinner adapters through
                // refereshAllSpinner; focus returns to the first name.
                editFname!!.setText("")
                editLname!!.setText("")
                editMobile!!.setText("")
                editEmail!!.setText("")
                editPincode!!.setText("")
                editAddress!!.setText("")
                editCity!!.setText("")
                spinnerstate!!.setSelection(0)

                clearAllVariable()
                refereshAllSpinner()
                editFname!!.requestFocus()

            } else {
                toastValidationMessage(
                    this@DTHActivation,
                    jsonObject.getString("STMSG"),
                    R.drawable.error
                )
            }

            closeProgressDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Requests the offers for the current service, box and connection ids; GetcallOfferService
     * handles the reply. Each call replaces the whole offer list, so changing any of the three
     * gated choices fetches offers again.
     */
    private fun callOfferService() {
        CommonWebservice(
            this,
            "<REQTYPE>DAGOL</REQTYPE><SID>" + Constvalue.dthactivation_serviceid + "</SID><BTID>" + Constvalue.dthactivation_boxtypeId + "</BTID><CTID>" + Constvalue.dthactivation_connectionId + "</CTID>",
            "DA_GetOfferList",
            "service.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    GetcallOfferService(jsonObject)
                }
            })
    }


    /**
     * Builds offerArray from a DA_GetOfferList reply. STCODE 0 shows the offer spinner and its
     * label with a fresh list. Any other code hides both and detaches the spinner's adapter.
     */
    private fun GetcallOfferService(jsonObject: JSONObject) {


        try {
            val respCode = jsonObject.getInt("STCODE")

            if (respCode == 0) {
                val NullVar = jsonObject.get("STMSG")

                if (NullVar == null) {
                    throw NullPointerException()
                }

                // A new list for every reply, so offers from the previous box and connection pair
                // never remain.
                offerArray = ArrayList()
                spinnerofferPack!!.visibility = View.VISIBLE
                txt_offer!!.visibility = View.VISIBLE

                // The "Select" entry with empty oid, amount and discount goes in first, so real
                // offers start at index 1, in line with spinner position 1.
                activationDTHoffer = DTHOffer()
                activationDTHoffer!!.oid = ""
                activationDTHoffer!!.oname = "Select"
                activationDTHoffer!!.oamount = ""
                activationDTHoffer!!.discount = ""

                offerArray!!.add(activationDTHoffer!!)


                // STMSG may be a JSONArray of offers or one offer object; both become list rows. A
                // reply with two offers gives offerArray three entries.
                if (NullVar is JSONArray) {


                    val objectOFL = jsonObject.getJSONArray("STMSG")

                    for (i in 0 until objectOFL.length()) {
                        val jsonObject = objectOFL.getJSONObject(i)
                        activationDTHoffer = DTHOffer()
                        activationDTHoffer!!.oid = jsonObject.getString("OID")
                        activationDTHoffer!!.oname = jsonObject.getString("ONM")
                        activationDTHoffer!!.oamount = jsonObject.getString("AMT")
                        activationDTHoffer!!.discount = jsonObject.getString("RTD")
                        offerArray!!.add(activationDTHoffer!!)
                    }

                } else {
                    val jsonObject = jsonObject.getJSONObject("STMSG")
                    activationDTHoffer = DTHOffer()
                    activationDTHoffer!!.oid = jsonObject.getString("OID")
                    activationDTHoffer!!.oname = jsonObject.getString("ONM")
                    activationDTHoffer!!.oamount = jsonObject.getString("AMT")
                    activationDTHoffer!!.discount = jsonObject.getString("RTD")
                    offerArray!!.add(activationDTHoffer!!)
                }
                refereshOfferSpinner()
            } else {
                // On failure the list and the adapter both become null, so no stale offer stays
                // selectable.
                spinnerofferPack!!.visibility = View.GONE
                txt_offer!!.visibility = View.GONE
                offerArray = null
                spinnerofferPack!!.adapter = null
            }

            closeProgressDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses the DA_GetBCLList reply into bglArray, ctlArray and lglArray, then binds a fresh
     * adapter to each spinner. Any other STCODE only stores STMSG in CommonGeSe.GeSe.stmsg and
     * leaves the spinners unchanged.
     */
    internal fun callConnectionWebService(jsonObject: JSONObject) {

        try {
            val respCode = jsonObject.getInt("STCODE")
            val NullVar = jsonObject.get("STMSG")

            if (NullVar == null) {
                throw NullPointerException()
            }

            if (respCode == 0) {


                // STMSG must be an object holding BTL, CTL and LGL sections, and each section is
                // either an array of rows or a single row object.
                var objectSL = jsonObject.getJSONObject("STMSG")

                objectBTL = objectSL.get("BTL")

                // All three lists are replaced together, so the box, connection and language
                // choices always come from the same reply.
                bglArray = ArrayList()
                ctlArray = ArrayList()
                lglArray = ArrayList()

                // The placeholder has an empty box_id; the box listener relies on it to clear the
                // stored box type id.
                activationDetail = ActivationDetails()
                activationDetail?.box_id = ""
                activationDetail?.box_name = "Select"
                bglArray?.add(activationDetail!!)

                // A BTL array of three rows gives bglArray four entries; a single BTL object gives
                // two.
                if (objectBTL is JSONArray) {

                    val objectBTLDuo = objectSL.getJSONArray("BTL")

                    for (i in 0 until objectBTLDuo.length()) {
                        val jsonObject = objectBTLDuo.getJSONObject(i)
                        activationDetail = ActivationDetails()
                        activationDetail?.box_id = (jsonObject.getString("BTID"))
                        activationDetail?.box_name = (jsonObject.getString("BTNM"))
                        bglArray?.add(activationDetail!!)
                    }
                } else {
                    val objectBTLSingle = objectSL.getJSONObject("BTL")
                    activationDetail = ActivationDetails()
                    activationDetail?.box_id = (objectBTLSingle.getString("BTID"))
                    activationDetail?.box_name = (objectBTLSingle.getString("BTNM"))
                    bglArray?.add(activationDetail!!)
                }

                //connection Section
                objectCTL = objectSL.get("CTL")

                activationDetail = ActivationDetails()
                activationDetail?.connection_id = ""
                activationDetail?.connection_name = "Select"
                ctlArray?.add(activationDetail!!)

                if (objectCTL is JSONArray) {

                    val objectCTLDuo = objectSL.getJSONArray("CTL")

                    for (i in 0 until objectCTLDuo.length()) {
                        val jsonObject = objectCTLDuo.getJSONObject(i)
                        activationDetail = ActivationDetails()
                        activationDetail?.connection_id = (jsonObject.getString("CTID"))
                        activationDetail?.connection_name = (jsonObject.getString("CTNM"))
                        ctlArray?.add(activationDetail!!)
                    }
                } else {
                    val objectCTLSingle = objectSL.getJSONObject("CTL")
                    activationDetail = ActivationDetails()
                    activationDetail?.connection_id = (objectCTLSingle.getString("CTID"))
                    activationDetail?.connection_name = (objectCTLSingle.getString("CTNM"))
                    ctlArray?.add(activationDetail!!)
                }

                //language section
                objectLGL = objectSL.get("LGL")

                activationDetail = ActivationDetails()
                activationDetail?.languange_id = ""
                activationDetail?.languange_name = "Select"
                lglArray?.add(activationDetail!!)

                if (objectLGL is JSONArray) {

                    val objectLGLDuo = objectSL.getJSONArray("LGL")

                    for (i in 0 until objectLGLDuo.length()) {
                        val jsonObject = objectLGLDuo.getJSONObject(i)
                        activationDetail = ActivationDetails()
                        activationDetail?.languange_id = (jsonObject.getString("LID"))
                        activationDetail?.languange_name = (jsonObject.getString("LNM"))
                        lglArray!!.add(activationDetail!!)
                    }
                } else {
                    val objectLGLSingle = objectSL.getJSONObject("LGL")
                    activationDetail = ActivationDetails()
                    activationDetail?.languange_id = (objectLGLSingle.getString("LID"))
                    activationDetail?.languange_name = (objectLGLSingle.getString("LNM"))
                    lglArray?.add(activationDetail!!)
                }
                // The adapters are bound only after all three sections are parsed, so a parse
                // error in any section leaves all three spinners as they were.
                refereshBTLSpinner()
                refereshCTLSpinner()
                refereshLGLSpinner()
            } else {
                // No toast is shown here on failure; the message is only stored for other code to
                // read.
                CommonGeSe.GeSe.stmsg = jsonObject.getString("STMSG")
            }
            closeProgressDialog()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a new adapter over bglArray and binds it. After clearAllVariable the list is null, so
     * the spinner is left as it was.
     */
    private fun refereshBTLSpinner() {

        if (bglArray != null) {
            btl = SpinnerAdapterDTHBox_Type(
                this@DTHActivation,
                R.layout.listview_raw, bglArray!!
            )
            btl!!.notifyDataSetChanged()
            //Add the adapter
            spinnerboxType!!.adapter = btl
        }
    }

    /**
     * Same as refereshBTLSpinner for connection types over ctlArray.
     */
    private fun refereshCTLSpinner() {

        if (ctlArray != null) {
            ctl = SpinnerAdapterDTHConnection_Type(
                this@DTHActivation,
                R.layout.listview_raw, ctlArray
            )
            ctl!!.notifyDataSetChanged()
            //Add the adapter
            spinnerconnectionType!!.adapter = ctl
        }
    }


    /**
     * Same pattern for offers: it binds offerArray only when GetcallOfferService has built it.
     */
    private fun refereshOfferSpinner() {

        if (offerArray != null) {
            offerAdapter = SpinnerAdapterDTHOffer(
                this@DTHActivation,
                R.layout.listview_raw, offerArray
            )
            offerAdapter!!.notifyDataSetChanged()
            //Add the adapter
            spinnerofferPack!!.adapter = offerAdapter
        }
    }

    /**
     * Same pattern for languages over lglArray.
     */
    private fun refereshLGLSpinner() {

        if (lglArray != null) {
            lgl = SpinnerAdapterDTHLanguange(
                this@DTHActivation,
                R.layout.listview_raw, lglArray
            )
            lgl!!.notifyDataSetChanged()
            //Add the adapter
            spinnerlanguange!!.adapter = lgl
        }
    }

    /**
     * Empties any previous operator list before replacing the reference, so an adapter that still
     * holds the old list sees no items.
     */
    private fun refereshOPRSpinner() {
        if (this.DTHList != null) {
            if (this.DTHList!!.size > 0) {
                this.DTHList!!.clear()
            }
        }

        this.DTHList = OperatorList(this, dthServiceType!!, "d", "DTHActivation")

        // The adapter is built over the same DTHList object that the operator listener indexes by
        // position.
        spinnerAdapter = SPAdapterRecharge(
            this@DTHActivation,
            R.layout.spinner_item_row,
            DTHList!!, "d"
        )
        oprlist!!.adapter = spinnerAdapter

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result for dthactivation_cutomer_code clears the selections; other
        // results leave the form as it is.
        if (requestCode == dthactivation_cutomer_code) {
            if (resultCode == RESULT_OK) {
                clearAllVariable()
                refereshAllSpinner()
            }
        }
    }

    /**
     * Drops all four spinner lists and resets the shared Constvalue ids to empty, with the
     * connection count set back to "1". Adapters are not touched here; refereshAllSpinner detaches
     * them.
     */
    private fun clearAllVariable() {
        bglArray = null
        lglArray = null
        ctlArray = null
        offerArray = null

        Constvalue.dthactivation_serviceid = ""
        Constvalue.dthactivation_boxtypeId = ""
        Constvalue.dthactivation_connectionId = ""
        Constvalue.dthactivation_languangeId = ""
        Constvalue.dthactivation_offerId = ""
        Constvalue.dthactivation_totalConnection = "1"
        offer_layout!!.visibility = View.GONE

    }

    /**
     * Moves the operator spinner back to its first entry and detaches the other four adapters;
     * their lists come back only with a new connection reply.
     */
    private fun refereshAllSpinner() {
        oprlist!!.setSelection(0)
        spinnerboxType!!.adapter = null
        spinnerconnectionType!!.adapter = null
        spinnerlanguange!!.adapter = null
        spinnerofferPack!!.adapter = null

    }

    /**
     * Replaces the default back action: it clears the shared selection state, returns to HomePage
     * with CLEAR_TOP and the "backpage" extra set to "home", then finishes this screen.
     */
    override fun onBackPressed() {
        clearAllVariable()
        val intent = Intent(this@DTHActivation, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage","home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Dismisses any open progress dialog whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        closeProgressDialog()
    }

    /**
     * Request code 1 matches the storage permission request made in onCreate.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The operator list does not need the storage permissions, so it is filled whether or
        // not they were granted.
        if (requestCode == 1) {
            refereshOPRSpinner()
        }
    }
}
