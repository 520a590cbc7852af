package com.norvalia.GetSet

/**
 * Holds an amount name and value as a pair of nullable strings.
 */
class BillAvenueGeSe {
    var amtname:String? = null
    var amtvalue:String? = null
}
