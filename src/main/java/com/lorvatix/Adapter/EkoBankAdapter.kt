/*
 * Adapts a list of STACCESET bank records for a spinner, building both the collapsed row and the
 * drop-down rows with the same getCustomView.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.norvalia.GetSet.STACCESET
import com.lorvatix.R

import java.util.ArrayList

class EkoBankAdapter(var con: Context, var resourceId: Int, var masterData: ArrayList<STACCESET>) : ArrayAdapter<STACCESET>(con, resourceId) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * The superclass gets no items in its constructor, so the row count comes only from
     * masterData.
     */
    override fun getCount():Int {
        return masterData.size
    }

    inner class listHolder {
        lateinit var txtTitle: TextView
    }

    fun getCustomView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ) :View {
        val mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val vh: EkoBankAdapter.listHolder = listHolder()
        // A new row is inflated on each call, and the listHolder lasts only for this call.
        val view= mLayoutInflater.inflate(resourceId, parent, false)
        vh.txtTitle = view.findViewById(R.id.desc) as TextView

	val temp = masterData[position]
        // The "select" entry shows just its name, while other rows show name and account; for
        // example, bankname "ABC" with accountno "0012" gives "ABC - 0012".
        if(temp.bankname.equals("select"))
        vh.txtTitle.setText(temp.bankname)
        else vh.txtTitle.setText(temp.bankname +" - "+temp.accountno)

        return view
    }
}
