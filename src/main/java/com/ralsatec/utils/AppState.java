package com.ralsatec.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Whether the SDK's Application reached onCreate.
 */
public class AppState {
    public static volatile boolean isCreated = false;

    /** Logs a warning when the SDK is used before its Application ran. */
    public static void check(Activity activity) {
        if (!isCreated) {
            Log.w("frameLib", "the SDK Application has not been created (activity " + activity + ")");
        }
    }
}
