package com.ralsatec.listener;

/**
 * The channel's protocol was agreed.
 */
public interface IProtocolChannelListener {

    void onAgree();
}
