/*
 * Drives the SDK's login, account-binding, password and reset flows as static methods that post
 * requests through RequestHelper; most report back either through an OnResultListener Intent with
 * "state" and "msg" extras or through the Global singleton's notice methods. Third-party logins
 * other than tourist and email go from ThirdController to a registration check handled by
 * ThirdLoginCheckCallback, then to the THIRD_LOGIN endpoint, while password-style logins end in
 * finishLogin. Global holds the shared state: the current login result, a parked unregistered
 * result and a pre-fetched token. The background paths started by preGetToken drop their answer
 * once StatusManager contains PageStep.START_LOGIN.
 */
package com.ralsatec.global.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.AccountBinding;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.service.OrderFeedbackManager;
import com.ralsatec.global.status.PageStep;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.utils.ArgChecker;
import com.ralsatec.global.utils.CacheStore;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.LoginFlow;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.utils.RequestThrottle;
import com.ralsatec.global.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description  :  用户管理器
 */

public class LoginManager2 {
    /**
     * Log tag for the android.util.Log calls in this class, built from the class name and returned
     * by getLogTag.
     */
    public static final String logTag = "hgsdk." + LoginManager2.class.getName();

    /**
     * 保存当前登录用户切换账号的状态
     *
     * @param context       上下文
     * @param switchAccount 切换账号的状态
     */
    public static void updateLoginSwitchAccount(Context context, String switchAccount) {
        // Only the history entry whose sdkUserId equals the suid saved for the current game gets
        // switchAccount written into its password field. The full list, changed or not, then goes
        // into the switch cache under "loginSwitchAccount". A null history list saves nothing.
        ArrayList<SdkUser> sdkUsers = CommonUtils.getHistoryUserList(context.getApplicationContext());
        if (sdkUsers != null) {
            String gameId = Global.getInstance().getGameId();
            // finishLogin writes this value through ConfigUtil.saveLoginSuid for the same game id.
            String lastLoginUser = ConfigUtil.getLoginSuid(context, gameId);
            for (int i = 0; i < sdkUsers.size(); i++) {
                SdkUser sdkUser = sdkUsers.get(i);
                if (sdkUser.sdkUserId.equals(lastLoginUser)) {
                    sdkUser.password = switchAccount;
                }
                sdkUsers.set(i, sdkUser);
            }
            // The whole list is written back, not just the matched entry; if no entry matches, the
            // cache still receives the list unchanged.
            CacheStore.getSwitchCache(context.getApplicationContext()).put("loginSwitchAccount", sdkUsers);

        }


    }

    /**
     * 保存正在使用的用户切换账号的状态
     *
     * @param context       上下文
     * @param switchAccount 切换账号，修改密码的状态
     */
    public static void setSwitchAccount(Context context, String switchAccount) {

        // Thin wrapper; setPassword passes the newly set password here after a successful request.
        updateLoginSwitchAccount(context, switchAccount);

    }

    /**
     * 获取LOG_TAG
     */
    public static String getLogTag() {
        return logTag;
    }

    /**
     * 开始三方登录
     */
    public static void loginWithChannel(Activity activity, ThirdChannel thirdChannel) {
        // Goes straight to the interactive third-party login with no stored-token attempt.
        // tryAutoLogin uses this as its fallback when a stored login fails, so the fallback does
        // not loop back into tryAutoLogin.
        startThirdLogin(activity, thirdChannel);
    }

    /**
     * 检测用户是否注册
     */
    public static void checkThirdLogin(Activity activity, ThirdChannel thirdChannel, LoginResult thirdResult) {
        // Used by startThirdLogin for channels other than tourist and email, once the third-party
        // SDK has returned its token.
        checkRegistration(activity, thirdChannel, thirdResult);
    }

    public static void finishLoginResult(Context loginContext, UserInfo2 loginResult, int userType, String loginChannel, String originalData, String extra, OnResultListener listener) {
        // Public alias of finishLogin with the same argument order.
        finishLogin(loginContext, loginResult, userType, loginChannel, originalData, extra, listener);
    }

    /**
     * 关联账号，通过类型绑定
     */
    public static void bindChannel(Activity activity, int thirdChannelType) {
        // ThirdChannel.create returns null for a type it does not know, which is checked next.
        ThirdChannel channel = ThirdChannel.create(thirdChannelType);
        if (channel == null) {
            // channel is known to be null here, so ArgChecker.checkState receives a false
            // condition; the return stops the bind if that call comes back normally.
            ArgChecker.checkState(channel != null, "userType is not support!");
            return;
        }
        // Binding reads the current login's access token, so a user must already be logged in by
        // the time the third-party login succeeds.
        bindThirdLogin(activity, channel);
    }

