package com.ralsatec;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.base.IFactoryBase;
import com.ralsatec.base.ILifecycleBase;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.PayInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.SdkInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.browser.Browser;
import com.ralsatec.channel.ultraglobal.Lifecycle;
import com.ralsatec.common.ErrorCode;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.compat.CompatHelper;
import com.ralsatec.core.CoreInfo;
import com.ralsatec.dialog.ActivateCodeDialog;
import com.ralsatec.dialog.UpdateDialog;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.IAccountDeleteListener;
import com.ralsatec.listener.IAccountUnCancellationListener;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.IGlobalBindStateListener;
import com.ralsatec.listener.IIdentifyLoginListener;
import com.ralsatec.listener.IIdentifyOnlineListener;
import com.ralsatec.listener.IIdentifyPayListener;
import com.ralsatec.listener.IInitListener;
import com.ralsatec.listener.IKickListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.listener.IPreTokenListener;
import com.ralsatec.listener.IProtocolListener;
import com.ralsatec.listener.ISdkListener;
import com.ralsatec.listener.ISinglePayListener;
import com.ralsatec.listener.ISwitchAccountListener;
import com.ralsatec.listener.IdentifyLoginListener;
import com.ralsatec.listener.IdentifyOnlineListener;
import com.ralsatec.listener.IdentifyPayListener;
import com.ralsatec.listener.InitListener;
import com.ralsatec.listener.PayListener;
import com.ralsatec.listener.ProtocolListener;
import com.ralsatec.listener.SwitchAccountListener;
import com.ralsatec.utils.Checks;
import com.ralsatec.utils.ComponentManager;
import com.ralsatec.utils.SdkManager;

import org.json.JSONObject;

/**
 * 核心 SDK 门面: 渠道信息、自定义参数、各监听器、初始化/登录校验/支付/角色上报, 以及生命周期转发。
 */
public class RalsaTec {
    private static final String TAG = "frameLib.rt";

    /** callExtendApi: 同意隐私协议 */
    public static final int EXTEND_AGREE_PROTOCOL = 16;

    private static volatile RalsaTec instance;

    private InitListener initListener;
    private IExitListener exitListener;
    private ILoginListener loginListener;
    private ISwitchAccountListener switchAccountListener;
    private ILogoutListener logoutListener;
    private IPayListener payListener;
    private ISinglePayListener singlePayListener;
    private IPreTokenListener preTokenListener;
    private IAccountDeleteListener accountDeleteListener;
    private IAccountUnCancellationListener accountUnCancellationListener;
    private IGlobalBindStateListener globalBindStateListener;
    private IExtendListener extendListener;
    private IIdentifyLoginListener identifyLoginListener;
    private IIdentifyPayListener identifyPayListener;
    private IIdentifyOnlineListener identifyOnlineListener;
    private IKickListener kickListener;
    private IKickListener channelAccountOffLineListener;
    private IProtocolListener protocolListener;

    private volatile boolean protocolAgreed;

    private RalsaTec() {
    }

    public static RalsaTec getInstance() {
        if (instance == null) {
            synchronized (RalsaTec.class) {
                if (instance == null) {
                    instance = new RalsaTec();
                }
            }
        }
        return instance;
    }

    // -------------------- 渠道信息与参数 --------------------

    /** The custom param of the shipped config; "" when absent, never null. */
    public String getCustomParams(String key) {
        return Checks.getInstance().getString(key);
    }

    /** Channel code name. */
    public String getCcn() {
        return Checks.getInstance().getString("ccn");
    }

    /** Channel image id. */
    public String getCii() {
        return Checks.getInstance().getImgId();
    }

    public int getChannelId() {
        return ComponentManager.getInstance().getChannelId();
    }

    public String getChannelName() {
        return Checks.getInstance().getString("channel_name");
    }

    public String getChannelSdkVersionName() {
        return SdkManager.getInstance().getChannelVersion();
    }

    public String getRalsaTecVersionName() {
        return CoreInfo.versionName;
    }

    public String getProjectId(Activity activity) {
        return SdkManager.getInstance().getProjectId(activity);
    }

    public boolean isPureVersion() {
        return CompatHelper.getInstance().isPureVersion();
    }

