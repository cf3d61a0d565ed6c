/*
 * Static helpers for an SDK's login, account binding, cached-account list, purchase retry and
 * small UI tasks. Every login path (cacheAutoLogin, loginThird, checkThirdData with thirdCheck,
 * touristCheck, onAutoLoginBack, onLoginBack) ends in one of two loginNext overloads and then
 * onLoginSuccess, which stores the result in Global and picks the follow-up dialog. One static
 * LoadingDialog is shared: showLoadingProgress creates or reuses it and dismissLoadingProgress
 * dismisses and drops it, so every branch that follows a show must reach a dismiss. Cached
 * accounts are a list kept under "loginSwitchAccount" in CacheStore's switch cache, read by
 * getHistoryUserList and written back by updateCacheUser and the remove helpers.
 * checkPurchaseTable starts a repeating timer that resends stored purchases and deletes the ones
 * the server accepts.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.NotifyOrderFailPurchase;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.business.BusinessHelper;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.ControlInfo;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.dialog.LoadingDialog;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.listener.IStatusListener;
import com.ralsatec.global.manager.LoginManager2;
import com.ralsatec.global.oversea.PurchaseTable;
import com.ralsatec.global.reflect.GoogleUtil;
import com.ralsatec.global.reflect.MtsUtil;
import com.ralsatec.global.reflect.OneStoreUtil;
import com.ralsatec.global.service.OrderFeedbackManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.AccountCancellatingTipDialog;
import com.ralsatec.global.ui.dialog.BindDialog;
import com.ralsatec.global.ui.dialog.EmailBindDialog;
import com.ralsatec.global.ui.dialog.IndexDialog;
import com.ralsatec.global.ui.dialog.MoreTouristDialog;
import com.ralsatec.global.ui.dialog.RelationDialog;
import com.ralsatec.global.ui.dialog.SaveAccountDialog;
import com.ralsatec.global.ui.dialog.email.EmailSendVerifyCodeDialog;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 *
 */
public class CommonUtils {

    private final static String TAG = "CommonUtils";

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread; runOnMainThread
     * uses it only when the caller is off the main thread and has no Activity.
     */
    private static Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Filled once when the class loads, but setImageLogo reads BusinessHelper again on every call
     * and overwrites it, so this value only lasts until the first setImageLogo.
     */
    private static String sLogoName = BusinessHelper.getInstance().getLogoName();

    /**
     * Override set through setLogoWithName; setImageLogo uses it instead of the BusinessHelper
     * name whenever it is non-empty, so an empty or null value means no override.
     */
    private static String sUserSetLogoName = "";

    /** 程序包签名的MD5缓存 */
    private static String pkgHash = null;

    /**
     * The single loading dialog shared by every login path here; null means none is showing,
     * because dismissLoadingProgress clears it after dismissing.
     */
    private static LoadingDialog loadingDialog = null;

    /** 定时检测验证订单的timer */
    private static Timer checkPurchaseTableTimer = null;

    /*************************************
     *
     *              邮箱绑定
     *
     ************************************/
    public static void bindEmail(final Activity activity, final OnResultListener listener) {
        // A login must exist first; without one the listener gets state -2 with the LOGIN_FIRST
        // message and no dialog opens. The listener is used only for that case; the dialogs that
        // open report results their own way. Tourists go through RelationDialog, whose next dialog
        // is the bind-email interface, while other users open EmailBindDialog with forceBindKey
        // false, unlike onLoginSuccess, which passes true when binding is forced.
        Logger.i("hgsdk", "bindEmail start");
        /** 检查当前是否已登录 **/
        UserInfo2 userInfo2 = Global.getInstance().getLoginResult();
        if(userInfo2 == null) {
            // 尚未登录，返回登录提示
            if(listener != null) {
                Intent intent = new Intent();
                intent.putExtra("state", -2);
                intent.putExtra("msg", SdkErrorCode.LOGIN_FIRST.getLocalizedMessage(activity));
                listener.onResult(intent);
            }
            return;
        }

        // An account counts as a tourist only when its stored user type equals the TOURIST channel
        // value; any other type takes the direct email-binding branch.
        boolean isTourist = userInfo2.getUserType() == ThirdChannel.TOURIST.getValueInt() ? true : false;
        Logger.i("hgsdk", "bindEmail...isTourist:"+isTourist);
        Class<? extends BaseDialog> cls;
        DialogManager.ParamMap<String, Object> params;
        if(isTourist) {
            // 游客则调用游客绑定
            Logger.d("hgsdk", "tourist bind mail");
            cls = RelationDialog.class;
            params = DialogManager.newParams();
            params.with("key_overlay", true);
            params.with(ExtraKeys.nextDialogName, ExtraKeys.bindEmailInterface);
        }else {
            // 直接调用普通邮箱绑定
            Logger.d("hgsdk", "bind mail");
            cls = EmailBindDialog.class;
            params = DialogManager.newParams();
            params.with("key_overlay", true);
            params.with(ExtraKeys.forceBindKey, false);
        }
        // Both branches set cls and params, so one showDialog call serves them.
        DialogManager.showDialog(activity, cls, params);
        Logger.i("hgsdk", "bindEmail end");
    }

    /*************************************
     *
     *          第三方渠道绑定
     *
     ************************************/
    public static void loginBind(final Activity activity, final int channelType) {
        // Binding needs a current login; without one Global gets a bind result of -2 with the
        // LOGIN_FIRST message and all dialogs close. The email channel is bound here through a
        // verify-code dialog, and every other channel is handed to LoginManager2.bindChannel.
        Log.d("hgsdk", "bindLoginEmail..start");
        if(Global.getInstance().getLoginResult() == null) {
            // 尚未登录，返回登录提示
            Global.getInstance().noticeBindResult(-2, SdkErrorCode.LOGIN_FIRST.getLocalizedMessage(activity), 0);
            DialogManager.closeAllDialogs(activity);
            return;
        }

        if(channelType == ThirdChannel.EMAIL_LOGIN.getValueInt()) {
            /** 邮箱绑定 */
            DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
            params.with("key_overlay", true);
            // The listener maps the dialog's outcome onto Global: success sends the new
            // credentials to the bind request, failure reports -2 with the error text, and cancel
            // reports -1 with no message; the last two also close all dialogs.
            params.with("bind_listener", new OnLoginListener() {

                @Override
                public void onLoginSucceed(ThirdChannel type, LoginResult result) {
                    // The access token is read when the callback fires, not when the dialog opens,
                    // so the user must still be logged in at that point or getLoginResult()
                    // returns null here.
                    LoginManager2.bindThirdAccountRequest(activity, type, type.getValueInt(),
                            Global.getInstance().getLoginResult().getAccessToken(), result);
                }

                @Override
                public void onLoginFailed(ThirdChannel type, String error) {
                    Global.getInstance().noticeBindResult(-2, error, 0);
                    DialogManager.closeAllDialogs(activity);
                }

                @Override
                public void onLoginCancel(ThirdChannel type) {
                    Global.getInstance().noticeBindResult(-1, null, 0);
                    DialogManager.closeAllDialogs(activity);
                }
            });
            params.with("func_type", 2);
            DialogManager.showDialog(activity, EmailSendVerifyCodeDialog.class, params);
        }else {
            /** 其他第三方绑定 */
            LoginManager2.bindChannel(activity, channelType);
        }
    }


