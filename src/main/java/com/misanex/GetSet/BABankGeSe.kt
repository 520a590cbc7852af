/*
 * Mutable bank record whose text fields all start as empty strings.
 */
package com.misanex.GetSet

class BABankGeSe
{
    var bankid: String = ""
    var banknm: String = ""
    var ifsccode: String = ""

    var AccountVerification:String = ""
}
