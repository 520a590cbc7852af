/*
 * Groups a firm and amount with its list of TRl_ChildGeSe rows.
 */
package com.norvalia.GetSet

import java.util.ArrayList

class TRLDefaultGeSe {
    var firm: String? = ""
    var amount: String? = ""
    var items = ArrayList<TRl_ChildGeSe>()
    constructor() {

    }
}
