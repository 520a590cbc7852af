/*
 * Feeds a bank-name dropdown from a list of NPPBankGeSe, matching entries whose name begins with
 * the typed text. The super constructor gets no items, so getCount, getItem and getView all read
 * filteredBank instead. That list stays empty until a BankFilter pass has published its results.
 * Each filter pass reads bankArray, the caller's own list, on a worker thread, then rewrites
 * filteredBank on the UI thread and notifies the adapter.
 */
package com.sybevo.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.sybevo.GetSet.NPPBankGeSe

import java.util.Locale

import sybevo.R

class NPPBankDetailsAdapter (
     con:Context,
     layoutRes: Int,
    var banklist: ArrayList<NPPBankGeSe>
) : ArrayAdapter<NPPBankGeSe?>(
    con, layoutRes) {
    var con: Context =con;
    var layoutRes:Int =layoutRes;
    private val layoutResource: Int = layoutRes
    private val bankArray: ArrayList<NPPBankGeSe> = banklist
    /**
     * Starts empty, so getCount returns 0 and the dropdown shows nothing until the first filter
     * pass publishes.
     */
    private val filteredBank: ArrayList<NPPBankGeSe> = ArrayList<NPPBankGeSe>()

    override fun getCount(): Int {
        return filteredBank.size
    }

    override fun getFilter(): Filter {
        // Each call makes a new filter with its own working list, sharing only the adapter and the
        // source list.
        return BankFilter(this, bankArray)
    }

    override fun getItem(position: Int): NPPBankGeSe {
        return filteredBank[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View =
            LayoutInflater.from(con).inflate(layoutResource, parent, false)
        val getSetBanks: NPPBankGeSe = filteredBank[position]
        // The inflated layout must contain R.id.desc; otherwise the cast of a null lookup throws.
        val textViewBankName =  view.findViewById(R.id.desc) as TextView
        textViewBankName.setText(getSetBanks.banknm)
        return view
    }

    class BankFilter(
        adapter: NPPBankDetailsAdapter,
        private val originalList: ArrayList<NPPBankGeSe>
    ) : Filter() {
        var adapter: NPPBankDetailsAdapter? = adapter
        val filteredList: ArrayList<NPPBankGeSe> = ArrayList<NPPBankGeSe>()
        protected override fun performFiltering(constraint: CharSequence?): FilterResults {
            filteredList.clear()
            val results = FilterResults()
            // A null or empty constraint gives back every bank, in source order.
            if (constraint == null || constraint.length == 0) {
                filteredList.addAll(originalList)
            } else {
                // The pattern is uppercased with root-locale rules and the names with the default
                // locale, and only the pattern is trimmed. Typing " ab " therefore matches names
                // starting with Ab or AB, but not names that contain ab only further in.
                val filterPattern: String = constraint.toString().uppercase()
                for (getSetBanks in originalList) {
                    if (getSetBanks.banknm.uppercase(Locale.getDefault()).startsWith(filterPattern.trim { it <= ' ' })) {
                        filteredList.add(getSetBanks)
                    }
                }
            }
            // The same list object is reused and cleared by the next filtering pass, so a copy
            // is handed on.
            results.values = ArrayList(filteredList)
            results.count = filteredList.size
            return results
        }

        protected override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The list is cleared before the count check, and the change is notified with or
            // without matches.
            adapter!!.filteredBank.clear()
            // With no matches the list stays cleared, so the dropdown empties instead of keeping
            // the previous results.
            if (results != null && results.count > 0) {
                adapter!!.filteredBank.addAll(results.values as ArrayList<NPPBankGeSe>)
            }
            adapter!!.notifyDataSetChanged()
        }

    }
}
