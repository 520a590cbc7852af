/*
 * Shows a transaction report screen whose rows come from a web service, filtered by sender mobile,
 * a from/to date and a status. onCreate binds the views, puts today's date on both date labels,
 * sets up the pickers and status dialog, and runs a first fetch. Each trigger (a 10-character
 * mobile entry, a status pick, a search tap, or opening the screen) goes through gettrnrpt.
 * gettrnrpt reads the date labels and the shared `status` field and builds the request; its
 * Websercall callback hands the JSON to gettrnrptres. gettrnrptres refills mData and either
 * rebuilds the RecyclerView adapter or shows the no-data text.
 */
package com.pelrezo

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
import com.pelrezo.Adapter.AdapterPSTrnReport
import com.pelrezo.GetSet.PSMTReportGeSe
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class PSTrnReport : BaseActivity() {
    /**
     * Date parts for the two filters. Month fields hold a 1-based month: Calendar gives 0-based
     * months, so 1 is added when reading and subtracted again when seeding a DatePickerDialog.
     */
    private var today = 0
    private var tomonth = 0
    private var toyear = 0
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private lateinit var sp_status: TextView
    private lateinit var editSenderMob: EditText
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null
    var currentdate: String? = null
    lateinit var cal: Calendar
    /**
     * Day/month/year strings without zero padding. gettrnrpt overwrites both from the label text,
     * so whatever the labels show is what gets sent.
     */
    var fromedate = ""
    var todate = ""
    var mData = ArrayList<PSMTReportGeSe>()
    var StatusArray = ArrayList<String>()
    /**
     * Maps each R.array.statusOption entry to its index as a string, filled in onCreate.
     */
    private val StatusI: HashMap<String, String> = HashMap()
    lateinit var commonGeSe: CommonGeSe
    private lateinit var txtnodata: TextView
    /**
     * Labels offered in the status dialog. The code sent for a label equals its index, except
     * index 0 ("All Status"), which sends "-1". For example, "Refund" at index 5 sends "5".
     */
    var mtStatus = arrayOf<String>("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")
    /**
     * Status code placed in the <ST> element of every request. "-1" stands for all statuses and is
     * the starting value.
     */
    var status: String = "-1"
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pstrnreport)
        val title = resources.getString(R.string.mttrn_report)
        useToolbar(title)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView
        editSenderMob = findViewById<View>(R.id.senderMob) as EditText
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        editSenderMob.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Fetches only when the length is exactly 10, so a shorter or longer entry never
                // triggers a request. Each edit that lands on 10 characters fetches again.
                if (editSenderMob.text.length == 10) {
                    gettrnrpt()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<View>(R.id.trStatus) as TextView
        cal = Calendar.getInstance()
        fromyear = cal[Calendar.YEAR]
        // Calendar.MONTH counts January as 0, so a Calendar value of 2 is shown as month 3.
        frommonth = cal[Calendar.MONTH] + 1
        fromday = cal[Calendar.DAY_OF_MONTH]
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // Both dates start as today. A single-digit day or month stays one character, for example
        // "5/3/…".
        fromedate = "$fromday/$frommonth/$fromyear"
        todate = "$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = fromedate
        Tv_todate!!.text = todate
        Tv_fromdate!!.setOnClickListener(View.OnClickListener {
            // A new dialog is built on each tap, opening at the last chosen from-date. Picking a
            // date updates the fields and the label only; no fetch runs until a trigger fires.
            fromDatePickerDialog = DatePickerDialog(this@PSTrnReport,
                    { picker, year, monthOfYear, dayOfMonth ->
                        fromday = dayOfMonth
                        frommonth = monthOfYear + 1
                        fromyear = year
                        Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                    }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        })
        Tv_todate!!.setOnClickListener(View.OnClickListener {
            // Built the same way as the from-date dialog. The end date is not checked against the
            // start date here.
            toDatePickerDialog = DatePickerDialog(this@PSTrnReport,
                    { picker, year, monthOfYear, dayOfMonth ->
                        today = dayOfMonth
                        tomonth = monthOfYear + 1
                        toyear = year
                        Tv_todate!!.text = "$today/$tomonth/$toyear "
                    }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        })
        search!!.setOnClickListener { gettrnrpt() }
        val staType = resources.getStringArray(R.array.statusOption)
        // Fills StatusI and StatusArray in the order of the resource array, so each label's index
        // becomes its map value.
        for ((i, staValue) in staType.withIndex()) {
            StatusI[staValue] = i.toString()
            StatusArray.add(staType[i])
        }
        sp_status.text = "All Status"
        sp_status.setOnClickListener { status_dialog(sp_status) }
        gettrnrpt()
    }

    /**
     * Pops up a list of mtStatus labels. A tap writes the label into spStatus, turns the label
     * into the `status` code, refetches, and then closes the dialog.
     */
    private fun status_dialog(spStatus: TextView) {
        // custom dialog
        val dialog = Dialog(this@PSTrnReport)
        // The window background is made transparent so only the content of product_fragment_layout
        // is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val lv = dialog.findViewById<ListView>(R.id.product_listview)
        val adapter: ArrayAdapter<String?> = ArrayAdapter<String?>(this@PSTrnReport, android.R.layout.simple_list_item_1, mtStatus)
        lv.adapter = adapter
        lv.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val text = (view as TextView).text.toString()
            spStatus.text = text
            // Codes are chosen by matching the tapped row's text, ignoring case, rather than by
            // position. Text matching none of the labels falls back to "-1".
            if (text.equals("All Status", ignoreCase = true)) {
                status = "-1"
            } else if (text.equals("Success", ignoreCase = true)) {
                status = "1"
            } else if (text.equals("Provider Fail", ignoreCase = true)) {
                status = "2"
            } else if (text.equals("System Fail", ignoreCase = true)) {
                status = "3"
            } else if (text.equals("Hold", ignoreCase = true)) {
                status = "4"
            } else if (text.equals("Refund", ignoreCase = true)) {
                status = "5"
            } else if (text.equals("Under Queue", ignoreCase = true)) {
                status = "6"
            } else {
                status = "-1"
            }
            gettrnrpt()
            dialog.dismiss()
        }
        lv.isTextFilterEnabled = true
        dialog.show()
    }

    private fun gettrnrpt() {
        // Dates come from the labels rather than the int fields, so both read the same as the
        // screen.
        fromedate = Tv_fromdate!!.text.toString()
        todate = Tv_todate!!.text.toString()
        try {
            // The request carries the sender mobile in SMN, the two dates and the status. RMN and
            // TRNID are sent empty. It is issued as "PS_TransactionReport" against
            // "DMRService.asmx", and the reply comes back through websercallback.
            CommonWebservice(this, "<REQTYPE>PSTRP</REQTYPE><SMN>" + editSenderMob.text + "</SMN><RMN></RMN>" +
                    "<FDT>" + fromedate + "</FDT><TDT>" + todate + "</TDT><ST>" + status + "</ST><TRNID></TRNID>", "PS_TransactionReport", "DMRService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    gettrnrptres(jsonobj)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gettrnrptres(webserviceResponse: JSONObject) {
        // The list is emptied before parsing, and the shown list with it. If any record fails to
        // parse, the catch returns without touching the visibility of the views.
        mData.clear()
        rv_rpt?.adapter?.notifyDataSetChanged()
        try {
            // getInt throws if STCODE is missing or not numeric, which lands in the catch below. 0
            // means success; any other value hides the list and shows the no-data text.
            val RES_STCODE = webserviceResponse.getInt("STCODE")
            when (RES_STCODE) {
                0 -> {
                    // STMSG may be an array of records or a single object, and both branches read
                    // the same keys. Any other type adds nothing, so the empty-list branch below
                    // shows the no-data text.
                    val json = webserviceResponse["STMSG"]
                    if (json is JSONArray) {
                        val jsonArray = webserviceResponse.getJSONArray("STMSG")
                        var j: Int
                        j = 0
                        val len = jsonArray.length()
                        while (j < len) {
                            // Each key here is required: getString or getInt throws on a missing
                            // key, ending the loop. Records added before that stay in mData, but
                            // no new adapter is set.
                            val jsonobject = jsonArray.getJSONObject(j)
                            val GeSe = PSMTReportGeSe()
                            GeSe.TransactionID = jsonobject.getString("TID")
                            GeSe.TransactionDate = jsonobject.getString("TD")
                            GeSe.CustomerName = jsonobject.getString("CN")
                            GeSe.CustomerMobileNo = jsonobject.getString("CM")
                            GeSe.RecipientName = jsonobject.getString("RN")
                            GeSe.BankName = jsonobject.getString("BN")
                            GeSe.AccountNo = jsonobject.getString("AC")
                            GeSe.Amount = jsonobject.getString("AMT")
                            GeSe.BankRefNo = jsonobject.getString("UTR")
                            GeSe.TransactionFee = jsonobject.getString("FEE")
                            GeSe.Channel = jsonobject.getString("CH")
                            GeSe.Status = jsonobject.getString("STC")
                            GeSe.Remarks = jsonobject.getString("REM")
                            // RNO must be numeric, because getInt throws on a non-numeric value.
                            GeSe.RecipientNo = jsonobject.getInt("RNO")
                            // The B-prefixed fields are optional and are read only when BNO is
                            // present. Once BNO exists, BAMT, BTID, BUTR and BFEE are all
                            // required.
                            if (jsonobject.has("BNO")) {
                                GeSe.BNO = jsonobject.getInt("BNO")
                                GeSe.BAMT = jsonobject.getString("BAMT")
                                GeSe.BTID = jsonobject.getString("BTID")
                                GeSe.BUTR = jsonobject.getString("BUTR")
                                GeSe.BFEE = jsonobject.getString("BFEE")
                            }
                            // Charge and TransactionFee both take the same FEE value.
                            GeSe.Charge = jsonobject.getString("FEE")
                            GeSe.Earn = jsonobject.getString("RTDR")
                            mData.add(GeSe)
                            j++
                        }
                    } else if (json is JSONObject) {
                        val jsonobject = webserviceResponse.getJSONObject("STMSG")
                        val RObj = PSMTReportGeSe()
                        RObj.TransactionID = jsonobject.getString("TID")
                        RObj.TransactionDate = jsonobject.getString("TD")
                        RObj.CustomerName = jsonobject.getString("CN")
                        RObj.CustomerMobileNo = jsonobject.getString("CM")
                        RObj.RecipientName = jsonobject.getString("RN")
                        RObj.BankName = jsonobject.getString("BN")
                        RObj.AccountNo = jsonobject.getString("AC")
                        RObj.Amount = jsonobject.getString("AMT")
                        RObj.BankRefNo = jsonobject.getString("UTR")
                        RObj.TransactionFee = jsonobject.getString("FEE")
                        RObj.Channel = jsonobject.getString("CH")
                        RObj.Status = jsonobject.getString("STC")
                        RObj.Remarks = jsonobject.getString("REM")
                        RObj.RecipientNo = jsonobject.getInt("RNO")
                        if (jsonobject.has("BNO")) {
                            RObj.BNO = jsonobject.getInt("BNO")
                            RObj.BAMT = jsonobject.getString("BAMT")
                            RObj.BTID = jsonobject.getString("BTID")
                            RObj.BUTR = jsonobject.getString("BUTR")
                            RObj.BFEE = jsonobject.getString("BFEE")
                        }
                        RObj.Charge = jsonobject.getString("FEE")
                        RObj.Earn = jsonobject.getString("RTDR")
                        mData.add(RObj)
                    }
                }
                else -> {
                    rv_rpt!!.visibility = View.GONE
                    txtnodata.visibility = View.VISIBLE
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            // When STCODE is 0 but no records came back, the list is hidden and the no-data text
            // is shown.
            if (mData.size > 0) {
                // A new adapter and layout manager are set on each successful fetch, wrapping the
                // same mData list that the next response clears.
                val mAdapter = AdapterPSTrnReport(this@PSTrnReport, mData)
                val mLayoutManager: LinearLayoutManager = LinearLayoutManager(this@PSTrnReport)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = mLayoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = mAdapter
                txtnodata.visibility = View.GONE
            } else {
                rv_rpt!!.visibility = View.GONE
                txtnodata.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Opens the activity registered under the package name plus ".HomePage" instead of popping
        // the back stack. CLEAR_TOP with the "backpage" = "report" extra lets HomePage tell where
        // the user came from. This screen then finishes after setting the slide animation.
        val refresh = Intent(packageName + ".HomePage")
        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        refresh.putExtra("backpage", "report")
        startActivity(refresh)
        this@PSTrnReport.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
