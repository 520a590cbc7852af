package com.sybevo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Watches OTP box 5: once it holds a digit, focus moves to the next box; when it is cleared, focus
 * goes back to the previous box.
 */
class OtpWatcher5(
    private val current: EditText?,
    private val next: EditText?,
    private val previous: EditText?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val length = current?.text?.length ?: 0
        if (length == 1) {
            next?.requestFocus()
        } else if (length == 0) {
            previous?.requestFocus()
        }
    }
}
