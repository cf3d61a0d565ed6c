/*
 * Lazily created singleton that binds the generic plugin base to this package's node, status and
 * listener types. It converts between the two packages' PluginNode and PluginStatus types by
 * constant name, so each constant must exist under the same name on both sides.
 */
package com.torsato.common;

import com.torsato.listener.IPluginListener;
import com.ralsatec.common.PluginBase;

public class PluginUtils extends PluginBase<PluginNode, PluginStatus, IPluginListener> {

    private PluginUtils() {}

    private static PluginUtils sInstance;
    /**
     * The method is synchronized so that the null check and the construction happen as one step,
     * and concurrent first calls share a single instance.
     */
    public static synchronized PluginUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PluginUtils();
        }
        return sInstance;
    }

    @Override
    public PluginNode adapterPluginNode(com.ralsatec.common.PluginNode from) {
        // valueOf on the constant name, so a name with no counterpart in the target type throws
        // IllegalArgumentException.
        return PluginNode.valueOf(from.name());
    }

    @Override
    public com.ralsatec.common.PluginNode adapterPluginNode(PluginNode from) {
        return com.ralsatec.common.PluginNode.valueOf(from.name());
    }

    @Override
    public PluginStatus adapterPluginStatus(com.ralsatec.common.PluginStatus from) {
        return PluginStatus.valueOf(from.name());
    }

    @Override
    public void addPlugin(PluginNode pluginNode, IPluginListener listener) {
        super.addPlugin(pluginNode, listener);
    }
}
