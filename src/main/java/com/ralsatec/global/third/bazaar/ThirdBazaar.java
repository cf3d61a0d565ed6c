/*
 * Implements Bazaar in-app payment through an IabHelper billing client; login does nothing. pay
 * stores the order and the listener, takes the public key from the order, and starts a chain of
 * asynchronous callbacks: billing setup, an inventory query for the order's SKU, the purchase flow
 * (or an already owned purchase), server receipt verification, consumption, and finally a
 * PayResult for the listener. mOrderResult, mOnPayListener and mHelper are shared by every step,
 * so a new pay call replaces the order that pending callbacks read. onActivityResult must be
 * forwarded for the purchase flow to finish.
 */
package com.ralsatec.global.third.bazaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.trivialdrive.util.IabHelper;
import com.android.trivialdrive.util.IabResult;
import com.android.trivialdrive.util.Inventory;
import com.android.trivialdrive.util.Purchase;
import com.android.trivialdrive.util.SkuDetails;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.reflect.BazaarUtil;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdBazaar extends BaseThird {
    private static final String TAG = "hgsdk.plugin." + ThirdBazaar.class.getSimpleName();
    /**
     * Request code for the purchase activity; onActivityResult passes on only results that carry
     * this code.
     */
    private static final int PAY_REQUEST_CODE = 2014;

    private IabHelper mHelper;
    private OnPayListener mOnPayListener;

    /**
     * The current order; every callback in the chain reads its goods id, amount or order number.
     */
    private OrderResult mOrderResult;

    /**
     * Static, so all instances share one key, and each pay call overwrites it.
     */
    private static String mAppKey = "";

    public ThirdBazaar(Activity activity) {
        super(activity);
    }

    @Override
    public void init(Map<String, Object> initParams) {
    }

    @Override
    public void login(OnLoginListener loginListener) {

    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.BAZAAR;
    }

    @Override
    public void pay(OrderResult orderResult, OnPayListener payListener) {
        mOnPayListener = payListener;
        mOrderResult = orderResult;
        // The order's p value is used as the Bazaar public key; if it is empty, pay fails at once
        // and setup never starts.
        mAppKey = mOrderResult.getP();
        if (TextUtils.isEmpty(mAppKey)) {
            Logger.e(TAG, "not config [bazaar publicKey]");
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(getChannel(), "not config [bazaar publicKey]");
            }
            return;
        }

        startSetup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
        }
        // With the helper cleared, onActivityResult ignores later results and onSetupFinished
        // reports "Null mHelper".
        mHelper = null;
    }

    //---------------下面是接口回调处理---------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAY_REQUEST_CODE && mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void startSetup() {
        mHelper = new IabHelper(mActivity, mAppKey);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(result -> onSetupFinished(result));
    }

    private void onSetupFinished(IabResult result) {
        Logger.d(TAG, "Setup finished.");

        // A null result falls back to the localized PAY_FAILED message; otherwise the helper's own
        // message is reported.
        if (result == null || !result.isSuccess()) {
            Logger.d(TAG, "Problem setting up in-app billing: " + result);
            if (mOnPayListener != null) {
                String msg = SdkErrorCode.PAY_FAILED.getLocalizedMessage(mActivity);
                payFailed(result == null ? msg : result.getMessage());
            }
            return;
        }

        // Covers onDestroy clearing the helper while setup was still running.
        if (mHelper == null) {
            Log.e(TAG, "Null mHelper");
            if (mOnPayListener != null) {
                payFailed("Null mHelper");
            }
            return;
        }

        Logger.d(TAG, "startSetup SUCCESS");
        setupResult();
    }

    private void setupResult() {
        try {
            // Only the single SKU of the order is queried, with SKU details requested (true).
            List<String> skuList = Arrays.asList(mOrderResult.getGoodsId());
            mHelper.queryInventoryAsync(true, skuList,
                    (result, inv) -> onInventoryQueried(result, inv));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onInventoryQueried(IabResult result, Inventory inv) {
        Log.d(TAG, "onQueryInventoryFinished");

        onQueryResult(mOrderResult.getGoodsId(), result, inv);
    }

    private void onQueryResult(String skuToPay, IabResult result, Inventory inv) {
        if (result.isFailure()) {
            // handle error here
            Log.d(TAG, "Failed to query inventory: " + result);
            if (mOnPayListener != null) {
                payFailed("Failed to query inventory");
            }
        } else {
            // an already owned purchase is verified directly
            Purchase purchase = inv.getPurchase(skuToPay);
            if (purchase != null) {
                Log.d(TAG, "purchase owned: " + skuToPay);
                onPayResult(skuToPay, result, purchase);
            } else {
                Log.d(TAG, "Query inventory was successful.");
                SkuDetails sd = null;
                if (inv != null) {
                    sd = inv.getSkuDetails(skuToPay);
                    // SKU details must be present before a purchase is launched; if they are
                    // missing, the code falls through to the failure path with the query result's
                    // message.
                    if (sd != null) {
                        Logger.d("---" + skuToPay + "---:" + sd);
                        Logger.d("---" + skuToPay + "---:" + purchase);
                        tryPay();
                        return;
                    } else {
                        Logger.d("结果无效：sku=" + skuToPay + ", sd=" + sd + " purchase=" + purchase);
                    }
                }

                if (mOnPayListener != null) {
                    String msg = SdkErrorCode.PAY_FAILED.getLocalizedMessage(mActivity);
                    payFailed(result == null ? msg : result.getMessage());
                }
            }
        }
    }

    private void tryPay() {
        try {
            IabHelper.OnIabPurchaseFinishedListener listener =
                    (result, purchase) -> onPurchaseFlowFinished(result, purchase);
            // The order's customMsg is sent as the developer payload, which handleNotifyOrder
            // later sends as hgOrderNum.
            mHelper.launchPurchaseFlow(mActivity, mOrderResult.getGoodsId(),
                    PAY_REQUEST_CODE, listener, mOrderResult.getCustomMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPurchaseFlowFinished(IabResult result, Purchase purchase) {
        onPayResult(mOrderResult.getGoodsId(), result, purchase);
    }

    private void onPayResult(String skuToPay, IabResult result, Purchase detail) {
        Logger.d("detail：" + detail);
        // The purchase must exist and be for the requested SKU; a null purchase or a different SKU
        // ends in payFailed.
        if (detail != null && detail.getSku().equals(skuToPay)) {
            notifyOrder(mActivity, detail);
        } else {
            if (mOnPayListener != null) {
                String msg = SdkErrorCode.PAY_FAILED.getLocalizedMessage(mActivity);
                payFailed(result == null ? msg : result.getMessage());
            }
        }
    }

    private void onPayConsumeResult(String skuConsume, Purchase purchase, IabResult result) {
        Logger.d("Consumption finished. Purchase: " + purchase + ", result: " + result);

        // Consumption counts only if it succeeded and the consumed SKU equals the order's goods
        // id; for example, a successful consume of another SKU is still reported as a failure.
        if (result != null && result.isSuccess() && purchase.getSku().equals(skuConsume)) {
            PayResult resultCallback = new PayResult();
            // The amount and hgOrderNum come from the current order, and the currency is fixed to
            // USD.
            resultCallback.setStatus(purchase.getPurchaseState())
                    .setOrderId(purchase.getOrderId())
                    .setSignature(purchase.getSignature())
                    .setData(purchase.getOriginalJson())
                    .setAmount(mOrderResult.getAmount())
                    .setHgOrderNum(mOrderResult.getHgOrderNum())
                    .setCurrency("USD");

            Logger.e("消耗成功！");
            paySucceed(resultCallback);
        } else {
            Logger.e("消耗失败！");
            if (mOnPayListener != null) {
                String msg = SdkErrorCode.PAY_FAILED.getLocalizedMessage(mActivity);
                payFailed(result == null ? msg : result.getMessage());
            }
        }
    }

    private void notifyOrder(Context context, Purchase detail) {
        // The ticket is logged for analytics before server verification starts.
        DataAnalyzeUtils.getTicketFromSDK(mActivity, detail.getOrderId(),
                detail.getOriginalJson(), mOrderResult, null, "Bazaar");
        handleNotifyOrder(context, detail,
                result -> onVerifyReceiptResult(detail, result));
    }

    private void handleNotifyOrder(Context context, Purchase detail, IResultListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", detail.getPurchaseState());
        params.put("signature", detail.getSignature());
        params.put("data", detail.getOriginalJson());
        params.put("amount", mOrderResult.getAmount());
        // hgOrderNum is taken from the purchase's developer payload, not from mOrderResult, so an
        // owned purchase carries the payload of the pay call that bought it.
        params.put("hgOrderNum", detail.getDeveloperPayload());
        params.put("orderId", detail.getOrderId());

        DataAnalyzeUtils.sendTicketToServer(context,null,null,detail.getOrderId(),detail.getOriginalJson(),"Bazaar");
        BazaarUtil.verifyBazaarReceipts(context, params, listener);
    }

    private void onVerifyReceiptResult(Purchase detail, String result) {
        // Only the exact string success counts; any other result is logged with status 0 and
        // passed to payFailed with that text.
        if (result.equals("success")) {
            DataAnalyzeUtils.getTicketFromServer(mActivity, mOrderResult, null,
                    detail.getOrderId(), detail.getOriginalJson(), "Bazaar",
                    "1", "success");
            // Consumption follows only a successful verification, so a purchase that fails
            // verification stays owned and the next inventory query finds it.
            tryConsume(detail, detail.getOrderId());
        } else {
            DataAnalyzeUtils.getTicketFromServer(mActivity, mOrderResult, null,
                    detail.getOrderId(), detail.getOriginalJson(), "Bazaar",
                    "0", result);
            payFailed("verify receipt fail: " + result);
        }
    }

    private void tryConsume(Purchase inventory, String orderId) {
        try {
            IabHelper.OnConsumeFinishedListener consumeListener =
                    new IabHelper.OnConsumeFinishedListener() {
                        @Override
                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                            // The consumed purchase is checked against the current order's SKU,
                            // read when consumption finishes.
                            ThirdBazaar.this.onPayConsumeResult(mOrderResult.getGoodsId(), purchase, result);
                        }
                    };
            mHelper.consumeAsync(inventory, consumeListener);
            Logger.d("try consumption id:"+orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------------回调------------------
    private void notifyPayFailed(String msg) {
        // 支付失败
        if (mOnPayListener != null) {
            mOnPayListener.onPayFailed(getChannel(), msg);
        }
    }

    private void notifyPaySucceed(PayResult payResult) {
        // 支付成功
        if (mOnPayListener != null) {
            mOnPayListener.onPaySucceed(getChannel(), payResult);
        }
    }

    /**
     * Listener callbacks are posted to the main thread through CommonUtils, whichever thread the
     * billing callback arrived on.
     */
    private void payFailed(String msg) {
        CommonUtils.runOnMainThread(mActivity,
                ()-> notifyPayFailed(msg)
        );
    }

    /**
     * Success is delivered the same way as failure, on the main thread.
     */
    private void paySucceed(PayResult payResult) {
        CommonUtils.runOnMainThread(mActivity,
                ()->notifyPaySucceed(payResult)
        );
    }

}
