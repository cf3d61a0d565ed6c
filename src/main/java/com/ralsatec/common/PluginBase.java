/*
 * Keeps a list of plugin class names read from assets and a map from plugin node to listeners.
 * initPlugin reads the names, then loads each class by reflection and calls its registerPlugins
 * method with this instance. addPlugin attaches listeners to a node. invokePlugin converts
 * PluginStatus and PluginNode arguments through the abstract adapters and passes them to every
 * listener on that node. Neither collection is cleared, so each further initPlugin call appends
 * the names again and registers every plugin again.
 */
package com.ralsatec.common;

import android.content.Context;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;
import com.ralsatec.utils.Checks;
import com.ralsatec.utils.DeviceManager;
import com.ralsatec.utils.SdkConstants;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugin module
 * <br>插件模块
 */
public abstract class PluginBase<N, S, L extends IPluginListener> {

    /** Plugin list */
    private List<String> mPluginList = new ArrayList<>();

    /**
     * Listeners registered for each plugin node
     * */
    private final Map<PluginNode, ArrayList<L>> mPluginHashMap = new HashMap<>();

    public abstract S adapterPluginStatus(PluginStatus pluginStatus);

    public abstract N adapterPluginNode(PluginNode pluginNode);

    public abstract PluginNode adapterPluginNode(N node);

    public List<String> getPluginList() {
        return mPluginList;
    }

    /**
     * Whether the OAID library was initialised successfully
     */
    public boolean isInitOaidLibSuccess() {
        return DeviceManager.getInstance().isInitOaidLibSuccess();
    }

    public void registerPlugins() {
        for (int i = 0; i < mPluginList.size(); i++) {
            String pluginName = mPluginList.get(i);
            Log.d("frameLib.plugin", "pluginName:" + pluginName);
            try {
                // The class needs an accessible no-argument constructor. Its method must be
                // declared with parameter type exactly this.getClass(), for example PluginUtils,
                // because getDeclaredMethod matches exact types and ignores inherited methods.
                // Only the five listed checked exceptions are logged before moving on to the next
                // name; unchecked errors, such as one thrown from a static initializer, escape and
                // end the loop.
                Class pluginClass = Class.forName(pluginName);
                Object plugin = pluginClass.newInstance();
                Method registerMethod = pluginClass.getDeclaredMethod("registerPlugins", new Class[]{this.getClass()});
                registerMethod.invoke(plugin, new Object[]{this});
            } catch (ClassNotFoundException e) {
                Log.d("frameLib", "registerPlugins...class " + pluginName + " not found");
            } catch (InstantiationException e) {
                Log.d("frameLib", "registerPlugins...InstantiationException");
            } catch (IllegalAccessException e) {
                Log.d("frameLib", "registerPlugins...IllegalAccessException");
            } catch (NoSuchMethodException e) {
                Log.d("frameLib", "registerPlugins...NoSuchMethodException");
            } catch (InvocationTargetException e) {
                Log.d("frameLib", "registerPlugins...InvocationTargetException:" + pluginName);
            }
        }
    }

    /** Collects the plugin class names listed under assets/com_hu_plugin */
    private void initPluginList(Context context) {
        try {
            // Each file name in that asset folder is taken as a fully qualified class name, and
            // names not starting with "com.hu.plugin" are skipped.
            String[] list = context.getAssets().list("com_hu_plugin");
            for (String s : list) {
                if (s.startsWith("com.hu.plugin")) {
                    mPluginList.add(s);
                }
            }
            // If no plugin is listed and the SDK is of the bloc type, add 'com.hu.plugin.bloc.PluginManager' manually
            if (mPluginList.isEmpty() && Checks.getInstance().getSdkType() == SdkConstants.SDK_TYPE_BLOC) {
                mPluginList.add("com.hu.plugin.bloc.PluginManager");
            }
        } catch (IOException e) {
            // On failure the field is replaced, so names added earlier in this call are dropped,
            // and a list previously returned by getPluginList no longer reflects the field.
            mPluginList = new ArrayList<>();
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /** -------------------- Plugin interface methods -------------------- **/
    public void addPlugin(N pluginNode, L listener) {
        try {
            PluginNode pageName = adapterPluginNode(pluginNode);
            if (!mPluginHashMap.containsKey(pageName)) {
                mPluginHashMap.put(pageName, new ArrayList<>());
            }
            // Listeners are not checked for duplicates, so adding one twice makes invokePlugin
            // call it twice. If the adapter throws, the exception is logged and the listener is
            // not added.
            mPluginHashMap.get(pageName).add(listener);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void initPlugin(Context context) {
        if (context == null) {
            return;
        }
        initPluginList(context);
        registerPlugins();
    }

    public void invokePlugin(PluginNode pageName, Object... obj) {
        try {
            ArrayList<L> pluginList = mPluginHashMap.get(pageName);
            if (pluginList != null && pluginList.size() > 0) {
                // The argument array is converted in place, so a caller's array passed directly is
                // changed, and every listener sees the same converted array. An exception from one
                // listener is logged and skips the listeners after it.
                if (obj != null) {
                    for (int i = 0; i < obj.length; i++) {
                        if (obj[i] instanceof PluginStatus) {
                            obj[i] = adapterPluginStatus((PluginStatus)obj[i]);
                        } else if (obj[i] instanceof PluginNode) {
                            obj[i] = adapterPluginNode((PluginNode)obj[i]);
                        }
                    }
                }
                for (L l : pluginList) {
                    l.invokePlugin(obj);
                }
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void setInitOaidLibSuccess(boolean isSuccess) {
        DeviceManager.getInstance().setInitOaidLibSuccess(isSuccess);
    }
}
