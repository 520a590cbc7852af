/*
 * Shows one tab's list of transaction report rows, taken either from a web service reply or from
 * the shared list in TransactionReport.Constvalue narrowed to the tab's service type. onCreateView
 * reads the tab position and maps it to a service type code. It then either builds a BankFilter
 * over trnstatusList or calls GetRechargeReports, whose callback getTransactionstatus refills that
 * shared list and then filters or binds it. Constvalue.temp is one flag shared by every instance,
 * and getTransactionstatus sets it to "1" after a reply, so tabs created later filter the parsed
 * list instead of requesting it again. BankFilter writes filteredList and mAdapter, which the
 * search listener and the export button read.
 */
package com.lorvatix.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.AdapterTrnStatus
import com.lorvatix.R
import com.lorvatix.TransactionReport
import org.json.JSONArray
import org.json.JSONObject

class TransactionReportFragment : Fragment() {
    /**
     * Bundle key for the tab position; newInstance writes it and onCreateView reads it back.
     */
    private val ARG_POSITION = "position"
    /**
     * Null until a non-empty list is bound; the search listener skips refreshing while it is null.
     */
    var mAdapter: AdapterTrnStatus?= null
    lateinit var ubserviceList: RecyclerView

    private var fdate: String = ""
    private var tdate: String = ""
    private var status: String = ""
    /**
     * Rows for the current service type; BankFilter replaces this list on each run, and search and
     * export check it before alltrnstatusList.
     */
    var filteredList : ArrayList<TrnReportStatusGeSe> = ArrayList()

    private lateinit var basepage: BaseActivity
    private lateinit var txtServiceNotFound: TextView
    lateinit var etSearch : EditText
    /**
     * Code chosen from the tab position; "0" makes both BankFilter and getTransactionstatus show
     * the whole list rather than a filtered one.
     */
    var service_type = ""
    lateinit var btnExpExport : Button


    /**
     * Only the position goes into the new fragment's bundle; tempp is written straight into the
     * shared Constvalue.temp, which affects every instance.
     */
    fun newInstance(pos:Int, tempp: String, fromedate: String, todate: String, tempstatus: String): TransactionReportFragment {
        val fragment = TransactionReportFragment()
        val args = Bundle()
        args.putInt(ARG_POSITION, pos)
        Constvalue.temp = tempp
        fdate = fromedate
        tdate = todate
        status = tempstatus
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)


        val rootView =
            inflater.inflate(R.layout.activity_complaint_statusreport, container, false)

        basepage = BaseActivity()


        ubserviceList = rootView.findViewById(R.id.rv_ComplaintStatus)
        txtServiceNotFound = rootView.findViewById(R.id.tvnoservuce) as TextView

        etSearch = rootView.findViewById(R.id.et_search) as EditText

        btnExpExport = rootView.findViewById(R.id.btn_exp_export) as Button

        // requireArguments throws when the fragment has no bundle, so the fragment must be created
        // with arguments such as those set by newInstance.
        val b = requireArguments()
        val pos = b.getInt(ARG_POSITION)
        // Map the tab position to its service type code
        when (pos){
            1 ->
            {
                service_type = "1"
            }
            2 ->
            {
                service_type = "2"
            }
            3 ->
            {
                service_type = "3"
            }
            4 ->
            {
                service_type = "14"
            }
            5 ->
            {
                service_type = "17"
            }
            6 ->
            {
                service_type = "11"
            }
            7 ->
            {
                service_type = "18"
            }
            8 ->
            {
                service_type = "26"
            }
            9 ->
            {
                service_type = "19"
            }
            10 ->
            {
                service_type = "97"
            }
            else ->
            {
                // Position 0 and any position above 10 land here and show the full list.
                service_type = "0"
            }
        }

