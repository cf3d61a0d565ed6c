/*
 * Runs a Google purchase from start to finish behind a full-screen window. Starting the dialog
 * places a server order built from the OrderInfo "data" argument and passes the returned order to
 * ThirdController. The purchase outcome comes back through the OnPayListener methods. A success is
 * reported to the notify endpoint and saved as a signed record in SharedPreferences, while
 * failures and cancels report -2 or -1 through Global. The same instance is both the pay listener
 * and the loading cancel listener, and each of its result callbacks ends in dismissDialog.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.service.OrderFeedbackManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.CryptoUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;

public class PayDialog extends BaseDialog implements OnPayListener, DialogInterface.OnCancelListener {

    public PayDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 in place of a layout id; what the user sees is the loading indicator that
        // placeOrder shows.
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        // The order is placed inside onStart, so each time onStart runs, a new PAY_ORDER request
        // goes out.
        placeOrder();
    }

    public final void placeOrder() {
        // The dialog itself is the cancel listener, so cancelling the spinner ends in onCancel,
        // which reports -1.
        showLoading(null, true, this);

        // The "data" argument must be an OrderInfo; onPaySucceed reads it again to build the saved
        // record.
        OrderInfo orderInfo = (OrderInfo) getArgument("data");

        HashMap<String, Object> params = new HashMap<>();
        // Needs a logged-in session, because the access token comes from Global's current login
        // result.
        params.put("accessToken", Global.getInstance().getLoginResult().getAccessToken());
        params.put("goodsId", orderInfo.getGoodsId());
        params.put("customMsg", orderInfo.getCustomMsg());
        params.put("cpOrder", orderInfo.getCpOrder());
        params.put("roleId", orderInfo.getRoleId());
        params.put("serverId", orderInfo.getServerId());
        params.put("roleName", orderInfo.getRoleName());
        params.put("serverName", orderInfo.getServerName());
        params.put("callbackUrl", orderInfo.getCallbackUrl());
        RequestHelper
                .post(activity, ServerAddresses.Endpoint.PAY_ORDER.getFullUrl(), params, new ResponseCallback<OrderResult>() {
                    @Override
                    public OrderResult getResponseResultObject() {
                        return new OrderResult();
                    }

                    @Override
                    public void onSuccess(OrderResult result, boolean isSignatureCorrect) {
                        Logger.d("PlaceOrder onSuccess result=" + result.getGoodsId());

                        // customMsg is overwritten with the server's order number, so
                        // ThirdController receives that number rather than the game's own message.
                        result.setCustomMsg(result.getHgOrderNum());
                        ThirdController.payThird(activity, ThirdChannel.GOOGLE, result, PayDialog.this);
                    }

                    @Override
                    public void onFailure(int errno, String errMsg) {
                        Logger.d("PlaceOrder PayDialog onFailure statusCode=" + errno + ", err=" + errMsg);
                        // In this class, -2 is the failure code, -1 marks a cancel, and 1 marks a
                        // success.
                        Global.getInstance().noticePayResult(-2, errMsg);
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onPaySucceed(final ThirdChannel thirdChannel, final PayResult result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", result.getStatus());
        params.put("signature", result.getSignature());
        params.put("data", result.getData());
        params.put("amount", result.getAmount());
        params.put("currency", result.getCurrency());
        params.put("hgOrderNum", result.getHgOrderNum());
        params.put("orderId", result.getOrderId());

        RequestHelper.post(getHostContext(), ServerAddresses.Endpoint.NOTIFY_ORDER.getFullUrl(), params,
                new ResponseCallback<BaseResult>() {
                    @Override
                    public BaseResult getResponseResultObject() {
                        return new BaseResult();
                    }

                    @Override
                    public void onSuccess(BaseResult notifyResult, boolean isSignatureCorrect) {
                        Logger.d("", "NotifyOrder onSuccess code=" + notifyResult.getCode() + ", msg=" + notifyResult.getMsg());
                        // 通知游戏谷歌支付成功
                        Global.getInstance().noticePaySuccess(result.getHgOrderNum(), result.getAmount(), result.getCurrency());

                        // Once the server confirms the order, this drops the preference stored
                        // under the raw order number.
                        ConfigUtil.removeConfigFromSharedPreferences(activity, result.getHgOrderNum());
                        // For tourist accounts, isPoint and ispay are set to 1 only on the first
                        // confirmed payment; later payments find isPoint already at 1 and skip
                        // this.
                        if (Global.getInstance().getLoginResult().getUserType() == ThirdChannel.TOURIST.getValueInt()){
                            if (ConfigUtil.readConfigFromSharedPreferences(activity, "isPoint", 0) == 0) {
                                ConfigUtil.writeConfig2SharedPreferences(activity, "isPoint", 1);
                                ConfigUtil.writeConfig2SharedPreferences(activity, "ispay", 1);
                            }
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(int errno, String errMsg) {
                        Logger.d("", "NotifyOrder onFailure code=" + errno + ", err=" + errMsg);
                        // Because of this, one purchase can produce a 1 from the call after this
                        // request and a -2 here.
                        Global.getInstance().noticePayResult(-2, errMsg);
                        dismissDialog();
                    }
                });

        // 通知业务商支付成功
        Global.getInstance().noticePayResult(1, result.getHgOrderNum());

        // The record is written in this same call right after the notify request is issued, not
        // inside its callback.
        savePayResult((OrderInfo) getArgument("data"), result);
    }

    /**
     * 将订单信息加密后保存到 SharedPreferences
     */
    public final void savePayResult(OrderInfo orderInfo, PayResult payResult) {
        String orderJson = OrderFeedbackManager.buildFeedbackJson(orderInfo, payResult);
        // The key is OrderFeedbackManager.getConfigKey of the order number, and the value is the
        // feedback JSON encoded with CryptoUtils.encodeSigned using
        // OrderFeedbackManager.decryptKey, so reading it back needs that same key.
        ConfigUtil.writeConfig2SharedPreferences(activity, OrderFeedbackManager.getConfigKey(payResult.getHgOrderNum()), CryptoUtils.encodeSigned(orderJson, OrderFeedbackManager.decryptKey));
    }

    @Override
    public void onPayFailed(ThirdChannel thirdChannel, String errorMsg) {
        Global.getInstance().noticePayResult(-2, errorMsg);
        dismissDialog();
    }

    @Override
    public void onPayCancel(ThirdChannel thirdChannel) {
        Global.getInstance().noticePayResult(-1, null);
        dismissDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("ProgressDialog onCancel");
        // Reports -1 whenever the spinner is cancelled, even if the order request has not answered
        // yet.
        Global.getInstance().noticePayResult(-1, null);

        RequestHelper.configureHttp(activity, true);
        dismissDialog();
    }

    @Override
    public void initViews() {

    }
}
