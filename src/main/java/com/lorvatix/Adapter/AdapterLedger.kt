/*
 * Shows LedgerGeSe entries in a RecyclerView, with one row per entry, using the ledger_cust_row
 * layout. The ViewHolder finds five TextViews when a row is created, and onBindViewHolder writes
 * the matching fields of the entry at that position into them. Values are shown as given: no
 * totals or running balance are worked out here, and each row's balance comes straight from its
 * entry.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.LedgerGeSe
import com.lorvatix.R
import java.io.File

class AdapterLedger(context: Context, mData: ArrayList<LedgerGeSe>, relayout: Int) : RecyclerView.Adapter<AdapterLedger.ViewHolder>() {

    var con: Context
    lateinit var tempfile: File
    private val data: ArrayList<LedgerGeSe>
    lateinit var baseActivity: BaseActivity

    init {

        con = context

        // Set once to the caller's list, which getItemCount and onBindViewHolder both read, so
        // edits to that list need an adapter notification.
        data = mData

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ledger_cust_row, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val se = data[position]

        baseActivity = BaseActivity()
        holder!!.txtPerticular.text = se.perticular
        holder!!.txtTrnDate.text = se.trndate
        // Credit and debit go into separate views, each taken as it is from the entry.
        holder!!.txtCR.text = se.credit
        holder!!.txtDR.text = se.debit
        holder!!.txtbal.text = se.balance

    }

    override fun getItemCount(): Int {
        return data.size
    }


    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtPerticular: TextView
        var txtTrnDate: TextView
        var txtCR: TextView
        var txtDR: TextView
        var txtbal: TextView

        var item: View

        init {

            txtPerticular = row.findViewById<TextView>(R.id.perticular)
            txtTrnDate = row.findViewById<TextView>(R.id.trndate)
            txtCR = row.findViewById<TextView>(R.id.txt_cr)
            txtDR = row.findViewById<TextView>(R.id.txt_dr)
            txtbal = row.findViewById<TextView>(R.id.balance)

            item = row

        }

    }

}
