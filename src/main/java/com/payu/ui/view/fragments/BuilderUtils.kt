/*
 * Hands out a new, empty StringBuilder on every call.
 */
package com.payu.ui.view.fragments

import android.content.Context

object BuilderUtils {
    fun createStringBuilder(context: Context, text: String): StringBuilder {
        return StringBuilder()
    }
}
