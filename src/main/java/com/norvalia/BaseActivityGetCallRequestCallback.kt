/*
 * Forwards each JSON object passed to the Websercall callback, unchanged, to the activity's
 * getcallresponse.
 */
package com.norvalia

import com.norvalia.Interface.Websercall
import org.json.JSONObject

class BaseActivityGetCallRequestCallback(private val activity: BaseActivity) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        this.activity.getcallresponse(jsonobj)
    }

}
