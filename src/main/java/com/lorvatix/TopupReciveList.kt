/*
 * Shows a list of top-up receipts that can be filtered by date range, status and, for some member
 * types, by member. The date pickers write their picks into the shared
 * AllFragReportsActivity.fromDate and toDate. The status dialog sets a numeric status code, and
 * the member autocomplete sets selMCode. Opening the view, tapping search, picking a status or
 * member, and refreshData all call gettopuprcvrpt. It sends the current filters to the
 * GetTopupReceiveList service, and its callback passes the reply to gettopuprcvtres. That method
 * rebuilds mData and switches between the RecyclerView and the no-data text.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.app.Dialog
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
import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TopupRecListGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.AdapterTopupReceiveList
import com.lorvatix.Adapter.MemberAutoCompleteAdapter
import com.lorvatix.fragment.AllFragReportsActivity
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class TopupReciveList : BaseAllFragments() {
    var Tv_todate: TextView? = null
    var Tv_fromdate: TextView? = null
    var rv_rpt: RecyclerView? = null
    private var sp_status: TextView? = null
    var search: ImageView? = null
    var mData = ArrayList<TopupRecListGeSe>()
    var StatusArray = ArrayList<String>()
    private val StatusI = HashMap<String, String>()
    /**
     * These are the labels shown in the status dialog, and status_dialog maps each one to a status
     * code by comparing the tapped text.
     */
    var mtStatus = arrayOf("All Status","Accepted", "Rejected", "Pending")
    /**
     * This code is sent as the ST tag. "-1" goes with "All Status", and status_dialog sets "1",
     * "9" or "4" for the other labels.
     */
    var status = "-1"
    lateinit var cal : Calendar
    var currentdate: String? = null
    /**
     * These fields hold the last picked dates with a 1-based month. They preset the picker the
     * next time it opens, which is why the dialogs pass month minus 1.
     */
    private var fromday = 0
    private var frommonth = 0
    private var fromyear = 0
    private var today = 0
    private var tomonth = 0
    private var toyear = 0

    var memberView: AutoCompleteTextView? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    private var adapter: MemberAutoCompleteAdapter? = null


    lateinit var commonGeSe : CommonGeSe

    /**
     * This stays an empty string until a member is picked from the autocomplete, so the request
     * then carries an empty MEMBERCODE.
     */
    var selMCode: String? = ""
    var selectedFirm: String? = ""
    var selectedMob: String? = ""
    private var fromDatePickerDialog : DatePickerDialog? = null
    private var toDatePickerDialog : DatePickerDialog? = null
    var pagetype: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topupreceivelist)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pagetype = "Topup Receive List"
        Tv_fromdate = contentView.findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate =  contentView.findViewById<View>(R.id.setTrnTodate) as TextView
        search = contentView.findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt =  contentView.findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status= contentView.findViewById(R.id.trStatus)
        memberView = contentView.findViewById<View>(R.id.atvmembernm) as AutoCompleteTextView


        // A new dialog is built on each click, preset to the last picked from date.
        Tv_fromdate!!.setOnClickListener {
            fromDatePickerDialog = DatePickerDialog(
                requireActivity(),
                { _, year1, monthOfYear, dayOfMonth -> // set day of month , month and year value in the text view
                    fromday = dayOfMonth
                    // DatePickerDialog months are 0-based. A pick with monthOfYear 2 stores
                    // frommonth 3, so the text reads day/3/year.
                    frommonth = monthOfYear + 1
                    fromyear = year1
                    // The request reads this shared field, not the label. Picking a date alone
                    // does not reload the list; search has to be tapped.
                    AllFragReportsActivity.fromDate = "$fromday/$frommonth/$fromyear"
                    // The trailing space is only in the label, not in the value sent to the
                    // service.
                    Tv_fromdate!!.setText("$fromday/$frommonth/$fromyear ")

                },
                fromyear,
                frommonth-1,
                fromday
            )
            fromDatePickerDialog!!.show()
        }

        // This works the same as the from date, but fills today, tomonth, toyear and
        // AllFragReportsActivity.toDate.
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(
                requireActivity(),
                { _, year1, monthOfYear, dayOfMonth -> // set day of month , month and year value in the text view
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year1
                    AllFragReportsActivity.toDate = "$today/$tomonth/$toyear"
                    Tv_todate!!.setText("$today/$tomonth/$toyear ")

                },
                toyear,
                tomonth-1,
                today
            )


            toDatePickerDialog!!.show()
        }

        // This re-runs the request with whatever dates, status and member are currently set.
        search!!.setOnClickListener {
            gettopuprcvrpt()
        }

        val myresources = resources
        val statusarray = myresources.getStringArray(R.array.statusOption)
        for (index in statusarray.indices) {
            // Each label from R.array.statusOption is keyed to its position as a string, so the
            // third label maps to "2". StatusArray keeps the same order.
            StatusI[statusarray[index]] = index.toString()
            StatusArray.add(statusarray[index])
        }



        // Member picker is shown only when the membership type differs from the RT level
            val membership = CommonGeSe.GeSe.membertype
            val rtlevel = CommonGeSe.GeSe.RTLevel
            // Both values are parsed as integers. When they are equal the picker is hidden and
            // selMCode keeps its empty value.
            if (membership.toInt() == rtlevel.toInt()) {
                memberView!!.setVisibility(View.GONE)
            } else {
                // The adapter is attached only when the list is non-null. Suggestions start after
                // three typed characters.
                name1 = GetList(requireActivity(),"")
                if (name1 != null) {
                    adapter = MemberAutoCompleteAdapter(requireActivity(), R.layout.autocompletetextview_layout, name1!!)
                    memberView!!.setThreshold(3) //starts suggesting from the third character
                    memberView!!.setAdapter(adapter) //setting the adapter data into the AutoCompleteTextView
                }

                memberView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    if ((adapter as MemberAutoCompleteAdapter).getCount() > 0) {
                        val selmember = (adapter as MemberAutoCompleteAdapter).getItem(position)
                        // The chosen member's code, firm and mobile are stored, and the report
                        // request sends selMCode.
                        selMCode = selmember.amcode
                        selectedFirm = selmember.afirm
                        selectedMob = selmember.amob

                        // The field then shows the firm name rather than the typed text. The
                        // report reloads at once with the new member code.
                        memberView!!.setText(selmember.afirm)

                        gettopuprcvrpt()
                    }
                }
                memberView!!.visibility = View.VISIBLE
            }

        sp_status!!.setText("All Status")
        sp_status!!.setOnClickListener {
            status_dialog(sp_status!!)
        }


        gettopuprcvrpt()
    }

    /**
     * Builds a cancelable dialog with no title that lists the mtStatus labels. A tap copies the
     * label into the status view, sets the status code, reloads the report and closes the dialog.
     */
    private fun status_dialog(spStatus: TextView) {
        val dialog = Dialog(requireActivity())
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val listView = dialog.findViewById<View>(R.id.product_listview) as ListView
        val adapter: ArrayAdapter<String> =
            ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, mtStatus)
        listView.adapter = adapter
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val item = (view as TextView).text.toString()

                spStatus.text = item


                // The tapped text is compared case-insensitively. Any label that does not match
                // falls back to "-1", the same code as "All Status".
                when {
                    item.equals("All Status", ignoreCase = true) -> {
                        status = "-1"
                    }
                    item.equals("Accepted", ignoreCase = true) -> {
                        status = "1"
                    }
                    item.equals("Rejected", ignoreCase = true) -> {
                        status = "9"
                    }
                    item.equals("Pending", ignoreCase = true) -> {
                        status = "4"
                    }
                    else -> {
                        status = "-1"
                    }
                }

                // The reload starts before the dismiss, so the request goes out with the status
                // just chosen.
                gettopuprcvrpt()

                dialog.dismiss()
            }
        listView.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * Builds the request body by joining the tags with the current values, with no escaping. With
     * nothing picked it carries an empty MEMBERCODE and ST -1. The dates are read from the shared
     * fields at the time of the call. The reply is handed to gettopuprcvtres. An exception thrown
     * while starting the call is only printed.
     */
    private  fun gettopuprcvrpt() {
        try {
            CommonWebservice(
                    requireActivity(),
                "<REQTYPE>TRL</REQTYPE><MEMBERCODE>" + selMCode + "</MEMBERCODE><FDT>"+AllFragReportsActivity.fromDate+"</FDT><TDT>"+AllFragReportsActivity.toDate+"</TDT><ST>" + status + "</ST>",
                "GetTopupReceiveList",
                "service.asmx",
                object : Websercall{
                    override fun websercallback(jsonobj: JSONObject) {
                        gettopuprcvtres(jsonobj)

                    }
                }
            )

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun gettopuprcvtres(jsonobj: JSONObject) {
        // The list is cleared before parsing, so rows from an earlier reply never stay mixed in,
        // even when this reply is an error.
        mData.clear()
        try {
            // An STCODE of 0 takes the data path. Any other code shows STMSG as the message text
            // and hides the list.
            if (jsonobj.getInt("STCODE") == 0) {

                // STMSG may come as an array of rows or as one object for a single row. Both
                // branches read the same nine keys into a TopupRecListGeSe.
                if (jsonobj.get("STMSG") is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val json = jsonArray.getJSONObject(i)
                        val rupdate = TopupRecListGeSe()
                        rupdate.Orderdate =  json.getString("ORDERDATE")
                        rupdate.Orderamt =  json.getString("ORDERAMT")
                        rupdate.Paymode =  json.getString("PAYMENTMODE")
                        rupdate.Topupdate =  json.getString("TOPUPDATE")
                        rupdate.Topupamt =  json.getString("TOPUPAMT")
                        rupdate.Topupby =  json.getString("TOPUPBY")
                        rupdate.Walletnm =  json.getString("WTN")
                        rupdate.Status =  json.getString("STATUS")
                        rupdate.Remarks =  json.getString("REMARKS")
                        mData.add(rupdate)
                    }
                } else if (jsonobj.get("STMSG") is JSONObject) {
                    val json = jsonobj.getJSONObject("STMSG")
                    val rupdate = TopupRecListGeSe()
                    rupdate.Orderdate =  json.getString("ORDERDATE")
                    rupdate.Orderamt =  json.getString("ORDERAMT")
                    rupdate.Paymode =  json.getString("PAYMENTMODE")
                    rupdate.Topupdate =  json.getString("TOPUPDATE")
                    rupdate.Topupamt =  json.getString("TOPUPAMT")
                    rupdate.Topupby =  json.getString("TOPUPBY")
                    rupdate.Walletnm =  json.getString("WTN")
                    rupdate.Status =  json.getString("STATUS")
                    rupdate.Remarks =  json.getString("REMARKS")
                    mData.add(rupdate)
                }


                // A new adapter and layout manager are attached on every successful reply rather
                // than updating the old adapter.
                if (mData.size > 0) {
                    requireView().findViewById<TextView>(R.id.tvnoservuce).visibility  = View.GONE
                    val mAdapter = AdapterTopupReceiveList(requireActivity(), mData,pagetype!!)
                    val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireActivity())
                    rv_rpt!!.visibility = View.VISIBLE

                    rv_rpt!!.layoutManager = mLayoutManager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = mAdapter
                } else {
                    // This is reached when STCODE is 0 but STMSG is neither an array nor an
                    // object. The no-data view then keeps whatever text it already had.
                    requireView().findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
                    rv_rpt!!.visibility = View.GONE

                }
            } else {
                requireView().findViewById<TextView>(R.id.tvnoservuce).setText(jsonobj.getString("STMSG"))
                requireView().findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            // A missing key makes getString throw. The rows parsed before it stay in mData, but
            // the views are not updated for this reply.
            e.printStackTrace()
        }
    }

    /**
     * The override re-runs the report with the filters currently held in the fields and shared
     * dates.
     */
    override fun refreshData() {
        gettopuprcvrpt()
    }


}
