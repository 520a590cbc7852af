/*
 * Drives the first checkout screen: saved quick options, recommended tiles, the other payment
 * options list, the applied-offer banner and the saved-options phone and settings strip. Nearly
 * all data comes from an activity-scoped PaymentOptionViewModel, and observeViewModel wires each
 * of its LiveData streams to a private handler that toggles visibility or swaps a RecyclerView
 * adapter. Clicks and the adapter and bottom-sheet callbacks this class implements go back into
 * the view model, and their outcomes return later through the same LiveData streams. The view
 * references are bound in onViewCreated and nulled in onDestroyView, so every handler reaches them
 * through safe calls. Global flags and the selected offers live in InternalConfig, which is both
 * read and written here.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.base.models.SodexoCardOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.HorizontalTilesAdapter
import com.payu.ui.model.adapters.OtherPaymentOptionsAdapter
import com.payu.ui.model.adapters.QuickOptionsAdapter
import com.payu.ui.model.adapters.RecommendedOptionAdapter
import com.payu.ui.model.listeners.BottomSheetValidateApiListener
import com.payu.ui.model.listeners.BottomSheetValidateResultListener
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.OnOtherPaymentOptionsAdapterListener
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.managers.ClwBottomSheetHandler
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.customViews.BottomSheetDialog2
import com.payu.ui.view.customViews.OfferErrorDialog
import com.payu.ui.view.customViews.UpiPhoneBottomSheet
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.GvQuickPayCallback
import com.payu.ui.viewmodel.PaymentOptionViewModel
import kotlin.jvm.internal.Ref

/**
 * The fragment passes itself as several listeners at once. OtherPaymentOptionsAdapter receives it
 * three times when it is built in onOtherOptionsChanged, and QuickOptionsAdapter receives it once
 * in setupQuickOptions, so those adapters call back into the overrides near the end of the class.
 */
