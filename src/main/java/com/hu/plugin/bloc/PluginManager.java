package com.hu.plugin.bloc;

import android.util.Log;

import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.listener.IPluginInitListener;

/**
 * Bloc community plugin: forwards the host's activity results and destroy to the community pages.
 */
public class PluginManager implements IPluginInitListener {
    public static final String TAG = "plugin.bloc";

    @Override
    public void registerPlugins(PluginUtils pluginUtils) {
        Log.d(TAG, "=>registerPlugins");
        pluginUtils.addPlugin(PluginNode.ON_ACTIVITY_RESULT, new OnActivityResultPlugin());
        pluginUtils.addPlugin(PluginNode.ON_DESTROY, new OnDestroyPlugin());
        Log.d(TAG, "<=registerPlugins");
    }
}
