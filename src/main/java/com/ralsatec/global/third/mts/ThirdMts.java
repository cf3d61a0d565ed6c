/*
 * Runs MTS Pay purchases through the appbazar SDK. pay obtains an SdkApiClient from the dispatcher
 * on first use and caches it. startToPay then records the order and hands it to a background
 * thread, where dispatchPay chooses a one-time product or a subscription purchase by the order's
 * subscribe flag. Both paths look up the product by goods ID and open the SDK purchase screen with
 * the hgOrderNum and a JSON extra. Success is reported elsewhere: the purchase listener that
 * ThirdMtsUtil registers reads the static activity, listener and order. Failures are posted to the
 * main thread before the listener is called.
 */
package com.ralsatec.global.third.mts;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

import ru.appbazar.sdk.api.SdkApiClient;
import ru.appbazar.sdk.api.SdkApiClientCallback;
import ru.appbazar.sdk.api.SdkApiClientDispatcher;
import ru.appbazar.sdk.model.MarketProduct;
import ru.appbazar.sdk.model.MarketProductsFilter;
import ru.appbazar.sdk.model.MarketSubscription;
import ru.appbazar.sdk.model.PurchaseUserParams;

/**
 * MTS（俄罗斯MST支付）的实现
 */
public class ThirdMts extends BaseThird
{
    private static final String TAG = "MTS-Pay";

    private SdkApiClient mSdkApiClient;

    /**
     * Static so ThirdMtsUtil's purchase listener, which holds no reference to this object, can
     * reach the activity; each new instance overwrites it.
     */
    public static Activity mmActivity;

    /**
     * Replaced on every pay call; the purchase listener in ThirdMtsUtil reads whatever value is
     * current when a purchase completes.
     */
    public static OnPayListener mOnPayListener;

    /**
     * Set by startToPay and read by the same purchase listener when it reports the ticket.
     */
    public static OrderResult mOrderResult;

    public ThirdMts(Activity activity) {

        super(activity);

        this.mActivity = activity;

        mmActivity = activity;
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.MTS_PAY;
    }

    @Override
    public void init(Map<String, Object> config) {
        Logger.d(TAG, "init");
    }

    @Override
    public boolean isSessionValid() {
        // Always false; this channel has no login.
        return false;
    }


    @Override
    public void login(OnLoginListener listener)
    {
        // 没有登陆
    }


    @Override
    public void pay(OrderResult orderResult, OnPayListener listener)
    {
        try
        {
            Logger.d(TAG, "pay");

            // Assigned before the client is requested so that failures raised from the callbacks
            // below reach this listener.
            this.mOnPayListener = listener;

            // Both branches start the purchase and then ask ThirdMtsUtil to process pending
            // purchases; only the way the client is obtained differs.
            if(this.mSdkApiClient == null)
            {

                // On first use the purchase starts from the success callback. If the SDK is still
                // connecting, the attempt fails at once and the caller has to call pay again.
                SdkApiClientDispatcher.Companion.get().requestClient(new SdkApiClientCallback() {

                    @Override
                    public void connectInProgress() {
                        Logger.d(TAG, "mts sdk is initializing");
                        payFailed("MTS-SDK is initializing, Please try again later.");
                    }

                    @Override
                    public void success(@NonNull SdkApiClient sdkApiClient) {

                        // 缓存MTS Pay
                        ThirdMts.this.mSdkApiClient = sdkApiClient;

                        // 开始支付
                        startToPay(orderResult);

                        // 异步请求最近的订单信息
                        ThirdMtsUtil.queryPurchasesAsync(mActivity);
                    }

                    @Override
                    public void error(@NonNull Throwable throwable) {
                        Logger.d(TAG, "mts sdk init error:"+throwable.getMessage());

                        payFailed("mts sdk init error:"+throwable.getMessage());
                    }
                });

                // Returning here keeps the purchase from starting twice, because the success
                // callback has already started it.
                return;
            }

            // 开始支付
            this.startToPay(orderResult);

            // 异步请求最近的订单信息
            ThirdMtsUtil.queryPurchasesAsync(mActivity);
        }
        catch (Exception e)
        {
            // Covers only synchronous errors; exceptions on the purchase thread are caught in
            // dispatchPay.
            payFailed(e.getMessage());

            Logger.d(TAG, "pay...ex:" + e.getMessage());
        }
    }

    /**
     * @param orderResult 订单对象
     */
    private void startToPay(OrderResult orderResult)
    {
        Logger.d(TAG, "startToPay");

        this.mOrderResult = orderResult;

        // The product lookups in the two purchase methods are synchronous SDK calls, so they run
        // on a new thread instead of the caller's.
        new Thread(() -> dispatchPay(orderResult)).start();
    }

    /**
     * MTS支付，区分是单次消费，还是连续扣费订阅
     * @param orderResult 订单对象
     */
    private void dispatchPay(OrderResult orderResult)
    {
        // A subscribe value of 0 buys a one-time product and 1 a subscription; any other value
        // does nothing, and no callback fires.
        try
        {
            // 单次消费订单
            if(orderResult.getSubscribe() == 0)
            {
                this.payCommonProduct(orderResult);
            }
            else if (orderResult.getSubscribe() == 1)
            {
                // 连续订阅
                this.paySubscribeProduct(orderResult);
            }
        }
        catch (Exception e)
        {
            payFailed(e.getMessage());

            Logger.d(TAG, "pay...ex:" + e.getMessage());
        }
    }

