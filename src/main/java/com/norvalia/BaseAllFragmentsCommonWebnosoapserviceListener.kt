/*
 * Fragment counterpart of the activity's no-SOAP listener: it parses the reply, passes the
 * "MRRESP" object to the Websercall callback and closes the fragment's progress dialog. Unlike the
 * activity version, a reply that fails to parse is toasted as raw text instead of the generic
 * message, and there is no early return.
 */
package com.norvalia

import android.content.Context
import android.util.Log
import com.norvalia.Interface.Websercall
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONObject

class BaseAllFragmentsCommonWebnosoapserviceListener(private val websercall: Websercall, private val fragments: BaseAllFragments, private val context: Context) : StringRequestListener {

    override fun onResponse(response: String) {
        if (response.length > 0) {
            // A response without a well-formed JSON object is reported like any other
            // unexpected reply, and the dialog close below still runs.
            var jsonobj: JSONObject? = try {
                val jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                JSONObject(jsonText)
            } catch (e: Exception) {
                null
            }

            if (jsonobj != null && jsonobj.has("MRRESP")) {
                jsonobj = jsonobj.getJSONObject("MRRESP")
                websercall.websercallback(jsonobj)
            } else {
                this.fragments.toastValidationMessage(context, response, R.drawable.error)
            }
        }
        // Runs after the callback or toast, and also when the reply is empty.
        fragments.closeProgressDialog()
    }

    /**
     * Errors toast only the generic error_occured text; the code, body and detail go to the log.
     */
    override fun onError(error: ANError) {
        fragments.closeProgressDialog()
        if (error.errorCode != 0) {
            // received error from server
            Log.d("ContentValues", "${error.errorCode}-${error.errorBody}-${error.errorDetail}")
        } else {
            Log.d("ContentValues", error.errorDetail)
        }
        fragments.closeProgressDialog()
        val getresponse = context.getResources().getString(R.string.error_occured)
        fragments.toastValidationMessage(context, getresponse, R.drawable.error)

    }

}
