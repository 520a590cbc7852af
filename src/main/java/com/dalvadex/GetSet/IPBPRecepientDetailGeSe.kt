package com.dalvadex.GetSet

/**
 * Holder for one recipient; the two Int flags start at zero and the text fields start empty.
 */
class IPBPRecepientDetailGeSe {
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
