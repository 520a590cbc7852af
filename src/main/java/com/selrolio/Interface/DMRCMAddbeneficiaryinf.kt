/*
 * Single callback that receives a recipient's bank, mobile, account number, name and IFSC as
 * strings.
 */
package com.selrolio.Interface

interface DMRCMAddbeneficiaryinf {
    fun bankdetails(
        recepientBank: String,
        recepientMob: String,
        recepientAcNo: String,
        recepientName: String,
        recepientIFSC: String
    )
}
