package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IAdVideoListener}.
 */
public interface IAdVideoListener extends com.ralsatec.listener.IAdVideoListener {
}
