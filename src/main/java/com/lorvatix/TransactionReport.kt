/*
 * Shows transaction reports as twelve service tabs in a ViewPager, filtered by a status chosen
 * from a list dialog. onViewCreated binds the views and requests any missing permissions. It then
 * links the tabs to the pager, resets the shared status code and builds the pages. setupViewPager
 * builds a fresh adapter each time it runs: on start, on search tap, after a status pick and on
 * refreshData. Each page receives its tab index, the date range held in AllFragReportsActivity and
 * Constvalue.tempstatus. The status code lives in the nested Constvalue object, so it is shared
 * process-wide rather than held per screen.
 */
package com.lorvatix

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.google.android.material.tabs.TabLayout
import com.lorvatix.Adapter.SpinnerAdapter
import com.lorvatix.fragment.AllFragReportsActivity
import com.lorvatix.fragment.TransactionReportFragment

import java.util.Calendar

class TransactionReport : BaseAllFragments() {
    /**
     * Rebuilds every page with the current dates and status; viewPager!! throws if this runs
     * before onViewCreated has assigned it.
     */
    override fun refreshData() {
        setupViewPager(viewPager!!)
    }

    /**
     * Ends up holding only the last fragment created in the setupViewPager loop.
     */
    private lateinit var transactionReportFragment: TransactionReportFragment

    var mData = ArrayList<TrnReportStatusGeSe>()
    private var sp_status: TextView? = null
    lateinit var cal: Calendar
    private var fromday: Int = 0
    private var frommonth: Int = 0
    private var fromyear: Int = 0
    private var today: Int = 0
    private var tomonth: Int = 0
    private var toyear: Int = 0
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var currentdate: String? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    lateinit var commonGeSe: CommonGeSe
    private lateinit var PERMISSIONS: Array<String>
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    var aa: SpinnerAdapter? = null
    var search: ImageView? = null
    /**
     * Array order sets each tab's index, which is passed to newInstance, so reordering changes
     * what each page is asked to load.
     */
    private val tabArray = arrayOf(
        "All Services", "Mobile Recharge", "DTH", "PostPaid", "Electricity Bill",
        "Landline Bill", "Gas Bill", "Insurance", "Emi", "Water Bill", "Fastag", "Other Utilities"
    )
    private val Status: String = ""
    var StatusArray = java.util.ArrayList<String>()
    private val StatusI = HashMap<String, String>()
    /**
     * These labels fill the status dialog and are matched case-insensitively to the codes "-1"
     * through "6" in status_dialog.
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")
    /**
     * A nested object has a single instance, so tempstatus is shared by every TransactionReport
     * and by any other code that reads it; "-1" stands for all statuses.
     */
    object Constvalue {
        val trnstatusList = ArrayList<TrnReportStatusGeSe>()
        var alltrnstatusList = ArrayList<TrnReportStatusGeSe>()
        var tempstatus = "-1"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_report)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tv_fromdate = contentView.findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = contentView.findViewById<View>(R.id.setTrnTodate) as TextView
        search = contentView.findViewById<View>(R.id.imgsearch) as ImageView
        // From API 33 the requested set drops the two storage permissions and keeps only the
        // location pair.
        PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        // Request code 1 identifies this request in the permission result callback; the screen
        // continues building whether or not access is granted.
        if (!hasPermissions(requireActivity(), *PERMISSIONS)) {
            ActivityCompat.requestPermissions(requireActivity(), PERMISSIONS, 1)
        }

