/*
 * Stand-in for the AppMetrica core's billing hooks (com.yandex.metrica.impl.core), written from the calls of the
 * billing monitor fragment (com.yandex.metrica.billing.client).
 * Picks, out of a fresh purchase history, the records that have to be reported again.
 */
package com.yandex.metrica.impl.core;

import com.yandex.metrica.billingcommon.PurchaseRecord;

import java.util.Map;

public interface UpdatePolicy {

    Map<String, PurchaseRecord> getPurchasesToUpdate(BillingConfig config, Map<String, PurchaseRecord> history,
                                                     PurchaseStorage storage);
}
