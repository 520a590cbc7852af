/*
 * Runnable that, when its handler runs it, asks the held PollingVerify to send the FINISH poll.
 */
package com.payu.socketverification.polling;

public final class FinishRunnable implements Runnable {
    public final PollingVerify pollingVerify;

    public FinishRunnable(PollingVerify pollingVerify) {
        this.pollingVerify = pollingVerify;
    }

    @Override
    public final void run() {
        pollingVerify.pollServer("FINISH");
    }
}
