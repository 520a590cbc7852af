package com.norvalia.GetSet

/**
 * One voucher row of the voucher report.
 */
class VoucherGeSe {
    var vno: String = ""
    var refno: String = ""
    var mcode: String = ""
    var firm: String = ""
    var vdate: String = ""
    var amount: String = ""
    var remarks: String = ""
}
