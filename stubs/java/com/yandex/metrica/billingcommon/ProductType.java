/*
 * Stand-in for the AppMetrica billing library's shared types (com.yandex.metrica.billingcommon), written from the
 * calls of the billing monitor fragment (com.yandex.metrica.billing.client).
 * Kind of a Play product.
 */
package com.yandex.metrica.billingcommon;

public enum ProductType {
    INAPP,
    SUBS,
    UNKNOWN
}
