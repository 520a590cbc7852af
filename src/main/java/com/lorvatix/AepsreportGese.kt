/*
 * Holds one report row as nullable strings that start empty rather than null.
 */
package com.lorvatix

class AepsreportGese {

    var TrnID: String? = ""
    var TrnDate: String? = ""
    var udf1: String? = ""
    var statustext: String? = ""
    var CustMobile: String? = ""
    var Rrn: String? = ""
    var Bankname: String? = ""
    var AadharNo: String? = ""
    var Amount: String? = ""
    var AcBal: String? = ""
    /**
     * statustext and StatusText are separate properties that differ only in case.
     */
    var StatusText: String? = ""
    var Charge: String? = ""
    var Mode: String? = ""
    var BillNo: String? = ""
    var CustName: String? = ""
    var Discount_P: String? = ""
    var Discount_R: String? = ""
    var Remarks: String? = ""
}
