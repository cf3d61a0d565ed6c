/*
 * Lazily creates one shared pool of five threads and hands runnables to it. The volatile field,
 * checked a second time under the class lock, keeps two threads from building two instances.
 */
package com.ralsatec.global.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 固定 5 个线程的线程池, 可同时执行多个 task.
 */
public class ExecutorManager2 {
    public static volatile ExecutorManager2 instance;
    public ExecutorService executor = null;

    @SuppressLint("NewApi")
    public ExecutorManager2() {
        // Below API 8 the executor stays null, and execute then raises a NullPointerException that
        // its catch logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            executor = Executors.newFixedThreadPool(5);
        }

    }

    public static ExecutorManager2 getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager2.class) {
                if (instance == null) {
                    instance = new ExecutorManager2();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (Exception ex) {
            ErrorUtils.printExceptionInfo(ex);
        }
    }
}
