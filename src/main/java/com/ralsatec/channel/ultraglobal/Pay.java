/*
 * Runs a purchase through SDKManager and reports the outcome with SdkEventDispatcher. pay stores
 * the order and SDK order id on the singleton and copies the role into RoleInfoUtil's saved role.
 * It then builds a global OrderInfo from the order and the saved role and starts payment. The
 * result listener maps the intent's "state" to success, failure, cancel or no report. Because the
 * order is kept in shared fields, the callbacks always describe the most recent pay call.
 */
package com.ralsatec.channel.ultraglobal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.base.IPayBase;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.SDKManager;

import ultra.bridge.SdkEventDispatcher;

public class Pay implements IPayBase {

    private static volatile Pay instance;
    public static String TAG = Sdk.TAG_PRE + "pay";
    /**
     * Holds the latest order; payCancel, paySuccess and getOrderId dereference it, so they rely on
     * pay having stored one.
     */
    private OrderInfo orderInfo;
    private String orderId;

    private Pay() {
    }

    public static Pay getInstance() {
        if (instance == null) {
            synchronized (Pay.class) {
                if (instance == null) {
                    instance = new Pay();
                }
            }
        }
        return instance;
    }

    @Override
    public String getChannelPayParams() {
        return null;
    }

    /**
     * Falls back to the CP order id when the SDK order id is null or empty; for example sdkOrderId
     * "" and cpOrderId "C1" give "C1".
     */
    public String getOrderId() {
        return TextUtils.isEmpty(orderId) ? orderInfo.getCpOrderId() : orderId;
    }

    @Override
    public void pay(Activity activity, final OrderInfo orderInfo, RoleInfo roleInfo) {
        Log.d(TAG, "pay");
        // Reports failure and returns before any field or the saved role is changed.
        if (orderInfo == null) {
            payFailed("没有订单信息");
            return;
        }
        // Both fields are set first because getOrderId, used when building the order, reads them.
        this.orderId = orderInfo.getSdkOrderId();
        this.orderInfo = orderInfo;
        // The role is saved before the RoleInfoUtil getters below read it.
        updateRoleInfo(roleInfo);
        try {
            com.ralsatec.global.OrderInfo order = new com.ralsatec.global.OrderInfo();
            order.setGoodsId(orderInfo.getGoodsId());
            // Pure versions send the order's extra params as the custom message; others send the
            // order id.
            order.setCustomMsg(ConfigUtils.isPureVersion() ? orderInfo.getExtraParams() : getOrderId());

            order.setCpOrder(getOrderId());
            order.setRoleId(RoleInfoUtil.getRoleId());
            order.setRoleName(RoleInfoUtil.getRoleName());
            order.setServerId(RoleInfoUtil.getServerId());
            order.setServerName(RoleInfoUtil.getServerName());
            //开始支付
            SDKManager.startPay(activity, order, new OnResultListener() {
                @Override
                public void onResult(Intent intent) {
                    //支付结果
                    if (intent != null) {
                        // A missing "state" reads as -1 and lands in default. State 0 reports
                        // success, -2 reports failure with "msg", and 1 reports nothing. Any other
                        // value reports cancel.
                        int state = intent.getIntExtra("state", -1);
                        switch (state) {
                            case -2:
                                payFailed(intent.getStringExtra("msg"));
                                break;
                            case 1:
                                break;
                            case 0:
                                paySuccess();
                                break;
                            default:
                                payCancel();
                                break;
                        }
                    } else {
                        //支付调用异常
                        payFailed("支付失败: result is null");
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or starting the payment is only logged, so no pay
            // callback is fired for it.
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * Updates the saved role only when one already exists; otherwise it does nothing. A null
     * roleInfo throws inside the try and is only logged.
     */
    private void updateRoleInfo(RoleInfo roleInfo) {
        try {
            RoleInfo currentRoleInfo = RoleInfoUtil.getRoleInfo();
            if (currentRoleInfo != null) {
                currentRoleInfo.setServerId(roleInfo.getServerId());
                currentRoleInfo.setServerName(roleInfo.getServerName());
                currentRoleInfo.setRoleId(roleInfo.getRoleId());
                currentRoleInfo.setRoleName(roleInfo.getRoleName());
                currentRoleInfo.setRoleLevel(roleInfo.getRoleLevel());
                currentRoleInfo.setVipLevel(roleInfo.getVipLevel());
                RoleInfoUtil.setRoleInfo(currentRoleInfo);
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void payCancel() {
        SdkEventDispatcher.onPayCancel(orderInfo.getCpOrderId());
    }

    public void payFailed(String msg) {
        // 无订单信息时也要回调失败
        String cpOrderId = orderInfo == null ? null : orderInfo.getCpOrderId();
        SdkEventDispatcher.onPayFailed(cpOrderId, msg);
    }

    public void paySuccess() {
        // Sends the raw SDK order id, which may be null or empty, along with the CP order id and
        // extra params.
        SdkEventDispatcher.onPaySuccess(orderId, orderInfo.getCpOrderId(), orderInfo.getExtraParams());
    }
}
