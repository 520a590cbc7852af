/*
 * Activity that only sets activity_ecomm_page as its content view when created.
 */
package com.lorvatix

import android.os.Bundle
import com.norvalia.BaseActivity

class EcommBasePage : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecomm_page)
    }

}
