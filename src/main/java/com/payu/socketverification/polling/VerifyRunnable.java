/*
 * Runnable posted on the verify handler. Each run logs and triggers one VERIFY poll, whose
 * response may post this runnable again.
 */
package com.payu.socketverification.polling;

import com.payu.socketverification.util.AppLogger;

public final class VerifyRunnable implements Runnable {
    public final PollingVerify pollingVerify;

    public VerifyRunnable(PollingVerify pollingVerify) {
        this.pollingVerify = pollingVerify;
    }

    @Override
    public final void run() {
        AppLogger.log("Post Delayed... ");
        pollingVerify.pollServer("VERIFY");
    }
}
