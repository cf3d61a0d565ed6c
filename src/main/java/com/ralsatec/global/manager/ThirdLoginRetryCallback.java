/*
 * Completes a third-party login for an account the registration check found registered. It stores
 * the server result in Global and reports 3 for a logged-out account or 0 otherwise; failures
 * report -2.
 */
package com.ralsatec.global.manager;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;

public class ThirdLoginRetryCallback implements ResponseCallback<UserInfo2> {

    /**
     * The check callback that created this one; its fields supply the activity, channel,
     * third-party result and extra.
     */
    public final ThirdLoginCheckCallback owner;

    public ThirdLoginRetryCallback(ThirdLoginCheckCallback callback) {
        this.owner = callback;
    }

    @Override
    public UserInfo2 getResponseResultObject() {
        return CommonUtils.getAutoLoginResult(owner.result, owner.channel.getValueInt(), owner.extra);
    }

    @Override
    public void onSuccess(UserInfo2 result, boolean isCache) {
        // Set before the notice, including for a logged-out account; only the success path sends
        // the analytics check event.
        Global.getInstance().setLoginResult(result);
        if (result.isLoggedOut()) {
            // 账号注销处理
            Global.getInstance().noticeLoginResult(3, result.getMsg());
        } else {
            Global.getInstance().noticeLoginResult(0, result.getMsg());
            DataAnalyzeUtils.loginCheckCallBack(owner.activity, "0", owner.channel.getTag(), "0", "1", "success");
        }

        DialogManager.closeAllDialogs(owner.activity);
    }

    @Override
    public void onFailure(int errCode, String err) {
        if (owner.channel.getValueInt() == 8) {
            // LINE登录失败时清除LINE登录的缓存token
            ConfigUtil.clearLineToken(owner.activity, Global.getInstance().getGameId());
        }

        Global.getInstance().noticeLoginResult(-2, err);
        DialogManager.closeAllDialogs(owner.activity);
    }

}
