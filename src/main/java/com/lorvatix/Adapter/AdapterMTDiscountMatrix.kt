/*
 * Shows DiscountMatrixGeSe entries in a RecyclerView, with one row per entry, using
 * discount_mt_cust_row. onBindViewHolder does more than copy fields: it splits the packed
 * ServiceNm string into an id, a name and a value. It shows that value followed by DiscountType,
 * and it shows the Discount field on a separate commission line. The ViewHolder finds its four
 * TextViews once for each row view.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.DiscountMatrixGeSe
import com.lorvatix.R
import java.io.File

class AdapterMTDiscountMatrix(context: Context, mData: ArrayList<DiscountMatrixGeSe>) :
    RecyclerView.Adapter<AdapterMTDiscountMatrix.ViewHolder>() {

    var con: Context
    lateinit var tempfile: File
    private val data: ArrayList<DiscountMatrixGeSe>
    lateinit var baseActivity: BaseActivity

    init {

        con = context

        data = mData

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.discount_mt_cust_row, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val se = data[position]
        baseActivity = BaseActivity()
        // ServiceNm must be non-null here; a null value throws before any view of the row is
        // filled.
        val str = se.ServiceNm!!

        // serviceNm is expected as "id-name,charge"
        val sarStr = str.split(",").toTypedArray()
        // Only the first two pieces of each split are used, so "12-Pre-paid,3,x" gives id "12",
        // name "Pre" and value "3". A string with no comma, or with no hyphen before its first
        // comma, makes index 1 throw.
        val newarStr = sarStr[0].split("-").toTypedArray()
        val id = newarStr[0]
        val name = newarStr[1]
        val discount = sarStr[1]
        // The view held in txtDiscount gets the parsed id, not a discount.
        holder!!.txtDiscount.text = id
        holder!!.txtService_name.text = name
        // With value "3" and DiscountType "%", this line reads "3 %".
        holder!!.txtchgane.text = "$discount ${se.DiscountType}"
        holder!!.txtCommision.text =
            "Commission: ${se.Discount} ${se.DiscountType}"
    }

    override fun getItemCount(): Int {
        return data.size
    }


    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtService_name: TextView
        var txtDiscount: TextView
        var txtchgane: TextView
        var txtCommision: TextView

        var item: View

        init {

            txtService_name = row.findViewById<TextView>(R.id.service_name)
            txtDiscount = row.findViewById<TextView>(R.id.service_id)
            txtchgane = row.findViewById<TextView>(R.id.charge)
            txtCommision = row.findViewById<TextView>(R.id.commision)

            item = row

        }

    }

}
