/*
 * Shows a list of banks or payment options (net banking, UPI, EMI and similar) in a RecyclerView
 * whose sections are driven by two view models. The first, PaymentOptionViewModel, is scoped to
 * the activity and shared with other screens; the second, PaymentOptionViewModel2, is scoped to
 * this fragment and built from its arguments. onCreate reads the argument bundle, and
 * onViewCreated builds the adapter, creates both view models and then subscribes to their
 * LiveData. Each observer adds, replaces or updates an AdapterViewSections entry in the adapter,
 * usually also recording it in the local sections list. The adapter calls back into this fragment
 * through the listener interfaces for selection, offer and fee handling, and those callbacks
 * forward the work to the view models.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.NetBankingAdapter
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.OnBankAdapterListener
import com.payu.ui.model.listeners.OnNetBankingAdapterListener
import com.payu.ui.model.listeners.OnOfferDetailsListener
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.models.AdapterViewSections
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.customViews.OfferErrorDialog
import com.payu.ui.view.customViews.OtmSheetBuilder
import com.payu.ui.view.fragments.olw.OlwLoaderBottomSheet
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.OlwBalanceCallback
import com.payu.ui.viewmodel.PaymentOptionViewModel
import com.payu.ui.viewmodel.PaymentOptionViewModel2
import com.payu.ui.viewmodel.ViewModelArgsFactory
import org.json.JSONObject

/**
 * The fragment implements every adapter listener itself, so the same instance is passed into each
 * listener slot of NetBankingAdapter and receives all item, offer and focus callbacks.
 */
