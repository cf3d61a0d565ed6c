package com.ralsatec.global.third.onestore;

import android.app.Activity;

import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.utils.Logger;

import java.util.List;

/**
 * OneStore 支付流程: 创建后即连接服务并为订单发起购买, 结果经 CallBack 交给 ThirdOneStore
 */
public class PurchaseManager {
    private static final String TAG = "hgsdk.plugin." + PurchaseManager.class.getSimpleName();
    private static final int PAY_TYPE_SUBS = 1;

    public interface CallBack {
        void onPurchaseClientSetupFinished();

        void onPurchaseUpdated(List<PurchaseData> purchases);

        void onError(String errMsg);

        void onNeedLogin();

        void onNeedUpdate();

        void onAcknowledgeFinished(PurchaseData purchaseData, IapResult result);

        void onConsumeFinished(PurchaseData purchaseData, IapResult result);
    }

    private final Activity mActivity;
    private final OrderResult mOrderResult;
    private final CallBack mCallBack;
    private PurchaseClient mPurchaseClient;

    public PurchaseManager(Activity activity, String base64PublicKey, OrderResult orderResult, CallBack callBack) {
        mActivity = activity;
        mOrderResult = orderResult;
        mCallBack = callBack;
        mPurchaseClient = PurchaseClient.newBuilder(activity)
                .setListener(this::onPurchasesUpdated)
                .setBase64PublicKey(base64PublicKey)
                .build();
        startConnection(() -> {
            mCallBack.onPurchaseClientSetupFinished();
            launchPurchaseFlow();
        });
    }

    private String productType() {
        return mOrderResult.getSubscribe() == PAY_TYPE_SUBS ? PurchaseClient.ProductType.SUBS : PurchaseClient.ProductType.INAPP;
    }

    private void launchPurchaseFlow() {
        Logger.d(TAG, "launchPurchaseFlow goodsId:" + mOrderResult.getGoodsId());
        PurchaseFlowParams params = PurchaseFlowParams.newBuilder()
                .setProductId(mOrderResult.getGoodsId())
                .setProductType(productType())
                .setDeveloperPayload(mOrderResult.getHgOrderNum())
                .build();
        IapResult result = mPurchaseClient.launchPurchaseFlow(mActivity, params);
        if (result != null && !result.isSuccess()) {
            handleError("launchPurchaseFlow", result);
        }
    }

    private void handleError(String step, IapResult result) {
        if (result == null) {
            mCallBack.onError(step + ": null result");
        } else if (result.getResponseCode() == PurchaseClient.ResponseCode.RESULT_NEED_LOGIN) {
            mCallBack.onNeedLogin();
        } else if (result.getResponseCode() == PurchaseClient.ResponseCode.RESULT_NEED_UPDATE) {
            mCallBack.onNeedUpdate();
        } else {
            mCallBack.onError(step + " code:" + result.getResponseCode() + ",msg:" + result.getMessage());
        }
    }

    private void onPurchasesUpdated(IapResult result, List<PurchaseData> purchases) {
        if (result != null && result.isSuccess() && purchases != null) {
            mCallBack.onPurchaseUpdated(purchases);
        } else {
            handleError("onPurchasesUpdated", result);
        }
    }

    public void startConnection(Runnable onConnected) {
        Logger.d(TAG, "startConnection");
        mPurchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult iapResult) {
                if (iapResult != null && iapResult.isSuccess()) {
                    if (onConnected != null) {
                        onConnected.run();
                    }
                } else {
                    handleError("startConnection", iapResult);
                }
            }

            @Override
            public void onServiceDisconnected() {
                Logger.d(TAG, "onServiceDisconnected");
            }
        });
    }

    public void queryPurchasesAsync() {
        mPurchaseClient.queryPurchasesAsync(productType(), (iapResult, purchases) -> {
            if (iapResult != null && iapResult.isSuccess()) {
                if (purchases != null && !purchases.isEmpty()) {
                    mCallBack.onPurchaseUpdated(purchases);
                }
            } else {
                handleError("queryPurchasesAsync", iapResult);
            }
        });
    }

    public void consumeAsync(PurchaseData purchaseData) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseData(purchaseData).build();
        mPurchaseClient.consumeAsync(params, (iapResult, data) -> mCallBack.onConsumeFinished(data != null ? data : purchaseData, iapResult));
    }

    public void launchLoginFlow(IapResultListener listener) {
        mPurchaseClient.launchLoginFlowAsync(mActivity, listener);
    }

    public void launchUpdateOrInstall(IapResultListener listener) {
        mPurchaseClient.launchUpdateOrInstallFlow(mActivity, listener);
    }

    public void destroy() {
        if (mPurchaseClient != null) {
            mPurchaseClient.endConnection();
        }
    }
}
