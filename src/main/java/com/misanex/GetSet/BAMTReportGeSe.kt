/*
 * Mutable record of one transaction report row, with every property settable and given a default
 * so fields can be filled piecemeal.
 */
package com.misanex.GetSet

class BAMTReportGeSe {
    var BNO: Int = 0

    var RecipientNo: Int = 0
    var TransactionID: String = ""

    var TransactionDate: String = ""

    var CustomerName: String = ""
    var CustomerMobileNo: String = ""
    var RecipientName: String = ""
    var RecipientMobileNo: String = ""
    var BankName: String = ""
    var AccountNo: String = ""
    /**
     * Money values are text; this and Amount default to "0.0" rather than empty.
     */
    var TransactionFee: String = "0.0"
    var Channel: String = ""
    var Status: String = ""
    var Remarks: String = ""
    var Amount:String = "0.0"
    var BankRefNo: String =""

    var BAMT:String= ""
    var BTID:String= ""
    var BUTR:String= ""

    var Charge: String = ""
    var Earn: String = ""
    var BFEE: String = ""
    var StatusMSG: String = ""
}
