/*
 * Exposes the SDK's public static entry points to the host game and hands nearly every call to
 * helpers such as LoginFlow, Global, LoginManager2, HgActivity and the reflect utilities. State is
 * shared through static fields: sConfig holds the active configuration that init fills through
 * initConfiguration, Global carries listeners and login state between these methods and the
 * screens they open, and the permission fields tie the share, permission-result and retry methods
 * together. Login, pay and bind calls validate sConfig, so init is meant to run first. The host
 * must also forward onRequestPermissionsResult and onActivityResult so that the share flows can
 * finish. Many entry points catch and drop exceptions, so a failure often shows up only as a log
 * line or a callback that never comes.
 */
package com.ralsatec.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.BitmapHolder;
import com.ralsatec.global.bean.SdkAccountInfo;
import com.ralsatec.global.business.BusinessHelper;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.RoleInfo;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.internal.device.DeviceUtils;
import com.ralsatec.global.listener.IBridgeListener;
import com.ralsatec.global.listener.IDataEventListener;
import com.ralsatec.global.listener.IPermissionsPromptListener;
import com.ralsatec.global.listener.IProtocolListener;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.listener.ISkuDetailsListener;
import com.ralsatec.global.listener.IStatusListener;
import com.ralsatec.global.listener.LoginDlgShowListener;
import com.ralsatec.global.manager.LoginManager2;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.oversea.LogDatabase;
import com.ralsatec.global.pc.PcManager;
import com.ralsatec.global.reflect.FBUtil;
import com.ralsatec.global.reflect.FirebaseUtil;
import com.ralsatec.global.reflect.GoogleUtil;
import com.ralsatec.global.reflect.HmsUtil;
import com.ralsatec.global.reflect.MtsUtil;
import com.ralsatec.global.reflect.OPPOUtil;
import com.ralsatec.global.reflect.OneStoreUtil;
import com.ralsatec.global.reflect.TwitterUtil;
import com.ralsatec.global.reflect.VivoUtil;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.utils.ArgChecker;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ConstantUtils;
import com.ralsatec.global.utils.FullBuryUtil;
import com.ralsatec.global.utils.JumpUtils;
import com.ralsatec.global.utils.LoginFlow;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.PrefsUtils;
import com.ralsatec.global.utils.ProtocolDialogs;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.utils.RequestThrottle;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.SwitchAccountUtil;
import com.ralsatec.global.utils.deviceid.BridgeDeviceIds;
import com.ralsatec.global.utils.deviceid.DeviceIdCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK基础管理类，SDK对CP暴露的API都封装在此。
 */
public final class SDKManager {

    /**
     * Log tag made of the "hgsdk." prefix and the simple class name; init and accountCancellation
     * log with it, while most other methods log with literal tags.
     */
    public static final String TAG = "hgsdk." + SDKManager.class.getSimpleName();
    /**
     * The single shared configuration object. It is final, so every caller of getConfig sees the
     * same instance, and initConfiguration fills it with copyFrom rather than replacing it.
     */
    public static final Config sConfig = new Config();
    /**
     * Set to true only by the confirm button of retryRequestPermission's dialog, just before the
     * second permission request. retryRequestPermission reads it to choose between offering
     * another retry and showing the settings prompt. The first-request confirm in
     * requestSharePermission, showSettingPrompt and a caught exception in retryRequestPermission
     * all set it back to false.
     */
    public static boolean sRetryingPermission = false;
    /**
     * Listener from the most recent requestSharePermission call. It is told 0 when the permission
     * path ends without a share, which happens when a stored refusal skips the dialog or when the
     * settings prompt is dismissed. It can be null, because callers may pass null.
     */
    public static IPermissionsPromptListener sSharePermissionListener = null;
    /**
     * Request codes passed to ActivityCompat.requestPermissions by the share flows.
     * onRequestPermissionsResult switches on them to resume the matching share, so the two values
     * must stay distinct and must not clash with other request codes the host activity uses.
     */
    public static final int LINE_REQUEST_CODE = 887569;
    public static final int TWITTER_REQUEST_CODE = 889143;

    /**
     * 初始化接口。需要传递一个上下文的Activity，使用说明请参考对应文档。
     *
     * @param activity 带有上下文的Activity。不可传null。
     * @param config   传入的配置对象
     */
    public static void init(Activity activity, Config config) {
        // The whole body runs inside the lambda given to CommonUtils.runOnMainThread, so the
        // checks below happen when that lambda runs, which need not be before init returns.
        CommonUtils.runOnMainThread(activity, () -> {
            // A call inside the throttle window, or one made after InitStateTracker reports every
            // step done, stops here with only a log line, and the config passed in is ignored.
            if (RequestThrottle.isThrottled(RequestThrottle.ThrottleTag.INIT)) {
                Log.d(TAG, "Init too often.");
                return;
            }
            if (InitStateTracker.allDone()) {
                Log.d(TAG, "Init has been called before...return .");
                return;
            }

            // Business mode setup and PC mode detection run before the try block and before the
            // config is copied into sConfig, so anything they throw is neither caught nor tracked
            // here.
            BusinessHelper.getInstance().initBusinessMode(activity, config);

            PcManager.getInstance().detectPcMode(activity);

            // 增加接口防护
            ArgChecker.checkNotNull(activity, "activity");

            // The application context, not the activity, goes to analytics, configuration and
            // Logger, so those helpers hold no reference to the activity.
            android.content.Context appContext = activity.getApplicationContext();
            // g_init_start and g_init_end bracket the work. If any step between them throws, the
            // exception is reported under g_init_start and g_init_end is never sent.
            AnalyticsHelper.trackEvent(appContext, "g_init_start");
            try {
                // The configuration has to be copied first, because the third-party keys read
                // below come from sConfig, which initConfiguration fills from config.
                initConfiguration(appContext, config);
                Logger.init(appContext);

                // This check only writes a log line; whether Play is available does not gate any
                // later step.
                if (GoogleUtil.isGooglePlayValid(appContext)) Logger.w(TAG, "GooglePlay is valid.");
                FirebaseUtil.prepare(appContext);
                SdkInitManager.init(activity);

                Config tmpConfig = SDKManager.sConfig;
                // The map is read from sConfig after the copy. Twitter is set up only when both
                // TWITTER_KEY and TWITTER_SECRET are present, and OneStore only when
                // ONE_STORE_PUBLIC_KEY is present. Each value is turned into a string with
                // toString.
                Map<String, Object> thirdConfig = tmpConfig.getThirdConfig();
                //init twitter
                if (thirdConfig.containsKey("TWITTER_KEY") && thirdConfig.containsKey("TWITTER_SECRET")) {
                    TwitterUtil.init(activity, tmpConfig.getThirdConfig().get("TWITTER_KEY").toString(), tmpConfig.getThirdConfig().get("TWITTER_SECRET").toString());
                }
                //OneStore
                if (thirdConfig.containsKey("ONE_STORE_PUBLIC_KEY")) {
                    OneStoreUtil.init(tmpConfig.getThirdConfig().get("ONE_STORE_PUBLIC_KEY").toString());
                }
                // The purchase query starts during init, after the store helpers above have been
                // prepared.
                CommonUtils.queryPurchasesAsync(activity);

                AnalyticsHelper.trackEvent(appContext, "g_init_end");

                // The Start step is marked only when every earlier call in the try block returned
                // normally. A thrown exception leaves it unmarked.
                InitStateTracker.markDone(InitStateTracker.InitStep.Start);
            } catch (Exception e) {
                AnalyticsHelper.trackException(appContext, "g_init_start", e);
            }
        });
    }

