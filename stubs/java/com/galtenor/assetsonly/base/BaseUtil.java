/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * Helpers of the shell's base process: whether to start it, the privacy flag, and its preferences.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

public final class BaseUtil {
    private static final String PREFS = "lebian_base";

    private BaseUtil() {
    }

    /**
     * The base process is started for a debuggable app's main process only.
     */
    public static boolean shouldStartBase(Context context, String processName) {
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 && info.processName.equals(processName);
    }

    public static boolean isPrivacyChecked(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("privacyChecked", false);
    }

    /**
     * The installed apk changed: what the base process kept for the old one is dropped.
     */
    public static void onApkChanged(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static class Preferences {
        private final SharedPreferences preferences;

        public Preferences(Context context, String name) {
            this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public Object get(String key, Object defaultValue) {
            Object value = preferences.getAll().get(key);
            return value != null ? value : defaultValue;
        }
    }
}
