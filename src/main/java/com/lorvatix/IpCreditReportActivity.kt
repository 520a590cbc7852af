/*
 * Shows a transaction report that can be filtered by a date range, a sender mobile number and a
 * status, and loads it again whenever one of these filters changes. Each load copies the date
 * labels into the shared AepsReportActivity.Constvalue and builds a tagged request string. It
 * sends the string through CommonWebservice, and the reply comes back to gettrnrptres. That method
 * parses STMSG, which is either an array or a single object, into IPBPMTReportGeSe rows in mData.
 * It then binds them to the RecyclerView, or hides the list and shows the no-data text. The chosen
 * status code lives in the status field, which the dialog updates and every request reads.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AdapterView.OnItemClickListener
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
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.lorvatix.Adapter.IPCreditreportAdapter
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

class IpCreditReportActivity : BaseActivity() {

    var rv_rpt: RecyclerView? = null
    private var txtnodata: TextView? = null
    var search: ImageView? = null
    lateinit var cal: Calendar
    /**
     * Months are stored 1-based here, and each DatePickerDialog is opened with month - 1 because
     * the platform picker counts months from 0.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var currentdate: String? = null
    private var sp_status: TextView? = null

    private var editRecepientMob: EditText? = null
    private var editSenderMob: EditText? = null

    /**
     * mData is one list that is reused: it is cleared at the start of every response and then
     * refilled before an adapter is built over it.
     */
    var mData = ArrayList<IPBPMTReportGeSe>()
    var StatusArray = ArrayList<String>()
    private val StatusI = HashMap<String, String>()
    /**
     * These are the labels listed in the status dialog; the code sent for each label comes from
     * matching its text in status_dialog, not from its position here.
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")

    lateinit var commonGeSe: CommonGeSe
    /**
     * Sent as the <ST> value of every request; "-1" stands for all statuses and is the starting
     * filter.
     */
    var status = "-1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipcreditcard_report)
        val toolbartitle = resources.getString(R.string.ipcreditreport)
        useToolbar(toolbartitle)
        imgbackarrow = findViewById<ImageView>(R.id.img_backarrow)
        txtnodata = findViewById<TextView>(R.id.tvnodata)
        imgbackarrow!!.setOnClickListener(View.OnClickListener { onBackPressed() })
        Tv_fromdate = findViewById<TextView>(R.id.setTrnFromdate)
        Tv_todate = findViewById<TextView>(R.id.setTrnTodate)
        search = findViewById<ImageView>(R.id.imgsearch)
        rv_rpt = findViewById(R.id.rv_ipbptreport)
        sp_status = findViewById<TextView>(R.id.trStatus)

        // Both ends of the range default to the current day; for example, day 5 with
        // Calendar.MONTH 2 gives the text "5/3/" followed by the year.
        cal = Calendar.getInstance()
        fromyear = cal[Calendar.YEAR]
        frommonth = cal[Calendar.MONTH] + 1
        fromday = cal[Calendar.DAY_OF_MONTH]
        toyear = fromyear
        tomonth = frommonth
        today = fromday

        // Writes into another activity's shared object, so whatever reads
        // AepsReportActivity.Constvalue sees this screen's range.
        AepsReportActivity.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        AepsReportActivity.Constvalue.todate = "$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = AepsReportActivity.Constvalue.fromedate
        Tv_todate!!.text = AepsReportActivity.Constvalue.todate

        Tv_fromdate!!.setOnClickListener {
            // The picker opens at the stored from date; its callback turns the 0-based month back
            // into 1-based and rewrites the label, which gettrnrpt later reads as the request
            // date.
            fromDatePickerDialog = DatePickerDialog(this@IpCreditReportActivity,
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            // Works like the from picker, but for the end of the range.
            toDatePickerDialog = DatePickerDialog(this@IpCreditReportActivity,
                { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }
        // Tapping search runs the query again with whatever dates, status and sender number are
        // current.
        search!!.setOnClickListener { v: View? -> gettrnrpt() }

        val allStatus = resources.getStringArray(R.array.statusOption)
        val len = allStatus.size
        // Maps each label from the resource array to its index as a string; for example, the
        // second entry maps to "1".
        for (j in 0 until len) {
            StatusI[allStatus[j]] = j.toString()
            StatusArray.add(allStatus[j])
        }
        // The starting label agrees with the starting status value of "-1".
        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener { v: View? -> status_dialog(sp_status!!) }

        editRecepientMob = findViewById<EditText>(R.id.recepientMob)
        editSenderMob = findViewById<EditText>(R.id.senderMob)

        // Reload the report as soon as a full 10-digit sender number is entered
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, i1: Int, i2: Int) {
                // Reloads on every change that leaves exactly 10 characters; typing the 10th digit
                // triggers a load, an 11th does not, and deleting back to 10 triggers it again.
                if (editSenderMob!!.text.length == 10) {
                    gettrnrpt()
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })


        // The first load uses today for both dates, status "-1" and an empty sender number.
        gettrnrpt()

    }

    private fun status_dialog(sp_status_view: TextView) {
        val mContext = this@IpCreditReportActivity
        val dialog = Dialog(mContext)
        // The transparent background lets the layout's own drawing show; requestWindowFeature has
        // to run before setContentView, or Android throws.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val lst = dialog.findViewById<ListView>(R.id.product_listview)
        val adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, mtStatus)
        lst.adapter = adapter
        lst.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val value = (view as TextView).text.toString()
            sp_status_view.text = value
            when {
                value.equals("All Status", ignoreCase = true) -> {
                    status = "-1"
                }
                value.equals("Success", ignoreCase = true) -> {
                    status = "1"
                }
                value.equals("Provider Fail", ignoreCase = true) -> {
                    status = "2"
                }
                value.equals("System Fail", ignoreCase = true) -> {
                    status = "3"
                }
                value.equals("Hold", ignoreCase = true) -> {
                    status = "4"
                }
                value.equals("Refund", ignoreCase = true) -> {
                    status = "5"
                }
                value.equals("Under Queue", ignoreCase = true) -> {
                    status = "6"
                }
                else -> {
                    status = "-1"
                }
            }
            // The report is reloaded with the new status before the dialog closes.
            gettrnrpt()
            dialog.dismiss()
        }
        lst.isTextFilterEnabled = true
        dialog.show()
    }

    private fun gettrnrpt() {
        // The dates come from the label text rather than the integer fields, so the visible text
        // is what gets sent.
        AepsReportActivity.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        AepsReportActivity.Constvalue.todate = Tv_todate!!.text.toString()
        try {
                // The request is a run of tags: the sender number from the field, the two dates,
                // and the status, with RMN and TRNID left empty and TYPE fixed at 4.
                val strrequest = "<REQTYPE>IPBPTRP</REQTYPE><SMN>" + editSenderMob!!.text + "</SMN><RMN></RMN><FDT>" + AepsReportActivity.Constvalue.fromedate + "</FDT><TDT>" + AepsReportActivity.Constvalue.todate + "</TDT><ST>" + status + "</ST><TYPE>4</TYPE><TRNID></TRNID>"
                // The reply is handed to websercallback, which passes the JSONObject to
                // gettrnrptres.
                CommonWebservice(this@IpCreditReportActivity, strrequest, "IPBP_TransactionReport", "DMRService.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        gettrnrptres(jsonObject)
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gettrnrptres(result: JSONObject) {
        // Clearing first means that a failed or empty reply never leaves old rows in mData.
        mData.clear()
        var objectLocal: Any?
        try {
            // An STCODE of 0 means success; any other code hides the list and shows the no-data
            // text.
            if (result.getInt("STCODE") == 0) {
                objectLocal = result["STMSG"]
                // STMSG holds an array when there are several rows and a single object when there
                // is one; both are mapped field by field in the same way, and any other type
                // yields no rows.
                if (objectLocal is JSONArray) {
                    val jsonarray = result.getJSONArray("STMSG")
                    var jsonobject: JSONObject
                    run {
                        var i = 0
                        val length = jsonarray.length()
                        while (i < length) {
                            jsonobject = jsonarray.getJSONObject(i)
                            val se = IPBPMTReportGeSe()
                            // getString throws if a key is missing, which jumps to the outer
                            // catch; rows added before that stay in mData, but the views are not
                            // updated for this reply.
                            var TransactionID = jsonobject.getString("TID")
                            se.TransactionID = TransactionID
                            var TransactionDate = jsonobject.getString("TD")
                            se.TransactionDate = TransactionDate
                            var CUS_Name = jsonobject.getString("CN")
                            se.CustomerName = CUS_Name
                            var CUS_mob = jsonobject.getString("CM")
                            se.CustomerMobileNo = CUS_mob
                            var Rec_name = jsonobject.getString("RN")
                            se.RecipientName = Rec_name
                            var Rec_mob = jsonobject.getString("RM")
                            se.RecipientMobileNo = Rec_mob
                            var bankName = jsonobject.getString("BN")
                            se.BankName = bankName
                            // UTR is optional; when it is absent, BankRefNo keeps whatever default
                            // IPBPMTReportGeSe gives it.
                            if (jsonobject.has("UTR")) {
                                val bankRefNo = jsonobject.getString("UTR")
                                se.BankRefNo = bankRefNo
                            }
                            val AC = jsonobject.getString("AC")
                            se.AccountNo = AC
                            val Aamount = jsonobject.getString("AMT")
                            se.Amount = Aamount
                            val fee = jsonobject.getString("FEE")
                            se.TransactionFee = fee
                            val Channel = jsonobject.getString("CH")
                            se.Channel = Channel
                            // This local status hides the activity's status field, so parsing a
                            // row leaves the filter unchanged.
                            val status = jsonobject.getString("ST")
                            se.Status = status
                            val remarks = jsonobject.getString("REM")
                            se.Remarks = remarks
                            mData.add(se)
                            i++
                        }
                    }
                } else if (objectLocal is JSONObject) {
                    val jsonobject = result.getJSONObject("STMSG")
                    val se = IPBPMTReportGeSe()
                    var TransactionID = jsonobject.getString("TID")
                    se.TransactionID = TransactionID
                    var TransactionDate = jsonobject.getString("TD")
                    se.TransactionDate = TransactionDate
                    var CUS_Name = jsonobject.getString("CN")
                    se.CustomerName = CUS_Name
                    var CUS_mob = jsonobject.getString("CM")
                    se.CustomerMobileNo = CUS_mob
                    var Rec_name = jsonobject.getString("RN")
                    se.RecipientName = Rec_name

                    var Rec_mob = jsonobject.getString("RM")
                    se.RecipientMobileNo = Rec_mob
                    var bankName = jsonobject.getString("BN")
                    se.BankName = bankName


                    if (jsonobject.has("UTR")) {
                        val bankRefNo = jsonobject.getString("UTR")
                        se.BankRefNo = bankRefNo
                    }
                    val AC = jsonobject.getString("AC")
                    se.AccountNo = AC
                    val Aamount = jsonobject.getString("AMT")
                    se.Amount = Aamount
                    val fee = jsonobject.getString("FEE")
                    se.TransactionFee = fee
                    val Channel = jsonobject.getString("CH")
                    se.Channel = Channel
                    val status = jsonobject.getString("ST")
                    se.Status = status
                    val remarks = jsonobject.getString("REM")
                    se.Remarks = remarks
                    mData.add(se)
                }

                // When STCODE is 0 but no rows were parsed, the emptied list is hidden and the
                // no-data text is shown.
                if (mData.size > 0) {

                    // A new adapter and layout manager are attached on every successful load that
                    // has rows.
                    val adapter = IPCreditreportAdapter(this@IpCreditReportActivity, mData)
                    val llm = LinearLayoutManager(this@IpCreditReportActivity)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = llm
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = adapter
                    txtnodata!!.visibility = View.GONE
                } else {
                    // The existing adapter, if there is one, is notified before the list is
                    // hidden.
                    rv_rpt!!.adapter?.notifyDataSetChanged()
                    rv_rpt!!.visibility = View.GONE
                    txtnodata!!.visibility = View.VISIBLE
                }
            } else {
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // Returns to the home screen through an implicit intent whose action is the package name
        // plus ".HomePage", passing backpage=report. CLEAR_TOP removes activities above the home
        // screen, and finish drops this one.
        val i = Intent(packageName + ".HomePage")
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "report")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Sets both ends of the range at once from 0-based months; for example, monthOfYear 0 becomes
     * frommonth 1. It then updates the shared dates and both labels and reloads the report.
     */
    fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int, yearEnd: Int, monthOfYearEnd: Int, dayOfMonthEnd: Int) {
        fromyear = year
        frommonth = monthOfYear + 1
        fromday = dayOfMonth
        toyear = yearEnd
        tomonth = monthOfYearEnd + 1
        today = dayOfMonthEnd
        AepsReportActivity.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        AepsReportActivity.Constvalue.todate = "$today/$tomonth/$toyear"
        Tv_fromdate!!.text = AepsReportActivity.Constvalue.fromedate
        Tv_todate!!.text = AepsReportActivity.Constvalue.todate
        gettrnrpt()
    }

    /**
     * Holds a pair of from and to date strings, both starting empty.
     */
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

}
