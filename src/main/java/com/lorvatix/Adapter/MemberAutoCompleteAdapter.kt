/*
 * Drives a member AutoCompleteTextView. The widget asks getFilter for a MemberFilter; its
 * performFiltering builds a list on a worker thread, and its publishResults copies that list into
 * filteredMembers on the main thread. getCount, getItem and getView all read filteredMembers, and
 * the superclass is built with no items, so these overrides alone decide which rows appear.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.lorvatix.R

/**
 * Rows come from filteredMembers, not masterData, so the list shows nothing until a filter pass has
 * published results.
 */
class MemberAutoCompleteAdapter(var con: Context, var resourceId: Int, var masterData: ArrayList<AutocompletetextviewGeSe>) :
    ArrayAdapter<AutocompletetextviewGeSe>(con, resourceId) {

    /**
     * Starts as the same list object as masterData, not a copy; each new MemberFilter receives
     * whatever list this holds at that moment, and that list is what an empty query restores.
     */
    var data: ArrayList<AutocompletetextviewGeSe>? = masterData
    /**
     * The rows on show; only publishResults changes it, clearing it first.
     */
    val filteredMembers = ArrayList<AutocompletetextviewGeSe>()

    /**
     * Holds the firm, mobile and code TextViews of one row; getView makes one per call and stores
     * it in the row's tag.
     */
    class ViewHolder(row: View) {
        var firm: TextView? = null
        var mob: TextView? = null
        var mcode: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(con)
        val row = inflater.inflate(R.layout.autocompletetextview_layout, parent, false)
        val holder = ViewHolder(row)
        holder.firm = row.findViewById(R.id.a_firm)
        holder.mob = row.findViewById(R.id.a_mobno)
        holder.mcode = row.findViewById(R.id.a_mcode)
        row.tag = holder

        // Indexes filteredMembers, which must agree with getCount, so both read the same list.
        val bank = filteredMembers[position]

        holder.firm!!.text = bank.afirm
        holder.mob!!.text = bank.amob
        holder.mcode!!.text = bank.amcode

        return row
    }


    override fun getCount(): Int {
        return filteredMembers.size
    }

    override fun getFilter(): Filter {
        // A new filter is built on every call, each with its own copy of data taken at
        // construction.
        return MemberFilter(this, data, con)
    }

    /**
     * Reads filteredMembers, so the entry picked matches the row shown at that position.
     */
    override fun getItem(position: Int): AutocompletetextviewGeSe {
        return filteredMembers[position]
    }

    class MemberFilter(
        adapter: MemberAutoCompleteAdapter,
        var memberArray: ArrayList<AutocompletetextviewGeSe>?,
        var context: Context

    ) : Filter() {

        private var lock: Any? = null
        /**
         * Used only to call GetList for non-empty queries.
         */
        var baseActivity: BaseActivity = BaseActivity()
        var adapter: MemberAutoCompleteAdapter? = adapter

        /**
         * Starts as a copy of memberArray; performFiltering either clears and refills it or
         * replaces it with GetList's result.
         */
        private var filteredList = ArrayList<AutocompletetextviewGeSe>(memberArray)


        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Clearing first matters when the previous pass replaced filteredList with the GetList
            // result; otherwise entries would pile up across passes.
            filteredList.clear()
            val results = FilterResults()

            // An empty or null constraint restores the full member list; any other text is looked
            // up through GetList instead of matching memberArray locally.
            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(memberArray!!)

            } else {
                // Replaces the list object rather than filling it, so later passes clear and reuse
                // whatever GetList returned.
                filteredList = baseActivity.GetList(context, constraint.toString())!!

            }
            // results.values is filteredList itself, not a copy; publishResults copies its entries
            // into filteredMembers, so clearing filteredList on the next pass does not empty the
            // rows already shown.
            results.values = filteredList
            results.count = filteredList.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The old rows are cleared even when the new result is empty, but notifyDataSetChanged
            // runs only for a non-empty result.
            adapter!!.filteredMembers.clear()
            results?.let {
                if (it.count > 0) {
                    adapter!!.filteredMembers.addAll(results.values as ArrayList<AutocompletetextviewGeSe>)
                    adapter!!.notifyDataSetChanged()

                }
            }
        }
    }
}