        // While temp is "0", positions 0 and 1 fetch from the service and every other position
        // filters the shared list; when temp is "1", every position filters. Any other temp value
        // fetches. Example: pos 3 with temp "0" filters on "3", while pos 1 with temp "0" sends a
        // request.
        if (pos != 0 && pos != 1 && Constvalue.temp == "0")
        {
            BankFilter(TransactionReport.Constvalue.trnstatusList, ubserviceList, txtServiceNotFound, requireContext(), service_type)
        }
        else if (Constvalue.temp == "1")
        {
            BankFilter(TransactionReport.Constvalue.trnstatusList, ubserviceList, txtServiceNotFound, requireContext(), service_type)
        }
        else
        {
            GetRechargeReports(requireContext())
        }

        btnExpExport.visibility = View.GONE



        // With rows in filteredList or, failing that, in alltrnstatusList, this shows the host's
        // progress dialog; only when both lists are empty does it show the "No Records Found!"
        // toast.
        btnExpExport.setOnClickListener {

            if(filteredList.isNotEmpty())
            {
                // The type check guards the cast, so a host that is not a BaseActivity gets no
                // dialog.
                if (requireActivity() is BaseActivity) {
                    (requireActivity() as BaseActivity).showProgressDialog(requireActivity())
                }

            }
            else if (TransactionReport.Constvalue.alltrnstatusList.isEmpty()) {
                basepage.toastValidationMessage(requireActivity(), "No Records Found!", R.drawable.error)
            } else {
                if (requireActivity() is BaseActivity) {
                    (requireActivity() as BaseActivity).showProgressDialog(requireActivity())
                }

            }
        }


        initSearch()


