/*
 * Runs a payment through a third-party channel and shows no view of its own. `setParams` takes the
 * `OrderResult` stored under "result". `startPay` shows the loading dialog and passes the order to
 * `ThirdController.payThird`, with this layout as the listener. One of the three `OnPayListener`
 * callbacks then ends the flow: it reports the outcome to `DataAnalyzeUtils`, then either finishes
 * with an error code or reports success through `Global` and closes every layout. `setParams` must
 * run before `startPay`, because `startPay` dereferences `orderResult`.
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

public class PayVivoLayout extends BaseLayout implements OnPayListener {

    public OrderResult orderResult;

    public PayVivoLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewId() {
        // A zero id means nothing is meant to be inflated; `BaseLayout.getContentView` catches any
        // inflation exception and leaves the content area empty.
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        super.setParams(params);
        orderResult = getParam("result");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void startPay() {
        super.startPay();
        showProgress();
        // Copies the backend order number into the custom message before the order is handed to
        // the channel.
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        // The outcome arrives later through this object's `onPayCancel`, `onPayFailed` or
        // `onPaySucceed`.
        ThirdController.payThird(activity, ThirdChannel.VIVO, orderResult, this);
    }


    @Override
    public void onPayCancel(ThirdChannel channel) {
        // The flag "0" marks an unsuccessful outcome and "1" a success; the last string is the
        // reason sent to analytics.
        DataAnalyzeUtils.thirdPayResult(activity,orderResult,orderInfo,channel.getTag(), "0","cancel");
        Logger.d("hgsdk", "PayVivoLayout onPayCancel");
        dismissProgress();
        // Cancellation reports code -1, which keeps it apart from the -2 used for failure below.
        finishWithResult(-1, null);
    }

    @Override
    public void onPayFailed(ThirdChannel channel, String errMsg) {
        DataAnalyzeUtils.thirdPayResult(activity,orderResult,orderInfo,channel.getTag(), "0",errMsg);
        Logger.d("hgsdk", "PayVivoLayout onPayFailed err:" + errMsg);
        dismissProgress();
        finishWithResult(-2, errMsg);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult feedback) {
        DataAnalyzeUtils.thirdPayResult(activity,orderResult,orderInfo,channel.getTag(), "1","success");
        Logger.d("hgsdk", "PayVivoLayout onPaySucceed feedback.getHgOrderNum():" + feedback.getHgOrderNum());
        // Sends result code 1 with the order number; `finishWithSuccess` below also calls
        // `noticePaySuccess`, so both notifications go out.
        Global.getInstance().noticePayResult(1, feedback.getHgOrderNum());
        int order = Global.getInstance().getLoginResult().getUserType();
        // For a tourist user, only the first success (while `isPoint` is still 0) writes `isPoint`
        // and `ispay` as 1; later payments skip both writes.
        if (order == ThirdChannel.TOURIST.getValueInt()){
            if (ConfigUtil.readConfigFromSharedPreferences(activity, "isPoint", 0) == 0){
                ConfigUtil.writeConfig2SharedPreferences(activity, "isPoint", 1);
                ConfigUtil.writeConfig2SharedPreferences(activity,"ispay",1);
            }
        }
        finishWithSuccess(feedback.getHgOrderNum(),feedback.getAmount(),feedback.getCurrency());
    }

}
