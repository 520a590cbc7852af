/*
 * Shows a list of order records, held as ProductGeSe objects, as rows of a RecyclerView.
 * onCreateViewHolder inflates one row layout for each holder, and the ViewHolder looks up that
 * row's text views once. onBindViewHolder then fills those views from the record at the given
 * position and colours the status text by its value. The adapter holds the list it was given, not
 * a copy, so changes to that list appear only once the adapter is notified.
 */
package com.lorvatix.ecommerce

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvatix.R

class AdapterProductStatus constructor(npSerreport: Context, mData: ArrayList<ProductGeSe>, relayout: Int) :
    RecyclerView.Adapter<AdapterProductStatus.ViewHolder>() {

    /**
     * This is the caller's ArrayList itself, and both getItemCount and onBindViewHolder read it,
     * so adapter positions are its indices.
     */
    private val data: ArrayList<ProductGeSe>

    init {
        data = mData
    }

    /**
     * Caches the row's views so that binding does not repeat findViewById; a lookup gives null if
     * the layout lacks that id, and the !! in onBindViewHolder would then throw.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var item: View
        var txtOrdId: TextView?
        var txtOrdDate: TextView?
        var txtProductName: TextView?
        var txtMRP: TextView?
        var txtShipCharge: TextView?
        var txtQnty: TextView?
        var txtTotalAmnt: TextView?
        var txtDisc: TextView?
        var txtStatus: TextView?

        init {
            this.txtOrdId = row.findViewById(R.id.orderID)
            this.txtOrdDate = row.findViewById(R.id.orderDate)
            this.txtProductName = row.findViewById(R.id.productName)
            this.txtMRP = row.findViewById(R.id.productMRP)
            this.txtShipCharge = row.findViewById(R.id.shipCharge)
            this.txtQnty = row.findViewById(R.id.productQuantity)
            this.txtTotalAmnt = row.findViewById(R.id.totalAmount)
            this.txtDisc = row.findViewById(R.id.prodDiscount)
            this.txtStatus = row.findViewById(R.id.prodStatus)
            this.item = row
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterProductStatus.ViewHolder {
        val layout = R.layout.product_custom_row

        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterProductStatus.ViewHolder, position: Int) {
        val product = data[position]
        // Order rows reuse ProductGeSe fields: image names carry quantity and total, the description carries the status
        holder.txtOrdId!!.text = product.Category_id.toString()
        holder.txtOrdDate!!.text = product.Category_name
        holder.txtProductName!!.text = product.Product_name
        holder.txtMRP!!.text = product.Product_mrp
        holder.txtShipCharge!!.text = product.Product_shipping_charge
        holder.txtQnty!!.text = product.ImageName
        holder.txtTotalAmnt!!.text = product.ThumbImageName
        holder.txtStatus!!.text = product.ItemDescription
        holder.txtDisc!!.text = product.Product_discount

        if (product.ItemDescription.equals("PENDING", true)) {
            holder.txtStatus!!.setTextColor(Color.BLUE)
            holder.txtStatus!!.text = product.ItemDescription
        } else if (product.ItemDescription.equals("Success", true)) {
            // rgb(0, 100, 0) is a darker green than Color.GREEN.
            holder.txtStatus!!.setTextColor(Color.rgb(0, 100, 0))
            holder.txtStatus!!.text = product.ItemDescription
        } else if (product.ItemDescription.equals("Failed", true)) {
            holder.txtStatus!!.setTextColor(Color.RED)
            holder.txtStatus!!.text = product.ItemDescription
        } else if (product.ItemDescription.equals("Hold", true)) {
            holder.txtStatus!!.setTextColor(Color.YELLOW)
            holder.txtStatus!!.text = product.ItemDescription
        } else if (product.ItemDescription.equals("Refunded", true)) {
            holder.txtStatus!!.setTextColor(-0xff01)
            holder.txtStatus!!.text = product.ItemDescription
        } else if (product.ItemDescription.equals("Under Queue", true)) {
            holder.txtStatus!!.setTextColor(-0xff0001)
            holder.txtStatus!!.text = product.ItemDescription
        } else {
            holder.txtStatus!!.text = product.ItemDescription
        }


    }

    /**
     * An empty list gives zero rows, so onBindViewHolder is never called.
     */
    override fun getItemCount(): Int {
        return data.size
    }

}
