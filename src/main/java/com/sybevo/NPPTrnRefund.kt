/*
 * Shows a date-ranged list of transactions on a refund screen. onCreate sets both dates to today,
 * wires two date pickers that rewrite the date text views, and loads the list at once; the search
 * icon and the DeleteBeneficiary callback load it again. gettrnrpt reads the dates back from the
 * text views, stores them in NPPTrnReport.Constvalue, and sends a tagged request through
 * CommonWebservice, whose callback hands the JSON to gettrnrptres. That method rebuilds mData from
 * STMSG and either binds it to the RecyclerView through AdapterNPPTrnRefund or hides the list and
 * shows the no-data text.
 */
package com.sybevo

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.sybevo.Adapter.AdapterNPPTrnRefund
import com.sybevo.GetSet.NPPMTReportGeSe
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.Interface.Updatebeneficiary

import java.util.ArrayList
import java.util.Calendar

import sybevo.R

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Updatebeneficiary only so that a DeleteBeneficiary call reloads the report.
 */
class NPPTrnRefund : BaseActivity(),Updatebeneficiary {
    var rv_rpt: RecyclerView? = null
    var Tv_todate: TextView? = null
    var Tv_fromdate: TextView? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    lateinit var cal: Calendar
    var search: ImageView? = null
    var currentdate: String? = null
    /**
     * The from and to day, month and year fields hold 1-based months, so each picker is seeded
     * with the month minus one.
     */
    private var fromday = 0
    private var frommonth = 0
    private var fromyear = 0
    private var today = 0
    private var tomonth = 0
    private var toyear = 0
    /**
     * Replaced with a fresh list on every response rather than cleared.
     */
    var mData = ArrayList<NPPMTReportGeSe>()
    private var txtnodata: TextView? = null
    private var allstatus: RelativeLayout? = null
    private var sp_status: TextView? = null
    lateinit var commonGeSe: CommonGeSe

