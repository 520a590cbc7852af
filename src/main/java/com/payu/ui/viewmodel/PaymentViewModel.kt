/*
 * Drives the state of a screen that collects a phone number or VPA for one wallet, UPI, EMI or
 * BNPL payment option, and exposes everything the view binds to as LiveData. The constructor takes
 * a PaymentModel from the parameter map, records the option, type and flow state, and calls
 * setProperties to fill headers, images, custom notes and the input field's type, length and hint.
 * User input arrives through onNumberChanged or onPhoneNumberEntered. These write the value onto
 * the option and call verifyEligibilityAPI with this object as listener. The API answers through
 * eligibilityDetails, which sets the verified, message, color and enabled flags for the screen's
 * payment type. fetchFeeForInput works on its own path: it resolves a bank code and then either
 * attaches cached convenience-fee combinations or requests them.
 */
package com.payu.ui.viewmodel

import android.app.Application
import android.text.InputType
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.VerifyServiceListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.BnplOption
import com.payu.base.models.EMIOption
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.VariableDynamics
import com.payu.base.models.WalletOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements VerifyServiceListener so it can pass itself to verifyEligibilityAPI. mParam must hold
 * a PaymentModel under the key "paymentModel", or the cast in init throws.
 */
class PaymentViewModel(
    application: Application,
    mParam: MutableMap<String, Any?>,
) : BaseOlwViewModel(application), VerifyServiceListener {
    val headerText = MutableLiveData<String?>()
    val subHeaderText = MutableLiveData<String?>()
    val hintText = MutableLiveData<String>()
    val inputType = MutableLiveData<Int>()
    val maxInputLength = MutableLiveData<Int>()
    /**
     * Set to true at the end of every setProperties call.
     */
    val isLoading = MutableLiveData<Any?>()
    /**
     * Pay action state: setProperties and showErrorView set it false, and a successful
     * verification or an accepted phone number sets it true. A null value is possible on the TWID
     * wallet path when no phone is configured.
     */
    val isEnabled = MutableLiveData<Boolean?>()
    /**
     * Read only in the UPI branch of eligibilityDetails. When it is non-null and differs from
     * lastVerifiedNumber, that input is verified again after the current result arrives.
     */
    var pendingNumber: String? = null
    val statusFlag = MutableLiveData<Any?>()
    val isVerifying = MutableLiveData<Boolean>()
    val isVerified = MutableLiveData<Boolean>()
    /**
     * showErrorView sets this true. Starting a verification and the EMI, BNPL and successful
     * result paths set it false.
     */
    val isProgress = MutableLiveData<Boolean>()
    val mSwitchGPay = MutableLiveData<Boolean>()
    /**
     * Typed Any? because it holds either a color resource Int or the primary color string taken
     * from the config.
     */
    val colorRes = MutableLiveData<Any?>()
    val messageText = MutableLiveData<String>()
    val messageColorRes = MutableLiveData<Int>()
    val isMessageVisible = MutableLiveData<Boolean>()
    val phoneNumber = MutableLiveData<String>()
    val customNotes = MutableLiveData<Any>()
    val applicationContext = application

    val isSIAvailable = MutableLiveData<Boolean>()
    val isSIFlow = MutableLiveData<Boolean>()

    val isS2StxnNoOtp = MutableLiveData<Boolean?>()
    var convertPaisaToRs = false

    val formValidInput = MutableLiveData<Boolean>()
    val resultValue = MutableLiveData<Any?>()
    val isWalletAvailable = MutableLiveData<Boolean>()
    val unusedSignal = MutableLiveData<Any?>()
    /**
     * setProperties appends the same upiHandles to this list and to upiHandle, so calling it twice
     * on one instance duplicates the entries.
     */
    val vpa = ArrayList<String>()
    val upiHandle = ArrayList<String>()
    /**
     * Assigned the raw, untrimmed input at the start of onNumberChanged, before any validation. It
     * therefore holds the latest input even when no verification starts.
     */
    var lastVerifiedNumber: String = ""

    val isInputValid = MutableLiveData<Boolean>() // UI Flag
    /**
     * Derived by updateMobileEligibility from the flow state. updateInputState enables the action
     * only when this is true.
     */
    var isMobileEligibility: Boolean = false

    /**
     * Defaults to false. When it is true, onPhoneNumberEntered calls the eligibility API instead
     * of relying on the caller's eligibilityFlag.
     */
    var isEligibilityCheckEnabled: Boolean = false

    val isOfferApplied = MutableLiveData<Boolean>()
    val offerState = MutableLiveData<Any?>()
    val isVpaVerified = MutableLiveData<Boolean>()
    /**
     * Published by fetchFeeForInput after cached fee combinations are attached to the selected
     * option.
     */
    val paymentOptionUpdate = MutableLiveData<PaymentOption?>()

    /**
     * Mutable because a successful EMI eligibility response replaces it with the option the server
     * returns.
     */
    var paymentOption: PaymentOption? = null
    val paymentType: PaymentType?
    val paymentFlowState: PaymentFlowState?
    val paymentOptions: ArrayList<PaymentOption>?

    init {
        // Throws if the key is missing or holds another type, because the cast is unchecked by as.
        val paymentModel = mParam["paymentModel"] as PaymentModel
        paymentOption = paymentModel.paymentOption
        updateSelectedOption(paymentModel.paymentOption)
        // Null when the model has no option. Every when over paymentType then falls to its empty
        // else branch.
        this.paymentType = paymentOption?.paymentType
        this.paymentFlowState = paymentModel.paymentFlowState
        this.paymentOptions = paymentModel.paymentOptionList
        // Must run after paymentFlowState is assigned, because it reads that property.
        updateMobileEligibility()
        // Without an option, setProperties is skipped and the header, hint and input LiveData stay
        // unset.
        if (paymentOption != null) {
            setProperties(paymentOption, paymentType, paymentFlowState?.paymentState)
        }
        updateSIUIDetails()
    }

    // This method configures the viewModel State as per the payment option
    fun setProperties(
        paymentOption: PaymentOption?,
        paymentType: PaymentType?,
        paymentState: PaymentState?,
    ) {
        // Disabled up front so the action starts off until verification or a valid phone number
        // turns it on. Only the TWID wallet case below can re-enable it here.
        isEnabled.value = false
        when (paymentType) {
            PaymentType.WALLET -> {
                // Pre-fills the phone number from the payment parameters, as the EMI and BNPL
                // branches also do.
                phoneNumber.setValue(SdkUiInitializer.apiLayer?.payUPaymentParams?.phone)
                headerText.value = paymentOption?.bankName
                subHeaderText.value = paymentOption?.bankName
                SdkUiInitializer.apiLayer?.getImageForPaymentOption(
                    ImageParam(paymentOption!!, false, R.drawable.payu_wallet),
                    WalletImageCallback(this),
                )
                customNotes.setValue(
                    Utils.getCustomeNoteDetails(
                        PaymentType.WALLET,
                        SdkUiInitializer.apiLayer?.config?.customNoteDetails,
                    ),
                )
                val otherParams = paymentOption?.otherParams as HashMap<String, String>?
                if (otherParams != null && (otherParams)["bankCode"] == "TWID") {
                    isProgress.value = false
                    val phone = SdkUiInitializer.apiLayer?.payUPaymentParams?.phone
                    isEnabled.value = phone?.let { Utils.isValidPhoneNumber(it) }
                }
            }

            PaymentType.UPI -> {
                // Only a UPIOption carries upiHandles. Any other option under the UPI type shows
                // the try-another-payment error instead.
                if (paymentOption is UPIOption) {
                    vpa.addAll(paymentOption.upiHandles)
                    upiHandle.addAll(paymentOption.upiHandles)
                    headerText.setValue(applicationContext.getString(R.string.payu_pay_by_upi_id))
                    subHeaderText.setValue("")
                    phoneNumber.setValue("")
                    SdkUiInitializer.apiLayer?.getImageForPaymentOption(
                        ImageParam(paymentOption, false, R.drawable.payu_bhim_upi),
                        UpiImageCallback(this),
                    )
                    customNotes.setValue(
                        Utils.getCustomeNoteDetails(
                            PaymentType.UPI,
                            SdkUiInitializer.apiLayer?.config?.customNoteDetails,
                        ),
                    )
                } else {
                    val string = applicationContext.getString(R.string.payu_please_try_another_payment)
                    showErrorView(string)
                }
            }

            // The EMI branch loads the image but, unlike the other types, sets no custom notes.
            PaymentType.EMI -> {
                phoneNumber.setValue(SdkUiInitializer.apiLayer?.payUPaymentParams?.phone)
                headerText.setValue(paymentOption?.bankName)
                subHeaderText.setValue(paymentOption?.bankName)
                SdkUiInitializer.apiLayer?.getImageForPaymentOption(
                    ImageParam(paymentOption!!, false, R.drawable.payu_emi_zest_money),
                    ZestImageCallback(this),
                )
            }

            PaymentType.BNPL -> {
                phoneNumber.setValue(SdkUiInitializer.apiLayer?.payUPaymentParams?.phone)
                headerText.setValue("ENTER CREDENTIAL")
                subHeaderText.value = paymentOption?.bankName
                SdkUiInitializer.apiLayer?.getImageForPaymentOption(
                    ImageParam(paymentOption!!, false, R.drawable.payu_wallet),
                    BnplImageCallback(this),
                )
                customNotes.setValue(
                    Utils.getCustomeNoteDetails(
                        PaymentType.BNPL,
                        SdkUiInitializer.apiLayer?.config?.customNoteDetails,
                    ),
                )
            }

            else -> {}
        }
        // These resets run after the type-specific setup and before the input configuration,
        // whatever the type.
        isLoading.setValue(true)
        resultValue.setValue(null)
        formValidInput.value = false
        // The second when picks the input configuration from the flow state. For example,
        // MobileEligibility gives a numeric field capped at 10 characters.
        when (paymentState) {
            PaymentState.MobileEligibility -> {
                inputType.value = InputType.TYPE_CLASS_NUMBER
                maxInputLength.value = 10
                hintText.value = Utils.phoneNumberLabel(paymentType)
                // EMI shows a hint that names the option's bank. All other types get the generic
                // phone-number hint.
                if (paymentType?.name == PaymentType.EMI.name) {
                    hintText.value =
                        applicationContext.getString(
                            R.string.payu_mobile_number_registered_with_bank,
                            paymentOption?.bankName ?: null,
                        )
                } else {
                    hintText.value = applicationContext.getString(R.string.payu_phone_number)
                }
            }

            PaymentState.VPAEligibility -> {
                // Email-address text variation, because a VPA has the name@handle form. The length
                // is capped at 100.
                inputType.value = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                maxInputLength.value = 100
                hintText.value = applicationContext.getString(R.string.payu_upi_id)
            }

            // Accepts either a VPA or a phone number, so it uses the same text field setup as
            // VPA-only input.
            PaymentState.VPAOrMobileEligibility -> {
                inputType.value = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                maxInputLength.value = 100
                hintText.value = applicationContext.getString(R.string.payu_upi_id_or_phone_number)
            }

            else -> {}
        }
    }

    // Updates the input state and the accent color
    fun updateInputState(isActive: Boolean) {
        // Active means the field is in use. The action is enabled only when the device has SIM
        // support and the state is mobile eligibility. isWalletAvailable is written only in that
        // case and keeps its old value otherwise.
        if (isActive) {
            if (ViewUtils.isSimSupport(applicationContext) && isMobileEligibility) {
                isActionEnabled.value = true
                isWalletAvailable.value = paymentType == PaymentType.WALLET
            } else {
                isActionEnabled.value = false
            }
            // Uses the configured primary color string when present, else the default primary
            // color resource.
            if (SdkUiInitializer.apiLayer?.config?.primaryColor.isNullOrEmpty()) {
                colorRes.value = R.color.one_payu_colorPrimary
            } else {
                colorRes.value = SdkUiInitializer.apiLayer?.config?.primaryColor
            }
        } else {
            // When inactive, the action is re-enabled and the accent switches to the neutral color
            // resource.
            isActionEnabled.value = true
            colorRes.value = R.color.payu_color_338f9dbd
        }
    }

    /**
     * Shared error state: clears the verify flags, disables the action, and shows the message with
     * the same color resource for text and accent. Callers include the UPI checks in
     * onNumberChanged and the failure paths of eligibilityDetails.
     */
    fun showErrorView(errorMessage: String) {
        isProgress.value = true
        isVerifying.value = false
        isVerified.value = false
        isEnabled.value = false
        isMessageVisible.value = true
        messageText.value = errorMessage
        messageColorRes.value = R.color.payu_color_de350b
        colorRes.value = R.color.payu_color_de350b
    }

    // Stores the entered number or VPA and verifies its eligibility for the current payment type
    fun onNumberChanged(number: String) {
        lastVerifiedNumber = number
        // Reset on every change. No code shown here sets it back to true.
        isInputValid.value = false

        val trimmed = number.trim()
        // Blank or whitespace-only input stops after the resets, so no API call is made.
        if (trimmed.isEmpty()) return

        when (paymentType) {
            PaymentType.BNPL -> {
                isVerifying.value = true
                isProgress.value = false
                paymentOption?.phoneNumber = trimmed
                paymentOption?.let {
                    SdkUiInitializer.apiLayer?.verifyEligibilityAPI(it, this)
                }
            }

            PaymentType.UPI -> {
                // The VPA format is checked locally first. An invalid value shows an error and
                // logs a failed verification without calling the API.
                if (!Utils.isValidVPA(trimmed)) {
                    val stringNotSupported = applicationContext.getString(R.string.payu_invalid_vpa)
                    showErrorView(stringNotSupported)
                    AnalyticsUtils.logVerifyVpa(
                        applicationContext,
                        "Verify VPA",
                        false,
                    )
                    return
                }

                isVerifying.value = true
                isProgress.value = false

                // A local copy of the var property lets the is check smart-cast it to UPIOption.
                val paymentOption = paymentOption

                if (paymentOption is UPIOption) {
                    paymentOption.vpa = trimmed
                    SdkUiInitializer.apiLayer?.verifyEligibilityAPI(paymentOption, this)
                } else {
                    val stringNotSupported =
                        applicationContext.getString(R.string.payu_please_try_another_payment)
                    showErrorView(stringNotSupported)
                }
            }

            PaymentType.WALLET -> {
                val hashMap = paymentOption?.otherParams as HashMap<String, String>
                // TWID wallets skip verification, which matches the direct enabling in
                // setProperties.
                if (hashMap["bankCode"] == "TWID") {
                    return
                }

                isVerifying.value = true
                isProgress.value = false

                paymentOption?.let {
                    (it as WalletOption).also { walletOption ->
                        walletOption.phoneNumber = trimmed
                        SdkUiInitializer.apiLayer?.verifyEligibilityAPI(walletOption, this)
                    }
                }
            }
            else -> {}
        }
    }

    fun updateMobileEligibility() {
        isMobileEligibility = paymentFlowState?.paymentState == PaymentState.MobileEligibility
    }

    // Handles the eligibility API response for the current payment type
    override fun eligibilityDetails(apiResponse: ApiResponse) {
        // Dispatches on the screen's paymentType, not on anything in the response.
        when (paymentType) {
            PaymentType.WALLET -> {
                when (apiResponse.status) {
                    true -> {
                        isProgress.value = false
                        isVerifying.value = false
                        isVerified.value = true
                        isMessageVisible.value = true
                        messageText.value = apiResponse.successMessage
                        messageColorRes.value = R.color.payu_color_36b37e
                        isEnabled.value = true
                        AnalyticsUtils.logVerify(
                            applicationContext,
                            "Verify",
                            PaymentType.WALLET,
                            paymentOption?.bankCode ?: return,
                            true,
                        )
                    }
                    false -> {
                        showErrorView(apiResponse.errorMessage)
                        paymentOption?.bankCode?.let {
                            AnalyticsUtils.logVerify(
                                applicationContext,
                                "Verify",
                                PaymentType.WALLET,
                                it,
                                false,
                            )
                        }
                    }
                    else -> {}
                }
            }

            PaymentType.UPI -> {
                when (apiResponse.status) {
                    true -> {
                        isProgress.value = false
                        isVerifying.value = false
                        isVerified.value = true
                        isMessageVisible.value = true
                        isVpaVerified.value = true
                        messageText.value = apiResponse.successMessage
                        messageColorRes.value = R.color.payu_color_36b37e
                        isEnabled.value = true
                        AnalyticsUtils.logVerifyVpa(
                            applicationContext,
                            "Verify VPA",
                            true,
                        )
                    }
                    false -> {
                        // With SI parameters present, the SI flow flag is set and an empty error
                        // message falls back to the invalid-VPA string. No analytics event is
                        // logged on this path.
                        val simParams = Utils.getSIParams()
                        if (simParams != null) {
                            isSIFlow.value = true
                            var mssg = apiResponse.errorMessage
                            if (mssg.isEmpty()) {
                                mssg = applicationContext.getString(R.string.payu_invalid_vpa)
                            }
                            messageText.value = mssg
                            showErrorView(mssg)
                            isMessageVisible.value = true
                            isProgress.value = true
                            isVerifying.value = false
                            isVerified.value = false
                            isEnabled.value = false
                        } else {
                            showErrorView(apiResponse.errorMessage)
                            AnalyticsUtils.logVerifyVpa(
                                applicationContext,
                                "Verify VPA",
                                false,
                            )
                        }
                    }
                    else -> {}
                }
                // After any UPI result, input that arrived while the request ran is verified now.
                // onNumberChanged then records it as lastVerifiedNumber.
                if (pendingNumber != null && !pendingNumber!!.equals(lastVerifiedNumber)) {
                    onNumberChanged(pendingNumber!!)
                }
                // Runs after every UPI result, success or failure, restoring the action and the
                // neutral accent.
                isActionEnabled.value = true
                colorRes.value = R.color.payu_color_338f9dbd
            }

            PaymentType.EMI -> {
                // Reads the first entry of the response list as an EMIOption. When it is eligible,
                // it replaces paymentOption, so later steps use the server's option data.
                val paymentOptionData =
                    apiResponse.paymentOptionList?.get(0) as EMIOption
                if (paymentOptionData.isEligible) {
                    isMessageVisible.value = false
                    isEnabled.value = true
                    paymentOption = paymentOptionData
                } else {
                    isMessageVisible.value = true
                    messageText.value =
                        applicationContext.getString(
                            R.string.payu_mobile_not_eligible_error,
                        )
                    isEnabled.value = false
                    colorRes.value = R.color.design_default_color_error
                }
                isProgress.value = false
                isVerifying.value = false
            }

            PaymentType.BNPL -> {
                val optionList = apiResponse.paymentOptionList
                // getOrNull and the safe cast turn an empty list, a missing list or another option
                // type into null. In that case neither branch runs and only the progress flags are
                // cleared.
                val bnplOption = optionList?.getOrNull(0) as? BnplOption
                if (bnplOption?.isEligible == true) {
                    isMessageVisible.value = false
                    messageColorRes.value = R.color.payu_color_36b37e
                    colorRes.value = R.color.one_payu_colorPrimary
                    isEnabled.value = true
                    paymentOption?.bankCode?.let {
                        AnalyticsUtils.logVerify(
                            applicationContext,
                            "Verify",
                            PaymentType.BNPL,
                            it,
                            true,
                        )
                    }
                } else if (bnplOption?.isEligible == false) {
                    isMessageVisible.value = true
                    messageText.value =
                        applicationContext.getString(
                            R.string.payu_mobile_not_eligible_error,
                        )
                    isEnabled.value = false
                    colorRes.value = R.color.payu_color_de350b
                    messageColorRes.value = R.color.payu_color_de350b
                    paymentOption?.bankCode?.let {
                        AnalyticsUtils.logVerify(
                            applicationContext,
                            "Verify",
                            PaymentType.BNPL,
                            it,
                            false,
                        )
                    }
                }
                isProgress.value = false
                isVerifying.value = false
            }

            else -> {}
        }
    }

    fun updateSIUIDetails() {
        val simParams = Utils.getSIParams()
        // True whenever Utils.getSIParams returns non-null. It is evaluated once, from init, in
        // the code shown.
        isSIAvailable.value = simParams != null
    }

    // Updates the option's phone number and checks its eligibility when the number is valid
    fun onPhoneNumberEntered(
        paymentOption: PaymentOption,
        phoneNubmer: String,
        eligibilityFlag: Boolean,
    ) {
        // The number is stored on the option trimmed, even when it turns out invalid.
        isProgress.value = false
        isEnabled.value = false
        paymentOption.phoneNumber = phoneNubmer.trim()
        // Emptiness is checked on the raw string and validity on the trimmed one. If either check
        // fails, the action stays disabled and isActionEnabled is left unchanged.
        if (phoneNubmer.isNotEmpty() && Utils.isValidPhoneNumber(phoneNubmer.trim())) {
            // Three outcomes: an API check when checks are enabled, otherwise acceptance or
            // rejection based on the caller's eligibilityFlag.
            if (isEligibilityCheckEnabled) {
                isVerifying.value = true
                SdkUiInitializer.apiLayer?.verifyEligibilityAPI(paymentOption, this)
            } else if (eligibilityFlag) {
                isEnabled.value = true
                colorRes.value = R.color.one_payu_colorPrimary
                isMessageVisible.value = false
            } else {
                isMessageVisible.value = true
                messageText.value =
                    applicationContext.getString(
                        R.string.payu_mobile_not_eligible_error,
                    )
                isEnabled.value = false
                colorRes.value = R.color.design_default_color_error
            }
            isActionEnabled.value = true
        }
    }

    fun fetchFeeForInput(
        textFieldValue: String,
        vpa: Boolean,
    ) {
        // SI transactions never fetch fees here.
        if (Utils.isSiTxn) return

        // Computed before the null check below. For a null selected option, the method returns
        // next anyway.
        val category =
            com.payu.ui.model.utils.Utils.getCategoryForOffer(
                selectedOption?.paymentType?.name,
            )

        val paymentOption = selectedOption ?: return

        // Option types that isOfferSupported rejects get no fee lookup.
        if (!isOfferSupported(paymentOption.paymentType?.name)) return

        // The bank code lives in a Ref holder so the same mutable cell can be passed to
        // ConvenienceFeeCallback and also be reassigned below.
        val bankCode = Ref.ObjectRef<String?>()
        bankCode.element =
            Utils
                .getValueFromPaymentOption("bankCode", paymentOption.otherParams as? HashMap<String, Any?>)
                .toString()
        val bankCodeValue: String?

        if (paymentOption.category.equals("VPAEligibility") &&
            com.payu.ui.model.utils.Utils
                .isValidNumber(textFieldValue)
        ) {
            bankCodeValue = "Google Pay".replace(" ", "").lowercase()
            bankCode.element = "TEZOMNI"
        } else {
            bankCodeValue = null
        }

        val bankCategory = paymentOption.paymentType?.name

        val mConvenienceList = ArrayList<VariableDynamics>()
        var feeEventTriggered: Boolean? = null

        // When convenience fees are enabled and CFManager already has a combination for the code,
        // the combination is attached to the selected option and published. The method then
        // returns without a network request.
        if (!isConvFeeDisabled()) {
            val cfManager = CFManager

            bankCode.element?.let { bCode ->
                if (cfManager.checkIfCFPresent(bCode, Utils.isSiTxn)) { // if present then set the feeCombination
                    cfManager.getConvFeeComb(bCode)?.let { selectedOption?.feeCombinations = it }
                    if (Utils.isSiTxn) {
                        cfManager.getConvFeeComb(bankCode.element, true)?.let { selectedOption?.feeCombinationsSI = it }
                    }
                    paymentOptionUpdate.value = selectedOption
                    return
                }
            }
        }

        // The request list holds at most one entry, using the bank code for both fields, and only
        // when both the category and the code are non-empty.
        if (category.isNullOrEmpty().not()) {
            if (!bankCode.element.isNullOrEmpty()) {
                mConvenienceList.add(
                    VariableDynamics(
                        bankCode.element!!,
                        bankCode.element!!,
                    ),
                )
            }
        }

        if (mConvenienceList.isNotEmpty()) {
            // For phone or other non-VPA input, this takes isConvFeeDisabled(). For a VPA it is
            // null, so the later == true checks pass false. For example, vpa = true gives null,
            // and false is sent.
            feeEventTriggered = if (!vpa) {
                isConvFeeDisabled()
            } else {
                null
            }

            // The fee event is posted before the request starts.
            feeEvent.setValue(Event(true))

            SdkUiInitializer.apiLayer?.fetchConvenienceFee(
                category ?: "",
                "",
                bankCodeValue,
                null,
                getTransactionType(),
                feeEventTriggered == true,
                bankCategory ?: "",
                mConvenienceList,
                ConvenienceFeeCallback(bankCode, this, feeEventTriggered == true),
            )
        }
    }
}
