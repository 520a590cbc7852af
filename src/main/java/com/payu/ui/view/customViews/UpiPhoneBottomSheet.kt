/*
 * Drives a rounded-corner bottom sheet in which the user enters a phone number or UPI ID, has it
 * verified, and then proceeds or cancels. createSheet wraps the sheet, and getInflatedView
 * receives the inflated layout. It binds the views, applies colors and images, and picks a
 * starting state: a plain message, the UPI success view or the phone display. Verification goes
 * from the verify button to verificationListener and returns through onResult, which switches
 * between showPhoneInput, showPhoneDisplay and showUpiSuccess. verifiedLiveData is the shared
 * state: false or true disables or enables the proceed button through the observer added in
 * bindListeners.
 */
package com.payu.ui.view.customViews

import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.payu.base.models.BottomSheetType
import com.payu.base.models.ImageParam
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.BottomSheetValidateApiListener
import com.payu.ui.model.listeners.BottomSheetValidateResultListener
import com.payu.ui.model.listeners.BottomSheetVerificationListener
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.models.VerificationResult
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet

import java.util.regex.Pattern

/**
 * A bottom sheet for capturing and verifying a phone number or UPI ID.
 *
 * This bottom sheet displays input options for entering a UPI ID or phone number. It may also show
 * success or error states, provide validation behavior, and handle interactions like editing,
 * proceeding with payment, or canceling the flow.
 *
 * @property fragmentManager The FragmentManager used to display the bottom sheet.
 * @property tag A string tag used to identify the bottom sheet in the FragmentManager.
 */
