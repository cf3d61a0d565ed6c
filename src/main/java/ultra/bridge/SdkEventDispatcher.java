/*
 * Static entry points, one per outcome of init, exit, login, logout, switch account, pay, account
 * deletion, un-cancellation, account binding and pre-token. Where a method logs, it uses one of
 * three tags. All but the pre-token methods look up the matching Handler in ListenerRegistry. When
 * one is set, they build its payload through SdkBundles and ListenerNotifier; otherwise they call
 * the RalsaTec listener with the raw arguments. A deleted account can also end in a User logout.
 */
package ultra.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.ExtendType;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.channel.ultraglobal.Sdk;
import com.ralsatec.channel.ultraglobal.User;
import com.ralsatec.listener.IGlobalBindStateListener;

/**
 * Routes each SDK event to a registered Handler first. If there is none, it falls back to the
 * RalsaTec listener. At most one receiver is notified.
 */
public class SdkEventDispatcher {
    /**
     * Each tag is Sdk.TAG_PRE plus a suffix. sdk serves init, exit and account deletion, pay
     * serves payment, and user serves login, logout and switch account.
     */
    public static final String TAG_SDK = Sdk.TAG_PRE + "sdk";
    public static final String TAG_PAY = Sdk.TAG_PRE + "pay";
    public static final String TAG_USER = Sdk.TAG_PRE + "user";

    public static void onExitFailed(String message) {
        Log.e(TAG_SDK, "exitFailed msg:" + message);
        // The registry is read twice, once to test and once to deliver. If the provider answers
        // null the second time, ListenerNotifier skips the Handler and the fallback is not tried.
        if (ListenerRegistry.getInstance().getExitListener() != null) {
            ListenerNotifier.notifyExitFailed(ListenerRegistry.getInstance().getExitListener(), message);
        } else if (RalsaTec.getInstance().getExitListener() != null) {
            RalsaTec.getInstance().getExitListener().onFailed(message);
        }

    }

    public static void onExitSuccess() {
        Log.d(TAG_SDK, "exitSuccess");
        if (ListenerRegistry.getInstance().getExitListener() != null) {
            ListenerNotifier.notifyExitSuccess(ListenerRegistry.getInstance().getExitListener());
        } else if (RalsaTec.getInstance().getExitListener() != null) {
            RalsaTec.getInstance().getExitListener().onSuccess();
        }

    }

    public static void onInitFailed(String message) {
        Log.e(TAG_SDK, "initFailed msg:" + message);
        if (ListenerRegistry.getInstance().getInitListener() != null) {
            ListenerNotifier.notifyInitFailed(ListenerRegistry.getInstance().getInitListener(), message);
        } else if (RalsaTec.getInstance().getInitListener() != null) {
            RalsaTec.getInstance().getInitListener().onFailed(message);
        }

    }

    public static void onInitSuccess() {
        Log.d(TAG_SDK, "initSuccess");
        if (ListenerRegistry.getInstance().getInitListener() != null) {
            ListenerNotifier.notifyInitSuccess(ListenerRegistry.getInstance().getInitListener());
        } else if (RalsaTec.getInstance().getInitListener() != null) {
            RalsaTec.getInstance().getInitListener().onSuccess();
        }
    }

    public static void onLoginCancel() {
        Log.d(TAG_USER, "loginCancel");
        if (ListenerRegistry.getInstance().getLoginListener() != null) {
            ListenerNotifier.notifyLoginCancel(ListenerRegistry.getInstance().getLoginListener());
        } else if (RalsaTec.getInstance().getLoginListener() != null) {
            RalsaTec.getInstance().getLoginListener().onCancel();
        }
    }

    public static void onLoginFailed(String message) {
        Log.e(TAG_USER, "loginFailed msg:" + message);
        if (ListenerRegistry.getInstance().getLoginListener() != null) {
            ListenerNotifier.notifyLoginFailed(ListenerRegistry.getInstance().getLoginListener(), message);
        } else if (RalsaTec.getInstance().getLoginListener() != null) {
            RalsaTec.getInstance().getLoginListener().onFailed(message);
        }
    }

