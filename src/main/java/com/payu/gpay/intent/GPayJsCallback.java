/*
 * Receives calls from JavaScript in a WebView and turns them into one payment result.
 * onPayuSuccess and onPayuFailure store the PayU response and isSuccess, log analytics and start a
 * 100-second timer; onSuccess and onFailure store the GPay result and finish at once.
 * finishWithResult cancels the timer, passes both payloads to the callback in GPayConfig.SINGLETON
 * and finishes the activity, so if GPay never reports, the timer delivers with gpayResult null.
 * onCancel skips the callback and closes with RESULT_CANCELED.
 */
package com.payu.gpay.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.webkit.JavascriptInterface;

import com.payu.gpay.R;
import com.payu.gpay.utils.GPayConfig;
import com.payu.gpay.utils.GPayUtils;
import com.payu.gpay.utils.LogUtils;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;

public class GPayJsCallback {

    private Activity activity;
    private String gpayResult, payuResponse;
    private CountDownTimer timeoutTimer;
    /**
     * Set only by the PayU methods, so a GPay result arriving before any PayU result is reported
     * as a failure.
     */
    private Boolean isSuccess = false;
    private PayUAnalytics analytics;

    public GPayJsCallback(Activity activity, PayUAnalytics analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    @JavascriptInterface
    public void onCancel() {
        LogUtils.log("Javascript onCancel ");
        onCancel("");
    }

    @JavascriptInterface
    public void onCancel(final String result) {
        LogUtils.log("Javascript onCancel " + result);
        // JavascriptInterface methods run off the UI thread, so the work is posted; the alive
        // check is repeated inside because the activity can close before the Runnable runs.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        Intent intent = new Intent();
                        intent.putExtra(activity.getString(R.string.payu_network_result), result);
                        activity.setResult(Activity.RESULT_CANCELED, intent);
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void onFailure(String result) {
        LogUtils.log("Javascript onFailure Result " + result);
        this.gpayResult = result;
        finishWithResult();
    }

    @JavascriptInterface
    public void onPayuFailure(String result) {
        LogUtils.log("Javascript onPayuFailure Result " + result);
        // With a null activity neither the event nor the response is stored, yet the timer still
        // starts.
        if (activity != null) {
            logTransaction("trxn_status_gpay_sdk", "failure_transaction");
            isSuccess = false;
            payuResponse = result;
        }
        // Gives the GPay outcome 100 seconds to arrive before reporting with only the PayU
        // response.
        startTimeout();
    }

    @JavascriptInterface
    public void onPayuSuccess(String result) {
        LogUtils.log("Javascript onPayuSuccess " + result);
        isSuccess = true;
        logTransaction("trxn_status_gpay_sdk", "success_transaction");
        payuResponse = result;
        LogUtils.log("onPayUSucess " + result);
        startTimeout();
    }

    @JavascriptInterface
    public void onSuccess() {
        LogUtils.log("Javascript onSuccess ");
        onSuccess("");
    }

    @JavascriptInterface
    public void onSuccess(String result) {
        LogUtils.log("Javascript onSuccess " + result);
        this.gpayResult = result;
        finishWithResult();
    }

    private void logTransaction(String action, String status) {
        try {
            // Blank statuses are skipped, and any exception from analytics is printed rather than
            // thrown to the script.
            if (null != status && !status.trim().equalsIgnoreCase("")) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Key and txnid are passed as null, unlike the events logged by
                    // GPayIntentHandler.
                    analytics.log(GPayUtils.buildAnalyticsEvent(activity.getApplicationContext(), action, status.toLowerCase(), null, null, "info"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimeout() {

        // 100000 ms total with 1000 ms ticks that do nothing; only onFinish matters.
        timeoutTimer = new CountDownTimer(100000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // On expiry the result is delivered on the UI thread, provided the activity is
                // still alive.
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                finishWithResult();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    private void finishWithResult() {
        // Cancelled first so the timer cannot deliver the same result a second time after a GPay
        // callback.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

                        // Success versus failure depends only on the PayU flag; gpayResult is
                        // passed along but never decides the branch.
                        if (isSuccess) {
                            if (GPayConfig.SINGLETON.getPayUGPayCallback() != null) {
                                GPayConfig.SINGLETON.getPayUGPayCallback().onPaymentSuccess(payuResponse, gpayResult);
                            }
                        } else {
                            if (GPayConfig.SINGLETON.getPayUGPayCallback() != null) {
                                GPayConfig.SINGLETON.getPayUGPayCallback().onPaymentFailure(payuResponse, gpayResult);
                            }
                        }
                        // The activity closes after the callback whichever branch ran.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            activity.finish();
                        }
                    }

                }
            });
        }
    }
}
