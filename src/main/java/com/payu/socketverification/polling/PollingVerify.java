/*
 * Polls a push service over HTTP to learn a UPI transaction result. startLongPolling or
 * startShortPolling stores the activity, socket info, callback and analytics, creates the handlers
 * and schedules VerifyRunnable; long polling also schedules FinishRunnable at the push expiry.
 * pollServer posts a JSON body to /upi/verify or /upi/finish through PayUNetworkAsyncTask.
 * onPayuNetworkAsyncTaskResponse then either reposts the verify runnable while the result is
 * pending, or passes the Base64-decoded result to IVerifyResponse and removes pending callbacks. A
 * start method must run before pollServer, which relies on the socketInfo, activity and handlers
 * it sets.
 */
package com.payu.socketverification.polling;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.bean.SocketEventHolder;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.SocketConfig;
import com.payu.socketverification.util.AppLogger;
import com.payu.socketverification.util.NetworkUtil;
import com.payu.socketverification.util.PayUNetworkConstant;
import com.payu.socketverification.util.PayUSocketInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polling to payU server for verification
 */
public class PollingVerify extends SocketConfig implements PayuNetworkAsyncTaskInterface {
    /**
     * Set only by startLongPolling. It runs finishRunnable once, after the push expiry.
     */
    public Handler finishHandler;
    public FinishRunnable finishRunnable;
    public Activity activity;
    public IVerifyResponse verifyResponse;
    /* Number of verify polls after which a forced verify is sent */
    public int forcedCount = -1,
            /* Current verify poll count */
            currentCount = 1;
    /**
     * Handler on which verifyRunnable is reposted after each pending result. disposePollingHandler
     * sets it to null, and the response path checks for null before reposting.
     */
    public Handler verifyHandler;
    public PayUSocketInfo socketInfo;
    public VerifyRunnable verifyRunnable;
    /**
     * Both start methods set this to this instance. It is passed to PayUNetworkAsyncTask so that
     * the task's completion calls back into this object.
     */
    public PollingVerify listener;
    public PayUAnalytics analytics;
    public String merchantKey, transactionId;

    /**
     * Only this constructor creates the two runnables, and disposePollingHandler sets them to
     * null.
     */
    public PollingVerify() {
        finishRunnable = new FinishRunnable(PollingVerify.this);
        verifyRunnable = new VerifyRunnable(PollingVerify.this);
    }


    /**
     * Polling to the Server
     *
     * @param webServiceType
     */
    public final void pollServer(String webServiceType) {

        // The body carries payuId. The verify path adds a force flag; the finish path sends payuId
        // alone.
        PayUNetworkAsyncTaskData pairedData = new PayUNetworkAsyncTaskData();
        pairedData.setHttpMethod("POST");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payuId", socketInfo.getReferenceId());
        } catch (JSONException e) {
            AppLogger.log(e.getMessage());
            if (SocketEventHolder.SINGLETON.eventListener != null)
                SocketEventHolder.SINGLETON.eventListener.errorReceived(1003, "Parsing " + e.getMessage());
            // On a parse failure, reports error 1003 to the event listener if one is registered
            // and cancels any pending runnables.
            disposePollingHandler();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                analytics.log(NetworkUtil.getLogMessage(activity.getApplicationContext(), "upi_socket", "error1003_Parsing " + e.getMessage(), null, merchantKey, transactionId, null));
        }


        if (webServiceType.equals("VERIFY")) {

            pairedData.setUrl(socketInfo.getPushServiceUrl() + "/upi/verify");
            AppLogger.log("Force Count Needed " + forcedCount);
            AppLogger.log("Force Count current " + currentCount);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                logAnalytics("/upi/verify", merchantKey, transactionId);

            // Every forcedCount-th verify sends force true and resets the counter. For example, a
            // forcedCount of 6 gives calls 1 to 5 with force false while currentCount rises from 1
            // to 6. The sixth call matches, sends force true and sets currentCount back to 1.
            if (forcedCount == currentCount) {//when the forced count is reached
                // we have to call force:true (for regular update)
                currentCount = 1;
                try {
                    jsonObject.put("force", true);
                } catch (JSONException e) {
                    if (SocketEventHolder.SINGLETON.eventListener != null)
                        SocketEventHolder.SINGLETON.eventListener.errorReceived(1003, "Verify Polling " + e.getMessage());
                    AppLogger.log(e.getMessage());
                    disposePollingHandler();
                }
            } else {
                try {
                    jsonObject.put("force", false);
                } catch (JSONException e) {
                    AppLogger.log(e.getMessage());
                }
                ++currentCount;
            }

        } else {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                logAnalytics("finish_using_http", merchantKey, transactionId);
            pairedData.setUrl(socketInfo.getPushServiceUrl() + "/upi/finish");
        }

