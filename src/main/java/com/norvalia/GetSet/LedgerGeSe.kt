/*
 * Holds one ledger row's fields as nullable strings defaulting to empty.
 */
package com.norvalia.GetSet

class LedgerGeSe {
    var trndate: String? = ""
    var perticular: String? = ""
    var credit: String? = ""
    var debit: String? = ""
    var balance: String? = ""
}
