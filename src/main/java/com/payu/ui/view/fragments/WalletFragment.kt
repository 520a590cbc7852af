/*
 * Lets the user pay with a phone-number-based option (wallet, UPI, EMI or BNPL). It collects and
 * optionally verifies a phone number or VPA, shows offers, fees and vault status, and submits the
 * payment. onCreateView binds the views, gets an activity-scoped PaymentOptionViewModel for order
 * summary, offers and vault, and a fragment-scoped PaymentViewModel built from the "paymentModel"
 * argument. observeViewModel then routes each LiveData into a small view-updating method. Clicks,
 * focus changes and hint-picker results flow back into the view models, while offer and
 * option-selected state lives in InternalConfig and is read throughout.
 */
package com.payu.ui.view.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.HintRequest
import com.payu.base.models.EMIOption
import com.payu.base.models.ImageDetails
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.commonui.utils.CommonUIViewUtils
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.HorizontalAdapter
import com.payu.ui.model.adapters.HorizontalTilesAdapter
import com.payu.ui.model.managers.NetworkManager
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.ImageViewUtils
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.customViews.OfferErrorDialog
import com.payu.ui.view.customViews.OtmSheetBuilder
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.PaymentViewModel
import com.payu.ui.viewmodel.PaymentOptionViewModel
import com.payu.ui.viewmodel.ViewModelArgsFactory

/**
 * Acts as its own click and focus listener; onClick and onFocusChange receive events only from the
 * views that onCreateView registers.
 */
class WalletFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Read from the "paymentModel" argument in onCreate. It stays null when there are no
     * arguments, and the view model factory then receives an empty map.
     */
    private var paymentModel: PaymentModel? = null
    /**
     * Fragment-scoped view model that owns phone input, verification and the selected payment
     * option. It stays null if the activity was finishing when the view was created, and every
     * call on it then does nothing.
     */
    private var walletViewModel: PaymentViewModel? = null
    /**
     * Activity-scoped view model for order summary, offers, TPV accounts and vault state.
     * onCreateView throws when there is no activity to scope it to.
     */
    private var paymentViewModel: PaymentOptionViewModel? = null
    private var walletNameView: TextView? = null
    private var phoneNumberLabel: TextView? = null
    private var verifyNumberView: TextView? = null
    private var verifiedTextView: TextView? = null
    private var offerAppliedView: TextView? = null
    private var footerWalletNameView: TextView? = null
    private var payButton: Button? = null
    private var walletFooterLayout: LinearLayout? = null
    private var phoneNumberLayoutView: View? = null
    private var walletImageView: ImageView? = null
    private var phoneEditText: EditText? = null
    private var verifyProgressBar: ProgressBar? = null
    private var verifiedImageView: ImageView? = null
    private var siSummaryTitleView: TextView? = null
    private var siSummaryTitleLayout: ConstraintLayout? = null
    private var offerTitleView: TextView? = null
    private var offerDetailsView: TextView? = null
    private var removeOfferButton: TextView? = null
    private var changeOfferLayout: ConstraintLayout? = null
    private var offerDiscountView: TextView? = null
    private var switchSaveCardLayout: RelativeLayout? = null
    private var saveCardSwitch: CheckBox? = null
    private var tpvAccountLayout: ConstraintLayout? = null
    private var tpvInfoView: TextView? = null
    private var recommendedOptionsList: RecyclerView? = null
    private var consentTextView: TextView? = null
    /**
     * Set to the view model's optionItems in onCreateView; the first HorizontalAdapter of
     * offersList is built over this list.
     */
    private var optionList: ArrayList<Any> = arrayListOf()
    private var globalVaultView: View? = null
    private var gpayMessageLayout: RelativeLayout? = null
    private var offersList: RecyclerView? = null
    
    /**
     * Used as the tag when the OTM bottom sheet is shown from the pay click.
     */
    private val screenTag = WalletFragment::class.java.simpleName

    /**
     * Request code for the phone-number hint picker; onActivityResult handles only results that
     * carry this code.
     */
    private val HINT_REQUEST_CODE = 1000

    private var enteredPhone: String? = ""

    /**
     * Handles the hint picker result. hintPickerShown is reset first so requestPhoneHint can open
     * the picker again. A picked credential with a non-empty id fills the phone and starts
     * verification. A cancel or missing data clears awaitingHintResult and sets hideKeyboard to
     * false, which toggleSoftKeyboard turns into showing the keyboard. An OK result whose
     * credential id is empty changes nothing else.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == HINT_REQUEST_CODE) {
            walletViewModel?.hintPickerShown = false
            if (resultCode == Activity.RESULT_OK && data != null) {
                val credential: Credential? = data.getParcelableExtra(Credential.EXTRA_KEY)
                if (credential != null && credential.id.isNotEmpty()) {
                    walletViewModel?.apply {
                        awaitingHintResult = false
                        // Keep only the last 10 digits of the picked number
                        phoneNumber.value = credential.id.trim().takeLast(10)
                        // Setting phoneNumber above also reaches setPhoneText through its
                        // observer, so the field and cursor update. The value read back here is
                        // what gets verified, e.g. "9876543210" from a picked "+919876543210".
                        val value = phoneNumber.value as String
                        verifyPhoneNumber(value)
                    }
                }
            } else {
                walletViewModel?.apply {
                    awaitingHintResult = false
                    hideKeyboard.value = false
                }
            }
        }
    }

    /**
     * Applies the configured protected-screen setting to the host activity as soon as the fragment
     * attaches. A missing API layer or config counts as false. onDetach turns the protection off
     * again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        CommonUIViewUtils.updateLayoutSecurity(
            requireActivity(),
            SdkUiInitializer.getApiLayer()?.config?.isProtectedScreen(requireActivity().applicationContext)
                ?: false
        )
    }

    /**
     * Dispatches clicks for the four views registered in onCreateView. Verify and pay first check
     * connectivity; when offline they register the network receiver and show a no-internet
     * snackbar instead of acting.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvVerifyNumber -> {
                // Moves focus onto the phone container before verification starts.
                phoneNumberLayoutView?.requestFocus()
                if (ViewUtils.isInternetAvailable(requireContext())) {
                    ViewUtils.dismissSnackBar()
                    walletViewModel?.apply {
                        // Verifies whatever text the field holds at click time, which may differ
                        // from a number picked earlier.
                        verifyPhoneNumber(phoneEditText?.text.toString())
                    }
                } else {
                    NetworkManager.registerReceiver(requireContext().applicationContext)
                    ViewUtils.showSnackBar(
                        requireContext().resources.getString(R.string.payu_no_internet_connection),
                        R.drawable.payu_no_internet,
                        requireActivity()
                    )
                }
            }
            R.id.btnPay -> {
                if (ViewUtils.isInternetAvailable(requireContext())) {
                    ViewUtils.dismissSnackBar()
                    val payUPaymentParams = SdkUiInitializer.getApiLayer()?.payUPaymentParams
                    // A pre-auth SI transaction does not pay directly. The OTM sheet's pay button
                    // later calls makePayment(false), so the save-card switch is not used on that
                    // path.
                    if (payUPaymentParams?.payUSIParams?.isPreAuthTxn == true) {
                        // Pre-auth transactions are confirmed through the OTM bottom sheet
                        val otmSheetBuilder = OtmSheetBuilder(childFragmentManager, screenTag)
                        otmSheetBuilder.apply {
                            privacyClickListener = View.OnClickListener { view -> onPrivacyLinkClick(view) }
                            payClickListener = View.OnClickListener { view -> onPayWithoutSaveClick(view) }
                        }
                        val roundedCornerBottomSheet =
                            RoundedCornerBottomSheet.newInstance(R.layout.upi_otm_details_bottom_sheet)
                        roundedCornerBottomSheet.setListener(otmSheetBuilder)
                        roundedCornerBottomSheet.show(otmSheetBuilder.fragmentManager, otmSheetBuilder.tag)
                    } else {
                        // The save-card switch state becomes the UPI shouldSaveCard flag. The
                        // button is disabled at once so a second tap cannot start another payment.
                        makePayment(saveCardSwitch?.isChecked ?: false)
                        view?.isEnabled = false
                    }
                    // Protection is lifted on both the OTM path and the direct path once payment
                    // is started.
                    CommonUIViewUtils.updateLayoutSecurity(requireActivity(), false)
                } else {
                    NetworkManager.registerReceiver(requireContext().applicationContext)
                    ViewUtils.showSnackBar(
                        requireContext().resources.getString(R.string.payu_no_internet_connection),
                        R.drawable.payu_no_internet,
                        requireActivity()
                    )
                }
            }
            R.id.tvRemoveOfferButton -> {
                // Ignores repeated quick taps. When the guard passes, the change-offer view is
                // closed and the payment option is rebuilt from the current phone text with the
                // flag set to true.
                if (MultipleClickHandler.isSafeOnClickListener()) {
                    paymentViewModel?.showChangeOfferView(false)
                    walletViewModel?.updatePaymentOption(phoneEditText?.text.toString(), true)
                }
            }
            // Opens the offer details; updateOfferApplied makes this view visible only for SKU
            // offers.
            R.id.tvOfferDetails -> {
                paymentViewModel?.showOfferDetails(true)
            }
        }
    }

    /**
     * Reads only the "paymentModel" parcelable. It must be set before onCreateView, which passes
     * it to the view model factory.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val arguments = arguments
        if (arguments != null) {
            paymentModel = arguments.getParcelable("paymentModel")
        }
    }

    /**
     * Inflates and binds the layout, wires the listeners, creates both view models and starts
     * observing them. The order matters. Views must be bound before observeViewModel, because its
     * observers write to these fields. globalVaultView must be found before setupVaultListeners
     * looks up its children.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        run {
            val view = layoutInflater.inflate(R.layout.fragment_wallet, viewGroup, false)
           
            walletNameView = view.findViewById(R.id.tvWalletName)
            phoneNumberLabel = view.findViewById(R.id.tvPhoneNumberLabel)
            verifyNumberView = view.findViewById(R.id.tvVerifyNumber)
            verifiedTextView = view.findViewById(R.id.tvVerifiedText)
            offerAppliedView = view.findViewById(R.id.tvOfferAppliedView)
            footerWalletNameView = view.findViewById(R.id.tvFooterWalletName)
            payButton = view.findViewById(R.id.btnPay)
            walletFooterLayout = view.findViewById(R.id.llWalletFooter)
            walletImageView = view.findViewById(R.id.ivWallet)
            view.findViewById<SwitchCompat>(R.id.switchSaveWallet)
            verifyProgressBar = view.findViewById(R.id.pbVerify)
            verifiedImageView = view.findViewById(R.id.ivVerified)
            phoneNumberLayoutView = view.findViewById(R.id.rlPhoneNumber)
            phoneEditText = view.findViewById(R.id.etPhone)
            
            siSummaryTitleView = view.findViewById(R.id.tv_si_summary_title)
            siSummaryTitleLayout = view.findViewById(R.id.tv_si_summary_title_layout)
            offerTitleView = view.findViewById(R.id.tvOfferTitle)
            offerDetailsView = view.findViewById(R.id.tvOfferDetails)
            removeOfferButton = view.findViewById(R.id.tvRemoveOfferButton)
            changeOfferLayout = view.findViewById(R.id.changeOfferOption)
            offerDiscountView = view.findViewById(R.id.tvOfferDisc)
            switchSaveCardLayout = view.findViewById(R.id.rlSwitchSaveCard)
            saveCardSwitch = view.findViewById(R.id.switchSaveCard)
            removeOfferButton?.setOnClickListener(this)
            offerDetailsView?.setOnClickListener(this)
            phoneEditText?.onFocusChangeListener = this
            verifyNumberView?.setOnClickListener(this)
            payButton?.setOnClickListener(this)
            gpayMessageLayout = view.findViewById(R.id.rlGpayMessage)
            tpvAccountLayout = view.findViewById(R.id.tpvAccountOptions)
            tpvInfoView = view.findViewById(R.id.tvTpvInfo)
            val recommendedOptionsView = view.findViewById<ConstraintLayout>(R.id.recommendedOption)
            // The recommended-options list sits inside the recommendedOption container, so it is
            // looked up from that container rather than from the root view.
            recommendedOptionsList = recommendedOptionsView?.findViewById(R.id.rvrecommendedoptions)
            // The pay button's background and text colours follow the configured primary and base
            // text colours, with a default colour resource when no primary colour is set.
            ViewUtils.updateBackgroundColor(
                requireContext(),
                payButton,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
            ViewUtils.updateButtonTextColor(payButton, SdkUiInitializer.getApiLayer()?.config?.baseTextColor)
            // InputTextWatcher is given the fragment itself.
            phoneEditText?.addTextChangedListener(InputTextWatcher(this))
            consentTextView = view.findViewById(R.id.tv_consent_text)
            globalVaultView = view.findViewById(R.id.rlGlobalVaultPhoneStting)
            setupVaultListeners()
            // Scoped to the activity, so it is the same instance that anything else asking the
            // activity's ViewModelProvider receives.
            paymentViewModel = activity?.let { ViewModelProvider(it).get(PaymentOptionViewModel::class.java) }
                ?: throw Exception("Invalid Activity")
            // Runs before walletViewModel exists, so it relies only on paymentModel and
            // InternalConfig.
            updateAmountCharges()
            val hashMap = HashMap<String, Any>()
            if (paymentModel != null) {
                hashMap["paymentModel"] = paymentModel as Any
            }
            // When the activity is finishing or destroyed, the wallet view model is never created
            // and every later walletViewModel call does nothing.
            if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                walletViewModel = ViewModelProvider(this, ViewModelArgsFactory(requireActivity().application, hashMap))
                    .get(PaymentViewModel::class.java)
            }
            // The screen name is "L3 " followed by the payment type, e.g. "L3 WALLET" for a wallet
            // option.
            paymentViewModel?.screenName?.value = "L3 ${paymentModel?.paymentOption?.paymentType}"
            phoneEditText?.requestFocus()
            // The view model is told about the initial focus explicitly, in addition to what the
            // focus listener reports.
            walletViewModel?.onPhoneFocusChanged(true)
            observeViewModel()
            // Inside this apply, "this" is the PaymentViewModel, so UpiHandleSelectedLambda
            // receives the view model. The list starts hidden until isOptionListUpdated emits
            // true, which swaps in a new adapter.
            walletViewModel?.apply {
                optionList = optionItems as java.util.ArrayList<kotlin.Any>
                offersList = view.findViewById(R.id.list)
                offersList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                offersList?.adapter = HorizontalAdapter(optionList, UpiHandleSelectedLambda(this))
                offersList?.visibility = View.GONE
            }
            return view
        }
    }

    /**
     * Removes any screen protection that onAttach applied.
     */
    override fun onDetach() {
        super.onDetach()
        CommonUIViewUtils.updateLayoutSecurity(requireActivity(), false)
    }

    /**
     * Forwards focus changes of the phone field only; it is the only view this listener is set on.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view?.id == R.id.etPhone) {
            walletViewModel?.onPhoneFocusChanged(hasFocus)
        }
    }

    /**
     * Connects each LiveData of both view models to the method that applies it, all bound to
     * viewLifecycleOwner so updates stop with the view. It also sets the save-card switch and
     * finishes by observing the vault timer. It must run after both view models are assigned, or
     * their observers are skipped.
     */
    private fun observeViewModel() {
        walletViewModel?.apply {
            phoneInputText.observe(viewLifecycleOwner, Observer { str: String? -> this@WalletFragment.onPaymentStringChanged(str) })
            walletName.observe(viewLifecycleOwner, Observer { str: String? -> this@WalletFragment.showWalletName(str) })
            footerWalletName.observe(viewLifecycleOwner, Observer { str: String? -> this@WalletFragment.showFooterWalletName(str) })
            phoneLabel.observe(viewLifecycleOwner, Observer { str: String? -> this@WalletFragment.showPhoneLabel(str) })
            isFooterVisible.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateWalletFooterVisibility(bool) })
            walletImage.observe(viewLifecycleOwner, Observer { imageDetails: ImageDetails? -> this@WalletFragment.showWalletImage(imageDetails) })
            // This value, like verifiedTextColor, phoneMaxLength, consentTextColor and
            // phoneCursorPosition, is unwrapped with !!, so these LiveData must not emit null.
            phoneInputType.observe(viewLifecycleOwner, Observer { integer: Int? -> this@WalletFragment.setPhoneInputType(integer!!) })
            paymentOptionSelected.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.onOptionSelectedChange(bool) })
            isPayButtonEnabled.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updatePayButtonEnabled(bool) })
            isVerifyEnabled.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateVerifyNumberEnabled(bool) })
            isVerifyInProgress.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateVerifyProgress(bool) })
            isPhoneVerified.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateVerifiedImageVisibility(bool) })
            isVerifyVisible.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateVerifyNumberVisibility(bool) })
            strokeColor.observe(viewLifecycleOwner, Observer { obj: Any? -> this@WalletFragment.updateStrokeColor(obj) })
            showPhoneHint.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.onPhoneHintRequested(bool) })
            verifiedText.observe(viewLifecycleOwner, Observer { str: String? -> this@WalletFragment.showVerifiedText(str) })
            verifiedTextColor.observe(viewLifecycleOwner, Observer { integer: Int? -> this@WalletFragment.setVerifiedTextColor(integer!!) })
            hideKeyboard.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.toggleSoftKeyboard(bool) })
            isVerifiedTextVisible.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateVerifiedTextVisibility(bool) })
            isGpayMessageVisible.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateGpayMessageVisibility(bool) })
            phoneNumber.observe(viewLifecycleOwner, Observer { str: String? -> this@WalletFragment.setPhoneText(str) })
            phoneMaxLength.observe(viewLifecycleOwner, Observer { integer: Int? -> this@WalletFragment.setPhoneMaxLength(integer!!) })
            isConsentVisible.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateConsentVisibility(bool) })
            consentText.observe(viewLifecycleOwner, Observer { str: String? -> this@WalletFragment.updateConsentText(str) })
            consentTextColor.observe(viewLifecycleOwner, Observer { integer: Int? -> this@WalletFragment.setConsentTextColor(integer!!) })
            siSummaryTitle.observe(viewLifecycleOwner, Observer { str: String? -> this@WalletFragment.showSiSummaryTitle(str) })
            shakeVerifiedText.observe(viewLifecycleOwner, Observer { bool: Boolean? -> this@WalletFragment.shakeVerifiedText(bool) })
            isOptionListUpdated.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateOffersList(bool) })
            phoneCursorPosition.observe(viewLifecycleOwner, Observer { integer: Int? -> this@WalletFragment.setPhoneCursor(integer!!) })
        }
        paymentViewModel?.apply {
            offerApplied.observe(viewLifecycleOwner, Observer { bool: Boolean? -> this@WalletFragment.updateOfferApplied(bool) })
            offerAppliedVisible.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateOfferAppliedVisibility(bool) })
        }
        walletViewModel?.apply {
            // makePayment sets this flag to true when there is no payment option; the observer
            // then shows the error snackbar.
            paymentOptionError.observe(viewLifecycleOwner, Observer { bool: Boolean? -> this@WalletFragment.showPaymentOptionError(bool) })
            changeOfferEvent.observe(viewLifecycleOwner, Observer { event: Event<*> -> this@WalletFragment.onChangeOfferEvent(event) })
            offerErrorEvent.observe(viewLifecycleOwner, Observer { event: Event<*> -> this@WalletFragment.onOfferErrorEvent(event) })
            offerFailureEvent.observe(viewLifecycleOwner, Observer { pair: Pair<Event<*>, *> -> this@WalletFragment.onOfferFailure(pair) })
        }
        paymentViewModel?.apply {
            tpvAccountsVisible.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.showTpvAccounts(bool) })
        }
        // The save-card switch is shown and pre-checked for quick pay with its bottom sheet
        // enabled outside SI transactions. In every other case it is hidden and unchecked, so
        // makePayment receives false.
        if (InternalConfig.isQuickPayEnabled() && InternalConfig.isQuickPayBottomSheetEnabled() && !Utils.isSiTxn()) {
            switchSaveCardLayout?.visibility = View.VISIBLE
            saveCardSwitch?.isChecked = true
        } else {
            switchSaveCardLayout?.visibility = View.GONE
            saveCardSwitch?.isChecked = false
        }
        walletViewModel?.apply {
            paymentOptionChanged.observe(viewLifecycleOwner, Observer { paymentOption: PaymentOption? -> this@WalletFragment.onPaymentOptionChanged(paymentOption) })
        }
        paymentViewModel?.apply {
            globalVaultVisibility.observe(viewLifecycleOwner, Observer { bool: Boolean -> this@WalletFragment.updateGlobalVaultVisibility(bool) })
        }
        observeGlobalVaultTimer()
    }

    /**
     * Refreshes the vault row from the current phone number and timer text. The settings icon
     * needs a non-empty number, while the row stays visible for any non-null number or a non-empty
     * timer text. For example, timer "" with number "" shows the row without the icon, and timer
     * "" with a null number hides it.
     */
    private fun updateGlobalVault() {
        if (globalVaultView == null) {
            // The vault view is looked up again from the root view when onCreateView did not find
            // it.
            globalVaultView = view?.findViewById(R.id.rlGlobalVaultPhoneStting)
        }
        val phoneNumber = paymentViewModel?.getGlobalVaultPhoneNumber()
        val phoneNumberView = globalVaultView?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
        val settingsView = globalVaultView?.findViewById<ImageView>(R.id.ivGvSettings)
        phoneNumberView?.text = phoneNumber
        settingsView?.visibility = if (!phoneNumber.isNullOrEmpty()) View.VISIBLE else View.GONE

        val savedCardsCount = paymentViewModel?.vaultTimerText?.value
        if (savedCardsCount.isNullOrEmpty()) {
            if (phoneNumber != null) {
                globalVaultView?.visibility = View.VISIBLE
            } else {
                globalVaultView?.visibility = View.GONE
            }
        } else {
            globalVaultView?.visibility = View.VISIBLE
        }
    }

    /**
     * Registers the timer observer. When a timer text is already present, it fills the timer,
     * number and icon right away and shows the row. An empty or null timer leaves the row
     * untouched here.
     */
    private fun observeGlobalVaultTimer() {
        if (globalVaultView == null) {
            globalVaultView = view?.findViewById(R.id.rlGlobalVaultPhoneStting)
        }
        paymentViewModel?.vaultTimerText?.observe(viewLifecycleOwner, Observer { str: String? -> this@WalletFragment.onVaultTimerChanged(str) })
        val timerText = paymentViewModel?.vaultTimerText?.value
        if (!timerText.isNullOrEmpty()) {
            val timerView = globalVaultView?.findViewById<TextView>(R.id.tvTimer)
            val phoneNumberView = globalVaultView?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
            val settingsView = globalVaultView?.findViewById<ImageView>(R.id.ivGvSettings)
            timerView?.text = timerText
            val phoneNumber = paymentViewModel?.getGlobalVaultPhoneNumber()
            phoneNumberView?.text = phoneNumber
            if (phoneNumber.isNullOrEmpty()) {
                phoneNumberView?.visibility = View.GONE
                settingsView?.visibility = View.GONE
            } else {
                phoneNumberView?.visibility = View.VISIBLE
                settingsView?.visibility = View.VISIBLE
            }
            globalVaultView?.visibility = View.VISIBLE
        }
    }

    /**
     * Applies a new timer text. The number and the settings icon show together only for a
     * non-empty number. The row shows if either the timer text or the number is non-empty, and
     * hides when both are empty or null.
     */
    private fun onVaultTimerChanged(timerText: String?) {
        val timerView = globalVaultView?.findViewById<TextView>(R.id.tvTimer)
        val phoneNumberView = globalVaultView?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
        val settingsView = globalVaultView?.findViewById<ImageView>(R.id.ivGvSettings)
        timerView?.text = timerText
        val phoneNumber = paymentViewModel?.getGlobalVaultPhoneNumber()
        phoneNumberView?.text = phoneNumber
        if (phoneNumber.isNullOrEmpty()) {
            phoneNumberView?.visibility = View.GONE
            settingsView?.visibility = View.GONE
        } else {
            phoneNumberView?.visibility = View.VISIBLE
            settingsView?.visibility = View.VISIBLE
        }
        if (!timerText.isNullOrEmpty()) {
            globalVaultView?.visibility = View.VISIBLE
        } else if (!phoneNumber.isNullOrEmpty()) {
            globalVaultView?.visibility = View.VISIBLE
        } else {
            globalVaultView?.visibility = View.GONE
        }
    }

    /**
     * The phone number text and the settings icon both open the global vault settings. Listeners
     * are attached once, so globalVaultView must already be bound.
     */
    private fun setupVaultListeners() {
        val phoneNumberView = globalVaultView?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
        val settingsView = globalVaultView?.findViewById<ImageView>(R.id.ivGvSettings)
        phoneNumberView?.setOnClickListener { view -> onVaultPhoneClick(view) }        
        settingsView?.setOnClickListener { view -> onVaultSettingsClick(view) }
    }

    /**
     * Opens the phone-number hint picker through the credentials client. hintPickerShown keeps
     * repeated showPhoneHint emissions from opening it twice. The flag is set only after the
     * launch succeeds and is cleared in onActivityResult. A failed launch is printed and leaves
     * the flag false, so a later request can try again.
     */
    private fun requestPhoneHint() {
        walletViewModel?.apply {
            if (!hintPickerShown) {
                context?.let { ctx ->
                    val hintRequest = HintRequest.Builder()
                        .setPhoneNumberIdentifierSupported(true)
                        .build()
                    val credentialsOptions = CredentialsOptions.Builder()
                        .forceEnableSaveDialog()
                        .build()
                    val credentialsClient = Credentials.getClient(ctx, credentialsOptions)
                    val pendingIntent = credentialsClient.getHintPickerIntent(hintRequest)
                    try {
                        // The result comes back to onActivityResult under HINT_REQUEST_CODE.
                        startIntentSenderForResult(
                            pendingIntent.intentSender,
                            HINT_REQUEST_CODE, null, 0, 0, 0, null
                        )
                        hintPickerShown = true
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Pushes the initial order summary. When a selected offer carries a total discounted amount,
     * that amount is passed with isOfferApplied true; otherwise only the option's charges are
     * passed. A missing GST value is sent as 0.0 in both cases.
     */
    private fun updateAmountCharges() {
        if (InternalConfig.getSelectedOfferInfo()?.totalDiscountedAmount != null) {
            paymentViewModel?.updateOrderSummary(
                InternalConfig.getSelectedOfferInfo()?.totalDiscountedAmount,
                paymentModel?.paymentOption?.additionalCharge,
                paymentModel?.paymentOption?.gstValue ?: 0.0,
                paymentModel?.paymentOption?.gstPercentageValue,
                isOfferApplied = true
            )
        } else {
            paymentViewModel?.updateOrderSummary(
                additionalCharge = paymentModel?.paymentOption?.additionalCharge,
                gstValue = paymentModel?.paymentOption?.gstValue ?: 0.0,
                gstPercentage = paymentModel?.paymentOption?.gstPercentageValue
            )
        }
    }

    /**
     * Writes the entered phone into the selected payment option and hands the resulting model to
     * the API layer's updatePaymentState. The analytics event is logged before the repeated-click
     * guard, which can end the call early. When the view model has no payment option, the error
     * flag is raised instead.
     */
    private fun makePayment(shouldSave: Boolean) {
        walletViewModel?.let { viewModel ->
            viewModel.paymentOption?.let { paymentOption ->
                if (activity != null && !requireActivity().isFinishing) {
                    AnalyticsUtils.logMakePaymentEvent(
                        requireActivity().applicationContext,
                        paymentOption, "L3 ${paymentOption.paymentType}", "New VPA"
                    )
                }
            }
            val phoneNumber = phoneEditText?.text.toString()
            if (!MultipleClickHandler.isSafeOnClickListener()) {
                return
            }
            // Only surrounding whitespace is removed, e.g. " 9876543210 " becomes "9876543210".
            val trimmedPhone = phoneNumber.trim()
            viewModel.paymentOption?.let { paymentOption ->
                when (viewModel.paymentType) {
                    PaymentType.WALLET -> {
                        (paymentOption as WalletOption).phoneNumber = trimmedPhone
                        SdkUiInitializer.getApiLayer()?.updatePaymentState(
                            Utils.getPaymentModel(paymentOption, viewModel.paymentFlowState),
                            ViewUtils.getToolbar(
                                viewModel.applicationContext,
                                paymentOption.additionalCharge
                            )
                        )
                    }
                    PaymentType.UPI -> {
                        if (paymentOption is UPIOption) {
                            paymentOption.shouldSaveCard = shouldSave
                            // Text containing '@', such as "name@bank", is sent as a VPA. Text
                            // without it, such as "9876543210", is sent as a phone number with
                            // fixed bankCode and pg params.
                            if (phoneNumber.contains('@')) {
                                paymentOption.vpa = trimmedPhone
                            } else {
                                val upiOtherParams = HashMap<String, Any>()
                                upiOtherParams["bankCode"] = "TEZOMNI"
                                upiOtherParams["pg"] = "UPI"
                                paymentOption.phoneNumber = trimmedPhone
                                paymentOption.otherParams = upiOtherParams
                            }
                            val apiLayer = SdkUiInitializer.getApiLayer()
                            apiLayer?.updatePaymentState(
                                Utils.getPaymentModel(paymentOption, viewModel.paymentFlowState),
                                ViewUtils.getToolbar(
                                    viewModel.applicationContext,
                                    paymentOption.additionalCharge
                                )
                            )
                        } else {
                            viewModel.showErrorMessage(
                                viewModel.applicationContext.getString(R.string.payu_please_try_another_payment)
                            )
                        }
                    }
                    PaymentType.EMI -> {
                        (paymentOption as EMIOption).phoneNumber = trimmedPhone
                        SdkUiInitializer.getApiLayer()?.updatePaymentState(
                            Utils.getPaymentModel(paymentOption, viewModel.paymentFlowState),
                            ViewUtils.getToolbar(
                                viewModel.applicationContext,
                                paymentOption.additionalCharge
                            )
                        )
                    }
                    PaymentType.BNPL -> {
                        paymentOption.phoneNumber = trimmedPhone
                        // The payment state is updated only when getPaymentModel returns a model,
                        // and the toolbar charge is read from the view model's current option.
                        Utils.getPaymentModel(paymentOption, viewModel.paymentFlowState)?.let { model ->
                            SdkUiInitializer.getApiLayer()?.updatePaymentState(
                                model,
                                ViewUtils.getToolbar(
                                    viewModel.applicationContext,
                                    viewModel.paymentOption?.additionalCharge
                                )
                            )
                        }
                    }
                    else -> {}
                }
            } ?: run {
                // Observed in observeViewModel, where it shows the payment option error snackbar.
                viewModel.paymentOptionError.value = true
            }
        }
    }

    private fun updateWalletFooterVisibility(show: Boolean) {
        walletFooterLayout?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Opens or closes the change-offer view from the event content; null content counts as false.
     */
    private fun onChangeOfferEvent(event: Event<*>) {
        paymentViewModel?.showChangeOfferView(event.contentIfNotHandled as Boolean? ?: false, false)
    }

    private fun showWalletImage(imageDetails: ImageDetails?) {
        ImageViewUtils.setImage(walletImageView, imageDetails)
    }

    private fun setPhoneInputType(inputType: Int) {
        phoneEditText?.inputType = inputType
    }

    /**
     * A String value means the configured primary colour, with the default colour resource as
     * fallback. Any other value is cast to Int and used as a colour resource for the stroke.
     */
    private fun updateStrokeColor(value: Any?) {
        if (value is String) {
            ViewUtils.updateStrokeColor(
                requireActivity(),
                phoneNumberLayoutView,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
        } else {
            ViewUtils.updateStrokeColor(requireContext(), phoneNumberLayoutView, value as Int)
        }
    }

    /**
     * Replaces the whole field text without setting the cursor, unlike setPhoneText, which moves
     * it to the end.
     */
    private fun onPaymentStringChanged(paymentString: String?) {
        phoneEditText?.setText(paymentString)
    }

    /**
     * Acts only on selection; a false value does nothing. The global flag is set first because
     * updateOfferApplied checks it before validating an offer. Then the offer is validated,
     * charges are refreshed, and the option is rebuilt from the current phone text.
     */
    private fun onOptionSelectedChange(isSelected: Boolean) {
        if (isSelected) {
            InternalConfig.setPaymentOptionSelected(true)
            paymentViewModel?.validateOffer(walletViewModel?.paymentOption, false)
            updateAmountCharges()
            walletViewModel?.updatePaymentOption(phoneEditText?.text.toString(), false)
        }
    }

    /**
     * The dialog opens only when the event content is exactly true; null or false content is
     * ignored.
     */
    private fun onOfferErrorEvent(event: Event<*>) {
        if (event.contentIfNotHandled == true) {
            OfferErrorDialog(requireContext()).apply {
                show(paymentViewModel?.selectedPaymentOption)
            }
        }
    }

    /**
     * Any non-null event content clears the selected offer and shows a failure snackbar, with the
     * not-applicable text as fallback.
     */
    private fun onOfferFailure(failureEvent: Pair<Event<*>, *>) {
        if (failureEvent.first.contentIfNotHandled != null) {
            InternalConfig.setSelectedOfferInfo(null)
            ViewUtils.showSnackBar(
                InternalConfig.getSelectedOfferInfo()?.failureReason
                    ?: requireContext().getString(R.string.payu_offer_not_applicable_on_this),
                R.drawable.verification,
                requireActivity(),
                R.color.payu_color_FCE9E9
            )
        }
    }

    /**
     * Recomputes the order summary when the option changes. Fee combinations are used when present
     * and the merchant did not pass an additional charge; otherwise a non-zero additional charge
     * is used. The amount is the payment amount minus any instant discount, e.g. 500 with a 50.0
     * discount gives 450.0, or 500.0 with no offer. An option with neither leaves the summary
     * untouched.
     */
    private fun onPaymentOptionChanged(paymentOption: PaymentOption?) {
        if (paymentOption != null) {
            val additionalChargePassedByMerchant = Utils.isAdditionalChargePassedByMerchant()
            val feeCombinations = paymentOption.feeCombinations
            if (feeCombinations != null && !additionalChargePassedByMerchant) {
                paymentViewModel?.let { viewModel ->
                    val amount = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let { amount ->
                        amount.toDouble() - (InternalConfig.getSelectedOfferInfo()?.totalInstantDiscount ?: 0.0)
                    }
                    val isOfferApplied = InternalConfig.getSelectedOfferInfo() != null
                    // Only the first convenience fee entry is used; an empty list gives a null fee
                    // and a null tax.
                    val baseFee = feeCombinations.convenienceFeeCharges.firstOrNull()?.baseFee
                    viewModel.updateOrderSummary(
                        amount,
                        convenienceFee = baseFee,
                        convenienceFeeTax = feeCombinations.convenienceFeeCharges.firstOrNull()?.taxAmount,
                        isOfferApplied = isOfferApplied
                    )
                }
            } else if (paymentOption.additionalCharge != null && paymentOption.additionalCharge != 0.0) {
                paymentViewModel?.let { viewModel ->
                    val amount = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let { amount ->
                        amount.toDouble() - (InternalConfig.getSelectedOfferInfo()?.totalInstantDiscount ?: 0.0)
                    }
                    val isOfferApplied = InternalConfig.getSelectedOfferInfo() != null
                    viewModel.updateOrderSummary(
                        amount,
                        paymentOption.additionalCharge,
                        paymentOption.gstValue,
                        isOfferApplied = isOfferApplied
                    )
                }
            }
        }
    }

    /**
     * Shows the change-offer row when an offer is applied. Offers are counted by distinct non-null
     * offerKey. Two entries keyed "A" and "B" give "2" in the plural text with the discount line
     * hidden. Two entries both keyed "A" count as one and show the first entry's title and
     * description. A count of zero hides the row.
     */
    private fun updateOfferApplied(offerApplied: Boolean?) {
        if (offerApplied == true) {
            changeOfferLayout?.visibility = View.VISIBLE
            var offerCount = 0
            var offerTitle: String? = null
            val uniqueOfferKeys = HashSet<String>()

            InternalConfig.getSelectedOfferInfo()?.offerMap?.values?.forEach { offerInfo ->
                offerInfo.offerKey?.let { uniqueOfferKeys.add(it) }
            }

            offerCount = uniqueOfferKeys.size
            if (offerCount > 1) {
                offerTitleView?.text = requireContext()
                    .getString(R.string.payu_offer_applied_text, offerCount.toString())
                offerDiscountView?.visibility = View.GONE
            } else if (offerCount == 1) {
                offerTitle = InternalConfig.getSelectedOfferInfo()?.offerMap?.keys?.first()
                offerTitleView?.text = InternalConfig.getSelectedOfferInfo()?.offerMap?.get(offerTitle)?.title
                offerDiscountView?.visibility = View.VISIBLE
                offerDiscountView?.text = InternalConfig.getSelectedOfferInfo()?.offerMap?.get(offerTitle)?.description
            } else {
                changeOfferLayout?.visibility = View.GONE
            }

            // The details link is shown only for SKU offers.
            val selectedOffer = InternalConfig.getSelectedOfferInfo()
            if (selectedOffer?.isSkuOffer == true) {
                offerDetailsView?.visibility = View.VISIBLE
            } else {
                offerDetailsView?.visibility = View.GONE
            }

            // A manually applied offer that is not yet validated gets validated once an option is selected
            if (InternalConfig.getSelectedOfferInfo() != null &&
                !InternalConfig.getSelectedOfferInfo()!!.isAutoApply &&
                (InternalConfig.getSelectedOfferInfo() != null && !InternalConfig.getSelectedOfferInfo()!!.isValidated) &&
                InternalConfig.isPaymentOptionSelected()
            ) {
                paymentViewModel?.validateOffer(walletViewModel?.paymentOption, true)
            }
        } else {
            changeOfferLayout?.visibility = View.GONE
        }
    }

    /**
     * Driven by offerAppliedVisible. A false value hides the label, while a true value still
     * depends on the checks below. updatePayButtonEnabled also hides the label when the button is
     * disabled.
     */
    private fun updateOfferAppliedVisibility(show: Boolean) {
        if (show) {
            val otherParams = paymentModel?.paymentOption?.otherParams
            Utils.getValueFromPaymentOption("bankCode", otherParams as? HashMap<String, Any?>).toString()
            // The label shows only for a valid or auto-applied offer on a selected option
            if (Utils.isOfferSelected() &&
                (InternalConfig.getSelectedOfferInfo()?.isValid == true ||
                    InternalConfig.getSelectedOfferInfo()?.isAutoApply == true) &&
                InternalConfig.isPaymentOptionSelected()
            ) {
                offerAppliedView?.visibility = View.VISIBLE
            } else {
                offerAppliedView?.visibility = View.GONE
            }
        } else {
            offerAppliedView?.visibility = View.GONE
        }
    }

    /**
     * The snackbar is shown only while the activity is present and neither destroyed nor
     * finishing.
     */
    private fun showPaymentOptionError(showError: Boolean?) {
        if (activity != null && !requireActivity().isDestroyed && activity != null && !requireActivity().isFinishing) {
            ViewUtils.showSnackBar(
                getString(R.string.payu_payment_option_error_message),
                R.drawable.payu_emi,
                activity
            )
        }
    }

    /**
     * Fills the TPV account tiles from the shared view model, or from an empty list when it has
     * none. A false value leaves the section as it is.
     */
    private fun showTpvAccounts(showAccounts: Boolean) {
        if (showAccounts) {
            val accountOptions = paymentViewModel?.getTpvAccountList() ?: arrayListOf()
            tpvAccountLayout?.visibility = View.VISIBLE
            tpvInfoView?.text = requireContext().getString(R.string.payu_tpv_info_summary)
            recommendedOptionsList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recommendedOptionsList?.adapter = HorizontalTilesAdapter(accountOptions)
        }
    }

    /**
     * This method and updateConsentText both set the consent view's visibility, so whichever emits
     * last decides it. An empty text always hides the view.
     */
    private fun updateConsentVisibility(showConsent: Boolean) {
        consentTextView?.visibility = if (showConsent) View.VISIBLE else View.GONE
    }

    private fun updateConsentText(consentText: String?) {
        if (consentText.isNullOrEmpty()) {
            consentTextView?.visibility = View.GONE
        } else {
            consentTextView?.visibility = View.VISIBLE
            consentTextView?.text = consentText
        }
    }

    private fun setConsentTextColor(colorResId: Int) {
        consentTextView?.setTextColor(ContextCompat.getColor(requireContext(), colorResId))
    }

    private fun updateVerifyNumberVisibility(isVerifiable: Boolean) {
        verifyNumberView?.visibility = if (isVerifiable) View.VISIBLE else View.GONE
    }

    /**
     * The progress bar is tinted only when a primary colour is configured; otherwise it keeps the
     * colour from its layout.
     */
    private fun updateVerifyProgress(showProgress: Boolean) {
        if (showProgress) {
            verifyProgressBar?.visibility = View.VISIBLE
            if (!SdkUiInitializer.getApiLayer()?.config?.primaryColor.isNullOrEmpty()) {
                ViewUtils.changeProgressBarColor(
                    verifyProgressBar,
                    SdkUiInitializer.getApiLayer()?.config?.primaryColor
                )
            }
        } else {
            verifyProgressBar?.visibility = View.GONE
        }
    }

    private fun updateVerifiedImageVisibility(isVerified: Boolean) {
        verifiedImageView?.visibility = if (isVerified) View.VISIBLE else View.GONE
    }

    private fun updateVerifiedTextVisibility(isVerified: Boolean) {
        verifiedTextView?.visibility = if (isVerified) View.VISIBLE else View.GONE
    }

    /**
     * When told to hide, the vault row still stays visible and is refreshed if a timer text is
     * present. The selected option's error is then cleared to an empty string, and the option is
     * reassigned to selectedOptionLiveData so its observers redraw. A true value just refreshes
     * the row.
     */
    private fun updateGlobalVaultVisibility(show: Boolean) {
        if (!show) {
            if (globalVaultView == null) {
                globalVaultView = view?.findViewById(R.id.rlGlobalVaultPhoneStting)
            }
            val savedCardsCount = paymentViewModel?.vaultTimerText?.value
            if (!savedCardsCount.isNullOrEmpty()) {
                globalVaultView?.visibility = View.VISIBLE
                updateGlobalVault()
            } else {
                globalVaultView?.visibility = View.GONE
            }
            paymentViewModel?.apply {
                selectedPaymentOption?.error = ""
                selectedOptionLiveData.value = selectedPaymentOption
            }
        } else {
            updateGlobalVault()
        }
    }

    private fun updateGpayMessageVisibility(show: Boolean) {
        gpayMessageLayout?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Places the cursor after the last character, e.g. "98765" gives position 5. A null number is
     * not accepted here.
     */
    private fun setPhoneText(phoneNumber: String?) {
        phoneEditText?.setText(phoneNumber)
        phoneEditText?.setSelection(phoneNumber!!.length)
    }

    /**
     * Replaces every existing input filter with a single length filter of the given size.
     */
    private fun setPhoneMaxLength(maxLength: Int) {
        phoneEditText?.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * Only a true value shakes the verified text.
     */
    private fun shakeVerifiedText(shouldShake: Boolean?) {
        if (shouldShake!!) {
            ViewUtils.shakeAnimationInView(verifiedTextView!!)
        }
    }

    /**
     * A true value builds a new adapter over updatedOptionItems, with VpaHandleLambda given the
     * fragment, replacing the initial adapter from onCreateView, and shows the list. A false value
     * just hides the list.
     */
    private fun updateOffersList(showOffers: Boolean) {
        if (showOffers) {
            offersList?.let { list ->
                list.adapter = HorizontalAdapter(walletViewModel!!.updatedOptionItems, VpaHandleLambda(this))
            }
            offersList?.visibility = View.VISIBLE
        } else {
            offersList?.visibility = View.GONE
        }
    }

    private fun setVerifiedTextColor(colorResId: Int) {
        verifiedTextView?.setTextColor(ContextCompat.getColor(requireContext(), colorResId))
    }

    /**
     * Negative positions are ignored.
     */
    private fun setPhoneCursor(position: Int) {
        if (position >= 0) {
            phoneEditText?.setSelection(position)
        }
    }

    /**
     * The enabled state uses the configured primary colour with the default resource as fallback;
     * the disabled state uses a fixed colour resource.
     */
    private fun updateVerifyNumberEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            verifyNumberView?.isEnabled = true
            ViewUtils.updateTextColor(
                requireContext(),
                verifyNumberView,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
        } else {
            verifyNumberView?.isEnabled = false
            verifyNumberView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.payu_color_8f9dbd))
        }
    }

    /**
     * Disabling the button also hides the offer-applied label.
     */
    private fun updatePayButtonEnabled(state: Boolean) {
        if (state) {
            ViewUtils.enableView(payButton)
        } else {
            ViewUtils.disableView(payButton)
            offerAppliedView?.visibility = View.GONE
        }
    }

    private fun showPhoneLabel(phoneLabel: String?) {
        phoneNumberLabel?.text = phoneLabel
    }

    private fun showWalletName(walletName: String?) {
        walletNameView?.text = walletName
    }

    private fun showFooterWalletName(walletName: String?) {
        footerWalletNameView?.text = walletName
    }

    /**
     * An empty or null title leaves the summary layout as it was; nothing here hides it.
     */
    private fun showSiSummaryTitle(summaryTitle: String?) {
        if (!summaryTitle.isNullOrEmpty()) {
            siSummaryTitleLayout?.visibility = View.VISIBLE
            siSummaryTitleView?.text = summaryTitle
        }
    }

    private fun showVerifiedText(verifiedText: String?) {
        verifiedTextView?.text = verifiedText
    }

    /**
     * Pay action of the OTM bottom sheet; it always passes false, so the option is never saved on
     * this path.
     */
    private fun onPayWithoutSaveClick(view: View) {
        makePayment(false)
    }

    /**
     * The vault phone number and the settings icon lead to the same settings call.
     */
    private fun onVaultPhoneClick(view: View?) {
        paymentViewModel?.openGlobalVaultSettings()
    }

    private fun onVaultSettingsClick(view: View?) {
        paymentViewModel?.openGlobalVaultSettings()
    }

    private fun onPrivacyLinkClick(view: View) {
        ViewUtils.openPrivacyUrl(requireActivity())
    }

    /**
     * Called for each showPhoneHint emission; requestPhoneHint itself stops a second picker while
     * one is shown.
     */
    private fun onPhoneHintRequested(request: Boolean) {
        if (request) {
            requestPhoneHint()
        }
    }

    /**
     * The flag comes from hideKeyboard, so true hides the keyboard from the phone field and false
     * shows it, as onActivityResult does after a cancelled hint.
     */
    private fun toggleSoftKeyboard(show: Boolean) {
        val activity = requireActivity()
        if (show) {
            ViewUtils.hideSoftKeyboardFromToken(activity, phoneEditText)
        } else {
            ViewUtils.showSoftKeyboard(activity)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
