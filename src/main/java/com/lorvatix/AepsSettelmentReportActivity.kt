/*
 * Shows a settlement report screen: the user picks a from and to date, a status and, for members
 * whose type differs from RTLevel, a member, and the screen requests matching rows from a web
 * service and lists them. The chosen dates, status code and member code live in activity fields.
 * Getaepsrpt copies the date labels into AepsReportActivity.Constvalue and sends one request built
 * from those fields. Its callback hands the JSON to Getaepsreportres, which rebuilds mData and
 * either attaches a fresh adapter or shows the no-data view. A fetch runs at the end of onCreate
 * and again on a search tap, a status choice or a member pick.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.AepsSettelmentreportAdapter
import com.lorvatix.Adapter.MemberAutoCompleteAdapter
import com.lorvatix.GetSet.AepsSettelmentreportGese

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Objects

import org.json.JSONArray
import org.json.JSONObject

class AepsSettelmentReportActivity : BaseActivity() {

    /**
     * Month fields hold 1-based months (January is 1), while Calendar and DatePickerDialog use
     * 0-based months, so every conversion adds or subtracts one.
     */
    private var frommonth = 0
    private var fromday = 0
    private var fromyear = 0

    lateinit var cal: Calendar
    private var today: Int = 0
    private var tomonth: Int = 0
    private var toyear: Int = 0
    var currentdate: String? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    lateinit var commonGeSe: CommonGeSe
    var search: ImageView? = null
    private var sp_status: TextView? = null

    var rv_rpt: RecyclerView? = null
    var tvnoservuce: TextView? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    var memberView: AutoCompleteTextView? = null
    private var adapter: MemberAutoCompleteAdapter? = null
    var mData: ArrayList<AepsSettelmentreportGese> = ArrayList()
    var StatusArray: ArrayList<String> = ArrayList()
    private val StatusI = HashMap<String, String>()

    /**
     * These strings are the choices shown in the status dialog and must match the literals
     * status_dialog compares against, or a choice falls back to "-1".
     */
    var mtStatus = arrayOf("All Status", "Success", "Reversed", "Pending")
    /**
     * "-1" is the all-statuses code and is sent until the user picks another status.
     */
    var status = "-1"
    /**
     * Stays empty until a member is picked from the suggestions, so the first requests carry an
     * empty MEMBERCODE element.
     */
    var selMCode: String? = ""
    var selectedFirm: String? = ""
    var selectedMob: String? = ""
    var sertype: String? = ""
    var pagetype: String? = ""

    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aeps_settelment_report)

        imgbackarrow = findViewById(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        var strtitle = resources.getString(R.string.aeps_settelment_report)
        useToolbar(strtitle)

        Tv_fromdate = findViewById(R.id.setTrnFromdate)
        Tv_todate = findViewById(R.id.setTrnTodate)
        search = findViewById(R.id.imgsearch)
        rv_rpt = findViewById(R.id.rv_rpt)
        tvnoservuce = findViewById(R.id.tvnoservuce)
        sp_status = findViewById(R.id.trStatus)
        memberView = findViewById(R.id.trMembername)
        cal = Calendar.getInstance()


        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so a March reading of 2 is stored as 3 to print as a human
        // month.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)

        // Both ends of the range start on today, so the first report covers a single day.
        toyear = fromyear
        tomonth = frommonth
        today = fromday

        currentdate = "$fromday/$frommonth/$fromyear -- $today/$tomonth/$toyear"



        // The date labels are seeded through AepsReportActivity.Constvalue, the same fields
        // Getaepsrpt later overwrites from the labels' text.
        AepsReportActivity.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        AepsReportActivity.Constvalue.todate = "$today/$tomonth/$toyear"

        Tv_fromdate!!.text = AepsReportActivity.Constvalue.fromedate
        Tv_todate!!.text = AepsReportActivity.Constvalue.todate

        Tv_fromdate!!.setOnClickListener {
            fromDatePickerDialog = DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    fromday = dayOfMonth
                    // The picker reports a 0-based month, so 11 (December) is stored as 12; the
                    // label text set here is what the next request sends.
                    frommonth = month + 1
                    fromyear = year

                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                },
                fromyear,
                frommonth - 1,
                fromday
            )
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    today = dayOfMonth
                    // Same 0-based to 1-based conversion as the from-date picker.
                    tomonth = month + 1
                    toyear = year

                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                },
                toyear,
                tomonth - 1,
                today
            )
            toDatePickerDialog!!.show()
        }

        search!!.setOnClickListener { Getaepsrpt() }
        sertype = intent.getStringExtra("sertype")

        val vgroup =
            this.resources.getStringArray(R.array.statusOption)
        // Maps each option string to its array index as text, e.g. the first entry to "0", and
        // keeps the strings in order in StatusArray.
        for (TCount in vgroup.indices) {
            StatusI[vgroup[TCount]] = TCount.toString()
            StatusArray.add(vgroup[TCount])
        }

        // Only members whose type differs from RTLevel get the member filter; for the others the
        // field is hidden and selMCode stays empty.
        if (CommonGeSe.GeSe.membertype.toInt() != CommonGeSe.GeSe.RTLevel.toInt()) {
            name1 = GetList(this, "")

            if (name1 != null) {
                adapter = MemberAutoCompleteAdapter(this, R.layout.autocompletetextview_layout, name1!!)
                // Suggestions appear only after three characters are typed.
                memberView!!.setThreshold(3)
                memberView!!.setAdapter(adapter)
            }

            memberView!!.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (adapter!!.count > 0) {
                        val model = adapter!!.getItem(position)
                        selMCode = model.amcode
                        selectedFirm = model.afirm
                        selectedMob = model.amob
                        memberView!!.setText(model.afirm)

                        Getaepsrpt()

                    }
                }
            memberView!!.visibility = View.VISIBLE
        } else {
            memberView!!.visibility = View.GONE
        }
        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener { status_dialog(sp_status!!) }
        // Runs the first fetch with today's range, status "-1" and no member code.
        Getaepsrpt()
    }


    private fun status_dialog(sp_status: TextView) {
        val dialog = Dialog(this)
        // requireNonNull throws if the dialog has no window; the transparent background lets the
        // layout's own shape show.
        Objects.requireNonNull(dialog.window)?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val product_listview = dialog.findViewById(R.id.product_listview) as ListView

        //set adapter with the status options
        product_listview.adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, mtStatus)

        //handle the selected status
        product_listview.setOnItemClickListener { parent, view, position, id ->
            val status1 = (view as TextView).text.toString()
            //show it on the status field
            sp_status.text = status1
            // Maps the tapped label to a status code: "All Status" gives -1, "Success" 1,
            // "Reversed" 2 and "Pending" 4; any other text falls back to -1.
            if (status1.equals("All Status", ignoreCase = true)) {
                status = "-1"
            } else if (status1.equals("Success", ignoreCase = true)) {
                status = "1"
            } else if (status1.equals("Reversed", ignoreCase = true)) {
                status = "2"
            } else if (status1.equals("Pending", ignoreCase = true)) {
                status = "4"
            } else {
                status = "-1"
            }
            // The new status takes effect at once by refetching before the dialog closes.
            Getaepsrpt()
            dialog.dismiss()
        }

        product_listview.isTextFilterEnabled = true
        dialog.show()
    }

    private fun Getaepsrpt() {
        // The labels' current text, including any trailing space a picker added, is what gets
        // sent, so editing the label format changes the request.
        AepsReportActivity.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        AepsReportActivity.Constvalue.todate = Tv_todate!!.text.toString()

        try {
            // The request is a tag string, e.g. REQTYPE ASRR, then FDT and TDT with the date
            // labels, ST with the status code and MEMBERCODE with selMCode; the JSON reply arrives
            // through websercallback.
            CommonWebservice(
                this,
                "<REQTYPE>ASRR</REQTYPE><FDT>" + AepsReportActivity.Constvalue.fromedate + "</FDT><TDT>" + AepsReportActivity.Constvalue.todate + "</TDT><ST>" + status + "</ST><MEMBERCODE>" + selMCode + "</MEMBERCODE>",
                "AEPSSettlementReport", "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        Getaepsreportres(jsonobj)
                    }
                })

        } catch (e: Exception) {
            // A failure while starting the call is only printed; the list on screen stays as it
            // was.
            e.printStackTrace()
        }
    }

    private fun Getaepsreportres(jsonobj: JSONObject) {
        // Old rows are dropped first, so each response fully replaces the previous list.
        mData.clear()

        try {
            // STCODE 0 is the success branch; any other code hides the list and shows the no-data
            // view.
            if (jsonobj.getInt("STCODE") == 0) {
                val ST = jsonobj.get("STMSG")
                var trnlst: JSONArray? = null

                // STMSG comes as an array for several rows or as a single object for one row; both
                // shapes are read with the same fourteen keys.
                val isJSONArray = ST is JSONArray
                var size = 0
                if (isJSONArray) {
                    trnlst = jsonobj.getJSONArray("STMSG")
                    // Only the array case sets size, so for a single object the loop below does
                    // not run and the row added above is the only one.
                    size = trnlst!!.length()
                } else if (ST is JSONObject) {
                    val gese = AepsSettelmentreportGese()
                    val jsonobject = jsonobj.getJSONObject("STMSG")
                    // getString throws if any key is absent, which jumps to the outer catch and
                    // skips the adapter setup for this response.
                    gese.TrnID = jsonobject.getString("TID")
                    gese.TrnDate = jsonobject.getString("TD")
                    gese.Trntype = jsonobject.getString("TT")
                    gese.Bankname = jsonobject.getString("BN")
                    gese.Amount = jsonobject.getString("AMT")
                    gese.AccountNo = jsonobject.getString("ACNO")
                    gese.Remarks = jsonobject.getString("REM")
                    gese.ActionDate = jsonobject.getString("ACD")
                    gese.ActionRem = jsonobject.getString("ACR")
                    gese.DiscPer = jsonobject.getString("DPER")
                    gese.DiscRs = jsonobject.getString("DRS")
                    gese.TrnAmount = jsonobject.getString("TAMT")
                    gese.StatusText = jsonobject.getString("STT")
                    gese.StatusCode = jsonobject.getString("STC")

                    mData.add(gese)
                }

                for (i in 0 until size) {
                    val job2 = trnlst!!.getJSONObject(i)
                    val gese = AepsSettelmentreportGese()
                    gese.TrnID = job2.getString("TID")
                    gese.TrnDate = job2.getString("TD")
                    gese.Trntype = job2.getString("TT")
                    gese.Bankname = job2.getString("BN")
                    gese.Amount = job2.getString("AMT")
                    gese.AccountNo = job2.getString("ACNO")
                    gese.Remarks = job2.getString("REM")
                    gese.ActionDate = job2.getString("ACD")
                    gese.ActionRem = job2.getString("ACR")
                    gese.DiscPer = job2.getString("DPER")
                    gese.DiscRs = job2.getString("DRS")
                    gese.TrnAmount = job2.getString("TAMT")
                    gese.StatusText = job2.getString("STT")
                    gese.StatusCode = job2.getString("STC")

                    mData.add(gese)
                }

                try {
                    // A new adapter and layout manager are attached on every non-empty response;
                    // with no rows nothing here runs and the views keep their previous visibility.
                    if (mData.size > 0) {

                        val adapter = AepsSettelmentreportAdapter(this, mData, pagetype!!)
                        val mLayoutManager = LinearLayoutManager(this)
                        rv_rpt!!.visibility = View.VISIBLE
                        tvnoservuce!!.visibility = View.GONE
                        rv_rpt!!.layoutManager = mLayoutManager
                        rv_rpt!!.itemAnimator = DefaultItemAnimator()
                        rv_rpt!!.adapter = adapter
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                rv_rpt!!.visibility = View.GONE
                tvnoservuce!!.visibility = View.VISIBLE
                // The server message is read only to check for "Transaction Not Found"; in both
                // branches the no-data view is left visible.
                var msgString = jsonobj.getString("STMSG")

                if (msgString.contains("Transaction Not Found", ignoreCase = true)) {
                    return
                } else {
                    tvnoservuce!!.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    override fun onBackPressed() {
        // Back, from the arrow or the system key, returns to HomePage instead of the previous
        // screen; CLEAR_TOP removes the screens above it and "backpage" tells it the user came
        // from a report.
        val intent = Intent(this@AepsSettelmentReportActivity, HomePage::class.java)
        // clear the activities above the home page
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "report")
        startActivity(intent)
        // The slide animation is applied after startActivity so it covers this transition, and
        // finish removes this screen from the stack.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
