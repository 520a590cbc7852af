/*
 * Drives a filterable list of banks in which only filteredBank is shown. filteredBank starts empty
 * and only BankFilter fills it, so no rows appear until a filtering pass has run. performFiltering
 * collects the banks whose names match the query as a prefix into a copy. publishResults swaps
 * that copy into filteredBank and notifies the view.
 */
package com.misanex.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import misanex.R
import com.misanex.GetSet.BABankGeSe
import java.util.Locale

/**
 * The superclass is given no list, so getCount, getItem and getView all read filteredBank.
 */
class BABankDetailsAdapter(con: Context, i: Int, banklist: ArrayList<BABankGeSe>) :
    ArrayAdapter<BABankGeSe>(con, i) {
    var con: Context
    private val layoutResource: Int
    var layoutRes: Int
    var banklist: ArrayList<BABankGeSe>
    private val filteredBank = ArrayList<BABankGeSe>()
    /**
     * The same list object as banklist, not a copy, and each filter reads it on every pass.
     */
    private val bankArray: ArrayList<BABankGeSe>

    init {
        this.con = con
        this.layoutRes = i
        this.banklist = banklist
        layoutResource = layoutRes
        bankArray = banklist
    }

    override fun getCount(): Int {
        return filteredBank.size
    }

    override fun getFilter(): Filter {
        // Each call makes a new filter over this adapter and the full list.
        return BankFilter(this, bankArray)
    }

    override fun getItem(position: Int): BABankGeSe {
        return filteredBank[position]
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        // Each call inflates a row from layoutResource and fills only its desc view with the bank
        // name.
        val view = LayoutInflater.from(con).inflate(layoutResource, parent, false)
        val se: BABankGeSe = filteredBank[position]
        val tv = view!!.findViewById<View>(R.id.desc) as TextView
        tv.text = se.banknm
        return view
    }

    class BankFilter(
        var adapter: BABankDetailsAdapter?,
        private val originalList: ArrayList<BABankGeSe>,
    ) : Filter() {
        val filteredList = ArrayList<BABankGeSe>()

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            filteredList.clear()
            val results = FilterResults()
            // A null or empty query lists every bank.
            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(originalList)
            } else {
                // The query is upper-cased in the default locale and stripped of spaces and
                // control characters at both ends. A name is kept if it starts with the result: '
                // ab' becomes 'AB' and keeps 'ABC BANK' but not 'XAB BANK'.
                val filterPattern = constraint.toString().uppercase(Locale.getDefault()).trim { it <= ' ' }
                for (mWords in originalList) {
                    if (mWords.banknm.uppercase(Locale.getDefault()).startsWith(filterPattern)) {
                        filteredList.add(mWords)
                    }
                }
            }
            // A copy is handed on, so the next run's clear never touches a list being published.
            results.values = ArrayList(filteredList)
            results.count = filteredList.size
            return results
        }


        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Clearing first means a pass with zero matches leaves the shown list empty.
            adapter!!.filteredBank.clear()
            // The change is notified with or without results.
            if (results != null && results.count > 0) {
                adapter!!.filteredBank.addAll(results.values as java.util.ArrayList<BABankGeSe>)
            }
            adapter!!.notifyDataSetChanged()
        }

    }
}
