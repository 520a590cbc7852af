/*
 * Fetches an earnings report for the date range held in AllFragReportsActivity and shows
 * per-service rows and overall totals in a fragment. onViewCreated binds the views, wires the
 * search icon and starts the first fetch, and refreshData repeats it. getearnigrpt sends the
 * request through CommonWebservice, whose callback passes the reply to getearningres. That method
 * resets mData, writes the three totals, turns STMSG into EarningReportGeSe rows and attaches a
 * new AdapterEarnings. On a non-zero status it shows the server message and hides the list
 * instead.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.EarningReportGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.AdapterEarnings
import com.lorvatix.fragment.AllFragReportsActivity
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class EarningsReport : BaseAllFragments() {
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0

    private var toyear = 0
    private var tomonth = 0
    private var today = 0

    var search: ImageView? = null

    lateinit var cal: Calendar

    var mData: ArrayList<EarningReportGeSe> = ArrayList()
    var rv_rpt: RecyclerView? = null

    var currentdate: String? = null
    lateinit var commonGeSe: CommonGeSe


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.earnigs)
    }


    /**
     * Re-runs the fetch so the list follows whatever range AllFragReportsActivity currently holds.
     */
    override fun refreshData() {
        getearnigrpt()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Tv_fromdate = contentView.findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = contentView.findViewById<View>(R.id.setTrnTodate) as TextView
        search = contentView.findViewById<View>(R.id.imgsearch) as ImageView

        rv_rpt = contentView.findViewById<View>(R.id.rv_rpt) as RecyclerView

        // Each click sends a fresh request, independent of the one started when the view is
        // created.
        search!!.setOnClickListener {
            getearnigrpt()
        }
        getearnigrpt()
    }


    /**
     * The request body reads the shared fromDate and toDate at call time, so a search after the
     * dates change sends the new range. MEMBERCODE goes out empty. An exception while starting the
     * call is only printed.
     */
    private fun getearnigrpt() {


        try {


            CommonWebservice(
                requireActivity(), "<REQTYPE>GER</REQTYPE><MEMBERCODE></MEMBERCODE>" +
                        "<FD>" + AllFragReportsActivity.fromDate + "</FD>" +
                        "<TD>" + AllFragReportsActivity.toDate + "</TD>",
                "GetEarningReport", "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getearningres(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getearningres(jsonobj: JSONObject) {
        // Earlier rows are dropped and any attached adapter is notified before parsing. The safe
        // calls make the notify a no-op before the first adapter exists.
        mData.clear()
        rv_rpt?.adapter?.notifyDataSetChanged()
        var jsonArray: JSONArray?
        try {
            // Only STCODE 0 counts as success. A missing or non-integer STCODE throws into the
            // catch, leaving the list cleared and the totals unchanged.
            val status: Int = jsonobj.getInt("STCODE")
            var _SNAME: String
            var _SID: String
            var _TTRN: String
            var _CHG: String
            var _DISC: String
            var _TAMT: String
            if (status == 0) {
                val jsonItem: Any = jsonobj["STMSG"]
                // TAMT, TCHG and TDISC are copied as raw strings. view!! throws if the fragment's
                // view is gone, and the catch absorbs that too.
                view!!.findViewById<TextView>(R.id.totamt).text = jsonobj.getString("TAMT")
                view!!.findViewById<TextView>(R.id.totchg).text = jsonobj.getString("TCHG")
                view!!.findViewById<TextView>(R.id.totdisc).text = jsonobj.getString("TDISC")


                // STMSG holds either a list of services or a single service object
                if (jsonItem is JSONArray) {
                    jsonArray = jsonobj.getJSONArray("STMSG")
                    var x = 0
                    val loopCount: Int = jsonArray.length()
                    // Example: an STMSG array of three objects gives loopCount 3, so x runs 0, 1,
                    // 2 and three rows are added in server order.
                    while (x < loopCount) {
                        val jsonObj: JSONObject = jsonArray.getJSONObject(x)
                        val servicedt = EarningReportGeSe()

                        // getString throws on a missing key, which stops parsing. Rows added
                        // before that stay in mData, but no adapter is attached because the attach
                        // step below is skipped.
                        _SID = jsonObj.getString("SID")
                        servicedt.ServiceID = _SID
                        _SNAME = jsonObj.getString("SNAME")
                        servicedt.ServiceNm = _SNAME
                        _TTRN = jsonObj.getString("TTRN")
                        servicedt.TotalTrn = _TTRN
                        _CHG = jsonObj.getString("CHG")
                        servicedt.Charge = _CHG
                        _DISC = jsonObj.getString("DISC")
                        servicedt.Discount = _DISC
                        _TAMT = jsonObj.getString("TAMT")
                        servicedt.TotalAmt = _TAMT

                        mData.add(servicedt)
                        x++
                    }
                } else if (jsonItem is JSONObject) {
                    // A single object yields exactly one row, mapped with the same six fields as
                    // the array case.
                    val jsonObj: JSONObject = jsonobj.getJSONObject("STMSG")
                    val servicedt = EarningReportGeSe()

                    _SID = jsonObj.getString("SID")
                    servicedt.ServiceID = _SID
                    _SNAME = jsonObj.getString("SNAME")
                    servicedt.ServiceNm = _SNAME
                    _TTRN = jsonObj.getString("TTRN")
                    servicedt.TotalTrn = _TTRN
                    _CHG = jsonObj.getString("CHG")
                    servicedt.Charge = _CHG
                    _DISC = jsonObj.getString("DISC")
                    servicedt.Discount = _DISC
                    _TAMT = jsonObj.getString("TAMT")
                    servicedt.TotalAmt = _TAMT

                    mData.add(servicedt)
                }


                // With no rows no new adapter is attached; the existing one already reflects the
                // cleared list and its visibility stays as it was.
                if (mData.size > 0) {
                    // Each fetch that returns rows installs a new adapter and layout manager. It
                    // also makes the list visible again if an earlier error hid it.
                    val adapter: AdapterEarnings =
                        AdapterEarnings(requireActivity(), mData)
                    val mLayoutManager = LinearLayoutManager(requireActivity())
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = mLayoutManager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = adapter
                }
            } else {
                // On failure STMSG carries the error text rather than rows. That text is shown as
                // a toast, and the list stays hidden until a later fetch returns rows.
                this@EarningsReport.toastValidationMessage(
                    requireActivity(), jsonobj.getString("STMSG"),
                    R.drawable.error
                )
                rv_rpt!!.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
