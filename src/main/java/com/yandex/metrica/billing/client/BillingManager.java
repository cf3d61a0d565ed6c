/*
 * Holds the executors, purchase storage, update policy and info sender used by the billing flow,
 * and starts a purchase check against a fresh billing-client connection. It receives configuration
 * and starts checks. It is also the UtilsProvider handed down to the connection listener and
 * processors, which read storage, policy and sender back through its getters. checkPurchases does
 * nothing until setConfig has supplied a non-null config.
 */
package com.yandex.metrica.billing.client;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.android.billingclient.api.BillingClient;
import com.yandex.metrica.billingcommon.SafeRunnable;
import com.yandex.metrica.impl.core.BillingConfig;
import com.yandex.metrica.impl.core.BillingInfoSender;
import com.yandex.metrica.impl.core.BillingMonitor;
import com.yandex.metrica.impl.core.PurchaseStorage;
import com.yandex.metrica.impl.core.UpdatePolicy;
import com.yandex.metrica.impl.core.UtilsProvider;

import java.util.concurrent.Executor;

public class BillingManager implements BillingMonitor, UtilsProvider {
    @NonNull
    public final Context context;
    @NonNull
    public final Executor uiExecutor;
    @NonNull
    public final Executor workExecutor;
    @NonNull
    public final PurchaseStorage purchaseStore;
    @NonNull
    public final UpdatePolicy updatePolicy;
    @NonNull
    public final BillingInfoSender billingInfoSender;
    /**
     * Null until setConfig is called; written under the instance lock.
     */
    @Nullable
    public BillingConfig config;

    public BillingManager(@NonNull Context context, @NonNull Executor uiExecutor, @NonNull Executor workExecutor,
                          @NonNull PurchaseStorage purchaseStore, @NonNull UpdatePolicy updatePolicy,
                          @NonNull BillingInfoSender billingInfoSender) {
        this.context = context;
        this.uiExecutor = uiExecutor;
        this.workExecutor = workExecutor;
        this.purchaseStore = purchaseStore;
        this.updatePolicy = updatePolicy;
        this.billingInfoSender = billingInfoSender;
    }

    @NonNull
    @Override
    public Executor getUiExecutor() {
        return this.uiExecutor;
    }

    @Override
    public synchronized void setConfig(@Nullable BillingConfig config) {
        this.config = config;
    }

    @WorkerThread

    @Override
    public void checkPurchases() throws Throwable {
        // Read once into a local so the submitted task uses the config seen at call time, even if
        // setConfig replaces it afterwards; with no config the call returns without work.
        final BillingConfig currentConfig = this.config;
        if (currentConfig != null) {
            this.workExecutor.execute(new SafeRunnable() {

                @Override
                public void runSafely() {
                    // Every check builds its own client with a no-op purchases listener and
                    // pending purchases enabled, plus a tracker bound to that client, so ending
                    // the connection affects only this check.
                    BillingClient billingClient = BillingClient.newBuilder(BillingManager.this.context)
                            .setListener(new NoOpPurchasesUpdateListener())
                            .enablePendingPurchases().build();
                    // startConnection reports setup to BillingConnectionListener, which then
                    // issues the history queries.
                    billingClient.startConnection(new BillingConnectionListener(currentConfig,
                            BillingManager.this.uiExecutor, BillingManager.this.workExecutor, billingClient,
                            BillingManager.this, new PendingRequestTracker(billingClient)));
                }
            });
        }
    }

    @NonNull
    @Override
    public Executor getWorkExecutor() {
        return this.workExecutor;
    }

    @NonNull
    @Override
    public BillingInfoSender getBillingInfoSender() {
        return this.billingInfoSender;
    }

    @NonNull
    @Override
    public PurchaseStorage getPurchaseStorage() {
        return this.purchaseStore;
    }

    @NonNull
    @Override
    public UpdatePolicy getUpdatePolicy() {
        return this.updatePolicy;
    }
}