    public static void onLoginSuccess(Activity activity, UserInfo userInfo) {
        Log.d(TAG_USER, "loginSuccess");
        if (ListenerRegistry.getInstance().getLoginListener() != null) {
            String loginType = "";
            // getLoginType is guarded, so any Throwable leaves loginType as the empty string and
            // the login still goes out. The uid, username and token getters are not guarded, so
            // userInfo must be non-null on this path.
            try {
                loginType = userInfo.getLoginType();
            } catch (Throwable ignored){}

            // The Handler gets code 301 with Object[]{activity, bundle}, where the bundle holds
            // uid, userName, token and loginType.
            ListenerNotifier.notifyLoginSuccess(ListenerRegistry.getInstance().getLoginListener(),activity,SdkBundles.buildLoginBundle(userInfo.getUid(),userInfo.getUsername(),userInfo.getToken(),loginType));
        } else if (RalsaTec.getInstance().getLoginListener() != null) {
            // The fallback passes the user through RalsaTec.huLogin instead of calling the
            // listener directly.
            RalsaTec.huLogin(activity, userInfo, RalsaTec.getInstance().getLoginListener());
        }
    }

    /**
     * Logout failure and success travel as codes 502 and 501. Failure carries the message as obj,
     * while success carries nothing.
     */
    public static void onLogoutFailed(String message) {
        Log.e(TAG_USER, "logoutFailed msg:" + message);
        if (ListenerRegistry.getInstance().getLogoutListener() != null) {
            ListenerNotifier.notifyLogoutFailed(ListenerRegistry.getInstance().getLogoutListener(), message);
        } else if (RalsaTec.getInstance().getLogoutListener() != null) {
            RalsaTec.getInstance().getLogoutListener().onFailed(message);
        }
    }

    public static void onLogoutSuccess() {
        Log.d(TAG_USER, "logoutSuccess");
        if (ListenerRegistry.getInstance().getLogoutListener() != null) {
            ListenerNotifier.notifyLogoutSuccess(ListenerRegistry.getInstance().getLogoutListener());
        } else if (RalsaTec.getInstance().getLogoutListener() != null) {
            RalsaTec.getInstance().getLogoutListener().onSuccess();
        }
    }

    /**
     * Un-cancellation is extend API 19: its result goes to the extend Handler (901/902), else to
     * the RalsaTec un-cancellation listener.
     */
    public static void onUnCancellationFailed(String str) {
        // This method and its success pair log nothing, unlike the account, login and pay events.
        if (ListenerRegistry.getInstance().getExtendListener() != null) {
            // arg1 carries ExtendType.UN_ACCOUNT_CANCELLATION, so one extend Handler can tell this
            // result apart from binding results. obj is the failure text.
            ListenerNotifier.notifyExtendResult(ListenerRegistry.getInstance().getExtendListener(), 902, ExtendType.UN_ACCOUNT_CANCELLATION, str);
        } else if (RalsaTec.getInstance().getAccountUnCancellationListener() != null) {
            RalsaTec.getInstance().getAccountUnCancellationListener().onFailed(str);
        }
    }

    public static void onUnCancellationSuccess() {
        if (ListenerRegistry.getInstance().getExtendListener() != null) {
            // A fresh empty Bundle is sent, so a 901 receiver always finds a Bundle in obj and
            // never null.
            ListenerNotifier.notifyExtendResult(ListenerRegistry.getInstance().getExtendListener(), 901, ExtendType.UN_ACCOUNT_CANCELLATION, new Bundle());
        } else if (RalsaTec.getInstance().getAccountUnCancellationListener() != null) {
            RalsaTec.getInstance().getAccountUnCancellationListener().onSuccess();
        }
    }

