/*
 * Shows the complaint status list by binding a vertical RecyclerView to an AdapterComplaintStatus.
 * The adapter is built over SupportFragment.Constvalue.mlistArray with the serlistrpt_custom_row
 * layout.
 */
package com.lorvatix

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.lorvatix.Adapter.AdapterComplaintStatus
import com.lorvatix.fragment.SupportFragment

class ComplaintStatusReport : BaseActivity() {
    var compaintlist: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_complaint_statusreport)
        val tittle = resources.getString(R.string.complaint_status)
        useToolbar(tittle)
        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        compaintlist = findViewById<RecyclerView>(R.id.rv_ComplaintStatus)

        // The shared mlistArray is read once, when the screen is created. This activity neither
        // loads nor refreshes it, so it shows whatever that list holds at that moment.
        val adp = AdapterComplaintStatus(this, SupportFragment.Constvalue.mlistArray, R.layout.serlistrpt_custom_row)
        val layoutManager = LinearLayoutManager(this)
        compaintlist?.setLayoutManager(layoutManager)
        compaintlist?.setItemAnimator(DefaultItemAnimator())
        compaintlist?.setAdapter(adp)
    }
}
