/*
 * Forwards exception reports to an ExceptionProcessor. The two-argument constructor builds that
 * processor from the Context and an a_2 crash-directory provider made from the i config.
 */
package com.yandex.metrica.s.a;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yandex.metrica.rtm.client.ExceptionProcessor;

public class h implements e_2 {

    @SuppressWarnings("NullableProblems")
    @NonNull
    public final ExceptionProcessor a;

    @SuppressWarnings("unused")
    @VisibleForTesting
    public h(@NonNull final ExceptionProcessor exceptionProcessor) throws Throwable {
        this.a = exceptionProcessor;
    }

    public h(
        @NonNull final i crashesDirectoryConfig,
        @NonNull final Context context
    ) throws Throwable {
        this(
            new ExceptionProcessor(context, new a_2(crashesDirectoryConfig))
        );
    }

    @SuppressWarnings("try")
    @Override
    public void reportException(@Nullable final String message, @Nullable final Throwable error) {
        // Catching Throwable means that a failure inside the processor never reaches the caller of
        // reportException.
        try {
            a.onException(message, error);
        } catch (@SuppressWarnings("unused") Throwable ignored) {
        }
    }

}
