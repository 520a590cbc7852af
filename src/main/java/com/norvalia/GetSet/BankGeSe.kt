package com.norvalia.GetSet

/**
 * Holds bank and account fields as strings, each starting empty.
 */
class BankGeSe {
    var bankname = ""
    var acname = ""
    var bankcode = ""
    var branchname = ""
    var masterifsc = ""
    var actype = ""
}
