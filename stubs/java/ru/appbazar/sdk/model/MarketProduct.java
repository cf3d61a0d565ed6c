/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.model), written from the calls the app makes.
 * A one-time product; price computed from its id.
 */
package ru.appbazar.sdk.model;

public class MarketProduct {
    private final String productId;
    private final long priceKopecks;

    public MarketProduct(String productId, long priceKopecks) {
        this.productId = productId;
        this.priceKopecks = priceKopecks;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(productId=" + productId + ", price=" + priceKopecks + ")";
    }
}
