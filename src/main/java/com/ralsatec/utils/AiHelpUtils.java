/*
 * Bridges to a help SDK that is looked up by class name at runtime, so the app still runs when
 * that class is absent. Each public call resolves the class through getAiHelpClass, finds a static
 * method by name and invokes it. Any failure is logged through ErrorUtils and becomes false or a
 * no-op. showBotSupport pushes user details through updateUserInfo before opening the bot view.
 */
package com.ralsatec.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.error.ErrorUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AiHelpUtils {
    private static final String logTag = "frameLib.aihelp";

    /**
     * Returns null when the class is not on the classpath, and every caller treats that as the SDK
     * being unavailable.
     */
    public static Class<?> getAiHelpClass() {

        try {
            return Class.forName("com.hu.plugin.ai.help.AIHelpSdk");
        } catch (ClassNotFoundException e) {
            ErrorUtils.printExceptionInfo(e);
        }

        return null;
    }

    public static boolean showBotSupport(final Context context) {
        updateUserInfo(context);
        try {
            Log.d(logTag, "showBotSupport");
            Class<?> clz = getAiHelpClass();
            if (clz != null) {
                // getDeclaredMethod only sees methods declared on that class itself, and
                // invoke(null) needs the method to be static.
                Method method = clz.getDeclaredMethod("showBotSupport");
                Object result = method.invoke(null);
                // Unboxes the returned value; a null or non-Boolean result throws, is caught below
                // and yields false.
                return (boolean) result;
            }
        } catch (Throwable throwable) {
            ErrorUtils.printExceptionInfo(throwable);
        }

        return false;
    }

    public static boolean showManualSupport() {
        try {
            Log.d(logTag, "showManualSupport");
            Class<?> clz = getAiHelpClass();
            if (clz != null) {
                Method method = clz.getDeclaredMethod("showManualSupport");
                Object result = method.invoke(null);
                return (boolean) result;
            }
        } catch (Throwable throwable) {
            ErrorUtils.printExceptionInfo(throwable);
        }

        return false;
    }

    public static void updateUserInfo(final Context context) {
        try {
            Log.d(logTag, "updateUserInfo");
            // Data is sent only while RalsaTec has no user info; once user info is set, this
            // method does nothing.
            if (RalsaTec.getInstance().getUserInfo() == null) {
                String deviceUuid = DeviceIdentifier.getInstance(context).getDid();
                final JSONObject userData = new JSONObject();
                userData.put("oaid", DeviceIdentifier.getInstance(context).getOaid(context));
                userData.put("did", deviceUuid);
                userData.put("aid", DeviceIdentifier.getInstance(context).getAdid(context));
                userData.put("pcode", Checks.getInstance().getPcode());
                userData.put("cid", String.valueOf(Checks.getInstance().getCid()));
                String clientId = String.valueOf(Checks.getInstance().getImgId());
                // The image id is added only when it is neither empty nor "0", so a zero id leaves
                // the key out of the payload.
                if (!TextUtils.isEmpty(clientId) && !clientId.equals("0")) {
                    userData.put("imgId", clientId);
                }

                Class<?> clz = getAiHelpClass();
                if (clz != null) {
                    Method method = clz.getDeclaredMethod("updateUserInfo", new Class[]{String.class, JSONObject.class});
                    // The device id goes both as the first argument and inside the JSON under
                    // "did".
                    method.invoke(null, new Object[]{deviceUuid, userData});
                }
            }
        } catch (Throwable throwable) {
            ErrorUtils.printExceptionInfo(throwable);
        }
    }

}
