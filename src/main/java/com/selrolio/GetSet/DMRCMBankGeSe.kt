/*
 * Mutable holder of four string fields for one bank entry, each starting empty.
 */
package com.selrolio.GetSet

class DMRCMBankGeSe {
    var bankid = ""

    var banknm = ""

    var ifsccode = ""
    var AccountVerification: String = ""
}
