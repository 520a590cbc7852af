/*
 * Holds pattern, group and scheme ids and names, both per instance and in the shared patterngese
 * object.
 */
package com.norvalia.GetSet

class PatternGroupGeSe {
    /**
     * There is one app-wide copy, so a write here is seen by every reader and is separate from the
     * instance fields.
     */
    object patterngese{
        var patternid: String = ""
        var patternname: String? = ""
        var groupid: String? = ""
        var groupname: String? = ""
        var schemeid: String? = ""
        var schemename: String? = ""
    }
    var schemeid: String? = ""
    var schemename: String? = ""
    var patternid: String = ""
    var patternname: String? = ""
    var groupid: String? = ""
    var groupname: String? = ""
}
