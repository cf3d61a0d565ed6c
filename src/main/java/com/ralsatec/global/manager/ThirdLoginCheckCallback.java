/*
 * Handles the server's answer to the registration check started by checkRegistration. Status 0
 * parks the third-party result in Global as unregistered and reports state 2, leaving
 * completeUnRegLogin to finish. Any other status saves the third-party data and posts THIRD_LOGIN,
 * whose answer ThirdLoginRetryCallback handles using this object's fields.
 */
package com.ralsatec.global.manager;

import android.app.Activity;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.StatusResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;

public class ThirdLoginCheckCallback implements ResponseCallback<StatusResult> {

    /**
     * Public because ThirdLoginRetryCallback reads the result, channel, extra and activity through
     * its owner reference.
     */
    public final LoginResult result;
    public final Activity activity;
    public final ThirdChannel channel;
    public final String extra;

    public ThirdLoginCheckCallback(LoginResult result, Activity activity, ThirdChannel channel, String extra) {
        this.result = result;
        this.activity = activity;
        this.channel = channel;
        this.extra = extra;
    }

    @Override
    public StatusResult getResponseResultObject() {
        return new StatusResult();
    }

    @Override
    public void onSuccess(StatusResult getResult, boolean isCache) {

        if (getResult.getStatus() == 0) {
            // 未注册
            Global.getInstance().setUnRegLoginResult(result);
            Global.getInstance().noticeLoginResult(2, getResult.getMsg());


            DataAnalyzeUtils.loginCheckCallBack(activity, "0", channel.getTag(), "0", "1", "success");
            DialogManager.closeAllDialogs(activity);

        } else {
            // 已注册（直接登录）
            CommonUtils.saveThirdLoginData(activity, channel, null, result, extra);
            DataAnalyzeUtils.chooseLoginType(activity, "0", channel.getTag(), "0");
            HashMap<String, Object> params = CommonUtils.getParams(channel.getValueInt(), result.getAccessToken(),
                    result.getOpenId(), extra);
            final String thirdLoginUrl = ServerAddresses.Endpoint.THIRD_LOGIN.getFullUrl();
            // Passing this lets the retry callback reuse the same third-party result, channel and
            // extra that the check used.
            RequestHelper.post(activity, thirdLoginUrl, params, new ThirdLoginRetryCallback(this));
        }
    }

    @Override
    public void onFailure(int errCode, String err) {
        // A failed check is reported to analytics and to Global as -2, and dialogs close.
        DataAnalyzeUtils.loginCallBack(activity, "0", channel.getTag(), "0", "0", err);

        if (channel.getValueInt() == 8) {
            // LINE登录失败时清除LINE登录的缓存token
            ConfigUtil.clearLineToken(activity, Global.getInstance().getGameId());
        }


        Global.getInstance().noticeLoginResult(-2, err);
        DialogManager.closeAllDialogs(activity);
    }
}
