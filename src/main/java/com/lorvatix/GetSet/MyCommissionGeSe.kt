/*
 * Holds two strings that default to empty, plus a discount list.
 */
package com.lorvatix.GetSet

import java.util.ArrayList

class MyCommissionGeSe {

    var ServiceName : String=""
    var ServiceTotal : String =""
    /**
     * Reading this list before it is assigned throws.
     */
    lateinit var Discount : ArrayList<String>

}
