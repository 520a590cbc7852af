/*
 * Callback contract that receives five beneficiary details, any of which may be null.
 */
package com.pelrezo.Interface

interface Addbeneficiaryinf {

    fun bankdetails(recepientBank: String?, recepientMob: String?, recepientAcNo: String?, recepientName: String?, recepientIFSC: String?)
}
