/*
 * Recovers OneStore in-app purchases that were paid but not yet consumed. The class keeps static
 * state: the public key, one lazily built PurchaseClient, a connection flag and a query timestamp.
 * init must run first, because queryPurchasesAsync returns early while the key is empty. A query
 * throttles repeat calls, builds the client if needed, and connects if not connected. It then
 * lists INAPP purchases and checks each signature locally. Each checked purchase goes to server
 * verification, and it is consumed only when that verification reports "success".
 */
package com.ralsatec.global.third.onestore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchasesListener;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.reflect.OneStoreUtil;
import com.ralsatec.global.utils.Logger;

import java.util.HashMap;

public class ThirdOneStoreUtil {

    private static final String TAG = "hgsdk.plugin." + ThirdOneStoreUtil.class.getSimpleName();

    /**
     * Built on the first queryPurchasesAsync that gets past the throttle and key checks;
     * consumeAsync and startConnection dereference it, so they depend on that call having happened
     * first.
     */
    private static PurchaseClient mPurchaseClient = null;

    private static String base64PublicKey;
    /**
     * Set true only when setup succeeds and a runnable was given, and set false when setup fails;
     * onServiceDisconnected does not touch it.
     */
    private static boolean isServiceConnected = false;

    /**
     * Consumes a purchase once the server has accepted it; the outcome is only logged, so callers
     * get no result back.
     */
    private static void consumeAsync(final PurchaseData data) {
        if (null == data) {
            return;
        }

        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseData(data).build();
        ConsumeListener listener = (iapResult, purchaseData) -> {
            String msg;
            if (purchaseData != null && iapResult != null
                    && iapResult.isSuccess()) {
                // A successful result still counts as failed unless the returned token equals the
                // token of the purchase we asked to consume.
                if (purchaseData.getPurchaseToken().equals(
                        data.getPurchaseToken())) {
                    msg = "doConsume consumeAsync success";
                } else {
                    msg = "doConsume consumeAsync failed";
                }

            } else {
                if(iapResult != null) {
                     msg = "doConsume consumeAsync failed, errMsg:" + iapResult.getMessage();
                }else{
                     msg = "doConsume consumeAsync failed, iapResult is null";
                }
            }
            Log.d(TAG, msg);
        };
        mPurchaseClient.consumeAsync(params, listener);
    }

    /**
     * If not connected, the runnable runs only from the setup callback; if setup fails it is
     * dropped and never retried here.
     */
    private static void executeServiceRequest(Runnable runnable) {
        if (isServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startConnection(runnable);
        }
    }

    /**
     * Fills the verification parameters from the SDK's order (amount, currency, order number) and
     * sends an analytics ticket before verification, whatever its outcome.
     */
    public static void handleNotifyOrder(Context context, PurchaseData data, OrderResult info,IResultListener listener) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("status", 0);
        params.put("signature", data.getSignature());
        params.put("data", data.getOriginalJson());
        params.put("amount", info.getAmount());
        params.put("currency", info.getCurrency());
        params.put("hgOrderNum", info.getHgOrderNum());

