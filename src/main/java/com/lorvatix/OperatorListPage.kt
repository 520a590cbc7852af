/*
 * Shows the operators or services of one service type as a list in the servicelistrv RecyclerView,
 * backed by a local SQLite table that is filled from a server request when it holds no rows for
 * that type. onCreate reads its settings from the launching intent and calls getUtilityServices to
 * read the table; if that finds nothing, it sends a GetServiceList request whose callback passes
 * the JSON to Setservices, which rewrites the table and reads it back. Two search inputs, the
 * inline search_operator field and a toolbar SearchView, both query the same table with a LIKE
 * filter once three characters are typed and rebuild the adapter from the matches. Clearing either
 * input restores the full oprArray list. The mobile number typed here is mirrored into
 * StaticFields.mobNo, and onBackPressed either returns to HomePage or simply finishes, depending
 * on isResult.
 */
package com.lorvatix

import android.Manifest
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.app.SearchManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.Websercall
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.lorvatix.Adapter.AdapterServiceList
import com.somesh.permissionmadeeasy.helper.PermissionHelper

import kotlinx.android.synthetic.main.operator_listpage.*

import org.json.JSONArray
import org.json.JSONObject

class OperatorListPage : BaseActivity() {

    var search_operator: EditText? = null

    /**
     * Full list for the current sertype; both search paths fall back to it when their input is
     * cleared, and getUtilityServices overwrites it whenever it finds rows.
     */
    var oprArray: ArrayList<ServiceListGeSe>? = ArrayList()
    /**
     * Assigned each time the list is rebuilt: in setserviceadapter and in both search handlers. A
     * clear-search event that arrives before any assignment throws inside afterTextChanged's try
     * and is only printed.
     */
    lateinit var OthermAdapter: AdapterServiceList
    lateinit var arrayAdapter: ArrayAdapter<String>
    /**
     * Empty until onCreate sets it, so the table-reading methods must not run before then.
     */
    var tableNm = ""
    /**
     * Field initializers run when the activity is constructed, before onCreate, so db takes
     * CommonGeSe.GeSe.app_name as it stands at that moment.
     */
    var db = DatabaseHelper(this@OperatorListPage, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    var sertype = ""
    var prefix = ""
    var pagenm: String = ""
    /**
     * True when the caller expects this screen to return to it; this shows the mobile-number field
     * and stops onBackPressed from opening HomePage.
     */
    var isResult = false

    /**
     * A nested object is a single process-wide instance, so mobNo keeps its value after this
     * activity finishes and is shared by every instance of the page.
     */
    object StaticFields {
        var mobNo = ""
    }

    var PERMISSIONS: Array<String>? = null
    var permissionHelper: PermissionHelper? = null
    var provider: String? = null
    private var longitude: String = ""
    var latitude: String? = ""
    var accuracy: String? = ""
    private var location: Location? = null
    var locationUtility: EasyLocationUtility? = null
    private var criteria: Criteria? = null
    var locationManager: LocationManager? = null
    /**
     * Only ever set to 0 in this class.
     */
    var otherutility : Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.operator_listpage)
        var title = getResources().getString(R.string.operList)
        useToolbar(title)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {

                onBackPressed()
        }

        if (CommonGeSe.GeSe.app_name.equals(""))
            CommonGeSe.GeSe.app_name = this.getResources().getString(R.string.app_name)
        val intent = intent
        // getStringExtra returns null for an absent extra, and toString() on that null gives the
        // text "null", not an empty string. Checks such as prefix == "pr" then simply fail.
        prefix = intent.getStringExtra("prefix").toString()
        sertype = intent.getStringExtra("sertype").toString()
        pagenm = intent.getStringExtra("pagenm").toString()
        // Sets the shared number from the intent before the field is shown, so et_mobile_no starts
        // with the caller's value. An absent extra becomes "null" here as well.
        StaticFields.mobNo = (intent.getStringExtra("mobNo") as String?).toString()
        isResult = intent.getBooleanExtra("isResult", false)
        settooltitle(pagenm)

