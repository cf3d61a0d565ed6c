/*
 * Registered by PluginManager under ON_APPLICATION_CREATE; invoking it ignores every argument.
 */
package com.hu.plugin.data.analyse;

import com.ralsatec.listener.IPluginListener;

public class OnApplicationCreatePlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
    }
}
