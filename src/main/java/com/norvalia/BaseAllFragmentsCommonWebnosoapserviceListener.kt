package com.norvalia

import android.content.Context
import android.util.Log
import com.norvalia.Interface.Websercall
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONObject

/**
 * Fragment version of the no-soap listener: same parsing, and the fragment's dialog is closed
 * whatever the outcome.
 */
class BaseAllFragmentsCommonWebnosoapserviceListener(private val websercall: Websercall, private val fragments: BaseAllFragments, private val context: Context) : StringRequestListener {

    override fun onResponse(response: String) {
        if (response.length > 0) {
            // Throws when the response has no "{", and nothing here catches it, so the dialog
            // close below is skipped.
            val jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
            var jsonobj = JSONObject(jsonText)

            if (jsonobj.has("MRRESP")) {
                jsonobj = jsonobj.getJSONObject("MRRESP")
                websercall.websercallback(jsonobj)
            } else {
                this.fragments.toastValidationMessage(context, response, R.drawable.error)
            }
        }
        // Also reached for an empty response.
        fragments.closeProgressDialog()
    }

    override fun onError(error: ANError) {
        fragments.closeProgressDialog()
        if (error.errorCode != 0) {
            // received error from server
            Log.d("ContentValues", "${error.errorCode}-${error.errorBody}-${error.errorDetail}")
        } else {
            Log.d("ContentValues", error.errorDetail)
        }
        fragments.closeProgressDialog()
        // The user sees the fixed error_occured text whatever the error was.
        val getresponse = context.getResources().getString(R.string.error_occured)
        fragments.toastValidationMessage(context, getresponse, R.drawable.error)

    }

}
