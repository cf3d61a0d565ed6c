/*
 * Stand-in for the AppMetrica RTM library (com.yandex.metrica.rtm), written from the calls of the com.yandex.metrica.s.a
 * fragment.
 * Takes an exception to report; with no RTM service in this build it is written to the log.
 */
package com.yandex.metrica.rtm.client;

import android.content.Context;
import android.util.Log;

public class ExceptionProcessor {
    private final Context context;
    private final CrashesDirectoryProvider crashesDirectoryProvider;

    public ExceptionProcessor(Context context, CrashesDirectoryProvider crashesDirectoryProvider) {
        this.context = context;
        this.crashesDirectoryProvider = crashesDirectoryProvider;
    }

    public void onException(String message, Throwable error) {
        Log.e("RtmException", String.valueOf(message), error);
    }
}