    /**
     * 检测用户是否注册
     */
    public static void checkRegistration(final Activity activity, final ThirdChannel thirdChannel, final LoginResult thirdResult) {
        // extra is built once, sent with the check and handed to the callback, so the follow-up
        // THIRD_LOGIN request carries the same value.
        String extra = CommonUtils.getThirdLoginExtra(thirdResult);
        HashMap<String, Object> params = CommonUtils.getParams(thirdChannel.getValueInt(), thirdResult.getAccessToken(),
                thirdResult.getOpenId(), extra);

        DataAnalyzeUtils.track(activity, "g_l_callcheck");
        // ThirdLoginCheckCallback picks the next step. Status 0 parks the result as unregistered;
        // any other status logs the user in.
        RequestHelper.post(activity, ServerAddresses.Endpoint.CHECK_REG.getFullUrl(), params, new ThirdLoginCheckCallback(thirdResult, activity, thirdChannel, extra));
    }

    /****
     * 进行登录
     */
    public static void doLogin(Context context, SdkUser sdkUser) {
        // Dispatches a remembered user. Type 0 runs the silent tourist login, and any type other
        // than 9 and 11 resolves to a channel whose stored token is replayed through
        // autoLoginThird.
        int loginType = sdkUser.loginType;
        Logger.d("UserManager...doLogin loginType:" + loginType);
        if (loginType == 0) {
            loginTourist(context);
        } else if (loginType != 9 && loginType != 11) {
            // 账号登录(9)与邮箱登录(11)不在这里自动登录
            ThirdChannel thirdChannel = ThirdChannel.create(loginType);
            if (thirdChannel != null) {
                autoLoginThird(context, sdkUser, thirdChannel);
            } else {
                // A type that ThirdChannel.create does not know is only logged; no listener or
                // notice fires.
                Logger.d("UserManager...doLogin thirdChannel is null");
            }
        }
    }

    /**
     * 查询绑定状态
     */
    public static void queryBindState(final Activity activity, final OnResultListener onResultListener) {

        // Without a login result, the listener gets state -2 and the localized LOGIN_FIRST
        // message, and no request is sent.
        if (Global.getInstance().getLoginResult() == null) {
            Intent intent = new Intent();
            int state = -2;
            String msg = SdkErrorCode.LOGIN_FIRST.getLocalizedMessage(activity);
            intent.putExtra("state", state);
            intent.putExtra("msg", msg);
            if (onResultListener != null) {
                onResultListener.onResult(intent);
            }
            return;
        }
        String acceccToken = Global.getInstance().getLoginResult().getAccessToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", acceccToken);
        // Success reports state 0 and failure state -2 with the error text; a null listener turns
        // either outcome into a no-op.
        RequestHelper.post(activity, ServerAddresses.Endpoint.QUERY_BIND.getFullUrl(), params, new ResponseCallback<AccountBinding>() {

            @Override
            public AccountBinding getResponseResultObject() {
                return new AccountBinding();
            }

            @Override
            public void onSuccess(AccountBinding result, boolean isCache) {
                Intent intent = new Intent();
                int state = 0;
                String msg = result.getMsg();
                // bindState carries the response's raw JSON string, not parsed fields, so the
                // receiver has to parse it.
                String data = result.getRawJson();
                intent.putExtra("state", state);
                intent.putExtra("msg", msg);
                intent.putExtra("bindState", data);
                if (onResultListener != null) {
                    onResultListener.onResult(intent);
                }
            }

            @Override
            public void onFailure(int errCode, String err) {
                Intent intent = new Intent();
                int state = -2;
                String msg = err;
                intent.putExtra("state", state);
                intent.putExtra("msg", msg);
                if (onResultListener != null) {
                    onResultListener.onResult(intent);
                }
            }
        });
    }

    /**
     * 通过类型进行登陆
     *
     * @param thirdChannelType 登陆三方类型
     */
    public static void loginByChannel(Activity activity, int thirdChannelType) {
        // Unlike startThirdLoginByType, this tries stored credentials before the interactive
        // login.
        ThirdChannel channel = ThirdChannel.create(thirdChannelType);
        if (channel == null) {
            // Same false-condition report as in bindChannel; the return skips the login.
            ArgChecker.checkState(channel != null, "userType is not support!");
            return;
        }
        // True means an auto-login request was posted and its callbacks take over, even though no
        // answer has arrived yet. False means no stored credentials were usable, so the
        // interactive login starts.
        boolean canAutoLogin = tryAutoLogin(activity, channel);
        if (canAutoLogin) {
            return;
        }
        startThirdLogin(activity, channel);
    }

    /**
     * Delivers a bare Intent holding only "state" and "msg", and does nothing when the listener is
     * null. Callers in this class pass -2 for failures and 3 for a logged-out account.
     */
    public static void notifyResult(OnResultListener onResultListener, int state, String err) {
        if (onResultListener != null) {
            Intent intent = new Intent();
            String msg = err;
            intent.putExtra("state", state);
            intent.putExtra("msg", msg);
            onResultListener.onResult(intent);
        }
    }

