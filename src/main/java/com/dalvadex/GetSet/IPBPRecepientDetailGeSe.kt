/*
 * Mutable record for one recipient's details (account, bank, IFSC, mobile) along with charge,
 * amount, tax and channel values. Every field starts empty, zero or false until filled. isEnable
 * defaults to false.
 */
package com.dalvadex.GetSet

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
    var c_charge_req: String = ""
    var c_charge_dis: String = ""
    var c_charge_net: String = ""
    var c_amount: String = ""
    var c_tax_slab: String = ""
    var c_ctc: String = ""
    var channel_mode: Int = 0
    var c_mode: String = ""
    var c_charge: String = ""
    var charge_status: String = ""
    var isEnable: Boolean = false
}
