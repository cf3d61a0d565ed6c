/*
 * Bridges a local channel SDK to a remote peer through JSON messages. Commands arriving in
 * onReceiveRemoteData are dispatched by event type to the channel components from SdkManager,
 * which all act on the activity stored by onCreate. Their outcomes return through the RalsaTec
 * listeners that initListener registers and go out via sendRemoteData over the IMiniClient given
 * to setMiniClient. Listener messages use status 100 for success, 101 for failure and 102 for
 * cancel, while kick passes its own code. Lifecycle, permission and activity-result callbacks are
 * forwarded unchanged to RalsaTec.
 */
package com.ralsatec.cloudgame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.cloudgame.base.IMiniClient;
import com.ralsatec.cloudgame.bean.RemoteRequest;
import com.ralsatec.cloudgame.bean.RemoteResponse;
import com.ralsatec.cloudgame.bean.Status;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IAccountDeleteListener;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.IInitListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.listener.ISwitchAccountListener;
import com.ralsatec.utils.OrderCache;
import com.ralsatec.utils.PrefStore;
import com.ralsatec.utils.SdkManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 云端SDK，直接调用 API 即可
 */
@SuppressWarnings({"unused", "WeakerAccess", "UnusedReturnValue"})
public class MiniClientSdk {

    private static final String TAG = "ultra.cloud.mini";

    // PrefStore flag recording that a login has succeeded before. While it reads as the default
    // false, the next successful login is marked as a first login.
    private static final String KEY_USER_HAS_LOGGED = "user_has_logged";

    // Every channel call and every RalsaTec listener registration uses this activity. It stays
    // null until onCreate, so earlier calls hand null to the channel.
    private Activity mActivity;

    // Set by onApplicationCreate and preferred over mActivity as the toast context in ensureLogin.
    private Context mApplicationContext;

    // A remote command held while a login is pending, so the login listener can replay it after
    // success if it is still within the time limit.
    public static class WaitLoginRemoteData {

        /**
         * 30 seconds, which is 30000 ms.
         */
        public static final long MaxExpireTime = TimeUnit.SECONDS.toMillis(30); // 缓存时间上限

        public final JSONObject cacheRemoteData; // 缓存的数据
        public final long startTime; // 缓存开始时间

        public WaitLoginRemoteData(JSONObject cacheRemoteData) {
            this.cacheRemoteData = cacheRemoteData;
            // The timestamp is taken at construction, so the expiry counts from when the command
            // was cached locally.
            this.startTime = System.currentTimeMillis();
        }

        public boolean isNotExpire() { // 是否缓存未超时
            // The bound is inclusive. Cached at 1000 ms, it is still valid at 31000 ms (difference
            // 30000) and expired at 31001 ms.
            return System.currentTimeMillis() - startTime <= MaxExpireTime;
        }

    }

    // Read and cleared by the login listener: replayed on success if still fresh, discarded on
    // failure. A login cancel leaves it in place.
    private WaitLoginRemoteData mWaitLoginRemoteData; // 当需要登录时，额外缓存的远端数据

    private MiniClientSdk() {
    }

    private volatile static MiniClientSdk instance;

    // Double-checked locking; the volatile field ensures a second thread sees a fully constructed
    // instance.
    public static MiniClientSdk getInstance() {
        if (instance == null) {
            synchronized (MiniClientSdk.class) {
                if (instance == null) {
                    instance = new MiniClientSdk();
                }
            }
        }
        return instance;
    }

    // Transport for outgoing messages. While it is null, sendRemoteData only logs and the message
    // is dropped.
    private IMiniClient<JSONObject> mMiniClient;
    // Set to true by onCreate and never reset in this class; isMiniEnv reports it.
    private boolean mInited;

    public void setMiniClient(IMiniClient<JSONObject> miniClient) {
        mMiniClient = miniClient;
    }

