/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), written from the calls the app makes.
 * The client: a local store in this process that lists any product asked for (price computed from its id) and answers every purchase flow with USER_CANCELED, unless a test has called approvePurchasesForTest(true).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Feature name of the product details API. */
    private static final String FEATURE_PRODUCT_DETAILS = "fff";

    /** Purchases owned (bought and not consumed) in this process: token -> purchase. */
    private static final Map<String, Purchase> OWNED = new ConcurrentHashMap<>();
    private static final AtomicLong ORDER_IDS = new AtomicLong(1000);
    private static volatile boolean approveForTest = false;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test-only: makes the following purchase flows pay (true) or be cancelled by the user (false, the default). */
    public static void approvePurchasesForTest(boolean approve) {
        approveForTest = approve;
        if (!approve) {
            OWNED.clear();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    /** The service answers on the main thread after the call returns. */
    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static BillingResult result(int code, String msg) {
        return new BillingResult(code, msg);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        return FEATURE_PRODUCT_DETAILS.equals(feature) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "feature " + feature);
    }

    /** Price of a product id: the digits in the id as cents (e.g. gem_499 -> 4.99), or 0.99 when it has none. */
    static long priceMicros(String productId) {
        String digits = productId == null ? "" : productId.replaceAll("\\D", "");
        if (digits.length() > 6) {
            digits = digits.substring(digits.length() - 6);
        }
        long cents = digits.isEmpty() ? 99 : Long.parseLong(digits);
        return cents * 10_000L;
    }

    static String formatPrice(long micros) {
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        if (!ready) {
            l.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<>());
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            list.add(new ProductDetails(p.productId, p.productType, priceMicros(p.productId), "USD"));
        }
        post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        if (!ready) {
            l.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                long micros = priceMicros(sku);
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType)
                        .put("price", formatPrice(micros)).put("price_amount_micros", micros)
                        .put("price_currency_code", "USD").put("title", sku).put("description", sku).toString()));
            }
        } catch (JSONException e) {
            l.onSkuDetailsResponse(result(BillingResponseCode.ERROR, e.getMessage()), null);
            return;
        }
        post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        if (!ready) {
            l.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<>());
            return;
        }
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : OWNED.values()) {
            try {
                if (params.productType == null || params.productType.equals(new JSONObject(p.getOriginalJson()).optString("type"))) {
                    list.add(p);
                }
            } catch (JSONException ignored) {
            }
        }
        post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    /** Shows no UI: the outcome reaches the PurchasesUpdatedListener from the main thread afterwards. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        final String productId = params.productId();
        if (productId == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no product");
        }
        final BillingResult outcome;
        final List<Purchase> purchases;
        if (approveForTest) {
            Purchase purchase;
            try {
                long n = ORDER_IDS.incrementAndGet();
                String type = params.skuDetails != null ? params.skuDetails.getType()
                        : params.productDetailsParamsList.get(0).productDetails.getProductType();
                String json = new JSONObject().put("orderId", "GPA.0000-" + n).put("packageName", context.getPackageName())
                        .put("productId", productId).put("type", type).put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                        .put("purchaseToken", "token-" + productId + "-" + n)
                        .put("obfuscatedAccountId", params.obfuscatedAccountId == null ? "" : params.obfuscatedAccountId)
                        .put("acknowledged", false).toString();
                purchase = new Purchase(json, Integer.toHexString(json.hashCode()));
            } catch (JSONException e) {
                return result(BillingResponseCode.ERROR, e.getMessage());
            }
            outcome = result(BillingResponseCode.OK, "");
            purchases = new ArrayList<>();
            purchases.add(purchase);
        } else {
            outcome = result(BillingResponseCode.USER_CANCELED, "User canceled");
            purchases = null;
        }
        post(() -> {
            if (purchases != null) { // owned once the flow completes, when the listener hears it
                OWNED.put(purchases.get(0).getPurchaseToken(), purchases.get(0));
            }
            listener.onPurchasesUpdated(outcome, purchases);
        });
        return result(BillingResponseCode.OK, "");
    }

    /** Older API (used by com.yandex.metrica.billing): owned purchases of one type, answered at once. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : OWNED.values()) {
            try {
                if (skuType == null || skuType.equals(new JSONObject(p.getOriginalJson()).optString("type"))) {
                    list.add(p);
                }
            } catch (JSONException ignored) {
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    /** Older API (used by com.yandex.metrica.billing): purchase history of one type; this store's history is what it owns. */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        Purchase.PurchasesResult owned = queryPurchases(skuType);
        List<PurchaseHistoryRecord> history = null;
        if (owned.getPurchasesList() != null) {
            history = new ArrayList<>();
            for (Purchase p : owned.getPurchasesList()) {
                try {
                    history.add(new PurchaseHistoryRecord(p.getOriginalJson(), p.getSignature()));
                } catch (JSONException ignored) {
                }
            }
        }
        l.onPurchaseHistoryResponse(owned.getBillingResult(), history);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase owned = params.purchaseToken == null ? null : OWNED.remove(params.purchaseToken);
        l.onConsumeResponse(owned != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase owned = params.purchaseToken == null ? null : OWNED.get(params.purchaseToken);
        l.onAcknowledgePurchaseResponse(owned != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"));
    }
}
