/*
 * Passes data Bundles to an EventToReporterProxy. The four-argument constructor assembles the
 * proxy from an a_2 built from the i config, the Context, the Executor, and a c built from the j
 * config.
 */
package com.yandex.metrica.s.a;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yandex.metrica.rtm.service.EventToReporterProxy;

import java.util.concurrent.Executor;

public class l implements f_2 {

    @SuppressWarnings("NullableProblems")
    @NonNull
    public final EventToReporterProxy a;

    @SuppressWarnings("unused")
    @VisibleForTesting
    public l(@NonNull final EventToReporterProxy eventToReporterProxy) {
        this.a = eventToReporterProxy;
    }

    public l(
        @NonNull final i crashesDirectoryConfig,
        @NonNull final Context context,
        @NonNull final Executor executor,
        @NonNull final j defaultValuesConfig
    ) {
        this(
            new EventToReporterProxy(
                new a_2(crashesDirectoryConfig),
                context,
                executor,
                new c(defaultValuesConfig)
            )
        );
    }

    @SuppressWarnings("try")
    @Override
    public void reportData(@NonNull final Bundle data) {
        // Any Throwable from the proxy is swallowed here, so reportData never throws to its
        // caller.
        try {
            a.reportData(data);
        }catch (@SuppressWarnings("unused") Throwable ignored) {
        }
    }

}