class NetBankingFragment : Fragment(), OnNetBankingAdapterListener, OfferApplyListener, OnOfferDetailsListener,
    OnBankAdapterListener {

    /**
     * Filled from the arguments bundle in onCreate; stays null when the key is missing, which
     * getParcelableArrayList reports as null.
     */
    private var savedBanks: ArrayList<PaymentOption>? = null
    private var allBanks: ArrayList<PaymentOption>? = null
    /**
     * When non-empty, the fragment runs in offer mode: the view model is built from this list, and
     * onOfferSectionToggled never adds the Offer section.
     */
    private var offers: ArrayList<PaymentOption>? = null
    private var paymentType: PaymentType? = null
    private var paymentState: PaymentState? = null
    /**
     * Added to the order amount shown in the currency section; Bundle.getDouble gives 0.0 when the
     * key is absent.
     */
    private var additionalCharge: Double = 0.0
    private var isSkuOffer: Boolean = false

    private var recyclerView: RecyclerView? = null
    /**
     * Sections this fragment has handed to the adapter, searched with firstOrNull so an existing
     * section of the same kind can be found and replaced instead of duplicated.
     */
    private val sections = ArrayList<AdapterViewSections>()
    /**
     * Assigned in onViewCreated before any observer or login section is set up; touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var netBankingAdapter: NetBankingAdapter
    /**
     * Activity-scoped, so its state (selected option, login timer, offer flags) is shared with
     * other fragments of the same activity.
     */
    private var flowViewModel: PaymentOptionViewModel? = null
    /**
     * Fragment-scoped and created through ViewModelArgsFactory, so it receives the argument map
     * built in onViewCreated.
     */
    private var optionViewModel: PaymentOptionViewModel2? = null
    /**
     * Gates both addLoginSection and observeLoginTimer; when false, neither adds a login section
     * nor listens to the timer.
     */
    private var showLoginView = false
    /**
     * Set by validateOffer, invoked once validation succeeds in onOfferValidated, and cleared in
     * onDestroy so the callback does not outlive the fragment.
     */
    private var validateOfferListener: ValidateOfferResultListener? = null
    /**
     * Prefixed to every analytics event name logged from this fragment.
     */
    val TAG = NetBankingFragment::class.java.simpleName

    //region Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys leave the list fields null, a wrongly typed value becomes null through as?,
        // and getDouble and getBoolean fall back to 0.0 and false.
        arguments?.apply {
            savedBanks = getParcelableArrayList("savedBanksList")
            allBanks = getParcelableArrayList("allBanksList")
            offers = getParcelableArrayList("offersList")
            paymentType = get("paymentType") as? PaymentType
            paymentState = get("paymentState") as? PaymentState
            additionalCharge = getDouble("additionalCharge")
            isSkuOffer = getBoolean("isSkuOffer")
            showLoginView = getBoolean("showLoginView")
        }
        // Logs the list sizes once per creation; a missing list is logged as null instead of 0.
        context?.let { AnalyticsUtils.logLifecycleEvent(it, TAG, "onCreate", "paymentType=$paymentType paymentState=$paymentState savedBanksCount=${savedBanks?.size} allBanksCount=${allBanks?.size} offersCount=${offers?.size} isSkuOffer=$isSkuOffer additionalCharge=$additionalCharge") }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AnalyticsUtils.logLifecycleEvent(context, TAG, "onAttach")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        context?.let { AnalyticsUtils.logLifecycleEvent(it, TAG, "onCreateView") }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_net_banking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsUtils.logLifecycleEvent(requireContext(), TAG, "onViewCreated")

        // Setting up Recycler View
        recyclerView = view.findViewById(R.id.nbRecyclerView)
        // Uses a LinearLayoutManager, so sections are laid out as a single vertical list.
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())

        //Initializing Adapter class

        netBankingAdapter = NetBankingAdapter(
            paymentState,
            this,
            this,
            this
        )

        // The adapter has to be attached before addLoginSection and the observers run, since all
        // of them push sections into it.
        recyclerView?.adapter = netBankingAdapter
        addLoginSection()

        //viewModel classes initialization
        flowViewModel = requireActivity().run {
            // Scoped to the activity, so this returns the same instance other fragments use rather
            // than creating a private one.
            ViewModelProvider(this).get(PaymentOptionViewModel::class.java)
        } ?: throw Exception("Invalid Activity")

        // Exactly one set of inputs goes to the fragment view model: without offers it gets state,
        // type and the bank list; with offers it gets the offers and the SKU flag.
        val args = hashMapOf<String, Any?>()
        if (offers.isNullOrEmpty()) {
            paymentState?.let { args.put("paymentState", it) }
            paymentType?.let { args.put("paymentType", it) }
            allBanks?.let { args.put("allBanksList", it) }
        } else {
            offers?.let {
                args.put("offersList", it)
                args.put("isSkuOffer", isSkuOffer)
            }
        }
        val factory = ViewModelArgsFactory(requireActivity().application, args)
        // Scoped to this fragment, so the factory arguments are used only the first time the
        // instance is created.
        optionViewModel = ViewModelProvider(this, factory).get(PaymentOptionViewModel2::class.java)

        //Update to Kibana
        if (optionViewModel?.isL3Flow == true) {
            flowViewModel?.setLabelToShowOnKibana("L3 ${paymentType?.name}")
        } else {
            flowViewModel?.setLabelToShowOnKibana("L2 ${paymentType?.name}")
        }

        //Observing ViewModels
        observeViewModels()
    }

    override fun onStart() {
        super.onStart()
        context?.let { AnalyticsUtils.logLifecycleEvent(it, TAG, "onStart") }
    }

    override fun onResume() {
        super.onResume()
        context?.let { AnalyticsUtils.logLifecycleEvent(it, TAG, "onResume") }
    }

    override fun onPause() {
        context?.let { AnalyticsUtils.logLifecycleEvent(it, TAG, "onPause") }
        super.onPause()
    }

    override fun onStop() {
        context?.let { AnalyticsUtils.logLifecycleEvent(it, TAG, "onStop") }
        super.onStop()
    }

    override fun onDestroyView() {
        AnalyticsUtils.logLifecycleEvent(requireContext(), TAG, "onDestroyView")
        recyclerView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        context?.let { AnalyticsUtils.logLifecycleEvent(it, TAG, "onDestroy") }
        validateOfferListener = null
        super.onDestroy()
    }

    override fun onDetach() {
        AnalyticsUtils.logLifecycleEvent(requireContext(), TAG, "onDetach")
        super.onDetach()
    }

    //endregion

    //region ViewModel Observers

    /**
     * Observe viewModels
     *
     */
    fun observeViewModels() {
        // All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again on the next onViewCreated.
        optionViewModel?.resetBankSelection?.observe(viewLifecycleOwner) { onResetBankSelectionRequested(it) }
        optionViewModel?.allBanksText?.observe(viewLifecycleOwner) { onAllBanksTextChanged(it) }
        optionViewModel?.allBanksIcon?.observe(viewLifecycleOwner) { onAllBanksIconChanged(it) }
        optionViewModel?.showUpiCollectView?.observe(viewLifecycleOwner) { onUpiCollectViewChanged(it) }
        optionViewModel?.showTezOmniView?.observe(viewLifecycleOwner) { onTezOmniViewToggled(it) }
        optionViewModel?.showOfferViewInUpiCollect?.observe(viewLifecycleOwner) { onOfferViewInUpiCollectToggled(it) }
        optionViewModel?.showAddNewCardSection?.observe(viewLifecycleOwner) { onAddNewCardToggled(it) }
        optionViewModel?.bankList?.observe(viewLifecycleOwner) { onBankListChanged(it) }
        // Offer data reaches the adapter through two paths: plain offers here and SKU offers on
        // the next line, each pushed as a whole list.
        optionViewModel?.offerList?.observe(viewLifecycleOwner) { onOfferListChanged(it) }
        optionViewModel?.skuOfferList?.observe(viewLifecycleOwner) { onSkuOfferListChanged(it) }
        optionViewModel?.hideSearchView?.observe(viewLifecycleOwner) { onHideSearchViewChanged(it) }
        optionViewModel?.showSearchBar?.observe(viewLifecycleOwner) { onSearchSectionToggled(it) }
        optionViewModel?.summaryText?.observe(viewLifecycleOwner) { onOfferSummaryChanged(it) }
        optionViewModel?.showOTMMessageView?.observe(viewLifecycleOwner) { onOtmMessageToggled(it) }
        // The offer section and offer state come from the shared view model, so offer changes made
        // on other screens also reach this list.
        flowViewModel?.showOfferView?.observe(viewLifecycleOwner) { onOfferSectionToggled(it) }
        flowViewModel?.updateOfferState?.observe(viewLifecycleOwner) { onOfferStateChanged(it) }
        optionViewModel?.displayTopBanks?.observe(viewLifecycleOwner) { onDisplayTopBanksChanged(it) }
        // changeOfferEvent and validateOfferEvent are observed on both view models, further down
        // as well, and both routes lead to the same handlers; Event.getContentIfNotHandled ensures
        // each event value is acted on only once.
        optionViewModel?.changeOfferEvent?.observe(viewLifecycleOwner) { onOfferChangeRequested(it) }
        optionViewModel?.validateOfferEvent?.observe(viewLifecycleOwner) { onOfferValidated(it) }
        optionViewModel?.resetOfferList?.observe(viewLifecycleOwner) { onRemoveOffersRequested(it) }
        optionViewModel?.offerErrorEvent?.observe(viewLifecycleOwner) { onOfferErrorShown(it) }
        optionViewModel?.networkCallBottomSheetDialog?.observe(viewLifecycleOwner) { onProgressDialogChanged(it) }
        optionViewModel?.showMiniLoader?.observe(viewLifecycleOwner) { onProgressDialogEventChanged(it) }
        flowViewModel?.refreshEmi?.observe(viewLifecycleOwner) { onEmiRefresh(it) }
        flowViewModel?.showTpvAccountView?.observe(viewLifecycleOwner) { onTpvAccountInfoChanged(it) }
        flowViewModel?.shouldReloginUser?.observe(viewLifecycleOwner) { onLoginStateChanged(it) }
        flowViewModel?.paymentOptionSelected?.observe(viewLifecycleOwner) { onPaymentOptionSelectedChanged(it) }
        optionViewModel?.paymentOptionSelectedForOffer?.observe(viewLifecycleOwner) { onOfferPaymentOptionChanged(it) }
        flowViewModel?.clearPaymentOption?.observe(viewLifecycleOwner) { onPaymentOptionCleared(it) }
        flowViewModel?.changeOfferEvent?.observe(viewLifecycleOwner) { onOfferChangeRequested(it) }
        flowViewModel?.validateOfferEvent?.observe(viewLifecycleOwner) { onOfferValidated(it) }
        // Runs last so that the adapter and any sections added above are already in place before a
        // running timer restores the login section.
        observeLoginTimer()
    }

    /**
     * Observes the login OTP timer and restores the login section when a timer is already running
     */
    fun observeLoginTimer() {
        // Without the login view, the timer is neither observed nor restored.
        if (!showLoginView) return
        flowViewModel?.loginGenerateOtpTimer?.observe(viewLifecycleOwner) { onLoginTimerChanged(it) }
        // Reads the current timer right away so that a countdown already running when the view is
        // recreated is shown at once.
        val timerString = flowViewModel?.loginGenerateOtpTimer?.value
        if (!timerString.isNullOrEmpty()) {
            // Updates an existing login section in place; otherwise adds a new one carrying the
            // timer and phone number.
            val loginSection = sections.firstOrNull { it is AdapterViewSections.LoginSection }
            val phone = flowViewModel?.getPhoneNumber()
            if (loginSection != null) {
                (loginSection as? AdapterViewSections.LoginSection)?.setTimerString(timerString)
                (loginSection as? AdapterViewSections.LoginSection)?.setPhoneNumber(phone)
                // findIndexOfSection returns -1 when the adapter does not hold this section, in
                // which case no update is attempted.
                val sectionIndex = netBankingAdapter.findIndexOfSection(loginSection)
                if (sectionIndex != -1) {
                    AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG updateSection LoginSection restore", "phone=$phone timer=$timerString index=$sectionIndex")
                    netBankingAdapter.updateSection(sectionIndex, loginSection)
                    // Passing a payload makes RecyclerView rebind the existing item with that
                    // payload rather than treat it as a full change.
                    netBankingAdapter.notifyItemChanged(sectionIndex, "NO_ANIM")
                }
            } else {
                val newLoginSection = AdapterViewSections.LoginSection(background = false, timerString, phone)
                sections.add(newLoginSection)
                AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG addSection LoginSection restore", "phone=$phone timer=$timerString")
                netBankingAdapter.addSection(newLoginSection)
            }
        }
    }

    //endregion

    //region Observe ViewModel Methods

    /**
     * Adds or removes the currency selection (MCP) section
     *
     * @param state visibility of the section*/
    fun onAddNewCardToggled(state: Boolean) {
        // Only the first AddNewCard section in the local list is considered.
        var addNewCardView = sections.firstOrNull { section -> section is AdapterViewSections.AddNewCard }

        if (state) {
            val apiLayer = SdkUiInitializer.apiLayer
            // The amount shown is the order amount plus the extra charge. For example, "100.00"
            // with additionalCharge 5.5 gives 105.5; a non-numeric amount yields null, so null is
            // passed to the formatter.
            var amount: Double? = apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull()
            amount = amount?.plus(additionalCharge)

            // Drops any AddNewCard already in the adapter before adding the new one, so the
            // adapter does not show two of them.
            if (addNewCardView != null) netBankingAdapter.removeSections(addNewCardView)
            addNewCardView = AdapterViewSections.AddNewCard(
                context?.getString(R.string.payu_choose_currency_to_pay),
                context?.getString(R.string.payu_equivalent_to_amount, Utils.formatAmount(amount?.toString())),
                arrowEnable = true,
                arrowIconEnable = false,
                addIcon = R.drawable.payu_all_currencies,
                arrowRotation = true,
                addNewCardEnable = true
                )

            sections.add(addNewCardView)
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG addSection MCP", "title=${addNewCardView.title}")
            netBankingAdapter.addSection(addNewCardView)
        } else if (addNewCardView != null) {
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG removeSections MCP AddNewCard")
            netBankingAdapter.removeSections(addNewCardView)
        }
    }

    private fun onAllBanksTextChanged(state: String?) {
        // Null text is ignored and leaves the adapter's current text unchanged.
        state?.let {
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setAllBanksText", it)
            netBankingAdapter.setAllBanksText(it)
        }
    }

    private fun onAllBanksIconChanged(iconRes: Int?) {
        // A null icon is forwarded as is; how the adapter treats it is up to setAllBanksIcon.
        AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setAllBanksIcon", "iconRes=$iconRes")
        netBankingAdapter.setAllBanksIcon(iconRes)
    }

    private fun onTezOmniViewToggled(state: Boolean) {
        AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setShowTezOmniView", "show=$state")
        netBankingAdapter.setShowTezOmniView(state)
    }

    private fun onOfferViewInUpiCollectToggled(state: Boolean) {
        AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setShowOfferViewInUPICollect", "show=$state")
        netBankingAdapter.setShowOfferViewInUPICollect(state)
    }

    private fun onHideSearchViewChanged(hideSearchView: Boolean) {
        AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setHideSearchView", "hide=$hideSearchView")
        netBankingAdapter.setHideSearchView(hideSearchView)
    }

    /**
     * The flag works inverted: true removes the search section, and false removes any existing one
     * and then adds a fresh SearchSection. For example, false followed by true leaves no search
     * section in the adapter.
     */
    private fun onSearchSectionToggled(state: Boolean) {
        var searchSection = sections.firstOrNull { section -> section is AdapterViewSections.SearchSection }

        if (searchSection != null) {
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG removeSections SearchSection", "hideHeader=$searchSection")
            netBankingAdapter.removeSections(searchSection)
        }

        if (!state) {
            searchSection = AdapterViewSections.SearchSection()
            sections.add(searchSection)
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG addSection SearchSection")
            netBankingAdapter.addSection(searchSection)
        }
    }

    private fun onOtmMessageToggled(state: Boolean) {
        // Only adds; a false value never removes an OTM section that was added earlier.
        if (state) {
            val otmMessage = AdapterViewSections.OTMMessageView(getString(R.string.payu_setup_otm), getString(R.string.payu_setup_otm_message))
            sections.add(otmMessage)
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG addSection OTMMessageView")
            netBankingAdapter.addSection(otmMessage)
        }
    }

    private fun onResetBankSelectionRequested(state: Boolean) {
        // Only true triggers a reset; false is ignored.
        if (state) {
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setResetBankSelection")
            netBankingAdapter.setResetBankSelection()
        }
    }

    private fun onTpvAccountInfoChanged(state: Boolean) {
        if (state) {
            // Account tiles come from the shared view model's saved card list, or an empty list
            // when that is null.
            val options = flowViewModel?.getSavedCardList() ?: arrayListOf()
            val tpvAccountView = AdapterViewSections.TpvAccountView(options)
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setTpvAccountInfoView", "tilesCount=${options.size} paymentType=$paymentType")
            // Both boolean arguments are true only for UPI and false for every other payment type.
            netBankingAdapter.setTpvAccountInfoView(tpvAccountView, paymentType == PaymentType.UPI, paymentType == PaymentType.UPI)
        }
    }

    private fun onOfferSummaryChanged(summary: String?) {
        // A null or empty summary leaves any existing Summary section untouched.
        if (!summary.isNullOrEmpty()) {
            // Removes the old Summary from both the adapter and the local list before adding the
            // new one, so at most one summary is kept.
            var newSummary = sections.firstOrNull { section -> section is AdapterViewSections.Summary }
            if (newSummary != null) {
                AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG removeSections Summary")
                netBankingAdapter.removeSections(newSummary)
                sections.remove(newSummary)
            }
            newSummary = AdapterViewSections.Summary(title = summary)
            sections.add(newSummary)
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG addSection Summary", "title=$summary")
            netBankingAdapter.addSection(newSummary)
        }
    }

    private fun onOfferSectionToggled(state: Boolean?) {
        // Any existing Offer section is always removed first, whatever the new state is.
        var offerView = sections?.firstOrNull { section -> section is AdapterViewSections.Offer }
        if (offerView != null) {
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG removeSections Offer")
            netBankingAdapter.removeSections(offerView)
            sections.remove(offerView)
        }
        // Re-adds the Offer section only when it is requested and the fragment was not given an
        // offers list, so offer mode never shows it. A null state counts as false.
        if (state == true && offers.isNullOrEmpty()) {
            offerView = AdapterViewSections.Offer()
            sections.add(offerView)
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG addSection Offer")
            netBankingAdapter.addSection(offerView)
        }
    }

    private fun onOfferStateChanged(state: Boolean) {
        // UPI refreshes the offers UI on every change, true or false; the other payment types
        // react only when the state is true.
        if (paymentType == PaymentType.UPI) {
            paymentType?.let { optionViewModel?.updateOffersUi(it) }
        } else if (state) {
            paymentType?.let {
                // When no offer is selected, the comparison with false fails, so the adapter is
                // not cleared and only the offers UI is refreshed.
                if (InternalConfig.selectedOfferInfo?.isAutoApply == false) {
                    AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setClearBankAdapter+setOfferUpdated", "isAutoApply=${InternalConfig.selectedOfferInfo?.isAutoApply}")
                    netBankingAdapter.setClearBankAdapter()
                    netBankingAdapter.setOfferUpdated(true)
                }
                optionViewModel?.updateOffersUi(it)
            }
        }
    }

    private fun onOfferListChanged(list: ArrayList<PaymentOption>?) {
        // A null list is ignored; otherwise the whole list replaces the adapter's offer data.
        list?.let {
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setOfferListData", "count=${it.size}")
            netBankingAdapter.setOfferListData(it)
        }
    }

    private fun onSkuOfferListChanged(list: ArrayList<PaymentOption>?) {
        list?.let {
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setSkuOfferListData", "count=${it.size}")
            netBankingAdapter.setSkuOfferListData(it)
        }
    }

    private fun onBankListChanged(list: ArrayList<PaymentOption>?) {
        // Three outcomes follow: the list shown as is when account info exists, a back navigation
        // when there is nothing to show, or top banks and filtered banks for the other cases.
        AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG adapterList", "count=${list?.size} paymentType=$paymentType hasAccountInfo=${!InternalConfig.userAccountInfoList.isNullOrEmpty()}")
        // With user account info present, a non-empty list is shown unchanged, skipping the
        // top-bank split and the UPI intent filtering below.
        if (!list.isNullOrEmpty() && !InternalConfig.userAccountInfoList.isNullOrEmpty()) {
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setBankListData accountInfo", "count=${list.size}")
            netBankingAdapter.setBankListData(list)
            return
        }
        // An empty or null list leaves this screen: it triggers a back event, resets the bank
        // selection and sends a change-offer event with false.
        if (list.isNullOrEmpty()) {
            optionViewModel?.onBackEvent()
            optionViewModel?.apply {
                resetBankSelection.value = true
                changeOfferEvent.value = Event(false)
            }
        } else {
            // For NB, top banks and other banks both come from Utils, and the incoming list is
            // replaced by Utils.getOtherBanksList.
            val topBanks = if (paymentType == PaymentType.NB) Utils.getTopBankList() else ArrayList<PaymentOption>()
            var banksList: ArrayList<PaymentOption> = list
            var topBanksSection: AdapterViewSections.TopBanks? = null
            if (paymentType == PaymentType.NB) {
                banksList = Utils.getOtherBanksList()
                val type = paymentType
                if (topBanks.isNotEmpty() && type != null) {
                    // A TopBanks section is built only when there are top banks and the type is
                    // known.
                    topBanksSection = AdapterViewSections.TopBanks(type, topBanks, paymentState, childFragmentManager, this, this)
                }
            }
            // For UPI, the shown list comes from Utils.getUpiIntentList instead of the incoming
            // list.
            val banksFilteredList = if (paymentType == PaymentType.UPI) Utils.getUpiIntentList() else banksList

            // Without any UPI intent apps, go straight to the UPI collect flow
            val isCollectViewShown = optionViewModel?.showUpiCollectView?.value == true || optionViewModel?.showTezOmniView?.value == true
            if (isCollectViewShown && paymentType == PaymentType.UPI && banksFilteredList.isEmpty()) {
                addNewCard()
                return
            }

            // The screen is left only when both top banks and the filtered list are empty. For
            // example, NB with 5 top banks and no other banks still shows the top banks section.
            if (topBanks.isEmpty() && banksFilteredList.isEmpty()) {
                optionViewModel?.onBackEvent()
                optionViewModel?.apply {
                    resetBankSelection.value = true
                    changeOfferEvent.value = Event(false)
                }
            } else {
                AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setBankListData filtered", "count=${banksFilteredList.size} topBanksCount=${topBanks.size}")
                netBankingAdapter.setBankListData(banksFilteredList)
            }
            // Added after the bank list data is set; it is non-null only when top banks exist,
            // which also means the back branch above was not taken.
            topBanksSection?.let {
                sections.add(it)
                AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG updateTopBanks", "count=${topBanks.size}")
                netBankingAdapter.updateTopBanks(it)
            }
        }
    }

    private fun onLoginStateChanged(state: Boolean) {
        // False is treated as a logout; true rebuilds the login section through addLoginSection.
        if (!state) {
            val loginSection = sections?.firstOrNull { it is AdapterViewSections.LoginSection }
            if (loginSection != null) {
                // Without a running OTP timer the login section is removed; with a timer it stays,
                // updated with whatever phone number the view model now returns.
                if (flowViewModel?.loginGenerateOtpTimer?.value.isNullOrEmpty()) {
                    AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG removeSections LoginSection logout")
                    netBankingAdapter.removeSections(loginSection)
                    sections?.remove(loginSection)
                } else {
                    val phone = flowViewModel?.getPhoneNumber()
                    (loginSection as? AdapterViewSections.LoginSection)?.setPhoneNumber(phone)
                    val sectionIndex = netBankingAdapter.findIndexOfSection(loginSection)
                    if (sectionIndex != -1) {
                        AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG updateSection LoginSection logout", "phone=$phone index=$sectionIndex")
                        netBankingAdapter.updateSection(sectionIndex, loginSection)
                        netBankingAdapter.notifyItemChanged(sectionIndex, "NO_ANIM")
                    }
                }
            }
            // Clears any error text on the selected option and re-posts it, so observers such as
            // onPaymentOptionSelectedChanged refresh that item.
            flowViewModel?.apply {
                selectedPaymentOption?.apply { error = "" }
                paymentOptionSelected.value = selectedPaymentOption
            }
        } else {
            addLoginSection() // adds login view based on conditions
        }
    }

    private fun onLoginTimerChanged(timerString: String?) {
        // Updates the existing login section in place; without one, a section is added only if
        // there is a timer or a phone number to show.
        val loginSection = sections.firstOrNull { it is AdapterViewSections.LoginSection }
        val phone = flowViewModel?.getPhoneNumber()
        if (loginSection != null) {
            (loginSection as? AdapterViewSections.LoginSection)?.setTimerString(timerString)
            (loginSection as? AdapterViewSections.LoginSection)?.setPhoneNumber(phone)
            val sectionIndex = netBankingAdapter.findIndexOfSection(loginSection)
            if (sectionIndex != -1) {
                AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG updateSection LoginSection timer", "phone=$phone timer=$timerString index=$sectionIndex")
                netBankingAdapter.updateSection(sectionIndex, loginSection)
                netBankingAdapter.notifyItemChanged(sectionIndex, "NO_ANIM")
            }
        } else if (!timerString.isNullOrEmpty() || phone != null) {
            val newLoginSection = AdapterViewSections.LoginSection(background = false, timerString, phone)
            sections.add(newLoginSection)
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG addSection LoginSection timer", "phone=$phone timer=$timerString")
            netBankingAdapter.addSection(newLoginSection)
        }
    }

    private fun onPaymentOptionSelectedChanged(selectedPaymentOption: PaymentOption?) {
        // A null selection is ignored; otherwise the adapter shows the option's error state on its
        // list item.
        selectedPaymentOption?.let {
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setErrorOnBankListItem", "bank=${it.bankName} type=${it.paymentType} isBankDown=${it.isBankDown}")
            netBankingAdapter.setErrorOnBankListItem(it)
        }
    }

    private fun onPaymentOptionCleared(state: Boolean) {
        // Offers are cleared only when the clear flag is true and an option is actually selected
        // in the shared view model.
        if (state && flowViewModel?.selectedPaymentOption != null) {
            optionViewModel?.clearOffers()
        }
    }

    private fun onUpiCollectViewChanged(state: Boolean) {
        // Only a true value builds the UPI collect entry; false changes nothing.
        if (!state) return

        var addNewCardView = sections.firstOrNull { section -> section is AdapterViewSections.AddNewCard }
        // Any AddNewCard is removed from the adapter, and the replacement is passed through
        // setUpiCollectView rather than addSection.
        if (addNewCardView != null) {
            netBankingAdapter.removeSections(addNewCardView)
        }

        val title = optionViewModel?.let {
            // Requires paymentOptionList to be non-null, since the !! throws otherwise. Having UPI
            // or UPITPV together with TEZOMNI gives the id-or-phone title, UPI or UPITPV alone the
            // id title, and anything else the phone title.
            val isUpiId = Utils.isPaymentOptionAvailable(it.paymentOptionList!!, "UPI") || Utils.isPaymentOptionAvailable(it.paymentOptionList!!, "UPITPV")
            if (isUpiId && Utils.isPaymentOptionAvailable(it.paymentOptionList!!, "TEZOMNI")) {
                it.applicationContext.getString(R.string.payu_pay_by_upi_id_or_phone_number)
            } else if (Utils.isPaymentOptionAvailable(it.paymentOptionList!!, "UPI") || Utils.isPaymentOptionAvailable(it.paymentOptionList!!, "UPITPV")) {
                it.applicationContext.getString(R.string.payu_pay_by_upi_id)
            } else {
                it.applicationContext.getString(R.string.payu_pay_by_phone_number)
            }
        }

        addNewCardView = AdapterViewSections.AddNewCard(
            title, context?.getString(R.string.payu_or_phone_number),
            arrowEnable = true,
            arrowIconEnable = true,
            arrowIcon = R.drawable.payu_add_icon,
            addIcon = R.drawable.payu_upi,
            arrowRotation = false,
            addNewCardEnable = true
        )
        AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setUpiCollectView", "title=${addNewCardView.title}")
        netBankingAdapter.setUpiCollectView(addNewCardView)
    }

    /**
     * Marks no cost EMI and offer availability on the EMI options and refreshes the list
     *
     * @param triggered flag to check whether the EMI options should be refreshed
     */
    private fun onEmiRefresh(triggered: Boolean) {
        // Runs only for a triggered refresh while this fragment shows EMI; other payment types
        // ignore the flag.
        if (triggered && paymentType == PaymentType.EMI) {
            optionViewModel?.let { optionViewModel ->
                optionViewModel.paymentOptionList?.forEach {
                    it.optionList?.forEach { bankCategory ->
                        if (bankCategory.optionList.isNullOrEmpty()) {
                            // The casts to HashMap and EMIOption assume EMI data; any other option
                            // type throws ClassCastException here.
                            val bankCode = ((bankCategory.otherParams) as HashMap<String, String>)["bankCode"]
                            // A match marks the top option and the category, so the flag shows up
                            // at every level above the matching bank.
                            InternalConfig.noCostEmi?.let { itList ->
                                if (itList.contains(bankCode)) {
                                    (it as EMIOption).isNoCostEmi = true
                                    (bankCategory as EMIOption).isNoCostEmi = true
                                }
                            }
                            InternalConfig.offerBankListEmi?.let { itList ->
                                if (itList.contains(bankCode)) {
                                    (it as EMIOption).isOfferAvailable = true
                                    (bankCategory as EMIOption).isOfferAvailable = true
                                }
                            }
                        } else {
                            // When any child's bankCode is in noCostEmi, that child, its category
                            // and the top option are all marked as no cost.
                            bankCategory.optionList?.forEach { paymentOption ->
                                val bankCode = ((paymentOption.otherParams) as HashMap<String, String>)["bankCode"]
                                InternalConfig.noCostEmi?.let { itList ->
                                    if (itList.contains(bankCode)) {
                                        (it as EMIOption).isNoCostEmi = true
                                        (bankCategory as EMIOption).isNoCostEmi = true
                                        (paymentOption as EMIOption).isNoCostEmi = true
                                    }
                                }
                                InternalConfig.offerBankListEmi?.let { itList ->
                                    if (itList.contains(bankCode)) {
                                        (it as EMIOption).isOfferAvailable = true
                                        (bankCategory as EMIOption).isOfferAvailable = true
                                    }
                                }
                            }
                        }
                    }
                }
                // Republishes the EMI option list so that observers pick up the changed flags.
                optionViewModel.setOptionListByPaymentType(PaymentType.EMI)
            }
            AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG notifyDataSetChanged EMI refresh")
            // A full refresh is used because the flags may have changed on any item.
            netBankingAdapter.notifyDataSetChanged()
        }
    }

    private fun onDisplayTopBanksChanged(state: Boolean) {
        AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG setDisplayTopBanks", "show=$state")
        netBankingAdapter.setDisplayTopBanks(state)
    }

    private fun onRemoveOffersRequested(state: Boolean) {
        // Only true removes offers; false is ignored.
        if (state) removeOffers()
    }

    private fun onProgressDialogChanged(state: Boolean) {
        if (state) ViewUtils.showProgressDialog(context) else ViewUtils.hideProgressDialog()
    }

    private fun onProgressDialogEventChanged(event: Event<Boolean>) {
        // An event that was already handled returns null and therefore hides the dialog, so a
        // re-delivered true never shows it again.
        if (event.getContentIfNotHandled() == true) ViewUtils.showProgressDialog(context) else ViewUtils.hideProgressDialog()
    }

    private fun onOfferChangeRequested(event: Event<Boolean>) {
        // Handled events are skipped. A false value while a user-selected offer exists
        // recalculates the savings and still shows the change-offer view; every other value is
        // passed straight through.
        event.getContentIfNotHandled()?.let { state ->
            if (!state && InternalConfig.userSelectedOfferInfo != null) {
                flowViewModel?.recalculateSelectedOfferSaving()
                flowViewModel?.showChangeOfferView(true)
            } else {
                flowViewModel?.showChangeOfferView(state)
            }
        }
    }

    private fun onOfferValidated(event: Event<Boolean>) {
        // Acts only on a fresh true event while a payment option is selected: it reports success
        // to the stored listener and then opens the offer error dialog for that option.
        if (event.getContentIfNotHandled() == true &&
                InternalConfig.isPaymentOptionSelected
            ) {
                validateOfferListener?.onValidateOfferResponse(true)
                OfferErrorDialog(requireContext()).showDialog(flowViewModel?.selectedPaymentOption)
            }
    }

    private fun onOfferPaymentOptionChanged(paymentOption: PaymentOption?) {
        if (paymentOption != null) {
            val apiLayer = SdkUiInitializer.apiLayer
            var amount = apiLayer?.payUPaymentParams?.amount?.toDouble()
            amount = amount?.minus(InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
            val isCfPassedByMerchant = Utils.isAdditionalChargePassedByMerchant()
            // Fee combinations take priority when the merchant does not pass the charge. Otherwise
            // a charge is pulled only when both the static charge and GST are non-null and
            // non-zero; failing both, nothing is pulled.
            if (paymentOption.feeCombinations != null && !isCfPassedByMerchant) {
                val cfAndTaxAmount = CFManager.getCFandTaxAmountFromFeeComb(paymentOption.feeCombinations!!)
                flowViewModel?.pullCF(
                    amount = amount, dynamicCf = cfAndTaxAmount?.first, dynamicTax = cfAndTaxAmount?.second,
                    isCfPassedByMerchant = InternalConfig.selectedOfferInfo != null
                )
            } else if (paymentOption.additionalCharge != null && paymentOption.additionalCharge != 0.0 &&
                    paymentOption.gstValue != null && paymentOption.gstValue != 0.0
                ) {
                    flowViewModel?.pullCF(
                        amount = amount, cf = paymentOption.additionalCharge,
                        tax = paymentOption.gstValue,
                        taxDesc = paymentOption.gstPercentageValue,
                        isCfPassedByMerchant = InternalConfig.selectedOfferInfo != null
                    )
                }
        }
    }

    /**
     * Removes any existing login section and then rebuilds it, so at most one login section is
     * kept.
     */
    fun addLoginSection() {
        if (showLoginView) {
            val section = sections.firstOrNull { section -> section is AdapterViewSections.LoginSection }
            if (section != null) {
                netBankingAdapter.removeSections(section)
                sections.remove(section)
            }

            val phone = flowViewModel?.getPhoneNumber()
            val timerString = flowViewModel?.loginGenerateOtpTimer?.value
            val showTimerView = !timerString.isNullOrEmpty()
            // A section is added only if there is a phone number or a running timer to display.
            if (phone != null || showTimerView) {
                val loginSection = AdapterViewSections.LoginSection(background = false, timerString, phone)
                sections.add(loginSection)
                AnalyticsUtils.logEventNameForKibana(requireContext(), "$TAG addSection LoginSection", "phone=$phone hasTimer=$showTimerView")
                netBankingAdapter.addSection(loginSection)
            }
        }
    }

    private fun onOfferErrorShown(event: Pair<Event<Boolean>, String?>) {
        // A fresh true event shows a snackbar. With a selected offer, the text is its failure
        // reason or a default string; otherwise it is the message carried in the pair, and nothing
        // is shown when that is null.
        if (event.first.getContentIfNotHandled() == true) {
            if (InternalConfig.selectedOfferInfo != null) {
                val message = InternalConfig.selectedOfferInfo?.failureReason
                    ?: requireContext().getString(R.string.payu_offer_not_applicable_on_this)
                ViewUtils.showSnackBar(message, R.drawable.verification, requireActivity(), R.color.payu_color_FCE9E9)
            } else {
                event.second?.let { ViewUtils.showSnackBar(it, R.drawable.verification, requireActivity(), R.color.payu_color_FCE9E9) }
            }
        }
    }

    //endregion

    //region Offers Methods

    override fun removeOffers() {
        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG removeOffers", "hasUserSelectedOffer=${InternalConfig.userSelectedOfferInfo != null}") }
        // Marks the adapter's offer state as updated, drops the user's chosen offer, hides the
        // change-offer view and asks the view model to clear its offers.
        netBankingAdapter.setOfferUpdated(true)
        InternalConfig.userSelectedOfferInfo = null
        flowViewModel?.showChangeOfferView(false, false)
        optionViewModel?.clearOffers(true)
    }

    override fun updateOffer() {
        // Delegates the offer update to the shared view model.
        flowViewModel?.updateSelectedOffer()
    }

    override fun removeOffer() {
        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG removeOffer", "isAutoApply=${InternalConfig.selectedOfferInfo?.isAutoApply} isPaymentOptionSelected=${InternalConfig.isPaymentOptionSelected} hasUserSelectedOffer=${InternalConfig.userSelectedOfferInfo != null}") }
        // Acts only for an auto-applied offer before any payment option is selected. It then
        // either restores the user's own offer with recalculated savings or hides the change-offer
        // view and refreshes the offers UI.
        if (InternalConfig.selectedOfferInfo?.isAutoApply == true && !InternalConfig.isPaymentOptionSelected) {
            if (InternalConfig.userSelectedOfferInfo != null) {
                flowViewModel?.recalculateSelectedOfferSaving()
                flowViewModel?.showChangeOfferView(true)
            } else {
                flowViewModel?.showChangeOfferView(false)
                paymentType?.let { optionViewModel?.updateOffersUi(it) }
            }
        }
    }

    override fun removeOffer(isAutoApply: Boolean) {
        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG removeOffer", "isAutoApply=$isAutoApply") }
        optionViewModel?.let {
            // Resets the bank selection and sends a change-offer event carrying the opposite of
            // isAutoApply. onOfferChangeRequested receives that event; for auto-apply the false
            // value restores a user-selected offer if there is one.
            it.resetBankSelection.value = true
            it.changeOfferEvent.value = Event(!isAutoApply)
        }
    }

    override fun showChangeOfferView(state: Boolean, isSkuOffer: Boolean) {
        // Forwards directly to the shared view model.
        flowViewModel?.showChangeOfferView(state, isSkuOffer)
    }

    override fun updateSelectedOfferForUserSelected() {
        // Recalculates the savings of the user-selected offer in the shared view model.
        flowViewModel?.recalculateSelectedOfferSaving()
    }

    override fun validateOffer(paymentOption: PaymentOption, validateOfferResultListener: ValidateOfferResultListener) {
        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG validateOffer", "bank=${paymentOption.bankName} type=${paymentOption.paymentType} additionalCharge=${paymentOption.additionalCharge}") }
        // The listener is kept until the validateOfferEvent observer calls it; it is not invoked
        // here.
        validateOfferListener = validateOfferResultListener
        // Records the option in the fragment view model before the shared view model starts
        // checking eligibility.
        optionViewModel?.selectedPaymentOption = paymentOption
        flowViewModel?.validateOfferEligibility(paymentOption, true)
    }

    //endregion

    //region Custom Methods

    override fun fetchCf(paymentOption: PaymentOption?) {
        if (paymentOption != null) {
            // Reads pg and bankCode from otherParams; a missing map or key gives null. The pg
            // value decides the offer category passed to the fee lookup.
            val pg = Utils.getValueFromPaymentOption("pg", paymentOption.otherParams as? HashMap<String, String>) as String?
            val bankCode = Utils.getValueFromPaymentOption("bankCode", paymentOption.otherParams as? HashMap<String, String>) as String?
            val offerType = Utils.getCategoryForOffer(pg)
            flowViewModel?.fetchCfForPaymentOption(
                paymentType = offerType, bankCode = bankCode, payUPaymentOption = paymentOption
            )
        }
    }

    /**
     * Called when a bank or payment option is selected from the list
     *
     * @param paymentOption user selected payment option
     * @param isOfferValid  whether the offer on the selected option is valid
     * @param isTopItem     whether the option was selected from the top banks section
     */
    override fun itemSelected(paymentOption: PaymentOption, isOfferValid: Boolean, isTopItem: Boolean) {

        // Null when otherParams is not a HashMap; an empty code is then used for the dynamic fee
        // lookup.
        val ibiboCode: String? = (paymentOption.otherParams as? HashMap<String, String>)?.let { Utils.getBankCodeFromMap(it) }
        // These flags are what itemUnSelected checks before it clears the selection.
        if (isTopItem) {
            optionViewModel?.topHighlighted = true
        } else {
            optionViewModel?.otherHighlighted = true
        }
        val dynamicCFandTax = CFManager.getCFandTaxAmount(ibiboCode ?: "")
        val isCfPassedByMerchant = Utils.isAdditionalChargePassedByMerchant()
        // Dynamic fee and tax are used only when a value exists for this code, pricing live mode
        // is on for the option's mode, and the merchant does not pass the charge; otherwise the
        // option's static charge and GST are used, with 0.0 for missing values.
        if (dynamicCFandTax != null && Utils.isPricingLiveModeEnabled(CFManager.getPaymentModeNameForCF(paymentOption)) && !isCfPassedByMerchant) {
            flowViewModel?.let { viewModel ->
                val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()?.minus(InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                viewModel.pullCF(
                    amount = amount,
                    isEnach = Utils.isEnachPayment(paymentOption.paymentType),
                    dynamicCf = dynamicCFandTax.first,
                    dynamicTax = dynamicCFandTax.second,
                    isCfPassedByMerchant = true
                )
            }
        } else {
            flowViewModel?.let { viewModel ->
                val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()?.minus(InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                viewModel.pullCF(
                    amount = amount,
                    cf = paymentOption.additionalCharge ?: 0.0,
                    tax = paymentOption.gstValue ?: 0.0,
                    taxDesc = paymentOption.gstPercentageValue ?: 0.0,
                    isEnach = Utils.isEnachPayment(paymentOption.paymentType),
                    isCfPassedByMerchant = true
                )
            }
        }
        // Uses toString on the looked-up value, so a missing code becomes the text "null" rather
        // than a null reference.
        val bankCode = Utils.getValueFromPaymentOption("bankCode", paymentOption.otherParams as? HashMap<String, String>).toString()

        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG itemSelected", "bank=${paymentOption.bankName} type=${paymentOption.paymentType} bankCode=$bankCode ibiboCode=$ibiboCode isTopItem=$isTopItem isOfferValid=$isOfferValid additionalCharge=${paymentOption.additionalCharge} isBankDown=${paymentOption.isBankDown}") }

        // NB reacts only for pre-auth transactions, UPI only for two specific bank codes, and EMI
        // always; all other payment types do nothing more.
        when (paymentOption.paymentType) {
            PaymentType.NB -> {
                val isPreAuth = SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams?.isPreAuthTxn == true
                // For pre-auth NB, the option is not selected here; it is selected only when the
                // user presses proceed in the bottom sheet, which runs onBankItemClicked.
                if (isPreAuth) {
                    val otmSheetBuilder = OtmSheetBuilder(childFragmentManager, TAG).apply {
                        privacyClickListener = View.OnClickListener { view -> onPrivacyLinkClicked(view) }
                        proceedClickListener = View.OnClickListener { view -> onBankItemClicked(bankCode, paymentOption, view) }
                    }
                    val bottomSheet = RoundedCornerBottomSheet.newInstance(R.layout.upi_otm_details_bottom_sheet)
                    bottomSheet.setListener(otmSheetBuilder)
                    bottomSheet.show(otmSheetBuilder.fragmentManager, otmSheetBuilder.tag)
                }
            }
            PaymentType.UPI -> {
                // Only these two bank codes update the SKU offer bottom sheet with the offer
                // validity.
                if (bankCode == "TWID" || bankCode == "OLAM") flowViewModel?.updateSkuOfferBottomSheet(isOfferValid)
            }
            PaymentType.EMI -> {
                flowViewModel?.validateOfferEligibility(paymentOption, true)
                // Counts as logged in when the stored global vault user token is non-empty.
                val isLoggedIn = Utils.getGlobalVaultStoredUserToken(requireContext()).first.isNullOrEmpty().not()
                if (isLoggedIn) {
                    flowViewModel?.let { viewModel ->
                        val loaderContext = requireContext()
                        // Sets the loader first; the balance fetch runs only when a phone number
                        // is available and reports back through OlwBalanceCallback.
                        viewModel.olwLoader.value = OlwLoaderBottomSheet()
                        viewModel.getPhoneNumber()?.let { phoneNumber ->
                            SdkUiInitializer.apiLayer?.fetchBalanceForOlw(
                                viewModel.selectedPaymentOption as? OlwPaymentOption,
                                phoneNumber,
                                Utils.getBankCodeFromMap(
                                    viewModel.selectedPaymentOption?.otherParams as? HashMap<String, String>
                                    ?: hashMapOf()
                                ), OlwBalanceCallback(viewModel, loaderContext)
                            )
                        }
                    }
                } else {
                    // Without a stored token, the user is sent to the login view instead of
                    // fetching a balance.
                    flowViewModel?.redirectToLoginView()
                }
                // Logged on every EMI click, whether or not the user is logged in.
                AnalyticsUtils.logKibanaInfoEvent(requireContext(), "olw_item_click", JSONObject().apply {
                    put("wallet_name", paymentOption.bankName)
                    put("isUserAlreadyLoggedIn", isLoggedIn)
                })
            }
            else -> {}
        }
    }

    private fun onPrivacyLinkClicked(view: View?) {
        // Opens the privacy URL from the activity; the clicked view is not used.
        ViewUtils.openPrivacyUrl(requireActivity())
    }

    private fun onBankItemClicked(bankCode: String, paymentOption: PaymentOption, view: View?) {
        // Nothing happens if the fragment has no context by the time proceed is pressed.
        context?.let {
            // Only the INTENT bank code gets the UPI analytics user agent attached.
            if (bankCode == "INTENT") paymentOption.userAgent = Utils.getUpiAnalyticsString(it)
            flowViewModel?.let { viewModel ->
                if (paymentOption is SavedCardOption) viewModel.forwardFlowEnabled = false
                viewModel.setSelectedPaymentOption(paymentOption)
            }
        }
    }

    override fun showLoginSettings() {
        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG showLoginSettings", null) }
        // Delegates to the shared view model, which handles showing login settings.
        flowViewModel?.showLoginSettings()
    }

    override fun hideBottomSheet() {
        // Asks the shared view model to hide the bottom sheet by setting its hideBottomSheet value
        // to true.
        flowViewModel?.let { it.hideBottomSheet.value = true }
    }

    override fun getCurrentFocus(): View? {
        // Returns the activity's focused view; requireActivity throws if the fragment is detached.
        return requireActivity().currentFocus
    }

    /**
     * Clears focus from the search field
     *
     * @param onClear   Callback that'll be called post clearing
     */
    override fun clearFocus(onClear: (() -> Unit)?) {
        // Looks the search field up in the activity's whole view tree by id; the callback runs
        // only if that field had focus and was cleared.
        val view = requireActivity().findViewById<EditText>(R.id.search_src_text)
        view?.apply {
            if (hasFocus()) {
                clearFocus()
                onClear?.invoke()
            }
        }
    }

    /**
     * Called when an EMI payment option is selected
     *
     */
    override fun emiSelected(paymentOption: PaymentOption, forcePayNoCostEmi: Boolean) {
        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG emiSelected", "bank=${paymentOption.bankName} type=${paymentOption.paymentType} isForcedPayment=$forcePayNoCostEmi isBankOption=${(paymentOption as? EMIOption)?.isBankOption} hasOptionList=${paymentOption.optionList != null}") }
        // Options without sub-options are ignored.
        if (paymentOption.optionList == null) return
        (paymentOption as? EMIOption)?.let { emiOption ->
            if (emiOption.isBankOption) {
                // A bank-level EMI option moves the flow forward to its payment model, using this
                // fragment's payment state and a toolbar built from the option's extra charge.
                requireActivity().also {
                    if (forcePayNoCostEmi) {
                        flowViewModel?.let {
                            // For a forced no-cost EMI, the bottom sheet is marked as selected and
                            // one entry is popped from OfferFilterManager.paymentStack before the
                            // state update.
                            it.bottomSheetSelected.value = true
                            OfferFilterManager.paymentStack.pop()
                        }
                    }
                    SdkUiInitializer.apiLayer?.updatePaymentState(Utils.getPaymentModel(paymentOption, PaymentFlowState().apply { paymentState = this@NetBankingFragment.paymentState }), ViewUtils.getToolbar(it.applicationContext, paymentOption.additionalCharge))
                }
            } else {
                // A non-bank option shows its sub-options instead, to go one level deeper in the
                // EMI list.
                flowViewModel?.let { it.setOptionList(paymentOption.optionList!!, PaymentType.EMI) }
            }
        }
    }

    override fun showSkuBottomSheet(flag: Boolean) {
        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG showSkuBottomSheet", "show=$flag") }
        // Passes the flag to the shared view model, which updates the SKU offer bottom sheet.
        flowViewModel?.updateSkuOfferBottomSheet(flag)
    }

    override fun showSnackBar(message: String?, icon: Int?, color: Int?) {
        // Shows the message with the given icon.
        ViewUtils.showSnackBar(message, icon, requireActivity())
    }

    override fun isActivityAlive(): Boolean {
        // requireActivity throws if the fragment is detached, so this cannot report false for a
        // fragment with no activity.
        return !requireActivity().isFinishing && !requireActivity().isDestroyed
    }

    override fun itemUnSelected(isTopItem: Boolean) {
        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG itemUnSelected", "isTopItem=$isTopItem") }
        // Clears the flag for the section the item belonged to, top banks or other banks.
        if (isTopItem) {
            optionViewModel?.topHighlighted = false
        } else {
            optionViewModel?.otherHighlighted = false
        }
        val viewModel = optionViewModel
        // The selection is cleared only when neither section still has a highlighted item. Offer
        // eligibility is then rechecked with no option, and the fee view is reset.
        if (viewModel != null && !viewModel.topHighlighted && !viewModel.otherHighlighted) {
            viewModel.selectedPaymentOption = null
            flowViewModel?.validateOfferEligibility(null, true)
            flowViewModel?.resetCfView(Utils.isEnachPayment(paymentType), InternalConfig.selectedOfferInfo?.totalInstantDiscount != null)
        }
    }

    /**
     * Opens the UPI collect flow when a UPI collect option is available
     */
    override fun addNewCard() {
        context?.let { AnalyticsUtils.logEventNameForKibana(it, "$TAG addNewCard", "paymentType=$paymentType allBanksCount=${allBanks?.size}") }
        // Requires allBanks to be non-null, since the !! throws otherwise. Only a UPIOption result
        // opens the collect flow; anything else shows the try-another-payment snackbar.
        val paymentOption = Utils.getUpiCollectPaymentOption(allBanks!!)

        if (paymentOption is UPIOption) {
            val paymentFlowState = PaymentFlowState()
            allBanks?.let { banks ->
                val isUpiAvailable = Utils.isPaymentOptionAvailable(banks, "UPI")
                val isTezOmniAvailable = Utils.isPaymentOptionAvailable(banks, "TEZOMNI")
                // Picks the eligibility state from what is on offer: UPI and TEZOMNI together give
                // VpaAndMobileEligibility, UPI alone VPAEligibility, and anything else
                // MobileEligibility.
                if (isUpiAvailable && isTezOmniAvailable) {
                    paymentFlowState.paymentState = PaymentState.VpaAndMobileEligibility
                } else if (isUpiAvailable) {
                    paymentFlowState.paymentState = PaymentState.VPAEligibility
                } else {
                    paymentFlowState.paymentState = PaymentState.MobileEligibility
                }

                // The chosen state travels inside the payment model in the new fragment's
                // arguments, and the shared view model swaps that fragment in for UPI.
                val paymentModel = Utils.getPaymentModel(paymentOption, paymentFlowState)
                val paymentOptionFragment = PaymentOptionFragment()
                val args = Bundle()
                args.putParcelable("paymentModel", paymentModel)
                paymentOptionFragment.arguments = args
                flowViewModel?.replaceFragment(paymentOptionFragment, "WalletFragment", PaymentType.UPI)
            }

            //Log events
            AnalyticsUtils.logL2ClickEvents(requireContext(), PaymentType.UPI, "Other")
        } else {
            ViewUtils.showSnackBar(context?.getString(R.string.payu_please_try_another_payment), R.drawable.payu_upi, requireActivity())
        }
    }

    //endregion
}
