/*
 * Bridges a store billing purchase manager into the SDK's channel payment interface. The pay
 * method records the order and listener, checks that a public key is configured and that a fixed
 * package is installed, then builds a PurchaseManager that calls back into this class. If the
 * manager reports that login or a module update is needed, the flow runs, reconnects and queries
 * purchases again. Each returned purchase goes through a signature check, then server receipt
 * verification, then consumption; only a finished consume reports success. Every failure goes
 * through payFailed, and the listener and order always come from the latest pay call.
 */
package com.ralsatec.global.third.onestore;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseData;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.List;
import java.util.Map;

public class ThirdOneStore extends BaseThird implements PurchaseManager.CallBack {
    private static final String TAG = "hgsdk.plugin." + ThirdOneStore.class.getSimpleName();
    /**
     * Decides in onReceiptVerified whether a verified purchase is consumed; only PAY_TYPE_IN_APP
     * (0) triggers consumeAsync.
     */
    private static final int PAY_TYPE_SUBS = 1;
    private static final int PAY_TYPE_IN_APP = 0;
    /**
     * Set only by init from the ONE_STORE_PUBLIC_KEY entry; pay refuses to start while it is null
     * or empty.
     */
    private String base64PublicKey;
    private PurchaseManager mPurchaseManager;
    /**
     * Overwritten by each pay call; receipt verification and the PayResult amount, order number
     * and currency all read it, so a second pay before the first finishes changes what the first
     * reports.
     */
    private OrderResult mOrderResult;
    private OnPayListener mPayListener;


    public ThirdOneStore(Activity activity) {
        super(activity);
    }

    /**
     * Passed to startConnection after a successful login, so purchases are queried again only once
     * the connection is set up.
     */
    private void queryPurchasesAfterLogin() {
        onPurchaseClientSetupFinished();
        mPurchaseManager.queryPurchasesAsync();
    }

    @Override
    public void login(OnLoginListener listener) {
    }

    @Override
    public void init(Map<String, Object> params) {
        Logger.d(TAG, "init");
        // A null map leaves any earlier key in place instead of clearing it.
        if (params != null) {
            base64PublicKey = (String) params.get("ONE_STORE_PUBLIC_KEY");
        }
    }

    /**
     * On success the purchase client connects again before querying; on failure the pay listener
     * gets "login fail".
     */
    private void onLoginResult(IapResult result) {
        if (result.isSuccess()) {
            mPurchaseManager.startConnection(this::queryPurchasesAfterLogin);
        } else {
            String errorMsg = "launchLoginFlow() got an error response code: " + result.getResponseCode() + ",msg:" + result.getMessage();
            Logger.w(TAG, errorMsg);
            payFailed("launchLoginFlow", "login fail");
        }
    }

    /**
     * Receives the server's verdict; any string other than "success", such as an error text, is
     * reported as a failed ticket and a pay failure.
     */
    private void onReceiptVerified(PurchaseData purchaseData, int payType, String result) {
        if (result.equals("success")) {
            DataAnalyzeUtils.getTicketFromServer(mActivity, mOrderResult, null, purchaseData.getOrderId(), purchaseData.getOriginalJson(),
                    "OneStore", "1", "success");
            if (payType == PAY_TYPE_IN_APP) {
                // 一次性商品, 需要调用消费
                mPurchaseManager.consumeAsync(purchaseData);
            }
        } else {
            DataAnalyzeUtils.getTicketFromServer(mActivity, mOrderResult, null, purchaseData.getOrderId(), purchaseData.getOriginalJson(),
                    "OneStore", "0", result);
            payFailed("notifyOrder", "verify receipt fail");
        }
    }

    @Override
    public void onPurchaseClientSetupFinished() {
    }

    @Override
    public void onPurchaseUpdated(List<PurchaseData> purchases) {
        // A purchase that fails the check sends its own failure, so a list with two bad purchases
        // notifies the listener twice.
        for (PurchaseData purchaseData : purchases) {
            if (AppSecurity.verifyPurchase(purchaseData.getOriginalJson(), purchaseData.getSignature())) {
                notifyOrder(purchaseData, PAY_TYPE_IN_APP);
            } else {
                payFailed("onPurchaseUpdated", "verifyPurchase fail");
            }
        }
    }

    /**
     * The null check covers callbacks that arrive before any pay call has set a listener.
     */
    private void notifyPayFailed(String errorMsg) {
        if (mPayListener != null) {
            mPayListener.onPayFailed(getChannel(), errorMsg);
        }
    }

    private void notifyPaySucceed(PayResult result) {
        if (mPayListener != null) {
            mPayListener.onPaySucceed(getChannel(), result);
        }
    }

    private void queryPurchasesAfterInstall() {
        onPurchaseClientSetupFinished();
        mPurchaseManager.queryPurchasesAsync();
    }

