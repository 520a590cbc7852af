/*
 * Holds one transaction report row, mostly as nullable strings defaulting to empty.
 */
package com.norvalia.GetSet

class TrnReportStatusGeSe {
    var charge: String? = ""
    /**
     * This is the only numeric amount, while amount and charge stay strings.
     */
    var totalamt: Double? = 0.0
    var trnNo: String? = ""
    var trndate: String? = ""
    var servicetype: String? = ""
    var oprId: String? = ""
    var sertype: String? = ""
    var pid: String? = ""
    var amount: String? = ""
    var rtDiscountP: String? = ""
    /**
     * This is non-null, unlike rtDiscountP.
     */
    var rtDiscountR: String = ""
    var custmobno: String? = ""
    var sername: String? = ""
    var serId: String? = ""
    var statustext: String? = ""
    var oprI: String? = ""
    var icon: Int = 0
    var imageopri: String? = ""
    /**
     * It starts as the text N/A rather than empty.
     */
    var mnpServiceName: String? = "N/A"
}
