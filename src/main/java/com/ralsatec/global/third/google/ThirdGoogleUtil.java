/*
 * Wraps one shared Google Play BillingClient to do two jobs: look up prices for a list of in-app
 * goods, and find owned in-app purchases so each can be verified by the server and then consumed.
 * Every entry point builds the static client if it is missing, connects it if it is not ready, and
 * only runs its query once setup reports OK. Price lookups store the requested ids in static
 * fields that querySkuDetails and handleSkuDetailResult read later, so results are mapped against
 * whichever list was stored last. Purchases flow from startQueryPurchase to handleNotifyOrder or
 * handleNotifyPointsOrder, whose verification callback feeds consume and then doConsume.
 */
package com.ralsatec.global.third.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.GoodsIdBean;
import com.ralsatec.global.bean.SkuDetailBean;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.listener.ISkuDetailsListener;
import com.ralsatec.global.reflect.GoogleUtil;
import com.ralsatec.global.utils.ErrorUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ModuleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so the billing client, the timer and the lookup state are shared by all
 * callers in the process.
 */
public class ThirdGoogleUtil {

    private static final String TAG = "hgsdk.plugin." + ThirdGoogleUtil.class.getSimpleName();

    /**
     * The single periodic purchase poll; startQueryTimer replaces it and stopQueryTimer cancels it
     * and sets it back to null.
     */
    private static Timer queryTimer = null;
    /**
     * Epoch milliseconds of the last startQueryTimer call that got past the debounce check;
     * starting at 0 means the first call always proceeds, because currentTimeMillis minus 0 is far
     * above 2000.
     */
    private static long lastStartQueryTimerTimestamp = 0;
    /**
     * Debounce window in milliseconds for startQueryTimer.
     */
    private static final long DEFAULT_INTERVAL = 2000;
    /**
     * Built by whichever entry point runs first, using the Context or Activity passed there, then
     * reused; its purchases-updated listener does nothing, so this class learns of purchases only
     * through queryPurchasesAsync in startQueryPurchase.
     */
    private static BillingClient billingClient = null;
    /**
     * Product ids for the current price lookup, rebuilt by each queryChannelSku or querySku call
     * and read by querySkuDetails when the query is actually sent.
     */
    private static String[] mGameGoodsArray;
    /**
     * Set only by querySku and used to map Play product ids back to game goods ids;
     * queryChannelSku leaves it as it was, so its results are matched against the list querySku
     * stored earlier, if any.
     */
    private static List<GoodsIdBean> mGameGoogleGoodsList;

