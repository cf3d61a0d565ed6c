/*
 * Callback contract with two outcomes: a nullable JSON string tagged with its SourceType, or a
 * nullable throwable.
 */
package com.yandex.metrica.billing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultCallback {

    void onResult(@Nullable String json, @NotNull SourceType sourceType);

    void onError(@Nullable Throwable th);
}
