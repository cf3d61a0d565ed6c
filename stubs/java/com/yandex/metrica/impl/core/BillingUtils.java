/*
 * Stand-in for the AppMetrica core's billing hooks (com.yandex.metrica.impl.core), written from the calls of the
 * billing monitor fragment (com.yandex.metrica.billing.client).
 * Maps a Play sku type ("inapp", "subs") to the product type.
 */
package com.yandex.metrica.impl.core;

import com.yandex.metrica.billingcommon.ProductType;

public final class BillingUtils {

    private BillingUtils() {
    }

    public static ProductType toProductType(String skuType) {
        if ("inapp".equals(skuType)) {
            return ProductType.INAPP;
        }
        if ("subs".equals(skuType)) {
            return ProductType.SUBS;
        }
        return ProductType.UNKNOWN;
    }
}
