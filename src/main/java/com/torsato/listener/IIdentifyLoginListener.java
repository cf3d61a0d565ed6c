package com.torsato.listener;

import com.torsato.bean.UserInfo;

/**
 * 登录验证结果回调
 */
public interface IIdentifyLoginListener {

    void onResult(ILoginListener listener, UserInfo userInfo, String errorMsg, int errorCode, String channelId);
}
