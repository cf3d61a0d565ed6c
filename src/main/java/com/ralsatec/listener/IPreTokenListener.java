package com.ralsatec.listener;

import com.ralsatec.bean.UserInfo;

/**
 * 登录相关的回调监听器
 */
public interface IPreTokenListener {

	/**
	 * 登录成功回调
	 *
	 * @param info 登录账号的账号信息
	 */
	public void onSuccess(UserInfo info);
	
	/**
	 * 登录失败回调，登录失败时调用
	 *
	 * @param msg 登录账号失败详情
	 */
	public void onFailed(String msg);
    /**
     * 登录取消
     *
     * 用户取消了登录账号操作时调用
     */
    public void onCancel();
}
