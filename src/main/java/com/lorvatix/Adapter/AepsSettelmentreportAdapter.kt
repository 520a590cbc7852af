/*
 * Lists AEPS settlement report entries in a RecyclerView, with one aeps_settelment_report_row per
 * AepsSettelmentreportGese. onCreateViewHolder inflates a row, and ViewHolder resolves its
 * thirteen text views once. onBindViewHolder copies the entry's fields into those views one to
 * one, then colours the status view by a case-insensitive match on StatusText. getItemCount and
 * binding both read the list passed to the constructor, so later changes to that list appear only
 * after the adapter is notified.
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
import com.lorvatix.GetSet.AepsSettelmentreportGese
import com.lorvatix.R

import java.util.ArrayList

public class AepsSettelmentreportAdapter(context: Context, mData: ArrayList<AepsSettelmentreportGese>, prefix: String) : RecyclerView.Adapter<AepsSettelmentreportAdapter.ViewHolder>() {

    private val data: ArrayList<AepsSettelmentreportGese> = mData
    public lateinit var baseActivity:BaseActivity
    /**
     * Inflating with attachToRoot set to false lets the parent supply layout params while
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aeps_settelment_report_row, parent, false))
    }

    /**
     * Every field is written on each bind, because a holder is reused for other positions. Values
     * are shown as stored, with no formatting or null handling here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
           val se:AepsSettelmentreportGese=data[position]

        holder.trnId.text = se.TrnID

        holder.trnDate.text = se.TrnDate
        holder.trntype.text = se.Trntype
        holder.bankName.text = se.Bankname
        holder.accountNo.text = se.AccountNo
        holder.actionDate.text = se.ActionDate
        holder.actionRem.text = se.ActionRem
        holder.amount.text = se.Amount
        holder.discPer.text = se.DiscPer
        holder.discRs.text = se.DiscRs
        holder.trnsAmount.text = se.TrnAmount
        holder.remarks.text = se.Remarks
        // The status text is set before the colour branches, so it is shown for any value, whether
        // or not a branch matches.
        holder.Tv_StatusText.text = se.StatusText

        // Five statuses get a colour, and matching ignores case, so "success" and "SUCCESS" take
        // the same branch. Any other status sets no colour here.
        if(se.StatusText.equals("PENDING", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#F1B605"))
        }
        else if(se.StatusText.equals("Success", ignoreCase = true)) {

            holder.Tv_StatusText.setTextColor(Color.parseColor("#03BA0A"))
        }

        else if(se.StatusText.equals("Reversed", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor((Color.parseColor("#096ff0")))
        }

        else if(se.StatusText.equals("Hold", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor((Color.parseColor("#a020f0")))
        }

        else if(se.StatusText.equals("Under Queue", ignoreCase = true)) {
            // Color.parseColor reads an eight-digit hex string as alpha first, followed by red,
            // green and blue.
            holder.Tv_StatusText.setTextColor((Color.parseColor("#fe017f00")))
        }
    }

    override fun getItemCount(): Int {
       return data!!.size
    }

    /**
     * Each cast below throws if its id is missing from the row layout or names a view that is not
     * a TextView.
     */
    public class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var trnId:TextView
        var trnDate:TextView
        var amount:TextView
        var Tv_StatusText:TextView
        var bankName:TextView
        var trntype:TextView
        var accountNo:TextView
        var remarks:TextView
        var actionDate:TextView
        var actionRem:TextView
        var discPer:TextView
        var trnsAmount:TextView
        var discRs:TextView
        var item: View
        init {

            trnId = row.findViewById<View>(R.id.trnID) as TextView
            trnDate = row.findViewById<View>(R.id.trnDate) as TextView
            amount = row.findViewById<View>(R.id.amount) as TextView
            bankName = row.findViewById<View>(R.id.bankName) as TextView
            Tv_StatusText = row.findViewById<View>(R.id.status) as TextView
            trntype = row.findViewById<View>(R.id.trn_type) as TextView
            accountNo= row.findViewById<View>(R.id.accountNo) as TextView
            remarks= row.findViewById<View>(R.id.remarks) as TextView
            actionDate= row.findViewById<View>(R.id.actionDate) as TextView
            actionRem= row.findViewById<View>(R.id.actionRemarks) as TextView
            discPer= row.findViewById<View>(R.id.discPer) as TextView
            trnsAmount= row.findViewById<View>(R.id.trnsAmount) as TextView
            discRs=row.findViewById<View>(R.id.discRs)as TextView


            // item keeps the row's root view, so callers can reach the whole row, not just its
            // text fields.
            item = row

        }


    }
}