    /**
     * 返回当前 SDK 版本号
     *
     * @return SDK 的版本号
     */
    public static String getVersionName() {
        // The version name, description and code are separate literals and nothing derives one
        // from another. A version change must edit all of them, and getVersionDesc also repeats
        // the getVersionDate literal.
        return "4.5.8.2";
    }

    /**
     * 返回当前 SDK 详细版本信息
     * 格式为 v版本号-编译时间
     *
     * @return SDK 详细版本信息
     */
    public static String getVersionDesc() {
        return "v4.5.8.2-20240110_1629";
    }

    /**
     * 返回 SDK 版本编码
     *
     * @return SDK 版本编码信息
     */
    public static int getVersionCode() {
        return 45802;
    }

    /**
     * Returns the same literal that forms the suffix of getVersionDesc, so the two must be changed
     * together.
     */
    public static String getVersionDate() {
        return "20240110_1629";
    }

    /**
     * 获取appSetId<br/>
     * This is SDK api.
     * @param context 上下文
     * @param listener 回调
     */
    public static void getAppSetId(Context context, IResultListener listener) {
        // The result comes back only through the listener. DeviceIdCache does the work and this
        // method returns nothing itself.
        DeviceIdCache.fetchAppSetId(context, listener);
    }

    /**
     * 获取appSetId<br/>
     * This is SDK api.
     */
    public static void getAppSetIdLocal(Context contextInstance, IBridgeListener<Void, String[]> listener) {
        // Bridge variant that reports through an IBridgeListener with a String array instead of an
        // IResultListener.
        BridgeDeviceIds.fetchAppSetIdBridge(contextInstance, listener);
    }

    /**
     * 主动触发计算GAID<br/>
     * This is SDK api.
     * @param context 上下文
     * @param listener 回调
     */
    public static void getGAIDNew(Context context, IResultListener listener) {
        // getGAIDNew goes to fetchGaid while getGAID goes to fetchEncryptedGaid, so the two public
        // names deliver different forms of the id through the same listener type.
        DeviceIdCache.fetchGaid(context, listener);
    }

    /**
     * 主动触发计算GAID<br/>
     * This is SDK api.
     * @param context 上下文
     * @param listener 回调
     */
    public static void getGAID(Context context, IResultListener listener) {
        DeviceIdCache.fetchEncryptedGaid(context, listener);
    }

    /**
     * 获取GAID<br/>
     * This is SDK api.
     *
     * @param contextInstance context
     * @param listener        回调
     */
    public static void getGAIDLocal(Context contextInstance, IBridgeListener<Void, String[]> listener) {
        BridgeDeviceIds.fetchGaidBridge(contextInstance, listener);
    }

    /**
     * 获取缓存的GAID<br/>
     * This is SDK api.
     *
     * @return 缓存的GAID
     */
    public static String getCacheGaid() {
        // Reads whatever DeviceIdCache holds right now and starts no fetch. initConfiguration
        // starts a fetch with a null listener whenever a config is given.
        return DeviceIdCache.getCachedGaid();
    }

    /**
     * Get Game Management Agreement Url<br/>
     * This is SDK api.
     *
     * @return Game Management Agreement Url
     */
    public static String getGameManagementAgreement() {
        // The three agreement getters only read URLs already held by Global and make no request;
        // the values depend on what Global has stored when they are called.
        return Global.getInstance().getRuleAgrUrl();
    }

    /**
     * Get Privacy Agreement Url<br/>
     * This is SDK api.
     *
     * @return Privacy Agreement Url
     */
    public static String getPrivacyAgreement() {
        return Global.getInstance().getPrivacyAgrUrl();
    }

    /**
     * Get User Agreement Url<br/>
     * This is SDK api.
     *
     * @return User Agreement Url
     */
    public static String getUserAgreement() {
        return Global.getInstance().getUserAgrUrl();
    }

    /**
     * 登录<br/>
     * This is SDK api.
     *
     * @param activity 基于的Activity
     * @param l        登录结果回调
     */
    public static void startLogin(Activity activity, OnResultListener l) {
        Logger.d("normal startLogin");
        // Every login entry point ends in LoginFlow.startLogin with sConfig, a mode number and a
        // channel. This one uses mode 1 and channel 0. The modes used in this class are 1 here, 2
        // for no-UI by channel, 3 auto, 4 quick, 5 suid, 6 account password, 7 account id and 8
        // suid with password.
        LoginFlow.startLogin(activity, sConfig, 1, 0, l);
    }

    /**
     * suid登录，带自定义参数isLogin<br/>
     * This is SDK api.
     * @param activity 基于的Activity
     * @param isLogin  是否登录
     * @param l        登录结果回调
     */
    public static void suidLogin(Activity activity, boolean isLogin, OnResultListener l) {
        // HgActivity.isLogin is a static flag set before the flow starts. The two-argument
        // overload passes false, so calling it clears a true value left by an earlier call.
        HgActivity.isLogin = isLogin;
        Logger.d("suidLogin startLogin");
        LoginFlow.startLogin(activity, sConfig, 5, 0, l);
    }

    /**
     * suid登录<br/>
     * This is SDK api.
     * @param activity 基于的Activity
     * @param l        登录结果回调
     */
    public static void suidLogin(Activity activity, OnResultListener l) {
        // Delegates with isLogin false, which resets the static flag before mode 5 runs.
        suidLogin(activity, false, l);
    }

    /**
     * 自动登录。<br/>
     * This is SDK api.
     *
     * @param activity 基于的Activity
     * @param l        登录结果回调
     */
    @Deprecated
    public static void autoLogin(Activity activity, OnResultListener l) {
        Logger.d("auto startLogin");
        // Mode 3, channel 0.
        LoginFlow.startLogin(activity, sConfig, 3, 0, l);
    }

    /**
     * fast登录
     *
     * @param activity 基于的Activity
     * @param l        登录结果回调
     */
    public static void quickLogin(Activity activity, OnResultListener l) {
        Logger.d("auto startLogin");
        // Mode 4, channel 0. startTouristLogin and startJpVLogin also end here after their own
        // null check on the activity.
        LoginFlow.startLogin(activity, sConfig, 4, 0, l);
    }


//+++++++++++++++++++++++++++++++++++++++++++++NO UI API Start++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 无UI登录<br/>
     * This is SDK api.
     *
     * @param activity 基于的Activity
     * @param channel  第三方登录渠道，参考 ThirdChannel
     * @param l        登录结果回调
     */
    public static void startLogin(Activity activity, int channel, OnResultListener l) {
        Logger.d("no ui startLogin");
        // Mode 2 passes the caller's channel, an int value from ThirdChannel. twitterLogin and
        // lineLogin reach this overload with their own channel constants.
        LoginFlow.startLogin(activity, sConfig, 2, channel, l);
    }

    /**
     * 游客&Suid账号登录<br/>
     * This is SDK api.
     *
     * @param activity  基于的Activity
     * @param accountId 游客UUID或者是Suid账号
     * @param password  密码
     * @param l         登录结果回调
     */
    public static void startLoginWithAccount(Activity activity, String accountId, String password,
                                             OnResultListener l) {
        Logger.d("noui  account startLogin");
        // The two credential strings go to LoginFlow as extra arguments after the listener. Mode 7
        // takes a guest UUID or a suid account, and startLoginWithSuid uses mode 8. Both use
        // channel 0.
        LoginFlow.startLogin(activity, sConfig, 7, 0, l, accountId, password);
    }