    /*************************************
     *
     *              登录
     *
     *************************************/
    /**
     * 发起自动登录
     * @param activity
     */
    public static void cacheAutoLogin(final Activity activity, SdkUser cacheUser) {
        // Replays a cached account without user input. A null cache user returns quietly, with no
        // loading dialog and no login screen, so the caller decides what to show. Login type 6
        // goes to loginWithUserName with sdkUserId, type 9 to loginWithAccount and EMAIL_LOGIN to
        // loginWithEmail, all with the cached password; each callback hides the loading dialog and
        // passes the result to onAutoLoginBack with its own tag. Every other type replays a stored
        // third-party token.
        try {
            DataAnalyzeUtils.track(activity, "cacheAutoLogin");
            Logger.d("hgsdk", "cacheAutoLogin");
            if(cacheUser == null) {
                Logger.d("hgsdk", "cacheAutoLogin sdkUser is null, return");
                return;
            }
            // Shown before branching, so each later path must hide it: the callbacks above,
            // loginNext, autoLoginFailed, loginThird's handlers, or the catch block below.
            showLoadingProgress(activity);
            int uType = cacheUser.loginType;
            Logger.d("hgsdk", "cacheAutoLogin loginType:"+uType);
            if(uType == 6) {
                // suid登录
                LoginManager2.loginWithUserName(activity
                        , cacheUser.sdkUserId
                        , cacheUser.password
                        , new OnResultListener() {
                            @Override
                            public void onResult(Intent data) {
                                dismissLoadingProgress();
                                onAutoLoginBack(activity, data, "suid");
                            }
                        });
            }
            else if(uType == 9) {
                // 帐号登录
                LoginManager2.loginWithAccount(activity
                        , cacheUser.loginName
                        , cacheUser.password
                        , new OnResultListener() {
                            @Override
                            public void onResult(Intent data) {
                                dismissLoadingProgress();
                                onAutoLoginBack(activity, data, "acount");
                            }
                        });
            }
            else if(uType == ThirdChannel.EMAIL_LOGIN.getValueInt()) {
                // 邮箱登录
                LoginManager2.loginWithEmail(activity
                        , cacheUser.loginName
                        , cacheUser.password
                        , new OnResultListener() {
                            @Override
                            public void onResult(Intent data) {
                                dismissLoadingProgress();
                                onAutoLoginBack(activity, data, ThirdChannel.EMAIL_LOGIN.getTag());
                            }
                        });
            }
            else {
                /** 其他第三方登录走验证流程 **/
                final ThirdChannel channel = ThirdChannel.create(uType);
                // ThirdChannel.create may return null for a type it does not know; such a cached
                // account is then treated as TOURIST for every later step.
                final ThirdChannel finalChannel = channel != null ? channel : ThirdChannel.TOURIST;

                final String thirdToken = cacheUser.thirdToken;
                final String openId = cacheUser.openid;
                final String extra = cacheUser.extra;
                final String username = cacheUser.loginName;
                // With no cached token there is nothing to replay, so loginThird runs the
                // channel's own login again, which also stores the fresh token for next time.
                if(TextUtils.isEmpty(thirdToken)) {
                    // 没有token,直接调第三方
                    Logger.d("hgsdk", "cacheAutoLogin token is null...go...third");
                    loginThird(activity, finalChannel);
                    return;
                }
                // The OPPO_LOGIN channel always logs in again through loginThird, even when a
                // token is cached.
                if(finalChannel.getValueInt() == ThirdChannel.OPPO_LOGIN.getValueInt()) {
                    // oppo登陆直接调用third
                    Logger.d("hgsdk", "cacheAutoLogin oppo.third.login");
                    loginThird(activity, finalChannel);
                    return;
                }
                // The second argument "0" is the same value that loginThird's success and failure
                // events send, which separates these events from the "1" sent by the dialog-driven
                // checks.
                DataAnalyzeUtils.chooseLoginType(activity, "0", finalChannel.getTag(),"0");
                // Sends the cached token, openId and extra to the third-login endpoint;
                // getResponseResultObject supplies a UserInfo2 prefilled with those values and the
                // cached username through the five-argument getAutoLoginResult.
                RequestHelper.post(activity, ServerAddresses.Endpoint.THIRD_LOGIN.getFullUrl()
                        , getParams(finalChannel.getValueInt(), thirdToken, openId, extra)
                        , new ResponseCallback<UserInfo2>() {

                    @Override
                    public UserInfo2 getResponseResultObject() {
                        return getAutoLoginResult(finalChannel.getValueInt(), thirdToken, openId, extra, username);
                    }

                    @Override
                    public void onSuccess(UserInfo2 userInfo2, boolean status) {
                        // The three-argument loginNext hides the loading dialog and runs
                        // onLoginSuccess with no dialog to close.
                        loginNext(activity, finalChannel.getTag(), userInfo2);
                    }

                    @Override
                    public void onFailure(int statusCode, String err) {
                        // A rejected token is cleared from the cache, so the next start will not
                        // replay it, and the login screen opens.
                        autoLoginFailed(activity, statusCode, err, finalChannel);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown while starting a login still leaves the user at the login
            // screen, with the loading dialog hidden first.
            dismissLoadingProgress();
            startLoginDialog(activity);
            e.printStackTrace();
        }
    }

    /**
     * 登录验证失败
     *  1.清除当前登录缓存的凭证
     *  2.弹出登录界面
     * @param activity
     * @param statusCode 错误码
     * @param err 错误提示
     */
    private static void autoLoginFailed(final Activity activity, int statusCode, String err, ThirdChannel channel) {
        // The order matters: hide the loading dialog, wipe the credentials of the most recent
        // cached user through updateCacheUser so the failed token is not replayed, send the
        // failure event with the error text, then open the login screen.
        Logger.d("hgsdk", "cacheAutoLogin...cache.login..error..code:"+statusCode+" error:"+err);
        dismissLoadingProgress();
        /** 更新当前验证失败的本地信息 */
        updateCacheUser(activity);
        DataAnalyzeUtils.loginCallBack(activity,
                "0",
                channel.getTag(),
                "0",
                "0",
                err);
        /** 弹出登录界面 */
        startLoginDialog(activity);
    }

    /**
     * 验证第三方登录
     * @param activity
     * @param channel 第三方登录方式
     */
    private static void loginThird(final Activity activity, final ThirdChannel channel) {
        // Runs the channel's client-side login through ThirdController and then validates it on
        // the server. Tourists skip the server call and go to touristCheck; others have their
        // token, openId and extra saved and posted to the third-login endpoint. Failure, cancel
        // and a server rejection each hide the loading dialog, show a toast and reopen the login
        // screen; a server rejection here does not clear the cache, unlike autoLoginFailed.
        Logger.d("hgsdk", "loginThird");
        /** 1.获取第三方登录信息 */
        ThirdController.loginThird(activity, channel, new OnLoginListener() {

            @Override
            public void onLoginSucceed(ThirdChannel type, LoginResult result) {
                DataAnalyzeUtils.loginCallBack(activity,
                        "0",
                        type.getTag(),
                        "0",
                        "1",
                        "success");
                OrderFeedbackManager.getInstance(activity).checkFeedback();
                // Compares enum constants by identity, which is exact for a Java enum.
                if(type==ThirdChannel.TOURIST) {
                    // 游客直接验证
                    Logger.d("hgsdk", "loginThird...if TOURIST");
                    // The loading dialog is hidden here because touristCheck ends in the
                    // four-argument loginNext, which only closes the dialog it is given, and that
                    // dialog is null on this path.
                    dismissLoadingProgress();
                    touristCheck(activity, type, result, null);
                }else {
                    /** 缓存对应登录信息(用于自动登录) */
                    String extraObj = getThirdLoginExtra(result);
                    // The credentials are stored before the server call, so they stay saved even
                    // when the server then rejects them.
                    saveThirdLoginData(activity, type, null, result, extraObj);
                    Logger.d("hgsdk", "loginThird write token:"+ result.getAccessToken());
                    Logger.d("hgsdk", "loginThird write getOpenId:"+result.getOpenId());
                    Logger.d("hgsdk", "loginThird write extraObj:"+extraObj);

                    /** 进行服务器登录 */
                    DataAnalyzeUtils.track(activity, "g_l_callcheck");
                    RequestHelper.post(activity,  ServerAddresses.Endpoint.THIRD_LOGIN.getFullUrl()
                            , getParams(type.getValueInt(), result.getAccessToken(), result.getOpenId(), extraObj)
                            , new ResponseCallback<UserInfo2>() {

                        @Override
                        public UserInfo2 getResponseResultObject() {
                            return getAutoLoginResult(result, type.getValueInt(), extraObj);
                        }

                        @Override
                        public void onSuccess(UserInfo2 userInfo2, boolean status) {
                            Logger.d("hgsdk", "loginThird onSuccess getUsername:"+ result.getUsername());
                            // This path uses the three-argument loginNext, which hides the loading
                            // dialog shown by cacheAutoLogin.
                            loginNext(activity, type.getTag(), userInfo2);
                        }

                        @Override
                        public void onFailure(int statusCode, String err) {
                            // loginCheckCallBack is sent with "1" as its first argument, while the
                            // client-side failure and cancel handlers below use loginCallBack with
                            // "0".
                            DataAnalyzeUtils.loginCheckCallBack(activity,
                                    "1",
                                    type.getTag(),
                                    "0",
                                    "0",
                                    err);
                            dismissLoadingProgress();
                            CommonUtils.showToast(activity, err, Toast.LENGTH_LONG);
                            Logger.d("hgsdk", "cacheAutoLogin...third.login..error..code:"+statusCode+" error:"+err);
                            startLoginDialog(activity);
                        }
                    });
                }
            }

            @Override
            public void onLoginFailed(ThirdChannel type, String error) {
                dismissLoadingProgress();
                Logger.d("hgsdk", "cacheAutoLogin...third.login..error..error:"+error);
                DataAnalyzeUtils.loginCallBack(activity,
                        "0",
                        type.getTag(),
                        "0",
                        "0",
                        error);
                CommonUtils.showToast(activity, error, Toast.LENGTH_LONG);
                startLoginDialog(activity);
            }

            @Override
            public void onLoginCancel(ThirdChannel type) {
                dismissLoadingProgress();
                DataAnalyzeUtils.loginCallBack(activity,
                        "0",
                        type.getTag(),
                        "0",
                        "0",
                        "cancel");
                Logger.d("hgsdk", "cacheAutoLogin...third.login..error..cancel");
                /** 弹出登录界面提供其他渠道登录 */
                CommonUtils.showToast(activity,
                        activity.getResources().getString(R.string.hg_str_login_cancle),
                        Toast.LENGTH_LONG);
                startLoginDialog(activity);
            }
        });
    }

    /**
     * 三方登录验证
     * @param activity 上下文
     * @param result 登录缓存信息
     * @param userType 验证渠道
     * @param dialog 操作UI
     */
    public static void checkThirdData(Context activity, ThirdChannel userType
            , LoginResult result, final BaseDialog dialog) {
        // Validates a login made from a dialog. The email channel skips the server check because
        // its server result already sits in the "login_result" extra; any other channel has its
        // extra JSON built, its credentials saved and a server check through thirdCheck. The
        // context must be an Activity, because loginNext casts it.
        if(userType==ThirdChannel.EMAIL_LOGIN) {
            Logger.d("email login not need third check");
            // The "login_result" extra must hold a non-null UserInfo2: the cast fails on any other
            // type, and onLoginSuccess reads the user type from it directly.
            UserInfo2 userInfo2 = (UserInfo2)result.getExtra("login_result");
            DataAnalyzeUtils.track(activity, "g_l_callcheck");
            loginNext(activity, userType.getTag(), userInfo2, dialog);
            return;
        }
        String extraObj = getThirdLoginExtra(result);
        /** 缓存对应登录信息(用于自动登录) */
        saveThirdLoginData(activity, userType, null, result, extraObj);
        DataAnalyzeUtils.track(activity, "g_l_callcheck");
        thirdCheck(activity, userType, result, extraObj, dialog);
    }

    /**
     * 根据第三方登录信息请求登录情况
     * @param activity
     * @param type 渠道类型
     * @param info 第三方登录信息
     * @param extra 登录附加信息
     */
    private static void thirdCheck(final Context activity, final ThirdChannel type
            , final LoginResult info, final String extra, final BaseDialog dialog) {
        // Posts the same parameters as the auto-login path. Success closes the dialog and runs
        // onLoginSuccess with "1" for analytics; failure sends the check-failed event, shows the
        // server's error in the dialog and closes it. The dialog must be non-null here, because
        // the failure path calls it directly.
        RequestHelper.post(activity, ServerAddresses.Endpoint.THIRD_LOGIN.getFullUrl()
                , getParams(type.getValueInt(), info.getAccessToken(), info.getOpenId(), extra)
                , new ResponseCallback<UserInfo2>() {

            @Override
            public UserInfo2 getResponseResultObject() {
                return getAutoLoginResult(info, type.getValueInt(), extra);
            }

            @Override
            public void onSuccess(UserInfo2 userInfo2, boolean status) {
                loginNext(activity, type.getTag(), userInfo2, dialog);
            }

            @Override
            public void onFailure(int statusCode, String err) {
                DataAnalyzeUtils.loginCheckCallBack(activity,
                        "1",
                        type.getTag(),
                        "0",
                        "0",
                        err);
                dialog.showError(err);
                dialog.close();
            }
        });
    }

    /**
     * 处理游客登录信息,调用{@link #loginNext(Context, String, UserInfo2, BaseDialog)}
     * @param activity
     */
    public static void touristCheck(Context activity,final ThirdChannel channel,
                                    final LoginResult result, final BaseDialog dialog) {
        // Takes the server's UserInfo2 from the "login_result" extra. A code of 1 closes the
        // current dialog and opens MoreTouristDialog after a delay, passing the server's message;
        // any other code completes the login. The context must be an Activity, because both
        // branches cast it.
        UserInfo2 userInfo2 = (UserInfo2)result.getExtra("login_result");
        if(userInfo2.getCode() == 1) {
            /** 存在多个游客 */
            if(dialog != null) {
                dialog.close();
            }
            Activity act = (Activity)activity;
            DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
            params.with("key_overlay", true);
            params.with("more_tourist", userInfo2.getMsg());
            DialogManager.showDialogWithDelay(act, MoreTouristDialog.class,
                    params,
                    true);
        }else {
            /** 登录成功 */
            DataAnalyzeUtils.track(activity, "g_l_callcheck");
            // Stores the returned suid against the current game id through ConfigUtil before the
            // login is handed on.
            ConfigUtil.saveConfigInfo(activity, Global.getInstance().getGameId(), userInfo2.getSuid());
            // The server result's user type is replaced with the channel value, so the tourist
            // test in onLoginSuccess sees the channel that was used.
            userInfo2.setUserType(channel.getValueInt());
            loginNext(activity, channel.getTag(), userInfo2, dialog);
        }
    }

    /**
     * 登录验证成功
     * @param activity
     * @param info 存储登录信息
     */
    private static void loginNext(Activity activity, String tag, UserInfo2 info) {
        // The variant for flows driven by the loading dialog: it hides that dialog and passes
        // false, which onLoginSuccess turns into "0" for analytics.
        dismissLoadingProgress();
        onLoginSuccess(activity, tag, info, false);
    }

    /**
     * 登录验证成功
     * @param activity 当前上下文
     * @param info 登录信息
     * @param dialog 当前UI管理
     */
    private static void loginNext(Context activity, String tag,
                                  UserInfo2 info, BaseDialog dialog) {
        // The variant for flows driven by a dialog: it closes that dialog if there is one, casts
        // the context to Activity and passes true, sent as "1" for analytics.
        if(dialog != null) {
            dialog.close();
        }
        onLoginSuccess((Activity)activity, tag, info, true);
    }

    /**
     * 登录成功返回
     * @param activity 当前界面
     * @param info 登录信息
     */
    public static void onLoginSuccess(Activity activity, String tag, UserInfo2 info, boolean isShowKeyboard) {
        // The shared end of every login. It reports success, stores the result in Global, hands it
        // to LoginFlow and then chooses at most one follow-up dialog. The isShowKeyboard flag only
        // picks the "1" or "0" analytics value here. The flags are computed first: forced email
        // binding needs the global switch on and getMailBind() equal to 0, and the save-account
        // prompt needs a non-tourist with status 1 and a stored suid for the current game.
        Logger.d("hgsdk", "loginNext");
        DataAnalyzeUtils.loginCheckCallBack(activity, isShowKeyboard? "1": "0",
                tag,
                "0",
                "1",
                "success");
        Global.getInstance().setLoginResult(info);
        LoginFlow.handleLoginResult(activity, info);
        // A null or "0" stored value means the tourist has not turned off the bind reminder, so
        // isShowTourToast can be true; any other value turns it off.
        String check = ConfigUtil.readConfigFromSharedPreferences(activity, ExtraKeys.touristNoLongerNotice);
        /** 游客状态 */
        boolean isTourist = (info.getUserType()==ThirdChannel.TOURIST.getValueInt());
        /** 邮箱是否强制绑定 */
        boolean isMailForceBind = Global.getInstance().isForceBindEmail() && info.getMailBind() == 0;
        /** 游客是否显示绑定提示框 */
        boolean isShowTourToast = isTourist && (check==null||check.equals("0"));
        /** 是否显示保存帐号提示框 */
        boolean isShowSaveUser = (!isTourist) && (info.getStatus()==1) && (!StringUtils.isEmpty(ConfigUtil.getSuid(activity, Global.getInstance().getGameId())));
        /** 隐藏游客处理（仅处理一次） **/
        if(!Global.getInstance().isShowTouristButton()) {
            // When the tourist button is switched off, the first login after install decides it
            // once. With hgIsFirstLaunch at 0 and a user type other than tourist, 6 or 9,
            // setHideTourist runs; the flag is then set to 1 for any type. Example: a first login
            // whose type is not in that set calls setHideTourist and writes 1, so later logins
            // skip this block. This block relies on Global already holding the login result set
            // above, because setHideTourist reads it.
            Logger.d("hgsdk", "is not show tourist");
            /** 仅首次启动后生效 */
            int isFirst = ConfigUtil.readConfigFromSharedPreferences(activity, "hgIsFirstLaunch", 0);
            if(isFirst == 0) {
                int uType = info.getUserType();
                if(uType != ThirdChannel.TOURIST.getValueInt() && uType != 6 &&
                        uType != 9) {
                    setHideTourist();
                }
                ConfigUtil.writeConfig2SharedPreferences(activity, "hgIsFirstLaunch", 1);
            }
        }

        /** 处理UI弹出 */
        if(isTourist) {
            // Tourists see, in priority order, a forced email bind reached through RelationDialog,
            // then the BindDialog reminder carrying the account's bind status, or else no dialog
            // at all.
            if(isMailForceBind) {
                // 游客强制绑定
                Logger.d("hgsdk", "tourist bind mail");
                Class<? extends BaseDialog> cls = RelationDialog.class;
                DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                params.with("key_overlay", true);
                params.with(ExtraKeys.nextDialogName, ExtraKeys.bindEmailDialog);
                DialogManager.showDialog(activity, cls, params);
            }else {
                // 是否需要提示绑定
                if(isShowTourToast) {
                    DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                    params.with("key_overlay", true);
                    params.with("key_not_show", info.getBindStatus());
                    DialogManager.showDialog(activity, BindDialog.class,
                            params);
                }else {
                    // 游客登录不弹出其他UI
                    DialogManager.closeAllDialogs(activity);
                }
            }
        }
        else {
            // 判断是否注销中
            if(info.isLoggedOut()) {
                // An account flagged by isLoggedOut first sees AccountCancellatingTipDialog, which
                // carries the login result and the dialogs to chain after it. Example: if both the
                // save prompt and the forced bind apply, nextDialogName is the save-account dialog
                // and nextNextDialogName is the bind-email dialog; if neither applies, no next
                // dialog is set. Unlike the other branches, key_overlay is not set here.
                Logger.i("hgsdk", "isAccountCancellation");
                DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                params.with("global_login_result", info);
                if (isShowSaveUser && isMailForceBind) {
                    Logger.d("hgsdk", "save account then bind email");
                    params.with(ExtraKeys.nextDialogName, ExtraKeys.saveAccountDialog);
                    params.with(ExtraKeys.nextNextDialogName, ExtraKeys.bindEmailDialog);
                } else if (isShowSaveUser) {
                    Logger.d("hgsdk", "save account");
                    params.with(ExtraKeys.nextDialogName, ExtraKeys.saveAccountDialog);
                } else if (isMailForceBind) {
                    Logger.d("hgsdk", "bind email");
                    params.with(ExtraKeys.nextDialogName, ExtraKeys.bindEmailDialog);
                }
                DialogManager.showDialog(activity, AccountCancellatingTipDialog.class,
                        params);
            }else {
                Logger.i("hgsdk", "not isAccountCancellation");
                // A normal account sees SaveAccountDialog with its suid and access token after a
                // delay, with the email bind chained after it when binding is forced. Otherwise a
                // forced bind opens EmailBindDialog with forceBindKey true, and if neither applies
                // all dialogs are closed.
                if(isShowSaveUser) {
                    Logger.d("hgsdk", "save account");
                    DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                    params.with("key_overlay", true);
                    params.with("suid", info.getSuid());
                    params.with("accessToken", info.getAccessToken());
                    if(isMailForceBind) {
                        Logger.d("hgsdk", "bind email");
                        params.with(ExtraKeys.nextDialogName, ExtraKeys.bindEmailDialog);
                    }
                    DialogManager.showDialogWithDelay(activity, SaveAccountDialog.class,
                            params,
                            true);
                }
                else if(isMailForceBind) {
                    Logger.d("hgsdk", "bind mail");
                    Class<? extends BaseDialog> cls = EmailBindDialog.class;
                    DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
                    params.with("key_overlay", true);
                    params.with(ExtraKeys.forceBindKey, true);
                    DialogManager.showDialog(activity, cls, params);
                }
                else {
                    DialogManager.closeAllDialogs(activity);
                }
            }
        }
        Logger.i("hgsdk", "loginNext end");
    }

    public static void queryPurchasesAsync(Activity activity){
        // Starts purchase queries for three store helpers one after another; nothing is awaited or
        // returned here.
        GoogleUtil.startQueryTimer(activity);

        OneStoreUtil.queryPurchasesAsync(activity);

        MtsUtil.queryPurchasesAsync(activity);
    }

    /**
     * 自动登录状态下 --- 所有平台的自动登录返回处理
     * 1.如果登录失败 -> 显示登录界面并提示错误
     * 2.如果登录成功 -> 走登录成功流程
     * @param activity
     * @param data 自动登录返回的消息
     */
    public static void onAutoLoginBack(Activity activity, Intent data, String tag) {
        // A missing state reads as -1 and counts as failure; only 0 and 3 count as success. On
        // success the result comes from Global, not from the Intent, and goes through the
        // loading-dialog loginNext. On failure the login screen opens and then the message is
        // shown; showToast skips a null or empty message.
        int state = data.getIntExtra("state", -1);
        if (state == 0 || state == 3) {
            loginNext(activity, tag, Global.getInstance().getOurLoginResult());
        }
        else {
            startLoginDialog(activity);
            String msg = data.getStringExtra("msg");
            showToast(activity, msg, Toast.LENGTH_SHORT);
        }
    }

    /** 非自动登录回调 */
    public static void onLoginBack(Context activity, Intent data, String tag) {
        // Uses the same success rule as onAutoLoginBack, but a failure only shows the message and
        // leaves the current screen open, because this flow starts from a dialog the user is still
        // on. On success the context must be an Activity.
        int state = data.getIntExtra("state", -1);
        if(state != 0 && state != 3) {
            String msg = data.getStringExtra("msg");
            showToast(activity, msg, Toast.LENGTH_SHORT);
        }else {
            loginNext((Activity)activity, tag, Global.getInstance().getOurLoginResult());
        }
    }

    /*************************************
     *
     *              缓存类
     *
     ************************************/
    public static void updateCacheUser(Context activity) {
        // 更新当前登录缓存
        ArrayList<SdkUser> users = getHistoryUserList(activity);
        // Finds the first cached user flagged as the latest login, clears that flag and its token,
        // openId, extra, password and loginName, and keeps the entry in the list. If no entry is
        // flagged the list is written back unchanged; a null list writes nothing.
        if(users != null ) {
            for(int i = 0, len = users.size(); i < len; i++) {
                SdkUser user = users.get(i);
                if (!user.latestLoginUser) continue;

                // 清除最近登录用户的凭证
                user.latestLoginUser = false;
                user.thirdToken = "";
                user.openid = "";
                user.extra = "";
                user.password = "";
                user.loginName = "";
                break;
            }
            // The changes only take effect once the list is stored again under the same key.
            CacheStore.getSwitchCache(activity).put("loginSwitchAccount", users);
        }
    }

    /*************************************
     *
     *              支付类
     *
     ************************************/

    /**
     * 检查本地是否存在订单
     * @param activity
     */
    public static void checkPurchaseTable(final Activity activity) {
        // Schedules a Timer task whose first run is after 30*1000 = 30000 ms and which then
        // repeats every 10*60*1000 = 600000 ms, on the Timer's own background thread. Each run
        // loads all stored purchases and posts each one to the notify-order endpoint; a reply with
        // code 0 deletes that purchase by order id, and any other reply or a network failure
        // leaves it for the next run. Each call creates a new Timer and stores it in the field.
        try {

            Log.d("hgsdk", "CommonUtils...checkPurchaseTable");
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        List<NotifyOrderFailPurchase> purchases = PurchaseTable.getInstance(activity)
                                .getAllPurchases();
                        Log.d("hgsdk", "CommonUtils...checkPurchaseTable...TimerTask...run...size:"+purchases.size());
                        if(purchases.size() > 0) {
                            for(NotifyOrderFailPurchase purchase: purchases) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("status", purchase.getPurchaseState());
                                params.put("signature", purchase.getSignature());
                                params.put("data", purchase.getOriginalJson());
                                // Amount and currency are always sent as 0 and an empty string;
                                // the purchase itself is identified by its signed data, signature
                                // and order id.
                                params.put("amount", 0);
                                params.put("currency", "");
                                params.put("hgOrderNum", purchase.getObfuscatedAccountId());
                                params.put("orderId", purchase.getOrderId());
                                RequestHelper.post(activity,
                                        ServerAddresses.Endpoint.NOTIFY_ORDER.getFullUrl(), params, new ResponseCallback<BaseResult>() {

                                            @Override
                                            public BaseResult getResponseResultObject() {
                                                return new BaseResult();
                                            }

                                            @Override
                                            public void onSuccess(BaseResult baseResult, boolean status) {
                                                Logger.d("hgsdk", "checkPurchaseTable...notifyOrder onSuccess code="+baseResult.getCode()
                                                        +", msg="+baseResult.getMsg());
                                                if(baseResult.getCode() == 0) {
                                                    // 删除对应记录
                                                    PurchaseTable.getInstance(activity).removePurchaseByOrderId(purchase.getOrderId());
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String err) {
                                                Logger.d("hgsdk", "checkPurchaseTable...notifyOrder onFailure code="+statusCode+", err="+err);
                                            }
                                        });
                            }
                        }
                    } catch (Exception ex) {
                        // Catching everything inside run matters: an exception escaping a
                        // TimerTask ends the Timer's thread, and no later run would happen.
                        ErrorUtils.printExceptionInfo(ex);
                    }
                }
            };
            checkPurchaseTableTimer = new Timer();
            checkPurchaseTableTimer.schedule(task, 30*1000L,  10*60*1000L);
        }catch (Exception e) {
            Logger.d("hgsdk", "CommonUtils...checkPurchaseTable"+" exception:"+e.getMessage());
        }
    }
    /**
     * 向服务器查询订单状态
     * @param context
     * @param orderResult
     * @param listener
     */
    public static void checkOrderStatus(
            final Context context,
            final OrderResult orderResult,
            final IStatusListener listener) {
        // A null result or empty order number fails at once with a fixed message and no request. A
        // login is required, because the access token is read from Global's login result. Server
        // code 0 calls onSuccess; any other code, or a network failure, calls onFailed with the
        // code and message. The listener may be null on every path.
        if(orderResult==null || TextUtils.isEmpty(orderResult.getHgOrderNum())) {
            if(listener != null) {
                listener.onFailed("checkOrderStatus..pay failed");
            }
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("hgOrderNum", orderResult.getHgOrderNum());
        params.put("accessToken", Global.getInstance().getLoginResult().getAccessToken());
        RequestHelper.post(context, ServerAddresses.Endpoint.PAY_MORE_ORDER.getFullUrl(), params, new ResponseCallback<BaseResult>() {
            @Override
            public BaseResult getResponseResultObject() {
                return new BaseResult();
            }

            @Override
            public void onFailure(int statusCode, String err) {
                Logger.d("checkOrderStatus..onFailure..statusCode:"+statusCode+" msg:"+err);
                if(listener != null) {
                    listener.onFailed("statusCode:"+statusCode+" msg:"+err);
                }
            }

            @Override
            public void onSuccess(BaseResult result, boolean status) {
                Logger.d("checkOrderStatus..onSuccess..code:"+result.getCode()+" msg:"+result.getMsg());
                if(result.getCode()==0) {
                    if(listener != null) {
                        listener.onSuccess();
                    }
                }else {
                    if(listener != null) {
                        listener.onFailed("code:"+result.getCode()+" msg:"+result.getMsg());
                    }
                }
            }
        });
    }

    /*************************************
     *
     *              公用接口
     *
     ************************************/
    /**
     * 获取登录方式的名字显示
     * @param user 对应存储的登录信息
     */
    public static String getUserTypeName(Context activity, SdkUser user) {
        // The five listed channels show a readable name through getThirdDisplayName; any other
        // type shows sdkUserId, masked when it is longer than 7 characters. Masking keeps
        // characters 0 to 2, adds "****" and keeps everything from index 7. Example:
        // "123456789012" becomes "123****89012" and "12345678" becomes "123****8"; "1234567" is
        // returned as is. sdkUserId must not be null.
        int type = user.loginType;
        if(type == ThirdChannel.FB.getValueInt() || type == ThirdChannel.GOOGLE.getValueInt() || type == ThirdChannel.TWITTER.getValueInt()
                || type == ThirdChannel.LINE.getValueInt() || type == ThirdChannel.EMAIL_LOGIN.getValueInt()) {
            return getThirdDisplayName(activity, user);
        }
        if(user.sdkUserId.length() <= 7){
            return user.sdkUserId;
        }
        return user.sdkUserId.substring(0,3)+"****"+user.sdkUserId.substring(7);
    }

    /**
     * 获取第三方登录的名字显示
     * @param user 对应存储的登录信息
     */
    public static String getThirdDisplayName(Context activity, SdkUser user) {
        // Uses loginName first, then the name that ConfigUtil stored for this sdkUserId, and only
        // if both are empty the masked sdkUserId, following the same 3 + "****" + index-7 rule as
        // getUserTypeName.
        String username = user.loginName;
        if (TextUtils.isEmpty(username)) {
            username = ConfigUtil.getThirdDisplayName(activity, user.sdkUserId);
            if (TextUtils.isEmpty(username)) {
                if(user.sdkUserId.length() <= 7) {
                    username = user.sdkUserId;
                }else {
                    username = user.sdkUserId.substring(0,3)+"****"+user.sdkUserId.substring(7);
                }
            }
        }
        return username;
    }

    /**
     * Reads a meta-data entry from the app manifest. The "" + value concatenation turns any value
     * into text, for example integer 5 into "5", and turns a missing key into the text "null". The
     * method returns a real null only when there is no meta-data bundle or the lookup throws.
     */
    public static String getMetaData(Context context,String key){
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if(info!=null&&info.metaData!=null){
                return "" + info.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null ;
    }

    /** 请求服务器登录信息 */
    public static HashMap<String, Object> getParams(int userType,
                                             String loginToken,
                                             String cUid,
                                             String extra) {
        // Builds the request body for the third-login endpoint under the keys userType, cToken,
        // cUid and extra; null arguments are still stored as entries.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userType", userType);
        params.put("cToken", loginToken);
        params.put("cUid", cUid);
        params.put("extra", extra);
        return params;
    }

    /**
     * 规整自动登录数据集
     * @param userType
     * @param loginToken
     * @param cUid
     * @param extra
     * @return
     */
    public static UserInfo2 getAutoLoginResult(int userType, String loginToken,
                                                  String cUid, String extra,
                                                  String username) {
        // Wraps a cached token and openId in a new LoginResult and fills a fresh UserInfo2 with
        // the type, extra JSON and username, for the cached auto-login request.
        UserInfo2 info = new UserInfo2();
        LoginResult result = new LoginResult();
        result.setAccessToken(loginToken);
        result.setOpenId(cUid);
        info.setUserType(userType);
        info.setLoginResult(result);
        info.setExtraInfo(extra);
        info.setUsername(username);
        return info;
    }

    /**
     * Reuses the caller's LoginResult as it is and copies its username; this is the form used
     * after a live channel login.
     */
    public static UserInfo2 getAutoLoginResult(LoginResult loginResult,
                                                  int userType, String extra) {
        UserInfo2 info = new UserInfo2();
        info.setUserType(userType);
        info.setLoginResult(loginResult);
        info.setExtraInfo(extra);
        info.setUsername(loginResult.getUsername());
        return info;
    }

    /**
     * 保存登录信息
     */
    public static void saveThirdLoginData(Context activity, ThirdChannel type,
                                          UserInfo2 info, LoginResult result, String extraObj){
        // Nothing is written for a null type. The keys are built from the channel value n:
        // "hg.account.type." + n holds the token, and the same key plus "openid" and "extra" hold
        // the other values, with no separator, so for n = 5 the openId key is
        // "hg.account.type.5openid". The email extra keys are written only when info is non-null;
        // every call in this file passes null.
        if(type!=null) {
            String key = "hg.account.type."+type.getValueInt();
            ConfigUtil.writeConfig2SharedPreferences(activity, key, result.getAccessToken());
            ConfigUtil.writeConfig2SharedPreferences(activity, key+"openid", result.getOpenId());
            ConfigUtil.writeConfig2SharedPreferences(activity, key+"extra", extraObj);
            /** 邮箱登录特殊处理 */
            if(type.getValueInt()== ThirdChannel.EMAIL_LOGIN.getValueInt() && info!=null) {
                ConfigUtil.writeConfig2SharedPreferences(activity, key+"username", info.getUsername());
                // password: nickName
                ConfigUtil.writeConfig2SharedPreferences(activity, key+"password", info.getNickName());
            }
        }
    }

    /**
     * 保存邮箱信息
     * @param info 当前登录成功后的信息
     * @param result 邮箱验证信息
     */
    public static void emailSpecial(ThirdChannel channel, UserInfo2 info, LoginResult result){
        // For the email channel only, copies the "email" and "password" extras into info's
        // username and nickName fields, which are the fields saveThirdLoginData stores under its
        // username and password keys. Both extras must be Strings or null for the casts to
        // succeed.
        if(channel==ThirdChannel.EMAIL_LOGIN){
            String username = (String)result.getExtra("email");
            String password = (String)result.getExtra("password");
            info.username = username;
            info.nickName = password;
        }
    }

    /**
     * 获取登录附加参数
     * @param extra 当前缓存登录信息
     * @return 生成的extra_info
     */
    public static String getThirdLoginExtra(LoginResult extra){
        // Serializes every extra of the LoginResult into one JSON object string; an entry that
        // JSONObject rejects is skipped with a printed trace, and no extras give "{}". The extras
        // map must not be null.
        String extra_info;
        JSONObject jsonObject = new JSONObject();
        for(Map.Entry<String, Object> entry: extra.getExtra().entrySet()){
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /** 生成的extra_info */
        extra_info = jsonObject.toString();
        return extra_info;
    }

    public static void setImageLogo(final Context activity, ImageView logo) {
        // The logo name is worked out again on each call: the BusinessHelper name, replaced by the
        // setLogoWithName value when that is non-empty.
        sLogoName = BusinessHelper.getInstance().getLogoName();
        if(!TextUtils.isEmpty(sUserSetLogoName)) {
            sLogoName = sUserSetLogoName;
        }
        try {
            // Counts taps in the view's tag. The first tap stores 1 and resets the tag to null
            // 1000 ms later; a tap that brings the count to 3 shows a fixed toast. Example: taps
            // at 0, 300 and 600 ms give tag 1, then 2, then the toast. The count stays at 2 after
            // the toast, so each further tap before the reset shows it again, and the window is
            // timed from the first tap.
            logo.setOnClickListener(v -> {
                Object obj = v.getTag();
                if (obj == null) {
                    /** 第一次点击 */
                    v.setTag(1);
                    v.postDelayed(() -> v.setTag(null), 1000);
                } else if (obj instanceof Integer) {
                    /** 一秒内连续点击 */
                    int count = (int) obj;
                    if (count + 1 == 3) {
                        Toast.makeText(activity, "4.5.8.2", Toast.LENGTH_SHORT).show();
                    } else {
                        v.setTag(count + 1);
                    }
                }
            });

            Logger.d("hgsdk", "setImageLogo sLogoName1:"+sLogoName);
            // An empty name or either default name keeps the image already set on the view; the
            // click listener above is attached in every case because it is set before this return.
            if(TextUtils.isEmpty(sLogoName)||sLogoName.equals("hg_sdk_img_logo")||sLogoName.equals("hg_sdk_img_logo.png")) {
                return;
            }
            // Strips the extension from the last dot so the name matches a resource name, for
            // example "brand.png" becomes "brand".
            if(sLogoName.contains(".png")||sLogoName.contains(".jpg")) {
                sLogoName = sLogoName.substring(0, sLogoName.lastIndexOf("."));
            }
            Logger.d("hgsdk", "setImageLogo sLogoName2:"+sLogoName);

            // 1.先尝试当做图片处理
            try {
                // Tries a drawable resource first and falls back to a mipmap only on
                // NotFoundException; if the fallback also fails, the outer catch only logs it and
                // the view keeps its current image.
                logo.setImageDrawable(activity.getResources().getDrawable(
                        ResUtils.getDrawableId(activity,CommonUtils.sLogoName)));
            } catch (Resources.NotFoundException e) {
                Logger.d("hgsdk", "setImageLogo Exception1:"+e.getMessage());
                // 2.后续尝试当做icon处理
                logo.setImageDrawable(activity.getResources().getDrawable(
                        ResUtils.getMipmapId(activity,CommonUtils.sLogoName)));
            }
        } catch (Exception e) {
            Logger.d("hgsdk", "setImageLogo Exception2:"+e.getMessage());
        }
    }

    public static void setUserTypeDrawable(ImageView iv, int userType){
        try {
            // Picks the large icon for a user type from a fixed chain of checks, with 9 and 6
            // compared as plain numbers; any type not in the chain gets the tourist icon. Any
            // exception leaves the view's image unchanged.
            int id = ThirdChannel.FB.getValueInt() == userType? R.drawable.hg_sdk_icon_facebook_big
                    :ThirdChannel.GOOGLE.getValueInt() == userType? R.drawable.hg_sdk_icon_google_big
                    :ThirdChannel.PLAY_GAME.getValueInt() == userType? R.drawable.hg_sdk_icon_play_game_big
                    :ThirdChannel.LINE.getValueInt() == userType? R.drawable.hg_sdk_icon_line_big
                    :ThirdChannel.TWITTER.getValueInt() == userType? R.drawable.hg_sdk_icon_twitter_big
                    :9 == userType? R.drawable.hg_sdk_icon_account_big
                    :ThirdChannel.TOURIST.getValueInt() == userType? R.drawable.hg_sdk_icon_tourist_big
                    :ThirdChannel.HMS_LOGIN.getValueInt() == userType? R.drawable.hg_sdk_icon_login_hms_big
                    :ThirdChannel.OPPO_LOGIN.getValueInt() == userType? R.drawable.hg_sdk_icon_login_oppo_big
                    :ThirdChannel.GAMEWITH.getValueInt() == userType? R.drawable.hg_sdk_icon_gamewith
                    :ThirdChannel.EMAIL_LOGIN.getValueInt() == userType? R.drawable.hg_sdk_icon_email_login
                    :6 == userType? R.drawable.hg_sdk_icon_suid:R.drawable.hg_sdk_icon_tourist_big;
            iv.setImageResource(ResUtils.id(iv.getContext(), id));
        } catch(Exception ex){}
    }

    public static void setUserTypeName(Context context, TextView nt,SdkUser user){
        // A null TextView is ignored; otherwise the text follows getUserTypeName's naming and
        // masking rules.
        if(nt!=null){
            nt.setText(getUserTypeName(context, user));
        }
    }

    // 移除游客缓存
    public static void removeTouristCacheAfterBind(Context context,String deviceId){
        try {
            // Removes only the first cached entry that is a tourist and whose sdkUserId equals
            // deviceId; the break right after the remove avoids stepping over entries whose
            // indexes shift down. The list is written back even when nothing matched. Any
            // exception, such as a matching tourist entry with a null sdkUserId, leaves the cache
            // unchanged.
            ArrayList<SdkUser> userList = getHistoryUserList(context);
            if(userList!=null) {
                for(int i = 0; i<userList.size(); i++) {
                    if(userList.get(i).loginType == ThirdChannel.TOURIST.getValueInt()&&
                            userList.get(i).sdkUserId.equals(deviceId)) {
                        userList.remove(i);
                        break;
                    }
                }
                CacheStore.getSwitchCache(context).put("loginSwitchAccount", userList);
            }
        }catch (Exception ignored){
            ignored.printStackTrace();
        }
    }

    // 移除reset后的缓存
    public static void removeAllCacheAfterReset(Context context) {
        try {
            // The cache is replaced with an empty list only when a list can currently be read; if
            // it is absent or unreadable, nothing is written.
            ArrayList<SdkUser> userList = getHistoryUserList(context);
            if(userList!=null) {
                CacheStore.getSwitchCache(context).put("loginSwitchAccount", new ArrayList<SdkUser>());
            }
        }catch (Exception ignored){
            ignored.printStackTrace();
        }
    }

    public static ArrayList<SdkUser> getHistoryUserList(Context context){
        // Reads the stored list with an unchecked cast, and any exception, including a wrong
        // stored type, gives null, so callers treat null as "no list". Each entry's brief string
        // is logged after passing through CryptoUtils.encodeSigned with OrderFeedbackManager's
        // key.
        try {
            ArrayList<SdkUser> userList = (ArrayList<SdkUser>) CacheStore.getSwitchCache(context).readObject("loginSwitchAccount");
            if (userList != null) {
                Log.i("hgsdk", "s_d_k_u_s_e_r list start");
                for (SdkUser user : userList) {
                    Log.i("hgsdk", "s_d_k_u_s_e_r list:" + CryptoUtils.encodeSigned(user.toBriefString(),
                            OrderFeedbackManager.decryptKey));
                }
                Log.i("hgsdk", "s_d_k_u_s_e_r list end");
            }
            return userList;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 判断指定包名的应用是否安装
     * @param context
     * @return
     */
    public static synchronized boolean isContainPkgName(Context context, String packageName){
        // Scans the installed packages returned for flags 0 one by one; any exception gives false.
        // Being static and synchronized, concurrent calls wait on the class lock.
        try{
            List<PackageInfo> pkgList = context.getPackageManager()
                    .getInstalledPackages(0);
            if (null != pkgList){
                for(int i=0;i<pkgList.size();i++){
                    if (pkgList.get(i).packageName.equals(packageName)){
                        return true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return false;
    }

    /**
     * 根据dp值，转换成px值
     *
     * @param dp
     * @return
     */
    public static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. Example:
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    /**
     * 获取MD5加密签名
     *
     * @param content
     * @return
     */
    public static String encryptionMD5(byte[] content) {
        byte[] hash;
        try {
            // The MD5 digest is 16 bytes; if the algorithm is unavailable the result is "".
            hash = MessageDigest.getInstance("MD5").digest(content);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuffer hex = new StringBuffer(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF treats each byte as 0 to 255, and values under 0x10 get a leading
            // zero, so every byte gives two lowercase hex digits and the result is 32 characters
            // long. Example: byte 0x0A gives "0a" and byte -1 gives "ff".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 获取签名的MD5加密密文
     *
     * @param context
     * @return
     */
    public static String getSignMd5Str(Context context) {
        // After the first call the result, including "" from a failed lookup, is cached in pkgHash
        // for the life of the process, so a failure is never retried. Only the first signature in
        // the array is hashed.
        if (pkgHash != null) {
            return pkgHash;
        }
        PackageManager pm = null;
        String packageName = null;
        PackageInfo packageInfo = null;
        try {
            pm = context.getPackageManager();
            packageName = context.getPackageName();
            // An early "" here is returned without being cached, so a later call tries again.
            if (pm == null || packageName == null) {
                return "";
            }
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            pkgHash = encryptionMD5(packageInfo.signatures[0].toByteArray());
            Logger.d("getSignMd5Str: " + pkgHash);
        } catch (Exception e) {
            e.printStackTrace();
            pkgHash = "";
        }
        return pkgHash;
    }

    /**
     * 根据可用状态设置按钮颜色
     *
     * @param context
     * @param textView
     * @param isBlack
     */
    public static void setFancyButtonEnable(
            Context context,
            FancyButton textView,
            boolean isBlack) {
        // True enables the button and applies the normal border, background, pressed and text
        // colors; false disables it and applies the disabled background, border and text colors.
        // Every color id goes through ResUtils.id before it is resolved.
        if (isBlack) {
            textView.setEnabled(true);
            textView.setBorderColor(context.getResources().getColor(ResUtils.id(context,
                    R.color.hg_sdk_main_visual_color_normal)));
            textView.setBackgroundColor(context.getResources().getColor(ResUtils.id(context,
                    R.color.hg_sdk_main_visual_color_normal)));

            textView.setFocusBackgroundColor(context.getResources().getColor(ResUtils.id(context,
                    R.color.hg_sdk_main_visual_color_pressed)));
            textView.setTextColor(context.getResources().getColor(ResUtils.id(context,
                    R.color.hg_sdk_main_visual_color_text)));

        } else {
            textView.setEnabled(false);
            textView.setDisableBackgroundColor(context.getResources().getColor(ResUtils.id(context,
                    R.color.hg_sdk_disable_visual_color)));
            textView.setDisableBorderColor(context.getResources().getColor(ResUtils.id(context,
                    R.color.hg_sdk_disable_visual_color)));
            textView.setTextColor(context.getResources().getColor(ResUtils.id(context,
                    R.color.hg_sdk_disable_visual_text_color)));
        }
    }

    public static GradientDrawable createRoundDrawable(Context context,
                                                       String color, String background, float corner) {
        // Both color strings go through Color.parseColor, so each must be "#RRGGBB", "#AARRGGBB"
        // or a color name the platform knows; otherwise an IllegalArgumentException reaches the
        // caller. The stroke is 1 dp converted with dp2px, while the corner radius is already in
        // pixels.
        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setShape(GradientDrawable.RECTANGLE);
        normalGD.setCornerRadius(corner);
        normalGD.setStroke(dp2px(context, 1), Color.parseColor(color));
        normalGD.setColor(Color.parseColor(background));
        return normalGD;
    }

    /**
     * 判断当前是否在执行主线程
     *
     * @return
     */
    private static boolean isRunOnMainThread() {
        // Compares the current thread with the main looper's thread, which is exact whatever the
        // caller's context is.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 在主线程执行runnable
     *
     * @param context
     * @param runnable
     */
    public static void runOnMainThread(Context context, Runnable runnable) {
        try {
            // On the main thread the runnable runs at once, so the call does not return until it
            // finishes. Off the main thread an Activity queues it with runOnUiThread and any other
            // context posts it to the main-looper handler. Exceptions thrown while it runs inline
            // are caught and printed.
            if (isRunOnMainThread()) {
                //如果在主线程，立即执行runnable
                runnable.run();
            } else {
                if (context instanceof Activity) {
                    //不在主线程，则传入到主线程执行
                    ((Activity) context).runOnUiThread(runnable);
                } else {
                    //切换到主线程异步执行
                    if (sMainThreadHandler != null) {
                        sMainThreadHandler.post(runnable);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void setInitFlags(ControlInfo info) {
        // Copies the server's control settings into Global. Each switch is on only when its value
        // is exactly 1, so 0, 2 or any other value turns it off. The method is synchronized on the
        // class.
        Global g = Global.getInstance();
        g.setHelpTell(info.getTel()); // 联系电话
        g.setHelpEmail(info.getEmail()); //联系邮箱
        g.setFbFansPage(info.getFacebook()); //脸书粉丝页

        /** 协议链接往 SDK 设置 */
        g.setUserAgrUrl(info.getUserAgrUrl());
        g.setPrivacyAgrUrl(info.getPrivacyAgrUrl());
        g.setRuleAgrUrl(info.getRuleAgrUrl());
        g.setLogoutUrl(info.getLogoutUrl());

        /* 各种登陆开关*/
        g.setShowFb(info.getFbLogin() == 1);
        g.setShowGp(info.getGoogleLogin() == 1);
        g.setShowPlayGame(info.getGooglePlayLogin() == 1);
        g.setShowGameWith(info.getGameWithLogin() == 1);
        g.setShowEmailLogin(info.getEmailLogin() == 1);
        // 是否允许解绑
        g.setEnableUnbind(info.getUnbindFlag() == 1);
        // 是否展示快速登录
        g.setShowQk(info.getQkLogin() == 1);
        // 是否展示Twitter登录
        g.setShowTwitter(info.getTwitterLogin() == 1);
        // 是否展示Line登录
        g.setShowLine(info.getLineLogin() == 1);
        // Huawei Hms登录开关
        g.setShowHmsLogin(info.getHuaweiLogin() == 1);
        // Oppo登录开关
        g.setShowOPPOLogin(info.getOppoLogin() == 1);
        // 开关是否显示帐号登录通道(1开，0关)
        g.setShowUname(info.getUnameLogin() == 1);
        // 开关是控制是否显示帐号登录后的绑定按钮 (1开，0关)
        g.setShowLoginBind(info.getShowLoginBind() == 1);
        // 开关是否控制游戏内浮窗的切换按钮是否显示
        g.setShowLoginSwitch(info.getFloatLoginSwitch() == 1);
        // 是否展示通用帐号登录
        g.setShowAccount(info.getExtLogin() == 1);
        // 开关是控制是否提醒玩家完成快速注册(1开，0关)
        g.setShowRegister(info.getShowRegisterTip() == 1);
        // 开关是控制弹出的联系客服框
        g.setShowHelpDialog(info.getShowHelpDialog() == 1);
        // 是否显示用户协议
        g.setShowProtocol(info.getShowAgr() == 1);
        // 是否显示快速登录开关
        g.setLoginQuickly(info.getQkSwitch() == 1);
        // 是否强制绑定邮箱
        g.setForceBindEmail(info.getMailIsForceBind() == 1);
        // 是否显示邮箱绑定标识(1开，0关)
        g.setShowMailBindCenter(info.getShowMailBindCenter() == 1);
    }

    private static void showLoadingProgress(Context act) {
        // Creates the dialog with this context only when none exists; a reused dialog keeps the
        // context it was built with and only gets its title reset. Old listeners are cleared so
        // they do not fire on a later dismiss, and the dialog can be cancelled with back but not
        // by touching outside it. Exceptions while showing are printed, not thrown.
        try {
            AnalyticsHelper.trackDialog(act, "g_c_show_loading", "CommonUtils");
            if(loadingDialog == null) {
                loadingDialog = new LoadingDialog(act);
            }else {
                loadingDialog.setTitle(act.getString(ResUtils.id(act, R.string.hg_str_loading)));
            }
            loadingDialog.setOnCancelListener(null);
            loadingDialog.setOnDismissListener(null);
            loadingDialog.setOnKeyListener(null);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void dismissLoadingProgress() {
        try {
            // The null check makes extra calls harmless, and clearing the field makes the next
            // show build a new dialog with the current context.
            if(loadingDialog != null) {
                AnalyticsHelper.trackDialog(loadingDialog.getContext(), "g_c_dismiss_loading", "CommonUtils");
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setHideTourist() {
        // Only when the tourist button is switched off: hgIsShowTourist is set to 0 in the
        // application context's preferences, and if the current login is a tourist the game's
        // stored config is cleared. A login result must already be in Global, because its user
        // type is read.
        if(!Global.getInstance().isShowTouristButton()) {
            Context context = Global.getInstance().getApplicationContext();
            ConfigUtil.writeConfig2SharedPreferences(context, "hgIsShowTourist", 0);
            if(Global.getInstance().getLoginResult().getUserType() == ThirdChannel.TOURIST.getValueInt()) {
                ConfigUtil.clear(context, Global.getInstance().getGameId());
            }
        }
    }

    public static void setLogoWithName(String name) {
        // Applies on the next setImageLogo call; passing null or "" goes back to the
        // BusinessHelper logo.
        sUserSetLogoName = name;
    }

    private static void startLoginDialog(Activity activity) {
        // Opens IndexDialog with key_overlay set, the screen every failed or cancelled login path
        // here returns to.
        DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
        params.with("key_overlay", true);
        DialogManager.showDialog(activity, IndexDialog.class,params);
    }

    /**
     * 显示toast
     * @param context
     * @param msg toast内容
     * @param duration 显示时长
     */
    public static void showToast(final Context context, final String msg, final int duration) {
        // A null context or empty message does nothing. The Toast is built with the application
        // context, and the caller's context only decides how runOnMainThread reaches the UI
        // thread. The toast is centered on screen.
        if (context == null || TextUtils.isEmpty(msg)) return;
        final Context appContext = context.getApplicationContext();
        runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, msg, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
