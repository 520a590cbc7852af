/*
 * Mutable recipient record; both integer fields start at zero and every string field starts empty.
 */
package com.selrolio.GetSet

class DMRCMRecepientDetailGeSe {
    var r_api_status = 0

    var r_verify = 0

    var r_no = ""

    var r_id = ""

    var r_name = ""

    var r_acno = ""

    var r_bank = ""

    var r_ifsc = ""

    var r_mobno = ""
}
