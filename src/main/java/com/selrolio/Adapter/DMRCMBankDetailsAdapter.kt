/*
 * Backs a dropdown of bank names. Rows come from filtered results instead of ArrayAdapter's own
 * storage. Every filter run matches the full bank list by name prefix, ignoring case, and replaces
 * the shown list in publishResults. The shown list starts empty, so nothing appears until a filter
 * has run at least once.
 */
package com.selrolio.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.selrolio.GetSet.DMRCMBankGeSe

import selrolio.R

import java.util.ArrayList
import java.util.Locale

/**
 * No items go to the ArrayAdapter constructor; getCount, getItem and getView are overridden to
 * read filteredBank.
 */
class DMRCMBankDetailsAdapter(con: Context, LayoutRes: Int, banklist: ArrayList<DMRCMBankGeSe>) : ArrayAdapter<DMRCMBankGeSe>(con, LayoutRes) {
    var con: Context
    var LayoutRes:Int;
    var banklist: ArrayList<DMRCMBankGeSe>
    private val layoutResource: Int
    /**
     * The same list object as banklist; filtering always starts from it, never from a previous
     * result.
     */
    private val bankArray: ArrayList<DMRCMBankGeSe>
    /**
     * Empty until the first publishResults; getCount reports 0 until then.
     */
    private val filteredBank: ArrayList<DMRCMBankGeSe>
    /**
     * Each getFilter call builds a new filter, and each of its runs fills a list of its own.
     */
    class BankFilter(adapter: DMRCMBankDetailsAdapter, originalList: ArrayList<DMRCMBankGeSe>) : Filter() {
        var adapter: DMRCMBankDetailsAdapter?
        private val originalList: ArrayList<DMRCMBankGeSe>
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A fresh list per run, because the previous result may still be read by the adapter.
            val filteredList = ArrayList<DMRCMBankGeSe>()
            val results = FilterResults()
            if (constraint == null || constraint.length == 0) {
                filteredList.addAll(originalList)
            } else {
                // Matching uses upper case in the default locale after trimming. For example, "
                // st" becomes "ST", which matches "State Bank" but not "Bank of State".
                val filterPattern = constraint.toString().uppercase(Locale.getDefault()).trim { it <= ' ' }
                for (item in originalList) {
                    val s=item.banknm
                    if (s.uppercase(Locale.getDefault()).startsWith(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }
            results.values = filteredList
            results.count = filteredList.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The adapter list is cleared even when nothing matches, and the view is notified in
            // every case.
            adapter!!.filteredBank.clear()
            if (results != null && results.count > 0) {
                // The cast holds because performFiltering always stores an ArrayList here.
                adapter!!.filteredBank.addAll(results.values as ArrayList<DMRCMBankGeSe>)
            }
            adapter!!.notifyDataSetChanged()
        }

        init {
            this.adapter = adapter
            this.originalList = originalList
        }
    }

    override fun getCount(): Int {
        return filteredBank.size
    }

    /**
     * A new filter each time, always built from bankArray.
     */
    override fun getFilter(): Filter {
        return BankFilter(this, bankArray)
    }

    override fun getItem(position: Int): DMRCMBankGeSe {
        return filteredBank[position]
    }

    /**
     * Inflates a new row on every call and fills only the desc TextView, which must exist in the
     * given layout.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(con).inflate(layoutResource, parent, false)
        val item = filteredBank[position]
        val textViewName = view.findViewById<View>(R.id.desc) as TextView
        textViewName.text=item.banknm
        return view
    }

    init {
        this.con = con
        this.LayoutRes = LayoutRes
        this.banklist = banklist
        bankArray = banklist
        filteredBank = ArrayList()
        layoutResource = LayoutRes
    }
}
