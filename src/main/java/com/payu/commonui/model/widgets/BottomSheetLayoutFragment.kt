/*
 * Shows a caller-chosen layout as a bottom sheet that can't be swiped away or closed by tapping
 * outside. newInstance puts the layout id in the fragment arguments, onCreate reads it back, and
 * onCreateView inflates it. The inflated view and the cancel event go to a BottomSheetListener,
 * which is set through setListener or taken from the host context on attach.
 */
package com.payu.commonui.model.widgets

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.commonui.R

class BottomSheetLayoutFragment : BottomSheetDialogFragment() {

    /**
     * getInflatedView runs once the layout is inflated, so the host can bind its views;
     * handleBottomSheetClose runs only when the sheet is cancelled.
     */
    interface BottomSheetListener {
        fun handleBottomSheetClose()
        fun getInflatedView(view: View, fragment: BottomSheetLayoutFragment)
    }

    companion object Factory {
        /**
         * The id goes into the arguments so onCreate can read it back when the system recreates
         * the fragment. A fragment built without this method has no arguments, so layoutId stays
         * null.
         */
        fun newInstance(layoutID: Int): BottomSheetLayoutFragment {
            val fragment = BottomSheetLayoutFragment()
            val args = Bundle().apply {
                putInt("layoutId", layoutID)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var layoutId: Int? = null
    private var listener: BottomSheetListener? = null

    fun setListener(bottomSheetListener: BottomSheetListener) {
        this.listener = bottomSheetListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener set through setListener before attach is kept, and the host context is only a
        // fallback.
        if (listener == null && context is BottomSheetListener) {
            listener = context
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // This runs on a cancel, such as a back press, but not when dismiss() is called from code.
        listener?.handleBottomSheetClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            layoutId = args.getInt("layoutId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws if the arguments were never set, because layoutId is still null then.
        return inflater.inflate(layoutId!!, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.getInflatedView(view, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // With isHideable false as well, neither an outside tap nor a swipe down closes the sheet.
        dialog.setCanceledOnTouchOutside(false)
        dialog.behavior.isHideable = false
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.PayU_BottomSheetDialogTheme
    }
}
