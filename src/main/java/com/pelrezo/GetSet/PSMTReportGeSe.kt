/*
 * Mutable holder for one transaction report row: BNO and RecipientNo are integers defaulting to 0,
 * and every other field is a string.
 */
package com.pelrezo.GetSet

class PSMTReportGeSe {  var BNO:Int= 0
                        var RecipientNo:Int=0
                        var TransactionID:String=""
                        var TransactionDate:String=""
                        var CustomerName:String=""
                        var CustomerMobileNo:String= ""
                        var RecipientName:String=""
                        var RecipientMobileNo:String=""
                        var BankName:String=""
                        var AccountNo:String= ""
                        var TransactionFee:String= "0.0"
                        var Channel:String=""
                        var Status:String=""
                        var Remarks:String=""
                        var Amount:String="0.0"
                        var BankRefNo:String=""
                        var BAMT:String=""
                        var BTID:String=""
                        var BUTR:String=""
                        var Charge:String=""
                        var Earn:String=""
                        var BFEE:String="" }
