/*
 * Shows a list of bank entries as single text rows, both in the closed view and in the drop-down,
 * and both paths go through getCustomView. The row count and every row's text come from masterData
 * rather than the base adapter's own item list, which the constructor leaves empty.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvalia.GetSet.EKOBankGeSe
import com.lorvatix.R

class BankAdapter (var con:Context, var resourceId:Int,  var masterData:ArrayList<EKOBankGeSe>)
    : ArrayAdapter<EKOBankGeSe>(con,resourceId)  {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)

    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)

    }


    /**
     * Uses masterData because the base ArrayAdapter was built with no items, so its own count
     * would be zero.
     */
    override fun getCount(): Int {
        return masterData.size
    }

    inner class listHolder{
        lateinit var txtTitle: TextView

    }

    /**
     * Inflates a new row on every call, ignoring convertView, and the listHolder made here is not
     * kept on the row. The entry whose bankname is exactly "select" shows its name alone; any
     * other shows the name, " - " and the bank code.
     */
    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = inflater.inflate(resourceId, parent, false)
        val holder  = listHolder()

        holder.txtTitle = row.findViewById(R.id.desc) as TextView

        var tempValues = masterData[position]
        if (tempValues.bankname == "select")
        {
           holder.txtTitle.text =tempValues.bankname
        }
        else{
            holder.txtTitle.text = tempValues.bankname+" - "+ tempValues.bankcode
        }

        return row
    }
}
