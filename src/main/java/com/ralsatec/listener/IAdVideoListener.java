/*
 * Video ad events: play completion or failure, click and close.
 */
package com.ralsatec.listener;

public interface IAdVideoListener {

    public void onPlayComplete();

    public void onPlayFailed(String msg);

    public void onClicked();

    public void onClosed();

}
