/*
 * Lambda that dismisses the bottom sheet held in a shared reference, allowing state loss. It does
 * nothing while the reference is empty.
 */
package com.payu.ui.view.fragments

import com.payu.ui.view.customViews.BottomSheetDialog2
import kotlin.jvm.internal.Ref

internal class DismissDialogLambda(private val dialogRef: Ref.ObjectRef<BottomSheetDialog2?>) :
    () -> Unit {
    override fun invoke() {
        dialogRef.element?.bottomSheet?.dismissAllowingStateLoss()
    }
}
