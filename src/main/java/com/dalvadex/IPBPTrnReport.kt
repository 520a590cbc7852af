/*
 * Android screen that lets the user filter a money-transfer transaction report by date range,
 * status and sender mobile number, and shows the returned rows in a RecyclerView or a no-data
 * text. onCreate sets both dates to today and wires the date pickers, the status dialog, the
 * search icon and a watcher on the sender number, then requests the report once. gettrnrpt copies
 * the two date labels into Constvalue, builds a tagged request string and sends it through
 * CommonWebservice, whose callback passes the response to getTrnReportResult. That method rebuilds
 * mData from the response and switches between the list and the no-data text.
 */
package com.dalvadex

import android.annotation.SuppressLint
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
import com.dalvadex.Adapter.AdapterIPBPTrnReport
import com.dalvadex.GetSet.IPBPMTReportGeSe

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

@Suppress("LocalVariableName", "unused", "UNUSED_EXPRESSION")
class IPBPTrnReport : BaseActivity() {
    lateinit var cal: Calendar
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    lateinit var commonGeSe: CommonGeSe
    var rv_rpt: RecyclerView? = null
    /**
     * The from and to day, month and year fields hold a 1-based month (Calendar month plus one),
     * so each picker is given month minus one.
     */
    private var fromyear: Int = 0
    private var today: Int = 0
    private var tomonth: Int = 0
    private var toyear: Int = 0
    private var fromday: Int = 0
    private var frommonth: Int = 0
    var currentdate: String? = null
    /**
     * Rows parsed from the latest response; getTrnReportResult clears it before each parse.
     */
    var mData = ArrayList<IPBPMTReportGeSe>()
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    var StatusArray = ArrayList<String>()
    /**
     * Filled in onCreate with each name from R.array.statusOption mapped to its index as a string,
     * for example the first name maps to "0".
     */
    private val StatusI = HashMap<String, String>()
    private var txtnodata: TextView? = null
    /**
     * Names offered in the status dialog; status_dialog turns each one into a code from "-1" to
     * "6" by matching the text.
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")

    /**
     * Status code sent in the ST tag; "-1" matches the initial "All Status" label.
     */
    var status = "-1"
    private var sp_status: TextView? = null
    private var editRecepientMob: EditText? = null
    private var editSenderMob: EditText? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ipbptrnreport)
        var title = resources.getString(R.string.mttrn_report2)
        useToolbar(title)
        imgbackarrow = findViewById<ImageView>(R.id.img_backarrow)
        txtnodata = findViewById<TextView>(R.id.tvnodata)
        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }

        Tv_fromdate = findViewById<TextView>(R.id.setTrnFromdate)
        Tv_todate = findViewById<TextView>(R.id.setTrnTodate)
        search = findViewById<ImageView>(R.id.imgsearch)
        rv_rpt = findViewById<RecyclerView>(R.id.rv_rpt)
        sp_status = findViewById<TextView>(R.id.trStatus)


        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // Day and month are not zero-padded, so day 5 of month 3 in year Y gives "5/3/Y", the same
        // format the pickers write.
        Constvalue.fromedate = fromday.toString() + "/" + frommonth + "/" + fromyear.toString()
        Constvalue.todate = today.toString() + "/" + tomonth + "/" + toyear.toString()
        currentdate = fromday.toString() + "/" + frommonth + "/" + fromyear.toString()
        Tv_fromdate!!.setText(Constvalue.fromedate)
        Tv_todate!!.setText(Constvalue.todate)

        Tv_fromdate!!.setOnClickListener {
            // Picking a date only updates the fields and the label; no request is sent until the
            // search icon is tapped, a status is chosen or the sender number reaches 10
            // characters.
            fromDatePickerDialog = DatePickerDialog(this@IPBPTrnReport, DatePickerDialog.OnDateSetListener { view, year, month, day ->
                fromday = day
                frommonth = month + 1
                fromyear = year

                // The label gets a trailing space, and gettrnrpt sends the label text as it is in
                // the FDT tag.
                Tv_fromdate!!.text = ("" + fromday + "/" + frommonth + "/"
                        + fromyear + " ")

            },
                    fromyear, frommonth - 1, fromday)

            fromDatePickerDialog!!.show()

        }

        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this@IPBPTrnReport, DatePickerDialog.OnDateSetListener { view, year, month, day ->
                today = day
                tomonth = month + 1
                toyear = year

                Tv_todate!!.text = ("" + today + "/" + tomonth + "/"
                        + toyear + " ")

            },
                    toyear, tomonth - 1, today)

            toDatePickerDialog!!.show()
        }

        // This is the usual way to apply changed dates, since the pickers themselves trigger no
        // request.
        search!!.setOnClickListener {
            gettrnrpt()
        }
        val StatusString = resources.getStringArray(R.array.statusOption)
        for (i in StatusString.indices) {
            StatusI.put(StatusString[i], i.toString() + "")
            StatusArray.add(StatusString[i])
        }
        // The label starts as "All Status" so that it matches the initial status code "-1".
        sp_status!!.setText("All Status")
        sp_status!!.setOnClickListener {
            status_dialog(sp_status!!)
        }

        editRecepientMob = findViewById(R.id.recepientMob)
        editSenderMob = findViewById(R.id.senderMob)
        editSenderMob!!.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // A request fires each time the text becomes exactly 10 characters long; other lengths
            // trigger nothing here, but the current text is still sent by any other trigger.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(editSenderMob!!.text.length == 10) {
                    gettrnrpt()
                }
            }
        })

        // First load: today to today, all statuses and an empty sender number.
        gettrnrpt()
    }

    /**
     * Shows a cancelable, untitled dialog listing mtStatus. Tapping a row sets the label, stores
     * the matching code, requests the report again and closes the dialog. The parameter named
     * status hides the field of the same name, so the field is written through this@IPBPTrnReport.
     */
    private fun status_dialog(status: TextView) {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)

        val operator_list = dialog.findViewById<View>(R.id.product_listview) as ListView
        val mAdapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mtStatus)
        operator_list.adapter = mAdapter
        operator_list.onItemClickListener = AdapterView.OnItemClickListener { arg0, arg1, arg2, arg3 ->
            val StatusName = (arg1 as TextView).text.toString()
            status.text = StatusName
            // Matching ignores case, so "Hold" gives "4" and "Refund" gives "5"; any unmatched
            // name falls back to "-1".
            if (StatusName.equals("All Status", ignoreCase = true)) {
                this@IPBPTrnReport.status = "-1"
            } else if (StatusName.equals("Success", ignoreCase = true)) {
                this@IPBPTrnReport.status = "1"
            } else if (StatusName.equals("Provider Fail", ignoreCase = true)) {
                this@IPBPTrnReport.status = "2"
            } else if (StatusName.equals("System Fail", ignoreCase = true)) {
                this@IPBPTrnReport.status = "3"
            } else if (StatusName.equals("Hold", ignoreCase = true)) {
                this@IPBPTrnReport.status = "4"
            } else if (StatusName.equals("Refund", ignoreCase = true)) {
                this@IPBPTrnReport.status = "5"
            } else if (StatusName.equals("Under Queue", ignoreCase = true)) {
                this@IPBPTrnReport.status = "6"
            } else {
                this@IPBPTrnReport.status = "-1"
            }

            gettrnrpt()

            dialog.dismiss()
        }
        operator_list.isTextFilterEnabled = true
        dialog.show()
    }

    //region IPBPTransactionReport
    private fun gettrnrpt() {

        // Reading the labels here means the request always uses the latest picker choices,
        // including the trailing space a picker adds.
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()

        try {
            // SMN carries the sender number text, FDT and TDT the date labels, and ST the status
            // code, while RMN and TRNID are sent empty.
            var reqtext = "<REQTYPE>IPBPTRP</REQTYPE><SMN>" + editSenderMob!!.text + "</SMN><RMN></RMN><FDT>" + Constvalue.fromedate + "</FDT><TDT>" + Constvalue.todate + "</TDT><ST>" + status.toString() + "</ST><TRNID></TRNID>"
            // Passes the request type name and the service file name along with the text; the
            // callback forwards the response object to getTrnReportResult.
            CommonWebservice(this@IPBPTrnReport, reqtext, "IPBP_TransactionReport", "DMRService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getTrnReportResult(jsonobj!!)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses the response into mData and decides what is shown. Only STCODE 0 leads to parsing;
     * any other code hides the list and shows the no-data text. A JSON error anywhere in the parse
     * does the same, even if some rows were already added.
     */
    private fun getTrnReportResult(jsonobj: JSONObject) {
        // Clearing first keeps rows from an earlier response from mixing with the new ones.
        mData.clear()

        try {

            val STCODE = jsonobj.getInt("STCODE")
            if (STCODE == 0) {
                val objStr = jsonobj.get("STMSG")
                // STMSG is either an array of rows or a single object for one row, and both are
                // read the same way; any other type adds nothing, so the display step below shows
                // no data.
                if (objStr is JSONArray) {
                    val jsonMainNode = jsonobj.getJSONArray("STMSG")
                    val lengthJsonArr = jsonMainNode.length()
                    for (i in 0 until lengthJsonArr) {
                        val jsonChildNode = jsonMainNode.getJSONObject(i)
                        val ipbpMTReportGeSe = IPBPMTReportGeSe()
                        // Each getString or getInt throws when its key is missing, which jumps to
                        // the catch below.
                        ipbpMTReportGeSe.TransactionID = jsonChildNode.getString("TID")
                        ipbpMTReportGeSe.TransactionDate = jsonChildNode.getString("TD")
                        ipbpMTReportGeSe.CustomerName = jsonChildNode.getString("CN")
                        ipbpMTReportGeSe.CustomerMobileNo = jsonChildNode.getString("CM")
                        ipbpMTReportGeSe.RecipientName = jsonChildNode.getString("RN")
                        ipbpMTReportGeSe.RecipientMobileNo = jsonChildNode.getString("RM")
                        ipbpMTReportGeSe.BankName = jsonChildNode.getString("BN")
                        ipbpMTReportGeSe.AccountNo = jsonChildNode.getString("AC")
                        ipbpMTReportGeSe.Amount = jsonChildNode.getString("AMT")
                        ipbpMTReportGeSe.BankRefNo = jsonChildNode.getString("UTR")
                        ipbpMTReportGeSe.TransactionFee = jsonChildNode.getString("FEE")
                        ipbpMTReportGeSe.Channel = jsonChildNode.getString("CH")
                        ipbpMTReportGeSe.Status = jsonChildNode.getString("STC")
                        ipbpMTReportGeSe.Remarks = jsonChildNode.getString("REM")
                        ipbpMTReportGeSe.RecipientNo = jsonChildNode.getInt("RNO")
                        // The B fields are read only when BAMT is present, and then BNO, BTID,
                        // BUTR and BFEE must also be present.
                        if (jsonChildNode.has("BAMT")) {
                            ipbpMTReportGeSe.BNO = jsonChildNode.getInt("BNO")
                            ipbpMTReportGeSe.BAMT = jsonChildNode.getString("BAMT")
                            ipbpMTReportGeSe.BTID = jsonChildNode.getString("BTID")
                            ipbpMTReportGeSe.BUTR = jsonChildNode.getString("BUTR")
                            ipbpMTReportGeSe.BFEE = jsonChildNode.getString("BFEE")
                        }
                        // Charge receives the same FEE value as TransactionFee.
                        ipbpMTReportGeSe.Charge = jsonChildNode.getString("FEE")
                        // Earn is set only when RTDR is present; otherwise it keeps whatever
                        // default the row object has.
                        if (jsonChildNode.has("RTDR"))
                            ipbpMTReportGeSe.Earn = jsonChildNode.getString("RTDR")

                        mData.add(ipbpMTReportGeSe)
                    }
                } else if (objStr is JSONObject) {

                    // Single-row form of STMSG, parsed with the same keys and the same optional
                    // fields as each array element.
                    val jsonChildNode = jsonobj.getJSONObject("STMSG")
                    val ipbpMTReportGeSe = IPBPMTReportGeSe()
                    ipbpMTReportGeSe.TransactionID = jsonChildNode.getString("TID")
                    ipbpMTReportGeSe.TransactionDate = jsonChildNode.getString("TD")
                    ipbpMTReportGeSe.CustomerName = jsonChildNode.getString("CN")
                    ipbpMTReportGeSe.CustomerMobileNo = jsonChildNode.getString("CM")
                    ipbpMTReportGeSe.RecipientName = jsonChildNode.getString("RN")
                    ipbpMTReportGeSe.RecipientMobileNo = jsonChildNode.getString("RM")
                    ipbpMTReportGeSe.BankName = jsonChildNode.getString("BN")
                    ipbpMTReportGeSe.AccountNo = jsonChildNode.getString("AC")
                    ipbpMTReportGeSe.Amount = jsonChildNode.getString("AMT")
                    ipbpMTReportGeSe.BankRefNo = jsonChildNode.getString("UTR")
                    ipbpMTReportGeSe.TransactionFee = jsonChildNode.getString("FEE")
                    ipbpMTReportGeSe.Channel = jsonChildNode.getString("CH")
                    ipbpMTReportGeSe.Status = jsonChildNode.getString("STC")
                    ipbpMTReportGeSe.Remarks = jsonChildNode.getString("REM")
                    ipbpMTReportGeSe.RecipientNo = jsonChildNode.getInt("RNO")
                    if (jsonChildNode.has("BAMT")) {
                        ipbpMTReportGeSe.BNO = jsonChildNode.getInt("BNO")
                        ipbpMTReportGeSe.BAMT = jsonChildNode.getString("BAMT")
                        ipbpMTReportGeSe.BTID = jsonChildNode.getString("BTID")
                        ipbpMTReportGeSe.BUTR = jsonChildNode.getString("BUTR")
                        ipbpMTReportGeSe.BFEE = jsonChildNode.getString("BFEE")
                    }
                    ipbpMTReportGeSe.Charge = jsonChildNode.getString("FEE")
                    if (jsonChildNode.has("RTDR"))
                        ipbpMTReportGeSe.Earn = jsonChildNode.getString("RTDR")

                    mData.add(ipbpMTReportGeSe)
                }
            } else {
                // Returning here skips the display step, so the current adapter is left in place
                // and only hidden.
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Refreshes the current adapter, if one is set, before hiding the list.
            rv_rpt!!.adapter?.notifyDataSetChanged()
            rv_rpt!!.visibility = View.GONE
            txtnodata!!.visibility = View.VISIBLE
            return
        }

        try {
            // The list is rebuilt and shown only when at least one row was parsed. With zero rows,
            // the list is hidden and the no-data text is shown.
            if (mData.size > 0) {
                // A new adapter and layout manager are created for every non-empty result, and the
                // third argument is an empty string.
                val adapter = AdapterIPBPTrnReport(this, mData, "")
                val llm = LinearLayoutManager(this)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = llm
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter
                txtnodata!!.visibility = View.GONE
            } else {
                // The empty-result branch keeps the old adapter, refreshes it and hides the list
                // behind the no-data text.
                rv_rpt!!.adapter?.notifyDataSetChanged()
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    //endregion

    override fun onBackPressed() {
        // Opens the home screen through an implicit action built from the package name, clears
        // activities above it, tells it the user came back from "report", plays a slide animation
        // and finishes this screen.
        val i = Intent(packageName + ".HomePage")
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "report")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Process-wide holder of the last requested date strings, written in onCreate and again on
     * every gettrnrpt call.
     */
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }
}
