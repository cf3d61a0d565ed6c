/*
 * Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap), written from the calls the app makes.
 * The client: a local store in this process; every purchase flow ends with RESULT_USER_CANCELED unless a test has handed a signing key to approvePurchasesForTest, in which case the purchase is made and signed with it (SHA1withRSA).
 */
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PurchaseClient {

    public static final class ResponseCode {
        public static final int RESULT_OK = 0;
        public static final int RESULT_USER_CANCELED = 1;
        public static final int RESULT_SERVICE_UNAVAILABLE = 2;
        public static final int RESULT_ERROR = 6;
        public static final int RESULT_ITEM_NOT_OWNED = 8;
        public static final int RESULT_NEED_LOGIN = 10;
        public static final int RESULT_NEED_UPDATE = 11;

        private ResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subscription";

        private ProductType() {
        }
    }

    /** Purchases owned in this process: token -> purchase. */
    private static final Map<String, PurchaseData> OWNED = new ConcurrentHashMap<>();
    private static final AtomicLong ORDER_IDS = new AtomicLong(1000);
    private static volatile PrivateKey testSigner;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private PurchaseClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test-only: with a key, following purchase flows pay and are signed with it; null (the default) cancels them. */
    public static void approvePurchasesForTest(PrivateKey signer) {
        testSigner = signer;
        if (signer == null) {
            OWNED.clear();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBase64PublicKey(String base64PublicKey) {
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(context, listener);
        }
    }

    private static IapResult result(int code, String msg) {
        return new IapResult(code, msg);
    }

    public void startConnection(PurchaseClientStateListener stateListener) {
        connected = true;
        stateListener.onSetupFinished(result(ResponseCode.RESULT_OK, "ok"));
    }

    public void endConnection() {
        connected = false;
    }

    public void launchLoginFlowAsync(Activity activity, IapResultListener l) {
        l.onResponse(result(ResponseCode.RESULT_OK, "ok"));
    }

    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener l) {
        l.onResponse(result(ResponseCode.RESULT_OK, "ok"));
    }

    /** Shows no UI: the outcome reaches the PurchasesUpdatedListener from the main thread afterwards. */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        if (!connected) {
            return result(ResponseCode.RESULT_SERVICE_UNAVAILABLE, "not connected");
        }
        final IapResult outcome;
        final List<PurchaseData> purchases;
        PrivateKey signer = testSigner;
        if (signer != null) {
            try {
                long n = ORDER_IDS.incrementAndGet();
                String json = new JSONObject().put("orderId", "ONESTORE" + n).put("packageName", context.getPackageName())
                        .put("productId", params.productId).put("productType", params.productType)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", "ost-" + params.productId + "-" + n)
                        .put("developerPayload", params.developerPayload == null ? "" : params.developerPayload).toString();
                Signature s = Signature.getInstance("SHA1withRSA");
                s.initSign(signer);
                s.update(json.getBytes(StandardCharsets.UTF_8));
                PurchaseData data = new PurchaseData(json, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
                OWNED.put(data.getPurchaseToken(), data);
                purchases = new ArrayList<>();
                purchases.add(data);
                outcome = result(ResponseCode.RESULT_OK, "ok");
            } catch (JSONException | java.security.GeneralSecurityException e) {
                return result(ResponseCode.RESULT_ERROR, e.getMessage());
            }
        } else {
            outcome = result(ResponseCode.RESULT_USER_CANCELED, "user canceled");
            purchases = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(ResponseCode.RESULT_OK, "ok");
    }

    public void queryPurchasesAsync(String productType, PurchasesListener l) {
        if (!connected) {
            l.onPurchasesResponse(result(ResponseCode.RESULT_SERVICE_UNAVAILABLE, "not connected"), null);
            return;
        }
        l.onPurchasesResponse(result(ResponseCode.RESULT_OK, "ok"), new ArrayList<>(OWNED.values()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener l) {
        PurchaseData data = params.purchaseData;
        PurchaseData owned = data == null ? null : OWNED.remove(data.getPurchaseToken());
        l.onConsumeResponse(owned != null ? result(ResponseCode.RESULT_OK, "ok")
                : result(ResponseCode.RESULT_ITEM_NOT_OWNED, "item not owned"), owned != null ? owned : data);
    }
}
