/*
 * Builds a UPI pay URI and launches the GPay app for a result, then posts verify or status-update
 * requests to the URL in PayUSdkDetails through PayUNetworkAsyncTask. The URI comes either from a
 * ready query string or from merchant fields plus the txnid parsed out of txnParams. Network
 * replies come back to onPayuNetworkAsyncTaskResponse, keyed by the action tag given to each task.
 * A VERIFY reply closes the progress dialog opened by sendVerifyRequest, logs an analytics event,
 * calls the callback held in GPayConfig.SINGLETON and finishes the activity. The activity is
 * shared through activityRef, which the constructor, launchGPay and sendVerifyRequest each
 * replace.
 */
package com.payu.gpay.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.payu.gpay.PayUSdkDetails;
import com.payu.gpay.utils.GPayConfig;
import com.payu.gpay.utils.GPayUtils;
import com.payu.gpay.utils.LogUtils;
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory;
import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GPayIntentHandler implements PayuNetworkAsyncTaskInterface {

    /**
     * Weak so a pending network task does not keep a closed activity alive; every use re-reads
     * get() because the referent can be cleared at any time.
     */
    private WeakReference<Activity> activityRef;
    private String txnParams;
    /**
     * Created here only when a context is given; sendVerifyRequest creates it if it is still null.
     */
    private PayUAnalytics analytics;
    private String postData;

    public GPayIntentHandler(Activity context, String txnParams) {
        // An activity that is finishing or destroyed is not kept, so activityRef stays null until
        // launchGPay or sendVerifyRequest sets it.
        if (context != null && !context.isFinishing() && !context.isDestroyed())
            activityRef = new WeakReference<>(context);
        this.txnParams = txnParams;
        if (context != null)
            analytics = (PayUAnalytics) new AnalyticsFactory(context.getApplicationContext()).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS);

    }

    /*
     * Launches GPay UPI App and initiates payment
     * */
    public void launchGPay(String intentData, String txnParams, Activity activity) {

        // Replaces whatever the constructor stored, without checking whether this activity is
        // still alive.
        this.activityRef = new WeakReference<>(activity);
        Intent upiPayIntent = new Intent();
        StringBuilder data = new StringBuilder();
        // Limits the intent to the package named here, so no other UPI app is offered to handle
        // the URI.
        upiPayIntent.setPackage("com.google.android.apps.nbu.paisa.user");

        if (intentData != null) {
            try {
                JSONObject intentJson = new JSONObject(intentData);
                if (hasIntentUri(intentJson)) {
                    data.append("upi://pay?" + intentJson.getString("intentURIData"));
                    startUpiApp(upiPayIntent, data);
                } else if (intentJson.has("merchantVpa") && intentJson.has("merchantName") && intentJson.has("amount") && intentJson.has("referenceId")) {
                    LogUtils.log("JSON: " + intentJson.toString());

                    data.append("upi://pay?pa=");
                    data.append(intentJson.getString("merchantVpa"));
                    data.append("&pn=");
                    data.append(intentJson.optString("merchantName"));
                    data.append("&am=");
                    data.append(intentJson.optString("amount"));
                    data.append("&tr=");
                    data.append(intentJson.optString("referenceId"));

                    HashMap<String, String> txnParamMap = GPayUtils.parseParams(txnParams);
                    // If txnParams has no txnid, the URI is built but the app is never started.
                    if (txnParamMap.containsKey("txnid")) {
                        LogUtils.log("Transaction Id: " + txnParamMap.get("txnid"));
                        String orderId = txnParamMap.get("txnid");
                        data.append("&tid=" + orderId);

                        data.append("&tn=");
                        data.append(intentJson.optString("merchantName") + " Order Id  " + orderId);

                        LogUtils.log("Path >> " + data);

                        startUpiApp(upiPayIntent, data);
                    }
                }
            } catch (JSONException e) {
                // Malformed intentData is only printed; the caller gets no callback.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String response, String action) {
        // action is the tag passed to the PayUNetworkAsyncTask constructor by sendVerifyRequest or
        // sendStatusUpdate.
        switch (action) {
            case "VERIFY":
                /**
                 * Handle verify call response and trxn_status_gpay_sdk Analytics.
                 */
                String paymentResponse = null;
                // The dialog is dismissed before anything else so it closes whatever the outcome.
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {

                    GPayUtils.dismissProgressDialog(activityRef.get());
                }
                // An empty or null response takes the else branch below: a failure event and
                // onPaymentFailure with null data.
                if (!TextUtils.isEmpty(response)) {
                    paymentResponse = GPayUtils.parseResponse(response);
                    if (null != paymentResponse)
                        LogUtils.log(paymentResponse);
                    // Only a status equal to "failure", ignoring case, counts as failure; any
                    // other value is reported as success.
                    if (GPayUtils.getStatus(paymentResponse).equalsIgnoreCase("failure")) {
                        LogUtils.log("Status Failure PaymentHandler gpaysdk ");
                        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                            // Analytics are logged only while the activity is alive, but the
                            // callback below still fires when it is not.
                            analytics.log(GPayUtils.buildAnalyticsEvent(activityRef.get().getApplicationContext(), "trxn_status_gpay_sdk", "failure_transaction", (String) GPayUtils.parseParams(txnParams).get("key"), (String) GPayUtils.parseParams(txnParams).get("txnid"), "info"));
                        }
                        if (GPayConfig.SINGLETON.getPayUGPayCallback() != null) {
                            GPayConfig.SINGLETON.getPayUGPayCallback().onPaymentFailure(paymentResponse, null);
                        }
                    } else {
                        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                            analytics.log(GPayUtils.buildAnalyticsEvent(activityRef.get().getApplicationContext(), "trxn_status_gpay_sdk", "success_transaction", (String) GPayUtils.parseParams(txnParams).get("key"), (String) GPayUtils.parseParams(txnParams).get("txnid"), "info"));
                        }
                        if (GPayConfig.SINGLETON.getPayUGPayCallback() != null) {
                            GPayConfig.SINGLETON.getPayUGPayCallback().onPaymentSuccess(paymentResponse, null);
                        }
                    }

                } else {
                    if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                        analytics.log(GPayUtils.buildAnalyticsEvent(activityRef.get().getApplicationContext(), "trxn_status_gpay_sdk", "failure_transaction", (String) GPayUtils.parseParams(txnParams).get("key"), (String) GPayUtils.parseParams(txnParams).get("txnid"), "info"));
                    }
                    LogUtils.log("Status Failure else PaymentHandler gpaysdk ");
                    if (GPayConfig.SINGLETON.getPayUGPayCallback() != null) {
                        GPayConfig.SINGLETON.getPayUGPayCallback().onPaymentFailure(null, null);
                    }
                }

                // The activity is finished after the callback in every VERIFY case, success or
                // failure.
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                    activityRef.get().finish();
                }
                break;

            // The status-update reply is only logged; no dialog, callback or activity change
            // follows.
            case "updateGpayStatus":
                LogUtils.log(response);
                break;

            default:
                break;
        }
    }

    /**
     * Nothing happens, not even a callback, unless the given activity is alive.
     */
    public void sendVerifyRequest(String status, String failureReason, Activity activity, PayUSdkDetails payUSdkDetails, String gpayPaymentType) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            activityRef = new WeakReference<>(activity);
            if (analytics == null)
                analytics = (PayUAnalytics) new AnalyticsFactory(activity.getApplicationContext()).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS);

            if (activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                GPayUtils.showProgressDialog(activityRef.get(), GPayConfig.SINGLETON.getPayUCustomDialogView());
            }
            // Maps status ignoring case: "cancel" to cancelTxn, "fail" to failTxn, any other value
            // to finish.
            String action = "finish";
            if (status.equalsIgnoreCase("cancel"))
                action = "cancelTxn";
            else if (status.equalsIgnoreCase("fail"))
                action = "failTxn";
            // Both branches build the same body, e.g. status "cancel", reason "userCancelled",
            // type "intent" gives "action=cancelTxn&failureReason=userCancelled&gpay_paymentType =
            // intent", with no URL encoding.
            if (status.equalsIgnoreCase("fail"))
                postData = "action=" + action + "&failureReason=" + failureReason + "&gpay_paymentType = " + gpayPaymentType;
            else
                postData = "action=" + action + "&failureReason=" + failureReason + "&gpay_paymentType = " + gpayPaymentType;

            PayUNetworkAsyncTaskData payUNetworkAsyncTaskData = new PayUNetworkAsyncTaskData();
            payUNetworkAsyncTaskData.setHttpMethod("POST");
            payUNetworkAsyncTaskData.setPostData(String.valueOf(postData));
            payUNetworkAsyncTaskData.setHttpMethod("POST");
            LogUtils.log("Class Name: " + getClass().getCanonicalName() + "Verify Url " + payUSdkDetails.getUrl());
            LogUtils.log("Class Name: " + getClass().getCanonicalName() + "Verify Postdata " + postData);
            payUNetworkAsyncTaskData.setUrl(payUSdkDetails.getUrl());
            // Runs on the shared thread pool; the reply is delivered to
            // onPayuNetworkAsyncTaskResponse with action "VERIFY".
            new PayUNetworkAsyncTask(this, "VERIFY").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payUNetworkAsyncTaskData);
        }
    }

    public boolean hasIntentUri(JSONObject intentJson) {
        // optString returns "" for a missing key, so this is true only for a non-null object with
        // a non-empty intentURIData.
        return intentJson != null && intentJson.optString("intentURIData").length() > 0;
    }

    public void sendStatusUpdate(String paymentResponse, PayUSdkDetails payUSdkDetails) {

        String postData;
        try {
            // String.valueOf turns a null response into the text "null" before it is encoded.
            postData = "txnStatus=updateGpayStatus&GPayMessage=" + URLEncoder.encode(String.valueOf(paymentResponse), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this unencoded fallback is
            // not expected to run.
            postData = "txnStatus=updateGpayStatus&GPayMessage=" + paymentResponse;
        }
        PayUNetworkAsyncTaskData payUNetworkAsyncTaskData = new PayUNetworkAsyncTaskData();
        payUNetworkAsyncTaskData.setHttpMethod("POST");
        payUNetworkAsyncTaskData.setPostData(String.valueOf(postData));
        payUNetworkAsyncTaskData.setUrl(payUSdkDetails.getUrl());
        // Needs no activity; the reply only reaches the "updateGpayStatus" case, which logs it.
        new PayUNetworkAsyncTask(this, "updateGpayStatus").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payUNetworkAsyncTaskData);


    }


    private void startUpiApp(Intent upiPayIntent, StringBuilder data) {
        upiPayIntent.setData(Uri.parse(String.valueOf(data)));
        // The error callback fires only when no activity is held; with a live activity but no app
        // resolving the intent, the method returns without any callback.
        if (activityRef != null && activityRef.get() != null) {
            if (upiPayIntent.resolveActivity(activityRef.get().getPackageManager()) != null) {
                // The outcome returns to that activity's onActivityResult under request code 103.
                activityRef.get().startActivityForResult(upiPayIntent, 103);
            }
        } else {
            if (GPayConfig.SINGLETON.getPayUGPayCallback() != null) {
                GPayConfig.SINGLETON.getPayUGPayCallback().onGpayErrorReceived(103, "Unable to find Gpay UPI App.");
            }
        }
    }
}
