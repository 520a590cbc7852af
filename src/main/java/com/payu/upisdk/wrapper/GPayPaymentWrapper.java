/*
 * Drives a GPay payment module that is reached only through reflection, by class name.
 * startPayment loads the module's GPayWrapper once, stores the activity, config, utils and
 * analytics, writes version strings into static fields of com.payu.gpay.GPay, and then invokes the
 * wrapper's makePayment. checkPaymentAvailability builds a fresh wrapper instance on each call
 * before invoking checkForPaymentAvailability. The invocation handler, constructed with this
 * object, is passed to the wrapper's constructor. logTransactionStatus reads the state that
 * startPayment stored.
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

public final class GPayPaymentWrapper extends BaseUpiWrapper {

   /**
    * Holds the reflectively created GPayWrapper and stays null until loadWrapper succeeds. Methods
    * are invoked on it by name.
    */
   public Object              wrapperInstance;
   public UpiConfig           upiConfig;
   public PayUAnalytics       analytics;
   public UpiUtils            utils;
   /**
    * The activity is held weakly so that this wrapper does not keep it alive after it finishes.
    */
   public WeakReference<Activity> activityRef;
   public final GPayInvocationHandler invocationHandler = new GPayInvocationHandler(this);

   public final void startPayment(Activity activity, UpiConfig upiConfig) throws Exception {

      try {

         // The SDK singleton's callback replaces the inherited one only when it is set. Otherwise
         // the existing callback is kept.
         if (UpiSdk.SINGLETON.payUUPICallback != null)
            callback = UpiSdk.SINGLETON.payUUPICallback;
         // Once loaded, the wrapper is reused across payments. checkPaymentAvailability is the
         // call that replaces it.
         if ( wrapperInstance == null )
            loadWrapper();
         // These fields are read later by logTransactionStatus, so they are set before makePayment
         // runs.
         activityRef = new WeakReference<>(activity);
         utils = new UpiUtils();
         this.upiConfig = upiConfig;
         analytics      = UpiAnalyticsFactory.getAnalytics(activity.getApplicationContext());
         UpiLogger.log("Class Name: " + getClass().getCanonicalName() + " Postdata " + upiConfig.getPayuPostData());
         // Versions are handed to the GPay module through its static fields
         String cbVersion = Upi.cbVersion;
         // Only a non-blank version is written. Reflection failures are swallowed so that the
         // payment still goes ahead.
         if (cbVersion != null) {
            try {
               if (!cbVersion.trim().equals("")) {
                  final Class<?> clazz = Class.forName("com.payu.gpay.GPay");
                  final Field cb_version_name = clazz.getDeclaredField("cb_version_name");
                  cb_version_name.setAccessible(true);
                  cb_version_name.set(null, cbVersion);
                  cb_version_name.setAccessible(false);
               }
            } catch (final Exception e) { }
         }
         // The SDK version field is written on every payment, and a missing class or field is
         // ignored.
         try {
            final Class<?> clazz = Class.forName("com.payu.gpay.GPay");
            final Field cb_version_name = clazz.getDeclaredField("upi_sdk_version");
            cb_version_name.setAccessible(true);
            cb_version_name.set(null, "1.8.22");
            cb_version_name.setAccessible(false);
         } catch (final Exception e) {}
         // makePayment is looked up by its exact (Activity, String, View) signature. A mismatch
         // throws NoSuchMethodException, and errors thrown inside the module arrive as
         // InvocationTargetException; both are wrapped below.
         wrapperInstance.getClass().getMethod("makePayment", Activity.class, String.class, View.class).invoke(wrapperInstance,
                                                                                                              activity,
                                                                                                              upiConfig.getPayuPostData(),
                                                                                                              upiConfig.getProgressDialogCustomView());
         // Analytics are logged only while the activity is still alive.
         if ( !activity.isFinishing() && !activity.isDestroyed() ) {
            analytics.log(utils.getLogMessage(activity.getApplicationContext(),
                                              "trxn_status_upi_sdk",
                                              "gpaywrapper_makePayment",
                                              utils.getValueFromPostData(upiConfig.getPayuPostData(), "key"),
                                              utils.getValueFromPostData(upiConfig.getPayuPostData(), "txnId")));
         }

      } catch (Exception e) {
         UpiLogger.log(UpiMessageBuilder.appendClassName(getClass(), new StringBuilder("Class name "), " Exception ").append(e.getMessage()).toString());
         // Any failure is rethrown wrapped in a checked Exception, with the original exception as
         // its cause.
         throw new Exception(e);
      }
   }

   public final void loadWrapper() throws Exception {
      try {
         // The class is loaded through this class's loader, so an absent module gives
         // ClassNotFoundException.
         Class<?> clazz = getClass().getClassLoader().loadClass("com.payu.gpay.GPayWrapper");
         Constructor<?> c = clazz.getDeclaredConstructor(new Class<?>[]{ InvocationHandler.class });
         // The wrapper's InvocationHandler constructor may be non-public, so access is forced
         // before it is called.
         c.setAccessible(true);
         this.wrapperInstance = c.newInstance(invocationHandler);
      } catch (Exception e){
         UpiLogger.log(UpiMessageBuilder.appendClassName(getClass(), new StringBuilder("Class name "), " Exception ").append(e.getMessage()).toString());
         throw new Exception(e);
      }
   }

   /**
    * Declares no checked exceptions, yet sneakyThrow can rethrow the wrapped checked Exception to
    * callers unannounced.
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
                           .invoke(wrapperInstance, context, hash, key, userCredentials);
         } catch (Exception e) {
            UpiLogger.log(UpiMessageBuilder.appendClassName(getClass(), new StringBuilder("Class Name: "), "checkForPaymentOptionAvailability exception ")
                                  .append(e.getMessage()).toString());
            throw new Exception(e);
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Status updates are ignored here.
    */
   @Override
   public final void onStatusUpdate(Activity activity, String statusUpdate) {
   }

   public static void logTransactionStatus(GPayPaymentWrapper wrapper, String status) {
      try {
         // Logging is skipped if startPayment never stored an activity, or if the activity was
         // collected, is finishing or is destroyed. Any exception is logged along with the status
         // and not thrown.
         if ( wrapper.activityRef != null && wrapper.activityRef.get() != null && !wrapper.activityRef.get().isFinishing()
              && !wrapper.activityRef.get().isDestroyed() ) {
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
      // The cast to T is erased at run time, so the throwable is thrown unchanged. The
      // RuntimeException return type lets callers write "throw sneakyThrow(t)".
      throw (T) throwable;
   }
}
