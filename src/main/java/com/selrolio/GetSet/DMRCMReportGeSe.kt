/*
 * Mutable record for one transaction report row, with two integer fields starting at zero and the
 * rest held as strings.
 */
package com.selrolio.GetSet

class DMRCMReportGeSe {
    var BNO = 0

    var RecipientNo = 0

    var TransactionID = ""

    var TransactionDate = ""

    var CustomerName = ""

    var CustomerMobileNo = ""

    var RecipientName = ""

    var RecipientMobileNo = ""

    var BankName = ""

    var AccountNo = ""

    /**
     * The fee and Amount start as the text "0.0" instead of empty, unlike the other string fields.
     */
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
