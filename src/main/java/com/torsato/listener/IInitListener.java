package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IInitListener}.
 */
public interface IInitListener extends com.ralsatec.listener.IInitListener {
}
