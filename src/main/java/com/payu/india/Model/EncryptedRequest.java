/*
 * Wraps one non-null encrypted string as a V2ApiBase request. getJson serialises it as a JSON
 * object holding that string under the key encryptedBody.
 */
package com.payu.india.Model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.payu.paymentparamhelper.V2ApiBase;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends V2ApiBase {

    @NonNull
    private final String data;

    public EncryptedRequest(@NonNull String data) {
        this.data = data;
    }

    @NonNull
    public String getData() {
        return data;
    }

    @Override
    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("encryptedBody", data);
        } catch (JSONException e) {
            Log.v("EncryptedRequest", e.getMessage());
        }
        return jsonObject.toString();
    }
}
