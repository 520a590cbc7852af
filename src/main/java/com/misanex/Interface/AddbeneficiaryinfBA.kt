/*
 * Single-method interface receiving a recipient's bank, mobile, account number, name and IFSC, all
 * nullable.
 */
package com.misanex.Interface

interface  AddbeneficiaryinfBA {

    fun bankdetails(recepientBank: String?,recepientMob: String?,recepientAcNo: String?,recepientName: String?,recepientIFSC: String?)
}
