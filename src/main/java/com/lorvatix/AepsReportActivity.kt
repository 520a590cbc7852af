/*
 * Shows a filtered transaction report: the user picks a date range, a status and, for non-retailer
 * users, a member, and each change reloads the list from the server. Getaepsrpt reads the two date
 * TextViews plus the stored status, sertype and selMCode fields, builds a tagged request string
 * and sends it through CommonWebservice. The callback goes to Getaepsreportres, which refills
 * mData and either installs a new AepsreportAdapter or tells the current one its rows are gone.
 * The views must be bound in onCreate before any Getaepsrpt call, because every step dereferences
 * them with !!.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.AepsreportAdapter
import com.lorvatix.Adapter.MemberAutoCompleteAdapter
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class AepsReportActivity : BaseActivity() {
    var search: ImageView? = null
    private var adapter: MemberAutoCompleteAdapter? = null

    var rv_rpt: RecyclerView? = null

    /**
     * Refilled in place on each response, so any adapter already built on this list sees the new
     * contents.
     */
    var mData = ArrayList<AepsreportGese>()
    lateinit var cal: Calendar

    var StatusArray = ArrayList<String>()
    private val StatusI = HashMap<String, String>()
    lateinit var commonGeSe: CommonGeSe

    /**
     * These labels must match the strings compared in status_dialog, which turns each label into
     * the status code sent to the server.
     */
    var mtStatus = arrayOf("All Status", "Success", "Reversed", "Pending")

    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var currentdate: String? = null
    private var sp_status: TextView? = null
    /**
     * Status code sent in the STATUS tag; "-1" is the code for "All Status", which matches the
     * label set in onCreate.
     */
    var status = "-1"
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    var memberView: AutoCompleteTextView? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    /**
     * Starts empty, so the MEMBERCODE tag is blank until a member is picked; it never changes when
     * the member field is hidden.
     */
    var selMCode: String? = ""
    var selectedFirm: String? = ""
    var selectedMob: String? = ""
    var sertype: String? = ""
    var tvnoservuce: TextView? = null
    var pagetype:String?=""



    /**
     * As an object, these two values are shared by every instance of the activity and hold the
     * range of the last request.
     */
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aeps_report)

        imgbackarrow = findViewById(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        // Picks the toolbar title and is passed to the adapter; any value that matches none of the
        // first four strings, null included, gets the last title.
        pagetype = intent.getStringExtra("pgnm")

        if (pagetype == resources.getString(R.string.aaharpayrpt)) {
            useToolbar(resources.getString(R.string.aaharpayrpt))
        }else if (pagetype == resources.getString(R.string.aeps_report)){
            useToolbar(resources.getString(R.string.aeps_report))
        }else if (pagetype == resources.getString(R.string.txt_ccreport)){
            useToolbar(resources.getString(R.string.txt_ccreport))
        }else if (pagetype == resources.getString(R.string.cms_report)){
            useToolbar(resources.getString(R.string.cms_report))
        }else{
            useToolbar(resources.getString(R.string.matm_report))
        }




        Tv_fromdate=findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate=findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rechreportry) as RecyclerView
        tvnoservuce=findViewById<View>(R.id.noservicetext) as TextView

        sp_status=findViewById(R.id.trStatus)

        memberView=findViewById<View>(R.id.mems) as AutoCompleteTextView

        cal = Calendar.getInstance()

        // DATE FROM
        fromyear = cal[Calendar.YEAR]
        // The day/month/year text has no zero padding, so day 5 of the third month is written
        // "5/3/" followed by the year.
        frommonth = cal[Calendar.MONTH] + 1 // Calendar months are zero-based
        fromday = cal[Calendar.DATE]
        // DATE To
        toyear = cal[Calendar.YEAR]
        tomonth = cal[Calendar.MONTH] + 1
        today = cal[Calendar.DATE]
        currentdate = "$fromday/$frommonth/$fromyear -- $today/$tomonth/$toyear"
        Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        Constvalue.todate = "$today/$tomonth/$toyear"

        Tv_fromdate!!.setText(Constvalue.fromedate)
        Tv_todate!!.setText(Constvalue.todate)
        // The picker is rebuilt on each tap from the stored fields, so it opens on the last picked
        // date; the month is lowered by one again because DatePickerDialog expects a zero-based
        // month.
        Tv_fromdate!!.setOnClickListener {
            fromDatePickerDialog =
                DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    // The text ends with a space, and Getaepsrpt copies it into the FDT tag
                    // unchanged.
                    Tv_fromdate!!.text = "" + fromday + "/" + frommonth + "/" + fromyear + " "
                }, fromyear, frommonth - 1, fromday
                )
            fromDatePickerDialog!!.show()
        }
        //To Date Listener Take Place
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog =
                DatePickerDialog(this, { view, year, month, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = month + 1
                    toyear = year
                    // Same format as the from-date, also with a trailing space that ends up in the
                    // TDT tag.
                    Tv_todate!!.text = "" + today + "/" + tomonth + "/" + toyear + " "
                }, toyear, tomonth - 1, today
                )
            toDatePickerDialog!!.show()
        }


        search!!.setOnClickListener {
            // Reloads with the dates now on screen and the stored status and member.
            Getaepsrpt()
        }

        sertype=intent.getStringExtra("sertype")

        // Maps each label to its index as text, for example the first entry to "0", and keeps the
        // labels in order in StatusArray.
        val StatusId = resources.getStringArray(R.array.statusOption)

        for (i in StatusId.indices) {
            StatusI[StatusId[i]] = "" + i
            StatusArray.add(StatusId[i])
        }

        // Both values are parsed as Int, so a non-numeric value throws here; the member search
        // appears only when the user's level differs from RTLevel.
        if (GeSe.membertype.toInt()!=GeSe.RTLevel.toInt()){

            name1 = GetList(this, "")
            if (name1 != null) {
                adapter = MemberAutoCompleteAdapter(
                    this, R.layout.autocompletetextview_layout, name1!!)
                // Suggestions appear only after three characters are typed.
                memberView!!.threshold = 3
                memberView!!.setAdapter(adapter)
            }
            // Picking a suggestion stores the member's code, firm and mobile, shows the firm name
            // and reloads the report at once for that member.
            memberView!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->

                if (adapter!!.count > 0) {
                    val mRowData: AutocompletetextviewGeSe = adapter!!.getItem(position)!!
                    selMCode = mRowData.amcode
                    selectedFirm = mRowData.afirm
                    selectedMob = mRowData.amob
                    memberView!!.setText(mRowData.afirm)
                    Getaepsrpt()

                }
            })

            memberView!!.visibility=View.VISIBLE
        }else{
            memberView!!.visibility=View.GONE
        }

        sp_status!!.text="All Status"

        sp_status!!.setOnClickListener {
            status_dialog(sp_status!!)
        }

        // First load, covering today only, all statuses and no member filter.
        Getaepsrpt()
    }




    /**
     * Opens a list of the mtStatus labels; a tap sets the label and the status code, reloads the
     * report and closes the dialog.
     */
    private fun status_dialog(spStatus:TextView) {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val lv = dialog.findViewById<View>(R.id.product_listview) as ListView
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            mtStatus
        )
        lv.adapter = adapter
        lv.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val drval = (view as TextView).text.toString()

                spStatus.text=drval

                // The codes are not list positions: "Pending" maps to "4", not "3", and any label
                // not listed falls back to "-1".
                if (drval.equals("All Status", ignoreCase = true)) {
                    status = "-1"
                } else if (drval.equals("Success", ignoreCase = true)) {
                    status = "1"
                } else if (drval.equals("Reversed", ignoreCase = true)) {
                    status = "2"
                } else if (drval.equals("Pending", ignoreCase = true)) {
                    status = "4"
                } else {
                    status = "-1"
                }

                Getaepsrpt()
                dialog.dismiss()
            }
        lv.isTextFilterEnabled = true
        dialog.show()
    }

    private fun Getaepsrpt() {
        // The dates come from the TextViews at call time, so a newly picked date takes effect on
        // the next search.
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()

        try {

            // With status "1" and no member picked, this yields
            // ...<STATUS>1</STATUS><CN></CN><SERTYP>...</SERTYP><MEMBERCODE></MEMBERCODE>; a null
            // sertype is written as the text "null" by Kotlin string concatenation.
            val para = ("<REQTYPE>CTR</REQTYPE><SERSMSCODE></SERSMSCODE><FDT>" + Constvalue.fromedate
                    + "</FDT>" + "<TDT>" + Constvalue.todate + "</TDT>" + "<STATUS>" + status
                    + "</STATUS>" + "<CN></CN><SERTYP>"+sertype+"</SERTYP><MEMBERCODE>"+selMCode+"</MEMBERCODE>")

            CommonWebservice(this, para, "CommonTrnReport", "OtherService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    // The server's JSON reply goes straight to the parser, which rebuilds the
                    // list.
                    Getaepsreportres(jsonobj)
                }

            })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * STCODE 0 means success; STMSG then holds either a JSONArray of rows or a single JSONObject
     * for one row, and both are mapped field by field in the same way.
     */
    private fun Getaepsreportres(jsonobj: JSONObject) {
        // Cleared before parsing, so the old rows are dropped even when the reply is a failure or
        // cannot be parsed.
        mData.clear()

        try {
            if (jsonobj.getInt("STCODE") == 0) {
                if (jsonobj["STMSG"] is JSONArray) {
                    val arrytrnrpt = jsonobj.getJSONArray("STMSG")

                        // Each element becomes one report row in server order.
                        for (k in 0 until arrytrnrpt.length()) {
                            val jsonobject = arrytrnrpt.getJSONObject(k)
                            val objTrnRpt = AepsreportGese()


                            objTrnRpt.TrnID = jsonobject.getString("TRNNO")
                            objTrnRpt.TrnDate = jsonobject.getString("TRNDATE")
                            objTrnRpt.CustMobile = jsonobject.getString("CMN")
                            objTrnRpt.Rrn = jsonobject.getString("RRN")
                            objTrnRpt.Bankname = jsonobject.getString("BKNM")
                            // The Aadhaar value is read from UDF2 and the balance from UDF4, not
                            // from fields with matching names.
                            objTrnRpt.AadharNo = jsonobject.getString("UDF2")
                            objTrnRpt.Amount = jsonobject.getString("AMT")
                            objTrnRpt.AcBal = jsonobject.getString("UDF4")
                            objTrnRpt.Discount_P = jsonobject.getString("DP")
                            objTrnRpt.Discount_R = jsonobject.getString("DR")
                            // STATUSTEXT is copied into both statustext and StatusText, since
                            // either property may be read.
                            objTrnRpt.statustext = jsonobject.getString("STATUSTEXT")
                            objTrnRpt.Charge = jsonobject.getString("CHARGE")
                            objTrnRpt.Mode = jsonobject.getString("MODE")
                            objTrnRpt.Remarks = jsonobject.getString("REM")
                            objTrnRpt.udf1 = jsonobject.getString("UDF1")
                            objTrnRpt.StatusText = jsonobject.getString("STATUSTEXT")

                            mData.add(objTrnRpt)
                        }

                } else if (jsonobj["STMSG"] is JSONObject) {

                    val jsonobject = jsonobj.getJSONObject("STMSG")
                    val objTrnRpt = AepsreportGese()
                    objTrnRpt.TrnID = jsonobject.getString("TRNNO")
                    objTrnRpt.TrnDate = jsonobject.getString("TRNDATE")
                    objTrnRpt.CustMobile = jsonobject.getString("CMN")
                    objTrnRpt.Rrn = jsonobject.getString("RRN")
                    objTrnRpt.Bankname = jsonobject.getString("BKNM")
                    objTrnRpt.AadharNo = jsonobject.getString("UDF2")
                    objTrnRpt.Amount = jsonobject.getString("AMT")
                    objTrnRpt.AcBal = jsonobject.getString("UDF4")
                    objTrnRpt.Discount_P = jsonobject.getString("DP")
                    objTrnRpt.Discount_R = jsonobject.getString("DR")
                    objTrnRpt.statustext = jsonobject.getString("STATUSTEXT")
                    objTrnRpt.Charge = jsonobject.getString("CHARGE")
                    objTrnRpt.Mode = jsonobject.getString("MODE")
                    objTrnRpt.Remarks = jsonobject.getString("REM")
                    objTrnRpt.udf1 = jsonobject.getString("UDF1")
                    objTrnRpt.StatusText = jsonobject.getString("STATUSTEXT")
                    mData.add(objTrnRpt)
                }
            } else {
                // On any non-zero STCODE the list is hidden and the no-data text shown; the STMSG
                // text is read but not displayed here.
                rv_rpt!!.visibility = View.GONE
                tvnoservuce!!.visibility = View.VISIBLE
                val stmsg=jsonobj.getString("STMSG")
                if (stmsg.contains("Transaction Not Found",ignoreCase = true)){
                    return
                }
                tvnoservuce!!.visibility = View.VISIBLE
                return
            }
        }catch (e:Exception){
            // getString throws on a missing key, which ends parsing here: mData keeps only the
            // rows read so far and the list is not updated.
            e.printStackTrace()
            return
        }
        try {
            // When the result is empty the current adapter is told its rows are gone, so the
            // previous result's rows are no longer shown.
            if (mData.size>0) {
                // A non-empty result gets a new adapter and layout manager each time, and pagetype
                // is passed on so rows can be shown per report type.
                val adapter = AepsreportAdapter(this, mData, pagetype!!)
                val mLayoutManager1 = LinearLayoutManager(this)
                tvnoservuce!!.visibility = View.GONE
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = mLayoutManager1
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter


            } else {
                rv_rpt!!.adapter?.notifyDataSetChanged()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }


    }

    /**
     * Back always goes to HomePage with CLEAR_TOP, tells it the user came from a report and closes
     * this screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "report")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
