package com.ralsatec.cloudgame.common;

import com.ralsatec.utils.ThreadPoolManager;

/**
 * Thin wrappers so cloud-game code does not depend directly on the com.ralsatec.utils thread
 * helpers.
 */
public class ThreadUtils {
    public static void execute(Runnable runnable) {
        ThreadPoolManager.getInstance().execute(runnable);
    }
    /**
     * Fully qualified to avoid a clash with this class's own name.
     */
    public static void runOnMainThread(Runnable runnable) {
        com.ralsatec.utils.ThreadUtils.runOnMainThread(runnable);
    }
}
