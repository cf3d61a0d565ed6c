/*
 * Wraps the delegate user object: login, logout and role submission are forwarded, and login,
 * logout and switch-account results come back from SdkListener into the callback methods. Success
 * callbacks build a UserInfo from uid, user name, token and login type and pass it with the
 * listener to TorsaTo.huLogin, while cancel and failure callbacks call the TorsaTo listener
 * directly. Every callback does nothing beyond logging when its listener is not registered.
 */
package com.torsato.channel.heroglobal;

import android.app.Activity;
import android.util.Log;

import com.torsato.TorsaTo;
import com.torsato.base.IUserBase;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;

/**
 * 参考：{@link com.torsato.channel.heroglobal.Factory}
 * @see IUserBase
 */


public class User implements IUserBase {

    //这里使用单例对象
    private static volatile User instance;
    /**
     * Instance field built from Sdk.TAG_PRE, so creating the first User also loads Sdk and runs
     * its getCcn call.
     */
    public String TAG = Sdk.TAG_PRE +"user";

    private final com.ralsatec.base.IUserBase mDelegate;


    private User(com.ralsatec.base.IUserBase delegate) {
        mDelegate = delegate;
    }


    /**
     * Same double-checked locking as the other wrappers; the delegate comes from the shared
     * delegate factory, which is created here if no other wrapper has built it yet.
     */
    public static User getInstance() {
        if (instance == null) {

            synchronized (User.class) {
                if (instance == null) {
                    instance = new User(Factory.getDelegateFactory().getUser());
                }
            }
        }
        return instance;
    }


    /**
     * Login, logout and submitRoleInfo forward without a log line, unlike the outgoing calls in
     * Sdk and Pay.
     */
    @Override
    public void login(Activity activity) {
        mDelegate.login(activity);
    }

    @Override
    public void logout(Activity activity) {
        mDelegate.logout(activity);
    }

    @Override
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int eventId) {
        mDelegate.submitRoleInfo(activity, roleInfo, eventId);
    }



    /*****************************************************************/
    /********************************回调*******************************/
    /*****************************************************************/

    public void loginSuccess(Activity activity, String uid, String username, String token, String type){
        Log.d(TAG, "loginSuccess");
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUsername(username);
        userInfo.setToken(token);
        // Any Throwable from setLoginType is swallowed, so a failure there never stops the login;
        // uid, user name and token are already set.
        try {
            userInfo.setLoginType(type);
        }catch (Throwable e){}

        // Success is not sent straight to the listener. TorsaTo.huLogin receives the user info and
        // the login listener, and is called only when a listener exists.
        if (TorsaTo.getInstance().getLoginListener() != null) {
            TorsaTo.huLogin(activity, userInfo, TorsaTo.getInstance().getLoginListener());
        }
    }

    public void loginCancel(){
        Log.d(TAG, "loginCancel");
        if (TorsaTo.getInstance().getLoginListener() != null) {
            TorsaTo.getInstance().getLoginListener().onCancel();
        }
    }

    /**
     * Failures log at error level with the message, while success and cancel log at debug.
     */
    public void loginFailed(String msg) {
        Log.e(TAG, "loginFailed msg:" + msg);
        if (TorsaTo.getInstance().getLoginListener() != null) {
            TorsaTo.getInstance().getLoginListener().onFailed(msg);
        }
    }



    public void logoutSuccess(){
        Log.d(TAG, "logoutSuccess");
        if (TorsaTo.getInstance().getLogoutListener() != null) {
            TorsaTo.getInstance().getLogoutListener().onSuccess();
        }
    }

    public void logoutFailed(String msg){
        Log.e(TAG, "logoutFailed msg:" + msg);
        if (TorsaTo.getInstance().getLogoutListener() != null) {
            TorsaTo.getInstance().getLogoutListener().onFailed(msg);
        }
    }


    /**
     * Mirrors loginSuccess, including the guarded setLoginType, but hands the UserInfo to huLogin
     * together with the switch-account listener instead of the login listener.
     */
    public void switchAccountSuccess(Activity activity, String uid, String username, String token, String type){
        Log.d(TAG, "switchAccountSuccess");
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUsername(username);
        userInfo.setToken(token);
        try {
            userInfo.setLoginType(type);
        }catch (Throwable e){}

        if (TorsaTo.getInstance().getSwitchAccountListener() != null) {
            TorsaTo.huLogin(activity, userInfo, TorsaTo.getInstance().getSwitchAccountListener());
        }
    }

    public void switchAccountCancel(){
        Log.d(TAG, "switchAccountCancel");
        if (TorsaTo.getInstance().getSwitchAccountListener() != null) {
            TorsaTo.getInstance().getSwitchAccountListener().onCancel();
        }
    }

    public void switchAccountFailed(String msg) {
        Log.e(TAG, "switchAccountFailed msg:" + msg);
        if (TorsaTo.getInstance().getSwitchAccountListener() != null) {
            TorsaTo.getInstance().getSwitchAccountListener().onFailed(msg);
        }
    }

    @Override
    public String getChannelLoginParams() {
        return mDelegate.getChannelLoginParams();
    }
}
