/*
 * Stand-in for ByteDance's Rangers AppLog SDK entry point (attribution tracker; not part of the app): it keeps each
 * reported event in memory and prints it, and drops them until init.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    /** Every event reported, as "name params". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static InitConfig config;
    public static String userUniqueId;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        System.out.println("[AppLog] init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        record(event + " " + values);
    }

    static void record(String line) {
        if (config == null) {
            System.out.println("[AppLog] dropped, not initialised: " + line);
            return;
        }
        events.add(line);
        System.out.println("[AppLog] " + line);
    }
}
