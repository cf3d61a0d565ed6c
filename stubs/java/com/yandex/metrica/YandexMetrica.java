/*
 * Stand-in for the AppMetrica SDK's public YandexMetrica API (analytics tracker; not part of the app). It keeps the
 * API key it was activated with and each reported event in memory and in the log.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YandexMetrica {
    /** Every event reported, as "name" or "name json". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static String apiKey;

    public static void activate(Context context, YandexMetricaConfig config) {
        apiKey = config.apiKey;
        Log.i("AppMetrica(stand-in)", "activate " + apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName) {
        report(eventName);
    }

    public static void reportEvent(String eventName, String jsonValue) {
        report(eventName + " " + jsonValue);
    }

    private static void report(String line) {
        if (apiKey == null) {
            Log.i("AppMetrica(stand-in)", "event dropped, not activated: " + line);
            return;
        }
        events.add(line);
        Log.i("AppMetrica(stand-in)", "reportEvent " + line);
    }
}
