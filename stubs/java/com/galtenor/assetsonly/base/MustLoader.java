/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * Loads the shell's "must" code and keeps its class loader in MUST_CL. This build ships no separate must code, so the
 * loader is the application's own; LBSdkHelper's reflection on the must classes then finds nothing and logs it.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;
import android.util.Log;

public class MustLoader {
    public static ClassLoader MUST_CL;
    private static volatile MustLoader instance;
    private final Context context;

    private MustLoader(Context context) {
        this.context = context;
    }

    public static MustLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (MustLoader.class) {
                if (instance == null) {
                    instance = new MustLoader(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        Log.d("MustLoader", "init");
    }

    /**
     * There is no base process to start in this build.
     */
    public void startBase() {
        Log.d("MustLoader", "no base process to start");
    }

    public void load(String processName) {
        MUST_CL = context.getClassLoader();
        Log.d("MustLoader", "loaded for " + processName);
    }
}
