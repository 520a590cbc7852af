/*
 * Holds one bank record as strings, with LBankId nullable and null until assigned.
 */
package com.norvalia.GetSet

class EKOBankGeSe {

    var LBankId:Long? = null
    var bankid:String =""
    var bankcode:String =""
    var bankname:String =""
    var accountname:String =""
    var ifsccode:String =""
    var Recid:String =""
    var Status:String =""
}
