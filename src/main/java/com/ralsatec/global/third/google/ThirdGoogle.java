/*
 * Connects an SDK's login and payment requests to Google Sign-In and the Play Billing client,
 * reporting results to the listeners passed to login and pay. A payment starts in pay, which
 * stores the order and listener, stops ThirdGoogleUtil's query timer and connects the billing
 * client. When setup succeeds, product details for the order's goods id are fetched, the billing
 * flow is launched, and owned purchases are queried. Purchases from the flow or the query are
 * verified through ThirdGoogleUtil and then consumed (in-app) or acknowledged (subscription), with
 * every outcome posted on the main thread. The order, listeners, purchase state, amount, currency
 * and two throttle timestamps are shared across these callbacks.
 */
package com.ralsatec.global.third.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.NotifyOrderFailPurchase;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ErrorUtils;
import com.ralsatec.global.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the purchase-update listener, the setup-state listener and the
 * purchase-query listener. The client built in startSetup or queryPurchases therefore routes all
 * of its callbacks back here, except the connection started by queryPurchases, which uses its own
 * anonymous listener.
 */
public class ThirdGoogle extends BaseThird implements PurchasesUpdatedListener,
        BillingClientStateListener, PurchasesResponseListener {

    private static final String TAG = "hgsdk." + ThirdGoogle.class.getSimpleName();
    /**
     * Request code for the sign-in intent; onActivityResult only handles results that carry this
     * code.
     */
    private static final int ACCOUNT_REQUEST_CODE = 1004;
    //两次查询时间间隔不少于10s
    private static final long DEFAULT_INTERVAL = 10000;
    /**
     * onPurchasesUpdated drops any callback that arrives within this many milliseconds of the last
     * one it accepted.
     */
    private static final long ON_PURCHASE_UPDATE_INTERVAL = 1000;
    /**
     * Compared with OrderResult.getSubscribe(): 0 selects in-app product queries and consumption
     * after verification.
     */
    private static final int PAY_TYPE_IN_APP = 0;
    /**
     * 1 selects subscription product queries and acknowledgement after verification. Any other
     * value matches neither branch in onReceiptVerified, so nothing follows verification.
     */
    private static final int PAY_TYPE_SUBS = 1;
    /**
     * Built lazily by startSetup or queryPurchases with pending purchases enabled. onDestroy ends
     * its connection when it is ready.
     */
    private BillingClient billingClient;
    private OnLoginListener mOnLoginListener;
    private OnPayListener mOnPayListener;
    /**
     * Order from the latest pay call; it stays null until then. With no order, processPurchases
     * treats the purchase as in-app and queryPurchasesAsync queries in-app products.
     */
    private OrderResult mOrderResult;
    private GoogleSignInClient mGoogleSignInClient;//Google登录客户端
    /**
     * Reported as the PayResult status. It starts at 1, and its only other assignment is 0, made
     * in doAcknowledge for a PURCHASED subscription. onAcknowledgeResult reports success only
     * while it is 0.
     */
    private int mPurchaseState = 1;
    /**
     * Time of the last accepted queryPurchases call, used with the 10 s interval to skip repeated
     * queries.
     */
    private long lastQueryPurchasesTimestamp;
    /**
     * Time of the last onPurchasesUpdated callback that passed the throttle and null check.
     */
    private long lastOnPurchaseUpdateTimestamp;

    /**
     * Copied from mOrderResult by doConsume or doAcknowledge before each consume or acknowledge,
     * then placed in the PayResult.
     */
    private double amount = 0;
    private String currency = "";

    public ThirdGoogle(Activity activity) {
        super(activity);
    }

    /**
     * Turns the acknowledgement response into a pay outcome. Success needs both an OK response and
     * mPurchaseState 0. For example, OK with state 1 fails with "doAcknowledge failed,
     * purchaseState:1,msg:" plus the debug message.
     */
    private void onAcknowledgeResult(Purchase purchase, BillingResult billingResult) {
        int BillingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.d("doAcknowledge BillingResponseCode:" + BillingResponseCode + " " + debugMessage);
        String errMsg;
        if (BillingResponseCode == BillingClient.BillingResponseCode.OK) {
            if (mPurchaseState == 0) {
                Logger.d(TAG, "doAcknowledge getPurchaseState:" + mPurchaseState);
                PayResult payResult = new PayResult();
                payResult.setStatus(mPurchaseState)
                        .setOrderId(purchase.getOrderId())
                        .setSignature(purchase.getSignature())
                        .setData(purchase.getOriginalJson())
                        .setAmount(amount)
                        .setHgOrderNum(purchase.getAccountIdentifiers().getObfuscatedAccountId())
                        .setCurrency(currency);
                Logger.d("doAcknowledge success");
                paySucceed(payResult);
                return;
            } else {
                Logger.d("doAcknowledge failed");
                errMsg = "doAcknowledge failed, purchaseState:" + mPurchaseState + ",msg:" + debugMessage;
            }
        } else {
            Logger.d("doAcknowledge failed！");
            // A non-OK response uses the localized PAY_FAILED text, unless the library supplied a
            // debug message, which then replaces it.
            errMsg = SdkErrorCode.PAY_FAILED.getLocalizedMessage(mActivity);
            if (!TextUtils.isEmpty(debugMessage)) {
                errMsg = "consumeAsync failed:" + debugMessage;
            }
        }
        payFailed(errMsg);
    }

    /**
     * Runs on the main thread through onConsumeAsyncResult. On OK it reports success with status
     * mPurchaseState, which is 1 unless an earlier acknowledgement set it to 0. Any other code
     * fails with the debug message, or with the localized PAY_FAILED text when the message is
     * empty.
     */
    private void onConsumeResult(BillingResult billingResult, Purchase purchase) {
        int BillingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.d("doConsume consumeAsync BillingResponseCode:" + BillingResponseCode + " " + debugMessage);
        if (BillingResponseCode == BillingClient.BillingResponseCode.OK) {
            Logger.d(TAG, "doConsume consumeAsync getPurchaseState:" + mPurchaseState);
            PayResult payResult = new PayResult();
            payResult.setStatus(mPurchaseState)
                    .setOrderId(purchase.getOrderId())
                    .setSignature(purchase.getSignature())
                    .setData(purchase.getOriginalJson())
                    .setAmount(amount)
                    .setHgOrderNum(purchase.getAccountIdentifiers().getObfuscatedAccountId())
                    .setCurrency(currency);
            Logger.d("doConsume consumeAsync success");
            paySucceed(payResult);
        } else {
            Logger.d("doConsume consumeAsync failed！");
            String defaultMsg = SdkErrorCode.PAY_FAILED.getLocalizedMessage(mActivity);
            if (!TextUtils.isEmpty(debugMessage)) {
                defaultMsg = "consumeAsync failed:" + debugMessage;
            }
            payFailed(defaultMsg);
        }
    }

    private NotifyOrderFailPurchase createGlobalPurchase(Purchase purchase) {
        NotifyOrderFailPurchase globalPurchase = new NotifyOrderFailPurchase();
        globalPurchase.setOrderId(purchase.getOrderId());
        globalPurchase.setSignature(purchase.getSignature());
        globalPurchase.setOriginalJson(purchase.getOriginalJson());
        globalPurchase.setPurchaseState(purchase.getPurchaseState());
        globalPurchase.setPurchaseToken(purchase.getPurchaseToken());
        globalPurchase.setObfuscatedAccountId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
        return globalPurchase;
    }

    /**
     * 确认订阅购买
     */
    private void doAcknowledge(Purchase purchase) {
        Logger.d(TAG, "doAcknowledge");
        // With an order present, amount and currency are refreshed, and non-subscription orders
        // stop here without acknowledging. With no order, the purchase is still acknowledged, with
        // amount and currency left at their last values.
        if (mOrderResult != null) {
            amount = mOrderResult.getAmount();
            currency = mOrderResult.getCurrency();
            if (mOrderResult.getSubscribe() != PAY_TYPE_SUBS) {
                return;
            }
        }

        Logger.d(TAG, "doAcknowledge purchase.getPurchaseState:" + purchase.getPurchaseState());
        // Marks the purchase state as successful so that onAcknowledgeResult accepts the
        // acknowledgement.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            mPurchaseState = 0;
        }
        // Acknowledge the purchase if it hasn't already been acknowledged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && !purchase.isAcknowledged()) {
            // Only PURCHASED, not-yet-acknowledged subscriptions reach the library. A purchase
            // that is already acknowledged produces no callback, so no pay result is sent for it.
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // The library's callback is handed to onAcknowledgeResult together with the purchase
            // it belongs to.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    billingResult -> onAcknowledgeResult(purchase, billingResult));
        }
    }

    /**
     * 消耗订单
     */
    private void doConsume(Purchase purchase) {
        Logger.d(TAG, "doConsume");
        // Mirror of doAcknowledge: an order whose type is not in-app stops here, and with no order
        // the purchase is consumed anyway.
        if (mOrderResult != null) {
            amount = mOrderResult.getAmount();
            currency = mOrderResult.getCurrency();
            if (mOrderResult.getSubscribe() != PAY_TYPE_IN_APP) {
                return;
            }
        }

        // Only PURCHASED purchases are consumed; a pending or other state fails the payment at
        // once.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            payFailed("purchase state isn't purchased");
            return;
        }

        // Consumption is identified by the purchase token alone.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        // The token echoed by the callback is ignored; the original Purchase object is used to
        // build the result.
        billingClient.consumeAsync(consumeParams,
                (billingResult, purchaseToken) ->
                        onConsumeAsyncResult(purchase, billingResult, purchaseToken));
    }

    /**
     * Hops to the main thread before building the result, so the listener is always called from
     * there.
     */
    private void onConsumeAsyncResult(Purchase purchase, BillingResult billingResult, String purchaseToken) {
        CommonUtils.runOnMainThread(mActivity, () -> onConsumeResult(billingResult, purchase));
    }

    /**
     * Receives the verification result string from ThirdGoogleUtil.handleNotifyOrder. Only the
     * exact value "success" counts as verified: a server ticket is recorded with "1", then the
     * purchase is consumed or acknowledged by type. Any other value records a ticket with "0" and
     * the raw result, then fails the payment.
     */
    private void onReceiptVerified(Purchase purchase, int subscribe, String result) {
        if (result.equals("success")) {
            DataAnalyzeUtils.getTicketFromServer(mActivity, mOrderResult, null, purchase.getOrderId(), purchase.getOriginalJson(),
                    "Google Pay", "1", "success");
            if (subscribe == PAY_TYPE_IN_APP) {
                doConsume(purchase);
            } else if (subscribe == PAY_TYPE_SUBS) {
                doAcknowledge(purchase);
            }
        } else {
            DataAnalyzeUtils.getTicketFromServer(mActivity, mOrderResult, null, purchase.getOrderId(), purchase.getOriginalJson(),
                    "Google Pay", "0", result);
            payFailed("verify receipt fail");
        }
    }

    /**
     * getResult throws ApiException when sign-in failed, which the catch below maps to a readable
     * message. On success, the token checks and listener call run on the main thread.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String idToken = account.getIdToken();
            String name = account.getDisplayName();
            String email = account.getEmail();

            CommonUtils.runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, so a null listener simply drops
                    // the result.
                    if (mOnLoginListener == null) return;
                    String token = idToken;
                    // An empty ID token counts as a failure, using the LOGIN_GOOGLE_TOKEN_EMPTY
                    // description.
                    if (TextUtils.isEmpty(token)) {
                        mOnLoginListener.onLoginFailed(ThirdChannel.GOOGLE, SdkErrorCode.LOGIN_GOOGLE_TOKEN_EMPTY.getDescription());
                    } else if (token.startsWith("error -")) {
                        if (token.contains("Autorization")) {
                            token = "";
                        }
                        mOnLoginListener.onLoginFailed(ThirdChannel.GOOGLE, token);
                    } else {
                        // Success carries the ID token as the access token, plus the display name
                        // and email, either of which may be null.
                        LoginResult loginResult = new LoginResult(getChannel());
                        //google登录返回token
                        loginResult.setAccessToken(token);
                        //google登录返回姓名
                        loginResult.setUsername(name);
                        //google登录返回邮箱
                        loginResult.setEmail(email);
                        mOnLoginListener.onLoginSucceed(getChannel(), loginResult);
                    }
                }
            });

        } catch (ApiException e) {
            ErrorUtils.printExceptionInfo(e);
            Logger.d(TAG, "handleSignInResult ApiException:" + e.toString());
            if (mOnLoginListener != null) {
                // The default message keeps the raw status code. For example, a user cancel gives
                // "The sign in was cancelled by the user : " followed by the code.
                int statusCode = e.getStatusCode();
                String errMsg = "login fail: ApiException : " + statusCode;
                switch (statusCode) {
                    case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                        errMsg = "The sign in was cancelled by the user : " + statusCode;
                        break;
                    case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS:
                        errMsg = "A sign in process is currently in progress and the current one cannot continue : " + statusCode;
                        break;
                    case GoogleSignInStatusCodes.SIGN_IN_FAILED:
                        errMsg = "The sign in attempt didn't succeed with the current account : " + statusCode;
                        break;
                    // Network and internal errors share one message.
                    case CommonStatusCodes.NETWORK_ERROR:
                    case CommonStatusCodes.INTERNAL_ERROR:
                        errMsg = "A network error occurred. please check your network :" + statusCode;
                        break;
                    case CommonStatusCodes.CANCELED:
                        errMsg = "The result was canceled either due to client disconnect. please restart:" + statusCode;
                        break;
                    case CommonStatusCodes.API_NOT_CONNECTED:
                        errMsg = "The google client failed to connect. :" + statusCode;
                        break;
                    case CommonStatusCodes.DEVELOPER_ERROR:
                        errMsg = "The application is misconfigured. :" + statusCode;
                        break;
                }
                mOnLoginListener.onLoginFailed(getChannel(), errMsg);
            }
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
            Logger.d(TAG, "handleSignInResult Exception:" + e.toString());
        }
    }

    /**
     * The three notify methods each ignore a missing pay listener. They are reached only through
     * the pay wrappers below, which post them to the main thread.
     */
    private void notifyPayCanceled() {
        if (mOnPayListener != null) {
            mOnPayListener.onPayCancel(getChannel());
        }
    }

    private void notifyPayFailed(String msg) {
        if (mOnPayListener != null) {
            mOnPayListener.onPayFailed(getChannel(), msg);
        }
    }

    private void notifyPaySucceeded(final PayResult payResult) {
        if (mOnPayListener != null) {
            mOnPayListener.onPaySucceed(getChannel(), payResult);
        }
    }

    /**
     * Only PURCHASED purchases are handled: an SDK ticket is recorded, then the receipt is sent
     * for server verification. Other states return silently with no pay callback.
     */
    private void notifyOrder(Purchase purchase, int subscribe) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            DataAnalyzeUtils.getTicketFromSDK(mActivity, purchase.getOrderId(), purchase.getOriginalJson(), mOrderResult, null, "Google Pay");
            //付费成功
            ThirdGoogleUtil.handleNotifyOrder(mActivity, purchase, result -> {
                onReceiptVerified(purchase, subscribe, result);
            });
        }
    }

    /**
     * The message is not passed on, because onPayCancel takes only the channel.
     */
    private void payCanceled(String msg) {
        CommonUtils.runOnMainThread(mActivity, () -> notifyPayCanceled());
    }

    /**
     * Posts the failure to the main thread, so this is safe to call from billing callbacks.
     */
    private void payFailed(String errMsg) {
        CommonUtils.runOnMainThread(mActivity, () -> notifyPayFailed(errMsg));
    }

    /**
     * Posts the success to the main thread, in the same way as payFailed.
     */
    private void paySucceed(final PayResult payResult) {
        CommonUtils.runOnMainThread(mActivity, () -> notifyPaySucceeded(payResult));
    }

    private void processPurchases(@Nullable List<Purchase> purchases) {
        Logger.d(TAG, "processPurchases");
        if (null != purchases && purchases.size() > 0) {
            Logger.d(TAG, "processPurchases: " + purchases.size() + " purchase(s)");

            for (Purchase purchase : purchases) {
                Logger.d(TAG, "processPurchases...for");
                if (TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                    continue;
                }

                // With no current order, the purchase is treated as in-app (0) and later consumed.
                int subscribe = 0;
                if (mOrderResult == null) {
                    Logger.d(TAG, "processPurchases...for, null mOrderResult");
                } else {
                    subscribe = mOrderResult.getSubscribe();
                }

                // Every remaining purchase is verified on its own, so one list can produce several
                // pay callbacks.
                notifyOrder(purchase, subscribe);
            }
        } else {
            Logger.d(TAG, "processPurchases: with no purchases");
            String msg = "processPurchases: with no purchases";
            payFailed(msg);
        }
    }

    /**
     * Chooses the product type to query from the order: in-app when there is no order or the order
     * is in-app, subscriptions when the order is a subscription, and no query for any other
     * subscribe value. Results arrive in onQueryPurchasesResponse.
     */
    private void queryPurchasesAsync() {
        Logger.d(TAG, "ThirdGoogle...queryPurchasesAsync...start");
        if (mOrderResult == null) {//无订单时查询消耗性商品
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    this
            );
        } else if (mOrderResult.getSubscribe() == PAY_TYPE_IN_APP) {//查询消耗性商品
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    this
            );
        } else if (mOrderResult.getSubscribe() == PAY_TYPE_SUBS) {//查询订阅商品
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    this
            );
        }
    }

    /**
     * Creates the client once with this instance as both purchase and setup listener. If it is not
     * yet connected, onBillingSetupFinished continues the work. If it is already ready, product
     * details and purchases are queried right away.
     */
    private void startSetup() {
        Logger.d(TAG, "startSetup");
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        }
        if (!billingClient.isReady()) {
            Logger.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        } else {
            Logger.d(TAG, "startSetup...BillingClient..is...ready");
            querySkuDetails();
            queryPurchases();
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.GOOGLE;
    }

    @Override
    public void init(Map<String, Object> params) {
        Logger.d(TAG, "init");
        String clientId = CommonUtils.getMetaData(mActivity, "com.google.hr.services.web.client.id");
        if (TextUtils.isEmpty(clientId)) {
            Logger.d(TAG, "googleAuthInit...client id is empty, return");
            return;
        }
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    }

    /**
     * Always false, so this channel never reports a stored session as valid.
     */
    @Override
    public boolean isSessionValid() {
        return false;
    }

    /**
     * The billing result here only says whether the purchase screen could open; the purchase
     * itself is reported later through onPurchasesUpdated. The response code is only logged.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams flowParams) {
        Logger.d(TAG, "launchBillingFlow");
        if (!billingClient.isReady()) {
            Logger.d(TAG, "launchBillingFlow: BillingClient is not ready");
            payFailed("launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.d(TAG, "launchBillingFlow BillingResponse:" + responseCode + " " + debugMessage);
    }

    @Override
    public void login(OnLoginListener onLoginListener) {
        Logger.d(TAG, "login");
        mOnLoginListener = onLoginListener;
        // If Play services is not available, the user is prompted to repair or install it, and the
        // login fails at once with a message chosen by the status code.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        if (result != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(mActivity);
            if (onLoginListener != null) {
                String msg = "google play service is unavailable, errCode: " + result;
                if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    msg = "google play service need update, errCode: " + result;
                } else if (result == ConnectionResult.SERVICE_INVALID) {
                    msg = "The version of the Google Play services installed on your device is not authentic, errCode: " + result;
                } else if (result == ConnectionResult.SERVICE_DISABLED) {
                    msg = "The installed version of Google Play services has been disabled on your device, errCode: " + result;
                } else if (result == ConnectionResult.SERVICE_MISSING) {
                    msg = "Google Play services is missing on your device., errCode: " + result;
                }
                onLoginListener.onLoginFailed(getChannel(), msg);
            }
            return;
        }

        // An account that is already signed in is signed out first, and the sign-in intent starts
        // only after sign-out completes. This way the user picks an account again instead of
        // silently reusing the last one.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account == null) {
            Logger.d(TAG, "googleAuthLogin...if");
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(signInIntent, ACCOUNT_REQUEST_CODE);
        } else {
            Logger.d(TAG, "googleAuthLogin...else");
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                                    mActivity.startActivityForResult(signInIntent, ACCOUNT_REQUEST_CODE);
                                }
                            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        try {
            Logger.e(TAG, "onActivityResult...requestCode:" + resultCode);
            if (requestCode == ACCOUNT_REQUEST_CODE) {
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
        } catch (Exception ex) {
            ErrorUtils.printExceptionInfo(ex);
            Logger.e(TAG, "onActivityResult Exception:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.d(TAG, "onBillingServiceDisconnected");
        payFailed("onBillingServiceDisconnected");
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        try {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Logger.d(TAG, "onBillingSetupFinished responseCode:" + responseCode + " " + debugMessage);
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // The billing client is ready. You can query product details here
                querySkuDetails();
                queryPurchases();
            } else {
                String errMsg = "onBillingSetupFinished code:" + responseCode + ",msg:" + debugMessage;
                payFailed(errMsg);
            }
        } catch (Exception ex) {
            ErrorUtils.printExceptionInfo(ex);
            ex.printStackTrace();
            payFailed("onBillingSetupFinished ex:" + ex.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "google destroy");
        if (billingClient != null && billingClient.isReady()) {
            Logger.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
        ThirdGoogleUtil.startQueryTimer(mActivity);
    }

    /**
     * Shared callback for both product-detail APIs: exactly one of the two lists is expected, the
     * other being passed as null. errMsg stays null for outcomes that need no failure report, such
     * as a launched flow or ITEM_ALREADY_OWNED. In those cases the method ends without calling the
     * listener.
     */
    public void onProductSkuResponse(BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList, List<ProductDetails> productDetailsList) {
        Logger.d(TAG, "onProductSkuResponse");
        if (billingResult == null) {
            Logger.d(TAG, "onProductSkuResponse: null BillingResult");
            payFailed("onProductSkuResponse:null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.d(TAG, "onProductSkuResponse responseCode:" + responseCode + " " + debugMessage);
        String errMsg = null;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: {
                errMsg = "onProductSkuResponse FEATURE_NOT_SUPPORTED:" + responseCode + ",msg:" + debugMessage;
                break;
            }
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR: {
                Logger.d(TAG, "onProductSkuResponse ERROR: " + responseCode + " " + debugMessage);
                errMsg = "onProductSkuResponse ERROR:" + responseCode + ",msg:" + debugMessage;
                break;
            }
            case BillingClient.BillingResponseCode.OK: {
                // On OK, having neither list is a failure. If both lists were non-null, neither
                // branch below would run.
                if (skuDetailsList == null && productDetailsList == null) {
                    Logger.d(TAG, "onProductSkuResponse ok: null productDetails list");
                    errMsg = "onProductSkuResponse:null productDetails list";
                    break;
                }
                try {
                    // Older SKU path. The loop stops after the first SkuDetails, so only that
                    // product is bought and the map holds at most one entry. An empty list leaves
                    // billingParams null and fails with "count 0".
                    if (null != skuDetailsList && productDetailsList == null) {//老接口
                        Logger.d(TAG, "onProductSkuResponse launchSkuBillingFlow start");
                        Map<String, SkuDetails> productDetailsMap = new HashMap<>();
                        BillingFlowParams billingParams = null;
                        for (SkuDetails skuDetails : skuDetailsList) {
                            productDetailsMap.put(skuDetails.getSku(), skuDetails);
                            if (skuDetailsList.size() > 0) {
                                billingParams = BillingFlowParams.newBuilder()
                                        .setObfuscatedAccountId(mOrderResult.getHgOrderNum())
                                        .setSkuDetails(skuDetails)
                                        .build();
                                break;
                            }
                        }
                        Logger.d(TAG, "onProductSkuResponse ok: count " + productDetailsMap.size());

                        if (billingParams != null) {
                            launchBillingFlow(mActivity, billingParams);
                        } else {
                            payFailed("onProductSkuResponse ok: count 0");
                        }
                    } else if (null != productDetailsList && skuDetailsList == null) {//新接口
                        Logger.d(TAG, "onProductSkuResponse launchProductBillingFlow start");

                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        for (ProductDetails skuDetails : productDetailsList) {
                            BillingFlowParams.ProductDetailsParams item;
                            // Subscriptions need an offer token. The first non-empty token is
                            // used, so offers with tokens "", "tokA" and "tokB" yield "tokA".
                            if (BillingClient.ProductType.SUBS.equals(skuDetails.getProductType())
                                    && skuDetails.getSubscriptionOfferDetails() != null) {//订阅商品要取带优惠的offer码
                                String offerToken = "";
                                for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : skuDetails.getSubscriptionOfferDetails()) {//遍历可用offer码
                                    offerToken = subscriptionOfferDetails.getOfferToken();
                                    if (!TextUtils.isEmpty(offerToken)) {
                                        break;
                                    }
                                }

                                // If a subscription has no usable offer token, the whole purchase
                                // fails, even when other products in the list were fine.
                                if (TextUtils.isEmpty(offerToken)) {
                                    Logger.d(TAG, "onProductSkuResponse..subs...offerToken..is..null");
                                    payFailed("onProductSkuResponse..subs...offerToken..is..null");
                                    return;
                                }

                                item = BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(skuDetails)
                                        .setOfferToken(offerToken)
                                        .build();
                            } else {
                                item = BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(skuDetails)
                                        .build();
                            }

                            productDetailsParamsList.add(item);
                        }

                        // An empty product list means nothing can be bought, so the payment fails
                        // instead of launching an empty flow.
                        if (productDetailsParamsList.size() > 0) {
                            BillingFlowParams billingParams = BillingFlowParams.newBuilder()
                                    .setObfuscatedAccountId(mOrderResult.getHgOrderNum())
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();
                            launchBillingFlow(mActivity, billingParams);
                        } else {
                            payFailed("onProductSkuResponse ok: count 0");
                        }
                    }
                } catch (Throwable e) {
                    Logger.d(TAG, "onProductSkuResponse　Exception" + e.getMessage());
                    ErrorUtils.printExceptionInfo(e);
                }
                break;
            }
            // A user cancel goes to onPayCancel instead of the failure path.
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                Logger.d(TAG, "onProductSkuResponse USER_CANCELED:" + responseCode + " " + debugMessage);
                payCanceled("onProductSkuResponse USER_CANCELED:" + responseCode + ",msg:" + debugMessage);
                return;
            }
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                Logger.d(TAG, "onProductSkuResponse:ITEM_ALREADY_OWNED");
                break;
            }
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: {
                errMsg = "onProductSkuResponse ITEM_NOT_OWNED:" + responseCode + ",msg:" + debugMessage;
                break;
            }
            default: {
                Logger.d(TAG, "onProductSkuResponse failed, responseCode: " + responseCode + " " + debugMessage);
                errMsg = "onProductSkuResponse failed, responseCode: " + responseCode + ",msg:" + debugMessage;
                break;
            }
        }

        // Only a non-empty message is reported as a failure.
        if (TextUtils.isEmpty(errMsg)) {
            return;
        }
        payFailed(errMsg);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (System.currentTimeMillis() - lastOnPurchaseUpdateTimestamp < ON_PURCHASE_UPDATE_INTERVAL) {
            Logger.d(TAG, "onPurchasesUpdated too short, return");
            return;
        }
        if (billingResult == null) {
            Logger.d(TAG, "onPurchasesUpdated: null BillingResult");
            payFailed("onPurchasesUpdated: null BillingResult");
            return;
        }
        lastOnPurchaseUpdateTimestamp = System.currentTimeMillis();
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Logger.d(TAG, "onPurchasesUpdated responseCode:" + responseCode + " " + debugMessage);
        String errMsg = null;

        switch (responseCode) {
            // An OK response with purchases hands them to processPurchases, which reports the
            // outcome itself. A null list is reported as "no purchases".
            case BillingClient.BillingResponseCode.OK: {
                if (purchases != null) {
                    Logger.d(TAG, "onPurchasesUpdated processPurchases");
                    processPurchases(purchases);
                    return;
                } else {
                    Logger.d(TAG, "onPurchasesUpdated: null purchase list");
                    errMsg = "processPurchases: with no purchases";
                    break;
                }
            }
            // The branch's own log labels this code as the developer-error response; the message
            // describes configuration and signing mismatches.
            case 5: {//开发者错误意味着谷歌没有辨认出配置，谷歌市场没有这个商品,或者签名的与实际不一致
                errMsg = "Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.";
                Logger.d(TAG, "onPurchasesUpdated DEVELOPER_ERROR: " + errMsg);
                break;
            }
            // Unlike onProductSkuResponse, an already-owned item is reported here as a failure.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                Logger.d(TAG, "onPurchasesUpdated:ITEM_ALREADY_OWNED");
                errMsg = "ITEM_ALREADY_OWNED";
                break;
            }
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                Logger.d(TAG, "onPurchasesUpdated: User canceled the purchase");
                payCanceled("onPurchasesUpdated: User canceled the purchase");
                return;
            }
            default: {
                Logger.d(TAG, "onPurchasesUpdated failed, responseCode:" + responseCode + " " + debugMessage);
                errMsg = "onPurchasesUpdated failed, responseCode:" + responseCode + ",msg:" + debugMessage;
                break;
            }
        }

        if (TextUtils.isEmpty(errMsg)) {
            return;
        }
        payFailed(errMsg);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        Logger.d("onQueryPurchasesResponse, list.size:" + list.size());
        if (list.size() <= 0) {
            return;
        }
        processPurchases(list);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void pay(OrderResult orderResult, OnPayListener onPayListener) {
        Logger.d(TAG, "pay");
        mOnPayListener = onPayListener;
        mOrderResult = orderResult;
        ThirdGoogleUtil.stopQueryTimer();
        startSetup();
    }

    /**
     * Also builds the client if needed. Calls within 10 s of the last accepted one are skipped.
     * The timestamp is set before connecting, so a failed connection still blocks retries for 10
     * s. For example, a call at t=0 blocks calls until t=10000.
     */
    public void queryPurchases() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        }
        if (System.currentTimeMillis() - lastQueryPurchasesTimestamp < DEFAULT_INTERVAL) {
            Logger.d("needn't queryPurchases, timestamp too short");
            return;
        }

        Logger.d(TAG, "queryPurchases");
        lastQueryPurchasesTimestamp = System.currentTimeMillis();
        if (!billingClient.isReady()) {
            Logger.d(TAG, "queryPurchases: BillingClient is not ready");
            // This one-off listener queries purchases without checking the setup response code,
            // and it only logs a disconnect.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    queryPurchasesAsync();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Logger.d(TAG, "queryPurchases: onBillingServiceDisconnected");
                }
            });
        } else {
            queryPurchasesAsync();
        }
    }

    /**
     * Needs mOrderResult, which pay sets before startSetup calls here. The response code of the
     * feature check chooses the API: OK selects the product-details query, anything else the older
     * SKU query. Both paths pass their result to onProductSkuResponse, and exceptions are only
     * logged.
     */
    public void querySkuDetails() {
        try {
            boolean supportedBoolean = false;
            int serviceState = billingClient.isFeatureSupported("fff").getResponseCode();
            if (serviceState == BillingClient.BillingResponseCode.OK) {
                supportedBoolean = true;
            }
            if (supportedBoolean) {//新接口
                Logger.d(TAG, "queryProductDetails");
                String purchaseType = BillingClient.ProductType.INAPP;
                // Subscription orders (1) query SUBS products; every other value queries INAPP.
                if (mOrderResult.getSubscribe() == PAY_TYPE_SUBS) {
                    purchaseType = BillingClient.ProductType.SUBS;
                }

                List<QueryProductDetailsParams.Product> itemList = new ArrayList<>();

                // Exactly one product is requested: the order's goods id.
                itemList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(mOrderResult.getGoodsId())
                        .setProductType(purchaseType)
                        .build()
                );

                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                        .setProductList(itemList)
                        .build();

                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        onProductSkuResponse(billingResult, null, productDetailsList);
                    }
                });
            } else {//老接口
                Logger.d(TAG, "querySkuDetails");
                String skuType = BillingClient.SkuType.INAPP;
                // Same type choice as the product-details path, using the older SKU type
                // constants.
                if (mOrderResult.getSubscribe() == PAY_TYPE_SUBS) {
                    skuType = BillingClient.SkuType.SUBS;
                }
                Logger.d(TAG, "querySkuDetails skuType:" + skuType);

                // A single-element list, so the SKU query asks for only the order's goods id.
                List<String> skuList = Arrays.asList(mOrderResult.getGoodsId());
                SkuDetailsParams params = SkuDetailsParams
                        .newBuilder()
                        .setType(skuType)
                        .setSkusList(skuList).build();

                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                        onProductSkuResponse(billingResult, skuDetailsList, null);
                    }
                });
            }
        } catch (Exception e) {
            Logger.d(TAG, "querySkuDetails　Exception" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }
    }

}
