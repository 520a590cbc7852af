/*
 * Shows mini-statement entries in a RecyclerView, one ledger_custom_row per entry, with narration,
 * date and the amount in either the credit or the debit column. The adapter keeps the list it was
 * given and reads it on every bind and count.
 */
package com.lorvatix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity

import java.util.ArrayList

class MinistatementAdapter(context: Context, mData: ArrayList<MINIStatemntGese>) : RecyclerView.Adapter<MinistatementAdapter.ViewHolder>()
{
    private val data: ArrayList<MINIStatemntGese> = mData
    var con: Context = context
    lateinit var baseActivity: BaseActivity

    /**
     * Looks up the four text views once per inflated row, so binding only sets text.
     */
    class ViewHolder (row: View) : RecyclerView.ViewHolder(row) {
        var particulars: TextView
        var trndate: TextView
        var credit: TextView
        var debit: TextView
        var item: View

        init {

            particulars = row.findViewById(R.id.particulars) as TextView
            trndate = row.findViewById(R.id.trndate) as TextView
            credit = row.findViewById(R.id.credit) as TextView
            debit = row.findViewById(R.id.debit) as TextView
            item = row
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ledger_custom_row, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mydatalist = data[position]

        holder.particulars.text = mydatalist.narration
        holder.trndate.text = mydatalist.date
        // Only the exact string "Cr" counts as credit; any other txntyp, including "cr" or null,
        // lands in debit. The other column is blanked because recycled holders keep text from
        // earlier rows.
        if (mydatalist.txntyp == "Cr") {
            holder.credit.text = mydatalist.amount
            holder.debit.text = ""
        } else {
            holder.credit.text = ""
            holder.debit.text = mydatalist.amount
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
