package com.ralsatec.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A wait with an overall time limit: either the result claims it (tryFinish) or the timeout fires,
 * never both.
 */
public class LoadingView {

    public interface LoadingListener {
        void timeout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;
    private boolean timedOut;
    private Runnable timeoutTask;

    public synchronized void start(int ms, final LoadingListener listener) {
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                synchronized (LoadingView.this) {
                    if (finished) {
                        return;
                    }
                    finished = true;
                    timedOut = true;
                }
                if (listener != null) {
                    listener.timeout();
                }
            }
        };
        handler.postDelayed(timeoutTask, ms);
    }

    /** True once, for the result that arrives before the timeout; it ends the wait. */
    public synchronized boolean tryFinish() {
        if (finished) {
            return false;
        }
        finished = true;
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        return true;
    }

    public synchronized boolean isTimedOut() {
        return timedOut;
    }

    /** Whether the wait has ended (result or timeout). */
    public synchronized boolean isFinished() {
        return finished;
    }
}
