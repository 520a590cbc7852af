/*
 * Collects a bank beneficiary's account number, IFSC, holder name, account type and verification
 * mode, and on pay stores them in the API layer's payment params before advancing the payment
 * state. onCreateView binds the views, creates a fragment-scoped BeneficiaryDetailsViewModel and
 * an activity-scoped PaymentOptionViewModel, posts the payment summary, prefills and locks any
 * beneficiary fields carried by NBOptions, and then wires LiveData observers. User input reaches
 * the view model through the focus, text and click listeners that this class implements. The view
 * model answers with stroke colors, errors, sheet layouts and pay-button state, which the
 * observers apply to the views. Account type and verification mode are picked in a
 * RoundedCornerBottomSheet, and its tag tells getInflatedView which picker it is filling.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.ImageDetails
import com.payu.base.models.InternalConfig
import com.payu.base.models.NBOptions
import com.payu.base.models.PayUBeneficiaryDetail
import com.payu.base.models.PayUBeneficiaryVerificationMode
import com.payu.base.models.PaymentModel
import com.payu.commonui.utils.CommonUIViewUtils
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.managers.NetworkManager
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.ImageViewUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.viewmodel.BeneficiaryDetailsViewModel
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.PaymentOptionViewModel
import com.payu.ui.viewmodel.ViewModelArgsFactory

/**
 * One instance serves as focus listener for three edit texts, click listener for several views,
 * text watcher for four fields and bottom-sheet listener, so each handler branches on the view id,
 * the focus state or the sheet tag.
 */
