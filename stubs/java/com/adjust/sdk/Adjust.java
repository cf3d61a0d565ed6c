/*
 * Stand-in for the Adjust SDK's Adjust entry point (attribution tracker; not part of the app). It keeps the config
 * it was started with and each tracked event (token, revenue, callback parameters) in memory and prints it.
 */
package com.adjust.sdk;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    /** Every event tracked, as "token revenue currency {params}". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static AdjustConfig config;
    public static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        System.out.println("[Adjust] onCreate token=" + adjustConfig.appToken + " env=" + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            System.out.println("[Adjust] event dropped, Adjust not started: " + event);
            return;
        }
        events.add(event.toString());
        System.out.println("[Adjust] trackEvent " + event);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
