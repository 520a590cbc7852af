/*
 * Wires the expiry and CVV fields of a card form to a shared card view model. Typing reaches
 * onResult through a CardInputWatcher that stores the value, validates it and then either moves
 * focus to CVV or hides the CVV keyboard. Focus changes go through onFocusChange, which sets the
 * error and highlight LiveData. The observers in observeViewModel turn that LiveData into stroke
 * colours, error text, enabled state and tooltips. bindViews should run before observeViewModel,
 * because the observers write to the views that bindViews looks up.
 */
package com.payu.ui.view.fragments.handlers

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.ToolTipModel
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.CardInputWatcher
import com.payu.ui.view.fragments.ResultCallback
import com.payu.ui.viewmodel.BaseCardViewModel
import com.payu.ui.viewmodel.CardViewModel

class ExpiryCvvHandler(cardBaseViewModel: CardViewModel) : ResultCallback, View.OnFocusChangeListener {

    /**
     * The constructor demands a CardViewModel, but the handler only uses it through the
     * BaseCardViewModel type.
     */
    private val viewModel: BaseCardViewModel = cardBaseViewModel

    /**
     * groupSize and separator are used only by the expiry watcher; the CVV watcher is built with
     * its own literal values.
     */
    private val groupSize = 3
    private val separator = '/'

    /**
     * Each view stays null until bindViews runs, and stays null if rootView has no view with that
     * id; most later uses are safe calls.
     */
    private var expiryField: EditText? = null
    private var cvvField: EditText? = null

    private var expiryWatcher: CardInputWatcher? = null
    private var cvvWatcher: CardInputWatcher? = null

    private var cvvContainer: ConstraintLayout? = null
    private var expiryContainer: ConstraintLayout? = null

    private var cvvErrorView: TextView? = null
    private var expiryErrorView: TextView? = null

    private var cvvLabel: TextView? = null
    private var expiryLabel: TextView? = null

    private var expiryToolTipIcon: ImageView? = null
    private var cvvToolTipIcon: ImageView? = null

    fun bindViews(rootView: View) {

        expiryField = rootView.findViewById(R.id.etExpiry)
        cvvField = rootView.findViewById(R.id.etCvv)

        cvvContainer = rootView.findViewById(R.id.rlCvv)
        expiryContainer = rootView.findViewById(R.id.rlExpiry)

        cvvErrorView = rootView.findViewById(R.id.tvErrorCvv)
        expiryErrorView = rootView.findViewById(R.id.tvErrorExpiry)

        cvvLabel = rootView.findViewById(R.id.tvCvv)
        expiryLabel = rootView.findViewById(R.id.tvExpiry)

        expiryToolTipIcon = rootView.findViewById(R.id.ivToolTipExpiry)
        cvvToolTipIcon = rootView.findViewById(R.id.ivToolTipCvv)


        // The CVV watcher gets 6 and a null character where the expiry watcher gets groupSize and
        // '/'. Both watchers report to this handler's onResult.
        cvvField?.let { field ->
            cvvWatcher = CardInputWatcher(
                field,
                6,
                '\u0000',
                this
            )
        }

        expiryField?.let { field ->
            expiryWatcher = CardInputWatcher(
                field,
                groupSize,
                separator,
                this
            )
        }

        // If a field is missing, its watcher is never built and the safe call skips attaching it.
        expiryField?.addTextChangedListener(expiryWatcher)
        cvvField?.addTextChangedListener(cvvWatcher)

        // One listener serves both fields; onFocusChange tells them apart by reference identity.
        expiryField?.onFocusChangeListener = this
        cvvField?.onFocusChangeListener = this

        // The expiry tooltip content is built here from string resources, while the CVV icon
        // leaves that to the view model. In both cases the observers in observeViewModel display
        // it.
        expiryToolTipIcon?.setOnClickListener {
            viewModel.isToolTipVisible.value = true
            viewModel.expiryToolTip.value = ToolTipModel(
                viewModel.applicationContext.getString(R.string.payu_card_expiry),
                viewModel.applicationContext.getString(R.string.payu_credit_card_expiry),
                null
            )
        }
        cvvToolTipIcon?.setOnClickListener {
            viewModel.onCvvToolTipClicked()
        }
    }

