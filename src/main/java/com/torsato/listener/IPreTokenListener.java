package com.torsato.listener;

import com.torsato.bean.UserInfo;

/**
 * 带验证回调
 */
public interface IPreTokenListener {

    /**
     * 假登陆成功
     *
     * @param userInfo
     */
    void onSuccess(UserInfo userInfo);

    /**
     * 假登陆失败
     *
     * @param error
     */
    void onFailed(String error);

    /**
     * 假登陆取消
     */
    void onCancel();
}
