/*
 * Mutable bank-entry holder whose four String fields all start empty.
 */
package com.sybevo.GetSet

class NPPBankGeSe {
    var bankid=""
    var banknm=""
    var ifsccode=""
    var AccountVerification=""
}
