/*
 * Web dialog for a GameWith login. initData takes the page URL from "loginUrl" and the listener
 * from "login_listener". When the page reaches its success-exit URL, the access_token query
 * parameter is wrapped in a LoginResult, handed to the listener, and the dialog dismisses itself.
 * loginSucceeded links the success path to onDestroy, which reports a cancel only when no success
 * was delivered.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.net.Uri;

import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ErrorUtils;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

public class GameWithWebDialog extends BaseWebDialog {
    public boolean loginSucceeded;
    public OnLoginListener loginListener;

    public GameWithWebDialog(Activity context) {
        super(context);
    }

    @Override
    public void onUltraUrl(String url) {

    }

    @Override
    public void onOrderNumberUrl(String url) {

    }

    @Override
    public void onSuccessExitUrl(final String url) {
        // Moves to the main thread before calling the listener and dismissing the dialog. Any
        // exception inside is printed rather than thrown.
        CommonUtils.runOnMainThread(mActivity, new Runnable() {
            @Override
            public void run() {
                try {
                    if (loginListener != null) {
                        Uri uri = Uri.parse(url);
                        String accessToken = uri.getQueryParameter("access_token");
                        LoginResult result = new LoginResult(ThirdChannel.GAMEWITH);
                        result.setAccessToken(accessToken);
                        loginListener.onLoginSucceed(ThirdChannel.GAMEWITH, result);
                        // Set after the listener call, so the onDestroy that follows the dismissal
                        // doesn't also report a cancel.
                        loginSucceeded = true;
                    }
                    // Dismisses the dialog even when no listener was supplied.
                    DialogManager.dismissTopDialog(mActivity);
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any close without a delivered success, such as a back-press, counts as a cancel.
        if (loginListener != null && !loginSucceeded) {
            loginListener.onLoginCancel(ThirdChannel.GAMEWITH);
        }
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);
        url = (String) getParam("loginUrl");
        loginListener = (OnLoginListener) getParam("login_listener");
        Logger.d("loginUrl:" + url);
    }
}
