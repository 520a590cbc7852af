/*
 * One no-argument callback, onbottomsheetdialog, which every implementer must provide.
 */
package com.norvalia.Interface

interface bottomshhet {
    fun onbottomsheetdialog()
}
