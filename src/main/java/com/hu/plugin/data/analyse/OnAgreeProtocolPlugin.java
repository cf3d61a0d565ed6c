/*
 * Registered by PluginManager under ON_AGREE_PROTOCOL; invoking it ignores every argument.
 */
package com.hu.plugin.data.analyse;

import com.ralsatec.listener.IPluginListener;

public class OnAgreeProtocolPlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
    }

}
