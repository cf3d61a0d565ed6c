/*
 * Contract for reporting an optional message and throwable; h implements it.
 */
package com.yandex.metrica.s.a;

import androidx.annotation.Nullable;

public interface e_2 {

    void reportException(@Nullable String message, @Nullable Throwable error);

}
