/*
 * Handles a string reply for an activity much like the no-SOAP listener, but varies toasts and
 * dialog closing by the methodName it was built with. Parsed JSON carrying "MRRESP" goes to the
 * Websercall callback. Otherwise the raw reply is toasted, except for GetServiceLogo and
 * GetServiceList, which stay silent. For eight listed method names the progress dialog stays open
 * on any reply, and on errors only GetServiceLogo and GetMasterList leave it open. The try also
 * wraps the callback, so a malformed reply or an exception from websercallback closes the dialog
 * and prints a stack trace with no toast.
 */
package com.norvalia

import android.content.Context
import android.util.Log
import com.norvalia.Interface.Websercall
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONObject

class BaseActivityCommonWebserviceListener(private val websercall: Websercall, private val methodName: String, private val activity: BaseActivity, private val context: Context) : StringRequestListener {

    override fun onResponse(response: String) {
        try {
            if (response.length > 0) {
                // With no "{" the start index is -1 and substring throws; the catch below then
                // closes the dialog even for the listed methods.
                val jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                var jsonobj = JSONObject(jsonText)

                if (jsonobj.has("MRRESP")) {
                    jsonobj = jsonobj.getJSONObject("MRRESP")
                    websercall.websercallback(jsonobj)
                } else {
                    if (methodName == "GetServiceLogo" || methodName == "GetServiceList") {
                    } else {
                        this.activity.toastValidationMessage(context, response, R.drawable.error)
                    }
                }
                if (methodName == "GetServiceLogo" || methodName == "GetStateList" || methodName == "GetServiceList" || methodName == "GetNewsList" || methodName == "UB_GetMasterList" || methodName == "GetMembershipSchemeList"
                        || methodName == "GetGroupList" || methodName == "MapDeviceID") {

                } else {
                    // Every other method closes the dialog here.
                    activity.closeProgressDialog()
                }
            } else if (!(methodName == "GetServiceLogo" || methodName == "GetStateList" || methodName == "GetServiceList" || methodName == "GetNewsList" || methodName == "UB_GetMasterList" || methodName == "GetMembershipSchemeList"
                        || methodName == "GetGroupList" || methodName == "MapDeviceID")) {
                // An empty response closes the dialog for the same methods as a non-empty one.
                activity.closeProgressDialog()
            }
        } catch (ex: Exception) {
            activity.closeProgressDialog()
            ex.printStackTrace()
        }

    }

    override fun onError(error: ANError) {

        if (error.errorCode != 0) {
            // received error from server
            Log.d("ContentValues", "${error.errorCode}-${error.errorBody}-${error.errorDetail}")
        } else {
            Log.d("ContentValues", error.errorDetail)
        }
        if (methodName == "GetServiceLogo" || methodName == "GetMasterList") {
        } else {
            activity.closeProgressDialog()
        }
        // A null error body still joins as text: a null body and detail X give "null-X".
        val getresponse = error.errorBody + "-" + error.errorDetail
        activity.toastValidationMessage(context, getresponse, R.drawable.error)
    }

}
