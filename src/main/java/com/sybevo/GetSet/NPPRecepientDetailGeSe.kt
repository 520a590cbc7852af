/*
 * Mutable holder for one recipient: two Int status fields start at zero, and the rest are empty
 * Strings.
 */
package com.sybevo.GetSet

class NPPRecepientDetailGeSe {
    var r_api_status = 0
    var r_verify = 0
    var r_no: String = ""
    var r_id: String = ""
    var r_name: String = ""
    var r_acno: String = ""
    var r_bank: String = ""
    var r_ifsc: String = ""
    var r_mobno: String = ""
}
