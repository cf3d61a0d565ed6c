/*
 * Holds one process-wide ThreadPoolExecutor, created with the lazily built singleton, and lets
 * callers hand it Runnables; a task the executor rejects is logged and dropped.
 */
package com.ralsatec.utils;

import android.annotation.SuppressLint;

import com.ralsatec.error.ErrorUtils;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager
{
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Gives between 2 and 4 core threads: 8 CPUs give min(7, 4) = 4, while 2 CPUs give min(1, 4) =
     * 1, raised to 2. The maximum for 8 CPUs is 17.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static volatile ThreadPoolManager instance = null;

    private ThreadPoolExecutor executor = null;

    @SuppressLint("NewApi")
    private ThreadPoolManager()
    {
        if(null == executor)
        {
            // With a bounded queue of 128, threads beyond the core count start only once the queue
            // is full, and extra threads idle for 30 seconds are retired.
            this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(128));
        }
    }

    public static ThreadPoolManager getInstance()
    {
        if(null == ThreadPoolManager.instance)
        {
            synchronized(ThreadPoolManager.class)
            {
                if(null == ThreadPoolManager.instance)
                {
                    ThreadPoolManager.instance = new ThreadPoolManager();
                }
            }
        }

        return ThreadPoolManager.instance;
    }

    public void execute(Runnable run)
    {
        try
        {
            this.executor.execute(run);
        } catch(Exception e)
        {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