    // Each listener turns its callback into a RemoteRequest and sends it. The event types are 701
    // kick, 801 account delete, 101 init, 301 login, 401 switch account, 501 logout, 601 pay, 201
    // exit and 901 extend.
    private void initListener(final Activity activity) {
        RalsaTec.getInstance().setKickListener((code, msg) -> {
            Log.d(TAG, "onKick() code = " + code + ", msg = " + msg);
            RemoteRequest msgPack = new RemoteRequest.Builder()
                    .putEventType(701)
                    .putStatus(new Status(code, msg))
                    .build();
            sendRemoteData(msgPack);
        }).setProtocolListener(() -> {
            Log.d(TAG, "onAgree()");
            RalsaTec.getInstance().init(activity);
        });

        RalsaTec.getInstance().setAccountDeleteListener(new IAccountDeleteListener() {
            @Override
            public void onCancel() {
                Log.d(TAG, "AccountDelete() onCancel");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(801)
                        .putStatus(new Status(102, null))
                        .build();
                sendRemoteData(msgPack);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "AccountDelete() onSuccess");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(801)
                        .putStatus(new Status(100, null))
                        .build();
                sendRemoteData(msgPack);
            }
        });

        RalsaTec.getInstance().setInitListener(new IInitListener() {
            @Override
            public void onFailed(String sdkCode) {
                Log.d(TAG, "init onFailed:" + sdkCode);
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(101)
                        .putStatus(new Status(101, sdkCode))
                        .build();
                sendRemoteData(msgPack);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "init onSuccess");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(101)
                        .putStatus(new Status(100, null))
                        .build();
                sendRemoteData(msgPack);
            }
        }).setLoginListener(new ILoginListener() {
            @Override
            public void onCancel() {
                Log.d(TAG, "login cancel");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(301)
                        .putStatus(new Status(102, null))
                        .build();
                sendRemoteData(msgPack);
            }

            @Override
            public void onFailed(String sdkCode) {
                Log.d(TAG, "login failed");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(301)
                        .putStatus(new Status(101, sdkCode))
                        .build();
                sendRemoteData(msgPack);
                // Discards any cached command, so a later login cannot replay it.
                mWaitLoginRemoteData = null;
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "login success");
                // The flag defaults to false, so the first successful login stores true and marks
                // userInfo as a first login. Later logins leave userInfo unchanged, and a null
                // userInfo still sets the flag.
                Object isFirstLogin = PrefStore.get(activity, KEY_USER_HAS_LOGGED, false);
                if (!(boolean) isFirstLogin) {
                    PrefStore.put(activity, KEY_USER_HAS_LOGGED, true);
                    if (userInfo != null) userInfo.setIsFirstLogin(true);
                }

                // Channel login params go out only with login success, not with switch-account
                // success.
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(301)
                        .putStatus(new Status(100, null))
                        .putUserInfo(userInfo)
                        .put("login_params", getChannelLoginParams())
                        .build();
                sendRemoteData(msgPack);

                // The replay runs after the success message is sent, so the peer sees the login
                // result before the replayed command's effects. An expired entry is dropped
                // silently.
                if (mWaitLoginRemoteData != null && mWaitLoginRemoteData.isNotExpire()) {
                    onReceiveRemoteData(mWaitLoginRemoteData.cacheRemoteData);
                }
                // Cleared in every case, so a cached command is replayed at most once.
                mWaitLoginRemoteData = null;
            }
        }).setSwitchAccountListener(new ISwitchAccountListener() {
            @Override
            public void onCancel() {
                Log.d(TAG, "switch cancel");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(401)
                        .putStatus(new Status(102, null))
                        .build();
                sendRemoteData(msgPack);
            }

            @Override
            public void onFailed(String sdkCode) {
                Log.d(TAG, "switch failed");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(401)
                        .putStatus(new Status(101, sdkCode))
                        .build();
                sendRemoteData(msgPack);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "switch success");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(401)
                        .putStatus(new Status(100, null))
                        .putUserInfo(userInfo)
                        .build();
                sendRemoteData(msgPack);
            }
        }).setLogoutListener(new ILogoutListener() {
            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "logout failed");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(501)
                        .putStatus(new Status(101, msg))
                        .build();
                sendRemoteData(msgPack);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "logout success");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(501)
                        .putStatus(new Status(100, null))
                        .build();
                sendRemoteData(msgPack);
            }
        }).setPayListener(new IPayListener() {
            @Override
            public void onCancel(String cpOrderId) {
                Log.d(TAG, "pay cancel");
                // Cancel and failure carry only the CP order id; success also carries the SDK
                // order id and the extra params.
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(601)
                        .putStatus(new Status(102, null))
                        .put("cp_order_id", cpOrderId)
                        .build();
                sendRemoteData(msgPack);
            }

            @Override
            public void onFailed(String cpOrderId, String sdkCode) {
                Log.d(TAG, "pay failed");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(601)
                        .putStatus(new Status(101, sdkCode))
                        .put("cp_order_id", cpOrderId)
                        .build();
                sendRemoteData(msgPack);
            }

            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extraParams) {
                Log.d(TAG, "pay success");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(601)
                        .putStatus(new Status(100, null))
                        .put("sdk_order_id", sdkOrderId)
                        .put("cp_order_id", cpOrderId)
                        .put("extra_params", extraParams)
                        .build();
                sendRemoteData(msgPack);
            }
        }).setExitListener(new IExitListener() {
            @Override
            public void onFailed(String sdkCode) {
                Log.d(TAG, "exit failed");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(201)
                        .putStatus(new Status(101, sdkCode))
                        .build();
                sendRemoteData(msgPack);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "exit success");
                RemoteRequest msgPack = new RemoteRequest.Builder()
                        .putEventType(201)
                        .putStatus(new Status(100, null))
                        .build();
                sendRemoteData(msgPack);
            }
        }).setExtendListener(new IExtendListener() {

            @Override
            public void onFail(int apiType, String errorCode) {
                Log.d(TAG, "extend failed");
                // Extend results echo the api type so the peer can match them to its request;
                // success also attaches the returned Bundle.
                final RemoteRequest req = new RemoteRequest.Builder()
                        .putEventType(901)
                        .putStatus(new Status(101, errorCode))
                        .put("extend_api_type", apiType)
                        .build();
                sendRemoteData(req);
            }

            @Override
            public void onSuc(int apiType, Bundle extra) {
                Log.d(TAG, "extend success");
                final RemoteRequest req = new RemoteRequest.Builder()
                        .putEventType(901)
                        .putStatus(new Status(100, null))
                        .put("extend_api_type", apiType)
                        .putBundle(extra)
                        .build();
                sendRemoteData(req);
            }
        });
    }

    // Both extend calls reach the channel SDK with mActivity, and their outcomes come back through
    // the extend listener as event 901.
    public void callExtendApi(int api) {
        SdkManager.getInstance().getComponents().getSdk().callExtendApi(mActivity, api);
    }

    public void callExtendApiForResult(int api, Bundle requirement) {
        SdkManager.getInstance().getComponents().getSdk().callExtendApiForResult(mActivity, api, requirement);
    }

    // Guards payment and role submission. With no user info, it shows a toast on the main looper,
    // because the caller may run on whichever thread delivers remote data. It then logs out and
    // returns false, so the caller skips the action.
    public boolean ensureLogin(JSONObject obj) {
        if (RalsaTec.getInstance().getUserInfo() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(mApplicationContext != null ? mApplicationContext : mActivity, "登录token失效，请您重新登录！", Toast.LENGTH_SHORT).show();
                }
            });
            // The logout outcome reaches the logout listener and goes to the peer as event 501.
            logout(); // 清空本地登录数据
            return false;
        }
        return true;
    }

    public void exit() {
        SdkManager.getInstance().getComponents().getSdk().exit(mActivity);
    }

    // Queried during login success and attached to that message as login_params.
    public String getChannelLoginParams() {
        return SdkManager.getInstance().getComponents().getUser().getChannelLoginParams();
    }

    public void initChannelSdk() {
        SdkManager.getInstance().getComponents().getSdk().init(mActivity);
    }

    // True only once onCreate has run.
    public boolean isMiniEnv() {
        return mInited;
    }

    public void login() {
        SdkManager.getInstance().getComponents().getUser().login(mActivity);
    }

    public void logout() {
        SdkManager.getInstance().getComponents().getUser().logout(mActivity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        RalsaTec.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onApplicationCreate(Application app) {
        mApplicationContext = app.getApplicationContext();
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        RalsaTec.getInstance().onConfigurationChanged(activity, newConfig);
    }

    // The activity must be stored before the listeners are registered and before
    // RalsaTec.onCreate. Callbacks and the channel calls all use mActivity.
    public void onCreate(final Activity activity) {
        mInited = true;
        mActivity = activity;
        initListener(activity);
        RalsaTec.getInstance().onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        RalsaTec.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        RalsaTec.getInstance().onNewIntent(activity, intent);
    }

    public void onPause(Activity activity) {
        RalsaTec.getInstance().onPause(activity);
    }

    // Entry point for peer commands: wraps obj in RemoteResponse and switches on its event type,
    // and unknown types are ignored. Any Throwable, such as malformed JSON or a missing key, is
    // only printed through ErrorUtils, so a bad message never reaches the caller.
    public void onReceiveRemoteData(JSONObject obj) {
        try {
            RemoteResponse resp = new RemoteResponse(obj);
            Log.d(TAG, "onReceiveRemoteData:" + resp);
            switch (resp.getEventType()) {
                case 201:// 退出
                    exit();
                    break;
                case 301:// 登录
                    login();
                    break;
                case 501:// 登出
                    logout();
                    break;
                case 601:// 支付
                    // Without a logged-in user the pay command is dropped after ensureLogin logs
                    // out; it is not cached for replay.
                    if (ensureLogin(obj)) {
                        pay(resp.getOrderInfo(), resp.getRoleInfo());
                    }
                    break;
                case 1001:// 上传角色
                    if (ensureLogin(obj)) {
                        // The role type comes from the integer field submit_role_type.
                        submitRoleInfo(resp.getRoleInfo(), resp.getInt("submit_role_type"));
                    }
                    break;
                case 901:{ // 拓展方法
                    callExtendApi(resp.getInt("extend_api_type"));
                    break;
                }
                case 1101:{ // 带参数的拓展方法
                    // The parameters arrive as a JSON string under "bundle" and are converted back
                    // into a Bundle before the channel call.
                    String jsonStr = resp.getString("bundle");
                    Bundle extra = RemoteResponse.jsonToBundle(jsonStr);
                    callExtendApiForResult(resp.getInt("extend_api_type"), extra);
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable t) {
            ErrorUtils.printExceptionInfo(t);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        RalsaTec.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        RalsaTec.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        RalsaTec.getInstance().onResume(activity);
    }

    public void onStart(Activity activity) {
        RalsaTec.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        RalsaTec.getInstance().onStop(activity);
    }

    public void pay(OrderInfo orderInfo, RoleInfo roleInfo) {
        // The order is cached before the channel call, so it is recorded even if the pay call
        // throws.
        OrderCache.addOrder(orderInfo);
        SdkManager.getInstance().getComponents().getPay().pay(mActivity, orderInfo, roleInfo);
    }

    // Sends immediately with the request's JSON, with no queue or retry. Messages produced before
    // setMiniClient is called are lost.
    public void sendRemoteData(RemoteRequest req) {
        if (mMiniClient != null) {
            Log.d(TAG, "sendRemote:" + req);
            mMiniClient.sendDataToRemote(req.getJson());
        } else {
            Log.d(TAG, "sendRemote: mini client is null");
        }
    }

    // roleType is passed unchanged to the channel user component together with mActivity.
    public void submitRoleInfo(RoleInfo roleInfo, int roleType) {
        SdkManager.getInstance().getComponents().getUser().submitRoleInfo(mActivity, roleInfo, roleType);
    }

}
