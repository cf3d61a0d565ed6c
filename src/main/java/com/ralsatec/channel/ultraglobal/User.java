package com.ralsatec.channel.ultraglobal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralsatec.base.IUserBase;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.third.ThirdChannel;

import ultra.bridge.SdkEventDispatcher;

/**
 * Keeps the current channel user and reports login, logout, account-switch and role events through
 * SdkEventDispatcher. login starts SDKManager.startLogin and maps the result Intent's state to one
 * event. loginSuccess and switchAccountSuccess both rebuild the stored UserInfo, and Sdk calls the
 * switch and logout methods from its own callbacks.
 */
public class User implements IUserBase {

    /**
     * Replaced by each successful login or account switch.
     */
    private UserInfo userInfo = null;
    public String TAG = Sdk.TAG_PRE + "user";
    private static volatile User instance;

    private User() {
    }

    public static User getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }
        return instance;
    }

    // 获取渠道登录相关参数
    @Override
    public String getChannelLoginParams() {
        return null;
    }

    // 登录
    @Override
    public void login(Activity activity) {
        Log.d(TAG, "login");
        try {
            SDKManager.startLogin(activity, new OnResultListener() {
                @Override
                public void onResult(Intent intent) {
                    if (intent == null) {
                        loginFailed("登录失败：result is null");
                    } else {
                        // State 0 succeeds and -2 fails with the "msg" extra. Every other value
                        // cancels: for example, state 3 or a missing state (read as -1) calls
                        // loginCancel.
                        int state = intent.getIntExtra("state", -1);
                        if (state == 0) {
                            String uid = intent.getStringExtra("uid");
                            String token = intent.getStringExtra("token");
                            int user_type = intent.getIntExtra("userType", -1);
                            loginSuccess(activity, uid, "", token, user_type);
                        } else if (state == -2) {
                            String msg = intent.getStringExtra("msg");
                            loginFailed(msg);
                        } else {
                            loginCancel();
                        }
                    }
                }
            });

        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void loginFailed(String msg) {
        SdkEventDispatcher.onLoginFailed(msg);
    }

    public void loginCancel() {
        SdkEventDispatcher.onLoginCancel();
    }

    public void loginSuccess(Activity activity, String userId, String username, String token, int user_type) {
        userInfo = new UserInfo();
        userInfo.setUid(userId);
        userInfo.setUsername(username);
        userInfo.setToken(token);
        // A failed login-type lookup is swallowed, so login is still reported, just without a
        // login type.
        try {
            String loginType = ThirdChannel.getLoginType(user_type);
            userInfo.setLoginType(loginType);
        } catch (Throwable ignored) {

        }
        SdkEventDispatcher.onLoginSuccess(activity, userInfo);
    }


    // 登出
    @Override
    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        try {
            SDKManager.loginOut(activity);
            // Logout success is reported as soon as loginOut returns, without waiting for any
            // channel result.
            logoutSuccess();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void logoutFailed(String msg) {
        SdkEventDispatcher.onLogoutFailed(msg);
    }

    public void logoutSuccess() {
        SdkEventDispatcher.onLogoutSuccess();
    }

    @Override
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int submitType) {
        Log.d(TAG, "submitRoleInfo");
        try {
            // Stored locally for every submitType, before the channel check.
            RoleInfoUtil.setRoleInfo(roleInfo); // 保存角色信息

            // 仅在 submitType 为 1 时将角色信息同步给渠道
            if (submitType == 1) {
                // Copies the five fields the channel RoleInfo takes: role id, name and level, plus
                // server id and name.
                com.ralsatec.global.domain.RoleInfo roleInfo2 = new com.ralsatec.global.domain.RoleInfo();
                roleInfo2.setRoleId(roleInfo.getRoleId());
                roleInfo2.setRoleName(roleInfo.getRoleName());
                roleInfo2.setRoleLevel(roleInfo.getRoleLevel());
                roleInfo2.setServerId(roleInfo.getServerId());
                roleInfo2.setServerName(roleInfo.getServerName());
                SDKManager.setRoleInfo(activity, roleInfo2);
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void switchAccountFailed(String msg) {
        SdkEventDispatcher.onSwitchAccountFailed(msg);
    }

    public void switchAccountCancel() {
        SdkEventDispatcher.onSwitchAccountCancel();
    }

    public void switchAccountSuccess(Activity activity, String userId, String username, String token, int user_type) {
        // Builds the user the same way loginSuccess does, but sends the switch-account event
        // instead.
        userInfo = new UserInfo();
        userInfo.setUid(userId);
        userInfo.setUsername(username);
        userInfo.setToken(token);
        try {
            String loginType = ThirdChannel.getLoginType(user_type);
            userInfo.setLoginType(loginType);
        } catch (Throwable ignored) {

        }
        SdkEventDispatcher.onSwitchAccountSuccess(activity, userInfo);
    }
}
