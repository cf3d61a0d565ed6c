/*
 * Implements guest login. login sends the stored suid for the current game id, plus the configured
 * cpUid when there is one, to the tourist login endpoint. On success the returned UserInfo2 is
 * stored in a LoginResult under login_result and passed to the listener, then a first-launch flag
 * in shared preferences is changed from 0 to 1. On failure the server message is passed on. init
 * is empty and isSessionValid always returns false.
 */
package com.ralsatec.global.third;

import android.app.Activity;
import android.text.TextUtils;

import com.ralsatec.global.Config;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class ThirdTourist extends BaseThird {
    private static final String K_SUID = "suid";
    private static final String K_CP_UID = "cpUid";

    public ThirdTourist(Activity activity) {
        super(activity);
    }

    @Override
    public void init(Map<String, Object> initParams) {
    }

    @Override
    public void login(final OnLoginListener loginListener) {
        String suid = ConfigUtil.getSuid(mActivity, Global.getInstance().getGameId());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(K_SUID, suid);
        Config config = SDKManager.getConfig();
        // cpUid is optional: it is added only when a Config exists and its cpUid is non-empty;
        // otherwise the key is left out of the request.
        if (config != null && !TextUtils.isEmpty(config.getCpUid())) {
            params.put(K_CP_UID, config.getCpUid());
        }
        RequestHelper.post(getActivity(),
                ServerAddresses.Endpoint.TOURIST_LOGIN.getFullUrl(), params,
                new BaseResponseCallback<UserInfo2>(UserInfo2.class) {

                    @Override
                    public void onSuccess(UserInfo2 userInfo, boolean isCache) {
                        Logger.d("hgsdk", "login onSuccess");
                        // The result's channel comes from getChannel, which matches the TOURIST
                        // value passed to the listener.
                        LoginResult result = new LoginResult(ThirdTourist.this.getChannel());
                        result.putExtra("login_result", userInfo);
                        // The listener is notified before the first-launch flag is written, so
                        // code that runs synchronously in onLoginSucceed still reads 0 on the
                        // first successful login.
                        loginListener.onLoginSucceed(ThirdChannel.TOURIST, result);
                        // 首次登陆情况处理
                        int flag = ConfigUtil.readConfigFromSharedPreferences(ThirdTourist.this.getActivity(),
                                "hgIsFirstLaunch", 0);
                        // Only the default 0 triggers the write; once the flag is 1, later logins
                        // leave it as it is.
                        if (flag == 0) {
                            ConfigUtil.writeConfig2SharedPreferences(ThirdTourist.this.getActivity(), "hgIsFirstLaunch", 1);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.d("hgsdk", "login onFailure");
                        loginListener.onLoginFailed(ThirdChannel.TOURIST, msg);
                    }
                });
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.TOURIST;
    }
}
