package com.norvalia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Opens a payment URL in the browser as a custom tab: the intent carries the custom-tabs session
 * extra, so a browser that supports custom tabs shows it in a tab over the app, and any other
 * browser opens it normally.
 */
object CustomTabHelper {

    private const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"

    @JvmStatic
    fun openCustomTab(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val extras = Bundle()
        extras.putBinder(EXTRA_SESSION, null)
        intent.putExtras(extras)
        activity.startActivity(intent)
    }
}
