/*
 * Supplies the rows of a list of drawer_listview_item entries: most entries use a layout with an
 * icon and a title, and the entry whose title equals the logout string uses a title-only layout.
 * The adapter keeps its own nullable list in data, which getCount, getItemViewType and getView
 * read, and refresh replaces that list. Row views are recycled per view type, and each view's tag
 * holds a listHolder that caches its child views.
 */
package com.norvalia.AdapterLib

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.norvalia.GetSet.drawer_listview_item
import com.norvalia.R

/**
 * The constructor needs a non-null list, because it passes the list to the superclass with !!.
 */
class DrawerListAdapter(context: Context, layoutResourceId: Int, data: ArrayList<drawer_listview_item>?) :
    ArrayAdapter<drawer_listview_item>(context, layoutResourceId, data!!) {

    var data: ArrayList<drawer_listview_item>? = data

    fun refresh(data: ArrayList<drawer_listview_item>?) {
        // getView and getCount read this field and not the superclass's copy, so a new list shows
        // without rebuilding the adapter.
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * A null list shows as an empty drawer with 0 rows.
     */
    override fun getCount(): Int = data?.size ?: 0

    override fun getViewTypeCount(): Int = 2

    /**
     * Type 0 is a regular row and type 1 is the logout row, so a recycled convertView comes from
     * the same layout as the row being drawn, and its tag's holder matches that layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (data!![position].title != context.resources.getString(R.string.logout)) 0 else 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val item = data!![position]
        val holder: listHolder
        // The logout entry uses its own layout without an icon
        if(item.title!! != context.resources.getString(R.string.logout))
        {
            if (convertView == null) {
                // The inflater comes from an Activity, so the adapter's context must be an
                // Activity or this cast throws.
                convertView = (context as Activity).layoutInflater.inflate(R.layout.drawer_listview_item, parent, false)
                holder = listHolder()
                holder.imgIcon = convertView!!.findViewById<View>(R.id.icon) as ImageView
                holder.txtTitle = convertView.findViewById<View>(R.id.title) as TextView
                convertView.tag = holder
            } else {
                holder = convertView.tag as listHolder
            }

            holder.txtTitle!!.text = item.title
            holder.imgIcon!!.setImageResource(item.icon)
        }
        else
        {
            if (convertView == null) {
                convertView = (context as Activity).layoutInflater.inflate(R.layout.drawer_logout_item, parent, false)
                holder = listHolder()
                holder.txtTitle = convertView!!.findViewById<View>(R.id.title) as TextView
                convertView.tag = holder
            } else {
                holder = convertView.tag as listHolder
            }

            holder.txtTitle!!.text = item.title
        }
        return convertView!!
    }

    /**
     * The holder caches the child views found at inflation so that rebinding needs no findViewById
     * calls; imgIcon stays null for logout rows.
     */
    class listHolder {
        var imgIcon: ImageView? = null
        var txtTitle: TextView? = null
        var value: TextView? = null
    }
}
