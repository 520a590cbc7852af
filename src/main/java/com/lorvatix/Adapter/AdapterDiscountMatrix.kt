/*
 * Lists DiscountMatrixGeSe entries in rows of the discount_cust_row layout. Each row shows the
 * service name and the discount joined to its type. Unlike AdapterDAepsiscountMatrix, it does no
 * splitting, parsing or colouring, so ServiceNm and Discount appear exactly as stored.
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

class AdapterDiscountMatrix(context: Context, mData: ArrayList<DiscountMatrixGeSe>) : RecyclerView.Adapter<AdapterDiscountMatrix.ViewHolder>() {
    private val data: ArrayList<DiscountMatrixGeSe>
    lateinit var baseActivity: BaseActivity
    lateinit var tempfile: File
    var con:Context

    init {
        this.data = mData
        con=context
    }


    /**
     * Looks up the name and discount TextViews once per inflated row and keeps the row itself in
     * item.
     */
    class ViewHolder (row: View) : RecyclerView.ViewHolder(row) {
        var item: View
        var txtService_name:TextView = row.findViewById<View>(R.id.service_name) as TextView
        var txtDiscount:TextView = row.findViewById<View>(R.id.discount) as TextView


    init {

            item = row
    }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterDiscountMatrix.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.discount_cust_row, parent, false)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val se = data[position]
             baseActivity=  BaseActivity()
            holder.txtService_name.setText(se.ServiceNm)
            // The discount and its type are joined with no space, e.g. "5" and "Flat" give
            // "5Flat". Discount is nullable, so a null value is rendered as the text "null"
            // followed by the type, by Kotlin's String? plus.
            holder.txtDiscount.setText(se.Discount+se.DiscountType)

    }


    override fun getItemCount(): Int {
        return data.size
    }
}
