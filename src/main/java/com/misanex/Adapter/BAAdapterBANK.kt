package com.misanex.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.misanex.GetSet.BABankGatewayGeSe

import misanex.R

import java.util.ArrayList

/**
 * Spinner adapter for the bank gateways: each row (bank_spinner_item_row) shows the gateway name
 * in R.id.desc. The list is handed to ArrayAdapter, so getItem returns the selected gateway.
 */
class BAAdapterBANK(
    var con: Context,
    var resourceId: Int,
    var masterData: ArrayList<BABankGatewayGeSe>?
) : ArrayAdapter<BABankGatewayGeSe>(con, resourceId, masterData!!) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    inner class listHolder {
        lateinit var txtTitle: TextView
    }

    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()
        holder.txtTitle = row.findViewById<View>(R.id.desc) as TextView
        holder.txtTitle.text = masterData!![position].getGatewayName()
        return row
    }
}
