/*
 * Builds a DataSender from an m reporter over the k config and a ReporterDescriptor of the API key
 * and environment flag. It wraps that sender in b and hands it to the first constructor, which
 * only reads it back through a().
 */
package com.yandex.metrica.s.a;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.client.DataSender;
import com.yandex.metrica.rtm.client.ReporterDescriptor;

public class g implements d_2 {

    public g(
        @NonNull final b dataSenderHolder
    ) throws Throwable {
        dataSenderHolder.a();
    }

    public g(
        @NonNull final k serviceConfig,
        @NonNull final String analyticsApiKey,
        final boolean addEnvironmentInfo
    ) throws Throwable {
        this(
            new b(
                new DataSender(
                    new m(serviceConfig),
                    new ReporterDescriptor(analyticsApiKey, addEnvironmentInfo)
                )
            )
        );
    }

}
