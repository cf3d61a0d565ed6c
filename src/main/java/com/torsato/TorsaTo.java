package com.torsato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ralsatec.RalsaTec;
import com.ralsatec.utils.DeviceIdentifier;
import com.ralsatec.utils.SdkManager;
import com.torsato.bean.OrderInfo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.compat.CompatBridge;
import com.torsato.compat.listener.IdentifyLoginListenerAdapter;
import com.torsato.compat.listener.IdentifyPayListenerAdapter;
import com.torsato.compat.listener.LoginListenerAdapter;
import com.torsato.compat.listener.PreTokenListenerAdapter;
import com.torsato.compat.listener.SwitchAccountListenerAdapter;
import com.torsato.listener.IAccountDeleteListener;
import com.torsato.listener.IExitListener;
import com.torsato.listener.IExtendListener;
import com.torsato.listener.IIdentifyLoginListener;
import com.torsato.listener.IIdentifyPayListener;
import com.torsato.listener.IInitListener;
import com.torsato.listener.IKickListener;
import com.torsato.listener.ILoginListener;
import com.torsato.listener.ILogoutListener;
import com.torsato.listener.IPayListener;
import com.torsato.listener.IPreTokenListener;
import com.torsato.listener.IProtocolListener;
import com.torsato.listener.IResultListener;
import com.torsato.listener.ISwitchAccountListener;

/**
 * The game's facade: every call is forwarded to the RalsaTec singleton, which is captured once when this instance is
 * created. Like AdSdk, the listener getters return the wrapped form of what RalsaTec holds, not the object the caller
 * passed in, so the channel's results pass RalsaTec's own listener wrappers and the compat identity checks hold.
 * Creating the instance touches no channel class, so getCcn() works while the channel classes initialise.
 */
public class TorsaTo {

    private static volatile TorsaTo instance;
    private final RalsaTec ralsaTec = RalsaTec.getInstance();

    private IInitListener initListener = null;
    private IExitListener exitListener = null;
    private ILoginListener loginListener = null;
    private ISwitchAccountListener switchAccountListener = null;
    private ILogoutListener logoutListener = null;
    private IPayListener payListener = null;
    private IAccountDeleteListener accountDeleteListener = null;
    private IExtendListener extendListener = null;
    private IKickListener kickListener = null;
    private IPreTokenListener preTokenListener = null;

    private TorsaTo() {
    }

    public static TorsaTo getInstance() {
        if (instance == null) {
            synchronized (TorsaTo.class) {
                if (instance == null) {
                    instance = new TorsaTo();
                }
            }
        }
        return instance;
    }

    /**
     * Server check of a channel login. The registered login and switch-account listeners map to the ones RalsaTec
     * holds; any other listener is adapted.
     */
    public static void huLogin(Activity activity, UserInfo userInfo, ILoginListener listener) {
        com.ralsatec.listener.ILoginListener real;
        if (listener != null && listener == getInstance().getLoginListener()) {
            real = RalsaTec.getInstance().getLoginListener();
        } else if (listener != null && listener == getInstance().getSwitchAccountListener()) {
            real = RalsaTec.getInstance().getSwitchAccountListener();
        } else {
            real = new LoginListenerAdapter(listener);
        }
        RalsaTec.huLogin(activity, userInfo, real);
    }

    /* ------------------------------ 渠道信息 ------------------------------ */

    public String getCcn() {
        return ralsaTec.getCcn();
    }

    public int getChannelId() {
        return ralsaTec.getChannelId();
    }

    public String getChannelName() {
        return ralsaTec.getChannelName();
    }

    /**
     * The channel's own message (its login params, e.g. an ads json); null when the channel has none.
     */
    public String getChannelMsg() {
        return SdkManager.getInstance().getComponents().getUser().getChannelLoginParams();
    }

    public String getProjectId(Activity activity) {
        return ralsaTec.getProjectId(activity);
    }

    public String getCustomParams(String key) {
        return ralsaTec.getCustomParams(key);
    }

    public UserInfo getUserInfo() {
        return UserInfo.adapter(ralsaTec.getUserInfo());
    }

    /**
     * The listener hears "" when no OAID can be had (no OAID module, collection off, timeout).
     */
    public void getOAID(Context context, IResultListener listener) {
        DeviceIdentifier.getInstance(context).getOaidAsync(context, listener);
    }

    /* ------------------------------ 接口 ------------------------------ */

    /**
     * Only after IProtocolListener.onAgree(); the result goes to the init listener.
     */
    public void init(Activity activity) {
        ralsaTec.init(activity);
    }

    public void login(Activity activity) {
        ralsaTec.login(activity);
    }

    public void logout(Activity activity) {
        ralsaTec.logout(activity);
    }

