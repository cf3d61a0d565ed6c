/*
 * Static helpers that read the device's ANDROID_ID plus its build brand, model and OS release.
 * getDeviceInfo gathers all four into a HashMap and hands its toString text, shaped like
 * {deviceId=..., phoneModel=...}, to a CallBack on the UI thread of UnityPlayer.currentActivity.
 */
package com.minolia.igamelib;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class IGameUtils {
    public interface CallBack{
        void onCallBack(String value);
    }

    /**
     * Needs UnityPlayer.currentActivity to be set.
     */
    public static String getDeviceID(){
        ContentResolver contentResolver = UnityPlayer.currentActivity.getContentResolver();
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBrand(){
        return android.os.Build.BRAND;
    }

    public static String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel(){
        return Build.MODEL;
    }

    /**
     * The values are read on the caller's thread and only the callback runs on the UI thread.
     * Called from another thread, the callback fires after this method returns. HashMap does not
     * fix the order of keys in the text.
     */
    public static void getDeviceInfo(CallBack callBack){
        Map<String,String> devInfo = new HashMap<>();
        String version = getSystemVersion();
        String model = getSystemModel();
        String brand = getDeviceBrand();
        devInfo.put("deviceId", getDeviceID());
        devInfo.put("devceBrand", brand);
        devInfo.put("phoneModel",model);
        devInfo.put("systemVerion",version);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onCallBack(devInfo.toString());
            }
        });
    }
}
