/*
 * Static helpers for a Google Pay payment SDK. They parse query strings and server JSON replies,
 * build analytics event payloads, check whether the Google Pay package is installed, show and hide
 * one shared progress dialog, build alert dialogs, read endpoint URLs from manifest meta-data, and
 * post form data over HTTPS. buildEventPayload gathers the timestamp, app version, memory figures
 * and stack-derived class names through the private helpers. appendSdkPlatform rewrites a query
 * string by going through parseParams and then toQueryString. showProgressDialog and
 * dismissProgressDialog share the static progressDialog and progressDialogActivity fields, so a
 * dismiss only acts on a dialog an earlier show created.
 */
package com.payu.gpay.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.payu.gpay.GPay;
import com.payu.gpay.R;
import com.payu.gpay.SdkStatus;
import com.payu.socketverification.widgets.PayUProgressDialog;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPayUtils {

    /**
     * Created by showProgressDialog and reused while the same activity shows it. Cleared only
     * after a showing dialog is dismissed without an exception.
     */
    public static PayUProgressDialog progressDialog;

    /**
     * Records the activity that built the current progressDialog, so a show from another activity
     * creates a fresh dialog. The reference is weak, so the field does not keep a finished
     * activity alive.
     */
    private static WeakReference<Activity> progressDialogActivity;

    /**
     * Total device RAM in MiB, from ActivityManager.MemoryInfo.
     */
    private static Long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Bytes are divided by 1024*1024 and truncated, so 3,221,225,472 bytes gives 3072.
        return memoryInfo.totalMem / (1024*1024);
    }

    /**
     * Currently available RAM in MiB, truncated the same way as getTotalMemory.
     */
    private static Long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / (1024*1024);
    }

    /**
     * Decodes with the platform default charset. Input that is not valid Base64 makes
     * Base64.decode throw IllegalArgumentException, and the method then returns null.
     */
    public static String decodeBase64(String encodedMsg) {
        try {
            return new String(Base64.decode(encodedMsg, Base64.DEFAULT));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    /**
     * Splits an a=b&c=d string into a raw key-to-value map. A null input gives an empty map, and
     * values are stored as given, without URL-decoding.
     */
    public static HashMap parseParams(String params) {
        HashMap paramMap = new HashMap();
        if (params != null) {
            StringTokenizer tokens = new StringTokenizer(params, "&");
            Logger.log("Tokens count " + tokens.countTokens());

            while (tokens.hasMoreTokens()) {
                // StringTokenizer skips empty segments between '&'s. split drops trailing empty
                // strings, so "b=" and "b" both give one element and store "". In "a=1=2" only "1"
                // is kept as the value.
                String[] keyValue = tokens.nextToken().split("=");
                if (keyValue != null && keyValue.length > 0) {
                    String key = keyValue[0];
                    if (key != null) {
                        if (keyValue.length > 1) {
                            // A repeated key overwrites the earlier value. For example,
                            // "a=1&b=&a=3" yields {a=3, b=""}.
                            paramMap.put(key, keyValue[1]);
                        } else {
                            paramMap.put(key, "");
                        }
                    }
                }
            }
        }
        return paramMap;
    }

    /**
     * Reads result.status from a JSON reply. A null, empty or malformed reply, or one without
     * those keys, falls through to "failure".
     */
    public static String getResultStatus(String response) {
        try {
            if (response != null && !response.isEmpty()) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("result")) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    // The key looked up is the lowercase "status", so a reply whose field is
                    // spelled "Status" is not matched.
                    if (result.has("Status".toLowerCase())) {
                        return result.getString("Status".toLowerCase());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "failure";
    }

    /**
     * Returns true only when the reply has an ibiboCodes object holding a upi object that contains
     * the key TEZ. Malformed JSON is ignored and gives false.
     */
    public static boolean isTezSupported(String response) {

        try {
            Logger.log("Json response " + response);
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("ibiboCodes")) {
                JSONObject result = jsonObject.getJSONObject("ibiboCodes");
                if (result.has("upi")) {
                    JSONObject upiResult = result.getJSONObject("upi");
                    String key = "TEZ";
                    // Only the presence of the key is tested. Its value is never read.
                    if (upiResult.has(key.toUpperCase()))
                        return true;
                }
            }
        } catch (JSONException e) {
        }

        return false;
    }

    /**
     * Formats the current time as year-month-day hour:minute:second on a 24-hour clock, in the
     * default time zone and locale. It returns "" if formatting throws.
     */
    public static String getCurrentTimestamp() {
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The host app's versionName, or "" when the package lookup fails.
     */
    private static String getAppVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Serialises one analytics event as a JSON string. Any exception, for example a null
     * eventValue reaching URLEncoder.encode, skips the rest and gives "{}".
     */
    public static String buildEventPayload(Context context, String eventKey, String eventValue, String merchantKey, String txnid, String eventType) {
        JSONObject eventPayload = new JSONObject();
        try {
            eventPayload.put("txnid", txnid);
            eventPayload.put("merchant_key", merchantKey);
            eventPayload.put("event_key", eventKey);
            // The value is URL-encoded as UTF-8 before it is stored. The other fields are stored
            // as passed.
            eventPayload.put("event_value", URLEncoder.encode(eventValue, "UTF-8"));
            eventPayload.put("package_name", context.getPackageName());
            eventPayload.put("ts", getCurrentTimestamp());
            eventPayload.put("gpay_sdk_version", "4.0.4");
            eventPayload.put("application_version", getAppVersionName(context));
            eventPayload.put("event_severity", "low");
            eventPayload.put("sdk_name", "gpay");
            eventPayload.put("platform", "android");
            eventPayload.put("event_type", eventType);
            // Both version fields come from GPay static fields and are added only when they are
            // non-empty.
            if (!TextUtils.isEmpty(GPay.cb_version_name)) {
                eventPayload.put("cb_version_name", GPay.cb_version_name);
            }
            if (!TextUtils.isEmpty(GPay.upi_sdk_version)) {
                eventPayload.put("upi_sdk_version", GPay.upi_sdk_version + "");
            }
            eventPayload.put("application_version", getAppVersionName(context));
            // Both values come from scanning the current call stack. A null result makes org.json
            // drop that key rather than store null.
            eventPayload.put("sdkIntegration", GPayUtils.getLastPayUClassName());
            eventPayload.put("originSDK", GPayUtils.getFirstPayUClassName());
            // Integer arithmetic gives the free percentage. For example, 1024 MiB available of
            // 3072 MiB total gives 102400/3072 = 33, so the text reads "...Memory(33% Free)".
            eventPayload.put("device_details", ""
                    + Build.MANUFACTURER.toUpperCase() + "(" + Build.MODEL + ")" + "_Android("
                    + Build.VERSION.SDK_INT + ")_Memory("
                    + (getAvailableMemory(context) * 100) / getTotalMemory(context) + "% Free)");

            Logger.log(eventPayload.toString());
            return eventPayload.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }


    /**
     * Returns the class name of the first stack frame whose class starts with "com.payu", or null
     * if none does.
     */
    private static String getFirstPayUClassName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StackTraceElement firstNonZeroPayuClassElement = null;
        // getStackTrace lists the most recent call first, so the first match is the innermost
        // matching frame.
        for (int i = 0; i < trace.length; i++) {
            if (trace[i].getClassName().startsWith("com.payu")) {
                firstNonZeroPayuClassElement = trace[i];
                break;
            }
        }
        return (firstNonZeroPayuClassElement != null) ? firstNonZeroPayuClassElement.getClassName() : null;
    }

    /**
     * Same scan as getFirstPayUClassName, but it keeps overwriting the match, so it returns the
     * outermost frame whose class starts with "com.payu".
     */
    private static String getLastPayUClassName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StackTraceElement lastPayuClassElement = null;
        for (int i = 0; i < trace.length; i++) {
            if (trace[i].getClassName().startsWith("com.payu")) {
                lastPayuClassElement = trace[i];
            }
        }
        return (lastPayuClassElement != null) ? lastPayuClassElement.getClassName() : null;
    }

    /**
     * The package lookup succeeds only when an app with that package name is installed.
     * NameNotFoundException is mapped to false.
     */
    public static boolean isGPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.apps.nbu.paisa.user", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the shared non-cancelable progress dialog on the given activity and does nothing while
     * that activity is finishing or destroyed.
     */
    public static void showProgressDialog(Activity activity, View progressView) {
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
        if (activityWeakReference.get() != null && !activityWeakReference.get().isFinishing() && !activityWeakReference.get().isDestroyed()) {
            // The existing dialog is reused only when it was built for this same activity.
            // Otherwise a new PayUProgressDialog replaces it, and the owner reference is updated
            // with it.
            if (progressDialog == null || progressDialogActivity == null || progressDialogActivity.get() != activity) {
                progressDialog = new PayUProgressDialog(activityWeakReference.get(), progressView);
                progressDialogActivity = new WeakReference<Activity>(activity);
            }

            if (progressView == null) {
                // When no custom view is given, the dialog is configured through
                // setPayUDialogSettings against the activity.
                progressDialog.setPayUDialogSettings(activityWeakReference.get());
            }
            progressDialog.setCancelable(false);

            // show() can fail when the activity window is no longer usable. Such failures are only
            // logged, and the dialog instance stays in the static field.
            try {
                progressDialog.show();
            } catch (IllegalStateException | WindowManager.BadTokenException e) {
                if (e.getMessage() != null) {
                    Logger.log("Catched Exception " + e.getMessage());
                }
            }
        }
    }

    /**
     * The static field is cleared only when the activity is alive and the dialog is showing.
     * Otherwise the old instance stays and is reused by the next show from the same activity.
     */
    public static void dismissProgressDialog(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
        if (activityWeakReference.get() != null && !activityWeakReference.get().isFinishing() && !activityWeakReference.get().isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // If dismiss throws, the exception is logged and progressDialog keeps pointing at
                // the old dialog.
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (IllegalArgumentException | WindowManager.BadTokenException e) {
                    if (e.getMessage() != null) {
                        Logger.log("Catched Exception " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns an unshown builder in the payu_network_dialog style. Any null text argument leaves
     * that part out.
     */
    public static AlertDialog.Builder buildAlertDialog(Activity context, final DialogInterface.OnClickListener positiveListener, String positiveButtonText, String negativeButtonText, String alertDialogTitle, String alertDialogMsg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.payu_network_dialog);

        // With a null listener, none of the title, message or buttons are set, and the bare styled
        // builder is returned.
        if (positiveListener != null) {
            if (alertDialogTitle != null) {
                alertDialog.setTitle(alertDialogTitle);
            }

            if (alertDialogMsg != null) {
                alertDialog.setMessage(alertDialogMsg);
            }

            if (positiveButtonText != null) {
                alertDialog.setPositiveButton(positiveButtonText, positiveListener);
            }

            if (negativeButtonText != null) {
                // The negative button is given the same listener as the positive one. The
                // listener's which argument tells the two buttons apart.
                alertDialog.setNegativeButton(negativeButtonText, positiveListener);
            }

        }

        return alertDialog;
    }

    /**
     * Builds the web-service and payment-post URLs from the app's manifest meta-data and stores
     * them in SdkConfig.SINGLETON for other code to read.
     */
    public static void configureUrls(Activity context) {

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data block gets an empty Bundle, so both lookups fall back to
            // their built-in base URLs.
            Bundle data = info.metaData != null ? info.metaData : new Bundle();
            // The fixed path is appended to whatever base is configured, so a base ending in "/"
            // yields a double slash.
            String info_url = data.getString("payu_web_service_url", "https://info.payu.in") + "/merchant/postservice.php?form=2";
            String payu_post_url = data.getString("payu_post_url", "https://secure.payu.in") + "/_payment";
            SdkConfig.SINGLETON.setWebServiceUrl(info_url);
            SdkConfig.SINGLETON.setPostUrl(payu_post_url);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure nothing is stored, and any URLs set earlier in SdkConfig remain.
            Logger.log("Exception metadata " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adds a platform/name/version entry for this SDK to the JSON array in the sdk_platform
     * parameter, creating the array when the parameter is absent or empty. It then rebuilds the
     * query string.
     */
    public String appendSdkPlatform(String queryStr) {
        HashMap map = GPayUtils.parseParams(queryStr);
        String platformStr = "";
        if (map.containsKey("sdk_platform")) {
            platformStr = (String) map.get("sdk_platform");
        }

        JSONArray jsonArray = null;
        try {
            // For example, "key=k&sdk_platform=" has an empty value, so a new array is started.
            // The result holds one object with platform android, name gpay and version 4.0.4.
            if (!TextUtils.isEmpty(platformStr)) {
                jsonArray = new JSONArray(platformStr);
            } else {
                jsonArray = new JSONArray();
            }

            JSONObject sdkObj = new JSONObject();
            sdkObj.put("platform", "android");
            sdkObj.put("name", "gpay");
            sdkObj.put("version", "4.0.4");
            jsonArray.put(sdkObj);
        } catch (JSONException e) {
            // If the existing sdk_platform value is not a JSON array, the parameters are returned
            // rebuilt but otherwise unchanged.
            return toQueryString(map);
        }
        map.put("sdk_platform", jsonArray.toString());
        return toQueryString(map);
    }

    /**
     * Joins entries as key=value pairs separated by '&'. The order follows HashMap iteration, not
     * the order of the original query.
     */
    private String toQueryString(HashMap map) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object key : map.keySet()) {
            stringBuilder.append(key); // Key.
            stringBuilder.append("=");
            stringBuilder.append((String) map.get(key)); // Value.
            stringBuilder.append("&");
        }
        String queryStr = stringBuilder.toString();
        // Cuts off the '&' appended after the last pair.
        return queryStr.substring(0, queryStr.lastIndexOf("&"));
    }

    /**
     * This method is used to open a secure connection to the given url using post
     * method
     *
     * @param urlStr    - Url to post to
     * @param postData  - Request data to be posted to the server
     * @param timeout   - connect timeout for the request, -1 to leave the default
     * @param cookieStr - Cookie header value, may be null
     * @return - returns the HttpsURLConnection reference, or null on failure
     */
    public HttpsURLConnection openPostConnection(String urlStr, String postData, int timeout, String cookieStr) {
        HttpsURLConnection httpsURLConnection;
        try {
            URL serviceUrl = new URL(urlStr);
            httpsURLConnection = (HttpsURLConnection) serviceUrl.openConnection();
            httpsURLConnection.setRequestMethod("POST");
            // The timeout is in milliseconds, as HttpsURLConnection expects. Only the connect
            // timeout is set, not the read timeout.
            if (timeout != -1) {
                httpsURLConnection.setConnectTimeout(timeout);
            }

            httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            if (postData != null) {
                httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(postData
                        .length()));
            }

            if (cookieStr != null) {
                httpsURLConnection.setRequestProperty("Cookie", cookieStr);
            }

            httpsURLConnection.setDoOutput(true);
            if (postData != null) {
                byte[] postBuffer = postData.getBytes();

                // Getting the output stream opens the connection. The body is then sent using the
                // platform default charset, and the caller reads the response from the returned
                // object.
                OutputStream out = httpsURLConnection.getOutputStream();
                out.write(postBuffer);
            }

        } catch (Exception e) {
            // Any failure, including a URL that does not open an HTTPS connection and so fails the
            // cast, gives null.
            httpsURLConnection = null;
            e.printStackTrace();
        }

        return httpsURLConnection;
    }

    /**
     * This method is used to fetch the cookie string for the given url from the WebView
     * cookie manager.
     *
     * @param context - Current Activity context
     * @param urlStr  - Url whose cookies are read
     * @return - returns the required cookie string
     */
    public String getCookieString(Context context, String urlStr) {
        StringBuilder sbCookie = new StringBuilder();

        try {
            CookieManager cookieManager;

            cookieManager = CookieManager.getInstance();
            String cookiejar = cookieManager.getCookie(urlStr);
            if (cookiejar != null) {
                // getCookie returns pairs separated by ';'. Each pair is split on '=' and rebuilt
                // with ';' between the pairs.
                String[] cookies = cookiejar.split(";");
                for (String cookie : cookies) {
                    // Only the parts before the first and second '=' are kept. A pair with no '='
                    // throws, and the catch below returns the pairs joined so far.
                    String[] keyval = cookie.split("=");
                    sbCookie.append(keyval[0]);
                    sbCookie.append("=");
                    sbCookie.append(keyval[1]);
                    sbCookie.append(";");
                }
            }
            if (sbCookie.length() > 0) {
                // Drops the trailing ';'. An empty cookie jar yields "".
                sbCookie = new StringBuilder(sbCookie.substring(0, sbCookie.length() - 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sbCookie.toString();
    }

    /**
     * Splits on commas without trimming, so "a, b" gives "a" and " b". A null or empty input gives
     * null rather than an empty list.
     */
    public static ArrayList splitToList(String originalStr) {
        if (originalStr != null && originalStr.length() > 0) {
            String[] strings = originalStr.split(",");
            ArrayList arrayList = new ArrayList<String>(Arrays.asList(strings));
            for (int i = 0; i < arrayList.size(); i++) {
                Logger.log("Value " + arrayList.get(i));
            }
            return arrayList;
        }
        return null;
    }

    /**
     * A null status counts as not configured.
     */
    public static boolean isConfigured(SdkStatus status) {
        if (status != null)
            return status.isConfigured();
        return false;
    }

}
