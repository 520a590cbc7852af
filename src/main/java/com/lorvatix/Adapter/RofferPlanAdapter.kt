package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.RofferGeSe
import com.lorvatix.R

/**
 * Rows show the rupee-prefixed amount and the description; a tap passes the bound item to
 * itemClickListener, which does nothing by default.
 */
class RofferPlanAdapter(
    private val context: Context,
    private var data: List<RofferGeSe>,
    private val itemClickListener: (RofferGeSe) -> Unit = {}
) : RecyclerView.Adapter<RofferPlanAdapter.RofferPlanViewHolder>() {

    // ViewHolder holding the amount and description views of a row
    class RofferPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtAmount: TextView = itemView.findViewById(R.id.amount)
        val txtDescription: TextView = itemView.findViewById(R.id.description)
    }

    // Inflates the layout for each item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RofferPlanViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.roffer_plan_row, parent, false)
        return RofferPlanViewHolder(view)
    }

    // Binds data to the views
    override fun onBindViewHolder(holder: RofferPlanViewHolder, position: Int) {
        val item = data[position]
        holder.txtAmount.text = "₹ ${item.amount}"
        holder.txtDescription.text = item.description

        // Pass the clicked item to the listener
        holder.itemView.setOnClickListener {
            itemClickListener(item)
        }
    }

    // Returns the total number of items in the data set
    override fun getItemCount(): Int {
        return data.size
    }

    // Function to update the data source and notify the adapter
    fun updateData(newData: List<RofferGeSe>) {
        // The list is replaced by reference, not copied; any later change to newData shows up only
        // after another notify call.
        this.data = newData
        // Every row is rebound because there is no diff of old against new data.
        notifyDataSetChanged() // Notifies RecyclerView that the data has changed
    }
}
