/*
 * Moves focus through the OTP boxes as the fifth box changes: a single character advances to the
 * sixth box, and an empty box returns to the fourth.
 */
package com.misanex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class AdapterBATrnRefundOtpWatcher5(private val etotp5: EditText, private val etotp6: EditText, private val etotp4: EditText) : TextWatcher {
    /**
     * Any length other than zero or one leaves focus unchanged, and the other two hooks are empty.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp5.getText().toString().length == 1)
        {
            etotp6.requestFocus()
        } else if (etotp5.getText().toString().length == 0) {
            etotp4.requestFocus(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }
}
