/*
 * Lazily created shared thread pool on which JsAsyncTask runs its handlers away from the
 * JavaScript-interface thread.
 */
package com.ralsatec.global.webbridge;

import android.annotation.SuppressLint;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义的线程池
 */
public class ExecutorHolder {
    public static volatile ExecutorHolder instance;

    public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs, min(7, 4) gives 4 core threads and a maximum of 17. With 1 CPU, min(0, 4) = 0
     * is raised to 2, with a maximum of 3.
     */
    public final static int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public final static int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private final static int KEEP_ALIVE = 30;
    public ThreadPoolExecutor executor = null;

    @SuppressLint("NewApi")
    public ExecutorHolder() {
        boolean useSystem = false;
        if (!useSystem) {
            // Threads beyond the core count start only once the 128-slot queue is full, and idle
            // extra threads end after 30 seconds.
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                    KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingDeque<>(128));
        }
    }

    public static ExecutorHolder getInstance() {
        if (null == instance){
            synchronized (ExecutorHolder.class){
                if(null == instance){
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }

    /**
     * A rejected task is dropped without notice, and a JsAsyncTask caller then sees its promise
     * time out.
     */
    public void execute(Runnable r) {
        try {
            executor.execute(r);
        } catch (Exception e) {
        }
    }
}
