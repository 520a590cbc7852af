/*
 * A screen that shows a member ledger report. The user picks a from date and a to date, a wallet
 * and, for some member types, a member, and then the screen requests the ledger from a web
 * service. The chosen dates are written into the static fromDate and toDate on
 * AllFragReportsActivity, and the wallet into BaseActivity.Constvalue.selectedWallet, and
 * getledgerrpt reads those values back when it builds the request. The reply goes to
 * getledgerrptres, which turns its entries into LedgerGeSe rows for a RecyclerView, or shows the
 * server's message instead.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.LedgerGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.AdapterLedger
import com.lorvatix.Adapter.MemberAutoCompleteAdapter
import com.lorvatix.fragment.AllFragReportsActivity

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

/**
 * page_name picks the mode in onViewCreated. If it equals the txt_myledger string, the ledger
 * loads at once. Any other value shows the member field, and nothing is requested until a member
 * is picked.
 */
class MyLedger(
        var page_name: String = "") : BaseAllFragments() {
    lateinit var cal: Calendar
    /**
     * The month fields hold 1-based months, because the picker listeners add one. When a picker
     * opens, the stored month minus one turns it back into the picker's 0-based index.
     */
    private var today: Int = 0
    private var tomonth: Int = 0
    private var toyear: Int = 0
    private var fromday: Int = 0
    private var frommonth: Int = 0
    private var fromyear: Int = 0

    private var Tv_fromdate: TextView? = null
    private var Tv_todate: TextView? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    var currentdate: String? = null
    lateinit var commonGeSe: CommonGeSe
    var search: ImageView? = null
    private var rv_rpt: RecyclerView? = null
    var adapter: MemberAutoCompleteAdapter? = null
    var mList: ArrayList<AutocompletetextviewGeSe>? = null
    var mData = ArrayList<LedgerGeSe>()

    /**
     * selectedMCode is sent as MEMBERCODE. getledgerrpt will not send a request while the member
     * field is visible and this value is empty.
     */
    var selectedMCode = ""
    /**
     * MethodNM is the web method name passed to CommonWebservice. Both branches of the page_name
     * check set it to GetMemberLedger.
     */
    var MethodNM = ""
    var RequestNM = ""

    object Constvalue

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.myledger)

    }


     /**
      * Reruns the request with whatever dates, wallet and member are stored at that moment.
      */
     override fun refreshData() {
         getledgerrpt()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the isRefresh argument is true, a report load starts here, before the views and
        // listeners below are bound.
        val refreshBool = arguments?.getBoolean("isRefresh") ?: false
        if (refreshBool) {
            refreshData()
        }

        // This "1" lasts only until the page_name check below, where both branches clear it.
        selectedMCode = "1"

        Tv_fromdate = contentView.findViewById(R.id.setTrnFromdate) as TextView
        Tv_todate = contentView.findViewById(R.id.setTrnTodate) as TextView
        search = contentView.findViewById(R.id.imgsearch) as ImageView
        rv_rpt = contentView.findViewById(R.id.list) as RecyclerView

        // The wallet radio group is shown only when isDMR equals 2.
        if (CommonGeSe.GeSe.isDMR == 2) {
            requireView().findViewById<RadioGroup>(R.id.wallet_group).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RadioGroup>(R.id.wallet_group).visibility = View.GONE
        }

        Tv_fromdate!!.setOnClickListener {
            run {
                // For example, picking day 5 with month index 2 stores frommonth 3 and sets the
                // label to "5/3/" followed by the year and a trailing space.
                fromDatePickerDialog = DatePickerDialog(requireActivity(), DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year

                    // The request reads AllFragReportsActivity.fromDate, which the pick sets
                    // as well as the label.
                    AllFragReportsActivity.fromDate = "" + fromday + "/" + frommonth + "/" + fromyear
                    Tv_fromdate!!.text = "" + fromday + "/" + frommonth + "/" + fromyear + " "

                }, fromyear, frommonth - 1, fromday)
                fromDatePickerDialog!!.show()
            }
        }

        // Works the same way as the from-date picker, but writes today, tomonth, toyear and
        // AllFragReportsActivity.toDate.
        Tv_todate!!.setOnClickListener {
            run {
                toDatePickerDialog = DatePickerDialog(requireActivity(), DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    AllFragReportsActivity.toDate = "" + today + "/" + tomonth + "/" + toyear
                    Tv_todate!!.text = "" + today + "/" + tomonth + "/" + toyear + " "

                }, toyear, tomonth - 1, today)
                toDatePickerDialog!!.show()
            }
        }

        // The search icon resends the request using the current dates, wallet and member.
        search!!.setOnClickListener {
            getledgerrpt()
        }

        // Checking rRegular sets the wallet to 1. Choosing another button unchecks rRegular and
        // sets it to 2. Every change in either direction sends a new request.
        requireView().findViewById<RadioButton>(R.id.rRegular).setOnCheckedChangeListener { _, isChecked ->
            (if (isChecked) 1 else 2)
                    .also { BaseActivity.Constvalue.selectedWallet = it }
            getledgerrpt()
        }

        // The member picker is filled only when membertype is one or two below RTLevel; with
        // RTLevel 5, that means types 4 and 3. parseInt throws NumberFormatException if either
        // value is not numeric.
        if (Integer.parseInt(CommonGeSe.GeSe.membertype) == Integer.parseInt(CommonGeSe.GeSe.RTLevel) - 1 ||
                Integer.parseInt(CommonGeSe.GeSe.membertype) == Integer.parseInt(CommonGeSe.GeSe.RTLevel) - 2) {
            requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).visibility = View.VISIBLE
            mList = ArrayList()
            // GetList supplies a member list. If it comes back null or empty, GetMemberList is
            // called instead, and its callback builds the adapter from GetList again after
            // getMemberList has handled the reply.
            mList = GetList(requireActivity(), "")

            if ((mList == null) || (mList!!.size <= 0)) {
                CommonWebservice(requireActivity(), "<REQTYPE>GML</REQTYPE>", "GetMemberList", "service.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getMemberList(jsonobj)
                        adapter = MemberAutoCompleteAdapter(requireActivity(), R.layout.autocompletetextview_layout, GetList(requireActivity(), ""))
                        requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setAdapter<MemberAutoCompleteAdapter>(adapter)
                    }
                })
            } else {
                adapter = MemberAutoCompleteAdapter(requireActivity(), R.layout.autocompletetextview_layout, mList!!)
                requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setAdapter<MemberAutoCompleteAdapter>(adapter)
            }
        }

        // Both branches set the same method and clear the member code. They differ only in whether
        // the member field is shown and whether a load starts right away.
        when (page_name) {
            resources.getString(R.string.txt_myledger) -> {
                requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).visibility = View.GONE
                MethodNM = "GetMemberLedger"
                RequestNM = ""
                selectedMCode = ""
                getledgerrpt()
            }
            else -> {
                // On pages other than the ledger page, the member field is shown with empty text,
                // so the first request waits for an item click.
                requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).visibility = View.VISIBLE
                MethodNM = "GetMemberLedger"
                RequestNM = ""
                selectedMCode = ""
                requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setText("")
                // selectedMCode was cleared two lines above, so this prompt appears every time
                // this branch runs.
                if (selectedMCode == "") {
                    toastValidationMessage(requireActivity(), resources.getString(R.string.plsselectmtype), R.drawable.error)
                }
            }
        }

        // This compares the two values as numbers, like the integer check above.
        if (CommonGeSe.GeSe.membertype.toInt() >= CommonGeSe.GeSe.RTLevel.toInt()) {
            requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).visibility = View.GONE
        } else {
            // Clicking a member puts its afirm text in the field and its amcode into
            // selectedMCode, then loads the report. amcode!! throws if that code is null.
            requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setOnItemClickListener { _, _, position, arg3 ->
                if (adapter!!.count > 0) {
                    val selectedItem = adapter!!.getItem(position)
                    requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setText(selectedItem.afirm)
                    selectedMCode = selectedItem.amcode!!
                    getledgerrpt()
                }
            }
        }
    }

    /**
     * When the member field is visible, a request needs both a non-empty member code and at least
     * 3 characters of field text. Otherwise a toast is shown and nothing is sent. When the field
     * is hidden, no such check runs.
     */
    private fun getledgerrpt() {

        if (requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).visibility == View.VISIBLE) {
            if (selectedMCode == "") {
                toastValidationMessage(requireActivity(), resources.getString(R.string.plsselectmtype), R.drawable.error)
                return
            }

            if (requireView().findViewById<AutoCompleteTextView>(R.id.member_autocomplete).text.length < 3) {
                toastValidationMessage(requireActivity(), resources.getString(R.string.plsselectmtype), R.drawable.error)
                return
            }
        }

        try {
            // The payload is a run of tags with no enclosing element. With member M1 and wallet 1,
            // for example, it contains <MEMBERCODE>M1</MEMBERCODE> and ends with <WT>1</WT>, with
            // the dates sent exactly as the pickers formatted them.
            CommonWebservice(requireActivity(), "<REQTYPE>LEDGER</REQTYPE>" +
                    "<MEMBERCODE>" + selectedMCode + "</MEMBERCODE>" +
                    "<FDT>" + AllFragReportsActivity.fromDate + "</FDT>" +
                    "<TDT>" + AllFragReportsActivity.toDate + "</TDT>" +
                    "<WT>" + BaseActivity.Constvalue.selectedWallet + "</WT>", MethodNM, "service.asmx", object : Websercall {
                // The reply is handed straight to getledgerrptres, which updates the list.
                override fun websercallback(jsonobj: JSONObject) {
                    getledgerrptres(jsonobj)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clearing mData first means old rows are dropped before the reply is read, so an empty or
     * error reply does not leave them in the list.
     */
    private fun getledgerrptres(jsonobj: JSONObject) {

    mData.clear()

        try {
            // An STCODE of 0 leads to parsing entries. Any other code shows the STMSG text as the
            // message.
            if (jsonobj.getInt("STCODE") == 0) {

                // STMSG holds either a list of entries or a single entry
                if (jsonobj.get("STMSG") is JSONArray) {

                    val jsonArr = jsonobj.getJSONArray("STMSG")

                    val size = jsonArr.length()
                    // Each array element becomes one LedgerGeSe in reply order. A missing key
                    // makes getString throw JSONException, which jumps to the catch below.
                    for (i in 0 until size) {
                        val jsonobj1 = jsonArr.getJSONObject(i)

                        val detDTH = LedgerGeSe()
                        detDTH.trndate = jsonobj1.getString("TRNDATE")
                        detDTH.perticular = jsonobj1.getString("PARTICULARS")
                        detDTH.credit = jsonobj1.getString("CRAMT")
                        detDTH.debit = jsonobj1.getString("DRAMT")
                        detDTH.balance = jsonobj1.getString("BALANCE")


                        mData.add(detDTH)
                    }

                } else if (jsonobj.get("STMSG") is JSONObject) {
                    // This handles a single object in STMSG and maps it with the same five keys as
                    // each array element.
                    val jsonobj1 = jsonobj.getJSONObject("STMSG")

                    val detDTH = LedgerGeSe()
                    detDTH.trndate = jsonobj1.getString("TRNDATE")
                    detDTH.perticular = jsonobj1.getString("PARTICULARS")
                    detDTH.credit = jsonobj1.getString("CRAMT")
                    detDTH.debit = jsonobj1.getString("DRAMT")
                    detDTH.balance = jsonobj1.getString("BALANCE")


                    mData.add(detDTH)
                }

                if (mData!!.size > 0) {
                    requireView().findViewById<TextView>(R.id.tvnoserlist).visibility = View.GONE

                    // A new adapter and layout manager are attached on every non-empty reply,
                    // replacing the ones from earlier requests.
                    val adapterRT = AdapterLedger(requireActivity(), mData, R.layout.ledger_cust_row)

                    val mLayoutManagerRT = LinearLayoutManager(requireActivity())
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = mLayoutManagerRT
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = adapterRT
                } else {

                    // A successful reply with no entries shows the tvnoserlist view in place of
                    // the list.
                    requireView().findViewById<TextView>(R.id.tvnoserlist).visibility = View.VISIBLE
                    rv_rpt!!.visibility = View.GONE
                }
            } else {

                // On a non-zero STCODE, STMSG is read as text and shown in tvnoserlist, and the
                // list is hidden.
                requireView().findViewById<TextView>(R.id.tvnoserlist).text = jsonobj.getString("STMSG")
                requireView().findViewById<TextView>(R.id.tvnoserlist).visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
            }
            // The progress dialog is closed only when nothing above threw. On an exception,
            // control goes from the failing line straight to the catch.
            closeProgressDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
