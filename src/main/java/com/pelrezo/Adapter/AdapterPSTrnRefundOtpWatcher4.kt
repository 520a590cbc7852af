/*
 * Steps focus from the fourth OTP box forward to box five when it is filled, or back to box three
 * when it is cleared.
 */
package com.pelrezo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class AdapterPSTrnRefundOtpWatcher4(
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp3: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Reads the box's own text rather than s; a length of 2 or more moves nothing.
        if (etotp4.text.toString().length == 1) {
            etotp5.requestFocus()
        } else if (etotp4.text.toString().length == 0) {
            etotp3.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