        DataAnalyzeUtils.sendTicketToServer(context, null, null, data.getOrderId(), data.getOriginalJson(), "OneStore");
        OneStoreUtil.verifyOneStoreReceipts(context, params, listener);
    }

    /**
     * Used for restored purchases with no order at hand: amount is "0", currency is empty, and the
     * developer payload stands in as the order number; no analytics ticket is sent.
     */
    public static void handleNotifyOrder(Context context, PurchaseData data,IResultListener listener) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("status", 0);
        params.put("signature", data.getSignature());
        params.put("data", data.getOriginalJson());
        params.put("amount","0");
        params.put("currency", "");
        params.put("hgOrderNum", data.getDeveloperPayload());

        OneStoreUtil.verifyOneStoreReceipts(context, params, listener);
    }

    /**
     * The key is kept both here, to gate queries and build the client, and in AppSecurity, which
     * checks purchase signatures.
     */
    public static void init(String base64PublicKey) {
        ThirdOneStoreUtil.base64PublicKey = base64PublicKey;

        AppSecurity.setPublicKey(base64PublicKey);
    }

    /**
     * Consuming only after a "success" status leaves any rejected or failed purchase on the store,
     * so the next query returns it again.
     */
    private static void notifyOrder(final Context context, final PurchaseData data) {
        IResultListener resultListener = status -> {
            if(status.equals("success")){
                consumeAsync(data);
            }else{
                Log.d(TAG,"ThirdOneStoreUtil..notifyOrder failed");
            }
        };

        handleNotifyOrder(context, data, resultListener);
    }

    private static long lastStartQueryTimerTimestamp;

    /**
     * Minimum gap in milliseconds between queries; for example, calls at t=10000 and t=11500
     * differ by 1500 < 2000, so the second is skipped, while a call at t=12000 runs.
     */
    private static final long DEFAULT_INTERVAL = 2000;

    public static void queryPurchasesAsync(final Context mContext) {
        try {
            long now = System.currentTimeMillis();
            if ((now - lastStartQueryTimerTimestamp) < DEFAULT_INTERVAL){
                Logger.d("needn't queryPurchasesAsync, timestamp too short");
                return;
            }
            // The timestamp is updated before the key check, so a call rejected for an empty key
            // still starts a new 2-second window.
            lastStartQueryTimerTimestamp = now;

            if(TextUtils.isEmpty(base64PublicKey)){
                Log.d(TAG,"queryPurchasesAsync..base64PublicKey is empty");
                return;
            }

            // The purchase-update listener is empty because this path only queries existing
            // purchases and never starts a purchase flow.
            if (null == mPurchaseClient) {
                mPurchaseClient = PurchaseClient.newBuilder(mContext)
                        .setListener((iapResult, purchases) -> {
                        }).setBase64PublicKey(base64PublicKey).build();
            }

            Runnable task = ()->{
                Log.d(TAG,"queryPurchasesAsync..Setup successful. Querying inventory.");
                PurchasesListener response = (iapResult, purchases)->{
                    Log.d(TAG,"queryPurchasesAsync..onPurchasesResponse");
                    if (iapResult != null && iapResult.isSuccess()) {
                        if(purchases == null || purchases.size() <= 0)
                            return;
                        for (PurchaseData data : purchases) {
                            // Purchases whose signature fails the local check are only logged and
                            // never sent to the server or consumed.
                            if (AppSecurity.verifyPurchase(data.getOriginalJson(), data.getSignature())) {
                                notifyOrder(mContext, data);
                            }else{
                                Log.d(TAG,"queryPurchasesAsync..onPurchasesResponse..verifyPurchase fail");
                            }
                        }
                    } else {
                        if(iapResult != null){
                            Log.d(TAG,"queryPurchasesAsync..onPurchasesResponse..error:"+iapResult.getMessage());
                        }else {
                            Log.d(TAG,"queryPurchasesAsync..onPurchasesResponse..iapResult is null");
                        }
                    }
                };
                mPurchaseClient.queryPurchasesAsync(PurchaseClient.ProductType.INAPP, response);
            };
            executeServiceRequest(task);
        } catch (Throwable ex) {
            // Any Throwable is printed and swallowed, so callers get no sign that the query
            // failed.
            ex.printStackTrace();
        }
    }


    private static void startConnection(Runnable executeOnSuccess) {
        Logger.d(TAG, "startConnection");
        mPurchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult iapResult) {
                if (iapResult != null && iapResult.isSuccess()) {
                    if (executeOnSuccess != null) {
                        isServiceConnected = true;
                        executeOnSuccess.run();
                    }
                } else {
                    isServiceConnected = false;
                    if(iapResult != null){
                        Log.d(TAG, "ThirdOneStoreUtil...iapResult..error:"+iapResult.getMessage());
                    }else{
                        Log.d(TAG, "ThirdOneStoreUtil...iapResult is null");
                    }
                }
            }
            @Override
            public void onServiceDisconnected() {
                Log.d(TAG, "ThirdOneStoreUtil...onServiceDisconnected");
            }

        });
    }

}
