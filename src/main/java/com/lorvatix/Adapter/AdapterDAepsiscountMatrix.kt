/*
 * Lists DiscountMatrixGeSe entries in rows of the discount_aeps_cust_row layout. For each row,
 * ServiceNm is split into a service id and a name, and the discount is coloured by its sign.
 * onCreateViewHolder inflates the row, and the holder looks up the three text views.
 * onBindViewHolder parses each entry and fills those views. The discount property keeps the value
 * parsed for the most recently bound row.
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
import com.norvalia.GetSet.DiscountMatrixGeSe
import com.lorvatix.R

import java.io.File

class AdapterDAepsiscountMatrix (context: Context, mData: ArrayList<DiscountMatrixGeSe>) : RecyclerView.Adapter<AdapterDAepsiscountMatrix.ViewHolder>() {
    lateinit var baseActivity: BaseActivity
    private val data: ArrayList<DiscountMatrixGeSe>
    var discount: Double =0.0
    var con: Context
    lateinit var tempfile: File

    init {
        this.data = mData
        this.con =context

    }


    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item: View
        var txtService_name:TextView = row.findViewById<View>(R.id.service_name) as TextView
        var txtDiscount:TextView = row.findViewById<View>(R.id.discount) as TextView
        var txtServiceid:TextView = row.findViewById<View>(R.id.service_id) as TextView
        init {

                this.item = row
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterDAepsiscountMatrix.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.discount_aeps_cust_row, parent, false)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val se = data[position]
             baseActivity=  BaseActivity()
            // The first comma-separated part holds "id-name"
            val myStr: String = se.ServiceNm!!
            // For example, "12-Recharge,extra" splits on the comma into "12-Recharge" and "extra",
            // then on the hyphen into id "12" and name "Recharge". Text after the first comma is
            // ignored. A name containing another hyphen is cut at that hyphen. A first part with
            // no hyphen makes remofstr[1] throw IndexOutOfBoundsException. A null ServiceNm throws
            // at the !! above.
            val serviceNm = myStr.split(",")
            val remofstr = serviceNm[0].split("-")
            val serviceId=remofstr[0]
            val servicenm=remofstr[1]
        holder.txtServiceid.setText(serviceId)
            holder.txtService_name.setText(servicenm)
            val  discount= se.Discount
        this.discount=discount!!.toDouble()
            // Positive values are shown in dark green (rgb 0, 100, 0), negative ones in red, and
            // zero keeps the current colour. Every branch shows the raw Discount text, a space and
            // DiscountType, e.g. "2.5" with "Flat" gives "2.5 Flat".
            if (this.discount > 0.0)
            {
                holder.txtDiscount.setTextColor(Color.rgb(0, 100, 0))
                holder.txtDiscount.setText(se.Discount + " " + se.DiscountType)
            }
            else if (this.discount < 0.0)
            {
                holder.txtDiscount.setTextColor(Color.RED)
                holder.txtDiscount.setText(se.Discount + " " + se.DiscountType)
            }
            else
            {
                holder.txtDiscount.setText(se.Discount + " " + se.DiscountType)
            }
    }


    override fun getItemCount(): Int {
        return data.size
    }
}
