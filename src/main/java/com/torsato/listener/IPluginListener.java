package com.torsato.listener;

/**
 * Same callbacks as {@link com.ralsatec.listener.IPluginListener}.
 */
public interface IPluginListener extends com.ralsatec.listener.IPluginListener {
}