    public static void finishLogin(Context loginContext, UserInfo2 result, int userType, String loginChannel, String originalData, String extra, OnResultListener loginResultObserver) {

        // The Intent is filled from the server result before userType is overwritten below, so its
        // "userType" extra carries the server's value, not the userType argument.
        Intent intent = new Intent();
        int state = 0;
        // This local msg only feeds the analytics call at the end; the Intent's "msg" extra uses
        // the server message.
        String msg = "success";
        intent.putExtra("state", state);
        intent.putExtra("msg", result.getMsg());
        intent.putExtra("uid", result.getSuid());
        intent.putExtra("token", result.getAccessToken());
        intent.putExtra("userType", result.getUserType());
        intent.putExtra("pwdStatus", result.getPwdStatus());

        String gameId = Global.getInstance().getGameId();
        String suid = result.getSuid();
        // Saved per game id; updateLoginSwitchAccount reads it back to find the current user in
        // the history list.
        ConfigUtil.saveLoginSuid(loginContext, gameId, suid);


        // 重置登录请求时间
        RequestThrottle.resetThrottle(RequestThrottle.ThrottleTag.LOGIN);
        // The stored result takes the caller's login type, and extra and originalData are written
        // into its nickName and username fields. loginWithAccount, for example, passes type 9, the
        // login name and the password.
        result.setUserType(userType);
        result.setNickName(extra);
        result.setUsername(originalData);
        // Both Global slots receive the same object.
        Global.getInstance().setOurLoginResult(result);
        Global.getInstance().setLoginResult(result);
        // A logged-out account gets only state 3 with the server message; the Intent built above
        // is not delivered in this branch.
        if (result.isLoggedOut()) {
            notifyResult(loginResultObserver, 3, result.getMsg());
            msg = result.getMsg();
            state = 0;
            // In this branch analytics receives state "0" and the channel tag. The other branch
            // sends state "1" and the unchanged originalData, such as the login name.
            originalData = loginChannel;
        } else {
            if (loginResultObserver != null) {
                loginResultObserver.onResult(intent);
            }
            state = 1;
        }
        DataAnalyzeUtils.loginCallBack(loginContext, "0", originalData, "0", String.valueOf(state), msg);


    }

    /**
     * 预先获取token：
     * 如果本地有以前的登录用户，则进行登录，
     * 如果没有用户登录过，则自动游客登录
     */

    public static void preGetToken(Context context) {
        Logger.d("preGetToken");

        // Runs before any login page. LoginFlow's remembered user is replayed through doLogin;
        // without one, a tourist login runs. When a request is made, its result arrives later
        // through Global's pre-token listener.
        SdkUser autoLoginUser = LoginFlow.getAutoLoginUser(context);
        if (autoLoginUser == null) {
            // 没有用户登陆过
            loginTourist(context);
        } else {
            // 有用户登录过
            doLogin(context, autoLoginUser);
        }

    }

    public static void completeUnRegLogin(Activity activity) {
        // Finishes a third-party login that ThirdLoginCheckCallback parked because the server
        // reported the account as unregistered. With nothing parked, Global is told -2 with no
        // message.
        final LoginResult unRegResult = Global.getInstance().getUnRegLoginResult();
        if (unRegResult == null) {
            //通知Cp 没有结果数据
            Global.getInstance().noticeLoginResult(-2, null);
            return;
        }
        final String extra = CommonUtils.getThirdLoginExtra(unRegResult);
        //保存三方登录的数据
        ThirdChannel thirdChannel = ThirdChannel.create(unRegResult.getChannel().getValueInt());
        // The third-party data is saved before the request, so it stays saved even if the login
        // call then fails.
        CommonUtils.saveThirdLoginData(activity, thirdChannel, null, unRegResult, extra);


        //发送登录传递参数
        int channelValue = unRegResult.getChannel().getValueInt();
        HashMap<String, Object> loginParams = CommonUtils.getParams(channelValue, unRegResult.getAccessToken(),
                unRegResult.getOpenId(), extra);
        String loginUrl = ServerAddresses.Endpoint.THIRD_LOGIN.getFullUrl();
        RequestHelper.post(activity, loginUrl, loginParams, new ResponseCallback<UserInfo2>() {
            @Override
            public UserInfo2 getResponseResultObject() {
                // Returns a UserInfo2 prefilled by CommonUtils.getAutoLoginResult from the parked
                // result, its channel value and extra.
                return CommonUtils.getAutoLoginResult(unRegResult, unRegResult.getChannel().getValueInt(), extra);
            }

            @Override
            public void onSuccess(UserInfo2 result, boolean isCache) {

                Global.getInstance().setLoginResult(result);
                Global.getInstance().noticeLoginResult(0, result.getMsg());
                // Both outcomes clear the parked result, so calling again without a new
                // registration check reports -2.
                Global.getInstance().setUnRegLoginResult(null);//置空

            }

            @Override
            public void onFailure(int errCode, String err) {
                Global.getInstance().noticeLoginResult(-2, err);
                Global.getInstance().setUnRegLoginResult(null);

            }
        });

    }


