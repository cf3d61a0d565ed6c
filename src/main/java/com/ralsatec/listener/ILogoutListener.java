package com.ralsatec.listener;

/**
 * Outcome of a logout request.
 */
public interface ILogoutListener {

	/**
	 * 登出成功回调
	 */
	void onSuccess();

	/**
	 * 登出失败回调
	 *
	 * @param msg 失败详情
	 */
	void onFailed(String msg);
}