    /**
     * suid登录<br/>
     * This is SDK api.
     *
     * @param activity activity
     * @param suid     suid
     * @param password suid密码
     * @param l        登录结果回调
     */
    public static void startLoginWithSuid(Activity activity, String suid, String password,
                                          OnResultListener l) {
        Logger.d("noui  suidLogin startLogin");
        LoginFlow.startLogin(activity, sConfig, 8, 0, l, suid, password);
    }

//+++++++++++++++++++++++++++++++++++++++++++++NO UI API End++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 绑定Google账号<br/>
     * This is SDK api.
     *
     * @param activity 基于的Activity
     * @param l        绑定结果回调
     */
    public static void bindGoogle(Activity activity, OnResultListener l) {
        // Each bind-by-provider method delegates to the typed startBind, which stores the listener
        // in Global and opens HgActivity with code 4 and the channel int.
        startBind(activity, ThirdChannel.GOOGLE.getValueInt(), l);
    }

    /**
     * 绑定Facebook账号<br/>
     * This is SDK api.
     *
     * @param activity 基于的Activity
     * @param l        绑定结果回调
     */
    public static void bindFacebook(Activity activity, OnResultListener l) {
        startBind(activity, ThirdChannel.FB.getValueInt(), l);
    }

    /**
     * Twitter账号登录 <br/>
     * This is SDK api.
     * @param activity activity
     * @param l        登录结果回调
     */
    public static void twitterLogin(Activity activity, OnResultListener l) {
        // Login through Twitter is the no-UI startLogin with the TWITTER channel value; lineLogin
        // does the same with LINE.
        startLogin(activity, ThirdChannel.TWITTER.getValueInt(), l);
    }

    /**
     * 绑定Twitter账号<br/>
     * This is SDK api.
     *
     * @param activity 基于的Activity
     * @param l        绑定结果回调
     */
    public static void bindTwitter(Activity activity, OnResultListener l) {
        startBind(activity, ThirdChannel.TWITTER.getValueInt(), l);
    }

    /**
     * line账号登录 <br/>
     * This is SDK api.
     * @param activity activity
     * @param l        登录结果回调
     */
    public static void lineLogin(Activity activity, OnResultListener l) {
        startLogin(activity, ThirdChannel.LINE.getValueInt(), l);
    }

    /**
     * 绑定Line账号<br/>
     * This is SDK api.
     *
     * @param activity 基于的Activity
     * @param l        绑定结果回调
     */
    public static void bindLine(Activity activity, OnResultListener l) {
        startBind(activity, ThirdChannel.LINE.getValueInt(), l);
    }

    /**
     * 接入方调支付。需要传一个基本的OrderInfo对象进来<br/>
     * This is SDK api.
     *
     * @param activity  activity
     * @param orderInfo 支付信息
     * @param l         支付结果回调
     * @link OrderInfo
     */
    public static void startPay(Activity activity, OrderInfo orderInfo, OnResultListener l) {
        // The body runs on the main thread, and its try block drops any exception, so a failure
        // inside it sends nothing to l.
        CommonUtils.runOnMainThread(activity, () -> {
            // 增加接口防护
            ArgChecker.checkNotNull(activity, "activity");

            try {
                // Throttled pay calls report -1 and calls made while logged out report -2. Both
                // send the description from the matching SdkErrorCode.
                if (RequestThrottle.isThrottled(RequestThrottle.ThrottleTag.PAY)) {
                    LoginManager2.notifyResult(l, -1, SdkErrorCode.PAY_TOO_OFTEN.getDescription());
                    return;
                }

                // The pay call is logged to analytics before the config and login checks, so
                // rejected attempts are counted too.
                DataAnalyzeUtils.callPayMethod(activity, null, orderInfo);
                LoginFlow.isConfigValid(sConfig);

                Global global = Global.getInstance();
                // When no one is logged in, the -2 result and the cp pay result with status "0"
                // are sent only if a listener was passed. With a null listener the call ends
                // silently.
                if (!global.isLogin()) {
                    if (l != null) {
                        LoginManager2.notifyResult(l, -2, SdkErrorCode.PAY_NEED_LOGIN.getDescription());
                        DataAnalyzeUtils.cpPayResult(activity, null, orderInfo, null, "0", "need login");
                    }
                    return;
                }

                // On the accepted path the client-order event is sent with "1" and "success". The
                // listener is stored in Global rather than passed on, since HgActivity receives
                // only code 2 and the order.
                DataAnalyzeUtils.clientGetOrderInfo(activity, null, orderInfo, "1", "success");
                global.setOnPayListener(l);
                global.setApplicationContext(activity.getApplicationContext());
                HgActivity.startWithData(activity, 2, orderInfo);
            } catch (Exception e) {
                //ignore
            }
        });
    }

    /**
     * 设置角色信息<br/>
     * This is SDK api.
     *
     * @param activity 基于的Activity
     * @param role     角色信息
     */
    public static void setRoleInfo(Activity activity, RoleInfo role) {
        // The role is stored in Global first and then a create-role analytics event is sent. Both
        // run on the calling thread, with no main-thread hop.
        Global.getInstance().setRoleInfoResult(role);
        DataAnalyzeUtils.createRole(activity, role);
    }

    /**
     * 设置是否显示游客按钮，只针对有UI的Login。<br/>
     * This is SDK api.
     *
     * @param show true 显示； false 不显示；
     */
    public static void setShowTouristButton(boolean show) {
        Global.getInstance().setShowTouristButton(show);
    }

    /**
     * 设置登录回调<br/>
     * This is SDK api.
     *
     * @param activity activity
     * @param l        登录结果回调
     */
    public static void setLoginListener(Activity activity, OnResultListener l) {
        // The listener goes to Global and also, with the activity, to ConstantUtils. The
        // deprecated switchAccount(Activity) reads only the ConstantUtils copy and does nothing
        // until this method has been called.
        Global.getInstance().setOnLoginListener(l);
        ConstantUtils.sLoginContext = activity;
        ConstantUtils.sOnLoginListener = l;
    }

    /**
     * 注册回调<br/>
     * This is SDK api.
     *
     * @param l 注册结果回调
     */
    public static void setPreTokenListener(OnResultListener l) {
        Global.getInstance().setOnPreTokenListener(l);
    }

    /**
     * 设置登录对话框显示回调<br/>
     * This is SDK api.
     *
     * @param listener 回调
     */
    public static void setLoginDlgShowListener(LoginDlgShowListener listener) {
        Global.getInstance().setLoginDlgShowListener(listener);
    }

    /**
     * 设置删除账号回调<br/>
     * This is SDK api.
     *
     * @param l 回调监听
     */
    public static void setAccountDeleteListener(OnResultListener l) {
        // setAccountDeleteListener and the deprecated setAccountCancellationListener call two
        // different Global setters, so registering one does not register the other.
        Global.getInstance().setAccountDeleteListener(l);
    }

    /**
     * 删除账号回调<br/>
     * This is SDK api.
     *
     * @param l 回调监听
     */
    @Deprecated
    public static void setAccountCancellationListener(OnResultListener l) {
        Global.getInstance().setOnDeleteAccountListener(l);
    }

    /**
     * 清空SDK保存的本地信息<br/>
     * This is SDK api.
     *
     * @param activity activity
     */
    public static void clearData(Activity activity) {
        // Both clears are keyed by the game id Global holds at call time, so they act on data
        // stored for the game that is currently configured.
        ConfigUtil.clear(activity, Global.getInstance().getGameId());
        ConfigUtil.clearLoginSuid(activity, Global.getInstance().getGameId());
    }

    /*********************SUIDreg********************/

    /**
     * 进入注册页面<br/>
     * This is SDK api.
     *
     * @param activity 基于页面
     * @param l        回调
     */
    public static void showRegister(Activity activity, OnResultListener l) {
        // Unlike registerAccount, this goes through BusinessHelper, the same helper init sets up
        // with the business mode.
        BusinessHelper.getInstance().registerAccount(activity, l);
    }

