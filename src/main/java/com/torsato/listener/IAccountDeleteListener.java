package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IAccountDeleteListener}.
 */
public interface IAccountDeleteListener extends com.ralsatec.listener.IAccountDeleteListener {
}
