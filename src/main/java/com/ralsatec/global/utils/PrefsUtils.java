/*
 * Reads and writes booleans in the private hgsdk_sp preferences file, caching the
 * SharedPreferences object after the first call.
 */
package com.ralsatec.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    public static SharedPreferences prefs;
    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return getPrefs(ctx).getBoolean(key, def);
    }

    public static SharedPreferences getPrefs(Context ctx) {
        // The Context of the first call decides the cached instance; later contexts are ignored.
        if (prefs == null)
            prefs = ctx.getSharedPreferences("hgsdk_sp", Context.MODE_PRIVATE);
        return prefs;
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        // commit writes synchronously on the calling thread; its result is discarded.
        getPrefs(ctx).edit().putBoolean(key, value).commit();
    }

}
