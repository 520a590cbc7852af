/*
 * Fetches a list of transaction rows for a from/to date range and shows them in a RecyclerView
 * through AdapterPSTrnRefund. Both dates start as today and can be changed with date pickers. The
 * search icon, the first load in onCreate and the DeleteBeneficiary callback all call gettrnrpt.
 * gettrnrpt reads the two date labels and sends a request through CommonWebservice. The callback
 * passes the JSON reply to gettrnrptres, which rebuilds mData and switches between the list and
 * the no-data text.
 */
package com.pelrezo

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
import com.pelrezo.Adapter.AdapterPSTrnRefund
import com.pelrezo.GetSet.PSMTReportGeSe
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.Interface.Updatebeneficiary
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class PSTrnRefund : BaseActivity(), Updatebeneficiary {

    var rv_rpt: RecyclerView? = null
    /**
     * Each response replaces this with a new list. An adapter built earlier keeps its own
     * reference, so an aborted parse leaves the old rows on screen.
     */
    var mData: ArrayList<PSMTReportGeSe> = ArrayList()
    lateinit var commonGeSe: CommonGeSe
    private var sp_status: TextView? = null
    var allstatus: RelativeLayout? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    lateinit var cal: Calendar
    /**
     * These six fields hold the chosen dates with months numbered 1 to 12. Each date picker is
     * opened with the month minus 1 and writes back its result plus 1.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    private var txtnodata: TextView? = null

    var currentdate: String? = null

    /**
     * These hold the dates as day/month/year with no zero padding, so day 5 of the third month is
     * written "5/3/" followed by the year. gettrnrpt overwrites both from the label text before
     * each request.
     */
    var fromedate: String = ""
    var todate: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pstrnreport)
        val heading = resources.getString(R.string.mttrn_refund)
        useToolbar(heading)
        imgbackarrow = findViewById(R.id.img_backarrow)
        Tv_fromdate = findViewById(R.id.setTrnFromdate)
        Tv_todate = findViewById(R.id.setTrnTodate)
        search = findViewById(R.id.imgsearch)
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        rv_rpt = findViewById(R.id.rv_rpt)

        sp_status = findViewById(R.id.trStatus)
        allstatus = findViewById(R.id.allstatus)

        //setting date
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 turns the first month into 1.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DATE)
        toyear = fromyear
        tomonth = frommonth
        today = fromday

        txtnodata=findViewById(R.id.tvnodata)
        // The from and to dates are the same here, so the first load covers only the current day.
        fromedate = fromday.toString() + "/" + frommonth + "/" + fromyear
        todate = today.toString() + "/" + tomonth + "/" + toyear
        currentdate = "$fromday/$frommonth/$fromyear"

        Tv_fromdate!!.text = fromedate
        Tv_todate!!.text = todate

        Tv_fromdate!!.setOnClickListener {
            // The listener updates the fields, so the next time this picker opens it starts on the
            // last chosen date instead of today.
            fromDatePickerDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                // Only the label changes here. The request uses this text, not the int fields, and
                // nothing is fetched until search is tapped.
                Tv_fromdate!!.text = StringBuilder().append(fromday).append("/").append(frommonth).append("/").append(fromyear).append(" ")
            }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }

        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                Tv_todate!!.text = StringBuilder().append(today).append("/").append(tomonth).append("/").append(toyear).append(" ")
            }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }
        search!!.setOnClickListener { gettrnrpt() }

        // The status controls stay hidden, and the request always sends ST as -2 whatever is
        // shown.
        sp_status!!.setVisibility(View.GONE)
        allstatus!!.setVisibility(View.GONE)

        // This runs the first load at once with today as both dates.
        gettrnrpt()


    }

    /**
     * Builds the tagged request string from the label text as it stands, without escaping. The
     * callback passes the reply to gettrnrptres, so rows appear only after that callback returns.
     */
    private fun gettrnrpt(){
        fromedate = Tv_fromdate!!.text.toString()
        todate = Tv_todate!!.text.toString()
        // This catch covers only building and starting the call. Exceptions thrown while parsing
        // are caught inside gettrnrptres.
        try {
            val Reportreq = "<REQTYPE>PSTRP</REQTYPE><SMN></SMN><RMN></RMN><FDT>$fromedate</FDT><TDT>$todate</TDT><ST>-2</ST><TRNID></TRNID>"
            CommonWebservice(this@PSTrnRefund, Reportreq, "PS_TransactionReport", "DMRService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    gettrnrptres(jsonobj)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    private fun gettrnrptres(jsonobj: JSONObject) {
        // A new list is started before parsing so a repeated search never shows rows from an
        // earlier date range.
        mData = ArrayList()
        // STMSG can be an array, giving one row per element, or a single object, giving exactly
        // one row. Both branches read the same keys. Any other type adds no rows and leads to the
        // no-data view.
        var JsonChecker: Any
        try{
            // If STCODE is missing or not numeric, getInt throws, the catch below swallows it, and
            // the views stay as they were.
            if (jsonobj.getInt("STCODE") == 0) {
                JsonChecker = jsonobj["STMSG"]
                if (JsonChecker is JSONArray) {
                    val jsonMsg = jsonobj.getJSONArray("STMSG")
                    for (j in 0 until jsonMsg.length()) {
                        val jsonrpt = jsonMsg.getJSONObject(j)
                        val sData = PSMTReportGeSe()
                        // Each getString or getInt throws when its key is absent. One incomplete
                        // row therefore ends the whole parse in the catch, and no adapter is set
                        // for rows already added.
                        sData.TransactionID = jsonrpt.getString("TID")
                        sData.TransactionDate = jsonrpt.getString("TD")
                        sData.CustomerName = jsonrpt.getString("CN")
                        sData.CustomerMobileNo = jsonrpt.getString("CM")
                        sData.RecipientName = jsonrpt.getString("RN")
                        sData.BankName = jsonrpt.getString("BN")
                        sData.AccountNo = jsonrpt.getString("AC")
                        sData.Amount = jsonrpt.getString("AMT")
                        sData.BankRefNo = jsonrpt.getString("UTR")
                        sData.TransactionFee = jsonrpt.getString("FEE")
                        sData.Channel = jsonrpt.getString("CH")
                        sData.Status = jsonrpt.getString("STC")
                        sData.Remarks = jsonrpt.getString("REM")
                        sData.RecipientNo = jsonrpt.getInt("RNO")
                        // The B-prefixed fields are optional as a group. They are read only when
                        // BNO is present, and then BAMT, BTID and BUTR must all be present too.
                        if (jsonrpt.has("BNO")){

                            sData.BNO=jsonrpt.getInt("BNO")
                            sData.BAMT=jsonrpt.getString("BAMT")
                            sData.BTID=jsonrpt.getString("BTID")
                            sData.BUTR=jsonrpt.getString("BUTR")
                        }

                        mData.add(sData)
                    }
                } else if (JsonChecker is JSONObject) {
                    val jsonrpt = jsonobj.getJSONObject("STMSG")
                    val sData = PSMTReportGeSe()
                    sData.TransactionID = jsonrpt.getString("TID")
                    sData.TransactionDate = jsonrpt.getString("TD")
                    sData.CustomerName = jsonrpt.getString("CN")
                    sData.CustomerMobileNo = jsonrpt.getString("CM")
                    sData.RecipientName = jsonrpt.getString("RN")
                    sData.BankName = jsonrpt.getString("BN")
                    sData.AccountNo = jsonrpt.getString("AC")
                    sData.Amount = jsonrpt.getString("AMT")
                    sData.BankRefNo = jsonrpt.getString("UTR")
                    sData.TransactionFee = jsonrpt.getString("FEE")
                    sData.Channel = jsonrpt.getString("CH")
                    sData.Status = jsonrpt.getString("STC")
                    sData.Remarks = jsonrpt.getString("REM")
                    sData.RecipientNo = jsonrpt.getInt("RNO")
                    if (jsonrpt.has("BNO")){

                        sData.BNO=jsonrpt.getInt("BNO")
                        sData.BAMT=jsonrpt.getString("BAMT")
                        sData.BTID=jsonrpt.getString("BTID")
                        sData.BUTR=jsonrpt.getString("BUTR")
                    }
                    mData.add(sData)
                }
                // An STCODE of 0 with no rows hides the list and shows the no-data text.
                if (mData.size > 0)
                {

                    // A new adapter and layout manager are created for every successful response
                    // rather than refreshing the old adapter.
                    val adapter = AdapterPSTrnRefund(this@PSTrnRefund, mData)
                    val llm = LinearLayoutManager(this@PSTrnRefund)
                    rv_rpt!!.visibility=View.VISIBLE
                    rv_rpt!!.layoutManager = llm
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = adapter
                    txtnodata!!.visibility=View.GONE
                } else {
                    txtnodata!!.visibility=View.VISIBLE
                    rv_rpt!!.visibility=View.GONE
                }


            }else
            {
                // A non-zero STCODE is treated like an empty result: the no-data text is shown and
                // the list is hidden.
                txtnodata!!.visibility=View.VISIBLE
                rv_rpt!!.visibility=View.GONE
                closeProgressDialog()

            }
        }catch (e: java.lang.Exception)
        {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // HomePage is started through an action string built from the package name.
        // FLAG_ACTIVITY_CLEAR_TOP returns to a HomePage already in the back stack, and the
        // "backpage" extra is set to "report".
        val i = Intent(this.packageName + ".HomePage")
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "report")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * The list passed to this Updatebeneficiary callback is ignored. The report is fetched again
     * using the date labels as they stand.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<PSRecepientDetailGeSe>) {

        gettrnrpt()

    }
}
