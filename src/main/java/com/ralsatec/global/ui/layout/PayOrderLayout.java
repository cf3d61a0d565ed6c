/*
 * Places an order with the server for the PayChannel given as the "channel" param, then moves to
 * the layout that pays for that channel type. startPay shows progress and calls requestOrder,
 * which takes the result class, endpoint and request parameters from PayTypeHelper by channel type
 * and posts the request. A reply with code 0 goes to notifyOrderSuccess, which maps the type to a
 * payment layout and forwards the reply. A transport failure, a non-zero code or a result class
 * that cannot be created goes to notifyOrderFail, which finishes with -2.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.OrderInfo2;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.h.c.stack.LayoutStackManager;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.third.pay.PayChannel;
import com.ralsatec.global.third.pay.PayType;
import com.ralsatec.global.third.pay.PayTypeHelper;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建订单的内部页面
 * @deprecated
 */
@Deprecated
public class PayOrderLayout extends BaseLayout {

    public PayChannel payChannel;

    public PayOrderLayout(Activity activity) {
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
        payChannel = (PayChannel) getParam("channel");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void startPay() {
        // super.startPay() is not called; starting only shows progress and requests the order.
        showProgress();
        requestOrder();
    }

    @Override
    public void onViewsReady() {

    }

    public final void requestOrder() {
        Class<? extends BaseResult> resultClass = PayTypeHelper.getChargeResultClass(payChannel.getType());
        ServerAddresses.Endpoint action = PayTypeHelper.getChargeAction(payChannel.getType());
        HashMap<String, Object> params = PayTypeHelper.getRequestParams(this.payChannel, orderInfo);

        try {
            // The reply object is built by reflection through its no-argument constructor, so each
            // class from getChargeResultClass needs an accessible one; otherwise an exception is
            // caught below and the flow ends in notifyOrderFail(-2, null).
            final BaseResult result = resultClass.newInstance();
            RequestHelper.post(activity, action.getFullUrl(), params, new ResponseCallback<BaseResult>() {

                @Override
                public BaseResult getResponseResultObject() {
                    // Hands the request helper the instance created above as the object for the
                    // response.
                    return result;
                }

                @Override
                public void onFailure(int statusCode, String err) {
                    Logger.d("tryOrder onFailure statusCode=" + statusCode + ", err=" + err);
                    notifyOrderFail(-2, err);
                }

                @Override
                public void onSuccess(BaseResult result, boolean resultIsNull) {
                    dismissProgress();
                    notifyOrderSuccess(result);
                }
            });
            // Returning here keeps a started request from also reaching the failure call below.
            return;

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached only when the result class could not be instantiated.
        notifyOrderFail(-2, null);
    }

    public final void notifyOrderSuccess(BaseResult result) {
        Logger.d("notifyOrderSuccess");
        // A null reply fails with an empty message and a non-zero code fails with the reply's
        // message; both end with -2.
        if (result == null || result.getCode() != 0) {
            Logger.d("notifyOrderSuccess result == null || result.getCode() != 0");
            notifyOrderFail(-2, result == null ? "" : result.getMsg());
            return;
        }

        PayType type = payChannel.getType();
        Class<? extends BaseLayout> clazz;
        // The reply itself is forwarded, so the types matched below must reply with an
        // OrderResult, as the cast further down requires.
        Object params = result;
        //根据支付类型获取对应第三方支付或跳转WebView显示
        switch (type) {
            case HMS:
                clazz = PayHmsLayout.class;
                break;
            case ONE_STORE:
                clazz = PayOneStoreLayout.class;
                break;
            case GOOGLE_PLAY:
                clazz = PayGoogleLayout.class;
                break;
            case MTS_PAY:
                clazz = PayMTSLayout.class;
                break;
            case BAZAAR:
                clazz = PayBazaarLayout.class;
                break;
            case MY_CARD:
            case MYCARDBILLING_ZH839:
            case MYCARDBILLING_SNDH:
            case MYCARDBILLING_TGD:
            case MYCARDBILLING_YT:
            case MYCARDBILLING_WB:
            case MYCARDBILLING_YC:
            case MYCARDPOINT:
            case MYCARDINGAME:
                // The cast requires an OrderInfo2 reply for this group; its order URL, success and
                // failure callback URLs, order number, amount and currency go to PayWebLayout.
                OrderInfo2 webOrder = (OrderInfo2) result;
                LayoutStackManager.ParamMap<String, Object> webParams = buildParams();
                webParams.with("url", webOrder.getOrderUrl());
                webParams.with("url_guard", webOrder.getCallbackUrl());
                webParams.with("url_failed", webOrder.getFailedCallbackUrl());
                webParams.with("hgOrderNum", webOrder.getHgOrderNum());
                webParams.with("amount", webOrder.getAmount());
                webParams.with("currency", webOrder.getCurrency());
                navigateTo(PayWebLayout.class, webParams, true);
                return;
            default:
                // Any other type leaves clazz null and only shows a message; progress was already
                // dismissed in onSuccess and the layout is not finished.
                params = null;
                clazz = null;
                break;
        }

        if (clazz != null) {
            LayoutStackManager.ParamMap<String, Object> params_ = buildParams();
            // Stored under "result", the key PayOneStoreLayout and PayMTSLayout read in setParams.
            params_.with("result", (OrderResult) params);
            navigateTo(clazz, params_, true);
        } else {
            showMessage("Unsupport pay channel!");
        }
    }

    /**
     * Dismisses progress and finishes with the given state; every call in this class passes -2.
     */
    public final void notifyOrderFail(int state, String msg) {
        Logger.d("notifyOrderFail");
        dismissProgress();
        finishWithResult(state, msg);
    }
}
