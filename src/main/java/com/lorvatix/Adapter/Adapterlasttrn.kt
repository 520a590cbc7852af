/*
 * Shows recent transactions in a RecyclerView, with one row per TrnReportStatusGeSe, each inflated
 * from lastthreerecharge_custom. The adapter keeps a reference to the list it was given, and
 * getItemCount and onBindViewHolder both read that list when they are called. ViewHolder finds the
 * row's text views once. onBindViewHolder then fills in the mobile number, amount, service name
 * and status, and picks the status colour by matching the status string without regard to case.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.lorvatix.R

import java.io.File

class Adapterlasttrn(context: Context, mData: ArrayList<TrnReportStatusGeSe>, reslayput: Int) : RecyclerView.Adapter<Adapterlasttrn.ViewHolder>() {
    private val data: ArrayList<TrnReportStatusGeSe> = mData
    var con: Context

    public lateinit var baseActivity: BaseActivity
    lateinit var tempfile: File

    init {
        this.con = context
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lastthreerecharge_custom, parent, false))
    }

    public override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se: TrnReportStatusGeSe = data!![position]

        baseActivity = BaseActivity()


        holder.txtMobNo!!.text = se.custmobno
        holder.txtAmount!!.text = se.amount
        holder.txtoprname!!.text = se.sername

        // Each branch sets the colour and then the text. The colours are ARGB ints written as
        // negative Kotlin Int literals, because values with the top bit set do not fit a positive
        // Int literal.
        if(se.statustext.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus!!.setTextColor(-0xffff01)
            holder.txtStatus!!.text = se.statustext
        }
        else if(se.statustext.equals("Success", ignoreCase = true)) {

            // Color.rgb builds an opaque colour from three channels in the range 0..255; here it
            // is dark green.
            holder.txtStatus?.setTextColor(Color.rgb(0, 100, 0))
            holder.txtStatus!!.text = se.statustext
        }

        else if(se.statustext.equals("Failed", ignoreCase = true)) {
            holder.txtStatus!!.setTextColor((-0x10000))
            holder.txtStatus!!.text = se.statustext
        }

        else if(se.statustext.equals("Hold", ignoreCase = true)) {
            holder.txtStatus!!.setTextColor((-0x100))
            holder.txtStatus!!.text = se.statustext
        }
        else if(se.statustext.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus!!.setTextColor((-0xff01))
            holder.txtStatus!!.text = se.statustext
        }
        else if(se.statustext.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus!!.setTextColor((-0xff0001))
            holder.txtStatus!!.text = se.statustext
        }
        else
            holder.txtStatus!!.text = se.statustext


    }

    public override fun getItemCount(): Int {
        return data!!.size
    }

    /**
     * Resolves each TextView once for each inflated row, so binding does not repeat findViewById.
     * Each cast throws if its id is absent from the layout or names a view that is not a TextView.
     */
    public class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtMobNo: TextView?
        var txtAmount: TextView?
        var txtStatus: TextView?
        var item: View
        var txtoprname: TextView?


        init {
            txtMobNo = row.findViewById<View>(R.id.mobNo) as TextView
            txtAmount = row.findViewById<View>(R.id.trnamount) as TextView
            txtStatus = row.findViewById<View>(R.id.trnstatus) as TextView
            // txtoprname is the view with id trndate, and onBindViewHolder writes the service name
            // into it.
            txtoprname = row.findViewById<View>(R.id.trndate) as TextView

            item = row

        }
    }

}
