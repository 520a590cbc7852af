/*
 * Static helpers for the socket verification code: Base64 decoding, a timestamp, the app's version
 * name, a connectivity check, stream and timer cleanup, reading a status from a JSON reply, and
 * building a JSON log event. getLogMessage combines several of them, stamping each event with
 * getSystemCurrentTime and getVersionCode. Most helpers log failures and return a fallback value
 * ("", "failure" or "{}") instead of throwing; the Base64 decoder is the exception and lets errors
 * reach its caller.
 */
package com.payu.socketverification.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {


    public  static String getBase64DecodedString(String inputDecoded) throws IllegalArgumentException, OutOfMemoryError, NullPointerException, IOException {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input. The decoded
        // bytes become a String through the platform default charset.
        return new String(Base64.decode(inputDecoded, Base64.DEFAULT));
    }
    public static String getSystemCurrentTime() {
        try {
            Date todays_date = new Date(System.currentTimeMillis());
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // It yields a 19-character local-time string, year first, with a 24-hour clock.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = dateFormat.format(todays_date);
            return currentTime;
        } catch (Exception e) {
            AppLogger.log("Version name " + e.getMessage());
            return "";
        }
    }

    /**
     * Returns the package's versionName, not its numeric version code, or "" if the package lookup
     * fails.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppLogger.log("Version name "+packageInfo.versionName);
            versionCode = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.log("Version name "+e.getMessage());
        }
        return versionCode;

    }

    /**
     * Checks whether network is available or not
     *
     * @param context application context to access the context
     * @return true if internet is available else false
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no default network. The network must be both
        // available and connected for this to return true.
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() &&
                activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Method is used to close the inputStream
     *
     * @param inputStream InputStream object which needs to be closed
     */
    public static void safeClose(InputStream inputStream) {
        try {
            // Only IOException is caught, so the stream must not be null.
            inputStream.close();
        } catch (IOException e) {
            Log.d("NetworkUtil", "Exception: " + e.getMessage());
        }

    }


    /**
     * Method is used to cancel and purge the timer object
     *
     * @param timer Timer object
     */
    public void cancelTimer(Timer timer) {
        // A null timer is ignored. cancel stops future runs, and purge drops the cancelled tasks
        // from the timer's queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }


    public static String getTransactionStatus(String data){
        try {
            // For example, {"result":{"status":"success"}} returns "success". A missing "result"
            // or "status" key, or invalid JSON, gives "failure".
            JSONObject punyPay= new JSONObject(data);
            if(punyPay.has("result")){
                punyPay = punyPay.getJSONObject("result");
                if(punyPay.has("Status".toLowerCase())){
                   return  punyPay.getString("Status".toLowerCase());
                }
            }
        } catch (JSONException e) {
            AppLogger.log("Version name "+e.getMessage());
        }

        return "failure";
    }


    public static String getLogMessage(Context context, String eventName, String message, String bankCode, String merchantKey, String txnId,String pageType) {

        try {
            JSONObject object = new JSONObject();
            object.put("txnid", txnId);
            object.put("merchant_key", merchantKey);
            // A null page type or bank code is stored as "", while other null values are passed to
            // put unchanged.
            object.put("page_type", (pageType != null ? pageType : ""));
            object.put("event_key", eventName);
            // The message is URL-encoded as UTF-8, so a space becomes "+". A null message throws,
            // and the catch below then returns "{}".
            object.put("event_value", URLEncoder.encode(message, "UTF-8"));
            object.put("bank", bankCode !=null?bankCode:"");
            object.put("package_name", context.getPackageName());
            object.put("ts", NetworkUtil.getSystemCurrentTime());
            object.put("version_code", NetworkUtil.getVersionCode(context));

            return object.toString();
        } catch (Exception e) {
            AppLogger.log("Version name " + e.getMessage());
        }
        return "{}";
    }
}
