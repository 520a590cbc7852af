/*
 * Shows member outstanding figures in a RecyclerView, one row per record. The constructor keeps
 * the list, onCreateViewHolder inflates memberout_cust_row, and ViewHolder finds its six text
 * views once. onBindViewHolder copies the record's code, firm name, received, refill, outstanding
 * and debit values into those views as they are, with no formatting or branching.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.MOutstandingGeSe
import com.lorvatix.R
import java.util.ArrayList

class AdapterMemberOutstanding(context: Context, mData: ArrayList<MOutstandingGeSe>) : RecyclerView.Adapter<AdapterMemberOutstanding.ViewHolder>() {
    var con: Context
    private val data: ArrayList<MOutstandingGeSe>
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.memberout_cust_row, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val se = data[i]
        viewHolder.txtMCode.setText(se.mcode)
        viewHolder.txtFirm.setText(se.firmname)
        viewHolder.txtReceived.setText(se.received)
        viewHolder.txtRefill.setText(se.refill)
        viewHolder.txtOutstanding.setText(se.outstanding)
        viewHolder.txtDebit.setText(se.debit)
    }

    /**
     * The count comes straight from the list passed to the constructor, which the adapter holds by
     * reference, so changes to that list show only after the adapter is notified.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holds the row's views, found once when the row is created, so each bind only sets text.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item: View
        var txtMCode: TextView
        var txtFirm: TextView
        var txtReceived: TextView
        var txtRefill: TextView
        var txtOutstanding: TextView
        var txtDebit: TextView

        init {
            txtMCode = row.findViewById(R.id.mcode)
            txtFirm = row.findViewById(R.id.firm)
            txtReceived = row.findViewById(R.id.receivedValue)
            txtRefill = row.findViewById(R.id.refillValue)
            txtOutstanding = row.findViewById(R.id.outstandingValue)
            txtDebit = row.findViewById(R.id.debitvalue)
            item = row
        }
    }

    init {
        data = mData
        con = context
    }
}
