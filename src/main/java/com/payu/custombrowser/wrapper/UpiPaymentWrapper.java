/*
 * Bridges card-browser payments to an optional UPI SDK that is reached only through reflection:
 * initUpiWrapper loads its class and builds it with callbackHandler, and the public entry methods
 * then look up and invoke SDK methods by name. Results come back as calls on callbackHandler,
 * which routes them by method name to the session callback and logs analytics events. The entry
 * methods share state with the handler: they refresh callback, config, browserUtil and analytics
 * (makePayment also sets activity). The handler logs events only once config has been set, so
 * callbacks that arrive before a payment starts skip analytics.
 */
package com.payu.custombrowser.wrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.payu.custombrowser.AnalyticsHelper;
import com.payu.custombrowser.Bank;
import com.payu.custombrowser.PackageListDialogFragment;
import com.payu.custombrowser.bean.CustomBrowserConfig;
import com.payu.custombrowser.bean.CustomBrowserResultData;
import com.payu.custombrowser.bean.CustomBrowserSession;
import com.payu.custombrowser.util.BrowserUtil;
import com.payu.custombrowser.util.Logger;
import com.payu.custombrowser.util.PaymentOption;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class UpiPaymentWrapper extends BasePaymentWrapper {

    /**
     * Holds whichever SDK method was looked up last; each entry method overwrites it and uses it
     * straight away.
     */
    private Method invokedMethod;
    /**
     * Set only by makePayment and makeSeamlessPayment; the handler checks it for null before
     * reading the post data for analytics.
     */
    private CustomBrowserConfig config;
    /**
     * Stays null until a construction succeeds; if the SDK class cannot be loaded, getMethod on it
     * throws NullPointerException, which the callers' catch blocks absorb.
     */
    private Object upiWrapper;
    /**
     * Only makePayment assigns this, so after a seamless payment the handler logs against whatever
     * activity an earlier makePayment left, and logAnalytics swallows the failure when it is still
     * null.
     */
    private Activity activity;
    private BrowserUtil browserUtil;
    /**
     * Read by logAnalytics; checkPaymentAvailability uses a local instance instead and leaves this
     * field unchanged.
     */
    private PayUAnalytics analytics;

    // Loads the optional UPI SDK by reflection and hands it the callback handler
    private void initUpiWrapper(){
        // Every failure here, whether the class is missing, the constructor is absent or the
        // constructor throws, is only logged, and upiWrapper keeps its previous value.
        try {
            ClassLoader classLoader = UpiPaymentWrapper.class.getClassLoader();
            Class<?> classUpi = classLoader.loadClass("com.payu.upisdk.UpiWrapper");
            // The SDK object is given this InvocationHandler and reports events by calling invoke
            // with a method name and arguments.
            Constructor<?> constructor = classUpi.getDeclaredConstructor(InvocationHandler.class);
            // Allows a non-public constructor to be used.
            constructor.setAccessible(true);
            // callbackHandler is a field initialiser, so it is already assigned by the time any
            // instance method reaches this call.
            upiWrapper = constructor.newInstance(callbackHandler);
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"UpiWrapper Initiated");
        } catch (Exception e) {
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"Exception " + e.getMessage());
        }
    }

    /**
     * Dispatches on the callback's method name without regard to case, and the first branch that
     * matches wins. The meaning of args differs from branch to branch. Example:
     * isPaymentOptionAvailable with args {true, "Tez"} reports TEZ as available, stores it in the
     * session and sets its error message to "Tez".
     */
    private InvocationHandler callbackHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {

            // Arguments are turned into strings by concatenating them with "", so a null argument
            // arrives at the callback as the text "null" and never as a null reference.
            if (method.getName().equalsIgnoreCase("onPaymentOptionSuccess")) {
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"   Success cb UpiWrapper " + args[0]);
                if (config != null) {
                    // The second argument becomes the analytics key and the third its value; the
                    // merchant key and txnId are taken out of the post data and fill the bank-name
                    // and transaction slots of logAnalytics.
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","success_transaction",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                if(callback!= null){
                    callback.onPaymentSuccess(""+args[0],null);
                }
            }
            else if (method.getName().equalsIgnoreCase("onPaymentOptionFailure")) {
                Logger.debug("Failure cb Upiwrapper " + args[0]);
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","failure_transaction_onPaymentOptionFailure",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"CbListener "+callback);
                if(callback!= null){
                    callback.onPaymentFailure(""+args[0],null);
                }
            }
            else if (method.getName().equalsIgnoreCase("onUpiErrorReceived")) {
                Logger.debug("Failure cb Upiwrapper " + args[0]);
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","failure_transaction_onUpiErrorReceived",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"CbListener "+callback);
                if(callback!= null){
                    // args[0] has to be an Integer; any other type makes the cast throw out of
                    // invoke.
                    callback.onCBErrorReceived((Integer) args[0],args[1]+"");
                }
            }
            else if (method.getName().equalsIgnoreCase("onPaymentOptionInitialisationSuccess")){
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"Payment Option cbInit Success");
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","_onPaymentOptionInitialisationSuccess",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                // An initialisation success carries no option name, so it is always reported as
                // the fixed PHONEPE option with availability true.
                CustomBrowserResultData result = new CustomBrowserResultData();
                result.setPaymentOption(PaymentOption.PHONEPE);
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"paymentoptioninitsuccess  type>> "+result.getPaymentOption());
                result.setPaymentOptionAvailable(true);
                if(callback!= null){
                    callback.isPaymentOptionAvailable(result);
                }
                // The option is recorded in the session singleton after the callback has been told
                // about it.
                CustomBrowserSession.SINGLETON.setPaymentOption(result.getPaymentOption());
            }
            else if (method.getName().equalsIgnoreCase("isPaymentOptionAvailable")){
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","isPaymentOptionAvailable",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"Payment Option isPaymentOptionAvailable cb");
                CustomBrowserResultData result = new CustomBrowserResultData();
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"paymentoption available cb type>> "+args[1] + (Boolean) args[0]);
                // The names are compared exactly and with case; a name other than "PPINTENT",
                // "SAMPAY" or "Tez" sets no option before the result is passed on.
                if( args[1].toString().equals("PPINTENT")){
                    result.setPaymentOption(PaymentOption.PHONEPE);
                }
                else if( args[1].toString().equals("SAMPAY")){
                    result.setPaymentOption(PaymentOption.SAMSUNGPAY);
                }
                else if( args[1].toString().equals("Tez")){
                    result.setPaymentOption(PaymentOption.TEZ);
                }
                // Unboxing args[0] means it must be a non-null Boolean.
                result.setPaymentOptionAvailable((Boolean) args[0]);
                CustomBrowserSession.SINGLETON.setPaymentOption(result.getPaymentOption());
                // The raw option name is placed in the error message even when the option is
                // available.
                result.setErrorMessage(""+args[1]);
                if(callback!= null){
                    callback.isPaymentOptionAvailable(result);
                }
            }
            // The same if/else chain continues here, so a name already handled above is not
            // checked again against the branches from here on.
            else if (method.getName().equalsIgnoreCase("onPaymentFailure")){
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"onPayment Failure UpiWrapper Cb "+args[0]);
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","failure_transaction_onPaymentFailure",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                if(callback!= null){
                    // This two-argument form passes the second argument on as well, unlike
                    // onPaymentOptionFailure, which sends null in its place.
                    callback.onPaymentFailure(""+args[0],""+args[1]);
                }
            }
            else if (method.getName().equalsIgnoreCase("onPaymentSuccess")){
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"onPayment Success UpiWrapper Cb "+args[0]);
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","success_transaction",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                callback.onPaymentSuccess(""+args[0],""+args[1]);
            }
            else if (method.getName().equalsIgnoreCase("onPaymentTerminate")){
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","onPaymentTerminate",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"onPaymentTerminate UpiWrapper Cb ");
                callback.onPaymentTerminate();

            }
            else if (method.getName().equalsIgnoreCase("onPaymentOptionInitialisationSuccess")){
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","onPaymentOptionInitialisationSuccess",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"PAYMENT_OPTION_INIT_SUCCESS");
                CustomBrowserResultData result = new CustomBrowserResultData();
                result.setPaymentOption(PaymentOption.PHONEPE);
                result.setPaymentOptionAvailable(true);
                callback.isPaymentOptionAvailable(result);
                CustomBrowserSession.SINGLETON.setPaymentOption(result.getPaymentOption());
            }
            else if (method.getName().equalsIgnoreCase("onPaymentOptionInitialisationFailure")){
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"trxn_status","onPaymentOptionInitialisationFailure",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"PAYMENT_OPTION_INIT_FAILURE type>> "+args[1]);
                CustomBrowserResultData result = new CustomBrowserResultData();
                // The name is matched by a lowercase substring and "tez" is checked first. For
                // example, "Tez app not found" maps to TEZ, and a text that contains both "tez"
                // and "ppintent" also maps to TEZ. args[1] must be a String for these casts to
                // succeed.
                if (args[1] != null){
                    Logger.debug("Check description "+ ((String) args[1]).toLowerCase());
                    if (((String) args[1]).toLowerCase().contains("tez")){
                        result.setPaymentOption(PaymentOption.TEZ);
                    }else if (((String) args[1]).toLowerCase().contains("ppintent")){
                        result.setPaymentOption(PaymentOption.PHONEPE);
                    }
                    else if (((String) args[1]).toLowerCase().contains("sampay")){
                        result.setPaymentOption(PaymentOption.SAMSUNGPAY);
                    }
                }
                // The option is removed from the session whether or not a name matched; with no
                // match, the result's unset option is what gets passed in.
                CustomBrowserSession.SINGLETON.removePaymentOption(result.getPaymentOption());

                // A failure is always reported as unavailable, and the raw description is kept in
                // the error message.
                result.setPaymentOptionAvailable(false);
                result.setErrorMessage(""+args[1]);
                callback.isPaymentOptionAvailable(result);
            }
            else if (method.getName().equalsIgnoreCase("onVpaEntered")){
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"Check Validilty upiwrapper cb");
                // A new dialog fragment is handed to the callback together with the entered VPA
                // text.
                PackageListDialogFragment fragment = new PackageListDialogFragment();
                callback.onVpaEntered(""+args[0],fragment);
            }
            else if (method.getName().equalsIgnoreCase("onBackApprove")){
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"On Back Approve");
                if (config != null) {
                    // Back-button choices are logged under "user_input" and not under
                    // "trxn_status".
                    UpiPaymentWrapper.this.logAnalytics(activity,"user_input","back_button_ok",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                callback.onBackApprove();
            }
            else if (method.getName().equalsIgnoreCase("onBackDismiss")){
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"On Back Dismiss");
                if (config != null) {
                    UpiPaymentWrapper.this.logAnalytics(activity,"user_input","back_button_cancel",null,browserUtil.getValueFromPostData(config.getPayuPostData(),"key"),browserUtil.getValueFromPostData(config.getPayuPostData(),"txnId"));
                }
                callback.onBackDismiss();
            }
            else if (method.getName().equalsIgnoreCase("onBackButton")){
                Logger.debug("Class Name: "+getClass().getCanonicalName()+"On Back Button");
                // args[0] must be an AlertDialog.Builder, which the callback receives in order to
                // show or change the back dialog.
                callback.onBackButton((AlertDialog.Builder) args[0]);
            }
            // Every callback method receives null as its return value.
            return null;
        }
    };

    /**
     * Returns the SDK's payment fragment, or null whenever any step throws, including when the SDK
     * class is absent. This method does not set the activity field.
     */
    public Fragment makeSeamlessPayment(CustomBrowserConfig config, Context context){
        Log.v("Upiwrapper","Upiwrapper Postdata1");
        try{
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"Make Payment params "+config.getPayuPostData() +" - -- -  "+ config.getIsPhonePeUserCacheEnabled() +" - --  "+config.getPaymentType());
            // The callback is replaced only when the session has one, so a callback set earlier
            // survives a session that holds null.
            if (CustomBrowserSession.SINGLETON.getPayuCustomBrowserCallback() != null) {
                callback = CustomBrowserSession.SINGLETON.getPayuCustomBrowserCallback();
            }
            // The SDK object is created once and then reused by later calls.
            if (upiWrapper == null){
                initUpiWrapper();
            }
            browserUtil = new BrowserUtil();
            this.config = config;
            analytics = AnalyticsHelper.getAnalytics(context);
            // Config values travel to the SDK under fixed string keys, so renaming a key changes
            // what the invoked method receives.
            Bundle postData = new Bundle();
            postData.putString("packageNameForSpecificApp", config.getPackageNameForSpecificApp());
            postData.putInt("disableIntentSeamlessFailure", config.getDisableIntentSeamlessFailure());
            postData.putString("postURL", config.getPostURL());
            postData.putInt("gmsProviderUpdatedStatus", config.getGmsProviderUpdatedStatus());
            postData.putString("paymentType", config.getPaymentType());
            // The flag is inverted: a config value of 0 becomes true and any other value becomes
            // false.
            postData.putBoolean("isPhonePeUserCacheEnabled", config.getIsPhonePeUserCacheEnabled() == 0);
            postData.putString("payuPostData", config.getPayuPostData());
            postData.putInt("merchantResponseTimeout", config.getMerchantResponseTimeout());
            postData.putBoolean("isProtectedScreen", config.isProtectedScreen(context.getApplicationContext()));
            postData.putBoolean("isProduction", config.isProduction());
            // Only the seamless path sends isGenericIntent; makePayment's bundle has no such key.
            postData.putBoolean("isGenericIntent", config.isGenericIntent());
            // getMethod needs the exact declared parameter types (View, Bundle, Context in this
            // order); a mismatch throws NoSuchMethodException, and the method then returns null.
            Class<?>[] param = new Class[3];
            param[0] = View.class;
            param[1] = Bundle.class;
            param[2] = Context.class;
            invokedMethod = upiWrapper.getClass().getMethod("makeSeamlessPayment", param);
            Object upiFragment = invokedMethod.invoke(upiWrapper,config.getProgressDialogCustomView(), postData, context);
            Log.v("Upiwrapper","Upiwrapper Postdata");
            // These events are logged only after the SDK call has returned without throwing.
            logAnalytics(context,"upiwrapper_makepayment_to_payu_be",config.getPayuPostData(),"",Bank.keyAnalytics,config.getTransactionID());
            logAnalytics(context,"upiwrapper_makepayment_url",config.getPostURL(),"",Bank.keyAnalytics,config.getTransactionID());
            // A returned object that is not an androidx Fragment throws ClassCastException here,
            // which also ends in the catch block and a null result.
            return (Fragment) upiFragment;
        }catch (Exception e){
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"Exception make payment "+e.getMessage());
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"Cause make payment "+e.getCause());
            // Analytics is fetched again because the failure may have happened before it was
            // assigned above.
            analytics = AnalyticsHelper.getAnalytics(context);
            analytics.log(BrowserUtil.buildAnalyticsEvent(context, "upiwrapper_makepayment_failed",
                    "makepayment_failed_" + e.getMessage(), "", Bank.keyAnalytics, config.getTransactionID(), ""));
            return null;
        }
    }

    /**
     * Makes the UpiSeamless Payment
     * @param config Object of Upi Seamless Payment Config
     */
    public void makePayment(Activity activity, CustomBrowserConfig config){
        Log.v("Upiwrapper","Upiwrapper Postdata1");
        try{
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"Make Payment params "+config.getPayuPostData() +" - -- -  "+ config.getIsPhonePeUserCacheEnabled() +" - --  "+config.getPaymentType());
            if (CustomBrowserSession.SINGLETON.getPayuCustomBrowserCallback() != null) {
                callback = CustomBrowserSession.SINGLETON.getPayuCustomBrowserCallback();
            }
            if (upiWrapper == null){
                initUpiWrapper();
            }
            // Stored so that the handler's analytics calls have a context to log against.
            this.activity = activity;
            browserUtil = new BrowserUtil();
            this.config = config;
            // Analytics is tied to the application context rather than to the activity.
            analytics = AnalyticsHelper.getAnalytics(activity.getApplicationContext());
            Bundle postData = new Bundle();
            postData.putString("packageNameForSpecificApp", config.getPackageNameForSpecificApp());
            postData.putInt("disableIntentSeamlessFailure", config.getDisableIntentSeamlessFailure());
            postData.putString("postURL", config.getPostURL());
            postData.putInt("gmsProviderUpdatedStatus", config.getGmsProviderUpdatedStatus());
            postData.putString("paymentType", config.getPaymentType());
            postData.putBoolean("isPhonePeUserCacheEnabled", config.getIsPhonePeUserCacheEnabled() == 0);
            postData.putString("payuPostData", config.getPayuPostData());
            postData.putInt("merchantResponseTimeout", config.getMerchantResponseTimeout());
            postData.putBoolean("isProtectedScreen", config.isProtectedScreen(activity.getApplicationContext()));
            postData.putBoolean("isProduction", config.isProduction());
            // Unlike the seamless call, the SDK method here takes (Activity, View, Bundle) and its
            // return value is ignored.
            Class<?>[] param = new Class[3];
            param[0] = Activity.class;
            param[1] = View.class;
            param[2] = Bundle.class;
            invokedMethod = upiWrapper.getClass().getMethod("makePayment", param);
            invokedMethod.invoke(upiWrapper, activity, config.getProgressDialogCustomView(), postData);
            Log.v("Upiwrapper","Upiwrapper Postdata");
            logAnalytics(activity,"upiwrapper_makepayment_to_payu_be",config.getPayuPostData(),"",Bank.keyAnalytics,config.getTransactionID());
            logAnalytics(activity,"upiwrapper_makepayment_url",config.getPostURL(),"",Bank.keyAnalytics,config.getTransactionID());
        }catch (Exception e){
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"Exception make payment "+e.getMessage());
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"Cause make payment "+e.getCause());
            // Fetched again in case the exception was thrown before the assignment above.
            analytics = AnalyticsHelper.getAnalytics(activity.getApplicationContext());
            analytics.log(BrowserUtil.buildAnalyticsEvent(activity.getApplicationContext(), "upiwrapper_makepayment_failed",
                    "makepayment_failed_" + e.getMessage(), "", Bank.keyAnalytics, config.getTransactionID(), ""));
        }
    }

    /**
     * Each call builds a new SDK object, because initUpiWrapper runs here whether or not one
     * already exists. The invoked method's return value is discarded, so any answer has to arrive
     * through callbackHandler.
     */
    public void checkPaymentAvailability(Context context, String key, String postData, String hashKey, String paymentType) {
        Logger.debug("paymentType "+paymentType);
        // This local instance shadows the field, so the handler keeps logging through the
        // analytics object from an earlier payment call.
        PayUAnalytics analytics = AnalyticsHelper.getAnalytics(context);
        if (CustomBrowserSession.SINGLETON.getPayuCustomBrowserCallback() != null) {
            callback = CustomBrowserSession.SINGLETON.getPayuCustomBrowserCallback();
        }
        try {
            initUpiWrapper();
            // The arguments are passed as key, hashKey, paymentType, postData, which is not the
            // order of this method's own parameters.
            upiWrapper.getClass().getMethod("checkForPaymentAvailability", Context.class, String.class, String.class, String.class, String.class).invoke(upiWrapper, context, key, hashKey, paymentType, postData);
            // The transaction id here comes from Bank.transactionID and not from a config.
            analytics.log(BrowserUtil.buildAnalyticsEvent(context, "cb_loader_type", getClass().getCanonicalName() + "PaymentOptionAvailability", "", Bank.keyAnalytics, Bank.transactionID, ""));

        } catch (Exception e) {
            Logger.debug("Class Name: "+getClass().getCanonicalName()+" Exception catch "+e.getMessage());
            analytics.log(BrowserUtil.buildAnalyticsEvent(context, "cb_loader_type", getClass().getCanonicalName() + "PaymentOptionAvailability_notavailable", "", Bank.keyAnalytics, Bank.transactionID, ""));
        }
    }

    /**
     * Exceptions are only logged, so a missing SDK or a method that cannot be found is silent to
     * the caller and sends no analytics event.
     */
    public void verifyVpa(String upiID) {
        try {
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"verifyVpa called with Hash"+upiID);
            if (CustomBrowserSession.SINGLETON.getPayuCustomBrowserCallback() != null) {
                callback = CustomBrowserSession.SINGLETON.getPayuCustomBrowserCallback();
            }
            if (upiWrapper == null){
                initUpiWrapper();
            }
            invokedMethod = upiWrapper.getClass().getMethod("verifyVpa", String.class);
            invokedMethod.invoke(upiWrapper, upiID);
        }catch (Exception e){
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"Exception make payment "+e.getMessage());
            Logger.debug("Class Name: "+getClass().getCanonicalName()+"Cause make payment "+e.getCause());
        }
    }

    /**
     * Builds and sends one analytics event; devRef fills two argument positions of
     * buildAnalyticsEvent. Every exception, including a null analytics field or a null context, is
     * caught and only logged. Example: a handler success call records key "trxn_status" with value
     * "success_transaction", a null devRef, the merchant key as bankName, and the txnId.
     */
    private void logAnalytics(Context activity, String key, String value, String devRef, String bankName, String txnID){
        try{
            analytics.log(BrowserUtil.buildAnalyticsEvent(activity.getApplicationContext(), key,
                    value, devRef, bankName, txnID, devRef));
        }catch (Exception e){
            Logger.debug("Class analyticsLogging: key"+key+" value"+value+" " +e.getMessage());
        }
    }


}
