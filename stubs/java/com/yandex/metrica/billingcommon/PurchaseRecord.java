/*
 * Stand-in for the AppMetrica billing library's shared types (com.yandex.metrica.billingcommon), written from the
 * calls of the billing monitor fragment (com.yandex.metrica.billing.client).
 * One purchase of the history, keyed by sku; sendTime is when it was last reported.
 */
package com.yandex.metrica.billingcommon;

public class PurchaseRecord {
    public final ProductType type;
    public final String sku;
    public final String purchaseToken;
    public final long purchaseTime;
    public long sendTime;

    public PurchaseRecord(ProductType type, String sku, String purchaseToken, long purchaseTime, long sendTime) {
        this.type = type;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.sendTime = sendTime;
    }
}
