package com.misanex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Watches OTP box 1: once it holds a digit, focus moves to the next box.
 */
class OtpWatcher5(private val current: EditText?, private val next: EditText?) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if ((current?.text?.length ?: 0) == 1) {
            next?.requestFocus()
        }
    }
}