    private void launchLoginFlow() {
        Logger.d(TAG, "launchLoginFlow");
        mPurchaseManager.launchLoginFlow(this::onLoginResult);
    }

    private void onUpdateOrInstallResult(IapResult result) {
        if (result.isSuccess()) {
            mPurchaseManager.startConnection(this::queryPurchasesAfterInstall);
        } else {
            String errorMsg = "launchUpdateOrInstall() got an error response code: " + result.getResponseCode();
            Logger.w(TAG, errorMsg);
            payFailed("updateOrInstallPaymentModule", "updateOrInstallPaymentModule fail");
        }
    }

    /**
     * Logs the SDK-side ticket first, then hands the purchase to server verification, whose
     * asynchronous answer arrives in onReceiptVerified.
     */
    private void notifyOrder(PurchaseData purchaseData, int payType) {
        DataAnalyzeUtils.getTicketFromSDK(mActivity, purchaseData.getOrderId(), purchaseData.getOriginalJson(), mOrderResult, null, "OneStore Pay");
        ThirdOneStoreUtil.handleNotifyOrder(mActivity, purchaseData, mOrderResult, result -> onReceiptVerified(purchaseData, payType, result));
    }

    /**
     * Logs the step, but only the reason reaches the listener, posted to the main thread so
     * listener code may touch UI.
     */
    private void payFailed(String step, String reason) {
        Logger.d(TAG, step + " error: " + reason);
        CommonUtils.runOnMainThread(mActivity, () -> notifyPayFailed(reason));
    }

    private void paySucceed(PayResult result) {
        Logger.d(TAG, "paySucceed");
        CommonUtils.runOnMainThread(mActivity, () -> notifyPaySucceed(result));
    }

    @Override
    public void pay(OrderResult orderResult, OnPayListener payListener) {
        // Any exception while checking or building the manager becomes a pay failure instead of
        // propagating to the caller.
        try {
            Logger.d(TAG, "pay");
            mPayListener = payListener;
            mOrderResult = orderResult;
            // Without the key, AppSecurity-style signature checks cannot work, so the flow stops
            // before creating a manager.
            if (TextUtils.isEmpty(base64PublicKey)) {
                payFailed("pay", "64 pk is empty");
                return;
            }
            // If the package with this fixed name is not installed, a localized toast is shown and
            // the pay fails; no manager is created.
            if (!CommonUtils.isContainPkgName(mActivity, "com.skt.skaf.A000Z00040")) {
                CommonUtils.showToast(mActivity, SdkErrorCode.PAY_ONESTORE_PROMPT.getLocalizedTip(mActivity), Toast.LENGTH_LONG);
                payFailed("pay", "please install onestore client first");
                return;
            }
            // The purchase steps start from this manager's callbacks; a new manager replaces the
            // old one on each pay without destroying it.
            mPurchaseManager = new PurchaseManager(mActivity, base64PublicKey, orderResult, this);
        } catch (Exception ex) {
            payFailed("pay", "pay...ex:" + ex.getMessage());
        }
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.ONE_STORE;
    }

    /**
     * Assumes pay has already created mPurchaseManager; it is only reached through the manager's
     * onNeedUpdate callback.
     */
    private void updateOrInstallPaymentModule() {
        Logger.d(TAG, "updateOrInstallPaymentModule");
        mPurchaseManager.launchUpdateOrInstall(this::onUpdateOrInstallResult);
    }


    @Override
    public void onError(String errMsg) {
        payFailed("onError",errMsg);
    }


    @Override
    public void onNeedLogin() {
        launchLoginFlow();
    }

    @Override
    public void onNeedUpdate() {
        updateOrInstallPaymentModule();
    }


    @Override
    public void onAcknowledgeFinished(PurchaseData purchaseData, IapResult result) {
    }

    /**
     * Reached only for consumed in-app purchases; success builds the result from the purchase data
     * plus the current order.
     */
    @Override
    public void onConsumeFinished(PurchaseData purchaseData, IapResult result) {
        if (result.isSuccess()) {
            PayResult payResult = new PayResult();
            // Status 0 marks success; the original JSON and signature are passed on so the caller
            // can check them again.
            payResult.setStatus(0).setSignature(purchaseData.getSignature())
                    .setData(purchaseData.getOriginalJson())
                    .setAmount(mOrderResult.getAmount())
                    .setHgOrderNum(mOrderResult.getHgOrderNum())
                    .setCurrency(mOrderResult.getCurrency());
            Logger.d("doConsume consumeAsync success");
            paySucceed(payResult);
        } else {
            payFailed("onConsumeFinished",
                    "responseCode:" + result.getResponseCode() + ",msg:" + result.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPurchaseManager exists only after a pay call got past its checks, so destroying before
        // any payment is skipped.
        if (mPurchaseManager != null) {
            mPurchaseManager.destroy();
        }
    }
}
