/*
 * Stand-in for the AppMetrica RTM library (com.yandex.metrica.rtm), written from the calls of the com.yandex.metrica.s.a
 * fragment.
 * Pairs a service reporter with the descriptor of the reporter it sends to.
 */
package com.yandex.metrica.rtm.client;

public class DataSender {
    public final IServiceReporter serviceReporter;
    public final ReporterDescriptor reporterDescriptor;

    public DataSender(IServiceReporter serviceReporter, ReporterDescriptor reporterDescriptor) {
        this.serviceReporter = serviceReporter;
        this.reporterDescriptor = reporterDescriptor;
    }
}
