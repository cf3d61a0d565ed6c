/*
 * Declares a single start operation that takes a context and reports through a ResultCallback.
 */
package com.yandex.metrica.billing;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ConnectionStarter {

    void start(@NotNull Context context, @NotNull ResultCallback result) throws Throwable;
}
