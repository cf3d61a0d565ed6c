/*
 * Implements GameWith login. login posts an empty request to the GameWith login endpoint to get a
 * login URL, then opens a web dialog with that URL and hands the caller's listener to the dialog.
 * A failed request goes straight to the listener as a login failure. init does nothing and
 * isSessionValid always returns false, so there is never a cached session to reuse.
 */
package com.ralsatec.global.third;

import android.app.Activity;

import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.LoginUrlResult;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.GameWithWebDialog;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class ThirdGameWith extends BaseThird {

  public ThirdGameWith(Activity activity) {
    super(activity);
  }

  @Override
  public void init(Map<String, Object> initParams) {

  }

  @Override
  public void login(final OnLoginListener loginListener) {
    Logger.d("hgsdk","gameWith...login...g");
    // Nothing is sent in the body; the endpoint is called with an empty map.
    Map<String, Object> params = new HashMap<String, Object>();
    RequestHelper.post(getActivity(),
        ServerAddresses.Endpoint.GAMEWITH_LOGIN.getFullUrl(), params,
        new BaseResponseCallback<LoginUrlResult>(LoginUrlResult.class) {
          @Override
          public void onFailure(int code, String msg) {
            Logger.d("hgsdk", "gameWith get url onFailure ");
            loginListener.onLoginFailed(ThirdChannel.GAMEWITH, msg);
          }

          @Override
          public void onSuccess(LoginUrlResult result, boolean isLocal) {
            Logger.d("hgsdk", "gameWith...url...success:" + result.getLoginUrl());
            // The dialog gets the listener, an overlay flag and the URL under these key strings,
            // which GameWithWebDialog must read with the same names.
            DialogManager.ParamMap paramMap = DialogManager.newParams();
            paramMap.with("login_listener", loginListener);
            paramMap.with("key_overlay", Boolean.TRUE);
            paramMap.with("loginUrl",result.getLoginUrl());
            // The dialog is shown with the activity held by BaseThird, not with a new context.
            DialogManager.showDialogWithDelay(ThirdGameWith.this.mActivity,
                GameWithWebDialog.class, paramMap, false);
          }
        });
  }

  @Override
  public boolean isSessionValid() {
    return false;
  }

  @Override
  public ThirdChannel getChannel() {
    return ThirdChannel.GAMEWITH;
  }
}
