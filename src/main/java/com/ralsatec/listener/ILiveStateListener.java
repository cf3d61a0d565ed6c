/*
 * Online-state check callback: online, offline, or check failure.
 */
package com.ralsatec.listener;

public interface ILiveStateListener {
	/**
	 * 在线状态
	 */
	void onSuccess();

	/**
	 * 离线状态
	 */
	void offLine();
	/**
	 * 在线状态检测失败调用
	 */
	void onFailed();

}
