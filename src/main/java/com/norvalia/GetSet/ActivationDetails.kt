/*
 * Holds nullable ids and names for a connection, box and language.
 */
package com.norvalia.GetSet

class ActivationDetails {
    var connection_id :String? = null
    var connection_name:String? = null
    var box_id:String? = null
    var box_name:String? = null
    var languange_id:String? = null
    var languange_name:String? = null
}
