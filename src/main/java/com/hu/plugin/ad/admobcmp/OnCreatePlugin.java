/*
 * Plugin hook that starts the consent request for the activity passed as its first argument. A
 * missing or non-Activity argument throws inside the try and is reported through ErrorUtils.
 */
package com.hu.plugin.ad.admobcmp;

import android.app.Activity;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.IPluginListener;

public class OnCreatePlugin implements IPluginListener {
    @Override
    public void invokePlugin(Object... objects) {
        try {
            Activity activity = (Activity) objects[0];
            Log.d("plugin.admobcmp", "call OnCreatePlugin, activity = " + activity);
            AdmobCmpSdk.getInstance().requestConsentInfoUpdate(activity);
        }catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
