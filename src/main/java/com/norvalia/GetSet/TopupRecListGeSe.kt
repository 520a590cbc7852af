/*
 * Holds one topup order's order, topup, wallet and status fields; all are nullable strings
 * defaulting to empty.
 */
package com.norvalia.GetSet

class TopupRecListGeSe {
    var Orderdate: String? = ""
    var Orderamt: String? = ""
    var Paymode: String? = ""
    var Topupdate: String? = ""
    var Topupamt: String? = ""
    var Topupby: String? = ""
    var Walletnm: String? = ""
    var Status: String? = ""
    var Remarks: String? = ""
    var Orderid: String? = ""
}
