/*
 * Holds one last top-up row as strings that Gettopupdata copies from the matching keys of an STMSG
 * entry.
 */
package com.lorvatix

class LastTopupGESE {
    var Firmname: String? = ""
    var ContactName: String? = ""
    var MobileNo: String? = ""
    var LastTopupdate: String? = ""
    var LasttopupAMt: String? = ""
    var LastTopupBy: String? = ""
    var MemberCode: String? = ""
    var ActiveStatus: String =""
    var PMode : String = ""
    var Bal : String = ""
    var BankingBal : String = ""

}
