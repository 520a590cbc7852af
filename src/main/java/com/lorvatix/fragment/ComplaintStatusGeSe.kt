/*
 * Holds complaint status fields twice. Each instance has its own properties that start as empty
 * strings, and the single shared comgese object has same-named properties that start null.
 */
package com.lorvatix.fragment

class ComplaintStatusGeSe {
    var cid: String? = ""
    var cdate: String? = ""
    var description: String? = ""
    var ctype: String? = ""
    var cstatus: String? = ""
    var reply: String? = ""

    object comgese
    {
        var cid: String? = null
        var cdate: String? = null
        var description: String? = null
        var ctype: String? = null
        var cstatus: String? = null
        var reply: String? = null
    }
}
