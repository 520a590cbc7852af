/*
 * Steps focus from the third OTP box to box four when it is filled, or back to box two when it is
 * cleared.
 */
package com.pelrezo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class AdapterPSTrnRefundOtpWatcher3(
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp2: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only lengths 1 and 0 act; any other length, such as 2 after a paste, leaves focus
        // unchanged.
        if (etotp3.text.toString().length == 1) {
            etotp4.requestFocus()
        } else if (etotp3.text.toString().length == 0) {
            etotp2.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
