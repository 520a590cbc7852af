/*
 * Fetches a filtered list of transactions from a remote service and shows it in a RecyclerView.
 * onViewCreated wires up the from-date and to-date pickers, the status dialog, the search icon and
 * the sender-mobile field. Each of these can end in gettrnrpt, and onViewCreated also runs one
 * query straight away with today as both dates. gettrnrpt copies the shown date texts into
 * IPBPTrnReport.Constvalue, builds the request from them, the sender mobile and status, and passes
 * the reply to gettrnrptres. gettrnrptres rebuilds mData from the reply and either binds it or
 * shows the no-data text.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.app.Dialog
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

import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.dalvadex.Adapter.AdapterIPBPTrnReport
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.dalvadex.IPBPTrnReport

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen state is spread over the date fields, status and the view texts, and every trigger sends
 * whatever they hold at that moment.
 */
class IPBPUPITrnReport : BaseAllFragments() {

    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Date parts for both ends of the range. Months are stored 1-based (January is 1), so they
     * must be lowered by one before going back into DatePickerDialog.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    lateinit var cal: Calendar
    var currentdate: String? = null
    /**
     * Rows of the latest reply. The list is cleared and refilled on each reply, and the same list
     * object is handed to every new adapter.
     */
    var mData = ArrayList<IPBPMTReportGeSe>()
    var rv_rpt: RecyclerView? = null

    /**
     * Built from R.array.statusOption in onViewCreated. StatusI maps each label to its position as
     * a string, so the third entry maps to "2".
     */
    var StatusArray = ArrayList<String>()
    private val StatusI = HashMap<String, String>()
    private var sp_status: TextView? = null
    /**
     * Labels shown in the status dialog. status_dialog matches the tapped row against these exact
     * texts to pick a status code.
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")
    private var editRecepientMob: EditText? = null
    private var editSenderMob: EditText? = null
    private var txtnodata: TextView? = null
    lateinit var commonGeSe: CommonGeSe

    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

    /**
     * Status code sent as ST. "-1" stands for the "All Status" choice and is also the fallback for
     * any unmatched label.
     */
    var status = "-1"
    var search: ImageView? = null

