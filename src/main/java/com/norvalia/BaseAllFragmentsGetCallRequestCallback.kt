/*
 * Forwards each JSON object passed to the Websercall callback, unchanged, to the fragment's
 * getcallresponse.
 */
package com.norvalia

import com.norvalia.Interface.Websercall
import org.json.JSONObject

class BaseAllFragmentsGetCallRequestCallback(private val fragments: BaseAllFragments) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        this.fragments.getcallresponse(jsonobj)
    }

}
