package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IProtocolListener}.
 */
public interface IProtocolListener extends com.ralsatec.listener.IProtocolListener {
}
