/*
 * Mutable report-row holder: two Int fields start at zero, and all the others are Strings.
 */
package com.sybevo.GetSet

class NPPMTReportGeSe {
    var BNO = 0
    var RecipientNo = 0
    var TransactionID: String = ""
    var TransactionDate: String = ""
    var CustomerName: String = ""
    var CustomerMobileNo: String = ""
    var RecipientName: String = ""
    var RecipientMobileNo: String = ""
    var BankName: String = ""
    var AccountNo: String = ""
    /**
     * Starts as the text "0.0" rather than empty, as Amount does, so it reads as zero before it is
     * set.
     */
    var TransactionFee: String = "0.0"
    var Channel: String = ""
    var Status: String = ""
    var Remarks: String = ""
    var Amount: String = "0.0"
    var BankRefNo: String = ""
    var BAMT: String = ""
    var BTID: String = ""
    var BUTR: String = ""
    var Charge: String = ""
    var Earn: String = ""
    var BFEE: String = ""
}
