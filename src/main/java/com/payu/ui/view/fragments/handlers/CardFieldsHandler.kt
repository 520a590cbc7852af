/*
 * Binds the EMI tenure picker's views to LiveData on a CardViewModel, so changes in the view model
 * update enabled state, dimming, stroke colour, error text and the info banner. The view fields
 * are assigned from outside before observeViewModel is called; any view still null is skipped by
 * the safe calls. The viewModel field is a separate reference from the observeViewModel argument,
 * and only the field is used by the click and focus listeners. A focus change writes
 * isTenureFocused, and the observer on that value then calls applyStrokeStyle, so focus styling
 * goes through the view model.
 */
package com.payu.ui.view.fragments.handlers

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.BaseCardViewModel
import com.payu.ui.viewmodel.CardViewModel

class CardFieldsHandler(val activity: FragmentActivity) : View.OnClickListener,
    View.OnFocusChangeListener {
    var infoView: TextView? = null
    var infoText: TextView? = null
    var labelText: TextView? = null
    var expiryText: TextView? = null
    var cvvText: TextView? = null
    var expiryLayout: ConstraintLayout? = null
    var inputLayout: ConstraintLayout? = null
    var errorText: TextView? = null
    var viewModel: BaseCardViewModel? = null

    /**
     * A true argument disables the expiry text, label and input layout, and dims them through
     * setFieldsDimmed.
     */
    private fun setInputsEnabled(shouldDisable: Boolean) {
        expiryText?.isEnabled = !shouldDisable
        labelText?.isEnabled = !shouldDisable
        inputLayout?.isEnabled = !shouldDisable
        setFieldsDimmed(shouldDisable)
    }

    /**
     * Same steps as setInputsEnabled; both are registered on isTenureDisabled, so each emission
     * applies them twice with the same value.
     */
    private fun setInputsEnabledAndDim(shouldDisable: Boolean) {
        expiryText?.isEnabled = !shouldDisable
        labelText?.isEnabled = !shouldDisable
        inputLayout?.isEnabled = !shouldDisable
        setFieldsDimmed(shouldDisable)
    }

    /**
     * Dimming sets alpha to 0.5, resets the layout background and hides the error text. Undimming
     * restores full alpha. If the activity is still alive and the expiry text still holds the
     * select-installment prompt, the prompt is greyed as a placeholder.
     */
    fun setFieldsDimmed(shouldDim: Boolean) {
        if (shouldDim) {
            cvvText?.alpha = 0.5f
            inputLayout?.alpha = 0.5f
            expiryText?.alpha = 0.5f
            inputLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
            errorText?.visibility = View.GONE
        } else {
            cvvText?.alpha = 1.0f
            inputLayout?.alpha = 1.0f
            expiryText?.alpha = 1.0f
            // Resources are read from the activity only while it is neither finishing nor
            // destroyed.
            if (!(activity.isFinishing || activity.isDestroyed)) {
                val expiryTextContent = expiryText?.text
                if ((expiryTextContent != null) && expiryTextContent.contains(
                        activity.getString(R.string.payu_select_installment)
                    )
                ) {
                    expiryText?.setTextColor(ContextCompat.getColor(activity, R.color.payu_color_8f9dbd))
                }
            }
        }
    }

    private fun setErrorMessage(errorMessage: String?) {
        errorText?.text = errorMessage
    }

    private fun setLabelVisible(shouldShow: Boolean) {
        if (shouldShow) {
            errorText?.visibility = View.VISIBLE
        } else {
            errorText?.visibility = View.GONE
        }
    }

    /**
     * When shown, the banner background is updated from the configured primary colour, with the
     * default primary colour resource also passed.
     */
    private fun updateInfoVisibility(context: Context, isVisible: Boolean) {
        if (isVisible) {
            infoView?.visibility = View.VISIBLE
            ViewUtils.updateBackgroundColor(
                context,
                infoView,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
        } else {
            infoView?.visibility = View.GONE
        }
    }

    /**
     * A null message hides the text; any non-null message, even an empty one, is shown.
     */
    private fun setInfoMessage(messageId: String?) {
        messageId?.let {
            infoText?.text = messageId
            infoText?.visibility = View.VISIBLE
        } ?: run {
            infoText?.visibility = View.GONE
        }
    }

    private fun updateMonthLabel(displayMessage: String?) {
    }

    private fun setExpiryMessage(month: String?) {
        expiryText?.text = month
    }

    private fun setExpiryValue(year: String?) {
        expiryText?.text = year
    }

    private fun setErrorLabel(errorLabel: String?) {
        errorText?.text = errorLabel
    }

    /**
     * The argument comes from isTenureFocused. True gives the primary stroke, dark text and focus
     * on the expiry layout; false restores the default stroke.
     */
    private fun applyStrokeStyle(context: Context, isError: Boolean) {
        if (isError) {
            ViewUtils.updateStrokeColor(
                context, inputLayout,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
            expiryText?.setTextColor(ContextCompat.getColor(context, R.color.payu_color_0d1b2e))
            labelText?.setTextColor(ContextCompat.getColor(context, R.color.payu_color_0d1b2e))
            expiryLayout?.requestFocus()
        } else {
            ViewUtils.updateStrokeColor(context, inputLayout)
        }
    }

    /**
     * Context must be a LifecycleOwner or each cast throws. Observers stop when that owner is
     * destroyed, and any LiveData that is null is skipped.
     */
    fun observeViewModel(viewModel: CardViewModel, context: Context) {
        viewModel.run {
            isTenureDisabled?.observe(context as LifecycleOwner) { disabled ->
                setInputsEnabled(disabled)
            }
            isTenureFocused?.observe(context as LifecycleOwner) { error ->
                applyStrokeStyle(context, error)
            }
            tenureError?.observe(context as LifecycleOwner) { label ->
                setErrorLabel(label)
            }
            tenureText?.observe(context as LifecycleOwner) { yearMessage ->
                setExpiryMessage(yearMessage)
            }
            tenureMessage?.observe(context as LifecycleOwner) { month ->
                updateMonthLabel(month)
            }
            tenureList?.observe(context as LifecycleOwner) { list ->
                onListReset(list)
            }
            showTenureError?.observe(context as LifecycleOwner) { visible ->
                setLabelVisible(visible)
            }
            tenureText?.observe(context as LifecycleOwner) { month ->
                setExpiryValue(month)
            }
            tenureError?.observe(context as LifecycleOwner) { errorMessage ->
                setErrorMessage(errorMessage)
            }
            isTenureDisabled?.observe(context as LifecycleOwner) { disabled ->
                setInputsEnabledAndDim(disabled)
            }
            isInfoVisible?.observe(context as LifecycleOwner) { visible ->
                updateInfoVisibility(context, visible)
            }
            infoMessage?.observe(context as LifecycleOwner) { message ->
                setInfoMessage(message)
            }
        }
    }

    /**
     * Any emission, including null, undims the fields; the list contents are not read.
     */
    private fun onListReset(list: ArrayList<*>?) {
        setFieldsDimmed(false)
    }


    /**
     * Marks the tenure layout as the selected one. Each card field that is invalid gets its own
     * error, so one tap can raise up to three errors.
     */
    override fun onClick(view: View?) {
        inputLayout?.requestFocus() // request focus on Layout

        viewModel?.selectedLayoutId?.value = R.layout.layout_emi_tenure

        viewModel?.run {
            if (!isCardNumberValid) showCardNumberError()
            if (!isExpiryValid) expiryError.value = appContext.getString(R.string.payu_invalid_expiry)
            if (!isCvvValid) cvvError.value = appContext.getString(R.string.payu_cvv_error)
        }
    }

    /**
     * Does nothing until the viewModel field is assigned.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        viewModel?.run {
            isTenureFocused.value = hasFocus
        }
    }
}
