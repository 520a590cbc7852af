/*
 * Sends both the closed spinner and its drop-down through one getCustomView, which writes
 * schemename into the R.id.desc TextView. The superclass gets no items, so getCount over
 * masterData is what sizes the list.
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
 * Spinner adapter for the registration schemes (SCMID, SCMNAME); each row shows schemename. The
 * count comes from masterData; the caller reads the selection back from its list by position.
 */
class SchemeAdapter(
    var con: Context,
    var resourceId: Int,
    var masterData: ArrayList<PatternGroupGeSe>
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
     * convertView is ignored: each call inflates a new row from resourceId, so that layout must
     * contain R.id.desc or the cast throws.
     */
    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()
        holder.txtTitle = row.findViewById<View>(R.id.desc) as TextView
        // Position indexes masterData directly, so the row at position 2 shows
        // masterData[2].schemename.
        holder.txtTitle.text = masterData[position].schemename
        return row
    }
}
