/*
 * Holds a name and id, per instance and in shared homegese.
 */
package com.norvalia.GetSet

open class AdapterHomepageGeSe {

    var name: String = ""
    var id: Int = 0

    object homegese {
        var name: String = ""
        var id: Int = 0
    }
}
