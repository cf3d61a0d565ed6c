/*
 * Stand-in for the Facebook SDK's app events logger (not part of the app): it keeps each logged event with its value
 * and parameters in memory and prints it.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    /** Every event logged, as "name [valueToSum] {params}". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static boolean activated;

    public static void activateApp(Application application) {
        activated = true;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName + " " + values(parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName + " " + valueToSum + " " + values(parameters));
    }

    private static TreeMap<String, Object> values(Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                values.put(key, parameters.get(key));
            }
        }
        return values;
    }

    private static void record(String line) {
        events.add(line);
        System.out.println("[FacebookEvents] logEvent " + line);
    }
}
