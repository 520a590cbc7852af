/*
 * Drives a PhonePe payment module through reflection, the same way the GPay wrapper does.
 * startPayment loads com.payu.phonepe.PhonePeWrapper once, stores the activity, config, utils and
 * analytics, writes version strings into static fields of com.payu.phonepe.PhonePe, and then
 * invokes makePayment with the user-cache flag. No analytics event is logged after makePayment
 * here. checkPaymentAvailability builds a new wrapper instance on each call. The invocation
 * handler, built with this object, goes into the wrapper's constructor, and logTransactionStatus
 * reads what startPayment stored.
 */
package com.payu.upisdk.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.upisdk.Upi;
import com.payu.upisdk.UpiSdk;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.upi.UpiMessageBuilder;
import com.payu.upisdk.util.UpiAnalyticsFactory;
import com.payu.upisdk.util.UpiLogger;
import com.payu.upisdk.util.UpiUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;

public final class PhonePePaymentWrapper extends BaseUpiWrapper {

   /**
    * Null until loadWrapper succeeds. Methods are then called on it reflectively by name.
    */
   public Object              wrapperInstance;
   public UpiConfig           upiConfig;
   public PayUAnalytics       analytics;
   public UpiUtils            utils;
   /**
    * A weak reference, so that this wrapper does not keep the activity from being collected.
    */
   public WeakReference<Activity>activityRef;
   public final PhonePeInvocationHandler invocationHandler = new PhonePeInvocationHandler(this);

   public final void startPayment(Activity activity, UpiConfig upiConfig) throws Exception {
      try {
         // The singleton's callback overrides the inherited one only when it is non-null.
         if (UpiSdk.SINGLETON.payUUPICallback != null)
            callback = UpiSdk.SINGLETON.payUUPICallback;
         // The wrapper is created on the first payment and reused after that.
         if ( wrapperInstance == null )
            loadWrapper();
         // These fields feed logTransactionStatus, so they are assigned before the payment starts.
         activityRef = new WeakReference<>(activity);
         utils       = new UpiUtils();
         this.upiConfig = upiConfig;
         analytics      = UpiAnalyticsFactory.getAnalytics(activity.getApplicationContext());
         UpiLogger.log("Class Name: " + getClass().getCanonicalName() + " Postdata " + upiConfig.getPayuPostData());
         // Versions are handed to the PhonePe module through its static fields
         String cbVersion = Upi.cbVersion;
         // A blank or null version is skipped, and reflection errors are ignored so the payment
         // continues.
         if (cbVersion != null) {
            try {
               if (!cbVersion.trim().equals("")) {
                  final Class<?> clazz = Class.forName("com.payu.phonepe.PhonePe");
                  final Field cb_version_name = clazz.getDeclaredField("cb_version_name");
                  cb_version_name.setAccessible(true);
                  cb_version_name.set(null, cbVersion);
                  cb_version_name.setAccessible(false);
               }
            } catch (final Exception e) { }
         }
         // The SDK version is written on every payment, and a failure here is ignored.
         try {
            final Class<?> clazz = Class.forName("com.payu.phonepe.PhonePe");
            final Field cb_version_name = clazz.getDeclaredField("upi_sdk_version");
            cb_version_name.setAccessible(true);
            cb_version_name.set(null, "1.8.22");
            cb_version_name.setAccessible(false);
         } catch (final Exception e) {}
         // The signature must match (Activity, String, Boolean, View) exactly. The primitive flag
         // is autoboxed to Boolean for invoke.
         wrapperInstance.getClass().getMethod("makePayment", Activity.class, String.class, Boolean.class, View.class)
                        .invoke(wrapperInstance,
                                activity, upiConfig.getPayuPostData(),
                                upiConfig.isPhonePeUserCacheEnabled(),
                                upiConfig.getProgressDialogCustomView());

      } catch (Exception e) {
         UpiLogger.log(UpiMessageBuilder.appendClassName(getClass(), new StringBuilder("Class name "), " Exception ").append(e.getMessage()).toString());
         // Failures are rethrown as a checked Exception that carries the original as its cause.
         throw new Exception(e);
      }
   }

   public final void loadWrapper() throws Exception {
      try {
         // An absent PhonePe module makes this throw ClassNotFoundException, which is wrapped and
         // rethrown.
         Class<?> clazz = getClass().getClassLoader().loadClass("com.payu.phonepe.PhonePeWrapper");
         Constructor<?> c = clazz.getDeclaredConstructor(new Class<?>[]{ InvocationHandler.class });
         // Access is forced in case the InvocationHandler constructor is not public.
         c.setAccessible(true);
         this.wrapperInstance = c.newInstance(invocationHandler);
      } catch (Exception e){
         UpiLogger.log(UpiMessageBuilder.appendClassName(getClass(), new StringBuilder("Class name "), " Exception ").append(e.getMessage()).toString());
         throw new Exception(e);
      }
   }

   /**
    * Declared without checked exceptions, but sneakyThrow lets the wrapped Exception reach callers
    * anyway.
    */
   @Override
   public final void checkPaymentAvailability(Context context, String hash, String key, String userCredentials) {
      try {
         if ( UpiSdk.SINGLETON.payUUPICallback != null )
            callback = UpiSdk.SINGLETON.payUUPICallback;
         try {
            loadWrapper();
            UpiLogger.log("Class Name: " + getClass().getCanonicalName() + " PaymentOptionHash "
                          + hash + "\n Merchant key " + key + "\nUser credentials " + userCredentials);
            wrapperInstance.getClass().getMethod("checkForPaymentAvailability", Context.class, String.class, String.class, String.class)
                           .invoke(wrapperInstance,
                                   context, hash, key, userCredentials);
         } catch (Exception e) {
            // This logs the exception's cause rather than its message. For a reflective call, the
            // cause is the exception the module threw.
            UpiLogger.log(UpiMessageBuilder.appendClassName(getClass(), new StringBuilder("Class Name: "), "checkForPaymentOptionAvailability exception ")
                                  .append(e.getCause()).toString());
            throw new Exception(e);
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Status updates are ignored here.
    */
   @Override public final void onStatusUpdate(Activity activity, String statusUpdate) {
   }

   public static void logTransactionStatus(PhonePePaymentWrapper wrapper, String status) {
      try {
         // Skipped when startPayment has not yet stored an activity, or the activity is finishing
         // or destroyed. Any exception, including a collected activity, is caught and logged with
         // the status.
         if (wrapper.activityRef != null && !wrapper.activityRef.get().isFinishing()
             && !wrapper.activityRef.get().isDestroyed()) {
            wrapper.analytics.log(wrapper.utils.getLogMessage(wrapper.activityRef.get().getApplicationContext(),
                                                              "trxn_status_upi_sdk", status,
                                                              wrapper.utils.getValueFromPostData(wrapper.upiConfig.getPayuPostData(), "key"),
                                                              wrapper.utils.getValueFromPostData(wrapper.upiConfig.getPayuPostData(), "txnId")));
         }
      } catch (Exception e) { UpiLogger.log("Class analyticsLogging: trxn_status_upi_sdk " + status + " " + e.getMessage()); }
   }

   // Rethrows a checked exception from a method that does not declare it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      // Generic erasure makes the cast a no-op, so the original throwable propagates unchanged.
      throw (T) throwable;
   }
}
