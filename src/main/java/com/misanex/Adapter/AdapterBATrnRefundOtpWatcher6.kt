/*
 * Guards the sixth and last OTP box. When it holds one character there is no next box, so the
 * dialog window's soft input mode is set to always hidden. Clearing the box sends focus back to
 * the fifth box.
 */
package com.misanex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog

class AdapterBATrnRefundOtpWatcher6(private val etotp6: EditText, private val otpdialog: BottomSheetDialog?,
                                    private val etotp5: EditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp6.getText().toString().length == 1) {
            // The window is asserted non-null, so a null dialog or window throws here.
            otpdialog?.getWindow()!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } else if (etotp6.getText().toString().length == 0) {
            etotp5.requestFocus(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }
}
