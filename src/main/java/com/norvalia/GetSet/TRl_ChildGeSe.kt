/*
 * Holds one topup row as nullable strings defaulting to empty.
 */
package com.norvalia.GetSet

class TRl_ChildGeSe {
    var id: String? = ""
    var date: String? = ""
    var amount: String? = ""
    var mcode: String? = ""
    var bank: String? = ""
    var topup: String? = ""
    var pmode: String? = ""
    var discper: String? = ""
    var discrs: String? = ""
    var wname: String? = ""
    var wtype: String? = ""
    var refno: String? = ""
    /**
     * This is the only non-string field and it starts at 0.
     */
    var receiptStatus: Int = 0
}
