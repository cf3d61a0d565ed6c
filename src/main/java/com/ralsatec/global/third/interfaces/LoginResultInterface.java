package com.ralsatec.global.third.interfaces;

import com.ralsatec.global.third.domain.LoginResult;

/**
 * 登录结果保存接口
 */
public interface LoginResultInterface {

    /**
     * 保存登录结果
     * @param loginResult 登陆结果
     */
    void writeThirdLoginResult(LoginResult loginResult);

    /**
     * 读取登陆结果
     * @return 登录结果
     */
    LoginResult readThirdLoginResult();

    /**
     * 清除登录结果
     */
    void clearThirdLoginResult();

    /**
     * 当前认证是否有效
     */
    boolean isSessionValid();
}