    /**
     * 账号密码登录 <br/>
     * This is SDK api.
     * @param activity activity
     * @param listener 登录结果回调
     */
    public static void accountPasswordLogin(Activity activity, OnResultListener listener) {
        Logger.d("suidLogin startLogin");
        // Mode 6, channel 0, with the caller's listener.
        LoginFlow.startLogin(activity, sConfig, 6, 0, listener);
    }

    /**
     * 账号注册 <br/>
     * This is SDK api.
     *
     * @param activity activity same as startLogin
     * @param listener 登录结果回调
     */
    public static void registerAccount(Activity activity, OnResultListener listener) {
        // ArgChecker runs outside the try block, so anything it throws reaches the caller, while
        // failures inside the try block are dropped.
        ArgChecker.checkNotNull(activity, "activity");

        try {
            LoginFlow.isConfigValid(sConfig);

            Global global = Global.getInstance();
            // The stored login result is cleared to null before the listener is saved and the
            // unregistered login is completed, so any earlier login result no longer sits in
            // Global.
            global.setLoginResult(null);
            global.setOnLoginListener(listener);
            LoginManager2.completeUnRegLogin(activity);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 设置账号密码 <br/>
     * This is SDK api.
     *
     * @param activity activity
     * @param password 新密码
     * @param listener 回调
     */
    public static void setAccountPassword(Activity activity, String password, OnResultListener listener) {
        //检测参数
        ArgChecker.checkNotNull(activity, "activity");

        try {
            LoginFlow.isConfigValid(sConfig);
            // The config is validated first. The password goes to LoginManager2 unchanged,
            // together with the listener.
            LoginManager2.setPassword(activity, password, listener);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 注销<br/>
     * This is SDK api.
     *
     * @param activity activity
     */
    @Deprecated
    public static void loginOut(Activity activity) {
        DataAnalyzeUtils.track(activity, "user_login_out");
        // The deprecated loginOut and the newer logout send different analytics events,
        // user_login_out and user_close_account, and call different Global methods.
        Global.getInstance().loginOut(activity);
    }

    /**
     * 注销<br/>
     * This is SDK api.
     *
     * @param activity activity
     */
    public static void logout(Activity activity) {
        DataAnalyzeUtils.track(activity, "user_close_account");
        Global.getInstance().logout(activity);
    }

    /**
     * 切换账号<br/>
     * This is SDK api.
     *
     * @param activity activity
     */
    @Deprecated
    public static void switchAccount(Activity activity) {
        ArgChecker.checkNotNull(activity, "activity");
        Logger.d("old..switchAccount");
        // The old API reuses the listener saved by setLoginListener. If none was saved it logs an
        // error and returns without any callback; otherwise it switches with mode 1 and channel 0.
        OnResultListener loginListener = ConstantUtils.sOnLoginListener;
        if (loginListener == null) {
            Logger.e("LoginListener is null, return");
            return;
        }

        SwitchAccountUtil.startSwitchAccount(activity, 1, 0, loginListener);
    }

    /**
     * 切换账号<br>
     * This is SDK api.
     *
     * @param activity activity
     * @param listener 回调
     */
    public static void switchAccount(Activity activity, OnResultListener listener) {
        ArgChecker.checkNotNull(activity, "activity");
        Logger.d("new..switch");
        // Mode 3 with the caller's own listener, in contrast to the deprecated overload's mode 1
        // and stored listener.
        SwitchAccountUtil.startSwitchAccount(activity, 3, 0, listener);
    }

    /**
     * 切换账号<br>
     * This is SDK api.
     * NO UI Start
     *
     * @param activity activity
     * @param channel  channel
     * @param listener 回调
     */
    public static void switchAccount(Activity activity, int channel, OnResultListener listener) {
        ArgChecker.checkNotNull(activity, "activity");
        Logger.d("noui..switchAccount");
        // No-UI switch: mode 2 with the caller's channel.
        SwitchAccountUtil.startSwitchAccount(activity, 2, channel, listener);
    }
    /**
     * 账号注销<br/>
     * This is SDK api.
     *
     * @param activity 当前页面
     */
    public static void accountCancellation(Activity activity) {
        CommonUtils.runOnMainThread(activity, () -> {
            // A throttled call only logs. The click event that follows is recorded before the
            // login and URL checks, so it also counts attempts that end in a toast.
            if (RequestThrottle.isThrottled(RequestThrottle.ThrottleTag.DELETE_ACCOUNT)) {
                Log.d(TAG, "invalid accountCancellation time");
                return;
            }
            DataAnalyzeUtils.buriedPoint(activity, "g_click_close_account", "0", "", "");

            // 如果没有登录，账号注销操作直接弹提示toast
            Global global = Global.getInstance();
            // Each of the two failure cases, no login result or an empty logout URL, shows a
            // localized short toast and stops. This API has no listener to notify.
            if (global.getLoginResult() == null) {
                Toast.makeText(activity, SdkErrorCode.LOGIN_FIRST.getLocalizedTip(activity), Toast.LENGTH_SHORT).show();
                return;
            }
            // 如果注销地址为空，返回并提示
            String logoutUrl = global.getLogoutUrl();
            if (TextUtils.isEmpty(logoutUrl)) {
                Toast.makeText(activity, SdkErrorCode.LOGOUT_URL_EMPTY.getLocalizedTip(activity), Toast.LENGTH_SHORT).show();
                return;
            }
            // The flag is set before CustomWebActivity is launched, so it already reads true when
            // that activity is created.
            ConstantUtils.sIsAutoAccountDelete = true;
            activity.startActivity(new Intent(activity, CustomWebActivity.class));
        });
    }

    /**
     * 账号取消注销<br/>
     * This is SDK api.
     * @param activity context
     * @param l        回调
     */
    public static void accountUnCancellation(Context activity, OnResultListener l) {
        Logger.d("accountUnCancellation...");
        final OnResultListener listener = l;
        // Without a listener no request is made at all.
        if (listener == null) {
            Logger.d("accountUnCancellation...null onResultListener");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Falls back to the SDK's own login result when the current login result is null. If both
        // are null, no one is logged in and the request fails with -2.
        UserInfo2 userInfo = Global.getInstance().getLoginResult();
        if (userInfo == null) {
            Logger.d("accountUnCancellation...loginResult..null..get..our");
            userInfo = Global.getInstance().getOurLoginResult();
        }
        if (userInfo == null) {
            LoginManager2.notifyResult(listener, -2, "not logged in");
            return;
        }
        // The request body holds the access token of the chosen login result and type 1. It is
        // posted to the full URL of ACTION_LOGOUT.
        params.put("accessToken", userInfo.getAccessToken());
        params.put("type", 1);
        RequestHelper.post(activity, ServerAddresses.Endpoint.ACTION_LOGOUT.getFullUrl(), params, new ResponseCallback<BaseResult>() {
            @Override
            public BaseResult getResponseResultObject() {
                // Supplies an empty BaseResult for RequestHelper to fill from the response.
                return new BaseResult();
            }


            @Override
            public void onSuccess(BaseResult result, boolean isFromCache) {
                Logger.d("accountUnCancellation...onSuccess.." + result.getCode() + " msg:" + result.getMsg());
                // Server code 0 maps to result 0 with "success", and any other code to -2 with the
                // server's message. The g_close_account_finish event with "success" is sent after
                // either branch, so it records that a response arrived, not the outcome.
                if (result.getCode() == 0) {
                    LoginManager2.notifyResult(listener, 0, "success");
                } else {
                    LoginManager2.notifyResult(listener, -2, result.getMsg());
                }
                DataAnalyzeUtils.buriedPoint(activity, "g_close_account_finish", "2", "1", "success");
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Logger.d("accountUnCancellation...onFailure.." + errorMsg);
                // A transport failure reports -2 with the error message and sends no analytics
                // event. The failure code itself is not passed on.
                LoginManager2.notifyResult(listener, -2, errorMsg);
            }
        });
    }

    /**
     * 设置已登录用户的账号密码<br/>
     * This is SDK api.
     *
     * @param activity activity
     */
    @Deprecated
    public static void setPasswordWithUI(Activity activity) {
        ArgChecker.checkNotNull(activity, "activity");
        try {
            // The login check shows a long toast and stops. Otherwise HgActivity opens with code
            // 8, the same code setSuidPassword uses after it also stores a status listener.
            if (LoginFlow.isNotLoggedIn()) {
                Toast.makeText(activity, SdkErrorCode.LOGIN_FIRST.getLocalizedTip(activity), Toast.LENGTH_LONG).show();
                return;
            }

            HgActivity.start(activity, 8);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 切换账号界面<br/>
     * This is SDK api.
     *
     * @param activity activity
     * @param listener 回调
     */
    @Deprecated
    public static void switchAccountWithUI(Activity activity, OnResultListener listener) {
        //检测参数
        ArgChecker.checkNotNull(activity, "activity");
        try {
            // The config is validated, then the listener is saved in Global as the suid password
            // listener, and HgActivity opens with code 7.
            LoginFlow.isConfigValid(sConfig);
            Global global = Global.getInstance();
            global.setApplicationContext(activity.getApplicationContext());
            global.setSuidPasswordListener(listener);
            HgActivity.start(activity, 7);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 游客登录，与快速登录相同<br/>
     * This is SDK api.
     *
     * @param activity activity
     * @param listener 回调
     */
    @Deprecated
    public static void startTouristLogin(Activity activity, OnResultListener listener) {
        Log.d("hgsdk", "startTouristLogin");
        ArgChecker.checkNotNull(activity, "activity");
        // startTouristLogin and startJpVLogin differ only in their log text; both end in
        // quickLogin's mode 4.
        quickLogin(activity, listener);
    }

    /**
     * 快速登录<br/>
     * This is SDK api.
     *
     * @param activity activity
     * @param listener 回调
     */
    @Deprecated
    public static void startJpVLogin(Activity activity, OnResultListener listener) {
        Log.d("hgsdk", "startJpVLogin");
        ArgChecker.checkNotNull(activity, "activity");
        quickLogin(activity, listener);
    }

    /**
     * 绑定邮箱对话框<br/>
     * This is SDK api.
     *
     * @param activity activity
     * @param l        回调
     */
    public static void startEmailBind(Activity activity, OnResultListener l) {
        ArgChecker.checkNotNull(activity, "activity");
        try {
            // The listener is stored as Global's bind-email listener before HgActivity opens with
            // code 13.
            Global.getInstance().setOnBindEmailListener(l);
            HgActivity.start(activity, 13);
        } catch (Exception e) {
            // ignore
        }
    }


    /**
     * 重置当前账号
     *
     * @param activity activity
     * @param listener 回调
     */
    public static void resetAllAccountWithSuccess(Activity activity, OnResultListener listener) {
        // Hands the reset and its result reporting to LoginManager2; there is no config or
        // activity check here.
        LoginManager2.resetAllAccount(activity, listener);
    }

    /**
     * 进入账号绑定<br/>
     * This is SDK api.
     *
     * @param activity activity
     * @param l        回调
     */
    public static void startBind(Activity activity, OnResultListener l) {
        ArgChecker.checkNotNull(activity, "activity");
        try {
            // The listener is stored in Global before HgActivity opens with code 1.
            Global.getInstance().setOnBindListener(l);
            HgActivity.start(activity, 1);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 绑定第三方账号<br/>
     * This is SDK api.
     * @param activity activity
     * @param type     第三方渠道
     * @param l        回调
     */
    public static void startBind(Activity activity, int type, OnResultListener l) {
        ArgChecker.checkNotNull(activity, "activity");
        try {
            // The listener is stored the same way, but HgActivity opens with code 4 and the
            // provider type, which goes straight to that provider's bind.
            Global.getInstance().setOnBindListener(l);
            HgActivity.startWithThird(activity, 4, type);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Xsolla支付，需先登录<br/>
     *
     * @param activity       activity
     * @param bundle         参数
     * @param jumpOutBrowser 是否跳转到外部浏览器
     */
    public static void startXsollaPay(Activity activity, Bundle bundle, boolean jumpOutBrowser) {
        CommonUtils.runOnMainThread(activity, () -> {
            // Being logged out or passing a null bundle each shows a short toast and returns. This
            // API has no callback, so the caller hears nothing back.
            Global global = Global.getInstance();
            if (!global.isLogin()) {
                CommonUtils.showToast(activity, SdkErrorCode.PAY_NEED_LOGIN.getDescription(), Toast.LENGTH_SHORT);
                return;
            }

            if (bundle == null) {
                CommonUtils.showToast(activity, "xsolla bundle is null", Toast.LENGTH_SHORT);
                return;
            }

            AnalyticsHelper.trackEvent(activity, "g_xsolla_call", "jumpOutBrowser:" + jumpOutBrowser);

            // Each order field is read from the bundle as a string under its ExtraKeys name, so a
            // missing key leaves that field null. Only cpUid has a default, the empty string.
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setGoodsId(bundle.getString(ExtraKeys.goodsIdKey));
            orderInfo.setCustomMsg(bundle.getString(ExtraKeys.customMsgKey));
            orderInfo.setCpOrder(bundle.getString(ExtraKeys.cpOrderKey));
            orderInfo.setRoleId(bundle.getString(ExtraKeys.roleIdKey));
            orderInfo.setRoleName(bundle.getString(ExtraKeys.roleNameKey));
            orderInfo.setServerId(bundle.getString(ExtraKeys.serverIdKey));
            orderInfo.setServerName(bundle.getString(ExtraKeys.serverNameKey));
            String cpUid = bundle.getString(ExtraKeys.cpUidKey, "");
            global.setApplicationContext(activity.getApplicationContext());

            // HgActivity opens with code 12, the order, cpUid and the browser flag. The analytics
            // event above records the flag value, for example "jumpOutBrowser:true".
            HgActivity.startWithCpUid(activity, 12, orderInfo, cpUid, jumpOutBrowser);
        });
    }

    /**
     * 跳转到指定地址<br/>
     *
     * @param activity activity
     * @param url      跳转地址
     */
    public static void jumpToApp(Activity activity, String url) {
        // Opening the URL is left entirely to JumpUtils.openUrl.
        JumpUtils.openUrl(activity, url);
    }

    /**
     * 获取协议信息<br/>
     * This is SDK api.
     * @param activity context
     * @param listener 回调
     */
    public static void getProtocolInfo(Context activity, IProtocolListener listener) {
        // Protocol data is fetched and the listener notified by ProtocolDialogs; this method adds
        // no checks.
        ProtocolDialogs.fetchAndNotify(activity, listener);
    }

    /**
     * 弹出协议页面<br/>
     * This is SDK api.
     * @param activity activity
     * @param url      地址
     */
    public static boolean ShowProtocolDialog(Activity activity, String url) {
        // Returns ProtocolDialogs' boolean unchanged.
        return ProtocolDialogs.showProtocolPage(activity, url);
    }

    /**
     * 根据商品ID查询Google商品详情<br/>
     * This is SDK api.
     * @param activity      activity
     * @param goodsIdList   商品ID列表
     * @param listener 查询结果回调
     */
    public static void getSkuDetailsList(Activity activity, List<String> goodsIdList, ISkuDetailsListener listener) {
        // A null listener only produces an error log. A null or empty list gets onFailed with a
        // fixed message. Only a non-empty list reaches the Google query.
        if (listener == null) {
            Logger.e("hgsdk", "getSkuDetailsList listener is null error");
            return;
        }
        if (goodsIdList == null || goodsIdList.size() == 0) {
            listener.onFailed("Please input goods list params");
            return;
        }
        GoogleUtil.getSkuDetailsList(activity, goodsIdList, listener);
    }

    /**
     * 根据商品ID查询渠道商品详情<br/>
     * This is SDK api.
     * @param activity      activity
     * @param channel       渠道 google : "0", huawei : "1"
     * @param skuIdList     商品ID列表
     * @param listener 查询结果回调
     */
    public static void getSkuDetailsList(Activity activity, String channel, List<String> skuIdList, ISkuDetailsListener listener) {
        if (listener == null) {
            Logger.e("hgsdk", "getSkuDetailsList listener is null error");
            return;
        }
        if (skuIdList == null || skuIdList.size() == 0) {
            listener.onFailed("Please input goods list params");
            return;
        }
        // "0" routes to GoogleUtil.queryChannelSku and "1" to HmsUtil.querySku. For any other
        // channel value no query runs and the listener is never called.
        if (channel.equals("0")) {
            GoogleUtil.queryChannelSku(activity, skuIdList, listener);
        } else if (channel.equals("1")) {
            HmsUtil.querySku(activity, skuIdList, listener);
        }

    }

    /**
     * 初始化配置相关信息<br/>
     * This is UPlus api.
     *
     * @param context 上下文
     * @param config  参数配置，可为null
     */
    public static void initConfiguration(android.content.Context context, Config config) {
        // With a null config nothing happens here, and init carries on with whatever sConfig
        // already holds. Otherwise a GAID fetch is started without a listener, the new config is
        // validated, copied into sConfig and applied to the server addresses, and the context and
        // sConfig are handed to Global.
        if (null != config) {
            DeviceIdCache.fetchGaid(context, null);
            LoginFlow.isConfigValid(config);

            Config tmpConfig = sConfig;
            tmpConfig.copyFrom(config);
            // The server addresses are worked out from the merged sConfig, so this step must come
            // after copyFrom.
            ServerAddresses.applyConfig(tmpConfig);

            Global global = Global.getInstance();
            global.setApplicationContext(context);
            global.setConfig(tmpConfig);
            Logger.d(config.toString());
        }
    }

    /**
     * 获取当前配置<br/>
     * This is SDK api.
     *
     * @return 配置对象
     */
    public static Config getConfig() {
        // Returns the live shared object, not a copy, so a caller who changes it changes the
        // config that every later call uses.
        return sConfig;
    }

    /**
     * 发起网络初始化请求<br/>
     * This is SDK api.
     *
     * @param activity context
     */
    public static void doNetworkInitRequest(Context activity) {
        // Delegates to SdkInitManager's cache-based init request, separate from the init call
        // above.
        SdkInitManager.requestInitFromCache(activity);
    }

    /**
     * 获取项目ID<br/>
     * This is SDK api.
     *
     * @return 项目ID
     */
    public static String getProjectId() {
        Logger.d("hgsdk", "...getProjectId");
        return Global.getInstance().getProjectId();
    }

    /**
     * Passes the name straight to CommonUtils.setLogoWithName.
     */
    public static void setLogoWithName(String name) {
        CommonUtils.setLogoWithName(name);
    }

    /**
     * 获取设备ID<br/>
     * This is UPlus API.
     *
     * @param activity 基于页面
     * @return 获取结果
     */
    public static String getDeviceID(Activity activity) {
        // This overload returns synchronously from DeviceUtils.getDeviceId. The overload below
        // also takes a listener and returns whatever fetchDeviceId returns.
        return DeviceUtils.getDeviceId(activity);
    }

    /**
     * 获取设备ID<br/>
     * This is SDK api.
     * @param context 基于页面
     * @param l       回调
     * @return 设备ID
     */
    public static String getDeviceID(Context context, IResultListener l) {
        return DeviceUtils.fetchDeviceId(context, l);
    }

//------------------共享功能Start------------------------------------

    /**
     * Twitter分享文本和图片<br/>
     * This is UPlus API.
     *
     * @param activity    基于的Activity
     * @param textContent 文本内容
     * @param bitmap      图片
     */
    public static void openTWShare(Activity activity, String textContent,
                                   Bitmap bitmap) {
        // Text and image are passed straight to TwitterUtil with no permission check, unlike
        // twitterShare.
        TwitterUtil.shareTextImage(activity, textContent, bitmap);
    }

    public static void lineShare(Activity activity, Bitmap bitmap, IPermissionsPromptListener listener) {
        // Here the argument check sits in its own try block, and a failure only logs and returns.
        try {
            ArgChecker.checkNotNull(activity, "activity");
        } catch (Exception e) {
            Log.d("sdk", "lineShare exception:" + e.getMessage());
            return;
        }
        try {
            // Storage permission is requested only when it is missing and a listener was given.
            // onRequestPermissionsResult re-enters with a null listener, so that call skips the
            // request and goes on to share.
            if (!DeviceUtils.hasPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    && listener != null) {
                requestSharePermission(activity, bitmap, LINE_REQUEST_CODE, listener);
                return;
            }
            Log.d("hgsdk", "lineShare");

            // The config is validated before checking whether the LINE package is installed; if it
            // is not installed, a long toast is shown and no share happens.
            LoginFlow.isConfigValid(sConfig);
            //判断是否安装line
            boolean exist = CommonUtils.isContainPkgName(activity, "jp.naver.line.android");

            if (!exist) {
                CommonUtils.showToast(activity, activity.getString(ResUtils.id(activity, R.string.hg_str_share_not_install_line_prompt)), Toast.LENGTH_LONG);
                return;
            }

            // The major version is the first dot-separated part of versionName. For example
            // "7.14.1" gives 7, which is below 8 and picks the older chat activity, while "12.1.0"
            // gives 12 and picks the launch activity.
            boolean oldVersion = false;
            //获取line版本
            try {
                // If the package lookup throws NameNotFoundException, oldVersion stays false and
                // the newer component is used.
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("jp.naver.line.android", 0);
                if (packageInfo != null) {
                    String[] arr = packageInfo.versionName.split("\\.");
                    if (arr.length > 0) {
                        int mainVersion = Integer.parseInt(arr[0]);
                        if (mainVersion < 8) {//低版本line
                            oldVersion = true;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //line分享组件名
            ComponentName component = null;
            if (oldVersion) {//低版本line
                component = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivity");
            } else {
                component = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // The bitmap is written to MediaStore with the current millisecond time as its title.
            // The returned path is parsed into a Uri and sent as EXTRA_STREAM.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, Long.toString(System.currentTimeMillis()), "description");
            Uri imageUri = Uri.parse(path);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // FLAG_ACTIVITY_NEW_TASK starts LINE in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(component);
            // If no activity matches the explicit component, the method returns without a toast or
            // callback. The share listener is not called on success either.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                return;
            }
            Log.d("hgsdk", "lineShare startActivity");
            activity.startActivity(intent);
        } catch (Exception e) {
            //ignore
        }


    }

    public static void twitterShare(Activity activity, Bitmap bitmap, IPermissionsPromptListener iPermissionsPromptListener) {
        try {
            Log.d("hgsdk", "twitterShare");
            ArgChecker.checkNotNull(activity, "activity");
            // Unlike lineShare, this checks the permission even when the listener is null. Once
            // the permission is granted, the share and the listener go to
            // TwitterUtil.twitterShare.
            if (!DeviceUtils.hasPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                requestSharePermission(activity,bitmap, TWITTER_REQUEST_CODE, iPermissionsPromptListener);
            } else {
                Log.d("hgsdk", "twitterShare...do share");
                TwitterUtil.twitterShare(activity, bitmap, iPermissionsPromptListener);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Twitter分享图片给好友<br/>
     * This is UPlus API.
     *
     * @param activity         基于的Activity
     * @param imgUrlFriendName 分享参数
     */
    public static void shareImage2TwitterFriends(Activity activity, String imgUrlFriendName) {
        // Both tweet-image helpers pass their arguments straight to TwitterUtil.
        TwitterUtil.shareImage2TwitterFriends(activity, imgUrlFriendName);
    }

    /**
     * Twitter分享图片到推文<br/>
     * This is UPlus API.
     * @param activity         基于的Activity
     * @param friendName       好友用户名
     * @param imgUrlFriendName 分享参数
     */
    public static void shareImage2Tweets(Activity activity, String friendName, String imgUrlFriendName) {
        TwitterUtil.shareImage2Tweets(activity, friendName, imgUrlFriendName);
    }


//-------------------共享功能End-------------------------------------

//------------------Facebook功能Start-------------------------------

    /**
     * 打开Facebook分享跳转<br/>
     * This is UPlus API.
     *
     * @param activity    基于的Activity
     * @param title       标题
     * @param description 描述
     * @param linkUrl     链接
     * @param imageUrl    图片链接
     */
    public static void openFBShareLink(Activity activity, String title, String description,
                                       String linkUrl, String imageUrl, FBShareListener shareListener) {
        try {
            // The two Facebook link and photo calls drop any exception. openFBShareVideo has no
            // try block, so its exceptions reach the caller.
            FBUtil.openFBShareLink(activity, title, description, linkUrl, imageUrl, shareListener);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 打开Facebook分享图片<br/>
     * This is UPlus API.
     *
     * @param activity    基于的Activity
     * @param imagePath   图片
     */
    public static void openFBSharePhoto(Activity activity, Bitmap imagePath, FBShareListener shareListener) {
        try {
            FBUtil.openFBSharePhoto(activity, imagePath, shareListener);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 打开Facebook分享视频<br/>
     * This is UPlus API.
     *
     * @param activity  基于的Activity
     * @param videoPath 视频Uri
     */
    public static void openFBShareVideo(Activity activity, Uri videoPath, FBShareListener shareListener) {
        FBUtil.openFBShareVideo(activity, videoPath, shareListener);
    }

//------------Facebook功能End-------------------

    public static void queryTicket(Activity activity) {
        // Hands the ticket query to GoogleUtil with no login check.
        GoogleUtil.queryTicket(activity);
    }

    /**
     * 设置数据事件回调<br/>
     * This is UPlus API.
     *
     * @param listener 回调
     */
    public static void setDataEventListener(final IDataEventListener listener) {
        // Null is ignored, so this cannot clear a listener that is already registered.
        if (listener != null) {
            DataAnalyzeUtils.setDataEventListener(listener);
        }
    }

    /**
     * 设置是否处于重试申请权限状态
     *
     * @param isRetrying true or false
     * @return 设置的值
     */
    public static boolean setRetryingPermission(boolean isRetrying) {
        // Returns the value just stored, which is always the argument.
        sRetryingPermission = isRetrying;
        return sRetryingPermission;
    }

    public static IPermissionsPromptListener getSharePermissionListener() {
        // Read by showSettingPrompt's dismiss handler, so it returns whatever the last
        // requestSharePermission call stored.
        return sSharePermissionListener;
    }

    /**
     * 获取Facebook安装来源<br/>
     * This is UPlus API.
     */
    public static String getFacebookInstallReferer(Context context, String facebookAppId) {
        // Passes the context and Facebook app id to BridgeDeviceIds and returns its referrer
        // string.
        return BridgeDeviceIds.getInstallReferrer(context, facebookAppId);
    }

    public static void requestSharePermission(Activity activity, Bitmap bitmap,int requestCode, IPermissionsPromptListener listener) {
        Log.d("hgsdk", "requestSharePermission");
        // The listener is stored before branching, so the settings-prompt path can still notify it
        // later.
        sSharePermissionListener = listener;
        // notConfirmForever is written as true by retryRequestPermission when no rationale is due.
        // Once it is set, every later share request reports 0 and shows the permission toast
        // without asking the system again.
        if (PrefsUtils.getBoolean(activity, "notConfirmForever", false)) {
            if (sSharePermissionListener != null) {
                sSharePermissionListener.onResult(0);
            }
            CommonUtils.showToast(activity, activity.getString(ResUtils.id(activity, R.string.hg_str_share_permission_prompt)), Toast.LENGTH_LONG);
        } else {

            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(ResUtils.id(activity, R.string.hg_str_request_prompt)))
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(ResUtils.id(activity, R.string.hg_str_request_confirm)), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The bitmap is saved in Global, wrapped in a BitmapHolder, only when
                            // the user confirms; onRequestPermissionsResult reads it back from
                            // there. The retry flag is cleared so a later denial counts as the
                            // first one.
                            BitmapHolder bitmapHolder = new BitmapHolder();
                            bitmapHolder.setBitmap(bitmap);
                            Global.getInstance().setShareInfo(bitmapHolder);
                            setRetryingPermission(false);
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",}, requestCode);
                        }
                    })
                    .show();
        }
    }

    /**
     * 权限处理
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        try {
            Log.d("hgsdk", "onRequestPermissionsResult");

            // The host activity must forward its own onRequestPermissionsResult here. Request
            // codes other than the two share codes are ignored.
            switch (requestCode) {
                case TWITTER_REQUEST_CODE:
                    // Only the first grant result is checked, matching the single permission
                    // requested. An empty result array counts as a denial. On a grant the bitmap
                    // is read back from Global and the share method runs again with a null
                    // listener.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hgsdk", "onRequestPermissionsResult...twitter share grant");
                        Bitmap bitmap = Global.getInstance().getShareInfo().getBitmap();
                        if (bitmap != null) {
                            twitterShare(activity, bitmap, null);
                        }
                        break;
                    }
                    Log.d("hgsdk", "onRequestPermissionsResult...twitter share deny");
                    retryRequestPermission(activity, requestCode);
                    break;
                case LINE_REQUEST_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hgsdk", "onRequestPermissionsResult...line share grant");
                        Bitmap bitmap = Global.getInstance().getShareInfo().getBitmap();
                        if (bitmap != null) {
                            lineShare(activity, bitmap, null);
                        }
                        break;
                    }
                    Log.d("hgsdk", "onRequestPermissionsResult...line share deny");
                    retryRequestPermission(activity, requestCode);
                    break;
                default:
                    break;
            }


        } catch (Exception e) {
            Log.d("hgsdk", "onRequestPermissionsResult e:" + e.getMessage());
        }
    }

    public static void retryRequestPermission(Activity activity, int requestCode) {
        try {
            Log.d("hgsdk", "retryRequestPermission");
            // Example: the first denial without "don't ask again" gives a rationale and
            // sRetryingPermission is false, so the retry dialog appears. Its confirm sets the flag
            // and asks again. A second denial with a rationale then finds the flag true and shows
            // the settings prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Log.d("hgsdk", "retryRequestPermission...if");
                if (sRetryingPermission) {
                    showSettingPrompt(activity);
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(ResUtils.id(activity, R.string.hg_str_retry_request_prompt)))
                        .setCancelable(false)
                        .setPositiveButton(activity.getString(ResUtils.id(activity, R.string.hg_str_retry_request_confirm)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is raised before the repeat request, so the next denial
                                // goes to the settings prompt instead of this dialog.
                                setRetryingPermission(true);
                                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",}, requestCode);
                            }
                        })
                        .show();

            } else {
                Log.d("hgsdk", "retryRequestPermission...else");
                // When no rationale is due, the refusal is stored for good in preferences, so
                // later requestSharePermission calls skip the system dialog entirely.
                PrefsUtils.putBoolean(activity, "notConfirmForever", true);
                showSettingPrompt(activity);
            }
        } catch (Exception e) {
            // Any exception during the retry path resets the retry flag, so the next denial starts
            // from the first-retry dialog again.
            sRetryingPermission = false;
        }
    }

    public static void showSettingPrompt(Activity activity) {
        // The flag is reset first. The dialog cannot be cancelled and has only a confirm button
        // with no action, so dismissing it is what notifies the share listener with 0.
        sRetryingPermission = false;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(ResUtils.id(activity, R.string.hg_str_share_permission_prompt)))
                .setCancelable(false)
                .setPositiveButton(activity.getString(ResUtils.id(activity, R.string.hg_str_confirm)), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getSharePermissionListener() != null)
                            getSharePermissionListener().onResult(0);
                    }
                }).show();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Log.d("hgsdk", "onActivityResult");

            // Only TwitterUtil receives the activity result here. Facebook results need
            // onFBActivityResult, so the host forwards to whichever one it uses.
            TwitterUtil.onActivityResult(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void onFBActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        try {
            // Facebook's handler gets only the request code, result code and intent.
            FBUtil.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void setSuidPassword(Activity activity, IStatusListener listener) {
        //检测参数
        ArgChecker.checkNotNull(activity, "activity");
        try {

            // Logged-out callers get a long toast. Otherwise the status listener is stored in
            // Global and HgActivity opens with code 8.
            if (LoginFlow.isNotLoggedIn()) {
                Toast.makeText(activity, SdkErrorCode.LOGIN_FIRST.getLocalizedTip(activity), Toast.LENGTH_LONG).show();
                return;
            }

            Global.getInstance().setStatusListener(listener);
            HgActivity.start(activity, 8);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void getBindState(Activity activity, OnResultListener l) {
        ArgChecker.checkNotNull(activity, "activity");
        try {
            LoginFlow.isConfigValid(sConfig);
            // The config is validated before LoginManager2 queries the bind state and reports to
            // l.
            LoginManager2.queryBindState(activity, l);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * onResume()
     *
     * @param activity activity
     */
    public static void onResume(Activity activity) {
        // The query timer starts on resume only while logged in. reportAccountInfo starts it
        // without that check.
        if (Global.getInstance().isLogin() ) {
            GoogleUtil.startQueryTimer(activity);
        }
    }

    /**
     * 上报CP账号信息
     */
    public static void reportAccountInfo(final Activity activity, String roleId,
                                         String roleName, String roleLevel,
                                         String roleVip, String zoneId,
                                         String zoneName, String partyName, String balance) {
        // Global receives the zone and role fields along with its own channel id and channel image
        // id, and the last two arguments are null. Then the Google query timer starts.
        Global.getInstance().setCpUserInfo(activity, zoneId, zoneName, roleId, roleName,
                Global.getInstance().getChannelId(), Global.getInstance().getChannelImageId(), null, null);
        GoogleUtil.startQueryTimer(activity);
    }

    /**
     * 分享文本到Twitter的朋友<br/>
     * This is UPlus API.
     *
     * @param mActivity   基于的Activity
     * @param textContent 文本内容
     */
    public static void shareText2TwitterFriends(Activity mActivity, String textContent) {
        // Both text-share helpers pass their arguments straight to TwitterUtil.
        TwitterUtil.shareText2TwitterFriends(mActivity, textContent);
    }

    /**
     * 分享文本到推文<br/>
     * This is UPlus API.
     *
     * @param mActivity   基于的Activity
     * @param textContent 文本内容
     */
    public static void shareText2Tweets(Activity mActivity, String textContent) {
        TwitterUtil.shareText2Tweets(mActivity, textContent);
    }

    /**
     * Opens HgActivity with code 1 but, unlike the two-argument startBind, does not touch the bind
     * listener stored in Global.
     */
    public static void startBind(Activity activity) {
        ArgChecker.checkNotNull(activity, "activity");
        try {
            HgActivity.start(activity, 1);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void initAGConnect(Context context) {
        // Hands the context to HmsUtil.initAGConnect with no checks.
        HmsUtil.initAGConnect(context);
    }

    public static void initMtsSdk(Context context, String appId) {
        Logger.d("hgsdk", "initMtsSdk");
        // A null or empty id only logs and returns. The OPPO and vivo initializers below apply the
        // same guard to their secret and id.
        if (TextUtils.isEmpty(appId)) {
            Logger.d("hgsdk", "Mts app id is empty");
            return;
        }
        MtsUtil.initMtsSdk(context, appId);
    }

    public static void initOppoSdk(Context context, String appSecret) {
        Logger.d("hgsdk", "initOppoSdk");
        if (TextUtils.isEmpty(appSecret)) {
            Logger.d("hgsdk", "oppo app secret is empty");
            return;
        }
        OPPOUtil.initOPPO(context, appSecret);
    }

    public static void initVivoSdk(Context context, String appId) {
        Logger.d("hgsdk", "initVivoSdk");
        if (TextUtils.isEmpty(appId)) {
            Logger.d("hgsdk", "vivo app id is empty");
            return;
        }
        VivoUtil.initVivoSdk(context, appId);
    }

    public static void startAnalyze(Context context, String appId) {
        // Passes the context and app id to DataAnalyzeUtils.startDataAnalyze.
        DataAnalyzeUtils.startDataAnalyze(context, appId);
    }

    public static void track(Context context, String eventName) {
        // Event with no properties; the three-argument overload below parses a JSON string into
        // properties first.
        DataAnalyzeUtils.track(context, eventName);
    }

    /**
     * 上报事件，属性为JSON字符串
     */
    public static void track(Context context, String eventName, String propertiesJson) {
        try {
            // If propertiesJson is not valid JSON, the parse throws, the stack trace is printed
            // and no event is sent.
            DataAnalyzeUtils.track(context, eventName, new JSONObject(propertiesJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报本地保存的日志
     *
     * @param activity activity
     */
    public static void uploadIssues(Activity activity) {
        try {
            // Every stored log row is turned into one JSON item: timestamp stays timestamp, while
            // the row's access token, third token and open id fields go out as tag, message and
            // level.
            List<SdkAccountInfo> logList = LogDatabase.getInstance(activity).getAllLogs();
            JSONObject payload = new JSONObject();
            payload.put("action", "log");
            payload.put("name", "global_log");
            JSONArray array = new JSONArray();
            for (SdkAccountInfo entry : logList) {
                JSONObject item = new JSONObject();
                item.put("timestamp", entry.getTimestamp());
                item.put("tag", entry.getAccessToken());
                item.put("message", entry.getThirdToken());
                item.put("level", entry.getOpenId());
                array.put(item);
            }
            payload.put("data", array);
            // The payload sent has action "log", name "global_log" and the item array under
            // "data". Any exception while reading or sending is dropped.
            FullBuryUtil.buryPoints(activity, payload);
        } catch (Exception e) {
            //ignore
        }
    }

}
