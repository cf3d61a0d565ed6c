/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.model), written from the calls the app makes.
 * A subscription product; price computed from its id.
 */
package ru.appbazar.sdk.model;

public class MarketSubscription extends MarketProduct {
    public MarketSubscription(String productId, long priceKopecks) {
        super(productId, priceKopecks);
    }
}
