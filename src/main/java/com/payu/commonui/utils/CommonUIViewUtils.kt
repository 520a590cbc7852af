/*
 * Small helpers that change how views look. They set or clear the secure flag on an activity
 * window, dim and disable a view, and apply a background tint or text color from a color string,
 * using a color resource when the string is missing or rejected.
 */
package com.payu.commonui.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object CommonUIViewUtils {

    @JvmStatic
    fun updateLayoutSecurity(activity: Activity, isSecure: Boolean) {
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays, and
        // clearing it allows normal capture again.
        if (isSecure) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun disableView(view: View?) {
        // Half alpha gives the disabled look, and enableView undoes both changes.
        view?.alpha = 0.5f
        view?.isEnabled = false
    }

    fun enableView(view: View?) {
        view?.alpha = 1.0f
        view?.isEnabled = true
    }

    fun updateBackgroundColor(
        context: Context,
        view: View?,
        color: String?,
        defaultColor: Int
    ) {
        // A null, empty or rejected string falls back to the defaultColor resource, while a valid
        // string such as "#FF0000" is parsed by Color.parseColor. A null view or a missing
        // background changes nothing in either branch.
        if (color.isNullOrEmpty() || !ColorHelper.isValidColor(color)) {
            val d: Drawable? = view?.background
            if (d != null) {
                val wrappedDrawable = DrawableCompat.wrap(d)
                // mutate stops the tint from reaching other views that share the same drawable
                // state.
                wrappedDrawable.mutate()
                DrawableCompat.setTint(
                    wrappedDrawable, context.resources.getColor(defaultColor)
                )
            }
        } else {
            if (view != null && view.background != null) {
                val wrappedDrawable = DrawableCompat.wrap(view.background)
                wrappedDrawable.mutate()
                DrawableCompat.setTint(wrappedDrawable, Color.parseColor(color))
            }
        }
    }

    fun updateTextColor(
        context: Context,
        view: TextView?,
        color: String?,
        defaultColor: Int
    ) {
        if (color.isNullOrEmpty() || !ColorHelper.isValidColor(color)) {
            view?.setTextColor(ContextCompat.getColor(context, defaultColor))
        } else {
            view?.setTextColor(Color.parseColor(color))
        }
    }
}
