/*
 * Shows StateData entries by their stateName, using the same layout for the closed spinner view
 * and for the drop-down rows. Rows come from masterData rather than the superclass's list, which
 * stays empty, so getCount reports the size of masterData.
 */
package com.norvalia.AdapterLib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.norvalia.GetSet.StateData
import com.norvalia.R

class SPStateAdapter(var con: Context, var resourceId: Int, var masterData: ArrayList<StateData>) :
    ArrayAdapter<StateData>(con, resourceId) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getCount(): Int {
        return masterData.size
    }

    /**
     * Each call inflates a new view and ignores convertView, so no row is recycled, and the holder
     * is only a local that is never stored in a tag.
     */
    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()
        holder.txtTitle = view.findViewById<View>(R.id.desc) as TextView
        val data = masterData[position]

        holder.txtTitle.text = data.stateName
        return view
    }

    inner class listHolder {
        lateinit var txtTitle: TextView
    }
}
