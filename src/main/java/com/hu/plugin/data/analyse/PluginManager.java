/*
 * Registers this module's listeners with the plugin host. When the host calls registerPlugins,
 * each listener is added to PluginUtils under its PluginNode key, and the call is bracketed by
 * begin and end logs under TAG.
 */
package com.hu.plugin.data.analyse;

import android.util.Log;

import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.listener.IPluginInitListener;

public class PluginManager implements IPluginInitListener {
    public static final String TAG = "plugin.analyse";

    @Override
    public void registerPlugins(PluginUtils pluginUtils) {
        Log.d(TAG, "=>registerPlugins");

        pluginUtils.addPlugin(PluginNode.ON_APPLICATION_CREATE, new OnApplicationCreatePlugin());
        pluginUtils.addPlugin(PluginNode.ON_AGREE_PROTOCOL, new OnAgreeProtocolPlugin());
        
        Log.d(TAG, "<=registerPlugins");
    }

}