        if (isResult) {
            et_mobile_no.visibility = View.VISIBLE
            et_mobile_no.setText(StaticFields.mobNo + "")
        }
        else{
            et_mobile_no.visibility = View.GONE
        }
        et_mobile_no.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Copies every edit straight into the shared field, so StaticFields.mobNo always
                // matches what is on screen, including an empty string.
                StaticFields.mobNo = s.toString()
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })
        search_operator = findViewById(R.id.dialog_et_operator)

        val window = this@OperatorListPage.window
        // Keeps the keyboard closed when the page opens, even though it contains EditText fields.
        window.setSoftInputMode(
            WindowManager
                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )

        // Both branches build the same two storage permissions.
        val PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        // Permissions are requested with request code 1 only when hasPermissions returns false for
        // the array.
        if (!hasPermissions(this@OperatorListPage, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        }
        // For prefix "pr" or "d" the inline search field is hidden, leaving only the toolbar
        // SearchView for filtering.
        if (prefix == "pr") {
            search_operator?.visibility = View.GONE
        }
        if (prefix == "d") {
            search_operator?.visibility = View.GONE
        }
        otherutility = 0
        // Must be set before the cache lookup below, because getUtilityServices and Setservices
        // both read and write through tableNm.
        tableNm = db.sqtable_OperatorList
        // Use the cached operator list when present, otherwise load it from the server
        if (getUtilityServices(this@OperatorListPage, sertype).size > 0) {
            // The second call reads the table again; getUtilityServices has already assigned
            // oprArray on the first call, and this line assigns it again.
            this.oprArray = getUtilityServices(this@OperatorListPage, sertype)
            setserviceadapter(this.oprArray)
        } else {
            // The callback runs only when CommonWebservice delivers a JSONObject. A null from
            // Setservices, meaning an error status or a parse failure, shows "Empty Data"; an
            // empty list goes to setserviceadapter, which shows service_not_found.
            CommonWebservice(
                this@OperatorListPage, "<REQTYPE>GSL</REQTYPE>", "GetServiceList",
                "service.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        this@OperatorListPage.oprArray =
                            Setservices(jsonObject, sertype)
                        if (this@OperatorListPage.oprArray != null) {
                            setserviceadapter(oprArray)
                        } else {
                            toastValidationMessage(
                                this@OperatorListPage,
                                "Empty Data",
                                R.drawable.error
                            )
                        }
                    }
                })

        }


        search_operator?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
                // Makes the field focusable as soon as typing starts, because the page opens with
                // the keyboard hidden.
                search_operator!!.setFocusable(true)
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                val size = s.toString().length
                // Filtering starts at three characters. For "Air", the query matches ServiceName
                // LIKE '%Air%' within the current sertype; at one or two characters the list on
                // screen stays as it was.
                if (oprArray != null && size >= 3) {
                    var operatorlist: ArrayList<ServiceListGeSe>? = null
                    var data: Cursor? = null
                    try {
                        data = db.getData(
                            "Select * From " + db.sqtable_OperatorList + " Where "
                                    + db.COLUMN_ServiceName + " like '%" + s.toString().replace("'", "''") + "%'" +
                                    "AND " + db.COLUMN_Servicetype + "='" + sertype.replace("'", "''") + "'",
                            db.sqtable_OperatorList
                        )
                        operatorlist = ArrayList<ServiceListGeSe>()
                        if (data != null && data.count > 0) {
                            var planslink = ""
                            var operatorid = ""
                            var operatorname = ""
                            var smscode = ""
                            var serviceid = ""
                            data.moveToFirst()
                            do {
                                operatorid = data!!.getString(data!!.getColumnIndex(db.COLUMN_OperatorId))
                                operatorname = data!!.getString(data!!.getColumnIndex(db.COLUMN_ServiceName))
                                smscode = data!!.getString(data!!.getColumnIndex(db.COLUMN_SMSCode))
                                serviceid = data!!.getString(data!!.getColumnIndex(db.COLUMN_ServiceId))
                                // The plans link is read only when prefix equals "pr", ignoring
                                // case. For every other prefix it stays an empty string.
                                if (prefix.equals("pr", true))
                                    planslink = data!!.getString(data!!.getColumnIndex(db.COLUMN_PLANS_LINK))

                                val opr = ServiceListGeSe()
                                opr.serviceName = operatorname
                                opr.sMSCode = smscode
                                opr.oprID = operatorid
                                opr.serviceId = serviceid
                                opr.plansLink = planslink
                                opr.serviceTypeId = data.getString(data!!.getColumnIndex(db.COLUMN_Servicetype))
                                operatorlist.add(opr)
                            } while (data.moveToNext())
                                // The matches replace the adapter outright; oprArray is left
                                // untouched, so clearing the field can bring back the full list.
                                OthermAdapter = AdapterServiceList(
                                    this@OperatorListPage,
                                    operatorlist,
                                    pagenm,
                                    prefix,isResult
                                )
                                servicelistrv.setLayoutManager(LinearLayoutManager(this@OperatorListPage))
                                servicelistrv.setItemAnimator(DefaultItemAnimator())
                                servicelistrv.setAdapter(OthermAdapter)
                        } else {
                            // Shown when the query returns no rows. The list on screen keeps its
                            // previous contents.
                            toastValidationMessage(
                                this@OperatorListPage,
                                "Operator Not Found,Please try after sometime or Invalid Operator Character",
                                R.drawable.error
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Both the cursor and the database helper are closed after every search,
                        // whether it matched, found nothing or threw.
                        assert(data != null)
                        data!!.close()
                        assert(db != null)
                        db.close()
                    }
                }
            }
            override fun afterTextChanged(s: Editable) {
                val service = search_operator!!.getText().toString()
                // The full list comes back only when the field is completely empty. Deleting down
                // to one or two characters leaves the last filtered list on screen.
                if (service.equals(""))
                {
                    try {
                        OthermAdapter = AdapterServiceList(this@OperatorListPage, oprArray!!, pagenm!!, prefix!!,isResult)
                        servicelistrv.setLayoutManager(LinearLayoutManager(this@OperatorListPage))
                        servicelistrv.setItemAnimator(DefaultItemAnimator())
                        servicelistrv.setAdapter(OthermAdapter)
                    }catch (e : Exception)
                    {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Callers pass a non-null list; a null here throws at the !! check. An empty list leaves the
     * existing adapter in place and shows service_not_found instead.
     */
    private fun setserviceadapter(oprArray: ArrayList<ServiceListGeSe>?) {
        if (oprArray!!.size > 0) {
            service_not_found.visibility = View.GONE
            OthermAdapter = AdapterServiceList(
                this@OperatorListPage,
                oprArray,
                pagenm!!,
                prefix!!,isResult
            )
            servicelistrv?.setLayoutManager(
                LinearLayoutManager(
                    this@OperatorListPage
                )
            )
            servicelistrv?.setItemAnimator(DefaultItemAnimator())
            servicelistrv.setAdapter(OthermAdapter)
        } else {
            service_not_found.visibility = View.VISIBLE
        }
    }

    /**
     * The search item is inflated only if oprArray already has rows when the menu is created. If
     * the list comes from the server after that, no search item is added here.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (this.oprArray != null) {
            if (this.oprArray!!.size > 0) {

                menuInflater.inflate(R.menu.search_services, menu)
                val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
                val searchItem = menu?.findItem(R.id.action_search)
                val searchView = searchItem?.actionView as SearchView

                searchView.context.resources.getIdentifier("android:id/search_src_text", null, null)
                // Looks up the SearchView's inner text field so that its hint and text colours can
                // be set to white.
                val search: EditText = searchView.findViewById<View>(R.id.search_src_text) as EditText
                search.hint = "Search Service"
                search.setTextColor(this.getResources().getColor(R.color.white))
                search.setHintTextColor(this.getResources().getColor(R.color.white))


                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(s: String): Boolean {


                        // Follows the same three-character rule as the inline field. This path
                        // reads more columns per row: mode, UB flag, remarks, customer-care
                        // number, and the plans link for every prefix.
                        if (s.length >= 3) {
                            var operatorlist: ArrayList<ServiceListGeSe>? = null
                            var searchOpr: ArrayList<ServiceListGeSe>? = null
                            var data: Cursor? = null
                            try {
                                // Called with the query alone, unlike the inline search, which
                                // also passes the table name. Quotes are doubled in the same way.
                                data = db.getData(
                                    "Select * From " + tableNm + " Where "
                                            + db.COLUMN_ServiceName + " like '%" + s.replace("'", "''") + "%'" +
                                            "AND " + db.COLUMN_Servicetype + "='" + sertype.replace("'", "''") + "'"
                                )

                                operatorlist = ArrayList<ServiceListGeSe>()
                                searchOpr = ArrayList<ServiceListGeSe>()
                                if (data != null && data.count > 0) {

                                    data.moveToFirst()
                                    do {
                                        val serviceid = data!!.getString(data!!.getColumnIndex(db.COLUMN_ServiceId))
                                        val servicenm = data!!.getString(data!!.getColumnIndex(db.COLUMN_ServiceName))
                                        val smscode = data!!.getString(data!!.getColumnIndex(db.COLUMN_SMSCode))
                                        val servicetype = data!!.getString(data!!.getColumnIndex(db.COLUMN_Servicetype))
                                        val operatorid  = data!!.getString(data!!.getColumnIndex(db.COLUMN_OperatorId))
                                        val servicemode = data!!.getString(data!!.getColumnIndex(db.COLUMN_Servicemode))
                                        val remarks = data!!.getString(data!!.getColumnIndex(db.COLUMN_Remarks))
                                        val plandlink = data!!.getString(data!!.getColumnIndex(db.COLUMN_PLANS_LINK))
                                        val opercuscarno = data!!.getString(data!!.getColumnIndex(db.COLUMN_OpeCuCare))



                                        val opr = ServiceListGeSe()
                                        opr.serviceId = serviceid
                                        opr.serviceName = servicenm
                                        opr.sMSCode = smscode
                                        opr.servicemode = servicemode
                                        opr.uBFlag = data.getInt(data!!.getColumnIndex(db.COLUMN_UB))
                                        opr.serviceTypeId = servicetype
                                        opr.oprID = operatorid
                                        opr.plansLink = plandlink
                                        opr.oprcuscarno = opercuscarno
                                        operatorlist.add(opr)
                                    } while (data.moveToNext())

                                        if  (operatorlist.size > 0) {
                                            service_not_found.visibility = View.GONE
                                            OthermAdapter = AdapterServiceList(
                                                this@OperatorListPage,
                                                operatorlist,
                                                pagenm!!,
                                                prefix!!,isResult
                                            )
                                            servicelistrv.setLayoutManager(
                                                LinearLayoutManager(
                                                    this@OperatorListPage
                                                )
                                            )
                                            servicelistrv.setItemAnimator(DefaultItemAnimator())
                                            servicelistrv.setAdapter(OthermAdapter)
                                        }

                                } else {
                                    toastValidationMessage(
                                        this@OperatorListPage,
                                        "Operator Not Found,Please try after sometime or Invalid Operator Character",
                                        R.drawable.error
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                data!!.close()
                                db.close()
                            }
                        } else {
                            // An empty query restores the full list; one or two characters leave
                            // the current list unchanged.
                            if (s == "") {
                                setserviceadapter(oprArray)
                            }
                        }
                        // Returning true marks the change as handled here. Returning false from
                        // onQueryTextSubmit lets the SearchView apply its default submit
                        // behaviour.
                        return true
                    }

                    override fun onQueryTextSubmit(s: String): Boolean {
                        return false
                    }
                })
            }
        }
        return super.onCreateOptionsMenu(menu)
    }


    override fun onBackPressed() {
        // Started standalone, the page goes back to HomePage with CLEAR_TOP, which removes the
        // activities above an existing HomePage, passes backpage = home and plays a slide-in
        // animation. Started for a result, it only finishes and returns to the caller.
        if (!isResult) {
            val intent = Intent(this, HomePage::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("backpage", "home")
            startActivity(intent)
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        }
        finish()
    }


    /**
     * Turns the GetServiceList response into the list for servicetype. If the table already has
     * rows for that type, the response is ignored and the table rows are returned. Otherwise rows
     * are saved only when STCODE is 0, and the list returned is read back from the table. It
     * returns null on a non-zero status or on any JSON error.
     */
    private fun Setservices(result: JSONObject, servicetype: String): ArrayList<ServiceListGeSe>? {
        var oprLst = ArrayList<ServiceListGeSe>()
        if (getUtilityServices(this, servicetype).size > 0) {
            oprLst = getUtilityServices(this, servicetype)
        } else {
            var operatorid = ""
            var servicename = ""
            var srvtype = ""
            var smscode = ""
            var servicemode = ""
            var serviceid = ""
            var remarks = ""
            var plansLink = ""
            var ubflag = 0
            try {
                val obj = result
                if (obj.getInt("STCODE") == 0) {
                    val msg = obj.get("STMSG")
                    // STMSG is a JSONArray when the server sends several items, and a single
                    // JSONObject when it sends one; both shapes produce the same ServiceListGeSe
                    // fields.
                    if (msg is JSONArray) {
                        val jsoninfo = obj.getJSONArray("STMSG")
                        val count = jsoninfo.length()
                        for (i in 0 until count) {
                            val itemObj = jsoninfo.getJSONObject(i)
                            val services = ServiceListGeSe()
                            operatorid = itemObj.getString("OPERATORID")
                            servicename = itemObj.getString("SERVICENAME")
                            srvtype = itemObj.getString("SERVICETYPE")
                            smscode = itemObj.getString("SMSCODE")
                            servicemode = itemObj.getString("SERVICEMODE")
                            serviceid = itemObj.getString("SERVICEID")
                            // A missing key makes getString or getInt throw. The catch then
                            // returns null, discarding any items already parsed.
                            plansLink = itemObj.getString("LINK")
                            remarks = itemObj.getString("REMARKS")
                            ubflag = itemObj.getInt("UB")
                            services.serviceId = serviceid
                            services.oprID = operatorid
                            services.servicemode = servicemode
                            services.serviceName = servicename
                            services.servicetype = srvtype
                            services.sMSCode = smscode
                            services.plansLink = plansLink
                            services.Remarks = remarks
                            services.uBFlag = ubflag
                            oprLst.add(services)
                        }
                    } else {
                        val jsoninfo = obj.getJSONObject("STMSG")
                        val services = ServiceListGeSe()
                        operatorid = jsoninfo.getString("OPERATORID")
                        servicename = jsoninfo.getString("SERVICENAME")
                        srvtype = jsoninfo.getString("SERVICETYPE")
                        smscode = jsoninfo.getString("SMSCODE")
                        servicemode = jsoninfo.getString("SERVICEMODE")
                        serviceid = jsoninfo.getString("SERVICEID")
                        plansLink = jsoninfo.getString("LINK")
                        remarks = jsoninfo.getString("REMARKS")
                        ubflag = jsoninfo.getInt("UB")
                        services.serviceId = serviceid
                        services.oprID = operatorid
                        services.servicemode = servicemode
                        services.serviceName = servicename
                        services.servicetype = srvtype
                        services.sMSCode = smscode
                        services.plansLink = plansLink
                        services.Remarks = remarks
                        services.uBFlag = ubflag
                        oprLst.add(services)
                    }
                    // deleteData is called with the whole table name before saving, so the stored
                    // rows are replaced by this response rather than merged with it.
                    if (oprLst.size > 0) {
                        db.deleteData(tableNm)
                        db.saveRecord(tableNm, oprLst)
                    }
                    // Re-reading through getUtilityServices returns only rows whose Servicetype
                    // column equals servicetype. If 5 items arrive and 2 carry that type, 2 are
                    // returned, each with serviceTypeId set rather than servicetype. The call also
                    // sets oprArray.
                    oprLst = getUtilityServices(this, servicetype)
                } else {
                    // On a non-zero STCODE, STMSG is read as a plain string for the toast. The
                    // null returned makes the onCreate callback also show "Empty Data".
                    toastValidationMessage(
                        this@OperatorListPage,
                        obj.getString("STMSG"),
                        R.drawable.error
                    )
                    return null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return oprLst
    }


    /**
     * Reads every table row whose Servicetype matches and maps each row to a ServiceListGeSe. With
     * no rows it returns an empty list and leaves oprArray as it was. With rows it also stores the
     * new list in oprArray, so calling it changes the activity's state.
     */
    fun getUtilityServices(context: Context?, servicetype: String): ArrayList<ServiceListGeSe> {
        val datas =
            db.getParticularRecord(tableNm, db.COLUMN_Servicetype, "" + servicetype)
        val oprLst = ArrayList<ServiceListGeSe>()
        if (datas != null && datas.getCount() > 0) {
            datas.moveToFirst()
            do {
                // getColumnIndex looks each column up by name on every row, so the mapping depends
                // on the column constants in DatabaseHelper rather than on column order.
                val serviceid = datas!!.getString(datas!!.getColumnIndex(db.COLUMN_ServiceId))
                val servicenm = datas!!.getString(datas!!.getColumnIndex(db.COLUMN_ServiceName))
                val smscode = datas!!.getString(datas!!.getColumnIndex(db.COLUMN_SMSCode))
                val servicetype = datas!!.getString(datas!!.getColumnIndex(db.COLUMN_Servicetype))
                val operatorid  = datas!!.getString(datas!!.getColumnIndex(db.COLUMN_OperatorId))
                val servicemode = datas!!.getString(datas!!.getColumnIndex(db.COLUMN_Servicemode))
                val remarks = datas!!.getString(datas!!.getColumnIndex(db.COLUMN_Remarks))
                val plandlink = datas!!.getString(datas!!.getColumnIndex(db.COLUMN_PLANS_LINK))
                val opercuscarno = datas!!.getString(datas!!.getColumnIndex(db.COLUMN_OpeCuCare))

                 val opr = ServiceListGeSe()
                opr.serviceId = serviceid
                opr.serviceName = servicenm
                opr.sMSCode = smscode
                opr.servicemode = servicemode
                opr.uBFlag = datas.getInt(datas!!.getColumnIndex(db.COLUMN_UB))
                opr.serviceTypeId = servicetype
                opr.oprID = operatorid
                opr.Remarks = remarks
                opr.plansLink = plandlink
                opr.oprcuscarno = opercuscarno
                oprLst.add(opr)
            } while (datas.moveToNext())
            this.oprArray = oprLst
        }
        return oprLst
    }

}
