/*
 * IServiceReporter implementation whose constructor takes a k config and keeps nothing.
 */
package com.yandex.metrica.s.a;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.client.IServiceReporter;

public class m implements IServiceReporter {

    @SuppressWarnings("unused")
    public m(@NonNull final k config) {
    }
}
