/*
 * Performs one polling step each time the Timer fires, using TxnStatusState as the state shared
 * between ticks. Each tick counts itself and reports a timeout after 90 ticks. When a hash is
 * present, it parses the merchant post data, checks key and txnid, and POSTs the stored request
 * body with an HMAC-style authorization header. Without a hash it tolerates five ticks before
 * reporting an error. Every 23rd tick it posts a reset to the main thread, which clears the hash
 * and asks TxnStatusState to rebuild the request.
 */
package com.payu.otpassist.apis

import android.os.Handler
import android.os.Looper
import com.payu.otpassist.SdkConfigHolder
import com.payu.otpassist.models.ErrorResponse2
import com.payu.otpassist.network.PayUNetworkData
import com.payu.otpassist.network.PayUNetworkHandler
import java.util.StringTokenizer
import java.util.TimerTask

class CheckTxnStatusTask: TimerTask() {
    override fun run() {
        // Every 23rd tick, clear the hash and rebuild the request
        if (TxnStatusState.tickCount != 0 && TxnStatusState.tickCount % 23 == 0) {
            // The check uses tickCount before the increment, so resets are posted at 23, 46 and
            // 69, never at 0. The reset runs 500 ms later on the main looper, so this tick still
            // sends with the current hash.
            val hash = TxnStatusState.hash
            if (!hash.isNullOrEmpty()) {
                Handler(Looper.getMainLooper()).postDelayed({ Companion.resetState() }, 500)
            }
        }
        // Pre-increment: the 91st call raises tickCount to 91 and reports error 1005 instead of
        // polling. Nothing here resets the count, so each later tick reports 1005 again unless the
        // timer is cancelled.
        if (++TxnStatusState.tickCount > 90) {
            TxnStatusState.onError(1005, "Api is timed-out")
            return
        }
        val hash = TxnStatusState.hash
        if (hash != null && hash.isNotEmpty()) {
            val postData = SdkConfigHolder.config?.postData ?: ""
            val dataMap = HashMap<String, String>()
            // For post data such as key=abc&txnid=t1, this gives key→abc and txnid→t1. A token
            // without '=' maps to an empty string, and a value containing '=' keeps only the text
            // before its next '='.
            val stringTokenizer = StringTokenizer(postData, "&")
            while (stringTokenizer.hasMoreTokens()) {
                val keyAndValue = stringTokenizer.nextToken().split("=")
                if(keyAndValue.isNotEmpty()) dataMap[keyAndValue[0]] = if (keyAndValue.size > 1) keyAndValue[1] else ""
            }
            // Key is checked before txnid, so when both are missing only error 1002 is reported.
            val errorResponse2 = when{
                dataMap["key"].isNullOrEmpty()->  ErrorResponse2().apply { code = 1002; message = "Merchant key is null or empty, please verify." }
                dataMap["txnid"].isNullOrEmpty()->ErrorResponse2().apply { code = 1003;message = "TxnId is null or empty, please verify." }
                else ->null
            }
            if (errorResponse2 != null) TxnStatusState.onError(errorResponse2.code!!,
                errorResponse2.message!!) else {
                if(SdkConfigHolder.config == null){
                    return
                }

                val isProduction = SdkConfigHolder.config?.isProduction == true
                // Any value of isProduction other than true, including null, selects the test
                // host.
                val baseUrl = if (isProduction) "https://info.gateway.example/" else "https://test.gateway.example/"
                val payUNetworkData = PayUNetworkData().apply {
                    url =
                        "${baseUrl}sdk/transaction"
                    // The body sent is the one prepared in TxnStatusState; the post data parsed
                    // above is used only for validation.
                    request = TxnStatusState.requestBody?:""
                    timeOut = 5L
                    contentType = "application/json"
                    requestType = "POST"
                    // The authorization header carries TxnStatusState.username and uses the hash
                    // as the sha512 signature over the date header. A null date is sent as an
                    // empty string.
                    headers = hashMapOf(
                        "date" to (TxnStatusState.date ?: ""),
                        "authorization" to "hmac username=\"${TxnStatusState.username}\", algorithm=\"sha512\", headers=\"date\", signature=\"${TxnStatusState.hash}\""
                    )
                }
                // The request is logged through the view model, when one is set, before it is
                // executed with ResponseCallback as the result handler.
                PayUNetworkHandler().apply {
                    TxnStatusState.viewModel?.logRequest(
                        payUNetworkData.url,
                        payUNetworkData.request,
                        payUNetworkData.requestType
                    )
                    executeApi(payUNetworkData,ResponseCallback())
                }
            }
        } else if (TxnStatusState.retryCount < 5) {
            // While there is no hash, up to five ticks (about 50 seconds) pass before error 1001
            // is reported; after that, each tick reports it again.
            TxnStatusState.retryCount++
        } else TxnStatusState.onError(1001, "Hash is null or empty, please verify.")
    }
    companion object{
        /**
         * This runs on the main thread. Zeroing retryCount gives the rebuilt request a fresh
         * five-tick wait for its hash, and the cleared hash makes the following ticks skip the
         * network call until updateRequest supplies a new one.
         */
        private fun resetState() {
            TxnStatusState.retryCount = 0
            TxnStatusState.hash = null
            TxnStatusState.updateRequest(TxnStatusState.requestBody)
        }
    }
}
