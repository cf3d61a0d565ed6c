package com.ralsatec.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers a result or, after a time limit, the timeout action: exactly one of the two.
 * {@link #isTimedOut()} is asked by the result path: it answers true once, when the result may
 * still be delivered (the timeout has not fired), and cancels the timeout.
 */
public class TimeoutWaiter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;
    private Runnable task;

    public synchronized void start(long ms, final Runnable onTimeout) {
        task = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutWaiter.this) {
                    if (done) {
                        return;
                    }
                    done = true;
                }
                onTimeout.run();
            }
        };
        handler.postDelayed(task, ms);
    }

    public synchronized boolean isTimedOut() {
        if (done) {
            return false;
        }
        done = true;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        return true;
    }
}
