/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * Reports a shell event (code, message, extra); with no shell server in this build it goes to the log.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;
import android.util.Log;

public class EventReporter {
    private static volatile EventReporter instance;

    private EventReporter() {
    }

    public static EventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public void report(int code, String message, Object extra) {
        Log.i("EventReporter", code + " " + message + (extra != null ? " " + extra : ""));
    }
}
