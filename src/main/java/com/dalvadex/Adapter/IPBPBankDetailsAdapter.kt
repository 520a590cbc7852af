/*
 * Feeds a filterable bank-name dropdown. The adapter keeps the full list in bankArray but displays
 * only filteredBank, which starts empty, so no row appears until the filter has run once.
 * getFilter gives a BankFilter the full list; performFiltering builds the matches on a worker
 * thread, and publishResults copies them into filteredBank and notifies the view. getCount,
 * getItem and getView all read filteredBank, never the ArrayAdapter super list, which receives no
 * items.
 */
package com.dalvadex.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.dalvadex.GetSet.IPBPBankGeSe
import com.dalvadex.R

import java.util.ArrayList
import java.util.Locale

class IPBPBankDetailsAdapter: ArrayAdapter<IPBPBankGeSe> {
    var con: Context
    var layoutRes = 0
    var banklist: ArrayList<IPBPBankGeSe>
    private val bankArray: ArrayList<IPBPBankGeSe>
    /**
     * Only publishResults changes this list, clearing and refilling it on the main thread.
     */
    private val filteredBank: ArrayList<IPBPBankGeSe> = ArrayList()


    private val layoutResource: Int
    /**
     * Returns a new filter object on each call, each one bound to this adapter and the full list.
     */
    override fun getFilter(): Filter {
        return BankFilter(this, bankArray)
    }


    /**
     * banklist and bankArray point to the caller's list object, and layoutRes and layoutResource
     * hold the same layout id.
     */
    constructor(con: Context, layoutRes: Int, banklist: ArrayList<IPBPBankGeSe>) : super(con, layoutRes) {
        this.con = con
        this.layoutRes = layoutRes
        this.banklist = banklist
        bankArray = banklist
        layoutResource = layoutRes
    }

    override fun getCount(): Int {
        return filteredBank.size
    }

    override fun getItem(position: Int): IPBPBankGeSe {
        return filteredBank[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a new row on each call and writes the bank name into its desc TextView, so the
        // layout must contain that id.
        val itemView: View = LayoutInflater.from(con).inflate(layoutResource, parent, false)

        val bank = filteredBank[position]
        itemView.findViewById<TextView>(R.id.desc).text =  bank.banknm

        return itemView
    }


    class BankFilter(adapter: IPBPBankDetailsAdapter, originalList: ArrayList<IPBPBankGeSe>) : Filter() {
        var adapter: IPBPBankDetailsAdapter?
        val filteredList: ArrayList<IPBPBankGeSe> = ArrayList()
        private val originalList: ArrayList<IPBPBankGeSe>

        init {
            this.adapter = adapter
            this.originalList = originalList

        }


        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            // A new list for each run, so a run never changes the list that an earlier run published.
            val filteredList = ArrayList<IPBPBankGeSe>()
            val results = FilterResults()
            if (charSequence == null || charSequence.length == 0) {
                filteredList.addAll(originalList)
            } else {
                // The query is uppercased in the default locale, trimmed of spaces and control
                // characters, and then matched as a prefix. For example, "sbi " becomes "SBI" and
                // keeps names that start with SBI, not names that merely contain it. A query of
                // only spaces trims to empty, which every name starts with, so all banks match.
                val filterPattern = charSequence.toString().uppercase(Locale.getDefault()).trim { it <= ' ' }
                for (item: IPBPBankGeSe in originalList) {
                    if (item.banknm.uppercase(Locale.getDefault()).startsWith(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }
            results.values = filteredList
            results.count = filteredList.size
            return results
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // The list is cleared first, so a run with no matches leaves it empty instead of
            // keeping the previous matches.
            adapter!!.filteredBank.clear()
            if (filterResults != null && filterResults.count > 0) {
                // The values are the list built by this run of performFiltering, copied into the adapter's own list.
                adapter!!.filteredBank.addAll(filterResults.values as ArrayList<IPBPBankGeSe>)
            }
            adapter!!.notifyDataSetChanged()
        }
    }

}
