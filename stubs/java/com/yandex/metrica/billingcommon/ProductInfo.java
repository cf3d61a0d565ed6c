/*
 * Stand-in for the AppMetrica billing library's shared types (com.yandex.metrica.billingcommon), written from the
 * calls of the billing monitor fragment (com.yandex.metrica.billing.client).
 * Everything reported about one bought product.
 */
package com.yandex.metrica.billingcommon;

public class ProductInfo {
    public final ProductType type;
    public final String sku;
    public final int quantity;
    public final long priceMicros;
    public final String priceCurrency;
    public final long introductoryPriceMicros;
    public final Period introductoryPricePeriod;
    public final int introductoryPriceCycles;
    public final Period subscriptionPeriod;
    public final String signature;
    public final String purchaseToken;
    public final long purchaseTime;
    public final boolean autoRenewing;
    public final String purchaseOriginalJson;

    public ProductInfo(ProductType type, String sku, int quantity, long priceMicros, String priceCurrency,
                       long introductoryPriceMicros, Period introductoryPricePeriod, int introductoryPriceCycles,
                       Period subscriptionPeriod, String signature, String purchaseToken, long purchaseTime,
                       boolean autoRenewing, String purchaseOriginalJson) {
        this.type = type;
        this.sku = sku;
        this.quantity = quantity;
        this.priceMicros = priceMicros;
        this.priceCurrency = priceCurrency;
        this.introductoryPriceMicros = introductoryPriceMicros;
        this.introductoryPricePeriod = introductoryPricePeriod;
        this.introductoryPriceCycles = introductoryPriceCycles;
        this.subscriptionPeriod = subscriptionPeriod;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
        this.purchaseOriginalJson = purchaseOriginalJson;
    }

    @Override
    public String toString() {
        return "ProductInfo{type=" + type + ", sku=" + sku + ", quantity=" + quantity + ", priceMicros=" + priceMicros
                + ", currency=" + priceCurrency + ", subscriptionPeriod=" + subscriptionPeriod
                + ", autoRenewing=" + autoRenewing + "}";
    }
}
