/*
 * Turns a raw string reply into a JSONObject for an activity and passes the object nested under
 * "MRRESP" to the Websercall callback. A reply whose JSON lacks that key is shown as-is in an
 * error toast. A reply with no braces or with unparseable JSON shows the generic error_occured
 * message and returns early. The activity's progress dialog is closed after the callback returns,
 * and also on empty, malformed and failed replies.
 */
package com.norvalia

import android.content.Context
import android.util.Log
import com.norvalia.Interface.Websercall
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONException
import org.json.JSONObject

class BaseActivityCommonWebnosoapserviceListener(private val websercall: Websercall, private val activity: BaseActivity, private val context: Context) : StringRequestListener {

    override fun onResponse(response: String) {
        if (response.length > 0) {
            // Keeps the span from the first "{" to the last "}", so a JSON object wrapped in other
            // text still parses; with no "{" the index is -1 and substring throws, which is handled
            // like malformed JSON.
            var jsonobj: JSONObject
            try {
                // Example: for ok{"a":1} followed by a newline, indexOf gives 2 and lastIndexOf
                // gives 8, so substring(2, 9) yields {"a":1}.
                val jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                jsonobj = JSONObject(jsonText)
            } catch (e: JSONException) {
                activity.closeProgressDialog()
                this.activity.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error)
                return
            } catch (e: IndexOutOfBoundsException) {
                activity.closeProgressDialog()
                this.activity.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error)
                return
            }

            if (jsonobj.has("MRRESP")) {
                jsonobj = jsonobj.getJSONObject("MRRESP")
                websercall.websercallback(jsonobj)
            } else {
                // The toast text is the whole reply as received, not a fixed message.
                this.activity.toastValidationMessage(context, response, R.drawable.error)
            }
        }
        activity.closeProgressDialog()
    }

    override fun onError(error: ANError) {
        activity.closeProgressDialog()
        if (error.errorCode != 0) {
            // received error from server
            Log.d("ContentValues", "${error.errorCode}-${error.errorBody}-${error.errorDetail}")
        } else {
            Log.d("ContentValues", error.errorDetail)
        }
        activity.closeProgressDialog()
        // The toast always uses the generic string resource; the error code, body and detail only
        // reach the log.
        val getresponse = context.getResources().getString(R.string.error_occured)
        activity.toastValidationMessage(context, getresponse, R.drawable.error)
    }

}
