/*
 * Hosts the e-commerce list screen. After setting the layout, it titles the toolbar from the
 * ecommercelist string, wires the back arrow to onBackPressed, and looks up the product status
 * RecyclerView into productlist.
 */
package com.lorvatix.Adapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.lorvatix.R

class EcommercerepotActivity : BaseActivity() {
    var productlist: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecommercerepot)
        val changeFont = resources.getString(R.string.ecommercelist)
        useToolbar(changeFont)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        productlist = findViewById(R.id.rv_productStatus)
    }
}
