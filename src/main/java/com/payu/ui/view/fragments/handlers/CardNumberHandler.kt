/*
 * Connects a card-number entry screen to a card view model. bindViews finds the views, attaches a
 * CardInputWatcher to each card field with this handler as its callback, and sets focus and the
 * keyboard. observeViewModel then subscribes to the view model's LiveData to restyle the border,
 * show error or offer text, toggle loading and load the issuer image. Call bindViews before
 * observeViewModel, because observers only write to the view fields and do nothing while those
 * fields are null. The emiOption observer sets selectedEmiOption, and the cardScheme observer
 * reads it.
 */
package com.payu.ui.view.fragments.handlers

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.payu.base.models.EMIOption
import com.payu.base.models.ImageParam
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.MonitoringEditText
import com.payu.ui.view.CardInputWatcher
import com.payu.ui.view.fragments.ResultCallback
import com.payu.ui.viewmodel.BaseCardViewModel
import com.payu.ui.viewmodel.CardViewModel

internal class CardNumberHandler(
    cardBaseViewModel: CardViewModel
) : ResultCallback, View.OnFocusChangeListener {

    /**
     * Held as the base type, and onResult casts it back to CardViewModel for the Bajaj branch. The
     * cast cannot fail, because the constructor only accepts a CardViewModel.
     */
    private val viewModel: BaseCardViewModel = cardBaseViewModel

    private var cardNumberLabel: TextView? = null
    private var cardNumberLayout: ConstraintLayout? = null
    private var cardNumberEditText: MonitoringEditText? = null
    private var bajajCardNumberEditText: EditText? = null
    private var issuerImage: ImageView? = null
    private var offerText: TextView? = null
    private var cardNumberWatcher: CardInputWatcher? = null
    private var bajajCardNumberWatcher: CardInputWatcher? = null
    private var selectedEmiOption: EMIOption? = null
    /**
     * Both watchers receive the same group size and separator.
     */
    private val groupSize: Int = 5
    private val separator: Char = ' '

    private var cameraImage: ImageView? = null

    fun bindViews(view: View, showBajaj: Boolean) {
        cardNumberLabel = view.findViewById(R.id.tvCardNumberLabel)
        cardNumberEditText = view.findViewById(R.id.et_add_card)
        cardNumberLayout = view.findViewById(R.id.rlCardNumber)
        issuerImage = view.findViewById(R.id.iv_issuer_image)
        offerText = view.findViewById(R.id.tvOfferText)

        cameraImage = view.findViewById(R.id.iv_camera_image)
        bajajCardNumberEditText = view.findViewById(R.id.et_bajaj_card_no)

        // With showBajaj the standard field and issuer image are hidden, but both fields are still
        // bound and both watchers are still attached below.
        if (showBajaj) {
            bajajCardNumberEditText?.visibility = View.VISIBLE
            cardNumberEditText?.visibility = View.GONE
            issuerImage?.visibility = View.GONE
        }

        cardNumberEditText?.let {
            cardNumberWatcher = CardInputWatcher(it, groupSize, separator, this)
        }

        bajajCardNumberEditText?.let {
            bajajCardNumberWatcher = CardInputWatcher(it, groupSize, separator, this)
        }

        cardNumberEditText?.addTextChangedListener(cardNumberWatcher)
        bajajCardNumberEditText?.addTextChangedListener(bajajCardNumberWatcher)

        cardNumberEditText?.let {
            it.requestFocus()
            if (it.id == R.id.et_add_card) {
                viewModel.setCardNumberFocus(true)
            }
            ViewUtils.showSoftKeyboard(it)
        }

        // This runs after the standard field's block, so when both fields can take focus the Bajaj
        // field keeps focus and the keyboard.
        bajajCardNumberEditText?.let {
            it.requestFocus()
            if (it.id == R.id.et_add_card) {
                viewModel.setCardNumberFocus(true)
            }
            ViewUtils.showSoftKeyboard(it)
        }

        // Only the standard field forwards focus changes, so focus on the Bajaj field never
        // reaches setCardNumberFocus.
        cardNumberEditText?.onFocusChangeListener = this
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        viewModel.setCardNumberFocus(hasFocus)
    }

    fun observeViewModel(context: Context) {
        // The context must also be a LifecycleOwner, or this cast throws ClassCastException.
        viewModel.cardNumberLabelText.observe(context as LifecycleOwner) {
            cardNumberLabel?.text = it
        }
        // A null error restores the border, using the configured primary colour if the field is
        // focused and the default otherwise. A non-null error turns the border red and shows the
        // message in offerText.
        viewModel.cardNumberError.observe(context) { error ->
            if (error == null) {
                if (cardNumberEditText?.hasFocus() == true) {
                    ViewUtils.updateStrokeColor(
                        context,
                        cardNumberLayout,
                        SdkUiInitializer.apiLayer?.config?.primaryColor,
                        R.color.one_payu_colorPrimary
                    )
                } else {
                    ViewUtils.updateStrokeColor(context, cardNumberLayout)
                }
                offerText?.visibility = View.GONE
            } else {
                ViewUtils.updateStrokeColor(context, cardNumberLayout, R.color.payu_color_de350b)
                offerText?.text = error
                offerText?.visibility = View.VISIBLE
                offerText?.setTextColor(ContextCompat.getColor(context, R.color.payu_color_de350b))
            }
        }

        viewModel.cardScheme.observe(context) { cardScheme ->
            if (cardScheme != null) {
                // The `!!` requires the emiOption observer to have delivered a non-null option
                // first; otherwise this throws when a scheme arrives.
                val imageParam =
                    ImageParam(selectedEmiOption!!, true, R.drawable.payu_cards_placeholder)
                SdkUiInitializer.apiLayer?.getImageForPaymentOption(imageParam, PaymentImageCallback(
                    this
                )
                )
            } else {
                issuerImage?.setImageResource(R.drawable.payu_cards_placeholder)
            }
        }

        // Loading disables the input and camera, dims them to alpha 0.5 and clears the typed
        // number. When loading ends, alpha returns to 1 and input is enabled again, but the
        // cleared text is not restored.
        viewModel.isCardInputLoading.observe(context) { isLoading ->
            cardNumberEditText?.isEnabled = !isLoading
            cameraImage?.isEnabled = !isLoading
            val alpha = if (isLoading) 0.5f else 1f
            if (isLoading) {
                cardNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
                offerText?.visibility = View.GONE
                cardNumberEditText?.setText(null)
            }
            cardNumberEditText?.alpha = alpha
            issuerImage?.alpha = alpha
            cardNumberLabel?.alpha = alpha
            cameraImage?.alpha = alpha
        }

        viewModel.cardNumberHasFocus.observe(context) { hasFocus ->
            if (hasFocus) {
                ViewUtils.updateStrokeColor(
                    context,
                    cardNumberLayout,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
            } else {
                ViewUtils.updateStrokeColor(context, cardNumberLayout)
            }
        }

        // Each highlight is applied once and then cleared through resetHighlight, so a later true
        // value is needed to apply it again.
        viewModel.cardNumberHighlighted.observe(context) { isHighlighted ->
            if (isHighlighted) {
                cardNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
                viewModel.resetHighlight()
            }
        }

        viewModel.emiOption.observe(context) { emiOption ->
            selectedEmiOption = emiOption
        }

        // This observer writes to the same offerText as the error observer, so whichever emits
        // last decides the text and its colour (green here, red for errors).
        viewModel.cardOfferMessage.observe(context) { offer ->
            if (offer.isNullOrEmpty()) {
                offerText?.visibility = View.GONE
            } else {
                cardNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
                offerText?.text = offer
                offerText?.visibility = View.VISIBLE
                offerText?.setTextColor(ContextCompat.getColor(context, R.color.payu_color_36b37e))
            }
        }
    }

    /**
     * Watchers report text here, and requestId is matched against the two field ids. The standard
     * field passes the raw text to the view model, while the Bajaj field is validated locally.
     */
    override fun onResult(requestId: Int, result: String) {
        when (requestId) {
            R.id.et_add_card -> {
                viewModel.onCardNumberInput(result)
            }

            R.id.et_bajaj_card_no -> {
                (viewModel as CardViewModel).apply {
                    // Clearing the shared error first keeps an earlier standard-field error from
                    // showing over the Bajaj input.
                    cardNumberError.value = null
                    // Removes all whitespace, so "1234 5678" becomes "12345678" before validation.
                    val cleanNumber = result.replace("\\s".toRegex(), "")
                    // An empty number is invalid without calling the validator.
                    isBajajCardNumberValid = cleanNumber.isNotEmpty() && Utils.isValidBajajcardNumber(cleanNumber)
                    // Re-submits the current validationState so the view model recomputes it with
                    // the new Bajaj validity.
                    updateValidationState(validationState)
                }
            }
        }
    }
}
