/*
 * Runs the card-entry form for new cards, for the vault flow, where the user types only the
 * leading digits of a saved card, and for EMI. onCreateView binds every view and registers this
 * one fragment as the listener for clicks, focus, switches, watcher results and bottom sheets. It
 * then creates a fragment-scoped AddCardViewModel and an activity-scoped PaymentOptionViewModel,
 * attaches the text watchers and registers the observers, in that order. User input flows into the
 * card view model, and its LiveData streams come back through observeViewModels as strokes, error
 * texts, visibility changes, tooltips and sheets. Offer, order-summary and vault-timer state is
 * shared with other screens through the shared view model and InternalConfig. Payment leaves only
 * through submitCard, which either hands an EMI option to the API layer's payment state or calls
 * makePayment.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.nfc.NfcAdapter
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.BinBaseDetails
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardScheme
import com.payu.base.models.CardType
import com.payu.base.models.EMIOption
import com.payu.base.models.ImageParam
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.base.models.calculateEmi.CalculateEmiRequest
import com.payu.cardscanner.PayU
import com.payu.commonui.utils.CommonUIViewUtils
import com.payu.nfc.PayUNFC
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.EmiTenuresAdapter
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.managers.NetworkManager
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.models.ToolTipModel
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.MonitoringEditText
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.CardInputWatcher
import com.payu.ui.view.customViews.OfferErrorDialog
import com.payu.ui.viewmodel.AddCardViewModel
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.PaymentOptionViewModel
import com.payu.ui.viewmodel.ViewModelArgsFactory
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Because one instance handles every kind of callback, each handler switches on the view id. The
 * onResult override receives text from the CardInputWatcher objects that setupTextWatchers builds
 * with this fragment as their target.
 */
