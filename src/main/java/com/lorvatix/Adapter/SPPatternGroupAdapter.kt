/*
 * Sends both the closed spinner and its drop-down through one getCustomView over masterData. The
 * superclass is constructed without items, so getCount here is what gives the spinner its size.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.norvalia.GetSet.PatternGroupGeSe
import com.lorvatix.R

import java.util.ArrayList

/**
 * Spinner adapter for discount patterns and member groups. isPattern true shows patternname,
 * false shows groupname. The count comes from masterData; callers read the selection back from
 * their own list by position.
 */
class SPPatternGroupAdapter(
    var con: Context,
    var resourceId: Int,
    var masterData: ArrayList<PatternGroupGeSe>,
    var isPattern: Boolean
) : ArrayAdapter<PatternGroupGeSe>(con, resourceId) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getCount(): Int {
        return masterData.size
    }

    inner class listHolder {
        lateinit var txtTitle: TextView
    }

    /**
     * Every call inflates a new row from resourceId and does not use convertView. That layout must
     * contain a TextView with id R.id.desc, or the cast throws.
     */
    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()
        holder.txtTitle = row.findViewById<View>(R.id.desc) as TextView
        val data = masterData[position]
        // isPattern is fixed at construction, so one adapter shows only pattern names or only
        // group names; for example, an adapter built with isPattern false shows groupname for
        // every row.
        holder.txtTitle.text = if (isPattern) data.patternname else data.groupname
        return row
    }
}
