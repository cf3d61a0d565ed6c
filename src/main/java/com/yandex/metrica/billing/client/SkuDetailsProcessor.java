/*
 * Converts a SKU-details response into ProductInfo entries and sends them through the info sender.
 * It then runs the callback supplied by PurchaseHistoryProcessor to save purchase records. Each
 * detail is joined by SKU with its history record, and with a currently owned purchase found by a
 * synchronous queryPurchases call, for signature, renewal flag and JSON. The response is handled
 * on uiExecutor, and afterwards the processor untracks itself from the PendingRequestTracker
 * shared with the connection listener.
 */
package com.yandex.metrica.billing.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.yandex.metrica.billingcommon.Period;
import com.yandex.metrica.billingcommon.ProductInfo;
import com.yandex.metrica.billingcommon.ProductType;
import com.yandex.metrica.billingcommon.PurchaseRecord;
import com.yandex.metrica.billingcommon.SafeRunnable;
import com.yandex.metrica.impl.core.BillingInfoSenderImpl;
import com.yandex.metrica.impl.core.BillingUtils;
import com.yandex.metrica.impl.core.UtilsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class SkuDetailsProcessor implements SkuDetailsResponseListener {

    @NonNull
    public final Callable<Void> callback;
    @NonNull
    public final Executor uiExecutor;
    @NonNull
    public final BillingClient billingClient;
    @NonNull
    public final UtilsProvider utilsProvider;
    @NonNull
    public final String skuType;
    @NonNull
    public final Map<String, PurchaseRecord> historyRecords;
    @NonNull
    public final PendingRequestTracker tracker;

    public SkuDetailsProcessor(@NonNull String skuType, @NonNull Executor uiExecutor, @NonNull BillingClient billingClient,
                        @NonNull UtilsProvider utilsProvider, @NonNull Callable<Void> callback, @NonNull Map<String, PurchaseRecord> historyRecords,
                        @NonNull PendingRequestTracker tracker) {
        this.skuType = skuType;
        this.uiExecutor = uiExecutor;
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
        this.callback = callback;
        this.historyRecords = historyRecords;
        this.tracker = tracker;
    }

    @UiThread

    @Override // com.android.billingclient.api.SkuDetailsResponseListener
    public void onSkuDetailsResponse(@NonNull final BillingResult result, @Nullable final List<SkuDetails> skuDetails) {
        this.uiExecutor.execute(new SafeRunnable() { 

            @Override
            public void runSafely() throws Throwable {
                // Processing comes before untrack so the connection is still open for the
                // queryPurchases call inside it.
                SkuDetailsProcessor.this.processSkuDetails(result, skuDetails);
                SkuDetailsProcessor.this.tracker.untrack(SkuDetailsProcessor.this);
            }
        });
    }

    @WorkerThread
    public final void processSkuDetails(@NonNull BillingResult result, @Nullable List<SkuDetails> skuDetails) throws Throwable {
        // Non-OK, null or empty responses send nothing and skip the callback, so the caller's
        // purchases are not saved.
        if (result.getResponseCode() != 0 || skuDetails == null || skuDetails.isEmpty()) {
            return;
        }
        Map<String, Purchase> purchases = queryOwnedPurchases();
        ArrayList<ProductInfo> arrayList = new ArrayList<>();
        for (SkuDetails info : skuDetails) {
            // Details whose SKU has no history record are dropped; a missing owned purchase is
            // allowed and handled by buildProductInfo.
            PurchaseRecord record = this.historyRecords.get(info.getSku());
            Purchase purchase = purchases.get(info.getSku());
            if (record != null) {
                arrayList.add(buildProductInfo(info, record, purchase));
            }
        }
        ((BillingInfoSenderImpl) this.utilsProvider.getBillingInfoSender()).sendInfo(arrayList);
        // Runs only after sending, so records are saved with fresh send times once their details
        // have been reported.
        this.callback.call();
    }

    /**
     * Quantity is fixed at 1, and the token and purchase time come from the history record.
     * Without an owned purchase, the signature is empty, auto-renew is false and the JSON is an
     * empty object.
     */
    @NonNull
    public final ProductInfo buildProductInfo(@NonNull SkuDetails info, @NonNull PurchaseRecord record,
                                              @Nullable Purchase purchase) {
        ProductType serviceType = BillingUtils.toProductType(info.getType());
        String sku = info.getSku();
        long priceAmountMicros = info.getPriceAmountMicros();
        String priceCurrencyCode = info.getPriceCurrencyCode();
        long introPriceAmount = getIntroPriceAmount(info);
        Period introPeriod = getIntroPeriod(info);
        int introPriceCycles = getIntroPriceCycles(info);
        Period subscriptionPeriod = Period.parse(info.getSubscriptionPeriod());
        String signature = purchase != null ? purchase.getSignature() : "";
        boolean autoRenewing = purchase != null ? purchase.isAutoRenewing() : false;
        String originalJson = purchase != null ? purchase.getOriginalJson() : "{}";
        return new ProductInfo(serviceType, sku, 1, priceAmountMicros, priceCurrencyCode, introPriceAmount, introPeriod, introPriceCycles, subscriptionPeriod, signature, record.purchaseToken, record.purchaseTime, autoRenewing, originalJson);
    }

    /**
     * Maps owned purchases of this SKU type by SKU; a non-OK result or a null list yields an empty
     * map, and a repeated SKU keeps the last purchase.
     */
    @NonNull
    public final Map<String, Purchase> queryOwnedPurchases() {
        HashMap<String, Purchase> hashMap = new HashMap<>();
        Purchase.PurchasesResult purchasesResultQueryPurchases = this.billingClient.queryPurchases(this.skuType);
        List<Purchase> purchasesList = purchasesResultQueryPurchases.getPurchasesList();
        if (purchasesResultQueryPurchases.getResponseCode() == 0 && purchasesList != null) {
            for (Purchase purchase : purchasesList) {
                hashMap.put(purchase.getSku(), purchase);
            }
        }
        return hashMap;
    }

    /**
     * A free trial takes precedence over an introductory price: with a trial period set the amount
     * is 0, otherwise the introductory micros are returned, e.g. no trial and 990000 micros gives
     * 990000.
     */
    public final long getIntroPriceAmount(@NonNull SkuDetails skuDetails) {
        return skuDetails.getFreeTrialPeriod().isEmpty() ? skuDetails.getIntroductoryPriceAmountMicros() : 0;
    }

    /**
     * Uses the trial period when one is set, otherwise the introductory price period.
     */
    public final Period getIntroPeriod(@NonNull SkuDetails skuDetails) {
        return Period.parse(skuDetails.getFreeTrialPeriod().isEmpty()
                ? skuDetails.getIntroductoryPricePeriod() : skuDetails.getFreeTrialPeriod());
    }

    /**
     * With a free trial the result is 1 cycle; without one, the introductory cycle count is
     * returned.
     */
    public final int getIntroPriceCycles(@NonNull SkuDetails skuDetails) {
        if (skuDetails.getFreeTrialPeriod().isEmpty()) {
            try {
                return skuDetails.getIntroductoryPriceCycles();
            } catch (Throwable unused) {
                // Fall back to reflection for library versions where this getter returns a String
                try {
                    // Reflection reads the value as a String and parses it; a null value or any
                    // failure in lookup, invocation, cast or parsing gives 0.
                    String cycles = (String) skuDetails.getClass().getMethod("getIntroductoryPriceCycles").invoke(skuDetails);
                    if (cycles != null) {
                        return Integer.parseInt(cycles);
                    }
                    return 0;
                } catch (Throwable unused2) {
                    return 0;
                }
            }
        }
        return 1;
    }

}