    public UserInfo getUserInfo() {
        return SdkManager.getInstance().getUserInfo();
    }

    // -------------------- 监听器 --------------------

    public RalsaTec setInitListener(IInitListener listener) {
        InitListener wrapper = new InitListener(listener);
        wrapper.setNotifyResult(true);
        this.initListener = wrapper;
        return this;
    }

    public IInitListener getInitListener() {
        return initListener;
    }

    public RalsaTec setExitListener(IExitListener listener) {
        this.exitListener = listener;
        return this;
    }

    public IExitListener getExitListener() {
        return exitListener;
    }

    public RalsaTec setLoginListener(ILoginListener listener) {
        this.loginListener = listener;
        return this;
    }

    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public RalsaTec setSwitchAccountListener(ISwitchAccountListener listener) {
        this.switchAccountListener = listener == null ? null : new SwitchAccountListener(listener);
        return this;
    }

    public ISwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public RalsaTec setLogoutListener(ILogoutListener listener) {
        this.logoutListener = listener;
        return this;
    }

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public RalsaTec setPayListener(IPayListener listener) {
        this.payListener = listener == null ? null : new PayListener(listener);
        return this;
    }

    public IPayListener getPayListener() {
        return payListener;
    }

    public RalsaTec setSinglePayListener(ISinglePayListener listener) {
        this.singlePayListener = listener;
        return this;
    }

    public ISinglePayListener getSinglePayListener() {
        return singlePayListener;
    }

    public RalsaTec setPreTokenListener(IPreTokenListener listener) {
        this.preTokenListener = listener;
        return this;
    }

    public IPreTokenListener getPreTokenListener() {
        return preTokenListener;
    }

    public RalsaTec setAccountDeleteListener(IAccountDeleteListener listener) {
        this.accountDeleteListener = listener;
        return this;
    }

    public IAccountDeleteListener getAccountDeleteListener() {
        return accountDeleteListener;
    }

    public RalsaTec setAccountUnCancellationListener(IAccountUnCancellationListener listener) {
        this.accountUnCancellationListener = listener;
        return this;
    }

    public IAccountUnCancellationListener getAccountUnCancellationListener() {
        return accountUnCancellationListener;
    }

    public RalsaTec setGlobalBindStateListener(IGlobalBindStateListener listener) {
        this.globalBindStateListener = listener;
        return this;
    }

    public IGlobalBindStateListener getGlobalBindStateListener() {
        return globalBindStateListener;
    }

    public RalsaTec setExtendListener(IExtendListener listener) {
        this.extendListener = listener;
        return this;
    }

    public IExtendListener getExtendListener() {
        return extendListener;
    }

    public RalsaTec setIdentifyLoginListener(IIdentifyLoginListener listener) {
        this.identifyLoginListener = listener == null ? null : new IdentifyLoginListener(listener);
        return this;
    }

    public IIdentifyLoginListener getIdentifyLoginListener() {
        return identifyLoginListener;
    }

    public RalsaTec setIdentifyPayListener(IIdentifyPayListener listener) {
        this.identifyPayListener = listener == null ? null : new IdentifyPayListener(listener);
        return this;
    }

    public IIdentifyPayListener getIdentifyPayListener() {
        return identifyPayListener;
    }

    public RalsaTec setIdentifyOnlineListener(IIdentifyOnlineListener listener) {
        this.identifyOnlineListener = listener == null ? null : new IdentifyOnlineListener(listener);
        return this;
    }

    public IIdentifyOnlineListener getIdentifyOnlineListener() {
        return identifyOnlineListener;
    }

    public RalsaTec setKickListener(IKickListener listener) {
        this.kickListener = listener;
        return this;
    }

    public IKickListener getKickListener() {
        return kickListener;
    }

    public RalsaTec setChannelAccountOffLineListener(IKickListener listener) {
        this.channelAccountOffLineListener = listener;
        return this;
    }

    public IKickListener getChannelAccountOffLineListener() {
        return channelAccountOffLineListener;
    }

    public RalsaTec setProtocolListener(IProtocolListener listener) {
        this.protocolListener = listener == null ? null : new ProtocolListener(listener);
        return this;
    }

    // -------------------- 功能 --------------------

