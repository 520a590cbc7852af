/*
 * Holds one service's report figures as strings, so callers must parse them before any arithmetic.
 */
package com.norvalia.GetSet

class EarningReportGeSe {

    var TotalAmt:String=""
    var Discount:String=""
    var Charge:String=""
    var TotalTrn:String=""
   var ServiceNm:String=""
    var ServiceID:String=""
}
