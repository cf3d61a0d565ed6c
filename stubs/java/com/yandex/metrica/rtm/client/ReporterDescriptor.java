/*
 * Stand-in for the AppMetrica RTM library (com.yandex.metrica.rtm), written from the calls of the com.yandex.metrica.s.a
 * fragment.
 * Names the AppMetrica reporter (API key) and whether environment info is added to its events.
 */
package com.yandex.metrica.rtm.client;

public class ReporterDescriptor {
    public final String apiKey;
    public final boolean addEnvironmentInfo;

    public ReporterDescriptor(String apiKey, boolean addEnvironmentInfo) {
        this.apiKey = apiKey;
        this.addEnvironmentInfo = addEnvironmentInfo;
    }
}
