/*
 * Calls the card bin details endpoint off the main thread and turns its JSON reply into an
 * ApiResponse holding card information, optional offer validation details and convenience fee
 * maps. doInBackground picks the host from the config's environment, posts the config's data with
 * auth headers from V2ApiHelper, and sorts the reply by its status field. onPostExecute then hands
 * the finished response to the listener given at construction. Whichever path returns, a PostData
 * is attached, and URL, network and JSON failures set its code, status and result.
 */
package com.payu.india.Tasks;

import android.util.Log;

import com.payu.india.Interfaces.V2ApiResponseListener;
import com.payu.india.Model.ApiResponse;
import com.payu.india.Model.CardInformation;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;
import com.payu.india.Model.binBaseDetails.BinBaseDetailsResponse;
import com.payu.india.Model.validateOffer.ValidateOfferDetails;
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
 * Asynchronous task for the Bin details API, which also returns
 * 1) Card Offer Details
 * 2) Convenience fee
 * 3) Card information of the selected card
 */
public class BinBaseDetailsTask extends PayUAsyncTask<PayuConfig, String, ApiResponse<BinBaseDetailsResponse>> {

    /**
     * Tag for the debug log lines, taken from the runtime class so that a subclass logs under its
     * own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Read in onPostExecute; the constructor does not check it, so a null listener fails only when
     * the task finishes.
     */
    private final V2ApiResponseListener<ApiResponse<BinBaseDetailsResponse>> v2ApiResponseListener;

    /**
     * Initialize the class and its variables
     *
     * @param v2ApiResponseListener the listener notified with the api response
     */
    public BinBaseDetailsTask(V2ApiResponseListener<ApiResponse<BinBaseDetailsResponse>> v2ApiResponseListener) {
        this.v2ApiResponseListener = v2ApiResponseListener;
    }

    /**
     * Only the first config is read, so calling with no argument throws
     * ArrayIndexOutOfBoundsException, which none of the catch blocks handle; otherwise the
     * returned response is never null.
     */
    @Override
    protected ApiResponse<BinBaseDetailsResponse> doInBackground(PayuConfig... postParams) {
        Log.d(TAG, "doInBackground");
        ApiResponse<BinBaseDetailsResponse> binBaseDetailsApiResponse = new ApiResponse<>();
        // Created before the try so that the catch blocks can fill it and the response can still
        // be returned after a failure.
        PostData postData = new PostData();
        URL url;
        try {
            PayuConfig payuConfig = postParams[0];
            //1. Use a default url in environment is not sandbox or production
            switch (payuConfig.getEnvironment()) {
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
            // The base URL ends in a slash, so appending the relative path gives the full
            // endpoint; the body is the config's data sent as JSON, with auth headers requested
            // under the "binBaseDetails" key.
            HttpRequest httpRequest = new HttpRequest.Builder()
                    .setMethod(HttpRequest.Method.POST)
                    .setURL(url + "sdk/card/binDetails")
                    .setPostData(payuConfig.getData())
                    .setHeaders(V2ApiHelper.getInstance().getAuthHeader("binBaseDetails"))
                    .setRequestType("application/json")
                    .build();

            //3. Make request to url and get the string builder containing response from server.
            HttpsURLConnection httpsURLConnection = PayuUtils.getHttpsConn(httpRequest);
            // When no connection is returned nothing is parsed, and the response keeps only the
            // default PostData with no raw response.
            if (httpsURLConnection != null) {
                StringBuilder result = PayuUtils.getStringBuilder(httpsURLConnection, false);

                JSONObject binBaseResponse = new JSONObject(result.toString());
                // The raw JSON is stored before the status check, so callers can inspect it even
                // when neither branch below matches.
                binBaseDetailsApiResponse.setRawResponse(binBaseResponse);

                // A status of 0 becomes error code 5050 with the "data" text as the result. A
                // missing status makes optInt give 0, but has() fails, so neither branch runs; any
                // status other than 0 or 1 also falls through, leaving the default PostData and no
                // parsed model.
                if (binBaseResponse.has("status") && binBaseResponse.optInt("status") == 0) {
                    String errorField = binBaseResponse.optString("data") != null ? binBaseResponse.optString("data") : "Something went wong.";
                    postData.setCode(5050);
                    postData.setStatus("ERROR");
                    postData.setResult(errorField);
                } else if (binBaseResponse.optInt("status") == 1) {
                    postData.setCode(0);
                    postData.setStatus("SUCCESS");

                    BinBaseDetailsResponse binBaseDetailsResponse = new BinBaseDetailsResponse();

                    CardInformation cardInformation = new CardInformation();
                    V2ApiResponseParser v2ApiResponseParser = new V2ApiResponseParser();
                    // Card information is attached on every status-1 reply, filled from the
                    // top-level JSON by the shared parser instance.
                    v2ApiResponseParser.parseBinInfoResponse(binBaseResponse, cardInformation);

                    ValidateOfferDetails validateOfferDetails = new ValidateOfferDetails();
                    JSONObject validateOfferObject = binBaseResponse.optJSONObject("validate_offer_data");

                    binBaseDetailsResponse.setCardInformation(cardInformation);

                    // Offer details are set only when validate_offer_data holds a nested "result"
                    // object; otherwise no offer details are set on the model.
                    if(validateOfferObject!=null) {
                        validateOfferObject = validateOfferObject.optJSONObject("result");
                        if(validateOfferObject!=null){
                            v2ApiResponseParser.parseValidateOfferResponse(validateOfferObject, validateOfferDetails);
                            binBaseDetailsResponse.setValidateOfferDetails(validateOfferDetails);
                        }
                    }

                    // Each fee map is parsed from the nested "data" object of its section:
                    // pricing_cf_data fills the regular map and pricing_si_cf_data the SI map
                    // through the same reused variable, and a missing section leaves its map
                    // unset.
                    JSONObject convFeeJsonObject = binBaseResponse.optJSONObject("pricing_cf_data");

                    if(convFeeJsonObject!=null)
                        binBaseDetailsResponse.setConvFeeChargesMap(v2ApiResponseParser.parseFetchConvFeeRespToMap(convFeeJsonObject.optJSONObject("data")));

                    convFeeJsonObject = binBaseResponse.optJSONObject("pricing_si_cf_data");

                    if(convFeeJsonObject!=null)
                        binBaseDetailsResponse.setConvFeeSIChargesMap(v2ApiResponseParser.parseFetchConvFeeRespToMap(convFeeJsonObject.optJSONObject("data")));

                    // The parsed model is attached only on status 1.
                    binBaseDetailsApiResponse.setPayuResponse(binBaseDetailsResponse);
                }
            }
        } catch (MalformedURLException e) {
            // MalformedURLException must be caught before IOException because it is a subclass;
            // the reverse order would not compile. Each failure gets its own code, 5022 for a bad
            // URL, 5016 for I/O and 5014 for unparseable JSON, with the exception message as the
            // result.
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
            // A JSONException from the first parse also leaves the raw response unset.
            Log.d(TAG, " JSONException" + e.getMessage());
            postData.setCode(5014);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        }
        binBaseDetailsApiResponse.setPostData(postData);
        return binBaseDetailsApiResponse;
    }

    @Override
    protected void onPostExecute(ApiResponse<BinBaseDetailsResponse> binBaseDetailsApiResponse) {
        super.onPostExecute(binBaseDetailsApiResponse);
        // The listener receives the same object that doInBackground returned.
        this.v2ApiResponseListener.onApiResponse(binBaseDetailsApiResponse);
    }
}
