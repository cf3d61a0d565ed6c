package com.ralsatec.listener;

/**
 * The player agreed to the protocol.
 */
public interface IProtocolListener {

    void onAgree();
}
