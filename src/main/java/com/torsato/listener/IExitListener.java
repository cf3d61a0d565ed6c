package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IExitListener}.
 */
public interface IExitListener extends com.ralsatec.listener.IExitListener {
}
