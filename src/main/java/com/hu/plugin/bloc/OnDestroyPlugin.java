/*
 * Passes the Activity taken from the first argument to BlocSdk.onDestroy when the plugin host
 * invokes this listener.
 */
package com.hu.plugin.bloc;

import android.app.Activity;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class OnDestroyPlugin implements IPluginListener {

    @Override
    public void invokePlugin(Object... objects) {
        // A missing or non-Activity first argument throws inside the try, and the exception is
        // printed through ErrorUtils rather than reaching the caller.
        try {
            Activity activity = (Activity) objects[0];
            Log.d("plugin.bloc", "call OnDestroyPlugin, activity = " + activity);
            BlocSdk.onDestroy(activity);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
