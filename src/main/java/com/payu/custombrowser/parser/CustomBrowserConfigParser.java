/*
 * Turns a raw parameter map into a CustomBrowserConfig. parse first runs ConfigValidator and, on
 * failure, copies its error message and leaves config null. Otherwise it builds the config from
 * key and transaction_id, then copies each recognised cb_config entry through the matching setter,
 * converting strings to booleans or ints as needed. Callers call parse and then read isValid,
 * getErrorMessage and getConfig.
 */
package com.payu.custombrowser.parser;

import com.payu.custombrowser.bean.CustomBrowserConfig;
import com.payu.custombrowser.util.ValueUtils;

import java.util.HashMap;

public class CustomBrowserConfigParser {

    private final HashMap params;
    private String errorMessage;
    private boolean valid = true;
    /**
     * Null until parse succeeds; it stays null after a failed validation or if parse is never
     * called.
     */
    private CustomBrowserConfig config;

    public CustomBrowserConfigParser(HashMap params) {
        this.params = params;
    }

    public CustomBrowserConfig getConfig() {
        return config;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Returns this so calls can be chained, for example new
     * CustomBrowserConfigParser(map).parse().getConfig().
     */
    public CustomBrowserConfigParser parse() {

        // Validation must come first. It guarantees a non-empty key and transaction_id, a HashMap
        // under cb_config, and post_data and url keys inside it, and the reads below rely on all
        // of these.
        ConfigValidator validator = new ConfigValidator(params).validate();
        if (!validator.isValid()) {
            valid = false;
            errorMessage = validator.getErrorMessage();
            return this;
        }

        String key = ValueUtils.getStringValue(params.get("key"));
        String txn_id = ValueUtils.getStringValue(params.get("transaction_id"));

        // The config is built in a local variable and assigned to the field only at the end, so
        // the field never holds a partly filled config.
        CustomBrowserConfig config  =  new CustomBrowserConfig(key, txn_id);
        // This cast cannot fail here, because the validator has already required cb_config to be a
        // HashMap.
        HashMap cb_config = (HashMap) this.params.get("cb_config");

        if (cb_config != null) {

            // Each optional setting is applied only when its key is present. An absent key leaves
            // its setter uncalled, so the config keeps whatever value its constructor gave it.
            if (cb_config.containsKey("post_data")) {
                config.setPayuPostData(ValueUtils.getStringValue(cb_config.get("post_data")));
            }

            if (cb_config.containsKey("url")) {
                config.setPostURL(ValueUtils.getStringValue(cb_config.get("url")));
            }

            if (cb_config.containsKey("view_port_wide_enable")) {
                // Boolean.parseBoolean yields true only for the text true in any letter case, so
                // TRUE turns this on, while yes, 1 or a null string turns it off.
                config.setViewPortWideEnable(Boolean.parseBoolean(ValueUtils.getStringValue(cb_config.get("view_port_wide_enable"))));
            }

            if (cb_config.containsKey("auto_approve")) {
                config.setAutoApprove(Boolean.parseBoolean(ValueUtils.getStringValue(cb_config.get("auto_approve"))));
            }

            if (cb_config.containsKey("auto_select_otp")) {
                config.setAutoSelectOTP(Boolean.parseBoolean(ValueUtils.getStringValue(cb_config.get("auto_select_otp"))));
            }

            if (cb_config.containsKey("internet_restored_window_ttl")) {
                // Numeric settings are read through getStringValue and then getIntValue, so their
                // parsing follows those helpers rather than a direct cast to Integer.
                config.setInternetRestoredWindowTTL(ValueUtils.getIntValue(ValueUtils.getStringValue(cb_config.get("internet_restored_window_ttl"))));
            }

            if (cb_config.containsKey("sdk_version_name")) {
                config.setSdkVersionName(ValueUtils.getStringValue(cb_config.get("sdk_version_name")));
            }

            if (cb_config.containsKey("merchant_checkout_activity_path")) {
                config.setMerchantCheckoutActivityPath(ValueUtils.getStringValue(cb_config.get("merchant_checkout_activity_path")));
            }

            if (cb_config.containsKey("html_data")) {
                config.setHtmlData(ValueUtils.getStringValue(cb_config.get("html_data")));
            }

            if (cb_config.containsKey("cbdrawer_custom_menu")) {
                config.setCbDrawerCustomMenu(ValueUtils.getIntValue(ValueUtils.getStringValue(cb_config.get("cbdrawer_custom_menu"))));
            }

            if (cb_config.containsKey("gms_provider_updated_status")) {
                config.setGmsProviderUpdatedStatus(ValueUtils.getIntValue(ValueUtils.getStringValue(cb_config.get("gms_provider_updated_status"))));
            }

            if (cb_config.containsKey("react_version")) {
                config.setReactVersion(ValueUtils.getStringValue(cb_config.get("react_version")));
            }

            if (cb_config.containsKey("disable_intentseamless_failure")) {
                config.setDisableIntentSeamlessFailure(ValueUtils.getIntValue(ValueUtils.getStringValue(cb_config.get("disable_intentseamless_failure"))));
            }

            if (cb_config.containsKey("disable_backbutton_dialog")) {
                config.setDisableBackButtonDialog(Boolean.parseBoolean(ValueUtils.getStringValue(cb_config.get("disable_backbutton_dialog"))));
            }

            if (cb_config.containsKey("enable_ssl_dialog")) {
                config.setEnableSslDialog(Boolean.parseBoolean(ValueUtils.getStringValue(cb_config.get("enable_ssl_dialog"))));
            }

            if (cb_config.containsKey("email")) {
                // Customer details such as the email and names are copied as strings with no
                // format checks here.
                config.setEmail(ValueUtils.getStringValue(cb_config.get("email")));
            }

            if (cb_config.containsKey("first_name")) {
                config.setFirstName(ValueUtils.getStringValue(cb_config.get("first_name")));
            }

            if (cb_config.containsKey("last_name")) {
                config.setLastName(ValueUtils.getStringValue(cb_config.get("last_name")));
            }

            if (cb_config.containsKey("sms_permission")) {
                config.setMerchantSMSPermission(Boolean.parseBoolean(ValueUtils.getStringValue(cb_config.get("sms_permission"))));
            }

            if (cb_config.containsKey("package_name_for_specific_app")) {
                config.setPackageNameForSpecificApp(ValueUtils.getStringValue(cb_config.get("package_name_for_specific_app")));
            }

            if (cb_config.containsKey("payment_type")) {
                config.setPaymentType(ValueUtils.getStringValue(cb_config.get("payment_type")));
            }

            if (cb_config.containsKey("phone_pe_user_cache_enabled")) {
                config.setIsPhonePeUserCacheEnabled(ValueUtils.getIntValue(ValueUtils.getStringValue(cb_config.get("phone_pe_user_cache_enabled"))));
            }

            if (cb_config.containsKey("sdk_version_name")) {
                config.setSdkVersionName(ValueUtils.getStringValue(cb_config.get("sdk_version_name")));
            }

            if (cb_config.containsKey("merchant_response_timeout")) {
                config.setMerchantResponseTimeout(ValueUtils.getIntValue(ValueUtils.getStringValue(cb_config.get("merchant_response_timeout"))));
            }
        }
        // Reached only after validation has passed, so a non-null config always comes with valid
        // equal to true.
        this.config = config;
        return this;
    }

}
