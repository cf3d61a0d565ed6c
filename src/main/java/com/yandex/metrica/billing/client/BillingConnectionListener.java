/*
 * Starts purchase-history queries for in-app items and subscriptions once the billing client's
 * connection setup finishes. Setup completion moves onto uiExecutor, and each history query is
 * issued from workExecutor. Every query's PurchaseHistoryProcessor is registered with the shared
 * PendingRequestTracker, so the connection ends once the last outstanding request is untracked.
 * The code that starts the connection hands in the client, tracker, config and utilities, and each
 * processor created here shares them.
 */
package com.yandex.metrica.billing.client;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.yandex.metrica.billingcommon.SafeRunnable;
import com.yandex.metrica.billingcommon.TimeProvider;
import com.yandex.metrica.impl.core.BillingConfig;
import com.yandex.metrica.impl.core.UtilsProvider;

import java.util.Arrays;
import java.util.concurrent.Executor;

public class BillingConnectionListener implements BillingClientStateListener {

    @NonNull
    public final Executor uiExecutor;
    @NonNull
    public final Executor workExecutor;
    @NonNull
    public final BillingClient billingClient;
    @NonNull
    public final BillingConfig config;
    @NonNull
    public final UtilsProvider utilsProvider;
    @NonNull
    public final PendingRequestTracker tracker;

    @VisibleForTesting
    public BillingConnectionListener(@NonNull BillingConfig config, @NonNull Executor uiExecutor, @NonNull Executor workExecutor,
                              @NonNull BillingClient billingClient, @NonNull UtilsProvider utilsProvider,
                              @NonNull PendingRequestTracker tracker) {
        this.config = config;
        this.uiExecutor = uiExecutor;
        this.workExecutor = workExecutor;
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
        this.tracker = tracker;
    }

    @UiThread

    @Override // com.android.billingclient.api.BillingClientStateListener
    public void onBillingServiceDisconnected() {
    }

    @UiThread

    @Override // com.android.billingclient.api.BillingClientStateListener
    public void onBillingSetupFinished(@NonNull final BillingResult result) {
        // Defers the work to uiExecutor instead of running it inside the billing library's
        // callback.
        this.uiExecutor.execute(new SafeRunnable() { 

            @Override
            public void runSafely() throws Throwable {
                BillingConnectionListener.this.queryPurchaseHistory(result);
            }
        });
    }

    @WorkerThread
    public final void queryPurchaseHistory(@NonNull BillingResult result) throws Throwable {
        // Response code 0 is BillingResponseCode.OK; any other setup result starts no query and
        // tracks nothing.
        if (result.getResponseCode() == 0) {
            // One independent query per SKU type, each with its own processor.
            for (final String type : Arrays.asList("inapp", "subs")) {
                final PurchaseHistoryProcessor processor = new PurchaseHistoryProcessor(this.config, this.uiExecutor, this.workExecutor, this.billingClient, this.utilsProvider, type, this.tracker, new TimeProvider());
                // Tracked before the query is submitted, so the processor is already pending when
                // its untrack can run.
                this.tracker.track(processor);
                this.workExecutor.execute(new SafeRunnable() { 

                    @Override
                    public void runSafely() throws Throwable {
                        // If the client is no longer ready, the processor is untracked on
                        // uiExecutor instead, which ends the connection when it was the last
                        // pending request.
                        if (BillingConnectionListener.this.billingClient.isReady()) {
                            BillingConnectionListener.this.billingClient.queryPurchaseHistoryAsync(type, processor);
                        } else {
                            BillingConnectionListener.this.uiExecutor.execute(new SafeRunnable() { 

                                @Override
                                public void runSafely() {
                                    BillingConnectionListener.this.tracker.untrack(processor);
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
