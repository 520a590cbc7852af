/*
 * Lists transactions for a chosen date range and, on request, looks up the current mobile operator
 * for each successful one. setupDatePickers fills both dates with today and starts the first
 * fetch, and the search icon fetches again with the picked dates. GetRechargeReports sends the
 * request, and its callback getTransactionstatus parses the reply into trnstatusList, keeps only
 * rows whose service type is "1" and binds them to a new adapter. The status-check button then
 * starts one checkOperator call per "Success" row, and each call writes an operator name or
 * "Failed" into that row by index. trnstatusList is the shared state: the adapter and every lookup
 * use positions in it.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.lorvatix.Adapter.AdapterTrnStatus
import com.lorvatix.fragment.TransactionReportFragment

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class MNPStCheckActivity : BaseActivity() {
    /**
     * Dates are held as day/month/year with no zero padding, so the seventh day of the ninth month
     * is stored as "7/9/" followed by the year; both are assigned only in setupDatePickers and its
     * picker callbacks.
     */
    var fromDate: String? = ""
    var toDate: String = ""
    /**
     * Assigned only in getTransactionstatus, and only when the filtered list has at least one row;
     * the button handler's refreshData call uses it.
     */
    lateinit var mAdapter: AdapterTrnStatus
    /**
     * Cleared at the start of every fetch and then refilled; checkOperator reads and writes its
     * elements by position, so positions must stay the same while lookups run.
     */
    val trnstatusList = ArrayList<TrnReportStatusGeSe>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mnpst_check)
        useToolbar(resources.getString(R.string.mnp_st_check))
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { _ ->
            onBackPressed()
        }

        val tvFromDate: TextView = findViewById(R.id.tv_from_date)
        val tvToDate: TextView = findViewById(R.id.tv_to_date)
        // setupDatePickers also starts the first fetch, using today for both dates.
        setupDatePickers(tvFromDate, tvToDate)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            // Picking a date only stores it; the list changes only when this icon is tapped.
            GetRechargeReports()
        }
        findViewById<Button>(R.id.btn_mpn_status_check).setOnClickListener {
            // This checks whether any rows are left after the service-type filter, not whether any
            // row is a success.
            if (trnstatusList.isEmpty()) {
                toastValidationMessage(
                    this, "Success Records Not Found",
                    R.drawable.error
                )
                return@setOnClickListener
            }

            // This is a case-insensitive comparison of the two date strings, so only a single-day
            // range passes; for example, "7/9/…" and "8/9/…" are rejected.
            if (!fromDate.equals(toDate, true)) {
                toastValidationMessage(
                    this, "Difference between from and to date should not be more than 1 day",
                    R.drawable.error
                )
                return@setOnClickListener
            }

            // Counts the lookups still running; it is incremented in this loop before each
            // coroutine starts.
            var checkcount = 0
            trnstatusList.forEach {
                // Rows with any other status text are skipped and keep their previous
                // mnpServiceName. If no row matches, no lookup starts and no toast appears.
                if (it.statustext.equals("Success", true)) {
                    checkcount++
                    CoroutineScope(Dispatchers.IO).launch {
                        // Each successful callback decrements checkcount, and the progress dialog
                        // closes and the adapter refreshes only when it reaches 0. A response
                        // whose body is empty marks the row "Failed" and also calls the
                        // callback. indexOf finds the first equal
                        // element, so it relies on each element being found at its own position.
                        checkOperator(trnstatusList.indexOf(it)) {
                            checkcount--
                            if (checkcount == 0) {
                                // The callback can run on whatever thread delivered the response,
                                // so the dialog, adapter and toast work is moved to the main
                                // thread.
                                runOnUiThread {
                                    closeProgressDialog()
                                    // The adapter was built from a separate list that holds the
                                    // same row objects, so the operator names written through
                                    // trnstatusList appear after this refresh.
                                    mAdapter.refreshData(trnstatusList)
                                    toastValidationMessage(
                                        this@MNPStCheckActivity, "MNP Status Check SuccessFully",
                                        R.drawable.succes
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun setupDatePickers(
        Tv_fromdate: TextView, Tv_todate: TextView
    ) {
        // Calendar.MONTH counts from 0, so 1 is added for the display string and subtracted again
        // when the value is passed to the picker.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        fromDate = "$day/$month/$year"
        toDate = "$day/$month/$year"
        Tv_fromdate.text = fromDate
        Tv_todate.text = toDate

        Tv_fromdate.setOnClickListener {
            // The picker always opens on today, because year, month and day were read once, not
            // taken from the last date picked.
            val datePickerDialog = DatePickerDialog(
                it.context,
                { _, year, monthOfYear, dayOfMonth ->
                    val selectedDate = "$dayOfMonth/${monthOfYear + 1}/$year"
                    Tv_fromdate.text = selectedDate
                    try {
                        fromDate = Tv_fromdate.text.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                year, month - 1, day
            )
            // Dates after the current moment cannot be picked. Nothing checks that the from date
            // comes before the to date.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
        }

        Tv_todate.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                it.context,
                { _, year, monthOfYear, dayOfMonth ->
                    val selectedDate = "$dayOfMonth/${monthOfYear + 1}/$year"
                    Tv_todate.text = selectedDate
                    try {
                        toDate = Tv_todate.text.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                year, month - 1, day
            )
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
        }
        // Runs only once the listeners are set and both fields hold today's date.
        GetRechargeReports()
    }

    private fun GetRechargeReports() {
        try {
            // The reply is passed to getTransactionstatus through the Websercall callback. An
            // exception thrown while sending is only printed, and the list stays as it was.
            CommonWebservice(
                this,
                "<REQTYPE>TRNREP</REQTYPE><SERSMSCODE></SERSMSCODE><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><STATUS>1</STATUS>",
                "GetTransactionReport",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getTransactionstatus(
                            jsonobj
                        )
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getTransactionstatus(jsonobj: JSONObject) {
        // Clearing first means that any non-zero STCODE leaves the list empty.
        trnstatusList.clear()
        try {
            // getInt throws if STCODE is missing; the outer catch then shows the empty-state text.
            if (jsonobj.getInt("STCODE") == 0) {
                try {
                    val jsonArray: JSONArray
                    var jsonObject: JSONObject

                    // STMSG is a JSONArray when there are several rows and a single JSONObject
                    // when there is one; both branches map the fields the same way. Any other type
                    // adds nothing, and the empty list leads to the empty view below.
                    val test = jsonobj["STMSG"]
                    if (test is JSONArray) {
                        jsonArray = jsonobj.getJSONArray("STMSG")
                        for (i in 0 until jsonArray.length()) {
                            jsonObject = jsonArray.getJSONObject(i)
                            val `trnStatus` =
                                TrnReportStatusGeSe()
                            `trnStatus`.trnNo = (jsonObject.getString("TRNNO"))
                            `trnStatus`.trndate = (jsonObject.getString("TRNDATE"))
                            `trnStatus`.custmobno = (jsonObject.getString("CUSTOMERMOBILE"))
                            `trnStatus`.amount = (jsonObject.getString("AMOUNT"))
                            `trnStatus`.statustext = (jsonObject.getString("STATUSTEXT"))
                            `trnStatus`.oprId = (jsonObject.getString("OPRID"))
                            `trnStatus`.sertype = (jsonObject.getString("SERVICETYPE"))
                            `trnStatus`.serId = (jsonObject.getString("SERVICEID"))
                            `trnStatus`.rtDiscountP = (jsonObject.getString("RTDP"))
                            `trnStatus`.rtDiscountR = (jsonObject.getString("RTDR"))
                            `trnStatus`.oprI = (jsonObject.getString("OPRI"))
                            `trnStatus`.sername = (jsonObject.getString("SERVICENAME"))
                            // PID is the only optional field. A missing required key makes
                            // getString throw, and the catch below hides the list, while rows
                            // added before the failure stay in trnstatusList.
                            if (jsonObject.has("PID")) {
                                `trnStatus`.pid = (jsonObject.getString("PID"))
                            }

                            trnstatusList.add(`trnStatus`)
                        }

                    } else if (test is JSONObject) {
                        jsonObject = jsonobj.getJSONObject("STMSG")
                        val `trnStatus` =
                            TrnReportStatusGeSe()
                        `trnStatus`.trnNo = (jsonObject.getString("TRNNO"))
                        `trnStatus`.trndate = (jsonObject.getString("TRNDATE"))
                        `trnStatus`.custmobno = (jsonObject.getString("CUSTOMERMOBILE"))
                        `trnStatus`.amount = (jsonObject.getString("AMOUNT"))
                        `trnStatus`.statustext = (jsonObject.getString("STATUSTEXT"))
                        `trnStatus`.oprId = (jsonObject.getString("OPRID"))
                        `trnStatus`.sertype = (jsonObject.getString("SERVICETYPE"))
                        `trnStatus`.serId = (jsonObject.getString("SERVICEID"))
                        `trnStatus`.rtDiscountP = (jsonObject.getString("RTDP"))
                        `trnStatus`.rtDiscountR = (jsonObject.getString("RTDR"))
                        `trnStatus`.oprI = (jsonObject.getString("OPRI"))
                        `trnStatus`.sername = (jsonObject.getString("SERVICENAME"))
                        if (jsonObject.has("PID")) {
                            `trnStatus`.pid = (jsonObject.getString("PID"))
                        }

                        trnstatusList.add(`trnStatus`)
                    }
                } catch (ex: Exception) {
                    findViewById<RecyclerView>(R.id.rv_recharge_report).visibility = View.GONE
                    findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
                    ex.printStackTrace()
                    return
                }
            } else {
                // A "Transaction Not Found" message, matched without regard to case, shows the
                // empty view with no toast. Any other message is shown as an error toast.
                if (jsonobj.getString("STMSG").contains("Transaction Not Found", true)) {
                    findViewById<RecyclerView>(R.id.rv_recharge_report).visibility = View.GONE
                    findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
                } else {
                    toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
                }
                // Writes "1" into the shared temp field on TransactionReportFragment.Constvalue
                // for every non-zero STCODE.
                TransactionReportFragment.Constvalue.temp = "1"
                return
            }
        } catch (ex: Exception) {
            findViewById<RecyclerView>(R.id.rv_recharge_report).visibility = View.GONE
            findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
            ex.printStackTrace()
            return
        }

        try {
            // Keeps only rows whose sertype is exactly "1" and puts them back into trnstatusList,
            // so positions match the adapter's rows. For example, rows with types 1, 2 and 1
            // become a list of two, at positions 0 and 1.
            if (trnstatusList.size > 0) {
                val list =
                    ArrayList<TrnReportStatusGeSe>()

                trnstatusList.forEach {
                    if (it.sertype == "1")
                        list.add(it)
                }
                trnstatusList.clear()
                trnstatusList.addAll(list)
                //Fetch the List in Recycler
                mAdapter = AdapterTrnStatus(this, list, true)
                val mLayoutManager: RecyclerView.LayoutManager
                mLayoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rv_recharge_report).layoutManager = mLayoutManager
                findViewById<RecyclerView>(R.id.rv_recharge_report).itemAnimator =
                    DefaultItemAnimator()
                findViewById<RecyclerView>(R.id.rv_recharge_report).adapter = mAdapter
                findViewById<TextView>(R.id.tvnoservuce).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_recharge_report).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.rv_recharge_report).visibility = View.GONE
                findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            findViewById<RecyclerView>(R.id.rv_recharge_report).visibility = View.GONE
            findViewById<TextView>(R.id.tvnoservuce).visibility = View.VISIBLE
            ex.printStackTrace()
        }
    }

    /**
     * This looks up the operator for the customer mobile number at position and stores it in
     * mnpServiceName, or stores "Failed". The callback is invoked on success, on a server error,
     * on a parse failure, on a network error and when the body is empty. It is called from
     * an IO coroutine, so the dialog is shown through runOnUiThread.
     */
    fun checkOperator(position: Int, callBack: (Int) -> Unit) {
        runOnUiThread {
            showProgressDialog(this)
        }
        try {
            // The request carries the stored mobile number and SMS password, both trimmed, plus
            // the customer number of the row at position. A position outside the list throws here
            // and is handled by the outer catch.
            val envelope = (soapRequestdata(
                "<MRREQ><REQTYPE>MOPRCH</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                        "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD>" +
                        "<MOBNO>" + trnstatusList[position].custmobno + "</MOBNO></MRREQ>",
                "MobileOperatorCheck"
            ))

            // The "application/soap+xml" content type marks the body as a SOAP 1.2 envelope. The
            // tag names these requests in AndroidNetworking.
            AndroidNetworking.post("https://service.example/WebService/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(envelope!!.toByteArray())
                .setTag("MobileOperatorCheck")
                .setPriority(Priority.HIGH)
                .build().getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isEmpty()) {
                            trnstatusList[position].mnpServiceName = "Failed"
                            callBack(1)
                            return
                        }

                        try {
                            var responsefromServer: String
                            // the JSON payload is embedded inside the SOAP envelope
                            responsefromServer = response.substring(
                                response.indexOf("{", 0),
                                response.lastIndexOf("}") + 1
                            )
                            val jobj = JSONObject(responsefromServer)

                            val rspObject = jobj.getJSONObject("MRRESP")

                            val scode = rspObject.getInt("STCODE")
                            // The value is discarded, but the call makes a missing STMSG throw,
                            // which leads to "Failed".
                            rspObject.getString("STMSG")

                            if (scode == 0) {
                                // On STCODE 0, STMSG must be an object containing OPER; otherwise
                                // the throw here is caught and the row becomes "Failed".
                                trnstatusList[position].mnpServiceName =
                                    rspObject.getJSONObject("STMSG").getString("OPER")
                                callBack(1)
                            } else {
                                trnstatusList[position].mnpServiceName = "Failed"
                                callBack(1)
                            }

                        } catch (ex: Exception) {
                            trnstatusList[position].mnpServiceName = "Failed"
                            callBack(1)
                            ex.printStackTrace()
                        }
                    }

                    override fun onError(error: ANError) {
                        // A non-zero code is logged with its body and detail, and a zero code with
                        // the detail only. Either way the row is marked "Failed" and the callback
                        // still runs, so the pending count can reach zero.
                        if (error.errorCode != 0) {
                            Log.d(
                                "TAG",
                                error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                            )
                        } else {
                            Log.d("TAG", error.errorDetail)
                        }
                        trnstatusList[position].mnpServiceName = "Failed"
                        callBack(1)
                    }
                })
        } catch (ex: Exception) {
            // Covers failures while building or sending the request, so the callback still runs
            // once for this row.
            ex.printStackTrace()
            trnstatusList[position].mnpServiceName = "Failed"
            callBack(1)
        }
    }
}
