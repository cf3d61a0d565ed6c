/*
 * Holds one process-wide SDK state object: the current login session, UI visibility switches, help
 * and agreement links, and the callbacks the game registers for login, silent login, pay, bind,
 * password and account-deletion results. Each notice method packs an outcome into an Intent with
 * an int "state" extra (0 for success in the login, bind and pay paths) and hands it to the
 * matching listener, usually also reporting it to DataAnalyzeUtils. A login run sets context and
 * listener through resetForStartLogin, stores the user with setLoginResult, then reports through
 * noticeLoginResult, which saves the user to the history cache and finally clears the START_LOGIN
 * step and the login throttle. Several listeners are one-shot and are set to null in finally
 * blocks once notified, while channel, game and product settings are read from GlobalConfig rather
 * than stored here.
 */
package com.ralsatec.global.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsatec.global.Config;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.BitmapHolder;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.domain.RoleInfo;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.listener.IStatusListener;
import com.ralsatec.global.listener.LoginDlgShowListener;
import com.ralsatec.global.status.PageStep;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.utils.CacheStore;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ErrorUtils;
import com.ralsatec.global.utils.LoginFlow;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.MarketUtils;
import com.ralsatec.global.utils.RequestThrottle;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Global {
    /**
     * Created lazily by getInstance and never replaced afterwards, so every caller shares the same
     * fields below.
     */
    private static Global instance;


    private boolean isShowTouristButton = false;
    private boolean isForceBindEmail = false;

    private boolean isShowMailBindCenter = false;

    /**
     * 是否显示邮箱切换登陆按钮
     */
    private boolean isShowEmailLogin;

    private boolean isEnableUnbind;
    private String preToken;

    /**
     * Current session user; a non-null value is what isLogin reports, and most login notices read
     * uid, token and type from it.
     */
    private UserInfo2 loginResult;
    /**
     * Kept apart from loginResult; only its own setter and getter touch it, and logout does not
     * clear it.
     */
    private UserInfo2 ourLoginResult;
    private LoginResult unRegLoginResult;
    private RoleInfo roleInfoResult;

    private BitmapHolder shareInfo;

    private IStatusListener statusListener;
    private OnResultListener onLoginListener;
    private OnResultListener onPreTokenListener;//静默登录监听
    private OnResultListener onPayListener;
    private OnResultListener onSuidPasswordListener;
    private OnResultListener onAccountPasswordListener;
    private OnResultListener onDeleteAccountListener;

    private OnResultListener accountDeleteListener;
    private OnResultListener onBindEmailListener;

    private LoginDlgShowListener loginDlgShowListener;

    private OnResultListener onBindListener;

    /**
     * Bind outcome saved by saveBindResult until noticeBindResult delivers it; cleared after each
     * delivery.
     */
    private android.content.Intent bindResult;

    private boolean loginQuickly;

    private Context applicationContext;

    /**
     * Built afresh by setCpUserInfo as one map per call, and set to null on logout.
     */
    private Map<String, String> cpUserInfo;

    private String ruleAgrUrl;

    private String userAgrUrl;

    private String privacyAgrUrl;

    private String helpEmail;

    private String helpTell;

    private String fbFansPage;

    private String logoutUrl;

    private boolean showHelpDialog; //是否显示客服对话框

    private boolean showProtocol; //是否展示协议

    private boolean showLoginBind;

    private boolean showAccount;
    private boolean showRegister;
    private boolean showUname;
    private boolean showGp;
    private boolean showPlayGame;
    private boolean showQk;
    private boolean showLine; //是否显示line

    private boolean showHmsLogin; //是否显示HMS登录
    private boolean showFb; //是否显示fb_login
    private boolean showTwitter; //是否显示twitter_login
    private boolean showOPPOLogin;
    private boolean showGameWith;
    private boolean showLoginSwitch;


    /**
     * One-shot flag: setIsLoginClose raises it and isLoginClose reads and lowers it atomically, so
     * only the first reader after a close sees true.
     */
    private AtomicBoolean mLoginClose = new AtomicBoolean(false);

    /**
     * Double-checked creation under the class lock, so two threads calling at once still end up
     * with one instance.
     */
    public static Global getInstance() {
        if (instance == null) {
            synchronized (Global.class) {
                if (instance == null) {
                    instance = new Global();
                }
            }
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Calls getConfig twice and yields null instead of throwing when no Config has been set yet.
     */
    public String getChannelId() {
        return getConfig() != null ? getConfig().getChannelId() : null;
    }

    public String getChannelImageId() {
        return getConfig() != null ? getConfig().getChannelImageId() : null;
    }

    /**
     * Config lives in GlobalConfig, so setConfig and getConfig both go through it and this class
     * keeps no copy.
     */
    public Config getConfig() {
        return GlobalConfig.getConfig();
    }

    public Map<String, String> getCpUserInfo() {
        return cpUserInfo;
    }

    public String getFbFansPage() {
        return fbFansPage;
    }

    public String getGameId() {
        return GlobalConfig.gameId();
    }

    public String getHelpEmail() {
        return helpEmail;
    }

    public String getHelpTell() {
        return helpTell;
    }

    public OnResultListener getLoginListener() {
        return onLoginListener;
    }

    public UserInfo2 getLoginResult() {
        return loginResult;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public OnResultListener getOnBindEmailListener() {
        return onBindEmailListener;
    }

    public UserInfo2 getOurLoginResult() {
        return ourLoginResult;
    }

    public String getPrivacyAgrUrl() {
        return privacyAgrUrl;
    }

    public String getProductCode() {
        return GlobalConfig.productCode();
    }

    public String getProductKey() {
        return GlobalConfig.productKey();
    }

    public String getProjectId() {
        return GlobalConfig.projectId();
    }

    public RoleInfo getRoleInfoResult() {
        return roleInfoResult;
    }

    public String getRuleAgrUrl() {
        return ruleAgrUrl;
    }

    public BitmapHolder getShareInfo() {
        return shareInfo;
    }

    public IStatusListener getStatusListener() {
        return statusListener;
    }

    public Map<String, Object> getThirdConfig() {
        return GlobalConfig.thirdConfig();
    }

    public LoginResult getUnRegLoginResult() {
        return unRegLoginResult;
    }

    public String getUserAgrUrl() {
        return userAgrUrl;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no token.
     */
    public boolean hasPreToken() {
        return !TextUtils.isEmpty(preToken);
    }

    public boolean isEnableUnbind() {
        return isEnableUnbind;
    }

    public boolean isForceBindEmail() {
        return isForceBindEmail;
    }

    /**
     * Only checks for a stored user; a user flagged as logged out by isLoggedOut still counts as
     * logged in here.
     */
    public boolean isLogin() {
        return loginResult != null;
    }

    /**
     * Reading has a side effect: the flag is reset to false, so a second call returns false until
     * setIsLoginClose runs again.
     */
    public boolean isLoginClose() {
        return mLoginClose.getAndSet(false);
    }

    public boolean isLoginQuickly() {
        return loginQuickly;
    }

    public boolean isPureUSDKVersion() {
        return getConfig() != null && getConfig().isPureUSDKVersion();
    }

    public boolean isShowAccount() {
        return showAccount;
    }

    public boolean isShowEmailLogin() {
        return isShowEmailLogin;
    }

    public boolean isShowGp() {
        return showGp;
    }

    public boolean isShowTouristButton() {
        return isShowTouristButton;
    }

    public boolean isShowUname() {
        return showUname;
    }


    public boolean isShowFb() {
        return showFb;
    }

    public boolean isShowGameWith() {
        return showGameWith;
    }

    public boolean isShowHelpDialog() {
        return showHelpDialog;
    }

    public boolean isShowHmsLogin() {
        return showHmsLogin;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public boolean isShowLoginBind() {
        return showLoginBind;
    }

    public boolean isShowLoginSwitch() {
        return showLoginSwitch;
    }

    public boolean isShowMailBindCenter() {
        return isShowMailBindCenter;
    }

    public boolean isShowOPPOLogin() {
        return showOPPOLogin;
    }

    public boolean isShowPlayGame() {
        return showPlayGame;
    }

    public boolean isShowProtocol() {
        return showProtocol;
    }

    public boolean isShowQk() {
        return showQk;
    }

    public boolean isShowRegister() {
        return showRegister;
    }

    public boolean isShowTwitter() {
        return showTwitter;
    }

    /**
     * Same steps as logout: clears the saved account-type preference for the current user type,
     * then drops the session and CP data.
     */
    @Deprecated
    public void loginOut(Activity context) {
        if (loginResult != null) {
            String key = "hg.account.type." + loginResult.getUserType();
            ConfigUtil.writeConfig2SharedPreferences(context.getApplication(), key, null);
        }
        loginResult = null;
        cpUserInfo = null;
    }

    /**
     * Safe to call when nobody is logged in: the preference step is skipped and the fields are
     * simply nulled again.
     */
    public void logout(Activity context) {
        if (loginResult != null) {
            // The key is built from the user type, e.g. type 3 gives "hg.account.type.3", and null
            // is written under it.
            String key = "hg.account.type." + loginResult.getUserType();
            ConfigUtil.writeConfig2SharedPreferences(context.getApplication(), key, null);
        }
        loginResult = null;
        cpUserInfo = null;
    }

    /**
     * The listener is not cleared here, unlike the suid password path, so it keeps receiving later
     * results.
     */
    public void noticeAccountPasswordResult(Intent data) {
        OnResultListener listener = onAccountPasswordListener;
        if (listener != null) {
            listener.onResult(data);
        }
    }

    /**
     * Sends the email-bind outcome to two places: it saves it as a pending bind result, and it
     * sends it to the email-bind listener.
     */
    public void noticeBindEmailResult(int state, String msg) {
        try {
            // Fixed user type passed both to the pending bind result and to the email listener's
            // Intent.
            int userType = 21;
            // saveBindResult only records anything when onBindListener is set, so with no bind
            // listener only the email listener hears of it.
            saveBindResult(state, msg, userType);
            if (onBindEmailListener != null) {
                Intent data = new Intent();
                data.putExtra("state", state);
                data.putExtra("msg", msg);
                data.putExtra("userType", userType);
                onBindEmailListener.onResult(data);
            }
        } finally {
            // Runs even if the listener throws, so the email-bind listener fires at most once per
            // registration.
            onBindEmailListener = null;
        }
    }

    /**
     * Delivers the pending bind outcome saved earlier; when nothing was saved, the listener still
     * receives a result, with state -1.
     */
    public void noticeBindResult() {
        try {
            if (onBindListener != null) {
                // With onBindListener already known non-null, saveBindResult(-1, null, 0) is sure
                // to fill bindResult, so onResult never gets null here.
                if (bindResult == null) {
                    saveBindResult(-1, null, 0);
                }
                onBindListener.onResult(bindResult);
            }
        } finally {
            // Both the saved result and the listener are cleared even on exceptions, so a later
            // bind starts with no stale outcome.
            bindResult = null;
            onBindListener = null;
        }
    }

    /**
     * Direct bind report that bypasses bindResult; the listener is cleared afterwards whatever the
     * state.
     */
    public void noticeBindResult(int state, String msg, int userType) {
        try {
            if (onBindListener != null) {
                Intent data = new Intent();
                data.putExtra("state", state);
                data.putExtra("msg", msg);
                data.putExtra("userType", userType);
                onBindListener.onResult(data);

                // Only a successful bind (state 0) with a listener present triggers
                // CommonUtils.setHideTourist.
                if (state == 0) {
                    Logger.d("hgsdk", "noticeBindResult...success");
                    CommonUtils.setHideTourist();
                }
            }
        } finally {
            onBindListener = null;
        }
    }

    public void noticeLoginDialogShow(Boolean isDialogShow) {
        if (loginDlgShowListener != null) {
            loginDlgShowListener.onResult(isDialogShow);
        }
    }

    /**
     * Reports the login outcome from the stored user alone: no user means state -1 and a "cancel"
     * analytics event, a user means state 0 with uid, token and userType.
     */
    public void noticeLoginResult() {
        Logger.d("hgsdk", "noticeLoginResult");
        if (onLoginListener != null) {
            Intent data = new Intent();
            if (loginResult == null) {
                data.putExtra("state", -1);
                DataAnalyzeUtils.loginUserAccount(applicationContext, "1", "", "0", "0", "cancel");
            } else {
                data.putExtra("state", 0);
                data.putExtra("uid", loginResult.getSuid());
                data.putExtra("token", loginResult.getAccessToken());
                data.putExtra("userType", loginResult.getUserType());
                // The login type sent to analytics is derived from the numeric user type through
                // ThirdChannel.getLoginType.
                DataAnalyzeUtils.loginUserAccount(applicationContext, "1", ThirdChannel.getLoginType(loginResult.getUserType()), "0", "1", "success");
            }
            noticeLoginResult(onLoginListener, data);
        }
    }

    /**
     * Main login report: the caller's state and msg are sent, and user fields are added when a
     * session exists.
     */
    public void noticeLoginResult(int state, String msg) {
        // Any Throwable raised below is swallowed, so a failure in caching or analytics can leave
        // the listener never called and the caller unaware.
        try {
            if (onLoginListener != null) {
                Intent data = new Intent();
                data.putExtra("state", state);
                data.putExtra("msg", msg);
                // Without a stored user the Intent carries only state and msg, and no cache,
                // first-launch or analytics work runs.
                if (loginResult != null) {
                    data.putExtra("uid", loginResult.getSuid());
                    data.putExtra("token", loginResult.getAccessToken());
                    data.putExtra("userType", loginResult.getUserType());
                    data.putExtra("pwdStatus", loginResult.getPwdStatus());

                    Logger.d("hgsdk", "noticeLoginResult status:" + state + ",loginType:" + loginResult.getUserType());
                    // Only success persists the user: LoginFlow saves it, then
                    // updateLoginUserCache merges it into the account history list.
                    if (state == 0) {
                        LoginFlow.saveLoginResult(applicationContext, loginResult);
                        updateLoginUserCache();

                        String suid = ConfigUtil.getSuid(applicationContext, getInstance().getGameId());
                        // The first-launch check runs only while the tourist button is hidden.
                        if (getInstance().isShowTouristButton == false) {//是否显示游客
                            int isFirstLaunch = ConfigUtil.readConfigFromSharedPreferences(applicationContext, "hgIsFirstLaunch", 0);
                            Logger.d("hgsdk", "noticeLoginResult isFirstLaunch:" + isFirstLaunch);
                            // "hgIsFirstLaunch" defaults to 0, so this block runs once per
                            // install: e.g. a third-party login (not TOURIST) with no stored suid
                            // calls setHideTourist, then the flag becomes 1.
                            if (isFirstLaunch == 0) {
                                //true，则表明游客账号不存在，强制设置
                                if (loginResult.getUserType() != ThirdChannel.TOURIST.getValueInt() && TextUtils.isEmpty(suid)) {
                                    Logger.d("hgsdk", "isFirstLaunch if write and set");
                                    CommonUtils.setHideTourist();
                                }
                                // Written whether or not the tourist button was hidden just now,
                                // so later logins never re-enter this branch.
                                ConfigUtil.writeConfig2SharedPreferences(applicationContext, "hgIsFirstLaunch", 1);
                            }
                        }
                    }
                    // Maps success to flag 1 and any other state to 0; with state -1 and msg null
                    // the analytics reason becomes "0".
                    int flag = (state == 0 ? 1 : 0);

                    DataAnalyzeUtils.loginUserAccount(applicationContext, "1", ThirdChannel.getLoginType(loginResult.getUserType()),
                            "0", flag + "", msg != null ? msg : flag + "");
                }

                noticeLoginResult(onLoginListener, data);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Common exit for login-style results: delivers data only when listener and data are both
     * non-null, but always runs the cleanup below.
     */
    public void noticeLoginResult(OnResultListener listener, Intent data) {
        if (listener != null && data != null) {
            listener.onResult(data);
        }
        // Cleanup happens even when nothing was delivered, so the START_LOGIN step is cleared and
        // the LOGIN throttle reset after every call.
        StatusManager.getInstance().remove(PageStep.START_LOGIN);
        RequestThrottle.resetThrottle(((RequestThrottle.ThrottleTag) null).LOGIN);
    }

    /**
     * Failure report that sends only the state to the game (no msg extra) and logs analytics with
     * an empty login type and msg as reason.
     */
    public void noticeLoginResultWithoutSuccess(int state, String msg) {
        if (onLoginListener != null) {
            Intent data = new Intent();
            data.putExtra("state", state);
            String loginType = "", login_start_status = "0", login_return_state = "0", reason = msg;
            DataAnalyzeUtils.loginUserAccount(applicationContext, "1", loginType, login_start_status, login_return_state, reason);
            noticeLoginResult(onLoginListener, data);
        }
    }

    /**
     * Feeds two separate listeners; neither is cleared here, so both stay registered for later
     * calls.
     */
    public void noticeOnDeleteAccountListener(int state) {
        // The deprecated listener hears only of success (state 0) and gets an Intent with no
        // extras.
        if (onDeleteAccountListener != null && state == 0) {
            Intent data = new Intent();
            onDeleteAccountListener.onResult(data);
        }

        // This listener receives every state, failures included.
        if (accountDeleteListener != null) {
            Intent data = new Intent();
            data.putExtra("state", state);
            accountDeleteListener.onResult(data);
        } else {
            Logger.d("null accountDeleteListener");
        }

    }

    /**
     * Silent-login report; the listener stays registered, so each call may notify it again.
     */
    public void noticeOnPreTokenListener() {
        if (onPreTokenListener != null) {
            Intent data = new Intent();
            if (loginResult == null) {
                data.putExtra("state", -1);
            } else {
                data.putExtra("state", 0);
                data.putExtra("uid", loginResult.getSuid());
                data.putExtra("token", loginResult.getAccessToken());
                data.putExtra("userType", loginResult.getUserType());

                // The history cache and analytics are updated even when the result below is held
                // back.
                updateLoginUserCache();
                DataAnalyzeUtils.loginUserAccount(applicationContext, "1", ThirdChannel.getLoginType(loginResult.getUserType()), "0", "1", "success");
            }
            // While a START_LOGIN step is active the silent result is not sent, so the foreground
            // login result is the only one the game receives.
            if (!StatusManager.getInstance().contains(PageStep.START_LOGIN)) {
                onPreTokenListener.onResult(data);
            }
        } else {
            Logger.d("null onPreTokenListener");
        }
    }

    /**
     * Pay report: state 0 and 1 carry msg under "order", every other state under "msg".
     */
    public void noticePayResult(int state, String msg) {
        try {
            if (onPayListener != null) {
                Intent data = new Intent();
                data.putExtra("state", state);
                data.putExtra((state == 0 || state == 1) ? "order" : "msg", msg);
                onPayListener.onResult(data);
            }
        } finally {
            OrderResult orderId = null;
            OrderInfo platformOrderId = null;
            String goodsName = null;
            RequestThrottle.resetThrottle(((RequestThrottle.ThrottleTag) null).PAY);
            // Analytics: 0 is success, -2 a failure with msg as reason, -1 a cancel; any other
            // state, 1 included, is not reported.
            if (state == 0) {
                DataAnalyzeUtils.cpPayResult(applicationContext, orderId, platformOrderId, goodsName, "1", "success");
            } else if (state == -2) {
                DataAnalyzeUtils.cpPayResult(applicationContext, orderId, platformOrderId, goodsName, "0", msg);
            } else if (state == -1) {
                DataAnalyzeUtils.cpPayResult(applicationContext, orderId, platformOrderId, goodsName, "0", "cancel");
            }

            // State 1 keeps the pay listener registered so a later pay report can still reach it;
            // every other state clears it.
            if (state != 1) {
                onPayListener = null;
            }
        }
    }

    /**
     * Success report with purchase data; revenue and currency go to MarketUtils only when a pay
     * listener is set.
     */
    public void noticePaySuccess(String data, double revenue, String currency) {
        try {
            if (onPayListener != null) {
                Intent intent = new Intent();
                intent.putExtra("state", 0);
                intent.putExtra("order", data);
                onPayListener.onResult(intent);
                MarketUtils.getInstance().reportPurchaseSuccess(data, revenue, currency);

                OrderResult orderId = null;
                OrderInfo platformOrderId = null;
                String goodsName = null;
                DataAnalyzeUtils.cpPayResult(applicationContext, orderId, platformOrderId, goodsName, "1", "success");
            }
        } finally {
            // Throttle reset and listener removal happen even when no listener was set or it
            // threw.
            RequestThrottle.resetThrottle(((RequestThrottle.ThrottleTag) null).PAY);
            onPayListener = null;
        }
    }

    /**
     * Stateless helper: the listener comes from the caller and nothing here is stored or cleared.
     */
    public void noticeResetResult(int state, String msg, OnResultListener listener) {
        if (listener != null) {
            Intent data = new Intent();
            data.putExtra("state", state);
            data.putExtra("msg", msg);
            listener.onResult(data);
        }
    }

    /**
     * One-shot: the listener is cleared in finally, so a second result finds it null.
     */
    public void noticeSuidPasswordResult(Intent data) {
        try {
            if (onSuidPasswordListener != null) {
                onSuidPasswordListener.onResult(data);
            }
        } finally {
            onSuidPasswordListener = null;
        }
    }

    /**
     * resId is first mapped through ResUtils.id and then resolved to text; needs
     * applicationContext to be set or it throws.
     */
    public void notifyResult(OnResultListener listener, int state, int resId) {
        int id = ResUtils.id(applicationContext, resId);
        notifyResult(listener, state, applicationContext.getString(id));
    }

    /**
     * Routed through the login exit path, so any such result also clears START_LOGIN and resets
     * the LOGIN throttle.
     */
    public void notifyResult(OnResultListener listener, int state, String msg) {
        Intent data = new Intent();
        data.putExtra("state", state);
        data.putExtra("msg", msg);
        noticeLoginResult(listener, data);
    }

    /**
     * Clears the session before setting the context, so setLoginResult(null) records no analytics
     * and the new listener starts from a logged-out state.
     */
    public Global resetForStartLogin(Context context, OnResultListener listener) {
        return this.setLoginResult(null).setApplicationContext(context).setOnLoginListener(listener);
    }

    /**
     * Does nothing without a bind listener, so outcomes reported while none is registered are
     * dropped rather than queued.
     */
    public void saveBindResult(int state, String msg, int userType) {
        if (onBindListener != null) {
            bindResult = new android.content.Intent();
            bindResult.putExtra("state", state);
            bindResult.putExtra("msg", msg);
            bindResult.putExtra("userType", userType);
        }

    }

    public Global setAccountDeleteListener(OnResultListener accountDeleteListener) {
        this.accountDeleteListener = accountDeleteListener;
        return this;
    }

    public Global setAccountPasswordListener(OnResultListener listener) {
        this.onAccountPasswordListener = listener;
        return this;
    }

    /**
     * A null context is ignored and the earlier one kept.
     */
    public Global setApplicationContext(Context context) {
        if (context == null) {
            return this;
        }
        // Only the application context is stored, so the singleton holds no reference to an
        // Activity.
        applicationContext = context.getApplicationContext();
        return this;
    }

    public Global setConfig(Config config) {
        GlobalConfig.setConfig(config);
        return this;
    }

    /**
     * Replaces any earlier CP data with a fresh map; note the channel values go under the short
     * keys "cid" and "imgId".
     */
    public void setCpUserInfo(Activity activity, String serverId, String serverName, String roleId, String roleName, String channelId, String channelImgId
            , String toCpOrderUrl, String cpExt) {
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("serverId", serverId);
        userInfo.put("serverName", serverName);
        userInfo.put("roleId", roleId);
        userInfo.put("roleName", roleName);
        userInfo.put("cid", channelId);
        userInfo.put("imgId", channelImgId);
        userInfo.put("toCpOrderUrl", toCpOrderUrl);
        userInfo.put("cpExt", cpExt);

        Logger.d("hgsdk", "setCpUserInfo...serverId:" + serverId);
        Logger.d("hgsdk", "setCpUserInfo...serverName:" + serverName);
        Logger.d("hgsdk", "setCpUserInfo...roleId:" + roleId);
        Logger.d("hgsdk", "setCpUserInfo...roleName:" + roleName);
        Logger.d("hgsdk", "setCpUserInfo...channelId:" + channelId);
        Logger.d("hgsdk", "setCpUserInfo...channelImgId:" + channelImgId);
        Logger.d("hgsdk", "setCpUserInfo...toCpOrderUrl:" + toCpOrderUrl);
        Logger.d("hgsdk", "setCpUserInfo...cpExt:" + cpExt);

        cpUserInfo = userInfo;
    }

    public Global setEnableUnbind(boolean isEnableUnbind) {
        this.isEnableUnbind = isEnableUnbind;
        return this;
    }

    public void setFbFansPage(String fbFansPage) {
        this.fbFansPage = fbFansPage;
    }

    public void setForceBindEmail(boolean isForceBindEmail) {
        this.isForceBindEmail = isForceBindEmail;
    }

    public void setHelpEmail(String helpEmail) {
        this.helpEmail = helpEmail;
    }

    public void setHelpTell(String helpTell) {
        this.helpTell = helpTell;
    }

    /**
     * compareAndSet only moves false to true, so repeated calls before a read leave a single
     * pending signal.
     */
    public void setIsLoginClose() {
        mLoginClose.compareAndSet(false, true);
    }

    public Global setLoginDlgShowListener(LoginDlgShowListener resultListener) {
        this.loginDlgShowListener = resultListener;
        return this;
    }

    public void setLoginQuickly(boolean loginQuickly) {
        this.loginQuickly = loginQuickly;
    }

    /**
     * Stores the user unconditionally, but reports the close-account check only when a context and
     * a non-null user are both present.
     */
    public Global setLoginResult(UserInfo2 loginResult) {
        this.loginResult = loginResult;
        if (applicationContext != null) {
            if (loginResult != null) {
                // Sends "1" for a user flagged as logged out and "0" otherwise, under the same
                // event name.
                if (loginResult.isLoggedOut()) {
                    DataAnalyzeUtils.buriedPoint(applicationContext, "g_judge_isclose_account",
                            "0", "1", "");
                } else {
                    DataAnalyzeUtils.buriedPoint(applicationContext, "g_judge_isclose_account",
                            "0", "0", "");
                }
            }

        }

        return this;
    }

    public void setLogoutUrl(String data) {
        this.logoutUrl = data;
    }

    public void setOnBindEmailListener(OnResultListener onBindEmailListener) {
        this.onBindEmailListener = onBindEmailListener;
    }

    public Global setOnBindListener(OnResultListener listener) {
        this.onBindListener = listener;
        return this;
    }

    @Deprecated
    public Global setOnDeleteAccountListener(OnResultListener listener) {
        this.onDeleteAccountListener = listener;
        return this;
    }

    public Global setOnLoginListener(OnResultListener listener) {
        this.onLoginListener = listener;
        return this;
    }

    public Global setOnPayListener(OnResultListener listener) {
        this.onPayListener = listener;
        return this;
    }

    public Global setOnPreTokenListener(OnResultListener listener) {
        this.onPreTokenListener = listener;
        return this;
    }

    public void setOurLoginResult(UserInfo2 loginResult) {
        this.ourLoginResult = loginResult;
    }

    public void setPreToken(String preToken) {
        this.preToken = preToken;
    }

    public void setPrivacyAgrUrl(String privacyAgrUrl) {
        this.privacyAgrUrl = privacyAgrUrl;
    }

    public Global setRoleInfoResult(RoleInfo roleInfo) {
        this.roleInfoResult = roleInfo;
        return this;
    }

    public void setRuleAgrUrl(String ruleAgrUrl) {
        this.ruleAgrUrl = ruleAgrUrl;
    }

    public void setShareInfo(BitmapHolder shareInfo) {
        this.shareInfo = shareInfo;
    }

    public Global setShowAccount(boolean showAccount) {
        this.showAccount = showAccount;
        return this;
    }

    public void setShowEmailLogin(boolean isShowEmailLogin) {
        this.isShowEmailLogin = isShowEmailLogin;
    }


    public Global setShowFb(boolean showFb) {
        this.showFb = showFb;
        return this;
    }

    public void setShowGameWith(boolean showGameWith) {
        this.showGameWith = showGameWith;
    }

    public Global setShowGp(boolean showGp) {
        this.showGp = showGp;
        return this;
    }

    public Global setShowHelpDialog(boolean showHelpDialog) {
        this.showHelpDialog = showHelpDialog;
        return this;
    }

    public Global setShowHmsLogin(boolean showHmsLogin) {
        this.showHmsLogin = showHmsLogin;
        return this;
    }

    public Global setShowLine(boolean showLine) {
        this.showLine = showLine;
        return this;
    }

    public Global setShowLoginBind(boolean showLoginBind) {
        this.showLoginBind = showLoginBind;
        return this;
    }

    public void setShowLoginSwitch(boolean isShowLoginSwitch) {
        this.showLoginSwitch = isShowLoginSwitch;
    }

    public void setShowMailBindCenter(boolean isShowMailBindCenter) {
        this.isShowMailBindCenter = isShowMailBindCenter;
    }

    public Global setShowOPPOLogin(boolean showOPPOLogin) {
        this.showOPPOLogin = showOPPOLogin;
        return this;
    }

    public Global setShowPlayGame(boolean showPlayGame) {
        this.showPlayGame = showPlayGame;
        return this;
    }

    public Global setShowProtocol(boolean showProtocol) {
        this.showProtocol = showProtocol;
        return this;
    }

    public Global setShowQk(boolean showQk) {
        this.showQk = showQk;
        return this;
    }

    public Global setShowRegister(boolean showRegister) {
        this.showRegister = showRegister;
        return this;
    }

    public Global setShowTouristButton(boolean showTouristButton) {
        isShowTouristButton = showTouristButton;
        return this;
    }

    public Global setShowTwitter(boolean showTwitter) {
        this.showTwitter = showTwitter;
        return this;
    }

    public Global setShowUname(boolean showUname) {
        this.showUname = showUname;
        return this;
    }

    public Global setStatusListener(IStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public Global setSuidPasswordListener(OnResultListener listener) {
        this.onSuidPasswordListener = listener;
        return this;
    }

    public Global setUnRegLoginResult(LoginResult loginResult) {
        this.unRegLoginResult = loginResult;
        return this;
    }

    public void setUserAgrUrl(String userAgrUrl) {
        this.userAgrUrl = userAgrUrl;
    }

    /**
     * Updates the saved password of every history entry whose loginName equals email, then writes
     * the whole list back; with no list nothing is written.
     */
    public void updateEmailPassWord(Context context, String email, String psw) {
        ArrayList<SdkUser> cacheList = CommonUtils.getHistoryUserList(context.getApplicationContext());
        if (cacheList != null) {
            //更新列表
            for (int i = 0; i < cacheList.size(); i++) {
                SdkUser sdkUser = cacheList.get(i);
                if (!TextUtils.isEmpty(sdkUser.loginName) && sdkUser.loginName.equals(email)) {
                    sdkUser.password = psw;
                }
                cacheList.set(i, sdkUser);
            }

            // The list is stored under "loginSwitchAccount", the same key updateSdkUserCache
            // writes, so both edit one shared history.
            CacheStore.getSwitchCache(context.getApplicationContext()).put("loginSwitchAccount", cacheList);
        }
    }

    /**
     * Copies type, ids, pay binding and third-party result into the existing session object;
     * loginResult must already be set or this throws NullPointerException.
     */
    public void updateLoginResult(UserInfo2 userInfo2, String extra) {
        if (userInfo2 != null) {
            loginResult.setUserType(userInfo2.getUserType());
            loginResult.setUid(userInfo2.getUid());
            loginResult.setSuid(userInfo2.getSuid());
            loginResult.setPayBind(userInfo2.getPayBind());
            loginResult.setLoginResult(userInfo2.getLoginResult());

            // Username and nickname are replaced only as a pair, when both are non-empty; extra is
            // replaced only when non-empty.
            if (!TextUtils.isEmpty(userInfo2.getUsername()) && !TextUtils.isEmpty(userInfo2.getNickName())) {
                loginResult.setUsername(userInfo2.getUsername());
                loginResult.setNickName(userInfo2.getNickName());
            }

            if (!TextUtils.isEmpty(extra))
                loginResult.setExtraInfo(extra);
        }
    }

    /**
     * Converts the current session into an SdkUser and merges it into the history; no session
     * means no change.
     */
    public void updateLoginUserCache() {
        if (loginResult != null) {
            SdkUser sdkUser = new SdkUser();
            sdkUser.sdkUserId = loginResult.getSuid();
            sdkUser.accessToken = loginResult.getAccessToken();
            sdkUser.loginType = loginResult.getUserType();
            sdkUser.loginName = loginResult.getUsername();
            sdkUser.password = loginResult.getNickName();
            // Third-party token and openid are copied only when a third-party login result is
            // attached.
            if (loginResult.getLoginResult() != null) {
                sdkUser.thirdToken = loginResult.getLoginResult().getAccessToken();
                sdkUser.openid = loginResult.getLoginResult().getOpenId();
            }
            sdkUser.extra = loginResult.getExtraInfo();
            updateSdkUserCache(sdkUser);
        }
    }

    /**
     * Upserts one account into the login history and marks it as the latest; any exception is
     * logged and the cache left as it was before the write.
     */
    public void updateSdkUserCache(SdkUser user) {
        try {
            Logger.d("hgsdk", "updateSdkUserCache suid:" + user.sdkUserId);
            boolean isNeedAddUser = true;
            // A missing history starts as an empty list, so the first login always ends up added
            // below.
            ArrayList<SdkUser> cacheList = CommonUtils.getHistoryUserList(getApplicationContext());
            if (cacheList == null) {
                cacheList = new ArrayList<SdkUser>();
            }

            for (int i = 0; i < cacheList.size(); i++) {
                // An entry matches on both loginType and sdkUserId; the same id under another type
                // counts as a different account.
                if (cacheList.get(i).loginType == user.loginType && cacheList.get(i).sdkUserId.equals(user.sdkUserId)) {
                    Logger.i("this user is exist, so update this user info.");
                    isNeedAddUser = false;
                    cacheList.get(i).latestLoginUser = true;
                    cacheList.get(i).lastLoginTime = System.currentTimeMillis();//时间戳

                    // Only non-empty incoming values overwrite stored ones, so a login lacking
                    // e.g. a third-party token keeps the saved token.
                    if (!StringUtils.isEmpty(user.thirdToken)) {
                        cacheList.get(i).thirdToken = user.thirdToken;
                    }

                    if (!StringUtils.isEmpty(user.openid)) {
                        cacheList.get(i).openid = user.openid;
                    }

                    if (!StringUtils.isEmpty(user.extra)) {
                        cacheList.get(i).extra = user.extra;
                    }

                    if (!StringUtils.isEmpty(user.loginName)) {
                        cacheList.get(i).loginName = user.loginName;
                    }

                    if (!StringUtils.isEmpty(user.password)) {
                        cacheList.get(i).password = user.password;
                    }

                } else {
                    // Every non-matching entry loses the latest flag, leaving at most one latest
                    // entry when ids are unique per type.
                    cacheList.get(i).latestLoginUser = false;
                }
            }

            // New accounts get the latest flag and current time; e.g. an empty history plus one
            // login yields a single entry marked latest.
            if (isNeedAddUser) {
                Logger.i("this user is not exist, so add this user to user list.");
                user.latestLoginUser = true;
                user.lastLoginTime = System.currentTimeMillis();
                cacheList.add(user);
            }

            // Written after the loop, so the flag changes on other entries are saved together with
            // the new or updated account.
            CacheStore.getSwitchCache(getApplicationContext()).put("loginSwitchAccount", cacheList);

            // The display name is stored per sdkUserId only when a login name is present.
            if (!TextUtils.isEmpty(user.loginName)) {
                ConfigUtil.saveThirdDisplayName(getApplicationContext(), user.sdkUserId, user.loginName);
            }
        } catch (Exception e) {
            // Errors are printed and reported through ErrorUtils; the caller gets no sign that the
            // update failed.
            e.printStackTrace();
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
