/*
 * Shows a filtered list of transaction report rows and reloads it whenever a filter changes.
 * onCreate finds the views, sets both date labels to today and runs a first fetch. The date
 * pickers, the search icon, the status dialog and the sender mobile field all write shared state
 * (the date fields, status, the label texts) and then call gettrnrpt. gettrnrpt builds a tagged
 * request string from the label texts, the sender mobile and status, and passes CommonWebservice a
 * callback that hands the JSON reply to gettrnrptres. gettrnrptres rebuilds mData and shows either
 * the list or the no-data text.
 */
package com.misanex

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
import misanex.R
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.misanex.Adapter.AdapterBATrnReport
import com.misanex.GetSet.BAMTReportGeSe
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class BATrnReport : BaseActivity() {
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    private var sp_status: TextView? = null
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null
    private var editSenderMob: EditText? = null
    private var editRecepientMob: EditText? = null
    private var txtnodata: TextView? = null
    /**
     * Holds the rows from the most recent reply; gettrnrptres clears it before each parse and
     * gives the same list to a new AdapterBATrnReport.
     */
    var mData: ArrayList<BAMTReportGeSe> = ArrayList()
    var StatusArray = ArrayList<String>()
    private val StatusI = HashMap<String, String>()
    /**
     * The month fields hold 1-based months (Calendar month plus one), so each picker is opened
     * with the month minus one.
     */
    private var fromyear: Int = 0
    private var frommonth: Int = 0
    private var fromday: Int = 0
    private var toyear: Int = 0
    private var tomonth: Int = 0
    private var today: Int = 0
    var currentdate: String? = null
    lateinit var cal: Calendar
    lateinit var commonGeSe: CommonGeSe
    /**
     * The labels shown in the status dialog; status_dialog maps them in this order to the codes
     * "-1" through "6".
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")
    /**
     * Code sent in the ST tag; "-1" matches the initial "All Status" label.
     */
    var status = "-1"
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Being an object, these values are shared by every instance of this screen and hold the last
     * date texts sent in a request.
     */
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.batrnreport)

        val titles = resources.getString(R.string.mttrn_report3)
        useToolbar(titles)
        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        txtnodata = findViewById(R.id.tvnodata) as TextView

        imgbackarrow!!.setOnClickListener {  onBackPressed()
        }
        Tv_fromdate = findViewById(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById(R.id.setTrnTodate) as TextView
        search = findViewById(R.id.imgsearch) as ImageView
        rv_rpt = findViewById(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById(R.id.trStatus) as TextView?

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar months are 0-based, so month index 2 is stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)

        toyear = cal.get(Calendar.YEAR)
        tomonth = cal.get(Calendar.MONTH) + 1
        today = cal.get(Calendar.DAY_OF_MONTH)

        // Dates are day/month/year with no zero padding: day 5 and month index 2 give "5/3/"
        // followed by the year.
        Constvalue.fromedate=fromday.toString() + "/" + frommonth.toString() + "/" + fromyear.toString()
        Constvalue.todate= today.toString() + "/" + tomonth.toString() + "/" + toyear.toString()


        currentdate = fromday.toString() + "/" + frommonth.toString() + "/" + fromyear.toString()

        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text =  Constvalue.todate

        // The picker opens on the currently held from date; its listener returns a 0-based month,
        // stored after adding one, and writes the label with a trailing space, which is then sent
        // as part of FDT.
        Tv_fromdate!!.setOnClickListener {
            fromDatePickerDialog = DatePickerDialog(this@BATrnReport, DatePickerDialog.OnDateSetListener(function = { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                Tv_fromdate!!.text = (fromday).toString() + "/" + frommonth + "/" + fromyear + " "
            }), fromyear, frommonth - 1, fromday)

            fromDatePickerDialog!!.show()
        }

        // Same as the from date, but for the to-date fields and label, whose text is sent as TDT.
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this@BATrnReport, DatePickerDialog.OnDateSetListener(function = { view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                Tv_todate!!.text = (today).toString() + "/" + tomonth + "/" + toyear + " "

            }), toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }

        // The search icon refetches with whatever the labels, sender field and status hold now.
        search!!.setOnClickListener {
            gettrnrpt()
        }

        val StatusArr = resources.getStringArray(R.array.statusOption)
        val StatusLen = StatusArr.size

        // StatusI maps each label in the statusOption resource array to its index as a string,
        // e.g. the first label to "0".
        for (i in 0 until StatusLen)
        {
            StatusI[StatusArr[i]] = i.toString()
            StatusArray.add(StatusArr[i])
        }
        // Matches the default status "-1", so the first fetch asks for all statuses.
        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener { status_dialog(sp_status!!) }

        editRecepientMob = findViewById(R.id.recepientMob) as EditText?
        editSenderMob = findViewById(R.id.senderMob) as EditText?
        // Reload the report as soon as a full 10-digit sender mobile number is entered
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // This runs on every edit, so a fetch fires each time the text reaches exactly 10
                // characters, whether by typing the tenth digit or deleting an eleventh.
                if (editSenderMob!!.text.length == 10)
                    gettrnrpt()
            }
        })

        // First load uses today for both dates and status "-1".
        gettrnrpt()
    }

    /**
     * Opens a list of mtStatus in a dialog; tapping an entry sets the label, maps it to a status
     * code, refetches and closes the dialog.
     */
    private fun status_dialog(sp_status: TextView) {

        val dialog = Dialog(this)
        // Transparent window background plus no title leaves only the inflated layout visible.
        dialog.window!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)

        val listView = dialog.findViewById<View>(R.id.product_listview) as ListView
        listView!!.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1, mtStatus)
        listView.onItemClickListener =
                AdapterView.OnItemClickListener { _, view, _, _ ->
                    val temStatus = (view as TextView).text.toString()
                    sp_status.text = temStatus
                    // Case-insensitive matching; any label not listed here falls back to "-1" (all
                    // statuses).
                    if (temStatus.equals("All Status", ignoreCase = true)) status = "-1"
                    else if (temStatus.equals("Success", ignoreCase = true)) status = "1"
                    else if (temStatus.equals("Provider Fail", ignoreCase = true)) status = "2"
                    else if (temStatus.equals("System Fail", ignoreCase = true)) status = "3"
                    else if (temStatus.equals("Hold", ignoreCase = true)) status = "4"
                    else if (temStatus.equals("Refund", ignoreCase = true)) status = "5"
                    else if (temStatus.equals("Under Queue", ignoreCase = true)) status = "6"
                    else status = "-1"

                    // The fetch is started before the dismiss, using the status just set.
                    gettrnrpt()

                    dialog.dismiss()
                }
        listView.isTextFilterEnabled = true
        dialog.show()

    }

