/*
 * Forwards a click on the registration form to RegistrationActivity.onRegistrationClick, passing
 * along every form view it was built with and the clicked view. It keeps no state of its own
 * beyond those constructor references.
 */
package com.lorvatix

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import kotlin.jvm.internal.Ref

/**
 * The views are read at click time, so entered text and spinner selections are current. The
 * ObjectRef holder means a value swapped in after construction is also seen.
 */
class RegistrationActivityClickListener(val button: Button,
                                        val editText: EditText,
                                        val activity: RegistrationActivity,
                                        val editText2: EditText,
                                        val valueMCT: Ref.ObjectRef<*>,
                                        val editTextName: EditText,
                                        val editTextMobileNo: EditText,
                                        val editTextEmailId: EditText,
                                        val spinner: Spinner,
                                        val scheme: Spinner,
                                        val onsite: Spinner,
                                        val offsite: Spinner,
                                        val editTextPanNo: EditText,
                                        val editTextAadharNo: EditText,
                                        val editTextGstinNo: EditText): View.OnClickListener {
    override fun onClick(v: View?) {
        // Arguments are positional and many share the type EditText or Spinner. Any reordering
        // must match onRegistrationClick exactly, since the compiler cannot catch swapped fields.
        RegistrationActivity.onRegistrationClick(button,editText,activity,editText2,valueMCT,editTextName,editTextMobileNo,editTextEmailId, spinner,scheme,onsite,
                offsite,editTextPanNo,editTextAadharNo,editTextGstinNo,v)


    }

}
