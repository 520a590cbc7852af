/*
 * Hosts whichever report fragment matches the tile name it was opened with, under a shared from/to
 * date header. The chosen dates live in companion fields rather than in the fragment, so reports
 * read AllFragReportsActivity.fromDate and toDate. The date pickers update those fields and the
 * labels, and the search icon asks the hosted fragment to reload. Distributors opening the
 * discount matrix without a type first get a choice dialog instead of a report.
 */
package com.lorvatix.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.lorvatix.DiscountMatrix
import com.lorvatix.EarningsReport
import com.lorvatix.LastTopupActivity
import com.lorvatix.MemberList
import com.lorvatix.MemberOutstanding
import com.lorvatix.MyCommission
import com.lorvatix.MyLedger
import com.lorvatix.R
import com.lorvatix.TopupList
import com.lorvatix.TopupReciveList
import com.lorvatix.TransactionReport
import com.lorvatix.customdialogdiscountmatrixoption
import com.lorvatix.ecommerce.EcommReportInput

import java.util.Calendar

/**
 * Host screen for the report fragments (BaseAllFragments) opened from the Reports tab. The
 * "title" extra is the report tile name; it picks the fragment shown in
 * fragment_reports_container and becomes the toolbar title. The from/to date header sets
 * fromDate and toDate, which the report requests read; the search icon reloads the report
 * through refreshData. Both dates start at today, as d/M/yyyy.
 */
class AllFragReportsActivity : BaseActivity() {

    companion object {
        /**
         * Shared by every instance and by any reader in the process. Each onCreate resets both to
         * today, so a new report screen never keeps the previous range.
         */
        var fromDate = ""
        var toDate = ""
    }

    private var report: BaseAllFragments? = null

    /**
     * Day, month and year of each end, kept as numbers so each date picker opens on the current
     * choice; months are held 1-based.
     */
    private var fromday = 0
    private var frommonth = 0
    private var fromyear = 0
    private var today = 0
    private var tomonth = 0
    private var toyear = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_repots)

        val title = intent.getStringExtra("title") ?: ""
        useToolbar(title)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        // The report list and tabs of the layout belong to the Reports tab, not to this screen.
        findViewById<View>(R.id.ll_reports).visibility = View.GONE
        findViewById<View>(R.id.rv_reportlist).visibility = View.GONE
        findViewById<View>(R.id.tab_reports).visibility = View.GONE
        findViewById<View>(R.id.allstatus).visibility = View.GONE
        findViewById<View>(R.id.trStatus).visibility = View.GONE
        findViewById<TextView>(R.id.tv_header_reports).text = title

        val cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so +1 gives the human month, and no zero padding is added:
        // the fifth of March becomes 5/3/ followed by the year.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        fromDate = "$fromday/$frommonth/$fromyear"
        toDate = "$today/$tomonth/$toyear"

        val tvFromDate = findViewById<TextView>(R.id.tv_from_date)
        val tvToDate = findViewById<TextView>(R.id.tv_to_date)
        val tvRange = findViewById<TextView>(R.id.calendar_date_display)
        tvFromDate.text = fromDate
        tvToDate.text = toDate
        tvRange.text = "$fromDate -- $toDate"

        tvFromDate.setOnClickListener {
            // DatePickerDialog takes and returns 0-based months, hence monthOfYear + 1 in the
            // callback and frommonth - 1 when opening it.
            DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                fromDate = "$fromday/$frommonth/$fromyear"
                tvFromDate.text = fromDate
                tvRange.text = "$fromDate -- $toDate"
            }, fromyear, frommonth - 1, fromday).show()
        }
        tvToDate.setOnClickListener {
            DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                toDate = "$today/$tomonth/$toyear"
                tvToDate.text = toDate
                tvRange.text = "$fromDate -- $toDate"
            }, toyear, tomonth - 1, today).show()
        }
        findViewById<View>(R.id.iv_search).setOnClickListener {
            // Does nothing while no report is hosted, as after the Coming Soon path or the
            // discount matrix dialog.
            report?.refreshData()
        }

        // A distributor first picks which discount matrix to see; the choice opens this screen again
        // with its "type".
        if (title == getString(R.string.txt_discountmatrix) && GeSe.membertype == "3" && !intent.hasExtra("type")) {
            // The dialog is shown through the framework fragmentManager. Returning here leaves
            // report null, so search stays inert until the screen is reopened with a type.
            customdialogdiscountmatrixoption().show(fragmentManager, "dialog")
            return
        }
        report = reportFor(title)
        // Titles with no branch in reportFor end here: the toast shows, and the screen keeps only
        // its date header.
        if (report == null) {
            toastValidationMessage(this, "Coming Soon", R.drawable.error)
            return
        }
        // replace drops any fragment already in the container, so exactly one report is shown.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_reports_container, report!!)
            .commit()
    }

    /**
     * The report fragment for a tile name, or null for a name that has no hosted report.
     */
    private fun reportFor(title: String): BaseAllFragments? {
        // Titles are compared with localized strings, so the tile text from ReportsFragment must
        // come from the same getString calls. Both ledger titles build MyLedger and pass the title
        // on.
        return when (title) {
            getString(R.string.trn_report) -> TransactionReport()
            getString(R.string.txt_myledger) -> MyLedger(title)
            getString(R.string.txt_mledger) -> MyLedger(title)
            getString(R.string.txt_earningreport) -> EarningsReport()
            getString(R.string.txt_mycommission) -> MyCommission()
            getString(R.string.txt_discountmatrix) -> DiscountMatrix()
            getString(R.string.txt_topupreclist) -> TopupReciveList()
            getString(R.string.topuplist) -> TopupList()
            getString(R.string.lasttopup) -> LastTopupActivity()
            getString(R.string.outstanding) -> MemberOutstanding()
            getString(R.string.lbl_memberlist) -> MemberList()
            getString(R.string.txt_productstatus) -> EcommReportInput()
            else -> null
        }
    }
}
