/*
 * Binds a list of voucher records to a RecyclerView, one voucherinput row per record.
 * onCreateViewHolder inflates the row, and ViewHolder looks up its text views once.
 * onBindViewHolder then copies vno, firm, vdate, refno, amount and remarks into them. The list is
 * held by reference, so changes to it show only after the RecyclerView is notified.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.VoucherGeSe
import com.lorvatix.R

import java.io.File
import java.util.ArrayList

class AdapterVoucherReport(context: Context, mData: ArrayList<VoucherGeSe>, relayout: Int) :
        RecyclerView.Adapter<AdapterVoucherReport.ViewHolder>() {
    private val data: ArrayList<VoucherGeSe>
    var con: Context
    lateinit var tempfile: File
    lateinit var baseActivity: BaseActivity
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterVoucherReport.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.voucherinput, parent, false)

        return ViewHolder(itemView)
    }

    /**
     * Each !! throws if the inflated layout lacks that id, because findViewById then returns null.
     */
    override fun onBindViewHolder(reportViewHolder: AdapterVoucherReport.ViewHolder, position: Int) {
        val se = data[position]
        reportViewHolder.vno!!.text = se.vno
        reportViewHolder.firmname!!.text = se.firm
        reportViewHolder.vdate!!.text = se.vdate
        reportViewHolder.refno!!.text = se.refno
        reportViewHolder.amount!!.text = se.amount
        reportViewHolder.remarks!!.text = se.remarks
    }

    /**
     * Follows the list's size at each call.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up every row view once at creation, so rebinding a recycled row skips the lookups.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var vno: TextView?
        var firmname: TextView?
        var vdate: TextView?
        var refno: TextView?
        var amount: TextView?
        var remarks: TextView?
        var cancelIcon: ImageView?
        var item: View

        init {
            item = row
            vno = row.findViewById(R.id.voucherNo)
            firmname = row.findViewById(R.id.firmname)
            vdate = row.findViewById(R.id.vdate)
            refno = row.findViewById(R.id.refNo)
            amount = row.findViewById(R.id.amount)
            remarks = row.findViewById(R.id.remarks)
            cancelIcon = row.findViewById(R.id.cancel_voucher)
        }
    }

    init {
        data = mData
        con = context
    }
}
