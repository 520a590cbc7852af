/*
 * Drives one OTP-assisted card payment. startPayment sends the initiate request, and
 * onPayUAsyncTaskResponse reads the reply and picks one path: an immediate result, an SDK-less
 * instruction, a secure web view template, native OTP entry, or an issuer or ACS web fallback
 * through startIssuerRedirect. The view observes the MutableLiveData fields. The initiate branch
 * writes the shared state (referenceId, submitOtpUrl, parsedResponse, requestHeaders, flowType),
 * and submitOtp, startIssuerRedirect, cancelTransaction and logEvent read it. Final outcomes call
 * resetSession, which clears the global callback and config, so merchant callbacks must be invoked
 * before it.
 */
package com.payu.otpassist.viewmodel

import android.Manifest
import android.animation.TimeAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.otpassist.OtpAssistFragment
import com.payu.otpassist.R
import com.payu.otpassist.SdkConfigHolder
import com.payu.otpassist.apis.TxnStatusState
import com.payu.otpassist.models.InitiateResponse
import com.payu.otpassist.models.PayUAcsRequest
import com.payu.otpassist.network.PayUAsyncTaskResponse
import com.payu.otpassist.network.PayUNetworkData
import com.payu.otpassist.network.PayUNetworkHandler
import com.payu.otpassist.utils.AssistUtils
import com.payu.otpassist.utils.Constants
import com.payu.otpassist.utils.ResponseParser
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.StringTokenizer

/**
 * Every request it sends names this class as the PayUAsyncTaskResponse, so all network results
 * arrive at onPayUAsyncTaskResponse. As a TimeAnimator listener, its frame callbacks advance
 * timerValue.
 */
