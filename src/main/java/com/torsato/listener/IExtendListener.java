package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IExtendListener}.
 */
public interface IExtendListener extends com.ralsatec.listener.IExtendListener {
}
