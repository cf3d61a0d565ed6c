/*
 * Handles the email login channel by showing an in-app dialog instead of calling an external SDK.
 * login hands the listener to EmailLoginDialog under "login_listener" with "key_overlay" set, so
 * the dialog reports the result. init does nothing and isSessionValid is always false, so every
 * login shows the dialog.
 */
package com.ralsatec.global.third;

import android.app.Activity;

import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.email.EmailLoginDialog;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

public class ThirdEmail extends BaseThird {

    public ThirdEmail(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void init(Map<String, Object> thirdPluginInfo) {

    }

    @Override
    public void login(OnLoginListener onLoginListener) {
        Logger.d("hgsdk", "email....login....start");
        DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
        params.with("login_listener", onLoginListener);
        params.with("key_overlay",true);
        DialogManager.showDialogWithDelay(mActivity, EmailLoginDialog.class,params,false);
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.EMAIL_LOGIN;
    }
}
