package com.norvalia.GetSet

/**
 * Holds one bank account record; strings default to empty and bankid to zero.
 */
class STACCESET {
    var bankid: Int = 0
    var bankcode: String = ""
    var bankname: String = ""
    var accountno: String = ""
    var accountname: String = ""
    var masterifsce: String = ""
}
