/*
 * Four mutable string fields for one bank entry, each defaulting to empty.
 */
package com.pelrezo.GetSet

class PSBankGeSe { var bankid:String =  ""
                   var banknm: String= ""
                   var ifsccode:String= ""
                   var AccountVerification:String = ""
}