    /**
     * 单次消费
     * @param orderResult
     */
    private void payCommonProduct(OrderResult orderResult)
    {
        Logger.d(TAG, "payCommonProduct");

        String productId = orderResult.getGoodsId();

        List<String> skuIds = new ArrayList<>();
        // The filter holds just this one goods ID, and only the first product returned is bought.
        skuIds.add(productId);

        // 查询商品
        MarketProductsFilter requestParams = new MarketProductsFilter(skuIds);

        Logger.d(TAG, "getMarketProductsSync");

        MarketProduct[] productDetails = this.mSdkApiClient.getMarketProductsSync(requestParams);

        // An empty lookup, such as a goods ID the store does not know, is reported as a failure
        // and stops the purchase.
        if (productDetails.length == 0)
        {
            Logger.d(TAG, "mst pay failed:No product found");

            payFailed("mst pay failed:No product found");

            return;
        }

        Logger.d(TAG, "startBuyingProductActivityForResult");

        Logger.d(TAG, "product:" + productDetails[0].toString());

        // The extra carries the order number and the subscribe flag, e.g.
        // {"hgOrderNum":"A1","subscribe":0}; a failed put is ignored and leaves fewer fields.
        JSONObject obj = new JSONObject();

        try
        {
            obj.put("hgOrderNum", orderResult.getHgOrderNum());
            obj.put("subscribe", orderResult.getSubscribe());
        }catch (Exception e) {}

        // The order number goes in as the first user parameter, and ThirdMtsUtil.getHgOrderNum
        // reads the order number back from completed purchases.
        PurchaseUserParams purchaseParams = new PurchaseUserParams(orderResult.getHgOrderNum(), obj.toString());

        // Only errors come back through this callback; a finished purchase is delivered to the
        // listener registered in ThirdMtsUtil.initMtsSdk.
        mSdkApiClient.startBuyingProductActivityForResult(productDetails[0], purchaseParams, this::onCommonProductPayError);
    }


    private Unit onCommonProductPayError(Throwable e)
    {
        // Posts the failure to the main thread and returns null because the Kotlin callback
        // expects a Unit result.
        Logger.d(TAG, "MST payment:" + e.getMessage());

        this.payFailed(("MST payment:" + e.getMessage()));

        return null;
    }

    /**
     * 连续订阅
     * @param orderResult
     */
    private void paySubscribeProduct(OrderResult orderResult)
    {
        Logger.d(TAG, "paySubscribeProduct");

        String productId = orderResult.getGoodsId();

        List<String> skuIds = new ArrayList<>();
        skuIds.add(productId);

        // 查询商品
        MarketProductsFilter requestParams = new MarketProductsFilter(skuIds);

        Logger.d(TAG, "getMarketProductsSync");

        // Same flow as payCommonProduct, except that the lookup and the purchase screen use the
        // SDK's subscription calls.
        MarketSubscription[] productDetails = this.mSdkApiClient.getSubscriptionsSync(requestParams);

        if (productDetails.length == 0)
        {
            Logger.d(TAG, "mst pay failed:No product found");

            payFailed("mst pay failed:No product found");

            return;
        }

        Logger.d(TAG, "startBuyingSubscriptionActivityForResult");

        Logger.d(TAG, "product:" + productDetails[0].toString());

        JSONObject obj = new JSONObject();

        try
        {
            obj.put("hgOrderNum", orderResult.getHgOrderNum());
            obj.put("subscribe", orderResult.getSubscribe());
        }catch (Exception e) {}


        PurchaseUserParams purchaseParams = new PurchaseUserParams(orderResult.getHgOrderNum(), obj.toString());

        mSdkApiClient.startBuyingSubscriptionActivityForResult(productDetails[0], purchaseParams, this::onSubscriptionPayError);
    }

    private Unit onSubscriptionPayError(Throwable e)
    {
        Logger.d(TAG, "MST payment:" + e.getMessage());

        this.payFailed(("MST payment:" + e.getMessage()));

        return null;
    }

    /**
     * 支付成功
     * @param paymentResult 支付结果
     */
    private void paySucceed(PayResult paymentResult)
    {
        // Posts to the main thread, because results can arrive on SDK or worker threads.
        CommonUtils.runOnMainThread(this.mActivity, () -> {

            this.notifyPaySucceed(paymentResult);
        });
    }

    /**
     * @param paymentResult 支付结果
     */
    private void notifyPaySucceed(PayResult paymentResult)
    {
        if(this.mOnPayListener != null)
        {
            this.mOnPayListener.onPaySucceed(this.getChannel(), paymentResult);
        }

    }


    /**
     * 支付取消
     * @param error 错误信息
     */
    private void payCanceled(String error)
    {
        CommonUtils.runOnMainThread(mActivity,  () -> {

            this.notifyPayCancel();
        });
    }

    /**
     * notify pay cancel
     */
    private void notifyPayCancel()
    {
        if(this.mOnPayListener != null)
        {
            this.mOnPayListener.onPayCancel(this.getChannel());
        }
    }

    /**
     * 支付失败
     * @param error 错误信息
     */
    private void payFailed(String error)
    {
        // Called from SDK callbacks and from the purchase thread; posting keeps every listener
        // call on the main thread.
        CommonUtils.runOnMainThread(mActivity,  () -> notifyPayFailed(error));
    }


    /**
     * notify pay failed
     * @param error
     */
    private void notifyPayFailed(String error)
    {
        // With a null listener, the failure is dropped with no other trace than earlier logs.
        if(this.mOnPayListener != null)
        {
            this.mOnPayListener.onPayFailed((this.getChannel()), error);
        }
    }
}
