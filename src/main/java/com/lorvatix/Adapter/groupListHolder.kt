/*
 * Holds two lateinit TextView references, and reading either before assignment throws.
 */
package com.lorvatix.Adapter

import android.widget.TextView

class groupListHolder {
    lateinit var txtamount1 : TextView
    lateinit var txtfirm : TextView
}
