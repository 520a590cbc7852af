/*
 * Binds a list of CFChargeGeSe charge records to RecyclerView rows. The rows are inflated from a
 * layout id that the caller passes in, so any layout with TextViews for chgtype, subtype, maxamt
 * and chgdamt can be used. onCreateViewHolder inflates that layout, and the holder looks up the
 * four text views once per row. onBindViewHolder fills them from the record at the holder's
 * position, and getItemCount reports the list size.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvatix.CFChargeGeSe
import com.lorvatix.R

class AdapterChargeDetails (con: Context, mList: List<CFChargeGeSe>, resLayout: Int) : RecyclerView.Adapter<AdapterChargeDetails.MyViewHolder>() {

    private val serviceArray: List<CFChargeGeSe> = mList
    private val context: Context = con
    private val resourceLay: Int = resLayout
    /**
     * Each id must resolve to a TextView in the inflated layout, or the cast throws while the row
     * is being built.
     */
    class MyViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txttype: TextView = row.findViewById<View>(R.id.chgtype) as TextView
        var txtsubtype: TextView = row.findViewById<View>(R.id.subtype) as TextView
        var txtmaxamt: TextView = row.findViewById<View>(R.id.maxamt) as TextView
        var txtchgAmt: TextView = row.findViewById<View>(R.id.chgdamt) as TextView
        var txtchgtype: TextView? = null
        var txtminamt: TextView? = null

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Passes attachToRoot as false because RecyclerView attaches the row itself; the parent is
        // still used for the layout params.
        val v: View = LayoutInflater.from(parent.context).inflate(resourceLay, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val se: CFChargeGeSe = serviceArray[holder.adapterPosition]
        holder.txttype.text = se.gettype()
        holder.txtsubtype.text = "Sub Type " + se.getsubtype()

        // A maximum of exactly "Slab" is shown as the word itself, and the type, range and charge
        // texts turn white. Any other maximum is shown as a range, e.g. min "100" and max "500"
        // give "100 To 500".
        if(se.getMaxamt().equals("Slab"))
        {
            holder.txtmaxamt.text = se.getMaxamt()
            holder.txtmaxamt.setTextColor(Color.WHITE)


            holder.txttype.setTextColor(Color.WHITE)
            holder.txtchgAmt.setTextColor(Color.WHITE)
        }
        else{
            holder.txtmaxamt.text = se.getminamt() + " To " + se.getMaxamt()
        }
        holder.txtchgAmt.text = "Charge " + se.getchgamt()
    }

    override fun getItemCount(): Int {
        return serviceArray.size

    }
}
