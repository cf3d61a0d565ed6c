/*
 * Stand-in for the in-app billing helper that talks to the Cafe Bazaar store (com.android.trivialdrive.util), written
 * from the calls the app makes. The helper: the store lists any product asked for (price computed from its id); a purchase opens the store's payment screen (IabPurchaseActivity) for result.
 */
package com.android.trivialdrive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String EXTRA_SKU = "stub.bazaar.sku";
    static final String EXTRA_PAYLOAD = "stub.bazaar.payload";

    static final AtomicLong ORDER_IDS = new AtomicLong(1000);
    static volatile boolean approveForTest = false;
    /** Purchases owned in this process: sku -> purchase. */
    private static final Map<String, Purchase> OWNED = new ConcurrentHashMap<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final String signatureBase64;
    private boolean setupDone;
    private boolean disposed;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.signatureBase64 = base64PublicKey;
    }

    /** Test-only: makes the store's payment screen pay (true) or be cancelled by the user (false, the default). */
    public static void approvePurchasesForTest(boolean approve) {
        approveForTest = approve;
        if (!approve) {
            OWNED.clear();
        }
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of");
        }
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    private static String price(String sku) {
        String digits = sku == null ? "" : sku.replaceAll("\\D", "");
        if (digits.length() > 6) {
            digits = digits.substring(digits.length() - 6);
        }
        long rial = (digits.isEmpty() ? 99 : Long.parseLong(digits)) * 1000L;
        return rial + " ریال";
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        if (!setupDone) {
            listener.onQueryInventoryFinished(new IabResult(IABHELPER_ERROR_BASE, "IAB helper is not set up."), null);
            return;
        }
        Inventory inv = new Inventory();
        try {
            if (querySkuDetails && moreSkus != null) {
                for (String sku : moreSkus) {
                    inv.skuMap.put(sku, new SkuDetails(ITEM_TYPE_INAPP, new JSONObject().put("productId", sku)
                            .put("type", ITEM_TYPE_INAPP).put("price", price(sku)).put("title", sku).toString()));
                }
            }
        } catch (JSONException e) {
            listener.onQueryInventoryFinished(new IabResult(IABHELPER_BAD_RESPONSE, e.getMessage()), null);
            return;
        }
        inv.purchaseMap.putAll(OWNED);
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        Intent intent = new Intent(act, IabPurchaseActivity.class);
        intent.putExtra(EXTRA_SKU, sku);
        intent.putExtra(EXTRA_PAYLOAD, extraData);
        act.startActivityForResult(intent, requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(ITEM_TYPE_INAPP, data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA),
                    data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
            OWNED.put(purchase.getSku(), purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException | NullPointerException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned = purchase != null && OWNED.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, owned ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
    }

    public void dispose() {
        setupDone = false;
        disposed = true;
        purchaseListener = null;
    }
}