class AddCardFragment : Fragment(), ResultCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    View.OnFocusChangeListener,
    RoundedCornerBottomSheet.OnBottomSheetListener, MonitoringEditText.OnMonitorListener {

    val logTag: String = "AddCardFragment"

    var cardNumberEdit: MonitoringEditText? = null
    var cardNumberLayout: ConstraintLayout? = null
    var cvvLayout: ConstraintLayout? = null
    var expiryEdit: EditText? = null
    var nameOnCardEdit: EditText? = null
    var expiryLayout: ConstraintLayout? = null
    var cvvEdit: EditText? = null
    var cvvTooltipIcon: ImageView? = null
    var issuerImage: ImageView? = null
    var expiryTooltipIcon: ImageView? = null
    var offerText: TextView? = null
    var expiryErrorText: TextView? = null
    var cvvErrorText: TextView? = null
    var payButtonLayout: ConstraintLayout? = null
    var payButton: Button? = null
    var buttonProgressBar: ProgressBar? = null
    var bajajCardNumberEdit: EditText? = null
    var saveCardCheckBox: CheckBox? = null
    var addNewCardText: TextView? = null
    var addCardLayout: ConstraintLayout? = null
    var transparentView: View? = null
    var scrollView: NestedScrollView? = null
    /**
     * Created in onCreateView through ViewModelProvider(this), so it is scoped to this fragment.
     * It stays null until that point, and any call made on it earlier is skipped by the safe call.
     */
    var cardViewModel: AddCardViewModel? = null
    /**
     * Obtained from the hosting activity's ViewModelProvider, so other fragments of the same
     * activity see the same offers, order summary, selected card type and vault timer.
     */
    var sharedViewModel: PaymentOptionViewModel? = null
    var ivCameraImage: ImageView? = null
    /**
     * Defaults to "Cards" and is replaced only when the arguments carry "initiated_from". It is
     * compared against "GlobalVault", "Sodexo" and PaymentType.EMI.name to pick the card field,
     * the custom note and the screen name.
     */
    var initiatedFrom: String = "Cards"
    var cardNumberWatcher: CardInputWatcher? = null
    var expiryWatcher: CardInputWatcher? = null
    var cvvWatcher: CardInputWatcher? = null
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var emiInstallmentLayout: ConstraintLayout? = null
    var emiTenuresLayout: ConstraintLayout? = null
    var cardNumberLabel: TextView? = null
    var mobileNumberEdit: EditText? = null
    var mobileWatcher: CardInputWatcher? = null
    var nameWatcher: CardInputWatcher? = null
    var bajajWatcher: CardInputWatcher? = null
    /**
     * Group size handed to the card-number watcher together with the first character of the view
     * model's separator. The expiry watcher is built from expiryGroupSize 3 and '/'.
     */
    val cardGroupSize: Int = 5
    val expiryGroupSize: Int = 3
    val expirySeparator: Char = '/'
    var nameOnCardLayout: ConstraintLayout? = null
    val animationDuration: Long = 500L
    /**
     * Set when a fade-out of the name-on-card block starts. While it is true, animateNameOnCard
     * starts no second fade-out.
     */
    var isFadingOut = false
    var offerTitle: TextView? = null
    var offerDetails: TextView? = null
    var removeOfferButton: TextView? = null
    var offerDiscount: TextView? = null
    /**
     * Cached from the additionalCharge stream and passed as the additional charge whenever the
     * order summary is rebuilt from this fragment.
     */
    var baseCharge: Double? = 0.0
    /**
     * onGstDetailsChanged stores pair.second here and pair.first in secondaryTax. Later summaries
     * pass primaryTax as the GST value and secondaryTax as the GST percentage, in that order.
     */
    var primaryTax: Double? = 0.0
    var secondaryTax: Double? = 0.0
    var siSummaryLayout: ConstraintLayout? = null
    var siSummaryTitle: TextView? = null
    var changeOfferLayout: ConstraintLayout? = null
    var totalAmountText: TextView? = null
    var nameOnCardView: View? = null
    var globalVaultIssuerImage: ImageView? = null
    var globalVaultCardEdit: MonitoringEditText? = null
    var last4DigitsText: TextView? = null
    var paymentOption: PaymentOption? = null
    var saveCardSwitchLayout: ConstraintLayout? = null
    var emiSwitch: SwitchCompat? = null
    var emiSwitchGroup: Group? = null
    var saveCardNudgeButton: Button? = null
    var continueWithoutSavingText: TextView? = null
    var bottomSheet: RoundedCornerBottomSheet? = null
    var emiOptions: ArrayList<EMIOption>? = null
    var emiTenuresAdapter: EmiTenuresAdapter? = null
    var selectInstallmentText: TextView? = null
    var emiInterestText: TextView? = null
    /**
     * Read by setupSaveCardNudge when the nudge sheet inflates. onClick sets showNudgeBackButton
     * before bottomSheetLayout, so the observer updates this flag before the sheet is built.
     */
    var showBackButton = false
    var noCostEmiText: TextView? = null
    var emiSummaryLayout: ConstraintLayout? = null
    var processingFeeLayout: ConstraintLayout? = null
    var emiSummaryTitle: TextView? = null
    var processingFeeTitle: TextView? = null
    var cashBackText: TextView? = null
    /**
     * Mirrors the EMI switch. onCalculateEmiRequest forwards requests to the view model only while
     * this is true.
     */
    var isEmiSwitchOn: Boolean = false
    var nfcImage: ImageView? = null
    var globalVaultPhoneLayout: View? = null
    /**
     * Last value of the selectedEmi stream. Its GST flat value, GST percentage and additional
     * charge feed the EMI order summaries, each falling back to 0.0 when no option is selected.
     */
    var selectedEmiOption: EMIOption? = null
    var consentText: TextView? = null

    /**
     * Reads launch arguments before the view exists. A missing "initiated_from" keeps the "Cards"
     * default, and paymentOption stays null when no parcelable is passed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            if (get("initiated_from") != null) {
                initiatedFrom = getString("initiated_from").toString()
            }

            paymentOption = this.getParcelable("paymentOption")
        }

        NfcAdapter.getDefaultAdapter(activity)
    }

    /**
     * Inflates the form, binds views and listeners, and builds both view models. It then
     * configures them according to initiatedFrom, attaches the watchers and starts observing. It
     * throws instead of returning a view when the fragment has no activity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.add_card_layout, container, false)

        consentText = view.findViewById(R.id.tv_consent_text)
        cardNumberEdit = view.findViewById(R.id.et_add_card)
        bajajCardNumberEdit = view.findViewById(R.id.et_bajaj_card_no)
        cardNumberLayout = view.findViewById(R.id.rlCardNumber)
        cvvLayout = view.findViewById(R.id.rlCvv)
        expiryEdit = view.findViewById(R.id.etExpiry)
        nameOnCardEdit = view.findViewById(R.id.etNameOnCard)
        expiryLayout = view.findViewById(R.id.rlExpiry)
        saveCardCheckBox = view.findViewById(R.id.switchSaveCard)
        emiSwitch = view.findViewById(R.id.switchEmiLayout)
        cvvEdit = view.findViewById(R.id.etCvv)
        cvvTooltipIcon = view.findViewById(R.id.ivToolTipCvv)
        issuerImage = view.findViewById(R.id.iv_issuer_image)
        ivCameraImage = view.findViewById(R.id.iv_camera_image)
        ivCameraImage?.setOnClickListener(this)
        expiryTooltipIcon = view.findViewById(R.id.ivToolTipExpiry)
        expiryErrorText = view.findViewById(R.id.tvErrorExpiry)
        cvvErrorText = view.findViewById(R.id.tvErrorCvv)
        offerText = view.findViewById(R.id.tvOfferText)
        addNewCardText = view.findViewById(R.id.tvAddNewCard)
        payButtonLayout = view.findViewById(R.id.payButtonLayout)
        payButton = payButtonLayout?.findViewById(R.id.btnPay)
        buttonProgressBar = payButtonLayout?.findViewById(R.id.cpbProgressBarBtn)
        transparentView = view.findViewById(R.id.transparentView)
        addCardLayout = view.findViewById(R.id.llAddCard)
        scrollView = view.findViewById(R.id.scrollViewAddCard)
        emiInstallmentLayout = view.findViewById(R.id.rlEmiInstallment)
        emiTenuresLayout = view.findViewById(R.id.rlEmiTenuresLayout)
        cardNumberLabel = view.findViewById(R.id.tvCardNumberLabel)
        val mobileNumberLabel = view.findViewById<TextView>(R.id.tvMobileNumberLabel)
        val mobileNumberLayout = view.findViewById<ConstraintLayout>(R.id.rlMobileNumber)
        val mobileNumberError = view.findViewById<TextView>(R.id.tvMobileNumberError)
        mobileNumberEdit = view.findViewById(R.id.etMobileNumber)
        // Pre-fills the mobile number from the payment params' phone. When the API layer or phone
        // is null, setText receives null.
        mobileNumberEdit?.setText(SdkUiInitializer.getApiLayer()?.payUPaymentParams?.phone)
        nameOnCardLayout = view.findViewById(R.id.llNameOnCard)
        val mobileNumberProgressBar = view.findViewById<ProgressBar>(R.id.pbMobileNumber)
        val ivEmiIcon = view.findViewById<ImageView>(R.id.ivEmiIcon)
        val tvEmiFooterName = view.findViewById<TextView>(R.id.tvFooterEmiName)
        siSummaryTitle = view.findViewById(R.id.tv_si_summary_title)
        siSummaryLayout = view.findViewById(R.id.siSummary)
        offerTitle = view.findViewById(R.id.tvOfferTitle)
        offerDetails = view.findViewById(R.id.tvOfferDetails)
        offerDiscount = view.findViewById(R.id.tvOfferDisc)
        removeOfferButton = view.findViewById(R.id.tvRemoveOfferButton)
        changeOfferLayout = view.findViewById(R.id.changeOfferOption)
        totalAmountText = view.findViewById(R.id.tvTotalAmountDisplay)
        saveCardSwitchLayout = view.findViewById(R.id.rlSwitchSaveCard)
        selectInstallmentText = view.findViewById(R.id.tvSelectInstallment)
        emiInterestText = view.findViewById(R.id.tvEmiInterest)
        noCostEmiText = view.findViewById(R.id.tvNoCostEmi)
        emiSummaryLayout = view.findViewById(R.id.emiSummary)
        processingFeeLayout = view.findViewById(R.id.emiSummaryProcessingFee)
        emiSummaryTitle = emiSummaryLayout?.findViewById(R.id.tv_emi_summary_title)
        processingFeeTitle = processingFeeLayout?.findViewById(R.id.tv_emi_summary_title)
        cashBackText = view.findViewById(R.id.tvEmiCashBackText)
        removeOfferButton?.setOnClickListener(this)
        transparentView?.setOnClickListener(this)
        payButton?.setOnClickListener(this)
        expiryTooltipIcon?.setOnClickListener(this)
        cvvTooltipIcon?.setOnClickListener(this)
        cardNumberEdit?.onFocusChangeListener = this
        mobileNumberEdit?.onFocusChangeListener = this
        bajajCardNumberEdit?.onFocusChangeListener = this
        cardNumberEdit?.setOnMonitorListener(this)
        expiryEdit?.onFocusChangeListener = this
        cvvEdit?.onFocusChangeListener = this
        nameOnCardEdit?.onFocusChangeListener = this
        saveCardCheckBox?.setOnCheckedChangeListener(this)
        emiSwitch?.setOnCheckedChangeListener(this)
        emiInstallmentLayout?.setOnClickListener(this)
        nameOnCardView = view.findViewById(R.id.rlNameOnCard)

        // Applies the configured primary colour to the pay button, with one_payu_colorPrimary as
        // the fallback resource, and the configured base text colour.
        ViewUtils.updateBackgroundColor(requireContext(), payButton, SdkUiInitializer.getApiLayer()?.config?.primaryColor, R.color.one_payu_colorPrimary)
        ViewUtils.updateButtonTextColor(payButton, SdkUiInitializer.getApiLayer()?.config?.baseTextColor)
        globalVaultCardEdit = view.findViewById(R.id.etAddCardGv)
        last4DigitsText = view.findViewById(R.id.last4digitCards)
        // Shows the last four digits of a saved card. For example, a cardNumber of length 16 such
        // as "1234567890123456" gives substring(12, 16) = "3456". Numbers of four or fewer
        // characters, or a non-saved option, leave the text untouched.
        val option = (paymentOption as? SavedCardOption)
        var digits = option?.cardNumber?.length ?: 0
        if (digits > 4) {
            last4DigitsText?.text = (paymentOption as? SavedCardOption)?.cardNumber?.substring(digits - 4, digits)
        }
        globalVaultIssuerImage = view.findViewById(R.id.iv_issuer_image_gv)
        globalVaultCardEdit?.onFocusChangeListener = this
        globalVaultCardEdit?.setOnMonitorListener(this)
        emiSwitchGroup = view.findViewById(R.id.rlSwitchEmi)
        val ivSavedCardNudge = view.findViewById<ImageView>(R.id.ivSavedCardNudge)
        ivSavedCardNudge?.setOnClickListener(this)
        // The scanner icon is hidden unless the scanner class can be found at runtime. onClick
        // checks the same condition again before opening the scanner.
        if (!Utils.isSdkAvailable("com.payu.cardscanner.PayU")) {
            ivCameraImage?.visibility = View.GONE
        }
        // Requests the option's image asynchronously; OptionImageCallback holds this fragment to
        // receive it. The placeholder drawable is the fallback passed in ImageParam.
        paymentOption?.let {
            SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(
                ImageParam(
                    it,
                    true,
                    R.drawable.payu_cards_placeholder
                ), OptionImageCallback(this)
            )
        }
        if (initiatedFrom == "GlobalVault") {
            last4DigitsText?.visibility = View.VISIBLE
        }

        offerDetails?.setOnClickListener(this)
        /* NFC UI here */
        nfcImage = view.findViewById(R.id.iv_nfc_image)
        nfcImage?.setOnClickListener(this)
        // The NFC icon becomes visible only when both the internal NFC flag is on and the device
        // reports NFC as supported and ready. Otherwise it keeps the layout's visibility.
        if (InternalConfig.isNfcEnabled) {
            if (PayUNFC.isNfcSupportedAndReady(activity)) {
                nfcImage?.visibility = View.VISIBLE
            }
        }
        globalVaultPhoneLayout = view.findViewById(R.id.rlGlobalVaultPhoneStting)
        // Must run after globalVaultPhoneLayout is looked up on the line above, because
        // setupGvClickListeners finds its children inside that layout.
        setupGvClickListeners()
        activity?.let { mActivity ->
            sharedViewModel =
                ViewModelProvider(mActivity)[PaymentOptionViewModel::class.java]
            // An empty argument map for ViewModelArgsFactory; no extra arguments reach the view
            // model.
            val map = hashMapOf<String, Any>()
            cardNumberEdit?.requestFocus()
            cardViewModel?.onCardNumberFocusChanged(true)
            cardNumberEdit?.let { ViewUtils.showSoftKeyboard(it) }
            // Both card fields ask for focus in turn. The vault field asks last, so it holds focus
            // when it is focusable.
            globalVaultCardEdit?.requestFocus()
            cardViewModel?.onCardNumberFocusChanged(true)
            globalVaultCardEdit?.let { ViewUtils.showSoftKeyboard(it) }

            // The view model is created only after the focus requests above. From here on, every
            // call through cardViewModel reaches it. initiatedFor is set immediately so the branch
            // below can read it.
            cardViewModel = ViewModelProvider(
                this,
                ViewModelArgsFactory(requireActivity().application, map)
            )[AddCardViewModel::class.java]
            cardViewModel?.initiatedFor = initiatedFrom

            // Picks one of three setups. "Sodexo" shows the name-on-card block and uses the SODEXO
            // custom note. "GlobalVault" sets isGlobalVault to true with the CARD note. Anything
            // else sets it to false with the CARD note. These values are emitted before observers
            // exist, and LiveData replays them once observeViewModels registers.
            if (initiatedFrom.isNotEmpty() && cardViewModel?.initiatedFor == "Sodexo") {
                cardViewModel?.showNameOnCard?.value = true
                cardViewModel?.customNote?.value =
                    Utils.getCustomeNoteDetails(
                        PaymentType.SODEXO,
                        SdkUiInitializer.getApiLayer()?.config?.customNoteDetails
                    )
            } else {
                if (cardViewModel?.initiatedFor?.isNotEmpty() == true && cardViewModel?.initiatedFor == "GlobalVault") {
                    cardViewModel?.isGlobalVault?.value = true
                    cardViewModel?.customNote?.value =
                        Utils.getCustomeNoteDetails(
                            PaymentType.CARD,
                            SdkUiInitializer.getApiLayer()?.config?.customNoteDetails
                        )
                } else {
                    cardViewModel?.isGlobalVault?.value = false
                    cardViewModel?.customNote?.value =
                        Utils.getCustomeNoteDetails(
                            PaymentType.CARD,
                            SdkUiInitializer.getApiLayer()?.config?.customNoteDetails
                        )
                }
            }
            // cardOption starts unsaved and sodexoCardOption starts saved. The pay button later
            // overwrites cardOption's flag from the checkbox.
            cardViewModel?.cardOption?.setShouldSaveCard(false)
            cardViewModel?.sodexoCardOption?.setShouldSaveCard(true)
            // Pushes an initial order summary, with or without the selected offer's discounted
            // amount.
            fragmentFlagUpdate()
            // For example, EMI gives "L4 EMI", while the default gives "L3 Cards".
            sharedViewModel?.screenName?.value =
                if (initiatedFrom == PaymentType.EMI.name) "L4 $initiatedFrom" else "L3 $initiatedFrom"

            // The card watcher is bound to the field the user types into. setupTextWatchers also
            // attaches the same watcher object to globalVaultCardEdit in either case.
            val watcherTarget = if (initiatedFrom == "GlobalVault") {
                globalVaultCardEdit
            } else {
                cardNumberEdit
            }
            setupTextWatchers(watcherTarget)
            // Observers are registered only after the watchers exist and the view model has its
            // initial values, so the first replayed values land on fully wired views.
            observeViewModels()

            return view
        } ?: throw Exception("Invalid Activity")
    }

    /**
     * Clears the selected card type in both view models, refreshes the shared order summary and
     * removes the tooltip layout listener, so nothing keeps pointing at this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        sharedViewModel?.selectedCardType = null
        cardViewModel?.selectedCardType = null
        fragmentFlagUpdate()
        ViewUtils.removeViewTreeListener(layoutListener, addCardLayout)
    }

    /**
     * Pairs with onAttach: the screen-security setting applied for this fragment is switched off
     * when it leaves the activity.
     */
    override fun onDetach() {
        super.onDetach()
        CommonUIViewUtils.updateLayoutSecurity(
            requireActivity(),
            false
        )
    }

    /**
     * Each branch reacts to both gaining and losing focus. The card branch shows the offline
     * snackbar and registers the network receiver on every focus change while offline.
     */
    override fun onFocusChange(v: View?, isInFocus: Boolean) {
        when (v?.id) {
            R.id.et_add_card -> {
                if (!ViewUtils.isInternetAvailable(requireContext())) {
                    NetworkManager.registerReceiver(requireContext().applicationContext)
                    ViewUtils.showSnackBar(
                        resources.getString(R.string.payu_no_internet_connection),
                        R.drawable.payu_no_internet,
                        activity
                    )
                }
                cardViewModel?.onCardNumberFocusChanged(isInFocus)
            }
            R.id.etExpiry -> {
                // On gain, validation runs before isExpiryInFocus is set; on loss, the flag is
                // cleared first. The primary stroke appears only when no error is showing. Losing
                // focus sets or clears the error text from isExpiryValid.
                cardViewModel?.apply {
                    if (isInFocus) {
                        validateExpiry()
                        isExpiryInFocus = true
                        if (expiryError.value == null)
                            expiryFocused.value = true
                    } else {
                        isExpiryInFocus = false
                        validateExpiry()
                        if (isExpiryValid)
                            expiryError.value = null
                        else
                            expiryError.value = applicationContext.getString(R.string.payu_invalid_expiry)
                    }
                }
            }
            R.id.etCvv -> {
                // Same sequence as the expiry branch, applied to the CVV flags, validation and
                // error text.
                cardViewModel?.apply {
                    if (isInFocus) {
                        validateCvv()
                        isCvvInFocus = true
                        if (cvvError.value == null)
                            cvvFocused.value = true
                    } else {
                        isCvvInFocus = false
                        validateCvv()
                        if (isCvvValid)
                            cvvError.value = null
                        else
                            cvvError.value = applicationContext.getString(R.string.payu_cvv_error)
                    }
                }
            }

            R.id.etNameOnCard -> {
                cardViewModel?.nameOnCardFocused?.value = isInFocus
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ViewUtils.hideSoftKeyboard(activity)
    }

    /**
     * Moves the cursor to the end of the pasted card number. The text!! throws if the field has no
     * text object.
     */
    override fun onTextPaste() {
        cardNumberEdit?.apply {
            setSelection(text!!.length)
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so observers are dropped when the view is
     * destroyed and re-registered when it is recreated. Each new observer receives the stream's
     * latest value immediately. That is how the values set in onCreateView, such as isGlobalVault,
     * customNote and showNameOnCard, reach the views.
     */
    fun observeViewModels() {
        cardViewModel?.apply {
            cardScheme.observe(viewLifecycleOwner) {
                onCardSchemeChanged(it)
            }
            // Only caches the charge; the summary is rebuilt later by the GST, offer and
            // change-offer handlers.
            additionalCharge.observe(viewLifecycleOwner) {
                baseCharge = it
            }
            gstDetails.observe(viewLifecycleOwner) {
                onGstDetailsChanged(it)
            }
            cvvLength.observe(viewLifecycleOwner) {
                updateCvvLength(it)
            }
            emiList.observe(viewLifecycleOwner) {
                onEmiOptionsChanged(it)
            }
            cardNumberError.observe(viewLifecycleOwner) {
                onCardNumberError(it)
            }
            offerMessage.observe(viewLifecycleOwner) {
                onOfferMessage(it)
            }
            customNote.observe(viewLifecycleOwner) {
                onCustomNote(it)
            }
            expiryError.observe(viewLifecycleOwner) {
                onExpiryError(it)
            }
            cvvError.observe(viewLifecycleOwner) {
                onCvvError(it)
            }
            bankDownState.observe(viewLifecycleOwner) {
                onBankDownState(it)
            }
            cardNumberFocused.observe(viewLifecycleOwner) {
                updateCardNumberStroke(it)
            }
            nameOnCardFocused.observe(viewLifecycleOwner) {
                updateNameOnCardStroke(it)
            }
            expiryFocused.observe(viewLifecycleOwner) {
                updateExpiryStroke(it)
            }
            cvvFocused.observe(viewLifecycleOwner) {
                updateCvvStroke(it)
            }
            isPayEnabled.observe(viewLifecycleOwner) {
                updatePayButton(it)
            }
            clearExpiry.observe(viewLifecycleOwner) {
                clearExpiryField(it)
            }
            offerMessageColor.observe(viewLifecycleOwner) {
                updateOfferTextColor(it)
            }
            isToolTipVisible.observe(viewLifecycleOwner) {
                updateToolTipOverlay(it)
            }
            expiryToolTip.observe(viewLifecycleOwner) {
                onExpiryToolTip(it)
            }
            cvvToolTip.observe(viewLifecycleOwner) {
                onCvvToolTip(it)
            }
            hideToolTip.observe(viewLifecycleOwner) {
                // A false value is ignored; the tooltip is hidden only on true.
                if (it) ViewUtils.hideToolTip()
            }
            cardNumberLabelText.observe(viewLifecycleOwner) {
                cardNumberLabel?.text = it
            }
            bottomSheetLayout.observe(viewLifecycleOwner) {
                showBottomSheet(it)
            }
            dismissBottomSheet.observe(viewLifecycleOwner) {
                dismissBottomSheetIfNeeded(it)
            }
            installmentText.observe(viewLifecycleOwner) {
                selectInstallmentText?.text = it
            }
            footerText.observe(viewLifecycleOwner) {
            }
            resetTenure.observe(viewLifecycleOwner) {
                resetTenureSelection()
            }
            showEmiInterest.observe(viewLifecycleOwner) {
                updateEmiInterestVisibility(it)
            }
            emiInterest.observe(viewLifecycleOwner) {
                emiInterestText?.text = it
            }
            emiInstallmentFocused.observe(viewLifecycleOwner) {
                updateEmiInstallmentStroke(it)
            }
            hideKeyboard.observe(viewLifecycleOwner) {
                if (it) ViewUtils.hideSoftKeyboard(activity)
            }
            cardCategory.observe(viewLifecycleOwner) {
                onCardCategoryChanged(it)
            }
            cardType.observe(viewLifecycleOwner) {
                onCardTypeChanged(it)
            }
            showConsent.observe(viewLifecycleOwner) {
                consentText?.visibility = if (it) View.VISIBLE else View.GONE
            }
            showNameOnCard.observe(viewLifecycleOwner) {
                animateNameOnCard(it)
            }
            // Drives the progress dialog directly from a plain Boolean. progressEvent below does
            // the same through a one-shot Event.
            showProgress.observe(viewLifecycleOwner) { showProgressDialog ->
                if (showProgressDialog) ViewUtils.showProgressDialog(context) else ViewUtils.hideProgressDialog()
            }
            progressEvent.observe(viewLifecycleOwner) {
                onProgressEvent(it)
            }
            // Only true restores the default rounded background; false leaves any red bank-down
            // background in place.
            resetCardNumberBackground.observe(viewLifecycleOwner) {
                if (it) cardNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
            }
            cvvCompleted.observe(viewLifecycleOwner) {
                onCvvCompleted(it)
            }
            expiryCompleted.observe(viewLifecycleOwner) {
                // When the expiry becomes valid through typing, focus moves to the CVV field.
                // cvvEdit must be bound or this throws.
                if (it) cvvEdit!!.requestFocus()
            }
        }
        // Offer state is shared with other screens through the activity-scoped view model.
        sharedViewModel?.apply {
            showOfferView.observe(viewLifecycleOwner) {
                onOfferViewChanged(it)
            }
            updateOfferSummary.observe(viewLifecycleOwner) {
                onOfferSummaryChanged(it)
            }
        }
        cardViewModel?.apply {
            cardStatusFlag.observe(viewLifecycleOwner) {
            }
            isGlobalVault.observe(viewLifecycleOwner) {
                updateGlobalVaultViews(it)
            }
            showEmiSwitch.observe(viewLifecycleOwner) {
                updateEmiSwitch(it)
            }
            paymentOptionError.observe(viewLifecycleOwner) {
                showPaymentOptionError()
            }
            showEmiTenures.observe(viewLifecycleOwner) {
                updateEmiTenuresLayout(it)
            }
        }

        cardViewModel?.apply {
            changeOfferViewEvent.observe(viewLifecycleOwner) {
                onChangeOfferEvent(it)
            }
            cardDialogEvent.observe(viewLifecycleOwner) {
                onCardDialogEvent(it)
            }

            offerFailureEvent.observe(viewLifecycleOwner) {
                onOfferFailure(it)
            }
        }

        cardViewModel?.apply {
            showSaveCardSwitch.observe(viewLifecycleOwner) {
                saveCardSwitchLayout?.visibility = if (it) View.VISIBLE else View.GONE
            }
            showNudgeBackButton.observe(viewLifecycleOwner) {
                // Cached rather than applied at once, because the nudge sheet reads it only when
                // getInflatedView builds the sheet.
                showBackButton = it
            }
            paymentOptionError.observe(viewLifecycleOwner) {
                showTenureRevisitMessage()
            }
            calculateEmiRequest.observe(viewLifecycleOwner) {
                onCalculateEmiRequest(it)
            }
            showNoCostEmi.observe(viewLifecycleOwner) {
                updateNoCostEmi(it)
            }
            emiSummary.observe(viewLifecycleOwner) {
                updateEmiSummary(it)
            }
            processingFee.observe(viewLifecycleOwner) {
                updateProcessingFee(it)
            }
            emiCashBack.observe(viewLifecycleOwner) {
                updateCashBack(it)
            }
        }

        sharedViewModel?.apply {
            pricingRefreshRequested.observe(viewLifecycleOwner) {
                onPricingRefresh(it)
            }
        }

        cardViewModel?.apply {
            emiAmount.observe(viewLifecycleOwner) {
                onEmiAmountChanged(it)
            }
            payProgressEvent.observe(viewLifecycleOwner) {
                onPayProgressEvent(it)
            }
            selectedEmi.observe(viewLifecycleOwner) {
                selectedEmiOption = it
            }
            selectedPaymentOption.observe(viewLifecycleOwner) {
                onPaymentOptionChanged(it)
            }
            binBaseDetails.observe(viewLifecycleOwner) {
                onBinBaseDetails(it)
            }
        }

        sharedViewModel?.apply {
            globalVaultState.observe(viewLifecycleOwner) {
                onGlobalVaultStateChanged(it)
            }
        }

        // Registered last, after the shared globalVaultState observer, so both the state flag and
        // the timer text drive the vault phone row.
        observeGlobalVaultState()
    }

    /**
     * Finds the vault phone row lazily if the view was not yet bound, and starts observing the
     * timer. If a timer string already exists, it fills the timer, saved phone number and settings
     * icon now. The phone text and settings icon are hidden when no number is saved.
     */
    fun observeGlobalVaultState() {
        if (globalVaultPhoneLayout == null) {
            globalVaultPhoneLayout = view?.findViewById(R.id.rlGlobalVaultPhoneStting)
        }
        sharedViewModel?.globalVaultTimer?.observe(viewLifecycleOwner) {
            refreshGlobalVaultTimer(it)
        }
        val timerValue = sharedViewModel?.globalVaultTimer?.value
        if (!timerValue.isNullOrEmpty()) {
            val timerText = globalVaultPhoneLayout?.findViewById<TextView>(R.id.tvTimer)
            val phoneText = globalVaultPhoneLayout?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
            val settingsIcon = globalVaultPhoneLayout?.findViewById<ImageView>(R.id.ivGvSettings)
            timerText?.text = timerValue
            val mobileNumber = sharedViewModel?.getSavedPhoneNumber()
            phoneText?.text = mobileNumber
            if (mobileNumber.isNullOrEmpty()) {
                phoneText?.visibility = View.GONE
                settingsIcon?.visibility = View.GONE
            } else {
                phoneText?.visibility = View.VISIBLE
                settingsIcon?.visibility = View.VISIBLE
            }
            globalVaultPhoneLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the listener handle so updateToolTipOverlay and onDestroy can remove it. It also shows
     * the transparent overlay that catches the tap closing the tooltip.
     */
    fun attachLayoutListener() {
        layoutListener = ViewUtils.attachViewTreeListener(addCardLayout, transparentView)
        transparentView?.visibility = View.VISIBLE
        // Consumes touches so the form does not scroll while the overlay is shown
        scrollView?.setOnTouchListener { _, _ -> true }
    }

    fun setupTextWatchers(cardText: MonitoringEditText?) {
        cardViewModel!!.run {
            // The separator is the first character of the view model's cardNumberSeparator string.
            // submitCard strips the whole separator string from the number before paying.
            cardNumberWatcher = CardInputWatcher(
                cardText!!,
                cardGroupSize,
                cardNumberSeparator[0],
                this@AddCardFragment
            )
            expiryWatcher = CardInputWatcher(
                expiryEdit!!,
                expiryGroupSize,
                expirySeparator,
                this@AddCardFragment
            )
            cvvWatcher = CardInputWatcher(
                cvvEdit!!,
                6,
                '\u0000',
                this@AddCardFragment
            )
            nameWatcher = CardInputWatcher(
                nameOnCardEdit!!,
                6,
                '\u0000',
                this@AddCardFragment
            )
            mobileWatcher = CardInputWatcher(
                mobileNumberEdit!!,
                6,
                '\u0000',
                this@AddCardFragment
            )
            bajajWatcher = CardInputWatcher(
                bajajCardNumberEdit!!,
                6,
                '\u0000',
                this@AddCardFragment
            )
            cardNumberEdit?.addTextChangedListener(cardNumberWatcher)
            expiryEdit?.addTextChangedListener(expiryWatcher)
            cvvEdit?.addTextChangedListener(cvvWatcher)
            nameOnCardEdit?.addTextChangedListener(nameWatcher)
            mobileNumberEdit?.addTextChangedListener(mobileWatcher)
            bajajCardNumberEdit?.addTextChangedListener(bajajWatcher)
            // The same cardNumberWatcher object is added to both card fields, so typing in either
            // one reaches this watcher.
            globalVaultCardEdit?.addTextChangedListener(cardNumberWatcher)
        }
    }

    /**
     * Called by RoundedCornerBottomSheet with whichever layout was requested, either the EMI
     * tenure list or the save-card nudge. Every lookup is null-safe because each layout lacks the
     * other's ids.
     */
    override fun getInflatedView(
        view: View,
        roundedCornerBottomSheet: RoundedCornerBottomSheet
    ) {

        val ivCloseIcon = view.findViewById<ImageView>(R.id.ivCloseIcon)
        ivCloseIcon?.setOnClickListener {
            cardViewModel?.dismissBottomSheet?.value = true
        }
        view.findViewById<TextView>(R.id.tvAmount)?.apply {
            text = context?.run {
                getString(
                    R.string.payu_pay_amount,
                    Utils.formatAmount(SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.toDoubleOrNull().toString())
                )
            }
        }

        // The adapter is created once and reused. Later sheets only swap in the current emiOptions
        // list, so the selection state kept in the adapter survives between openings until reset.
        if (!emiOptions.isNullOrEmpty()) {
            val emiTenuresLayout = view.findViewById<RecyclerView>(R.id.rvEmiTenures)
            emiTenuresLayout?.layoutManager = LinearLayoutManager(context)
            if (emiTenuresAdapter == null) {
                emiTenuresAdapter = EmiTenuresAdapter(emiOptions, EmiTenureSelectListener(this))
            } else {
                emiOptions?.let {
                    emiTenuresAdapter?.setList(it)
                }
            }
            emiTenuresLayout?.adapter = emiTenuresAdapter
        }
        // Runs for every sheet; in the tenure layout the nudge views are not found and the calls
        // do nothing.
        setupSaveCardNudge(view)
    }

    /**
     * Applies the configured protected-screen flag as soon as the fragment is attached; onDetach
     * and submitCard switch it off again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        CommonUIViewUtils.updateLayoutSecurity(
            requireActivity(),
            SdkUiInitializer.getApiLayer()?.config?.isProtectedScreen(requireActivity().applicationContext) == true
        )
    }

    /**
     * The save-card branch updates the heading and snackbar, then copies the flag to the voucher
     * and EMI options. cardOption's own flag is set from the checkbox only when Pay is pressed.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.switchSaveCard -> {
                if (!isChecked) {
                    addNewCardText?.text =
                        resources.getString(R.string.payu_enter_card_details)
                    ViewUtils.showSnackBar(
                        resources.getString(R.string.payu_this_card_will_not_be_saved),
                        R.drawable.payu_cards_placeholder,
                        activity
                    )
                } else {
                    addNewCardText?.text =
                        resources.getString(R.string.payu_add_new_card)
                    ViewUtils.showSnackBar(
                        resources.getString(R.string.payu_this_card_will_be_saved),
                        R.drawable.payu_cards_placeholder,
                        activity
                    )
                }

                cardViewModel?.sodexoCardOption?.setShouldSaveCard(isChecked)
                cardViewModel?.emiOption?.setShouldSaveCard(isChecked)
            }

            R.id.switchEmiLayout -> {
                // Turning the EMI switch either way resets the whole installment selection. That
                // covers the selected flags, the tenure prompt, interest text, the chosen
                // emiOption, the change-offer view, the no-cost badge, cashback and the
                // fetched-details flag, so no previous tenure survives the toggle.
                isEmiSwitchOn = isChecked
                cardViewModel?.apply {
                    InternalConfig.isPaymentOptionSelected = false
                    isInstallmentSelected = false
                    showEmiTenures.value = isChecked
                    installmentText.value = applicationContext.getString(R.string.payu_select_installment)
                    emiInterest.value = null
                    isEmiSelected = isChecked
                    emiOption = null
                    changeOfferViewEvent.value = Event(false)
                    showNoCostEmi.value = false
                    emiCashBack.value = null
                    isEmiDetailsFetched = false
                    // Turning it on republishes emiOptionList, which reaches onEmiOptionsChanged
                    // and makes a fresh copy, then refreshes offers. Turning it off clears the EMI
                    // summary and fee rows and refreshes pricing or offers unless this is an SI
                    // transaction.
                    if (isChecked) {
                        emiList.value = emiOptionList
                        refreshOffers()
                    } else {
                        emiSummary.value = null
                        processingFee.value = null
                        if (!Utils.isSiTxn()) {
                            if (isEmiSelected) refreshOffers() else {
                                cachedPricing = null
                                shouldRefreshPricing = true
                                fetchPricing()
                            }
                        }
                    }
                    validateForm()
                    InternalConfig.interestCharged = null
                }
                // The shared offer filter is told whether EMI is in use and receives this
                // fragment's copy of the options. The change-offer view is hidden and the user's
                // chosen offer is cleared.
                sharedViewModel?.apply {
                    OfferFilterManager.handlePayUsingEMI(isChecked, emiOptions, this)
                    showChangeOfferView(false)
                    InternalConfig.userSelectedOfferInfo = null
                }
                if (!isChecked) {
                    cardViewModel?.apply {
                        cachedPricing = null
                        shouldRefreshPricing = true
                        fetchPricing()
                    }
                }
            }
        }
    }

    /**
     * Clicks pass through MultipleClickHandler first; a click it rejects does nothing.
     */
    override fun onClick(v: View?) {
        if (MultipleClickHandler.isSafeOnClickListener()) {
            Log.d(logTag, "onClick called")
            when (v?.id) {
                R.id.btnPay -> {
                    ViewUtils.hideSoftKeyboard(requireActivity())
                    // The checkbox value decides whether cardOption is saved. saveCardCheckBox
                    // must be bound or this throws.
                    cardViewModel?.cardOption?.setShouldSaveCard(saveCardCheckBox!!.isChecked)
                    // With the save row and its checkbox both visible but unchecked, Pay opens the
                    // save-card nudge, with no back button, instead of paying. submitCard then
                    // runs from one of the nudge's buttons.
                    if (saveCardSwitchLayout?.visibility == View.VISIBLE && saveCardCheckBox?.visibility == View.VISIBLE && saveCardCheckBox?.isChecked == false) {
                        cardViewModel?.apply {
                            hideKeyboard.value = true
                            showNudgeBackButton.value = false
                            bottomSheetLayout.value = R.layout.save_card_nudge_bottomsheet
                        }
                    } else submitCard()
                }
                R.id.ivToolTipExpiry -> {
                    cardViewModel?.apply {
                        isToolTipVisible.value = true
                        expiryToolTip.value =
                            ToolTipModel(
                                applicationContext.getString(R.string.payu_card_expiry),
                                applicationContext.getString(R.string.payu_credit_card_expiry),
                                null
                            )
                    }
                }
                R.id.ivToolTipCvv -> {
                    cardViewModel?.showCvvToolTip()
                }
                // A tap on the overlay closes the tooltip. isToolTipVisible false also makes
                // updateToolTipOverlay remove the overlay and unlock scrolling.
                R.id.transparentView -> {
                    cardViewModel?.apply {
                        isToolTipVisible.value = false
                        hideToolTip.value = true
                    }
                }
                // Removes the applied offer: hides the change-offer row, clears the user's offer
                // choice and refreshes offers with offerApplied false. When live pricing is
                // enabled for the card's type, it also drops the cached pricing and fetches it
                // again.
                R.id.tvRemoveOfferButton -> {
                    sharedViewModel?.showChangeOfferView(false)
                    InternalConfig.userSelectedOfferInfo = null
                    cardViewModel?.apply {
                        refreshOffers(false, offerApplied = false)
                    }
                    cardViewModel?.updateOfferState(false)
                    cardViewModel?.apply {
                        cardOption.cardBinInfo?.let { binInfo ->
                            if (Utils.isPricingLiveModeEnabled(binInfo.cardType?.name)) {
                                offerRemoved = true
                                cachedPricing = null
                                shouldRefreshPricing = true
                                fetchPricing()
                            }
                        }
                    }
                }
                R.id.tvOfferDetails -> {
                    sharedViewModel?.openOfferDetails(true)
                }
                R.id.iv_camera_image -> {
                    if (Utils.isSdkAvailable("com.payu.cardscanner.PayU")) {
                        PayU.openScanner(requireContext(), CardScannerCallback(this))
                    }
                }
                R.id.ivSavedCardNudge -> {
                    cardViewModel?.apply {
                        hideKeyboard.value = true
                        showNudgeBackButton.value = true
                        bottomSheetLayout.value = R.layout.save_card_nudge_bottomsheet
                    }
                }
                R.id.rlEmiInstallment -> {
                    // Makes the installment row focusable just long enough to take focus, pulling
                    // it off the text fields. Their focus-loss handlers then run, while the row
                    // does not stay focusable afterwards.
                    emiInstallmentLayout?.apply {
                        isFocusableInTouchMode = true
                        requestFocus()
                        isFocusableInTouchMode = false
                    }
                    cardViewModel?.bottomSheetLayout?.value = R.layout.layout_emi_tenure
                    // The tenure sheet opens even with an invalid form; each invalid card, expiry
                    // or CVV field is flagged with its error at the same time.
                    cardViewModel?.apply {
                        if (!isCardNumberValid) {
                            showCardNumberError()
                        }
                        if (!isExpiryValid) {
                            expiryError.value = applicationContext.getString(R.string.payu_invalid_expiry)
                        }
                        if (!isCvvValid) {
                            cvvError.value = applicationContext.getString(R.string.payu_cvv_error)
                        }
                    }
                }
                R.id.iv_nfc_image -> {
                    val isNFCEnabled = PayUNFC.isNFCEnabled(activity)
                    ViewUtils.hideSoftKeyboard(activity)
                    // Starts reading when NFC is on; otherwise asks the platform helper to enable
                    // it, and the user must tap the icon again to read.
                    if (isNFCEnabled) {
                        AnalyticsUtils.logNFCImpression(activity as Context, "NFC Page Opened")
                        PayUNFC.startNFCReading(activity, NfcReadCallback(this))
                    } else {
                        PayUNFC.enableNFC(activity)
                    }
                }
            }
        }
    }

    /**
     * Offline, nothing is sent: the network receiver is registered and a snackbar is shown.
     * Online, the form input is copied into the option that matches the detected scheme, the pay
     * progress starts, and the payment or EMI step is handed off. Screen security is then switched
     * off.
     */
    fun submitCard() {
        if (ViewUtils.isInternetAvailable(requireContext())) {
            ViewUtils.dismissSnackBar()
            cardViewModel?.cardOption?.setNameOnCard(nameOnCardEdit?.text.toString().trim())
            cardViewModel?.apply {
                payProgressEvent.value = Event(true)
                // The voucher scheme uses sodexoCardOption, marked as a new card; every other
                // scheme uses cardOption. In both, the separator is removed case-insensitively
                // from the typed number, so with a separator of " ", "4000 1234" would become
                // "40001234".
                if (cardScheme.value == CardScheme.SODEXO) {
                    sodexoCardOption.apply {
                        setNewCard(true)
                        setExpiryMonth(expiryMonth)
                        setExpiryYear(expiryYear)
                        setCardNumber(cardNumberInput.replace(cardNumberSeparator, "", true))
                        setCvv(cvvInput)
                        setPaymentType(PaymentType.SODEXO)
                    }.also {
                        it.cardBinInfo?.additionalCharge = additionalCharge.value
                    }
                    AnalyticsUtils.logSaveCard(applicationContext, "L3 Sodexo")
                    AnalyticsUtils.logMakePaymentEvent(applicationContext.applicationContext, sodexoCardOption)
                } else {
                    cardOption.apply {
                        setExpiryMonth(expiryMonth)
                        setExpiryYear(expiryYear)
                        setCardNumber(cardNumberInput.replace(cardNumberSeparator, "", true))
                        setCvv(cvvInput)
                        setPaymentType(PaymentType.CARD)
                    }.also {
                        it.cardBinInfo?.additionalCharge = additionalCharge.value
                    }
                }
                AnalyticsUtils.logSaveCard(applicationContext, "L3 Cards")
                AnalyticsUtils.logMakePaymentEvent(applicationContext.applicationContext, cardOption)
                // When SI params exist, they receive the card type name and card category from
                // cardOption's bin info.
                SdkUiInitializer.getApiLayer()?.payUPaymentParams?.payUSIParams?.let { params ->
                    params.ccCategory = cardOption.cardBinInfo?.cardType?.name
                    params.ccCardType = cardOption.cardBinInfo?.cardCategory
                }
                // With EMI selected, the card fields are copied onto emiOption and the API layer
                // moves to the CardTenureEligibility state instead of paying. If no emiOption was
                // chosen, return@apply skips the rest of this block, but screen security is still
                // switched off.
                if (isEmiSelected) {
                    val data = emiOption ?: return@apply
                    data.cardNumber = cardOption.cardNumber
                    data.cardBinInfo = cardOption.cardBinInfo
                    data.cvv = cardOption.cvv
                    data.expiryMonth = cardOption.expiryMonth
                    data.expiryYear = cardOption.expiryYear
                    val paymentFlowState = PaymentFlowState()
                    paymentFlowState.paymentState = PaymentState.CardTenureEligibility
                    SdkUiInitializer.getApiLayer()?.updatePaymentState(
                        Utils.getPaymentModel(
                            data,
                            paymentFlowState
                        ),
                        ViewUtils.getToolbar(applicationContext, data.additionalCharge)
                    )
                } else {
                    if (cardScheme.value == CardScheme.SODEXO) {
                        makePayment(sodexoCardOption)
                    }
                    else makePayment(cardOption)
                }
            }
            CommonUIViewUtils.updateLayoutSecurity(requireActivity(), false)
        } else {
            NetworkManager.registerReceiver(requireContext().applicationContext)
            ViewUtils.showSnackBar(
                resources.getString(R.string.payu_no_internet_connection),
                R.drawable.payu_no_internet,
                activity
            )
        }
    }

    /**
     * Styles the nudge button like the pay button, then wires one of two modes. In back mode the
     * button only dismisses the sheet and the continue text is hidden. Otherwise, "save and pay"
     * marks cardOption and any emiOption as saved before submitting, and "continue" submits with
     * the flags unchanged.
     */
    fun setupSaveCardNudge(view: View) {
        saveCardNudgeButton = view.findViewById(R.id.btnSaveCardNudgePayNow)
        continueWithoutSavingText = view.findViewById(R.id.tvContinueWithoutSaving)
        ViewUtils.updateBackgroundColor(
            requireContext(),
            saveCardNudgeButton,
            SdkUiInitializer.getApiLayer()?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )
        ViewUtils.updateButtonTextColor(saveCardNudgeButton, SdkUiInitializer.getApiLayer()?.config?.baseTextColor)

        if (showBackButton) {
            saveCardNudgeButton?.text =
                resources.getString(R.string.payu_back)
            continueWithoutSavingText?.visibility = View.GONE
            saveCardNudgeButton?.setOnClickListener {
                cardViewModel?.dismissBottomSheet?.value = true
            }
        } else {
            saveCardNudgeButton?.text =
                resources.getString(R.string.payu_save_card_and_pay)
            saveCardNudgeButton?.setOnClickListener {
                cardViewModel?.apply {
                    cardOption.setShouldSaveCard(true)
                    emiOption?.setShouldSaveCard(true)
                    dismissBottomSheet.value = true
                }
                submitCard()
            }

            continueWithoutSavingText?.setOnClickListener {
                cardViewModel?.dismissBottomSheet?.value = true
                submitCard()
            }
        }
    }

    /**
     * Text from each CardInputWatcher arrives here keyed by the field's id and is pushed into the
     * view model. Each branch re-validates, and the expiry and CVV branches also hide any tooltip.
     */
    override fun onResult(id: Int, text: String) {
        when (id) {
            R.id.et_add_card -> {
                cardViewModel?.onCardNumberChanged(text)
            }
            R.id.etExpiry -> {
                cardViewModel?.apply {
                    expiryInput = text
                    hideToolTip.value = true
                    validateExpiry()
                    // expiryCompleted true makes the observer move focus to the CVV field, and
                    // cvvCompleted true hides the keyboard and clears CVV focus.
                    expiryCompleted.value = isExpiryValid
                }
            }
            R.id.etCvv -> {
                cardViewModel?.apply {
                    cvvInput = text
                    hideToolTip.value = true
                    validateCvv()
                    cvvCompleted.value = isCvvValid
                }
            }
            R.id.etNameOnCard -> {
                cardViewModel?.apply {
                    isNameOnCardValid = Utils.isValidNameOnCard(text)
                    validateForm()
                }
            }
            R.id.etMobileNumber -> {
                cardViewModel?.apply {
                    // The mobile number is valid only when the trimmed text is non-empty and
                    // passes Utils.isValidPhoneNumber.
                    isMobileNumberValid = text.trim().isNotEmpty() && Utils.isValidPhoneNumber(text.trim())
                    validateForm()
                }
            }
            R.id.etAddCardGv -> {
                // The vault field holds only the leading digits, so the known last four are
                // appended before validation. For example, "123456789012" + "3456" gives a
                // 16-digit number.
                cardViewModel?.onCardNumberChanged(text + last4DigitsText?.text)
            }
        }
    }

    /**
     * Fills the saved phone number and shows the settings icon only for a non-empty number. The
     * row is shown whenever a timer string exists; without one, it is shown when the number is
     * non-null, so an empty string still shows the row here.
     */
    fun refreshGlobalVaultView() {
        if (globalVaultPhoneLayout == null) {
            globalVaultPhoneLayout = view?.findViewById(R.id.rlGlobalVaultPhoneStting)
        }
        val mobileNumber = sharedViewModel?.getSavedPhoneNumber()
        val phoneText = globalVaultPhoneLayout?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
        val settingsIcon = globalVaultPhoneLayout?.findViewById<ImageView>(R.id.ivGvSettings)
        phoneText?.text = mobileNumber
        settingsIcon?.visibility = if (mobileNumber.isNullOrEmpty()) View.GONE else View.VISIBLE

        if (sharedViewModel?.globalVaultTimer?.value.isNullOrEmpty()) {
            if (mobileNumber != null) {
                globalVaultPhoneLayout?.visibility = View.VISIBLE
            } else {
                globalVaultPhoneLayout?.visibility = View.GONE
            }
        } else {
            globalVaultPhoneLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Both the phone text and the settings icon open the vault settings through the shared view
     * model. This does nothing if globalVaultPhoneLayout was not found.
     */
    fun setupGvClickListeners() {
        val phoneText = globalVaultPhoneLayout?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
        val settingsIcon = globalVaultPhoneLayout?.findViewById<ImageView>(R.id.ivGvSettings)

        phoneText?.setOnClickListener {
            sharedViewModel?.openGlobalVaultSettings()
        }

        settingsIcon?.setOnClickListener {
            sharedViewModel?.openGlobalVaultSettings()
        }
    }

    /**
     * Uses the row already bound, with no lazy lookup. The row stays visible while either a timer
     * string or a non-empty saved number exists, and is hidden when neither does.
     */
    fun refreshGlobalVaultTimer(timerValue: String?) {
        val timerText = globalVaultPhoneLayout?.findViewById<TextView>(R.id.tvTimer)
        val phoneText = globalVaultPhoneLayout?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
        val settingsIcon = globalVaultPhoneLayout?.findViewById<ImageView>(R.id.ivGvSettings)
        timerText?.text = timerValue
        val mobileNumber = sharedViewModel?.getSavedPhoneNumber()
        phoneText?.text = mobileNumber
        if (mobileNumber.isNullOrEmpty()) {
            phoneText?.visibility = View.GONE
            settingsIcon?.visibility = View.GONE
        } else {
            phoneText?.visibility = View.VISIBLE
            settingsIcon?.visibility = View.VISIBLE
        }
        when {
            !timerValue.isNullOrEmpty() -> {
                globalVaultPhoneLayout?.visibility = View.VISIBLE
            }
            !mobileNumber.isNullOrEmpty() -> {
                globalVaultPhoneLayout?.visibility = View.VISIBLE
            }
            else -> {
                globalVaultPhoneLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the shared order summary from the shared current payment option, with GST
     * defaulting to 0.0. When the selected offer carries a total discounted amount, that amount is
     * passed with isOfferApplied true; otherwise the summary is built without a discount.
     */
    fun fragmentFlagUpdate() {
        if (InternalConfig.selectedOfferInfo?.totalDiscountedAmount != null) {
            sharedViewModel?.let { viewModel ->
                val discountedAmount = InternalConfig.selectedOfferInfo?.totalDiscountedAmount
                val additionalCharge = sharedViewModel?.currentPaymentOption?.additionalCharge
                val gstPercentage = sharedViewModel?.currentPaymentOption?.gstPercentageValue
                val gstValue = sharedViewModel?.currentPaymentOption?.gstValue ?: 0.0
                viewModel.updateOrderSummary(discountedAmount, additionalCharge, gstValue, gstPercentage, isOfferApplied = true)
            }
        } else {
            sharedViewModel?.let { viewModel ->
                val additionalCharge = viewModel.currentPaymentOption?.additionalCharge
                val gstPercentage = sharedViewModel?.currentPaymentOption?.gstPercentageValue
                val gstValue = sharedViewModel?.currentPaymentOption?.gstValue ?: 0.0
                viewModel.updateOrderSummary(additionalCharge = additionalCharge, gstValue = gstValue, gstPercentage = gstPercentage)
            }
        }
    }

    /**
     * A detected scheme is written into cardOption's bin info when it exists, and the scheme logo
     * is requested through CardSchemeImageCallback. A null scheme resets the issuer image to the
     * placeholder. cardOption must be non-null for the !! to hold.
     */
    private fun onCardSchemeChanged(scheme: CardScheme?) {
        if (scheme != null) {
            cardViewModel?.cardOption?.cardBinInfo?.cardScheme = scheme
            val option = cardViewModel?.cardOption!!
            SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(
                ImageParam(option, true, R.drawable.payu_cards_placeholder),
                CardSchemeImageCallback(this)
            )
        } else {
            issuerImage?.setImageResource(R.drawable.payu_cards_placeholder)
        }
    }

    /**
     * Caches the pair for later summaries, then rebuilds the summary now. With an instant
     * discount, the discounted amount is the amount minus that discount; for example, "500" with
     * 50.0 gives 450.0, and a null amount leaves it null. A null pair throws at pair!!.
     */
    private fun onGstDetailsChanged(pair: Pair<Double?, Double?>?) {
        secondaryTax = pair?.first
        primaryTax = pair?.second
        if (InternalConfig.selectedOfferInfo?.totalInstantDiscount != null) {
            var discountedAmount: Double? = null
            val amount = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount
            if (amount != null) {
                discountedAmount = amount.toDouble() - InternalConfig.selectedOfferInfo?.totalInstantDiscount!!
            }
            sharedViewModel?.updateOrderSummary(discountedAmount, baseCharge, pair!!.second, pair.first, isOfferApplied = true)
        } else {
            sharedViewModel?.updateOrderSummary(
                additionalCharge = baseCharge,
                gstValue = pair!!.second,
                gstPercentage = pair.first,
                isOfferApplied = false
            )
        }
    }

    /**
     * Replaces the fragment's list with clones of each entry, so work done on the copies in the
     * adapter and offer filter does not touch the view model's list. A null list leaves it empty,
     * and any entry that is not an EMIOption throws ClassCastException.
     */
    private fun onEmiOptionsChanged(list: ArrayList<out PaymentOption>?) {
        emiOptions = ArrayList()
        list?.forEach { option ->
            emiOptions?.add((option as EMIOption).clone() as EMIOption)
        }
    }

    private fun updateCvvLength(length: Int?) {
        // Replaces every input filter on the CVV field with a single length limit; for example, 4
        // allows at most four characters. A null length throws.
        cvvEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length!!))
    }

    /**
     * No error gives the field the primary stroke if focused or the default stroke if not, and
     * resets the offer text to its default string, hidden and green. An error gives a red stroke
     * and shows the message in red in the same offer text view.
     */
    private fun onCardNumberError(error: String?) {
        if (error == null) {
            if (cardNumberEdit!!.hasFocus()) {
                ViewUtils.updateStrokeColor(
                    requireActivity(),
                    cardNumberLayout,
                    SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
            } else {
                ViewUtils.updateStrokeColor(requireContext(), cardNumberLayout)
            }
            offerText?.text = resources.getString(R.string.payu_offer_s)
            offerText?.visibility = View.GONE
            offerText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.payu_color_36b37e))
        } else {
            ViewUtils.updateStrokeColor(requireContext(), cardNumberLayout, R.color.payu_color_de350b)
            offerText?.text = error
            offerText?.visibility = View.VISIBLE
            offerText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.payu_color_de350b))
        }
    }

    /**
     * A non-empty message restores the default background and shows the text; null or empty hides
     * it. Whenever the card number is still invalid, focus is sent back to the card field.
     */
    private fun onOfferMessage(message: String?) {
        if (!message.isNullOrEmpty()) {
            cardNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
            offerText?.text = message
            offerText?.visibility = View.VISIBLE
        } else {
            offerText?.visibility = View.GONE
        }
        cardNumberEdit?.let { edit ->
            cardViewModel?.let {
                if (!it.isCardNumberValid) edit.requestFocus()
            }
        }
    }

    /**
     * Only ever shows the note; a later null or empty note leaves an earlier one on screen.
     */
    private fun onCustomNote(note: String?) {
        if (note != null && note.isNotEmpty()) {
            siSummaryLayout?.visibility = View.VISIBLE
            siSummaryTitle?.text = note
        }
    }

    /**
     * No error resets the stroke and hides the text; an error paints the stroke red and shows the
     * message below the field.
     */
    private fun onExpiryError(error: String?) {
        if (error == null) {
            ViewUtils.updateStrokeColor(requireContext(), expiryLayout)
            expiryErrorText?.visibility = View.GONE
        } else {
            ViewUtils.updateStrokeColor(requireContext(), expiryLayout, R.color.payu_color_de350b)
            expiryErrorText?.visibility = View.VISIBLE
            expiryErrorText?.text = error
        }
    }

    private fun onCvvError(error: String?) {
        if (error == null) {
            ViewUtils.updateStrokeColor(requireContext(), cvvLayout)
            cvvErrorText?.visibility = View.GONE
        } else {
            ViewUtils.updateStrokeColor(requireContext(), cvvLayout, R.color.payu_color_de350b)
            cvvErrorText?.visibility = View.VISIBLE
            cvvErrorText?.text = error
        }
    }

    /**
     * Records the received status on the view model. Only when it is true and the view model's own
     * isBankDown is also true does it show the red background and bank-down message. A null
     * cardViewModel makes isBankDown!! throw.
     */
    private fun onBankDownState(status: Boolean?) {
        if (status != null) {
            cardViewModel?.bankDownReceived = status
            val isBankDown = cardViewModel?.isBankDown
            if (status) {
                if (isBankDown!!) {
                    cardNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_red)
                    offerText?.text = resources.getString(R.string.payu_bankdown)
                    offerText?.visibility = View.VISIBLE
                    offerText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.payu_color_de350b))
                }
            }
        }
    }

    /**
     * The four stroke handlers share one rule: focus gives the configured primary colour, with
     * one_payu_colorPrimary as fallback, and focus loss restores the default stroke.
     */
    private fun updateCardNumberStroke(focused: Boolean) {
        if (focused) {
            ViewUtils.updateStrokeColor(
                requireContext(),
                cardNumberLayout,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
        } else {
            ViewUtils.updateStrokeColor(requireContext(), cardNumberLayout)
        }
    }

    private fun updateNameOnCardStroke(focused: Boolean) {
        if (focused) {
            ViewUtils.updateStrokeColor(
                requireContext(),
                nameOnCardView,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
        } else {
            ViewUtils.updateStrokeColor(requireContext(), nameOnCardView)
        }
    }

    private fun updateExpiryStroke(focused: Boolean) {
        if (focused) {
            ViewUtils.updateStrokeColor(
                requireContext(),
                expiryLayout,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
            // An error line is hidden while the field has focus; the focus-loss validation in
            // onFocusChange shows it again when the input is still invalid.
            expiryErrorText?.visibility = View.GONE
        } else {
            ViewUtils.updateStrokeColor(requireContext(), expiryLayout)
        }
    }

    private fun updateCvvStroke(focused: Boolean) {
        if (focused) {
            ViewUtils.updateStrokeColor(
                requireContext(),
                cvvLayout,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
            cvvErrorText?.visibility = View.GONE
        } else {
            ViewUtils.updateStrokeColor(requireContext(), cvvLayout)
        }
    }

    private fun updatePayButton(enabled: Boolean?) {
        // A null value throws at enabled!!; the stream must always carry true or false.
        if (enabled!!) {
            ViewUtils.enableView(payButton)
        } else {
            ViewUtils.disableView(payButton)
        }
    }

    private fun clearExpiryField(clear: Boolean) {
        if (clear) {
            expiryEdit?.text?.clear()
        }
    }

    private fun updateOfferTextColor(color: Int) {
        offerText?.setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    /**
     * Showing attaches the overlay and blocks scrolling; hiding removes the layout listener, hides
     * the overlay and restores normal scroll touches.
     */
    private fun updateToolTipOverlay(visible: Boolean) {
        if (visible) {
            attachLayoutListener()
        } else {
            ViewUtils.removeViewTreeListener(layoutListener, addCardLayout)
            transparentView?.visibility = View.GONE
            scrollView?.setOnTouchListener(null)
        }
    }

    private fun onExpiryToolTip(model: ToolTipModel?) {
        if (model != null) {
            // The tooltip is anchored to the expiry info icon, so that icon must be bound or the
            // !! throws.
            ViewUtils.showTextToolTip(requireActivity(), expiryTooltipIcon!!, null, model)
        }
    }

    private fun onCvvToolTip(model: ToolTipModel?) {
        if (model != null) {
            ViewUtils.showImageToolTip(requireActivity(), cvvTooltipIcon!!, null, model)
        }
    }

    /**
     * Opens a sheet only while the activity is alive. Each call creates a new instance and
     * replaces the bottomSheet reference, so dismissBottomSheetIfNeeded acts only on the latest
     * sheet.
     */
    private fun showBottomSheet(layout: Int) {
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            bottomSheet = RoundedCornerBottomSheet.newInstance(layout)
            bottomSheet?.show(requireActivity().supportFragmentManager, bottomSheet?.tag)
            bottomSheet?.setListener(this)
        }
    }

    private fun dismissBottomSheetIfNeeded(dismiss: Boolean) {
        if (dismiss) {
            bottomSheet?.dismiss()
        }
    }

    private fun resetTenureSelection() {
        // Passes -1 to the adapter's setSelectedPosition and restores the "select installment"
        // prompt.
        emiTenuresAdapter?.setSelectedPosition(-1)
        selectInstallmentText?.text = requireContext().getText(R.string.payu_select_installment)
    }

    private fun updateEmiInterestVisibility(show: Boolean) {
        emiInterestText?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updateEmiInstallmentStroke(focused: Boolean) {
        if (focused) {
            ViewUtils.updateStrokeColor(
                requireContext(),
                emiInstallmentLayout,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
            if (context != null) {
                selectInstallmentText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.payu_color_0d1b2e))
                totalAmountText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.payu_color_0d1b2e))
            }
        } else {
            ViewUtils.updateStrokeColor(requireContext(), emiInstallmentLayout)
        }
    }

    /**
     * Creates the bin info on demand so the category is not lost when it arrives before any bin
     * lookup. A null category changes nothing.
     */
    private fun onCardCategoryChanged(category: String?) {
        if (category != null) {
            if (cardViewModel?.cardOption?.cardBinInfo == null) {
                cardViewModel?.cardOption?.cardBinInfo = CardBinInfo()
            }
            cardViewModel?.cardOption?.cardBinInfo?.cardCategory = category
        }
    }

    /**
     * The type is copied to the shared view model even when null. Only a non-null type is stored
     * in cardOption's bin info, which is created first if missing.
     */
    private fun onCardTypeChanged(type: CardType?) {
        sharedViewModel?.selectedCardType = type
        if (type != null) {
            if (cardViewModel?.cardOption?.cardBinInfo == null) {
                cardViewModel?.cardOption?.cardBinInfo = CardBinInfo()
            }
            cardViewModel?.cardOption?.cardBinInfo?.cardType = type
        }
    }

    /**
     * Showing makes the block visible and fades it in from 0 to 1 over animationDuration (500 ms)
     * with deceleration. Hiding fades it out only if it is visible and no fade-out is running, and
     * hands the end of the animation to NameOnCardFadeListener.
     */
    private fun animateNameOnCard(show: Boolean) {
        if (show) {
            nameOnCardLayout?.visibility = View.VISIBLE
            val animation = AlphaAnimation(0.0f, 1.0f)
            animation.interpolator = DecelerateInterpolator()
            animation.duration = animationDuration
            nameOnCardLayout?.animation = animation
        } else {
            val layout = nameOnCardLayout
            if (layout != null && layout.visibility == View.VISIBLE && !isFadingOut) {
                isFadingOut = true
                val animation = AlphaAnimation(1.0f, 0.0f)
                animation.interpolator = AccelerateInterpolator()
                animation.duration = animationDuration
                nameOnCardLayout?.animation = animation
                animation.setAnimationListener(NameOnCardFadeListener(this))
            }
        }
    }

    /**
     * Reads the event once. A true content shows the dialog; false, or an event already handled,
     * hides it.
     */
    private fun onProgressEvent(event: Event<Boolean>) {
        if (event.getContentIfNotHandled() == true) {
            ViewUtils.showProgressDialog(context)
        } else {
            ViewUtils.hideProgressDialog()
        }
    }

    private fun onCvvCompleted(completed: Boolean) {
        if (completed) {
            ViewUtils.hideSoftKeyboard(activity)
            cvvEdit!!.clearFocus()
        }
    }

    /**
     * The row is shown only when requested and either no payment option is selected yet or the
     * offer was validated. Distinct offer keys decide the title. Two or more give the count text
     * without a discount line; exactly one uses the first map entry's title and description; none
     * hides the row. For example, three entries sharing one key count as one.
     */
    private fun onOfferViewChanged(value: Boolean) {
        if (value && (!InternalConfig.isPaymentOptionSelected || InternalConfig.selectedOfferInfo?.isValidated == true)) {
            changeOfferLayout?.visibility = View.VISIBLE
            val offerKeys = HashSet<String>()
            InternalConfig.selectedOfferInfo?.offerMap?.values?.forEach { info ->
                info.offerKey?.let { offerKeys.add(it) }
            }
            val size = offerKeys.size
            if (size > 1) {
                offerTitle?.text = requireContext().getString(R.string.payu_offer_applied_text, size.toString())
                offerDiscount?.visibility = View.GONE
            } else if (size == 1) {
                val key = InternalConfig.selectedOfferInfo?.offerMap?.keys?.first()
                offerTitle?.text = InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.title
                offerDiscount?.visibility = View.VISIBLE
                offerDiscount?.text = InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.description
            } else {
                changeOfferLayout?.visibility = View.GONE
            }
            if (InternalConfig.selectedOfferInfo?.isSkuOffer == true) {
                offerDetails?.visibility = View.VISIBLE
            } else {
                offerDetails?.visibility = View.GONE
            }
        } else {
            changeOfferLayout?.visibility = View.GONE
        }
    }

    /**
     * When an update is requested, the discounted amount is the amount minus the instant discount,
     * or null without a discount or amount. It is passed with the cached charge and taxes;
     * otherwise the summary is reset. The offer flag in both cases depends only on whether an
     * instant discount exists.
     */
    private fun onOfferSummaryChanged(update: Boolean) {
        if (update) {
            val discountedAmount = InternalConfig.selectedOfferInfo?.totalInstantDiscount?.let { discount ->
                SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let { amount ->
                    amount.toDouble() - discount.toDouble()
                }
            }
            sharedViewModel?.updateOrderSummary(
                discountedAmount,
                baseCharge,
                primaryTax,
                secondaryTax,
                isOfferApplied = InternalConfig.selectedOfferInfo?.totalInstantDiscount != null
            )
        } else {
            sharedViewModel?.resetOrderSummary(
                isOfferApplied = InternalConfig.selectedOfferInfo?.totalInstantDiscount != null
            )
        }
    }

    /**
     * The vault mode hides the regular card field and shows the partial-number field, the last
     * four digits and the vault issuer image. The non-vault branch hides those three but leaves
     * the regular field as the layout set it.
     */
    private fun updateGlobalVaultViews(isGlobalVault: Boolean) {
        if (isGlobalVault) {
            globalVaultCardEdit?.visibility = View.VISIBLE
            last4DigitsText?.visibility = View.VISIBLE
            globalVaultIssuerImage?.visibility = View.VISIBLE
            cardNumberLayout?.visibility = View.GONE
            cardNumberEdit?.visibility = View.GONE
        } else {
            globalVaultCardEdit?.visibility = View.GONE
            last4DigitsText?.visibility = View.GONE
            globalVaultIssuerImage?.visibility = View.GONE
        }
    }

    /**
     * Hides or shows the EMI switch group and always turns the switch off. That fires
     * onCheckedChanged only when it was on.
     */
    private fun updateEmiSwitch(show: Boolean) {
        emiSwitchGroup?.visibility = if (show) View.VISIBLE else View.GONE
        emiSwitch?.isChecked = false
    }

    private fun showPaymentOptionError() {
        val currentActivity = activity
        // The snackbar is skipped once the activity is finishing or destroyed.
        if (currentActivity != null && !currentActivity.isDestroyed && !currentActivity.isFinishing) {
            ViewUtils.showSnackBar(
                getString(R.string.payu_payment_option_error_message),
                R.drawable.payu_emi,
                activity
            )
        }
    }

    /**
     * Opening the tenure area clears any adapter selection, restores the grey "select installment"
     * prompt and clears the interest text, so a new tenure must be picked.
     */
    private fun updateEmiTenuresLayout(show: Boolean) {
        if (show) {
            emiTenuresLayout?.visibility = View.VISIBLE
            emiTenuresAdapter?.setSelectedPosition(-1)
            selectInstallmentText?.text = requireContext().getText(R.string.payu_select_installment)
            selectInstallmentText?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.payu_color_8f9dbd))
            emiInterestText?.text = null
        } else {
            emiTenuresLayout?.visibility = View.GONE
        }
    }

    /**
     * Reads the event once. It shows or hides the change-offer view and marks the offer state
     * inactive when hiding. It then rebuilds the summary with the discounted amount when an
     * instant discount exists, using the same arithmetic as onGstDetailsChanged.
     */
    private fun onChangeOfferEvent(event: Event<Boolean>) {
        event.getContentIfNotHandled()?.let { show ->
            sharedViewModel?.showChangeOfferView(show)
            if (!show) {
                cardViewModel?.updateOfferState(false)
            }
            if (InternalConfig.selectedOfferInfo?.totalInstantDiscount != null) {
                var discountedAmount: Double? = null
                val amount = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount
                if (amount != null) {
                    discountedAmount = amount.toDouble() - InternalConfig.selectedOfferInfo?.totalInstantDiscount!!
                }
                sharedViewModel?.updateOrderSummary(discountedAmount, baseCharge, primaryTax, secondaryTax, isOfferApplied = true)
            } else {
                sharedViewModel?.updateOrderSummary(
                    additionalCharge = baseCharge,
                    gstValue = primaryTax,
                    gstPercentage = secondaryTax,
                    isOfferApplied = false
                )
            }
        }
    }

    /**
     * Reads the event once. When it is true, it shows the offer error dialog for cardOption and
     * marks the offer state active.
     */
    private fun onCardDialogEvent(event: Event<Boolean>) {
        if (event.getContentIfNotHandled() == true) {
            val dialog = OfferErrorDialog(requireContext())
            cardViewModel?.cardOption?.let {
                dialog.show(it)
            }
            cardViewModel?.updateOfferState(true)
        }
    }

    /**
     * pair.first must be an Event or the cast throws. Once consumed as true, the failure reason is
     * shown, falling back to a default text, but only when a selected offer exists. The offer
     * state is always marked inactive.
     */
    private fun onOfferFailure(pair: Pair<*, *>) {
        if ((pair.first as Event<*>).getContentIfNotHandled() == true) {
            if (InternalConfig.selectedOfferInfo != null) {
                val failureReason = InternalConfig.selectedOfferInfo?.failureReason
                    ?: requireContext().getString(R.string.payu_offer_not_applicable_on_this)
                ViewUtils.showSnackBar(
                    failureReason,
                    R.drawable.verification,
                    requireActivity(),
                    R.color.payu_color_FCE9E9
                )
            }
            cardViewModel?.updateOfferState(false)
        }
    }

    private fun showTenureRevisitMessage() {
        ViewUtils.showSnackBar(
            requireContext().resources.getString(R.string.payu_tenure_revisit_message),
            R.drawable.payu_emi,
            requireActivity()
        )
    }

    /**
     * Calculation requests are forwarded to the view model only while the EMI switch is on;
     * otherwise they are dropped.
     */
    private fun onCalculateEmiRequest(request: CalculateEmiRequest) {
        if (isEmiSwitchOn) {
            cardViewModel?.calculateEmi(request)
        }
    }

    /**
     * The configured colour is applied on every call, even when the badge is being hidden.
     */
    private fun updateNoCostEmi(show: Boolean) {
        noCostEmiText?.visibility = if (show) View.VISIBLE else View.GONE
        ViewUtils.updateBackgroundColor(
            requireContext(),
            noCostEmiText,
            SdkUiInitializer.getApiLayer()?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )
    }

    /**
     * A null summary hides the row; any string, even an empty one, shows it.
     */
    private fun updateEmiSummary(summary: String?) {
        if (summary != null) {
            emiSummaryLayout?.visibility = View.VISIBLE
            emiSummaryTitle?.text = summary
        } else {
            emiSummaryLayout?.visibility = View.GONE
        }
    }

    private fun updateProcessingFee(fee: String?) {
        if (fee != null) {
            processingFeeLayout?.visibility = View.VISIBLE
            processingFeeTitle?.text = fee
        } else {
            processingFeeLayout?.visibility = View.GONE
        }
    }

    private fun updateCashBack(cashBack: String?) {
        if (cashBack != null) {
            cashBackText?.text = cashBack
            cashBackText?.visibility = View.VISIBLE
        } else {
            cashBackText?.visibility = View.GONE
        }
    }

    /**
     * SI transactions skip the refresh. With EMI selected, offers are refreshed; otherwise the
     * cached pricing is dropped and fetched again.
     */
    private fun onPricingRefresh(refresh: Boolean) {
        if (refresh) {
            cardViewModel?.apply {
                if (!Utils.isSiTxn()) {
                    if (isEmiSelected) refreshOffers() else {
                        cachedPricing = null
                        shouldRefreshPricing = true
                        fetchPricing()
                    }
                }
            }
        }
    }

    /**
     * The amount from the view model goes in as the discounted amount with isEmi true. The charges
     * come from the selected EMI option, each defaulting to 0.0. The offer counts as applied when
     * either an instant discount or an EMI offer exists.
     */
    private fun onEmiAmountChanged(amount: Double?) {
        sharedViewModel?.let { viewModel ->
            val gstFlatValue = selectedEmiOption?.cardBinInfo?.gstFlatValue ?: 0.0
            val gstPercentage = selectedEmiOption?.gstPercentageValue ?: 0.0
            val additionalCharge = selectedEmiOption?.additionalCharge ?: 0.0
            val offerApplied = InternalConfig.selectedOfferInfo?.totalInstantDiscount != null ||
                    InternalConfig.emiOfferInfo != null
            viewModel.updateOrderSummary(
                amount,
                additionalCharge,
                gstFlatValue,
                gstPercentage,
                isOfferApplied = offerApplied,
                isEmi = true
            )
        }
    }

    private fun onPayProgressEvent(event: Event<Boolean>) {
        if (!event.hasBeenHandled) {
            event.getContentIfNotHandled()?.let { loading ->
                buttonProgressBar?.visibility = if (loading) View.VISIBLE else View.GONE
                payButton?.isEnabled = !loading
            }
        }
    }

    /**
     * A bank code from the option's otherParams selects the summary. When the merchant does not
     * pass the charge and CFManager returns a fee pair, the summary shows that convenience fee and
     * its tax. When the merchant passes the charge, it uses the selected EMI option's charges.
     * With no bank code, or no fee pair and no merchant charge, nothing changes. For example,
     * amount "1000" with a 100.0 discount gives 900.0.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onPaymentOptionChanged(option: PaymentOption?) {
        if (option != null) {
            val otherParams = option.otherParams as? HashMap<String, Any>
            val bankCode = otherParams?.let { Utils.getBankCodeFromMap(it) }
            if (bankCode != null) {
                val pair = CFManager.getCFandTaxAmount(bankCode)
                val chargePassedByMerchant = Utils.isAdditionalChargePassedByMerchant()
                if (pair != null && !chargePassedByMerchant) {
                    sharedViewModel?.let { viewModel ->
                        val discountedAmount = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let {
                            it.toDouble() - (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                        }
                        val offerApplied = InternalConfig.selectedOfferInfo?.totalInstantDiscount != null ||
                                InternalConfig.emiOfferInfo != null
                        viewModel.updateOrderSummary(
                            discountedAmount,
                            convenienceFee = pair.first.toDouble(),
                            convenienceFeeTax = pair.second.toDouble(),
                            isOfferApplied = offerApplied
                        )
                    }
                } else if (chargePassedByMerchant) {
                    sharedViewModel?.let { viewModel ->
                        val discountedAmount = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let {
                            it.toDouble() - (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                        }
                        val gstFlatValue = selectedEmiOption?.cardBinInfo?.gstFlatValue ?: 0.0
                        val gstPercentage = selectedEmiOption?.gstPercentageValue ?: 0.0
                        val additionalCharge = selectedEmiOption?.additionalCharge ?: 0.0
                        val offerApplied = InternalConfig.selectedOfferInfo?.totalInstantDiscount != null ||
                                InternalConfig.emiOfferInfo != null
                        viewModel.updateOrderSummary(
                            discountedAmount,
                            additionalCharge,
                            gstFlatValue,
                            gstPercentage,
                            isOfferApplied = offerApplied
                        )
                    }
                }
            }
        }
    }

    /**
     * Fee combinations take priority when the merchant does not pass the charge. They yield a
     * convenience fee and tax, and their SI fee combinations are stored only for SI transactions.
     * Otherwise, a non-null, non-zero additional charge from the bin info updates the summary with
     * that charge and its GST. A zero or null charge leaves the summary as it was.
     */
    private fun onBinBaseDetails(details: BinBaseDetails?) {
        if (details != null) {
            sharedViewModel?.selectedCardType = details.cardBinInfo?.cardType
            val chargePassedByMerchant = Utils.isAdditionalChargePassedByMerchant()
            if (details.feeCombinations != null && !chargePassedByMerchant) {
                details.feeCombinations?.let { feeCombinations ->
                    val cfAndTax = CFManager.getCFandTaxAmountFromFeeComb(feeCombinations)
                    sharedViewModel?.let { viewModel ->
                        val siFeeCombinations = details.feeCombinationsSi
                        if (Utils.isSiTxn()) {
                            viewModel.siFeeCombinations = siFeeCombinations
                        }
                    }
                    sharedViewModel?.let { viewModel ->
                        val discountedAmount = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let {
                            it.toDouble() - (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                        }
                        val offerSelected = InternalConfig.selectedOfferInfo != null
                        viewModel.updateOrderSummary(
                            discountedAmount,
                            convenienceFee = cfAndTax?.first,
                            convenienceFeeTax = cfAndTax?.second,
                            isOfferApplied = offerSelected
                        )
                    }
                }
            } else if (details.cardBinInfo != null) {
                if (details.cardBinInfo?.additionalCharge != null && details.cardBinInfo?.additionalCharge != 0.0) {
                    sharedViewModel?.let { viewModel ->
                        val discountedAmount = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let {
                            it.toDouble() - (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                        }
                        val offerSelected = InternalConfig.selectedOfferInfo != null
                        viewModel.updateOrderSummary(
                            discountedAmount,
                            details.cardBinInfo?.additionalCharge,
                            details.cardBinInfo?.gstFlatValue,
                            details.cardBinInfo?.gstPercentageValue,
                            isOfferApplied = offerSelected
                        )
                    }
                }
            }
        }
    }

    /**
     * True refreshes the phone row. False keeps the row visible only while a timer string exists,
     * and then republishes the current payment option with its error set to "" through
     * selectedOption, so observers of the shared view model receive it again.
     */
    private fun onGlobalVaultStateChanged(show: Boolean) {
        if (show) {
            refreshGlobalVaultView()
        } else {
            if (globalVaultPhoneLayout == null) {
                globalVaultPhoneLayout = view?.findViewById(R.id.rlGlobalVaultPhoneStting)
            }
            if (!sharedViewModel?.globalVaultTimer?.value.isNullOrEmpty()) {
                globalVaultPhoneLayout?.visibility = View.VISIBLE
                refreshGlobalVaultView()
            } else {
                globalVaultPhoneLayout?.visibility = View.GONE
            }
            sharedViewModel?.apply {
                selectedOption.value = currentPaymentOption?.also { it.error = "" }
            }
        }
    }

    /**
     * Attach, detach and close need no work here; sheets are closed through the dismissBottomSheet
     * stream instead.
     */
    override fun bottomSheetAttach() {}

    override fun bottomSheetDetach() {}

    override fun handleBottomSheetClose() {}
}
