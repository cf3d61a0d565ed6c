/*
 * Stand-in for the AppMetrica core's billing hooks (com.yandex.metrica.impl.core), written from the calls of the
 * billing monitor fragment (com.yandex.metrica.billing.client).
 * The settings a purchase check runs with; the fragment only passes it on.
 */
package com.yandex.metrica.impl.core;

public class BillingConfig {
}