class PaymentOptionsFragment : Fragment(), View.OnClickListener,
    BottomSheetValidateApiListener,
    QuickOptionsAdapter.OnQuickOptionAdapterListener,
    OfferApplyListener, OnOtherPaymentOptionsAdapterListener {

    /**
     * Used only as the tag passed to UpiPhoneBottomSheet in showRewardsConsentSheet.
     */
    private val logTag = "PaymentOptionFragment"

    // views
    private var quickOptionLayout: ConstraintLayout? = null
    private var gvResultLayout: ConstraintLayout? = null
    private var otherOptionsLayout: ConstraintLayout? = null
    private var gvUnlockInfoIcon: ImageView? = null
    private var gvSettingsIcon: ImageView? = null
    private var unlockSavedOptionsLayout: ConstraintLayout? = null
    private var quickOptionsRecycler: RecyclerView? = null
    private var otherOptionsRecycler: RecyclerView? = null
    private var checkoutOptionsLayout: ConstraintLayout? = null
    private var viewAllText: TextView? = null
    private var siSummaryTitle: TextView? = null
    private var offerTitle: TextView? = null
    private var offerDetails: TextView? = null
    private var offerDiscount: TextView? = null
    private var removeOfferButton: TextView? = null
    private var changeOfferLayout: ConstraintLayout? = null
    private var gvTitleLayout: RelativeLayout? = null
    private var gvUnlockResultText: TextView? = null
    private var recommendedOptionsRecycler: RecyclerView? = null
    private var recommendedOptionLayout: ConstraintLayout? = null
    /**
     * A copy of the latest non-null other-options list, refilled by onOtherOptionsChanged.
     * markOffersValid later flips offerValid on these same objects.
     */
    private val otherPaymentModes = ArrayList<PaymentMode>()
    /**
     * Cleared on every saved-cards update and refilled only when that list is non-empty.
     */
    private val quickPaymentModes = ArrayList<PaymentMode>()
    private var timerText: TextView? = null
    private var gvPhoneNumberText: TextView? = null
    /**
     * Set from loadTimestampLive and passed to the screen-loaded analytics event. If no timestamp
     * has arrived yet when other options appear, null is logged.
     */
    private var loadTimestamp: Long? = null
    /**
     * Starts empty, is replaced by each allPaymentModesLive value and is set to null in
     * onDestroyView. updateOfferViews feeds it to OfferFilterManager and applyFilter.
     */
    private var allPaymentModes: ArrayList<PaymentMode>? = ArrayList()

    /**
     * Recomputed on each View All click from the current link label, then reused whenever saved
     * cards change, so the expanded or collapsed state survives list updates.
     */
    private var isViewAllExpanded: Boolean = false
    /**
     * Only the most recent caller of each validate overload is kept. Later offer results reach
     * only that one listener.
     */
    private var offerValidateListener: ValidateOfferResultListener? = null
    private var bottomSheetValidateListener: BottomSheetValidateResultListener? = null
    /**
     * Reused across updates through setQuickOptionList. onQuickOptionsChanged drops it when a
     * user-selected offer exists, which forces setupQuickOptions to build a new one.
     */
    private var quickOptionsAdapter: QuickOptionsAdapter? = null

    private var manageOptionIcon: ImageView? = null
    private var tpvInfoText: TextView? = null
    private var tpvSummaryLayout: ConstraintLayout? = null
    private var siSummaryLayout: ConstraintLayout? = null
    private var phoneSettingLayout: ConstraintLayout? = null
    private var viewModel: PaymentOptionViewModel? = null
    /**
     * Index of the last recommended tile, reported in the analytics calls of
     * onQuickOptionsChanged. For example, an unlock tile plus four tiles gives 4.
     */
    private var lastRecommendedIndex: Int = 0
    /**
     * gvDataSize, gvDataShown and gvUnlockHidden exist only to be reported by the analytics calls
     * in onQuickOptionsChanged.
     */
    private var gvDataSize: Int = 0
    private var gvDataShown : Boolean = false
    private var gvUnlockHidden : Boolean = false

    /**
     * Every lifecycle override here only logs its own name to analytics. The teardown overrides
     * log before calling super, while the setup overrides log after it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AnalyticsUtils.logLifecycleEvent(context, this::class.java.simpleName, "onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onCreate",
                "isRestored=${savedInstanceState != null}"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onCreateView",
                "isRestored=${savedInstanceState != null}"
            )
        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.checkout_payment_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onViewCreated",
                "isRestored=${savedInstanceState != null}"
            )
        }
        val scrollView: ScrollView? = view.findViewById(R.id.svCheckoutOptions)
        val quickOptions: ConstraintLayout? = view.findViewById(R.id.ll_quick_options)
        quickOptionLayout = view.findViewById(R.id.rlQuickOptionLayout)
        gvResultLayout = view.findViewById(R.id.llSavedOptionsGlobalVaultResult)
        otherOptionsLayout = view.findViewById(R.id.ll_other_options)
        unlockSavedOptionsLayout = view.findViewById(R.id.clUnlockSavedOptions)
        quickOptionsRecycler = view.findViewById(R.id.rv_quick_options)
        // This horizontal manager is replaced by a vertical one each time setupQuickOptions runs.
        quickOptionsRecycler?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        otherOptionsRecycler = view.findViewById(R.id.rv_other_options)
        otherOptionsRecycler?.layoutManager = LinearLayoutManager(context)
        gvUnlockInfoIcon = view.findViewById(R.id.tvGvUnlockSavedOptionsResultInfo)
        gvUnlockInfoIcon?.setOnClickListener(this)
        gvSettingsIcon = view.findViewById(R.id.ivGvSettings)
        gvSettingsIcon?.setOnClickListener(this)
        gvTitleLayout = view.findViewById(R.id.rlGlobalVaultTitle)
        gvUnlockResultText = view.findViewById(R.id.tvUnlockSavedOptionsResult)
        checkoutOptionsLayout = view.findViewById(R.id.rlCheckoutOptions)
        viewAllText = view.findViewById(R.id.tvViewAll)
        viewAllText?.setOnClickListener(this)
        // Kept hidden until onOtherOptionsChanged receives a non-null list.
        checkoutOptionsLayout?.visibility = View.GONE
        siSummaryTitle = view.findViewById(R.id.tv_si_summary_title)
        offerTitle = view.findViewById(R.id.tvOfferTitle)
        offerDetails = view.findViewById(R.id.tvOfferDetails)
        offerDiscount = view.findViewById(R.id.tvOfferDisc)
        removeOfferButton = view.findViewById(R.id.tvRemoveOfferButton)
        changeOfferLayout = view.findViewById(R.id.changeOfferOption)
        removeOfferButton?.setOnClickListener(this)
        recommendedOptionsRecycler = view.findViewById(R.id.rvrecommendedoptions)
        timerText = view.findViewById(R.id.tvTimer)
        gvPhoneNumberText = view.findViewById(R.id.tvGlobalVaultPhoneNumber)
        gvPhoneNumberText?.setOnClickListener(this)
        recommendedOptionLayout = view.findViewById(R.id.inrecommendedoption)
        recommendedOptionLayout?.setOnClickListener(this)
        offerDetails?.setOnClickListener(this)

        recommendedOptionsRecycler?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        phoneSettingLayout = view.findViewById(R.id.phonesettinglayout)
        manageOptionIcon = view.findViewById(R.id.ivManageOption)
        tpvInfoText = view.findViewById(R.id.tvTpvInfo)
        tpvSummaryLayout = view.findViewById(R.id.tpv_summary_layout)
        siSummaryLayout = view.findViewById(R.id.siSummary)
        manageOptionIcon?.setOnClickListener{
            openSavedCards(it)
        }
        // Scoping the view model to the activity lets other fragments of the same activity share
        // its state. The observers are registered here, after every view is bound, because
        // handlers can fire as soon as the view lifecycle starts. The fragment throws if it has no
        // activity at this point.
        activity?.let {
            viewModel = ViewModelProvider(it).get(PaymentOptionViewModel::class.java)
            viewModel?.screenName?.value = "L1 Checkout Screen"
            observeViewModel()
        }?: throw Exception("Invalid Activity")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvViewAll -> {
                if (activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                    // Works from the label, not a stored toggle. When the label reads the View All
                    // string, isViewAllExpanded becomes true, updateQuickOptions shows every tile
                    // and the label changes to View Less. The next click then computes false and
                    // collapses the list to two tiles.
                    isViewAllExpanded = viewAllText?.text.toString() == context?.getString(R.string.payu_view_all)
                    viewModel?.savedCardsLiveData?.value?.let { updateQuickOptions(it, isViewAllExpanded) }
                    AnalyticsUtils.logCheckoutL1CTAClickEvent(requireActivity().applicationContext, "View All", "Quick Options")
                }
                // Runs even when the activity check above fails, so the change-offer view is
                // always hidden on this click.
                viewModel?.showChangeOfferView(false)
            }
            R.id.tvGvUnlockSavedOptionsResultInfo -> {
                // Posts the info sheet's layout id with a null second value, to be shown by
                // whatever observes bottomSheetLive.
                viewModel?.bottomSheetLive?.value = Pair(R.layout.global_vault_info_bottomsheet, null)
            }
            R.id.tvRemoveOfferButton -> {
                // Removing an offer clears the global user choice, hides the banner and clears the
                // selection. It then calls applyOffer again for the currently selected option with
                // the final flag set to true.
                InternalConfig.userSelectedOfferInfo = null
                viewModel?.showChangeOfferView(false)
                viewModel?.clearOfferSelection()
                viewModel?.selectedPaymentOption?.let {
                    // The pg and bankCode values come from the option's otherParams. The pg code
                    // is mapped to an offer category.
                    val pgCode = Utils.getValueFromPaymentOption("pg", it.otherParams as HashMap<String, Any?>) as String?
                    val bankCode = Utils.getValueFromPaymentOption("bankCode", it.otherParams as HashMap<String, Any?>) as String?
                    val category = Utils.getCategoryForOffer(pgCode)
                    // A card token is passed only when the selected option is a SavedCardOption.
                    // For any other option type it is null.
                    viewModel?.applyOffer(category, bankCode, (viewModel?.selectedPaymentOption as? SavedCardOption)?.cardToken, it, true)
                }
            }
            // Tapping the phone number and tapping the settings icon both open the same settings
            // flow.
            R.id.tvGlobalVaultPhoneNumber,
            R.id.ivGvSettings -> {
                viewModel?.onGvSettings()
            }
            R.id.tvOfferDetails -> {
                viewModel?.showOfferDetails(true)
            }
        }
    }

    override fun updateSelectedPaymentOption(paymentOption: PaymentOption) {
        // Only UPI intent options act here, and only while offers are disabled. Every other case
        // does nothing.
        if (paymentOption.paymentType == PaymentType.UPI_INTENT && !InternalConfig.isOfferEnabled) {
            viewModel?.selectUpiIntent(paymentOption, true)
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onResume"
            )
        }
    }

    override fun onPause() {
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onPause"
            )
        }
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onStart"
            )
        }
    }

    override fun onStop() {
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onStop"
            )
        }
        super.onStop()
    }

    override fun onDestroyView() {
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onDestroyView"
            )
        }
        // Releasing the view references keeps a fragment on the back stack from holding a
        // destroyed view tree. It also clears allPaymentModes, the validate listeners and the
        // quick adapter, so a new view starts fresh. otherPaymentModes, quickPaymentModes and the
        // analytics flags are kept.
        quickOptionLayout = null
        gvResultLayout = null
        otherOptionsLayout = null
        gvUnlockInfoIcon = null
        gvSettingsIcon = null
        unlockSavedOptionsLayout = null
        quickOptionsRecycler = null
        otherOptionsRecycler = null
        checkoutOptionsLayout = null
        viewAllText = null
        siSummaryTitle = null
        offerTitle = null
        offerDetails = null
        offerDiscount = null
        removeOfferButton = null
        changeOfferLayout = null
        gvTitleLayout = null
        gvUnlockResultText = null
        recommendedOptionsRecycler = null
        gvPhoneNumberText = null
        recommendedOptionLayout = null
        allPaymentModes = null
        phoneSettingLayout = null
        offerValidateListener = null
        bottomSheetValidateListener = null
        quickOptionsAdapter = null
        manageOptionIcon = null
        tpvInfoText = null
        tpvSummaryLayout = null
        siSummaryLayout = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onDestroy"
            )
        }
        super.onDestroy()
    }

    override fun onDetach() {
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it,
                this::class.java.simpleName,
                "onDetach"
            )
        }
        super.onDetach()
    }

    /**
     * This method has two branches. The reset branch runs when showOffer is false and there is no
     * valid selected offer. The display branch runs when showOffer is true or the selected offer
     * is valid, and it filters the modes by the user's offer and fills in the banner.
     */
    private fun updateOfferViews(showOffer: Boolean) {
        if (!showOffer && InternalConfig.selectedOfferInfo?.isValid != true) {
            viewModel?.let {
                // Every unfiltered mode loses its offer mark. Republishing the list through
                // allPaymentModesLive reaches storeAllPaymentModes synchronously while the view is
                // started, so allPaymentModes already holds the unfiltered list when applyFilter
                // reads it below.
                it.unfilteredModes?.forEach { mode ->
                    mode.offerValid = false
                }
                it.allPaymentModesLive.value = it.unfilteredModes
            }
            changeOfferLayout?.visibility = View.GONE
            // The filter is not re-applied during a retry transaction.
            if (!InternalConfig.isRetryTxn) viewModel?.applyFilter(allPaymentModes)
        } else {
            InternalConfig.userSelectedOfferInfo?.let {
                val filtered = OfferFilterManager.filterPaymentMode(it, allPaymentModes)
                // If the user's offer leaves no eligible modes, the filter is turned off and
                // savedCardsLiveData is set to null instead. That makes onQuickOptionsChanged hide
                // the quick options section.
                if (filtered.isNotEmpty()) {
                    viewModel?.applyFilter(filtered)
                } else {
                    viewModel?.run {
                        offerFilterApplied = false
                        savedCardsLiveData.value = null
                    }
                }
            }
            changeOfferLayout?.visibility = View.VISIBLE
            // Counts distinct non-null offer keys. For example, three map entries sharing two keys
            // give a count of 2, so the title shows "2" and the discount is hidden. With one key,
            // the title and description come from the first map entry. With none, the banner is
            // hidden again.
            val offerKeys = mutableSetOf<String>()
            InternalConfig.selectedOfferInfo?.offerMap?.values?.forEach { offerInfo ->
                offerInfo.offerKey?.let { offerKeys.add(it) }
            }
            if (offerKeys.size > 1) {
                offerTitle?.text = requireContext().getString(R.string.payu_offer_applied_text, offerKeys.size.toString())
                offerDiscount?.visibility = View.GONE
            } else if (offerKeys.size == 1) {
                val key = InternalConfig.selectedOfferInfo?.offerMap?.keys?.first()
                offerTitle?.text = InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.title
                offerDiscount?.visibility = View.VISIBLE
                offerDiscount?.text = InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.description
            } else {
                changeOfferLayout?.visibility = View.GONE
            }
            // The offer details link, which calls showOfferDetails, is shown only for SKU offers.
            if (InternalConfig.selectedOfferInfo?.isSkuOffer == true) {
                offerDetails?.visibility = View.VISIBLE

            } else {
                offerDetails?.visibility = View.GONE
            }
        }
    }

    private fun setupRecommendedOptions(tiles: ArrayList<PaymentMode>?) {
        // Because && binds tighter than ||, the last clause returns early only when
        // enableREOptions is false, quick pay is off and no personalized offers exist. A null
        // config never satisfies == false, so that case does not return here.
        if (tiles == null || Utils.isSiTxn() || SdkUiInitializer.apiLayer?.config?.enableREOptions == false && !InternalConfig.isQuickPayEnabled && !InternalConfig.isUserPersonalizedOffersAvailable) return
        val modes = ArrayList<PaymentMode>()
        // Chooses the unlock tile text. Quick pay with offers and personalized offers unlocks
        // saved options and more offers. Offers and personalized offers without quick pay unlock
        // more offers. Quick pay alone gives the saved-options title with a subtext. Anything else
        // gives null, meaning no tile.
        val unlockPair = viewModel?.run {
            when {
                InternalConfig.isQuickPayEnabled && InternalConfig.isOfferEnabled && InternalConfig.isUserPersonalizedOffersAvailable -> Pair(appContext.getString(R.string.payu_unlock_your_saved_options_and_more_offers), null)
                !InternalConfig.isQuickPayEnabled && InternalConfig.isOfferEnabled && InternalConfig.isUserPersonalizedOffersAvailable -> Pair(appContext.getString(R.string.payu_unlock_more_offers_for_you), null)
                InternalConfig.isQuickPayEnabled -> Pair(appContext.getString(R.string.payu_unlock_saved_options), appContext.getString(R.string.payu_view_your_saved))
                else -> null
            }
        }
        val globalVaultUserToken = Utils.getGlobalVaultStoredUserToken(requireContext())
        // The unlock tile goes first, and only while no user token is stored. Its single empty
        // PaymentOption fills optionDetail, and the two flags mark it as an unlock tile.
        if (globalVaultUserToken.first.isNullOrEmpty() && (InternalConfig.isQuickPayEnabled || InternalConfig.isUserPersonalizedOffersAvailable) && unlockPair != null) {
            val unlockTile = PaymentMode().apply {
                name = unlockPair.first
                l1OptionSubText = unlockPair.second
                optionDetail = arrayListOf(PaymentOption())
                globalVaultPaymentMode = true
                unlockOptionsTile = true
            }
            modes.add(unlockTile)
        }
        // Server tiles are appended only when enableREOptions is exactly true. Otherwise the
        // unlock tile, if any, is shown alone.
        if (SdkUiInitializer.apiLayer?.config?.enableREOptions == true) modes.addAll(tiles)
        // An empty list hides the section and leaves lastRecommendedIndex at its previous value.
        if (modes.isEmpty()) {
            recommendedOptionLayout?.visibility = View.GONE
        } else {
            recommendedOptionLayout?.visibility = View.VISIBLE
            lastRecommendedIndex = modes.size - 1
        }
        // When viewModel is null the adapter is null, which clears the recycler's adapter. Taps on
        // tiles go through TileClickHandler, which is given this fragment.
        val adapter = viewModel?.let {
            RecommendedOptionAdapter(modes)
        }
        recommendedOptionsRecycler?.adapter = adapter
        adapter?.setOnItemClickListener(TileClickHandler(this@PaymentOptionsFragment))
    }

    /**
     * The summary section is shown whenever a value arrives, even a null title.
     */
    private fun updateSiSummaryTitle(title: String?) {
        siSummaryLayout?.visibility = View.VISIBLE
        siSummaryTitle?.visibility = View.VISIBLE
        siSummaryTitle?.text = title
    }

    private fun storeAllPaymentModes(allpaymentModes: ArrayList<PaymentMode>?) {
        allPaymentModes = allpaymentModes
    }

    private fun onOtherOptionsChanged(list: ArrayList<PaymentMode>?) {
        // A null list hides the section. Any non-null list, even an empty one, shows it, replaces
        // the local copy and builds a new adapter.
        if (list == null) {
            otherOptionsLayout?.visibility = View.GONE
        } else {
            otherOptionsLayout?.visibility = View.VISIBLE
            otherPaymentModes.clear()
            otherPaymentModes.addAll(list)
            checkoutOptionsLayout?.visibility = View.VISIBLE
            otherOptionsRecycler?.adapter = OtherPaymentOptionsAdapter(this, this, list, childFragmentManager, this)
            // The screen counts as loaded once other options arrive, so this analytics event fires
            // on every non-null update.
            context?.let { AnalyticsUtils.logCheckoutScreenLoadedEvent(it, loadTimestamp) }
        }
    }

    private fun onQuickOptionsChanged(list: ArrayList<PaymentMode>?) {
        quickPaymentModes.clear()
        val hasQuickOptions = Utils.isListHasItemsWithoutSodexoAndClw(list)
        // The manage icon depends on Utils.isListHasItemsWithoutSodexoAndClw, not on the list
        // being non-empty. A list holding only the excluded kinds shows the options but not the
        // icon.
        manageOptionIcon?.visibility = if (hasQuickOptions) View.VISIBLE else View.GONE
        if (list.isNullOrEmpty()) {
            gvTitleLayout?.visibility = View.GONE
            quickOptionsRecycler?.visibility = View.GONE
            viewAllText?.visibility = View.GONE
            quickOptionLayout?.visibility = View.GONE
        } else {
            quickOptionLayout?.visibility = View.VISIBLE
            quickOptionsRecycler?.visibility = View.VISIBLE
            quickPaymentModes.addAll(list)
            gvTitleLayout?.visibility = View.VISIBLE
            // A fresh adapter is built whenever a user-selected offer exists.
            if (InternalConfig.userSelectedOfferInfo != null)
                quickOptionsAdapter = null
            updateQuickOptions(list, isViewAllExpanded)
            // Both analytics calls read gvDataShown and gvDataSize before the token block below
            // updates them. They therefore carry values from earlier calls or from
            // updateGvPhoneNumber.
            AnalyticsUtils.logGvDataShown(requireContext(),"GV Data Shown",lastRecommendedIndex,gvDataShown,gvUnlockHidden, gvDataSize)
            AnalyticsUtils.logGVDataForKibana(requireContext(),"GV Data Shown",lastRecommendedIndex,gvDataSize,gvUnlockHidden,gvDataShown)

        }

        // The stored token pair's second value is shown as the phone number. gvDataSize changes
        // only for a non-empty list, so an empty update keeps the old size.
        val gvTokens = Utils.getGlobalVaultStoredUserToken(requireContext())
        if(gvTokens.first.isNullOrEmpty().not()){
            val tokens = Utils.getGlobalVaultStoredUserToken(requireContext())
            gvPhoneNumberText?.text = tokens.second
            gvDataShown = true
            if(list!=null && list.isNotEmpty()){
                gvDataSize = list.size
            }
        }
    }

    /**
     * Each call hides the unlock prompt, installs a new vertical layout manager and reuses the
     * adapter when one exists.
     */
    private fun setupQuickOptions(list: ArrayList<PaymentMode>?) {
        unlockSavedOptionsLayout?.visibility = View.GONE
        quickOptionLayout?.visibility = View.VISIBLE
        quickOptionsRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        if (quickOptionsAdapter == null) quickOptionsAdapter = QuickOptionsAdapter(list, this)
        else quickOptionsAdapter?.setQuickOptionList(list)
        quickOptionsRecycler?.adapter = quickOptionsAdapter
    }

    private fun updateQuickOptions(tiles: ArrayList<PaymentMode>, showAll: Boolean) {
        when {
            // With two or fewer tiles, all of them are shown and no link appears. With five tiles,
            // showAll true shows all five under View Less, and false shows the first two under
            // View All.
            tiles.size <= 2 -> {
                setupQuickOptions(tiles)
                viewAllText?.visibility = View.GONE
            }
            showAll -> {
                setupQuickOptions(tiles)
                viewAllText?.text = context?.getString(R.string.payu_view_less)
                viewAllText?.visibility = View.VISIBLE
            }
            else -> {
                // take returns a List, so it is copied into the ArrayList the adapter expects.
                setupQuickOptions(ArrayList(tiles.take(2)))
                viewAllText?.text = context?.getString(R.string.payu_view_all)
                viewAllText?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed with the view and registered
     * again by the next onViewCreated without duplicates. The Event-wrapped streams act only when
     * contentIfNotHandled yields a value.
     */
    private fun observeViewModel() {
        viewModel?.savedCardsLiveData?.observe(viewLifecycleOwner) {onQuickOptionsChanged(it)}
        viewModel?.gvPhoneNumberLive?.observe(viewLifecycleOwner) { updateGvPhoneNumber(it) }
        viewModel?.loadTimestampLive?.observe(viewLifecycleOwner){
            setLoadTimestamp(it)
        }
        viewModel?.otherOptionsLive?.observe(viewLifecycleOwner) { onOtherOptionsChanged(it) }
        viewModel?.refreshOtherOptionsLive?.observe(viewLifecycleOwner) { refreshOtherOptions(it) }
        viewModel?.siSummaryTitleLive?.observe(viewLifecycleOwner) { updateSiSummaryTitle(it) }
        viewModel?.allPaymentModesLive?.observe(viewLifecycleOwner) { storeAllPaymentModes(it) }
        viewModel?.offerVisibleLive?.observe(viewLifecycleOwner) { updateOfferViews(it) }

        viewModel?.let { it.gvProgress.observe(viewLifecycleOwner) { value -> resetPaymentOptionSelected(value) } }
        viewModel?.gvFetching?.observe(viewLifecycleOwner) { value -> updateGvVisibility(value) }
        viewModel?.noSavedOptions?.observe(viewLifecycleOwner) { value -> updateNoSavedOptions(value) }
        viewModel?.let { it.gvLogoutFlag.observe(viewLifecycleOwner) { value -> onGvLogout(value) } }
        viewModel?.let { it.viewAllFlag.observe(viewLifecycleOwner) { value -> onViewAllSavedCards(value) } }
        viewModel?.let { it.recommendedOptionsLive.observe(viewLifecycleOwner) { value -> setupRecommendedOptions(value) } }
        viewModel?.let { it.gvUnlockHiddenFlag.observe(viewLifecycleOwner) { value -> onGvUnlockHidden(value) } }
        viewModel?.let { it.phoneSettingVisible.observe(viewLifecycleOwner) { value -> setPhoneSettingVisibility(value) } }
        viewModel?.let { it.sodexoBalanceLive.observe(viewLifecycleOwner) { value -> showSodexoBalanceSheet(value) } }
        viewModel?.let { it.removeOfferEvent.observe(viewLifecycleOwner) { onChangeOfferRequested(it) } }
        viewModel?.let { it.offerNotAvailable.observe(viewLifecycleOwner) { onOfferValidated(it) } }
        viewModel?.let { it.validationFailure.observe(viewLifecycleOwner) { value -> showValidationSnackBar(value) } }
        viewModel?.let { it.offerFailure.observe(viewLifecycleOwner) { value -> showOfferFailure(value) } }
        viewModel?.let { it.markOffersValidLive.observe(viewLifecycleOwner) { markOffersValid(it) } }
        viewModel?.let { it.tpvInfoVisible.observe(viewLifecycleOwner) { value -> showTpvInfo(value) } }
        viewModel?.let { it.unlockRewardsLive.observe(viewLifecycleOwner) { onUnlockRewardsRequested(it) } }
    }

    private fun resetPaymentOptionSelected(reset: Boolean) {
        // Only true clears the global selection flag. False leaves it unchanged.
        if (reset) InternalConfig.paymentOptionSelected = false
    }

    private fun updateGvVisibility(show: Boolean) {
        if (show) {
            gvUnlockResultText?.visibility = View.VISIBLE
            gvResultLayout?.visibility = View.VISIBLE
        } else {
            gvUnlockResultText?.visibility = View.GONE
            gvResultLayout?.visibility = View.GONE
        }
    }

    /**
     * True shows the no-saved-options message in the result area. False hides it and shows the
     * quick options list again.
     */
    private fun updateNoSavedOptions(show: Boolean) {
        if (show) {
            gvUnlockResultText?.visibility = View.VISIBLE
            gvUnlockResultText?.text = context?.getString(R.string.payu_no_saved_options)
            gvResultLayout?.visibility = View.VISIBLE
        } else {
            gvResultLayout?.visibility = View.GONE
            quickOptionLayout?.visibility = View.VISIBLE
            quickOptionsRecycler?.visibility = View.VISIBLE
            gvUnlockResultText?.visibility = View.GONE
        }
    }

    private fun onGvLogout(logout: Boolean) {
        if (!logout) return
        viewModel?.let { model ->
            // Consume the flag so a recreated view does not handle the same logout again.
            model.gvLogoutFlag.value = false
            // These writes run observers synchronously while the view is started. noSavedOptions
            // false re-shows the quick options, gvProgress true clears
            // InternalConfig.paymentOptionSelected and gvFetching true shows the result text.
            if (Utils.isSiTxn()) model.gvUnlockHiddenFlag.value = false else model.noSavedOptions.value = false
            val tokens = Utils.getGlobalVaultStoredUserToken(model.appContext)
            model.gvProgress.value = true
            model.gvFetching.value = true
            // A missing token or phone number is sent as an empty string. The response is handled
            // by GvQuickPayCallback, which is given the view model.
            val details = HashMap<String, String>().apply {
                put("userToken", tokens.first ?: "")
                put("merchantid", model.merchantId)
                put("mobileNumber", tokens.second ?: "")
            }
            SdkUiInitializer.apiLayer?.fetchGvQuickPay(details, false, GvQuickPayCallback(model))
        }
        // These run after the writes above, so the result area ends up hidden even though
        // gvFetching just made it visible.
        gvResultLayout?.visibility = View.GONE
        gvUnlockResultText?.visibility = View.GONE
        gvUnlockInfoIcon?.visibility = View.GONE
        AnalyticsUtils.logData(requireContext(),"GV Logout Clicked",HashMap())
    }

    private fun onViewAllSavedCards(showAll: Boolean) {
        // Nothing happens unless the flag is true and the activity is neither destroyed nor
        // finishing.
        if (showAll && activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
            val tiles = viewModel?.savedCardsLiveData?.value
            // Tells the next screen that it was opened from View All.
            val initiatedFrom = context?.getString(R.string.payu_view_all)!!
            val fragment = CardListFragment().apply {
                // CardListFragment receives the current saved cards with its add-card option
                // hidden.
                arguments = Bundle().apply {
                    putParcelableArrayList("PayUSavedCards", tiles)
                    putBoolean("should_hide_add_card", true)
                    putString("initiated_from", initiatedFrom)
                }
            }
            viewModel?.navigateTo(fragment)
            AnalyticsUtils.logCheckoutL1CTAClickEvent(requireActivity().applicationContext, "Manage Cards", "Quick Options")
        }
    }

    private fun onGvUnlockHidden(hideGvTitle: Boolean) {
        // Only true changes the views. False does not restore the title or the result area, though
        // the gvUnlockHidden analytics flag stays set.
        if (hideGvTitle) {
            gvTitleLayout?.visibility = View.GONE
            gvResultLayout?.visibility = View.GONE
            gvUnlockHidden=true
        }
    }

    private fun onChangeOfferRequested(event: Event<*>) {
        (event.contentIfNotHandled as Boolean?)?.let { viewModel?.showChangeOfferView(it) }
    }

    private fun onOfferValidated(event: Event<*>) {
        // Only a true value notifies both stored listeners and shows the error dialog for the
        // selected option. showOfferNotAvailableSnackBar posts false, so it never reaches this
        // handler.
        if (event.contentIfNotHandled == true) {
            offerValidateListener?.onValidateOfferResponse(true)
            bottomSheetValidateListener?.onValidateResultListener(true)
            OfferErrorDialog(requireContext()).show(viewModel?.selectedPaymentOption)
        }
    }

    private fun showValidationSnackBar(pair: Pair<Event<*>, String?>) {
        if (pair.first.contentIfNotHandled == true) {
            // Falls back to a generic retry message when no text accompanies the event.
            ViewUtils.showSnackBar(
                pair.second
                    ?: requireContext().getString(R.string.payu_please_try_another_payment),
                R.drawable.verification, requireActivity(), R.color.payu_color_FCE9E9
            )
        }
    }

    private fun showOfferFailure(pair: Pair<Event<*>, String?>) {
        // Only the offer listener is told of the failure. The snackbar appears only while a
        // selected offer exists and uses its failureReason, or a default text when that is null.
        if (pair.first.contentIfNotHandled == true) {
            offerValidateListener?.onValidateOfferResponse(false)
            if (InternalConfig.selectedOfferInfo != null) {
                ViewUtils.showSnackBar(
                    InternalConfig.selectedOfferInfo?.failureReason
                        ?: requireContext().getString(R.string.payu_offer_not_applicable_on_this),
                    R.drawable.verification, requireActivity(), R.color.payu_color_FCE9E9
                )
            }
        }
    }

    private fun markOffersValid(event: Event<*>) {
        otherPaymentModes.forEach { mode ->
            val pType: PaymentType? = mode.type
            pType?.let {
                // A mode is marked only when a user-selected offer exists and its type supports
                // offers. Modes with a null type keep their old flag. The list is redrawn only
                // when refreshOtherOptionsLive fires.
                mode.offerValid = InternalConfig.userSelectedOfferInfo != null && Utils.isOfferAvailableInPaymentType(it)
            }
        }
    }

    private fun showSodexoBalanceSheet(pair: Pair<Event<*>, SodexoCardOption?>) {
        if (pair.first.contentIfNotHandled == true) {
            val sodexo: SodexoCardOption? = pair.second
            val sodexoAmountLambda = SodexoAmountLambda(sodexo, this)
            // The sheet opens only when the event is true, the card has a balance and the payment
            // amount parses as a number. The amount is passed through Double.toString, so "100"
            // arrives as "100.0".
            sodexo?.balance?.let { balance ->
                SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull()?.let {
                    val clwBottomSheetHandler: ClwBottomSheetHandler =
                        ClwBottomSheetHandler(
                            context, sodexoAmountLambda, sodexo?.bankName, balance,
                            it.toString()
                        )
                    val roundedCornerBottomSheet =
                        RoundedCornerBottomSheet.newInstance(
                            R.layout.load_and_pay_bottom_sheet,
                            clwBottomSheetHandler
                        )
                    roundedCornerBottomSheet.let { fragment ->
                        childFragmentManager?.let { manager -> fragment.show(manager, "bottomSheetFragment") }
                    }
                }
            }
        }
    }

    private fun showTpvInfo(show: Boolean) {
        // True swaps the recommended recycler's adapter for HorizontalTilesAdapter built from the
        // view model's tiles, or from an empty list. False changes nothing.
        if (show) {
            recommendedOptionLayout?.visibility = View.VISIBLE
            tpvSummaryLayout?.visibility = View.VISIBLE
            tpvInfoText?.text = requireContext().getString(R.string.payu_tpv_info_summary)
            val modes: ArrayList<PaymentMode> = viewModel?.getTiles() ?: ArrayList()
            val adapter = HorizontalTilesAdapter(modes)
            recommendedOptionsRecycler?.adapter = adapter
        }
    }

    private fun refreshOtherOptions(refresh: Boolean) {
        // Redraws the whole list because markOffersValid changes items in place.
        otherOptionsRecycler?.adapter?.notifyDataSetChanged()
    }

    private fun updateGvPhoneNumber(expiryText: String?){
        // Runs when a token is stored or expiry text exists. For example, with no token and a text
        // of "02:00", the strip and the timer appear, the settings icon is hidden and gvDataShown
        // becomes false.
        if(!Utils.getGlobalVaultStoredUserToken(requireContext()).first.isNullOrEmpty() || !expiryText.isNullOrEmpty()){
            val tokens = Utils.getGlobalVaultStoredUserToken(requireContext())
            gvPhoneNumberText?.text = tokens.second
            timerText?.text = expiryText
            gvSettingsIcon?.visibility =
                if (Utils.getGlobalVaultStoredUserToken(requireContext()).first.isNullOrEmpty())  View.GONE else View.VISIBLE
            phoneSettingLayout?.visibility = View.VISIBLE
            gvDataShown = Utils.getGlobalVaultStoredUserToken(requireContext()).first.isNullOrEmpty().not()
        }
    }

    private fun setLoadTimestamp(timestamp: Long?){
        loadTimestamp = timestamp
    }

    private fun setPhoneSettingVisibility(visible: Boolean) {
        if (visible) phoneSettingLayout?.visibility = View.VISIBLE else phoneSettingLayout?.visibility = View.GONE
    }

    private fun openSavedCards(view: View) {
        // SavedOptionsFragment receives the current saved cards.
        val tiles = viewModel?.savedCardsLiveData?.value
        val fragment = SavedOptionsFragment().apply {
            arguments = Bundle().apply { putParcelableArrayList("PayUSavedCards", tiles) }
        }
        viewModel?.navigateTo(fragment)
    }

    override fun updateHeaderAmount(paymentOption: PaymentOption?) {
        // A null option resets the header. Otherwise the option's charges are applied, with a
        // missing GST value counted as 0.0.
        if (paymentOption != null) viewModel?.updateCharges(
            additionalCharge = paymentOption.additionalCharge,
            gstRate = paymentOption.gstPercentageValue,
            gstCharge = paymentOption.gstValue ?: 0.0
        )
        else viewModel?.refreshHeader()
    }

    override fun updateHeaderAmount(paymentOption: PaymentOption, isReset: Boolean) {
        // A reset request always wins over the option's charges.
        if (isReset) viewModel?.refreshHeader()
        else viewModel?.updateCharges(
            additionalCharge = paymentOption.additionalCharge,
            gstRate = paymentOption.gstPercentageValue,
            gstCharge = paymentOption.gstValue ?: 0.0
        )
    }

    override fun setSelectedPaymentMode(paymentMode: PaymentMode) {
        viewModel?.selectedPaymentMode = paymentMode
    }

    override fun onItemClick(paymentMode: PaymentMode) {
        viewModel?.selectPaymentMode(paymentMode)
    }

    override fun otherOptionSelected(paymentMode: PaymentMode) {
        viewModel?.selectOtherOption(paymentMode)
    }

    override fun validateOffer() {
        viewModel?.validateOffers()
    }

    override fun removeOffer(clearOffer: Boolean) {
        // The argument is inverted, so clearOffer true hides the change-offer view through
        // onChangeOfferRequested.
        viewModel?.removeOfferEvent?.value = Event(!clearOffer)
    }

    override fun showOfferNotAvailableSnackBar() {
        viewModel?.let {
            // All three posts happen only while an offer is selected. False keeps onOfferValidated
            // from showing its dialog, the failure event sends the offer listener false and shows
            // the default snackbar, and the last event hides the change-offer view.
            if (InternalConfig.selectedOfferInfo != null) {
                it.offerNotAvailable.value = Event(false)
                it.offerFailure.value = Pair(Event(true), null)
                it.removeOfferEvent.value = Event(false)
            }
        }
    }

    override fun showOfferView(showOffer: Boolean) {
        viewModel?.showChangeOfferView(showOffer)
    }

    override fun validate(paymentOption: PaymentOption?, bottomSheetValidateResultListener: BottomSheetValidateResultListener) {
        // The listener is stored even when paymentOption is null, in which case no offer request
        // is made. A true result reaches it later through onOfferValidated.
        bottomSheetValidateListener = bottomSheetValidateResultListener
        paymentOption?.let {
            val pgCode = Utils.getValueFromPaymentOption("pg", it.otherParams as HashMap<String, Any?>) as String?
            val bankCode = Utils.getValueFromPaymentOption("bankCode", it.otherParams as HashMap<String, Any?>) as String?
            val category = Utils.getCategoryForOffer(pgCode)
            viewModel?.applyOffer(category, bankCode)
        }
    }

    override fun validate(paymentOption: PaymentOption, validateOfferResultListener: ValidateOfferResultListener) {
        offerValidateListener = validateOfferResultListener
        // The safe casts pass null to getValueFromPaymentOption when otherParams is not a HashMap.
        // This overload also passes the option itself and a null card token to applyOffer.
        val pgCode = Utils.getValueFromPaymentOption("pg", paymentOption.otherParams as? HashMap<String, Any?>) as String?
        val bankCode = Utils.getValueFromPaymentOption("bankCode", paymentOption.otherParams as? HashMap<String, Any?>) as String?
        val category = Utils.getCategoryForOffer(pgCode)
        viewModel?.applyOffer(category, bankCode, null, paymentOption)
    }

    private fun onUnlockRewardsRequested(event: Event<*>) {
        if (event.contentIfNotHandled == true) showRewardsConsentSheet()
    }

    private fun showRewardsConsentSheet() {
        // The sheet is shown only with offers and personalized offers enabled, no consent stored
        // yet, and both parts of the stored token pair non-empty. A null view model counts as
        // false.
        val showReward = viewModel?.run {
            InternalConfig.isOfferEnabled && InternalConfig.isUserPersonalizedOffersAvailable &&
                    Utils.getUserConsent(appContext) == null &&
                    !Utils.getGlobalVaultStoredUserToken(appContext).first.isNullOrEmpty() &&
                    !Utils.getGlobalVaultStoredUserToken(appContext).second.isNullOrEmpty()
        } ?: false
        if (showReward) {
            // filled in once the sheet is created, so the dismiss callback can reach it
            val sheetRef = Ref.ObjectRef<BottomSheetDialog2>()
            // Skip records a declined consent through onConsentDeclined. The confirm result goes
            // to ConsentResultLambda, which is given this fragment, and checkConsent is set for
            // the sheet.
            val customBottomSheet = UpiPhoneBottomSheet(childFragmentManager, logTag).apply {
                title = getString(R.string.payu_unlock_your_personalised_rewards)
                showCancel = true
                proceedText = getString(R.string.payu_confirm)
                cancelText = getString(R.string.payu_skip)
                checkConsent = true
                AppCompatResources.getDrawable(requireContext(), R.drawable.payu_rewards)?.let { drawable -> imageDrawable = drawable }
                cancelListener = View.OnClickListener { onConsentDeclined(it) }
                dismissCallback = DismissDialogLambda(sheetRef)
                saveCardListener = ConsentResultLambda(this@PaymentOptionsFragment)
            }.createSheet(false)
            sheetRef.element = customBottomSheet
            customBottomSheet.show()
        }
    }

    private fun onConsentDeclined(view: View) {
        // Stores false as the user's consent answer.
        Utils.storeUserConsent(requireContext(), false)
    }
}
