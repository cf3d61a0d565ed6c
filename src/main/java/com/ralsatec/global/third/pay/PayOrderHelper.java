/*
 * Places an order with the server for a chosen channel, then opens the matching payment screen.
 * tryOrder gets the endpoint, result class and request parameters from PayTypeHelper by channel
 * type, and posts them. Both callbacks record analytics, then pass control to notifyOrderSuccess
 * or notifyOrderFail. notifyOrderSuccess requires code 0 and maps the pay type to a layout; the
 * MyCard family instead goes to a web layout fed with the server's URLs. The listener gets 0 on
 * success and -2 on every failure path.
 */
package com.ralsatec.global.third.pay;

import android.app.Activity;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.domain.OrderInfo2;
import com.ralsatec.global.h.c.stack.LayoutStackManager;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.ui.layout.PayBazaarLayout;
import com.ralsatec.global.ui.layout.PayGoogleLayout;
import com.ralsatec.global.ui.layout.PayHmsLayout;
import com.ralsatec.global.ui.layout.PayMTSLayout;
import com.ralsatec.global.ui.layout.PayMoreLayout;
import com.ralsatec.global.ui.layout.PayOneStoreLayout;
import com.ralsatec.global.ui.layout.PayOppoLayout;
import com.ralsatec.global.ui.layout.PayVivoLayout;
import com.ralsatec.global.ui.layout.PayWebLayout;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;

public class PayOrderHelper {

    /**
     * Within this class result is 0 on success and -2 on any failure; resultData carries the error
     * message, or null.
     */
    public interface OnOrderListener {
        /**
         * 功能描述：支付回调
         *
         * @param result:     结果
         * @param resultData: 错误信息
         */
        void onResult(int result, String resultData);

    }

