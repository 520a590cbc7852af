/*
 * Shows a list of refund-report transactions for a date range fetched from a web service. onCreate
 * sets both dates to today, wires the two date pickers and the search icon, and runs a first
 * query. gettrnrpt reads the dates from the two text views and stores them in the shared
 * BATrnReport.Constvalue. It then sends a tagged request through CommonWebservice, whose callback
 * hands the JSON reply to gettrnrptres. That method turns STMSG into BAMTReportGeSe rows and
 * either binds them to the list or shows the no-data text; the DeleteBeneficiary callback simply
 * runs the same query again.
 */
package com.misanex

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import misanex.R
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.misanex.Adapter.AdapterBATrnRefund
import com.misanex.GetSet.BAMTReportGeSe
import com.misanex.GetSet.BARecepientDetailGeSe
import com.misanex.Interface.UpdatebeneficiaryBA
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class BATrnRefund : BaseActivity(), UpdatebeneficiaryBA {
    lateinit var cal: Calendar
    lateinit var commonGeSe: CommonGeSe
    /**
     * The from and to day, month and year hold the chosen dates, with months kept 1-based
     * (Calendar.MONTH plus one) and turned back to 0-based only when handed to a DatePickerDialog.
     */
    private var fromday: Int = 0
    private var frommonth: Int = 0
    private var fromyear: Int = 0
    private var today: Int = 0
    private var tomonth: Int = 0
    private var toyear: Int = 0
    var currentdate: String? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null
    private var sp_status: TextView? = null
    private var allstatus: RelativeLayout? = null
    private var txtnodata: TextView? = null

    /**
     * Rows shown by the current adapter; gettrnrptres replaces this list with a new one on every
     * reply.
     */
    var mData = java.util.ArrayList<BAMTReportGeSe>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.batrnreport)

        val res = resources
        val actitle = res.getString(R.string.mttrn_refund3)
        useToolbar(actitle)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById(R.id.trStatus)
        allstatus = findViewById(R.id.allstatus)

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar months start at 0, so one is added for display; for example, Calendar month 2
        // is stored and shown as 3.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday

        txtnodata = findViewById<View>(R.id.tvnodata) as TextView

        currentdate = "" + fromday + "/" + frommonth + "/" + fromyear + " -- " + today + "/" + tomonth + "/" + toyear
        // The dates are written as day/month/year without zero padding, so day 5 of Calendar month
        // 2 becomes "5/3/" followed by the year.
        BATrnReport.Constvalue.fromedate = "" + fromday + "/" + frommonth + "/" + fromyear
        BATrnReport.Constvalue.todate = "" + today + "/" + tomonth + "/" + toyear
        currentdate = "" + fromday + "/" + frommonth + "/" + fromyear

        Tv_fromdate!!.text = BATrnReport.Constvalue.fromedate
        Tv_todate!!.text = BATrnReport.Constvalue.todate

        Tv_fromdate!!.setOnClickListener {
            // A new dialog is built on each tap and opens at the last chosen date, because the
            // listener updates the same fields the dialog is seeded from.
            fromDatePickerDialog = DatePickerDialog(this,
                OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    // The picker reports 0-based months, so the same plus-one shift as in onCreate
                    // keeps the stored value 1-based.
                    frommonth = monthOfYear + 1
                    fromyear = year
                    // The view text, including the trailing space added here, is exactly what
                    // gettrnrpt later sends as FDT.
                    Tv_fromdate!!.text = fromday.toString() + "/" + frommonth + "/" + fromyear + " "
                },
                fromyear, frommonth - 1, fromday
            )
            fromDatePickerDialog!!.show()
        }

        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this,
                OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.text = today.toString() + "/" + tomonth + "/" + toyear + " "
                },
                toyear, tomonth - 1, today
            )

            toDatePickerDialog!!.show()
        }

        search!!.setOnClickListener { gettrnrpt() }
        // The status filter stays hidden, which matches the fixed ST value of -2 in the request.
        allstatus!!.visibility = View.GONE
        sp_status!!.visibility = View.GONE

        // The first load covers today only, since both ends were set to the current date above.
        gettrnrpt()
    }

    /**
     * The text views, not the integer fields, supply the dates, so the query always uses what the
     * screen shows. The dates are also copied into BATrnReport.Constvalue before sending, so other
     * code reading that object sees the range last searched.
     */
    private fun gettrnrpt() {
        BATrnReport.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        BATrnReport.Constvalue.todate = Tv_todate!!.text.toString()
        try {

            // Sender mobile, recipient mobile and transaction id are left empty, so the range and
            // ST are the only values filled in.
            val ReqString = "<REQTYPE>BATRP</REQTYPE><SMN></SMN><RMN></RMN><FDT>" + BATrnReport.Constvalue.fromedate + "</FDT><TDT>" + BATrnReport.Constvalue.todate + "</TDT><ST>-2</ST><TRNID></TRNID>"
            CommonWebservice(
                this,
                ReqString,
                "BA_TransactionReport",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        // The reply arrives only through this callback, so parsing and view
                        // updates happen in gettrnrptres and not here.
                        gettrnrptres(jsonobj)
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun gettrnrptres(jsonobj: JSONObject) {
        // A new list is started first so each reply replaces the previous rows rather than adding
        // to them.
        mData = java.util.ArrayList()

        try {
            // getInt throws if STCODE is missing or not numeric; the catch below then returns
            // without touching any view.
            val st = jsonobj.getInt("STCODE")

            // Only code 0 is treated as a result to parse; any other code shows the no-data text
            // and stops.
            if (st == 0)
            {
                // STMSG holds either a list of transactions or a single one
                if (jsonobj.get("STMSG") is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    var i = 0
                    // Each array element is mapped key by key; a missing key makes getString or
                    // getInt throw, which aborts the whole parse. In that case the catch returns,
                    // and the earlier adapter, which still holds the old list, stays on screen.
                    while (i < jsonArray.length()) {
                        val jsonObject: JSONObject
                        jsonObject = jsonArray.getJSONObject(i)
                        val summaryGeSe = BAMTReportGeSe()
                        summaryGeSe.TransactionID = jsonObject.getString("TID")
                        summaryGeSe.TransactionDate = jsonObject.getString("TD")
                        summaryGeSe.CustomerName = jsonObject.getString("CN")
                        summaryGeSe.CustomerMobileNo = jsonObject.getString("CM")
                        summaryGeSe.RecipientName = jsonObject.getString("RN")
                        summaryGeSe.RecipientMobileNo = jsonObject.getString("RM")
                        summaryGeSe.BankName = jsonObject.getString("BN")
                        summaryGeSe.AccountNo = jsonObject.getString("AC")
                        summaryGeSe.Amount = jsonObject.getString("AMT")
                        summaryGeSe.BankRefNo = jsonObject.getString("UTR")
                        summaryGeSe.TransactionFee = jsonObject.getString("FEE")
                        summaryGeSe.Channel = jsonObject.getString("CH")
                        summaryGeSe.Status = jsonObject.getString("STC")
                        summaryGeSe.Remarks = jsonObject.getString("REM")
                        // RNO is read as a number, unlike the other keys, and throws if the value
                        // cannot be read as one.
                        summaryGeSe.RecipientNo = jsonObject.getInt("RNO")
                        summaryGeSe.StatusMSG = jsonObject.getString("ST")
                        mData.add(summaryGeSe)
                        i++
                    }
                } else if (jsonobj.get("STMSG") is JSONObject) {
                    val jsonObject: JSONObject
                    jsonObject = jsonobj.getJSONObject("STMSG")
                    val summaryGeSe = BAMTReportGeSe()
                    summaryGeSe.TransactionID = jsonObject.getString("TID")
                    summaryGeSe.TransactionDate = jsonObject.getString("TD")
                    summaryGeSe.CustomerName = jsonObject.getString("CN")
                    summaryGeSe.CustomerMobileNo = jsonObject.getString("CM")
                    summaryGeSe.RecipientName = jsonObject.getString("RN")
                    summaryGeSe.RecipientMobileNo = jsonObject.getString("RM")
                    summaryGeSe.BankName = jsonObject.getString("BN")
                    summaryGeSe.AccountNo = jsonObject.getString("AC")
                    summaryGeSe.Amount = jsonObject.getString("AMT")
                    summaryGeSe.BankRefNo = jsonObject.getString("UTR")
                    summaryGeSe.TransactionFee = jsonObject.getString("FEE")
                    summaryGeSe.Channel = jsonObject.getString("CH")
                    summaryGeSe.Status = jsonObject.getString("STC")
                    summaryGeSe.Remarks = jsonObject.getString("REM")
                    summaryGeSe.RecipientNo = jsonObject.getInt("RNO")
                    summaryGeSe.StatusMSG = jsonObject.getString("ST")
                    mData.add(summaryGeSe)

                }
            } else {
                txtnodata!!.visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
                return
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }


        try {
            // When no rows were parsed, the list is hidden and the no-data text is shown.
            if (mData.size > 0) {
                // A new adapter and layout manager are built on each reply instead of updating the
                // old adapter, so the list always shows exactly the latest result.
                val adapter = AdapterBATrnRefund(this, mData)
                val layoutManager = LinearLayoutManager(this)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = layoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter
                txtnodata!!.visibility = View.GONE
            } else {
                txtnodata!!.visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onBackPressed() {
        // The home screen is started by an action string built from the package name. CLEAR_TOP
        // together with the "backpage" extra set to "report" tells it where the user came from,
        // and finish removes this screen from the stack.
        val intent = Intent(packageName + ".HomePage")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "report")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

    /**
     * The passed list is ignored; the report is simply fetched again with the dates now shown.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: java.util.ArrayList<BARecepientDetailGeSe>) {
        gettrnrpt()
    }
}
