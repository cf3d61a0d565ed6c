package com.ralsatec.listener;

/**
 * Identity state reported by the online heartbeat.
 */
public interface IIdentifyOnlineListener {

    void onResult(int idStatus, String msg);
}
