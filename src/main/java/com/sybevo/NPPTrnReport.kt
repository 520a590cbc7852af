/*
 * Shows a filtered list of transactions fetched from a web service, with the from date, to date,
 * status and sender mobile as filters. onCreate seeds both dates with today and wires the pickers,
 * the status dialog, the search icon and the sender field, then loads once. Every load goes
 * through gettrnrpt, which reads the current filters into a tagged request string and sends it
 * through CommonWebservice. The reply comes back to gettrnrptres, which rebuilds mData from STCODE
 * and STMSG and then either binds a new adapter or shows the no-data text. The date fields, status
 * and mData are shared between these steps, so each load reflects whatever the widgets and status
 * hold at that moment.
 */
package com.sybevo

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.sybevo.Adapter.AdapterNPPTrnReport
import com.sybevo.GetSet.NPPMTReportGeSe
import java.util.Calendar
import java.util.Objects
import sybevo.R
import org.json.JSONArray
import org.json.JSONObject

class NPPTrnReport : BaseActivity() {
    /**
     * Being an object, these two strings outlive the activity; they are overwritten in onCreate
     * and again at the start of every request with the label text.
     */
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    lateinit var cal: Calendar
    /**
     * Months in these six fields are 1-based, unlike Calendar and DatePickerDialog, so every
     * hand-off to a picker subtracts 1 and every picker result adds 1.
     */
    private var fromday = 0
    private var frommonth = 0
    private var fromyear = 0
    private var today = 0
    private var tomonth = 0
    private var toyear = 0
    var search: ImageView? = null

    /**
     * Cleared at the start of each response and then refilled; the adapter bound in gettrnrptres
     * wraps this same list.
     */
    var mData = ArrayList<NPPMTReportGeSe>()
    var rv_rpt: RecyclerView? = null
    private var txtnodata: TextView? = null
    var currentdate: String? = null
    private var sp_status: TextView? = null
    var StatusArray = ArrayList<String>()
    private val StatusI = HashMap<String?, String?>()
    /**
     * The rows shown in the status dialog; status_dialog maps each row's text to the code kept in
     * status.
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")
    /**
     * Sent as the ST tag; "-1" goes with "All Status", the first row, and is also the fallback for
     * unmatched text.
     */
    var status = "-1"

