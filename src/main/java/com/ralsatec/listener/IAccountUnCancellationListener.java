package com.ralsatec.listener;

/**
 * Result of undoing a pending account cancellation.
 */
public interface IAccountUnCancellationListener {
	/**
	 * 取消注销账号成功调用
	 */
	void onSuccess();

	/**
	 * 取消注销账号失败调用
	 *
	 * @param msg 失败详情
	 */
	void onFailed(String msg);
}
