/*
 * Runs a third-party payment for an order already created on the server, without a content view of
 * its own (id 0). setParams must run before startPay, because startPay fills and sends the
 * OrderResult read from the "result" param. The channel answers through the OnPayListener methods.
 * Each logs the outcome for analytics, dismisses the progress shown in startPay and finishes the
 * layout: -1 on cancel, -2 with the error text on failure, or success with the order number,
 * amount and currency taken from the feedback.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.service.OrderFeedbackManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.CryptoUtils;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

public class PayMTSLayout extends BaseLayout implements OnPayListener {

    public OrderResult orderResult;

    public PayMTSLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        super.setParams(params);
        Logger.d("PayOneStoreLayout...initData");
        orderResult = (OrderResult) getParam("result");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void startPay() {
        super.startPay();

        Logger.d("PayOneStoreLayout...showAfter");
        showProgress();
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        orderResult.setGameUserId(orderInfo.getGameUserId());
        // Only the value 1 turns the promotion on; 0 or any other value passes false.
        orderResult.setPromotionApplicable(orderInfo.getPromotionApplicable() == 1);
        // This layout is the listener, so the outcome arrives in one of the three callbacks below.
        ThirdController.payThird(activity, ThirdChannel.MTS_PAY, orderResult, this);
    }

    @Override
    public void onPayCancel(ThirdChannel channel) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                channel.getTag(), "0", "cancel");
        dismissProgress();
        finishWithResult(-1, null);
    }

    @Override
    public void onPayFailed(ThirdChannel channel, String err) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                channel.getTag(), "0", err);
        dismissProgress();
        finishWithResult(-2, err);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult feedback) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                channel.getTag(), "1", "success");
        dismissProgress();
        finishWithSuccess(feedback.getHgOrderNum(), feedback.getAmount(), feedback.getCurrency());
        // Called after finishWithSuccess, so the success result is issued before the record is
        // stored.
        saveOrderToPrefs(orderInfo, feedback);
    }

    /**
     * Stores the feedback JSON, signed with OrderFeedbackManager.decryptKey, in shared preferences
     * under a key built from the order number; the local string orderInfo hides the inherited
     * field of that name.
     */
    public final void saveOrderToPrefs(OrderInfo info, PayResult feedback) {
        String orderInfo = OrderFeedbackManager.buildFeedbackJson(info, feedback);
        ConfigUtil.writeConfig2SharedPreferences(activity,
                OrderFeedbackManager.getConfigKey(feedback.getHgOrderNum()),
                CryptoUtils.encodeSigned(orderInfo, OrderFeedbackManager.decryptKey));
    }

}
