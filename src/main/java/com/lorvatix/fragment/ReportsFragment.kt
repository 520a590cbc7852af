/*
 * Reports tab that shows a three-column grid of report tiles chosen by member level, leaving the
 * report itself to AllFragReportsActivity. It also re-exposes TransactionReport's status rows
 * under Constvalue.
 */
package com.lorvatix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.GetSet.listview_data
import com.lorvatix.Adapter.AdapterReportTabs
import com.lorvatix.R
import com.lorvatix.TransactionReport
import com.lorvatix.databinding.FragmentRepotsBinding

/**
 * Reports tab of HomePage: a grid of report tiles (AdapterReportTabs). A tile opens
 * AllFragReportsActivity with its name as the "title", which hosts that report under a date
 * range. Retailers (member type at or above RTLevel) get the retailer reports, distributors the
 * downline reports.
 */
class ReportsFragment : Fragment() {

    /**
     * Rows shown by the Transactionstatus screen: the transactions the transaction report loaded
     * last.
     */
    object Constvalue {
        /**
         * Read through on every access rather than stored here, so it always follows whatever
         * TransactionReport.Constvalue holds.
         */
        val trnstatusList: ArrayList<TrnReportStatusGeSe>
            get() = TransactionReport.Constvalue.trnstatusList
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentRepotsBinding.inflate(inflater, container, false)

        // This tab only lists the reports; the header, date range and report container of the
        // layout are used by AllFragReportsActivity.
        for (v in listOf(binding.allstatus, binding.trStatus, binding.calendarDateDisplay, binding.tvFromDate, binding.tvToDate,
                binding.ivSearch, binding.tabReports, binding.fragmentReportsContainer, binding.tvHeaderReports)) {
            v.visibility = View.GONE
        }

        binding.rvReportlist.layoutManager = GridLayoutManager(requireContext(), 3)
        // Both member codes are parsed as integers. With RTLevel "5", member type "5" or "6" gets
        // the retailer list and "3" the distributor list. A non-numeric value throws
        // NumberFormatException.
        binding.rvReportlist.adapter = AdapterReportTabs(requireActivity(), reports(GeSe.membertype.toInt() >= GeSe.RTLevel.toInt()))
        return binding.root
    }

    /**
     * The reports AllFragReportsActivity hosts; the tile name is the title it is opened with.
     */
    private fun reports(isRetailer: Boolean): ArrayList<listview_data> {
        // Retailers get seven tiles and distributors nine. Every name needs a branch in
        // AllFragReportsActivity.reportFor, or its tile opens Coming Soon.
        val names = if (isRetailer) {
            listOf(R.string.trn_report, R.string.txt_myledger, R.string.txt_earningreport, R.string.txt_mycommission,
                R.string.txt_discountmatrix, R.string.txt_topupreclist, R.string.txt_productstatus)
        } else {
            listOf(R.string.txt_myledger, R.string.txt_mledger, R.string.outstanding, R.string.topuplist,
                R.string.txt_topupreclist, R.string.lasttopup, R.string.txt_earningreport, R.string.txt_discountmatrix,
                R.string.lbl_memberlist)
        }
        val icons = mapOf(R.string.txt_discountmatrix to R.drawable.ic_discount, R.string.topuplist to R.drawable.ic_topup,
            R.string.txt_topupreclist to R.drawable.ic_topup, R.string.lasttopup to R.drawable.ic_topup,
            R.string.lbl_memberlist to R.drawable.ic_regestration)
        // Tiles missing from the icon map fall back to ic_trnreport. Labels go through getString
        // so they equal the titles reportFor compares.
        return ArrayList(names.map { listview_data(icons[it] ?: R.drawable.ic_trnreport, getString(it)) })
    }
}