    /**
     * 重置所有账号
     */
    public static void resetAllAccount(final Activity activity, final OnResultListener onResultListener) {
        Log.d(logTag, "resetAllAccountWithSuccess....start");
        final Global global = Global.getInstance();
        // The request carries the active login's access token. Without a login, the listener gets
        // -2 and PAY_NEED_LOGIN's description.
        if (!global.isLogin()) {

            Log.d(logTag, "resetAllAccountWithSuccess....is not login");
            global.noticeResetResult(-2, SdkErrorCode.PAY_NEED_LOGIN.getDescription(), onResultListener);
            return;
        }
        String accessToken = global.getLoginResult().getAccessToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        String url = ServerAddresses.Endpoint.TOURIST_RESET.getFullUrl();
        RequestHelper.post(activity, url, params, new BaseResponseCallback<BaseResult>(BaseResult.class) {
            @Override
            public void onSuccess(BaseResult result, boolean isCache) {
                Log.d(logTag, "resetAllAccountWithSuccess....back..onSuccess...:" + result.getCode() + " msg:" + result.getMsg());
                // A delivered response is not enough: only body code 0 counts as a reset, and any
                // other code reports -2 with the server message.
                if (result.getCode() == 0) {
                    // Local caches are removed before the listener is told, so they are already
                    // gone when the listener runs.
                    CommonUtils.removeAllCacheAfterReset(activity);
                    global.noticeResetResult(0, result.getMsg(), onResultListener);
                } else {
                    global.noticeResetResult(-2, result.getMsg(), onResultListener);
                }
            }

            @Override
            public void onFailure(int errCode, String err) {
                Log.d(logTag, "resetAllAccountWithSuccess....back..onFailure...:" + errCode + " err:" + err);
                global.noticeResetResult(-2, err, onResultListener);
            }
        });
    }