    object Constvalue {
        var fromedate: String = ""
        var todate: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.npptrnreport)
        val headerText = resources.getString(R.string.dmt_refund)
        useToolbar(headerText)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<View>(R.id.trStatus) as TextView?
        allstatus = findViewById<View>(R.id.allstatus) as RelativeLayout?
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so 1 is added to match the day/month/year text shown and
        // sent.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        // The to-date starts equal to the from-date, so the first load covers today only.
        today = fromday
        toyear = fromyear
        tomonth = frommonth
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView
        currentdate = fromday.toString() + "/" + frommonth + "/" + fromyear + " -- " + today + "/" + tomonth + "/" + toyear
        // The selected report dates are shared through the transaction report's holder
        NPPTrnReport.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        NPPTrnReport.Constvalue.todate = "$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"
        // The text views are seeded from the holder strings, and gettrnrpt later reads these texts
        // back, so whatever is displayed is what gets sent.
        Tv_fromdate!!.text = NPPTrnReport.Constvalue.fromedate
        Tv_todate!!.text = NPPTrnReport.Constvalue.todate
        Tv_fromdate!!.setOnClickListener {
            // The picker opens at the last chosen from-date; its monthOfYear is 0-based, so
            // picking month index 2 on day 5 gives frommonth 3 and the text "5/3/" plus the year
            // and a trailing space, which is sent unchanged in the request.
            fromDatePickerDialog = DatePickerDialog(this@NPPTrnRefund,
                    DatePickerDialog.OnDateSetListener({ view, year, monthOfYear, dayOfMonth ->
                        fromday = dayOfMonth
                        frommonth = monthOfYear + 1
                        fromyear = year
                        Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                    }), fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            // Works like the from-date picker; the two dates are chosen independently of each
            // other.
            toDatePickerDialog = DatePickerDialog(this@NPPTrnRefund,
                    DatePickerDialog.OnDateSetListener({ view, year, monthOfYear, dayOfMonth ->
                        today = dayOfMonth
                        tomonth = monthOfYear + 1
                        toyear = year
                        Tv_todate!!.text = "$today/$tomonth/$toyear "
                    }), toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }
        search!!.setOnClickListener { gettrnrpt() }
        // The status selector is hidden because the request always sends a fixed ST value.
        allstatus!!.visibility=View.GONE
        sp_status!!.visibility=View.GONE
              // Loads the report immediately with today's dates, before any search is tapped.
              gettrnrpt()
    }

    private fun gettrnrpt() {
        // The dates come from the text views, not the int fields, so the shared holder always
        // matches the screen.
        NPPTrnReport.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        NPPTrnReport.Constvalue.todate = Tv_todate!!.text.toString()
        try {
            // Only the date range varies between requests; SMN, RMN and TRNID are left empty and
            // ST is fixed at -2.
            val reqID = ("<REQTYPE>NTRP</REQTYPE>" + "<SMN></SMN>"
                    + "<RMN></RMN>"
                    + "<FDT>" + NPPTrnReport.Constvalue.fromedate + "</FDT>"
                    + "<TDT>" + NPPTrnReport.Constvalue.todate + "</TDT>"
                    + "<ST>-2</ST>"
                    + "<TRNID></TRNID>")
            // The response is passed to gettrnrptres in websercallback; an exception while
            // building or sending the request is printed and the screen is left unchanged.
            CommonWebservice(this, reqID, "NPP_TransactionReport", "DMRService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    gettrnrptres(jsonobj)
                }
            })
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gettrnrptres(jsonobj: JSONObject) {
        // A new list is started before parsing, so each search replaces rather than appends to the
        // previous results.
        mData = ArrayList()
        var jArray: JSONArray
        var o: JSONObject
        try {
            // Any STCODE other than 0 hides the list and shows the no-data text; a missing or
            // non-integer STCODE throws into the outer catch, which leaves the views as they were.
            if (jsonobj.getInt("STCODE") == 0) {
                // STMSG holds either a list of records or a single record
                val element: Any = jsonobj["STMSG"]
                // Each record must carry all fifteen keys, with RNO readable as an int; the first
                // record that fails stops parsing, shows the no-data text and returns, so records
                // parsed before it are never shown.
                if (element is JSONArray) {
                    try {
                        jArray = jsonobj.getJSONArray("STMSG")
                        for (j in 0 until jArray.length()) {
                            o = jArray.getJSONObject(j)
                            val rptDTO = NPPMTReportGeSe()
                            rptDTO.TransactionID = o.getString("TID")
                            rptDTO.TransactionDate = o.getString("TD")
                            rptDTO.CustomerName = o.getString("CN")
                            rptDTO.CustomerMobileNo = o.getString("CM")
                            rptDTO.RecipientName = o.getString("RN")
                            rptDTO.RecipientMobileNo = o.getString("RM")
                            rptDTO.BankName = o.getString("BN")
                            rptDTO.AccountNo = o.getString("AC")
                            rptDTO.Amount = o.getString("AMT")
                            rptDTO.BankRefNo = o.getString("UTR")
                            rptDTO.TransactionFee = o.getString("FEE")
                            rptDTO.Channel = o.getString("CH")
                            rptDTO.Status = o.getString("ST")
                            rptDTO.Remarks = o.getString("REM")
                            rptDTO.RecipientNo = o.getInt("RNO")
                            mData.add(rptDTO)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        txtnodata!!.visibility=View.VISIBLE
                        rv_rpt!!.setVisibility(View.GONE);
                        return
                    }
                }
                else{
                    // A single object becomes a list of one; if STMSG is neither an array nor an
                    // object, mData stays empty and the no-data branch below is taken.
                    if(element is JSONObject){
                        try {
                            val o: JSONObject = jsonobj.getJSONObject("STMSG")
                            val rptDTO = NPPMTReportGeSe()
                            rptDTO.TransactionID = o.getString("TID")
                            rptDTO.TransactionDate = o.getString("TD")
                            rptDTO.CustomerName = o.getString("CN")
                            rptDTO.CustomerMobileNo = o.getString("CM")
                            rptDTO.RecipientName = o.getString("RN")
                            rptDTO.RecipientMobileNo = o.getString("RM")
                            rptDTO.BankName = o.getString("BN")
                            rptDTO.AccountNo = o.getString("AC")
                            rptDTO.Amount = o.getString("AMT")
                            rptDTO.BankRefNo = o.getString("UTR")
                            rptDTO.TransactionFee = o.getString("FEE")
                            rptDTO.Channel = o.getString("CH")
                            rptDTO.Status = o.getString("ST")
                            rptDTO.Remarks = o.getString("REM")
                            rptDTO.RecipientNo = o.getInt("RNO")
                            mData.add(rptDTO)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            txtnodata!!.visibility=View.VISIBLE
                            rv_rpt!!.setVisibility(View.GONE);
                            return
                        }
                    }
                }
                try {
                    // When STCODE is 0 but no records were parsed, the list is hidden and the
                    // no-data text is shown.
                    if (mData.size > 0) {
                        // A new adapter, layout manager and item animator are set on every search
                        // that returns records.
                        val adapter = AdapterNPPTrnRefund(this, mData)
                        val mLayoutManager = LinearLayoutManager(this)
                        rv_rpt!!.setVisibility(View.VISIBLE);
                        rv_rpt!!.layoutManager = mLayoutManager
                        rv_rpt!!.itemAnimator = DefaultItemAnimator()
                        rv_rpt!!.setAdapter(adapter);
                        txtnodata!!.visibility=View.GONE
                    } else {
                        txtnodata!!.visibility=View.VISIBLE
                        rv_rpt!!.setVisibility(View.GONE);
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                txtnodata!!.visibility=View.VISIBLE
                rv_rpt!!.setVisibility(View.GONE);

            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Instead of the default back behaviour, the home screen is opened by an action string
        // built from the package name, with CLEAR_TOP and a backpage extra of "report", and this
        // screen is finished after the slide animation.
        val it = Intent("$packageName.HomePage")
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        it.putExtra("backpage", "report")
        startActivity(it)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
    /**
     * The passed list is ignored; the report is simply reloaded with the dates currently shown.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<NPPRecepientDetailGeSe>) {
        gettrnrpt()
    }


}
