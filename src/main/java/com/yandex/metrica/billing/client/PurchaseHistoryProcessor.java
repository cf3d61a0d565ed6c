/*
 * Turns one SKU type's purchase-history response into stored PurchaseRecords, optionally sending
 * product details first. The response is handled on uiExecutor, where records are keyed by SKU and
 * the update policy picks the ones to update. Those go to a SkuDetailsProcessor whose callback
 * saves everything afterwards; with nothing to update, records are saved straight away. Each
 * processor is tracked in the shared PendingRequestTracker and untracks itself after handling its
 * response, so the connection stays open while any step is pending.
 */
package com.yandex.metrica.billing.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.yandex.metrica.billingcommon.ProductType;
import com.yandex.metrica.billingcommon.PurchaseRecord;
import com.yandex.metrica.billingcommon.SafeRunnable;
import com.yandex.metrica.billingcommon.TimeProvider;
import com.yandex.metrica.impl.core.BillingConfig;
import com.yandex.metrica.impl.core.BillingUtils;
import com.yandex.metrica.impl.core.PurchaseStorage;
import com.yandex.metrica.impl.core.UtilsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class PurchaseHistoryProcessor implements PurchaseHistoryResponseListener {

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
    public final String skuType;
    @NonNull
    public final PendingRequestTracker tracker;
    @NonNull
    public final TimeProvider clock;

    @VisibleForTesting
    public PurchaseHistoryProcessor(@NonNull BillingConfig config, @NonNull Executor uiExecutor, @NonNull Executor workExecutor,
                             @NonNull BillingClient billingClient, @NonNull UtilsProvider utilsProvider, @NonNull String skuType,
                             @NonNull PendingRequestTracker tracker, @NonNull TimeProvider clock) {
        this.config = config;
        this.uiExecutor = uiExecutor;
        this.workExecutor = workExecutor;
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
        this.skuType = skuType;
        this.tracker = tracker;
        this.clock = clock;
    }

    @UiThread

    @Override // com.android.billingclient.api.PurchaseHistoryResponseListener
    public void onPurchaseHistoryResponse(@NonNull final BillingResult result,
                                          @Nullable final List<PurchaseHistoryRecord> history) {
        this.uiExecutor.execute(new SafeRunnable() { 

            @Override
            public void runSafely() throws Throwable {
                // processHistory runs before untrack so that a SkuDetailsProcessor it tracks keeps
                // the set non-empty; in the reverse order, removing this processor could end the
                // connection before the details query is sent.
                PurchaseHistoryProcessor.this.processHistory(result, history);
                PurchaseHistoryProcessor.this.tracker.untrack(PurchaseHistoryProcessor.this);
            }
        });
    }

    @WorkerThread
    public final void processHistory(@NonNull BillingResult result, @Nullable List<PurchaseHistoryRecord> history) throws Throwable {
        // A non-OK response or a null history stores nothing and sends nothing.
        if (result.getResponseCode() == 0 && history != null) {
            final Map<String, PurchaseRecord> map = PurchaseHistoryProcessor.this.buildHistoryMap(history);
            // The policy gets the config, the fresh map and storage, and returns the subset whose
            // details are queried and whose send time is reset.
            final Map<String, PurchaseRecord> map2 = PurchaseHistoryProcessor.this.utilsProvider.getUpdatePolicy().getPurchasesToUpdate(config, map, utilsProvider.getPurchaseStorage());
            if (map2.isEmpty()) {
                applyPurchases(map, map2);
            } else {
                // Saving waits for the details callback, which SkuDetailsProcessor invokes only
                // after a successful, non-empty response has been sent; otherwise nothing from
                // this response is saved.
                PurchaseHistoryProcessor.this.querySkuDetails(map2, new Callable<Void>() {
                    @Override // java.util.concurrent.Callable
                    public Void call() throws Exception {
                        PurchaseHistoryProcessor.this.applyPurchases(map, map2);
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Records selected for update get the current time as send time; the others keep the send time
     * stored for the same SKU, or stay at 0 when none is stored. Example: history {a, b}, update
     * set {a}, stored b with send time 500: a gets now and b gets 500. The whole history map is
     * then saved.
     */
    @VisibleForTesting
    public void applyPurchases(@NonNull Map<String, PurchaseRecord> historyMap, @NonNull Map<String, PurchaseRecord> potentiallyInvalidPurchases) {
        PurchaseStorage storage = this.utilsProvider.getPurchaseStorage();
        long now = System.currentTimeMillis();
        for (PurchaseRecord purchase : historyMap.values()) {
            if (potentiallyInvalidPurchases.containsKey(purchase.sku)) {
                purchase.sendTime = now;
            } else {
                PurchaseRecord cachedPurchase = storage.get(purchase.sku);
                if (cachedPurchase != null) {
                    purchase.sendTime = cachedPurchase.sendTime;
                }
            }
        }
        storage.save(historyMap);
        // Only the in-app pass sets the first-check flag, so a run that handles only subscriptions
        // leaves it unset.
        if (!storage.isFirstCheckDone() && "inapp".equals(this.skuType)) {
            storage.markFirstCheckDone();
        }
    }

    /**
     * Keys records by SKU, so a later record for the same SKU replaces an earlier one; send time
     * starts at 0 and is filled in by applyPurchases.
     */
    @NonNull
    public final Map<String, PurchaseRecord> buildHistoryMap(@NonNull List<PurchaseHistoryRecord> history) {
        HashMap<String, PurchaseRecord> hashMap = new HashMap<>();
        for (PurchaseHistoryRecord purchaseHistoryRecord : history) {
            ProductType type = BillingUtils.toProductType(this.skuType);
            String sku = purchaseHistoryRecord.getSku();
            String purchaseToken = purchaseHistoryRecord.getPurchaseToken();
            long purchaseTime = purchaseHistoryRecord.getPurchaseTime();
            hashMap.put(sku, new PurchaseRecord(type, sku, purchaseToken, purchaseTime, 0L));
        }
        return hashMap;
    }

    /**
     * Queries details for every SKU in the update map with this processor's SKU type, tracking the
     * new SkuDetailsProcessor before the request is submitted on workExecutor.
     */
    public final void querySkuDetails(@NonNull Map<String, PurchaseRecord> historyRecords,
                                 @NonNull final Callable<Void> callback) {
        final SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(this.skuType)
                .setSkusList(new ArrayList<>(historyRecords.keySet())).build();
        final PendingRequestTracker pendingRequestTracker = this.tracker;
        final String str = this.skuType;
        final Executor executor = this.uiExecutor;
        final BillingClient billingClient = this.billingClient;
        final UtilsProvider provider = this.utilsProvider;
        final PendingRequestTracker tracker;
        final SkuDetailsProcessor processor = new SkuDetailsProcessor(str, executor, billingClient, provider, callback, historyRecords, tracker = pendingRequestTracker);
        pendingRequestTracker.track(processor);
        this.workExecutor.execute(new SafeRunnable() { 
            @Override
            public void runSafely() throws Throwable {
                // When the client is no longer ready, no details request is made, the callback
                // never runs, and the processor is untracked on uiExecutor.
                if (billingClient.isReady()) {
                    billingClient.querySkuDetailsAsync(params, processor);
                } else {
                    uiExecutor.execute(new SafeRunnable() { 
                        @Override
                        public void runSafely() {
                            tracker.untrack(processor);
                        }
                    });
                }
            }
        });
    }
}