    private var editRecepientMob: EditText? = null
    private var editSenderMob: EditText? = null
    lateinit var commonGeSe: CommonGeSe
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.npptrnreport)
        val title = resources.getString(R.string.dmt)
        useToolbar(title)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<TextView>(R.id.trStatus)

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so month index 2 is stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // Formatted as day/month/year with no zero padding, so day 5 of month 3 becomes "5/3/"
        // followed by the year.
        Constvalue.fromedate = fromday.toString() + "/" + frommonth + "/" + fromyear
        Constvalue.todate = today.toString() + "/" + tomonth + "/" + toyear
        currentdate = fromday.toString() + "/" + frommonth + "/" + fromyear

        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text = Constvalue.todate
        Tv_fromdate!!.setOnClickListener {
            // Picking a date only updates the fields and the label; no reload happens until the
            // search icon is tapped.
            val fromdatePickerListener = DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
                fromday = selectedDay
                frommonth = selectedMonth + 1
                // The label text set below ends with a trailing space, and gettrnrpt sends the
                // label text as it is, so a picked date reaches FDT or TDT with that space while
                // the initial date does not.
                fromyear = selectedYear
                // set selected date into textview
                Tv_fromdate!!.text = StringBuilder()
                        .append(fromday).append("/").append(frommonth)
                        .append("/").append(fromyear)
                        .append(" ")
            }
            // The picker opens on the last chosen date; the stored 1-based month is turned back
            // into the picker's 0-based month.
            fromDatePickerDialog = DatePickerDialog(this@NPPTrnReport,
                    fromdatePickerListener, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            // Mirrors the from-date picker but writes the to-date fields and label.
            val todatePickerListener = DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
                today = selectedDay
                tomonth = selectedMonth + 1
                toyear = selectedYear
                // set selected date into textview
                Tv_todate!!.text = StringBuilder()
                        .append(today).append("/").append(tomonth)
                        .append("/").append(toyear)
                        .append(" ")
            }
            toDatePickerDialog = DatePickerDialog(this@NPPTrnReport,
                    todatePickerListener, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }

        // The only way a changed date range is sent.
        search!!.setOnClickListener { gettrnrpt() }

        val statArryarra = resources.getStringArray(R.array.statusOption)
        val length = statArryarra.size
        // Maps each option string to its index as a string and keeps the options in order.
        for (i in 0 until length) {
            StatusI[statArryarra[i]] = i.toString()
            StatusArray.add(statArryarra[i])
        }
        // Matches the default status of "-1" set above.
        sp_status!!.text = "All Status"

        sp_status!!.setOnClickListener {
            status_dialog(sp_status!!)
        }

        editRecepientMob = findViewById<EditText>(R.id.recepientMob)
        editSenderMob = findViewById<EditText>(R.id.senderMob)

        // Reload the report as soon as a full 10-digit sender mobile is entered
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // onTextChanged runs on every edit, so a request goes out each time the length
                // becomes exactly 10; typing an 11th digit sends nothing, and deleting back to 10
                // sends again.
                if(editSenderMob!!.text.length == 10){

                    gettrnrpt()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // First load: today to today, all statuses, and an empty sender mobile.
        gettrnrpt()
    }

    /**
     * The label passed in is updated with the picked row's text, and status is set from that same
     * text.
     */
    private fun status_dialog(sp_bank: TextView) {
        val products = Dialog(this@NPPTrnReport)
        Objects.requireNonNull(products.window)!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        products.requestWindowFeature(Window.FEATURE_NO_TITLE)
        products.setContentView(R.layout.product_fragment_layout)
        products.setCancelable(true)
        val onlineStatus = products.findViewById<ListView>(R.id.product_listview)
        onlineStatus.adapter = ArrayAdapter<String>(this@NPPTrnReport, android.R.layout.simple_list_item_1, mtStatus)
        // The clicked row's text decides the code; position and id are not used.
        onlineStatus.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val rowTV = view as TextView
            val catg = rowTV.text.toString()
            sp_bank.text = catg

            if (catg.equals("All Status", ignoreCase = true)) {
                status = "-1"
            } else if (catg.equals("Success", ignoreCase = true)) {
                status = "1"
            } else if (catg.equals("Provider Fail", ignoreCase = true)) {
                status = "2"
            } else if (catg.equals("System Fail", ignoreCase = true)) {
                status = "3"
            } else if (catg.equals("Hold", ignoreCase = true)) {
                status = "4"
            } else if (catg.equals("Refund", ignoreCase = true)) {
                status = "5"
            } else if (catg.equals("Under Queue", ignoreCase = true)) {
                status = "6"
            } else {
                status = "-1"
            }
            // Reloads with the new status before the dialog closes.
            gettrnrpt()
            products.dismiss()
        }
        onlineStatus.isTextFilterEnabled = true
        products.show()
    }

    private fun gettrnrpt() {
        // The range sent is whatever the labels show at this moment, including any trailing space
        // from a picker.
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()
        try {
            // SMN carries the sender field as typed and is empty when the field is blank; RMN and
            // TRNID are always sent empty.
            val wr = "<REQTYPE>NTRP</REQTYPE><SMN>${editSenderMob!!.text}</SMN><RMN></RMN><FDT>${Constvalue.fromedate}</FDT><TDT>${Constvalue.todate}</TDT><ST>$status</ST><TRNID></TRNID>"
            // The reply reaches websercallback, which passes it to gettrnrptres; exceptions thrown
            // while building or starting the call are only printed.
            CommonWebservice(this@NPPTrnReport, wr, "NPP_TransactionReport","DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            gettrnrptres(jsonobj)
                        }
                    })
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    private fun gettrnrptres(jsonobj: JSONObject) {
        // Clearing first means any earlier rows disappear, whatever this response holds.
        mData.clear()
        try {
            // STCODE 0 means success. For any other code the list is hidden and the no-data text
            // is shown. A missing STCODE throws, and the catch hides the list the same way.
            val status = jsonobj.getInt("STCODE")
            if (status == 0) {
                // STMSG may be an array of rows or a single object for one row; both branches read
                // the same keys into a NPPMTReportGeSe.
                val InnerObj = jsonobj["STMSG"]
                if (InnerObj is JSONArray) {
                    val innerJSON = jsonobj.getJSONArray("STMSG")
                    for (jj in 0 until innerJSON.length()) {
                        val innerJSONObject = innerJSON.getJSONObject(jj)
                        val TansactionRptData = NPPMTReportGeSe()
                        TansactionRptData.TransactionID = innerJSONObject.getString("TID")
                        TansactionRptData.TransactionDate = innerJSONObject.getString("TD")
                        TansactionRptData.CustomerName = innerJSONObject.getString("CN")
                        TansactionRptData.CustomerMobileNo = innerJSONObject.getString("CM")
                        TansactionRptData.RecipientName = innerJSONObject.getString("RN")
                        TansactionRptData.RecipientMobileNo = innerJSONObject.getString("RM")
                        TansactionRptData.BankName = innerJSONObject.getString("BN")
                        TansactionRptData.AccountNo = innerJSONObject.getString("AC")
                        TansactionRptData.Amount = innerJSONObject.getString("AMT")
                        TansactionRptData.BankRefNo = innerJSONObject.getString("UTR")
                        TansactionRptData.TransactionFee = innerJSONObject.getString("FEE")
                        TansactionRptData.Channel = innerJSONObject.getString("CH")
                        TansactionRptData.Status = innerJSONObject.getString("STC")
                        TansactionRptData.Remarks = innerJSONObject.getString("REM")
                        // Each getString or getInt here throws if its key is missing, which stops
                        // the whole parse; the catch then hides the list even if earlier rows were
                        // added.
                        TansactionRptData.RecipientNo = innerJSONObject.getInt("RNO")

                        // The B-prefixed fields are read only when BAMT is present, and then BNO,
                        // BTID, BUTR and BFEE must also be present or the parse throws.
                        if(innerJSONObject.has("BAMT")){
                            TansactionRptData.BNO=innerJSONObject.getInt("BNO")
                            TansactionRptData.BAMT = innerJSONObject.getString("BAMT")
                            TansactionRptData.BTID = innerJSONObject.getString("BTID")
                            TansactionRptData.BUTR = innerJSONObject.getString("BUTR")
                            TansactionRptData.BFEE = innerJSONObject.getString("BFEE")
                        }
                        // Charge and TransactionFee are both filled from FEE.
                        TansactionRptData.Charge = innerJSONObject.getString("FEE")
                        TansactionRptData.Earn = innerJSONObject.getString("RTDR")

                        mData.add(TansactionRptData)
                    }
                } else if (InnerObj is JSONObject) {
                    val jObject = jsonobj.getJSONObject("STMSG")
                    val TansactionRptData = NPPMTReportGeSe()
                    TansactionRptData.TransactionID = jObject.getString("TID")
                    TansactionRptData.TransactionDate = jObject.getString("TD")
                    TansactionRptData.CustomerName = jObject.getString("CN")
                    TansactionRptData.CustomerMobileNo = jObject.getString("CM")
                    TansactionRptData.RecipientName = jObject.getString("RN")
                    TansactionRptData.RecipientMobileNo = jObject.getString("RM")
                    TansactionRptData.BankName = jObject.getString("BN")
                    TansactionRptData.AccountNo = jObject.getString("AC")
                    TansactionRptData.Amount = jObject.getString("AMT")
                    TansactionRptData.BankRefNo = jObject.getString("UTR")
                    TansactionRptData.TransactionFee = jObject.getString("FEE")
                    TansactionRptData.Channel = jObject.getString("CH")
                    TansactionRptData.Status = jObject.getString("STC")
                    TansactionRptData.Remarks = jObject.getString("REM")
                    TansactionRptData.RecipientNo = jObject.getInt("RNO")

                    // Same BAMT rule as the array branch.
                    if(jObject.has("BAMT")){
                        TansactionRptData.BNO=jObject.getInt("BNO")
                        TansactionRptData.BAMT = jObject.getString("BAMT")
                        TansactionRptData.BTID = jObject.getString("BTID")
                        TansactionRptData.BUTR = jObject.getString("BUTR")
                        TansactionRptData.BFEE = jObject.getString("BFEE")
                    }

                    TansactionRptData.Charge = jObject.getString("FEE")
                    TansactionRptData.Earn = jObject.getString("RTDR")

                    mData.add(TansactionRptData)
                }
            } else {
                // mData is empty here, so the display block below also takes its else branch and
                // hides the list again.
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The existing adapter, if any, wraps mData, so this refreshes it to the cleared or
            // partly filled list before the list is hidden.
            rv_rpt!!.adapter?.notifyDataSetChanged()
            rv_rpt!!.visibility = View.GONE
            txtnodata!!.visibility = View.VISIBLE
            return
        }
        try {
            // The list is shown only when there are rows. STCODE 0 with an empty STMSG array, or a
            // value that is neither an array nor an object, hides the list and shows the no-data
            // text.
            if (mData.size > 0) {
                // A new adapter and layout manager are set up on every response that has rows.
                val adapter = AdapterNPPTrnReport(this@NPPTrnReport, mData)
                val linearLayoutManager = LinearLayoutManager(this)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = linearLayoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter
                txtnodata!!.visibility = View.GONE
            } else {
                // The adapter is null before the first list is shown, so the safe call skips the
                // refresh then.
                rv_rpt!!.adapter?.notifyDataSetChanged()
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Back returns to the home screen, started through an action string built from the package
     * name, with FLAG_ACTIVITY_CLEAR_TOP and a "backpage" extra of "report", then finishes this
     * screen with a custom slide animation.
     */
    override fun onBackPressed() {
        val intent = Intent(packageName + ".HomePage")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "report")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
