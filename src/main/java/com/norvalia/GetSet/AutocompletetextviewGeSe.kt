package com.norvalia.GetSet

/**
 * Holds four nullable strings: amcode, amob, afirm and abal.
 */
class AutocompletetextviewGeSe {
    var amcode: String? = null
    var amob: String? = null
    var afirm: String? = null
    var abal: String? = null
}
