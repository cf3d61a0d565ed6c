/*
 * Implements DefaultValuesProvider with a constructor that takes a j config and keeps nothing from
 * it.
 */
package com.yandex.metrica.s.a;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.service.DefaultValuesProvider;

public class c implements DefaultValuesProvider {

    @SuppressWarnings("unused")
    public c(@NonNull final j config) {

    }
}
