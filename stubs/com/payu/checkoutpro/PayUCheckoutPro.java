/*
 * Stand-in for the PayU CheckoutPro SDK (in.payu:payu-checkout-pro; the served SDK does not fit
 * the app's calls, see notes/payu.md): PayUCheckoutPro.open.
 *
 * PayU is a payment service that cannot be reached here, so this stand-in never takes a payment:
 * open() answers on the main thread through listener.onError with an ErrorResponse saying that
 * payment is not available here.
 *
 * Test hook: a test may set PayUCheckoutPro.testOutcome to decide the answer itself (for example
 * `listener -> listener.onPaymentSuccess(map)`); it is then run, on the main thread, instead of
 * the default answer, for every open() until it is set back to null.
 */
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.function.Consumer;

public class PayUCheckoutPro {

    /** Message of the default answer. */
    public static final String NOT_AVAILABLE_MESSAGE =
            "Payment is not available here: the PayU checkout service cannot be reached";

    /** Test hook; null means the default "not paid" answer. */
    public static volatile Consumer<PayUCheckoutProListener> testOutcome;

    private PayUCheckoutPro() {
    }

    /**
     * The activity, params and config are never read, so the answer never depends on them, whereas
     * the PayU SDK uses the activity, params and config to open its checkout screen and start the
     * payment.
     */
    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProConfig config,
                            PayUCheckoutProListener listener) {
        if (listener == null) {
            return;
        }
        final Consumer<PayUCheckoutProListener> outcome = testOutcome;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (outcome != null) {
                outcome.accept(listener);
            } else {
                listener.onError(new ErrorResponse(NOT_AVAILABLE_MESSAGE));
            }
        });
    }
}
