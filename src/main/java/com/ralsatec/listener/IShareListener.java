/*
 * Share outcome callbacks, each tagged with the integer share type.
 */
package com.ralsatec.listener;

public interface IShareListener {

    public void onShareSucceed(int shareType);

    public void onShareFailed(int shareType, String errMsg);

    public void onShareCancel(int shareType);
}
