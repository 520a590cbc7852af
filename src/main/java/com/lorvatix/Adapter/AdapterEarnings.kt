/*
 * Shows a list of EarningReportGeSe entries in a RecyclerView, with one row per entry.
 * onCreateViewHolder inflates earnings_cust_row, and the ViewHolder looks up its five TextViews
 * once for each row view. onBindViewHolder then fills those views from the entry at the bound
 * position, so a recycled row only gets new text. The adapter keeps the caller's list by
 * reference, so the caller must notify the adapter after changing that list.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.EarningReportGeSe
import com.lorvatix.R

class AdapterEarnings(context: Context, mData: ArrayList<EarningReportGeSe>) :
    RecyclerView.Adapter<AdapterEarnings.ViewHolder>() {

    var con: Context
    /**
     * This is the same list object the caller passed in, and its size is the row count.
     */
    private val data: ArrayList<EarningReportGeSe> = mData
    lateinit var baseActivity: BaseActivity

    init {

        con = context

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.earnings_cust_row, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // RecyclerView passes a position below getItemCount, so this index stays in range while
        // the list is unchanged.
        val se = data[position]
        baseActivity = BaseActivity()
        // The five string fields are copied as they are, with no formatting.
        holder!!.txtServiceNM.text = se.ServiceNm
        holder!!.txtTotalamt.text = se.TotalAmt
        holder!!.txtTotaltrn.text = se.TotalTrn
        holder!!.txtCharge.text = se.Charge
        holder!!.txtDiscount.text = se.Discount

    }

    override fun getItemCount(): Int {
        return data.size
    }


    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtServiceNM: TextView
        var txtTotaltrn: TextView
        var txtTotalamt: TextView
        var txtDiscount: TextView
        var txtCharge: TextView

        var item: View

        init {

            txtServiceNM = row.findViewById<TextView>(R.id.sernm)
            txtTotaltrn = row.findViewById<TextView>(R.id.tottrn)
            txtTotalamt = row.findViewById<TextView>(R.id.totamt)
            txtDiscount = row.findViewById<TextView>(R.id.discount)
            txtCharge = row.findViewById<TextView>(R.id.charg)

            item = row

        }

    }

}
