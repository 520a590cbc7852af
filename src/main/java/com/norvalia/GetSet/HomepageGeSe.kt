/*
 * Holds an id and name per instance, plus one shared singleton copy.
 */
package com.norvalia.GetSet

open class HomepageGeSe {
    object homegese{
        var id: Int = 0
        var name: String = ""
    }
    var id: Int = 0
    var name: String = ""
}
