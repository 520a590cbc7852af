/*
 * Shows ComplaintStatusGeSe complaint records as RecyclerView rows of the serlistrpt_custom_row
 * layout. Each row shows the complaint id, date, type, description, status and reply. The holder
 * finds the six text views once per inflated row. onBindViewHolder copies the record's fields into
 * them and colours the status text by its value. The constructor's Context is not stored. Only the
 * list reference is kept, so the adapter shows the caller's own list object.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvatix.R
import com.lorvatix.fragment.ComplaintStatusGeSe

class AdapterComplaintStatus (npSerreport: Context, mData: ArrayList<ComplaintStatusGeSe>, relayout: Int) : RecyclerView.Adapter<AdapterComplaintStatus.ViewHolder>() {

    private val data: ArrayList<ComplaintStatusGeSe>

    init {
        this.data = mData
    }


    /**
     * Keeps the row's root view in item, next to the six text views looked up when the row is
     * created.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item: View
        var txtcompid: TextView = row.findViewById<View>(R.id.c_id) as TextView
        var txtcdatedate: TextView = row.findViewById<View>(R.id.cdate) as TextView
        var txtctype: TextView = row.findViewById<View>(R.id.c_type) as TextView
        var txtdiscription: TextView = row.findViewById<View>(R.id.description) as TextView
        var txtstatus: TextView = row.findViewById<View>(R.id.status) as TextView
        var txtreply: TextView = row.findViewById<View>(R.id.reply) as TextView

        init {

                this.item = row
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterComplaintStatus.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.serlistrpt_custom_row, parent, false)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]

        holder.txtcompid.text = se.cid
        holder.txtcdatedate.text = se.cdate
        holder.txtctype.text = se.ctype
        holder.txtdiscription.text = se.description
        holder.txtstatus.text = se.cstatus
        holder.txtreply.text = se.reply

        // Status matching ignores case, so "pending" and "Pending" both turn blue, "COMPLETED"
        // turns green and "REJECTED" turns red. Any other status keeps the text set above, and the
        // text colour is left unchanged.
        if (se.cstatus.equals("PENDING", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.BLUE)
            holder.txtstatus.text = se.cstatus
        } else if (se.cstatus.equals("COMPLETED", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.GREEN)
            holder.txtstatus.text = se.cstatus
        } else if (se.cstatus.equals("REJECTED", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.RED)
            holder.txtstatus.text = se.cstatus
        } else {
            holder.txtstatus.text = se.cstatus
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
