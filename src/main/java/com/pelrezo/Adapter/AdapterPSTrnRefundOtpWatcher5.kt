/*
 * Steps focus from the fifth OTP box forward to box six when it is filled, or back to box four
 * when it is cleared.
 */
package com.pelrezo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class AdapterPSTrnRefundOtpWatcher5(
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val etotp4: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only a single character or an empty box acts; longer text, as after a paste, keeps focus
        // here.
        if (etotp5.text.toString().length == 1) {
            etotp6.requestFocus()
        } else if (etotp5.text.toString().length == 0) {
            etotp4.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
