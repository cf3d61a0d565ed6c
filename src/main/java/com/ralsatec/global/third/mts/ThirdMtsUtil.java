/*
 * Handles the SDK-wide side of MTS Pay. initMtsSdk sets up the appbazar dispatcher and registers
 * one listener for completed purchases. queryPurchasesAsync fetches purchases and subscriptions
 * still awaiting acknowledgement. Both paths pass each purchase to handleNotifyOrder, which
 * reports the receipt and asks the server to verify it, and only a "success" verdict leads to
 * acknowledgePurchase. initMtsSdk must run before any dispatcher use, and its listener takes the
 * current order and pay listener from ThirdMts's static fields.
 */
package com.ralsatec.global.third.mts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.reflect.MtsUtil;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import ru.appbazar.sdk.api.SdkApiClient;
import ru.appbazar.sdk.api.SdkApiClientCallback;
import ru.appbazar.sdk.api.SdkApiClientDispatcher;
import ru.appbazar.sdk.model.NewPurchaseResult;
import ru.appbazar.sdk.model.PurchaseUserParams;
import ru.appbazar.sdk.model.SdkApiOptions;
import ru.appbazar.sdk.model.SdkRequestResult;
import ru.appbazar.sdk.model.networkrequest.ActivePurchase;
import ru.appbazar.sdk.model.networkrequest.SubscriptionToAcknowledge;

public class ThirdMtsUtil {

    private static final String TAG = "MTS-Pay";

    /**
     * Kept apart from ThirdMts's client; the first query requests a client and later queries reuse
     * it.
     */
    private static SdkApiClient mSdkApiClient;

    public static boolean hasSetListener = false;

    /**
     * 从客户端确认掉单信息以及处理未验证凭证
     */
    public static void queryPurchasesAsync(final Context context)
    {
        if(mSdkApiClient == null)
        {
            // Errors and an in-progress connection are ignored here, so this query is skipped and
            // the client is requested again on the next call.
            SdkApiClientDispatcher.Companion.get().requestClient(new SdkApiClientCallback() {
                @Override
                public void success(@NonNull SdkApiClient sdkApiClient) {
                    mSdkApiClient = sdkApiClient;

                    // Do Fill order
                    fillOrder(context, sdkApiClient);
                }

                @Override
                public void error(@NonNull Throwable throwable) {

                }

                @Override
                public void connectInProgress() {

                }
            });
        }else{

            // Do Fill order
            fillOrder(context, mSdkApiClient);
        }
    }

