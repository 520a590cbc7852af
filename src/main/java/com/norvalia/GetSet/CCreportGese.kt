package com.norvalia.GetSet

/**
 * Holds one transaction report row as nullable string fields. Each field starts as an empty string
 * rather than null, so a reader gets empty text until the field is set.
 */
class CCreportGese {

    var TrnNo: String? = ""
    var TrnDate: String? = ""
    var CustMobile: String? = ""
    var Rrn: String? = ""
    var Bankname: String? = ""
    var AadharNo: String? = ""
    var Amount: String? = ""
    var AcBal: String? = ""
    var StatusText: String? = ""
    var Charge: String? = ""
    var Mode: String? = ""
    var BillNo: String? = ""
    var CustName: String? = ""
    var Discount_P: String? = ""
    var Discount_R: String? = ""
    var Remarks: String? = ""
    var UDF2: String? = ""
    var UDF1: String? = ""
    var UDF3: String? = ""
    var UDF4: String? = ""
    var TrnRefId: String? = ""

}
