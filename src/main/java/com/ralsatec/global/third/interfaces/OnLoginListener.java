package com.ralsatec.global.third.interfaces;

import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;

/**
 * 第三渠道登录回调接口
 *  所有支持登录的渠道都要实现该接口
 */
public interface OnLoginListener {

    /**
     * 登录成功回调
     * @param channel 渠道
     * @param loginResult 登录结果
     */
    void onLoginSucceed(ThirdChannel channel, LoginResult loginResult);

    /**
     * 登录取消回调
     * @param channel 登录渠道
     */
    void onLoginCancel(ThirdChannel channel);

    /**
     * 登录失败回调
     * @param channel 渠道
     * @param error 错误信息
     */
    void onLoginFailed(ThirdChannel channel, String error);
}
