/*
 * Fills each list row with a circle's name from a CircleListGeSe list, reusing recycled rows
 * through a holder stored in the row's tag.
 */
package com.lorvatix.Adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CircleListGeSe
import com.lorvatix.R
import java.io.File

class MplanCircleAdapter(private val context: Activity, var layoutResourceId: Int, data: ArrayList<CircleListGeSe>) : ArrayAdapter<CircleListGeSe>(context, layoutResourceId, data) {
    var data: ArrayList<CircleListGeSe>? = data
    var holder: listHolder? = null
    class listHolder {
        var circleId: TextView?=null
        var circleName: TextView?=null
    }
    private var extBaseDir: File? = null

    var list: CircleListGeSe? = null
    private var baseP: BaseActivity? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row: View? = convertView

        // A new row is inflated only when no recycled view is passed in; its holder is attached as
        // the tag so later calls skip findViewById.
        if (row == null) {
            val inflater = context.layoutInflater

            row = inflater.inflate(layoutResourceId, parent, false)
            holder = listHolder()

            // Only circleName is looked up here, so circleId always stays null.
            holder!!.circleName = row!!.findViewById<View>(R.id.desc) as TextView


            row!!.tag = holder
        } else {
            holder = row!!.tag as listHolder
        }

        // holder and list are shared fields that each call overwrites, so they only ever refer to
        // the row bound most recently.
        list = data!![position]


        if (holder!!.circleName != null) {
            holder!!.circleName!!.text = list!!.circleName
        }



        return row!!
    }



}
