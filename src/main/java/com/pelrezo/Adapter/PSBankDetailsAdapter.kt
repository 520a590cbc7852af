/*
 * Backs a bank picker with a prefix search on bank names. The list given to the constructor is
 * never passed to ArrayAdapter, so counts, items and views all come from filteredBank instead.
 * filteredBank starts empty and is filled only when a BankFilter publishes, so no rows appear
 * until a filter has run. BankFilter builds its matches from the full list, and Android's Filter
 * then hands the result to publishResults, which replaces filteredBank and notifies the adapter.
 */
package com.pelrezo.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.pelrezo.GetSet.PSBankGeSe
import com.pelrezo.R

import java.util.Locale

class PSBankDetailsAdapter(con: Context, i: Int, banklist: ArrayList<PSBankGeSe>) : ArrayAdapter<PSBankGeSe>(con, i) {

    var con :Context = con
    var LayoutRes : Int = i
    var banklist = banklist
    private val bankArray = banklist
    private val filteredBank = ArrayList<PSBankGeSe>()
    private val layoutResource: Int = LayoutRes


    override fun getCount(): Int {
        return filteredBank.size
    }

    override fun getFilter(): Filter {
        // Each call returns a new filter over the full list, so every search starts from all
        // banks, not from the last result.
        return BankFilter(this,bankArray)
    }

    override fun getItem(position: Int): PSBankGeSe? {
        return filteredBank[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val inflater = LayoutInflater.from(con)
        // A new row is inflated on every call, and convertView is not reused.
        convertView = inflater.inflate(layoutResource, parent, false)
        val state = filteredBank[position]
        val stateName = convertView!!.findViewById<View>(R.id.desc) as TextView
        stateName.text = state.banknm
        return convertView
    }

    class BankFilter(adapter: PSBankDetailsAdapter, originalList: ArrayList<PSBankGeSe>) : Filter(){
        var adapter :PSBankDetailsAdapter? = adapter
        private val filteredList = ArrayList<PSBankGeSe>()
        private val originalList :ArrayList<PSBankGeSe> = originalList
        override fun performFiltering(p0: CharSequence?): FilterResults {
            filteredList.clear()
            val results = FilterResults()
            if (p0 == null || p0.isEmpty()) {
                filteredList.addAll(originalList)
            } else {
                // The pattern is trimmed and both sides are upper-cased in the default locale. So
                // " al " matches "Alpha Bank" but not "First Alpha", where "AL" appears only
                // mid-name.
                val filterPattern = p0.toString().trim { it <= ' ' }.uppercase(
                    Locale.getDefault())
                for (bank in originalList) {
                    if (bank.banknm.uppercase(Locale.getDefault())
                            .startsWith(filterPattern)) {
                        filteredList.add(bank)
                    }
                }
            }
            // A copy is handed on, so the next run's clear never touches a list being published.
            results.values = ArrayList(filteredList)
            results.count = filteredList.size
            return results
        }

        override fun publishResults(p0: CharSequence?, results: FilterResults?) {
            adapter!!.filteredBank.clear()
            // The change is notified with or without results.
            if (results != null && results.count > 0) {
                adapter!!.filteredBank.addAll(
                    results.values as ArrayList<PSBankGeSe>
                )
            }
            adapter!!.notifyDataSetChanged()
        }

        /**
         * Returns the live list, which the next performFiltering clears and refills.
         */
        fun getFilteredList(): ArrayList<PSBankGeSe> {
            return filteredList
        }

    }
}
