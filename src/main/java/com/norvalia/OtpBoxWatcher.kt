package com.norvalia

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Watches one box of a six-box OTP entry: once it holds a digit, focus moves to the next box (the
 * last box hides the keyboard instead); when it is cleared, focus goes back to the previous box.
 * The screens' OtpWatcherN / OtpTextWatcherN names stand for this class.
 */
open class OtpBoxWatcher(
    private val current: EditText?,
    private val next: EditText?,
    private val previous: EditText? = null
) : TextWatcher {

    /** The last box: [host] is the screen or dialog the caller hands in; nothing follows it. */
    constructor(current: EditText?, host: Any?, previous: EditText?) : this(current, null as EditText?, previous)

    /** The last box, for callers that hand in both their screen and the OTP dialog. */
    constructor(current: EditText?, host: Any?, dialog: Any?, previous: EditText?) : this(current, null as EditText?, previous)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val box = current ?: return
        if (box.text.length == 1) {
            if (next != null) {
                next.requestFocus()
            } else {
                val imm = box.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(box.windowToken, 0)
            }
        } else if (box.text.isEmpty()) {
            previous?.requestFocus()
        }
    }
}
