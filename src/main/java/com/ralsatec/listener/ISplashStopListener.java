package com.ralsatec.listener;

/**
 * The splash may go on (the device-permission notice was confirmed).
 */
public interface ISplashStopListener {

    void onStrop();
}
