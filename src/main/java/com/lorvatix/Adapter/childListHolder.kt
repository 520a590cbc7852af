/*
 * Plain holder of TextView and Button references with no logic of its own. Each field is lateinit,
 * so reading one before it is assigned throws UninitializedPropertyAccessException.
 */
package com.lorvatix.Adapter

import android.widget.Button
import android.widget.TextView

class childListHolder {
    lateinit var txtamount : TextView
    lateinit var download_receipt : Button
    lateinit var txtId : TextView
    lateinit var refno : TextView
    lateinit var txtDiscper : TextView
    lateinit var txtPmode : TextView
    lateinit var txtMcode : TextView
    lateinit var txtBank : TextView
    lateinit var txtDiscrs : TextView
    lateinit var txtTopup : TextView
    lateinit var btnTopup : Button
    lateinit var txtDate : TextView
    lateinit var walletTopup : TextView
}
