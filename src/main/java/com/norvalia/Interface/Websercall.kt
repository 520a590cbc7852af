/*
 * Fun interface, so a lambda can receive the JSONObject; @Throws declares JSONException.
 */
package com.norvalia.Interface

import org.json.JSONException
import org.json.JSONObject

fun interface Websercall {
    @Throws(JSONException::class)
    fun websercallback(jsonobj: JSONObject)
}
