/*
 * Pairs a shown text with its underlying value; both start null.
 */
package com.norvalia.GetSet

class MasterDataGeSe {
    var display_field: String? = null
    var value_field: String? = null
}
