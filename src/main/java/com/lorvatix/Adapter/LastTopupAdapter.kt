/*
 * Shows one card per top-up report entry in a RecyclerView, filling each card's text views from a
 * LastTopupGESE item and tinting its status panel by days of inactivity. The adapter keeps the
 * list it was given, so the row count and the values bound at each position follow that list.
 * ViewHolder looks up every view once when a row is inflated, and onBindViewHolder then only
 * assigns text and a background.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.lorvatix.LastTopupGESE
import com.lorvatix.R

class LastTopupAdapter(context: Context, mData: ArrayList<LastTopupGESE>) : RecyclerView.Adapter<LastTopupAdapter.ViewHolder>() {
    private val data: ArrayList<LastTopupGESE> = mData
    lateinit var baseActivity: BaseActivity
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflated with attachToRoot false because RecyclerView adds the row to its parent
            // itself.
            val row = LayoutInflater.from(parent.context).inflate(R.layout.last_topup_report, parent, false)
            return ViewHolder(row)
    }
    var con = context
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gese = data[position]
        // ActiveStatus is a day count kept as text; it is shown here and parsed as an integer
        // below to pick the colour.
        holder.tv_Actviests.text = "Inactive Since : "+gese.ActiveStatus+" Days"
        holder.tv_firmname.text=gese.Firmname
        holder.tv_membercode.text = gese.MemberCode
        holder.tv_name.text = gese.ContactName
        holder.tv_date.text = gese.LastTopupdate
        holder.tv_mobno.text = gese.MobileNo
        holder.tv_amount.text=gese.LasttopupAMt
        holder.tv_lasttopup.text=gese.LastTopupBy
        holder.tv_Pmoode.text = gese.PMode
        holder.tv_balance.text = gese.Bal
        holder.tv_bankingbal.text = gese.BankingBal

        // Row colour by days of inactivity
        if(gese.ActiveStatus.toInt()>=0 && gese.ActiveStatus.toInt()<8){
            // Bands are 0 to 7 days for borderline, 8 to 29 for borderline3, and 30 and above for
            // borderline1; for example "12" parses to 12 and takes the middle band. The text is
            // parsed again for each comparison, and a non-numeric status makes toInt throw
            // NumberFormatException.
            holder.status_layout.setBackgroundResource(R.drawable.borderline)
        }else if(8<=gese.ActiveStatus.toInt() && gese.ActiveStatus.toInt()<30){
            holder.status_layout.setBackgroundResource(R.drawable.borderline3)
        }else if(gese.ActiveStatus.toInt()>=30){
            holder.status_layout.setBackgroundResource(R.drawable.borderline1)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var item: View= row;
        var tv_Actviests: TextView =row!!.findViewById(R.id.tv_activestatus)
        var tv_firmname: TextView =row!!.findViewById(R.id.tv_firmname)
        var tv_membercode: TextView =row!!.findViewById(R.id.tv_mode)
        var tv_name: TextView =row!!.findViewById(R.id.tv_name)
        var tv_date: TextView= row!!.findViewById(R.id.tv_date)
        var tv_mobno: TextView= row!!.findViewById(R.id.tv_mobno)
        var tv_amount: TextView= row!!.findViewById(R.id.tv_amount)
        var tv_lasttopup: TextView= row!!.findViewById(R.id.tv_lasttopup)
        var tv_balance: TextView= row!!.findViewById(R.id.tv_balance)
        var tv_bankingbal: TextView= row!!.findViewById(R.id.tv_bankingbal)
        var tv_Pmoode: TextView= row!!.findViewById(R.id.tv_Pmode)
        var status_layout: LinearLayout = row!!.findViewById(R.id.status_layout)


    }
}
