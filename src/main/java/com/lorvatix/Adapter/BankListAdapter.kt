/*
 * Binds a list of bank account records to RecyclerView rows, one record per row.
 * onCreateViewHolder inflates the bank_detailslist row and the ViewHolder looks up its six text
 * views once. onBindViewHolder then copies each record's fields into those cached views. The
 * adapter keeps the passed list itself, so any change to that list shows only after the adapter is
 * notified.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.BankGeSe
import com.lorvatix.R

class BankListAdapter(context: Context, mData: ArrayList<BankGeSe>) : RecyclerView.Adapter<BankListAdapter.ViewHolder>() {

    private val con: Context
    private val data: ArrayList<BankGeSe>


    init {
        data = mData
        con = context
    }

    /**
     * Passes parent so the row gets its layout params, but with attachToRoot false, because
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflate the custom layout
        val LayoutInflater = LayoutInflater.from(parent.context)
        val itmeview = LayoutInflater.inflate(R.layout.bank_detailslist, parent, false)
        return ViewHolder(itmeview)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Bind the data to the TextView in each row
        val bankGeSeObj = data[position]

        // Each record fills six views; the bankcode field goes into the account-number view.
        holder.txtBName.text = bankGeSeObj.bankname
        holder.txtACName.text = bankGeSeObj.acname
        holder.txtACNumber.text = bankGeSeObj.bankcode
        holder.txtBranch.text = bankGeSeObj.branchname
        holder.txtIFSC.text = bankGeSeObj.masterifsc
        holder.txtType.text = bankGeSeObj.actype
    }

    /**
     * Counts the same list that onBindViewHolder indexes, so every position it asks for exists.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {



        var txtBName: TextView
        var txtACName: TextView
        var txtACNumber: TextView
        var txtBranch: TextView
        var txtIFSC: TextView
        var txtType: TextView

        var item: View

        /**
         * The lookups run once per holder, and the cached views are reused on each later bind of a
         * recycled row.
         */
        init {
            item = row
            txtBName = row.findViewById(R.id.b_name)
            txtACName = row.findViewById(R.id.ac_name)
            txtACNumber = row.findViewById(R.id.ac_number)
            txtBranch = row.findViewById(R.id.ac_branch)
            txtIFSC = row.findViewById(R.id.ifsc)
            txtType = row.findViewById(R.id.ac_type)

        }


    }

}