        return rootView
    }

    /**
     * Sends a TRNREP request to GetTransactionReport on service.asmx, using the dates held in
     * AllFragReportsActivity and the status in TransactionReport.Constvalue.tempstatus, and passes
     * the JSON reply to getTransactionstatus.
     */
    private fun GetRechargeReports(con: Context){
        try {
            basepage.CommonWebservice(
                con,
                "<REQTYPE>TRNREP</REQTYPE><SERSMSCODE></SERSMSCODE><FDT>" + AllFragReportsActivity.fromDate + "</FDT><TDT>" + AllFragReportsActivity.toDate + "</TDT><STATUS>" + TransactionReport.Constvalue.tempstatus + "</STATUS>",
                "GetTransactionReport",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getTransactionstatus(jsonobj)
                    }
                })
        }
        catch (ex:Exception) {
            // If issuing the request throws, the error is only printed and the list is left
            // unbound.
            ex.printStackTrace()
        }

    }

    private fun getTransactionstatus(jsonobj: JSONObject){
        // Clearing first makes each reply replace the shared rows instead of appending to them,
        // even when the reply is an error.
        TransactionReport.Constvalue.trnstatusList.clear()

        try {

            // A non-zero STCODE is a failure. A missing STCODE makes getInt throw, which ends in
            // the catch below with the list already empty.
            if (jsonobj.getInt("STCODE") != 0) {
                if ((jsonobj.getString("STMSG")).contains("Transaction Not Found", true)) {
                    txtServiceNotFound.visibility = View.VISIBLE
                }
                else
                {
                    basepage.toastValidationMessage(requireContext(), jsonobj.getString("STMSG"), R.drawable.error)
                }
                // Set on failure too, so tabs opened later filter the now-empty list instead of
                // requesting again.
                Constvalue.temp = "1"
                return
            }

            var obj_curd: JSONObject
            val subObject = jsonobj["STMSG"]

            var jsonArray: JSONArray? = null
            var istaff: Int

            var jcows: JSONObject? = null
            val ISARRAY = subObject is JSONArray

            // STMSG holds either a list of transactions or a single one
            if (ISARRAY) {
                jsonArray = jsonobj.getJSONArray("STMSG")
                istaff = jsonArray.length()
            } else if (subObject is JSONObject) {
                jcows = jsonobj.getJSONObject("STMSG")
                istaff = 1
            } else {
                // Any other STMSG type yields zero rows, and the list stays empty.
                istaff = 0
            }
            var i = 0
            val cnt = istaff
            // For a single object cnt is 1, so jcows is read once; for an array of 3, indices 0 to
            // 2 are read.
            while (i < cnt) {
                if (ISARRAY) {
                    obj_curd = jsonArray!!.getJSONObject(i)
                } else {
                    obj_curd = jcows!!
                }

                //Binding Data into Object

                val trnstatuObject = TrnReportStatusGeSe()


                // getString throws on a missing key, which stops the loop at the catch below; rows
                // added before the bad entry stay in the shared list.
                trnstatuObject.trnNo = (obj_curd.getString("TRNNO"))
                trnstatuObject.trndate = (obj_curd.getString("TRNDATE"))
                trnstatuObject.custmobno = (obj_curd.getString("CUSTOMERMOBILE"))
                trnstatuObject.amount = (obj_curd.getString("AMOUNT"))
                trnstatuObject.statustext = (obj_curd.getString("STATUSTEXT"))
                trnstatuObject.oprId = (obj_curd.getString("OPRID"))
                trnstatuObject.sertype = (obj_curd.getString("SERVICETYPE"))
                trnstatuObject.serId= (obj_curd.getString("SERVICEID"))
                trnstatuObject.rtDiscountP= (obj_curd.getString("RTDP"))
                trnstatuObject.rtDiscountR= (obj_curd.getString("RTDR"))
                trnstatuObject.oprI= (obj_curd.getString("OPRI"))
                trnstatuObject.sername= (obj_curd.getString("SERVICENAME"))

                // PID is optional; when it is absent, pid is not assigned here.
                if(obj_curd.has("PID"))
                    trnstatuObject.pid = (obj_curd.getString("PID"))

                TransactionReport.Constvalue.trnstatusList.add(trnstatuObject)

                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning here skips the binding step, so nothing new is shown after a parse
            // failure.
            return
        }


        try {
            // An empty result changes neither the view nor temp on either branch.
            if (service_type != "0")
            {
                if (TransactionReport.Constvalue.trnstatusList.isNotEmpty()) {
                    BankFilter(TransactionReport.Constvalue.trnstatusList, ubserviceList, txtServiceNotFound,requireContext(), service_type)
                    Constvalue.temp = "1"
                }
            }
            else {

                if (TransactionReport.Constvalue.trnstatusList.isNotEmpty()) {

                    // Publishing the rows here is what lets search and export on the "0" tab see
                    // them.
                    TransactionReport.Constvalue.alltrnstatusList = TransactionReport.Constvalue.trnstatusList

                    Constvalue.temp = "1"

                    // A new adapter and layout manager are attached on each successful reply.
                    mAdapter = AdapterTrnStatus(requireContext(), TransactionReport.Constvalue.trnstatusList)
                    val mLayoutManager = LinearLayoutManager(context)
                    ubserviceList.layoutManager = mLayoutManager
                    ubserviceList.itemAnimator = DefaultItemAnimator()
                    ubserviceList.adapter = mAdapter

                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }



    }

    /**
     * On each text change, the base list is filteredList if it has rows, otherwise
     * alltrnstatusList. A blank query restores the base list; any other query keeps the rows whose
     * mobile number, transaction number or amount contains the typed text.
     */
    fun initSearch() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int)
            {
                val newData: ArrayList<TrnReportStatusGeSe> =
                    ArrayList<TrnReportStatusGeSe>()
                if (filteredList.isNotEmpty()) {
                    newData.clear()
                    newData.addAll(filteredList)
                } else if (TransactionReport.Constvalue.alltrnstatusList.isNotEmpty()) {
                    newData.clear()
                    newData.addAll(TransactionReport.Constvalue.alltrnstatusList)
                }
                // With both lists empty, typing changes nothing.
                if (newData.isNotEmpty()) {
                    // Trimming applies only to this blank check; matching below uses the untrimmed
                    // text and is case-sensitive.
                    if (charSequence.toString().trim()
                            .isNotEmpty()) {
                        val newSearchData =
                            ArrayList<TrnReportStatusGeSe>()
                        // Example: typing "50" keeps a row with amount "150.00" and drops one with
                        // "200.00".
                        for (sv in newData) {
                            if (sv.custmobno!!.contains(charSequence.toString()) ||
                                sv.trnNo!!.contains(charSequence.toString()) ||
                                sv.amount!!.contains(charSequence.toString())
                            ) {
                                newSearchData.add(sv)
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter!!.refreshData(newSearchData)
                        }
                    } else if (mAdapter != null) {
                        mAdapter!!.refreshData(newData)
                    }
                }
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
    }


    /**
     * Single flag shared by all instances of the fragment; onCreateView compares it with "0" and
     * "1" to choose between fetching and filtering.
     */
    object Constvalue {
        var temp = ""
    }


    /**
     * All of its work runs from init when it is constructed, and it rebinds the RecyclerView
     * synchronously on the calling thread; publishResults does nothing.
     */
    inner class BankFilter(var originalList: ArrayList<TrnReportStatusGeSe>, serviceList: RecyclerView,
                           txServiceNotFound: TextView, con: Context, service_type: String) : Filter() {
        val ubserviceList = serviceList
        val txtServiceNotFound  = txServiceNotFound
        val context = con
        val servicetype = service_type
        init{
            // The empty constraint has no effect, since performFiltering selects rows by
            // servicetype alone.
            performFiltering("")
        }

        override fun performFiltering(constraint: CharSequence): FilterResults {


            filteredList.clear()

            // Writes the outer fragment's filteredList, replacing it with a new list that starts
            // with every row of originalList.
            filteredList = ArrayList(originalList)

            val results = FilterResults()

            if(servicetype.isEmpty())
            {
                filteredList.addAll(originalList)
            }
            else
            {
                filteredList.clear()

                // Matching is exact string equality, so servicetype "3" keeps SERVICETYPE "3" but
                // not "03".
                for (sd in originalList) {
                    if (sd.sertype!! == servicetype) {
                        filteredList.add(sd)
                    }
                }
            }

            results.values = filteredList
            results.count = filteredList.size

            // For "0", the view shows all of alltrnstatusList no matter what filteredList holds.
            if(servicetype == "0")
            {
                if (TransactionReport.Constvalue.alltrnstatusList.isNotEmpty()) {
                    ubserviceList.visibility = View.VISIBLE
                    txtServiceNotFound.visibility = View.GONE
                    mAdapter = AdapterTrnStatus(context, TransactionReport.Constvalue.alltrnstatusList)
                    val mLayoutManager = LinearLayoutManager(context)
                    ubserviceList.layoutManager = mLayoutManager
                    ubserviceList.itemAnimator = DefaultItemAnimator()
                    ubserviceList.adapter = mAdapter
                } else {
                    ubserviceList.visibility = View.GONE
                    txtServiceNotFound.visibility = View.VISIBLE
                }
            }
            else {
                // A non-empty result gets a fresh adapter and layout manager; an empty one hides
                // the list and shows the not-found text.
                if (filteredList.isNotEmpty()) {
                    ubserviceList.visibility = View.VISIBLE
                    txtServiceNotFound.visibility = View.GONE
                    mAdapter = AdapterTrnStatus(context, filteredList)
                    val mLayoutManager = LinearLayoutManager(context)
                    ubserviceList.layoutManager = mLayoutManager
                    ubserviceList.itemAnimator = DefaultItemAnimator()
                    ubserviceList.adapter = mAdapter
                } else {
                    ubserviceList.visibility = View.GONE
                    txtServiceNotFound.visibility = View.VISIBLE
                }
            }
            // The init call discards these results; only a caller of performFiltering would use
            // them.
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {

        }



    }

}