/**
 * Copies the current label texts into Constvalue, so whatever the pickers wrote, trailing space
 * included, goes into FDT and TDT.
 */
private fun gettrnrpt() {
    Constvalue.fromedate=Tv_fromdate!!.text.toString()
    Constvalue.todate= Tv_todate!!.text.toString()
    try {

        // SMN carries the sender field text as typed (empty if nothing entered), RMN and TRNID are
        // always empty, and ST carries the status code.
        CommonWebservice(this, "<REQTYPE>BATRP</REQTYPE>" +
                "<SMN>" + editSenderMob!!.text + "</SMN><RMN></RMN><FDT>" + Constvalue.fromedate +
                "</FDT><TDT>" + Constvalue.todate + "</TDT><ST>"+ status +"</ST><TRNID></TRNID>",
                "BA_TransactionReport", "DMRService.asmx", object : Websercall {
            override fun websercallback(jsonobj: JSONObject) {

                gettrnrptres(jsonobj)

            }

        })

    } catch (e: Exception) {
        // A failure while building or starting the request is only printed; the list and no-data
        // text stay as they were.
        e.printStackTrace()

    }
}

    /**
     * Fills mData from the reply: a STCODE of 0 means success, and STMSG may be a JSONArray of
     * rows or a single JSONObject for one row, both read with the same keys.
     */
    private fun gettrnrptres(jsonobj: JSONObject) {
        mData.clear()
        // Clearing and notifying first empties the visible list even if parsing then fails.
        rv_rpt?.adapter?.notifyDataSetChanged()
        var jsonObject: JSONObject?
        try {
            val responcecode = jsonobj.getInt("STCODE")

            if (responcecode == 0) {

                if (jsonobj.get("STMSG") is JSONArray)
                {
                    val jsonarr = jsonobj.getJSONArray("STMSG")
                    var se: BAMTReportGeSe

                    val jsonarrLen = jsonarr.length()
                    // getString and getInt throw on a missing key, so one incomplete row sends
                    // control to the catch and drops the whole reply.
                    for (i in 0 until jsonarrLen) {

                        jsonObject = jsonarr.getJSONObject(i)
                        se = BAMTReportGeSe()
                        se.TransactionID = jsonObject.getString("TID")
                        se.TransactionDate = jsonObject.getString("TD")
                        se.CustomerName = jsonObject.getString("CN")
                        se.CustomerMobileNo = jsonObject.getString("CM")
                        se.RecipientName = jsonObject.getString("RN")
                        se.RecipientMobileNo = jsonObject.getString("RM")
                        se.BankName = jsonObject.getString("BN")
                        se.AccountNo = jsonObject.getString("AC")
                        se.Amount = jsonObject.getString("AMT")
                        se.BankRefNo = jsonObject.getString("UTR")
                        se.TransactionFee = jsonObject.getString("FEE")
                        se.Channel = jsonObject.getString("CH")
                        se.Status = jsonObject.getString("STC")
                        se.Remarks = jsonObject.getString("REM")
                        se.RecipientNo = jsonObject.getInt("RNO")
                        // The BNO, BAMT, BTID, BUTR and BFEE keys are read only when BAMT is
                        // present, and BNO must then be an integer.
                        if (jsonObject.has("BAMT"))
                        {
                            se.BNO = jsonObject.getInt("BNO")
                            se.BAMT = jsonObject.getString("BAMT")
                            se.BTID = jsonObject.getString("BTID")
                            se.BUTR = jsonObject.getString("BUTR")
                            se.BFEE = jsonObject.getString("BFEE")
                        }
                        // Charge and TransactionFee are both taken from FEE.
                        se.Charge = jsonObject.getString("FEE")
                        se.Earn = jsonObject.getString("RTDR")
                        se.StatusMSG = jsonObject.getString("ST")
                        mData.add(se)

                    }
                }
                else if (jsonobj.get("STMSG") is JSONObject)
                {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    val se: BAMTReportGeSe
                    se = BAMTReportGeSe()
                    se.TransactionID = jsonObject.getString("TID")
                    se.TransactionDate = jsonObject.getString("TD")
                    se.CustomerName = jsonObject.getString("CN")
                    se.CustomerMobileNo = jsonObject.getString("CM")
                    se.RecipientName = jsonObject.getString("RN")
                    se.RecipientMobileNo = jsonObject.getString("RM")
                    se.BankName = jsonObject.getString("BN")
                    se.AccountNo = jsonObject.getString("AC")
                    se.Amount = jsonObject.getString("AMT")
                    se.BankRefNo = jsonObject.getString("UTR")
                    se.TransactionFee = jsonObject.getString("FEE")
                    se.Channel = jsonObject.getString("CH")
                    se.Status = jsonObject.getString("STC")
                    se.Remarks = jsonObject.getString("REM")
                    se.RecipientNo = jsonObject.getInt("RNO")
                    if (jsonObject.has("BAMT"))
                    {
                        se.BNO = jsonObject.getInt("BNO")
                        se.BAMT = jsonObject.getString("BAMT")
                        se.BTID = jsonObject.getString("BTID")
                        se.BUTR = jsonObject.getString("BUTR")
                        se.BFEE = jsonObject.getString("BFEE")
                    }
                    se.Charge = jsonObject.getString("FEE")
                    se.Earn = jsonObject.getString("RTDR")
                    se.StatusMSG = jsonObject.getString("ST")
                    mData.add(se)
                }


            }
            else {
                // A non-zero STCODE hides the list and shows the no-data text without looking at
                // STMSG.
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
                return
            }

        } catch (e: Exception) {
            // On a parse error the rows stay cleared, but visibility is left as the previous reply
            // set it.
            e.printStackTrace()

            return
        }

        // Each reply with rows gets a new adapter, layout manager and animator rather than reusing
        // the old ones.
        try {
            // A successful response with no rows hides the list and shows the no-data text.
            if (mData.size > 0) {
                val adapter = AdapterBATrnReport(this@BATrnReport, mData)
                val layoutManager = LinearLayoutManager(this@BATrnReport)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = layoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter
                txtnodata!!.visibility = View.GONE

            } else {
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // Opens the home screen by action name built from the package name; CLEAR_TOP and the
        // "backpage" extra set to "report" go with it, and this screen finishes after the slide
        // animation is set.
        val inew = Intent(packageName + ".HomePage")
        inew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        inew.putExtra("backpage","report")
        startActivity(inew)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
