/*
 * Handles a click on a payment-mode tile in PaymentOptionsFragment, acting as a plain
 * three-argument function of view, mode and tile index. When the device is online it logs a "Tiles
 * View Clicked" event to two analytics calls, then branches on the mode's type. UPI, EMI, NB and
 * BNPL configure and show a UpiPhoneBottomSheet. CARD pushes an AddCardFragment through the
 * fragment's view model, and every other type, including a null type, resets the OTP parser and
 * view model state. The sheet's proceed listeners call companion helpers that hide the keyboard,
 * push the chosen option to the API layer's payment state and log "Tiles Proceed Clicked" with the
 * same index and the fragment's gvDataShown.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.payu.base.models.BnplOption
import com.payu.base.models.BottomSheetType
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.otpparser.OtpParser
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.customViews.UpiPhoneBottomSheet
import kotlin.jvm.functions.Function3

/**
 * Implements Function3 so an instance can be passed wherever a (View, PaymentMode, Int) -> Unit
 * callback is expected; the fragment is its only state and supplies context, view model and
 * analytics data on every click.
 */
internal class TileClickHandler(
    private val fragment: PaymentOptionsFragment,
) :
    Function3<View, PaymentMode, Int, Unit> {

    /**
     * Delegates straight to onTileClicked; the returned Unit comes from that call.
     */
    override fun invoke(view: View, paymentMode: PaymentMode, index: Int) = onTileClicked(
        view,
        paymentMode,
        index
    )

    private fun onTileClicked(view: View, paymentMode: PaymentMode, index: Int) {
        // A detached fragment has no activity, so the click is dropped silently with no analytics
        // and no error shown.
        val context = fragment.activity ?: return
        // Offline clicks skip analytics and all branches and only show the network error at the
        // end.
        if (ViewUtils.isInternetAvailable(context)) {

            // The sheet is built on every online click, but only the UPI, EMI/NB and BNPL branches
            // configure and show it.
            val upiPhoneBottomSheet = UpiPhoneBottomSheet(
                fragment.childFragmentManager,
                fragment.logTag
            ).apply {
                this.title = paymentMode.name
                bottomSheetType = BottomSheetType.L1_BOTTOM_SHEET
                offerApplyListener = fragment
            }

            val paymentType = paymentMode.type
            // A mode without a type is logged under the fixed "Unlock Saved Options" label, and
            // the when below sends it to the else branch.
            if (paymentType != null) {
                // If no CTA name maps to the type, nothing is logged for this click; the lookup is
                // repeated once per analytics call.
                AnalyticsUtils.getCTANameValueForPaymentType(paymentType)?.let { ctaName ->
                    AnalyticsUtils.logTilesData(
                        fragment.requireContext(),
                        ctaName,
                        "Tiles View Clicked",
                        fragment.gvDataShown,
                        index
                    )
                }
                // The second logging call takes the index before gvDataShown, the reverse of
                // logTilesData's argument order.
                AnalyticsUtils.getCTANameValueForPaymentType(paymentType)?.let { ctaName ->
                    AnalyticsUtils.logTilesDataForKibana(
                        fragment.requireContext(),
                        ctaName,
                        "Tiles View Clicked",
                        index,
                        fragment.gvDataShown
                    )
                }
            } else {
                AnalyticsUtils.logTilesData(
                    fragment.requireContext(), "Unlock Saved Options",
                    "Tiles View Clicked", fragment.gvDataShown, index
                )
                AnalyticsUtils.logTilesDataForKibana(
                    fragment.requireContext(), "Unlock Saved Options",
                    "Tiles View Clicked", index, fragment.gvDataShown
                )
            }

            // A null type matches none of the listed cases and reaches else.
            when (paymentMode.type) {
                PaymentType.UPI -> {
                    val optionDetails = paymentMode.optionDetail
                    // get(0) throws IndexOutOfBoundsException when the option list is empty; a
                    // null list gives a null option here.
                    val paymentOption = optionDetails?.get(0)
                    val poweredByIcon =
                        fragment.context?.resources?.let {
                            ResourcesCompat.getDrawable(
                                it,
                                R.drawable.powered_by_upi,
                                null
                            )
                        }
                    // Requires the first option to be a UPIOption; the cast throws if it is
                    // another type or null.
                    val upiOption = paymentMode.optionDetail?.get(0) as UPIOption
                    upiPhoneBottomSheet.apply {
                        // These resets make the sheet open blank, unverified and editable each
                        // time.
                        upiId = ""
                        upiName = null
                        verifiedLiveData.value = false
                        showEdit = true
                        // Throws if the fragment has lost its context between the activity check
                        // and this line.
                        hint = fragment.context?.getString(R.string.payu_enter_vpa_id)!!
                        verificationListener =
                            UpiVerifyClickListener(fragment, upiOption)
                        // The proceed click hands the same UPIOption and tile index to
                        // onUpiProceedClicked.
                        proceedListener = View.OnClickListener { upiProceedView: View ->
                            onUpiProceedClicked(
                                fragment,
                                upiOption,
                                index,
                                upiProceedView
                            )
                        }
                        // poweredByIcon is null when the fragment has no context, and this
                        // assertion then throws.
                        imageDrawable = poweredByIcon!!
                        this.paymentOption = paymentOption
                        validateListener = fragment
                    }.createSheet(isEnabled = true)
                        .show()
                }
                // Cards skip the sheet entirely and open the add-card screen instead.
                PaymentType.CARD -> {
                    val addCardFragment = AddCardFragment()
                    val cardBundle = Bundle().apply {
                        putSerializable(
                            "initiated_from",
                            "Cards"
                        )
                    }
                    // The "initiated_from" argument is stored with the value "Cards" for
                    // AddCardFragment to read.
                    addCardFragment.arguments = cardBundle
                    // Nothing is opened when the fragment has no view model.
                    fragment.viewModel?.addFragment(
                        addCardFragment,
                        null,
                        null
                    )
                }
                // EMI and NB share one sheet layout built from the first option and the mode's
                // sub-text.
                PaymentType.EMI,
                PaymentType.NB -> {
                    val optionDetails = paymentMode.optionDetail
                    val paymentOption = optionDetails?.get(0)
                    upiPhoneBottomSheet.apply {
                        // The mode must carry l1OptionSubText; a null value throws here.
                        message = paymentMode.l1OptionSubText!!
                        imageUrl = paymentOption?.imageURL
                        proceedListener = View.OnClickListener { proceedView: View? ->
                            onPaymentOptionProceedClicked(
                                fragment,
                                paymentOption,
                                paymentMode,
                                index,
                                proceedView
                            )
                        }
                        this.paymentOption = paymentOption
                        validateListener = fragment
                    }.createSheet(isEnabled = true)
                        .show()
                }
                PaymentType.BNPL -> {
                    val optionDetails = paymentMode.optionDetail
                    // Requires the first option to be a BnplOption; a null or other type fails the
                    // cast.
                    val paymentOption = optionDetails?.get(0) as BnplOption
                    // Prefers the view model's current phone number and falls back to savedPhone
                    // when that is null.
                    val phone = fragment.viewModel?.getPhoneNumber()
                        ?: fragment.viewModel?.savedPhone

                    // Without a phone or an image URL the sheet still opens, but with no phone
                    // prefill, verification listener or proceed listener.
                    if (phone != null) {

                        paymentOption.imageURL?.let { imageURL ->
                            upiPhoneBottomSheet.apply {
                                phoneNumber = phone
                                isVerifiedPhone = true
                                // Null eligibility counts as false, so isEligible = null leaves
                                // the sheet unverified and not editable, just like false.
                                verifiedLiveData.value = paymentOption.isEligible == true
                                showEdit = paymentOption.isEligible == true
                                imageUrl = imageURL
                                verificationListener =
                                    PhoneVerificationClickListener(
                                        fragment,
                                        paymentOption
                                    )
                                proceedListener = View.OnClickListener { proceedView: View ->
                                    onBnplProceedClicked(
                                        fragment,
                                        paymentMode,
                                        index, proceedView
                                    )
                                }
                            }
                        }
                    }
                    // These settings apply to every BNPL sheet, whether or not the phone block
                    // above ran.
                    upiPhoneBottomSheet.apply {
                        this.paymentOption = paymentOption
                        validateListener = fragment
                        offerApplyListener = fragment
                    }.createSheet(isEnabled = true)
                        .show()
                }

                else -> {
                    // Any other tile restarts the OTP parser and resets the view model state
                    fragment.viewModel?.let { viewModel ->
                        val activity = fragment.requireActivity()
                        // Whenever getInstance returns an instance, its lifeCycleOnDestroy runs
                        // before getInstance is called again and the result stored on the view
                        // model.
                        if (OtpParser.getInstance(activity) != null) {
                            OtpParser.getInstance(activity)
                                ?.lifeCycleOnDestroy()
                        }
                        viewModel.otpParser = OtpParser.getInstance(activity)
                    }
                    // Runs only when a view model exists, after the parser step above.
                    fragment.viewModel?.resetState()
                }
            }
        } else {
            ViewUtils.showNetworkError(context)
        }
    }

    /**
     * The helpers take the fragment explicitly; none of them reads its view argument.
     */
    companion object {
        /**
         * Proceed handler for the UPI sheet.
         */
        private fun onUpiProceedClicked(
            fragment: PaymentOptionsFragment,
            upiOption: UPIOption,
            index: Int,
            view: View,
        ) {
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            // The model is passed through without a null check, whereas the other two helpers skip
            // the update when getPaymentModel returns null.
            SdkUiInitializer.getApiLayer()
                ?.updatePaymentState(
                    Utils.getPaymentModel(upiOption, null),
                    ViewUtils.getToolbar(fragment.requireContext(), upiOption.additionalCharge)
                )
            // The CTA is fixed to UPI rather than derived from the clicked mode.
            val cta = AnalyticsUtils.getCTANameValueForPaymentType(PaymentType.UPI)
            cta?.let {
                AnalyticsUtils.logTilesData(
                    fragment.requireContext(), it,
                    "Tiles Proceed Clicked", fragment.gvDataShown, index
                )
                AnalyticsUtils.logTilesDataForKibana(
                    fragment.requireContext(), it,
                    "Tiles Proceed Clicked", index, fragment.gvDataShown
                )
            }
        }

        /**
         * Proceed handler for the EMI and NB sheets; a null option skips the payment-state update
         * but analytics are still logged.
         */
        private fun onPaymentOptionProceedClicked(
            fragment: PaymentOptionsFragment,
            paymentOption: PaymentOption?,
            paymentMode: PaymentMode,
            index: Int,
            view: View?,
        ) {
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            paymentOption?.let { option ->
                Utils.getPaymentModel(option, null)?.let { paymentModel ->
                    SdkUiInitializer.getApiLayer()
                        ?.updatePaymentState(
                            paymentModel,
                            ViewUtils.getToolbar(
                                fragment.requireContext(),
                                option.additionalCharge
                            )
                        )
                }
            }
            // The CTA comes from the mode's own type, so EMI and NB are logged under different
            // labels.
            paymentMode.type?.let {
                val cta = AnalyticsUtils.getCTANameValueForPaymentType(it)
                cta?.let { cta ->
                    AnalyticsUtils.logTilesData(
                        fragment.requireContext(), cta,
                        "Tiles Proceed Clicked",
                        fragment.gvDataShown, index
                    )
                    AnalyticsUtils.logTilesDataForKibana(
                        fragment.requireContext(), cta,
                        "Tiles Proceed Clicked", index,
                        fragment.gvDataShown
                    )
                }
            }
        }

        /**
         * Proceed handler for the BNPL sheet, re-reading the option from the mode rather than
         * using the cast BnplOption.
         */
        private fun onBnplProceedClicked(
            fragment: PaymentOptionsFragment,
            paymentMode: PaymentMode,
            index: Int,
            view: View,
        ) {
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            val paymentOption = paymentMode.optionDetail?.get(0)
            // Clears category on the option object held in the mode's list before the payment
            // model is built, so later reads of that option also see a null category.
            paymentOption?.category = null
            paymentOption?.let { option ->
                Utils.getPaymentModel(option, null)?.let { paymentModel ->
                    SdkUiInitializer.getApiLayer()
                        ?.updatePaymentState(
                            paymentModel,
                            ViewUtils.getToolbar(
                                fragment.requireContext(),
                                option.additionalCharge
                            )
                        )
                }
            }
            // The CTA is fixed to BNPL, matching the branch that installed this handler.
            val cta = AnalyticsUtils.getCTANameValueForPaymentType(PaymentType.BNPL)
            cta?.let {
                AnalyticsUtils.logTilesData(
                    fragment.requireContext(), it,
                    "Tiles Proceed Clicked", fragment.gvDataShown, index
                )
                AnalyticsUtils.logTilesDataForKibana(
                    fragment.requireContext(), it,
                    "Tiles Proceed Clicked", index, fragment.gvDataShown
                )
            }
        }
    }
}
