/*
 * Stand-in for the Facebook SDK (com.facebook), written from the calls the app makes.
 * SDK settings: app id, client token, init flag.
 */
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile String clientToken;
    private static volatile boolean initialized;
    private static volatile boolean debugEnabled;
    private static final Set<LoggingBehavior> LOGGING = new HashSet<>();

    private FacebookSdk() {
    }

    public static void setApplicationId(String appId) {
        applicationId = appId;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationId == null || applicationId.isEmpty()) {
            throw new FacebookException("A valid Facebook app id must be set before initializing the SDK");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (LOGGING) {
            LOGGING.add(behavior);
        }
    }
}
