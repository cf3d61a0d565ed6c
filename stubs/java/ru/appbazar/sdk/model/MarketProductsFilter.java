/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.model), written from the calls the app makes.
 * Product ids of a catalogue query.
 */
package ru.appbazar.sdk.model;

import java.util.ArrayList;
import java.util.List;

public final class MarketProductsFilter {
    private final List<String> productIds;

    public MarketProductsFilter(List<String> productIds) {
        this.productIds = new ArrayList<>(productIds);
    }

    public List<String> getProductIds() {
        return productIds;
    }
}
