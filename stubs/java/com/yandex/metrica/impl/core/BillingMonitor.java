/*
 * Stand-in for the AppMetrica core's billing hooks (com.yandex.metrica.impl.core), written from the calls of the
 * billing monitor fragment (com.yandex.metrica.billing.client).
 * Something that checks the user's Play purchases with the given config.
 */
package com.yandex.metrica.impl.core;

public interface BillingMonitor {

    void setConfig(BillingConfig config);

    void checkPurchases() throws Throwable;
}
