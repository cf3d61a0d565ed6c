package com.ralsatec.listener;

/**
 * A plugin's action at one plugin node; the arguments are those the node is invoked with.
 */
public interface IPluginListener {

    void invokePlugin(Object... args);
}
