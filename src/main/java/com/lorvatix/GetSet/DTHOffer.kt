/*
 * Mutable record of four nullable strings, each null until assigned.
 */
package com.lorvatix.GetSet

class DTHOffer {
    var oamount: String? = null
    var oid: String? = null
    var discount: String? = null
    var oname: String? = null
}
