/*
 * Callback for account deletion, reporting either success or cancellation.
 */
package com.ralsatec.listener;

public interface IAccountDeleteListener {
	/**
	 * 删除账号成功回调
	 */
	void onSuccess();

	/**
	 * 删除账号取消回调
	 */
	void onCancel();

}
