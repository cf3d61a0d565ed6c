package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IKickListener}.
 */
public interface IKickListener extends com.ralsatec.listener.IKickListener {
}
