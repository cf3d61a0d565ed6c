/*
 * Stand-in for Firebase Analytics (analytics tracker; not part of the app): it keeps each logged event with its
 * parameters in memory and prints it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Every event logged, as "name {params}". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        events.add(name + " " + values);
        System.out.println("[Firebase] logEvent " + name + " " + values);
    }
}
