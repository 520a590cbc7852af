/*
 * Checks a raw parameter map before it is turned into a custom browser configuration, stopping at
 * the first problem found and recording it as an error message. Callers construct it with the map,
 * call validate, then read isValid and getErrorMessage; errorMessage stays null when every check
 * passes.
 */
package com.payu.custombrowser.parser;

import android.text.TextUtils;

import com.payu.custombrowser.util.ValueUtils;

import java.util.HashMap;

public class ConfigValidator {
    private final HashMap params;
    private String errorMessage;
    /**
     * Starts true; validate only ever sets it to false, never back.
     */
    private boolean valid = true;

    public ConfigValidator(HashMap params) {
        this.params = params;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isValid() {
        return valid;
    }

    public ConfigValidator validate() {
        //Validate mandatory params
        if (!params.containsKey("key") || TextUtils.isEmpty(ValueUtils.getStringValue(params.get("key")))) {
            valid = false;
            errorMessage = "Mandatory param key is missing";
            return this;
        }
        if (!params.containsKey("transaction_id") || TextUtils.isEmpty(ValueUtils.getStringValue(params.get("transaction_id")))) {
            valid = false;
            errorMessage = "Mandatory param transaction_id is missing";
            return this;
        }
        if (!params.containsKey("cb_config") || params.get("cb_config") == null || !(params.get("cb_config") instanceof HashMap)) {
            valid = false;
            errorMessage = "Invalid param cb_config";
            return this;
        }

        //Validate cb_config contents
        try {
            HashMap cb_config = (HashMap) this.params.get("cb_config");

            if (cb_config != null) {
                // Only the presence of post_data and url as keys is required, so a key mapped to
                // null or an empty string still passes.
                if (!cb_config.containsKey("post_data")) {
                    valid = false;
                    errorMessage = "Mandatory param post_data is missing";
                    return this;
                }
                if (!cb_config.containsKey("url")) {
                    valid = false;
                    errorMessage = "Mandatory param url is missing";
                    return this;
                }
            }
        } catch (ClassCastException e) {
            valid = false;
            errorMessage = "Invalid param cb_config";
            return this;
        }

        return this;
    }

}
