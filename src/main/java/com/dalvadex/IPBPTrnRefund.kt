/*
 * Shows a list of refund transactions for a chosen date range, loaded from a remote report
 * service. onCreate wires the views, fills both date fields with today's date and runs the first
 * query. Tapping a date field opens a picker that rewrites only that field's text, and the search
 * icon or the Updatebeneficiary callback reruns the query. gettrnrpt reads the two date texts,
 * copies them into IPBPTrnReport.Constvalue and sends the request; the JSON reply comes back
 * through the callback into gettrnrptres, which refills mData and binds an adapter.
 */
package com.dalvadex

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
import com.dalvadex.Adapter.AdapterIPBPTrnRefund
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.Interface.Updatebeneficiary

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class IPBPTrnRefund : BaseActivity(), Updatebeneficiary {

    lateinit var cal: Calendar
    /**
     * Start date parts, kept with a 1-based month; the picker listeners below subtract 1 when
     * reopening because DatePickerDialog takes 0-based months.
     */
    private var fromday: Int = 0
    private var frommonth: Int = 0
    private var fromyear: Int = 0

    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    /**
     * End date parts, kept the same way as the start date parts.
     */
    private var today: Int = 0
    private var tomonth: Int = 0
    private var toyear: Int = 0
    private var txtnodata: TextView? = null

    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null
    lateinit var commonGeSe: CommonGeSe
    var currentdate: String? = null
    private var allstatus: RelativeLayout? = null
    private var sp_status: TextView? = null

    object Constvalue {
        var fromedate = ""
        var todate = ""
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ipbptrnreport)

        var set_titel = resources.getString(R.string.mttrn_refund2)
        useToolbar(set_titel)
        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        Tv_fromdate = findViewById(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById(R.id.setTrnTodate) as TextView
        search = findViewById(R.id.imgsearch) as ImageView
        rv_rpt = findViewById(R.id.rv_rpt) as RecyclerView

        sp_status = findViewById(R.id.trStatus)
        allstatus = findViewById(R.id.allstatus)

        //set current date to fromdate and to date text view
        cal = Calendar.getInstance()

        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so the +1 gives a human month; for example, day 5 with MONTH
        // index 2 formats below as "5/3/<year>", with no zero padding.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)

        toyear = cal.get(Calendar.YEAR)
        tomonth = cal.get(Calendar.MONTH) + 1
        today = cal.get(Calendar.DAY_OF_MONTH)

        txtnodata = findViewById(R.id.tvnodata) as TextView

        currentdate = "$fromday/$frommonth/$fromyear" + " -- " + "$today/$tomonth/$toyear"
        // These writes go to IPBPTrnReport.Constvalue, not this class's own Constvalue, so this
        // screen and that report share the same two strings.
        IPBPTrnReport.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        IPBPTrnReport.Constvalue.todate = "$today/$tomonth/$toyear"
        // This second assignment overwrites the combined range string, so currentdate ends up
        // holding only the start date.
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.setText(IPBPTrnReport.Constvalue.fromedate)
        Tv_todate!!.setText(IPBPTrnReport.Constvalue.todate)

        Tv_fromdate!!.setOnClickListener {

            // A new dialog is built on each tap and opens at the last chosen start date.
            fromDatePickerDialog = DatePickerDialog(
                    this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                // The trailing space stays in the field text, and gettrnrpt sends that text as
                // FDT.
                Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear" + " "

            }, fromyear, frommonth - 1, fromday)

            fromDatePickerDialog!!.show()

        }

        Tv_todate!!.setOnClickListener {

            toDatePickerDialog = DatePickerDialog(
                    this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                // As with the start date, the trailing space is carried into the TDT value of the
                // next request.
                Tv_todate!!.text = "$today/$tomonth/$toyear" + " "

            }, toyear, tomonth - 1, today)

            toDatePickerDialog!!.show()

        }

        search!!.setOnClickListener { gettrnrpt() }


        // the status filter is hidden on this screen

        allstatus!!.setVisibility(View.GONE)
        sp_status!!.setVisibility(View.GONE)


        // The first load runs with today as both ends of the range.
        gettrnrpt()
    }

    private fun gettrnrpt() {

        // The request takes the visible text, not the int fields, so whatever the fields show is
        // exactly what is sent.
        IPBPTrnReport.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        IPBPTrnReport.Constvalue.todate = Tv_todate!!.text.toString()

        try {
            // The body is a tag fragment with empty SMN, RMN and TRNID and ST fixed at -2; the
            // reply reaches gettrnrptres through websercallback. An exception while building or
            // starting the call is only printed, and the list keeps its old contents.
            CommonWebservice(this, "<REQTYPE>IPBPTRP</REQTYPE><SMN></SMN><RMN></RMN><FDT>" + IPBPTrnReport.Constvalue.fromedate + "</FDT><TDT>" + IPBPTrnReport.Constvalue.todate + "</TDT><ST>-2</ST><TRNID></TRNID>", "IPBP_TransactionReport", "DMRService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    gettrnrptres(jsonobj)
                }
            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun gettrnrptres(jsonobj: JSONObject?) {

        // Clearing and notifying before parsing removes old rows even when the new reply fails or
        // is empty.
        mData.clear()
        rv_rpt?.adapter?.notifyDataSetChanged()


        try {
            // A null reply throws here and is caught below, leaving the list empty.
            if (jsonobj!!.getInt("STCODE") == 0) {

                var json:JSONArray? = null
                var jsonrecobj:JSONObject? = null

                // STMSG may be an array of rows or one object for a single row; both are mapped
                // the same way, and any other type leaves both holders null so nothing is added.
                var o: Any? = jsonobj!!.get("STMSG");
                if (o is JSONArray) {
                    json = jsonobj.getJSONArray("STMSG")
                }else  if (o is JSONObject) {
                    jsonrecobj=jsonobj!!.getJSONObject("STMSG");
                }

                if(json!=null){
                    for (t in 0..(json.length() - 1)) {
                        val jobj = json.getJSONObject(t)

                        val mgeSe: IPBPMTReportGeSe = IPBPMTReportGeSe()

                        // Every key is read with a throwing getter, so a missing key raises
                        // JSONException, which stops parsing and skips the adapter binding below;
                        // RNO must be numeric.
                        mgeSe.TransactionID = jobj.getString("TID")
                        mgeSe.TransactionDate = jobj.getString("TD")
                        mgeSe.CustomerName = jobj.getString("CN")
                        mgeSe.CustomerMobileNo = jobj.getString("CM")
                        mgeSe.RecipientName = jobj.getString("RN")
                        mgeSe.RecipientMobileNo = jobj.getString("RM")
                        mgeSe.BankName = jobj.getString("BN")
                        mgeSe.AccountNo = jobj.getString("AC")
                        mgeSe.Amount = jobj.getString("AMT")
                        mgeSe.BankRefNo = jobj.getString("UTR")
                        mgeSe.TransactionFee = jobj.getString("FEE")
                        mgeSe.Channel = jobj.getString("CH")
                        mgeSe.Status = jobj.getString("ST")
                        mgeSe.Remarks = jobj.getString("REM")
                        mgeSe.RecipientNo = jobj.getInt("RNO")
                        mData.add(mgeSe)
                    }
                }else if(jsonrecobj!=null){
                            val mgeSe: IPBPMTReportGeSe = IPBPMTReportGeSe()

                            mgeSe.TransactionID = jsonrecobj.getString("TID")
                            mgeSe.TransactionDate = jsonrecobj.getString("TD")
                            mgeSe.CustomerName = jsonrecobj.getString("CN")
                            mgeSe.CustomerMobileNo = jsonrecobj.getString("CM")
                            mgeSe.RecipientName = jsonrecobj.getString("RN")
                            mgeSe.RecipientMobileNo = jsonrecobj.getString("RM")
                            mgeSe.BankName = jsonrecobj.getString("BN")
                            mgeSe.AccountNo = jsonrecobj.getString("AC")
                            mgeSe.Amount = jsonrecobj.getString("AMT")
                            mgeSe.BankRefNo = jsonrecobj.getString("UTR")
                            mgeSe.TransactionFee = jsonrecobj.getString("FEE")
                            mgeSe.Channel = jsonrecobj.getString("CH")
                            mgeSe.Status = jsonrecobj.getString("ST")
                            mgeSe.Remarks = jsonrecobj.getString("REM")
                            mgeSe.RecipientNo = jsonrecobj.getInt("RNO")
                            mData.add(mgeSe)

                }

                // Each load with rows creates a new adapter and layout manager over the same mData
                // list and hides the no-data text.
                if (mData.size > 0) {
                    val trefund_adapter = AdapterIPBPTrnRefund(this, mData)
                    val lLayout = LinearLayoutManager(this)
                    rv_rpt!!.setVisibility(View.VISIBLE)
                    rv_rpt!!.setLayoutManager(lLayout)
                    rv_rpt!!.setItemAnimator(DefaultItemAnimator())
                    rv_rpt!!.setAdapter(trefund_adapter)
                    txtnodata!!.setVisibility(View.GONE)
                }
            } else {
                // Reached only when STCODE is non-zero.
                txtnodata!!.setVisibility(View.VISIBLE)
                rv_rpt!!.setVisibility(View.GONE)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The adapter receives this list by reference, so the clear at the start of gettrnrptres also
     * empties what the adapter shows.
     */
    var mData: ArrayList<IPBPMTReportGeSe> = ArrayList()


    override fun onBackPressed() {
        // The home page is opened by an action string built from the package name; CLEAR_TOP and
        // the "backpage" extra go with it, and this activity finishes after the slide animation.
        val intent = Intent(packageName + ".HomePage")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "report");
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()

    }

    /**
     * The passed list is ignored; the callback only reruns the query with the dates currently
     * shown.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<IPBPRecepientDetailGeSe>) {

        gettrnrpt()

    }


}