    public void switchAccount(Activity activity) {
        ralsaTec.callExtendApi(activity, com.ralsatec.ExtendType.SWITCH_ACCOUNT);
    }

    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        ralsaTec.pay(activity, orderInfo, roleInfo);
    }

    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int type) {
        ralsaTec.submitRoleInfo(activity, roleInfo, type);
    }

    /**
     * The channel exits (with its own dialog where it has one); the result goes to the exit listener.
     */
    public void exit(Activity activity) {
        SdkManager.getInstance().getComponents().getSdk().exit(activity);
    }

    public boolean isChannelHasExitDialog() {
        return SdkManager.getInstance().getComponents().getSdk().isChannelHasExitDialog();
    }

    public boolean callExtendApi(Activity activity, int code) {
        return ralsaTec.callExtendApi(activity, code);
    }

    /* ------------------------------ 生命周期 ------------------------------ */

    public void onCreate(Activity activity) {
        ralsaTec.onCreate(activity);
    }

    public void onStart(Activity activity) {
        ralsaTec.onStart(activity);
    }

    public void onRestart(Activity activity) {
        ralsaTec.onRestart(activity);
    }

    public void onResume(Activity activity) {
        ralsaTec.onResume(activity);
    }

    public void onPause(Activity activity) {
        ralsaTec.onPause(activity);
    }

    public void onStop(Activity activity) {
        ralsaTec.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        ralsaTec.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ralsaTec.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ralsaTec.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ralsaTec.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ralsaTec.onConfigurationChanged(activity, newConfig);
    }

    /* ------------------------------ 监听 ------------------------------ */

    public TorsaTo setProtocolListener(IProtocolListener protocolListener) {
        ralsaTec.setProtocolListener(protocolListener);
        return this;
    }

    public TorsaTo setInitListener(IInitListener initListener) {
        ralsaTec.setInitListener(initListener);
        this.initListener = CompatBridge.wrap(IInitListener.class, ralsaTec.getInitListener());
        return this;
    }

    public IInitListener getInitListener() {
        return initListener;
    }

    public TorsaTo setExitListener(IExitListener exitListener) {
        ralsaTec.setExitListener(exitListener);
        this.exitListener = CompatBridge.wrap(IExitListener.class, ralsaTec.getExitListener());
        return this;
    }

    public IExitListener getExitListener() {
        return exitListener;
    }

    public TorsaTo setLoginListener(ILoginListener loginListener) {
        ralsaTec.setLoginListener(loginListener == null ? null : new LoginListenerAdapter(loginListener));
        this.loginListener = CompatBridge.wrapByName(ILoginListener.class, ralsaTec.getLoginListener());
        return this;
    }

    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public TorsaTo setSwitchAccountListener(ISwitchAccountListener switchAccountListener) {
        ralsaTec.setSwitchAccountListener(switchAccountListener == null ? null : new SwitchAccountListenerAdapter(switchAccountListener));
        this.switchAccountListener = CompatBridge.wrapByName(ISwitchAccountListener.class, ralsaTec.getSwitchAccountListener());
        return this;
    }

    public ISwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public TorsaTo setLogoutListener(ILogoutListener logoutListener) {
        ralsaTec.setLogoutListener(logoutListener);
        this.logoutListener = CompatBridge.wrap(ILogoutListener.class, ralsaTec.getLogoutListener());
        return this;
    }

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public TorsaTo setPayListener(IPayListener payListener) {
        ralsaTec.setPayListener(payListener);
        this.payListener = CompatBridge.wrap(IPayListener.class, ralsaTec.getPayListener());
        return this;
    }

    public IPayListener getPayListener() {
        return payListener;
    }

    public TorsaTo setAccountDeleteListener(IAccountDeleteListener accountDeleteListener) {
        ralsaTec.setAccountDeleteListener(accountDeleteListener);
        this.accountDeleteListener = CompatBridge.wrap(IAccountDeleteListener.class, ralsaTec.getAccountDeleteListener());
        return this;
    }

    public IAccountDeleteListener getAccountDeleteListener() {
        return accountDeleteListener;
    }

    public TorsaTo setExtendListener(IExtendListener extendListener) {
        ralsaTec.setExtendListener(extendListener);
        this.extendListener = CompatBridge.wrap(IExtendListener.class, ralsaTec.getExtendListener());
        return this;
    }

    public IExtendListener getExtendListener() {
        return extendListener;
    }

    public TorsaTo setKickListener(IKickListener kickListener) {
        ralsaTec.setKickListener(kickListener);
        this.kickListener = CompatBridge.wrap(IKickListener.class, ralsaTec.getKickListener());
        return this;
    }

    public IKickListener getKickListener() {
        return kickListener;
    }

    public TorsaTo setPreTokenListener(IPreTokenListener preTokenListener) {
        ralsaTec.setPreTokenListener(preTokenListener == null ? null : new PreTokenListenerAdapter(preTokenListener));
        this.preTokenListener = CompatBridge.wrapByName(IPreTokenListener.class, ralsaTec.getPreTokenListener());
        return this;
    }

    public IPreTokenListener getPreTokenListener() {
        return preTokenListener;
    }

    public TorsaTo setIdentifyLoginListener(IIdentifyLoginListener identifyLoginListener) {
        ralsaTec.setIdentifyLoginListener(identifyLoginListener == null ? null : new IdentifyLoginListenerAdapter(identifyLoginListener));
        return this;
    }

    public IIdentifyLoginListener getIdentifyLoginListener() {
        com.ralsatec.listener.IIdentifyLoginListener listener = ralsaTec.getIdentifyLoginListener();
        return listener == null ? null : CompatBridge.adaptIdentifyLoginListener(listener);
    }

    public TorsaTo setIdentifyPayListener(IIdentifyPayListener identifyPayListener) {
        ralsaTec.setIdentifyPayListener(identifyPayListener == null ? null : new IdentifyPayListenerAdapter(identifyPayListener));
        return this;
    }

    public IIdentifyPayListener getIdentifyPayListener() {
        com.ralsatec.listener.IIdentifyPayListener listener = ralsaTec.getIdentifyPayListener();
        return listener == null ? null : CompatBridge.adaptIdentifyPayListener(listener);
    }
}
