/*
 * Shows only the banks in filteredBank, which starts empty and is filled by
 * BankFilter.publishResults. getCount, getItem and getView all read it, so the drop-down stays
 * empty until the first filter pass. Each getFilter call builds a new BankFilter over the banklist
 * object held at that moment.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.norvalia.GetSet.EKOBankGeSe
import com.lorvatix.R

import java.util.ArrayList
import java.util.Locale

/**
 * Bank list for the AutoCompleteTextViews of the own-bank and AEPS screens. Rows show bankname in
 * R.id.desc; typing filters the list by bank-name prefix (case-insensitive), and getItem returns
 * the entry at the position shown in the drop-down.
 */
class SelfBankAdapter(con: Context, i: Int, banklist: ArrayList<EKOBankGeSe>) :
    ArrayAdapter<EKOBankGeSe>(con, i) {
    var con: Context = con
    private val layoutResource: Int = i
    var banklist: ArrayList<EKOBankGeSe> = banklist
    /**
     * Written only by BankFilter.publishResults, which clears it before each refill.
     */
    private val filteredBank = ArrayList<EKOBankGeSe>()

    override fun getCount(): Int {
        return filteredBank.size
    }

    override fun getFilter(): Filter {
        return BankFilter(this, banklist)
    }

    override fun getItem(position: Int): EKOBankGeSe {
        return filteredBank[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(con).inflate(layoutResource, parent, false)
        val se: EKOBankGeSe = filteredBank[position]
        val tv = view.findViewById<View>(R.id.desc) as TextView
        tv.text = se.bankname
        return view
    }

    class BankFilter(
        var adapter: SelfBankAdapter,
        private val originalList: ArrayList<EKOBankGeSe>
    ) : Filter() {
        val filteredList = ArrayList<EKOBankGeSe>()

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A fresh local list on each pass, so results published earlier are never changed by a
            // later pass.
            val filteredList = ArrayList<EKOBankGeSe>()
            val results = FilterResults()
            // An empty query lists every bank.
            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(originalList)
            } else {
                // The query is upper-cased and then trimmed, and each name is upper-cased too, so
                // matching ignores case and surrounding spaces. For example, " sta" matches "State
                // Bank", but "bank" does not, because only the start of the name is compared.
                val filterPattern = constraint.toString().uppercase(Locale.getDefault()).trim { it <= ' ' }
                for (bank in originalList) {
                    if (bank.bankname.uppercase(Locale.getDefault()).startsWith(filterPattern)) {
                        filteredList.add(bank)
                    }
                }
            }
            results.values = filteredList
            results.count = filteredList.size
            return results
        }

        /**
         * When a bank is picked, the text field is filled with its bankname; any other value
         * becomes an empty string.
         */
        override fun convertResultToString(resultValue: Any?): CharSequence {
            return (resultValue as? EKOBankGeSe)?.bankname ?: ""
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Old rows are cleared even when the new result is empty or null; that case is
            // reported as invalidated rather than changed.
            adapter.filteredBank.clear()
            if (results != null && results.count > 0) {
                adapter.filteredBank.addAll(results.values as ArrayList<EKOBankGeSe>)
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyDataSetInvalidated()
            }
        }
    }
}
