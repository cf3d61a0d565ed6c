/*
 * Provides one process-wide thread pool that other code submits background tasks to through
 * execute(), sized from the CPU count.
 */
package com.ralsatec.global.utils;

import android.annotation.SuppressLint;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 core threads: 8 CPUs give min(7, 4) = 4, and 2 CPUs give max(2, 1) = 2.
     */
    public static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    public static final int maxPoolSize = cpuCount * 2 + 1;
    public ThreadPoolExecutor executor = null;

    public static volatile ExecutorManager instance;

    public static ExecutorManager getInstance() {
        if (null == instance) {
            synchronized (ExecutorManager.class) {
                if (null == instance) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public ExecutorManager() {
        // Threads beyond the core count start only once 128 tasks are queued; idle extra threads
        // end after 30 s.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(128));
    }

    public void execute(Runnable command) {
        try {
            executor.execute(command);
        } catch (Exception ex) {
            // A rejected task, with pool and queue full, is logged and dropped without running.
            ErrorUtils.printExceptionInfo(ex);
        }
        
    }
}
