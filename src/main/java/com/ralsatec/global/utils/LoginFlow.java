/*
 * Drives the SDK login entry. startLogin runs on the main thread and rejects calls that are
 * throttled or have an incomplete config. It then waits for initialization and the user agreement,
 * and dispatches on loginType: a pre-token shortcut, a third-party or quick-login screen, a
 * saved-credential replay, or a direct account, email or suid login. The arguments of the last
 * accepted startLogin call are kept in static fields, so restartLogin can replay them while the
 * START_LOGIN step is recorded. saveLoginResult stores the login type and name pairs that
 * quickLogin and showQuickLoginIfNeeded later read back from shared preferences. Results reach the
 * caller through Global's notify methods: -1 marks a thrown exception and -2 a missing name or
 * password.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.global.Config;
import com.ralsatec.global.HgActivity;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.manager.LoginManager2;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.status.PageStep;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.AccountCancellatingTipDialog;
import com.ralsatec.global.ui.dialog.EmailBindDialog;
import com.ralsatec.global.ui.dialog.LoginQuicklyDialog;
import com.ralsatec.global.ui.dialog.ProtocolNewDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginFlow {

    public static final String logTag = "hgsdk." + LoginFlow.class.getSimpleName();

    /**
     * Arguments of the most recent startLogin call that got past the listener and precondition
     * checks, written by setLoginParams and replayed by restartLogin. They are static and shared,
     * so each newer call overwrites the previous one.
     */
    public static Config config;
    public static int loginType;
    public static int channel;
    public static OnResultListener loginListener;
    public static String[] loginArgs;

    /**
     * Returns false for a null config or when gameId, productCode or productKey is empty. The
     * fields are checked in that order, so only the first missing one is logged; a config lacking
     * both productCode and productKey logs only the productCode error.
     */
    public static boolean isConfigValid(Config config) {
        if (config == null) {
            return false;
        } else {
            String error = null;
            if (StringUtils.isEmpty(config.getGameId())) {
                error = "not config [gameId] param";
            } else if (StringUtils.isEmpty(config.getProductCode())) {
                error = "not config [productCode] param";
            } else if (StringUtils.isEmpty(config.getProductKey())) {
                error = "not config [productKey] param";
            }

            if (error != null) {
                Logger.e("mConfig", error);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * startLogin calls this before its init and agreement checks. A login stopped by those checks
     * therefore still has its parameters stored for restartLogin.
     */
    public static void setLoginParams(Config config, int loginType, int channel, OnResultListener loginListener, String... args) {
        LoginFlow.config = config;
        LoginFlow.loginType = loginType;
        LoginFlow.channel = channel;
        LoginFlow.loginListener = loginListener;
        LoginFlow.loginArgs = args;
    }

    /**
     * Returns the first history entry flagged as the latest login user. Returns null when the
     * history list is null or no entry carries the flag.
     */
    public static SdkUser getAutoLoginUser(Context context) {
        ArrayList<SdkUser> users = CommonUtils.getHistoryUserList(context);
        if (users != null) {
            for (SdkUser user : users) {
                if (user.latestLoginUser) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Builds a comma-separated list of the enabled login methods in this fixed order, with the Qk
     * flag reported as "tourist". With only the Facebook and email flags on it returns
     * "facebook,email"; with none on it returns an empty string.
     */
    public static String getShowLoginTypes() {
        final Global global = Global.getInstance();
        ArrayList<String> logins = new ArrayList<>();
        if (global.isShowGp()) {
            logins.add("google");
        }
        if (global.isShowFb()) {
            logins.add("facebook");
        }
        if (global.isShowTwitter()) {
            logins.add("twitter");
        }
        if (global.isShowLine()) {
            logins.add("line");
        }
        if (global.isShowHmsLogin()) {
            logins.add("hms");
        }
        if (global.isShowOPPOLogin()) {
            logins.add("oppo");
        }
        if (global.isShowAccount()) {
            logins.add("account");
        }
        if (global.isShowQk()) {
            logins.add("tourist");
        }
        if (global.isShowGameWith()) {
            logins.add("gamewith");
        }
        if (global.isShowEmailLogin()) {
            logins.add("email");
        }
        return TextUtils.join(",", logins);
    }

    /**
     * The quick-login dialog appears only when the Global flag is on and no login type has been
     * saved yet. A true result tells startLogin to stop, because the dialog takes over the flow.
     */
    public static boolean showQuickLoginIfNeeded(Activity activity) {
        final boolean loginQuickly = Global.getInstance().isLoginQuickly();
        // -1 means saveLoginResult never stored a type. When quick login is off, the preference is
        // not read at all and -1 is used.
        final int lgk = loginQuickly ? ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.suidLoginKey, -1) : -1;
        final boolean show = loginQuickly && lgk == -1;

        // A missing saved type is sent as null rather than -1.
        AnalyticsHelper.trackEventWithSuffix(activity, "g_l_", "auto",
                "a_inited", InitStateTracker.isDone(InitStateTracker.InitStep.Config),
                "a_qk", loginQuickly,
                "a_su", lgk == -1 ? null : lgk,
                "a_show1", show);

        if (show) {
            DialogManager.showSingleDialog(activity, LoginQuicklyDialog.class);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the login must be rejected, the reverse of a validity check. The throttle
     * is tested first, so while throttled the config is not validated or logged.
     */
    public static boolean checkLoginPrecondition(Config config) {
        String error = null;
        if (RequestThrottle.isThrottled(RequestThrottle.ThrottleTag.LOGIN)) {
            error = "invalid login time";
        } else if (!isConfigValid(config)) {
            error = "invalid config";
        }
        if (error != null) {
            Logger.e(error);
            return true;
        }
        return false;
    }

    public static boolean isNotLoggedIn() {
        return Global.getInstance().getLoginResult() == null;
    }

    /**
     * Acts only when Global holds both a pre-token and a stored login result. It returns true from
     * every branch that acts, and startLogin then skips opening the login screen. Returning false
     * means no stored session can be reused.
     */
    public static boolean tryPreTokenLogin(final Activity activity, final OnResultListener listener) {
        final UserInfo2 info = Global.getInstance().getLoginResult();
        if (Global.getInstance().hasPreToken() && info != null) {
            Log.d(logTag, "pre...call");
            // Binding is forced only when Global requires it and the stored account reports no
            // bound mail (getMailBind() == 0).
            final boolean forceBind = Global.getInstance().isForceBindEmail() && info.getMailBind() == 0;

            if (info.isLoggedOut()) {
                DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                params.with("global_login_result", info);

                // The cancellation tip dialog receives a chain of follow-up steps. With forced
                // binding, nextDialogName points to the email bind dialog and loginSuccess moves
                // one step later under nextNextDialogName; otherwise loginSuccess is the direct
                // next step.
                String nextDialog = ExtraKeys.nextDialogName;
                if (forceBind) {
                    params.with(nextDialog, ExtraKeys.bindEmailDialog);
                    nextDialog = ExtraKeys.nextNextDialogName;
                }
                params.with(nextDialog, ExtraKeys.loginSuccess);
                DialogManager.showDialog(activity, AccountCancellatingTipDialog.class, params);
            } else if (forceBind) {
                // An account that is not logged out but lacks a bound email gets the bind dialog
                // in forced overlay mode, which carries loginSuccess as its next step.
                DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                params.with("key_overlay", true);
                params.with(ExtraKeys.nextDialogName, ExtraKeys.loginSuccess);
                params.with(ExtraKeys.forceBindKey, true);
                DialogManager.showDialog(activity, EmailBindDialog.class, params);
            } else {
                // No dialog is needed here. The stored uid, token and user type go straight to the
                // listener with state 0, after the user cache and login analytics are updated.
                Intent intent = new Intent();
                intent.putExtra("state", 0);
                intent.putExtra("uid", info.getSuid());
                intent.putExtra("token", info.getAccessToken());
                intent.putExtra("userType", info.getUserType());

                Global.getInstance().updateLoginUserCache();
                DataAnalyzeUtils.loginUserAccount(activity, "1", ThirdChannel.getLoginType(info.getUserType()), "0", "1", "success");

                Global.getInstance().noticeLoginResult(listener, intent);
            }

            return true;
        }
        return false;
    }

    /**
     * Replays the stored login only if a START_LOGIN step is still recorded. The throttle is
     * cleared first because startLogin checks it again immediately.
     */
    public static void restartLogin(Context context) {
        if (StatusManager.getInstance().contains(PageStep.START_LOGIN)) {
            Log.d(logTag, "reStartLogin:");
            RequestThrottle.resetThrottle(RequestThrottle.ThrottleTag.LOGIN);
            // The context is cast to Activity, so callers must pass an Activity.
            startLogin((Activity) context, config, loginType, channel, loginListener, loginArgs);
        }
    }

    /**
     * Registers the device with the server once per install, using a flag in shared preferences.
     */
    public static void registerDevice(final Context context) {
        try {
            // The flag is set to 1 only in onSuccess. Failed or thrown attempts leave it at 0, so
            // the request is sent again on the next call.
            if (ConfigUtil.readConfigFromSharedPreferences(context, "register", 0) == 1) {
                return;
            }

            // The request carries no parameters of its own.
            HashMap<String, Object> params = new HashMap<>();

            RequestHelper.post(context, ServerAddresses.Endpoint.DEVICE_REGISTER.getFullUrl(), params, new ResponseCallback<BaseResult>() {
                @Override
                public BaseResult getResponseResultObject() {
                    return new BaseResult();
                }

                @Override
                public void onSuccess(BaseResult response, boolean isCached) {
                    ConfigUtil.writeConfig2SharedPreferences(context, "register", 1);
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        } catch (Throwable tr) {
            // Any throwable is swallowed, so registration problems never reach the caller.
            tr.printStackTrace();
        }
    }

    /**
     * Records the activity and listener as the current login context. Also resets Global for a new
     * attempt, clearing any pending unregistered login result. startLogin calls this for types 1
     * (without a pre-token), 2, 3 and 4, but not for the password-page or direct-credential types.
     */
    public static void prepareLogin(Activity context, OnResultListener listener) {
        ConstantUtils.sLoginContext = context;
        ConstantUtils.sOnLoginListener = listener;
        Global.getInstance()
                .resetForStartLogin(context, listener)
                .setUnRegLoginResult(null);
    }

    /**
     * 登录成功后通知登录回调：注销中的账号为 3，否则为 0（登录结果已由调用方保存到 Global）。
     */
    public static void handleLoginResult(Activity activity, UserInfo2 info) {
        Global.getInstance().noticeLoginResult(info.isLoggedOut() ? 3 : 0, info.getMsg());
    }

    /**
     * Persists what quickLogin needs to repeat this login.
     */
    public static void saveLoginResult(Context context, UserInfo2 info2) {
        // The suid is stored per game id.
        ConfigUtil.saveLoginSuid(context, Global.getInstance().getGameId(), info2.getSuid());

        // This type is what quickLogin replays and what showQuickLoginIfNeeded compares with -1.
        ConfigUtil.writeConfig2SharedPreferences(context, ExtraKeys.suidLoginKey, info2.getUserType());
        // Only email, type 6 and type 9 logins also store a name pair. These are exactly the keys
        // quickLogin reads back for the same types; every other type stores just the type.
        if (info2.getUserType() == ThirdChannel.EMAIL_LOGIN.getValueInt()) {
            ConfigUtil.writeConfig2SharedPreferences(context, ExtraKeys.emailName, info2.getUsername());
            ConfigUtil.writeConfig2SharedPreferences(context, ExtraKeys.emailPassword, info2.getNickName());
        } else if (info2.getUserType() == 6) {
            ConfigUtil.writeConfig2SharedPreferences(context, ExtraKeys.suidUsername, info2.getSuid());
            ConfigUtil.writeConfig2SharedPreferences(context, ExtraKeys.suidPassword, info2.getNickName());
        } else if (info2.getUserType() == 9) {
            ConfigUtil.writeConfig2SharedPreferences(context, ExtraKeys.accountName, info2.getUsername());
            ConfigUtil.writeConfig2SharedPreferences(context, ExtraKeys.accountPassword, info2.getNickName());
        }
    }

    /**
     * Entry point for every login type. All checks and dispatch run inside a Runnable posted to
     * the main thread, so the method returns before any of them happen.
     */
    public static void startLogin(final Activity activity, final Config config, final int loginType, final int thirdChannel, final OnResultListener listener, final String... args) {
        CommonUtils.runOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                ArgChecker.checkNotNull(activity, "activity");
                try {
                    // With no listener there is nowhere to deliver a result, so the call is only
                    // tracked and dropped.
                    if (listener == null) {
                        AnalyticsHelper.trackEventWithSuffix(activity, "g_l_", "null__return",
                                "a_r", "onLoginListener is null.");
                        Log.d(logTag, "onLoginListener is null ...return");
                        return;
                    }

                    // A throttled call or an invalid config ends here without notifying the
                    // listener.
                    if (checkLoginPrecondition(config)) {
                        Log.d(logTag, "login PThe interval between two logins is less than 0.5s.");
                        AnalyticsHelper.trackEventWithSuffix(activity, "g_l_", "invalid__reject",
                                "a_r", "Login too often.");
                        return;
                    }

                    // Recorded before the init and agreement checks so that restartLogin can
                    // replay a login stopped by either of them.
                    StatusManager.getInstance().add(PageStep.START_LOGIN);
                    DataAnalyzeUtils.cpClickLogin(activity);

                    // Type 1 registers its listener with Global up front. It is also the only type
                    // allowed past the init check below.
                    if (loginType == 1) {
                        Global.getInstance().setOnLoginListener(listener);
                    }
                    setLoginParams(config, loginType, thirdChannel, listener, args);

                    // Other types wait for full initialization. If the Start step is done but
                    // Config is not, init is triggered with this listener; otherwise the call
                    // simply ends.
                    if (!InitStateTracker.allDone() && loginType != 1) {
                        Logger.d("Not ready yet.");
                        AnalyticsHelper.trackEventWithSuffix(activity, "g_l_", "init__cancel",
                                "a_r", "Not ready yet.");
                        if (InitStateTracker.isDone(InitStateTracker.InitStep.Start) &&
                                !InitStateTracker.isDone(InitStateTracker.InitStep.Config)) {
                            SdkInitManager.initWithResult(activity, listener);
                        }
                        return;
                    }

                    // if not agree agreement, show agreement dialog
                    if (!ProtocolChecker.isProtocolSatisfied(activity)) {
                        // Login stops here until the agreement is accepted.
                        Log.d(logTag, "do not accept agreement.");

                        // If the agreement page is already up, nothing more is done; otherwise the
                        // agreement dialog opens as an overlay. Either way this call does not
                        // continue.
                        if (ProtocolChecker.isProtocolPageShown(activity)) {
                            Log.d(logTag, "Processing agreement.");
                            AnalyticsHelper.trackEventWithSuffix(activity, "g_l_", "agreement__cancel",
                                    "a_r", "Processing agreement.");
                        } else {
                            Log.d(logTag, "start call agreement.");
                            AnalyticsHelper.trackEventWithSuffix(activity, "g_l_", "agreement__return",
                                    "a_r", "Not call agreement.");

                            DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                            params.with("key_overlay", true);
                            params.with("type", "exit_dialog");
                            params.with("K_THIRD", 0);
                            DialogManager.showDialog(activity, ProtocolNewDialog.class, params);
                        }
                        return;
                    }

                    // loginType selects the login flow; unknown types do nothing
                    if (loginType == 1) {
                        // Type 1 ends here when a stored pre-token session was handled. Otherwise
                        // the context is prepared and control falls through to open the main login
                        // screen below.
                        if (tryPreTokenLogin(activity, listener)) {
                            return;
                        }
                        prepareLogin(activity, listener);
                    } else if (loginType == 2) {
                        // Type 2 opens the third-party flow (mode 3) for the channel given as
                        // thirdChannel.
                        prepareLogin(activity, listener);
                        HgActivity.startWithThird(activity, 3, thirdChannel);
                        return;
                    } else if (loginType == 3) {
                        prepareLogin(activity, listener);
                        // Type 3 shows the quick-login dialog when nothing was saved yet.
                        // Otherwise it falls through to the main login screen.
                        boolean qkShow = showQuickLoginIfNeeded(activity);
                        if (qkShow) {
                            return;
                        }
                    } else if (loginType == 4) {
                        prepareLogin(activity, listener);
                        // Type 4 replays the last saved login type.
                        quickLogin(activity, config, listener);
                        return;
                    } else if (loginType == 5) {
                        // Types 5 and 6 store the listener in separate Global slots and open pages
                        // 7 and 9. They skip prepareLogin.
                        Global.getInstance()
                                .setApplicationContext(activity.getApplicationContext())
                                .setSuidPasswordListener(listener);
                        HgActivity.start(activity, 7);
                        return;
                    } else if (loginType == 6) {
                        Global.getInstance()
                                .setApplicationContext(activity.getApplicationContext())
                                .setAccountPasswordListener(listener);
                        HgActivity.start(activity, 9);
                        return;
                    } else if (loginType == 7) {
                        // Types 7 and 8 expect a name and a password in args.
                        startAccountLogin(activity, listener, args);
                        return;
                    } else if (loginType == 8) {
                        startSuidLogin(activity, listener, args);
                        return;
                    } else {
                        return;
                    }

                    // Reached only by type 1 without a pre-token session and by type 3 when the
                    // quick-login dialog was not shown.
                    HgActivity.start(activity, 0);

                } catch (Throwable ex) {
                    // Any throwable during dispatch is tracked and reported to the listener as -1
                    // with the exception message.
                    AnalyticsHelper.trackExceptionEvent(activity, "g_l_", "auto_fail", ex);
                    if (listener != null) {
                        Global.getInstance().notifyResult(listener, -1, ex.getMessage());
                    }
                    Logger.e("startLogin Error:" + ex.getMessage());
                }
            }
        });
    }

    /**
     * args[0] is the name and args[1] the password. Fewer than two arguments throws, and the catch
     * turns that into a -1 result. An empty name is reported as -2 before the password is checked.
     * A caller other than HgActivity is recorded as the login context, then LoginManager2 performs
     * the request and reports to the listener.
     */
    public static void startAccountLogin(Activity activity, OnResultListener listener, String... args) {
        try {
            String name = args[0];
            String password = args[1];

            if (TextUtils.isEmpty(name)) {
                Log.d(logTag, "account name is null..return");
                Global.getInstance().notifyResult(listener, -2, SdkErrorCode.SUID_ENTER_ID.getLocalizedMessage(activity));
                return;
            }

            if (TextUtils.isEmpty(password)) {
                Log.d(logTag, "account password is null..return");
                Global.getInstance().notifyResult(listener, -2, SdkErrorCode.SUID_ENTER_PASSWORD.getLocalizedMessage(activity));
                return;
            }

            if (!(activity instanceof HgActivity)) {
                ConstantUtils.sLoginContext = activity;
            }
            LoginManager2.loginWithAccount(activity, name, password, listener);

        } catch (Throwable ex) {
            AnalyticsHelper.trackExceptionEvent(activity, "g_l_", "account_fail", ex);
            if (listener != null) {
                Global.getInstance().notifyResult(listener, -1, ex.getMessage());
            }
            Logger.e("startLoginWithAccount Error:" + ex.getMessage());

        }
    }

    /**
     * Same argument layout, checks and error codes as startAccountLogin, but the pair goes to
     * LoginManager2's email login. Both empty-field cases reuse the suid prompts.
     */
    public static void startEmailLogin(Activity activity, OnResultListener listener, String... args) {
        try {
            String name = args[0];
            String password = args[1];

            if (TextUtils.isEmpty(name)) {
                Log.d(logTag, "account name is null..return");
                Global.getInstance().notifyResult(listener, -2, SdkErrorCode.SUID_ENTER_ID.getLocalizedMessage(activity));
                return;
            }

            if (TextUtils.isEmpty(password)) {
                Log.d(logTag, "account password is null..return");
                Global.getInstance().notifyResult(listener, -2, SdkErrorCode.SUID_ENTER_PASSWORD.getLocalizedMessage(activity));
                return;
            }

            if (!(activity instanceof HgActivity)) {
                ConstantUtils.sLoginContext = activity;
            }
            LoginManager2.loginWithEmail(activity, name, password, listener);

        } catch (Throwable ex) {
            AnalyticsHelper.trackExceptionEvent(activity, "g_l_", "account_fail", ex);
            if (listener != null) {
                Global.getInstance().notifyResult(listener, -1, ex.getMessage());
            }
            Logger.e("startLoginWithAccount Error:" + ex.getMessage());

        }
    }

    /**
     * Same argument layout and -2/-1 results as startAccountLogin, but the pair goes to
     * LoginManager2's user-name login.
     */
    public static void startSuidLogin(Activity activity, OnResultListener listener, String... args) {
        try {
            String name = args[0];
            String password = args[1];

            if (TextUtils.isEmpty(name)) {
                Log.d(logTag, "suid name is null..return");
                Global.getInstance().notifyResult(listener, -2, SdkErrorCode.SUID_ENTER_ID.getLocalizedMessage(activity));
                return;
            }

            if (TextUtils.isEmpty(password)) {
                Log.d(logTag, "suid password is null..return");
                Global.getInstance().notifyResult(listener, -2, SdkErrorCode.SUID_ENTER_PASSWORD.getLocalizedMessage(activity));
                return;
            }

            if (!(activity instanceof HgActivity)) {
                ConstantUtils.sLoginContext = activity;
            }

            LoginManager2.loginWithUserName(activity, name, password, listener);

        } catch (Exception ex) {
            AnalyticsHelper.trackExceptionEvent(activity, "g_l_", "suid_fail", ex);
            if (listener != null) {
                Global.getInstance().notifyResult(listener, -1, ex.getMessage());
            }
            Logger.e("startLoginWithSuid Error:" + ex.getMessage());
        }
    }

    // Repeats the login type saved by the last successful login
    public static void quickLogin(Activity activity, Config config, OnResultListener listener) {

        // With nothing saved, the tourist channel value is used as the type.
        int lgk = ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.suidLoginKey, ThirdChannel.TOURIST.getValueInt());
        Log.d(logTag, "quickLogin...lgk:" + lgk);
        // Types 6, 9 and email replay the name pair that saveLoginResult stored for that type.
        if (lgk == 6) {
            Log.d(logTag, "quickLogin...if suid");
            startSuidLogin(activity, listener,
                    ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.suidUsername),
                    ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.suidPassword)
            );
        } else if (lgk == 9) {
            Log.d(logTag, "startTouristLogin...if account");
            startAccountLogin(activity, listener,
                    ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.accountName),
                    ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.accountPassword)
            );
        } else if (lgk == ThirdChannel.EMAIL_LOGIN.getValueInt()) {
            Log.d(logTag, "startTouristLogin...if account");
            startEmailLogin(activity, listener,
                    ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.emailName),
                    ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.emailPassword)
            );
        } else {
            // Any other type that ThirdChannel recognises becomes a type-2 third-party login
            // through startLogin. The throttle is cleared first because startLogin checks it
            // again. An unrecognised type ends here without any callback to the listener.
            ThirdChannel channel = ThirdChannel.create(lgk);
            if (channel != null) {
                Log.d(logTag, "quickLogin...if " + channel.name());
                RequestThrottle.resetThrottle(RequestThrottle.ThrottleTag.LOGIN);
                // 继续第三方登录
                startLogin(activity, config, 2, lgk, listener);
            } else {
                Log.d(logTag, "quickLogin...else");
            }
        }
    }

}
