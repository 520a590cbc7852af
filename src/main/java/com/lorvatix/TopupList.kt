/*
 * Shows top-up records fetched from a web service for a date range and, optionally, one member
 * picked from an autocomplete box. onViewCreated binds the views and wires up two date pickers, a
 * search icon and the member picker, then makes the first request. The pickers write their dates
 * into the shared static fields AllFragReportsActivity.fromDate and toDate, which gettopuprpt
 * reads when it builds the request. The web service callback passes the JSON reply to gettopupres,
 * which rebuilds mData and puts a new adapter on the list. refreshData runs the same reload, so
 * the request path needs the views that onViewCreated binds.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TopupRecListGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.AdapterTopupReceiveList
import com.lorvatix.Adapter.MemberAutoCompleteAdapter
import com.lorvatix.fragment.AllFragReportsActivity
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class TopupList : BaseAllFragments() {

    var search: ImageView? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    private var sp_status: TextView? = null
    var rv_rpt: RecyclerView? = null
    var memberView: AutoCompleteTextView? =null

    var currentdate: String? = null
    lateinit var cal: Calendar
    lateinit var commonGeSe: CommonGeSe
    private var adapter: MemberAutoCompleteAdapter? = null
    var name1: java.util.ArrayList<AutocompletetextviewGeSe>? = null

    private var fromDatePickerDialog: DatePickerDialog? = null

    private var toDatePickerDialog: DatePickerDialog? = null

    /**
     * These date parts are filled only by the picker callbacks, so each dialog opens at the date
     * last picked on this screen.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0

    private var toyear = 0
    private var tomonth = 0
    private var today = 0

    var mData = ArrayList<TopupRecListGeSe>()

    /**
     * Empty until a member is chosen in the autocomplete list; the value goes out as-is inside
     * MEMBERCODE.
     */
    var selMCode: String? = ""
    var selectedFirm : String? = ""
    var selectedMob : String? = ""
    var pagetype : String? = ""
    var status : String = "-1"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topupreceivelist)

    }

    /**
     * Reloads with the current member code and the shared from and to dates.
     */
    public override fun refreshData() {
        gettopuprpt()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagetype = "TopupList"

        Tv_fromdate = contentView.findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = contentView.findViewById<View>(R.id.setTrnTodate) as TextView
        search = contentView.findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = contentView.findViewById<View>(R.id.recyclertopuprequest) as RecyclerView
        sp_status = contentView.findViewById(R.id.trStatus)
        memberView = contentView.findViewById(R.id.autocleint)

        // This screen does not filter by status, so the status selector stays hidden.
        sp_status!!.visibility = View.GONE

        Tv_fromdate!!.setOnClickListener {
            // month is stored 1-based, the picker expects it 0-based
            fromDatePickerDialog = DatePickerDialog(requireActivity(), { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                // For example, a picker month of 2 with day 5 is stored as 3, and the shared date
                // becomes "5/3/" followed by the year.
                frommonth = monthOfYear + 1
                fromyear = year
                // Because this field is static, the date is also seen by the request in
                // gettopuprpt and by any other code that reads it. Only the displayed text gets
                // the trailing space.
                AllFragReportsActivity.fromDate = "$fromday/$frommonth/$fromyear"
                Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "

            }, fromyear, frommonth - 1, fromday)

            fromDatePickerDialog!!.show()

        }

        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(requireActivity(), { view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                AllFragReportsActivity.toDate = "$today/$tomonth/$toyear"
                Tv_todate!!.text = "$today/$tomonth/$toyear "

            }, toyear, tomonth - 1, today)

            toDatePickerDialog!!.show()

        }

        search!!.setOnClickListener {
            gettopuprpt()

        }


        // The member list is loaded with an empty filter. If it is null, no adapter is attached
        // and the box shows no suggestions.
        name1 = GetList(requireActivity(), "")

        if (name1 != null) {
            adapter = MemberAutoCompleteAdapter(requireActivity(), R.layout.autocompletetextview_layout, name1!!)
            memberView!!.threshold = 3  // suggestions start after 3 characters

            memberView!!.setAdapter(adapter)

        }
        memberView!!.visibility = View.VISIBLE

        memberView!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            if (adapter!!.count > 0) {
                val curobj = adapter!!.getItem(i)
                selMCode = curobj.amcode
                selectedFirm = curobj.afirm
                selectedMob = curobj.amob

                // The typed text is replaced with the firm name, and the report reloads for the
                // chosen member code.
                memberView!!.setText(curobj.afirm)
                gettopuprpt()
            }

        }

        // The first load runs as soon as the views are bound, using whatever shared dates are
        // already set.
        gettopuprpt()
    }

    private fun gettopuprpt() {
        if (selMCode!!.isEmpty()){
            selMCode = ""
        }
        try {
            // The dates sent are AllFragReportsActivity.fromDate and toDate, which the from and
            // to pickers on this screen also set.
            CommonWebservice(requireActivity(),
                    "<REQTYPE>GTL</REQTYPE><MEMBERCODE>" + selMCode + "</MEMBERCODE><FDT>" + AllFragReportsActivity.fromDate + "</FDT><TDT>" + AllFragReportsActivity.toDate + "</TDT>",
                    "GetTopupList", "service.asmx", object :
                Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    gettopupres(jsonobj)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gettopupres(jsonobj: JSONObject) {
        // The list is emptied and the adapter notified before parsing, so a failed or empty reply
        // leaves no old rows on screen.
        mData.clear()
        rv_rpt?.adapter?.notifyDataSetChanged()
        try {
            // STCODE 0 means success. Any other code means STMSG holds a message string, which is
            // shown in a toast.
            val sts = jsonobj.getInt("STCODE")
            if(sts == 0){
                // STMSG holds an array for several rows and a single object for one row
                val role: Any = jsonobj.get("STMSG")
                if (role is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")

                    // A row missing any of the nine keys makes getString throw. That ends parsing,
                    // and the catch at the end skips building the adapter, so the rows already
                    // parsed are not shown.
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject2 = jsonArray.getJSONObject(i)
                        val recData = TopupRecListGeSe()
                        recData.Orderid = jsonObject2.getString("ORDERID")
                        recData.Orderdate = jsonObject2.getString("ORDERDATE")
                        recData.Orderamt = jsonObject2.getString("ORDERAMT")
                        recData.Paymode = jsonObject2.getString("PAYMENTMODE")
                        recData.Topupdate = jsonObject2.getString("TOPUPDATE")
                        recData.Topupamt = jsonObject2.getString("TOPUPAMT")
                        recData.Topupby = jsonObject2.getString("FIRMNAME")
                        recData.Walletnm = jsonObject2.getString("WTN")
                        recData.Remarks = jsonObject2.getString("REMARKS")

                        mData.add(recData)
                    }
                } else if (role is JSONObject) {
                    val jsonObject2 = jsonobj.getJSONObject("STMSG")
                    val recData = TopupRecListGeSe()
                    recData.Orderid = jsonObject2.getString("ORDERID")
                    recData.Orderdate = jsonObject2.getString("ORDERDATE")
                    recData.Orderamt = jsonObject2.getString("ORDERAMT")
                    recData.Paymode = jsonObject2.getString("PAYMENTMODE")
                    recData.Topupdate = jsonObject2.getString("TOPUPDATE")
                    recData.Topupamt = jsonObject2.getString("TOPUPAMT")
                    recData.Topupby = jsonObject2.getString("FIRMNAME")
                    recData.Walletnm = jsonObject2.getString("WTN")
                    recData.Remarks = jsonObject2.getString("REMARKS")
                    mData.add(recData)
                }


                // Each successful load installs a new adapter. When there are no rows, the old
                // adapter stays, and it was already notified as empty above.
                if(mData.size > 0){
                    val adapter = AdapterTopupReceiveList(requireActivity(), mData, pagetype!!)
                    val layoutManager = LinearLayoutManager(requireActivity())
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = layoutManager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = adapter
                }

            }else{
                val msg = jsonobj.getString("STMSG")
                toastValidationMessage(requireActivity(), msg, R.drawable.error)
                // The list is hidden when the server reports an error.
                rv_rpt!!.visibility = View.GONE
            }

        } catch (e: Exception) {
            // A missing STCODE or a malformed reply ends up here and is only printed.
            e.printStackTrace()
        }

    }
}
