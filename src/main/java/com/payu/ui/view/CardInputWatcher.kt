/*
 * Reformats a card-related EditText as the user types and reports the resulting text, with the
 * field's id, to the optional ResultCallback. For the expiry field it checks the month and inserts
 * a slash after two characters. For other fields it regroups the text with the separator and moves
 * the cursor, using a 4-6-5 grouping when the add-card field starts with 34 or 37.
 * beforeTextChanged records the old length so that afterTextChanged can tell a deletion from an
 * insertion.
 */
package com.payu.ui.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import com.payu.ui.R
import com.payu.ui.model.utils.Utils
import com.payu.ui.view.fragments.ResultCallback

class CardInputWatcher(
    private val editText: EditText,
    private val groupSize: Int,
    private val separator: Char,
    private val listener: ResultCallback?
) : TextWatcher {

    /**
     * Length of the last regrouped string; comparing the new length with it decides whether the
     * cursor moves forward or back past a separator. It is reset to 0 when the field becomes
     * empty.
     */
    private var previousLength: Int = 0
    /**
     * Only recomputed for the et_add_card field, so for other ids it keeps its initial false.
     */
    private var isAmex = false
    /**
     * Text length before the current edit, set by beforeTextChanged; the expiry branch treats a
     * drop in length as a deletion.
     */
    private var lengthBeforeChange: Int = 0
    private val amexPattern = "^3[47][\\d]+"

    override fun afterTextChanged(editable: Editable?) {
        if (editText.id == R.id.etExpiry) {
            // Detached so that setText, clear and replace below do not call back into this method;
            // it is re-attached after the result is reported.
            editText.removeTextChangedListener(this)
            if (lengthBeforeChange > 0 && lengthBeforeChange > editable!!.length) {

                // After a deletion that removed the slash, e.g. "12/3" becoming "123", the slash
                // is put back after a valid month, otherwise the field is cleared.
                if (-1 == editable.indexOf("/", 0, true) && editable.length > 2) {
                    if (isValidMonth(
                            editable.subSequence(
                                0,
                                2
                            ).toString()
                        )
                    ) {
                        var count = 0
                        val editableByUser = editable.toString()
                        val editedString = StringBuilder()
                        for (c in editableByUser) {
                            if (count == 2) {
                                editedString.append("/")
                            }
                            editedString.append(c)
                            count++
                        }
                        val newString = editedString.toString()
                        editText.setText(newString)
                        editText.setSelection(newString.length)
                    } else {
                        editText.text?.clear()
                    }
                }
            } else {
                // Insertion path: at five characters an invalid month prefix is cut off; at three,
                // "123" becomes "12/3"; shorter text is cleared once it cannot start a month, e.g.
                // "2" or "13".
                if (editable!!.length == 5) {
                    if (!isValidMonth(editable.subSequence(0, 2).toString())) {
                        editable.replace(0, 2, "")
                    }
                } else if (editable.length == 3) {
                    if (isValidMonth(
                            editable.subSequence(
                                0,
                                2
                            ).toString()
                        )
                    ) {
                        var count = 0
                        val editableByUser = editable.toString()
                        val editedString = StringBuilder()
                        for (c in editableByUser) {
                            if (count == 2) {
                                editedString.append("/")
                            }
                            editedString.append(c)
                            count++
                        }
                        val newString = editedString.toString()
                        editText.setText(newString)
                        editText.setSelection(newString.length)
                    } else {
                        editText.text?.clear()
                    }
                } else if (editable.length < 3) {
                    if (!isValidMonth(
                            editable.toString()
                        )
                    ) {
                        editText.text?.clear()
                    }
                }
            }
            // Reports the text as it stands after the edits above, which may be empty after a
            // clear.
            listener?.onResult(editText.id, editText.text.toString())
            editText.addTextChangedListener(this)
        } else {
            if (editable!!.isNotEmpty()) {
                if (separator != '\u0000') {
                    val enteredString = editable.toString()
                    // Only whitespace is stripped before regrouping.
                    var newString = enteredString.replace("\\s".toRegex(), "")
                    if (editText.id == R.id.et_add_card) {
                        // Amex check: 34 or 37 followed by one or more digits.
                        isAmex = newString.matches(amexPattern.toRegex())
                    }
                    // Text that is only the separator is regrouped as empty.
                    if (TextUtils.isEmpty(newString) || newString.equals(
                            separator.toString(),
                            ignoreCase = true
                        )
                    ) {
                        newString = ""
                    }

                    var newSeparatedString: StringBuilder? = null
                    newString?.let {
                        val length = it.length
                        newSeparatedString = StringBuilder()
                        // A separator goes after every groupSize - 1 characters, so groupSize
                        // counts the separator: with groupSize 5 and a space, "12345678" gives
                        // "1234 5678". For Amex, separators go after the 4th and 10th characters
                        // instead. No separator is added after the last character.
                        for (i in 0 until length) {
                            val c = it[i]
                            newSeparatedString!!.append(c)
                            if (isAmex) {
                                if ((i + 1 == 4 || i + 1 == 10) && i + 1 != length) {
                                    newSeparatedString!!.append(separator)
                                }
                            } else if ((i + 1) % (groupSize - 1) == 0 && i + 1 != length) {
                                newSeparatedString!!.append(separator)
                            }
                        }
                    }
                    newString = newSeparatedString.toString()
                    // Read before setText, so this is the cursor position in the text as the user
                    // left it.
                    var cursorPosition: Int? = editText.selectionStart
                    editText.removeTextChangedListener(this)
                    editText.setText(newString)
                    // A cursor inside the text that sits at a group boundary is moved one step:
                    // forward if the text grew since the last call, back if it shrank. With
                    // groupSize 5, typing a fifth digit gives "1234 5"; the cursor goes from 5 to
                    // 6, past the separator.
                    if (cursorPosition != newString.length && newString.isNotEmpty()) {
                        newString.let {
                            val length = it.length
                            if (isAmex) {
                                if (cursorPosition == 5 || cursorPosition == 12) {
                                    when {
                                        length > previousLength -> cursorPosition = cursorPosition!! + 1
                                        length < previousLength -> cursorPosition = cursorPosition!! - 1
                                    }
                                } else if (cursorPosition == 15) {
                                    // An Amex cursor at 15 is sent to the end of the text.
                                    cursorPosition = length
                                }
                            } else {
                                if (cursorPosition!! > 0 && cursorPosition % groupSize == 0) {
                                    when {
                                        length > previousLength -> cursorPosition += 1
                                        length < previousLength -> cursorPosition -= 1
                                    }
                                }
                            }
                        }
                        editText.setSelection(cursorPosition!!)
                    } else {
                        // If the cursor is already at the end, or the text is empty, the selection
                        // goes to the end.
                        editText.setSelection(editText.text.length)
                    }
                    editText.addTextChangedListener(this)
                    // Stored so the next call can compare lengths when moving the cursor.
                    newString.let { previousLength = it.length }
                    listener?.onResult(editText.id, newString)
                } else {
                    listener?.onResult(editText.id, editable.toString())
                }
            } else {
                previousLength = 0
                listener?.onResult(editText.id, editable.toString())
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // s is the text before the edit; a null value counts as length 0.
        lengthBeforeChange = s?.length ?: 0
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    companion object {
        // A one-digit month must be below 2, a two-digit month below 13
        fun isValidMonth(month: String): Boolean {
            // For example, "1" passes, "2" fails, "12" passes and "13" fails; text that
            // Utils.isValidNumberFormat rejects always fails.
            return if (Utils.isValidNumberFormat(month) && month.length == 1) {
                month.toInt() < 2
            } else {
                Utils.isValidNumberFormat(month) && month.length == 2 && month.toInt() < 13
            }
        }
    }
}
