package com.lorvatix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.GetSet.listview_data
import com.norvalia.Interface.bottomshhet
import com.lorvatix.Adapter.AdapterReport
import com.lorvatix.Adapter.AdapterReportTabs
import com.lorvatix.R

/**
 * Reports tab of HomePage: a grid of report tiles. The tiles of the date-range reports (ledger,
 * commission, top-up lists, ...) open AllFragReportsActivity, which hosts that report; the other
 * tiles (AEPS, credit-card, scan-and-pay reports, ...) are handled by AdapterReport, which opens
 * their own screens and uses HomePage for the outstanding and live-service callbacks. Retailers
 * (member type at or above RTLevel) get the retailer reports, distributors the downline reports.
 */
class ReportsFragment : Fragment() {

    /**
     * Rows shown by the Transactionstatus screen.
     */
    object Constvalue {
        val trnstatusList = ArrayList<TrnReportStatusGeSe>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_repots, container, false)

        // This tab only lists the reports; the date header and report container of the layout are
        // used by AllFragReportsActivity.
        view.findViewById<View>(R.id.allstatus).visibility = View.GONE
        view.findViewById<View>(R.id.trStatus).visibility = View.GONE
        view.findViewById<View>(R.id.calendar_date_display).visibility = View.GONE
        view.findViewById<View>(R.id.tv_from_date).visibility = View.GONE
        view.findViewById<View>(R.id.tv_to_date).visibility = View.GONE
        view.findViewById<View>(R.id.iv_search).visibility = View.GONE
        view.findViewById<View>(R.id.tab_reports).visibility = View.GONE
        view.findViewById<View>(R.id.fragment_reports_container).visibility = View.GONE

        val isRetailer = GeSe.membertype >= GeSe.RTLevel

        val rvReportlist = view.findViewById<RecyclerView>(R.id.rv_reportlist)
        rvReportlist.layoutManager = GridLayoutManager(requireContext(), 3)
        rvReportlist.adapter = ConcatAdapter(
            AdapterReportTabs(requireActivity(), hostedReports(isRetailer)),
            AdapterReport(requireActivity(), screenReports(isRetailer), requireActivity() as bottomshhet)
        )
        return view
    }

    /**
     * Reports shown inside AllFragReportsActivity; the tile name is the title it is opened with.
     */
    private fun hostedReports(isRetailer: Boolean): ArrayList<listview_data> {
        val list = ArrayList<listview_data>()
        if (isRetailer) {
            list.add(listview_data(R.drawable.ic_trnreport, getString(R.string.trn_report)))
            list.add(listview_data(R.drawable.ic_trnreport, getString(R.string.txt_myledger)))
            list.add(listview_data(R.drawable.ic_trnreport, getString(R.string.txt_earningreport)))
            list.add(listview_data(R.drawable.ic_trnreport, getString(R.string.txt_mycommission)))
            list.add(listview_data(R.drawable.ic_discount, getString(R.string.txt_discountmatrix)))
            list.add(listview_data(R.drawable.ic_topup, getString(R.string.txt_topupreclist)))
            list.add(listview_data(R.drawable.ic_topup, getString(R.string.lasttopup)))
            list.add(listview_data(R.drawable.ic_trnreport, getString(R.string.txt_productstatus)))
        } else {
            list.add(listview_data(R.drawable.ic_trnreport, getString(R.string.txt_myledger)))
            list.add(listview_data(R.drawable.ic_trnreport, getString(R.string.txt_mledger)))
            list.add(listview_data(R.drawable.ic_trnreport, getString(R.string.outstanding)))
            list.add(listview_data(R.drawable.ic_topup, getString(R.string.topuplist)))
            list.add(listview_data(R.drawable.ic_topup, getString(R.string.txt_topupreclist)))
            list.add(listview_data(R.drawable.ic_trnreport, getString(R.string.txt_earningreport)))
            list.add(listview_data(R.drawable.ic_discount, getString(R.string.txt_discountmatrix)))
            list.add(listview_data(R.drawable.ic_regestration, getString(R.string.lbl_memberlist)))
        }
        return list
    }

    /**
     * Reports with their own screens, opened by AdapterReport (retailers only).
     */
    private fun screenReports(isRetailer: Boolean): ArrayList<AdapterHomepageGeSe> {
        val list = ArrayList<AdapterHomepageGeSe>()
        if (isRetailer) {
            list.add(tile(getString(R.string.aeps_report), R.drawable.ic_trnreport))
            list.add(tile(getString(R.string.aeps_settelment_report), R.drawable.ic_bank))
            list.add(tile(getString(R.string.matm_report), R.drawable.ic_trnreport))
            list.add(tile(getString(R.string.cms_report), R.drawable.ic_trnreport))
            list.add(tile(getString(R.string.aaharpayrpt), R.drawable.ic_trnreport))
            list.add(tile(getString(R.string.txt_ccreport), R.drawable.creditcard))
            list.add(tile(getString(R.string.cc_refund), R.drawable.creditcard))
            list.add(tile(getString(R.string.scanandpayrpt2), R.drawable.ic_qrcode))
        }
        return list
    }

    private fun tile(name: String, icon: Int): AdapterHomepageGeSe {
        val ge = AdapterHomepageGeSe()
        ge.name = name
        // AdapterReport resolves the icon with getIdentifier(id.toString()), which returns a
        // numeric name as the resource id itself.
        ge.id = icon
        return ge
    }
}
