/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * Notes when a process of the app starts.
 */
package com.galtenor.assetsonly.life;

import android.content.Context;
import android.util.Log;

public class LifeCycleTracker {
    private static volatile LifeCycleTracker instance;

    private LifeCycleTracker() {
    }

    public static LifeCycleTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (LifeCycleTracker.class) {
                if (instance == null) {
                    instance = new LifeCycleTracker();
                }
            }
        }
        return instance;
    }

    public void onProcessStart(String processName, int pid) {
        Log.d("LifeCycleTracker", "process " + processName + " started, pid " + pid);
    }
}