    public static void onDeleteAccountCancel() {
        Log.d(TAG_SDK, "onDeleteAccountCancel");
        if (ListenerRegistry.getInstance().getAccountDeleteListener() != null) {
            ListenerNotifier.notifyDeleteAccountCancel(ListenerRegistry.getInstance().getAccountDeleteListener());
        } else if (RalsaTec.getInstance().getAccountDeleteListener() != null) {
            RalsaTec.getInstance().getAccountDeleteListener().onCancel();
        }
    }

    public static void onDeleteAccountSuccess() {
        Log.d(TAG_SDK, "onDeleteAccountSuccess");
        // Unlike every other event, deletion success has a third branch. With no Handler and no
        // RalsaTec delete listener, the user is logged out through
        // User.getInstance().logoutSuccess.
        if (ListenerRegistry.getInstance().getAccountDeleteListener() != null) {
            ListenerNotifier.notifyDeleteAccountSuccess(ListenerRegistry.getInstance().getAccountDeleteListener());
        } else if (RalsaTec.getInstance().getAccountDeleteListener() != null) {
            RalsaTec.getInstance().getAccountDeleteListener().onSuccess();
        } else {
            User.getInstance().logoutSuccess();
        }
    }

    /**
     * Binding is extend API 21: a bound account goes to the extend Handler as 901 with the result's
     * extras, any other state as 902 with its msg; else the intent goes unchanged to the RalsaTec
     * bind-state listener.
     */
    public static void onGlobalBindStateResult(Intent intent) {
        if (ListenerRegistry.getInstance().getExtendListener() != null) {
            // getIntExtra returns -1 when the status extra is absent, and only a status equal to
            // V_STATE_SUCCESS counts as bound.
            if (intent != null && intent.getIntExtra(IGlobalBindStateListener.K_STATUS, -1) == IGlobalBindStateListener.V_STATE_SUCCESS) {
                ListenerNotifier.notifyExtendResult(ListenerRegistry.getInstance().getExtendListener(), 901, ExtendType.ACCOUNT_BIND, intent.getExtras());
            } else {
                // A null intent cannot supply a message, so the fixed text null intent is sent.
                // Otherwise obj is the K_MSG extra, which is null if that extra is absent.
                ListenerNotifier.notifyExtendResult(ListenerRegistry.getInstance().getExtendListener(), 902, ExtendType.ACCOUNT_BIND,
                        intent == null ? "null intent" : intent.getStringExtra(IGlobalBindStateListener.K_MSG));
            }
        } else if (RalsaTec.getInstance().getGlobalBindStateListener() != null) {
            // The fallback receives the intent exactly as passed, null included.
            RalsaTec.getInstance().getGlobalBindStateListener().onResult(intent);
        }
    }

    /**
     * Pre-token results have no Handler route and no log, and with no RalsaTec pre-token listener
     * the event is dropped.
     */
    public static void onPreTokenCancel() {
        if (RalsaTec.getInstance().getPreTokenListener() != null) {
            RalsaTec.getInstance().getPreTokenListener().onCancel();
        }
    }

    public static void onPreTokenFailed(String str) {
        if (RalsaTec.getInstance().getPreTokenListener() != null) {
            RalsaTec.getInstance().getPreTokenListener().onFailed(str);
        }
    }

    public static void onPreTokenSuccess(UserInfo userInfo) {
        if (RalsaTec.getInstance().getPreTokenListener() != null) {
            RalsaTec.getInstance().getPreTokenListener().onSuccess(userInfo);
        }
    }

    /**
     * str becomes obj under code 603 with no Bundle wrapper, so pay cancel is the one pay result a
     * receiver must not cast to Bundle.
     */
    public static void onPayCancel(String str) {
        Log.d(TAG_PAY, "payCancel");
        if (ListenerRegistry.getInstance().getPayListener() != null) {
            ListenerNotifier.notifyPayCancel(ListenerRegistry.getInstance().getPayListener(),str);
        } else if (RalsaTec.getInstance().getPayListener() != null) {
            RalsaTec.getInstance().getPayListener().onCancel(str);
        }
    }

