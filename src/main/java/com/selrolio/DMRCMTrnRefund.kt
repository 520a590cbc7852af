/*
 * Shows a screen of money-transfer transactions for refund handling, filtered by a date range,
 * sender and recipient mobile numbers, and a transaction ID. onCreate sets both dates to today,
 * wires the date pickers and search icon, and runs a first search at once. gettrnrpt reads the
 * filter fields into a tagged request string and passes it to CommonWebservice with a callback.
 * That callback goes to gettrnrptres, which parses the rows into mData and either shows them in
 * the RecyclerView or shows the no-data label. The dates are kept in DMRCMTrnReport.Constvalue, an
 * object shared with that class, so each search overwrites the values seen there.
 */
package com.selrolio

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.selrolio.Adapter.AdapterDMRCMTrnRefund
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.selrolio.GetSet.DMRCMReportGeSe
import com.selrolio.Interface.Updatebeneficiary

import selrolio.R

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class DMRCMTrnRefund : BaseActivity(), Updatebeneficiary {

    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    /**
     * The from/to year, month and day fields hold the currently chosen dates, with months kept
     * 1-based (January is 1), the same form shown in the date text views.
     */
    private var toyear: Int = 0
    private var tomonth: Int = 0
    private var today: Int = 0
    private var fromyear: Int = 0
    private var frommonth: Int = 0
    private var fromday: Int = 0
    var currentdate: String? = null
    lateinit var cal: Calendar
    lateinit var commonGeSe: CommonGeSe
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null
    private var sp_status: TextView? = null
    private var allstatus: RelativeLayout? = null
    private var editRecepientMob: EditText? = null
    private var editSenderMob: EditText? = null
    private var editTrnId: EditText? = null
    private var txtnodata: TextView? = null
    /**
     * Rows from the latest response; it is cleared at the start of each parse and passed to the
     * adapter when rows exist.
     */
    var mData = ArrayList<DMRCMReportGeSe>()

    object Constvalue {
        var fromedate = ""
        var todate = ""
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dnrcmtrnreport)
        val pos = resources.getString(R.string.directmt_refund)
        useToolbar(pos)
        // Calling toString on a missing extra gives the text "null", so SPTP is never null here
        // even when the caller sends no value.
        SPTP = intent.getStringExtra("SPTP").toString()
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<View>(R.id.trStatus) as TextView?
        allstatus = findViewById<View>(R.id.allstatus) as RelativeLayout?
        editRecepientMob = findViewById<View>(R.id.recepientMob) as EditText
        editSenderMob = findViewById<View>(R.id.senderMob) as EditText
        editTrnId = findViewById<View>(R.id.mtTrnId) as EditText
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        frommonth = cal.get(Calendar.MONTH)
        // Calendar.MONTH counts from 0, so 1 is added to match the day/month/year text, e.g. March
        // is 2 in Calendar and stored as 3.
        frommonth += 1
        fromday = cal.get(Calendar.DATE)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView
        currentdate = "$fromday/$frommonth/$fromyear -- $today/$tomonth/$toyear"
        // Both dates start as today, e.g. 5/3/2024, so the first search covers one day.
        DMRCMTrnReport.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        DMRCMTrnReport.Constvalue.todate = "$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = DMRCMTrnReport.Constvalue.fromedate
        Tv_todate!!.text = DMRCMTrnReport.Constvalue.todate
        Tv_fromdate!!.setOnClickListener {
            // DatePickerDialog takes a 0-based month, so frommonth - 1 is passed and month + 1 is
            // stored back; the dialog opens on the last chosen date.
            fromDatePickerDialog = DatePickerDialog(this@DMRCMTrnRefund,
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        fromday = dayOfMonth
                        frommonth = month + 1
                        fromyear = year
                        // Only this text is read by gettrnrpt, so the picked date takes effect on
                        // the next search and not at once.
                        Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                    }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }

        // Mirrors the from-date picker for the end of the range, with the same 0-based/1-based
        // month conversion.
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this@DMRCMTrnRefund,
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        today = dayOfMonth
                        tomonth = month + 1
                        toyear = year
                        Tv_todate!!.text = "$today/$tomonth/$toyear "
                    }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }

        search!!.setOnClickListener { gettrnrpt() }

        // The status filter is hidden on this screen; the request below sends a fixed status
        // instead.
        allstatus!!.visibility = View.GONE
        sp_status!!.visibility = View.GONE
        // Loads today's transactions with empty mobile and ID filters as soon as the screen opens.
        gettrnrpt()
    }

    /**
     * Builds the report request from what the views currently show, not from the picker fields, so
     * edited text and picked dates are both sent as displayed.
     */
    private fun gettrnrpt() {

        // Writes the displayed dates into the shared DMRCMTrnReport.Constvalue before they go into
        // the request.
        DMRCMTrnReport.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        DMRCMTrnReport.Constvalue.todate = Tv_todate!!.text.toString()
        val senderMob = editSenderMob!!.text.toString()
        val recepientMob = editRecepientMob!!.text.toString()
        val trnId = editTrnId!!.text.toString()
        try

        {
            // ST is always -2 (all statuses) on this screen
            CommonWebservice(this@DMRCMTrnRefund, "<REQTYPE>DMRTRP</REQTYPE><SMN>" + senderMob + "</SMN><RMN>" + recepientMob + "</RMN><FDT>"
                    + DMRCMTrnReport.Constvalue.fromedate + "</FDT><TDT>" + DMRCMTrnReport.Constvalue.todate + "</TDT><ST>" + -2 + "</ST><TRNID>" + trnId + "</TRNID><SPTP>" + SPTP + "</SPTP><BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                    "DMRCMN_TransactionReport", "APPService.asmx", object : Websercall {
                // The server reply is passed straight to gettrnrptres, which does all the view
                // updates.
                override fun websercallback(jsonObject: JSONObject) {
                    gettrnrptres(jsonObject)
                }
            })
        } catch (e: Exception)
        {
            // A failure while building or sending the request is only logged; the list stays as it
            // was.
            e.printStackTrace()
        }

    }

    /**
     * Handles a report reply: STCODE 0 means rows may be present in STMSG, which can be an array
     * of rows or a single row object.
     */
    private fun gettrnrptres(jsonObject: JSONObject) {

        // Cleared first so results from an earlier search never mix with this one.
        mData.clear()

        try {
            if (jsonObject.getInt("STCODE") == 0) {

                val msgobject = jsonObject["STMSG"]
                // STMSG may hold an array when several rows match or one object when a single row
                // matches; both shapes are handled below.
                val is_array = msgobject is JSONArray

                if (is_array) {
                    val respArray = jsonObject.getJSONArray("STMSG")
                    try {
                        // Each row needs all listed keys; getString and getInt throw on a missing
                        // key, so one bad row ends parsing.
                        for (i in 0 until respArray.length())
                        {
                            val obj = respArray.getJSONObject(i)
                            val item = DMRCMReportGeSe()
                            item.TransactionID = obj.getString("TID")
                            item.TransactionDate = obj.getString("TD")
                            item.CustomerName = obj.getString("CN")
                            item.CustomerMobileNo = obj.getString("CM")
                            item.RecipientName = obj.getString("RN")
                            item.RecipientMobileNo = obj.getString("RM")
                            item.BankName = obj.getString("BN")
                            item.AccountNo = obj.getString("AC")
                            item.Amount = obj.getString("AMT")
                            item.BankRefNo = obj.getString("UTR")
                            item.TransactionFee = obj.getString("FEE")
                            item.Channel = obj.getString("CH")
                            item.Status = obj.getString("ST")
                            item.Remarks = obj.getString("REM")
                            // RNO is read as an integer; a non-numeric value throws like a missing
                            // key.
                            item.RecipientNo = obj.getInt("RNO")
                            mData.add(item)
                        }

                    } catch (e: Exception)
                    {
                        e.printStackTrace()
                        // Returning here skips the view updates, so the screen keeps its previous
                        // state with mData holding only the rows parsed so far.
                        return
                    }

                } else if (msgobject is JSONObject) {
                    try {
                            // Same field mapping as the array branch, for a reply with exactly one
                            // row.
                            val obj = jsonObject.getJSONObject("STMSG")
                            val item = DMRCMReportGeSe()
                            item.TransactionID = obj.getString("TID")
                            item.TransactionDate = obj.getString("TD")
                            item.CustomerName = obj.getString("CN")
                            item.CustomerMobileNo = obj.getString("CM")
                            item.RecipientName = obj.getString("RN")
                            item.RecipientMobileNo = obj.getString("RM")
                            item.BankName = obj.getString("BN")
                            item.AccountNo = obj.getString("AC")
                            item.Amount = obj.getString("AMT")
                            item.BankRefNo = obj.getString("UTR")
                            item.TransactionFee = obj.getString("FEE")
                            item.Channel = obj.getString("CH")
                            item.Status = obj.getString("ST")
                            item.Remarks = obj.getString("REM")
                            item.RecipientNo = obj.getInt("RNO")
                            mData.add(item)

                    } catch (e : Exception)
                    {
                        e.printStackTrace()
                        // As above, a parse failure leaves the views untouched.
                        return
                    }
                }


                try {
                    // When STCODE is 0 but no rows were parsed, the list is hidden and the
                    // no-data label is shown.
                    if (mData.size > 0) {
                        val adapter = AdapterDMRCMTrnRefund(this,mData)
                        val llm = LinearLayoutManager(this)
                        rv_rpt!!.visibility = View.VISIBLE
                        rv_rpt!!.layoutManager = llm
                        rv_rpt!!.itemAnimator = DefaultItemAnimator()
                        rv_rpt!!.adapter = adapter
                        txtnodata!!.visibility = View.GONE
                    } else {
                        // Tells any adapter set by an earlier search that its data changed before
                        // the list is hidden.
                        rv_rpt!!.adapter?.notifyDataSetChanged()
                        rv_rpt!!.visibility = View.GONE
                        txtnodata!!.visibility = View.VISIBLE
                    }
                }
                catch (e : Exception)
                {
                    e.printStackTrace()
                }
            } else {
                // A non-zero STCODE shows the no-data label without showing the server's message.
                txtnodata!!.visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Goes to the home screen by the action name built from the package name; CLEAR_TOP and the
     * "backpage" extra of "report" are passed to it, and this screen finishes.
     */
    public override fun onBackPressed() {
        val intent = Intent("$packageName.HomePage")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "report")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }


    /**
     * Called through the Updatebeneficiary interface; the passed list is ignored and the search is
     * run again with the current filter values.
     */
    override fun DeleteBeneficiary(beneArray: ArrayList<DMRCMRecepientDetailGeSe>) {
        gettrnrpt()
    }

}
