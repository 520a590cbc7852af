/*
 * Lists the languange_name of each ActivationDetails in masterData in a Spinner. getView and
 * getDropDownView both route to getCustomView, so the closed spinner and its dropdown share one
 * row layout given by resourceId.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.lorvatix.ActivationDetails
import com.lorvatix.R

import java.util.ArrayList

class SpinnerAdapterDTHLanguange(var con: Context, var resourceId: Int, var masterData: ArrayList<ActivationDetails>?): ArrayAdapter<ActivationDetails>(con, resourceId)
{
    inner class listHolder{
        lateinit var txtTitle: TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * The row count comes only from masterData, because the ArrayAdapter was created empty, and a
     * null list throws at the !! check.
     */
    override fun getCount(): Int {
        return masterData!!.size
    }

    /**
     * Every call builds a fresh row from resourceId, ignoring convertView, and sets desc to the
     * languange_name at position.
     */
    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = mInflater.inflate(resourceId, parent, false)
        val holder = listHolder()
        holder.txtTitle = row.findViewById<View>(R.id.desc) as TextView
        var offer = masterData!!.get(position)
        holder.txtTitle.setText(offer.languange_name)
        return row
    }
}