class UpiPhoneBottomSheet(
    val fragmentManager: FragmentManager,
    val tag: String
) : RoundedCornerBottomSheet.OnBottomSheetListener,
    VerificationResultListener,
    View.OnFocusChangeListener,
    BottomSheetValidateResultListener {

    /** The UPI ID entered or detected. */
    var upiId: String? = null

    /** The title of the bottom sheet (optional). */
    var title: String? = null

    /** The mobile number entered or detected. */
    var phoneNumber: String? = null

    /** A live state indicating whether the phone or UPI ID has been verified. */
    val verifiedLiveData = MutableLiveData<Boolean>()

    /** Listener invoked when the verify button is tapped. */
    var verificationListener: BottomSheetVerificationListener? = null

    /** Listener invoked when the user taps the proceed button. */
    var proceedListener: View.OnClickListener? = null

    /** Listener invoked when the user taps the cancel button. */
    var cancelListener: View.OnClickListener? = null

    /** Listener used to remove an auto-applied offer when the sheet is detached. */
    var offerApplyListener: OfferApplyListener? = null

    /** Optional URL of the image resource to be displayed. */
    var imageUrl: String? = null

    /** Optional Drawable resource to display an image. */
    var imageDrawable: Drawable? = null

    /** Optional message to be displayed in the sheet. */
    var message: String? = null

    /** Callback function to be invoked on sheet dismissal. */
    var dismissCallback: (() -> Unit)? = null

    /** Invoked on proceed with the state of the save card option. */
    var saveCardListener: ((Boolean) -> Unit)? = null

    /** Regex pattern for validating UPI IDs. */
    val upiPattern: Pattern = Pattern.compile("[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}")

    /** Placeholder hint for the input field. */
    var hint: String? = null

    /** Indicates whether the edit option should be shown. */
    var showEdit = true

    /** Parameters used to fetch the image for the payment option. */
    var imageParam: ImageParam? = null

    /** Listener that validates the payment option; a valid result shows the offer view. */
    var validateListener: BottomSheetValidateApiListener? = null

    /** Payment option currently being captured or displayed. */
    var paymentOption: PaymentOption? = null

    /** Type of the bottom sheet. */
    var bottomSheetType: BottomSheetType? = null

    /** The verified name associated with the entered UPI ID. */
    var upiName: String? = null

    /** Text to display on the proceed button. */
    var proceedText: String? = null

    /** Text to display on the cancel button. */
    var cancelText: String? = null

    /** Whether to show the cancel button. */
    var showCancel: Boolean? = null

    /** Whether the rewards consent option should be shown. */
    var checkConsent: Boolean? = null

    var isVerifiedPhone = false

    /**
     * Bound from the inflated layout in getInflatedView; the show methods and listeners read them,
     * so calling any of those before inflation throws UninitializedPropertyAccessException.
     */
    lateinit var etPhoneAndUPI: EditText
    lateinit var progressBar: ProgressBar
    lateinit var tvVerifyBtn: TextView
    lateinit var clPhoneAndUPIView: ConstraintLayout
    lateinit var clUPISuccessView: ConstraintLayout
    lateinit var clPhoneAndUPIEditView: ConstraintLayout
    lateinit var tvPhoneAndUPI: TextView
    lateinit var tvUpiName: TextView
    lateinit var tvOfferView: TextView
    lateinit var ivBnpl: ImageView
    lateinit var tvBnplTitle: TextView
    lateinit var tvMessage: TextView
    lateinit var tvErrorPhoneNumber: TextView
    lateinit var tvNumberLabel: TextView
    lateinit var ivToolTipPhoneAndUPI: ImageView
    lateinit var ivEditPhoneAndUPI: ImageView
    lateinit var btnProceedToPay: Button
    lateinit var tvCancel: TextView
    lateinit var viewGreenTickPhone: View
    /**
     * Looked up like the views above but kept nullable; every use goes through a safe call, so a
     * layout without the save-card row is tolerated.
     */
    var rlSwitchSaveCard: RelativeLayout? = null
    var switchSaveCard: CheckBox? = null

    /**
     * Builds the sheet from bnpl_bottom_sheet_layout and registers this object as its listener, so
     * the sheet's inflation, detach and close events come back here; no view is bound until
     * getInflatedView runs.
     */
    fun createSheet(
        cancelable: Boolean
    ): BottomSheetDialog2 {
        val bottomSheet =
            RoundedCornerBottomSheet.newInstance(R.layout.bnpl_bottom_sheet_layout)
        bottomSheet.setListener(this)
        bottomSheet.isCancelable = cancelable
        return BottomSheetDialog2(
            fragmentManager,
            tag,
            bottomSheet
        )
    }

    /**
     * Resets to the editable input state. Setting verifiedLiveData to false disables the proceed
     * button through the observer from bindListeners. When both phoneNumber and upiId are set, the
     * UPI block runs second, so its label, input type and length filter win.
     */
    fun showPhoneInput() {
        clPhoneAndUPIEditView.visibility = ConstraintLayout.VISIBLE
        tvVerifyBtn.visibility = TextView.VISIBLE
        tvNumberLabel.visibility = TextView.VISIBLE

        clPhoneAndUPIView.visibility = ConstraintLayout.GONE
        tvErrorPhoneNumber.visibility = TextView.GONE
        clUPISuccessView.visibility = ConstraintLayout.GONE
        tvOfferView.visibility = TextView.GONE
        progressBar.visibility = ProgressBar.GONE
        tvMessage.visibility = TextView.GONE
        verifiedLiveData.value = false

        phoneNumber?.let { input ->
            tvNumberLabel.text = tvNumberLabel.context.getString(R.string.payu_registered_mobile_number)
            // Phone input is digits only and capped at 10 characters; verify stays disabled while
            // the preset number is empty.
            etPhoneAndUPI.filters = arrayOf(InputFilter.LengthFilter(10))
            etPhoneAndUPI.inputType = InputType.TYPE_CLASS_NUMBER
            etPhoneAndUPI.setText(input)

            if (input.isEmpty()) {
                ViewUtils.disableView(tvVerifyBtn)
            } else {
                ViewUtils.enableView(tvVerifyBtn)
            }
        }

        upiId?.let { upi ->
            etPhoneAndUPI.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            tvNumberLabel.text = tvNumberLabel.context.getString(R.string.payu_upi_id)
            etPhoneAndUPI.filters = arrayOf(InputFilter.LengthFilter(50))
            // upiId is replaced with whatever the field already holds, so the pattern below tests
            // the field text while the emptiness check uses the value captured before this line.
            upiId = etPhoneAndUPI.text.toString()
            etPhoneAndUPI.setText(upiId)

            // The whole text must match. Example: "ab@okbank" matches, with a two-character local
            // part and letters after the @; "a@okbank" and "ab@ok1" do not, so verify stays
            // disabled for them. The 50-character filter is tighter than the pattern's length
            // limits.
            if (upi.isNotEmpty() && upiPattern.matcher(etPhoneAndUPI.text.toString()).matches()) {
                ViewUtils.enableView(tvVerifyBtn)
            } else {
                ViewUtils.disableView(tvVerifyBtn)
            }

            ViewUtils.showSoftKeyboard(
                etPhoneAndUPI
            )
        }
    }

    /**
     * Shows the read-only phone row with the green tick. It falls back to showPhoneInput when
     * verification was explicitly marked false or no phone number exists; a never-set
     * verifiedLiveData (null) is not treated as false.
     */
    fun showPhoneDisplay() {
        clPhoneAndUPIEditView.visibility = ConstraintLayout.GONE
        tvNumberLabel.visibility = TextView.GONE

        clPhoneAndUPIView.visibility = ConstraintLayout.VISIBLE
        viewGreenTickPhone.visibility = View.VISIBLE
        clUPISuccessView.visibility = ConstraintLayout.GONE
        tvMessage.visibility = TextView.GONE

        if (verifiedLiveData.value == false) {
            showPhoneInput()
            return
        }

        // Numbers longer than six characters get a hyphen after the fifth: "9876543210" becomes
        // "98765-43210" and "1234567" becomes "12345-67". A six-character value is shown
        // unchanged.
        phoneNumber?.let { number ->
            val formatted = if (number.length > 6) {
                "${number.substring(0, 5)}-${number.substring(5)}"
            } else number
            tvPhoneAndUPI.text = formatted
        } ?: run {
            showPhoneInput()
        }
    }

    /**
     * Shows the verified UPI ID with its name, and the edit icon follows showEdit. Both upiId and
     * upiName are required; otherwise the sheet returns to input. When offers are enabled,
     * validation of the payment option is requested 300 ms later on this thread's looper. A
     * positive answer arrives in onValidateResultListener.
     */
    fun showUpiSuccess() {
        clPhoneAndUPIEditView.visibility = ConstraintLayout.GONE
        tvNumberLabel.visibility = TextView.GONE

        clPhoneAndUPIView.visibility = ConstraintLayout.VISIBLE
        viewGreenTickPhone.visibility = View.GONE
        tvMessage.visibility = TextView.GONE
        clUPISuccessView.visibility = ConstraintLayout.VISIBLE
        if (showEdit) ivEditPhoneAndUPI.visibility = ImageView.VISIBLE
        else ivEditPhoneAndUPI.visibility = ImageView.GONE
        if (verifiedLiveData.value == false) {
            showPhoneInput()
            return
        }
        if (upiId != null && upiName != null) {
            tvPhoneAndUPI.text = upiId
            tvUpiName.text = upiName
            if (InternalConfig.isOfferEnabled) {
                Handler().postDelayed({
                    validateListener?.validate(paymentOption, this@UpiPhoneBottomSheet)
                }, 300)
            }
        } else {
            showPhoneInput()
            return
        }
    }

    /**
     * Receives the inflated layout from the sheet. It binds every view field first, because all
     * later steps and the show methods rely on them.
     */
    override fun getInflatedView(
        view: View,
        roundedCornerBottomSheet: RoundedCornerBottomSheet
    ) {

        // UI
        clPhoneAndUPIView = view.findViewById(R.id.clPhoneAndUPIView)
        tvNumberLabel = view.findViewById(R.id.tvNumberLabel)
        progressBar = view.findViewById(R.id.pbPhoneAndUPI)
        tvVerifyBtn = view.findViewById(R.id.tvVerifyBtn)
        ivToolTipPhoneAndUPI = view.findViewById(R.id.ivToolTipPhoneAndUPI)
        etPhoneAndUPI = view.findViewById(R.id.etPhoneAndUPI)
        ivBnpl = view.findViewById(R.id.ivBnpl)
        tvMessage = view.findViewById(R.id.tvMessage)
        ivEditPhoneAndUPI = view.findViewById(R.id.ivEditPhoneAndUPI)
        tvBnplTitle = view.findViewById(R.id.tvBnplTitle)
        tvErrorPhoneNumber = view.findViewById(R.id.tvErrorPhoneNumber)
        tvUpiName = view.findViewById(R.id.tvUpiName)
        tvOfferView = view.findViewById(R.id.tvOfferView)
        btnProceedToPay = view.findViewById(R.id.btnProceedToPay)
        tvCancel = view.findViewById(R.id.tvCancel)
        clUPISuccessView = view.findViewById(R.id.clUPISuccessView)
        val clEditAndView: ConstraintLayout = view.findViewById(R.id.clEditAndView)
        clPhoneAndUPIEditView = view.findViewById(R.id.clPhoneAndUPIEditView)
        tvPhoneAndUPI = view.findViewById(R.id.tvPhoneAndUPI)
        viewGreenTickPhone = view.findViewById(R.id.viewGreenTickPhone)
        rlSwitchSaveCard = view.findViewById(R.id.rlSwitchSaveCard)
        switchSaveCard = view.findViewById(R.id.switchSaveCard)
        // Routing focus changes to onFocusChange drives the input border color and hides stale
        // error state.
        etPhoneAndUPI.onFocusChangeListener = this

        title?.let { tvBnplTitle.text = it }
        hint?.let { etPhoneAndUPI.hint = it }

        // Images can come from a URL, from imageParam through the API layer, or from a drawable.
        // The first two load through callbacks that hold this sheet; the drawable is applied at
        // once.
        imageUrl?.let {
            SdkUiInitializer.getApiLayer()?.getBitmapImageFormURL(it,BitmapLoadCallback(this@UpiPhoneBottomSheet))
        }

        imageParam?.let {
            SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(
                it,
                PaymentOptionImageCallback(this@UpiPhoneBottomSheet)
            )
        }

        imageDrawable?.let { ivBnpl.setImageDrawable(it) }

        ViewUtils.updateBackgroundColor(
            btnProceedToPay.context,
            btnProceedToPay,
            SdkUiInitializer.getApiLayer()?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )

        // Runs 300 ms later on this thread's looper. UPI options are validated later, from
        // showUpiSuccess, once a name has been verified.
        if (InternalConfig.isOfferEnabled) {
            Handler().postDelayed({
                // UPI options are not validated here
                if (PaymentType.UPI != paymentOption?.paymentType) {
                    validateListener?.validate(paymentOption, this@UpiPhoneBottomSheet)
                }
            }, 300)
        }

        val primaryColor = SdkUiInitializer.getApiLayer()?.config?.primaryColor

        // Tints the progress spinner with the configured primary color, or with the SDK default.
        // Color.parseColor throws IllegalArgumentException for a malformed color string. API 29
        // and up use BlendModeColorFilter; older versions use the PorterDuff overload.
        if (primaryColor != null) {
            val indeterminateDrawable = progressBar.indeterminateDrawable
            val color = Color.parseColor(primaryColor)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                indeterminateDrawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            } else {
                indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            val indeterminateDrawable = progressBar.indeterminateDrawable
            val color = progressBar.context.resources.getColor(R.color.one_payu_colorPrimary)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                indeterminateDrawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            } else {
                indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }

        ViewUtils.updateButtonTextColor(
            btnProceedToPay, SdkUiInitializer.getApiLayer()?.config?.baseTextColor
        )

        // Picks the starting state. A non-null message hides all input and marks the sheet
        // verified so proceed is enabled. Otherwise an existing upiId opens the UPI success view
        // and anything else opens the phone display; either may fall back to input.
        when {
            message != null -> {
                clPhoneAndUPIEditView.visibility = ConstraintLayout.GONE
                tvVerifyBtn.visibility = TextView.GONE
                clPhoneAndUPIView.visibility = ConstraintLayout.GONE
                tvErrorPhoneNumber.visibility = TextView.GONE
                clUPISuccessView.visibility = ConstraintLayout.GONE
                tvOfferView.visibility = TextView.GONE
                progressBar.visibility = ProgressBar.GONE
                tvNumberLabel.visibility = TextView.GONE
                tvMessage.visibility = TextView.VISIBLE
                // Set before bindListeners registers the observer; LiveData still delivers this
                // latest value once the observer becomes active.
                verifiedLiveData.value = true
                message?.let { tvMessage.text = it }
            }

            upiId != null -> {
                showUpiSuccess()
            }

            else -> {
                showPhoneDisplay()
            }
        }

        // The save-card row is shown and pre-checked only for quick-pay flows with the bottom
        // sheet enabled and outside SI transactions; setupSaveCard below can override this.
        rlSwitchSaveCard?.let { rlSwitchSaveCard ->
            if (
                InternalConfig.isQuickPayEnabled
                && InternalConfig.isQuickPayBottomSheetEnabled
                && !Utils.isSiTxn()
            ) {
                rlSwitchSaveCard.visibility = View.VISIBLE
                switchSaveCard?.isChecked = true
            } else {
                rlSwitchSaveCard.visibility = View.GONE
                switchSaveCard?.isChecked = false
            }
        }



        bindListeners(view, roundedCornerBottomSheet)

        // In rewards-consent mode, setupSaveCard reconfigures the checkbox and makes proceed
        // follow its checked state.
        if(checkConsent == true)
            setupSaveCard()

        // Runs after setupSaveCard, so showCancel decides the final visibility of cancel; null
        // counts as hidden.
        when(showCancel == true){
            true -> tvCancel.visibility = View.VISIBLE
            else -> tvCancel.visibility = View.GONE
        }

        cancelText?.let { tvCancel.text = it }
        proceedText?.let { btnProceedToPay.text = it }

        // The supplied cancel listener runs first, then the close callback. With no
        // cancelListener, the cancel text gets no click handler at all.
        cancelListener?.let {
            tvCancel.setOnClickListener { v ->
                it.onClick(v)
                handleBottomSheetClose()
            }
        }
    }

    override fun bottomSheetAttach() {

    }

    /**
     * For BNPL and saved-card sheets, an auto-applied selected offer is removed when
     * removeOfferIfNeeded is set. Then the payment-option-selected flag is cleared and
     * removeOfferIfNeeded is reset to true. Other sheet types leave InternalConfig untouched.
     */
    override fun bottomSheetDetach() {
        when (bottomSheetType) {
            BottomSheetType.BNPL -> {
                if (InternalConfig.getSelectedOfferInfo() != null && InternalConfig.getSelectedOfferInfo()?.isAutoApply == true && InternalConfig.removeOfferIfNeeded) {
                    offerApplyListener?.removeOffer(true)
                }
                InternalConfig.setPaymentOptionSelected(false)
                InternalConfig.setRemoveOfferIfNeeded(true)
            }

            BottomSheetType.SAVED_CARD -> {
                if (InternalConfig.getSelectedOfferInfo() != null && InternalConfig.getSelectedOfferInfo()?.isAutoApply == true && InternalConfig.removeOfferIfNeeded) {
                    offerApplyListener?.removeOffer(true)
                }
                InternalConfig.setPaymentOptionSelected(false)
                InternalConfig.setRemoveOfferIfNeeded(true)
            }

            else -> {}
        }
    }

    /**
     * Only forwards to dismissCallback; nothing happens when it is null.
     */
    override fun handleBottomSheetClose() {
        dismissCallback?.invoke()
    }

    /**
     * Gaining focus highlights the input border and clears the error, tooltip and spinner,
     * bringing back verify for a retry; losing focus restores a neutral border.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v?.id == R.id.etPhoneAndUPI) {
            if (hasFocus) {
                ViewUtils.updateStrokeColor(
                    v.context,
                    clPhoneAndUPIEditView,
                    SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
                tvErrorPhoneNumber.visibility = TextView.GONE
                ivToolTipPhoneAndUPI.visibility = ImageView.GONE
                progressBar.visibility = ProgressBar.GONE
                tvVerifyBtn.visibility = TextView.VISIBLE
            } else {
                ViewUtils.updateStrokeColor(
                    v.context,
                    clPhoneAndUPIEditView,
                    R.color.payu_color_338f9dbd
                )
            }
        }
    }

    /**
     * Receives the outcome requested from the verify button. On success, an empty result is
     * treated as a phone verification and a non-empty one as the name behind the UPI ID. On
     * failure, verifiedLiveData stays false as showPhoneInput set it, so proceed remains disabled.
     * The error text, tooltip and red border are shown and the keyboard is hidden.
     */
    override fun onResult(result: VerificationResult) {
        if (result.status) {
            verifiedLiveData.value = true

            if (result.result.isEmpty()) {
                showPhoneDisplay()
            } else {
                upiName = result.result
                showUpiSuccess()
            }
        } else {
            val customMessage = result.errorMessage

            clPhoneAndUPIView.visibility = ConstraintLayout.GONE
            clUPISuccessView.visibility = ConstraintLayout.GONE
            progressBar.visibility = ProgressBar.GONE
            tvVerifyBtn.visibility = TextView.GONE
            tvErrorPhoneNumber.text = customMessage
            ivToolTipPhoneAndUPI.contentDescription = customMessage
            ViewUtils.updateStrokeColor(
                clPhoneAndUPIEditView.context, clPhoneAndUPIEditView, R.color.payu_color_de350b
            )
            tvNumberLabel.visibility = TextView.VISIBLE
            clPhoneAndUPIEditView.visibility = ConstraintLayout.VISIBLE
            ivToolTipPhoneAndUPI.visibility = ImageView.VISIBLE
            tvErrorPhoneNumber.visibility = TextView.VISIBLE
            etPhoneAndUPI.clearFocus()
            ViewUtils.hideSoftKeyboard(etPhoneAndUPI)
        }
    }

    /**
     * Only ever shows the offer view; a false status leaves its current visibility unchanged.
     */
    override fun onValidateResultListener(status: Boolean) {
        if (status)
            tvOfferView.visibility = TextView.VISIBLE
    }

    /**
     * Consent mode hides the input and shows cancel. The consent checkbox is shown only when
     * offers are enabled and no consent is stored yet. In both cases the box starts unchecked.
     */
    fun setupSaveCard() {
        tvCancel.visibility = View.VISIBLE
        clPhoneAndUPIEditView.visibility = View.GONE
        tvNumberLabel.visibility = View.GONE

        rlSwitchSaveCard?.let {
            if (InternalConfig.isOfferEnabled && Utils.getUserConsent(it.context) == null) {
                it.visibility = View.VISIBLE
                switchSaveCard?.isChecked = false

            } else {
                it.visibility = View.GONE
                switchSaveCard?.isChecked = false
            }
        }

        switchSaveCard?.let { checkbox ->
            checkbox.text = checkbox.context.getString(R.string.payu_rewards_consent_message)

            val primaryColorValue = SdkUiInitializer.getApiLayer()
                ?.config
                ?.primaryColor

            checkbox.buttonTintList = primaryColorValue?.let {
                ColorStateList.valueOf(Color.parseColor(it))
            } ?: ColorStateList.valueOf(
                ContextCompat.getColor(checkbox.context, R.color.payu_color_ffffff)
            )
        }

        // Proceed follows the checkbox. The listener is attached after isChecked is set, so it
        // fires only on later changes. verifiedLiveData also toggles proceed, and whichever
        // changes last decides its state.
        switchSaveCard?.setOnCheckedChangeListener { _, isChecked ->
            if (::btnProceedToPay.isInitialized) {
                if (isChecked) {
                    ViewUtils.enableView(btnProceedToPay)
                } else {
                    ViewUtils.disableView(btnProceedToPay)
                }
            }
        }
    }

    /**
     * Wires the buttons, the text watcher, the edit icon and the verified observer;
     * getInflatedView calls it after the views are bound.
     */
    fun bindListeners(root: View, sheet: RoundedCornerBottomSheet) {
        // When online, verify resets to input, which marks the value unverified. It swaps the
        // button for a spinner and hands this object to verificationListener, whose answer comes
        // back through onResult. Offline, a snackbar is shown through the fragment found by tag.
        tvVerifyBtn.setOnClickListener {
            val context = btnProceedToPay.context
            if (ViewUtils.isInternetAvailable(context)) {
                showPhoneInput()
                tvVerifyBtn.visibility = TextView.GONE
                ivToolTipPhoneAndUPI.visibility = ImageView.GONE
                val primaryColor = SdkUiInitializer.getApiLayer()?.config?.primaryColor

                if (!primaryColor.isNullOrEmpty())
                    ViewUtils.changeProgressBarColor(
                        progressBar, SdkUiInitializer.getApiLayer()?.config?.primaryColor
                    )
                progressBar.visibility = ProgressBar.VISIBLE
                verificationListener?.onClick(root, this)
            } else {
                ViewUtils.showSnackBar(
                    (fragmentManager.findFragmentByTag(tag))?.context?.resources?.getString(R.string.payu_no_internet_connection),
                    R.drawable.payu_no_internet,
                    (fragmentManager.findFragmentByTag(tag))?.activity
                )
            }
        }

        etPhoneAndUPI.addTextChangedListener(
            PhoneInputWatcher(
                this@UpiPhoneBottomSheet
            )
        )

        // The sheet is dismissed before the connectivity check, so an offline tap also closes it.
        // When online, the save-card choice is stored on the payment option, then proceedListener
        // and saveCardListener run in that order; a missing checkbox counts as false.
        btnProceedToPay.setOnClickListener { v ->
            sheet.dismissAllowingStateLoss()

            if (ViewUtils.isInternetAvailable(btnProceedToPay.context)) {
                paymentOption?.shouldSaveCard = switchSaveCard?.isChecked?: false
                proceedListener?.onClick(v)
                saveCardListener?.invoke(switchSaveCard?.isChecked ?: false)
            } else {
                ViewUtils.showSnackBar(
                    (fragmentManager.findFragmentByTag(tag))?.context?.resources?.getString(R.string.payu_no_internet_connection),
                    R.drawable.payu_no_internet,
                    (fragmentManager.findFragmentByTag(tag))?.activity
                )
            }
        }

        // Editing returns to input, which also marks the value unverified and so disables proceed.
        ivEditPhoneAndUPI.setOnClickListener { showPhoneInput() }

        // The proceed button follows verifiedLiveData only when a fragment is found under tag; the
        // observation is bound to that fragment's view lifecycle.
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            fragment.viewLifecycleOwner?.let {
                verifiedLiveData.observe(it, Observer { verified ->
                    if (verified) ViewUtils.enableView(btnProceedToPay) else ViewUtils.disableView(
                        btnProceedToPay
                    )
                })
            }
        }
    }
}