class OtpAssistViewModel(application: Application, analytics: PayUAnalytics) : AndroidViewModel(application),
    PayUAsyncTaskResponse, TimeAnimator.TimeListener {

    private val application: Application = application

    val analytics: PayUAnalytics = analytics

    /**
     * These fields are the view's inputs. They are assigned through the value setter, which
     * LiveData only allows on the main thread.
     */
    val errorMessage = MutableLiveData<String>()
    val issuerUrl = MutableLiveData<String>()
    val issuerPostData = MutableLiveData<String>()
    val progressMessage = MutableLiveData<String>()
    val initiateResponse = MutableLiveData<String>()
    val failureMessage = MutableLiveData<String>()
    val transactionCompleted = MutableLiveData<Boolean>()
    val otpStatus = MutableLiveData<Boolean>()
    /**
     * Set from the initiate response on the native, secure web view or fallback path, and sent
     * with the OTP. cancelTransaction builds the paytxn URL from it and skips that request while
     * it is null or empty.
     */
    var referenceId: String? = null
    /**
     * Only the native path sets this. While it is null or empty, submitOtp sends nothing.
     */
    var submitOtpUrl: String? = null
    /**
     * merchantKey and transactionId come from the key and txnid pairs of the post data in
     * startPayment. They are stamped on every analytics event and stay null until then.
     */
    var merchantKey: String? = null
    var transactionId: String? = null
    /**
     * resetSession cancels all four timers and sets them to null.
     */
    var counter: CountDownTimer? = null
    var confirmPaymentTimer: CountDownTimer? = null
    var clTimeout: CountDownTimer? = null
    var resendOtpTimer: CountDownTimer? = null
    /**
     * Progress value driven by onTimeUpdate. It climbs by resendIncrementValue per frame until it
     * reaches maxTimer.
     */
    var timerValue: Int = 0
    /**
     * With a step of 25 and a cap of 10000, 400 frames take timerValue from 0 to the cap.
     */
    val resendIncrementValue = 25
    val maxTimer = 10000
    /**
     * Handed to OtpTimeoutTimer when the native OTP screen starts.
     */
    val TIMEOUT = 180000
    /**
     * True from sending the initiate request until its response arrives.
     */
    var isPaymentProcessing: Boolean = false
    /**
     * True while an OTP submission is in flight. The submit_otp response clears it.
     */
    var isConfirmingPayment: Boolean = false
    /**
     * Holds the merchant's raw post data from startPayment. It is replayed for the single
     * gateway-timeout retry and passed as the issuer post data of the ACS template fallback.
     */
    var requestHeaders: String = ""
    val sdkLessPayload = MutableLiveData<Any>()
    val resendEnabled = MutableLiveData<Boolean>()
    val otpMessage = MutableLiveData<String>()
    val instructionText = MutableLiveData<String>()
    val acsTemplate = MutableLiveData<String>()
    val otpState = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val cancelled = MutableLiveData<Boolean>()
    val redirectState = MutableLiveData<Boolean>()
    val sessionState = MutableLiveData<Boolean>()
    val paymentDetails = MutableLiveData<String>()
    val timeoutFlag = MutableLiveData<Boolean>()
    val timerProgress = MutableLiveData<Int>()
    val timerExpired = MutableLiveData<Boolean>()
    val pendingState = MutableLiveData<Boolean>()
    val dialogState = MutableLiveData<Boolean>()
    val retryState = MutableLiveData<Boolean>()
    val submitEnabled = MutableLiveData<Boolean>()
    val otpInputEnabled = MutableLiveData<Boolean>()
    val otpError = MutableLiveData<Boolean>()
    val dismissState = MutableLiveData<Boolean>()
    val processingState = MutableLiveData<Boolean>()
    val acsReady = MutableLiveData<Boolean>()
    val finished = MutableLiveData<Boolean>()
    val hiddenState = MutableLiveData<Boolean>()
    val auxState = MutableLiveData<Boolean>()
    /**
     * Receives the instruction object of the initiate response in the SDK-less flow.
     */
    val sdkLessLiveData = MutableLiveData<Any?>()
    /**
     * Counts gateway-timeout retries of the initiate request. This class never resets it, so at
     * most one retry happens per view model.
     */
    var gatewayRetryCount: Int = 0
    /**
     * The last parsed initiate response. startIssuerRedirect reads its payload and txn.
     */
    var parsedResponse: InitiateResponse? = null
    /**
     * Carries the initiate and submit requests, and resetSession cancels it. cancelTransaction
     * builds its own handler instead.
     */
    val networkHandler: PayUNetworkHandler = PayUNetworkHandler()
    /**
     * Chooses the manual or auto submit analytics event when the submit_otp response arrives.
     */
    var isManualSubmit: Boolean = true

    /**
     * logEvent appends this as a suffix to every analytics value. It stays empty until a flow is
     * chosen.
     */
    var flowType: String? = ""
    var acsUrl: String? = ""
    /**
     * Written by launchResponseActivity with the response it forwards.
     */
    var lastResponse: String? = ""
    var pendingRequestCode: Int = -1
    val chromePackage: String = "com.android.chrome"

    var customTabsClient: CustomTabsClient? = null
    var customTabsSession: CustomTabsSession? = null
    var tabsBound: Boolean = false


    /**
     * Logs code and location as one pipe-joined value, such as 1003|checkInitiateResponse, then
     * passes code and message to the merchant callback if one is still set. After resetSession the
     * callback is null and only the log remains.
     */
    fun reportError(code: String, message: String, location: String) {
        logEvent("otp_assist_event", "${code}|$location")
        SdkConfigHolder.callback?.onError(code, message)
    }

    /**
     * Vibrates for 500 ms only when the config asks for it and the VIBRATE permission is granted.
     * Otherwise it returns quietly, including after resetSession has nulled the config.
     */
    fun vibrateOnSuccess() {
        if (SdkConfigHolder.config?.shouldVibrateAfterPaymentSuccess == true) {
            if (ContextCompat.checkSelfPermission(
                    application,
                    Manifest.permission.VIBRATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val vibrator = application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 and above need a VibrationEffect; older releases use the millisecond
                    // overload.
                    vibrator?.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator?.vibrate(500)
                }
            }
        }
    }

    fun showInstruction(text: String) {
        instructionText.value = text
    }

    /**
     * Sends referenceId and the OTP to submitOtpUrl as a form body such as
     * referenceId=R1&otp=123456. The result comes back to onPayUAsyncTaskResponse as submit_otp.
     * Without network only otpMessage changes, and with an empty URL nothing happens at all.
     */
    fun submitOtp(otp: String, isManual: Boolean) {
        this.isManualSubmit = isManual
        if (AssistUtils.isNetworkAvailable(application)) {
            val url = submitOtpUrl
            if (!url.isNullOrEmpty()) {
                isConfirmingPayment = true
                // This timer keeps running until the submit_otp response cancels it.
                confirmPaymentTimer = PaymentConfirmTimer(this).start()
                progressMessage.value = application.getString(R.string.payu_confirming_your_payment)

                val post = "referenceId=" + referenceId + "&otp=" + otp
                val networkData = PayUNetworkData()
                networkData.setRequest(post)
                networkData.setUrl(url)
                networkData.setType("submit_otp")
                logRequest(networkData.getUrl(), networkData.getRequest(), networkData.getRequestType())
                networkHandler.executeApi(networkData, this)
            }
        } else {
            otpMessage.value = application.getString(R.string.payu_otp_no_network)
        }
    }

    /**
     * Dispatches on the type string each request was tagged with. A response code of 0 counts as a
     * network timeout. A body that is not JSON, or a JSON object with the timeout text as a key,
     * counts as a gateway timeout. A paytxn response from cancelTransaction matches no branch and
     * is only logged.
     */
    override fun onPayUAsyncTaskResponse(requestType: String, response: String, headers: Headers?, code: Int) {
        logEvent("api", "Response: $response")
        when (requestType) {
            "initiate_payment_response" -> {
                isPaymentProcessing = false
                if (code == 0) {
                    reportError(
                        "1002",
                        "Network timeout, please verify with your server.",
                        "checkInitiateResponse"
                    )
                    resetSession()
                } else {
                    // An unparsable body counts as a gateway timeout too
                    var ignore: Boolean
                    try {
                        ignore = JSONObject(response).has("Gateway timeout, please verify with your server.")
                    } catch (_: JSONException) {
                        ignore = true
                    }
                    if (ignore) {
                        // A gateway timeout is retried once with the same post data
                        var retry = false
                        // On the first timeout the counter goes from 0 to 1 and the request is
                        // replayed. On the second, error 1003 is reported and the session ends.
                        if (gatewayRetryCount == 0) {
                            gatewayRetryCount++
                            retry = true
                        }
                        if (retry) {
                            // With no stored post data the retry is skipped silently, leaving no
                            // request in flight and no error reported.
                            if (requestHeaders.isNotEmpty()) {
                                startPayment(requestHeaders)
                            }
                        } else {
                            reportError(
                                "1003",
                                "Gateway timeout, please verify with your server.",
                                "checkInitiateResponse"
                            )
                            resetSession()
                        }
                    } else {
                        try {
                            // The merchant receives the raw initiate body before parsing, so even
                            // a body that later fails to parse reaches this callback.
                            SdkConfigHolder.callback?.onPaymentInitiate(response)
                            parsedResponse = ResponseParser.parseInitiateResponse(response)

                            var sdkLessShown = false
                            // The SDK-less flow takes over when the instruction text is present
                            // and is not the literal text null. Status polling starts and the
                            // native and web paths below are skipped.
                            if (SdkConfigHolder.config?.isSdkLessFlow == true) {
                                val initText = parsedResponse?.instruction?.text
                                if (!initText.isNullOrEmpty() && initText != "null") {
                                    TxnStatusState.instance.poll()
                                    sdkLessLiveData.value = parsedResponse?.instruction
                                    sdkLessShown = true
                                }
                            }

                            if (!sdkLessShown) {
                                // The secure web view path returns early, so the txn and
                                // enrollment checks below never run for it.
                                if (SdkConfigHolder.config?.shouldShowSecureWebView == true) {
                                    handleAcsTemplate(parsedResponse)
                                    referenceId = parsedResponse?.txn?.referenceId
                                    return
                                }

                                val txn = parsedResponse?.txn
                                val enrollment = parsedResponse?.enrollment
                                // Both blocks are needed to choose a branch. If either is missing,
                                // the session ends with a generic error.
                                if (txn == null || enrollment == null) {
                                    errorMessage.value =
                                        "Something went wrong , please verify with your server."
                                    resetSession()
                                    return
                                }

                                when {
                                    // A result of success in any letter case completes the payment
                                    // at once. The callback fires before resetSession, which nulls
                                    // it.
                                    txn.result.equals("success", true) -> {
                                        SdkConfigHolder.callback?.onPaymentSuccess(null, response)
                                        vibrateOnSuccess()
                                        resetSession()
                                    }

                                    // Status is matched exactly: Enrolled and pending go on to OTP
                                    // entry, and any other value falls through to failure.
                                    txn.status == "Enrolled" || txn.status == "pending" -> {
                                        if (enrollment.title != null && enrollment.description != null) {
                                            paymentDetails.value =
                                                enrollment.title + " " + enrollment.description
                                        }

                                        // Without a native submit URL the payment falls back to the web flow
                                        val shouldRedirect = enrollment.valid != true ||
                                                parsedResponse?.payload?.submitUrl.isNullOrEmpty()

                                        // For example, valid true with a submit URL stays native.
                                        // Valid null or false, or an empty submit URL, hands over
                                        // to startIssuerRedirect.
                                        if (shouldRedirect) {
                                            startIssuerRedirect()
                                        } else {
                                            flowType = Constants.NATIVE_FLOW
                                            logEvent(
                                                "otp_assist_event",
                                                Constants.PAYMENT_OPTION + "_" + Constants.NATIVE_FLOW
                                            )
                                            // On the native path the raw response goes to the view
                                            // and resend stays disabled while the resend timer
                                            // runs. The submit URL and reference id are stored for
                                            // submitOtp, and the overall OTP timeout starts.
                                            initiateResponse.value = response
                                            resendEnabled.value = false
                                            resendOtpTimer = OtpResendTimer(this).start()
                                            showInstruction(application.getString(R.string.payu_auto_reading_otp))
                                            submitOtpUrl = parsedResponse?.payload?.submitUrl
                                            referenceId = parsedResponse?.txn?.referenceId
                                            clTimeout = OtpTimeoutTimer(this, TIMEOUT.toLong()).start()
                                        }
                                    }

                                    else -> {
                                        // Any other status is a failure, and the merchant receives
                                        // the raw body.
                                        SdkConfigHolder.callback?.onPaymentFailure(null, response)
                                        resetSession()
                                    }
                                }
                            }
                        } catch (_: JSONException) {
                            errorMessage.value =
                                "Something went wrong , please verify with your server."
                            resetSession()
                        }
                    }
                }
            }

            "resend_otp" -> {
                // The resend response updates resendCount. With DEFAULT_COUNT at 0, any
                // non-negative count restarts the resend timer and shows the success text. A
                // missing count changes nothing.
                logEvent("otp_assist_event", Constants.OTP_RESEND)
                try {
                    val resendCount = ResponseParser.parseResendResponse(response).resend?.info?.count
                    if (resendCount != null) {
                        this.resendCount = resendCount
                        resendEnabled.value = false
                        if (this.resendCount >= DEFAULT_COUNT) {
                            resendEnabled.value = false
                            resendOtpTimer = OtpResendTimer(this).start()
                            otpMessage.value = "Otp sent successfully!"
                        }
                    }
                } catch (_: JSONException) {
                    reportError(
                        "1000",
                        "Something went wong.",
                        "handleResendOtpResponse"
                    )
                }
            }

            "submit_otp" -> {
                // isConfirmingPayment is cleared both before and after handling. Every branch,
                // including early session resets, therefore ends with it false and the confirm
                // timer cancelled.
                isConfirmingPayment = false
                if (code == 0) {
                    reportError(
                        "1002",
                        "Network timeout, please verify with your server.",
                        "checkSubmitOtpResponse"
                    )
                    resetSession()
                } else {
                    var ignore: Boolean
                    try {
                        ignore = JSONObject(response).has("Gateway timeout, please verify with your server.")
                    } catch (_: JSONException) {
                        ignore = true
                    }
                    // Unlike the initiate request, a gateway timeout here is not retried.
                    if (ignore) {
                        reportError(
                            "1003",
                            "Gateway timeout, please verify with your server.",
                            "checkSubmitOtpResponse"
                        )
                        resetSession()
                    } else {
                        try {
                            if (this.isManualSubmit) {
                                logEvent("otp_assist_event", Constants.OTP_SUBMIT_MANUALLY)
                            } else {
                                logEvent("otp_assist_event", Constants.OTP_SUBMIT_AUTO)
                            }
                            handleSubmitOtpResponse(response)
                        } catch (_: JSONException) {
                            reportError(
                                "1000",
                                "Something went wong.",
                                "checkSubmitOtpResponse"
                            )
                        }
                    }
                }
                isConfirmingPayment = false
                confirmPaymentTimer?.cancel()
            }
        }
    }

    /**
     * Each animator frame publishes the current value, then steps it. At 9990, one frame publishes
     * 9990 and caps the value at 10000. The next frame publishes 10000 and sets timerExpired, and
     * every later frame sets it again.
     */
    override fun onTimeUpdate(timeAnimator: TimeAnimator?, totalTime: Long, deltaTime: Long) {
        timerProgress.value = timerValue
        if (timerValue >= maxTimer) {
            timerExpired.value = true
        } else {
            timerValue = minOf(maxTimer, timerValue + resendIncrementValue)
        }
    }


    /**
     * Maps the submit response to an outcome. With no payment block or an empty status, it returns
     * without change. A failure with retries left reopens OTP entry, while a failure without
     * retries, or a success, reports to the merchant and ends the session. Any other status
     * changes nothing.
     */
    fun handleSubmitOtpResponse(response: String) {
        try {
            val payment = ResponseParser.parseSubmitResponse(response).payment ?: return
            val status = payment.status?.value
            if (status.isNullOrEmpty()) return

            val lower = status.lowercase(Locale.ROOT)
            // The failed check ignores letter case. The OTP field, error flag and submit button
            // are updated before the retry decision, so they apply either way.
            if (lower == "failed") {
                otpInputEnabled.value = false
                otpError.value = true
                submitEnabled.value = false
                showInstruction(application.getString(R.string.payu_submit_otp))
                // Retries left: the user may enter the OTP again
                val retries = payment.status?.retries
                // For example, retries 2 shows payment.message, if any, and keeps the session.
                // Retries 0 or null goes on to the failure callback.
                if (retries != null && retries > 0) {
                    val reason = payment.message
                    if (!reason.isNullOrEmpty()) {
                        failureMessage.value = reason
                    }
                    return
                }
                logEvent("trxn_status_otp_assist_sdk", "failure")
                SdkConfigHolder.callback?.onPaymentFailure(null, response)
                resetSession()
            } else if (payment.status?.value == "success") {
                logEvent("trxn_status_otp_assist_sdk", "success")
                SdkConfigHolder.callback?.onPaymentSuccess(null, response)
                vibrateOnSuccess()
                resetSession()
            }
        } catch (_: JSONException) {
            reportError(
                "1000",
                "Something went wong.",
                "handleSubmitOtpResponse"
            )
        }
    }

    /**
     * Builds one analytics JSON record. The value gets the flowType suffix (value v in flow F
     * becomes v_F), then txnid, merchant key, package name, a local yyyy-MM-dd HH:mm:ss timestamp
     * and the app version name are added. A failed timestamp or version lookup leaves that field
     * empty; any other failure logs {} instead.
     */
    fun logEvent(key: String, value: String) {
        var eventValue = value
        if (!TextUtils.isEmpty(flowType)) {
            eventValue += "_$flowType"
        }
        val ctx: Context = application
        val eventData = try {
            val root = JSONObject()
            root.put("txnid", transactionId)
            root.put("merchant_key", merchantKey)
            root.put(Constants.EVENT_KEY, key)
            // UTF-8 form encoding turns spaces into + and percent-escapes separators such as |.
            root.put(Constants.VALUE, URLEncoder.encode(eventValue, "UTF-8"))
            root.put("package_name", ctx.packageName)

            val key2 = Constants.TIMESTAMP
            var tsStr = ""
            try {
                tsStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            root.put(key2, tsStr)

            val key3 = Constants.VERSION_CODE
            var versionStr: String? = ""
            try {
                versionStr = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            root.put(key3, versionStr)

            root.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            "{}"
        }
        analytics.log(eventData)
    }

    /**
     * Falls back to a web page when native OTP entry is not possible. An issuer URL is tried first
     * and an ACS template second; if neither is present, nothing happens. On either path the
     * merchant callback decides: true publishes the page data and records the reference id, while
     * false or no callback ends the session.
     */
    fun startIssuerRedirect() {
        val form = parsedResponse?.payload?.form
        val issuerEndpoint = parsedResponse?.payload?.issuerUrl
        if (!issuerEndpoint.isNullOrEmpty()) {
            loading.value = true
            // For example, md m1, paReq p1 and termUrl t1 give MD=m1&PaReq=p1&TermUrl=t1.
            val postPayload = "MD=" + form?.md + "&PaReq=" + form?.paReq + "&TermUrl=" + form?.termUrl
            flowType = Constants.WEB_FLOW_THROUGH_ISSUER_URL
            logEvent(
                "otp_assist_event",
                Constants.PAYMENT_OPTION + "_" + Constants.WEB_FLOW_THROUGH_ISSUER_URL
            )
            val redirectRequest = PayUAcsRequest()
            redirectRequest.setIssuerUrl(issuerEndpoint)
            redirectRequest.setIssuerPostData(postPayload)
            val canHandle = SdkConfigHolder.callback?.shouldHandleFallback(redirectRequest)
            if (canHandle != null) {
                logEvent(
                    "otp_assist_event",
                    Constants.OTP_ASSIST_SHOULD_HANDLE_FALLBACK + "_" + canHandle
                )
                if (canHandle) {
                    issuerPostData.value = postPayload
                    issuerUrl.value = issuerEndpoint
                    val txn = parsedResponse?.txn?.referenceId
                    if (!txn.isNullOrEmpty()) {
                        referenceId = txn
                    }
                } else {
                    resetSession()
                }
            } else {
                resetSession()
            }
        } else {
            val acsTpl = parsedResponse?.payload?.acsTemplate
            if (!acsTpl.isNullOrEmpty()) {
                flowType = Constants.WEB_FLOW_THROUGH_ACS_TEMPLATE
                logEvent(
                    "otp_assist_event",
                    Constants.PAYMENT_OPTION + "_" + Constants.WEB_FLOW_THROUGH_ACS_TEMPLATE
                )
                loading.value = true
                // The decoded result of AssistUtils.decodeBase64 is what both the merchant and the
                // view receive.
                val decoded = AssistUtils.decodeBase64(acsTpl)
                val fallbackRequest = PayUAcsRequest()
                fallbackRequest.setAcsTemplate(decoded)
                // The template fallback carries the merchant's original post data rather than MD
                // and PaReq fields.
                fallbackRequest.setIssuerPostData(requestHeaders)
                val canHandle = SdkConfigHolder.callback?.shouldHandleFallback(fallbackRequest)
                if (canHandle != null) {
                    logEvent(
                        "otp_assist_event",
                        Constants.OTP_ASSIST_SHOULD_HANDLE_FALLBACK + "_" + canHandle
                    )
                    if (canHandle) {
                        acsTemplate.value = decoded
                        val txn = parsedResponse?.txn?.referenceId
                        if (!txn.isNullOrEmpty()) {
                            referenceId = txn
                        }
                    } else {
                        resetSession()
                    }
                } else {
                    resetSession()
                }
            }
        }
    }

    /**
     * Starts a payment from the merchant's ampersand-joined post data. It needs network and a
     * configured paymentUrl; if either is missing, error 1001 is reported. The key and txnid are
     * captured for analytics, txn_s2s_flow=4 and an sdk_platform entry are added, and the request
     * is sent tagged initiate_payment_response.
     */
    fun startPayment(postData: String) {
        if (AssistUtils.isNetworkAvailable(application) && SdkConfigHolder.config?.paymentUrl != null) {
            isPaymentProcessing = true
            requestHeaders = postData
            val paramsMap = HashMap<String, String>()
            // For example, key=K&txnid=T&flag gives key K, txnid T and flag with an empty value. A
            // repeated name keeps its last value.
            val tokens = StringTokenizer(postData, "&")
            while (tokens.hasMoreTokens()) {
                val pair = tokens.nextToken().split("=")
                if (pair.isNotEmpty()) {
                    val k = pair[0]
                    paramsMap[k] = if (pair.size > 1) pair[1] else ""
                }
            }
            if (paramsMap.containsKey("key") && paramsMap.containsKey("txnid")) {
                merchantKey = paramsMap["key"].toString()
                transactionId = paramsMap["txnid"].toString()
                AssistUtils.saveTransaction(paramsMap["key"].toString(), application, paramsMap["txnid"].toString())
            }
            // The payload is parsed again below and later pairs win, so this value replaces any
            // txn_s2s_flow the merchant sent.
            var paymentPayload = postData + "&txn_s2s_flow=4"
            if (SdkConfigHolder.config?.shouldShowSecureWebView == true) {
                flowType = "secure_webview_flow"
                paymentPayload = "$paymentPayload&additional_param={\"seamless_sdk\":\"0\"}"
            }

            progressMessage.value = application.getString(R.string.payu_processing_your_payment)

            val networkData = PayUNetworkData()
            val paramsMapEnhanced = HashMap<String, String>()
            val toks2 = StringTokenizer(paymentPayload, "&")
            while (toks2.hasMoreTokens()) {
                val split2 = toks2.nextToken().split("=")
                if (split2.isNotEmpty()) {
                    val key2 = split2[0]
                    paramsMapEnhanced[key2] = if (split2.size > 1) split2[1] else ""
                }
            }
            var sdkPlatform = ""
            if (paramsMapEnhanced.containsKey("sdk_platform")) {
                sdkPlatform = paramsMapEnhanced["sdk_platform"]!!
            }
            // Adds this SDK to the merchant's sdk_platform list
            var finalPayload: String
            try {
                // An existing one-element sdk_platform array becomes two elements, ending with
                // this SDK's entry. A missing one yields a one-element array. If the existing
                // value is not a JSON array, parsing throws and the map keeps the merchant's value
                // unchanged.
                val platformArray = if (!TextUtils.isEmpty(sdkPlatform)) JSONArray(sdkPlatform) else JSONArray()
                val platformObj = JSONObject()
                platformObj.put("platform", "android")
                platformObj.put("name", "otp_assist")
                platformObj.put("version", "1.6.7")
                platformArray.put(platformObj)
                paramsMapEnhanced["sdk_platform"] = platformArray.toString()
                finalPayload = ResponseParser.buildQueryString(paramsMapEnhanced)
            } catch (_: JSONException) {
                finalPayload = ResponseParser.buildQueryString(paramsMapEnhanced)
            }
            networkData.setRequest(finalPayload)
            networkData.setType("initiate_payment_response")
            networkData.setUrl(SdkConfigHolder.config?.paymentUrl.toString())
            logRequest(networkData.getUrl(), networkData.getRequest(), networkData.getRequestType())
            networkHandler.executeApi(networkData, this)

            // Set only when the request was sent. With no network or paymentUrl, the listener is
            // left as it was.
            TxnStatusState.listener = this
        } else {
            reportError("1001", "No Internet", "startPayment")
        }
    }

    /**
     * Extracts the ACS URL from the decoded template. If it is a valid URL, status polling starts
     * and acsReady is signalled; otherwise error 1004 goes to the callback. A null decode result
     * gives an empty URL and that error.
     */
    fun handleAcsTemplate(parsed: InitiateResponse?) {
        loading.value = true
        val templateData = parsed?.payload?.acsTemplate ?: ""
        val decodedTemplate = AssistUtils.decodeBase64(templateData)
        // The form action of the decoded template is the ACS URL
        val parts = decodedTemplate?.split("action=\"") ?: emptyList()
        var actionUrl = ""
        // For example, text containing action="U" followed by more attributes splits so that the
        // second part begins with U and a quote. Cutting at that quote leaves U. Only the first
        // action attribute is used.
        if (parts.size > 1) {
            val afterAction = parts[1]
            val subParts = afterAction.split("\"")
            actionUrl = subParts[0]
        }
        acsUrl = actionUrl
        if (URLUtil.isValidUrl(acsUrl)) {
            TxnStatusState.instance.poll()
            acsReady.value = true
        } else {
            // Unlike reportError, this is not logged, and the session is not reset here.
            SdkConfigHolder.callback?.onError("1004", "Acs Template url is null or empty, please verify.")
        }
    }


    /**
     * Posts to the main looper, so the launch runs on the UI thread whichever thread calls this.
     */
    fun dispatchResponse(response: String) {
        Handler(Looper.getMainLooper())
            .post {
                launchResponseActivity(this, response)
            }
    }

    /**
     * Ends the session: stops and drops the timers, signals transactionCompleted, cancels
     * networkHandler's requests, and clears the global callback and config. Anything that must
     * still reach the merchant has to be called before this.
     */
    fun resetSession() {
        clTimeout?.cancel()
        counter?.cancel()
        resendOtpTimer?.cancel()
        confirmPaymentTimer?.cancel()
        counter = null
        clTimeout = null
        resendOtpTimer = null
        confirmPaymentTimer = null
        transactionCompleted.value = true
        networkHandler.cancel()
        SdkConfigHolder.callback = null
        SdkConfigHolder.config = null
    }

    /**
     * Cancels the payment on the server side. With network and a reference id, it sends paytxn
     * with the stored cookies through a fresh PayUNetworkHandler rather than networkHandler, which
     * resetSession cancels. The request and the error report both run before resetSession, because
     * they read the config and callback it clears.
     */
    fun cancelTransaction(fromHome: Boolean) {
        if (AssistUtils.isNetworkAvailable(application)) {
            if (!referenceId.isNullOrEmpty() && SdkConfigHolder.config?.paymentUrl != null) {
                val handler = PayUNetworkHandler()
                val req = PayUNetworkData()
                // For example, paymentUrl P/ and referenceId R give P/R/paytxn; no separator is
                // inserted.
                req.setUrl(SdkConfigHolder.config?.paymentUrl.toString() + referenceId + "/paytxn")
                req.setType("paytxn")
                val cookies = AssistUtils
                    .fetchCookies(
                        application,
                        SdkConfigHolder.config?.paymentUrl
                    )
                req.setCookiesList(cookies!!)
                logRequest(req.getUrl(), req.getRequest(), req.getRequestType())
                handler.executeApi(req, this)
            }
            // Only fromHome adds the 1004 cancellation error. Without network, the cancellation is
            // reported as 1001 instead.
            if (fromHome) {
                reportError(
                    "1004",
                    "User cancelled it, please verify with your server.",
                    "cancelTransactionPayTxn"
                )
            }
            resetSession()
        } else {
            reportError("1001", "No Internet", "cancelTransactionPayTxn")
            resetSession()
        }
    }

    /**
     * The text goes through logEvent, so the flowType suffix and URL encoding apply. A
     * 40-character body logs as Request Body: <40 chars>.
     */
    fun logRequest(requestUrl: String, requestBody: String, requestMethod: String) {
        // The body carries OTPs and payment data, so only its length is logged
        logEvent(
            "api",
            ("Request URL: " + requestUrl) + (" Request Body: <" + requestBody.length + " chars>") + (" Request Method: " + requestMethod)
        )
    }

    companion object {
        /**
         * Threshold compared with the parsed resend count.
         */
        const val DEFAULT_COUNT = 0

        /**
         * Builds a VIEW intent fixed to one external package, with the URL as data when it is
         * non-empty. It is started with request code 102 only if some activity resolves it;
         * otherwise nothing happens.
         */
        @Suppress("unused")
        fun openPhonePe(url: String?, fragment: OtpAssistFragment) {
            val intent = Intent()
            intent.setPackage("com.phonepe.app")
            intent.setAction("android.intent.action.VIEW")
            if (url != null && url.isNotEmpty()) {
                val uri = Uri.parse(url)
                intent.setData(uri)
            }
            if (fragment.requireActivity().getPackageManager() != null) {
                val pm = fragment.requireActivity().getPackageManager()
                if (intent.resolveActivity(pm) != null) {
                    fragment.startActivityForResult(intent, 102)
                }
            }
        }

        /**
         * Stores the result, then relaunches the current activity's own class with CLEAR_TOP and
         * SINGLE_TOP. An existing instance at the top then receives the response extra as a new
         * intent instead of a second copy starting. With no activity set, only lastResponse
         * changes.
         */
        fun launchResponseActivity(viewModel: OtpAssistViewModel, result: String) {
            viewModel.lastResponse = result
            val activity = viewModel.activity
            if (activity != null) {
                val intent = Intent(activity, activity.javaClass)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("response", result)
                viewModel.activity?.startActivity(intent)
            }
        }
    }

    /**
     * Read by launchResponseActivity, which launches nothing while it is null.
     */
    var activity: Activity? = null
    val tabsCallback = CustomTabsServiceConnection(this)

    /**
     * Starts at 1 and is overwritten by each resend response that carries a count.
     */
    var resendCount = 1
}
