/*
 * Holds one saved bank account row; each field is nullable and stays null until the parser assigns
 * it.
 */
package com.lorvatix

class SelfBankGese {
    var bankName: String? = null
    var branchname: String? = null
    var accoutnno: String? = null
    var ifsccode: String? = null
    var accoutntype: String? = null
    var accountHoldNm: String? = null
    var autono: String? = null
    var upiid: String? = null
    var ua: String? = null
    var bankid: Long? = null
}
