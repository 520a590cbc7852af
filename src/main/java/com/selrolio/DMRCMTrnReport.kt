/*
 * Screen that lists money-transfer transactions filtered by a date range, sender and recipient
 * mobile numbers, and a status code. onCreate sets both dates to today, wires the date pickers,
 * status dialog, search icon and sender-number watcher, then loads once. Every trigger goes
 * through gettrnrpt, which copies the date labels into Constvalue, builds the tagged request body
 * and hands it to CommonWebservice. The callback passes the JSON to gettrnrptres, which refills
 * mData and either attaches a new adapter or shows the no-data text. The status code chosen in the
 * dialog and the date fields persist between requests.
 */
package com.selrolio

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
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
import com.selrolio.Adapter.AdapterDMRCMTrnReport
import com.selrolio.GetSet.DMRCMReportGeSe
import selrolio.R
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class DMRCMTrnReport : BaseActivity() {

    var rv_rpt: RecyclerView? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    /**
     * The from and to date parts keep months as 1 to 12, so every DatePickerDialog call subtracts
     * 1 and every listener adds 1 back.
     */
    private var frommonth: Int = 0
    private var fromday: Int = 0
    private var fromyear: Int = 0
    private var tomonth: Int = 0
    private var today: Int = 0
    private var toyear: Int = 0
    var currentdate: String? = null
    var search: ImageView? = null
    lateinit var cal: Calendar
    private var txtnodata: TextView? = null
    private var sp_status: TextView? = null
    private var editRecepientMob: EditText? = null
    private var editSenderMob: EditText? = null
    lateinit var commonGeSe: CommonGeSe

    /**
     * Rows parsed from the last response. They are cleared at the start of each parse and handed
     * to the adapter when non-empty.
     */
    var mData = ArrayList<DMRCMReportGeSe>()
    var StatusArray: java.util.ArrayList<String> = java.util.ArrayList()
    private val StatusI = HashMap<String,String>()
    /**
     * Code sent in the ST tag. "-1" matches the initial "All Status" label.
     */
    var status : String="-1"
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    /**
     * Labels shown in the status dialog. status_dialog maps them to codes by their text, not their
     * position.
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund","Under Queue")



    /**
     * A singleton object, so the last requested date strings are shared across the whole process,
     * not kept per activity instance.
     */
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dnrcmtrnreport)
        val strtitle = resources.getString(R.string.directmt_report)
        useToolbar(title = strtitle)

        // getStringExtra returns a nullable String, and Kotlin's toString on null yields the text
        // "null". That is what is stored and later sent in the SPTP tag when the extra is absent.
        BaseActivity.SPTP = intent.getStringExtra("SPTP").toString()

        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        txtnodata = findViewById(R.id.tvnodata) as TextView






        // Copies the inherited field into a local before attaching the back handler, which routes
        // through onBackPressed below.
        val imgbackarrow = imgbackarrow
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        Tv_fromdate = findViewById(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById(R.id.setTrnTodate) as TextView
        search = findViewById(R.id.imgsearch) as ImageView
        rv_rpt = findViewById(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById(R.id.trStatus) as TextView?

        cal = java.util.Calendar.getInstance()
        fromyear = cal.get(java.util.Calendar.YEAR)
        // Calendar.MONTH is zero-based. For example, the fourth month reads as 3 and is stored as
        // 4.
        frommonth = cal.get(java.util.Calendar.MONTH) + 1
        fromday = cal.get(java.util.Calendar.DAY_OF_MONTH)

        toyear = fromyear
        tomonth = frommonth
        today = fromday

        // Dates are written as day/month/year without zero padding. For example, day 5 of month 3
        // becomes "5/3/" followed by the year.
        Constvalue.fromedate = fromday.toString() + "/" + frommonth + "/" + fromyear
        Constvalue.todate = today.toString() + "/" + tomonth + "/" + toyear

        currentdate = fromday.toString() + "/" + frommonth + "/" + fromyear

        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text = Constvalue.todate






        Tv_fromdate!!.setOnClickListener {
            // The dialog opens on the currently stored from date, so reopening it starts at the
            // last chosen day.
            fromDatePickerDialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    // The label gets a trailing space. gettrnrpt sends the label text exactly as
                    // it is, so that space appears inside the FDT tag.
                    Tv_fromdate!!.text = fromday.toString() + "/" + frommonth + "/" + fromyear + " "

                }, fromyear, frommonth - 1, fromday)

            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    // As with the from date, the label (trailing space included) becomes the TDT
                    // value on the next request.
                    Tv_todate!!.text = today.toString() + "/" + tomonth + "/" + toyear + " "
                }, toyear, tomonth - 1, today)

            toDatePickerDialog!!.show()
        }



        search!!.setOnClickListener {
            // Reloads using the current label dates, mobile fields and status code.
            gettrnrpt()

        }

        val mStatus = resources.getStringArray(R.array.statusOption)

        for (j in 0 until mStatus.size){
            StatusI[mStatus[j]] = j.toString()
            StatusArray!!.add(mStatus[j])
        }
        // Matches the default status "-1" so the label and the code agree before any choice is
        // made.
        sp_status!!.text = "All Status"


        sp_status!!.setOnClickListener {

            status_dialog(sp_status!!)
        }




        editRecepientMob = findViewById(R.id.recepientMob) as EditText?
        editSenderMob = findViewById(R.id.senderMob) as EditText?
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Reload the report as soon as a full 10-digit sender number is entered
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This fires on every change that leaves exactly 10 characters. That includes
                // deleting from 11 down to 10, and other lengths never reload. The recipient field
                // has no watcher and is read only when a load happens.
                if (editSenderMob!!.text.length==10){
                    gettrnrpt()
                }
            }


        });

        // Initial load for today's date range with all statuses.
        gettrnrpt()












    }

    /**
     * Shows the mtStatus labels in a cancelable popup list. Picking one sets the label, sets the
     * status code, reloads the report and closes the popup.
     */
    private fun status_dialog(sp_status: TextView) {

        val langdialog = android.app.Dialog(this)
        val window = langdialog.window
        window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // The no-title feature has to be requested before setContentView on the next line, because
        // window features cannot be changed once content is added.
        langdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        langdialog.setContentView(R.layout.product_fragment_layout)
        langdialog.setCancelable(true)
        val listView = langdialog.findViewById<ListView>(R.id.product_listview)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mtStatus)

        listView.setOnItemClickListener{ _, view, _, _ ->
            val lan = (view as TextView).text.toString()
            sp_status.setText(lan)



            // Map the chosen status label to the code the service expects
            if (lan.equals("All Status",true)){
                status = "-1"
            }else if (lan.equals("Success",true)){
                status = "1"
            }else if (lan.equals("Provider Fail",true)){
                status = "2"
            }else if (lan.equals("System Fail",true)){
                status = "3"
            }else if (lan.equals("Hold",true)){
                status = "4"
            }else if (lan.equals("Refund",true)){
                status = "5"
            }else if (lan.equals("Under Queue",true)){
                status = "6"
            }else{
                status = "-1"
            }

            // Runs before dismiss, so the request already carries the new code.
            gettrnrpt()
            langdialog.dismiss()
        }
        listView.isTextFilterEnabled = true

        langdialog.show()

    }

    private fun gettrnrpt() {

        // The dates are read from the label text, not the int fields, so whatever the labels show
        // is what gets sent.
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()
        var rmn = editRecepientMob!!.text.toString()
        try {
            // Only the two mobile numbers pass through htmlEncode, so characters such as < or & in
            // them cannot break the tag structure. The dates, status, SPTP, bank name and location
            // values are inserted as they are. TRNID and ACNO are sent empty.
            CommonWebservice(this, "<REQTYPE>DMRTRP</REQTYPE>" + "<SMN>"+TextUtils.htmlEncode(editSenderMob!!.text.toString()) +"</SMN><RMN>"+ TextUtils.htmlEncode(rmn) +"</RMN>" +
                    "<FDT>"+Constvalue.fromedate+"</FDT><TDT>"+Constvalue.todate+"</TDT><ST>$status</ST><TRNID></TRNID><ACNO></ACNO>"+
                    "<SPTP>"+ BaseActivity.SPTP +"</SPTP><BNKPP>"+ DMRCMSendMoney.Constvalue.sAPIbankname +"</BNKPP><LT>"+CommonGeSe.GeSe.latitude+"</LT>"+
                    "<LG>"+CommonGeSe.GeSe.longitude+"</LG><GAC>"+CommonGeSe.GeSe.accuracy+"</GAC>",
                "DMRCMN_TransactionReport","AppService.asmx",
                object : Websercall {
                    // The parsed response reaches the screen only through this callback.
                    override fun websercallback(jsonobj: JSONObject) {
                        gettrnrptres(jsonobj)
                    }
                })
        } catch (e: Exception) {
            // A failure while building or sending is only printed. No callback runs and the views
            // stay unchanged.
            e.printStackTrace()
        }


    }

    private fun gettrnrptres(jsonobj: JSONObject) {
        // Clearing first means every path that returns early leaves mData empty.
        mData.clear()

        try {

            // A nonzero STCODE hides the list and shows the no-data text. Any previously attached
            // adapter stays in place but hidden.
            if(jsonobj.getInt("STCODE")==0) {
                var obj = jsonobj.get("STMSG")
                // STMSG arrives either as an array of rows or as one object for a single row. Both
                // branches fill the same fields. Any other type adds nothing, which leads to the
                // no-data branch below.
                if(obj is JSONArray) {
                    val batchArray = jsonobj.getJSONArray("STMSG")
                    val length = batchArray.length()
                    for (i in 0 until  length) {
                        val jsonObject = batchArray.getJSONObject(i)
                        val gese = DMRCMReportGeSe()
                        gese.TransactionID = jsonObject.getString("TID")
                        gese.TransactionDate = jsonObject.getString("TD")
                        gese.CustomerName = jsonObject.getString("CN")
                        gese.CustomerMobileNo = jsonObject.getString("CM")
                        gese.RecipientName = jsonObject.getString("RN")
                        gese.RecipientMobileNo = jsonObject.getString("RM")
                        gese.BankName = jsonObject.getString("BN")
                        gese.AccountNo = jsonObject.getString("AC")
                        gese.Amount = jsonObject.getString("AMT")
                        gese.BankRefNo = jsonObject.getString("UTR")
                        gese.TransactionFee = jsonObject.getString("FEE")
                        gese.Channel = jsonObject.getString("CH")
                        gese.Status = jsonObject.getString("STC")
                        gese.Remarks = jsonObject.getString("REM")
                        // getInt and getString throw when a key is missing. The catch below then
                        // returns before any view is touched.
                        gese.RecipientNo = jsonObject.getInt("RNO")
                        // The B-prefixed fields are read only when BAMT exists. If BAMT is present
                        // but BNO, BTID, BUTR or BFEE is missing, the whole parse is abandoned.
                        if (jsonObject.has("BAMT")) {
                            gese.BNO = jsonObject.getInt("BNO")
                            gese.BAMT = jsonObject.getString("BAMT")
                            gese.BTID = jsonObject.getString("BTID")
                            gese.BUTR = jsonObject.getString("BUTR")
                            gese.BFEE = jsonObject.getString("BFEE")
                        }

                        // Charge is copied from the same FEE key as TransactionFee, and Earn comes
                        // from RTDR.
                        gese.Charge = jsonObject.getString("FEE")
                        gese.Earn = jsonObject.getString("RTDR")
                        mData.add(gese)
                    }
                } else if(obj is JSONObject){
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    val gese = DMRCMReportGeSe()
                    gese.TransactionID = jsonObject.getString("TID")
                    gese.TransactionDate = jsonObject.getString("TD")
                    gese.CustomerName = jsonObject.getString("CN")
                    gese.CustomerMobileNo = jsonObject.getString("CM")
                    gese.RecipientName = jsonObject.getString("RN")
                    gese.RecipientMobileNo = jsonObject.getString("RM")
                    gese.BankName = jsonObject.getString("BN")
                    gese.AccountNo = jsonObject.getString("AC")
                    gese.Amount = jsonObject.getString("AMT")
                    gese.BankRefNo = jsonObject.getString("UTR")
                    gese.TransactionFee = jsonObject.getString("FEE")
                    gese.Channel = jsonObject.getString("CH")
                    gese.Status = jsonObject.getString("STC")
                    gese.Remarks = jsonObject.getString("REM")
                    gese.RecipientNo = jsonObject.getInt("RNO")
                    if (jsonObject.has("BAMT")) {
                        gese.BNO = jsonObject.getInt("BNO")
                        gese.BAMT = jsonObject.getString("BAMT")
                        gese.BTID = jsonObject.getString("BTID")
                        gese.BUTR = jsonObject.getString("BUTR")
                        gese.BFEE = jsonObject.getString("BFEE")
                    }

                    gese.Charge = jsonObject.getString("FEE")
                    gese.Earn = jsonObject.getString("RTDR")
                    mData.add(gese)
                }

            }
            else{
                rv_rpt!!.visibility=View.GONE
                txtnodata!!.visibility=View.VISIBLE
                return
            }


        } catch (e: Exception) {
            // A parse error skips the view update entirely, so whatever was shown before stays
            // visible even though mData is now empty.
            e.printStackTrace()
            return
        }
        try {

            // When rows were parsed, a fresh adapter and layout manager are attached. Otherwise
            // the list is hidden and the no-data text is shown.
            if (mData.size > 0) {
                // A new adapter and layout manager are created on every successful load, rather
                // than the existing adapter being refreshed.
                val adapter = AdapterDMRCMTrnReport(this@DMRCMTrnReport, mData)
                val mLayoutManager = LinearLayoutManager(this@DMRCMTrnReport)
                rv_rpt!!.visibility=View.VISIBLE
                rv_rpt!!.layoutManager = mLayoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter
                txtnodata!!.visibility=View.GONE
            } else {
                // Tells any existing adapter about the cleared data before hiding the list. When
                // no adapter was ever set, the safe call does nothing.
                rv_rpt!!.adapter?.notifyDataSetChanged()
                rv_rpt!!.visibility=View.GONE
                txtnodata!!.visibility=View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onBackPressed() {
        // Opens the home screen through an action string built from the package name. CLEAR_TOP
        // removes the screens above it, and the "backpage" extra set to "report" is passed along.
        // The slide animation plays before this activity finishes.
        val intent = Intent(packageName + ".HomePage")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "report")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
