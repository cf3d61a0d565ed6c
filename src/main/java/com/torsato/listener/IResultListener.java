package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IResultListener}.
 */
public interface IResultListener extends com.ralsatec.listener.IResultListener {
}
