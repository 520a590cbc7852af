/*
 * Single no-argument callback, onFinishEditDialog, for implementers to receive notice through.
 */
package com.norvalia.Interface

interface DialogClickListener {
    fun onFinishEditDialog()
}
