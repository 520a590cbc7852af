/*
 * Fragment counterpart of the methodName-aware activity listener, with the same toast and dialog
 * rules per method name. A reply that cannot be cut to braces or parsed becomes an empty
 * JSONObject. It therefore takes the no-MRRESP branch, and its raw text is toasted unless the
 * method is GetServiceLogo or GetServiceList. Unlike the activity version, nothing here catches an
 * exception thrown by websercallback or by getJSONObject, so such an exception leaves onResponse
 * before the dialog is closed.
 */
package com.norvalia

import android.content.Context
import android.util.Log
import com.norvalia.Interface.Websercall
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONObject

/**
 * Fragment version of the methodName-aware listener; a reply that does not parse is handled like
 * one without MRRESP.
 */
class BaseAllFragmentsCommonWebserviceListener(private val websercall: Websercall, private val methodName: String, private val fragments: BaseAllFragments, private val context: Context) : StringRequestListener {

    override fun onResponse(response: String) {
        if (response.length > 0) {
            // A response with no "{" or with unreadable JSON is handled like one without MRRESP.
            var jsonobj = try {
                val jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                JSONObject(jsonText)
            } catch (e: Exception) {
                JSONObject()
            }

            if (jsonobj.has("MRRESP")) {
                jsonobj = jsonobj.getJSONObject("MRRESP")
                websercall.websercallback(jsonobj)
            } else {
                if (methodName == "GetServiceLogo" || methodName == "GetServiceList") {
                } else {
                    this.fragments.toastValidationMessage(context, response, R.drawable.error)
                }
            }
            // These eight names leave the fragment's dialog open after a non-empty reply; any
            // other name closes it.
            if (methodName == "GetServiceLogo" || methodName == "GetStateList" || methodName == "GetServiceList" || methodName == "GetNewsList" || methodName == "UB_GetMasterList" || methodName == "GetMembershipSchemeList"
                    || methodName == "GetGroupList" || methodName == "MapDeviceID") {

            } else {
                fragments.closeProgressDialog()
            }
        } else if (!(methodName == "GetServiceLogo" || methodName == "GetStateList" || methodName == "GetServiceList" || methodName == "GetNewsList" || methodName == "UB_GetMasterList" || methodName == "GetMembershipSchemeList"
                    || methodName == "GetGroupList" || methodName == "MapDeviceID")) {
            // An empty response closes the dialog for the same methods as a non-empty one.
            fragments.closeProgressDialog()
        }

    }

    override fun onError(error: ANError) {
        if (error.errorCode != 0) {
            // received error from server
            Log.d("ContentValues", "${error.errorCode}-${error.errorBody}-${error.errorDetail}")
        } else {
            Log.d("ContentValues", error.errorDetail)
        }
        // On error only GetServiceLogo and GetMasterList keep the dialog open, a shorter list than
        // in onResponse; "GetMasterList" here is a different string from "UB_GetMasterList" above.
        if (methodName == "GetServiceLogo" || methodName == "GetMasterList") {
        } else {
            fragments.closeProgressDialog()
        }
        // Unlike the fragment's no-SOAP listener, the toast shows the error body and detail joined
        // by "-".
        val getresponse = error.errorBody + "-" + error.errorDetail
        fragments.toastValidationMessage(context, getresponse, R.drawable.error)
    }
}