    public static void setPassword(final Activity activity, final String password, final OnResultListener onResultListener) {
        // Same login guard as queryBindState, reported through notifyResult.
        if (Global.getInstance().getLoginResult() == null) {
            notifyResult(onResultListener, -2, SdkErrorCode.LOGIN_FIRST.getLocalizedMessage(activity));
            return;
        }
        String accessToken = Global.getInstance().getLoginResult().getAccessToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("password", password);
        RequestHelper.post(activity, ServerAddresses.Endpoint.SET_PWD.getFullUrl(), params, new ResponseCallback<BaseResult>() {

            @Override
            public BaseResult getResponseResultObject() {
                return new BaseResult();
            }

            @Override
            public void onFailure(int errCode, String err) {
                if (onResultListener != null) {
                    Intent intent = new Intent();
                    int state = -2;
                    String msg = err;
                    intent.putExtra("state", state);
                    intent.putExtra("msg", msg);
                    onResultListener.onResult(intent);
                }
            }

            @Override
            public void onSuccess(BaseResult result, boolean isCache) {
                // Every local update below runs only when a listener was supplied. With a null
                // listener the server change goes through, but pwdStatus, the stored password and
                // the history entry stay as they were.
                if (onResultListener != null) {
                    UserInfo2 userInfo2 = Global.getInstance().getLoginResult();
                    if (userInfo2 != null) {
                        userInfo2.setPwdStatus(1);
                        // User type 9 is the account login, so its stored password key is updated;
                        // every other type writes the suid password key.
                        if (userInfo2.getUserType() == 9) {
                            ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.accountPassword, password);
                        } else {
                            ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.suidPassword, password);
                        }
                    }

                    // Also writes the password into the current user's history entry through
                    // updateLoginSwitchAccount.
                    setSwitchAccount(activity, password);
                    Intent intent = new Intent();
                    int state = 0;
                    String msg = result.getMsg();
                    intent.putExtra("state", state);
                    intent.putExtra("msg", msg);
                    onResultListener.onResult(intent);
                }
            }
        });
    }


    /**
     * 账号密码登录
     */
    public static void loginWithAccount(final Activity activity, final String loginName, final String password, final OnResultListener onResultListener) {
        // Posts loginName and password. On success the credentials are stored locally as login
        // type 9, and finishLogin completes the login.
        DataAnalyzeUtils.track(activity, "startLoginWithAccount");
        DataAnalyzeUtils.chooseLoginType(activity,"0","account","0");
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("password", password);
        RequestHelper.post(activity, ServerAddresses.Endpoint.ACCOUNT_PSD_LOGIN.getFullUrl(), params, new BaseResponseCallback<UserInfo2>(UserInfo2.class) {

            @Override
            public void onFailure(int errCode, String err) {
                // A failure reports -2 to the listener and a failed login to analytics.
                notifyResult(onResultListener, -2, err);
                DataAnalyzeUtils.loginCallBack(activity, "0", "acount", "0", "0", err);
            }

            @Override
            public void onSuccess(UserInfo2 result, boolean isCache) {
                // The local saves and finishLogin run only with a listener. finishLogin itself
                // tolerates a null listener, but this path never reaches it without one.
                if (onResultListener != null) {
                    ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.suidLoginKey, 9);
                    ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.accountName, loginName);
                    ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.accountPassword, password);
                    finishLogin(activity, result, 9, "acount", loginName, password, onResultListener);
                }
            }
        });
    }

    /***
     * 邮件登录
     */
    public static void loginWithEmail(final Activity activity, final String email, final String password, final OnResultListener onResultListener) {

        // Unlike loginWithAccount and loginWithUserName, success also requires body code 0, and
        // the saves and finishLogin run whether or not a listener was given.
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        RequestHelper.post(activity, ServerAddresses.Endpoint.EMAIL_LOGIN.getFullUrl(), params, new BaseResponseCallback<UserInfo2>(UserInfo2.class) {
            @Override
            public void onSuccess(UserInfo2 result, boolean isCache) {
                if (result.getCode() == 0) {
                    ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.suidLoginKey, ThirdChannel.EMAIL_LOGIN.getValueInt());
                    ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.emailName, email);
                    ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.emailPassword, password);
                    finishLogin(activity, result, ThirdChannel.EMAIL_LOGIN.getValueInt(), ThirdChannel.EMAIL_LOGIN.getTag(), email, password, onResultListener);
                } else {
                    // The code is joined to the message with no separator, so code 3 with message
                    // "bad" gives "3bad". This branch sends no analytics event.
                    notifyResult(onResultListener, -2, result.getCode() + result.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String err) {
                notifyResult(onResultListener, -2, err);
                DataAnalyzeUtils.loginCallBack(activity, "0", ThirdChannel.EMAIL_LOGIN.getTag(), "0", "0", err);
            }
        });
    }

    public static void loginWithUserName(final Activity activity, final String suid, final String password, final OnResultListener onResultListener) {
        // Posts suid and password. On success, and only with a listener, stores them as login type
        // 6 and completes through finishLogin with the "suid" tag.
        HashMap<String, Object> params = new HashMap<>();
        params.put("suid", suid);
        params.put("password", password);
        String url = ServerAddresses.Endpoint.UN_NAME_LOGIN.getFullUrl();
        RequestHelper.post(activity, url, params, new BaseResponseCallback<UserInfo2>(UserInfo2.class) {

            @Override
            public void onFailure(int errCode, String err) {
                notifyResult(onResultListener, -2, err);
                DataAnalyzeUtils.loginCallBack(activity, "0", "suid", "0", "0", err);
            }

            @Override
            public void onSuccess(UserInfo2 result, boolean isCache) {
                if (onResultListener != null) {
                    ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.suidLoginKey, 6);
                    ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.suidUsername, suid);
                    ConfigUtil.writeConfig2SharedPreferences(activity, ExtraKeys.suidPassword, password);
                    finishLogin(activity, result, 6, "suid", suid, password, onResultListener);
                }
            }
        });
    }

    /**
     * 指定三方登录方式（底层接口）
     *
     * @param thirdChannelType 登陆三方类型
     */
    public static void startThirdLoginByType(Activity activity, int thirdChannelType) {
        // Starts the interactive third-party login directly, without the stored-token attempt that
        // loginByChannel makes.
        ThirdChannel channel = ThirdChannel.create(thirdChannelType);
        if (channel == null) {
            // Same false-condition report as in bindChannel; the return skips the login.
            ArgChecker.checkState(channel != null, "userType is not support!");
            return;
        }
        startThirdLogin(activity, channel);
    }

    public static boolean tryAutoLogin(final Activity activity, final ThirdChannel channel) {
        // OPPO never uses stored credentials; returning false makes the caller start the SDK login
        // every time.
        boolean isOppoChannel = channel.getValueInt() == ThirdChannel.OPPO_LOGIN.getValueInt();
        // oppo 每次都调用SDK的登陆接口
        if (isOppoChannel) {
            return false;
        }

        // Stored values use this prefix plus a suffix. For a channel value of 5, the token sits
        // under "hg.account.type.5", the open id under "hg.account.type.5openid" and the extra
        // under "hg.account.type.5extra".
        String saveKeyPreStr = "hg.account.type." + channel.getValueInt();
        boolean isEmailLogin = channel.getValueInt() == ThirdChannel.EMAIL_LOGIN.getValueInt();
        if (isEmailLogin) {
            DataAnalyzeUtils.chooseLoginType(activity, "0", channel.getTag(), "0");
            // The email branch posts whatever is stored without an emptiness check, so for email
            // this method always returns true.
            String username = ConfigUtil.readConfigFromSharedPreferences(activity, saveKeyPreStr + "username");
            String password = ConfigUtil.readConfigFromSharedPreferences(activity, saveKeyPreStr + "password");
            HashMap<String, Object> params = new HashMap<>();
            params.put("email", username);
            params.put("password", password);
            RequestHelper.post(activity, ServerAddresses.Endpoint.EMAIL_LOGIN.getFullUrl(), params, new BaseResponseCallback<UserInfo2>(UserInfo2.class) {
                @Override
                public void onFailure(int errCode, String err) {
                    // A failed stored login falls back to the interactive login for the same
                    // channel.
                    Log.d(getLogTag(), "thirdAutoLogin failed start third login");
                    loginWithChannel(activity, channel);
                }

                @Override
                public void onSuccess(UserInfo2 result, boolean isCache) {
                    // Global's login result is set before the notice goes out. A logged-out
                    // account reports 3, any other account 0, and open dialogs close either way.
                    Global.getInstance().setLoginResult(result);
                    if (result.isLoggedOut()) {
                        Global.getInstance().noticeLoginResult(3, result.getMsg());//注销
                    } else {
                        Global.getInstance().noticeLoginResult(0, result.getMsg());
                    }
                    DialogManager.closeAllDialogs(activity);
                }
            });
        } else {
            String token = ConfigUtil.readConfigFromSharedPreferences(activity, saveKeyPreStr);
            String openId = ConfigUtil.readConfigFromSharedPreferences(activity, saveKeyPreStr + "openid");
            String thirdExtra = ConfigUtil.readConfigFromSharedPreferences(activity, saveKeyPreStr + "extra");
            final UserInfo2 result;
            // Without a stored token there is nothing to replay, so false tells loginByChannel to
            // start the interactive login.
            if (StringUtils.isEmpty(token)) {
                return false;
            } else {
                result = CommonUtils.getAutoLoginResult(channel.getValueInt(), token, openId, thirdExtra, "");
            }
            DataAnalyzeUtils.chooseLoginType(activity, "0", channel.getTag(), "0");
            RequestHelper.post(activity, ServerAddresses.Endpoint.THIRD_LOGIN.getFullUrl(), CommonUtils.getParams(channel.getValueInt(), token, openId, thirdExtra), new ResponseCallback<UserInfo2>() {
                        @Override
                        public UserInfo2 getResponseResultObject() {
                            // Returns the UserInfo2 prefilled from the stored token, open id and
                            // extra.
                            return result;
                        }

                        @Override
                        public void onSuccess(UserInfo2 result, boolean isCache) {
                            Global.getInstance().setLoginResult(result);
                            if (result.isLoggedOut()) {
                                Global.getInstance().noticeLoginResult(3, result.getMsg());//注销
                            } else {
                                // Only a successful stored login of an account that is not logged
                                // out runs the order feedback check here.
                                OrderFeedbackManager.getInstance(activity).checkFeedback();
                                Global.getInstance().noticeLoginResult(0, result.getMsg());
                            }
                            DialogManager.closeAllDialogs(activity);
                        }

                        @Override
                        public void onFailure(int errCode, String err) {
                            Log.d(getLogTag(), "thirdAutoLogin failed start third login");
                            // Same interactive fallback as the email branch.
                            loginWithChannel(activity, channel);
                        }
                    }
            );
        }
        // Returned right after the request is posted. The outcome arrives later through Global's
        // notices or through the fallback login.
        return true;
    }


    /**
     * 关联三方登录账号
     */
    public static void bindThirdLogin(final Activity activity, final ThirdChannel channel) {
        ThirdController.loginThird(activity, channel, new OnLoginListener() {
            // On success, the third-party token is bound to the current account. Global's login
            // result is read directly here and must not be null at that point.
            @Override
            public void onLoginSucceed(ThirdChannel thirdChannel, LoginResult thirdResult) {
                // 第三方登录成功的回调
                bindThirdAccountRequest(activity, thirdChannel, thirdChannel.getValueInt(), Global.getInstance().getLoginResult().getAccessToken(), thirdResult);
            }

            // Failure reports -2 and cancel reports -1 as bind results, both with type 0, and both
            // close open dialogs.
            @Override
            public void onLoginFailed(ThirdChannel thirdChannel, String msg) {
                // 第三方登录失败的回调
                Global.getInstance().noticeBindResult(-2, msg, 0);
                DialogManager.closeAllDialogs(activity);
            }

            @Override
            public void onLoginCancel(ThirdChannel thirdChannel) {
                // 第三方登录取消的回调
                Global.getInstance().noticeBindResult(-1, null, 0);
                DialogManager.closeAllDialogs(activity);
            }
        });
    }

    /**
     * 开始三方登录
     *
     * @param channel  渠道
     */
    public static void startThirdLogin(final Activity activity, final ThirdChannel channel) {
        // Analytics for the chosen channel is sent before the third-party SDK is invoked.
        DataAnalyzeUtils.callChooseLoginType(activity, "0", channel.getTag(), "0");

        ThirdController.loginThird(activity, channel, new OnLoginListener() {
            @Override
            public void onLoginSucceed(ThirdChannel thirdChannel, LoginResult thirdResult) {
                // Every third-party success is reported to analytics and triggers the order
                // feedback check before the branches below. This includes a tourist result that
                // then fails on code 1.
                DataAnalyzeUtils.loginCallBack(activity, "0", thirdChannel.getTag(), "0", "1", "success");
                // 第三方登录成功的回调
                OrderFeedbackManager.getInstance(activity).checkFeedback();

                // Tourist login carries the server result inside the third-party result under
                // "login_result", and no registration check is made.
                if (thirdChannel == ThirdChannel.TOURIST) {//游客登陆
                    UserInfo2 result = (UserInfo2) thirdResult.getExtra("login_result");
                    // Code 1 in the tourist result is treated as a failed login and reported as
                    // -2.
                    if (result.getCode() == 1) {
                        Global.getInstance().noticeLoginResult(-2, result.getMsg());
                        DialogManager.closeAllDialogs(activity);
                        return;
                    }

                    // The result is stored in Global even for a logged-out account, which is then
                    // reported as 3 and stops here.
                    Global.getInstance().setLoginResult(result);
                    if (result.isLoggedOut()) {
                        // 账号已注销
                        Global.getInstance().noticeLoginResult(3, result.getMsg());
                        DialogManager.closeAllDialogs(activity);
                        return;
                    }
                    // 账号检测登录
                    DataAnalyzeUtils.track(activity, "g_l_callcheck");
                    String gameId = Global.getInstance().getGameId();
                    String suid = result.getSuid();
                    // Saves the tourist suid for this game id through ConfigUtil.saveConfigInfo,
                    // the same call loginTourist makes.
                    ConfigUtil.saveConfigInfo(activity, gameId, suid);

                    // The user type is set on the same object that was just handed to
                    // setLoginResult.
                    result.setUserType(thirdChannel.getValueInt());

                    // 通知cp
                    Global.getInstance().noticeLoginResult(0, result.getMsg());
                    DataAnalyzeUtils.loginCheckCallBack(activity, "0", thirdChannel.getTag(), "0", "1", "success");
                    DialogManager.closeAllDialogs(activity);

                } else if (thirdChannel == ThirdChannel.EMAIL_LOGIN) {

                    // Email login also carries its server result under "login_result". Its data is
                    // saved before the logged-out check, so a logged-out email account is still
                    // stored locally.
                    Logger.d("email login not need third check");
                    UserInfo2 result = (UserInfo2) thirdResult.getExtra("login_result");
                    Global.getInstance().setLoginResult(result);
                    String extra = CommonUtils.getThirdLoginExtra(thirdResult);

                    CommonUtils.saveThirdLoginData(activity, thirdChannel, result, thirdResult, extra);
                    if (result.isLoggedOut()) {
                        // 账号已注销
                        Global.getInstance().noticeLoginResult(3, result.getMsg());
                        DialogManager.closeAllDialogs(activity);
                        return;
                    }
                    DataAnalyzeUtils.track(activity, "g_l_callcheck");
                    Global.getInstance().noticeLoginResult(0, result.getMsg());
                    DataAnalyzeUtils.loginCheckCallBack(activity, "0", thirdChannel.getTag(), "0", "1", "success");
                    DialogManager.closeAllDialogs(activity);

                } else {

                    // All other channels go through the server registration check in
                    // checkRegistration.
                    checkThirdLogin(activity, thirdChannel, thirdResult);
                }
            }

            @Override
            public void onLoginFailed(ThirdChannel thirdChannel, String msg) {
                DataAnalyzeUtils.loginCallBack(activity, "0", thirdChannel.getTag(), "0", "0", msg);
                // On failure, channel value 8 has its cached token cleared through
                // ConfigUtil.clearLineToken, as both manager callbacks also do.
                if (thirdChannel.getValueInt() == 8) {
                    ConfigUtil.clearLineToken(activity, Global.getInstance().getGameId());
                }
                Global.getInstance().noticeLoginResult(-2, msg);
                DialogManager.closeAllDialogs(activity);
            }

            @Override
            public void onLoginCancel(ThirdChannel thirdChannel) {
                DataAnalyzeUtils.loginCallBack(activity, "0", thirdChannel.getTag(), "0", "0", "cancel");

                // Cancel reports -1 with no message, while the failure handler above reports -2
                // with the SDK message.
                Global.getInstance().noticeLoginResult(-1, null);
                DialogManager.closeAllDialogs(activity);
            }
        });
    }


    /***
     * 自动登录控制
     * @param sdkUser 登录信息
     */
    public static void autoLoginThird(final Context context, final SdkUser sdkUser, final ThirdChannel thirdChannel) {

        // Replays a remembered user's stored token against THIRD_LOGIN in the background; the
        // server answer only takes effect while no login page has started.
        final HashMap<String, Object> params = CommonUtils.getParams(thirdChannel.getValueInt(), sdkUser.thirdToken, sdkUser.openid, sdkUser.extra);
        final String url = ServerAddresses.Endpoint.THIRD_LOGIN.getFullUrl();
        RequestHelper.post(context, url, params, new ResponseCallback<UserInfo2>() {
            @Override
            public UserInfo2 getResponseResultObject() {
                return CommonUtils.getAutoLoginResult(thirdChannel.getValueInt(), sdkUser.thirdToken, sdkUser.openid, sdkUser.extra, sdkUser.loginName);
            }

            @Override
            public void onSuccess(UserInfo2 result, boolean isCache) {

                // When that guard returns, nothing below runs: no analytics, no pre-token and no
                // change to Global's login result.
                boolean contains = StatusManager.getInstance().contains(PageStep.START_LOGIN);
                if (contains) {
                    return;//已开始登录流程时不处理预取结果
                }
                DataAnalyzeUtils.loginCallBack(context, "0", thirdChannel.getTag(), "0", "1", "success");

                // The pre-token and login result are set, and saved through LoginFlow, even for a
                // logged-out account; only the listener call below is skipped for it.
                Global.getInstance().setPreToken(result.getAccessToken());//保存登录前获取的token
                DataAnalyzeUtils.track(context, "g_l_callcheck");
                Global.getInstance().setLoginResult(result);
                LoginFlow.saveLoginResult(context, result);


                if (!result.loggedOut) {
                    Log.d(getLogTag(), "pre token notice cp");
                    //预先获取token时，只有不是已经注销的账号才执行此方法
                    Global.getInstance().noticeOnPreTokenListener();//通知cp
                } else {
                    Log.d(getLogTag(), "pre token, this account is cancelation not notice cp");
                }
                DataAnalyzeUtils.loginCheckCallBack(context, "0", thirdChannel.getTag(), "0", "1", "success");

            }

            // Failures are silent: no notice, no analytics and no retry.
            @Override
            public void onFailure(int errCode, String err) {
            }
        });

    }

    public static void loginTourist(final Context context) {

        // The Context is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException.
        ThirdController.loginThird((Activity) context, ThirdChannel.TOURIST, new OnLoginListener() {
            @Override
            public void onLoginSucceed(ThirdChannel thirdChannel, LoginResult thirdResult) {
                // Same START_LOGIN guard as in autoLoginThird.
                boolean contains = StatusManager.getInstance().contains(PageStep.START_LOGIN);
                if (contains) {
                    return;//已开始登录流程时不处理预取结果
                }
                DataAnalyzeUtils.loginCallBack(context, "0", thirdChannel.getTag(), "0", "1", "success");

                UserInfo2 result = (UserInfo2) thirdResult.getExtra("login_result");
                Global.getInstance().setPreToken(result.getAccessToken());//保存登录前获取的token
                // 游客登录时，保存sdk_uid
                String gameId = Global.getInstance().getGameId();
                String suid = result.getSuid();
                // Unlike autoLoginThird, the tourist path saves the suid for the game id and sets
                // the user type before storing the result.
                ConfigUtil.saveConfigInfo(context, gameId, suid);

                result.setUserType(thirdChannel.getValueInt());
                DataAnalyzeUtils.track(context, "g_l_callcheck");
                Global.getInstance().setLoginResult(result);

                LoginFlow.saveLoginResult(context, result);

                // The pre-token listener is called here with no logged-out check.
                Global.getInstance().noticeOnPreTokenListener();//通知cp
                DataAnalyzeUtils.loginCheckCallBack(context, "0", thirdChannel.getTag(), "0", "1", "success");


            }

            // Failure and cancel are ignored, which keeps the background tourist login silent.
            @Override
            public void onLoginFailed(ThirdChannel thirdChannel, String msg) {

            }

            @Override
            public void onLoginCancel(ThirdChannel thirdChannel) {

            }
        });
    }

    /**
     * 关联三方账号请求
     *
     * @param userType     渠道编号
     * @param thirdResult  三方传递过来的数据
     * @param accessToken  之前的token
     */
    public static void bindThirdAccountRequest(final Activity activity, final ThirdChannel channel, final int userType,
                                                final String accessToken, final LoginResult thirdResult) {
        // Links a third-party identity to the account that owns accessToken. The request sends
        // userType, the third-party token as cToken, its open id as cUid, and the extra string.
        final String extra = CommonUtils.getThirdLoginExtra(thirdResult);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userType", userType);
        params.put("accessToken", accessToken);
        params.put("cToken", thirdResult.getAccessToken());
        params.put("cUid", thirdResult.getOpenId());
        params.put("extra", extra);
        String url = ServerAddresses.Endpoint.THIRD_BIND.getFullUrl();
        RequestHelper.post(activity, url, params, new ResponseCallback<UserInfo2>() {
            @Override
            public UserInfo2 getResponseResultObject() {
                // Returns a UserInfo2 prefilled from the third-party result, userType and extra.
                return CommonUtils.getAutoLoginResult(thirdResult, userType, extra);
            }

            @Override
            public void onSuccess(UserInfo2 result, boolean isCache) {
                // CommonUtils.emailSpecial is applied to the result with the channel and
                // third-party data first. ConfigUtil.clear for the game id then runs before the
                // saves further down.
                CommonUtils.emailSpecial(channel, result, thirdResult);
                // 关联账号成功
                ConfigUtil.clear(activity, Global.getInstance().getGameId());
                // Global's login result is updated with the bound account before listeners are
                // told the bind succeeded for this userType.
                Global.getInstance().updateLoginResult(result, extra);
                Global.getInstance().noticeBindResult(0, result.getMsg(), userType);
                // CommonUtils.setHideTourist and removeTouristCacheAfterBind, the latter given the
                // returned suid, run before the result is saved through LoginFlow.
                CommonUtils.setHideTourist();


                CommonUtils.removeTouristCacheAfterBind(activity, result.getSuid());


                LoginFlow.saveLoginResult(activity, result);


                // Third-party data is saved under the channel created from userType, and Global
                // then refreshes its cached login user.
                CommonUtils.saveThirdLoginData(activity, ThirdChannel.create(userType), result, thirdResult, extra.toString());
                Global.getInstance().updateLoginUserCache();



                DialogManager.closeAllDialogs(activity);
            }

            @Override
            public void onFailure(int errCode, String err) {
                // A failed bind reports -2 with type 0; this handler leaves the current login as
                // it was.
                Global.getInstance().noticeBindResult(-2, err, 0);
                DialogManager.closeAllDialogs(activity);
            }
        });
    }

}
