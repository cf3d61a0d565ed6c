/*
 * Stand-in for the AppMetrica SDK's public YandexMetrica API (analytics tracker; not part of the app). It keeps the
 * API key it was activated with and each reported event in memory and prints it.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YandexMetrica {
    /** Every event reported, as "name" or "name json". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static String apiKey;

    public static void activate(Context context, YandexMetricaConfig config) {
        apiKey = config.apiKey;
        System.out.println("[AppMetrica] activate " + apiKey);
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
            System.out.println("[AppMetrica] event dropped, not activated: " + line);
            return;
        }
        events.add(line);
        System.out.println("[AppMetrica] reportEvent " + line);
    }
}