class BeneficiaryDetailsFragment : Fragment(), View.OnFocusChangeListener, View.OnClickListener,
    RoundedCornerBottomSheet.OnBottomSheetListener, TextWatcher {

    private var verificationModeLayout: View? = null
    private var offerTitle: TextView? = null
    private var offerDetails: TextView? = null
    private var removeOfferButton: TextView? = null
    private var changeOfferLayout: RelativeLayout? = null
    private var offerDiscount: TextView? = null

    private var accountNumberInput: EditText? = null
    private var ifscInput: EditText? = null
    private var ifscErrorView: TextView? = null
    private var retryIfscIcon: ImageView? = null
    private var accountHolderInput: EditText? = null
    private var accountTypeInput: EditText? = null
    private var verificationModeInput: EditText? = null
    private var bankImage: ImageView? = null
    /**
     * Stays null when the activity is finishing or destroyed during onCreateView; every use goes
     * through a safe call, so in that case user input reaches no view model.
     */
    private var viewModel: BeneficiaryDetailsViewModel? = null
    /**
     * Scoped to the activity rather than this fragment, so payment summary and offer state are
     * shared with other screens that use the same activity's PaymentOptionViewModel.
     */
    private var checkoutViewModel: PaymentOptionViewModel? = null
    /**
     * Set once a prefilled account number is applied; from then on updateIfscStrokeColor ignores
     * every color update, so the locked IFSC field keeps its stroke.
     */
    private var beneficiaryPrefilled = false

    private var accountNumberLayout: View? = null
    private var payButton: Button? = null
    /**
     * Holds only the most recently shown sheet, so dismissBottomSheet can close that one and no
     * earlier sheet.
     */
    private var bottomSheet: RoundedCornerBottomSheet? = null
    private var paymentModel: PaymentModel? = null
    /**
     * Display text of the chosen account type. It is saved in onSaveInstanceState, and the pay
     * handler needs it to be non-null when it maps it back through Utils.getAccountType.
     */
    private var accountType: String? = null
    /**
     * Radio button id last checked in the account-type sheet, used to re-check it when the sheet
     * reopens; it is not saved in the bundle, so after recreation only accountType survives.
     */
    private var selectedAccountTypeId: Int? = null

    private var consentText: TextView? = null
    private var accountNumberMinLengthError: TextView? = null
    private var accountHolderLayout: View? = null
    private var ifscLayout: View? = null
    private var accountTypeLayout: View? = null
    private var ifscProgressBar: ProgressBar? = null
    private var accountNumberLabel: TextView? = null
    private var siSummaryTitle: TextView? = null
    private var siSummaryTitleLayout: ConstraintLayout? = null

    private var verificationModeGroup: Group? = null

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * The fragment argument "paymentModel" is read here and must be present, because onCreateView
     * asserts it is non-null; accountType is restored under the same key that onSaveInstanceState
     * writes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            paymentModel = it.getParcelable("paymentModel")
        }
        savedInstanceState?.let {
            accountType = it.getString("accountType")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("accountType", accountType)
    }

    /**
     * The order matters: every view is bound and every listener is registered before the prefill
     * code calls setText, and observers are attached last, after the view models exist.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.add_net_banking_details_layout, container, false)
        accountNumberInput = view?.findViewById(R.id.et_account_number)
        accountHolderInput = view?.findViewById(R.id.et_account_holder_name)
        ifscInput = view?.findViewById(R.id.etIfsc)

        // AllCaps uppercases typed letters and LengthFilter rejects anything past 11 characters,
        // so afterTextChanged never sees a longer IFSC value.
        ifscInput?.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(11))

        ifscErrorView = view?.findViewById(R.id.tvIfscError)
        retryIfscIcon = view?.findViewById(R.id.ivRetryIfscDetails)
        ifscProgressBar = view?.findViewById(R.id.pbfetchIfsc)

        accountTypeInput = view?.findViewById(R.id.et_account_type)
        bankImage = view?.findViewById(R.id.iv_bank_image)
        accountNumberLayout = view?.findViewById(R.id.rlAccountNumber)
        payButton = view?.findViewById(R.id.btnPay)


        consentText = view?.findViewById(R.id.tv_consent_text)
        accountNumberMinLengthError = view?.findViewById(R.id.tvAccountNumberMinLengthError)
        accountHolderLayout = view?.findViewById(R.id.rlAccountHolderName)
        ifscLayout = view?.findViewById(R.id.rlIfsc)
        accountTypeLayout = view?.findViewById(R.id.rlAccountType)
        accountNumberLabel = view?.findViewById(R.id.tvAccountNumberLabel)

        verificationModeLayout = view?.findViewById(R.id.rlVerificationMode)
        verificationModeGroup = view?.findViewById(R.id.llVerificationMode)
        verificationModeInput = view?.findViewById(R.id.et_verification_mode)

        siSummaryTitle = view?.findViewById(R.id.tv_si_summary_title)
        siSummaryTitleLayout = view?.findViewById(R.id.tv_si_summary_title_layout)

        offerTitle = view?.findViewById(R.id.tvOfferTitle)
        offerDetails = view?.findViewById(R.id.tvOfferDetails)
        removeOfferButton = view?.findViewById(R.id.tvRemoveOfferButton)
        changeOfferLayout = view?.findViewById(R.id.changeOfferOption)
        offerDiscount = view?.findViewById(R.id.tvOfferDisc)

        view?.findViewById<ConstraintLayout>(R.id.tpvAccountOptions)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tvTpvInfo)
        view?.findViewById<ConstraintLayout>(R.id.recommendedOption)?.findViewById<RecyclerView>(R.id.rvrecommendedoptions)

        removeOfferButton?.setOnClickListener(this)

        // The pay button starts disabled; only a true value on the view model's enablePayButton
        // LiveData enables it.
        ViewUtils.disableView(payButton)
        // Only these three fields report focus changes; account type and verification mode react
        // to clicks instead, because those clicks open pickers.
        accountNumberInput?.onFocusChangeListener = this
        accountHolderInput?.onFocusChangeListener = this
        ifscInput?.onFocusChangeListener = this
        accountTypeInput?.setOnClickListener(this)
        verificationModeInput?.setOnClickListener(this)

        // The watcher covers four fields, but afterTextChanged only validates the one that
        // currently has focus and then always runs validateFields, so a programmatic setText still
        // refreshes the pay state.
        accountNumberInput?.addTextChangedListener(this)
        accountHolderInput?.addTextChangedListener(this)
        ifscInput?.addTextChangedListener(this)
        accountTypeInput?.addTextChangedListener(this)
        payButton?.setOnClickListener(this)
        retryIfscIcon?.setOnClickListener(this)

        // Uses the configured primary color when one is set, otherwise the fallback color
        // resource.
        ViewUtils.updateBackgroundColor(
            requireContext(), payButton,
            SdkUiInitializer.getApiLayer()?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )
        ViewUtils.updateButtonTextColor(
            payButton,
            SdkUiInitializer.getApiLayer()?.config?.baseTextColor
        )

        val map = HashMap<String, Any>()
        // The non-null assertion throws if the "paymentModel" argument was missing, and it runs
        // before the activity check below.
        map["paymentModel"] = paymentModel!!
        // When the activity is gone, no view model is created, nothing is prefilled and
        // observeViewModel registers no observers, because each of its calls is a safe call on a
        // null view model.
        if ((activity == null) || requireActivity().isFinishing || requireActivity().isDestroyed) {
            // Activity no longer exists
        } else {
            val factory =
                ViewModelArgsFactory(requireActivity().application, map)
            viewModel = ViewModelProvider(this, factory).get(BeneficiaryDetailsViewModel::class.java)
            checkoutViewModel =
                activity?.let { ViewModelProvider(it).get(PaymentOptionViewModel::class.java) }
                    ?: throw Exception("Invalid Activity")

            // Offers
            val paymentOption = paymentModel?.paymentOption
            // A selected offer's discounted total wins; otherwise the params amount minus any
            // instant discount is used. For example, amount "1000" with an instant discount of 50
            // gives 950.0, and with no offer it gives 1000.0.
            val baseAmt = InternalConfig.selectedOfferInfo?.totalDiscountedAmount
                ?: SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.toDouble()
                    ?.minus(InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
            val checkIfAdditionalChargePassedByMerchant = Utils.isAdditionalChargePassedByMerchant()

            // Two summary paths exist. Fee combinations are used when present and the merchant
            // passed no additional charge; otherwise the summary is posted only when
            // additionalCharge and gstValue are both non-null and non-zero. Any other case leaves
            // the summary untouched here.
            if (paymentOption?.feeCombinations != null && !checkIfAdditionalChargePassedByMerchant) {
                // The returned pair supplies the convenience fee as first and its tax as second.
                val cfAmt = CFManager.getCFandTaxAmountFromFeeComb(paymentOption.feeCombinations)
                checkoutViewModel?.updatePaymentSummary(
                    isOffer = InternalConfig.selectedOfferInfo != null,
                    baseAmt = baseAmt,
                    cfAmt = cfAmt?.first,
                    cfTax = cfAmt?.second,
                    isEnach = Utils.isEnachPayment(paymentModel?.paymentOption?.paymentType),
                )
            } else {
                if (paymentOption?.additionalCharge != null && paymentOption.additionalCharge != 0.0 && paymentOption.gstValue != null && paymentOption.gstValue != 0.0) {
                    checkoutViewModel?.updatePaymentSummary(
                        isOffer = InternalConfig.selectedOfferInfo != null,
                        baseAmt = baseAmt,
                        tax = paymentOption.gstValue,
                        taxPercentage = paymentOption.gstPercentageValue,
                        additionalCharge = paymentOption.additionalCharge,
                        isEnach = Utils.isEnachPayment(paymentModel?.paymentOption?.paymentType),
                    )
                }
            }
            // Offers Ends

            var isPrefilled = false
            // The if tests paymentOption for null, not the cast, so a non-NBOptions option passes
            // the check but leaves nbPaymentOption null, and nothing is prefilled.
            var nbPaymentOption: NBOptions?
            if (paymentOption.also { nbPaymentOption = it as? NBOptions } != null) {
                // Prefill is all or nothing on the account number: without one, no other field is
                // filled. With one, each remaining field is filled and locked only when it has a
                // value.
                nbPaymentOption?.beneficiaryDetails?.let { beneficiaryDetail ->
                    if (!beneficiaryDetail.beneficiaryAccountNumber.isNullOrEmpty()) {
                        isPrefilled = true
                        beneficiaryPrefilled = true
                        // This setText fires afterTextChanged; no field has focus yet, so only
                        // validateFields runs.
                        accountNumberInput?.setText(beneficiaryDetail.beneficiaryAccountNumber)
                        disableInput(accountNumberInput)
                        // Validates as if the field were unfocused, since a locked field can never
                        // take focus.
                        viewModel?.validateAccountNumber(beneficiaryDetail.beneficiaryAccountNumber, false)

                        if (!beneficiaryDetail.beneficiaryIfsc.isNullOrEmpty()) {
                            ifscInput?.setText(beneficiaryDetail.beneficiaryIfsc)
                            disableInput(ifscInput)
                            // The prefill path passes true here, while typing and the retry icon
                            // pass false.
                            viewModel?.fetchIfscDetails(beneficiaryDetail.beneficiaryIfsc!!, true)
                        }

                        if (!beneficiaryDetail.beneficiaryName.isNullOrEmpty()) {
                            accountHolderInput?.setText(beneficiaryDetail.beneficiaryName)
                            disableInput(accountHolderInput)

                            // Already inside the non-empty branch, so this reduces to a check on
                            // the trimmed name: "  " gives false and " Asha " gives true.
                            viewModel?.isValidAccountHolderName = !beneficiaryDetail.beneficiaryName.isNullOrEmpty() && beneficiaryDetail.beneficiaryName?.trim()?.isNotEmpty() == true
                        }

                        // Besides showing the type, this sets accountType, which the pay handler
                        // requires, and tells the view model about the selection.
                        beneficiaryDetail.beneficiaryAccountType?.let {
                            accountTypeInput?.setText(it.typeName)
                            disableInput(accountTypeInput)
                            accountType = it.typeName
                            viewModel?.onAccountTypeSelected(it.typeName)
                            // Clearing the compound drawables removes the field's icon, so the
                            // locked field no longer looks like a picker.
                            accountTypeInput?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        }

                        beneficiaryDetail.verificationMode?.let {
                            // The prefill path passes false, whereas a selection made in the
                            // picker passes true.
                            viewModel?.onVerificationModeSelected(it, false)
                            disableInput(verificationModeInput)
                            verificationModeInput?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        }

                        // Runs once after every prefilled value is in place, so the pay button
                        // reflects the complete prefilled state.
                        viewModel?.validateFields()
                    }
                }
            }

            // Without prefill, the account number field takes focus and the view model is told, so
            // its focus styling starts on that field.
            if (!isPrefilled) {
                accountNumberInput?.requestFocus()
                viewModel?.updateAccountNumberFocus(true)
            }
        }

        observeViewModel()
        return view
    }

    /**
     * Besides disabling the field, it makes the field unfocusable, so its focus branch in
     * onFocusChange and its branch in afterTextChanged can no longer fire; alpha 0.5 dims it.
     */
    private fun disableInput(editText: EditText?) {
        editText?.isEnabled = false
        editText?.isFocusable = false
        editText?.isFocusableInTouchMode = false
        editText?.alpha = 0.5f
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
     * and cannot touch stale view references.
     */
    private fun observeViewModel() {
        viewModel?.bankImage?.observe(viewLifecycleOwner) {
            setBankImage(it)
        }
        viewModel?.showKeyboard?.observe(viewLifecycleOwner) {
            toggleKeyboard(it)
        }
        viewModel?.accountNumberStrokeColor?.observe(viewLifecycleOwner) { updateAccountNumberStrokeColor(it) }
        viewModel?.verificationModeSheetLayout?.observe(viewLifecycleOwner) {
            showVerificationModeSheet(it)
        }
        viewModel?.accountTypeSheetLayout?.observe(viewLifecycleOwner) {
            showAccountTypeSheet(it)
        }
        viewModel?.enablePayButton?.observe(viewLifecycleOwner) {
            setPayButtonEnabled(it)
        }
        viewModel?.dismissSheet?.observe(viewLifecycleOwner) {
            dismissBottomSheet(it)
        }
        viewModel?.showConsentText?.observe(viewLifecycleOwner) {
            setConsentTextVisibility(it)
        }
        viewModel?.showMinLengthError?.observe(viewLifecycleOwner) {
            setAccountNumberErrorVisibility(it)
        }
        viewModel?.accountHolderStrokeColor?.observe(viewLifecycleOwner) {
            updateAccountHolderStrokeColor(it)
        }
        viewModel?.ifscStrokeColor?.observe(viewLifecycleOwner) {
            updateIfscStrokeColor(it)
        }
        viewModel?.accountTypeStrokeColor?.observe(viewLifecycleOwner) {
            updateAccountTypeStrokeColor(it)
        }
        viewModel?.verificationModeStrokeColor?.observe(viewLifecycleOwner) {
            updateVerificationModeStrokeColor(it)
        }
        viewModel?.fetchingIfsc?.observe(viewLifecycleOwner) {
            setIfscProgress(it)
        }
        viewModel?.showRetryIfsc?.observe(viewLifecycleOwner) {
            setRetryIconVisibility(it)
        }
        viewModel?.ifscError?.observe(viewLifecycleOwner) {
            updateIfscError(it)
        }
        viewModel?.ifscDetails?.observe(viewLifecycleOwner) {
            showIfscError(it)
        }
        viewModel?.accountNumberLabel?.observe(viewLifecycleOwner) {
            setAccountNumberLabel(it)
        }
        viewModel?.siSummaryTitle?.observe(viewLifecycleOwner) { showSiSummary(it) }
        viewModel?.verificationModeText?.observe(viewLifecycleOwner) { setVerificationModeText(it) }
        viewModel?.showVerificationMode?.observe(viewLifecycleOwner) { setVerificationModeGroupVisibility(it) }

        viewModel?.disableVerificationMode?.observe(viewLifecycleOwner) {
            focusVerificationMode(it)
        }
        // Offer state comes from the activity-scoped view model, unlike the other observers, which
        // use the fragment's own view model.
        checkoutViewModel?.offerApplied?.observe(viewLifecycleOwner) { updateOfferVisibility(it) }
    }

    /**
     * The content is read through getContentIfNotHandled and cast to Boolean; only a true result
     * locks the verification mode field, and a null or false result leaves it editable.
     */
    private fun focusVerificationMode(event: Event) {
        val isFocus = event.getContentIfNotHandled() as Boolean?
        if (isFocus == true) {
            disableInput(verificationModeInput)
        }
    }

    /**
     * The three mode handlers differ only in the mode passed; the clicked view is unused and the
     * true flag marks a selection made by the user.
     */
    private fun selectNetBankingMode(v: View?) {
        viewModel?.onVerificationModeSelected(PayUBeneficiaryVerificationMode.NET_BANKING, true)
    }

    private fun selectDebitCardMode(v: View?) {
        viewModel?.onVerificationModeSelected(PayUBeneficiaryVerificationMode.DEBIT_CARD, true)
    }

    private fun selectAadhaarMode(v: View?) {
        viewModel?.onVerificationModeSelected(PayUBeneficiaryVerificationMode.AADHAAR, true)
    }

    /**
     * Shows the applied-offer row, counting distinct offerKey values in the map. More than one key
     * shows a count title and hides the discount; exactly one shows the title and description of
     * the map's first entry; zero hides the row. For example, two entries sharing one offerKey
     * count as 1, so the first entry's text is shown.
     */
    private fun updateOfferVisibility(contains: Boolean?) {
        if (contains != null && contains) {
            changeOfferLayout?.visibility = View.VISIBLE
            val keys: HashSet<String> = HashSet()
            InternalConfig.selectedOfferInfo?.offerMap?.also {
                it.values.forEach { value ->
                    value.offerKey?.let { key -> keys.add(key) }
                }
            }
            if (keys.size > 1) {
                offerTitle?.text =
                    requireContext().getString(R.string.payu_offer_applied_text, keys.size.toString())
                offerDiscount?.visibility = View.GONE
            } else if (keys.size == 1) {
                val key = InternalConfig.selectedOfferInfo?.offerMap?.keys?.first()
                offerTitle?.text = InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.title
                offerDiscount?.visibility = View.VISIBLE
                offerDiscount?.text = InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.description
            } else {
                changeOfferLayout?.visibility = View.GONE
            }
            // The details text is shown only for an SKU offer and hidden otherwise, independently
            // of the key count above.
            if (InternalConfig.selectedOfferInfo != null && InternalConfig.selectedOfferInfo?.isSkuOffer == true) {
                offerDetails?.visibility = View.VISIBLE
            } else {
                offerDetails?.visibility = View.GONE
            }
        } else {
            changeOfferLayout?.visibility = View.GONE
        }
    }

    /**
     * A String value means "use the configured primary color": the string itself is ignored and
     * config primaryColor with its fallback resource is applied instead. Any other value is cast
     * to Int and used as a color resource id. The four sibling methods below follow the same rule.
     */
    private fun updateAccountNumberStrokeColor(color: Any?) {
        when (color) {
            is String -> {
                ViewUtils.updateStrokeColor(
                    requireActivity(),
                    accountNumberLayout,
                    SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
            }
            else -> {
                ViewUtils.updateStrokeColor(requireContext(), accountNumberLayout, color as Int)
            }
        }
    }

    private fun updateAccountHolderStrokeColor(color: Any?) {
        when (color) {
            is String -> {
                ViewUtils.updateStrokeColor(
                    requireActivity(),
                    accountHolderLayout,
                    SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
            }
            else -> {
                ViewUtils.updateStrokeColor(requireContext(), accountHolderLayout, color as Int)
            }
        }
    }

    /**
     * Skips every update once the beneficiary was prefilled, so focus changes cannot restyle the
     * locked IFSC field.
     */
    private fun updateIfscStrokeColor(color: Any?) {
        if (!beneficiaryPrefilled) {
            when (color) {
                is String -> {
                    ViewUtils.updateStrokeColor(
                        requireActivity(),
                        ifscLayout,
                        SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                        R.color.one_payu_colorPrimary
                    )
                }
                else -> {
                    ViewUtils.updateStrokeColor(requireContext(), ifscLayout, color as Int)
                }
            }
        }
    }

    private fun updateAccountTypeStrokeColor(color: Any?) {
        when (color) {
            is String -> {
                ViewUtils.updateStrokeColor(
                    requireActivity(),
                    accountTypeLayout,
                    SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
            }
            else -> {
                ViewUtils.updateStrokeColor(requireContext(), accountTypeLayout, color as Int)
            }
        }
    }

    private fun updateVerificationModeStrokeColor(color: Any?) {
        when (color) {
            is String -> {
                ViewUtils.updateStrokeColor(
                    requireActivity(),
                    verificationModeLayout,
                    SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
            }
            else -> {
                ViewUtils.updateStrokeColor(requireContext(), verificationModeLayout, color as Int)
            }
        }
    }

    /**
     * Acts only when the event yields a value, so a null result leaves the retry icon as it was.
     */
    private fun setRetryIconVisibility(event: Event) {
        val isVisible = event.getContentIfNotHandled() as Boolean?
        isVisible?.let { retryIfscIcon?.visibility = if (it) View.VISIBLE else View.GONE }
    }

    /**
     * Fed by the view model's ifscDetails LiveData. It shares the error view but shows the fetched
     * details text in the primary color (with a fallback resource), unlike updateIfscError, which
     * uses the error color.
     */
    private fun showIfscError(it: String?) {
        ifscErrorView?.text = it
        ViewUtils.updateTextColor(
            requireContext(),
            ifscErrorView,
            SdkUiInitializer.getApiLayer()?.config?.primaryColor,
            R.color.payu_color_0065ff
        )
        ifscErrorView?.visibility = View.VISIBLE
    }

    /**
     * A null error hides the view, which also hides any details text that showIfscError placed
     * there.
     */
    private fun updateIfscError(error: String?) {
        if (error != null) {
            ifscErrorView?.text = error
            ifscErrorView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.payu_color_de350b))
            ifscErrorView?.visibility = View.VISIBLE
        } else {
            ifscErrorView?.visibility = View.GONE
        }
    }

    /**
     * A false value is ignored; only true closes the current sheet.
     */
    private fun dismissBottomSheet(dismiss: Boolean) {
        if (dismiss) {
            bottomSheet?.dismiss()
        }
    }

    private fun setConsentTextVisibility(isVisible: Boolean) {
        if (isVisible) {
            consentText?.visibility = View.VISIBLE
        } else {
            consentText?.visibility = View.GONE
        }
    }

    private fun setAccountNumberErrorVisibility(isVisible: Boolean) {
        if (isVisible) {
            accountNumberMinLengthError?.visibility = View.VISIBLE
        } else {
            accountNumberMinLengthError?.visibility = View.GONE
        }
    }

    /**
     * The sheet tag given to show is what getInflatedView later checks to decide which picker to
     * populate, and the listener is what routes that callback to this fragment.
     */
    private fun showAccountTypeSheet(hint: Int) {
        if ((activity == null) || requireActivity().isFinishing || requireActivity().isDestroyed) {
            // Activity no longer exists
        } else {
            bottomSheet =
                RoundedCornerBottomSheet.newInstance(hint)
            bottomSheet?.show(
                requireActivity().supportFragmentManager,
                "AccountType_Bottom_Sheet_Tag"
            )
            bottomSheet?.setListener(this)
        }
    }

    /**
     * Same as the account-type sheet but with the verification tag, which sends getInflatedView
     * into its verification-mode branch.
     */
    private fun showVerificationModeSheet(hint: Int) {
        if ((activity == null) || requireActivity().isFinishing || requireActivity().isDestroyed) {
            // Activity no longer exists
        } else {
            bottomSheet =
                RoundedCornerBottomSheet.newInstance(hint)
            bottomSheet?.show(
                requireActivity().supportFragmentManager,
                "VerificationMode_Bottom_Sheet_Tag"
            )
            bottomSheet?.setListener(this)
        }
    }

    private fun toggleKeyboard(show: Boolean) {
        if (show) ViewUtils.showSoftKeyboard(requireActivity())
        else ViewUtils.hideSoftKeyboard(requireActivity())
    }

    private fun setPayButtonEnabled(enable: Boolean) {
        if (enable) ViewUtils.enableView(payButton)
        else ViewUtils.disableView(payButton)
    }

    private fun setBankImage(imageDetails: ImageDetails?) {
        ImageViewUtils.setImage(bankImage, imageDetails)
    }

    private fun setAccountNumberLabel(it: String?) {
        accountNumberLabel?.text = it
    }

    /**
     * Only ever reveals the summary; a null or empty title leaves the layout in whatever state it
     * already had.
     */
    private fun showSiSummary(it: String?) {
        if (!it.isNullOrEmpty()) {
            siSummaryTitleLayout?.visibility = View.VISIBLE
            siSummaryTitle?.text = it
        }
    }

    private fun setVerificationModeText(it: String?) {
        verificationModeInput?.setText(it)
    }

    private fun setVerificationModeGroupVisibility(it: Boolean) {
        if (it) {
            verificationModeGroup?.visibility = View.VISIBLE
        } else {
            verificationModeGroup?.visibility = View.GONE
        }
    }

    /**
     * Any focus change on the three watched fields first clears the account type and verification
     * mode focus, so only one field looks active at a time.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        viewModel?.updateAccountTypeFocus(false)
        viewModel?.updateVerificationModeFocus(false)
        when (v?.id) {
            // Validation runs on both focus gain and focus loss, with hasFocus passed through so
            // the view model can tell which case it is.
            R.id.et_account_number -> {
                viewModel?.updateAccountNumberFocus(hasFocus)
                viewModel?.validateAccountNumber(accountNumberInput?.text?.toString(), hasFocus)
            }
            R.id.etIfsc -> {
                // On focus gain a shown invalid-IFSC error is cleared; on focus loss an invalid
                // value sets the error text and the error stroke, and a valid one sets the neutral
                // stroke.
                if (hasFocus) {
                    if (viewModel?.isValidIfsc == false) {
                        viewModel?.ifscError?.value = null
                    }
                    // This is where the String-versus-Int convention starts: a configured color is
                    // posted as its String, otherwise a color resource Int is posted, and
                    // updateIfscStrokeColor branches on that type.
                    if (SdkUiInitializer.getApiLayer()?.config?.primaryColor.isNullOrEmpty()) {
                        viewModel?.ifscStrokeColor?.value = R.color.one_payu_colorPrimary
                    } else {
                        viewModel?.ifscStrokeColor?.value = SdkUiInitializer.getApiLayer()?.config?.primaryColor
                    }
                } else {
                    if (viewModel?.isValidIfsc == true) {
                        viewModel?.ifscStrokeColor?.value = R.color.payu_color_338f9dbd
                    } else {
                        viewModel?.ifscError?.value = viewModel?.applicationContext?.getString(R.string.payu_invalid_ifsc_code)
                        viewModel?.ifscStrokeColor?.value = R.color.payu_color_de350b
                    }
                }
            }
            R.id.et_account_holder_name -> {
                // The keyboard follows focus for the holder name, and its stroke on focus loss
                // depends on the isValidAccountHolderName flag maintained by afterTextChanged.
                if (hasFocus) {
                    viewModel?.showKeyboard?.value = true
                    if (SdkUiInitializer.getApiLayer()?.config?.primaryColor.isNullOrEmpty()) {
                        viewModel?.accountHolderStrokeColor?.value = R.color.one_payu_colorPrimary
                    } else {
                        viewModel?.accountHolderStrokeColor?.value = SdkUiInitializer.getApiLayer()?.config?.primaryColor
                    }
                } else {
                    viewModel?.showKeyboard?.value = false
                    if (viewModel?.isValidAccountHolderName == true) {
                        viewModel?.accountHolderStrokeColor?.value = R.color.payu_color_338f9dbd
                    } else {
                        viewModel?.accountHolderStrokeColor?.value = R.color.payu_color_de350b
                    }
                }
            }
        }
    }

    /**
     * Account type and verification mode clicks move focus to their layout, hide the keyboard and
     * post a sheet layout id; the observer on that LiveData then opens the sheet.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.et_account_type -> {
                accountTypeLayout?.requestFocus()
                viewModel?.showKeyboard?.value = false
                viewModel?.showKeyboard?.value = false
                viewModel?.accountTypeSheetLayout?.value = R.layout.account_type_bottom_sheet_layout
            }
            R.id.et_verification_mode -> {
                verificationModeLayout?.requestFocus()
                viewModel?.showKeyboard?.value = false
                viewModel?.showKeyboard?.value = false
                viewModel?.verificationModeSheetLayout?.value = R.layout.mode_of_verification_type_bottom_sheet_layout
            }
            // With no connection, the network receiver is registered and a snackbar is shown
            // instead of paying.
            R.id.btnPay -> {
                val context = requireContext()
                val isInternetAvailable = ViewUtils.isInternetAvailable(context)
                if (isInternetAvailable) {
                    ViewUtils.dismissSnackBar()

                    val activity = requireActivity()
                    // Turns off the layout security flag that onAttach set from config before the
                    // payment step proceeds.
                    CommonUIViewUtils.updateLayoutSecurity(activity, false)

                    this.viewModel?.let {
                        // Each field's text is trimmed when the beneficiary detail is built, so
                        // surrounding spaces never reach the payment params.
                        val holderName = accountHolderInput?.text.toString()
                        val accountNumber = accountNumberInput?.text.toString()
                        val ifsc = ifscInput?.text.toString()
                        // Requires an account type chosen in the sheet, prefilled or restored from
                        // saved state; a null value throws here.
                        val accountTypeStr = accountType!!
                        val siParams = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.payUSIParams
                        val beneficiaryAccountType = Utils.getAccountType(accountTypeStr)
                        // The detail is attached only when the API layer has SI params; otherwise
                        // nothing is stored, but the payment state still advances below.
                        siParams?.setBeneficiaryDetail(
                            PayUBeneficiaryDetail.Builder()
                                .setBeneficiaryName(holderName.trim())
                                .setBeneficiaryAccountNumber(accountNumber.trim())
                                .setBeneficiaryIfsc(ifsc.trim())
                                .setBeneficiaryAccountType(beneficiaryAccountType)
                                .setVerificationMode(it.selectedVerificationMode)
                                .build()
                        )
                        val paymentOption = it.paymentOption!!
                        AnalyticsUtils.logMakePaymentEvent(
                            it.applicationContext,
                            paymentOption,
                            it.selectedVerificationMode?.modeName ?: "",
                        )
                        // The payment model and toolbar are both built from the view model's
                        // payment option, which must be non-null at this point.
                        SdkUiInitializer.getApiLayer()?.updatePaymentState(
                            Utils.getPaymentModel(it.paymentOption!!, it.paymentState),
                            ViewUtils.getToolbar(
                                it.applicationContext,
                                it.paymentOption!!.additionalCharge,
                                it.paymentOption?.paymentType
                            )
                        )
                    }
                } else {
                    NetworkManager.registerReceiver(requireContext().applicationContext)
                    ViewUtils.showSnackBar(
                        resources.getString(R.string.payu_no_internet_connection),
                        R.drawable.payu_no_internet,
                        activity,
                    )
                }
            }
            R.id.tvRemoveOfferButton -> {
                checkoutViewModel?.showChangeOfferView(false)
            }
            R.id.ivRetryIfscDetails -> {
                // Retries with whatever the IFSC field currently holds, using the same false flag
                // as typing.
                viewModel?.fetchIfscDetails(ifscInput?.text.toString(), false)
            }
        }
    }

    /**
     * The progress bar is tinted only when a custom primary color is configured; otherwise it
     * keeps its default tint.
     */
    private fun setIfscProgress(isLoading: Boolean) {
        if (isLoading) {
            ifscProgressBar?.visibility = View.VISIBLE
            if (SdkUiInitializer.getApiLayer()?.config?.primaryColor.isNullOrEmpty().not()) {
                ViewUtils.changeProgressBarColor(
                    ifscProgressBar,
                    SdkUiInitializer.getApiLayer()?.config?.primaryColor
                )
            }
        } else {
            ifscProgressBar?.visibility = View.GONE
        }
    }

    /**
     * The id is kept so a reopened sheet can re-check it, and the radio button's text becomes
     * accountType. Setting that text on the field fires afterTextChanged, which runs
     * validateFields before the sheet is dismissed through dismissSheet.
     */
    private fun selectAccountType(radioGroup: RadioGroup?, checkedId: Int) {
        selectedAccountTypeId = checkedId
        val radioRecordSelected: View? = radioGroup?.findViewById(checkedId)
        val rb = radioRecordSelected as RadioButton?
        accountType = rb?.text?.toString()
        viewModel?.onAccountTypeSelected(accountType)
        accountTypeInput?.setText(accountType)
        viewModel?.dismissSheet?.value = true
    }

    /**
     * Any tag other than the verification tag is treated as the account-type sheet.
     */
    override fun getInflatedView(
        inflatedView: View,
        roundedCornerBottomSheet: RoundedCornerBottomSheet
    ) {
        if (roundedCornerBottomSheet.tag == "VerificationMode_Bottom_Sheet_Tag") {
            viewModel?.updateAccountTypeFocus(false)
            viewModel?.updateVerificationModeFocus(true)
            val rbNetBanking = inflatedView.findViewById<RadioButton>(R.id.rb_net_banking)
            val rbDebitCard = inflatedView.findViewById<RadioButton>(R.id.rb_debit_card)
            val rbAadhaar = inflatedView.findViewById<RadioButton>(R.id.rb_aadhaar)
            val rlNetBanking = inflatedView.findViewById<RelativeLayout>(R.id.rl_net_banking)
            val rlDebitCard = inflatedView.findViewById<RelativeLayout>(R.id.rl_debit_card)
            val rlAadhaar = inflatedView.findViewById<RelativeLayout>(R.id.rl_aadhaar)
            // Each mode row is shown only if the view model's verificationModeList contains that
            // mode; a null list hides all three.
            rlNetBanking.visibility = if (viewModel?.verificationModeList?.contains(PayUBeneficiaryVerificationMode.NET_BANKING) == true) View.VISIBLE else View.GONE
            rlDebitCard.visibility = if (viewModel?.verificationModeList?.contains(PayUBeneficiaryVerificationMode.DEBIT_CARD) == true) View.VISIBLE else View.GONE
            rlAadhaar.visibility = if (viewModel?.verificationModeList?.contains(PayUBeneficiaryVerificationMode.AADHAAR) == true) View.VISIBLE else View.GONE
            if (viewModel?.selectedVerificationMode != null) {
                // The else branch checks the Aadhaar button for any selected mode other than net
                // banking and debit card; with no selection nothing is checked.
                when (viewModel?.selectedVerificationMode) {
                    PayUBeneficiaryVerificationMode.NET_BANKING -> {
                        rbNetBanking.isChecked = true
                        rbDebitCard.isChecked = false
                        rbAadhaar.isChecked = false
                    }
                    PayUBeneficiaryVerificationMode.DEBIT_CARD -> {
                        rbNetBanking.isChecked = false
                        rbDebitCard.isChecked = true
                        rbAadhaar.isChecked = false
                    }
                    else -> {
                        rbNetBanking.isChecked = false
                        rbDebitCard.isChecked = false
                        rbAadhaar.isChecked = true
                    }
                }
            }
            // Listeners go on the buttons themselves rather than on a RadioGroup, and each click
            // sends its mode to the view model.
            rbNetBanking.setOnClickListener(this::selectNetBankingMode)
            rbDebitCard.setOnClickListener(this::selectDebitCardMode)
            rbAadhaar.setOnClickListener(this::selectAadhaarMode)
        } else {
            viewModel?.updateVerificationModeFocus(false)
            viewModel?.updateAccountTypeFocus(true)
            // The previous choice is checked before the change listener is attached, so restoring
            // it does not call selectAccountType again.
            selectedAccountTypeId?.let {
                inflatedView.findViewById<RadioGroup>(R.id.rg_account_type)
                    ?.check(selectedAccountTypeId!!)
            }
            inflatedView.findViewById<RadioGroup>(R.id.rg_account_type)
                ?.setOnCheckedChangeListener(this::selectAccountType)
        }
        // The close icon closes the sheet through the same dismissSheet LiveData that a selection
        // uses.
        inflatedView.findViewById<ImageView>(R.id.ivCloseIcon)?.setOnClickListener(this::closeBottomSheet)
    }

    private fun closeBottomSheet(view: View?) {
        viewModel?.dismissSheet?.value = true
    }

    override fun bottomSheetAttach() {
        // Do Nothing
    }

    override fun bottomSheetDetach() {
        // Do Nothing
    }

    /**
     * Keeps the soft keyboard hidden when the window regains focus after a sheet closes.
     */
    override fun handleBottomSheetClose() {
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Only the first focused field, tested in the order account number, IFSC, holder name, is
     * validated; changes with no focused field, such as prefill or a picker selection, fall
     * through to validateFields alone.
     */
    override fun afterTextChanged(editable: Editable?) {
        when {
            accountNumberInput!!.hasFocus() -> {
                viewModel?.validateAccountNumber(accountNumberInput?.text?.toString(), accountNumberInput!!.hasFocus())
            }
            ifscInput!!.hasFocus() -> {
                // Every text change in the IFSC field asks the view model to fetch details, so it
                // is the view model that decides what to do with incomplete codes.
                viewModel?.fetchIfscDetails(ifscInput?.text.toString(), false)
            }
            accountHolderInput!!.hasFocus() -> {
                // Same rule as the prefill path: the name counts as valid only when it is
                // non-blank after trimming.
                viewModel?.isValidAccountHolderName = !accountHolderInput?.text?.toString().isNullOrEmpty() && accountHolderInput?.text?.trim()?.isNotEmpty() == true
            }
        }
        viewModel?.validateFields()
    }

    /**
     * Applies the config's protected-screen setting to the activity as soon as the fragment
     * attaches; a missing config counts as not protected.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val showLog = SdkUiInitializer.getApiLayer()?.config?.isProtectedScreen(requireActivity().applicationContext) ?: false
        CommonUIViewUtils.updateLayoutSecurity(requireActivity(), showLog)
    }

    /**
     * Resets the layout security flag when the fragment detaches, matching the value the pay
     * handler sets.
     */
    override fun onDetach() {
        super.onDetach()
        CommonUIViewUtils.updateLayoutSecurity(requireActivity(), false)
    }
}
