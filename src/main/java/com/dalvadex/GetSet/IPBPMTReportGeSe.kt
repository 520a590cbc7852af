/*
 * Mutable record for one money-transfer report row, with customer, recipient, bank and fee fields.
 * Every field starts empty or zero, except TransactionFee and Amount, which start as "0.0" so they
 * read as numbers before being set.
 */
package com.dalvadex.GetSet

class IPBPMTReportGeSe {
    var BNO: Int = 0
    var RecipientNo: Int = 0
    var TransactionID = ""
    var TransactionDate = ""
    var CustomerName = ""
    var CustomerMobileNo = ""
    var RecipientName = ""
    var RecipientMobileNo = ""
    var BankName = ""
    var AccountNo = ""
    var TransactionFee = "0.0"
    var Channel = ""
    var Status = ""
    var Remarks = ""
    var Amount = "0.0"
    var BankRefNo = ""
    var BAMT = ""
    var BTID = ""
    var BUTR = ""
    var Charge = ""
    var Earn = ""
    var BFEE = ""
}
