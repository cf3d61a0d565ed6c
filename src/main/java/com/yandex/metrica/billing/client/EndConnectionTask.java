/*
 * Runnable that closes the billing connection held by a PendingRequestTracker; the tracker posts
 * it once no requests remain pending.
 */
package com.yandex.metrica.billing.client;

import com.yandex.metrica.billingcommon.SafeRunnable;

public class EndConnectionTask extends SafeRunnable {

    public final PendingRequestTracker tracker;

    public EndConnectionTask(PendingRequestTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void runSafely() {
        this.tracker.billingClient.endConnection();
    }
}
