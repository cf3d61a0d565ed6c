package com.ralsatec.common;

import com.ralsatec.listener.IPluginListener;

/**
 * Plugin Manager:
 *  <br>Plugin classes are listed by their names in <b>/assets/com_hu_plugin/</b>
 *  and are registered through their registerPlugins method.
 */
public class PluginUtils extends PluginBase<PluginNode, PluginStatus, IPluginListener> {

    /**
     * A shared instance that setInstance can replace with a subclass, for example one with custom
     * adapters.
     */
    private static PluginBase instance;

    /**
     * Lazily creates the default implementation. It is synchronized so that concurrent callers get
     * the same instance.
     */
    public static synchronized PluginBase getInstance() {
        if (instance == null) {
            instance = new PluginUtils();
        }
        return instance;
    }
    public static synchronized void setInstance(PluginBase instance) {
        PluginUtils.instance = instance;
    }

    /**
     * Adapt incoming data node to plugin node, override if necessary
     */
    @Override
    public PluginNode adapterPluginNode(PluginNode pluginNode) {
        // Identity mapping, because this class uses PluginNode as its own node type.
        return pluginNode;
    }

    /**
     * Adapt incoming data status to plugin status, override if necessary
     */
    @Override
    public PluginStatus adapterPluginStatus(PluginStatus pluginStatus) {
        // Identity mapping, because this class uses PluginStatus as its own status type.
        return pluginStatus;
    }
}
