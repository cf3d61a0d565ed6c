/*
 * Exit callback: plain success, or failure with a message.
 */
package com.ralsatec.listener;

public interface IExitListener {

	public void onSuccess();

	public void onFailed(String msg);
}
