/*
 * Moves focus through the OTP boxes as the fourth box changes: a single character advances to the
 * fifth box, and an empty box returns to the third.
 */
package com.misanex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class AdapterBATrnRefundOtpWatcher4(private val etotp4: EditText, private val etotp5: EditText, private val etotp3: EditText) : TextWatcher {
    /**
     * Any length other than zero or one leaves focus unchanged, and the other two hooks are empty.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp4.getText().toString().length == 1)
        {
            etotp5.requestFocus()
        } else if (etotp4.getText().toString().length == 0) {
            etotp3.requestFocus(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }
}
