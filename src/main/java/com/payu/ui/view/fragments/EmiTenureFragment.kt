/*
 * Collects the card, mobile, PAN and tenure input for an EMI payment, choosing one of five layouts
 * from the PaymentState passed in its arguments. Field logic lives in handler objects that share
 * one fragment-scoped CardViewModel, built in onCreateView from the emiList and paymentState read
 * in onCreate. After the views are bound, observeLiveData turns updates from CardViewModel and the
 * activity-scoped PaymentOptionViewModel into view changes: pay button state, summaries, progress
 * dialogs, offer snackbars, order totals and the global vault strip. Tenure choice and the save
 * card nudge open in a RoundedCornerBottomSheet whose layout arrives through bottomSheetLayout and
 * whose content getInflatedView fills. Payment starts through makePayment on CardViewModel, called
 * from the pay button, the nudge buttons or the shouldMakePayment flag.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.commonui.utils.CommonUIViewUtils
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.EmiTenuresAdapter
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.utils.ImageViewUtils
import com.payu.ui.model.utils.MultipleClickHandler
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.CardInputWatcher
import com.payu.ui.view.customViews.OfferErrorDialog
import com.payu.ui.view.fragments.handlers.CardFieldsHandler
import com.payu.ui.view.fragments.handlers.CardNumberHandler
import com.payu.ui.view.fragments.handlers.CardTenureHandler
import com.payu.ui.view.fragments.handlers.MobileTenureHandler
import com.payu.ui.view.fragments.handlers.OfferHandler
import com.payu.ui.view.fragments.handlers.OfferUiInterface
import com.payu.ui.view.fragments.handlers.PanInputHandler
import com.payu.ui.view.fragments.handlers.VerifyErrorHandler
import com.payu.ui.viewmodel.CardViewModel
import com.payu.ui.viewmodel.PaymentOptionViewModel
import com.payu.ui.viewmodel.ViewModelArgsFactory

/**
 * Serves as the click listener for the pay button, overlay, nudge icon and remove-offer button. It
 * also implements OfferUiInterface for OfferHandler, fills bottom sheets as their listener, and
 * reacts to the save card switch.
 */