    /**
     * The view argument selects which of the expiry and CVV updates below runs for a focus change.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Validation runs before the focus flag is set. The primary highlight is applied only when
        // no error is pending, so an existing red error stroke is not painted over.
        if (view === expiryField && hasFocus) {
            viewModel.validateExpiry()
            viewModel.isExpiryFocused = true
            if (viewModel.expiryError.value == null) {
                viewModel.expiryHighlighted.value = true
            }
        } else if (view === expiryField) {
            // The focus flag is cleared before validating, and the error message is then set or
            // cleared from isExpiryValid, so an invalid expiry is only reported once focus leaves
            // the field.
            viewModel.isExpiryFocused = false
            viewModel.validateExpiry()
            if (viewModel.isExpiryValid) {
                viewModel.expiryError.value = null
            } else {
                viewModel.expiryError.value = viewModel.applicationContext.getString(R.string.payu_invalid_expiry)
            }
        }

        // A view can match at most one of the two fields, so only one of the expiry or CVV
        // branches does any work per call.
        if (view === cvvField && hasFocus) {
            viewModel.validateCvv()
            viewModel.isCvvFocused = true
            if (viewModel.cvvError.value == null) {
                viewModel.cvvHighlighted.value = true
            }
        } else if (view === cvvField) {
            viewModel.isCvvFocused = false
            viewModel.validateCvv()
            if (viewModel.isCvvValid) {
                viewModel.cvvError.value = null // no error
            } else {
                viewModel.cvvError.value = viewModel.applicationContext.getString(R.string.payu_cvv_error)
            }
        }
    }

    /**
     * context is the same object as owner, typed as Activity for the ViewUtils calls. Every
     * observer follows owner's lifecycle.
     */
    fun observeViewModel(owner: FragmentActivity) {
        val context: Activity = owner

        // A null error restores the default stroke and hides the message; any text draws the red
        // stroke and shows that text.
        viewModel.cvvError.observe(owner) { cvvError ->
            if (cvvError == null) {
                ViewUtils.updateStrokeColor(context, cvvContainer)
                cvvErrorView?.visibility = View.GONE
            } else {
                ViewUtils.updateStrokeColor(context, cvvContainer, R.color.payu_color_de350b)
                cvvErrorView?.visibility = View.VISIBLE
                cvvErrorView?.text = cvvError
            }
        }

        viewModel.expiryError.observe(owner) { expiryError ->
            if (expiryError == null) {
                ViewUtils.updateStrokeColor(context, expiryContainer)
                expiryErrorView?.visibility = View.GONE
            } else {
                ViewUtils.updateStrokeColor(context, expiryContainer, R.color.payu_color_de350b)
                expiryErrorView?.visibility = View.VISIBLE
                expiryErrorView?.text = expiryError
            }
        }
        
        // Disabling turns both fields off and dims the fields and labels to half opacity. The
        // background resource is set only on disable, while re-enabling restores opacity alone.
        viewModel.disableExpiryCvv.observe(owner) { disable ->
            cvvField?.isEnabled = !disable
            expiryField?.isEnabled = !disable

            if (disable) {
                cvvContainer?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
                expiryContainer?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)

                cvvField?.alpha = 0.5f
                expiryField?.alpha = 0.5f
                cvvLabel?.alpha = 0.5f
                expiryLabel?.alpha = 0.5f
            } else {
                cvvField?.alpha = 1.0f
                expiryField?.alpha = 1.0f
                cvvLabel?.alpha = 1.0f
                expiryLabel?.alpha = 1.0f
            }
        }

        
        // moveFocusToCvv is fed from onResult. For example, a valid expiry focuses CVV, which
        // takes focus off expiry and so runs the lose-focus branch of onFocusChange for expiry.
        viewModel.moveFocusToCvv.observe(owner) { requestFocus ->
            if (requestFocus) {
                cvvField?.requestFocus()
            }
        }

        
        // hideCvvKeyboard is fed from onResult. Clearing focus here also makes onFocusChange run
        // its CVV lose-focus branch, which sets or clears the CVV error.
        viewModel.hideCvvKeyboard.observe(owner) { requestHide ->
            if (requestHide) {
                cvvField?.let {
                    ViewUtils.hideSoftKeyboard(it)
                    it.clearFocus()
                }
            }
        }

        
        // When highlighted, the stroke uses the configured primary colour, which may be null,
        // together with a colour resource, and any CVV error text is hidden.
        viewModel.cvvHighlighted.observe(owner) { cvvValid ->
            if (cvvValid) {
                ViewUtils.updateStrokeColor(
                    context,
                    cvvContainer,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
                cvvErrorView?.visibility = View.GONE
            } else {
                ViewUtils.updateStrokeColor(context, cvvContainer)
            }
        }

        
        viewModel.expiryHighlighted.observe(owner) { expiryValid ->
            if (expiryValid) {
                ViewUtils.updateStrokeColor(
                    context,
                    expiryContainer,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
                expiryErrorView?.visibility = View.GONE
            } else {
                ViewUtils.updateStrokeColor(context, expiryContainer)
            }
        }

        viewModel.expiryCvvFlag.observe(owner) { }

        
        // A null tooltip value is ignored; otherwise the tooltip is anchored to the expiry icon.
        viewModel.expiryToolTip.observe(owner) { toolTipData ->
            toolTipData?.let {
                ViewUtils.showTextToolTip(context, expiryToolTipIcon!!, null, it)
            }
        }

        
        viewModel.cvvToolTip.observe(owner) { toolTipData ->
            toolTipData?.let {
                ViewUtils.showImageToolTip(context, cvvToolTipIcon!!, null, it)
            }
        }

        
        // onResult sets dismissToolTip to true on every expiry or CVV input, so typing closes any
        // open tooltip.
        viewModel.dismissToolTip.observe(owner) { dismiss ->
            if (dismiss) {
                ViewUtils.hideToolTip()
            }
        }
    }

    /**
     * inputType is matched against the two field ids, and any other id is ignored. Each branch
     * stores the raw input, validates it, and publishes the result for the observers above.
     */
    override fun onResult(inputType: Int, input: String) {
        when (inputType) {
            R.id.etCvv -> {
                viewModel.cvvValue = input
                viewModel.dismissToolTip.value = true
                viewModel.validateCvv()
                viewModel.hideCvvKeyboard.value = viewModel.isCvvValid
            }

            R.id.etExpiry -> {
                viewModel.expiryValue = input
                viewModel.dismissToolTip.value = true
                viewModel.validateExpiry()
                viewModel.moveFocusToCvv.value = viewModel.isExpiryValid
            }
        }
    }
}
