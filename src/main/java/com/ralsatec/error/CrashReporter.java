package com.ralsatec.error;

import android.app.Application;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsTracker;

/**
 * Records uncaught exceptions (analytics app-error event), then hands them to the previous handler.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "frameLib.crash";
    private static volatile CrashReporter instance;

    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Application application) {
        if (installed) {
            return;
        }
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String info = ErrorUtils.getExceptionInfo(throwable);
            Log.e(TAG, info);
            AnalyticsTracker.trackAppError(info);
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
