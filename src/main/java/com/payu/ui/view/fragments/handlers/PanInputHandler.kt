/*
 * Drives the card number field from a CardViewModel: LiveData for disabled state, error text and
 * stroke colour is rendered by the private update methods. Focus changes and new input recompute
 * isPanValid and push error and colour values back into that LiveData, and the observers then
 * render them. The listener and callback work only when the view model is a CardViewModel. The
 * context given to observeViewModel must be a LifecycleOwner.
 */
package com.payu.ui.view.fragments.handlers

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.CardInputWatcher
import com.payu.ui.view.fragments.ResultCallback
import com.payu.ui.viewmodel.BaseCardViewModel
import com.payu.ui.viewmodel.CardViewModel

class PanInputHandler(cardViewModel: CardViewModel?) : ResultCallback,
    View.OnFocusChangeListener {
    val viewModel: BaseCardViewModel? = cardViewModel
    var panInput: EditText? = null
    var panStrokeInput: EditText? = null
    var panLabel: TextView? = null
    var panInputView: CardInputWatcher? = null
    var panErrorText: TextView? = null

    fun observeViewModel(context: Context) {
        viewModel?.isPanDisabled?.observe(context as LifecycleOwner) { disabled ->
            updateInputState(disabled)
        }
        viewModel?.panError?.observe(context as LifecycleOwner) { error ->
            showPanError(error)
        }
        viewModel?.panStrokeColor?.observe(context as LifecycleOwner) { color ->
            updateBorderColor(context, color)
        }
    }

    /**
     * Disabling resets the stroke background and dims the input and label to 0.5; enabling
     * restores only the alpha.
     */
    private fun updateInputState(disabled: Boolean) {
        panInput?.isEnabled = !disabled
        if (disabled) {
            panStrokeInput?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
            panInput?.alpha = 0.5f
            panLabel?.alpha = 0.5f
        } else {
            panInput?.alpha = 1.0f
            panLabel?.alpha = 1.0f
        }
    }

    private fun showPanError(error: String?) {
        if (error == null) {
            panErrorText?.visibility = View.GONE
        } else {
            panErrorText?.visibility = View.VISIBLE
            panErrorText?.text = error
        }
    }

    /**
     * While the input has focus, the primary stroke is used whatever colour was emitted. Otherwise
     * the emitted resource id is used, for example the neutral colour set after a valid number
     * loses focus.
     */
    private fun updateBorderColor(context: Context, color: Int) {
        if (panInput?.hasFocus() == true) {
            ViewUtils.updateStrokeColor(
                context,
                panStrokeInput,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
        } else {
            ViewUtils.updateStrokeColor(context, panStrokeInput, color)
        }
    }

    /**
     * Gaining focus clears the error and sets the primary stroke. Losing focus with an empty or
     * invalid number sets the invalid-number message and the red stroke; with a valid number, the
     * neutral stroke is set.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        (viewModel as? CardViewModel?)?.run {
            isPanFocused.value = hasFocus
            // An empty number is invalid before Utils.isValidPanNumber is called.
            isPanValid = panNumber.isNotEmpty() && Utils.isValidPanNumber(panNumber)

            if (hasFocus) {
                panError.value = null
                panStrokeColor.value = R.color.one_payu_colorPrimary
            } else if (isPanValid) {
                panStrokeColor.value = R.color.payu_color_338f9dbd
            } else {
                panError.value = appContext.getString(R.string.payu_invalid_pan_number)
                panStrokeColor.value = R.color.payu_color_de350b
            }
        }
    }

    /**
     * Stores the new input, recomputes validity the same way as on focus change, then hands the
     * current panState to updatePanState; resultCode is not read.
     */
    override fun onResult(resultCode: Int, input: String) {
        (viewModel as? CardViewModel?)?.run {
            this.panNumber = input
            isPanValid = input.isNotEmpty() && Utils.isValidPanNumber(input)
            updatePanState(panState)
        }
    }
}
