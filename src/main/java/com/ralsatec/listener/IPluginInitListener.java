package com.ralsatec.listener;

import com.ralsatec.common.PluginUtils;

/**
 * A plugin package's entry: attaches its listeners to the plugin nodes.
 */
public interface IPluginInitListener {

    void registerPlugins(PluginUtils pluginUtils);
}
