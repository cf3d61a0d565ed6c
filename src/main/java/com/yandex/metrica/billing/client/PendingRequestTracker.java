/*
 * Records outstanding billing requests for one BillingClient as a set of listener objects, and
 * ends that client's connection once the set empties.
 */
package com.yandex.metrica.billing.client;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.billingclient.api.BillingClient;

import java.util.HashSet;
import java.util.Set;

public class PendingRequestTracker {

    @NonNull
    public final BillingClient billingClient;
    public final Set<Object> pendingRequests;
    @NonNull
    public final Handler handler;

    public PendingRequestTracker(@NonNull BillingClient billingClient) {
        this(billingClient, new Handler(Looper.getMainLooper()));
    }

    public PendingRequestTracker(@NonNull BillingClient billingClient, @NonNull Handler handler) {
        this.billingClient = billingClient;
        this.pendingRequests = new HashSet<>();
        this.handler = handler;
    }

    @WorkerThread
    public void track(@NonNull Object obj) {
        // A set, so tracking the same object twice still needs only one untrack.
        this.pendingRequests.add(obj);
    }

    @WorkerThread
    public void untrack(@NonNull Object obj) {
        this.pendingRequests.remove(obj);
        // Example: with two tracked objects, the first untrack posts nothing and the second posts
        // EndConnectionTask to the handler, which uses the main looper by default.
        if (this.pendingRequests.size() == 0) {
            this.handler.post(new EndConnectionTask(this));
        }
    }
}