class EmiTenureFragment : Fragment(), View.OnClickListener,
    OfferUiInterface, RoundedCornerBottomSheet.OnBottomSheetListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Activity-scoped, so the same instance is returned to any other component that asks the same
     * activity for it; assigned at the start of onCreateView.
     */
    var sharedViewModel: PaymentOptionViewModel? = null
    /**
     * The handlers from here through panHandler are created in onCreateView only for states whose
     * layout has their fields. In other states they stay null, and every later ?. call on them is
     * skipped.
     */
    var cardNumberHandler: CardNumberHandler? = null
    var cardTenureHandler: CardTenureHandler? = null
    var verifyErrorHandler: VerifyErrorHandler? = null
    /**
     * Created in onCreate with this fragment as its OfferUiInterface; it gets its views and the
     * shared view model in onCreateView.
     */
    var fragmentActionsHandler: OfferHandler? = null
    /**
     * Created in onCreate from the activity; onCreateView attaches its views and tenureViewModel
     * before setup runs.
     */
    var emiTotalsHandler: CardFieldsHandler? = null
    /**
     * Scoped to this fragment and built from the emiList and paymentState arguments through
     * ViewModelArgsFactory.
     */
    var tenureViewModel: CardViewModel? = null
    var mobileTenureHandler: MobileTenureHandler? = null
    var panHandler: PanInputHandler? = null
    /**
     * Read from the arguments and used to pick the layout; it must be set before onCreateView,
     * which applies !! to it.
     */
    var paymentState: PaymentState? = null
    /**
     * Mirrors the selectedEmiOption LiveData and supplies the charges and GST values passed to
     * updateOrderDetails.
     */
    var selectedEmiOption: EMIOption? = null
    /**
     * Holds the unfiltered tenure list while an offer narrows emiList, so it can be restored
     * later; an empty list means nothing is saved.
     */
    var filteredEmiList: ArrayList<PaymentOption>? = arrayListOf()
    /**
     * Set from the arguments, rebuilt whenever emiOptions emits, and narrowed on offer selection;
     * the tenure bottom sheet lists these entries.
     */
    var emiList: ArrayList<PaymentOption>? = arrayListOf()
    /**
     * Mirrors CardViewModel.isSaveCardFlow. When it is true, the nudge sheet shows only a Back
     * button instead of the pay actions.
     */
    var isSaveCardFlow = false

    //Views
    var payButton: Button? = null
    var addCardLayout: ConstraintLayout? = null
    var switchSaveCardLayout: ConstraintLayout? = null
    var scrollView: NestedScrollView? = null
    /**
     * Returned by attachViewTreeListener when the overlay appears, and kept so
     * removeViewTreeListener can detach it when the overlay hides.
     */
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var emiIcon: ImageView? = null
    var footerEmiNameText: TextView? = null
    var saveCardCheckBox: CheckBox? = null
    /**
     * Built on the first tenure sheet; later sheets only swap its list.
     */
    var emitenuresAdapter: EmiTenuresAdapter? = null
    var transparentView: View? = null
    var saveCardNudgeButton: Button? = null
    var continueWithoutSavingText: TextView? = null
    /**
     * The sheet shown last; it is replaced each time bottomSheetLayout emits and is the one that
     * dismiss calls close.
     */
    var bottomSheet: RoundedCornerBottomSheet? = null
    var savedCardNudgeIcon: ImageView? = null
    var emiSummaryLayout: ConstraintLayout? = null
    var emiSummaryProcessingFeeLayout: ConstraintLayout? = null
    var emiSummaryTitleText: TextView? = null
    var emiSummaryProcessingFeeTitleText: TextView? = null
    var siSummaryTitleLayout: RelativeLayout? = null
    var siSummaryTitleText: TextView? = null
    /**
     * Looked up in onCreateView; the vault methods look it up again if it is still null when they
     * run.
     */
    var globalVaultView: View? = null


    /**
     * Applies the layout security setting from the config's isProtectedScreen to the host
     * activity, using false when there is no apiLayer or config; onDetach resets it to false.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().apply {
            CommonUIViewUtils.updateLayoutSecurity(
                this,
                SdkUiInitializer.apiLayer?.config?.isProtectedScreen(
                    requireActivity().applicationContext
                ) ?: false
            )
        }
    }

    /**
     * Creates the handlers that need no view so onCreateView can bind them. It also reads the two
     * arguments, and onCreateView needs both of them non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().apply {
            emiTotalsHandler = CardFieldsHandler(this)
            fragmentActionsHandler = OfferHandler(this@EmiTenureFragment)
        }
        arguments?.let { bundle ->
            emiList = bundle.getParcelableArrayList("emiList")
            // The as? cast leaves paymentState null when the stored value is missing or is not a
            // PaymentState.
            paymentState = bundle.get("paymentState") as? PaymentState
        }
    }

    /**
     * Builds the view models, inflates the layout chosen by paymentState, binds the handlers and
     * views, registers the observers and then runs each handler's setup. It returns null for
     * states without a layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
        Bundle?
    ): View? {
        // Throws when the fragment has no activity, because the shared view model must come from
        // the activity scope.
        activity?.let { sharedViewModel = ViewModelProvider(it)[PaymentOptionViewModel::class.java] }
            ?: throw Exception("Invalid Activity")
        // The factory gets a map keyed "emiList" and "paymentState"; the !! throws if onCreate
        // left either one null.
        tenureViewModel = ViewModelProvider(
            this,
            ViewModelArgsFactory(
                requireActivity().application,
                hashMapOf<String, Any>().apply {
                    put("emiList", emiList!!)
                    put("paymentState", paymentState!!)
                }
            )
        )[CardViewModel::class.java]
        // retrieve layout based on payment_state(targeted payment_option)
        val view: View? = when (paymentState) {
            // Card number and tenure fields; the number handler is bound with false.
            PaymentState.CARD_TENURE -> {
                inflater.inflate(R.layout.fragment_card_tenure, container, false).also {
                    cardNumberHandler = tenureViewModel?.let { viewModel -> CardNumberHandler(viewModel) }
                    cardNumberHandler?.bindViews(it, false)
                    cardTenureHandler = tenureViewModel?.let { viewModel -> CardTenureHandler(viewModel) }
                    cardTenureHandler?.bindViews(it)
                }
            }

            // Card number, mobile with tenure, and a verify error block whose views are handed to
            // VerifyErrorHandler before it starts observing the view lifecycle.
            PaymentState.CARDNUM_MOBILE_TENURE -> {
                inflater.inflate(R.layout.fragment_cardnum_mobile_tenure, container, false).also {
                    cardNumberHandler = tenureViewModel?.let { viewModel -> CardNumberHandler(viewModel) }
                    cardNumberHandler?.bindViews(it, false)
                    mobileTenureHandler = tenureViewModel?.let { viewModel -> MobileTenureHandler(viewModel) }
                    mobileTenureHandler?.bindViews(it)
                    verifyErrorHandler = tenureViewModel?.let { viewModel -> VerifyErrorHandler(viewModel) }
                    verifyErrorHandler?.let { handler ->
                        handler.verifyErrorText = it.findViewById(R.id.tvVerifyError)
                        handler.verifyErrorLayout = it.findViewById(R.id.layoutVerifyError)
                    }
                    verifyErrorHandler?.observe(viewLifecycleOwner)
                }
            }

            // Same handlers as the mobile state plus CardTenureHandler, with the verify error
            // handler wired before the mobile and tenure handlers.
            PaymentState.CARD_MOBILE_TENURE -> {
                inflater.inflate(R.layout.fragment_card_mobile_tenure, container, false).also {
                    cardNumberHandler = tenureViewModel?.let { viewModel -> CardNumberHandler(viewModel) }
                    cardNumberHandler?.bindViews(it, false)
                    verifyErrorHandler = tenureViewModel?.let { viewModel -> VerifyErrorHandler(viewModel) }
                    verifyErrorHandler?.let { handler ->
                        handler.verifyErrorText = it.findViewById(R.id.tvVerifyError)
                        handler.verifyErrorLayout = it.findViewById(R.id.layoutVerifyError)
                    }
                    verifyErrorHandler?.observe(viewLifecycleOwner)
                    mobileTenureHandler = tenureViewModel?.let { viewModel -> MobileTenureHandler(viewModel) }
                    mobileTenureHandler?.bindViews(it)
                    cardTenureHandler = tenureViewModel?.let { viewModel -> CardTenureHandler(viewModel) }
                    cardTenureHandler?.bindViews(it)
                }
            }

            // No card number field. The verify error and mobile handlers come first, then the PAN
            // handler, which gets its views and a CardInputWatcher attached to the PAN field.
            PaymentState.MOBILE_PAN_TENURE -> {
                inflater.inflate(R.layout.fragment_mobile_pan_tenure, container, false).also {
                    verifyErrorHandler = tenureViewModel?.let { viewModel -> VerifyErrorHandler(viewModel) }
                    verifyErrorHandler?.let { handler ->
                        handler.verifyErrorText = it.findViewById(R.id.tvVerifyError)
                        handler.verifyErrorLayout = it.findViewById(R.id.layoutVerifyError)
                    }
                    verifyErrorHandler?.observe(viewLifecycleOwner)
                    mobileTenureHandler = tenureViewModel?.let { viewModel -> MobileTenureHandler(viewModel) }
                    mobileTenureHandler?.bindViews(it)
                    panHandler = PanInputHandler(tenureViewModel).apply {
                        panNumberEditText = it.findViewById(R.id.etPanNumber)
                        panNumberInput = it.findViewById(R.id.etPanNumber)
                        panNumberLabel = it.findViewById(R.id.tvPanNumberLabel)
                        panNumberEditText?.let { editText ->
                            panTextWatcher = CardInputWatcher(editText, 6, '\u0000', this)
                        }
                        panNumberEditText?.addTextChangedListener(panTextWatcher)
                        panErrorText = it.findViewById(R.id.tvErrorPan)
                    }
                }
            }

            // Only the card number handler is used here, and unlike the other states it is bound
            // with true.
            PaymentState.CARDNUM_TENURE -> {
                inflater.inflate(R.layout.fragment_cardnum_tenure, container, false).also {
                    cardNumberHandler = tenureViewModel?.let { viewModel -> CardNumberHandler(viewModel) }
                    cardNumberHandler?.bindViews(it, true)
                }
            }

            else -> {
                // Any other state inflates nothing; the binding below is skipped, but observers
                // and setup still run against null views.
                null
            }
        }

        // findViewById returns null for ids that are absent from the chosen layout, so views a
        // state lacks stay null and their ?. uses do nothing.
        if (null != view) {
            fragmentActionsHandler?.bindViews(view)
            emiTotalsHandler?.run {
                totalAmountText = view.findViewById(R.id.tvTotalAmountDisplay)
                emiTenuresLayout = view.findViewById(R.id.rlEmiTenuresLayout)
                emiInstallmentLayout = view.findViewById(R.id.rlEmiInstallment)
                emiInterestText = view.findViewById(R.id.tvEmiInterest)
                selectInstallmentText = view.findViewById(R.id.tvSelectInstallment)
                selectEmiInstallmentText = view.findViewById(R.id.tvSelectEmiInstallment)
                noCostEmiText = view.findViewById(R.id.tvNoCostEmi)
                emiCashBackText = view.findViewById(R.id.tvEmiCashBackText)
                // Inside run, this is the CardFieldsHandler, so the installment row's clicks and
                // focus changes go to that handler and not to this fragment.
                emiInstallmentLayout?.setOnClickListener(this)
                viewModel = tenureViewModel
                emiInstallmentLayout?.onFocusChangeListener = this
            }

            siSummaryTitleLayout = view.findViewById(R.id.tv_si_summary_title_layout)
            siSummaryTitleText = view.findViewById(R.id.tv_si_summary_title)
            emiIcon = view.findViewById(R.id.ivEmiIcon)
            footerEmiNameText = view.findViewById(R.id.tvFooterEmiName)
            emiSummaryLayout = view.findViewById(R.id.emiSummary)
            emiSummaryProcessingFeeLayout = view.findViewById(R.id.emiSummaryProcessingFee)
            // Both summary blocks reuse the same title id, so each title is found inside its own
            // block to get two separate TextViews.
            emiSummaryTitleText = emiSummaryLayout?.findViewById(R.id.tv_emi_summary_title)
            emiSummaryProcessingFeeTitleText =
                emiSummaryProcessingFeeLayout?.findViewById(R.id.tv_emi_summary_title)
            payButton = view.findViewById(R.id.btnPay)
            transparentView = view.findViewById(R.id.transparentView)
            scrollView = view.findViewById(R.id.scrollViewAddCard)
            addCardLayout = view.findViewById(R.id.llAddCard)
            saveCardCheckBox = view.findViewById(R.id.switchSaveCard)
            // From here on, this refers to the fragment again, so pay, overlay and nudge icon
            // clicks reach onClick and the switch reaches onCheckedChanged.
            payButton?.setOnClickListener(this)
            transparentView?.setOnClickListener(this)
            savedCardNudgeIcon = view.findViewById(R.id.ivSavedCardNudge)
            switchSaveCardLayout = view.findViewById(R.id.rlSwitchSaveCard)
            savedCardNudgeIcon?.setOnClickListener(this)
            saveCardCheckBox?.setOnCheckedChangeListener(this)

            // Tints the pay button with the configured primary color, falling back to
            // R.color.one_payu_colorPrimary, and applies the configured text color.
            payButton.let { selectedBtn ->
                ViewUtils.updateBackgroundColor(
                    requireContext(), selectedBtn,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
                ViewUtils.updateButtonTextColor(
                    selectedBtn,
                    SdkUiInitializer.apiLayer?.config?.baseTextColor
                )
            }
            globalVaultView = view.findViewById(R.id.rlGlobalVaultPhoneStting)
            setGlobalVaultClickListeners()
        }
        // Runs after the view fields are assigned, so the observer callbacks find the views they
        // update.
        observeLiveData()
        cardTenureHandler?.setup(requireActivity())

        // UI Interface definitions
        tenureViewModel?.let {
            cardNumberHandler?.setup(requireContext())
            emiTotalsHandler?.setup(it, requireContext())
            sharedViewModel?.let { shared ->
                fragmentActionsHandler?.setup(requireContext(), shared)
            }
        }
        mobileTenureHandler?.setup(requireContext())
        panHandler?.setup(requireContext())
        return view
    }

    /**
     * Clears the verify error handler's lifecycle owner before the view is torn down.
     */
    override fun onDestroyView() {
        verifyErrorHandler?.let { it.lifecycleOwner = null }
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the layout security applied in onAttach.
        requireActivity().apply { CommonUIViewUtils.updateLayoutSecurity(this, false) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnPay -> {
                // The pay action runs only when MultipleClickHandler accepts the click.
                if (MultipleClickHandler.isSafeOnClickListener()) {
                    ViewUtils.hideSoftKeyboard(requireActivity())
                    // The switch state is copied onto the current EMI option before branching, so
                    // both the nudge path and direct payment see it.
                    saveCardCheckBox?.let {
                        tenureViewModel?.currentEmiOption?.shouldSaveCard = it.isChecked
                    }
                    // An unchecked save card switch first shows the save card nudge
                    if (switchSaveCardLayout?.visibility == View.VISIBLE && !(saveCardCheckBox?.isChecked
                            ?: !false)
                    ) {
                        // The keyboard is hidden and the nudge sheet opens through the
                        // bottomSheetLayout observer. With isSaveCardFlow false, it offers "save
                        // card and pay" and "continue without saving".
                        tenureViewModel?.let {
                            it.hideKeyboard.value = true
                            it.isSaveCardFlow.value = false
                            it.bottomSheetLayout.value = R.layout.save_card_nudge_bottomsheet
                        }

                    } else {
                        // With no visible unchecked switch, payment starts at once and layout
                        // security is turned off.
                        tenureViewModel?.makePayment()
                        CommonUIViewUtils.updateLayoutSecurity(requireActivity(),false)
                    }
                }
            }

            R.id.tvOfferDetails -> {
                sharedViewModel?.showOfferDetails(true)
            }

            // Hides the overlay through the showTransparentView observer and reports the tap
            // through transparentViewClicked.
            R.id.transparentView -> {
                tenureViewModel?.let {
                    it.showTransparentView.value = false
                    it.transparentViewClicked.value = true
                }
            }

            // Opens the same nudge sheet with isSaveCardFlow true, so setupSaveCardNudge shows
            // only the Back button.
            R.id.ivSavedCardNudge -> {
                tenureViewModel?.let {
                    it.hideKeyboard.value = true
                    it.isSaveCardFlow.value = true
                    it.bottomSheetLayout.value = R.layout.save_card_nudge_bottomsheet
                }
            }

            // Removing an offer hides the change-offer view, marks the offer invalid in
            // CardViewModel and refreshes the offer view, all behind the same click guard as pay.
            R.id.tvRemoveOfferButton -> {
                if (MultipleClickHandler.isSafeOnClickListener()) {
                    sharedViewModel?.let {
                        it.showChangeOfferView(false)
                    }
                    tenureViewModel?.let { it.updateOfferDetails(false, isOfferValid = false) }
                    tenureViewModel?.refreshOfferView(false)
                }
            }
        }
    }

    /**
     * For the save card switch only, shows the matching snackbar and writes the choice onto the
     * current EMI option; onClick copies it again at pay time.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView?.id == R.id.switchSaveCard) {
            if (!isChecked) {
                ViewUtils.showSnackBar(
                    resources.getString(R.string.payu_this_card_will_not_be_saved),
                    R.drawable.payu_cards_placeholder, activity
                )
            } else {
                ViewUtils.showSnackBar(
                    resources.getString(R.string.payu_this_card_will_be_saved),
                    R.drawable.payu_cards_placeholder, activity
                )
            }
            tenureViewModel?.currentEmiOption?.shouldSaveCard = isChecked
        }
    }

    /**
     * Called with each inflated sheet; both setups run every time. Views missing from that sheet's
     * layout come back null, so each setup affects only the views its sheet has.
     */
    override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
        this.setupEmiTenuresList(view)
        this.setupSaveCardNudge(view)
    }

    override fun bottomSheetAttach() {
    }

    override fun bottomSheetDetach() {
    }

    /**
     * Also used by the close icon in the tenure sheet.
     */
    override fun handleBottomSheetClose() {
        bottomSheet?.dismiss()
    }

    /**
     * Both the phone number and the settings icon open the vault settings through the shared view
     * model.
     */
    private fun setGlobalVaultClickListeners() {
        val phoneNumberView = globalVaultView?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
        val settingsIcon = globalVaultView?.findViewById<ImageView>(R.id.ivGvSettings)

        phoneNumberView?.setOnClickListener {
            sharedViewModel?.openGlobalVaultSettings()
        }

        settingsIcon?.setOnClickListener {
            sharedViewModel?.openGlobalVaultSettings()
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so the callbacks stop when the view is
     * destroyed and are registered again with a new view.
     */
    private fun observeLiveData() {

        // Shows the SI title only for a non-empty value; later null or empty values do not hide it
        // again.
        tenureViewModel?.siSummaryTitle?.observe(viewLifecycleOwner, Observer {
            if (it != null && it.isNotEmpty()) {
                siSummaryTitleLayout?.visibility = View.VISIBLE
                siSummaryTitleText?.text = it
            }
        })

        tenureViewModel?.hideProgress?.observe(viewLifecycleOwner, Observer { isHideProgress ->
        })

        tenureViewModel?.enablePayButton?.observe(viewLifecycleOwner, Observer { isEnabled ->
            if (isEnabled) ViewUtils.enableView(payButton) else ViewUtils.disableView(payButton)
        })

        tenureViewModel?.emiIconDetails?.observe(viewLifecycleOwner, Observer {
            ImageViewUtils.setImage(emiIcon, it)
        })

        tenureViewModel?.footerEmiName?.observe(viewLifecycleOwner, Observer {
            footerEmiNameText?.text = it
        })

        // Rebuilds emiList from clone() of each emitted option; a non-EMIOption item makes the
        // cast throw, and a null list leaves emiList empty.
        tenureViewModel?.emiOptions?.observe(viewLifecycleOwner, Observer {
            emiList = arrayListOf()
            it?.forEach { option ->
                emiList?.add((option as EMIOption).clone() as EMIOption)
            }
        })

        // Each emitted layout id creates and shows a new sheet, but only while the activity is
        // neither finishing nor destroyed. This fragment becomes its listener, so getInflatedView
        // fills it.
        tenureViewModel?.bottomSheetLayout?.observe(viewLifecycleOwner, Observer {
            if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                bottomSheet = RoundedCornerBottomSheet.newInstance(it)
                bottomSheet?.show(requireActivity().supportFragmentManager, bottomSheet?.tag)
                bottomSheet?.setListener(this@EmiTenureFragment)
            }
        })

        tenureViewModel?.hideBottomSheet?.observe(viewLifecycleOwner, Observer {
            if (it) bottomSheet?.dismiss()
        })

        tenureViewModel?.hideBottomSheet?.observe(viewLifecycleOwner, Observer {
            if (it) bottomSheet?.dismiss()
        })

        // showProgress and progressEvent drive the same dialog. progressEvent shows it only for an
        // unhandled true content; handled events and false both hide it.
        tenureViewModel?.showProgress?.observe(viewLifecycleOwner, Observer { showProgressDialog ->
            if (showProgressDialog) {
                ViewUtils.showProgressDialog(context)
            } else {
                ViewUtils.hideProgressDialog()
            }
        })

        tenureViewModel?.progressEvent?.observe(viewLifecycleOwner, Observer { event ->
            if (event.getContentIfNotHandled() == true) {
                ViewUtils.showProgressDialog(context)
            } else {
                ViewUtils.hideProgressDialog()
            }
        })

        // Each summary block is shown with its title when the title is non-null and hidden when it
        // is null.
        tenureViewModel?.emiSummaryTitle?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                emiSummaryLayout?.visibility = View.VISIBLE
                emiSummaryTitleText?.text = it
            } else
                emiSummaryLayout?.visibility = View.GONE
        })

        tenureViewModel?.processingFeeSummaryTitle?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                emiSummaryProcessingFeeLayout?.visibility = View.VISIBLE
                emiSummaryProcessingFeeTitleText?.text = it
            } else
                emiSummaryProcessingFeeLayout?.visibility = View.GONE
        })

        sharedViewModel?.offerReset?.observe(viewLifecycleOwner, Observer { shouldEnable ->
            if (shouldEnable)
                // A true offerReset reapplies offer details with updateOfferDetails' default
                // arguments.
                tenureViewModel?.let { it.updateOfferDetails() }
        })
        sharedViewModel?.isOfferSelected?.observe(viewLifecycleOwner, Observer { shouldEnable ->
            // Without a validated offer the saved tenure list is restored
            if (shouldEnable && (!InternalConfig.isPaymentOptionSelected
                        || InternalConfig.selectedOfferInfo?.isValidated == true)
            ) {
                // Example: with six tenures and an offer selected, filteredEmiList saves all six.
                // If the filter keeps three, emiList becomes those three. An empty or null result
                // hides the change-offer view and keeps the six. The list is saved only while
                // filteredEmiList is empty, so repeated selections keep the first full list. A
                // null sharedViewModel makes emiList null.
                if (filteredEmiList.isNullOrEmpty()) filteredEmiList = emiList
                emiList = sharedViewModel?.let {
                    OfferFilterManager.handleEMITenureOnOfferSelection(filteredEmiList)
                        .takeIf { list -> list.isNullOrEmpty().not() }
                        ?: run {
                            it.showChangeOfferView(false)
                            filteredEmiList
                        }
                }
            } else {
                // Restores the saved list into both emiList and the CardViewModel, then clears the
                // saved copy so the next selection saves again.
                filteredEmiList?.let { list ->
                    if (list.isNotEmpty()) {
                        emiList = list
                        tenureViewModel?.emiList = list
                        filteredEmiList = arrayListOf()
                    }
                }
            }
        })

        // An unhandled event forwards its flag to the change-offer view, and a false flag also
        // refreshes the offer view.
        tenureViewModel?.changeOfferEvent?.observe(viewLifecycleOwner, Observer { event ->
            (event.getContentIfNotHandled() as Boolean?)?.let { showOffer ->
                sharedViewModel?.showChangeOfferView(showOffer)
                if (!showOffer) {
                    tenureViewModel?.refreshOfferView(false)
                }
            }
        })

        tenureViewModel?.selectedEmiOption?.observe(viewLifecycleOwner, Observer { emiOption ->
            this.selectedEmiOption = emiOption
        })

        // Pushes the new total with the selected option's charge and GST values, using 0.0 when no
        // option is selected. The offer counts as applied when an instant discount or EMI offer
        // info exists.
        tenureViewModel?.emiAmount?.observe(viewLifecycleOwner, Observer { totalAmount ->
            sharedViewModel?.let {
                it.updateOrderDetails(
                    totalAmount,
                    selectedEmiOption?.additionalCharge ?: 0.0,
                    selectedEmiOption?.cardBinInfo?.gstFlatValue ?: 0.0,
                    selectedEmiOption?.gstPercentageValue ?: 0.0,
                    isOfferApplied = InternalConfig.selectedOfferInfo
                        ?.totalInstantDiscount != null || InternalConfig.emiOfferInfo != null,
                    isEmi = true
                )
            }
        })

        tenureViewModel?.calculateEmiRequest?.observe(viewLifecycleOwner, Observer { calculateEmiRequest ->
            tenureViewModel?.calculateEmi(calculateEmiRequest)
        })

        // The flag is reset before paying. LiveData hands its last value to new observers, so
        // without the reset a recreated view would trigger payment a second time.
        tenureViewModel?.shouldMakePayment?.observe(viewLifecycleOwner, Observer { shouldTrigger ->
            if (shouldTrigger == true) {
                tenureViewModel?.shouldMakePayment?.value = false
                tenureViewModel?.makePayment()
            }
        })

        tenureViewModel?.verifyStatus?.observe(viewLifecycleOwner, Observer { status ->
        })

        // Each emission shows the tenure revisit snackbar.
        tenureViewModel?.tenureRevisitMessage?.observe(viewLifecycleOwner, { isExpired ->
            ViewUtils.showSnackBar(
                requireContext().resources.getString(R.string.payu_tenure_revisit_message),
                R.drawable.payu_emi,
                requireActivity()
            )
        })

        tenureViewModel?.showTransparentView?.observe(viewLifecycleOwner, Observer {
            if (it) {
                showTransparentOverlay()
            } else {
                // Detaches the listener added by showTransparentOverlay, hides the overlay and
                // clears the touch blocker so the form scrolls again.
                ViewUtils.removeViewTreeListener(layoutListener, addCardLayout)
                transparentView?.visibility = View.GONE
                scrollView?.setOnTouchListener(null)
            }
        })

        // An unhandled true event shows the offer error dialog for the selected payment option and
        // refreshes the offer view.
        tenureViewModel?.offerRemovedEvent?.observe(viewLifecycleOwner, Observer {
            if (it.getContentIfNotHandled() == true) {
                OfferErrorDialog(requireContext()).show(sharedViewModel?.selectedPaymentOption)
                tenureViewModel?.refreshOfferView(true)
            }
        })

        // On an unhandled true event, a snackbar appears only when an offer is selected. It shows
        // the offer's failureReason, or the default not-applicable text. The offer view refreshes
        // either way.
        tenureViewModel?.offerValidationResult?.observe(viewLifecycleOwner, Observer {
            if (it.first.getContentIfNotHandled() == true) {
                if (InternalConfig.selectedOfferInfo != null) {
                    val selectedOfferInfo = InternalConfig.selectedOfferInfo
                    ViewUtils.showSnackBar(
                        selectedOfferInfo?.failureReason
                            ?: requireContext().getString(R.string.payu_offer_not_applicable_on_this),
                        R.drawable.verification,
                        requireActivity(), R.color.payu_color_FCE9E9
                    )
                }
                tenureViewModel?.refreshOfferView(true)
            }
        })

        tenureViewModel?.hideKeyboard?.observe(viewLifecycleOwner, Observer { shouldRefresh ->
            if (shouldRefresh) {
                ViewUtils.hideSoftKeyboard(activity)
            }
        })

        tenureViewModel?.showSaveCardSwitch?.observe(viewLifecycleOwner, { isEvent ->
            switchSaveCardLayout?.visibility = if (isEvent) View.VISIBLE else View.GONE
        })

        tenureViewModel?.isSaveCardFlow?.observe(viewLifecycleOwner, { value ->
            isSaveCardFlow = value
        })

        // Reads a bank code from the option's otherParams map; without the map or a code, nothing
        // is updated.
        tenureViewModel?.feePaymentOption?.observe(viewLifecycleOwner, { paymentOption ->
            paymentOption?.let {
                val additionalCharge = it.otherParams as? HashMap<*, *>

                val bankCode = additionalCharge?.let { map ->
                    Utils.getBankCodeFromMap(map)
                }

                bankCode?.let { binCode ->
                    val totalTaxableAmount =
                        CFManager.getCFandTaxAmount(binCode)
                    val isAdditionalChargedPassedByMerchant =
                        Utils.isAdditionalChargePassedByMerchant()
                    // Uses the CFManager pair as convenience fee and tax only when the merchant
                    // does not pass the additional charge. If neither branch matches, for example
                    // when the pair is null, no update is made.
                    if (totalTaxableAmount != null && isAdditionalChargedPassedByMerchant.not()) {
                        sharedViewModel?.let { viewModel ->
                            viewModel.updateOrderDetails(
                                selectedEmiOption.let { option ->
                                    if (option != null) {
                                        // The principal is the selected option's revisedPrincipal;
                                        // with no option, it is the payment amount minus any
                                        // instant discount (10000 with a 500 discount gives
                                        // 9500.0).
                                        option.revisedPrincipal
                                    } else {
                                        SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.let { amount ->
                                            amount.toDouble() -
                                                    (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                                        }
                                    }
                                },
                                cfAmount = totalTaxableAmount.first,
                                taxAmount = totalTaxableAmount.second,
                                isOfferApplied = InternalConfig.selectedOfferInfo
                                    ?.totalInstantDiscount != null || InternalConfig.emiOfferInfo != null,
                                isEmi = true
                            )
                        }
                    } else if (isAdditionalChargedPassedByMerchant) {
                        // When the merchant passes the additional charge, the totals use the
                        // selected option's charge, flat GST and GST percentage instead of the
                        // CFManager amounts.
                        sharedViewModel?.let { viewModel ->
                            viewModel.updateOrderDetails(
                                selectedEmiOption.let { option ->
                                    if (option != null) {
                                        option.revisedPrincipal
                                    } else {
                                        SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.let { amount ->
                                            amount.toDouble() -
                                                    (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                                        }
                                    }
                                },
                                selectedEmiOption?.additionalCharge ?: 0.0,
                                selectedEmiOption?.cardBinInfo?.gstFlatValue ?: 0.0,
                                selectedEmiOption?.gstPercentageValue,
                                isOfferApplied = InternalConfig.selectedOfferInfo
                                    ?.totalInstantDiscount != null || InternalConfig.emiOfferInfo != null,
                                isEmi = true
                            )
                        }
                    }
                }
            }
        })

        // True refreshes the vault strip. Otherwise the strip shows only while a timer message
        // exists, and the selected option's error is cleared and republished through
        // paymentOptionState.
        sharedViewModel?.showGlobalVault?.observe(viewLifecycleOwner, { shouldObserveVaultPhone ->
            if (shouldObserveVaultPhone == true) {
                updateGlobalVaultView()
            } else {
                if (globalVaultView == null) {
                    globalVaultView =
                        view?.findViewById(R.id.rlGlobalVaultPhoneStting)
                }
                if (sharedViewModel?.globalVaultTimer?.value.isNullOrEmpty().not()) {
                    globalVaultView?.visibility = View.VISIBLE
                    updateGlobalVaultView()
                } else {
                    globalVaultView?.visibility = View.GONE
                }
                sharedViewModel?.let {
                    it.paymentOptionState.value = it.selectedPaymentOption?.also { option ->
                        option.error = ""
                    }
                }
            }
        })

        // Registered last, after the showGlobalVault observer.
        observeVaultPhone()
    }

    /**
     * The timer observer writes the message and phone number and shows the strip when either is
     * non-empty. The phone text and settings icon are hidden when there is no number.
     */
    private fun observeVaultPhone() {
        if (globalVaultView == null) {
            globalVaultView = view?.findViewById(R.id.rlGlobalVaultPhoneStting)
        }

        sharedViewModel?.globalVaultTimer?.observe(viewLifecycleOwner, { message ->
            val timerTextView = globalVaultView?.findViewById<TextView>(R.id.tvTimer)
            val phoneNumberTextView =
                globalVaultView?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
            val settingsIcon = globalVaultView?.findViewById<ImageView>(R.id.ivGvSettings)
            timerTextView?.text = message

            val phoneNumber = sharedViewModel?.getGlobalVaultPhoneNumber()
            phoneNumberTextView?.text = phoneNumber
            if (phoneNumber.isNullOrEmpty()) {
                phoneNumberTextView?.visibility = View.GONE
                settingsIcon?.visibility = View.GONE
            } else {
                phoneNumberTextView?.visibility = View.VISIBLE
                settingsIcon?.visibility = View.VISIBLE
            }
            if (!message.isNullOrEmpty() || !phoneNumber.isNullOrEmpty()) {
                globalVaultView?.visibility = View.VISIBLE
            } else {
                globalVaultView?.visibility = View.GONE
            }
        })
        // If a timer message already exists, it is applied now and the strip is shown even when
        // the phone number is empty.
        if (sharedViewModel?.globalVaultTimer?.value.isNullOrEmpty().not()) {

            val timerTextView = globalVaultView?.findViewById<TextView>(R.id.tvTimer)
            val phoneNumberTextView =
                globalVaultView?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
            val settingsIcon = globalVaultView?.findViewById<ImageView>(R.id.ivGvSettings)
            timerTextView?.text = sharedViewModel?.globalVaultTimer?.value
            val phoneNumber = sharedViewModel?.getGlobalVaultPhoneNumber()
            phoneNumberTextView?.text = phoneNumber
            if (phoneNumber.isNullOrEmpty()) {
                phoneNumberTextView?.visibility = View.GONE
                settingsIcon?.visibility = View.GONE
            } else {
                phoneNumberTextView?.visibility = View.VISIBLE
                settingsIcon?.visibility = View.VISIBLE
            }
            globalVaultView?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the strip when a timer message exists or the phone number is non-null. With an empty
     * message and an empty number, the strip is visible but the settings icon is hidden; the phone
     * text's own visibility is left as it was.
     */
    private fun updateGlobalVaultView() {
        if (globalVaultView == null) {
            globalVaultView = view?.findViewById(R.id.rlGlobalVaultPhoneStting)
        }
        val phoneNumber = sharedViewModel?.getGlobalVaultPhoneNumber()
        val phoneNumberTextView =
            globalVaultView?.findViewById<TextView>(R.id.tvGlobalVaultPhoneNumber)
        val settingsIcon = globalVaultView?.findViewById<ImageView>(R.id.ivGvSettings)
        phoneNumberTextView?.text = phoneNumber
        settingsIcon?.visibility = if (phoneNumber.isNullOrEmpty()) View.GONE else View.VISIBLE
        val message = sharedViewModel?.globalVaultTimer?.value
        if (message.isNullOrEmpty()) {
            if (phoneNumber != null) {
                globalVaultView?.visibility = View.VISIBLE
            } else {
                globalVaultView?.visibility = View.GONE
            }
        } else {
            globalVaultView?.visibility = View.VISIBLE
        }
    }

    private fun showTransparentOverlay() {
        // Attaches a layout listener that ties the overlay to the add-card layout, and keeps it
        // for later removal.
        layoutListener = ViewUtils.attachViewTreeListener(addCardLayout, transparentView)
        transparentView?.visibility = View.VISIBLE
        // Blocks scrolling while the overlay is shown
        scrollView?.setOnTouchListener { view, motionEvent -> true }
    }

    /**
     * Returns without touching the sheet when there are no tenures. Otherwise it creates the
     * adapter once with an EmiSelectionLambda for this fragment, swaps its list on later sheets
     * and attaches it to the sheet's RecyclerView.
     */
    fun setupEmiTenuresList(view: View) {
        if (emiList.isNullOrEmpty()) {
            return
        }

        //Views
        val emiListRecyclerView: RecyclerView? = view.findViewById(R.id.rvEmiTenures)
        val bottomSheetCloseIcon: ImageView? = view.findViewById(R.id.ivCloseIcon)
        bottomSheetCloseIcon?.setOnClickListener { handleBottomSheetClose() }
        emiListRecyclerView?.layoutManager = LinearLayoutManager(context)
        if (emitenuresAdapter == null) {
            emiList?.let {
                emitenuresAdapter =
                    EmiTenuresAdapter(it, EmiSelectionLambda(this))
            }
        } else {
            emiList?.let { it -> emitenuresAdapter?.setList(it) }
        }
        emiListRecyclerView?.adapter = emitenuresAdapter
    }

    /**
     * Tints the nudge button like the pay button, then wires it according to isSaveCardFlow.
     */
    private fun setupSaveCardNudge(view: View) {
        saveCardNudgeButton = view.findViewById(R.id.btnSaveCardNudgePayNow)
        continueWithoutSavingText = view.findViewById(R.id.tvContinueWithoutSaving)
        ViewUtils.updateBackgroundColor(
            requireContext(), saveCardNudgeButton,
            SdkUiInitializer.apiLayer?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )
        ViewUtils.updateButtonTextColor(
            saveCardNudgeButton,
            SdkUiInitializer.apiLayer?.config?.baseTextColor
        )

        // With isSaveCardFlow true (opened from the nudge icon), the button reads Back and
        // "continue without saving" is hidden. Otherwise the button saves and pays, and the text
        // continues without saving.
        if (isSaveCardFlow) {
            saveCardNudgeButton?.text = resources.getString(R.string.payu_back)
            continueWithoutSavingText?.visibility = View.GONE
            saveCardNudgeButton?.setOnClickListener { onNudgeBackClicked(it) }
        } else {
            saveCardNudgeButton?.text = resources.getString(R.string.payu_save_card_and_pay)
            saveCardNudgeButton?.setOnClickListener { onSaveCardAndPayClicked(it) }
            continueWithoutSavingText?.setOnClickListener { onContinueWithoutSaving(it) }
        }
    }

    /**
     * Outside the save card flow, it forces shouldSaveCard to true, then closes the sheet through
     * hideBottomSheet, starts payment and turns layout security off.
     */
    fun onSaveCardAndPayClicked(v: View) {
        tenureViewModel?.let {
            if (!isSaveCardFlow) {
                it.currentEmiOption?.shouldSaveCard = true
            }
            it.hideBottomSheet.value = true
        }
        tenureViewModel?.makePayment()
        CommonUIViewUtils.updateLayoutSecurity(requireActivity(), false)
    }

    /**
     * Closes the sheet and pays, leaving shouldSaveCard as the pay click copied it from the
     * switch.
     */
    fun onContinueWithoutSaving(v: View) {
        tenureViewModel?.let {
            it.hideBottomSheet.value = true
        }
        tenureViewModel?.makePayment()
        CommonUIViewUtils.updateLayoutSecurity(requireActivity(), false)
    }

    /**
     * Only closes the sheet; no payment starts.
     */
    fun onNudgeBackClicked(v: View) {
        tenureViewModel?.let {
            it.hideBottomSheet.value = true
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
