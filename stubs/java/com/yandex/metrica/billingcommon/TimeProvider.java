/*
 * Stand-in for the AppMetrica billing library's shared types (com.yandex.metrica.billingcommon), written from the
 * calls of the billing monitor fragment (com.yandex.metrica.billing.client).
 * The clock handed to a history processor; the callers only create it.
 */
package com.yandex.metrica.billingcommon;

public class TimeProvider {
}