        viewPager = contentView.findViewById<View>(R.id.pager) as ViewPager
        sp_status = contentView.findViewById<TextView>(R.id.trStatus)
        tabLayout = contentView.findViewById<View>(R.id.tabs) as TabLayout
        // Tab titles come from the adapter's getPageTitle, so they follow tabArray.
        tabLayout!!.setupWithViewPager(viewPager)

        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting a tab moves the pager; the branches below only log the tab number,
                // which is the index plus one.
                viewPager?.currentItem = tab.position
                when (tab.position) {
                    0 -> {
                        Log.e("TAG", "TAB1")
                    }
                    1 -> {
                        Log.e("TAG", "TAB2")
                    }
                    2 -> {
                        Log.e("TAG", "TAB3")
                    }
                    3 -> {
                        Log.e("TAG", "TAB4")
                    }
                    4 -> {
                        Log.e("TAG", "TAB5")
                    }
                    5 -> {
                        Log.e("TAG", "TAB6")
                    }
                    6 -> {
                        Log.e("TAG", "TAB7")
                    }
                    7 -> {
                        Log.e("TAG", "TAB8")
                    }
                    8 -> {
                        Log.e("TAG", "TAB9")
                    }
                    9 -> {
                        Log.e("TAG", "TAB10")
                    }
                    10 -> {
                        Log.e("TAG", "TAB11")
                    }
                    11 -> {
                        Log.e("TAG", "TAB12")
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

        })

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        frommonth = cal.get(Calendar.MONTH)
        // Calendar.MONTH is zero-based, so January gives 0 and is stored here as 1.
        frommonth += 1
        val statusOption = resources.getStringArray(R.array.statusOption)
        // StatusI maps each statusOption label to its index as a string, e.g. the third label maps
        // to "2". The dialog itself uses mtStatus, not these collections.
        for (i in statusOption.indices) {
            StatusI.put(statusOption[i], i.toString())
            StatusArray.add(statusOption[i])
        }
        // Shows the unfiltered state and resets tempstatus to "-1" to match.
        Constvalue.tempstatus = "-1"
        sp_status!!.text = "All Status"
        // Tapping the status text opens the picker, which updates this same TextView.
        sp_status!!.setOnClickListener { status_dialog(sp_status!!) }

        setupViewPager(viewPager!!)

        // Search rebuilds the pages so that they pick up the current date range and status.
        search!!.setOnClickListener {
            setupViewPager(viewPager!!)
        }
    }

    /**
     * Builds a cancelable, untitled dialog listing mtStatus. A tap shows the label, maps it to a
     * status code, rebuilds the pages and closes the dialog.
     */
    private fun status_dialog(spStatus: TextView) {
        val dialog = Dialog(requireActivity())
        // The transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val lvpdt = dialog.findViewById<ListView>(R.id.product_listview)
        lvpdt.adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, mtStatus)
        lvpdt.onItemClickListener = OnItemClickListener { _, view, _, _ ->
            val productname =
                (view as TextView).text.toString()
                    .toString() // getting the text of selected item and set into textbox
           spStatus.text = productname

            // Matching ignores case, so "Success" matches "SUCCESS" and gives "1"; any label not
            // listed falls through to "-1".
            if (productname.equals("ALL STATUS", true)) {
                Constvalue.tempstatus = "-1"
            }else if (productname.equals("SUCCESS", true)) {
                Constvalue.tempstatus = "1"
            }
            else if (productname.equals("PROVIDER FAIL", true)) {
                Constvalue.tempstatus = "2"
            }
            else if (productname.equals("SYSTEM FAIL", true)) {
                Constvalue.tempstatus = "3"
            }
            else if (productname.equals("HOLD", true)) {
                Constvalue.tempstatus = "4"
            }
            else if (productname.equals("REFUND", true)) {
                Constvalue.tempstatus = "5"
            }
            else if (productname.equals("UNDER QUEUE", true)) {
                Constvalue.tempstatus = "6"
            }
            else{
                Constvalue.tempstatus = "-1"
            }
            // The pages are rebuilt only after tempstatus is set, so the new fragments receive the
            // new code.
            setupViewPager(viewPager!!)
            dialog.dismiss()
        }
        lvpdt.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * Each call creates a new adapter and twelve new fragments, each made by newInstance(i, "0",
     * fromDate, toDate, tempstatus), and replaces the pager's adapter.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(requireActivity().supportFragmentManager)
        for (i in tabArray.indices) {
            val mForCustomerFragment: TransactionReportFragment = TransactionReportFragment()
            transactionReportFragment = mForCustomerFragment
            val newInstance =
                transactionReportFragment.newInstance(
                    i,
                    "0",
                    AllFragReportsActivity.fromDate,
                    AllFragReportsActivity.toDate,
                    Constvalue.tempstatus
                )
            adapter.addFrag(newInstance, tabArray[i])
        }
        viewPager.adapter = adapter
    }


    /**
     * Keeps fragments and titles in two parallel lists, so index i in one matches index i in the
     * other.
     */
    private class ViewPagerAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager!!) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()
        /**
         * Every new adapter takes the next value of a counter shared by all instances; the first
         * adapter gets 1.
         */
        private val generationId: Long = ++generation

        private companion object {
            var generation = 0L
        }

        override fun getItemId(position: Int): Long {
            // FragmentPagerAdapter tags each fragment by its item ID and reuses a fragment already
            // tagged that way. Shifting the generation keeps IDs distinct across rebuilds, so new
            // fragments are shown in place of old ones. For example, generation 3 at position 2
            // gives 3*65536+2 = 196610. Positions stay apart while they are below 65536.
            return (generationId shl 16) + position
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFrag(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }


}
