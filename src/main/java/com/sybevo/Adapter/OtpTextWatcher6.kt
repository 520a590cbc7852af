package com.sybevo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.app.Dialog

/**
 * Watches the sixth (last) OTP box: once it holds a digit the soft keyboard is hidden; when it is
 * cleared, focus goes back to the previous box. The beneficiary adapter and its OTP sheet are
 * passed in place of a next box.
 */
class OtpTextWatcher6(
    private val current: EditText?,
    private val adapter: NPPBeneficiaryView,
    private val dialog: Dialog?,
    private val previous: EditText?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val length = current?.text?.length ?: 0
        if (length == 1) {
            // Last box: there is no next box, so the keyboard is hidden instead.
            val imm = current!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(current.windowToken, 0)
        } else if (length == 0) {
            previous?.requestFocus()
        }
    }
}
