/*
 * Wraps a single DataSender fixed at construction; g builds one and reads it back through a().
 */
package com.yandex.metrica.s.a;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.client.DataSender;

public class b {

    @NonNull
    public final DataSender a;

    public b(@NonNull final DataSender dataSender) {
        this.a = dataSender;
    }

    @NonNull
    public DataSender a() {
        return a;
    }
}
