/*
 * Registers OnCreatePlugin under the host's on-create plugin node, so the consent flow starts
 * whenever that node fires. Two log lines mark the start and end of registration.
 */
package com.hu.plugin.ad.admobcmp;

import android.util.Log;

import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.listener.IPluginInitListener;

public class PluginManager implements IPluginInitListener {
    public static final String TAG = "plugin.admobcmp";
    @Override
    public void registerPlugins(PluginUtils pluginManager) {
        Log.d(TAG, "=>registerPlugins");
        pluginManager.addPlugin(PluginNode.ON_CREATE, new OnCreatePlugin());
        Log.d(TAG, "<=registerPlugins");
    }
}
