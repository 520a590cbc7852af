/*
 * Plain holder for one bank's id, name, IFSC code and verification text.
 */
package com.dalvadex.GetSet

class IPBPBankGeSe {
    var bankid = ""
    var banknm = ""
    var ifsccode = ""
    var AccountVerification= ""
}
