/*
 * Runs a third-party payment for an order already created on the server, with neither content view
 * nor toolbar (both ids are 0). setParams must supply the OrderResult under "result" before
 * startPay stores the order number as its custom message and starts the channel with this layout
 * as listener. Cancel and failure log analytics, dismiss progress and finish with -1 or with -2
 * and the error text. Success also tells Global about the payment and sets preference flags for a
 * tourist user before finishing.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

/**
 * oppo充值页面
 */
public class PayOppoLayout extends BaseLayout implements OnPayListener {

    public OrderResult orderResult;

    public PayOppoLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        super.setParams(params);
        orderResult = (OrderResult) getParam("result");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void startPay() {
        super.startPay();
        showProgress();
        // Only the custom message is set; the game user id and promotion flag are not copied from
        // orderInfo here.
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        ThirdController.payThird(activity, ThirdChannel.OPPO, orderResult, this);
    }

    @Override
    public void onPayCancel(ThirdChannel channel) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                channel.getTag(), "0", "cancel");
        Logger.d("hgsdk", "PayOppoLayout onPayCancel");
        dismissProgress();
        finishWithResult(-1, null);
    }

    @Override
    public void onPayFailed(ThirdChannel channel, String err) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                channel.getTag(), "0", err);
        Logger.d("hgsdk", "PayOppoLayout onPayFailed err:" + err);
        dismissProgress();
        finishWithResult(-2, err);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult feedback) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                channel.getTag(), "1", "success");
        Logger.d("hgsdk", "PayOppoLayout onPaySucceed feedback.getHgOrderNum():" + feedback.getHgOrderNum());
        // Status 1 and the order number reach Global before any flags are written or the layout
        // finishes.
        Global.getInstance().noticePayResult(1, feedback.getHgOrderNum());

        // The first successful payment of a tourist login also sets "isPoint" (and "ispay"), so
        // this happens once; every payment then finishes with success.
        if (Global.getInstance().getLoginResult().getUserType() == ThirdChannel.TOURIST.getValueInt() &&
                ConfigUtil.readConfigFromSharedPreferences(activity, "isPoint", 0) == 0) {
            ConfigUtil.writeConfig2SharedPreferences(activity, "isPoint", 1);
            ConfigUtil.writeConfig2SharedPreferences(activity, "ispay", 1);
        }
        finishWithSuccess(feedback.getHgOrderNum(), feedback.getAmount(), feedback.getCurrency());
    }
}
