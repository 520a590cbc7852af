/*
 * Moves focus through the OTP boxes as the third box changes: one character jumps forward to the
 * fourth box, and clearing it jumps back to the second.
 */
package com.misanex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class AdapterBATrnRefundOtpWatcher3(private val etotp3: EditText, private val etotp4: EditText, private val etotp2: EditText) : TextWatcher{

    /**
     * Any length other than zero or one leaves focus unchanged, and the other two hooks are empty.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp3.getText().toString().length == 1)
        {
            etotp4.requestFocus()
        } else if (etotp3.getText().toString().length == 0) {
            etotp2.requestFocus(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }
}
