/*
 * Holds three id and name string pairs, each null until set by the caller.
 */
package com.lorvatix

class ActivationDetails {

    var connection_id: String? = null

    var connection_name: String? = null

    var languange_id: String? = null

    var languange_name: String? = null

    var box_id: String? = null

    var box_name: String? = null

}
