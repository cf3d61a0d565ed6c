/*
 * Runs a third-party payment for an order already created on the server, with no content view (id
 * 0). The OrderResult comes from the "result" param in setParams, so setParams must run before
 * startPay. startPay copies the order number, game user id and promotion flag into it and starts
 * the channel with this layout as listener. Each callback logs analytics, dismisses progress and
 * finishes: -1 on cancel, -2 with the error on failure. On success the layout finishes with the
 * feedback's order values and then saves a signed copy of the feedback.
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

/**
 * OneStore charge layout
 */
public class PayOneStoreLayout extends BaseLayout implements OnPayListener {

    public OrderResult orderResult;

    public PayOneStoreLayout(Activity activity) {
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
        // A promotion value of 1 gives true; any other value, 0 included, gives false.
        orderResult.setPromotionApplicable(orderInfo.getPromotionApplicable() == 1);
        ThirdController.payThird(activity, ThirdChannel.ONE_STORE, orderResult, this);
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
        // Runs after finishWithSuccess, so the saved record follows the delivered result.
        saveOrderInfo(orderInfo, feedback);
    }

    /**
     * Builds feedback JSON from the order info and result, signs it with
     * OrderFeedbackManager.decryptKey and writes it to shared preferences under the order number's
     * key; the local orderInfo string hides the inherited field.
     */
    public final void saveOrderInfo(OrderInfo info, PayResult feedback) {
        String orderInfo = OrderFeedbackManager.buildFeedbackJson(info, feedback);
        ConfigUtil.writeConfig2SharedPreferences(activity,
                OrderFeedbackManager.getConfigKey(feedback.getHgOrderNum()),
                CryptoUtils.encodeSigned(orderInfo, OrderFeedbackManager.decryptKey));
    }

}
