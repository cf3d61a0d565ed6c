/*
 * Wraps each server endpoint of HttpRequest in a method that checks the JSON "code" field of the
 * reply and turns it into listener callbacks, toasts or dialogs. Most methods run the blocking
 * request on the ThreadPoolManager pool, while cIdCard, checkYsdkBalance and ysdkPay block the
 * calling thread. Most handlers treat two server codes the same way: 1001 starts refreshAesKey,
 * which blanks and then replaces the access key and key id held by SdkManager, and 1002 clears the
 * SdkManager token. Initialization is the stateful path: init queues ISdkListener callbacks in a
 * shared list and uses the initializing flag to allow one request in flight. It may first apply
 * cached or bundled config through processInitJson, then applies the network result through the
 * same method before the list is cleared. The static bridge methods near the end let outside code
 * resume the identity checks and reach the private state of the lazily created single instance.
 */
package com.ralsatec.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralsatec.RalsaTec;
import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.PayInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.SdkInfo;
import com.ralsatec.bean.SwitchInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.browser.BrowserConfig;
import com.ralsatec.cloudgame.bean.RemoteResponse;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.compat.CompatHelper;
import com.ralsatec.dialog.ThemedDialog;
import com.ralsatec.dialog.PlayTimeTip;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.runable.CheckPayResultRunnable;
import com.ralsatec.listener.ICommonListener;
import com.ralsatec.listener.IGetWebInfo;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.listener.ISdkListener;
import com.ralsatec.listener.ISinglePayListener;
import com.ralsatec.utils.LoadingManager;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.OrderCache;
import com.ralsatec.utils.SessionTracker;
import com.ralsatec.utils.SwitchManager;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.ComponentManager;
import com.ralsatec.utils.AesKeyUtils;
import com.ralsatec.utils.InitCacheManager;
import com.ralsatec.utils.FlagHolder;
import com.ralsatec.utils.ThreadPoolManager;
import com.ralsatec.utils.LoadingView;
import com.ralsatec.utils.ThreadUtils;
import com.ralsatec.utils.AssetConfigLoader;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类提供the api of Frame的接口
 *
 */
public class HttpApi {

    /**
     * tag.
     */
    private static String TAG = "frameLib.hpa";

    /**
     * 本类的句柄
     */
    private static volatile HttpApi instance = null;

    /**
     * the api of frame需要发请求
     */
    private HttpRequest request;

    /**
     * 初始化回调的集合
     */
    private List<ISdkListener> listeners;

    /**
     * 是否正在初始化
     */
    private AtomicBoolean initializing = new AtomicBoolean(false);

    /**
     * 缓存的服务器返回
     */
    private JSONObject cachedResponse;

    /**
     * 返回码：成功
     */
    private static final int CODE_SUCCESS = 0;

    /**
     * 返回码：需刷新密钥
     */
    private static final int CODE_REFRESH_KEY = 1001;

    /**
     * 返回码：登录态过期
     */
    private static final int CODE_TOKEN_EXPIRED = 1002;

    /**
     * 返回码：在线上报中与成功同样处理
     */
    private static final int CODE_UNKNOWN_USER = 1003;

    /**
     * 返回码：踢下线
     */
    private static final int CODE_KICKED = 1004;

    /**
     * 返回码：弹框提示
     */
    private static final int CODE_MINOR_LIMIT = 1005;

    /**
     * 身份状态：无需额外处理
     */
    private static final int ID_STAT_UNVERIFIED = 0;

    /**
     * 身份状态值 1
     */
    private static final int ID_STAT_VERIFIED = 1;

    /**
     * 身份状态：游客
     */
    private static final int ID_STAT_TOURIST = 2;

