/*
 * Calls static methods of an optional help-desk class by reflection, so the SDK runs whether or
 * not that class is packaged. Each entry point looks the class up again, invokes a static method
 * with a null receiver, and swallows any Throwable, returning false or doing nothing on failure.
 */
package com.ralsatec.global.reflect;

import android.content.Context;
import android.util.Log;

import com.ralsatec.global.Config;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.internal.device.DeviceUtils;
import com.ralsatec.global.utils.ErrorUtils;
import com.ralsatec.global.utils.deviceid.DeviceIdCache;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AiHelpUtil {
    private static final String TAG = "hgsdk." + AiHelpUtil.class.getSimpleName();

    /**
     * Returns null when the class is absent; every caller checks for null before reflecting on it.
     */
    public static Class<?> getAIHelpSdkClass() {
        Class<?> classInfo = null;
        try {
            classInfo = Class.forName("com.hu.plugin.ai.help.AIHelpSdk");
        } catch (ClassNotFoundException e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return classInfo;
    }

    /**
     * Returns the target's boolean result, or false when the class or method is missing or the
     * call throws. getDeclaredMethod finds only methods declared on that class itself, not
     * inherited ones.
     */
    public static boolean showBotSupport() {
        boolean ret = false;
        try {
            Log.d(TAG, "showBotSupport");
            Class<?> classInfo = getAIHelpSdkClass();
            if (null != classInfo) {
                Method method = classInfo.getDeclaredMethod("showBotSupport");
                ret = (boolean) method.invoke(null);
            }
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return ret;
    }


    public static boolean showManualSupport() {
        boolean ret = false;
        try {
            Log.d(TAG, "showManualSupport");
            Class<?> classInfo = getAIHelpSdkClass();
            if (null != classInfo) {
                Method method = classInfo.getDeclaredMethod("showManualSupport");
                ret = (boolean) method.invoke(null);
            }
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return ret;
    }

    /**
     * Acts only while no login result exists. It passes the device id as the first argument and a
     * JSON object holding the advertising id, the device ids and, when config is present, the game
     * id.
     */
    public static void updateUserInfo(Context context) {
        try {
            Log.d(TAG, "updateUserInfo");

            if (Global.getInstance().getLoginResult() == null) {

                String did = DeviceUtils.getDeviceId(context);
                JSONObject json = new JSONObject();
                String gaid = DeviceIdCache.getCachedGaid();

                json.put("gaid", gaid);
                json.put("did", did);
                json.put("aid", DeviceUtils.getDeviceIdOrNull(context));


                Config config = Global.getInstance().getConfig();
                if (config != null) {
                    json.put("gameId", config.getGameId());
                }

                Class<?> classInfo = getAIHelpSdkClass();
                if (null != classInfo) {
                    Method method = classInfo.getDeclaredMethod("updateUserInfo", String.class, JSONObject.class);
                    method.invoke(null, did, json);
                }
            }

        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
