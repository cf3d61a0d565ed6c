/*
 * Stand-in for the AppMetrica RTM library (com.yandex.metrica.rtm), written from the calls of the com.yandex.metrica.s.a
 * fragment.
 * Hands event bundles on, on the given executor; with no RTM service in this build each bundle is written to the log.
 */
package com.yandex.metrica.rtm.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.yandex.metrica.rtm.client.CrashesDirectoryProvider;

import java.util.concurrent.Executor;

public class EventToReporterProxy {
    private final CrashesDirectoryProvider crashesDirectoryProvider;
    private final Context context;
    private final Executor executor;
    private final DefaultValuesProvider defaultValuesProvider;

    public EventToReporterProxy(CrashesDirectoryProvider crashesDirectoryProvider, Context context, Executor executor,
                                DefaultValuesProvider defaultValuesProvider) {
        this.crashesDirectoryProvider = crashesDirectoryProvider;
        this.context = context;
        this.executor = executor;
        this.defaultValuesProvider = defaultValuesProvider;
    }

    public void reportData(final Bundle data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("RtmEvent", String.valueOf(data));
            }
        });
    }
}
