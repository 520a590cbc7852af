/*
 * Holds one firm's outstanding row; every field is a nullable string defaulting to empty.
 */
package com.norvalia.GetSet

class MOutstandingGeSe {
    var firmname: String? = ""
    var refill: String? = ""
    var received: String? = ""
    var debit: String? = ""
    var outstanding: String? = ""
    var mid: String? = ""
    var mcode: String? = ""
    var balance: String? = ""
}