    /**
     * Sets the layout that onViewCreated later reads through contentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ipbptrnreport)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tv_fromdate = contentView!!.findViewById(R.id.setTrnFromdate)
        Tv_todate = contentView!!.findViewById(R.id.setTrnTodate)
        search = contentView!!.findViewById(R.id.imgsearch)
        rv_rpt = contentView!!.findViewById(R.id.rv_rpt)
        sp_status = contentView!!.findViewById(R.id.trStatus)
        txtnodata = contentView!!.findViewById(R.id.tvnodata)

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added. For example, January comes back as 0 and
        // is stored as 1.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // Both ends of the range start at today, written as day/month/year without zero padding.
        IPBPTrnReport.Constvalue.fromedate="$fromday/$frommonth/$fromyear"
        IPBPTrnReport.Constvalue.todate="$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = IPBPTrnReport.Constvalue.fromedate
        Tv_todate!!.text = IPBPTrnReport.Constvalue.todate
        Tv_fromdate!!.setOnClickListener {
            // The picker opens on the stored date. Its month argument is frommonth - 1 because the
            // stored value is 1-based.
            fromDatePickerDialog = DatePickerDialog(requireActivity(), { _, year, month, day ->
                // Display Selected date in textbox
                fromday = day
                // The picker reports a zero-based month, so it is shifted back to 1-based before
                // it is stored and shown.
                frommonth = month + 1
                fromyear = year
                // Only the label changes here. The new date is not sent until some trigger calls
                // gettrnrpt, which reads this text.
                Tv_fromdate!!.text =
                    "" + day + "/" + frommonth + "/" + year + " "
            }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(requireActivity(), { _, year, month, day ->
                // Display Selected date in textbox
                today = day
                tomonth = month + 1
                toyear = year
                Tv_todate!!.text = "" + day + "/" + tomonth + "/" + year + " "
            }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }
        // Re-runs the query with the current dates, status and sender mobile.
        search!!.setOnClickListener {
            gettrnrpt()
        }
        val strarray = resources.getStringArray(R.array.statusOption)
        val len = strarray.size
        for (i in 0 until len) {
            StatusI[strarray[i]] = i.toString()
            StatusArray.add(strarray[i])
        }
        // The starting label matches the starting status of "-1".
        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener { status_dialog(sp_status!!) }

        editRecepientMob = contentView!!.findViewById(R.id.recepientMob)
        editSenderMob = contentView!!.findViewById(R.id.senderMob)
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // Fires each time the text length is exactly 10. Typing the tenth digit queries,
                // while deleting down to 9 does not.
                if (editSenderMob!!.text.length == 10) {
                    gettrnrpt()
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Runs the first load right away with today's range and all statuses.
        gettrnrpt()
    }

    /**
     * Shows a list dialog of the mtStatus labels. A tap writes the label into spinner, sets
     * status, queries again and closes.
     */
    private fun status_dialog(spinner: TextView) {
        val dialog = Dialog(requireActivity())
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val lv = dialog.findViewById(R.id.product_listview) as ListView
        val arrayAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, mtStatus)
        lv.adapter = arrayAdapter
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, _id ->
            val pos = (view as TextView).text.toString()
            spinner.text = pos
            if (pos.equals("All Status", ignoreCase = true)) {
                status = "-1"
            } else if(pos.equals("Success", ignoreCase = true)){
                status = "1"
            }
            else if (pos.equals("Provider Fail", ignoreCase = true)) {
                status = "2"
            }
            else if (pos.equals("System Fail", ignoreCase = true)) {
                status = "3"
            }
            else if (pos.equals("Hold", ignoreCase = true)) {
                status = "4"
            }
            else if (pos.equals("Refund", ignoreCase = true)) {
                status = "5"
            }
            else if (pos.equals("Under Queue", ignoreCase = true)) {
                status = "6"
            }
            else {
                status = "-1"
            }
            // The query runs before the dialog closes, with the status set just above.
            gettrnrpt()
            dialog.dismiss()
        }
        lv.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * Re-runs the query with the filters as they stand.
     */
    override fun refreshData() {
        gettrnrpt()
    }

    /**
     * Sends the report request. The reply arrives through the Websercall callback and is handled
     * by gettrnrptres.
     */
    private fun gettrnrpt() {
        // The visible date texts are the source of truth, so picker changes made since the last
        // query are picked up here.
        IPBPTrnReport.Constvalue.fromedate=Tv_fromdate!!.text.toString()
        IPBPTrnReport.Constvalue.todate=Tv_todate!!.text.toString()
        try {
            // The request is tagged markup. REQTYPE is IPBPTRP, SMN is the sender mobile text, RMN
            // is always empty, FDT and TDT are the date texts, ST is status and TYPE is always 1.
            CommonWebservice(
                requireActivity(),"<REQTYPE>IPBPTRP</REQTYPE><SMN>"+editSenderMob!!.text+"</SMN><RMN></RMN><FDT>"+ IPBPTrnReport.Constvalue.fromedate+"</FDT><TDT>"+ IPBPTrnReport.Constvalue.todate+"</TDT><ST>"+status+"</ST><TYPE>1</TYPE>","IPBP_TransactionReport","DMRService.asmx",object : Websercall{
                    override fun websercallback(jsonobj: JSONObject) {
                        gettrnrptres(jsonobj)
                    }
                }
            )

        } catch (e: Exception) {
            // Any exception while sending is printed and dropped. The list keeps showing its
            // previous contents.
            e.printStackTrace()
        }

    }

    /**
     * Turns a reply into rows. STCODE 0 means STMSG holds the data, which may be an array of rows
     * or a single row object.
     */
    private fun gettrnrptres(jsonobj: JSONObject) {
        // Cleared first so a reply always replaces the old rows and never adds to them.
        mData.clear()
        var passbook: Any
        try {
            // If STCODE is missing or not a number, getInt throws. The catch then returns and
            // leaves the views as they are.
            val STCode = jsonobj.getInt("STCODE")
            if (STCode == 0) {

                passbook = jsonobj["STMSG"]

            } else {
                // Any non-zero code hides the list and shows the no-data text.
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // A reply with many rows arrives as an array, and one with a single row may arrive as a
        // bare object. Both branches fill the same fields.
        if (passbook is JSONArray) {
            try {
                val passb = jsonobj.getJSONArray("STMSG")
                val length = passb.length()
                for (i in 0 until length) {
                    val pass = passb.getJSONObject(i)

                    val mteachdata = IPBPMTReportGeSe()
                    mteachdata.TransactionID = pass.getString("TID")
                    mteachdata.TransactionDate = pass.getString("TD")
                    mteachdata.CustomerName = pass.getString("CN")
                    mteachdata.CustomerMobileNo = pass.getString("CM")
                    mteachdata.RecipientName = pass.getString("RN")
                    mteachdata.RecipientMobileNo = pass.getString("RM")
                    mteachdata.BankName = pass.getString("BN")
                    mteachdata.AccountNo = pass.getString("AC")
                    mteachdata.Amount = pass.getString("AMT")
                    mteachdata.BankRefNo = pass.getString("UTR")
                    mteachdata.TransactionFee = pass.getString("FEE")
                    mteachdata.Channel = pass.getString("CH")
                    mteachdata.Status = pass.getString("STC")
                    mteachdata.Remarks = pass.getString("REM")
                    mteachdata.RecipientNo = pass.getInt("RNO")
                    // The B-prefixed fields are read only when BAMT is present, and BNO, BTID and
                    // BUTR are then required.
                    if( pass.has("BAMT")) {
                        mteachdata.BNO = pass.getInt("BNO")
                        mteachdata.BAMT = pass.getString("BAMT")
                        mteachdata.BTID = pass.getString("BTID")
                        mteachdata.BUTR = pass.getString("BUTR")
                        // When BFEE is absent, the row-level FEE is used in its place.
                        if( pass.has("BFEE")) {
                            mteachdata.BFEE = pass.getString("BFEE")
                        }
                        else{
                            mteachdata.BFEE = pass.getString("FEE")
                        }
                    }
                    // Charge and TransactionFee both take the same FEE value.
                    mteachdata.Charge = pass.getString("FEE")
                    // Earn is set only when RTDR is in the row, so it keeps the model's default
                    // otherwise.
                    if( pass.has("RTDR")) {
                        mteachdata.Earn =pass.getString("RTDR")
                    }
                    mData.add(mteachdata)
                }
            } catch (e2: Exception) {
                // A bad row stops parsing. mData keeps the rows read so far but is not bound to
                // the list.
                e2.printStackTrace()
                return
            }

        } else if (passbook is JSONObject) {
            // A single row arrives as an object, and it is mapped the same way as one array entry.
            try {
                val pass = jsonobj.getJSONObject("STMSG")
                val mteachdata = IPBPMTReportGeSe()
                mteachdata.TransactionID = pass.getString("TID")
                mteachdata.TransactionDate = pass.getString("TD")
                mteachdata.CustomerName = pass.getString("CN")
                mteachdata.CustomerMobileNo = pass.getString("CM")
                mteachdata.RecipientName = pass.getString("RN")
                mteachdata.RecipientMobileNo = pass.getString("RM")
                mteachdata.BankName = pass.getString("BN")
                mteachdata.AccountNo = pass.getString("AC")
                mteachdata.Amount = pass.getString("AMT")
                mteachdata.BankRefNo = pass.getString("UTR")
                mteachdata.TransactionFee = pass.getString("FEE")
                mteachdata.Channel = pass.getString("CH")
                mteachdata.Status = pass.getString("STC")
                mteachdata.Remarks = pass.getString("REM")
                mteachdata.RecipientNo = pass.getInt("RNO")
                if( pass.has("BAMT")) {
                    mteachdata.BNO = pass.getInt("BNO")
                    mteachdata.BAMT = pass.getString("BAMT")
                    mteachdata.BTID = pass.getString("BTID")
                    mteachdata.BUTR = pass.getString("BUTR")
                    if( pass.has("BFEE")) {
                        mteachdata.BFEE = pass.getString("BFEE")
                    }
                    else{
                        mteachdata.BFEE = pass.getString("FEE")
                    }
                }
                mteachdata.Charge = pass.getString("FEE")
                if( pass.has("RTDR")) {
                    mteachdata.Earn =pass.getString("RTDR")
                }
                mData.add(mteachdata)
            } catch (e3: Exception) {
                e3.printStackTrace()
                return
            }

        }
        try {
            // The list is bound only when there is at least one row. If there are none, this block
            // changes nothing.
            if (mData.size > 0) {
                // A fresh adapter is built over mData on each reply, passed the scanandpay string
                // resource.
                val adapt = AdapterIPBPTrnReport(requireActivity(), mData, getString(R.string.scanandpay))
                val ll = LinearLayoutManager(requireActivity())
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = ll
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapt
                txtnodata!!.visibility = View.GONE
            }
        } catch (e4: Exception) {
            e4.printStackTrace()
        }
    }
}
