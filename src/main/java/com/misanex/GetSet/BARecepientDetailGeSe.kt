/*
 * Mutable recipient record; the two Int fields start at 0, the text fields empty.
 */
package com.misanex.GetSet

class BARecepientDetailGeSe
{
    var r_api_status: Int = 0
    var r_verify: Int = 0
    var r_no: String = ""
    var r_id: String = ""
    var r_name: String = ""
    var r_acno: String = ""
    var r_bank: String = ""
    var r_ifsc: String = ""
    var r_mobno: String = ""
}