    /**
     * SDK 初始化: 需在隐私协议同意之后调用。先完成核心初始化握手, 再初始化渠道; 结果回调初始化监听器。
     */
    public void init(final Activity activity) {
        if (initListener != null) {
            // 每次初始化回调一次结果
            initListener.setNotifyResult(true);
        }
        if (activity == null) {
            Log.e(TAG, ErrorCode.INIT_ACTIVITY.getCodeAndMessage());
            if (initListener != null) {
                initListener.onFailed(ErrorCode.INIT_ACTIVITY.getCodeAndMessage());
            }
            return;
        }
        SdkManager.getInstance().setActivity(activity);
        // Agreed in this run, or confirmed in an earlier one (kept by SdkManager).
        if (protocolListener != null && !protocolAgreed && !SdkManager.getInstance().isEnabled(activity)) {
            Log.e(TAG, ErrorCode.INIT_PROTOCOL.getCodeAndMessage());
            if (initListener != null) {
                initListener.onFailed(ErrorCode.INIT_PROTOCOL.getCodeAndMessage());
            }
            return;
        }
        HttpApi.getInstance().init(activity, new ISdkListener() {
            @Override
            public void onSuccess(final SdkInfo info) {
                showUpdate(activity, info);
                try {
                    SdkManager.getInstance().getComponents().getSdk().init(activity);
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                    if (initListener != null) {
                        initListener.onFailed(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (initListener != null) {
                    initListener.onFailed(msg + "(" + code + ")");
                }
            }
        });
    }

    /** Shows the update dialog the init reply asks for. */
    private void showUpdate(final Activity activity, final SdkInfo info) {
        if (info == null || info.getUpdateType() < 0 || TextUtils.isEmpty(info.getUpdateUrl())) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateDialog.showUpdate(activity, info.getUpdateType(), info.getUpdateMsg(), info.getUpdateUrl(),
                            activity.getExternalFilesDir(null) + "/update.apk", info.isUpdateByBrowser());
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        });
    }

    /** Channel login; its result is verified with the server (huLogin) before the game hears it. */
    public void login(Activity activity) {
        SdkManager.getInstance().setActivity(activity);
        SdkManager.getInstance().setLoginInProgress(true);
        SdkManager.getInstance().getComponents().getUser().login(activity);
    }

    /**
     * 服务端登录校验: 校验通过后记录当前用户, 再回调给定的登录(或切换账号)监听器。
     */
    public static void huLogin(final Activity activity, final UserInfo userInfo, final ILoginListener listener) {
        if (activity != null) {
            SdkManager.getInstance().setActivity(activity);
        }
        SdkManager.getInstance().setLoginInProgress(true);
        String cid = String.valueOf(ComponentManager.getInstance().getCid());
        HttpApi.getInstance().login(activity, userInfo, cid, new ILoginListener() {
            @Override
            public void onSuccess(UserInfo data) {
                if (TextUtils.isEmpty(data.getLoginType()) && userInfo != null) {
                    data.setLoginType(userInfo.getLoginType());
                }
                // The verified user is current (an activation code is checked for it); a switch
                // finishes its login state in its own listener, a login in the activation dialog.
                SdkManager.getInstance().setUserInfo(data);
                if (listener instanceof ISwitchAccountListener) {
                    SdkManager.getInstance().setNeedActivate(needsActivation(data));
                } else if (needsActivation(data)) {
                    ActivateCodeDialog.showFor(data, 0);
                    return;
                } else {
                    SdkManager.getInstance().refreshLoginState();
                }
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailed(String msg) {
                SdkManager.getInstance().setLoginInProgress(false);
                if (listener != null) {
                    listener.onFailed(msg);
                }
            }

            @Override
            public void onCancel() {
                SdkManager.getInstance().setLoginInProgress(false);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** The login reply asks for an activation code. */
    private static boolean needsActivation(UserInfo user) {
        try {
            return new JSONObject(user.getServerMessage()).optInt("needActivate", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public void logout(Activity activity) {
        SdkManager.getInstance().clearToken();
        SdkManager.getInstance().setRoleInfo(null);
        try {
            SdkManager.getInstance().getComponents().getUser().logout(activity);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            if (logoutListener != null) {
                logoutListener.onSuccess();
            }
        }
    }

    /**
     * 支付: 先在服务端下单, 下单成功后以服务端订单号进入渠道支付; 下单失败回调支付监听器。
     */
    public void pay(final Activity activity, final OrderInfo orderInfo, final RoleInfo roleInfo) {
        SdkManager.getInstance().setActivity(activity);
        final IPayListener listener = payListener;
        String cid = String.valueOf(ComponentManager.getInstance().getCid());
        HttpApi.getInstance().pay(activity, orderInfo, roleInfo, cid, new IPayListener() {
            @Override
            public void onSuccess(PayInfo payInfo, String extra) {
                orderInfo.setSdkOrderId(payInfo.getOrderId());
                SdkManager.getInstance().getComponents().getPay().pay(activity, orderInfo, roleInfo);
            }

            @Override
            public void onSuccess(String orderId, String cpOrderId, String extra) {
                if (listener != null) {
                    listener.onSuccess(orderId, cpOrderId, extra);
                }
            }

            @Override
            public void onFailed(String cpOrderId, String msg) {
                if (listener != null) {
                    listener.onFailed(cpOrderId, msg);
                }
            }

            @Override
            public void onCancel(String cpOrderId) {
                if (listener != null) {
                    listener.onCancel(cpOrderId);
                }
            }
        });
    }

    /**
     * 角色上报: 记录当前角色, 上报渠道与服务端 (进入游戏/创建角色时开始在线心跳)。
     */
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int event) {
        SdkManager.getInstance().setActivity(activity);
        SdkManager.getInstance().setRoleInfo(roleInfo);
        try {
            SdkManager.getInstance().getComponents().getUser().submitRoleInfo(activity, roleInfo, event);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        HttpApi.getInstance().submitRoleInfo(activity, roleInfo, event);
    }

    /**
     * 扩展接口; 16 为同意隐私协议, 其余交给渠道。
     */
    public boolean callExtendApi(Activity activity, int code) {
        if (code == EXTEND_AGREE_PROTOCOL) {
            protocolAgreed = true;
            SdkManager.getInstance().onPermissionConfirmed(activity);
            AnalyticsTracker.notifyProtocolAgreed(activity);
            try {
                PluginUtils.getInstance().invokePlugin(PluginNode.ON_AGREE_PROTOCOL, activity);
            } catch (Exception e) {
                ErrorUtils.printExceptionInfo(e);
            }
            if (protocolListener != null) {
                protocolListener.onAgree();
            }
            return true;
        }
        try {
            return SdkManager.getInstance().getComponents().getSdk().callExtendApi(activity, code);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            return false;
        }
    }

    // -------------------- 生命周期 --------------------

    private ILifecycleBase lifecycle() {
        try {
            IFactoryBase components = SdkManager.getInstance().getComponents();
            return components == null ? null : components.getLifecycle();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            return null;
        }
    }

    public void onCreate(Activity activity) {
        SdkManager.getInstance().setActivity(activity);
        ILifecycleBase l = lifecycle();
        if (l != null) {
            l.onCreate(activity);
        }
        try {
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_CREATE, activity);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void onStart(Activity activity) {
        ILifecycleBase l = lifecycle();
        if (l != null) {
            l.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        ILifecycleBase l = lifecycle();
        if (l != null) {
            l.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        SdkManager.getInstance().setActivity(activity);
        ILifecycleBase l = lifecycle();
        if (l != null) {
            l.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        ILifecycleBase l = lifecycle();
        if (l != null) {
            l.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        ILifecycleBase l = lifecycle();
        if (l != null) {
            l.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        ILifecycleBase l = lifecycle();
        if (l != null) {
            l.onDestroy(activity);
        }
        try {
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_DESTROY, activity);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        if (SdkManager.getInstance().getActivity() == activity) {
            SdkManager.getInstance().setActivity(null);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ILifecycleBase l = lifecycle();
        if (l != null) {
            l.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ILifecycleBase l = lifecycle();
        if (l != null) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
        Browser.dispatchActivityResult(activity, requestCode, resultCode, data);
        try {
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_ACTIVITY_RESULT, activity, requestCode, resultCode, data);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Lifecycle.onRequestPermissionsResults(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }
}
