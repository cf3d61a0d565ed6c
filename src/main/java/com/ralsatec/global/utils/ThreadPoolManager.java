/*
 * Lazily builds one shared ThreadPoolExecutor sized from the CPU count, using the same
 * double-checked singleton pattern as ExecutorManager2.
 */
package com.ralsatec.global.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public static volatile ThreadPoolManager instance;
    public ThreadPoolExecutor executor = null;
    /**
     * The core size is the CPU count minus one, clamped to 2..4: 8 CPUs give 4 and 2 CPUs give 2.
     * The maximum is twice the CPU count plus one, 17 on 8 CPUs.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 核心线程数
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    // 最大线程数
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    @SuppressLint("NewApi")
    public ThreadPoolManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Threads above the core count start only when the 128-slot queue is full, and they
            // end after 30 idle seconds.
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30,
                    TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128));
        }
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        try {
            // When the queue is full and all threads are busy, the rejection is swallowed here and
            // the task is silently dropped.
            executor.execute(runnable);
        } catch (Exception ignored) { }
    }
}