    /**
     * 默认构造函数
     */
    private HttpApi() {
        // The listener list is a CopyOnWriteArrayList so that the init worker can iterate it while
        // callers on other threads add to it. Clearing it does not disturb an iteration already in
        // progress.
        this.request = new HttpRequest();
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances. The field is
     * volatile so that other threads see a fully constructed object.
     */
    public static HttpApi getInstance() {
        if (null == instance) {
            synchronized (HttpApi.class) {
                if (null == instance) {
                    instance = new HttpApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the activation key on a pool thread. On server code 0 the listener receives the
     * UserInfo that was passed in, not one parsed from the reply. Codes 1001 and 1002 and every
     * other server code give the listener no callback; for other codes a non-empty server msg is
     * shown only as a toast. HTTP failures and exceptions are only logged.
     */
    public void activeCode(final Context context, final String key, final ILoginListener listener, final UserInfo p) {
        Log.d(TAG, "ac:" + key);
        // In the pure build the request is never sent, and onFailed is called at once on the
        // caller's thread rather than on a pool thread.
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of ac not support.");
            if (listener != null) {
                listener.onFailed("the api of ac not support.");
            }
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {

            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.activeCode(context, key);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        if (null != json) {
                            // -9999 is the default when the reply has no "code" field, so a reply
                            // without one falls into the final else branch as a server error.
                            int code = json.optInt("code", -9999);
                            if (CODE_SUCCESS == code) {
                                //激活码验证成功
                                Log.d(TAG, "ac success:" + json.toString());
                                if (null != listener) {
                                    listener.onSuccess(p);
                                }
                            } else if (code == CODE_REFRESH_KEY) {
                                Log.d(TAG, "ac aki");
                                //刷新密钥
                                refreshAesKey(context);
                            } else if (code == CODE_TOKEN_EXPIRED) {
                                //登录态过期
                                Log.d(TAG, "ac ate");
                                SdkManager.getInstance().clearToken();
                            } else {
                                // 获取报错信息
                                //服务端下发错误
                                String msg = json.optString("msg");
                                Log.d(TAG, "ac failed code:" + code + "," + "msg:" + msg);
                                if (!TextUtils.isEmpty(msg)) {
                                    // The message is read again into a final local so that the
                                    // anonymous Runnable below can capture it.
                                    final String loginMsg = json.optString("msg");
                                    // run() executes on a pool thread, and a Toast has to be
                                    // created on the UI thread, so the toast is posted through
                                    // ThreadUtils.runOnUi.
                                    ThreadUtils.runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SdkManager.getInstance().getActivity(), loginMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        Log.e(TAG, "do ac but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Runs the request on the calling thread, so the caller is blocked until the reply arrives or
     * the request fails. Any parsed reply is returned whatever its code, so callers must read
     * "code" themselves. Codes 1001 and 1002 also trigger the key refresh or token clear before
     * the JSON is returned. Null is returned in the pure build, on HTTP failure, on an unparsable
     * body and when an exception is caught.
     */
    public JSONObject cIdCard(final Context context, final String ckey) throws Exception {
        Log.d(TAG, "cidc");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of cidc not support.");
            return null;
        }

        // 调用http请求
        try {
            HttpResponse httpResponse = request.cIdCard(context, ckey);
            if (httpResponse != null && httpResponse.isSuccess()) {
                // 请求成功
                JSONObject json = httpResponse.asJsonObject();
                if (null != json) {
                    int code = json.optInt("code", -9999);
                    if (code == CODE_REFRESH_KEY) {
                        Log.d(TAG, "cidc aki");
                        // getInstance() returns this same object, so this is the same asynchronous
                        // refreshAesKey call the other handlers make directly.
                        getInstance().refreshAesKey(context);
                    } else if (code == CODE_TOKEN_EXPIRED) {
                        Log.d(TAG, "cidc ate");
                        SdkManager.getInstance().clearToken();
                    }
                    return json;
                }
            } else {
                Log.e(TAG, "do cidc but error:" + httpResponse.getResponseCode());
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }

        return null;
    }

    /**
     * Moves checkTestAccountSync onto a pool thread, so the listener is called on that thread and
     * not on the UI thread.
     */
    public void checkIsTestAccount(final Context context, final String uid, final ICommonListener listener) {

        Runnable call = () -> checkTestAccountSync(context, uid, listener);
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Checks one order once while the loading indicator is shown; the indicator is shown before
     * the task is queued and hidden in the task's finally block. The failure type tells callers
     * what happened: -1 in the pure build, 2 when the server answers code 2, and 1 for any other
     * server code, an HTTP failure or an exception. Codes 1001 and 1002 refresh the key or clear
     * the token and give the listener no callback.
     */
    public void checkPayResult(final Context context, final String cpOrderId, final String productCode, final ISinglePayListener callback) {
        Log.d(TAG, "cpr");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of cpr not support.");
            if (callback != null) {
                callback.onFailed(cpOrderId, productCode, -1);
            }
            return;
        }

        // 调用http请求
        final ISinglePayListener listener = callback;
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    // The null-listener and empty-order checks run inside the worker, after the
                    // indicator was shown. The finally block still hides it when these early
                    // returns are taken.
                    if (null == listener) {
                        Log.e(TAG, "cpr listener is null");
                        return;
                    }

                    // 订单号为空
                    if (TextUtils.isEmpty(cpOrderId)) {
                        Log.e(TAG, "cpr soid is empty");
                        return;
                    }

                    HttpResponse httpResponse = request.checkPayResult(context, cpOrderId);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();

                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            //查询订单成功
                            String key = json.optString("key");
                            Log.d(TAG, "cpr success");
                            listener.onSuccess(cpOrderId, productCode, key);
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "cpr rak");
                            //刷新aes密钥
                            refreshAesKey(context);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            Log.d(TAG, "cpr ate");
                            //登录态过期
                            SdkManager.getInstance().clearToken();
                        } else if (code == 2) {
                            //query order...
                            Log.d(TAG, "cpr rak");
                            listener.onFailed(cpOrderId, productCode, 2);
                        } else {
                            String msg = json.optString("msg");
                            listener.onFailed(cpOrderId, productCode, 1);
                            Log.d(TAG, "cpr failed code:" + code + "," + "msg:" + msg);
                        }
                    } else {
                        Log.e(TAG, "do cpr but error:" + httpResponse.getResponseCode());
                        listener.onFailed(cpOrderId, productCode, 1);
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                    listener.onFailed(cpOrderId, productCode, 1);
                } finally {
                    LoadingManager.getInstance().hide();
                }
            }
        };

        // The indicator is shown before the task is queued, so the hide in the worker's finally
        // block always has a matching show, even if the worker finishes at once.
        LoadingManager.getInstance().show(context);
        // 线程池
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Same order query as checkPayResult without the loading indicator. Unlike checkPayResult,
     * codes 1001 and 1002 also report onFailed with type 2, so every server reply gives exactly
     * one callback. multipleCheckPayResult relies on this: its listener schedules another attempt
     * on each failure, and a reply with no callback would end the polling without a result.
     */
    public void checkPayResultWithoutLoading(final Context context, final String cpOrderId, final String productCode, final ISinglePayListener callback) {
        Log.d(TAG, "checkPayResultWithoutLoading");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of cpr not support.");
            if (callback != null) {
                callback.onFailed(cpOrderId, productCode, -1);
            }
            return;
        }

        // 调用http请求
        final ISinglePayListener listener = callback;
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == listener) {
                        Log.e(TAG, "cpr listener is null");
                        return;
                    }

                    // 订单号为空
                    if (TextUtils.isEmpty(cpOrderId)) {
                        Log.e(TAG, "cpr soid is empty");
                        return;
                    }

                    HttpResponse httpResponse = request.checkPayResult(context, cpOrderId);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();

                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            //查询订单成功
                            String key = json.optString("key");
                            Log.d(TAG, "cpr success");
                            listener.onSuccess(cpOrderId, productCode, key);
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "cpr rak");
                            //刷新aes密钥
                            refreshAesKey(context);
                            // The key refresh runs on its own pool task. Reporting type 2 here
                            // lets a polling caller try again after its delay, when the refresh
                            // may have finished.
                            listener.onFailed(cpOrderId, productCode, 2);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            Log.d(TAG, "cpr ate");
                            //登录态过期
                            SdkManager.getInstance().clearToken();
                            listener.onFailed(cpOrderId, productCode, 2);
                        } else if (code == 2) {
                            //query order...
                            Log.d(TAG, "cpr rak");
                            listener.onFailed(cpOrderId, productCode, 2);
                        } else {
                            String msg = json.optString("msg");
                            listener.onFailed(cpOrderId, productCode, 1);
                            Log.d(TAG, "cpr failed code:" + code + "," + "msg:" + msg);
                        }
                    } else {
                        Log.e(TAG, "do cpr but error:" + httpResponse.getResponseCode());
                        listener.onFailed(cpOrderId, productCode, 1);
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                    listener.onFailed(cpOrderId, productCode, 1);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Blocks the calling thread and returns the server JSON only when its code is 0. Any other
     * code, an HTTP failure, an unparsable body or an exception returns null. Codes 1001 and 1002
     * also refresh the key or clear the token.
     */
    public JSONObject checkYsdkBalance(final Context context, final String orderId) {
        Log.d(TAG, "cyb");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of cyb not support.");
            return null;
        }

        // 调用http请求
        try {
            HttpResponse httpResponse = request.checkYsdkBalance(context, orderId);
            if (httpResponse != null && httpResponse.isSuccess()) {
                // 请求成功
                JSONObject json = httpResponse.asJsonObject();
                if (null != json) {
                    int code = json.optInt("code", -9999);
                    if (CODE_SUCCESS == code) {
                        return json;
                    }
                    if (code == CODE_REFRESH_KEY) {
                        Log.d(TAG, "cyb aki");
                        getInstance().refreshAesKey(context);
                    } else if (code == CODE_TOKEN_EXPIRED) {
                        Log.d(TAG, "cyb ate");
                        SdkManager.getInstance().clearToken();
                    } else {
                        String msg = json.optString("msg");
                        Log.d(TAG, "cyb failed code:" + code + "," + "msg:" + msg);
                    }
                }
            } else {
                Log.e(TAG, "do cyb but error:" + httpResponse.getResponseCode());
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }

        return null;
    }

    /**
     * 获取备用地址列表
     *
     * @return
     */
    public List<String> getHuServerList() {
        // Passes straight through to HttpRequest without a network call from this class and
        // without a pure-build check.
        return request.getHuServerList();
    }

    /**
     * 获取plugin info
     *
     * @param context  上下文
     * @param params    参数
     * @param listener 回调
     */
    public void getPluginInfo(final Context context, final HashMap<String, Object> params,
                              final ICommonListener listener) {

        // onSuccess is posted to the UI thread, while every onFailed call runs on the pool thread,
        // so a listener that touches views has to switch threads itself on failure. -100 marks
        // local failures: a missing response, an unparsable body or an exception, whose message is
        // appended after "except:". Server errors pass the server's own code and msg.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpResponse response = request.getPluginInfo(context, params);
                    if (response != null && response.isSuccess()) {
                        final JSONObject json = response.asJsonObject();
                        if (json != null) {
                            final int code = json.optInt("code", -9999);
                            // 查询plugin info成功
                            if (code == CODE_SUCCESS) {
                                // 通知UI线程
                                ThreadUtils.runOnUi(() -> {
                                    if (listener != null) {
                                        listener.onSuccess(code, json.toString());
                                    }
                                });
                            } else {
                                // 获取报错信息
                                String msg = json.optString("msg");
                                if (listener != null) {
                                    listener.onFailed(code, msg);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed(-100, "none obj");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(-100, "none res");
                        }
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                    if (listener != null) {
                        listener.onFailed(-100, "except:" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Not gated by the pure build. On code 0 the whole reply is turned into a BrowserConfig
     * through BrowserConfig.fromJson. Both callbacks run on the pool thread, and -100 marks local
     * failures, as in getPluginInfo.
     */
    public void getWebInfo(final Context context, final String channelOrderId, final IGetWebInfo callback) {
        Log.d(TAG, "wb:" + channelOrderId);
        // 调用http请求
        final IGetWebInfo listener = callback;
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.webInfo(context, channelOrderId);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        final JSONObject json = httpResponse.asJsonObject();
                        if (null != json) {
                            int code = json.optInt("code", -9999);
                            //查询web信息成功
                            if (CODE_SUCCESS == code) {
                                Log.d(TAG, "wb success:" + json.toString());
                                if (null != listener) {
                                    listener.onSuccess(BrowserConfig.fromJson(json));
                                }
                            } else {
                                // 获取报错信息
                                String msg = json.optString("msg");
                                Log.d(TAG, "wb failed code:" + code + "," + "msg:" + msg);
                                if (null != listener) {
                                    listener.onFailed(code, msg);
                                }
                            }
                        } else {
                            if (null != listener) {
                                listener.onFailed(-100, "none obj");
                            }
                        }
                    } else {
                        Log.e(TAG, "do wb but none res");
                        if (null != listener) {
                            listener.onFailed(-100, "none res");
                        }
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                    if (null != listener) {
                        listener.onFailed(-100, "except:" + e.getMessage());
                    }
                }
            }
        };

        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * The listener is called without a null check inside the worker, so callers must pass one
     * unless the pure build returns early. On code 0 a non-empty server msg is toasted and
     * onSuccess receives code 0 and that msg. Codes 1001 and 1002 refresh the key or clear the
     * token and give the listener no callback. Other codes give onFailed with the server code and
     * msg.
     */
    public void identifyStatus(final Context context, String userId, final String username, final ICommonListener listener) {
        Log.d(TAG, "idfs");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of idfs not support.");
            if (listener != null) {
                listener.onFailed(-1, "the api of idfs not support.");
            }
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.identifyStatus(context, userId, username);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        if (null != json) {
                            int code = json.optInt("code", -9999);
                            if (CODE_SUCCESS == code) {
                                //查询实名认证信息信息成功
                                String msg = json.optString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ThreadUtils.runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            // msg is effectively final here, so the anonymous
                                            // Runnable can capture it without a second copy.
                                            Toast.makeText(SdkManager.getInstance().getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                listener.onSuccess(code, msg);
                            } else if (code == CODE_REFRESH_KEY) {
                                Log.d(TAG, "idfs aki");
                                //刷新aes密钥
                                refreshAesKey(context);
                            } else if (code == CODE_TOKEN_EXPIRED) {
                                Log.d(TAG, "idfs ate");
                                //登录态过期
                                SdkManager.getInstance().clearToken();
                            } else {
                                // 获取报错信息
                                String msg = json.optString("msg");
                                Log.d(TAG, "idfs failed code:" + code + "," + "msg:" + msg);
                                listener.onFailed(code, msg);
                            }
                        }
                    } else {
                        Log.e(TAG, "do idfs but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * 初始化SDK
     *
     * @param context  上下文
     * @param listener 回调
     */
    public void init(final Context context, final ISdkListener listener) {
        // The status set to 0 here is later moved to 1 by processInitJson on success, or to 2 by
        // saveErrorState on failure unless it is already 1. The listener joins the shared list
        // before the initializing check, so a second call made while a round is running returns
        // early but is still notified by the running round. If this first block throws, control
        // still continues into the cache and network steps below.
        try {
            Log.d(TAG, "i");
            //统计sdk初始化开始
            AnalyticsTracker.trackMessageEvent(context, "u_init_start_out", "");

            //设置初始化状态为加载中
            SdkManager.getInstance().setInitStatus(0);
            // SDK不兼容直接返回
            if (CompatHelper.getInstance().isPureVersion()) {
                // The pure build reports success at once with noticeType and updateType set to -1,
                // meaning no notice and no update. Only this caller's listener is notified, and
                // the queued listeners and the initializing flag are left unchanged.
                Log.i(TAG, "the api of i not support.");

                //统计sdk初始化开始
                AnalyticsTracker.trackMessageEvent(context, "u_init_start", "");

                //统计sdk初始化结束
                AnalyticsTracker.trackMessageEvent(context, "u_init_end", "");

                //构建初始化应答SdkInfo
                SdkInfo sdkInfo = new SdkInfo();
                sdkInfo.setNoticeType(-1);
                sdkInfo.setUpdateType(-1);

                //设置初始化已成功
                SdkManager.getInstance().setInitialized(true);

                //设置SDK共用数据
                SdkManager.getInstance().setSdkInfo(sdkInfo);

                //设置初始状态为成功
                SdkManager.getInstance().setInitStatus(1);

                //回调给业务给定的监听器
                if (listener != null) {
                    listener.onSuccess(sdkInfo);
                }
                return;
            }

            //添加业务回调的监听器
            if (null != listener) {
                // A null listener, such as the one from preInit, starts a round without waiting
                // for a callback.
                listeners.add(listener);
            }

            //如果正在初始化过程中,直接返回
            if (initializing.getAndSet(true)) {
                // getAndSet returns the previous value, so only the caller that moves the flag
                // from false to true goes on to start the network task.
                return;
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }

        //初始化数据是否支持缓存及缓存服务器数据的标识
        boolean isLoadCache = ComponentManager.getInstance().isCacheEnabled(context) || SdkManager.getInstance().isInitCached();

        //利用线程池执行同步网络请求初始化操作
        final Runnable call = new Runnable() {
            // Whether the cache is used is decided by the component configuration or by
            // SdkManager's cached-init flag. The worker sends the request on a pool thread and
            // hands a successful HTTP reply to processInitJson, which notifies the queued
            // listeners. Because cached data may already have been applied on the caller's thread
            // before this task runs, a queued listener can receive one callback from the cache and
            // a second one from the network.
            @Override
            public void run() {
                try {
                    //统计sdk初始化开始
                    AnalyticsTracker.trackMessageEvent(context, "u_init_start", "");
                    Log.d(TAG, "sdk init start sync");

                    //同步网络请求获得响应
                    HttpResponse httpResponse = request.init(context);

                    //判断响应是否成功,成功进入if{}
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        //统计sdk初始化成功
                        AnalyticsTracker.trackMessageEvent(context, "u_init_end", "");

                        //处理初始化成功的响应(用一个boolean表示)
                        JSONObject json = httpResponse.asJsonObject();
                        Log.d(TAG, "sdk init sync get response:" + json.toString());
                        // processInitJson returns true only for server code 0, so a reply that
                        // fails at the server level is never written to the cache.
                        boolean success = processInitJson(context, json, false);

                        //如果请求数据的成功并且支持缓存,写初始化数据的缓存
                        if (success && isLoadCache) {
                            // Writing the fresh reply makes the next start begin from the latest
                            // server data rather than from the bundled asset config.
                            Log.d(TAG, "sdk init write to cache");
                            InitCacheManager.getInstance().writeInitCache(context, json.toString());
                        } else {
                            Log.d(TAG, "sdk init not write to cache");
                        }
                    } else {
                        //获取错误码
                        String code = Integer.toString(httpResponse.getResponseCode());
                        // This branch covers an HTTP-level failure. The analytics event records
                        // the numeric response code as text, and the listeners receive the same
                        // code with a message built by formatNetworkError.
                        Log.e(TAG, "do i but error:" + httpResponse.getResponseCode());
                        //统计sdk初始化失败并且统计具体的错误码
                        AnalyticsTracker.trackMessageEvent(context, "u_init_end_fail", code);
                        String error = formatNetworkError(httpResponse);
                        // saveErrorState changes the status only if it is not already 1. If cached
                        // data has already set the status to 1, a network failure here leaves it
                        // at 1, although the listeners still receive onFailed.
                        saveErrorState(httpResponse.getResponseCode(), error);
                        for (ISdkListener l : listeners) {
                            l.onFailed(httpResponse.getResponseCode(), error);
                        }
                    }
                } catch (Exception e) {
                    //SDK初始化失败的回调 (含排队等待本轮初始化的监听器)
                    for (ISdkListener l : listeners) {
                        // -35749 is the fixed code this method uses for an exception thrown
                        // anywhere in the worker, including one from a listener callback.
                        l.onFailed(-35749, e.getMessage());
                    }
                    // The listeners are notified before the error state is saved, so code in
                    // onFailed that reads SdkManager's status still sees the earlier value.
                    saveErrorState(-35749, e.getMessage());
                    ErrorUtils.printExceptionInfo(e);
                } finally {
                    // Hides the loading indicator that some callers show before starting init;
                    // this method never shows it itself.
                    LoadingManager.getInstance().hide();
                    // The list is cleared only after all callbacks, and the flag is reset last, so
                    // a new init call can start a fresh round with an empty list.
                    listeners.clear();
                    initializing.compareAndSet(true, false);
                }
            }
        };

        //如果支持缓存,先通过缓存数据处理初始化
        if (isLoadCache) {
            // Cached data is applied synchronously on the caller's thread before the network task
            // is queued, so the listeners get the cached configuration before the network result.
            Log.d(TAG, "sdk has init file");
            try {
                // The stored cache is tried first, then a base64 config bundled in the assets; if
                // both are empty the network result is the only source.
                String local = InitCacheManager.getInstance().readInitCache(context);
                JSONObject json = null;
                if (TextUtils.isEmpty(local)) {
                    Log.d(TAG, "sdk not has init data cache");
                    local = AssetConfigLoader.readBase64Config(context);
                    if (TextUtils.isEmpty(local)) {
                        Log.d(TAG, "sdk not has init assets file cache");
                    } else {
                        Log.d(TAG, "sdk has init assets file cache");
                        //保存本地json文件内容
                        InitCacheManager.getInstance().writeInitCache(context, local);
                        json = new JSONObject(local);
                        // isFromCache is true, so processInitJson takes the access keys from
                        // AesKeyUtils instead of from this JSON.
                        processInitJson(context, json, true);
                    }
                } else {
                    Log.d(TAG, "sdk has init data cache");
                    json = new JSONObject(local);
                    processInitJson(context, json, true);
                }
            } catch (Throwable t) {
                // Throwable is caught so that an unreadable or corrupt cache never stops the
                // network request below.
                Log.d(TAG, "sdk init cache exception :" + t.toString());
            }

        }
        // Queued whether or not the cache worked, so the network result always runs after cached
        // data.
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Reports a kick tag and sets FlagHolder.kickFlag, which reportOnlineMsg reads to skip kick
     * handling. The flag becomes true only for server code 0 when the trimmed tag equals "1"; for
     * example, " 1 " trims to "1" and sets true. Code 0 with any other tag returns and leaves the
     * flag unchanged. Any other code or an HTTP failure sets it false, and an unparsable body or
     * an exception leaves it unchanged.
     */
    public void kickCount(final Context context, final String tag) {
        Log.d(TAG, "kc value:" + tag);
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of kc not support.");
            // In the pure build the flag is cleared at once, so kick handling is never suppressed.
            FlagHolder.kickFlag = false;
            return;
        }

        //利用线程池进行kc网络请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.kickCount(context, tag);
                    boolean isKickCount = false;
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        JSONObject json = httpResponse.asJsonObject();
                        if (json == null) {
                            return;
                        }
                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            //tag不等于字符串"1"时不更新标记
                            if (!tag.trim().equals("1")) {
                                // Leaving the flag untouched here keeps whatever an earlier call
                                // set.
                                return;
                            }
                            isKickCount = true;
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "kc aki");
                            //刷新密钥
                            refreshAesKey(context);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            Log.d(TAG, "kc ate");
                            //登录态过期
                            SdkManager.getInstance().clearToken();
                        } else {
                            //获取错误消息
                            String msg = json.optString("msg");
                            Log.d(TAG, "kc failed code:" + code + "," + "msg:" + msg);
                        }
                    } else {
                        Log.e(TAG, "do kc but error:" + httpResponse.getResponseCode());
                    }
                    // One assignment covers all the paths that reach it, so isKickCount starts
                    // false and only the code-0, tag "1" path changes it.
                    FlagHolder.kickFlag = isKickCount;
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };

        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Not gated by the pure build. Shows the loading indicator and sends the login on a pool
     * thread; every path reaches the finally block that hides it. The success branch calls the
     * listener without a null check, while every failure path checks it first. Failure messages
     * come from the server msg, from formatNetworkError, from formatException or from a fixed
     * parse-error text.
     */
    public void login(final Context context, final UserInfo userInfo, final String cid, final ILoginListener listener) {

        Log.d(TAG, "l");

        // 调用http请求
        final Runnable call = new Runnable() {

            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.login(context, userInfo, cid);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        if (null != json) {
                            int code = json.optInt("code", -9999);
                            if (CODE_SUCCESS == code) {
                                //用户登录成功
                                UserInfo p = ThreadUtils.createUserInfo(json);
                                if (RalsaTec.getInstance().getIdentifyLoginListener() == null) {
                                    Log.d(TAG, "l onSuccess");
                                    // With no identity-login listener registered, the UserInfo
                                    // built from the reply goes straight to the caller's listener.
                                    listener.onSuccess(p);
                                } else {
                                    Log.d(TAG, "l onResult");
                                    //游戏开启实名约束,则调用判断实名提示回调
                                    RalsaTec.getInstance().getIdentifyLoginListener().onResult(listener, p, null, -1, "");
                                }
                            } else if (code == CODE_REFRESH_KEY) {
                                Log.d(TAG, "l aki");
                                //刷新密钥
                                refreshAesKey(context);
                                if (listener != null) {
                                    // Key refresh runs asynchronously, so this login is reported
                                    // as failed rather than sent again.
                                    listener.onFailed(json.optString("msg"));
                                }
                            } else if (code == CODE_TOKEN_EXPIRED) {
                                //登录态过期
                                Log.d(TAG, "l ate");
                                //通知用户重新登录
                                SdkManager.getInstance().clearToken();
                                if (listener != null) {
                                    listener.onFailed(json.optString("msg"));
                                }
                            } else {
                                // 获取报错信息
                                String msg = json.optString("msg");
                                if (listener != null) {
                                    listener.onFailed(msg);
                                }
                                Log.d(TAG, "l failed code:" + code + "," + "msg:" + msg);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed("msg: json parse error.");
                            }
                        }
                    } else {
                        String error = formatNetworkError(httpResponse);
                        if (null != listener) {
                            listener.onFailed(error);
                        }
                        Log.e(TAG, "do l but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    String error = formatException(e);
                    if (listener != null) {
                        listener.onFailed(error);
                    }
                } finally {
                    LoadingManager.getInstance().hide();
                }
            }
        };
        LoadingManager.getInstance().show(context);
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Polls the order status until one query succeeds or allTime runs out, with delay milliseconds
     * between attempts, since delay goes to Handler.postDelayed. A null listener returns before
     * the loading indicator is shown. One indicator is shown for the whole poll and hidden either
     * by the forwarded success or by the timeout. Individual queries go through
     * checkPayResultWithoutLoading, which reports every server reply, so the poll ends only by
     * success or timeout.
     */
    public void multipleCheckPayResult(final Context context, final String cpOrderId, final String productCode, final int allTime,
                                       final int delay, final ISinglePayListener listener) {
        Log.d(TAG, "multipleCheckPayResult");
        if (listener == null) {
            return;
        }

        final LoadingView loadingView = new LoadingView();
        //循环查询时间为allTime,到时间自动回调:timeout
        loadingView.start(allTime, new LoadingView.LoadingListener() {

            @Override
            public void timeout() {

                // On timeout the caller receives type -1, the same type the pure build uses, so it
                // cannot tell these two cases apart by type.
                Log.d(TAG, "query order result timeout,return.");
                //隐藏服务器处理中
                LoadingManager.getInstance().hide();
                if (null != listener) {
                    //返回失败
                    listener.onFailed(cpOrderId, productCode, -1);
                }
            }
        });

        //订单状态回调
        ISinglePayListener tempListener = new ISinglePayListener() {
            @Override
            public void onSuccess(final String cpOrderId, final String productCode, final String key) {

                // Success is forwarded only when tryFinish() returns true; otherwise it is
                // dropped, and the indicator is left for the timeout path to hide.
                if (loadingView.tryFinish()) {
                    if (listener != null) {
                        //隐藏服务器处理中
                        LoadingManager.getInstance().hide();
                        Log.d(TAG, "query order result success,return.");
                        //查询成功
                        listener.onSuccess(cpOrderId, productCode, key);
                    }
                }
            }

            @Override
            public void onFailed(final String cpOrderId, final String productCode, final int type) {
                // Once the timer has expired no further attempt is scheduled, so failures that
                // arrive late do nothing.
                if (loadingView.isTimedOut()) {
                    return;
                }
                // Every failure type, including 1 for a server error, schedules another attempt.
                // The Handler is bound to the main looper, so the CheckPayResultRunnable, which
                // receives this listener and the shared loadingView, runs on the main thread.
                Log.d(TAG, "query order result failed,continue return.");
                //设置延时后继续查单
                new Handler(Looper.getMainLooper()).postDelayed(new CheckPayResultRunnable(context, cpOrderId, productCode, this, loadingView), delay);
            }
        };

        // The indicator is shown here instead of inside each query, so it does not flicker between
        // attempts.
        LoadingManager.getInstance().show(context);
        this.checkPayResultWithoutLoading(context, cpOrderId, productCode, tempListener);
    }

    /**
     * Confirms a paid order to the server on a pool thread while the loading indicator is shown.
     * Only server code 0 removes the order from OrderCache; every other outcome leaves it cached,
     * and nothing is reported back to the caller. An empty order id returns before any request,
     * but the finally block still hides the indicator.
     */
    public void notifyPaySuccess(final Context context, final String cpOrderId, final String productCode,
                                 final String sign) {
        Log.d(TAG, "nps");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of nps not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    // 订单号为空
                    if (TextUtils.isEmpty(cpOrderId)) {
                        Log.e(TAG, "nps soid is empty");
                        return;
                    }

                    HttpResponse httpResponse = request.notifyPaySuccess(context, cpOrderId, sign);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            //确定订单成功
                            Log.d(TAG, "nps success");
                            //从支付滞留缓存中,删除一条订单
                            OrderCache.getInstance().removeOrder(cpOrderId);
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "nps rak");
                            //刷新密钥
                            refreshAesKey(context);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            Log.d(TAG, "nps ate");
                            //登录态过期
                            SdkManager.getInstance().clearToken();
                        } else {
                            String msg = json.optString("msg");
                            Log.d(TAG, "nps failed code:" + code + "," + "msg:" + msg);
                        }
                    } else {
                        Log.e(TAG, "do nps but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                } finally {
                    LoadingManager.getInstance().hide();
                }
            }
        };

        LoadingManager.getInstance().show(context);
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Not gated by the pure build. Creates the server order and builds the PayInfo from the reply
     * with ThreadUtils.createPayInfo. The listener is used without null checks, so callers must
     * pass one. Every failure reports the caller's order id with a message from the server,
     * formatNetworkError, formatException or a fixed parse-error text. The finally block hides the
     * indicator shown before queueing.
     */
    public void pay(final Context context, final OrderInfo orderInfo, final RoleInfo roleInfo, final String cid, final IPayListener listener) {
        Log.d(TAG, "p");

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.pay(context, orderInfo, roleInfo, cid);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();

                        if (null != json) {
                            int code = json.optInt("code", -9999);
                            if (CODE_SUCCESS == code) {
                                //创建订单成功
                                PayInfo pf = ThreadUtils.createPayInfo(json, orderInfo, cid);
                                //判断游戏是否开启实名提示
                                if (RalsaTec.getInstance().getIdentifyPayListener() == null) {
                                    // The second argument of onSuccess is always null from this
                                    // method.
                                    listener.onSuccess(pf, null);
                                } else {
                                    // An exception from the identity-pay listener is only logged
                                    // here, so the outer catch never sees it and the caller's
                                    // listener is not told.
                                    try {
                                        //游戏开启实名提示,则调用判断实名提示回调
                                        RalsaTec.getInstance().getIdentifyPayListener().onResult(listener, orderInfo, roleInfo, cid, -1, "");
                                    } catch (Exception e) {
                                        Log.d(TAG, "p onResult...excpetion");
                                    }
                                }
                            } else if (code == CODE_REFRESH_KEY) {
                                //密钥过期
                                Log.d(TAG, "p aki");
                                // The refresh runs on its own task, and this order is reported as
                                // failed at once; a later pay call uses the new key once the
                                // refresh has stored it.
                                refreshAesKey(context);
                                listener.onFailed(orderInfo.getCpOrderId(), json.optString("msg"));
                            } else if (code == CODE_TOKEN_EXPIRED) {
                                //登录态过期
                                Log.d(TAG, "p ate");
                                SdkManager.getInstance().clearToken();
                                listener.onFailed(orderInfo.getCpOrderId(), json.optString("msg"));
                            } else {
                                //服务端下发错误码
                                // 获取错误信息
                                String msg = json.optString("msg");
                                listener.onFailed(orderInfo.getCpOrderId(), msg);
                                Log.d(TAG, "p failed code:" + code + "," + "msg:" + msg);
                            }
                        } else {
                            listener.onFailed(orderInfo.getCpOrderId(), "msg: json parse error.");
                        }
                    } else {
                        String error = formatNetworkError(httpResponse);
                        listener.onFailed(orderInfo.getCpOrderId(), error);
                        Log.e(TAG, "do p but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    String error = formatException(e);
                    listener.onFailed(orderInfo.getCpOrderId(), error);
                } finally {
                    LoadingManager.getInstance().hide();
                }
            }
        };
        LoadingManager.getInstance().show(context);
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Starts init early with a null listener, so a later init call either joins the running round
     * or starts a fresh one. The sample demo skips this.
     */
    public void preInit(final Context context) {
        // sample不需要预初始化
        if (CompatHelper.getInstance().isSampleDemo(context)) {
            return;
        }
        HttpApi.getInstance().init(context, null);
    }

    /**
     * The stored key and key id are blanked before the request. They stay blank when the server
     * returns a nonzero code, the HTTP call fails or an exception occurs. Several handlers that
     * receive 1001 at the same time each queue their own refresh, and the reply stored last wins.
     */
    public void refreshAesKey(final Context context) {
        Log.d(TAG, "rak");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of rak not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    //刷新密钥
                    SdkManager.getInstance().setAccessKey("");
                    // Both values are cleared before the request goes out, so a failed refresh
                    // never leaves an old key next to a new key id.
                    SdkManager.getInstance().setAccessKeyId("");

                    HttpResponse httpResponse = request.refreshAesKey(context);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        JSONObject json = httpResponse.asJsonObject();
                        int code = json.optInt("code", -9999);
                        //刷新密钥成功
                        if (CODE_SUCCESS == code) {
                            Log.d(TAG, "rak success");
                            // The new key comes from "ak" and its id from "aki"; optString yields
                            // "" when a field is missing, and that empty value is stored as it is.
                            String key = json.optString("ak");
                            String keyId = json.optString("aki");
                            SdkManager.getInstance().setAccessKey(key);
                            SdkManager.getInstance().setAccessKeyId(keyId);
                        } else {
                            Log.e(TAG, "rak failed:" + json.optString("msg"));
                            return;
                        }
                    } else {
                        Log.e(TAG, "do rak but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Same order creation and reply handling as pay, with a pure-build check in front.
     * checkPayIdStatus calls it after a successful identity dialog, so the order is created again
     * with the same OrderInfo, RoleInfo and cid. orderInfo must be non-null, since its goods id is
     * read on the caller's thread before anything else.
     */
    public void repay(final Context context, final OrderInfo orderInfo, final RoleInfo roleInfo, final String cid, final IPayListener listener) {
        Log.d(TAG, "rp gId:" + orderInfo.getGoodsId());
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of rp not support.");
            if (listener != null) {
                listener.onFailed(orderInfo.getCpOrderId(), "the api of rp not support.");
            }
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.pay(context, orderInfo, roleInfo, cid);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        if (null != json) {
                            int code = json.optInt("code", -9999);
                            if (CODE_SUCCESS == code) {
                                //创建订单成功
                                PayInfo pf = ThreadUtils.createPayInfo(json, orderInfo, cid);
                                //判断游戏是否开启实名提示
                                if (RalsaTec.getInstance().getIdentifyPayListener() == null) {
                                    listener.onSuccess(pf, null);
                                } else {
                                    try {
                                        //游戏开启实名提示,则调用判断实名提示回调
                                        RalsaTec.getInstance().getIdentifyPayListener().onResult(listener, orderInfo, roleInfo, cid, -1, "");
                                    } catch (Exception e) {
                                        Log.d(TAG, "p onResult...excpetion");
                                    }
                                }
                            } else if (code == CODE_REFRESH_KEY) {
                                //密钥过期
                                Log.d(TAG, "rp aki");
                                refreshAesKey(context);
                                listener.onFailed(orderInfo.getCpOrderId(), json.optString("msg"));
                            } else if (code == CODE_TOKEN_EXPIRED) {
                                Log.d(TAG, "rp ate");
                                //登录态过期
                                SdkManager.getInstance().clearToken();
                                listener.onFailed(orderInfo.getCpOrderId(), json.optString("msg"));
                            } else {
                                //服务端下发错误码
                                // 获取错误信息
                                String msg = json.optString("msg");
                                listener.onFailed(orderInfo.getCpOrderId(), msg);
                                Log.d(TAG, "rp failed code:" + code + "," + "msg:" + msg);
                            }
                        } else {
                            listener.onFailed(orderInfo.getCpOrderId(), "msg: json parse error.");
                        }
                    } else {
                        String error = formatNetworkError(httpResponse);
                        listener.onFailed(orderInfo.getCpOrderId(), error);
                        Log.e(TAG, "do rp but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    String error = formatException(e);
                    listener.onFailed(orderInfo.getCpOrderId(), error);
                } finally {
                    LoadingManager.getInstance().hide();
                }
            }
        };
        LoadingManager.getInstance().show(context);
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Sends a counter report on a pool thread and only logs the result; no callback is made. Codes
     * 1001 and 1002 still refresh the key or clear the token.
     */
    public void reportCount(final Context context, final String tag, final String msg) {
        Log.d(TAG, "rc");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of rc not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.reportCount(context, tag, msg);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            Log.d(TAG, "rc success");
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "rc rak");
                            //刷新密钥
                            refreshAesKey(context);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            //登录态过期
                            Log.d(TAG, "rc ate");
                            SdkManager.getInstance().clearToken();
                        } else {
                            Log.d(TAG, "rc failed code:" + code);
                        }
                    } else {
                        Log.e(TAG, "do rc but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };

        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Sends an error message to the server on a pool thread and only logs the result, with the
     * same 1001 and 1002 handling as the other report methods.
     */
    public void reportError(final Context context, final String msg) {
        Log.d(TAG, "re");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of re not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.reportError(context, msg);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            Log.d(TAG, "re success");
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "re rak");
                            //刷新密钥
                            refreshAesKey(context);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            //登录态过期
                            Log.d(TAG, "re ate");
                            SdkManager.getInstance().clearToken();
                        } else {
                            Log.d(TAG, "re failed code:" + code);
                        }
                    } else {
                        Log.e(TAG, "do re but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };

        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Sends a login error message on a pool thread; the outcome is only logged, and 1001 or 1002
     * refresh the key or clear the token.
     */
    public void reportLoginErrorMsg(final Context context, final String loginMsg) {
        Log.d(TAG, "rlem");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of rlem not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.reportLoginErrorMsg(context, loginMsg);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            Log.d(TAG, "rlem success");
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "rlem rak");
                            //刷新密钥
                            refreshAesKey(context);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            //登录态过期
                            Log.d(TAG, "rlem ate");
                            SdkManager.getInstance().clearToken();
                        } else {
                            Log.d(TAG, "rlem failed code:" + code);
                        }
                    } else {
                        Log.e(TAG, "do rlem but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    Log.d(TAG, "rlem...exception");
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Reports a server address that could not be reached, on a pool thread; the outcome is only
     * logged, with the shared 1001 and 1002 handling.
     */
    public void reportNotFoundServer(final Context context, final String errorUrl) {
        Log.d(TAG, "rnfs");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of rnfs not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.reportNotFoundServer(context, errorUrl);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            Log.d(TAG, "rnfs success");
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "rnfs rak");
                            //刷新密钥
                            refreshAesKey(context);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            Log.d(TAG, "rnfs ate");
                            //登录态过期
                            SdkManager.getInstance().clearToken();
                        } else {
                            Log.d(TAG, "rnfs failed code:" + code);
                        }
                    } else {
                        Log.e(TAG, "do rnfs but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "rnfs...exception");
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Reports the role's online state for the logged-in user and reacts to the server's answer.
     * Codes 0 and 1003 run the tourist-time and identity checks, 1004 kicks the player unless
     * FlagHolder.kickFlag is set, and 1005 shows the server message once. A call with no logged-in
     * user returns before any request.
     */
    public void reportOnlineMsg(final Context context, final RoleInfo roleInfo) {
        Log.d(TAG, "rom");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of rom not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    //统计在线信息
                    //首先获取用户信息
                    UserInfo userInfo = SdkManager.getInstance().getUserInfo();
                    if (userInfo == null) {
                        //用户未登录
                        Log.e(TAG, "用户未登录");
                        return;
                    }

                    HttpResponse httpResponse = request.reportOnlineMsg(context, userInfo.getUid(), userInfo.getUsername(), userInfo.getToken(),
                            roleInfo);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        JSONObject json = httpResponse.asJsonObject();
                        int code = json.optInt("code", -9999);
                        //0与1003同样处理
                        if (code == CODE_SUCCESS || code == CODE_UNKNOWN_USER) {
                            //是否游客
                            int tourists = json.optInt("tourists", -9999);
                            //是否需要弹框
                            int touristsAlert = json.optInt("touristsAlert", -9999);
                            // Both fields default to -9999 when missing, so the tourist prompt
                            // needs both explicitly set to 1.
                            if (tourists == 1 && touristsAlert == 1) {
                                // optInt without a default gives 0 for a missing field, so a
                                // missing remainingTime counts as below 10 and shows the prompt.
                                int remainingTime = json.optInt("remainingTime");
                                //剩余时间不足10且未弹过框时,弹出提示
                                if (remainingTime < 10 && !FlagHolder.touristAlertShown) {
                                    // The flag is set before the UI post, so only the first report
                                    // in this process shows the tourist prompt.
                                    FlagHolder.touristAlertShown = true;
                                    ThreadUtils.runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This read defaults idStat to 1 when the field is
                                            // missing, while the check below defaults it to 0.
                                            PlayTimeTip playTimeTip = new PlayTimeTip(SdkManager.getInstance().getActivity(), json.optInt("idStat",
                                                    ID_STAT_VERIFIED));
                                            playTimeTip.show();
                                        }
                                    });
                                }
                            }

                            //获取用户身份认证信息
                            int idStat = json.optInt("idStat", ID_STAT_UNVERIFIED);
                            Log.d(TAG, "rom is:" + idStat);
                            // idStat 0, or a missing idStat, means no identity follow-up, so the
                            // method ends here.
                            if (idStat == ID_STAT_UNVERIFIED) {
                                return;
                            }

                            int cIdStat = json.optInt("cIdStat", 0);
                            Log.d(TAG, "rom cis:" + cIdStat);
                            // With cIdStat 1 the game's identity-online listener handles the
                            // result, and the SDK dialog below is skipped even when no listener is
                            // registered.
                            if (cIdStat == 1) {
                                //交给游戏的实名回调处理
                                String msg = json.optString("idStatMsg", "");
                                Log.d(TAG, "rom isMsg:" + msg);
                                if (RalsaTec.getInstance().getIdentifyOnlineListener() != null) {
                                    RalsaTec.getInstance().getIdentifyOnlineListener().onResult(idStat, msg);
                                }
                                return;
                            }

                            // The identity dialog is requested only while
                            // FlagHolder.identifyDialogShown is false; its callbacks only log.
                            if (!FlagHolder.identifyDialogShown) {
                                //弹窗提示用户去进行身份认证
                                ThreadUtils.checkIdStatus(idStat, new ICommonListener() {
                                    @Override
                                    public void onFailed(int errorCode, String errorMsg) {
                                        Log.d(TAG, "rom id status failed code:" + errorCode + "," + "msg:"
                                                + errorMsg);
                                    }

                                    @Override
                                    public void onSuccess(int code, String message) {
                                        Log.d(TAG, "rom id status success");
                                    }
                                });
                            }
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "rom rak");
                            //刷新密钥
                            refreshAesKey(context);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            Log.d(TAG, "rom ate");
                            //登录态过期
                            SdkManager.getInstance().clearToken();
                        } else if (code == CODE_KICKED) {
                            //踢人需要确定回调
                            Log.d(TAG, "rom nk");
                            //不处于踢人弹框提示
                            if (!FlagHolder.kickFlag) {
                                Log.d(TAG, "rom nk...if");
                                // The juvenile-offline state is set before the branch, so it is
                                // recorded even when juvenilesOffline has a value other than 0, 1
                                // or 2 and nothing else happens.
                                SdkManager.getInstance().setJuvenileOffline(true);
                                //0:回调踢下线监听 1:确认后注销 2:确认后退出游戏
                                int roleInfoRecord = json.optInt("juvenilesOffline", 0);
                                ICommonListener tempListener = null;
                                // juvenilesOffline picks the reaction and defaults to 0 when
                                // missing: 0 notifies the channel-offline and kick listeners that
                                // are registered, both with 0 and the server msg, and 1 and 2
                                // first ask for confirmation.
                                if (roleInfoRecord == 0) {
                                    String msg = json.optString("msg");
                                    if (RalsaTec.getInstance().getChannelAccountOffLineListener() != null) {
                                        RalsaTec.getInstance().getChannelAccountOffLineListener().onKick(0, msg);
                                    }
                                    if (RalsaTec.getInstance().getKickListener() != null) {
                                        RalsaTec.getInstance().getKickListener().onKick(0, msg);
                                    }
                                    return;
                                } else if (roleInfoRecord == 1) {
                                    //需要提示弹框提示
                                    tempListener = new ICommonListener() {
                                        @Override
                                        public void onFailed(int code, String message) {

                                        }

                                        @Override
                                        public void onSuccess(int code, String msg) {
                                            RalsaTec.getInstance().logout(SdkManager.getInstance().getActivity());
                                        }
                                    };
                                    // After confirmation the player is logged out through the
                                    // top-level logout call; dismissing the dialog in a way that
                                    // reaches onFailed does nothing.
                                    ThreadUtils.showConfirm(context, ResourceUtils.getString(context, "hu_text_sure"), tempListener);
                                    return;
                                } else if (roleInfoRecord == 2) {
                                    //需要退出游戏
                                    tempListener = new ICommonListener() {
                                        @Override
                                        public void onFailed(int code, String message) {

                                        }

                                        @Override
                                        public void onSuccess(int code, String msg) {
                                            //退出游戏,且杀死进程
                                            SdkManager.getInstance().getActivity().finish();
                                            // After the activity is finished, System.exit(0) ends
                                            // the whole process, so nothing that runs after this
                                            // in the app is reached.
                                            System.exit(0);
                                        }
                                    };
                                    ThreadUtils.showConfirm(context, ResourceUtils.getString(context, "hu_text_exit"), tempListener);
                                    return;
                                }
                            }
                        } else if (code == CODE_MINOR_LIMIT && !FlagHolder.minorDialogShown) {
                            //弹框提示服务端下发的信息
                            Log.d(TAG, "rom np");
                            String msg = json.optString("msg");
                            // An empty message shows no dialog and leaves minorDialogShown false,
                            // so a later 1005 can still show one.
                            if (TextUtils.isEmpty(msg)) {
                                return;
                            }
                            ThreadUtils.runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    new ThemedDialog(context).setTitleText(ResourceUtils.getString(context, "hu_text_kind_tips"))
                                            .setMessage(msg).setPositiveButton(ResourceUtils.getString(context, "hu_text_sure"), null).show();
                                    // The flag is set on the UI thread after the dialog is shown.
                                    // Once it is true, a later 1005 fails the else-if check and
                                    // falls through to the final branch, which only logs.
                                    FlagHolder.minorDialogShown = true;
                                }
                            });
                        } else {
                            String msg = json.optString("msg");
                            Log.d(TAG, "rom failed code:" + code + "," + "msg:" + msg);
                        }
                    } else {
                        Log.e(TAG, "do rom but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };

        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Records the analytics event before the request, so the event is counted even when the
     * request fails. The response body is never read; only HTTP success is logged.
     */
    public void reportSplashEndEvent(final Context context) {
        Log.d(TAG, "rsee");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of rsee is not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    //统计闪屏结束事件
                    AnalyticsTracker.trackRawEvent(context, "u_splash_end");

                    HttpResponse httpResponse = request.reportSplashEndEvent(context);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        Log.d(TAG, "rsee...s");
                    } else {
                        Log.d(TAG, "rsee...err:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };

        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Not gated by the pure build; moves samplePaySuccessSync onto a pool thread, so the listener
     * is called there.
     */
    public void sampleNotifyPaySuccess(final Context context, final String cpOrderId, final ICommonListener listener) {

        final Runnable call = () -> samplePaySuccessSync(context, cpOrderId, listener);

        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Sends the role data of the logged-in user on a pool thread, then starts session tracking for
     * events 1 and 2 whatever the server answered. The finally block hides the loading indicator
     * although this method does not show it.
     */
    public void submitRoleInfo(final Context context, final RoleInfo roleInfo, final int event) {
        Log.d(TAG, "sr");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of sr not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    //首先获取用户信息
                    UserInfo userInfo = SdkManager.getInstance().getUserInfo();
                    //判断用户信息是否为空
                    if (userInfo == null) {
                        Log.e(TAG, "用户未登录");
                        return;
                    }

                    HttpResponse httpResponse = request.submitRoleInfo(context, userInfo.getUid(), userInfo.getUsername(), userInfo.getToken(),
                            roleInfo, event);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            Log.d(TAG, "sr success");
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "sr rak");
                            //刷新密钥
                            refreshAesKey(context);
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            //登录态过期
                            Log.d(TAG, "sr ate");
                            SdkManager.getInstance().clearToken();
                        } else {
                            String msg = json.optString("msg");
                            Log.d(TAG, "sr failed code:" + code + "," + "msg:" + msg);
                        }
                    } else {
                        Log.e(TAG, "do sr but error:" + httpResponse.getResponseCode());
                    }

                    // Only events 1 and 2 go on to session tracking; every other event stops here
                    // after the report.
                    if (!(event == 1 || event == 2)) {
                        return;
                    }

                    //如果event=1或者event=2,启动会话跟踪
                    SessionTracker.getInstance().startReporting((Activity) context, roleInfo);
                } catch (Exception e) {
                    // For events 1 and 2 the context is cast to Activity; a context that is not an
                    // Activity throws ClassCastException, which lands here, and tracking does not
                    // start.
                    ErrorUtils.printExceptionInfo(e);
                } finally {
                    LoadingManager.getInstance().hide();
                }
            }
        };
        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Uploads app data on a pool thread and only logs the result. Unlike the other handlers, code
     * 1001 here is only logged and starts no key refresh, while 1002 still clears the token.
     */
    public void uploadAppInfo(final Context context, final Object appInfo) {
        Log.d(TAG, "uai");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of uai not support.");
            return;
        }

        // 调用http请求
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse httpResponse = request.uploadAppInfo(context, appInfo);
                    if (httpResponse != null && httpResponse.isSuccess()) {
                        // 请求成功
                        JSONObject json = httpResponse.asJsonObject();
                        int code = json.optInt("code", -9999);
                        if (CODE_SUCCESS == code) {
                            Log.d(TAG, "uai success");
                        } else if (code == CODE_REFRESH_KEY) {
                            Log.d(TAG, "uai aki");
                        } else if (code == CODE_TOKEN_EXPIRED) {
                            //登录态过期
                            Log.d(TAG, "uai ate");
                            SdkManager.getInstance().clearToken();
                        } else {
                            String msg = json.optString("msg");
                            Log.d(TAG, "uai failed code:" + code + "," + "msg:" + msg);
                        }
                    } else {
                        Log.e(TAG, "do uai but error:" + httpResponse.getResponseCode());
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        };

        ThreadPoolManager.getInstance().execute(call);
    }

    /**
     * Blocks the calling thread and turns the server code into a small verdict object. Code 0
     * gives {"result":true}, and any other code except 1001 and 1002 gives
     * {"result":false,"msg":...}. Codes 1001 and 1002 return an empty object with no "result" key.
     * Null means the pure build, an HTTP failure, an unparsable body or an exception.
     */
    public JSONObject ysdkPay(final Context context, final String openId, final String openKey, final String pf) {
        Log.d(TAG, "yp");
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of yp not support.");
            return null;
        }

        // 调用http请求
        try {

            HttpResponse httpResponse = request.ysdkPay(context, openId, openKey, pf);
            if (httpResponse != null && httpResponse.isSuccess()) {
                // 请求成功
                JSONObject json = httpResponse.asJsonObject();
                if (null != json) {
                    int code = json.optInt("code", -9999);
                    JSONObject result = new JSONObject();
                    if (CODE_SUCCESS == code) {
                        // 金额正确,放行支付
                        result.put("result", true);
                    } else if (code == CODE_REFRESH_KEY) {
                        Log.d(TAG, "yp aki");
                        getInstance().refreshAesKey(context);
                    } else if (code == CODE_TOKEN_EXPIRED) {
                        Log.d(TAG, "yp ate");
                        SdkManager.getInstance().clearToken();
                    } else {
                        //金额错误
                        result.put("result", false);
                        result.put("msg", json.optString("msg"));
                    }

                    // The result object is returned on every parsed reply, so callers must treat a
                    // missing "result" key, as after 1001 or 1002, separately from false.
                    return result;
                }
            } else {
                Log.e(TAG, "do yp but error:" + httpResponse.getResponseCode());
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }

        return null;
    }

    /**
     * Continues a login after the identity status is known; reached from outside through
     * continueHandleIdStatus. idStat 0, or a missing idStat, finishes the login at once. idStat 2
     * with touristStat 1 hands the listener to a PlayTimeTip dialog that is given the reply. Every
     * other case goes on to checkCIdStatus.
     */
    private void handleIdStatus(final Context context, final JSONObject json, final UserInfo uf, final ILoginListener listener) {
        int idStat = json.optInt("idStat", ID_STAT_UNVERIFIED);
        Log.d(TAG, "l is:" + idStat);
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of rnl not support.");
            if (listener != null) {
                listener.onFailed("the api of rnl not support.");
            }
            return;
        }

        // listener is called without a null check here, although the pure-build branch above
        // checks it.
        if (idStat == ID_STAT_UNVERIFIED) {
            //无需身份处理,直接回调成功
            listener.onSuccess(uf);
            return;
        }
        // For idStat 2 with touristStat other than 1, control falls through to checkCIdStatus like
        // any other nonzero idStat.
        if (idStat == ID_STAT_TOURIST) {
            //游客时检查游客状态
            int touristStat = json.optInt("touristStat", ID_STAT_UNVERIFIED);
            if (touristStat == ID_STAT_VERIFIED) {
                Log.d(TAG, "l touristStat");
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        PlayTimeTip playTimeTip = new PlayTimeTip(SdkManager.getInstance().getActivity(), context, listener, uf, json);
                        playTimeTip.show();
                    }
                });
                return;
            }
            Log.d(TAG, "l touristStat...02");
        } else {
            Log.d(TAG, "l touristStat...03");
        }

        //弹窗提醒用户去实名
        checkCIdStatus(idStat, json, uf, listener);

        return;
    }

    /**
     * Adds the product id and channel id as a query string to the privacy, user and child
     * agreement URLs and saves the result. The sdk agreement URL is stored back unchanged. The
     * JSON is changed in place, so the caller's newAgreements object holds the longer URLs
     * afterwards.
     */
    private void appendAgreementUrls(Context context, JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                Log.d(TAG, "aPITAU...return");
                return;
            }
            StringBuilder appendSB = new StringBuilder();
            // The query starts with "?", so a URL that already has a query string ends up with
            // two. For example, product id 7 and channel id 0 with alternate id 12 give
            // "?productId=7&cid=12".
            appendSB.append("?productId=").append(ComponentManager.getInstance().getProductId());
            appendSB.append("&cid=").append(ComponentManager.getInstance().getCid() != 0 ? ComponentManager.getInstance().getCid() : ComponentManager
                    .getInstance().getAlternateCid());
            // optString gives "" for a missing URL, so a missing agreement is stored as the bare
            // query string.
            String priAgrUrl = jsonObject.optString("priAgrUrl") + appendSB.toString();
            String userAgrUrl = jsonObject.optString("userAgrUrl") + appendSB.toString();
            String childAgrUrl = jsonObject.optString("childAgrUrl") + appendSB.toString();
            String sdkAgrUrl = jsonObject.optString("sdkAgrUrl");
            jsonObject.put("priAgrUrl", priAgrUrl);
            jsonObject.put("userAgrUrl", userAgrUrl);
            jsonObject.put("childAgrUrl", childAgrUrl);
            jsonObject.put("sdkAgrUrl", sdkAgrUrl);
            Log.d(TAG, "aPITAU...set");
            // A JSONException from put skips the save, and the empty catch below means no error is
            // logged.
            ThreadUtils.saveAgreement(context, jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Second step of the login identity check. With cIdStat 1 the identity-login listener receives
     * {"cIdStatus":1} as a string together with idStat and the server's idStatMsg; without one the
     * login succeeds. Any other cIdStat shows the identity dialog, and only its success finishes
     * the login, so a failed dialog leaves the caller's listener without a callback.
     */
    private void checkCIdStatus(final int idStat, JSONObject json, final UserInfo uf, final ILoginListener listener) {
        try {
            int cIdStat = json.optInt("cIdStat", 0);
            Log.d(TAG, "l cis:" + cIdStat);
            if (CompatHelper.getInstance().isPureVersion()) {
                Log.i(TAG, "the api of dli not support.");
                if (listener != null) {
                    listener.onFailed("the api of dli not support.");
                }
                return;
            }

            if (cIdStat == 1) {
                //获取游戏具体提示的描述
                String isMsg = json.optString("idStatMsg", "");
                Log.d(TAG, "l c isMsg:" + isMsg);
                // cIdStatJson is built only to carry the value 1 to the listener; the catch below
                // handles the JSONException that put declares.
                JSONObject cIdStatJson = new JSONObject();
                cIdStatJson.put("cIdStatus", cIdStat);
                if (RalsaTec.getInstance().getIdentifyLoginListener() != null) {
                    Log.d(TAG, "l c onResult");
                    RalsaTec.getInstance().getIdentifyLoginListener().onResult(listener, uf, cIdStatJson.toString(), idStat, isMsg);
                } else {
                    Log.d(TAG, "l c onSuccess");
                    listener.onSuccess(uf);
                }
            } else {
                ThreadUtils.checkIdStatus(idStat, new ICommonListener() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        Log.d(TAG, "l id status success");
                        listener.onSuccess(uf);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identity check before payment. With cIdStat 1 the identity-pay listener receives the order,
     * role, cid, idStat and message. Without one the payment fails with a "code:...,msg:..."
     * string built from the passed code and idStatMsg, and a non-empty message is toasted. Any
     * other cIdStat shows the identity dialog, and its success calls repay to create the order
     * again.
     */
    private void checkPayIdStatus(final Context context, final int idStat, JSONObject json, final OrderInfo orderInfo, final RoleInfo roleInfo,
                                  final String cid, final int code, final IPayListener listener) {
        int cIdStat = json.optInt("cIdStat", 0);
        Log.d(TAG, "dpi cis:" + cIdStat);
        if (CompatHelper.getInstance().isPureVersion()) {
            Log.i(TAG, "the api of dpi not support.");
            if (listener != null) {
                listener.onFailed(orderInfo.getCpOrderId(), "the api of dpi not support.");
            }
            return;
        }

        if (cIdStat == 1) {
            //获取游戏具体提示的描述
            final String msg = json.optString("idStatMsg", "");
            Log.d(TAG, "dpi c isMsg:" + msg);
            if (RalsaTec.getInstance().getIdentifyPayListener() != null) {
                Log.d(TAG, "dpi c onResult");
                RalsaTec.getInstance().getIdentifyPayListener().onResult(listener, orderInfo, roleInfo, cid, idStat, msg);
            } else {
                Log.d(TAG, "dpi c onFailed");
                listener.onFailed(orderInfo.getCpOrderId(), "code:" + code + "," + "msg:" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    ThreadUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "p c onFailed...");
                            Toast.makeText(SdkManager.getInstance().getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        } else {
            Log.d(TAG, "dpi else");
            // When the identity dialog has already been shown in this process, no callback is made
            // here, so the caller's listener gets no result from this call.
            if (!FlagHolder.identifyDialogShown) {
                Log.d(TAG, "dpi else...if");
                ThreadUtils.checkIdStatus(idStat, new ICommonListener() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        Log.d(TAG, "p id status success...repay");
                        repay(context, orderInfo, roleInfo, cid, listener);
                    }
                });
            }
        }
    }

    /**
     * 将异常转换为error message
     *
     * @param e 异常
     * @return error messag
     */
    private String formatException(Exception e) {
        // Puts the exception message into a fixed two-line text used as the failure message by
        // login, pay and repay; a null message appears as "null".
        String error;
        error = "msg: exception error" + " \n " + "details:" + e.getMessage();
        Log.d(TAG, "exception error: " + error);
        return error;
    }

    /**
     * 将网络错误转换为error message
     *
     * @param httpResponse 返回
     * @return error message
     */
    private String formatNetworkError(HttpResponse httpResponse) {
        // Handles a null response itself, so callers can pass the response unchanged from any
        // failure branch.
        String error = null;
        if (httpResponse != null) {
            error = "network error. code:" + httpResponse.getResponseCode();
        } else { // httpResponse为空
            error = "network error, httpResponse is null";
        }
        Log.d(TAG, error);
        return error;
    }

    /**
     * Reads the public code and message fields of the response directly, so resp must not be null.
     */
    private String formatServerError(HttpResponse httpResponse) {
        String error = "code:" + httpResponse.code + "," + "msg:" + httpResponse.message;
        Log.d(TAG, "server error: " + error);
        return error;
    }

    /**
     * Blocks the current thread; checkIsTestAccount calls it from a pool thread. onSuccess(1, "")
     * marks a test account and onFailed(200, ...) a normal one. 404 covers an HTTP failure and
     * every exception, including the JSONException that getBoolean throws when "test" is missing.
     */
    private void checkTestAccountSync(final Context context, final String uid, final ICommonListener listener) {
        try {
            HttpResponse httpResponse = request.checkIsTestAccount(context, uid);
            if (httpResponse != null && httpResponse.isSuccess()) {
                final JSONObject json = httpResponse.asJsonObject();
                boolean isTest = json.getBoolean("test");
                if (isTest) {
                    //用户为测试账号
                    listener.onSuccess(1, "");
                } else {
                    //该账号不是测试账号
                    listener.onFailed(200, "该账号非测试账号");
                }
            } else {
                listener.onFailed(404, "网络错误，请稍后重试");
            }
        } catch (Exception e) {
            listener.onFailed(404, "网络错误，请稍后重试");
        }
    }

    /**
     * Any HTTP-level success counts as a paid order, since the body is never read; every failure,
     * including an exception, becomes onFailed(404, ...).
     */
    private void samplePaySuccessSync(final Context context, final String cpOrderId, final ICommonListener listener) {
        try {
            HttpResponse httpResponse = request.sampleNotifyPaySuccess(context, cpOrderId);
            if (httpResponse != null && httpResponse.isSuccess()) {
                //支付成功
                listener.onSuccess(0, "支付成功");
            } else {
                listener.onFailed(404, "网络错误，请稍后重试");
            }
        } catch (Exception e) {
            listener.onFailed(404, "网络错误，请稍后重试");
        }
    }

    /**
     * 获取tag
     *
     * @return tag
     */
    public static String getTag() {
        // Gives outside code the same log tag used here, so its logs can be filtered together with
        // this class's.
        return TAG;
    }

    /**
     * 获取request
     *
     * @return request
     */
    public static HttpRequest getRequest(HttpApi api) {
        // Returns the instance's own HttpRequest, so outside code sends requests with the same
        // object as this class.
        return api.request;
    }

    //-------------------- start 访问私有变量 --------------------
    public static void continueLoginIdCheck(HttpApi api, int idStat, JSONObject json, UserInfo uf, ILoginListener listener) {
        // Static bridge that lets outside code, such as an identity-login listener, resume the
        // private checkCIdStatus step.
        api.checkCIdStatus(idStat, json, uf, listener);
    }

    /**
     * cachedResponse is read and written only through this getter and the setter below; no other
     * method in this class uses it.
     */
    public static JSONObject getCachedResponse(HttpApi api) {
        return api.cachedResponse;
    }

    /**
     * Returns the argument so callers can store and use the value in one expression.
     */
    public static JSONObject setCachedResponse(HttpApi api, JSONObject response) {
        api.cachedResponse = response;
        return response;
    }

    /**
     * Static bridge to the private checkPayIdStatus, with the same arguments in the same order.
     */
    public static void continuePayIdCheck(HttpApi api, Context context, int idStat, JSONObject json, OrderInfo orderInfo, RoleInfo roleInfo, String cid,
                                          int code, IPayListener listener) {
        api.checkPayIdStatus(context, idStat, json, orderInfo, roleInfo, cid, code, listener);
    }

    /**
     * Lets outside code apply a reply the same way init does, including notifying and keeping
     * whatever listeners are queued at that moment.
     */
    public static boolean processInitResponse(HttpApi api, Context context, JSONObject json, boolean isFromCache) {
        return api.processInitJson(context, json, isFromCache);
    }

    /**
     * Applies one init reply to SdkManager and notifies every queued listener. It does not clear
     * the list; init's finally block does that. On failure it stores the error state and calls
     * onFailed. On success it sets the keys, builds the SdkInfo from the switches, notice and
     * update data, marks the SDK initialized and calls onSuccess. The return value is true only
     * for code 0.
     */
    private boolean processInitJson(Context context, JSONObject json, boolean isFromCache) {
        final int code = json.optInt("code", -9999);
        final boolean success = (code == CODE_SUCCESS);
        if (!success) {
            //密钥失效时刷新密钥
            if (code == CODE_REFRESH_KEY) {
                // On 1001 the listeners get the top-level code and msg, and the "error" object
                // below is not read.
                Log.d(TAG, "i rak");
                refreshAesKey(context);
                saveErrorState(code, json.optString("msg"));
                for (ISdkListener listener : listeners) {
                    listener.onFailed(code, json.optString("msg"));
                }
                return success;
            }

            //初始化失败
            String msg = json.optString("msg");
            int errorCode = code;
            try {
                // An "error" object replaces both message and code. For example,
                // {"code":5,"msg":"a","error":{"tip":"b"}} reports code 0 with "b", since optInt
                // gives 0 when "error" has no "code".
                JSONObject error = json.optJSONObject("error");
                if (error != null) {
                    msg = error.optString("tip");
                    errorCode = error.optInt("code");
                }
            } catch (Exception e) {

            }

            saveErrorState(errorCode, msg);
            for (ISdkListener listener : listeners) {
                listener.onFailed(errorCode, msg);
            }
            return success;
        }

        Log.d(TAG, "i success");
        //获取最新的密钥和密钥id
        if (!isFromCache) {
            // Keys from a network reply replace the stored ones only when non-empty, so a reply
            // without "ak" keeps the current key.
            String ak = json.optString("ak");
            String aki = json.optString("aki");
            if (!TextUtils.isEmpty(ak)) {
                SdkManager.getInstance().setAccessKey(ak);
            }
            if (!TextUtils.isEmpty(aki)) {
                SdkManager.getInstance().setAccessKeyId(aki);
            }
        } else {
            // Cached JSON may hold out-of-date keys, so keys kept by AesKeyUtils are used instead,
            // even when they are empty.
            SdkManager.getInstance().setAccessKey(AesKeyUtils.getAccessKey());
            SdkManager.getInstance().setAccessKeyId(AesKeyUtils.getAccessKeyId());
        }

        // optString gives "" for a missing "web" field, and the empty string is stored as the web
        // URL.
        String webUrl = json.optString("web");
        SdkManager.getInstance().setWebUrl(webUrl);

        SdkInfo sdkInfo = new SdkInfo();

        String orderListUrl = json.optString("orderListUrl");
        sdkInfo.setOrderListUrl(orderListUrl);

        JSONObject extData = json.optJSONObject("extData");
        if (extData != null) {
            String cnHc = extData.optString("buoyCnHc");
            sdkInfo.setMainLandHelpCenterJson(cnHc);
            try {
                // A JSONException while turning extData into the extended-parameter map is only
                // logged; the help-centre JSON set just before is kept.
                sdkInfo.setExtendParams(RemoteResponse.json2Map(extData));
            } catch (JSONException e) {
                ErrorUtils.printExceptionInfo(e);
            }
        }

        JSONObject controlJson = json.optJSONObject("control");
        if (controlJson != null) {

            try {
                // The "share" object may be null when missing, and it is still passed to the
                // plugin; any plugin exception is logged so the rest of the reply is still
                // applied.
                PluginUtils.getInstance().invokePlugin(PluginNode.ON_SPLASH_INIT, controlJson.optJSONObject("share"));
            } catch (Exception e) {
                ErrorUtils.printExceptionInfo(e);
            }
            JSONObject login = controlJson.optJSONObject("login");
            if (login != null) {
                // For "login" and "pay", swStatus 0 builds a SwitchInfo with true and anything
                // else, including the -1 used when missing, builds one with false.
                int status = login.optInt("swStatus", -1);
                SwitchInfo switchInfo;
                if (status == 0) {
                    switchInfo = new SwitchInfo(true, login.optString("swTip"));
                } else {
                    switchInfo = new SwitchInfo(false, login.optString("swTip"));
                }
                sdkInfo.setForbiddenLogin(switchInfo);
            }
            JSONObject pay = controlJson.optJSONObject("pay");
            if (pay != null) {
                int status = pay.optInt("swStatus", -1);
                SwitchInfo switchInfo;
                if (status == 0) {
                    switchInfo = new SwitchInfo(true, pay.optString("swTip"));
                } else {
                    switchInfo = new SwitchInfo(false, pay.optString("swTip"));
                }
                sdkInfo.setForbiddenPay(switchInfo);
            }
            JSONObject swLoginPrompt = controlJson.optJSONObject("login_fb");
            if (swLoginPrompt != null) {
                // "login_fb", "sw_login" and "kf" use the opposite mapping: swStatus 0 builds
                // false and any nonzero value builds true, with 0 as the default.
                int status = swLoginPrompt.optInt("swStatus", 0);
                SwitchInfo spi;
                if (status == 0) {
                    spi = new SwitchInfo(false, swLoginPrompt.optString("swTip"));
                } else {
                    spi = new SwitchInfo(true, swLoginPrompt.optString("swTip"));
                }
                sdkInfo.setSwitchLoginPrompt(spi);
            }
            JSONObject swLogin = controlJson.optJSONObject("sw_login");
            if (swLogin != null) {
                int status = swLogin.optInt("swStatus", 0);
                SwitchInfo swi;
                if (status == 0) {
                    swi = new SwitchInfo(false, swLogin.optString("swTip"));
                } else {
                    swi = new SwitchInfo(true, swLogin.optString("swTip"));
                }
                // The login switch is also saved locally as status != 0, which matches the
                // SwitchInfo flag built just above.
                sdkInfo.setSwitchLogin(swi);
                //设置登录开关本地缓存
                SwitchManager.getInstance().saveLoginSwitch(context, status != 0);
            }
            // Any nonzero "upload_pkg" turns on app-info upload, and a missing field counts as 0.
            Boolean uploadApp = controlJson.optInt("upload_pkg", 0) != 0;
            sdkInfo.setUploadAppInfo(uploadApp);
            // "check_order_status" and "login_protocol" below are plain nonzero tests, and both
            // default to off when missing.
            int checkPay = controlJson.optInt("check_order_status", 0);
            if (checkPay != 0) {
                sdkInfo.setCheckPay(true);
            } else {
                sdkInfo.setCheckPay(false);
            }
            JSONObject kf = controlJson.optJSONObject("kf");
            if (kf != null) {
                int kfStatus = kf.optInt("swStatus", 0);
                SwitchInfo switchInfo;
                if (kfStatus == 0) {
                    switchInfo = new SwitchInfo(false, kf.optString("swTip"));
                } else {
                    switchInfo = new SwitchInfo(true, kf.optString("swTip"));
                }
                sdkInfo.setSwitchCustomerService(switchInfo);
            }
            int loginProtocol = controlJson.optInt("login_protocol", 0);
            if (loginProtocol != 0) {
                sdkInfo.setSwitchLoginProtocol(true);
            } else {
                sdkInfo.setSwitchLoginProtocol(false);
            }
        }

        JSONObject noticeData = json.optJSONObject("notice");
        if (null != noticeData) {
            sdkInfo.setNoticeType(noticeData.optInt("type"));
            sdkInfo.setNoticeMsg(noticeData.optString("msg"));
            sdkInfo.setNoticeTitle(noticeData.optString("title"));
        } else {
            // -1 marks no notice, the same value the pure build uses; noticeType below and
            // updateType follow the same rule.
            sdkInfo.setNoticeType(-1);
        }

        JSONObject updateData = json.optJSONObject("update");
        if (null != updateData) {
            sdkInfo.setUpdateType(updateData.optInt("type"));
            sdkInfo.setUpdateMsg(updateData.optString("msg"));
            sdkInfo.setUpdateUrl(updateData.optString("url"));
            // dtype 1 selects an update through the browser; any other value, or a missing field,
            // does not.
            sdkInfo.setUpdateByBrowser(updateData.optInt("dtype", 0) == 1 ? true : false);
            sdkInfo.setUpdateApkMd5(updateData.optString("md5"));
        } else {
            sdkInfo.setUpdateType(-1);
        }

        //初始化sdk成功
        SdkManager.getInstance().setInitialized(true);

        //读取服务器下发的协议参数
        JSONObject newAgreements = json.optJSONObject("newAgreements");
        // An empty "newAgreements" object still turns into "{}", which is not empty text, so the
        // URLs are rebuilt and saved even then.
        if (newAgreements != null) {
            String agreementContent = newAgreements.toString();
            if (!TextUtils.isEmpty(agreementContent)) {
                Log.d(TAG, "i...aPITAU");
                //拼接协议地址参数并保存
                appendAgreementUrls(context, newAgreements);
            }
        }

        //设置sdk共享信息
        SdkManager.getInstance().setSdkInfo(sdkInfo);
        //sdk初始化成功
        SdkManager.getInstance().setInitStatus(1);

        // Listeners are called last, after SdkManager already holds the new SdkInfo and status 1,
        // so code in onSuccess can read them.
        for (ISdkListener listener : listeners) {
            listener.onSuccess(sdkInfo);
        }

        return success;
    }

    /**
     * Lets outside code record an init failure under the same rule as saveErrorState, so a status
     * of 1 is never changed.
     */
    public static void recordInitError(HttpApi api, int code, String msg) {
        api.saveErrorState(code, msg);
    }

    /**
     * Returns the live CopyOnWriteArrayList itself, so outside changes take effect on the next
     * notification and are removed by init's final clear.
     */
    public static List getListeners(HttpApi api) {
        return api.listeners;
    }

    /**
     * Returns the same AtomicBoolean that init uses as its guard, so outside code can see or
     * change whether a round is running.
     */
    public static AtomicBoolean getInitializing(HttpApi api) {
        return api.initializing;
    }

    /**
     * Static bridge to handleIdStatus, the first step of the login identity check.
     */
    public static void continueHandleIdStatus(HttpApi api, Context context, JSONObject json, UserInfo uf, ILoginListener listener) {
        api.handleIdStatus(context, json, uf, listener);
    }

    /**
     * A failure is stored only while the status is not 1. For example, once cached data has set
     * status 1, a later network failure leaves both the status and the stored error unchanged.
     */
    private void saveErrorState(int code, String msg) {
        if (SdkManager.getInstance().getInitStatus() != 1) {
            //sdk初始化失败
            SdkManager.getInstance().setInitStatus(2);
            SdkManager.getInstance().setErrorState(code, msg);
        }
    }


    /**
     * Static bridge to formatServerError, which reads resp's fields directly and so needs a
     * non-null response.
     */
    public static String getServerErrorMessage(HttpApi api, HttpResponse resp) {
        return api.formatServerError(resp);
    }

    /**
     * Static bridge to formatNetworkError, which also accepts a null response.
     */
    public static String getNetworkErrorMessage(HttpApi api, HttpResponse resp) {
        return api.formatNetworkError(resp);
    }

    /**
     * Static bridge to formatException, giving outside code the same failure text that login and
     * pay report.
     */
    public static String getExceptionMessage(HttpApi api, Exception e) {
        return api.formatException(e);
    }
}
