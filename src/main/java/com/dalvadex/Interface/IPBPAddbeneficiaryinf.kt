/*
 * Callback that receives a recipient's bank, mobile, account, name and IFSC.
 */
package com.dalvadex.Interface

interface IPBPAddbeneficiaryinf {
    fun bankdetails(recepientBank: String?, recepientMob: String?, recepientAcNo: String?, recepientName: String?, recepientIFSC: String?)
}