    public static void onPayFailed(String cpOrderId, String message) {
        Log.e(TAG_PAY, "payFailed msg:" + message);
        if (ListenerRegistry.getInstance().getPayListener() != null) {
            // Failure reaches the Handler as code 602 with a Bundle of cpOrderId and errMsg, while
            // the fallback gets the two strings separately.
            ListenerNotifier.notifyPayFailed(ListenerRegistry.getInstance().getPayListener(), SdkBundles.buildPayErrorBundle(cpOrderId,message));
        } else if (RalsaTec.getInstance().getPayListener() != null) {
            RalsaTec.getInstance().getPayListener().onFailed(cpOrderId,message);
        }
    }

    public static void onPaySuccess(String orderId, String cpOrderId, String extParams) {
        Log.d(TAG_PAY, "paySuccess");
        if (ListenerRegistry.getInstance().getPayListener() != null) {
            // extParams is stored under the key extraParams in the 601 Bundle, next to orderId and
            // cpOrderId, and is read back with SdkBundles.getExtraParams.
            ListenerNotifier.notifyPaySuccess(ListenerRegistry.getInstance().getPayListener(), SdkBundles.buildPaySuccessBundle(orderId,cpOrderId,extParams));
        } else if (RalsaTec.getInstance().getPayListener() != null) {
            RalsaTec.getInstance().getPayListener().onSuccess(orderId,cpOrderId,extParams);
        }
    }

    /**
     * Switch-account cancel travels as code 403 with no payload, and failure as 402 with the
     * message.
     */
    public static void onSwitchAccountCancel() {
        Log.d(TAG_USER, "switchAccountCancel");
        if (ListenerRegistry.getInstance().getSwitchAccountListener() != null) {
            ListenerNotifier.notifySwitchAccountCancel(ListenerRegistry.getInstance().getSwitchAccountListener());
        } else if (RalsaTec.getInstance().getSwitchAccountListener() != null) {
            RalsaTec.getInstance().getSwitchAccountListener().onCancel();
        }
    }

    public static void onSwitchAccountFailed(String message) {
        Log.e(TAG_USER, "switchAccountFailed msg:"+ message);
        if (ListenerRegistry.getInstance().getSwitchAccountListener() != null) {
            ListenerNotifier.notifySwitchAccountFailed(ListenerRegistry.getInstance().getSwitchAccountListener(), message);
        } else if (RalsaTec.getInstance().getSwitchAccountListener() != null) {
            RalsaTec.getInstance().getSwitchAccountListener().onFailed(message);
        }
    }

    /**
     * Mirrors onLoginSuccess with code 401. It uses the same guarded loginType read, the same
     * unguarded uid, username and token reads, and the same bundle shape.
     */
    public static void onSwitchAccountSuccess(Activity activity, UserInfo userInfo) {
        Log.d(TAG_USER, "switchAccountSuccess");
        if (ListenerRegistry.getInstance().getSwitchAccountListener() != null) {
            String loginType = "";
            try {
                loginType = userInfo.getLoginType();
            } catch (Throwable ignored){}
            ListenerNotifier.notifySwitchAccountSuccess(ListenerRegistry.getInstance().getSwitchAccountListener(),activity,SdkBundles.buildLoginBundle(userInfo.getUid(),userInfo.getUsername(),userInfo.getToken(),loginType));
        } else if (RalsaTec.getInstance().getSwitchAccountListener() != null) {
            // The fallback goes through RalsaTec.huLogin as login does, but passes the
            // switch-account listener.
            RalsaTec.huLogin(activity, userInfo, RalsaTec.getInstance().getSwitchAccountListener());
        }
    }
}
