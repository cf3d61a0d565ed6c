package com.ralsatec.listener;

/**
 * The server put the account offline (kick, juvenile limit).
 */
public interface IKickListener {

    void onKick(int code, String msg);
}
