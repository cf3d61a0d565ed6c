/*
 * Wraps the caller's pay listener so that each pay result runs on a background thread, is reported
 * to analytics, and is then either forwarded to the wrapped listener or, in single-pay mode,
 * passed to the single-pay listener held by RalsaTec. In single-pay mode a success is not passed
 * on at once. It starts a server poll through HttpApi.checkPayResult. The poll repeats every 3000
 * ms while the server answers "ongoing", is capped by a count field shared across the instance,
 * and stops early if the account or role changes. Each callback then invokes the AFTER_PAY plugin
 * with the order looked up in OrderCache. Failure and success also write a JSON action record.
 */
package com.ralsatec.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.utils.OrderCache;
import com.ralsatec.utils.SdkFileManager;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * 前端支付回调监听器
 */
public class PayListener implements IPayListener {

    /**
     * Cap on re-queries after an "ongoing" answer. The counter is raised before the check, so one
     * initial query plus ten re-queries run, and the eleventh delayed tick gives up.
     */
    private final int CHECK_SINGLE_PAY_NUM = 10;// 限制查询次数
    /**
     * Delay in milliseconds, used before the first query after a success and between re-queries.
     */
    private final int CHECK_SINGLE_PAY_INTERVAL = 3000;// 查询间隔
    /**
     * Query result code meaning the payment is still in progress. Any other failure code ends
     * polling at once.
     */
    private static final int CHECK_PAY_ONGOING = 2;// 支付中
    private static String TAG = "frameLib.PL";

    /**
     * Receives results directly only when single-pay mode is off.
     */
    private IPayListener mPayListener = null;
    /**
     * One counter for the whole instance, not one per order. A new poll from onSuccess and every
     * path that ends a poll set it back to 0.
     */
    private int mCheckSinglePayCount = 0;// 单个支付查询计数

    public PayListener(IPayListener listener) {
        mPayListener = listener;
    }