    /**
     * 向服务器发送下单请求
     */
    public static void tryOrder(final Activity mContext, final PayChannel channel, final OrderInfo info, final OnOrderListener listener) {
        // For a PayChannelTree this is the selected child's type, or the parent type when nothing
        // is selected.
        final ServerAddresses.Endpoint action = PayTypeHelper.getChargeAction(channel.getType());
        Class<? extends BaseResult> clazz = PayTypeHelper.getChargeResultClass(channel.getType());
        HashMap<String, Object> params = PayTypeHelper.getRequestParams(channel, info);
        String err = null;
        try {
            DataAnalyzeUtils.getOrderInfo(mContext, null, info, channel.getType().getDefName());
            // A fresh instance of the type-specific result class is handed to the HTTP layer
            // through getResponseResultObject; reflection errors skip the request and fall through
            // to notifyOrderFail below.
            final BaseResult result = clazz.newInstance();
            RequestHelper.post(mContext, action.getFullUrl(), params, new ResponseCallback<BaseResult>() {
                @Override
                public BaseResult getResponseResultObject() {
                    return result;
                }

                @Override
                public void onFailure(int statusCode, String err) {
                    // MyCard types return an OrderInfo2 and all others an OrderResult; this
                    // cast list must match the result class chosen above.
                    switch (channel.getPayChannel().getType()) {
                        case MY_CARD:
                        case MYCARDBILLING_ZH839:// 中華支付行動電話帳單
                        case MYCARDBILLING_SNDH:// 中華支付市內電話帳單
                        case MYCARDBILLING_TGD:// 台灣大哥大電信
                        case MYCARDBILLING_YT:// 亞太電信
                        case MYCARDBILLING_WB:// 台灣之星
                        case MYCARDBILLING_YC:// 遠傳電信
                        case MYCARDPOINT:// MyCard會員扣點
                        case MYCARDINGAME:// MyCard點卡儲值
                            // The analytics record on failure uses the empty prototype result,
                            // with status "0" and the HTTP error text.
                            DataAnalyzeUtils.generateOrderResult(mContext, (OrderInfo2)result, info, channel.getType().getDefName(), "0", err);
                            break;
                        default:
                            DataAnalyzeUtils.generateOrderResult(mContext, (OrderResult)result, info, channel.getType().getDefName(), "0", err);
                            break;
                    }
                    Logger.d("tryOrder onFailure statusCode=" + statusCode + ", err=" + err);
                    notifyOrderFail(mContext, -2, err, listener);
                }

                @Override
                public void onSuccess(BaseResult result1, boolean data) {
                    switch (channel.getPayChannel().getType()) {
                        case MY_CARD:
                        case MYCARDBILLING_ZH839:// 中華支付行動電話帳單
                        case MYCARDBILLING_SNDH:// 中華支付市內電話帳單
                        case MYCARDBILLING_TGD:// 台灣大哥大電信
                        case MYCARDBILLING_YT:// 亞太電信
                        case MYCARDBILLING_WB:// 台灣之星
                        case MYCARDBILLING_YC:// 遠傳電信
                        case MYCARDPOINT:// MyCard會員扣點
                        case MYCARDINGAME:// MyCard點卡儲值
                            // Status "1" is recorded here even though notifyOrderSuccess may still
                            // reject a non-zero server code.
                            DataAnalyzeUtils.generateOrderResult(mContext, (OrderInfo2)result1, info, channel.getType().getDefName(), "1", "success");
                            break;
                        default:
                            DataAnalyzeUtils.generateOrderResult(mContext, (OrderResult)result1, info, channel.getType().getDefName(), "1", "success");
                            break;
                    }

                    notifyOrderSuccess(mContext, channel, info, listener, result1);
                }

            });
            // The post is asynchronous and its callbacks report the outcome, so returning here
            // keeps the failure call below from firing too.
            return;
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (err == null) {
                err = e.getMessage();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (err == null) {
                err = e.getMessage();
            }
        }
        notifyOrderFail(mContext, -2, err, listener);
    }

    private static void notifyOrderSuccess(final Activity context, PayChannel channel, final OrderInfo info, OnOrderListener listener, BaseResult baseResult) {
        Logger.d("notifyOrderSuccess");
        // A null result or a non-zero server code counts as failure, and the server's message, if
        // any, goes to the listener.
        if (baseResult == null || baseResult.getCode() != 0) {
            Logger.d("notifyOrderSuccess result == null || result.getCode() != 0");

            notifyOrderFail(context, -2, baseResult != null ? baseResult.getMsg() : null, listener);

            return;
        }
        PayType mPayId = channel.getType();
        // Records the hand-off to the third-party payer before any layout is shown.
        DataAnalyzeUtils.callThirdPay(context, mPayId.getDefName());
        Class clazz = null;
        boolean frag = true;
        switch (mPayId) {
            case HMS:
                Logger.d("notifyOrderSuccess...HMS");
                clazz = PayHmsLayout.class;
                break;
            case VIVO:
                Logger.d("notifyOrderSuccess...VIVO");
                clazz = PayVivoLayout.class;
                break;
            case ONE_STORE:
                Logger.d("notifyOrderSuccess...ONE_STORE");
                clazz = PayOneStoreLayout.class;
                break;
            case OPPO:
                Logger.d("notifyOrderSuccess...OPPO");
                clazz = PayOppoLayout.class;
                break;
            case BAZAAR://bazaar支付
                clazz = PayBazaarLayout.class;
                break;
            case MTS_PAY://mts支付
                clazz = PayMTSLayout.class;
                break;
            case MORE:
                clazz = PayMoreLayout.class;
                break;
            case GOOGLE_PLAY:
                Logger.d("notifyOrderSuccess...GOOGLE_PLAY");
                clazz = PayGoogleLayout.class;
                break;
            case MY_CARD:
            case MYCARDBILLING_ZH839:// 中華支付行動電話帳單
            case MYCARDBILLING_SNDH:// 中華支付市內電話帳單
            case MYCARDBILLING_TGD:// 台灣大哥大電信
            case MYCARDBILLING_YT:// 亞太電信
            case MYCARDBILLING_WB:// 台灣之星
            case MYCARDBILLING_YC:// 遠傳電信
            case MYCARDPOINT:// MyCard會員扣點
            case MYCARDINGAME:// MyCard點卡儲值
                // MyCard types open PayWebLayout at once with the order and callback URLs and
                // leave clazz null, so the generic layout branch below is skipped.
                OrderInfo2 result2 = (OrderInfo2) baseResult;
                LayoutStackManager.ParamMap<String, Object> params = LayoutStackManager.createParamMap();
                params.put("data", info);
                params.put("url", result2.getOrderUrl());
                params.put("url_guard", result2.getCallbackUrl());
                params.put("url_failed", result2.getFailedCallbackUrl());
                params.put("hgOrderNum", result2.getHgOrderNum());
                params.put("amount", result2.getAmount());
                params.put("currency", result2.getCurrency());
                LayoutStackManager.showLayoutWithOptions(context, PayWebLayout.class, params, true);
                break;
            default:
                // Unlisted types, including __MAX__, fail and return before any analytics or
                // success callback.
                notifyOrderFail(context, -2, "Unsupport pay channel!", listener);
                return;
        }
        if (clazz != null) {
            // Every layout class above receives an OrderResult, matching the result class chosen
            // for those types in tryOrder.
            OrderResult result = (OrderResult) baseResult;
            LayoutStackManager.ParamMap<String, Object> params = LayoutStackManager.createParamMap();
            params.put("data", info);
            params.put("result", result);
            LayoutStackManager.showLayoutWithOptions(context, clazz, params, frag);
        }
        // Errors while recording analytics are swallowed so the listener still gets its success
        // callback.
        try {
            if (baseResult instanceof OrderResult) {
                DataAnalyzeUtils.generateOrderToPay(context, (OrderResult) baseResult, info, mPayId.getDefName(), "1", "success");
            } else {
                OrderInfo2 result = (OrderInfo2) baseResult;
                DataAnalyzeUtils.generateOrderToPay(context, result, info, mPayId.getDefName(), "1", "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onResult(0, null);
        }
    }


    private static void notifyOrderFail(Activity context, int result, String data, OnOrderListener listener) {
        Logger.d("notifyOrderFail");
        // Every failure is logged as a pay error with its message before the listener is told.
        DataAnalyzeUtils.payError(context, "g_p_notifyOrderFail", data);
        if (listener != null) {
            listener.onResult(result, data);
        }


    }

}
