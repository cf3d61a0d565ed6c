/*
 * Banner ad events: show success or failure, click and close.
 */
package com.ralsatec.listener;

public interface IAdBannerListener {

    public void onShowSuccess(String ad);

    public void onShowFailed(String msg);

    public void onClicked();

    public void onClosed();
}