    /**
     * Starts a price lookup for plain Play product ids. With no listener it returns silently; a
     * null activity or an empty list is reported through onFailed. The result arrives later
     * through handleSkuDetailResult; an exception thrown here is only logged and the listener
     * hears nothing.
     */
    public static void queryChannelSku(Activity activity, List<String> gameGoodsList, ISkuDetailsListener skuDetailsListener) {
        try {
            Logger.d(TAG, "ThirdGoogleUtil...querySku...gameGoodsList");
            if (skuDetailsListener == null) {
                Logger.d(TAG, "null skuDetailsListener");
                return;
            }
            if (activity == null) {
                Logger.d(TAG, "null activity");
                skuDetailsListener.onFailed("null activity");
                return;
            }
            if (gameGoodsList == null || gameGoodsList.size() <= 0) {
                Logger.d(TAG, "null gameGoodsList, or gameGoodsList's length is zero");
                skuDetailsListener.onFailed("null gameGoodsList, or gameGoodsList's length is zero");
                return;
            }
            // Copies the ids into the array querySkuDetails reads, e.g. a list of two ids becomes
            // a length-2 array in the same order.
            mGameGoodsArray = new String[gameGoodsList.size()];
            for (int i = 0; i < gameGoodsList.size(); i++) {
                mGameGoodsArray[i] = gameGoodsList.get(i);
            }
            // The first caller's activity is kept by the client for all later calls.
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(activity)
                        .setListener((billingResult, list) -> {
                        })
                        .enablePendingPurchases()
                        .build();
            }
            // A client that is not ready is connected first and queried from the setup callback; a
            // ready one is queried at once.
            if (!billingClient.isReady()) {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult == null) {
                            skuDetailsListener.onFailed("onBillingSetupFinished...null billingResult");
                            return;
                        }
                        int responseCode = billingResult.getResponseCode();
                        String debugMsg = billingResult.getDebugMessage();
                        Logger.d(TAG, "onBillingSetupFinished responseCode:" + responseCode + ",msg:" + debugMsg);
                        // Only an OK setup moves on to the query; any other code is passed to
                        // onFailed with its debug message.
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            querySkuDetails(skuDetailsListener);
                        } else {
                            skuDetailsListener.onFailed("onBillingSetupFinished responseCode:" + responseCode + ",msg:" + debugMsg);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A lost connection is reported as a failure; no reconnect is tried here,
                        // the next call's isReady check starts a new connection.
                        skuDetailsListener.onFailed("querySku...onBillingServiceDisconnected");
                    }
                });
            } else {
                querySkuDetails(skuDetailsListener);
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            e.printStackTrace();
            Logger.d("ex:" + e.getMessage());
        }
    }

    /**
     * Same connect-then-query flow as queryChannelSku, but each GoodsIdBean supplies the Play id
     * to query and the list is kept so each result can carry the matching game goods id.
     */
    public static void querySku(Activity activity, List<GoodsIdBean> gameGoogleGoodsList, ISkuDetailsListener skuDetailsListener) {
        try {
            Logger.d(TAG, "ThirdGoogleUtil...querySku");
            if (skuDetailsListener == null) {
                Logger.d(TAG, "null skuDetailsListener");
                return;
            }
            if (activity == null) {
                Logger.d(TAG, "null activity");
                skuDetailsListener.onFailed("null activity");
                return;
            }
            if (gameGoogleGoodsList == null || gameGoogleGoodsList.size() <= 0) {
                Logger.d(TAG, "null gameGoogleGoodsList, or gameGoogleGoodsList's length is zero");
                skuDetailsListener.onFailed("null gameGoogleGoodsList, or gameGoogleGoodsList's length is zero");
                return;
            }
            mGameGoodsArray = new String[gameGoogleGoodsList.size()];
            for (int i = 0; i < gameGoogleGoodsList.size(); i++) {
                // Only the Google goods id is sent to Play; the game goods ids stay in the beans
                // stored on the next line.
                mGameGoodsArray[i] = gameGoogleGoodsList.get(i).getGoogleGoodsId();
            }
            mGameGoogleGoodsList = gameGoogleGoodsList;
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(activity)
                        .setListener((billingResult, list) -> {
                        })
                        .enablePendingPurchases()
                        .build();
            }
            if (!billingClient.isReady()) {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult == null) {
                            skuDetailsListener.onFailed("onBillingSetupFinished...null billingResult");
                            return;
                        }
                        int responseCode = billingResult.getResponseCode();
                        String debugMsg = billingResult.getDebugMessage();
                        Logger.d(TAG, "onBillingSetupFinished responseCode:" + responseCode + ",msg:" + debugMsg);
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            querySkuDetails(skuDetailsListener);
                        } else {
                            skuDetailsListener.onFailed("onBillingSetupFinished responseCode:" + responseCode + ",msg:" + debugMsg);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        skuDetailsListener.onFailed("querySku...onBillingServiceDisconnected");
                    }
                });
            } else {
                querySkuDetails(skuDetailsListener);
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            e.printStackTrace();
            Logger.d("ex:" + e.getMessage());
        }
    }

    /**
     * Must run with billingClient built and connected; every caller reaches it from an OK setup or
     * a ready client. It picks the newer ProductDetails query or the older SkuDetails query, and
     * both routes end in handleSkuDetailResult with exactly one of the two result lists set.
     */
    private static void querySkuDetails(ISkuDetailsListener skuDetailsListener) {
        try {
            Logger.d(TAG, "ThirdGoogleUtil...querySkuDetails");
            if (mGameGoodsArray == null || mGameGoodsArray.length <= 0) {
                skuDetailsListener.onFailed("mGameGoodsArray's length is zero");
                return;
            }
            // The feature string is passed as it stands; an OK answer selects
            // queryProductDetailsAsync, any other code falls back to querySkuDetailsAsync.
            BillingResult billingResult = billingClient.isFeatureSupported("fff");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Logger.d(TAG, "ThirdGoogleUtil...queryProductDetails");
                // Every id is queried as INAPP, so ids of other product types are not looked up as
                // such.
                ArrayList<QueryProductDetailsParams.Product> list = new ArrayList<>();
                for (String s : mGameGoodsArray) {
                    list.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(s)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
                }
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(list)
                        .build();
                ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        // The SkuDetails list is passed as null so handleSkuDetailResult takes the
                        // ProductDetails branch.
                        handleSkuDetailResult(billingResult, null, list, skuDetailsListener);
                    }

                };
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
            } else {
                // Arrays.asList gives a fixed-size list view backed by the array, which is what
                // the SkuDetails params take.
                List<String> skuList = Arrays.asList(mGameGoodsArray);
                SkuDetailsResponseListener listener = (billingResult1, list) -> handleSkuDetailResult(billingResult1, list, null, skuDetailsListener);
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setType(BillingClient.SkuType.INAPP)
                        .setSkusList(skuList)
                        .build();
                billingClient.querySkuDetailsAsync(params, listener);
            }
        } catch (Exception e) {
            // An exception here is only logged, so the listener gets neither onSuccess nor
            // onFailed.
            Logger.d(TAG, "querySkuDetails　Exception" + e.getMessage());
        }
    }

    /**
     * Turns a Play response into SkuDetailBean objects for the listener. Callers set exactly one
     * of the two lists, and which one is null decides the conversion branch. Every response code
     * other than OK ends in onFailed with the code and debug message; a null listener is tolerated
     * throughout.
     */
    private static void handleSkuDetailResult(BillingResult billingResult, List<SkuDetails> skuDetailsList, List<ProductDetails> productDetailsList, ISkuDetailsListener skuDetailsListener) {
        if (billingResult == null) {
            Logger.d(TAG, "handleSkuDetailResult: null BillingResult");
            if (skuDetailsListener != null) {
                skuDetailsListener.onFailed("handleSkuDetailResult: null BillingResult");
            }
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.d(TAG, "handleSkuDetailResult responseCode:" + responseCode + ",msg:" + debugMessage);
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // An OK result carrying no list at all is still treated as a failure.
                if (skuDetailsList == null && productDetailsList == null) {
                    Logger.d(TAG, "handleSkuDetailResult ok: null SkuDetails list");
                    if (skuDetailsListener != null) {
                        skuDetailsListener.onFailed("handleSkuDetailResult:null SkuDetails list");
                    }
                } else {
                    List<SkuDetailBean> skuDetailList = new ArrayList<>();
                    if (skuDetailsList == null) {
                        for (ProductDetails productDetails : productDetailsList) {
                            // ProductDetails keeps one-time prices in its offer details, unlike
                            // SkuDetails, which holds them directly.
                            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                            // Products without a one-time offer are skipped, so the success list
                            // can be shorter than the list of requested ids.
                            if (offerDetails != null) {
                                SkuDetailBean skuDetailBean = new SkuDetailBean();
                                skuDetailBean.setGoogleGoodsId(productDetails.getProductId());
                                skuDetailBean.setPrice(offerDetails.getFormattedPrice());
                                skuDetailBean.setCurrency(offerDetails.getPriceCurrencyCode());
                                // Amount is in micros, e.g. a price of 0.99 is 990000.
                                skuDetailBean.setAmount(offerDetails.getPriceAmountMicros());
                                skuDetailBean.setTitle(productDetails.getTitle());
                                skuDetailBean.setDescription(productDetails.getDescription());
                                skuDetailBean.setType(productDetails.getProductType());
                                // Linear scan where the first bean with the same Google id
                                // supplies the game goods id; a product with no match keeps the
                                // bean's default.
                                if (mGameGoogleGoodsList != null && mGameGoogleGoodsList.size() > 0) {
                                    for (GoodsIdBean bean : mGameGoogleGoodsList) {
                                        if (skuDetailBean.getGoogleGoodsId().equals(bean.getGoogleGoodsId())) {
                                            skuDetailBean.setGameGoodsId(bean.getGameGoodsId());
                                            break;
                                        }
                                    }
                                }
                                skuDetailList.add(skuDetailBean);
                            }
                        }
                    } else if (productDetailsList == null) {
                        // Legacy path: every SkuDetails entry is converted, with no filtering.
                        for (SkuDetails details : skuDetailsList) {
                            SkuDetailBean skuDetailBean = new SkuDetailBean();
                            skuDetailBean.setGoogleGoodsId(details.getSku());
                            skuDetailBean.setPrice(details.getPrice());
                            skuDetailBean.setCurrency(details.getPriceCurrencyCode());
                            skuDetailBean.setAmount(details.getPriceAmountMicros());
                            skuDetailBean.setTitle(details.getTitle());
                            skuDetailBean.setDescription(details.getDescription());
                            skuDetailBean.setType(details.getType());
                            if (mGameGoogleGoodsList != null && mGameGoogleGoodsList.size() > 0) {
                                for (GoodsIdBean bean : mGameGoogleGoodsList) {
                                    if (skuDetailBean.getGoogleGoodsId().equals(bean.getGoogleGoodsId())) {
                                        skuDetailBean.setGameGoodsId(bean.getGameGoodsId());
                                        break;
                                    }
                                }
                            }
                            skuDetailList.add(skuDetailBean);
                        }
                    }
                    // Success can carry an empty list, e.g. when Play returns no details for any
                    // requested id.
                    if (skuDetailsListener != null) {
                        skuDetailsListener.onSuccess(skuDetailList);
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger.d(TAG, "handleSkuDetailResult USER_CANCELED:" + responseCode + " " + debugMessage);
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult USER_CANCELED:" + responseCode + " " + debugMessage);
                }
                break;
            // These six codes share one "ERROR" message; only the numeric code in it tells them
            // apart.
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Logger.d(TAG, "handleSkuDetailResult ERROR: " + responseCode + " " + debugMessage);
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult ERROR:" + responseCode + " " + debugMessage);
                }
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult FEATURE_NOT_SUPPORTED:" + responseCode + " " + debugMessage);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult ITEM_ALREADY_OWNED:" + responseCode + " " + debugMessage);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult ITEM_NOT_OWNED:" + responseCode + " " + debugMessage);
                }
                break;
            // Any code not listed above lands here and is still reported as a failure.
            default:
                Logger.d(TAG, "handleSkuDetailResult failed, responseCode: " + responseCode + " " + debugMessage);
                if (skuDetailsListener != null) {
                    skuDetailsListener.onFailed("handleSkuDetailResult failed, responseCode:" + responseCode + " " + debugMessage);
                }
                break;
        }
    }

    /**
     * Runs as the verification callback; only the exact string "success" on a purchase in
     * PURCHASED state leads to consumption. Anything else leaves the purchase unconsumed, so it is
     * still owned and shows up again in the next purchase query. Requires a non-null result, since
     * equals is called on it.
     */
    private static void consume(Context context, String result, Purchase purchase) {
        if (result.equals("success")) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                doConsume(context, purchase);
            }
        }
    }

    /**
     * Consumes by purchase token on the shared client, which must already be connected; the
     * outcome is only logged and nothing is reported back to the caller.
     */
    private static void doConsume(Context context, Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = (billingResult, msg) -> {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Logger.d(TAG, "doConsume consumeAsync Billing responseCode:" + responseCode + ",msg:" + debugMessage);
            String log;
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // Reads the same Purchase object captured before the consume call, not a refreshed
                // one.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Logger.d(TAG, "doConsume consumeAsync getPurchaseState:" + purchase.getPurchaseState());
                    log = "doConsume consumeAsync success";
                } else {
                    log = "doConsume consumeAsync failed";
                }
            } else {
                // The localized pay-failed message is replaced by the Play debug message when that
                // is non-empty; either way it only ends up in the log.
                String msg3 = SdkErrorCode.PAY_FAILED.getLocalizedMessage(context);
                if (!TextUtils.isEmpty(debugMessage)) {
                    msg3 = "consumeAsync failed:" + debugMessage;
                }
                log = "doConsume consumeAsync failed, errMsg:" + msg3;
            }
            Logger.d(TAG, log);
        };
        billingClient.consumeAsync(params, listener);
    }

    /**
     * Starts polling owned purchases now and every ten minutes after. Calls closer together than
     * DEFAULT_INTERVAL are dropped: with a call at t=10000, a call at t=11500 is ignored (1500 <
     * 2000) while one at t=12500 proceeds.
     */
    public static void startQueryTimer(Context context) {
        try {
            if (System.currentTimeMillis() - lastStartQueryTimerTimestamp < DEFAULT_INTERVAL) {
                //时间太短，不需要再次调用
                Logger.d("needn't startQueryTimer, timestamp too short");
                return;
            }
            // The timestamp is taken before scheduling, so the debounce window applies even if the
            // rest of the setup throws.
            lastStartQueryTimerTimestamp = System.currentTimeMillis();
            Log.d(TAG, "ThirdGoogleUtil...startQueryTimer");
            // Cancelling any earlier timer first keeps at most one poll running.
            stopQueryTimer();
            TimerTask task = new TimerTask() {
                public void run() {
                    // Polling never shows a dialog; owned purchases are sent for verification and
                    // consumed instead.
                    final boolean isShowResultDialog = false;
                    try {
                        Log.d(TAG, "ThirdGoogleUtil...startQueryTimer...TimerTask...run()");
                        // Runs on the Timer's background thread and may build the shared client
                        // with the Context passed to startQueryTimer.
                        if (billingClient == null) {
                            billingClient = BillingClient.newBuilder(context)
                                    .setListener((billingResult, list) -> {
                                    })
                                    .enablePendingPurchases()
                                    .build();
                        }
                        if (!billingClient.isReady()) {
                            Logger.d("ThirdGoogleUtil...billing client not ready");
                            billingClient.startConnection(new BillingClientStateListener() {
                                @Override
                                public void onBillingSetupFinished(BillingResult billingResult) {
                                    if (billingResult == null) {
                                        Logger.d("ThirdGoogleUtil...onBillingSetupFinished... null billingResult");
                                    }
                                    Logger.d("ThirdGoogleUtil...onBillingSetupFinished");
                                    int responseCode = billingResult.getResponseCode();
                                    String debugMsg = billingResult.getDebugMessage();
                                    // A failed setup is reported through DataAnalyzeUtils with the
                                    // code and debug message concatenated, e.g. 3 and "msg" become
                                    // "3msg".
                                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                                        startQueryPurchase(context, isShowResultDialog);
                                    } else {
                                        DataAnalyzeUtils.getTicketFromServer(context, null, null, "error", "", "Google", "0", responseCode + debugMsg);
                                        Logger.d("ThirdGoogleUtil...onBillingSetupFinished,responseCode:" + responseCode + ",msg:" + debugMsg);
                                    }
                                }

                                @Override
                                public void onBillingServiceDisconnected() {
                                    // Only logged; the next timer run finds the client not ready
                                    // and connects again.
                                    Logger.d("ThirdGoogleUtil...onBillingServiceDisconnected");
                                }
                            });
                        } else {
                            Logger.d("ThirdGoogleUtil...ready");
                            startQueryPurchase(context, isShowResultDialog);
                        }
                    } catch (Exception e) {
                        ErrorUtils.printExceptionInfo(e);
                        e.printStackTrace();
                    }
                }
            };
            queryTimer = new Timer();
            // Ten minutes is 600000 ms; the 0 delay makes the first run start immediately.
            long interval = 10 * 60 * 1000;
            queryTimer.schedule(task, 0, interval);
        } catch (Exception e) {
            Logger.d(TAG, "ThirdGoogleUtil exception:" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * Cancels the poll if one exists and does nothing otherwise; purge drops cancelled tasks,
     * cancel ends the Timer thread, and nulling the field lets a later start create a fresh Timer.
     */
    public static void stopQueryTimer() {
        try {
            if (queryTimer != null) {
                Logger.d("ThirdGoogleUtil...stopQueryTimer");
                queryTimer.purge();
                queryTimer.cancel();
                queryTimer = null;
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * One-off purchase check on the caller's thread with the dialog flag set, so the user sees
     * whether owned purchases exist instead of having them verified. Uses the same build, connect
     * and setup handling as the timer task.
     */
    public static void queryTicket(Context context) {
        final boolean isShowResultDialog = true;
        Log.d(TAG, "ThirdGoogleUtil...queryTicket");
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                    .setListener((billingResult, list) -> {
                    })
                    .enablePendingPurchases()
                    .build();
        }
        if (!billingClient.isReady()) {
            Logger.d("ThirdGoogleUtil...billing client not ready");
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult == null) {
                        Logger.d("ThirdGoogleUtil...onBillingSetupFinished... null billingResult");
                    }
                    Logger.d("ThirdGoogleUtil...onBillingSetupFinished");
                    int responseCode = billingResult.getResponseCode();
                    String debugMsg = billingResult.getDebugMessage();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // With the dialog flag set, startQueryPurchase only shows the result and
                        // does not verify or consume anything.
                        startQueryPurchase(context, isShowResultDialog);
                    } else {
                        DataAnalyzeUtils.getTicketFromServer(context, null, null, "error", "", "Google", "0", responseCode + debugMsg);
                        Logger.d("ThirdGoogleUtil...onBillingSetupFinished,responseCode:" + responseCode + ",msg:" + debugMsg);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Logger.d("ThirdGoogleUtil...onBillingServiceDisconnected");
                }
            });
        } else {
            Logger.d("ThirdGoogleUtil...ready");
            startQueryPurchase(context, isShowResultDialog);
        }
    }

    /**
     * Queries owned INAPP purchases on the shared client, which must be connected. With the dialog
     * flag it shows a dialog with 1 when any purchase exists and 0 when none do. Without the flag,
     * each purchase in PURCHASED state is sent for verification and pending ones are skipped.
     */
    private static void startQueryPurchase(Context context, boolean isShowResultDialog) {
        Logger.d("isShowResultDialog: " + isShowResultDialog);
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        PurchasesResponseListener listener = (billingResult, list) -> {
            // The list is used without a null check or a check of the response code.
            Logger.d("ThirdGoogleUtil...list.size:" + list.size());
            if (list.size() > 0) {
                if (isShowResultDialog) {
                    GoogleUtil.showTicketResultDialog(context, 1);
                } else {
                    for (final Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                            // An empty account id sends the purchase down the points path;
                            // otherwise that id is treated as the SDK order number.
                            if (TextUtils.isEmpty(obfuscatedAccountId)) {//积分
                                // The verification callback's result string goes straight to
                                // consume with the same purchase.
                                handleNotifyPointsOrder(context, purchase, result -> consume(context, result, purchase));
                            } else {
                                handleNotifyOrder(context, purchase, result -> consume(context, result, purchase));
                            }
                        }
                    }
                }
            } else if (isShowResultDialog) {
                GoogleUtil.showTicketResultDialog(context, 0);
            }
        };
        billingClient.queryPurchasesAsync(params, listener);
    }

    /**
     * Sends a purchase for server verification, using the account id from the purchase as
     * hgOrderNum. The order id and original JSON are first reported through DataAnalyzeUtils, then
     * verifyGoogleReceipts handles the request and calls the callback with its result.
     */
    public static void handleNotifyOrder(Context activity, Purchase purchase, IResultListener callback) {
        HashMap<String, Object> params = new HashMap<>();
        int status = 0;
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            status = 1;
        }
        Log.d(TAG, "handleNotifyOrder...purchase.getPurchaseState:" + status);
        // The map always sends status 0, amount 0 and an empty currency; the status computed above
        // only goes to the log.
        params.put("status", 0);
        params.put("signature", purchase.getSignature());
        params.put("data", purchase.getOriginalJson());
        params.put("amount", 0);
        params.put("currency", "");
        params.put("hgOrderNum", purchase.getAccountIdentifiers().getObfuscatedAccountId());
        params.put("orderId", purchase.getOrderId());
        DataAnalyzeUtils.sendTicketToServer(activity, null, null, purchase.getOrderId(), purchase.getOriginalJson(), "Google");
        GoogleUtil.verifyGoogleReceipts(activity, params, callback);
    }

    /**
     * Points variant of handleNotifyOrder: it needs CP user info and a non-empty access token and
     * returns early, without calling the callback, when either is missing. The purchase then stays
     * unconsumed until a later query finds it again.
     */
    public static void handleNotifyPointsOrder(Context activity, Purchase purchase, IResultListener callback) {
        Map<String, String> userInfo = ModuleUtils.getCpUserInfo();
        if (userInfo == null) {
            Log.d(TAG, "handleNotifyPointsOrder...do..not..have..cp..userInfo......return");
            return;
        }
        String accessToken = ModuleUtils.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            Log.d(TAG, "handleNotifyPointsOrder...do..not..login...return");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        int status = 0;
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            status = 1;
        }
        Log.d(TAG, "handleNotifyPointsOrder...purchase.getPurchaseState:" + status);
        params.put("status", 0);
        params.put("signature", purchase.getSignature());
        params.put("data", purchase.getOriginalJson());
        params.put("amount", 0);
        params.put("currency", "");
        params.put("orderId", purchase.getOrderId());
        params.put("accessToken", accessToken);
        // putAll runs last, so any user-info key with the same name as a key above overwrites that
        // value.
        params.putAll(userInfo);
        DataAnalyzeUtils.sendTicketToServer(activity, null, null, purchase.getOrderId(), purchase.getOriginalJson(), "Google");
        // The callback result again decides, through consume, whether the purchase is consumed.
        GoogleUtil.verifyGooglePointsReceipts(activity, params, callback);
    }

}
