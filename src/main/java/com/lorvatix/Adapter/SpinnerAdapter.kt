package com.lorvatix.Adapter

import android.content.Context
import android.widget.ArrayAdapter

import java.util.ArrayList

/**
 * Plain string spinner adapter: each row inflates resourceId and shows the string in the
 * TextView textViewResourceId (R.id.desc in listview_raw). The list is handed to ArrayAdapter, so
 * getItem and the spinner's selectedItem return the shown string.
 */
class SpinnerAdapter(
    con: Context,
    resourceId: Int,
    textViewResourceId: Int,
    masterData: ArrayList<String>
) : ArrayAdapter<String>(con, resourceId, textViewResourceId, masterData)
