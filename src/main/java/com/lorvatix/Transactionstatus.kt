/*
 * Activity with a toolbar titled from trn_report and a back arrow, listing transaction statuses in
 * a vertical RecyclerView. The adapter is given ReportsFragment.Constvalue.trnstatusList, a shared
 * list, so the screen shows whatever that list holds when onCreate runs; nothing here fills or
 * changes it.
 */
package com.lorvatix

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.lorvatix.Adapter.AdapterTrnStatus
import com.lorvatix.fragment.ReportsFragment

class Transactionstatus : BaseActivity() {
    var trnlist: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_statusreport)

        val toolbar = resources.getString(R.string.trn_report)
        useToolbar(toolbar)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        trnlist = findViewById(R.id.rv_ComplaintStatus)
        val ComplaintStatus = AdapterTrnStatus(this@Transactionstatus, ReportsFragment.Constvalue.trnstatusList)
        val mLayoutManager = LinearLayoutManager(this)
        trnlist?.layoutManager = mLayoutManager
        trnlist?.itemAnimator = DefaultItemAnimator()
        trnlist?.adapter = ComplaintStatus



    }
}
