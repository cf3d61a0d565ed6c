/*
 * Forwards an activity result, passed in as an untyped argument array, to
 * BlocSdk.onActivityResult, after logging the activity it came from.
 */
package com.hu.plugin.bloc;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class OnActivityResultPlugin implements IPluginListener {

    @Override
    public void invokePlugin(Object... objects) {
        try {
            Activity activity = (Activity) objects[0];
            Log.d("plugin.bloc", "call OnActivityResultPlugin, activity = " + activity);
            // Expects objects[1] and objects[2] as Integer request and result codes and objects[3]
            // as the Intent; a short or mistyped array throws here and is caught below.
            BlocSdk.onActivityResult((Integer) objects[1], (Integer) objects[2], (Intent) objects[3]);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