        // With a network, the request runs on the thread pool executor and its result returns
        // through onPayuNetworkAsyncTaskResponse on listener. Without a network, a VERIFY is
        // retried after one poll interval while currentCount, already updated above, is at most 4.
        // Otherwise error 1007 is reported.
        if (NetworkUtil.isNetworkAvailable(activity.getBaseContext())) {
            pairedData.setPostData(String.valueOf(jsonObject));
            pairedData.setContentType("application/json");

            PayUNetworkAsyncTask payuNetworkAsyncTask = new PayUNetworkAsyncTask(listener, webServiceType);
            payuNetworkAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pairedData);

        } else if (webServiceType.equals("VERIFY") && currentCount <= 4) {
            verifyHandler.postDelayed(verifyRunnable, socketInfo.getUpiServicePollInterval() * 1000L);
        } else {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                logAnalytics("No internet connection", merchantKey, transactionId);
            SocketEventHolder.SINGLETON.eventListener.errorReceived(1007, "No internet connection");
        }
    }

    /**
     * Dispose handler objects
     */
    public void disposePollingHandler() {

        // Removes any pending run and sets both the handler and the runnable to null. Because of
        // the null checks, a second call does nothing.
        if (finishHandler != null && finishRunnable != null) {
            finishHandler.removeCallbacks(finishRunnable);
            finishHandler = null;
            finishRunnable = null;
        }

        if (verifyHandler != null && verifyRunnable != null) {
            verifyHandler.removeCallbacks(verifyRunnable);
            verifyHandler = null;
            verifyRunnable = null;
        }
    }

    /**
     * this method is called when socket responds to the sdk
     */
    public void disposePollingHandlerOnSocketResponse() {
        // Also drops the verify callback, so any request still in flight is only logged when it
        // completes.
        disposePollingHandler();
        if (verifyResponse != null) {
            verifyResponse = null;
        }
    }

    /**
     * forced count need for polling
     *
     * @return
     */
    public int getForcedCounterNeedHandler() {
        // Polls per forced verify: the SDK verification interval divided by the poll interval,
        // truncated to int, so 30 and 5 give 6. Any exception leaves 0. A count of 0 never equals
        // currentCount, which is at least 1, so force then stays false.
        int counter = 0;
        try {
            counter = (int) (socketInfo.getSdkUpiVerificationInterval() / socketInfo.getUpiServicePollInterval());
        } catch (Exception e) {
            AppLogger.log("socketPayuInfo" + e.getMessage());
        }
        return counter;
    }

    /**
     * Network callback
     * Called after completion of the network call
     *
     * @param response, webserviceType
     *                  response - completed http server response
     *                  webserviceType - API name eg: VERIFY/FINISH
     */
    @Override
    public void onPayuNetworkAsyncTaskResponse(String response, String webServiceType) {
        // Responses are handled only while a callback is set. After
        // disposePollingHandlerOnSocketResponse they are only logged.
        if (verifyResponse != null) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                analytics.log(NetworkUtil.getLogMessage(activity.getApplicationContext(), "upi_socket", "webServiceType_" + webServiceType + "_Response_" + response, null, merchantKey, transactionId, null));

            switch (webServiceType) {
                case "VERIFY":
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("result")) {
                                // A result whose lowercased value is in PENDING_STATUS_LIST
                                // schedules another verify after the poll interval. Any other
                                // result is Base64-decoded, passed to the callback with true, and
                                // polling stops. A response without a result polls again; a null
                                // response ends the case without rescheduling.
                                if (PayUNetworkConstant.PENDING_STATUS_LIST.contains(jsonObject.getString("result").toLowerCase())) {
                                    if (verifyRunnable != null && verifyHandler != null)
                                        verifyHandler.postDelayed(verifyRunnable, socketInfo.getUpiServicePollInterval() * 1000L);
                                } else {
                                    if (verifyResponse != null) {
                                        verifyResponse.getVerifyResponse(true, NetworkUtil.getBase64DecodedString(jsonObject.get("result").toString()));
                                        disposePollingHandler();
                                    }
                                }
                            } else {
                                if (verifyRunnable != null && verifyHandler != null)
                                    verifyHandler.postDelayed(verifyRunnable, socketInfo.getUpiServicePollInterval() * 1000L);
                            }
                        } catch (JSONException | IllegalArgumentException | OutOfMemoryError | NullPointerException | IOException e) {
                            if (SocketEventHolder.SINGLETON.eventListener != null)
                                SocketEventHolder.SINGLETON.eventListener.errorReceived(1003, e.getMessage());
                            AppLogger.log("Jsonexception " + e.getMessage());
                            disposePollingHandler();
                        }
                    }
                    break;

                case "FINISH":
                    // FINISH resets the counter. Whatever the outcome, it disposes the handlers
                    // and finishes the activity at the end, and that disposal removes any verify
                    // run posted in this case.
                    currentCount = 1;
                    AppLogger.log("Finish response " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("result")) {
                            if (PayUNetworkConstant.PENDING_STATUS_LIST.contains(jsonObject.getString("result").toLowerCase())) {
                                if (verifyRunnable != null && verifyHandler != null)
                                    verifyHandler.postDelayed(verifyRunnable, socketInfo.getUpiServicePollInterval() * 1000L);
                            } else {
                                if (verifyResponse != null) {
                                    verifyResponse.getVerifyResponse(true, NetworkUtil.getBase64DecodedString(jsonObject.get("result").toString()));
                                    disposePollingHandler();
                                }
                            }
                        }
                    } catch (JSONException | IllegalArgumentException | OutOfMemoryError | NullPointerException | IOException e) {
                        SocketEventHolder.SINGLETON.eventListener.errorReceived(1003, "Server Error while finishing");
                        AppLogger.log("Jsonexception " + e.getMessage());
                    }
                    disposePollingHandler();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                        activity.finish();

                    break;
            }
        } else {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                logAnalytics("iVerifyResponse " + (verifyResponse == null), merchantKey, transactionId);
        }
    }

    @Override
    public void onTranscationCancelled() {
        // Logs the cancellation, stops both handlers and notifies the event listener if one is
        // registered.
        logAnalytics("_onTranscationCancelled", merchantKey, transactionId);
        disposePollingHandler();
        if (SocketEventHolder.SINGLETON.eventListener != null)
            SocketEventHolder.SINGLETON.eventListener.transactionCancelled();
    }

    /**
     * start long polling
     *
     * @param activity
     * @param socketInfo
     * @param response
     * @param merchantKey
     * @param transactionId
     */
    public void startLongPolling(Activity activity, PayUSocketInfo socketInfo, IVerifyResponse response, PayUAnalytics analytics, String merchantKey, String transactionId) {
        // Long polling schedules FINISH at the push expiry, converted from seconds to
        // milliseconds, and sends the first VERIFY at once. For example, an expiry of 120 posts
        // finishRunnable 120000 ms later.
        AppLogger.log("Start Long polling....");
        this.analytics = analytics;
        verifyResponse = response;
        this.activity = activity;
        this.socketInfo = socketInfo;
        this.merchantKey = merchantKey;
        this.transactionId = transactionId;
        // The handlers are created here with no argument, so they bind to the calling thread's
        // Looper. This method must therefore run on a thread that has one.
        finishHandler = new Handler();
        forcedCount = getForcedCounterNeedHandler();
        verifyHandler = new Handler();
        listener = this;
        finishHandler.postDelayed(finishRunnable, Long.valueOf(socketInfo.getSdkUpiPushExpiry()) * 1000);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
            logAnalytics("socket_disconnected", merchantKey, transactionId);
        pollServer("VERIFY");
    }

    /**
     * start short polling
     *
     * @param activity
     * @param merchantKey
     * @param transactionId
     * @param analytics
     * @param socketInfo
     * @param response
     */
    public void startShortPolling(Activity activity, String merchantKey, String transactionId, PayUAnalytics analytics, PayUSocketInfo socketInfo, IVerifyResponse response) {
        // Unlike long polling, no finish handler is set, and the first VERIFY waits one poll
        // interval instead of being sent at once.
        AppLogger.log("Start short polling....");
        this.analytics = analytics;
        verifyResponse = response;
        this.activity = activity;
        this.socketInfo = socketInfo;
        this.merchantKey = merchantKey;
        this.transactionId = transactionId;
        forcedCount = getForcedCounterNeedHandler();
        verifyHandler = new Handler();
        listener = this;
        verifyHandler.postDelayed(verifyRunnable, Long.valueOf(socketInfo.getUpiServicePollInterval()) * 1000);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
            logAnalytics("socket_short_polling", merchantKey, transactionId);
    }

    /**
     * Wraps analytics logging so that any exception, for example from a null analytics or
     * activity, is only written to AppLogger.
     */
    public final void logAnalytics(String key, String merchantKey, String transactionId) {
        try {
            analytics.log(NetworkUtil.getLogMessage(activity.getApplicationContext(), "upi_socket", key, null, merchantKey, transactionId, null));
        } catch (Exception e) {
            AppLogger.log("Class analyticsLogging: keyupi_socket value" + key + " " + e.getMessage());
        }
    }
}
