/*
 * Holds process-wide mutable static state for the login flow (current login activity and listener,
 * auto-login and auto-delete flags, clicked login type) alongside fixed request codes and a
 * preference key name; the mutable fields have no synchronization.
 */
package com.ralsatec.global.utils;

import android.app.Activity;

import com.ralsatec.global.OnResultListener;

public class ConstantUtils {
    public static String AES_ENC_KEY = "ENC_KEY_16_BYTES";
    public static Activity sLoginContext;
    public static OnResultListener sOnLoginListener;
    public static boolean sIsAutoAccountDelete;
    public static boolean sIsAutoLogin;
    public static int sClickedLoginType;
    // {设备删除}{账号删除}
    public static final int ACCOUNT_CANCELLATION_CODE = 567890;
    public static final String LOGIN_SWITCH_KEY = "loginSwitchAccount";
    public static final int HMS_LOGIN_CODE = 87963;
    public static final int HMS_PAY_CODE = 87962;

}