    /**
     * Fill Order
     *
     * @param context
     * @param sdkApiClient
     */
    private static void fillOrder(final Context context, SdkApiClient sdkApiClient) {

        Logger.d(TAG, "fillOrder");

        if(sdkApiClient != null)
        {
            Logger.d(TAG, "fill Order getActivePurchasesAsync");

            // Fetched once so that both result callbacks acknowledge through the same dispatcher.
            final SdkApiClientDispatcher dispatcher = SdkApiClientDispatcher.Companion.get();

            // One-time purchases and subscriptions are fetched by two independent async requests,
            // and either can finish first. A result that is not Success is ignored.
            sdkApiClient.getActivePurchasesAsync(activePurchasesResult -> {

                try {

                    if(activePurchasesResult instanceof SdkRequestResult.Success) {

                        ActivePurchase[] activePurchases = ((SdkRequestResult.Success<ActivePurchase[]>) activePurchasesResult).getValue();

                        // An empty array is only logged, and the loop below then does nothing.
                        if(activePurchases.length == 0) {

                            Logger.d(TAG, "fillOrder getActivePurchasesAsync is empty.");
                        }

                        // 查询MST支付凭证 来填充订单
                        for(ActivePurchase ap : activePurchases)
                        {
                            // Converts each pending purchase into the same Success shape the live
                            // purchase listener receives, so handleNotifyOrder treats both alike.
                            NewPurchaseResult.Success purchase = NewPurchaseResult.Companion.from(ap);

                            Logger.d(TAG, "fillOrder getActivePurchasesAsync purchase:" + purchase);

                            handleNotifyOrder(context, purchase, result -> {

                                // Only the exact string "success" acknowledges; any other verdict
                                // leaves the purchase unacknowledged.
                                if(result.equals("success"))
                                {
                                    Logger.d(TAG, "doConsume consumeAsync success");
                                    dispatcher.acknowledgePurchase(purchase);
                                }
                                else
                                {
                                    Logger.d(TAG, "doConsume consumeAsync failed");
                                }
                            });
                        }
                    }

                }catch (Exception e) {}

                // The Kotlin callback expects a Unit return, so null is returned.
                return null;
            });

            Logger.d(TAG, "fill Order getSubscriptionsToAcknowledgeAsync");

            sdkApiClient.getSubscriptionsToAcknowledgeAsync(subResult -> {

                try {

                    if(subResult instanceof SdkRequestResult.Success)
                    {
                        SubscriptionToAcknowledge[] stas = ((SdkRequestResult.Success<SubscriptionToAcknowledge[]>) subResult).getValue();

                        if(stas.length == 0)
                        {
                            Logger.d(TAG, "fillOrder getSubscriptionsToAcknowledgeAsync is empty.");
                        }

                        // 查询MST支付凭证 来填充订单
                        for(SubscriptionToAcknowledge subAck : stas)
                        {
                            // Same handling as for the one-time purchases above, applied to
                            // subscriptions awaiting acknowledgement.
                            NewPurchaseResult.Success purchase = NewPurchaseResult.Companion.from(subAck);

                            Logger.d(TAG, "fillOrder getSubscriptionsToAcknowledgeAsync purchase:" + purchase);

                            handleNotifyOrder(context, purchase, result -> {

                                if(result.equals("success"))
                                {
                                    Logger.d(TAG, "doConsume consumeAsync success");

                                    dispatcher.acknowledgePurchase(purchase);
                                }
                                else
                                {
                                    Logger.d(TAG, "doConsume consumeAsync failed");
                                }
                            });
                        }
                    }
                }catch (Exception e) {}
                return null;
            });
        }
    }

    /**
     * 处理验证MST支付
     *
     * @param context
     * @param purchase
     * @param listener
     */
    public static void handleNotifyOrder(Context context, NewPurchaseResult.Success purchase, IResultListener listener)
    {
        // Builds the verification payload from the order number and extra in the purchase's user
        // parameters, plus the store order ID and order token.
        HashMap<String,Object> purchaseClone = new HashMap<>();
        purchaseClone.put("hgOrderNum", ThirdMtsUtil.getHgOrderNum(purchase.getPurchaseUserParams()));
        purchaseClone.put("extra", ThirdMtsUtil.getExtra(purchase.getPurchaseUserParams()));
        purchaseClone.put("thirdOrderId", purchase.getOrderId());
        purchaseClone.put("orderToken", purchase.getOrderToken());

        Log.d(TAG, "hgOrderNum: " + ThirdMtsUtil.getHgOrderNum(purchase.getPurchaseUserParams()));
        Log.d(TAG, "extra: " + ThirdMtsUtil.getExtra((purchase.getPurchaseUserParams())));
        Log.d(TAG, "thirdOrderId: " + purchase.getOrderId());
        // Logs only whether the order token exists, never its value.
        Log.d(TAG, "orderToken: " + (purchase.getOrderToken() != null ? "***" : "null"));

        // The receipt is reported with the purchase token before verification starts, so it is
        // sent whatever the verdict.
        DataAnalyzeUtils.sendTicketToServer(context, null, null, purchase.getOrderId(), purchase.getToken(), "MTS");

        // 请求服务器校验Token
        MtsUtil.verifyMtsReceipts(context, purchaseClone, listener);
    }

