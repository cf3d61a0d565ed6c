/*
 * Receives every callback from the delegate SDK and turns it into calls on this package's wrappers
 * or on TorsaTo's listeners. One Handler on the main looper serves as every listener the
 * ListenerProvider asks for, so all results arrive as Messages told apart only by msg.what.
 * handleMessage casts msg.obj to the type each code carries and calls the matching Sdk, User or
 * Pay callback, which then checks for a registered listener. Factory installs one instance when
 * the delegate factory is first built.
 */
package com.torsato.channel.heroglobal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torsato.TorsaTo;

import ultra.bridge.ListenerProvider;
import ultra.bridge.SdkBundles;

public class SdkListener extends Handler
        implements ListenerProvider{

    /**
     * Binding to the main looper means handleMessage, and so every listener callback it reaches,
     * runs on the main thread whatever thread the delegate posts from.
     */
    public SdkListener() {
        super(Looper.getMainLooper());
    }


    @Override
    public Handler getInitListener() {
        return this;
    }

    @Override
    public Handler getLoginListener() {
        return this;
    }

    @Override
    public Handler getLogoutListener() {
        return this;
    }

    @Override
    public Handler getSwitchAccountListener() {
        return this;
    }

    @Override
    public Handler getPayListener() {
        return this;
    }

    @Override
    public Handler getAccountDeleteListener() {
        return this;
    }

    @Override
    public Handler getExitListener() {
        return this;
    }

    @Override
    public Handler getExtendListener() {
        return this;
    }

    public Handler getKickListener() {
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        String message;
        // msg.obj has a different type per code: a String for 102, 202, 302, 402, 502, 603, 701
        // and 902, an Object[] for 301 and 401, and a Bundle for 601, 602 and 901. A message whose
        // obj does not match its code's expected type throws ClassCastException here on the main
        // thread.
        switch (msg.what) {
            /*********************************************
             ***************************初始化*********************
             * ***********************************************/
            case 101:
                Sdk.getInstance().initSuccess();
                break;
            case 102:
                message = (String) msg.obj;
                Sdk.getInstance().initFailed(message);
                break;



             /*********************************************
             ***************************登录*********************
             * ***********************************************/
            case 301:
                // Index 0 must be the Activity and index 1 the Bundle; SdkBundles reads uid, user
                // name, token and login type out of the Bundle before User.loginSuccess builds the
                // UserInfo.
                Object[] loginOb = (Object[]) msg.obj;
                Bundle loginBundle = (Bundle) loginOb[1];
                User.getInstance().loginSuccess((Activity) loginOb[0],
                        SdkBundles.getUid(loginBundle),
                        SdkBundles.getUserName(loginBundle),
                        SdkBundles.getToken(loginBundle),
                        SdkBundles.getLoginType(loginBundle));
                break;
            case 303:
                User.getInstance().loginCancel();
                break;
            case 302:
                message = (String) msg.obj;
                User.getInstance().loginFailed(message);
                break;


                /*********************************************
             ***************************登出*********************
             * ***********************************************/
            case 501:
                User.getInstance().logoutSuccess();
                break;
            case 502:
                message = (String) msg.obj;
                User.getInstance().logoutFailed(message);
                break;

                /*********************************************
             ***************************切换账号*********************
             * ***********************************************/
            case 401:
                // Same Activity and Bundle layout as the login success case, but the result goes
                // to the switch-account listener through User.switchAccountSuccess.
                Object[] switchOb = (Object[]) msg.obj;
                Bundle switchBundle = (Bundle) switchOb[1];
                User.getInstance().switchAccountSuccess((Activity) switchOb[0],
                        SdkBundles.getUid(switchBundle),
                        SdkBundles.getUserName(switchBundle),
                        SdkBundles.getToken(switchBundle),
                        SdkBundles.getLoginType(switchBundle));
                break;
            case 403:
                User.getInstance().switchAccountCancel();
                break;
            case 402:
                message = (String) msg.obj;
                User.getInstance().switchAccountFailed(message);
                break;


                /*********************************************
             ***************************支付*********************
             * ***********************************************/
            case 601:
                Bundle payBundle = (Bundle) msg.obj;
                Pay.getInstance().paySuccess(SdkBundles.getOrderId(payBundle),SdkBundles.getCpOrderId(payBundle), SdkBundles.getExtraParams(payBundle));
                break;
            case 602:
                // This failure carries a Bundle holding both the cp order id and the error
                // message, while the init, login and logout failures carry only a String.
                Bundle payFailedBundle = (Bundle) msg.obj;
                Pay.getInstance().payFailed(SdkBundles.getCpOrderId(payFailedBundle), SdkBundles.getErrMsg(payFailedBundle));
                break;
            case 603:
                message = (String) msg.obj;
                Pay.getInstance().payCancel(message);
                break;

                /*********************************************
             ***************************退出*********************
             * ***********************************************/
            case 201:
                Sdk.getInstance().exitSuccess();
                break;
            case 202:
                message = (String) msg.obj;
                Sdk.getInstance().exitFailed(message);
                break;

                /*********************************************
             ***************************注销*********************
             * ***********************************************/
            case 801:
                // The listener is called directly rather than through a wrapper; the break inside
                // the if keeps the fall-back below from also reporting a logout.
                if (TorsaTo.getInstance().getAccountDeleteListener() != null) {
                    TorsaTo.getInstance().getAccountDeleteListener().onSuccess();
                    break;
                }
                // without an account-delete listener, report it as a logout
                User.getInstance().logoutSuccess();
                break;

            case 802:
                // Cancel has no fall-back: without an account-delete listener the message is
                // ignored.
                if (TorsaTo.getInstance().getAccountDeleteListener() != null) {
                    TorsaTo.getInstance().getAccountDeleteListener().onCancel();
                }
                break;

                 /*********************************************
             ***************************扩展API*********************
             * ***********************************************/

            case 901:
                // msg.arg1 and the Bundle in obj go to onSuc unchanged; 902 passes arg1 with a
                // String to onFail instead.
                if (TorsaTo.getInstance().getExtendListener() != null) {
                    TorsaTo.getInstance().getExtendListener().onSuc(msg.arg1, (Bundle) msg.obj);
                }
                break;
            case 902:
                if (TorsaTo.getInstance().getExtendListener() != null) {
                    TorsaTo.getInstance().getExtendListener().onFail(msg.arg1, (String) msg.obj);
                }
                break;

                /*********************************************
             ***************************踢下线*********************
             * ***********************************************/

            case 701:
                // Kick uses the same arg1 plus String layout as 902 and is dropped when no kick
                // listener is registered.
                if (TorsaTo.getInstance().getKickListener() != null) {
                    TorsaTo.getInstance().getKickListener().onKick(msg.arg1, (String) msg.obj);
                }
                break;


            // Unrecognised codes are ignored without logging.
            default:
                break;
        }


    }

}
