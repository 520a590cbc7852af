/*
 * Reuses the recycled cell view that TableFixHeaders passes in, inflating a new one only when none
 * is given. It then always rewrites the text, so a reused cell shows the content of its new
 * position.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter

/**
 * Table adapter base for TableFixHeaders: every cell inflates the layout given by
 * getLayoutResource and shows getCellString in its android.R.id.text1 TextView. Subclasses supply
 * the sizes, counts, view types and the two abstract methods.
 */
abstract class SampleTableAdapter(context: Context) : BaseTableAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            // getLayoutResource is consulted only when nothing is recycled, so a reused view keeps
            // the layout it was first inflated with.
            view = inflater.inflate(getLayoutResource(row, column), parent, false)
        }
        setText(view!!, getCellString(row, column))
        return view
    }

    /**
     * Every layout returned by getLayoutResource must hold a TextView with id android.R.id.text1,
     * or this cast throws.
     */
    private fun setText(view: View, text: String) {
        (view.findViewById<View>(android.R.id.text1) as TextView).text = text
    }

    abstract fun getCellString(row: Int, column: Int): String

    abstract fun getLayoutResource(row: Int, column: Int): Int
}
