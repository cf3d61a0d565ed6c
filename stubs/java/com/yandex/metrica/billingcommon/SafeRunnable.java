/*
 * Stand-in for the AppMetrica billing library's shared types (com.yandex.metrica.billingcommon), written from the
 * calls of the billing monitor fragment (com.yandex.metrica.billing.client).
 * A Runnable whose body may throw; anything thrown is dropped so an executor thread never dies of it.
 */
package com.yandex.metrica.billingcommon;

import android.util.Log;

public abstract class SafeRunnable implements Runnable {

    public abstract void runSafely() throws Throwable;

    @Override
    public final void run() {
        try {
            runSafely();
        } catch (Throwable th) {
            Log.w("SafeRunnable", "task failed", th);
        }
    }
}
