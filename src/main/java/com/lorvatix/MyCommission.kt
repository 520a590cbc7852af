/*
 * Shows a commission report as a table with fixed headers, with one column per day of a range of
 * at most 15 days. The range lives in the static fromDate and toDate strings of
 * AllFragReportsActivity. The two date pickers write those strings, and getmycommission reads
 * them, counts the days and calls the GetMyCommission service. Its callback, getearningres, turns
 * the reply into a list of MyCommissionGeSe rows: a first row of day numbers, then one row per
 * service, each holding one value per day in Discount. MyAdapter maps that list and the day count
 * onto table cells.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.inqbarna.tablefixheaders.TableFixHeaders
import com.lorvatix.Adapter.SampleTableAdapter
import com.lorvatix.GetSet.MyCommissionGeSe
import com.lorvatix.fragment.AllFragReportsActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

class MyCommission : BaseAllFragments() {
    /**
     * Rows handed to MyAdapter. The list is cleared at the start of each reply, and once a reply
     * is parsed, index 0 holds the day-number row.
     */
    var mycommissionarray: ArrayList<MyCommissionGeSe> = ArrayList()
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var rv_rpt: RecyclerView? = null
    var search: ImageView? = null
    lateinit var cal: Calendar
    /**
     * Parses both the host's date strings and the picker's unpadded ones such as 5/3 plus a year,
     * because parsing accepts fewer digits than the pattern shows.
     */
    val sdf = SimpleDateFormat("dd/MM/yyyy")
    /**
     * Day cursor. It is stepped one day at a time while a row is built, then reset from fromDate
     * so that the next row starts on the same day.
     */
    var frdate: Date? = null
    var tdate: Date? = null
    var data: ArrayList<String>? = null
    /**
     * Inclusive day count of the range, so the same from and to date gives 1.
     */
    var totaldays: Long = 0
    /**
     * Day of month under the cursor. It selects the reply key D<frday> and the header labels.
     */
    var frday = 0
    var currentdate: String? = null
    /**
     * Milliseconds from the from date to the to date, kept so that each row can recompute
     * totaldays.
     */
    var diff: Long = 0
    /**
     * One calendar shared by every row loop to add a day to frdate.
     */
    var cal1 = Calendar.getInstance()
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    var myCommissionGeSe: MyCommissionGeSe? = null

    lateinit var commonGeSe: CommonGeSe
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.mycommission)


    }
    /**
     * Reloads the report for whatever dates the host currently holds.
     */
    override fun refreshData() {
        getmycommission()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tv_fromdate = contentView.findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = contentView.findViewById<View>(R.id.setTrnTodate) as TextView
        search = contentView.findViewById<View>(R.id.imgsearch) as ImageView
        // Each picker writes its pick straight into the host's static date, so the next search and
        // any other report that reads it use the same range.
        Tv_fromdate!!.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                requireActivity(),
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->


                    fromday = dayOfMonth
                    // DatePicker months run from 0, so one is added here and subtracted again when
                    // the dialog is opened.
                    frommonth = monthOfYear + 1
                    fromyear = year


                    AllFragReportsActivity.fromDate = "$fromday/$frommonth/$fromyear"
                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                }, fromyear, frommonth - 1, fromday
            )
            fromDatePickerDialog = datePickerDialog
            datePickerDialog.show()
        }
        Tv_todate!!.setOnClickListener {
            val dpd = DatePickerDialog(
                requireActivity(), DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year


                    AllFragReportsActivity.toDate = "$today/$tomonth/$toyear"
                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                }, toyear, tomonth - 1, today
            )
            toDatePickerDialog = dpd
            dpd.show()
        }
        search!!.setOnClickListener {
            getmycommission()
        }
        // The first load runs as soon as the view exists, using the host's dates and not any pick
        // made here.
        getmycommission()

    }

    private fun getmycommission() {
        // The table's days start at the host's from date and run to its to date; the pickers
        // here set the same dates.
        frdate = sdf.parse(AllFragReportsActivity.fromDate)
        // The to date is parsed without being stored; only the difference is kept.
        diff = sdf.parse(AllFragReportsActivity.toDate)!!.time - frdate!!.time
        fromday = DateFormat.format("dd", frdate!!).toString().toInt()
        frday = fromday
        // TimeUnit truncates to whole days, and the +1 counts both ends. For example, day 1 to day
        // 15 gives 14 days of difference, so totaldays is 15.
        totaldays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1
        // A range of 16 or more days only shows a message and sends no request, so the table keeps
        // its last contents.
        if (totaldays > 15) {
            toastValidationMessage(
                requireActivity(),
                "To watch my commission report more than 15 days please  use website",
                R.drawable.error
            )
        } else {
            try {
                // The request carries the from and to dates as given. The reply arrives through
                // the Websercall callback and is parsed by getearningres.
                CommonWebservice(
                    requireActivity(),
                    "<REQTYPE>GMC</REQTYPE><MEMBERCODE></MEMBERCODE><FD>" + AllFragReportsActivity.fromDate + "</FD><TD>" + AllFragReportsActivity.toDate + "</TD>",
                "GetMyCommission",
                "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getearningres(jsonobj)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Only STCODE 0 is parsed; any other code shows STMSG as the error text. Any JSON or date
     * failure inside ends the method through the catch without updating the table.
     */
    private fun getearningres(jsonobj: JSONObject) {
        mycommissionarray.clear()
        try {
            if (jsonobj.getInt("STCODE") == 0) {
                val jobj = jsonobj.getJSONObject("STMSG")
                val `object` = jobj.getJSONObject("NewDataSet")
                // Table arrives as a JSONArray when there are several service rows and as a single
                // JSONObject when there is one, so both shapes are handled.
                val o = `object`["Table"]
                var i = 0
                if (o is JSONArray) {
                    val jArray = `object`.getJSONArray("Table")
                    // A do-while reads element 0 before checking the length.
                    do {
                        // Header row listing the day numbers of the selected range
                        if (i == 0) {
                            myCommissionGeSe = MyCommissionGeSe()
                            myCommissionGeSe!!.ServiceName = "Service"
                            myCommissionGeSe!!.ServiceTotal = "Total"
                            data = ArrayList()
                            data!!.clear()
                            var j: Long = 0
                            while (j < totaldays) {
                                j += 1
                                // The header row stores day numbers rather than reply values. For
                                // day 30 to day 2 of the following month, this gives 30, 31, 1, 2
                                // when the first month has 31 days.
                                data!!.add(frday.toString().toString())
                                cal1.time = frdate
                                cal1.add(Calendar.DATE, 1)
                                frdate = cal1.time
                                var s: String = frdate.toString()
                                frday = DateFormat.format("dd", frdate!!).toString().toInt()
                            }
                            // The cursor is restored here so that the service row below starts
                            // again on the from day.
                            frdate = sdf.parse(AllFragReportsActivity.fromDate)
                            myCommissionGeSe!!.Discount = data!!
                            mycommissionarray.add(myCommissionGeSe!!)
                            // The reset uses fromday, the day of the host's from date, as the
                            // starting day number.
                            frday = fromday
                        }
                        val jsonObject = jArray.getJSONObject(i)
                        myCommissionGeSe = MyCommissionGeSe()
                        myCommissionGeSe!!.ServiceName = jsonObject.getString("ParaName")
                        myCommissionGeSe!!.ServiceTotal = jsonObject.getString("Total")
                        data = ArrayList()
                        data!!.clear()
                        var j: Long = 0
                        totaldays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1
                        while (j < totaldays) {
                            j += 1
                            // Values are read by day of month, not by position. The range in the
                            // example above reads D30, D31, D1 and D2, and a missing key throws.
                            data!!.add(jsonObject.getString("D$frday").toString())
                            cal1.time = frdate
                            cal1.add(Calendar.DATE, 1)
                            frdate = cal1.time
                            frday = DateFormat.format("dd", frdate!!).toString().toInt()
                        }
                        frdate = sdf.parse(AllFragReportsActivity.fromDate)
                        myCommissionGeSe!!.Discount = data!!
                        mycommissionarray.add(myCommissionGeSe!!)
                        // Restores the day number for the next element of the array.
                        frday = fromday
                        i++
                    } while (i < jArray.length())
                } else if (o is JSONObject) {
                    // The single-object case builds the same two rows as the first pass of the
                    // array loop: the day-number row, then the one service row.
                    myCommissionGeSe = MyCommissionGeSe()
                myCommissionGeSe!!.ServiceName = "Service"
                    myCommissionGeSe!!.ServiceTotal = "Total"
                    data = ArrayList()
                    data!!.clear()
                    var j: Long = 0
                    totaldays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1
                    while (j < totaldays) {
                        j += 1
                        data!!.add(frday.toString().toString())
                        cal1.time = frdate
                        cal1.add(Calendar.DATE, 1)
                        frdate = cal1.time
                        frday = DateFormat.format("dd", frdate!!).toString().toInt()
                    }
                    frdate = sdf.parse(AllFragReportsActivity.fromDate)
                    myCommissionGeSe!!.Discount = data!!
                    mycommissionarray.add(myCommissionGeSe!!)
                    frday = fromday
                    val jsonObject = `object`.getJSONObject("Table")
                    myCommissionGeSe = MyCommissionGeSe()
                    myCommissionGeSe!!.ServiceName = jsonObject.getString("ParaName")
                    myCommissionGeSe!!.ServiceTotal = jsonObject.getString("Total")
                    data = ArrayList()
                    data!!.clear()
                    j = 0
                    totaldays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1
                    while (j < totaldays) {
                        j += 1
                        data!!.add(jsonObject.getString("D$frday").toString())
                        cal1.time = frdate
                        cal1.add(Calendar.DATE, 1)
                        frdate = cal1.time
                        frday = DateFormat.format("dd", frdate!!).toString().toInt()
                    }
                    frdate = sdf.parse(AllFragReportsActivity.fromDate)
                    myCommissionGeSe!!.Discount = data!!
                    mycommissionarray.add(myCommissionGeSe!!)
                    frday = fromday
                }


                if (mycommissionarray.size > 0) {
                    // The table takes totaldays as its number of day columns, so it must match the
                    // length of each row's Discount list.
                    var tableFixHeaders = view
                        ?.findViewById<View>(R.id.discount_table) as TableFixHeaders
                    val mAdapter1 = MyAdapter(
                        requireActivity(),
                        mycommissionarray,
                        totaldays.toInt()
                    )
                    tableFixHeaders.setAdapter(mAdapter1)
                }
            } else {
                toastValidationMessage(
                    requireActivity(),
                    jsonobj.getString("STMSG"),
                    R.drawable.error
                )
                rv_rpt!!.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adapts the row list to TableFixHeaders. Row -1 and column -1 are the fixed header row and
     * column. Columns 0 to totaldays-1 are days, and column totaldays is the total. For 15 days,
     * that means columns 0–14 plus column 15.
     */
    class MyAdapter(context: Context, list: ArrayList<MyCommissionGeSe>, totaldays: Int) :
        SampleTableAdapter(context) {
        private var datacla: ArrayList<MyCommissionGeSe>
        private val width: Int
        private val width2: Int
        private val height: Int
        private val heigh2: Int
        private val finaltotaldays: Int
        /**
         * The fixed left column, which shows service names, uses the 100sdp width; every other
         * column uses 50sdp.
         */
        override fun getWidth(column: Int): Int {
            return if (column == -1) {
                width
            } else {
                width2
            }
        }

        /**
         * The fixed top row gets the 1sdp height. The visible header is list row 0, the day-number
         * row.
         */
        override fun getHeight(row: Int): Int {
            return if (row == -1) {
                height
            } else {
                heigh2
            }
        }

        /**
         * For row 0 and above, column -1 gives ServiceName, column c inside the day range gives
         * Discount[c], and column totaldays gives ServiceTotal. The fixed top row is blank in
         * every column from -1 to totaldays.
         */
        override fun getCellString(row: Int, column: Int): String {
            if (datacla.size == 0) {
                return ""
            }
            if (row == -1) {
                if (column == -1) {
                    return ""
                } else {
                    var i = 0
                    val max = finaltotaldays + 1
                    while (i < max) {
                        i++
                        if (column == i - 1) {
                            return ""
                        }
                    }
                }
            }
            // Row 0 here is the built header row, so its cells read Service, the day numbers and
            // Total.
            val model = datacla[row]
            return if (column == -1) {
                model.ServiceName
            } else {
                var i = 0
                while (i < finaltotaldays) {
                    i++
                    if (column == i - 1) return model.Discount!![i - 1]
                }
                if (column.toLong() == finaltotaldays.toLong()) model.ServiceTotal else ""
            }
        }

        /**
         * Type 0 is the fixed top row and type 1 every other cell, matching getItemViewType; any
         * other value throws.
         */
        override fun getLayoutResource(row: Int, column: Int): Int {
            return when (getItemViewType(row, column)) {
                0 -> R.layout.item_table1_header
                1 -> R.layout.item_table1
                else -> throw RuntimeException("Exception In Table Generate")
            }
        }

        override fun getRowCount(): Int {
            return datacla.size
        }

        override fun getColumnCount(): Int {
            // One column per day plus the total column; the service-name column is the fixed
            // column -1 and is not counted.
            return finaltotaldays + 1
        }

        override fun getViewTypeCount(): Int {
            return finaltotaldays + 2
        }

        override fun getItemViewType(row: Int, column: Int): Int {
            return if (row < 0) 0 else 1
        }

        /**
         * Pixel sizes are read once here from sdp dimension resources.
         */
        init {
            this.datacla = list
            finaltotaldays = totaldays
            val resources = context.resources
            width = resources.getDimensionPixelSize(R.dimen._100sdp)
            width2 = resources.getDimensionPixelSize(R.dimen._50sdp)
            height = resources.getDimensionPixelSize(R.dimen._1sdp)
            heigh2 = resources.getDimensionPixelSize(R.dimen._60sdp)
            this.datacla = list
        }
    }
}
