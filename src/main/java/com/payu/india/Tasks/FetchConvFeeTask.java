/*
 * Posts the config's data to the convenience fee endpoint off the main thread and hands the parsed
 * reply to a listener. Host choice, request building and the caught failures follow the same
 * pattern as the bin details task. Reading the reply, including whether it succeeded, is left to
 * V2ApiResponseParser.parseFetchConvFeeAndOfferResponse, which fills the ApiResponse directly.
 * onPostExecute then passes that response to the listener supplied to the constructor.
 */
package com.payu.india.Tasks;

import android.util.Log;

import com.payu.india.Interfaces.V2ApiResponseListener;
import com.payu.india.Model.ApiResponse;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeResponse;
import com.payu.india.Payu.HttpRequest;
import com.payu.india.Payu.PayuUtils;
import com.payu.india.Payu.V2ApiHelper;
import com.payu.india.Payu.v2ApiResponseParser.V2ApiResponseParser;
import com.payu.india.Tasks.base.PayUAsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task that fetches the convenience fee and offers.
 */
public class FetchConvFeeTask extends PayUAsyncTask<PayuConfig, String, ApiResponse<FetchConvFeeResponse>> {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Called unconditionally in onPostExecute, so it must not be null.
     */
    private final V2ApiResponseListener<ApiResponse<FetchConvFeeResponse>> v2ApiResponseListener;

    /**
     * Initialize the class and its variables
     *
     * @param v2ApiResponseListener the listener notified with the api response
     */
    public FetchConvFeeTask(V2ApiResponseListener<ApiResponse<FetchConvFeeResponse>> v2ApiResponseListener) {
        this.v2ApiResponseListener = v2ApiResponseListener;
    }

    /**
     * Only postParams[0] is used; a call with no argument throws outside the catch blocks.
     */
    @Override
    protected ApiResponse<FetchConvFeeResponse> doInBackground(PayuConfig... postParams) {
        Log.d(TAG, "doInBackground");
        ApiResponse<FetchConvFeeResponse> fetchConvFeeApiResponse = new ApiResponse<>();
        PostData postData = new PostData();
        URL url;
        try {
            PayuConfig payuConfig = postParams[0];
            //1. Use a default url in environment is not sandbox or production
            switch (payuConfig.getEnvironment()) {
                // Only environment 2 selects the sandbox host; 0 and every other value use the
                // production host.
                case 0:
                    url = new URL("https://api.gateway.example/");
                    break;
                case 2:
                    url = new URL("https://sandbox.gateway.example/");
                    break;
                default:
                    url = new URL("https://api.gateway.example/");
                    break;
            }
            // The relative path is appended to a base URL ending in a slash, and the auth header
            // is requested under the "fetchConvFee" key.
            HttpRequest httpRequest = new HttpRequest.Builder().setMethod(HttpRequest.Method.POST)
                    .setURL(url + "v2/checkoutx/fetchConvenienceFee")
                    .setPostData(payuConfig.getData())
                    .setHeaders(V2ApiHelper.getInstance().getAuthHeader("fetchConvFee"))
                    .setRequestType("application/json")
                    .build();

            //3. Make request to url and get the string builder containing response from server.
            HttpsURLConnection httpsURLConnection = PayuUtils.getHttpsConn(httpRequest);
            // With no connection nothing is parsed, and the response is returned with only the
            // default PostData.
            if (httpsURLConnection != null) {
                StringBuilder result = PayuUtils.getStringBuilder(httpsURLConnection, false);

                JSONObject fetchConvFeeResponse = new JSONObject(result.toString());
                // The raw JSON is stored before parsing, so it stays available whatever the parser
                // sets.
                fetchConvFeeApiResponse.setRawResponse(fetchConvFeeResponse);
                V2ApiResponseParser v2ApiResponseParser = new V2ApiResponseParser();
                // The parser receives the whole ApiResponse and sets its contents itself; this
                // task never sets a success code of its own.
                v2ApiResponseParser.parseFetchConvFeeAndOfferResponse(fetchConvFeeResponse,fetchConvFeeApiResponse);

            }
        } catch (MalformedURLException e) {
            // MalformedURLException is caught ahead of its superclass IOException, as Java
            // requires. Codes are 5022 for a bad URL, 5016 for I/O and 5014 for unparseable JSON,
            // with the exception message as the result.
            Log.d(TAG, " MalformedURLException" + e.getMessage());
            postData.setCode(5022);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, " IOException" + e.getMessage());
            postData.setCode(5016);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        } catch (JSONException e) {
            Log.d(TAG, " JSONException" + e.getMessage());
            postData.setCode(5014);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        }
        // This PostData records only the failures caught above; on success it is still the default
        // object, attached after the parser has run.
        fetchConvFeeApiResponse.setPostData(postData);
        return fetchConvFeeApiResponse;
    }

    @Override
    protected void onPostExecute(ApiResponse<FetchConvFeeResponse> fetchConvFeeApiResponse) {
        super.onPostExecute(fetchConvFeeApiResponse);
        // The listener receives the same response object that doInBackground returned.
        this.v2ApiResponseListener.onApiResponse(fetchConvFeeApiResponse);
    }
}
