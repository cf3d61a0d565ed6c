package com.torsato.listener;

import com.torsato.bean.UserInfo;

/**
 * 带验证回调
 */
public interface ILoginListener {

    /**
     * 登陆成功
     *
     * @param userInfo
     */
    void onSuccess(UserInfo userInfo);

    /**
     * 登陆失败
     *
     * @param error
     */
    void onFailed(String error);

    /**
     * 登陆取消
     */
    void onCancel();
}
