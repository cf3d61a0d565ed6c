/*
 * Stand-in for the AppMetrica core's billing hooks (com.yandex.metrica.impl.core), written from the calls of the
 * billing monitor fragment (com.yandex.metrica.billing.client).
 * What a purchase check needs around it: its two executors, the sender, the store and the update policy.
 */
package com.yandex.metrica.impl.core;

import java.util.concurrent.Executor;

public interface UtilsProvider {

    Executor getUiExecutor();

    Executor getWorkExecutor();

    BillingInfoSender getBillingInfoSender();

    PurchaseStorage getPurchaseStorage();

    UpdatePolicy getUpdatePolicy();
}
