/*
 * Connects the host SDK contract to SDKManager and turns the Intent results it returns into
 * SdkEventDispatcher events. init must run first: it prepares SDKManager and registers the
 * account-deletion and pre-token listeners. The other methods start SDKManager features by numeric
 * code, fetch device IDs and the install referer, and switch the app locale. Each result Intent is
 * read by its "state" extra: 0 means success, -2 means failure with a "msg" extra, and -1 (also
 * the value when the extra is missing) usually means cancel. Account-switch results and one
 * deletion fallback are passed to the User singleton.
 */
package com.ralsatec.channel.ultraglobal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.base.ExtendApiHelper;
import com.ralsatec.base.ISdkBase;
import com.ralsatec.bean.LanguageInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.listener.IBridgeListener;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.listener.IGlobalIDListener;
import com.ralsatec.listener.IResultListener;

import java.util.Locale;

import ultra.bridge.SdkEventDispatcher;

public class Sdk implements ISdkBase {

    private boolean isChannelHasExitDialog = false;  // 是否覆写退出窗口
    /**
     * Built during class initialisation, so RalsaTec.getInstance().getCcn() must be usable before
     * Sdk is first touched. User also builds its tag from this prefix.
     */
    public static String TAG_PRE = "ralsatec." + RalsaTec.getInstance().getCcn() + ".";
    /**
     * Per-instance log tag, formed as the shared prefix followed by "sdk".
     */
    public String TAG = TAG_PRE + "sdk";
    /**
     * volatile so that the double-checked lock in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile Sdk instance;

    private Sdk() {
    }

    public static Sdk getInstance() {
        // The first null check skips locking once the singleton exists. The second check inside
        // the lock keeps two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (Sdk.class) {
                if (instance == null) {
                    instance = new Sdk();
                }
            }
        }
        return instance;
    }

    // 初始化
    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init");
        try {
            // Sample-demo configuration is applied before SDKManager.init, and only when
            // ConfigUtils reports a sample build.
            if (ConfigUtils.isSampleDemo(activity)) {
                ConfigUtils.setConfiguration(activity);
            }
            SDKManager.init(activity, null);
            // State 0 reports deletion success. Every other value, including a missing extra read
            // as -1, reports cancel.
            SDKManager.setAccountDeleteListener(new OnResultListener() {
                @Override
                public void onResult(Intent intent) {
                    if (intent == null) {
                        Log.d(TAG, "delete...account...result..is..null");
                        return;
                    }
                    int delete_result = intent.getIntExtra("state", -1);
                    Log.d(TAG, "delete...account...result..status.." + ":" + delete_result);
                    try {
                        if (delete_result == 0) {
                            SdkEventDispatcher.onDeleteAccountSuccess();
                        } else {
                            SdkEventDispatcher.onDeleteAccountCancel();
                        }
                    } catch (Throwable e) {
                        // If the dispatcher call throws, a successful deletion is reported as a
                        // logout through User instead. A cancel in this path produces no event.
                        Log.d(TAG, "delete...throwable...old..resource..");
                        if (delete_result == 0) {
                            User.getInstance().logoutSuccess();
                        }
                    }


                }
            });
            // Pre-token results are decoded by noticePreToken, which sends success, failure,
            // cancel or nothing.
            SDKManager.setPreTokenListener(new OnResultListener() {
                @Override
                public void onResult(Intent intent) {
                    noticePreToken(intent);
                }
            });
            // Success is reported synchronously once listeners are set. An exception is logged
            // and reported through initFailed.
            initSuccess();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            // The failure message is the exception's toString, so it carries both the class name
            // and the message.
            initFailed(e.toString());
        }
    }

    public void initFailed(String msg) {
        SdkEventDispatcher.onInitFailed(msg);
    }

    public void initSuccess() {
        SdkEventDispatcher.onInitSuccess();
    }

    // 退出
    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        try {
            // Exit reports success at once and never calls into SDKManager.
            exitSuccess();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void exitFailed(String msg) {
        SdkEventDispatcher.onExitFailed(msg);
    }

    public void exitSuccess() {
        SdkEventDispatcher.onExitSuccess();
    }

    /**
     * Turns a pre-token result into one event or none. A null Intent fails with "null intent".
     * State 0 succeeds with uid and token and an empty username. State -2 fails with the "msg"
     * extra, and -1 cancels. Any other state returns silently: for example, state 5 sends no
     * event.
     */
    private void noticePreToken(Intent intent) {
        String msg = null;
        if (intent == null) {
            msg = "null intent";
        } else {
            int state = intent.getIntExtra("state", -1);
            if (state == 0) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(intent.getStringExtra("uid"));
                userInfo.setUsername("");
                userInfo.setToken(intent.getStringExtra("token"));
                // A failed login-type lookup leaves the login type unset, but success is still
                // reported.
                try {
                    int userType = intent.getIntExtra("userType", -1);
                    String loginType = ThirdChannel.getLoginType(userType);
                    userInfo.setLoginType(loginType);
                } catch (Throwable ignored) {
                }
                SdkEventDispatcher.onPreTokenSuccess(userInfo);
                return;
            } else if (state == -2) {
                msg = intent.getStringExtra("msg");
            } else {
                // 其他状态不回调失败，仅 -1 视为取消
                if (state == -1) {
                    SdkEventDispatcher.onPreTokenCancel();
                }
                return;
            }
        }
        SdkEventDispatcher.onPreTokenFailed(msg);
    }

    @Override
    public boolean callExtendApi(Activity activity, int apiCode) {
        // A recognised code returns true as soon as its request starts, and results arrive later
        // through listeners. Unrecognised codes return false.
        if (apiCode == 17) {
            SDKManager.queryTicket(activity);
            return true;
        } else if (apiCode == 3) {
            // Results go to User. A null Intent fails, and states other than 0, -2 and -1 send no
            // event.
            SDKManager.switchAccount(activity, new OnResultListener() {
                @Override
                public void onResult(Intent intent) {
                    if (intent == null) {
                        User.getInstance().switchAccountFailed("null intent");
                    } else {
                        int state = intent.getIntExtra("state", -1);
                        if (state == 0) {
                            String uid = intent.getStringExtra("uid");
                            String username = "";
                            String token = intent.getStringExtra("token");
                            int user_type = intent.getIntExtra("userType", -1);
                            User.getInstance().switchAccountSuccess(activity, uid, username, token, user_type);  // 切换账号成功
                        } else if (state == -2) {
                            String msg = intent.getStringExtra("msg");
                            User.getInstance().switchAccountFailed(msg); // 切换账号失败
                        } else if (state == -1) {
                            User.getInstance().switchAccountCancel();
                        }
                    }
                }
            });
            return true;
        } else if (apiCode == 18) {
            SDKManager.accountCancellation(activity);
            return true;
        } else if (apiCode == 19) {
            SDKManager.accountUnCancellation(activity, new OnResultListener() {
                @Override
                public void onResult(Intent intent) {
                    // State 0 reports success. Any other value, including a missing state, reports
                    // failure with the "msg" extra.
                    int status = intent.getIntExtra("state", -1);
                    if (status == 0) {
                        SdkEventDispatcher.onUnCancellationSuccess();
                    } else {
                        SdkEventDispatcher.onUnCancellationFailed(intent.getStringExtra("msg"));
                    }

                }
            });
            return true;
        } else if (apiCode == 20) {
            SDKManager.uploadIssues(activity);
            return true;
        } else if (apiCode == 21) {
            SDKManager.startBind(activity, new OnResultListener() {
                @Override
                public void onResult(Intent data) {
                    Log.d(TAG, "startBind...onResult");
                    // The raw Intent is passed on unchanged. Dispatcher errors are logged rather
                    // than thrown back into the SDKManager callback.
                    try {
                        SdkEventDispatcher.onGlobalBindStateResult(data);
                    } catch (Throwable e) {
                        ErrorUtils.printExceptionInfo(e);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * @param id 1001 获取 GAID
     *           1002 获取 APPSET_ID
     *           1003 获取本地 GAID
     *           1004 获取本地 APPSET_ID
     *           1005 获取 Facebook 安装来源 referer
     *           1006 切换语言 (LanguageInfo)
     */
    @Override
    public boolean callExtendApiNew(int id, Object... args) {
        // Arguments are cast by position. Too few arguments or a wrong type throws, and the error
        // is caught and logged before the method returns false. For example, id 1001 with only a
        // Context hits args[1], raises an index exception, and returns false.
        switch (id) {
            case 1001: {
                try {
                    getGAID((Context) args[0], (IResultListener) args[1]);
                    return true;
                } catch (Throwable e) {
                    ErrorUtils.printExceptionInfo(e);
                }
                break;
            }
            case 1002: {
                try {
                    getAppSetID((Context) args[0], (IResultListener) args[1]);
                    return true;
                } catch (Throwable e) {
                    ErrorUtils.printExceptionInfo(e);
                }
                break;
            }
            case 1003: {
                try {
                    getGAIDLocal((Context) args[0], (IGlobalIDListener) args[1]);
                    return true;
                } catch (Throwable e) {
                    ErrorUtils.printExceptionInfo(e);
                }
                break;
            }
            case 1004: {
                try {
                    getAppSetIDLocal((Context) args[0], (IGlobalIDListener) args[1]);
                    return true;
                } catch (Throwable e) {
                    ErrorUtils.printExceptionInfo(e);
                }
                break;
            }
            case 1005: {
                try {
                    // The referer is appended to the caller's StringBuilder instead of being
                    // returned, so the caller should pass an empty builder.
                    getFacebookInstallReferer((Context) args[0], (StringBuilder) args[1]);
                    return true;
                } catch (Throwable e) {
                    ErrorUtils.printExceptionInfo(e);
                }
                break;
            }
            case 1006: {
                try {
                    // args[1] must be an Integer. A null value throws when it is unboxed, which is
                    // caught and gives false.
                    changeLanguage((Context) args[0], (Integer) args[1]);
                    return true;
                } catch (Throwable e) {
                    ErrorUtils.printExceptionInfo(e);
                }
                break;
            }
            default:
                return false;
        }
        return false;
    }

    @Override
    public boolean callExtendApiForResult(Activity activity, int code, Bundle params) {
        // Every Bundle-based request is passed to ExtendApiHelper's unsupported-call handler.
        return ExtendApiHelper.notifyExtendApiUnsupported(this, activity, code, params);
    }

    /**
     * Sets the app's locale (default locale and the application resources), which the SDK's requests and pages read.
     * LanguageTypeSystem goes back to the system locale.
     */
    private void changeLanguage(Context context, int languageType) {
        Locale locale;
        switch (languageType) {
            case LanguageInfo.LanguageTypeZhHans:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case LanguageInfo.LanguageTypeZhHant:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case LanguageInfo.LanguageTypeEn:
                locale = Locale.ENGLISH;
                break;
            case LanguageInfo.LanguageTypeJa:
                locale = Locale.JAPANESE;
                break;
            case LanguageInfo.LanguageTypeKo:
                locale = Locale.KOREAN;
                break;
            // Covers LanguageTypeSystem and any unknown value by taking the first locale of the
            // system configuration.
            default:
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
                break;
        }
        Log.d(TAG, "changeLanguage -> " + locale);
        // Locale.setDefault changes only the process-wide default. The application Resources are
        // updated separately below.
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        // Works on a copy of the current configuration so that only the locale differs when
        // updateConfiguration applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private void getGAID(Context context, IResultListener listener) {
        SDKManager.getGAIDNew(context, new com.ralsatec.global.listener.IResultListener() {
            @Override
            public void onRet(String id) {
                // With a null listener the request is still sent, but its result is discarded.
                if (listener != null) {
                    listener.onRet(id);
                }
            }
        });
    }

    private void getAppSetID(Context context, IResultListener listener) {
        SDKManager.getAppSetId(context, new com.ralsatec.global.listener.IResultListener() {
            @Override
            public void onRet(String id) {
                if (listener != null) {
                    listener.onRet(id);
                }
            }
        });
    }

    private void getFacebookInstallReferer(Context context, StringBuilder builder) {
        // The app id comes from the custom param "global_fb_app_id" and is passed on unchecked.
        String id = RalsaTec.getInstance().getCustomParams("global_fb_app_id");
        Log.i(TAG,"fb referer, id -> " + id);
        builder.append(SDKManager.getFacebookInstallReferer(context,id));
    }

    private void getGAIDLocal(Context context, IGlobalIDListener listener) {
        SDKManager.getGAIDLocal(context, new IBridgeListener<Void, String[]>() {
            @Override
            public Void onBridge(String[] params) {
                if (listener != null) {
                    // params must hold at least two entries. The first two are forwarded in order.
                    listener.onResult(params[0], params[1]);
                }
                return null;
            }
        });
    }

    private void getAppSetIDLocal(Context context, IGlobalIDListener listener) {
        SDKManager.getAppSetIdLocal(context, new IBridgeListener<Void, String[]>() {
            @Override
            public Void onBridge(String[] params) {
                if (listener != null) {
                    listener.onResult(params[0], params[1]);
                }
                return null;
            }
        });
    }


    // 渠道版本号
    @Override
    public String getChannelVersion() {
        return SDKManager.getVersionName();
    }

    @Override
    public boolean isChannelHasExitDialog() {
        return isChannelHasExitDialog;
    }

}
