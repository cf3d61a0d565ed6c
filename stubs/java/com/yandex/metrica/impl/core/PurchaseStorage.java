/*
 * Stand-in for the AppMetrica core's billing hooks (com.yandex.metrica.impl.core), written from the calls of the
 * billing monitor fragment (com.yandex.metrica.billing.client).
 * The purchase records kept between checks, by sku.
 */
package com.yandex.metrica.impl.core;

import com.yandex.metrica.billingcommon.PurchaseRecord;

import java.util.Map;

public interface PurchaseStorage {

    PurchaseRecord get(String sku);

    void save(Map<String, PurchaseRecord> records);

    boolean isFirstCheckDone();

    void markFirstCheckDone();
}