    /**查询支付结果*/
    private void checkSinglePayResult(final String roleId, final String sdkOrderNo, final String cpOrderNo) {
        Log.d(TAG, "cspr");
        // Each query gets a fresh callback that decides between re-querying, a final failure or a
        // success. The OrderCache entry is cleared whenever a result is reported.
        ISinglePayListener listener = new ISinglePayListener() {
            @Override
            public void onFailed(String sdkOrderNo, String cpOrderNo, int resultCode) {
                if (resultCode == CHECK_PAY_ONGOING) {
                    Log.d(TAG, "cspr...ongoing");
                    // 支付中，间隔 CHECK_SINGLE_PAY_INTERVAL 后再次查询支付结果
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Trace: the initial query leaves the count at 0, the first ongoing
                            // tick makes it 1, and the tick that makes it 11 fails the 11 <= 10
                            // test and ends the poll.
                            mCheckSinglePayCount++;
                            // 限制查询次数
                            if (mCheckSinglePayCount <= CHECK_SINGLE_PAY_NUM) {
                                Log.d(TAG, "cspr...do check again");
                                // 账号变化，直接清除异步查询缓存数据
                                RoleInfo roleInfo = SdkManager.getInstance().getRoleInfo();
                                // A logged-out user, a missing role, or a role id different from
                                // the one captured at the start drops the cached order without
                                // notifying anyone. If the poll began with a null role id,
                                // equals(null) is false, so the first re-query drops the order.
                                if (SdkManager.getInstance().getUserInfo() == null
                                        || roleInfo == null || TextUtils.isEmpty(roleInfo.getRoleId())
                                        || !roleInfo.getRoleId().equals(roleId)) {
                                    mCheckSinglePayCount = 0;
                                    OrderCache.getInstance().removeOrder(sdkOrderNo, cpOrderNo);
                                } else {
                                    // Recurses into a new query with a new callback. The count
                                    // persists in the field, not on the stack.
                                    checkSinglePayResult(roleId, sdkOrderNo, cpOrderNo);
                                }
                            } else {
                                Log.d(TAG, "cspr...check finish");
                                // Attempts are used up, so the last code, 2, is reported as a
                                // failure. The cache entry is cleared only when a single-pay
                                // listener is set.
                                mCheckSinglePayCount = 0;
                                if (RalsaTec.getInstance().getSinglePayListener() != null) {
                                    Log.d(TAG, "cspr...check finish,onFailed,return");
                                    // 清除缓存
                                    OrderCache.getInstance().removeOrder(sdkOrderNo, cpOrderNo);
                                    RalsaTec.getInstance().getSinglePayListener().onFailed(sdkOrderNo, cpOrderNo, resultCode);
                                }
                            }
                        }
                    }, CHECK_SINGLE_PAY_INTERVAL);
                } else {
                    // A final failure code ends the poll with no retry.
                    Log.d(TAG, "=>cspr...onFailed,return");
                    mCheckSinglePayCount = 0;
                    if (RalsaTec.getInstance().getSinglePayListener() != null) {
                        // 清除缓存
                        OrderCache.getInstance().removeOrder(sdkOrderNo, cpOrderNo);
                        RalsaTec.getInstance().getSinglePayListener().onFailed(sdkOrderNo, cpOrderNo, resultCode);
                    }
                }
            }

            @Override
            public void onSuccess(String sdkOrderNo, String cpOrderNo, String statusKey) {
                Log.d(TAG, "cspr...onSuccess");
                mCheckSinglePayCount = 0;
                // An empty status key clears the cache entry by SDK id only and notifies no
                // listener.
                if (!TextUtils.isEmpty(statusKey)) {
                    if (RalsaTec.getInstance().getSinglePayListener() != null) {
                        Log.d(TAG, "cspr...onSuccess,return");
                        // 清除缓存
                        OrderCache.getInstance().removeOrder(sdkOrderNo, cpOrderNo);
                        RalsaTec.getInstance().getSinglePayListener().onSuccess(sdkOrderNo, cpOrderNo, statusKey);
                    }
                } else {
                    Log.d(TAG, "cspr...onSuccess status key is empty");
                    // 直接清除缓存
                    OrderCache.getInstance().removeOrderBySdkId(sdkOrderNo);
                }
            }
        };
        // The query runs against whichever activity SdkManager holds at this moment, not the one
        // current when polling began.
        HttpApi.getInstance().checkPayResult(SdkManager.getInstance().getActivity(), sdkOrderNo, cpOrderNo, listener);
    }

    /**
     * Scans the static OrderCache.orders list and returns the first match. A non-empty sdkOrderNo
     * is matched against SDK ids, otherwise cpOrderNo is matched against CP ids. Returns null when
     * the list is null, empty, or has no match.
     */
    private OrderInfo getPayOrderInfo(String sdkOrderNo, String cpOrderNo) {
        if ((OrderCache.orders != null) && (OrderCache.orders.size() > 0)) {
            for (OrderInfo orderInfo : OrderCache.orders) {
                String id = sdkOrderNo;
                if (!TextUtils.isEmpty(id)) {
                    if ((orderInfo != null) && (orderInfo.getSdkOrderId().equals(sdkOrderNo))) {
                        return orderInfo;
                    }
                } else {
                    if ((orderInfo != null) && (orderInfo.getCpOrderId().equals(cpOrderNo))) {
                        return orderInfo;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onCancel(final String cpOrderNo) {
        Log.d(TAG, "onCancel");
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                Activity activity = SdkManager.getInstance().getActivity();
                // Cancel is tracked with result "0", the same value used for failure.
                AnalyticsTracker.trackPayBackMsgToCp(activity, null, "0", "cancel");
                // In single-pay mode a cancel is reported as a failure with an empty SDK order
                // number and code -99999.
                if (!SdkManager.getInstance().isSinglePay()) {
                    mPayListener.onCancel(cpOrderNo);
                } else {
                    if (RalsaTec.getInstance().getSinglePayListener() != null) {
                        RalsaTec.getInstance().getSinglePayListener().onFailed("", cpOrderNo, -99999);
                    }
                }
                try {
                    // Only the CP order number is known here, so the order lookup matches by CP
                    // id. A plugin exception is logged and not rethrown.
                    PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_PAY, new Object[] {
                            activity, PluginStatus.PAY_CANCEL, cpOrderNo, getPayOrderInfo("", cpOrderNo)
                    });
                } catch (Exception ex) {
                    ErrorUtils.printExceptionInfo(ex);
                }
            }
        });
    }

    @Override
    public void onFailed(final String cpOrderNo, final String msg) {
        Log.d(TAG, "onFailed, msg:" + msg);
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                Activity activity = SdkManager.getInstance().getActivity();
                AnalyticsTracker.trackPayBackMsgToCp(activity, null, "0", msg);

                if (!SdkManager.getInstance().isSinglePay()) {
                    mPayListener.onFailed(cpOrderNo, msg);
                } else {
                    if (RalsaTec.getInstance().getSinglePayListener() != null) {
                        RalsaTec.getInstance().getSinglePayListener().onFailed("", cpOrderNo, -99999);
                    }
                }
                try {
                    // The failure argument array carries msg before the order info, so it is one
                    // element longer than the cancel array.
                    PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_PAY, new Object[] {
                            activity, PluginStatus.PAY_FAILED, cpOrderNo, msg, getPayOrderInfo("", cpOrderNo)
                    });
                    // Shares the try with the plugin call, so the record is not written if the
                    // plugin throws. The same text goes to both the log and ds directories.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "pay");
                    JSONObject payDetail = new JSONObject();
                    payDetail.put("status", "failed");
                    payDetail.put("msg", msg);
                    payDetail.put("cpOrderId", cpOrderNo);
                    payDetail.put("timestamp", System.currentTimeMillis());
                    jsonObject.put("info", payDetail);
                    SdkFileManager.getInstance(activity).saveToLogDir(jsonObject.toString());
                    SdkFileManager.getInstance(activity).saveToDsDir(jsonObject.toString());
                } catch (Exception ex) {
                    ErrorUtils.printExceptionInfo(ex);
                }
            }
        });
    }

    @Override
    public void onSuccess(final String sdkOrderNo, final String cpOrderNo, final String statusKey) {
        Log.d(TAG, "onSuccess");
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                Activity activity = SdkManager.getInstance().getActivity();
                AnalyticsTracker.trackPayBackMsgToCp(activity, null, "1", "success");

                // With no wrapped listener, neither branch runs, so single-pay polling never
                // starts either.
                if (mPayListener != null) {
                    if (!SdkManager.getInstance().isSinglePay()) {
                        // Pay status is reset to 0 before the caller is notified.
                        SdkManager.getInstance().setPayStatus(0);
                        mPayListener.onSuccess(sdkOrderNo, cpOrderNo, statusKey);
                    } else {
                        // Waits 3000 ms on the main thread before querying. The result reaches the
                        // single-pay listener only through checkSinglePayResult's callbacks.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 登陆后才查询
                                if (SdkManager.getInstance().getUserInfo() != null) {
                                    // Each new poll restarts the shared count. If no user is
                                    // logged in when the delay ends, no query runs and the cached
                                    // order stays.
                                    mCheckSinglePayCount = 0;
                                    // The role may not be set yet, in which case no role id is
                                    // captured; the role id captured here is what later polls compare against.
                                    RoleInfo roleInfo = SdkManager.getInstance().getRoleInfo();
                                    checkSinglePayResult(roleInfo != null ? roleInfo.getRoleId() : null,
                                            sdkOrderNo,cpOrderNo);
                                }
                            }
                        }, CHECK_SINGLE_PAY_INTERVAL);
                    }
                }

                try {
                    // Here the lookup prefers the SDK order number, because it is known on
                    // success.
                    PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_PAY, new Object[] {
                            activity, PluginStatus.PAY_SUCCESS, cpOrderNo, getPayOrderInfo(sdkOrderNo, cpOrderNo)
                    });
                    // Unlike the failure record, this one carries the SDK order id. It is skipped
                    // if the plugin throws.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "pay");
                    JSONObject payDetail = new JSONObject();
                    payDetail.put("status", "success");
                    payDetail.put("sdkOrderId", sdkOrderNo);
                    payDetail.put("cpOrderId", cpOrderNo);
                    payDetail.put("timestamp", System.currentTimeMillis());
                    jsonObject.put("info", payDetail);
                    SdkFileManager.getInstance(activity).saveToLogDir(jsonObject.toString());
                    SdkFileManager.getInstance(activity).saveToDsDir(jsonObject.toString());
                } catch (Exception ex) {
                    ErrorUtils.printExceptionInfo(ex);
                }
            }
        });
    }
}
