/*
 * Binds an array of listview_data to rows using the view-holder pattern, reusing recycled rows
 * together with their cached view lookups.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.norvalia.GetSet.listview_data
import com.lorvatix.R

/**
 * List adapter for the option dialogs: each row (listview_item_row) shows the entry's icon in
 * imgIcon and its name in txtTitle.
 */
class ListviewAdapterone(
    con: Context,
    private val layoutResourceId: Int,
    private val data: Array<listview_data>
) : ArrayAdapter<listview_data>(con, layoutResourceId, data) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row = convertView
        val holder: listHolder
        // A new row is inflated and its two views looked up only once; the holder is kept in the
        // row's tag, so a recycled convertView skips findViewById.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false)
            holder = listHolder()
            holder.imgIcon = row!!.findViewById<View>(R.id.imgIcon) as ImageView
            holder.txtTitle = row.findViewById<View>(R.id.txtTitle) as TextView
            row.tag = holder
        } else {
            holder = row.tag as listHolder
        }

        // data is the same array given to ArrayAdapter, so position indexes it directly; menuicon
        // is passed to setImageResource and so must be a drawable resource id.
        val item = data[position]
        holder.txtTitle!!.text = item.namemenu
        holder.imgIcon!!.setImageResource(item.menuicon)
        return row!!
    }

    /**
     * Caches a row's icon and title views; both are set when the row is first inflated.
     */
    class listHolder {
        var imgIcon: ImageView? = null
        var txtTitle: TextView? = null
    }
}
