/*
 * Implements CrashesDirectoryProvider with a constructor that takes an i config and stores none of
 * it.
 */
package com.yandex.metrica.s.a;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.client.CrashesDirectoryProvider;

public class a_2 implements CrashesDirectoryProvider {

    @SuppressWarnings("unused")
    public a_2(@NonNull final i config) {

    }
}
