package com.ralsatec.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.base.IFactoryBase;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.SdkInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.cloudgame.CloudClientSdk;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.net.ConnectivityReceiver;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Holds the core SDK's state (activity, user, role, init result, access keys, web url) and the
 * channel factory, which it loads by the class name the shipped config names.
 */
public class SdkManager {
    private static final String TAG = "frameLib.sm";

    /** Channel factory used when the config names none. */
    private static final String DEFAULT_FACTORY = "com.torsato.channel.heroglobal.Factory";

    private static final String KEY_DEVICE_ID = "hu_cdid";
    private static final String KEY_PERMISSION_CONFIRMED = "hu_permission_confirmed";

    private static volatile SdkManager instance;

    private Context context;
    private String packageName;
    private Activity activity;
    private UserInfo userInfo;
    private RoleInfo roleInfo;
    private SdkInfo sdkInfo;
    /** 0 running, 1 succeeded, 2 failed. */
    private volatile int initStatus = -1;
    private volatile boolean initialized;
    private int errorCode;
    private String errorMsg;
    private String accessKey;
    private String accessKeyId;
    private String webUrl;
    private volatile boolean loginInProgress;
    private volatile boolean needActivate;
    private volatile boolean juvenileOffline;
    private int payStatus;
    private JSONObject pendingLoginData;

    private Object factory;
    private IFactoryBase compatFactory;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        Log.d(TAG, "init");
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void onApplicationCreate(Application application) {
        this.context = application.getApplicationContext();
        // Heartbeats stop in the background and restart in the foreground.
        SessionTracker.getInstance().registerLifecycleCallbacks(application);
        // Connection changes are only delivered to receivers registered at run time.
        try {
            application.registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        // The channel factory is created here at the latest, so the channel is ready before the
        // game's first call.
        getFactory();
    }

    /**
     * The channel factory, created on first use (also before init) from the class the config names.
     */
    public synchronized Object getFactory() {
        if (factory == null) {
            String name = ComponentManager.getInstance().getProperty("channel_factory");
            if (TextUtils.isEmpty(name)) {
                name = DEFAULT_FACTORY;
            }
            try {
                factory = Class.forName(name).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "factory " + name + " not loaded");
                ErrorUtils.printExceptionInfo(e);
            }
        }
        return factory;
    }

    public IFactoryBase getCompatFactory() {
        return compatFactory;
    }

    public void setCompatFactory(IFactoryBase compatFactory) {
        this.compatFactory = compatFactory;
    }

    /**
     * The channel's components: the compat factory when one is installed, else the factory itself,
     * else the cloud client's.
     */
    public IFactoryBase getComponents() {
        if (compatFactory != null) {
            return compatFactory;
        }
        Object f = getFactory();
        if (f instanceof IFactoryBase) {
            return (IFactoryBase) f;
        }
        return CloudClientSdk.getInstance().createCloudFactory();
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null && context == null) {
            context = activity.getApplicationContext();
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /** The login state has expired: the user must log in again. */
    public void clearToken() {
        Log.d(TAG, "clearToken");
        if (userInfo != null) {
            userInfo.setToken("");
        }
        userInfo = null;
    }

    public int getInitStatus() {
        return initStatus;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    /** Whether a cached init reply may stand in for the server's. */
    public boolean isInitCached() {
        return "true".equals(ComponentManager.getInstance().getProperty("init_cache"));
    }

    public void setErrorState(int code, String msg) {
        this.errorCode = code;
        this.errorMsg = msg;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isUrlConvertEnabled() {
        return "true".equals(ComponentManager.getInstance().getProperty("url_convert"));
    }

    public String getConfigValue(String key) {
        return ComponentManager.getInstance().getProperty(key);
    }

    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    /** Whether the login in progress waits for an activation code (the server said the account needs one). */
    public boolean isNeedActivate() {
        return needActivate && loginInProgress;
    }

    public void setNeedActivate(boolean needActivate) {
        this.needActivate = needActivate;
    }

    public void refreshLoginState() {
        loginInProgress = false;
        needActivate = false;
        juvenileOffline = false;
        FlagHolder.kickFlag = false;
    }

    public JSONObject getLoginExtras() {
        return pendingLoginData;
    }

    public void setPendingLoginData(JSONObject data) {
        this.pendingLoginData = data;
    }

    /** Single pay: results are confirmed with the server and reported to the single-pay listener. */
    public boolean isSinglePay() {
        return "true".equals(ComponentManager.getInstance().getProperty("single_pay"));
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setJuvenileOffline(boolean juvenileOffline) {
        this.juvenileOffline = juvenileOffline;
    }

    /** This install's own device id, made once and kept. */
    public String getDeviceId(Context ctx) {
        Context c = ctx != null ? ctx : context;
        if (c == null) {
            return "";
        }
        String id = (String) PrefStore.get(c, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefStore.put(c, KEY_DEVICE_ID, id);
        }
        return id;
    }

    /** Device ids may be collected once the player confirmed the permission notice or agreed the protocol. */
    public boolean isEnabled(Context ctx) {
        return ctx != null && (Boolean) PrefStore.get(ctx, KEY_PERMISSION_CONFIRMED, Boolean.FALSE);
    }

    public void onPermissionConfirmed(Context ctx) {
        if (ctx != null) {
            PrefStore.put(ctx, KEY_PERMISSION_CONFIRMED, Boolean.TRUE);
        }
    }

    public boolean isAvailable(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            return false;
        }
    }

    public String getProjectId(Context ctx) {
        return ComponentManager.getInstance().getProductId();
    }

    public String getChannelVersion() {
        try {
            return getComponents().getSdk().getChannelVersion();
        } catch (Exception e) {
            return "";
        }
    }

    public String getFilePrefix() {
        return packageName != null ? packageName : (context != null ? context.getPackageName() : "");
    }
}
