/*
 * Handles the last OTP box: once it holds one character the bottom sheet's soft input mode is set,
 * and once it is emptied, focus steps back to box five.
 */
package com.pelrezo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.google.android.material.bottomsheet.BottomSheetDialog

class AdapterPSTrnRefundOtpWatcher6(
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog?,
    private val etotp5: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp6.text.toString().length == 1) {
            // Last digit entered: hide the soft keyboard
            otpdialog?.window!!.setSoftInputMode(3)
        } else if (etotp6.text.toString().length == 0) {
            // Clearing the last digit returns to box five; any length other than 0 or 1 does
            // nothing.
            etotp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