    /**
     * Turns a null params object or a null account-id field into an empty string, so the payload
     * never holds null under hgOrderNum.
     */
    public static String getHgOrderNum(PurchaseUserParams purchaseUserParams)
    {
        if(purchaseUserParams == null)
        {
            return "";
        }

        return purchaseUserParams.getObfuscatedAccountId() != null ? purchaseUserParams.getObfuscatedAccountId() : "";
    }

    /**
     * Same null handling as getHgOrderNum, applied to the params' profile-id field.
     */
    public static String getExtra(PurchaseUserParams purchaseUserParams)
    {
        if(purchaseUserParams == null)
        {
            return "";
        }

        return purchaseUserParams.getObfuscatedProfileId() != null ? purchaseUserParams.getObfuscatedProfileId() : "";
    }

    /**
     * The context is cast to Application, so callers must pass the Application itself. Any
     * exception during setup is only logged.
     */
    public static void initMtsSdk(Context context, final String appId)
    {
        try
        {
            SdkApiOptions options = new SdkApiOptions.Builder(appId)
                    .setLogsUsing(false)
                    .build();

            SdkApiClientDispatcher.Companion.init((Application) context, options);

            SdkApiClientDispatcher dispatcher = SdkApiClientDispatcher.Companion.get();

            // 注册支付监听
            dispatcher.registerNewPurchasesListener(newPurchaseResult -> {

                // Runs for every purchase the SDK reports, not only those started by ThirdMts.pay;
                // results other than Success get no callback.
                Logger.d(TAG, "newPurchaseResult:" + newPurchaseResult.toString());

                if (newPurchaseResult instanceof NewPurchaseResult.Success) {

                    // The statics are read when the purchase arrives, so they belong to the most
                    // recent pay call. Without an activity, this listener neither verifies nor
                    // acknowledges the purchase.
                    final Activity activity = ThirdMts.mmActivity;
                    final OnPayListener payListener = ThirdMts.mOnPayListener;
                    final OrderResult orderResult = ThirdMts.mOrderResult;

                    if (activity != null)
                    {
                        handleNotifyOrder(activity, (NewPurchaseResult.Success) newPurchaseResult, result -> {

                            final NewPurchaseResult.Success purchase = (NewPurchaseResult.Success) newPurchaseResult;

                            final String orderId = purchase.getOrderId();

                            final String orderToken = purchase.getToken();

                            Runnable runnable;

                            // On a "success" verdict, the ticket is reported with status "1", the
                            // purchase is acknowledged and the listener gets a PayResult holding
                            // the order number. Any other verdict reports status "0" with the
                            // verdict text and a fixed failure message.
                            if(result.equals("success"))
                            {
                                // 上报订单信息到服务器
                                DataAnalyzeUtils.getTicketFromServer(activity, orderResult,null, orderId, orderToken, "MTS Pay", "1", "success");

                                // 调用消耗接口
                                dispatcher.acknowledgePurchase(purchase);

                                // 回调订单信息
                                final PayResult pr = new PayResult();
                                pr.setHgOrderNum(getHgOrderNum(purchase.getPurchaseUserParams()));

                                runnable = () -> {

                                    if (payListener != null) {
                                        payListener.onPaySucceed(ThirdChannel.MTS_PAY, pr);
                                    }
                                };
                            }
                            else
                            {
                                // 上报订单信息到服务器
                                DataAnalyzeUtils.getTicketFromServer(activity, orderResult,null, orderId, orderToken, "MTS Pay", "0", result);

                                runnable = () -> {
                                    if (payListener != null) {
                                        payListener.onPayFailed(ThirdChannel.MTS_PAY, "verify receipt fail");
                                    }
                                };
                            }

                            // The chosen callback runs on the main thread, like ThirdMts's own
                            // failure callbacks.
                            CommonUtils.runOnMainThread(activity, runnable);
                        });
                    }
                }
                return null;
            });

        } catch (Exception e) {

            Logger.d(TAG, "mts init exception:" + e.getMessage());
        }
    }
}
