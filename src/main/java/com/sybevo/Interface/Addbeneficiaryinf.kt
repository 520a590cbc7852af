/*
 * Callback contract that receives a recipient's bank, mobile, account number, name and IFSC values
 * as Strings.
 */
package com.sybevo.Interface

interface Addbeneficiaryinf {
    fun bankdetails(

        recepientBank: String,
        recepientMob: String,
        recepientAcNo: String,
        recepientName: String,
        recepientIFSC: String
    )
}
