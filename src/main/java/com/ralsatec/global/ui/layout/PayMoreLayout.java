/*
 * Opens the payment page for an order whose URL comes in the OrderResult from the "result" param,
 * then finishes the layout with the outcome. An empty URL finishes at once with -2. A URL starting
 * with "globalultra" is launched through PayUtils.launchOsp and sets waitingResult, so the next
 * onResume asks for the order status through checkOrderStatus. Any other URL is shown in a web
 * dialog that receives this layout as its pay listener. Outcomes are logged for analytics under
 * the name of PayType.MORE rather than a channel tag.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.listener.IStatusListener;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.third.pay.PayType;
import com.ralsatec.global.ui.dialog.XsollaWebDialog;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.PayUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayMoreLayout extends BaseLayout implements OnPayListener {

    public OrderResult orderResult;
    /**
     * True only between launching a "globalultra" URL and the next onResume; start and resume both
     * clear it, so one launch leads to at most one status check.
     */
    public final AtomicBoolean waitingResult = new AtomicBoolean(false);

    public PayMoreLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewId() {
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

        // Clears a flag left by an earlier start that never reached a resume.
        waitingResult.compareAndSet(true, false);
        String orderUrl = orderResult.getOrderUrl();
        if (TextUtils.isEmpty(orderUrl)) {
            finishWithResult(-2, "url..is..null");
            return;
        }

        if (orderUrl.startsWith("globalultra")) {
            // Set before launching, so the resume that follows the launched page triggers the
            // status check.
            waitingResult.compareAndSet(false, true);
            PayUtils.launchOsp(activity, Uri.parse(orderUrl), this);
        } else {
            DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
            params.with("pay_listener", this);
            params.with("key_overlay", true);
            params.with("xsollaUrl", orderResult.getOrderUrl());
            params.with("order_result", orderResult);
            DialogManager.showDialogWithDelay(activity, XsollaWebDialog.class, params, true);
        }
    }

    @Override
    public void onPayCancel(ThirdChannel channel) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                PayType.MORE.getDefName(), "0", "cancel");
        finishWithResult(-1, null);
    }

    @Override
    public void onPayFailed(ThirdChannel channel, String err) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                PayType.MORE.getDefName(), "0", err);
        finishWithResult(-2, err);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult feedback) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                PayType.MORE.getDefName(), "1", "success");
        // The reported order number, amount and currency come from orderResult; the PayResult
        // feedback is not read.
        finishWithSuccess(orderResult.getHgOrderNum(),
                orderResult.getAmount(), orderResult.getCurrency());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waitingResult.get()) {
            // Cleared before the check so that later resumes do not query the order again.
            waitingResult.compareAndSet(true, false);
            checkOrderStatus();
        }
    }

    /**
     * Shows progress while CommonUtils.checkOrderStatus runs; both answers dismiss it first, then
     * success finishes with the orderResult values and failure finishes with -2 and the returned
     * message.
     */
    public final void checkOrderStatus() {
        showProgress();
        CommonUtils.checkOrderStatus(activity,
                orderResult, new IStatusListener() {
                    @Override
                    public void onSuccess() {
                        dismissProgress();
                        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                                PayType.MORE.getDefName(), "1", "success");
                        finishWithSuccess(orderResult.getHgOrderNum(),
                                orderResult.getAmount(), orderResult.getCurrency());
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissProgress();
                        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo,
                                PayType.MORE.getDefName(), "0", msg);
                        finishWithResult(-2, msg);
                    }
                });
    }
}
