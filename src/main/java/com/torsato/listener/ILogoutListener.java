package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.ILogoutListener}.
 */
public interface ILogoutListener extends com.ralsatec.listener.ILogoutListener {
}
